/*
 * Handles a picture response for one special: the background hook parses the pictures, links each
 * to the stored special with the same sid, saves them and rereads that special's pictures into the
 * result map under "pics". onSuccess hands the map on, or calls onError once an exception has
 * nulled it.
 */
package cn.quarador.diaosikankan.loader;

import android.content.Context;

import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.model.Picture;
import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.progress.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

final class PictureCallback extends AjaxCallBack {

	/**
	 * Filled by the background hook and read by onSuccess; null marks failure.
	 */
	private Map<String, Object> result = new HashMap<String, Object>();
	
	private final String specialId;
	private final DataCallback callback;
	private final Context context;


	PictureCallback(RemoteApiImpl remoteApiImpl, String sid, Context context, DataCallback callback) {
		this.specialId = sid;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object t) {
		if(callback != null){
			// No map left means parsing or storing failed in onSuccessOnBackgroud.
			if(result == null){
				callback.onError();
			} else {
				callback.onLoaded(result);
			}
		}
	}
	
	@Override
	public void onFailure(Throwable t, String strMsg) {
		if(callback != null){
			callback.onError();
		}
	}

	@Override
	public void onSuccessOnBackgroud(Object t) {
		String result = (String)t;
		// A blank body leaves the map empty, so onLoaded gets a map with no "pics" key.
		if(result == null || result.trim().length() == 0){
			return;
		}
		try {
			List<Picture> pictures = JsonParser.parsePictures(result);
			
			if(pictures != null && pictures.size() > 0){
				if(pictures != null && pictures.size() != 0){
					FinalDb db = DbHelper.openDatabase(context);
					List<Special> specials = db.findAllByWhere(Special.class, " sid='" + String.valueOf(specialId).replace("'", "''") + "' ");
					Special special = null;
					// With no stored special for this sid, each picture's special is set to null.
					if(specials != null && specials.size() > 0){
						special = specials.get(0);
					}
					for(Picture picture : pictures){
						picture.setSpecial(special);
					}
				}
				DbHelper.savePictures(context, pictures);
			
				// The map gets the rows read back from the database, not the parsed list.
				List<Picture> list = DbHelper.loadPicturesBySpecial(context, specialId);

				this.result.put("pics", list);
			}
		} catch(Exception e){
			e.printStackTrace();
			this.result = null;
		}
	}
}
