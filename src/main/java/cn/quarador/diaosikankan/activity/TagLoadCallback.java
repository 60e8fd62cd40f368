/*
 * Receives the result of the remote tag fetch started by TagLoadTask. Either way it stops the
 * waiting view, then shows the empty view on error or passes the tags groups to
 * TagsActivity.showTags.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

import cn.quarador.diaosikankan.loader.DataCallback;

import java.util.List;
import java.util.Map;

final class TagLoadCallback implements DataCallback {
    final TagLoadTask tagTask;
    
	TagLoadCallback(TagLoadTask task) {
		this.tagTask = task;
	}

	@Override
	public void onError() {
		this.tagTask.activity.hideWaiting();
		this.tagTask.activity.emptyView.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoaded(Map<String, Object> map) {
		this.tagTask.activity.hideWaiting();
    	this.tagTask.activity.emptyView.setVisibility(View.GONE);
    	List<Map<String, Object>> group = (List<Map<String, Object>>)map.get("tags");
    	TagsActivity.showTags(this.tagTask.activity, group);
	}
}
