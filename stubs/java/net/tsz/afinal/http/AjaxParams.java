/*
 * Stand-in for the afinal library (net.tsz.afinal), which no registry serves: just what this app calls.
 */
package net.tsz.afinal.http;

public class AjaxParams {

	public void put(String key, String value) {
	}
}
