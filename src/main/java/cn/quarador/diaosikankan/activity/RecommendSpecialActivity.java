/*
 * Shows a pull-to-refresh staggered grid of specials: either the top list, or those of the tag
 * given by the "tid" extra. Each onStart starts SpecialLoadTask for page 1. loadSpecials reads the
 * local database, compares the server's latest id with the stored one, and refills the table from
 * the server when they differ or nothing is stored, posting all UI work through handler. Cover
 * images come from files in the "special" storage subdirectory, or are downloaded by messages sent
 * to imageHandler on its own thread. A download-complete receiver is active between onStart and
 * onStop, and flags such as dataReady and touching are shared with the listener and runnable
 * helpers.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.handler.MessageHandler;
import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.model.TimeUpdater;
import cn.quarador.diaosikankan.progress.ProgressLoadingManager;
import cn.quarador.diaosikankan.progress.ProgressParams;
import cn.quarador.diaosikankan.progress.StoragePaths;
import cn.quarador.diaosikankan.loader.RemoteApi;
import cn.quarador.diaosikankan.loader.RemoteApiImpl;
import cn.quarador.download.DownloadRequest;

import com.origamilabs.library.views.GridFooterView;
import com.origamilabs.library.views.GridHeaderView;
import com.origamilabs.library.views.RefreshableStaggeredGridView;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class RecommendSpecialActivity extends WaitingableActivity {
	
	/**
	 * Created with the activity, so the runnables posted by loadSpecials run on the main thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * CurrentPage
	 */
	int currentPage = 0;
	
	/**
	 * GridView Adapter
	 */
	SpecialGridAdapter adapter;
	
	/**
	 * GridView
	 */
	RefreshableStaggeredGridView gridView;
	
	/**
	 * EmptyView
	 */
	View emptyView;
	
	/**
	 * 管理下载任务线程
	 */
	MessageHandler imageHandler = null;
	
	/**
	 * 加载更多
	 */
	boolean loadingMore;
	
	/**
	 * 成功获取数据
	 */
	boolean dataReady;
	
	/**
	 * 正在触屏，由RecommendTouchListener设置
	 */
	boolean touching;
	
	/**
	 * 触屏时下载完成后刷新一次
	 */
	NotifyDataRunnable updateOnceRunnable = new NotifyDataRunnable(this);

	private GridHeaderView headerView;
	
	private GridFooterView footerView;
	
	private Button refreshButton;
	
	private Button backButton;
	
	View.OnTouchListener touchListener = new RecommendTouchListener(this);
	
	/**
	 * Tag id from the intent. Null or blank selects the top list and leaves the back button
	 * hidden.
	 */
	String tid;
	
	private String title;
	
	private TextView titleView;
	
	/**
	 * 下载管理Receiver
	 */
	private BroadcastReceiver downloadReceiver = new DownloadStatusReceiver(this);
	
	/**
	 * Runs database and network calls and touches views only through handler posts, so it can run
	 * off the main thread. Example: 10 stored specials, server id "42", stored id "40". The list
	 * is not empty but the ids differ, so page 1 is fetched, the table is replaced, and the fresh
	 * rows are read back and returned.
	 */
	final List<Special> loadSpecials(boolean fromCache) {
    	List<Special> specialList = null;
		try {
			if (tid != null && tid.trim().length() > 0) {
				specialList = DbHelper.loadSpecialsByTag(getApplicationContext(), tid);
			} else {
				specialList = DbHelper.loadTopSpecials(getApplication());
			}
			// An empty store shows the waiting view before the server is asked.
			if (specialList == null || specialList.size() == 0) {
				handler.post(new ShowWaitingRunnable(this));
			}
			if (fromCache) {
				if(specialList != null && specialList.size() > 0) {
					handler.post(new UpdateListRunnable(this, specialList));
				}
			}
			
			RemoteApi remote = new RemoteApiImpl();
			// The server's latest id for this table and tag, compared below with the newest id
			// stored locally.
			String lastUpdate = remote.getLastUpdateTime(getApplicationContext(), "special", tid);
			String newestId = DbHelper.queryNewestId(getApplicationContext(), "special", tid);
			
			if (specialList == null || specialList.size() == 0 ||
					(lastUpdate != null && !lastUpdate.equals(newestId))) {
				TimeUpdater updater = new TimeUpdater();
				// The server id is saved before the fetch, which sends it; if the fetch returns
				// nothing, the old id is saved back, so the next load asks again.
				updater.setNewestId(lastUpdate);
				updater.setTablekey("special");
				updater.setTagid(tid);
				DbHelper.saveTimeUpdater(getApplicationContext(), updater);
				
				List<Special> remoteList = remote.fetchSpecials(getApplicationContext(), 1, tid, false);
				if (remoteList != null && remoteList.size() > 0) {
					FinalDb db = DbHelper.openDatabase(getApplicationContext());
					// This where clause matches every row, so specials of all tags are removed
					// before the new ones are saved.
					db.deleteByWhere(Special.class, " 1=1 ");
					DbHelper.saveSpecials(getApplicationContext(), remoteList);
				} else {
					updater.setNewestId(newestId);
					DbHelper.saveTimeUpdater(getApplicationContext(), updater);
				}
			}
			// On a manual refresh with no newer id and a non-empty first read, only the toast is
			// posted and that read is returned. Otherwise the database is read again.
			if(!fromCache && (lastUpdate == null || lastUpdate.equals(newestId))
					&& specialList != null && specialList.size() > 0) {
				handler.post(new NoUpdateToastRunnable(this));
			} else {
				if (tid != null && tid.trim().length() > 0) {
					specialList = DbHelper.loadSpecialsByTag(getApplicationContext(), tid);
				} else {
					specialList = DbHelper.loadTopSpecials(getApplication());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return specialList;
	}
	
	static void postDataReady(RecommendSpecialActivity activity) {
		// Nothing is posted until markDataReady has set the flag.
		if (activity.dataReady) {
			activity.handler.post(new NotifyDataRunnable(activity));
		}
	}
	
	/**
	 * Shows the cached cover of a special, or starts downloading it.
	 */
	static void loadSpecialImage(RecommendSpecialActivity activity, Special special, SpecialViewHolder holder) {
		ImageView imageView = holder.image;
		ProgressBar progressBar = holder.progressBar;
		// Each cover is cached under this subdirectory as "special_" plus the special's sid.
		String dirPath = StoragePaths.getSubDir(activity.getApplicationContext(), "special");
		String filePath;
		if (special == null) {
			filePath = dirPath + "/" + System.currentTimeMillis();
		} else {
			filePath = dirPath + "/special_" + special.getSid();
		}
		if (new File(filePath).exists()) {
			try {
				imageView.setImageURI(Uri.parse(filePath));
			} catch (Exception e) {
				// an unreadable image is left as it is
			} catch (OutOfMemoryError e) {
				// Running out of memory while decoding clears the image instead of crashing. Other
				// exceptions leave whatever the view already held.
				imageView.setImageDrawable(null);
			}
			progressBar.setVisibility(View.GONE);
		} else {
			imageView.setImageDrawable(null);
			progressBar.setVisibility(View.VISIBLE);
			
			// As on the picture screen, the progress message is queued before the download message
			// on the same looper, so the bar is tracked before the transfer starts.
			ProgressParams progressParams = new ProgressParams(progressBar, special.getPicurl());
			Message progressLoadingMsg = activity.imageHandler.obtainMessage();
			progressLoadingMsg.obj = progressParams;
			progressLoadingMsg.what = 2;
			progressLoadingMsg.sendToTarget();
			
			DownloadRequest downloadRequest = new DownloadRequest(Uri.parse(special.getPicurl()));
			downloadRequest.setDestination(new File(filePath));
			
			Message downloadMsg = activity.imageHandler.obtainMessage();
			downloadMsg.obj = downloadRequest;
			downloadMsg.what = 1;
			downloadMsg.sendToTarget();
		}
	}
	
	final void startLoading() {
		// Always page 1; no other page number is requested here.
		new SpecialLoadTask(this).execute(new Integer[]{Integer.valueOf(1)});
	}
	
	static void markDataReady(RecommendSpecialActivity activity) {
		// Set once and never cleared in this class.
		activity.dataReady = true;
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.layout_recommend_specials;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.titleView = (TextView) findViewById(android.R.id.title);
		this.backButton = (Button) findViewById(R.id.btn_tab_left);
		this.gridView = (RefreshableStaggeredGridView) findViewById(R.id.staggered_gridview);
		this.headerView = (GridHeaderView) findViewById(R.id.layout_header);
		this.footerView = (GridFooterView) findViewById(R.id.layout_footer);
		this.emptyView = findViewById(R.id.layout_empty);
		this.refreshButton = (Button) findViewById(R.id.btn_refresh);
		
		this.titleView.setText(getString(R.string.title_special));
		this.refreshButton.setOnClickListener(new RetryClickListener(this));
		
		// These are the same views already held in headerView and footerView.
		GridHeaderView header = (GridHeaderView) findViewById(R.id.layout_header);
		GridFooterView footer = (GridFooterView) findViewById(R.id.layout_footer);
		
		this.gridView.setHeaderView(header);
		this.gridView.setFooterView(footer);
		this.gridView.enablePullToRefresh();
		this.gridView.setVerticalScrollBarEnabled(true);
		
		adapter = new SpecialGridAdapter(this, getApplicationContext());
		this.gridView.setAdapter(adapter);
		this.gridView.setOnTouchListener(this.touchListener);
		this.gridView.setRecyclerListener(new ScrapRecycleListener(this));
		this.gridView.setOnItemClickListener(new SpecialItemClickListener(this));
		this.gridView.setOnRefreshListener(new SpecialRefreshCallback(this));
		this.gridView.setOnLoadMoreListener(new SpecialLoadMoreCallback(this));

		Intent targetIntent = getIntent();
		this.tid = targetIntent.getStringExtra("tid");
		this.title = targetIntent.getStringExtra("title");
		if(this.title != null && this.title.trim().length() > 0) {
			this.titleView.setText(this.title);
		}
		// Only a tag view gets a back button, wired to FinishClickListener.
		if(tid != null && tid.trim().length() > 0) {
			this.backButton.setVisibility(View.VISIBLE);
			this.backButton.setBackgroundResource(R.drawable.btn_back);
			this.backButton.setOnClickListener(new FinishClickListener(this));
		}
		
		// Same worker-thread setup as the picture screen: getLooper waits until the thread's
		// looper exists.
		HandlerThread loadThread = new HandlerThread("ImageGetterHandler");
		loadThread.start();
		Looper looper = loadThread.getLooper();
		imageHandler = new MessageHandler(getApplicationContext(), looper);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(imageHandler != null) {
			imageHandler.getLooper().quit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			ProgressLoadingManager.getInstance().cancelAll();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loading starts in onStart, so every return to the foreground reloads page 1, and does so
		// before the receiver is registered.
		startLoading();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.quarador.intent.action.DOWNLOAD_COMPLETE");
		registerReceiver(this.downloadReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(this.downloadReceiver);
	}
}
