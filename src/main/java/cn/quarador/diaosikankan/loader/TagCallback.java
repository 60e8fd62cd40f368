/*
 * Handles the tag list response: the background hook parses the tags, stores only those whose sid
 * is not yet in the database, then reloads every stored tag and groups them by first label letter
 * into the result map under "tags". onSuccess passes that map to the DataCallback, or reports an
 * error when an exception nulled it.
 */
package cn.quarador.diaosikankan.loader;

import android.content.Context;

import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.model.Tag;
import cn.quarador.diaosikankan.progress.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.http.AjaxCallBack;

final class TagCallback extends AjaxCallBack {

	private Map<String, Object> result = new HashMap<String, Object>();
	
	private final DataCallback callback;
	private final Context context;


	TagCallback(RemoteApiImpl remoteApiImpl, Context context, DataCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	
	public void onSuccess(Object t) {
		if(callback != null){
			// No map left means parsing or storing failed in onSuccessOnBackgroud.
			if(result == null){
				callback.onError();
			} else {
				callback.onLoaded(result);
			}
		}
	};
	
	public void onFailure(Throwable t, String strMsg) {
		if(callback != null){
			callback.onError();
		}
	};

	@Override
	public void onSuccessOnBackgroud(Object t) {
		String result = (String)t;
		if(result == null || result.trim().length() == 0){
			return ;
		}
		try {
			List<Tag> tags = JsonParser.parseTags(result);
			if(tags != null && tags.size() > 0){
				if(tags != null && tags.size() != 0){
					try{
						// Builds a filter such as " sid in ('3','7') " with quotes doubled; the
						// list is non-empty here, so there is always a trailing comma to delete.
						StringBuilder sql = new StringBuilder(" sid in (");
						for(Tag tag : tags){
							sql.append("'").append(String.valueOf(tag.getSid()).replace("'", "''")).append("',");
						}
						sql.deleteCharAt(sql.length() - 1);
						sql.append(") ");
						FinalDb db = DbHelper.openDatabase(context);
						List<Tag> existTags = db.findAllByWhere(Tag.class, sql.toString());
						List<Tag> saveTags = new ArrayList<Tag>();
						for(Tag tag : tags){
							boolean exists = false;
							// Matching is by sid against stored rows only, so two new incoming
							// tags with the same sid are both saved.
							for(Tag saved : existTags){
								if(saved.getSid().equals(tag.getSid())){
									exists = true;
									break;
								}
							}
							if(!exists){
								saveTags.add(tag);
							}
						}
						if(saveTags.size() > 0){
							db.saveList(saveTags);
						}
					} catch(Exception e){
						// A failed lookup or save is only logged; grouping still runs on whatever
						// is stored.
						e.printStackTrace();
					}
				}
		
				List<Tag> storedTags = DbHelper.loadTags(context);
				
				// group the stored tags by their first label letter
				List<Map<String, Object>> groups = null;
				if(storedTags != null){
					groups = new ArrayList<Map<String,Object>>();
					for(Tag tag : storedTags){
						// A null letter throws on equals, is caught below, and onSuccess reports an
						// error.
						String letter = tag.getFirstLabelLetter();
						boolean grouped = false;
						// Groups keep the order in which letters first appear, e.g. stored A1, B1,
						// A2 gives [A: A1, A2] then [B: B1].
						for(Map<String, Object> group : groups){
							String key = (String)group.get("letter");
							if(letter.equals(key)){
								grouped = true;
								List<Tag> groupTags = (List<Tag>) group.get("tags");
								groupTags.add(tag);
								break;
							}
						}
						if(!grouped ){
							List<Tag> groupTags = new ArrayList<Tag>();
							groupTags.add(tag);
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("letter", letter);
							map.put("tags", groupTags);
							groups.add(map);
						}
					}
				}
				
				// Null when loadTags returned null.
				this.result.put("tags", groups);
			}
		} catch(Exception e){
			e.printStackTrace();
			this.result = null;
		}
	}
}
