/*
 * Parses a JSON push payload into an action string plus a map holding the sid and msg fields, each
 * read only when present.
 */
package cn.quarador.diaosikankan.push;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个推送过来的信息
 * 
 */

public final class PushMessage {

	private String action;
	private Map<String, Object> params = new HashMap<String, Object>();

	public static PushMessage parse(final String pushMessage) {
		// Null or blank input gives null. Malformed JSON still returns a message, with a null
		// action and no params, since the JSONException is only printed.
		if (pushMessage == null || pushMessage.trim().length() == 0) {
			return null;
		}
		PushMessage result = new PushMessage();
		try {
			JSONObject json = new JSONObject(pushMessage);
			if (json.has("action")) {
				result.action = json.getString("action");
			}

			if (json.has("sid")) {
				result.putParam("sid", json.getString("sid"));
			}

			if (json.has("msg")) {
				result.putParam("msg", json.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void putParam(final String key, final String value) {
		params.put(key, value);
	}

	public final String getAction() {
		return action;
	}

}
