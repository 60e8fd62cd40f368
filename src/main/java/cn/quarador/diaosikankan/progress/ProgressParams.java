package cn.quarador.diaosikankan.progress;

import android.widget.ProgressBar;

/**
 * 封装每个加载任务的对象，包括进度条、下载地址以及当前的进度
 */
public final class ProgressParams {
    
    /** 进度条，用于显示下载进度 */
    private ProgressBar bar;    
    /** 下载地址 */
    private String url;
    /** 下载进度 */
    private int progress;
    
    /**
     * 构造函数
     * 
     * @param pb 进度条
     * @param url 下载地址
     */
    public ProgressParams(ProgressBar pb, String url) {
        // Bar and URL are fixed after construction; the bar is the key ProgressLoadingManager uses
        // to find a running task.
        this.bar = pb;
        this.url = url;
    }

    /**
     * 获取进度条
     * @return
     */
    public ProgressBar getProgressBar() {
        return bar;
    }
    
    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(int progress) {
        // Written by the background loop and read in onProgressUpdate after publishProgress.
        this.progress = progress;
    }
    
    /**
     * 获取URL地址
     * @return
     */
    public String getUrl() {
        return url;
    }
    
    /**
     * 获取进度
     * @return
     */
    public int getProgress() {
        return progress;
    }
}
