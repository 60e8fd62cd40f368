/*
 * Background task that loads a special's pictures from the local database by sid and falls back to
 * a remote fetch when nothing is stored. The sid passed to execute is kept in a field, so
 * onPostExecute can send it with the remote request, whose result goes to PictureLoadCallback.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.loader.RemoteApiImpl;
import cn.quarador.diaosikankan.model.Picture;
import cn.quarador.diaosikankan.progress.BackgroundTask;

import java.util.List;

final class PictureLoadTask extends BackgroundTask {
    private String sid;
    final PictureDetialActivity activity;
    
	PictureLoadTask(PictureDetialActivity activity) {
		this.activity = activity;
	}
	
	private List<Picture> loadPictures(String... params) {
		sid = params[0];
		List<Picture> pictures = null;
		try {
			pictures = DbHelper.loadPicturesBySpecial(this.activity.getApplication(), this.sid);
		}
		catch (Exception e) {
			// A database error yields null, which is handled like an empty result and leads to the
			// remote fetch.
			e.printStackTrace();
		}
		return pictures;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return this.loadPictures((String[])params);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		List<Picture> list = (List<Picture>)result;
		if (list != null && list.size() > 0) {
			this.activity.emptyView.setVisibility(View.GONE);
			this.activity.adapter.setPictures(list);
			this.activity.adapter.notifyDataSetChanged();
		}
		else {
			// The waiting view shown here is hidden again by PictureLoadCallback.
			this.activity.showWaiting();
			new RemoteApiImpl().fetchPictures(this.activity.getApplicationContext(), 
					this.sid, new PictureLoadCallback(this));
		}
	}
}
