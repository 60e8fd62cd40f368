/*
 * Stand-in for the afinal library (net.tsz.afinal), which no registry serves: just what this app calls.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack {

	public void onSuccessOnBackgroud(Object t) {
	}

	public void onSuccess(Object t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
