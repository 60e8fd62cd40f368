/*
 * Deletes a directory's children before the directory itself, because File.delete only removes an
 * empty directory.
 */
package cn.quarador.diaosikankan.progress;

import java.io.File;

/**
 * 文件工具类
 */
public final class FileUtils {

	/**
	 * 删除文件，或删除文件夹及其中的全部内容
	 * 
	 * @param file 文件或文件夹
	 * @return 是否删除成功
	 */
	public static boolean delete(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		// listFiles returns null for a plain file, so a file skips the loop.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Child results are ignored; a child that stays makes the final delete return
				// false.
				delete(child);
			}
		}
		return file.delete();
	}
}
