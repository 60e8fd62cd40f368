/*
 * Parses the version check response in the background into the result map under "version" and, on
 * success, always reports through onLoaded, never onError.
 */
package cn.quarador.diaosikankan.loader;

import cn.quarador.diaosikankan.model.Version;
import cn.quarador.diaosikankan.progress.JsonParser;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

final class VersionCallback extends AjaxCallBack {

	private Map<String, Object> result = new HashMap<String, Object>();
	
	private final DataCallback callback;


	VersionCallback(RemoteApiImpl remoteApiImpl, DataCallback callback) {
		this.callback = callback;
	}
	
	
	public void onSuccess(Object t) {
		if(callback != null){
			callback.onLoaded(result);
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
		// A blank body leaves the map without a "version" key; a body with no version object
		// stores null.
		if(result == null || result.trim().length() == 0){
			return;
		}
		Version version = JsonParser.parseVersion(result);
		this.result.put("version", version);
	}
}
