/*
 * Stand-in for the afinal library (net.tsz.afinal), which no registry serves: just what this app calls.
 */
package net.tsz.afinal;

import android.content.Context;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	public FinalHttp(Context context) {
	}

	public Object getSync(String url, AjaxParams params) {
		return null;
	}

	public void get(String url, AjaxParams params, AjaxCallBack callBack) {
	}
}
