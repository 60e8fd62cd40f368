/*
 * Shows a three-entry settings list and starts a version check on creation, handing the result to
 * VersionCallback. Clicks go through SettingItemClickListener to handleItemClick. Its positions
 * follow the order in which onCreate adds the entries: open the update, clear cached files and
 * stored data, or share the app by text.
 */
package cn.quarador.diaosikankan.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import cn.quarador.diaosikankan.KanKanApp;
import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.model.Picture;
import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.model.Tag;
import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.diaosikankan.model.TimeUpdater;
import cn.quarador.diaosikankan.model.Version;
import cn.quarador.diaosikankan.progress.FileUtils;
import cn.quarador.diaosikankan.progress.StoragePaths;
import cn.quarador.diaosikankan.loader.RemoteApiImpl;
import cn.quarador.diaosikankan.ui.CornerListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class SettingActivity extends Activity {
	
	SettingListAdapter settingAdapter;
	
	private TextView titleView;
	
	/**
	 * ListView
	 */
	private CornerListView listView;
	
	/**
	 * Handles a click on a settings entry: 0 update, 1 clear cache, 2 share.
	 */
	static void handleItemClick(SettingActivity activity, int position) {
		// Positions outside 0 to 2 do nothing.
		switch (position) {
		case 0: {
			Version version = ((KanKanApp) activity.getApplicationContext()).getVersion();
			// Without a Version, or with no newer one, a toast is shown instead.
			if (version != null && version.hasNewVersion()) {
				Uri uri = Uri.parse(version.getFilelocation());
				activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				break;
			}
			Toast.makeText(activity,
					"\u73b0\u5728\u4f7f\u7528\u7684\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c\u4e86\u3002",
					Toast.LENGTH_LONG).show();
			break;
		}
		case 1: {
			// The whole storage directory is handed to FileUtils.delete, but only when it exists.
			String cachePath = StoragePaths.getStorageDir(activity);
			File file = new File(cachePath);
			if (file.exists()) {
				FileUtils.delete(file);
			}
			FinalDb db = DbHelper.openDatabase(activity.getApplicationContext());
			// Every row of these five tables is removed. With the TimeUpdater rows gone, a later
			// special load finds nothing stored and fetches from the server again.
			db.deleteByWhere(TextSection.class, " 1=1 ");
			db.deleteByWhere(Picture.class, " 1=1 ");
			db.deleteByWhere(Special.class, " 1=1 ");
			db.deleteByWhere(Tag.class, " 1=1 ");
			db.deleteByWhere(TimeUpdater.class, " 1=1 ");
			Toast.makeText(activity, "\u5904\u7406\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
			break;
		}
		case 2: {
			// A plain-text share sent through a chooser, so the user picks the target app.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "\u5c4c\u4e1d\u5206\u4eab");
			intent.putExtra(Intent.EXTRA_TEXT,
					"\u6211\u6b63\u5728\u4f7f\u7528\u5c4c\u4e1d\u770b\u770b\uff0c\u6b23\u8d4f\u7f8e\u56fe\uff0c\u5e7d\u9ed8\u6bb5\u5b50\uff0c\u4ece\u5c4c\u4e1d\u6210\u4e3a\u9ad8\u7ea7\u5c4c\u4e1d\uff0c\u4ece\u9ad8\u7ea7\u5c4c\u4e1d\u6210\u4e3a\u9ad8\u5bcc\u5e05\u548c\u767d\u5bcc\u7f8e\uff01");
			activity.startActivity(Intent.createChooser(intent, "\u5c4c\u4e1d\u5206\u4eab"));
			break;
		}
		default:
			break;
		}
	}
	
	/**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);
        
        titleView = (TextView) findViewById(android.R.id.title);
        listView = (CornerListView) findViewById(R.id.list_setting);
        
        titleView.setText(getString(R.string.title_setting));
        
        // The order of these entries is the position mapping used by handleItemClick.
        List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
        
        Map<String, String> data = new HashMap<String, String>();
        data.put("label", "检测新版本");
        dataList.add(data);
        
        data = new HashMap<String, String>();
        data.put("label", "清除缓存图片");
        dataList.add(data);
        
        data = new HashMap<String, String>();
        data.put("label", "推荐给好友");
        dataList.add(data);
        
        settingAdapter = new SettingListAdapter(this, dataList);
        listView.setAdapter(settingAdapter);
        listView.setOnItemClickListener(new SettingItemClickListener(this));
        
        RemoteApiImpl remote = new RemoteApiImpl();
        remote.checkVersion(getApplicationContext(), new VersionCallback(this));
    }
}
