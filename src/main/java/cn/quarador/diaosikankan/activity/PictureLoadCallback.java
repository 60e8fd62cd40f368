/*
 * Receives the result of the remote picture fetch started by PictureLoadTask and updates the
 * detail screen on either outcome, reaching the activity through the task.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

import cn.quarador.diaosikankan.loader.DataCallback;
import cn.quarador.diaosikankan.model.Picture;

import java.util.List;
import java.util.Map;

final class PictureLoadCallback implements DataCallback {
    final PictureLoadTask pictureTask;
    
	PictureLoadCallback(PictureLoadTask task) {
		this.pictureTask = task;
	}

	@Override
	public void onError() {
		// Failure stops the waiting view and shows the empty view, whose hint can retry.
		this.pictureTask.activity.hideWaiting();
		this.pictureTask.activity.emptyView.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("unchecked")
    @Override
	public void onLoaded(Map<String, Object> map) {
		this.pictureTask.activity.hideWaiting();
    	this.pictureTask.activity.emptyView.setVisibility(View.GONE);
    	List<Picture> pictures = (List<Picture>)map.get("pics");
    	// A missing or empty pics list leaves the adapter unchanged, while the empty view stays
    	// hidden.
    	if (pictures != null && pictures.size() > 0) {
	    	this.pictureTask.activity.adapter.setPictures(pictures);
	    	this.pictureTask.activity.adapter.notifyDataSetChanged();
    	}
	}
}
