/*
 * Singleton that keeps at most one ProgressLoadTask per ProgressBar. startLoading keeps a running
 * task whose URL matches; otherwise it cancels and replaces it. cancelLoading and cancelAll cancel
 * tasks and remove their entries, and a finished task calls cancelLoading on its own params.
 */
package cn.quarador.diaosikankan.progress;

import android.content.Context;
import android.widget.ProgressBar;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步任务管理器
 */
public final class ProgressLoadingManager {
    private static ProgressLoadingManager instance = new ProgressLoadingManager();
    
    private static int poolSize = 5;
    private static final ThreadFactory threadFactory = new ProgressThreadFactory();
    /** 固定个数线程池执行器 */
    private static final Executor executor = Executors.newFixedThreadPool(poolSize, threadFactory);
    
    /** 任务队列（Map正好适合取Task对应的View对象） */
    private Map<ProgressBar, ProgressLoadTask> tasks = new HashMap<ProgressBar, ProgressLoadTask>();

    private ProgressLoadingManager() {}

    /**
     * 单例
     * 
     * @return
     */
    public static ProgressLoadingManager getInstance() {
        return instance;
    }
    
    /**
     * 开始任务
     * 
     * @param context Context对象，回收用
     * @param params 封装任务的对象（包括该Task对应的View和URL）
     * @return
     */
    public boolean startLoading(Context context, ProgressParams params) {
        // Any missing piece returns false without touching the map.
        if (params == null) return false;
        
        String url = params.getUrl();
        if (url == null) return false;
        
        ProgressBar bar = params.getProgressBar();
        if (bar == null) return false;
        
        /* 根据进度条获取已有的Task */
        ProgressLoadTask task = tasks.get(bar);
        // For example, if bar A is loading URL X, startLoading(A, X) returns true and keeps the
        // old task. startLoading(A, Y) cancels it and starts a new task for Y.
        if (task != null) {/*  如果同一地址正在下载，直接返回成功 */
            ProgressParams taskParam = task.getParams();
            // getParams is null before the background run stores its params and after a
            // cancelled run. In both cases the task is replaced.
            if (taskParam != null && url.equals(taskParam.getUrl())) {
                return true;
            }
            
            if (task.isCancelled() == false) {
                task.cancel();
            }
            tasks.remove(bar);
        }
        
        task = new ProgressLoadTask(context);
        tasks.put(bar, task);
        
        // The new task gets this same params object, so getParams returns the caller's object once
        // the run begins.
        task.execute(new ProgressParams[] {params});
        
        return true;
    }
    
    /**
     * 取消任务
     * 
     * @param params
     * @return
     */
    public boolean cancelLoading(ProgressParams params) {
        if (params == null) return false;
        
        String url = params.getUrl();
        if (url == null) return false;
        
        ProgressBar bar = params.getProgressBar();
        if (bar == null) return false;
        
        // Matching is by bar only; the URL is only checked for null. true means an entry was
        // removed.
        ProgressLoadTask task = tasks.get(bar);
        if (task == null) return false;
        
        if (task.isCancelled() == false) {
            task.cancel();
        }
        tasks.remove(bar);
        
        return true;
    }
    
    /**
     * 停止所有任务
     */
    public void cancelAll() {
        if (tasks == null) return ;
        if (tasks.size() == 0) return;
        
        Collection<ProgressLoadTask> values = tasks.values();
        for (ProgressLoadTask task : values) {
            if (task != null) {
                // Unlike startLoading and cancelLoading, cancel is called here without checking
                // isCancelled, and the map is cleared afterwards.
                task.cancel();
            }
        }
        tasks.clear();
    }
}
