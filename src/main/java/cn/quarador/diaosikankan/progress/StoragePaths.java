/*
 * Builds storage paths under a "diaoshi" root. The root is on external storage when it is mounted,
 * otherwise in the app's cache directory. Directories are created on demand.
 */
package cn.quarador.diaosikankan.progress;

import android.content.Context;
import android.os.Environment;

import cn.quarador.diaosikankan.model.Picture;

import java.io.File;

/**
 * 保存某些文件的路径处理类
 */
public final class StoragePaths {

	/**
	 * 获得分门别类保存的缓存文件夹，不存在时自动创建
	 * 
	 * @param context 上下文
	 * @param type 子目录名
	 * @return 子目录路径
	 */
    public static String getSubDir(Context context, final String type) {
        String path = getStorageDir(context);
        // The root always ends in "/", so the type is appended directly, for example
        // ".../diaoshi/picture".
        path += type;
        
        File file = new File(path);
        if (!file.exists()) {
            // The result of mkdirs is not checked; the path is returned even if it could not be
            // created.
            file.mkdirs();
        }

        return path;
    }

    /**
     * 图片的存放路径在/diaoshi/picture子目录下，以"picture_"加图片的sid命名；
     * 图片为空时以当前时间命名
     * 
     * @param context 上下文
     * @param picture 图片对象，可以为空
     * @return 图片文件路径
     */
    public static String getPictureFilePath(Context context, Picture picture) {
    	String picturePath = getSubDir(context, "picture");
    	// For example, sid 42 gives ".../diaoshi/picture/picture_42". The file itself is not
    	// created here.
    	String filePath = picture == null ? picturePath + "/" + System.currentTimeMillis() : picturePath + "/picture_"
                + picture.getSid();
    	return filePath;
    }

    /**
     * 得到保存文件的路径：外部存储可用时用外部存储，否则用应用的缓存目录
     * 
     * @param context 上下文
     * @return 保存文件的根目录
     */
    public static String getStorageDir(Context context) {
        // Only the exact MEDIA_MOUNTED state counts as available; read-only or other states fall
        // back to the cache directory.
        final boolean externalStorageAvailable = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        
        String path = null;
        if (externalStorageAvailable) {
            path = Environment.getExternalStorageDirectory() + "/diaoshi/";
        } else {
            path = context.getCacheDir().getAbsolutePath() + "/diaoshi/";
        }

        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        
        return path;
    }
}
