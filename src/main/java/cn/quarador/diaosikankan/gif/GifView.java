/*
 * ImageView that plays an animated GIF. setSource or showPlaceholder opens a stream, and
 * startDecoding builds a fresh background HandlerThread with an AnimationHandler and a new
 * GifDecoder that reports back through onParseResult. The first frame is shown directly. When all
 * frames are parsed, image -1 hands playback to the AnimationHandler loop. Every frame reaches the
 * screen through requestRedraw and UpdateHandler, which runs on the thread that built this view.
 * lock serialises replacing or recycling the decoder and looper against UpdateHandler setting the
 * image.
 */
package cn.quarador.diaosikankan.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.quarador.diaosikankan.R;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * GifView
 * 
 * ——该类是控件类
 */
public class GifView extends ImageView implements ParseListener {
    GifDecoder decoder = null;
    Bitmap currentBitmap = null; // 当前帧图
    Context context = null;

    AnimationHandler frameHandler;// gif处理handle

    private Looper looper;

    Uri source;
    
    private boolean pending = false;
    
    View backgroundView = null;
    
    /**
     * Drawn text needs both hasFrame and loading; hasFrame turns false again once the frame loop
     * takes over.
     */
    boolean hasFrame = false;
    boolean loading = false;
    
    Object lock = new Object();
    
    /**
     * A Handler built with no looper binds to the constructing thread, so the view must be created
     * on a thread that has a looper.
     */
    private Handler redrawHandler = new UpdateHandler(this);
    
    public void showLoading() {
    	loading = true;
    }

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    public GifView(Context context) {
        super(context);
        this.context = context;
        setScaleType(ScaleType.FIT_XY);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    // 从布局文件创建时调用的构造函数
    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    	setScaleType(ScaleType.FIT_XY);
    }

    private void startDecoding(InputStream inputStream) {
    	synchronized (lock) {
    		// Quitting the old looper first stops the previous AnimationHandler from getting
    		// further frame messages.
    		if (looper != null) looper.quit();
    		
	        HandlerThread handlerThread = new HandlerThread("GifView");
	        handlerThread.start();
	        
	        looper = handlerThread.getLooper();
	        frameHandler = new AnimationHandler(this, looper);
	        
	        if (decoder != null) {
	            decoder.stop();
	        }

	        decoder = new GifDecoder(this);
	        decoder.setContext(getContext());
	        decoder.setInputStream(inputStream);
	        decoder.start();
    	}
    }
    
    /**
     * 重新在屏幕上绘制图像
     */
    final void requestRedraw() {
    	if (redrawHandler != null) {
    		Message msg = redrawHandler.obtainMessage();
    		msg.what = 1;
            redrawHandler.sendMessage(msg);
    	}
    }

    /**
     * 设置图片路径
     * 
     * @param source 图片链接地址
     */
    public final void setSource(Context context, Uri source) {
    	// Stored before opening so a parse failure can reopen the same Uri as a static image. If
    	// opening fails, nothing is decoded.
    	this.source = source;

    	/* 打开流 */
		InputStream stream = null;
		try {
			stream = context.getContentResolver().openInputStream(source);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		if(stream != null) startDecoding(stream);
    }

    /**
     * 解析图片
     * 解析完一个图片发送一个确认绘图的消息
     * 
     * @param parseOk 是否解析成功
     * @param image 已解析的图片索引
     */
	@Override
	public final void onParseResult(boolean parseOk, int image) {
		if (parseOk) {
			// 解析成功
			if (decoder != null) {
				// Image 1 shows the first frame at once. Image -1 starts the self-posting frame
				// loop in AnimationHandler.
				if (image == 1) {
					currentBitmap = decoder.getImage();
					
					hasFrame = true;
					
					requestRedraw();
				} else if (image == -1) {
					hasFrame = false;
					
					// 全部帧解析完毕，交给动画handler继续播放
					frameHandler.sendEmptyMessage(1);  
				}
			} else {
				Log.e("gif", "parse error");
				hasFrame = false;
			}
		} else if (source != null){
			hasFrame = false;
			redrawHandler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * 显示占位图
	 */
	public void showPlaceholder() {
		this.startDecoding(getResources().openRawResource(R.drawable.waing));
	}

    /**
     * 回收资源
     */
	public final void recycle() {
        synchronized(lock) {
	        // looper is set to null so a later startDecoding does not quit it a second time.
	        if (looper != null) {
	        	looper.quit();
	        	looper = null;
	        }
	        if (decoder != null) {
	            decoder.stop();
	        }
	    	currentBitmap = null;
	    	backgroundView = null;
	    	setBackgroundDrawable(null);
	    	setImageBitmap(null);
        }
    }

    /**
     * 从窗口移除时回收资源
     */
	@Override
    protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	    recycle();
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
    	BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
    	// Drawing a recycled bitmap throws, so the frame is skipped while a recycled image is
    	// still set.
    	if (bitmapDrawable != null) {
    		Bitmap bitmap = bitmapDrawable.getBitmap();
    		if (bitmap != null && bitmap.isRecycled()) 
    			return;
    	}
    	
    	super.onDraw(canvas);
    	// 画文字
    	if (hasFrame && loading) {
	    	// 文字画笔  
	        Paint textPaint = new Paint();  
	        textPaint.setTextSize(30);  
	        textPaint.setColor(Color.BLACK);  
	        textPaint.setTypeface(Typeface.DEFAULT_BOLD);  
	        //定义文字内容  
	        String showText = "动态图加载中...";
	
	        // The text is drawn at x 30, and its baseline y is the measured width of two
	        // characters at text size 30.
	        canvas.drawText(showText, 30, (int)textPaint.measureText("加载"), textPaint);
    	}
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = screenWidth - getPaddingLeft() - getPaddingRight();

        int height;   
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The height keeps the image's aspect ratio. For example, a width of 600 and a 300×200
            // drawable give 600 / 1.5 + 1 = 401, plus vertical padding. With no drawable, super's
            // size stands.
            height = (int) ((float) width
                    / ((float) drawable.getIntrinsicWidth() / 
                            (float) drawable.getIntrinsicHeight())) + 1;
            setMeasuredDimension(screenWidth, height + getPaddingTop() + getPaddingBottom());
        }
    }
}
