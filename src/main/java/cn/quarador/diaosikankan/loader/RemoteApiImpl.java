/*
 * Talks to the content server over HTTP. The three interface methods block on getSync and return
 * parsed models, saving specials or text sections locally only when loadnow is set. checkVersion,
 * fetchPictures and fetchTags return at once and hand the response to a callback object that
 * parses, stores and reports through DataCallback. Paged fetches also send the newest id read from
 * the local database.
 */
package cn.quarador.diaosikankan.loader;

import android.content.Context;

import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.model.Tag;
import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.diaosikankan.progress.AppUtils;
import cn.quarador.diaosikankan.progress.JsonParser;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public final class RemoteApiImpl implements RemoteApi {

	public RemoteApiImpl() {
	}

	@Override
	public String getLastUpdateTime(Context context, String item, String sid) {
		FinalHttp http = new FinalHttp(context);
		String requestUrl = "http://api.example/app/special!getLastUpdateTime";
		// Any item other than "text" uses the special endpoint; a non-blank sid is appended as the
		// tag._id query value.
		if("text".equals(item)){
			requestUrl = "http://api.example/app/text!getLastUpdateTime";
		}
		if(sid != null && sid.trim().length() > 0) {
			requestUrl = requestUrl + "?tag._id=" + sid;
		}
		String result = (String) http.getSync(requestUrl,null);
		// Null when the body is blank or has no newestId.
		if(result == null || result.trim().length() == 0){
			return null;
		}
		return JsonParser.parseNewestId(result);
	}

	@Override
	public List<Special> fetchSpecials(Context context, int page, String sid, boolean loadnow) {
		// A null newestId means no stored marker, and the parameter is then left out.
		String newestId = DbHelper.queryNewestId(context, "special", sid);
		FinalHttp http = new FinalHttp(context);
		AjaxParams params = new AjaxParams();
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(10));
		if(sid != null && sid.trim().length() > 0){
			params.put("tag._id", sid);
		}
		if(newestId != null){
			params.put("newestId", newestId);
		}
		
		String result = (String) http.getSync("http://api.example/app/special!get",params);
		if(result == null || result.trim().length() == 0){
			return null;
		}
		
		List<Special> specials = JsonParser.parseSpecials(result);
		if(specials != null && specials.size() > 0){
			//刷新tag
			Tag tag = null;
			if(specials != null && specials.size() != 0){
				// Quotes are doubled to keep the sid inside the SQL literal, e.g. a'b becomes
				// 'a''b'; String.valueOf turns a null sid into the text "null".
				List<Tag> list = DbHelper.openDatabase(context).findAllByWhere(Tag.class, " sid='" + String.valueOf(sid).replace("'", "''") + "' ");
				if(list != null && list.size() > 0){
					tag = list.get(0);
				}
				// Specials with no stored tag for this sid get a placeholder tag whose _id is -1.
				Tag defaultTag = new Tag();
				defaultTag.set_id(-1);
				for(Special special : specials){
					// Each special records the page it came from.
					special.setPage(page);
					if(tag != null){
						special.setTag(tag);
					} else {
						special.setTag(defaultTag);
					}
				}
			}
			//保存数据
			if(loadnow){
				// Without loadnow the list is only returned, not stored.
				DbHelper.saveSpecials(context, specials);
			}
		}
		// Null for a blank body or when parsing yields no list.
		return specials;
	}

	@Override
	public List<TextSection> fetchTexts(Context context, int page, boolean loadnow) {
		// Text sections have no tag, so the newest id is looked up without a sid.
		String newestId = DbHelper.queryNewestId(context, "text", null);
		FinalHttp http = new FinalHttp(context);
		AjaxParams params = new AjaxParams();
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(10));
		if(newestId != null){
			params.put("newestId", newestId);
		}
		
		String result = (String) http.getSync("http://api.example/app/text!get",params);
		if(result == null || result.trim().length() == 0){
			return null;
		}
		
		List<TextSection> sections = JsonParser.parseTextSections(result);
		if(sections != null && sections.size() > 0){
			if(sections != null && sections.size() != 0){
				for(TextSection section : sections){
					section.setPage(page);
				}
			}
			//保存数据
			if(loadnow){
				DbHelper.saveTextSections(context, sections);
			}
		}
		return sections;
	}

	public void checkVersion(Context context, DataCallback callback) {
		FinalHttp http = new FinalHttp(context);
		AjaxParams params = new AjaxParams();
		// The installed version code, or 0 if it cannot be read, goes to the server as vcode.
		int versionCode = AppUtils.getVersionCode(context);
		params.put("vcode", String.valueOf(versionCode));
		http.get("http://api.example/app/version_update.action", params, new VersionCallback(this,callback));
	}

	public void fetchPictures(Context context, String sid, DataCallback callback){
		FinalHttp http = new FinalHttp(context);
		AjaxParams params = new AjaxParams();
		// The callback keeps sid and context to link and store the returned pictures.
		params.put("special._id", sid);
		http.get("http://api.example/app/pic!getbyspecial", params, new PictureCallback(this, sid, context, callback));
	}

	public void fetchTags(Context context, DataCallback callback){
		FinalHttp http = new FinalHttp(context);
		AjaxParams params = new AjaxParams();
		http.get("http://api.example/app/tag!get",params,new TagCallback(this,context, callback));
	}
	
}
