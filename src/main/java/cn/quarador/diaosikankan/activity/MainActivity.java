/*
 * Hosts the app's four tabs, each an activity launched by intent under a custom icon-and-label
 * indicator, and opens on the first. After building the tabs, onCreate asks for the update dialog
 * when the application's Version reports a newer release. A back press asks for the exit dialog
 * instead. Both dialogs are built on demand in onCreateDialog, with listener objects for their
 * buttons, and installUpdate opens the new version's file location.
 */
package cn.quarador.diaosikankan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.quarador.diaosikankan.KanKanApp;
import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.model.Version;
import cn.quarador.diaosikankan.progress.ProgressLoadingManager;

public class MainActivity extends LoggerTabActivity {
	
	/**
	 * Constants
	 */
	final static int UPDATE_APP = 2;
	
	/**
	 * TabHost
	 */
	private TabHost tabHost;
	
	/**
	 * Set whenever onCreateDialog builds dialog 1, so dispatchKeyEvent can tell whether the exit
	 * prompt is already on screen.
	 */
	private Dialog exitDialog;
	
	/**
	 * The view is inflated without a parent and stands alone until setIndicator attaches it to its
	 * tab. The icon is set as the background, not as the image source.
	 */
	private View createTabIndicator(int iconId, int labelId) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.indicator_icon);
        TextView labelView = (TextView) view.findViewById(R.id.indicator_title);
        
        iconView.setBackgroundResource(iconId);
        labelView.setText(getString(labelId));
        return view;
    }
	
	/**
	 * Opens the file location of the new version.
	 */
	static void installUpdate(MainActivity activity) {
		// Needs a non-null Version on the application. Its file location string is parsed as a URI
		// and opened by whichever activity handles ACTION_VIEW for it.
		Uri uri = Uri.parse(((KanKanApp) activity.getApplicationContext()).getVersion().getFilelocation());
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The key action is not checked, so both the press and the release of back with repeat
		// count 0 enter this branch. Held-key repeats fall to the else branch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(this.exitDialog != null && this.exitDialog.isShowing()) {
				// When the prompt is already showing, the event goes on to the default handling
				// instead of opening a second prompt.
				return super.dispatchKeyEvent(event);
			} else {
				// Removing the managed dialog first makes showDialog call onCreateDialog again, so
				// each prompt is a newly built dialog.
				removeDialog(1);
				showDialog(1);
			}
		} else {
			// Any other key event stops every running progress load before normal dispatch.
			ProgressLoadingManager.getInstance().cancelAll();
			return super.dispatchKeyEvent(event);
		}
		// The back event is consumed here, so the default back handling never sees it.
		return true;
	}
	
	/**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab_activity);
       
        this.tabHost = getTabHost();
        this.tabHost.setOnTabChangedListener(new MainTabChangeListener(this));

        Intent textSectionIntent = new Intent();
        textSectionIntent.setClass(this, TextSectionActivity.class);
        View textSectionTabIndicator = createTabIndicator(R.drawable.ic_tab_favor, R.string.main_tab_textsection);
        TabHost.TabSpec textsectionTab = tabHost.newTabSpec("textsection");
        textsectionTab.setIndicator(textSectionTabIndicator);
        textsectionTab.setContent(textSectionIntent);
        tabHost.addTab(textsectionTab);

        Intent recommendIntent = new Intent();
        recommendIntent.setClass(this, RecommendSpecialActivity.class);
        View recommendTabIndicator = createTabIndicator(R.drawable.ic_tab_hot, R.string.main_tab_recommendspecial);
        TabHost.TabSpec recommendTabspec = tabHost.newTabSpec("specials");
        recommendTabspec.setIndicator(recommendTabIndicator);
        recommendTabspec.setContent(recommendIntent);
        tabHost.addTab(recommendTabspec);
        
        Intent channelIntent = new Intent();
        channelIntent.setClass(this, TagsActivity.class);
        View channelTabIndicator = createTabIndicator(R.drawable.ic_tab_channel, R.string.main_tab_tags);
        TabHost.TabSpec channelTabSpec = tabHost.newTabSpec("tags");
        channelTabSpec.setIndicator(channelTabIndicator);
        channelTabSpec.setContent(channelIntent);
        tabHost.addTab(channelTabSpec);
        
        Intent moreIntent = new Intent();
        moreIntent.setClass(this, SettingActivity.class);
        View moreTabIndicator = createTabIndicator(R.drawable.ic_tab_more, R.string.main_tab_setting);
        TabHost.TabSpec moreTabSpec = tabHost.newTabSpec("setting");
        moreTabSpec.setIndicator(moreTabIndicator);
        moreTabSpec.setContent(moreIntent);
        tabHost.addTab(moreTabSpec);
        
        tabHost.setCurrentTab(0);
        
        Version version = ((KanKanApp) getApplicationContext()).getVersion();
        // A missing Version skips the prompt. As with the exit prompt, removeDialog forces a fresh
        // build.
        if(version != null && version.hasNewVersion()) {
        	removeDialog(UPDATE_APP);
        	showDialog(UPDATE_APP);
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	switch(id) {
    	// Id 1 is the exit prompt, matching the literal used in dispatchKeyEvent.
    	case 1:
    		this.exitDialog = new AlertDialog.Builder(this)
			.setTitle("退出应用")
			.setMessage("确认退出该应用?")
			.setNegativeButton("取消", new MainDialogDismissListener(this))
			.setPositiveButton("确定", new MainDialogExitListener(this))
			.create();
    		dialog = this.exitDialog;
    		break;
    	case UPDATE_APP:
    		dialog = new AlertDialog.Builder(this)
			.setTitle("更新应用")
			.setMessage("确认安装应用更新?")
			.setNegativeButton("取消", new MainDialogCancelListener(this))
			.setPositiveButton("确定", new MainDialogConfirmListener(this))
			.create();
    		break;
    	default:
    		// Unknown ids fall through to the superclass.
    		dialog = super.onCreateDialog(id);
    		break;
    	}
    	return dialog;
    }
}
