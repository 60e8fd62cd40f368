/*
 * Handler on the GifView's background looper that runs the frame loop after decoding has finished.
 * Each message with what 1 pulls the decoder's next frame into view.currentBitmap and asks the
 * view to redraw. It then sleeps for the frame's delay and posts message 1 to itself again. The
 * loop stops only when startDecoding or recycle quits the looper; after that, further posts are
 * dropped.
 */
package cn.quarador.diaosikankan.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 动画显示的handler
 * 运行在后台线程中，逐帧从解码器取图、请求重绘，并按每帧的延时继续给自己发消息
 */
final class AnimationHandler extends Handler {
    
	final GifView view;
	
	AnimationHandler(GifView view, Looper looper) {
		super(looper);
		this.view = view;
	}

    @Override
    public void dispatchMessage(Message msg) {        
        switch (msg.what) {
        case 1:
        	if (view.decoder != null) {
        		// 解码器状态为1时只取一帧显示
                if (view.decoder.getStatus() == 1) {
                    // 解析下一帧数据
                    GifFrame nextFrame = view.decoder.nextFrame();
                    if (nextFrame != null) {
                        view.currentBitmap = nextFrame.getBitmap();
                        // 绘制动态图
                        view.requestRedraw();
                    }
                } else {
                	GifFrame next = view.decoder.nextFrame();
					if (next == null) {// 下一帧尚未就绪
						
						// 等待50毫秒后再次执行解析操作
				        SystemClock.sleep(50);
				        // No frame yet: wait 50 ms on this background thread and try again, so the
				        // UI thread is never blocked.
				        if (view.frameHandler != null) view.frameHandler.sendEmptyMessage(1);
					} else {// 取到下一帧
						view.currentBitmap = next.getBitmap(); // 在handler里面更新图片
			            long delay = next.delay; // 获取每帧延时时间
				        // Sleeping here holds the frame on screen for its delay before the next
				        // pull. For example, a delay of 100 gives roughly 10 frames per second,
				        // plus decode time.
				        if (view.frameHandler != null) {
				        	view.requestRedraw();  // 绘制gif动态图
				        	
				        	// 每帧延时
			        		SystemClock.sleep(delay);
			        		view.frameHandler.sendEmptyMessage(1);
				        }
					}
                }
            }
            break;
        default:
            break;
        }
    }
}
