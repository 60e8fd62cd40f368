/*
 * Lists the blocking remote calls: the newest update marker for an item and optional sid, and
 * paged fetches of specials or text sections.
 */
package cn.quarador.diaosikankan.loader;

import android.content.Context;

import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.model.TextSection;

import java.util.List;

public interface RemoteApi {
	public String getLastUpdateTime(Context context, String item, String sid);
	public List<Special> fetchSpecials(Context context, int page, String sid, boolean loadnow);
	public List<TextSection> fetchTexts(Context context, int page, boolean loadnow);
}
