/*
 * Turns server JSON bodies into model objects with org.json. Each method logs and swallows every
 * exception and returns whatever it had built, so a caller may get null, a partial list or a
 * partly filled object rather than an error. List parsers return null when the body is blank, the
 * key is absent or the array is empty.
 */
package cn.quarador.diaosikankan.progress;

import cn.quarador.diaosikankan.model.Picture;
import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.model.Tag;
import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.diaosikankan.model.Version;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonParser {
	
	public static String parseNewestId(String json){
		String newest = null;
		try {
			JSONObject object = new JSONObject(json);
			// Null for invalid JSON or when newestId is absent.
			if(object.has("newestId")){
				newest = object.getString("newestId");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newest;
	}
	
	public static Version parseVersion(String json){
		Version v = null;
		try {
			JSONObject object = new JSONObject(json);
			// A body without a "version" key returns null.
			if(object.has("version")){
				JSONObject vo = object.getJSONObject("version");
				if(vo == null){
					return null;
				}
				// The object exists before its fields are read, so a missing or mistyped field
				// leaves a partly filled Version that is still returned.
				v = new Version();
				v.setId(vo.getInt("id"));
				v.setDescription(vo.getString("desc"));
				v.setFilelocation(vo.getString("location"));
				v.setVname(vo.getString("vname"));
				v.setVcode(vo.getInt("vcode"));
				v.setCtime(vo.getLong("ctime"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	public static List<Tag> parseTags(String json){
		if(json == null || json.trim().length() == 0){
			return null;
		}
		List<Tag> tags = null;
		try {
			JSONObject object = new JSONObject(json);
			if(object.has("tags")){
				JSONArray array = object.getJSONArray("tags");
				// An entry that throws mid-array ends the loop, and the tags already added are
				// returned.
				if(array != null && array.length() > 0){
					 tags = new ArrayList<Tag>();
					 int length = array.length();
					 for(int i=0;i<length;i++){
						 JSONObject ps = array.getJSONObject(i);
						 if(ps == null){
							 continue;
						 }
						 String label = ps.getString("label");
						 // Entries with a blank label are skipped rather than failing the array.
						 if(label == null || label.trim().length() == 0){
							 continue;
						 }
						 Tag tag = new Tag();
						 tag.setSid(ps.getString("id"));
						 tag.setLabel(label);
						 tag.setUrl(ps.getString("url"));
						 // ctime arrives as a string; a non-numeric value throws
						 // NumberFormatException, which ends the parse.
						 tag.setCtime(Long.parseLong(ps.getString("ctime")));
						 tag.setPicurl(ps.getString("picurl"));
						 tag.setUrl(ps.getString("url"));
						 // The letter field later keys the grouping in TagCallback.
						 tag.setFirstLabelLetter(ps.getString("letter"));
						 tags.add(tag);
					 }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tags;
	}
	public static List<Picture> parsePictures(String json){
		if(json == null || json.trim().length() == 0){
			return null;
		}
		List<Picture> pictures = null;
		try {
			// Only the top-level "pics" array is read; other keys are ignored.
			JSONObject object = new JSONObject(json);
			if(object.has("pics")){
				JSONArray array = object.getJSONArray("pics");
				if(array != null && array.length() > 0){
					 pictures = new ArrayList<Picture>();
					 int length = array.length();
					 for(int i=0;i<length;i++){
						 JSONObject ps = array.getJSONObject(i);
						 if(ps == null){
							 continue;
						 }
						 Picture ob = new Picture();
						 ob.setSid(ps.getString("id"));
						 ob.setDescription(ps.getString("desc"));
						 ob.setLink(ps.getString("link"));
						 // The JSON "url" field fills picurl.
						 ob.setPicurl(ps.getString("url"));
						 ob.setCtime(Long.parseLong(ps.getString("ctime")));
						 pictures.add(ob);
					 }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pictures;
	}
	public static List<Special> parseSpecials(String json){
		if(json == null || json.trim().length() == 0){
			return null;
		}
		List<Special> specials = null;
		try {
			JSONObject object = new JSONObject(json);
			if(object.has("specials")){
				JSONArray array = object.getJSONArray("specials");
				if(array != null && array.length() > 0){
					 specials = new ArrayList<Special>();
					 int length = array.length();
					 for(int i=0;i<length;i++){
						 JSONObject ps = array.getJSONObject(i);
						 if(ps == null){
							 continue;
						 }
						 Special ob = new Special();
						 ob.setSid(ps.getString("id"));
						 // A special takes id, ctime, title, desc and url; a missing key throws
						 // and ends the array at that point.
						 ob.setCtime(Long.parseLong(ps.getString("ctime")));
						 String title = ps.getString("title");
						 String desc = ps.getString("desc");
						 ob.setTitle(title);
						 ob.setDescription(desc);
						 ob.setPicurl(ps.getString("url"));
						 specials.add(ob);
					 }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return specials;
	}
	
	public static List<TextSection> parseTextSections(String json){
		if(json == null || json.trim().length() == 0){
			return null;
		}
		List<TextSection> sections = null;
		try {
			JSONObject object = new JSONObject(json);
			// Sections come from the "texts" array, with "content" mapped to the section body.
			if(object.has("texts")){
				JSONArray array = object.getJSONArray("texts");
				if(array != null && array.length() > 0){
					 sections = new ArrayList<TextSection>();
					 int length = array.length();
					 for(int i=0;i<length;i++){
						 JSONObject ps = array.getJSONObject(i);
						 if(ps == null){
							 continue;
						 }
						 TextSection ob = new TextSection();
						 ob.setSid(ps.getString("id"));
						 ob.setCtime(Long.parseLong(ps.getString("ctime")));
						 String title = ps.getString("title");
						 String desc = ps.getString("content");
						 // Title and content are URL-decoded as UTF-8, e.g. "a%20b+c" becomes "a b
						 // c"; a malformed escape throws and ends the parse.
						 if(title != null){
							 title = URLDecoder.decode(title, "UTF-8");
						 }
						 if(desc != null){
							 desc = URLDecoder.decode(desc, "UTF-8");
						 }
						 ob.setTitle(title);
						 ob.setContent(desc);
						 sections.add(ob);
					 }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sections;
	}
	
}
