/*
 * Reports a load: a keyed result map, or a bare error.
 */
package cn.quarador.diaosikankan.loader;

import java.util.Map;

public interface DataCallback {
	public void onLoaded(Map<String, Object> result);
	public void onError();
}
