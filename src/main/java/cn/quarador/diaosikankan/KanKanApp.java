/*
 * Keeps one Version object for the whole process; the getter and setter read and write it
 * directly, with no check.
 */
package cn.quarador.diaosikankan;

import android.app.Application;

import cn.quarador.diaosikankan.model.Version;

/**
 * 应用对象，保存版本检测得到的Version
 */
public class KanKanApp extends Application {

	/**
	 * Null until a version check has loaded one.
	 */
	private Version version;

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}
}
