package cn.quarador.ui.lib.pulltorefreshlistview.widget;

/**
 * 下拉刷新与加载更多的回调
 */
public interface PullRefreshListener {

	/**
	 * 在后台线程中加载数据
	 */
	void loadData();

	/**
	 * 加载完成后在界面线程中执行
	 */
	void finishRefresh();
}
