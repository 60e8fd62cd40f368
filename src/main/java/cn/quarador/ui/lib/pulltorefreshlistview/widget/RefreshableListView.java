package cn.quarador.ui.lib.pulltorefreshlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RefreshableListView extends ListView {

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(PullRefreshListener listener) {
	}

	public void setOnLoadMoreListener(PullRefreshListener listener) {
	}

	public void startRefresh() {
	}
}
