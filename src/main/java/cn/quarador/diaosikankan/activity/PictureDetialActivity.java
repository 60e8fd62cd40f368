/*
 * Shows the pictures of one set, named by the "sid" intent extra, as pages in a flip view, and
 * fetches the selected picture's image on demand. PictureLoadTask loads the list.
 * showSelectedPicture either shows a file already at the picture's storage path, or sends a
 * progress message and a download message to imageHandler, which runs on its own HandlerThread. A
 * receiver for the download-complete action is registered only between onStart and onStop, and the
 * worker looper is stopped in onDestroy.
 */
package cn.quarador.diaosikankan.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.gif.GifView;
import cn.quarador.diaosikankan.handler.MessageHandler;
import cn.quarador.diaosikankan.model.Picture;
import cn.quarador.diaosikankan.progress.ProgressLoadingManager;
import cn.quarador.diaosikankan.progress.ProgressParams;
import cn.quarador.diaosikankan.progress.StoragePaths;
import cn.quarador.download.DownloadRequest;

import com.aphidmobile.flip.FlipViewController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureDetialActivity extends WaitingableActivity {
	
	/**
	 * Built while the activity is created, so it posts to the main thread.
	 */
	Handler handler = new Handler();
	
	private Button refreshButton;
	
	private Button backButton;
	
	private TextView titleView;
	
	FlipViewController flipView;
	
	View emptyView;
	
	PictureDetailAdapter adapter;
	
	MessageHandler imageHandler = null;
	
	List<String> downloadedUrls = new ArrayList<String>();
	
	/**
	 * Picture URLs whose download was started by showSelectedPicture.
	 */
	List<String> downloadingUrls = new ArrayList<String>();
	
	List<String> pendingUrls = new ArrayList<String>();
	
	/**
	 * 下载管理Receiver
	 */
	private BroadcastReceiver downloadReceiver = new PictureDownloadReceiver(this);
	
	/**
	 * Without a "sid" extra, no load task is started.
	 */
	final void fetchPictures() {
		Intent intent = getIntent();
		String sid = intent.getStringExtra("sid");
		if (sid != null) {
			new PictureLoadTask(this).execute(new String[]{sid});
		}
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.layout_pic_detail;
	}
	
	/**
	 * 
	 * @Title: showSelectedPicture
	 * @Description: 加载当前选中图片
	 */
	public final void showSelectedPicture() {
		// Every child whose index differs from the selected position has its GifView recycled, so
		// only the current page keeps its image.
		int position = this.flipView.getSelectedItemPosition();
		int childCount = this.flipView.getChildCount();
		if(childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				if (i != position) {
					View targetView = this.flipView.getChildAt(i);
					GifView targetImageView = (GifView) targetView.findViewById(R.id.image);
					if (targetImageView != null) {
						targetImageView.recycle();
					}
				}
			}
		}
		View childView = this.flipView.getSelectedView();
		if(childView != null) {
			Picture picture = (Picture) this.flipView.getSelectedItem();
			if(picture != null) {
				GifView imageView = (GifView) childView.findViewById(R.id.image);
				ProgressBar progressBar = (ProgressBar) childView.findViewById(R.id.pic_process_bar);
				
				// The file path is derived from the picture itself, so a finished download is
				// found here on the next call.
				String filePath = StoragePaths.getPictureFilePath(getApplicationContext(), picture);
				File file = new File(filePath);
				if(file.exists()) {
					imageView.showLoading();
					imageView.setSource(getApplicationContext(), Uri.parse("file://" + filePath));
					imageView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
					
					this.downloadingUrls.add(picture.getPicurl());
					imageView.recycle();
					
					// What code 2 registers the progress bar for this URL, and what code 1 starts
					// the DownloadTask. Both go through the same looper in this order, so progress
					// tracking is set up before the download begins.
					ProgressParams progressParams = new ProgressParams(progressBar, picture.getPicurl());
					Message progressLoadingMsg = imageHandler.obtainMessage();
					progressLoadingMsg.obj = progressParams;
					progressLoadingMsg.what = 2;
					progressLoadingMsg.sendToTarget();

					DownloadRequest downloadRequest = new DownloadRequest(Uri.parse(picture.getPicurl()));
					downloadRequest.setDestination(new File(filePath));
					
					Message downloadMsg = imageHandler.obtainMessage();
					downloadMsg.obj = downloadRequest;
					downloadMsg.what = 1;
					downloadMsg.sendToTarget();
				}
			}
		}
	}
	
	/**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Window features must be requested before content is set, hence this call comes before
    	// super.onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        
        this.flipView = (FlipViewController) findViewById(R.id.view_flip);
        this.titleView = (TextView) findViewById(android.R.id.title);
        this.backButton = (Button) findViewById(R.id.btn_tab_left);
		this.emptyView = findViewById(R.id.layout_empty);
		this.refreshButton = (Button) findViewById(R.id.btn_refresh);
		
        this.titleView.setText(getString(R.string.title_pic_detail));
        this.refreshButton.setOnClickListener(new PictureHintCloseListener(this));
        
		this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setBackgroundResource(R.drawable.btn_back);
        this.backButton.setOnClickListener(new PictureCloseListener(this));
        
        adapter = new PictureDetailAdapter(this, this);
        
		this.flipView.setAdapter(adapter);
		this.flipView.setVerticalScrollBarEnabled(false);
		this.flipView.setOnViewFlipListener(new PictureFlipListener(this));
		
		fetchPictures();
		
		// getLooper waits until the started thread has prepared its looper, so imageHandler is
		// bound to a live queue.
		HandlerThread loadThread = new HandlerThread("ImageGetterHandler");
		loadThread.start();
		Looper looper = loadThread.getLooper();
		imageHandler = new MessageHandler(getApplicationContext(), looper);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(imageHandler != null) {
			// Quitting the looper ends the worker thread, and messages still queued are dropped.
			imageHandler.getLooper().quit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A back press stops all progress loads before normal handling.
			ProgressLoadingManager.getInstance().cancelAll();
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
	protected void onPause() {
		super.onPause();
		// The flip view is paused and resumed in step with the activity.
		this.flipView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.flipView.onResume();
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action reach downloadReceiver. The unregister in onStop pairs
		// with this registration.
		filter.addAction("cn.quarador.intent.action.DOWNLOAD_COMPLETE");
		registerReceiver(this.downloadReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(this.downloadReceiver);
	}
    
}
