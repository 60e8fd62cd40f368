/*
 * Background task that polls a DownloadTask for one URL every 300 ms. Each result goes into the
 * shared ProgressParams and is published to onProgressUpdate, which moves the ProgressBar. The
 * loop ends when progress reaches 100 or the volatile cancelled flag set by onCancelled is seen.
 * onPostExecute then asks ProgressLoadingManager to drop this bar's entry. params is shared:
 * written here and read by the manager through getParams to spot duplicate URLs.
 */
package cn.quarador.diaosikankan.progress;

import android.content.Context;
import android.widget.ProgressBar;

import cn.quarador.download.DownloadTask;

/**
 * 跟踪下载进度的异步任务
 */
public final class ProgressLoadTask  extends BackgroundTask {
    /**
     * Stays null until the background run begins, and is set back to null when a run is cancelled.
     */
    private volatile ProgressParams params;/* 封装Task及其View而设 */
    private Context context;
    
    /**
     * Set on the thread that runs onCancelled and read by the polling loop, hence volatile.
     */
    volatile boolean cancelled = false;
    
    public ProgressLoadTask(Context context) {
        this.context = context;
    }
    
    /**
     * 异步任务的主体：每隔300毫秒向下载任务查询一次进度并回调更新视图，
     * 直到进度达到100或任务被取消
     * 
     * @param args Task封装对象
     * @return Task封装对象；循环开始前已被取消时为null
     */
    private ProgressParams loadProgress(ProgressParams... args) {
        /* 保存状态 */
        params = args[0];
        // A null params or URL ends the task at once; the manager's cancelLoading then returns
        // false for the null pieces.
        if (params == null) return params;
        
        String targetUrl = params.getUrl();
        if (targetUrl == null) return params;
        
        /* 初始化Download任务 */
        DownloadTask downloader = new DownloadTask(context);
        
        int progress = 0;
        /* 循环下载任务，进度不到100%一直下载 */
        while (true) {
            /* 已取消则丢弃任务 */
            if (cancelled) {
                // Dropping the params makes getParams return null from now on. The null
                // result makes cancelLoading in onPostExecute return false.
                params = null;
                return params;
            }
            
            // A failure from download or from sleep is only printed. Progress keeps its last
            // value, so the loop goes on until it is cancelled or reaches 100.
            try {
                /* 下载 */
                progress = downloader.download(targetUrl);
                /* 赋值给下载对象 */
                params.setProgress(progress);
                
                /* 回调进度 */
                publishProgress(new ProgressParams[] {params});
                
                Thread.sleep(300);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            /* 循环判定 */
            if (cancelled || progress >= 100) {
                return params;
            }
        }
    }
    
    /**
     * 异步任务执行完毕后，释放Context并从管理器中移除该任务
     * 
     * @param result Task的封装对象
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        
        ProgressParams resultParams = (ProgressParams)result;
        /* 回收 */
        context = null;
        
        ProgressLoadingManager.getInstance().cancelLoading(resultParams);
    }

    /**
     * 任务取消时会被回调的方法
     */
    @Override
    protected void onCancelled() {
        cancelled = true;
        
        super.onCancelled();
    }

    /**
     * 下载没完成前，不断回调该方法实时更新视图
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        // This is the same object that loadProgress published.
        params = ((ProgressParams[])values)[0];
        if (params == null) return;
        
        ProgressBar view = params.getProgressBar();
        if (view == null) return;
        
        int progress = params.getProgress();
        // After cancellation, a late update no longer moves the bar.
        if (!cancelled) view.setProgress(progress);
    }

    /**
     * 异步任务的主体入口
     * @param args Task封装对象
     * @return Task封装对象
     */
    @Override
    protected Object doInBackground(Object... args) {
        // The cast needs a ProgressParams array; startLoading builds one for execute.
        return loadProgress((ProgressParams[])args);
    }

    /**
     * 外部获取当前的Task封装对象
     * 
     * @return
     */
    public ProgressParams getParams() {
        // May be null; see the params field.
        return this.params;
    }
}
