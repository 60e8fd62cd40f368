/*
 * Holds one GIF frame and its display delay. The bitmap comes either from memory or from a file
 * path that is decoded only when needed.
 */
package cn.quarador.diaosikankan.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;

/**
 * gif图像的帧数据类
 */
public final class GifFrame {
    
	public Bitmap bitmap;
	/**
	 * Decoded file images are kept only through this soft reference, so the system can reclaim
	 * them and getBitmap will decode again.
	 */
	public SoftReference<Bitmap> bitmapRef;
    public String path = null;
    public int delay;
    public GifFrame next = null;

    public GifFrame(Bitmap bitmap, int delay) {
    	this.bitmap = bitmap;
        this.delay = delay;
    }
    
    public GifFrame(String path, int delay) {
    	this.path = path;
    	this.delay = delay;
    }
    
	/**
     * 得到图片帧：优先返回内存中的图，其次是软引用缓存，最后从文件解码
     * 
     * @return 图片帧，取不到时为null
     */
    public final Bitmap getBitmap() {
    	if (bitmap != null) {
    		return bitmap;
    	}
    	
    	if(bitmapRef != null) {
    		Bitmap localBitmap = bitmapRef.get();
            if (localBitmap != null) return localBitmap;
    	}

    	if (path != null) {
    		Bitmap decoded = null;
			try {
				// Running out of memory while decoding is swallowed; decoded stays null and the
				// method returns null.
				decoded = BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError e) {
				
			}
			if (decoded != null) {
				bitmapRef = new SoftReference<Bitmap>(decoded);
    		    return decoded;  
			} 
			
    	}
		return null;
    }
}
