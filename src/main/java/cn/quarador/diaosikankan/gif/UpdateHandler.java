/*
 * Applies decoded frames on the thread that created the GifView. Message 1 puts currentBitmap
 * either as backgroundView's background, when that view is set, or as this view's image under the
 * shared lock. Message 2 reopens the source and shows it as a static drawable after a parse
 * failure.
 */
package cn.quarador.diaosikankan.gif;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 显示图片handler
 * 取到新的一帧后通过requestRedraw()发消息到这里，在主线程中更新视图
 */
final class UpdateHandler extends Handler {
    
	final GifView view;
	
	UpdateHandler(GifView view) {
		this.view = view;
	}

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: /* 显示一帧gif图*/
            try {
            	if (view.backgroundView != null) {
		    		if(view.currentBitmap != null && !view.currentBitmap.isRecycled()) {
		    			view.backgroundView.setBackgroundDrawable(new BitmapDrawable(view.currentBitmap));
		    			// This break skips setting the GifView's own image, so only the background
		    			// view changes.
		    			break;
	    			}
            	}
            	
	            synchronized (view.lock) {
	            	// Recycled bitmaps are skipped, because recycle may clear them between the
	            	// post and this point.
	            	if (view.currentBitmap != null && !view.currentBitmap.isRecycled()) {
	                    view.setImageBitmap(view.currentBitmap);
	                    view.invalidate();
            		}
	            }
            } catch (Exception e) {
                Log.e("GifView", e.toString());
            }
            break;
        case 2: // 解析失败时按普通图片显示
        	if (view.source != null) {
	        	/* 打开流 */
				InputStream stream = null;
				try {
					stream = view.context.getContentResolver().openInputStream(view.source);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if(stream != null) {
					// Drawable.createFromStream reads the whole stream before it is closed.
					view.setImageDrawable(Drawable.createFromStream(stream, null));
					try {
						stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
        	}
        	break;
        default:
            return;
        }
    }
}
