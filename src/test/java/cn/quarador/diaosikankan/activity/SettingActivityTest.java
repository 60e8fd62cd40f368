/*
 * Checks the three rows of the settings list: the version row, the clear-cache row and the share
 * row. open() must run first, because it sets the fields a and list. click() taps a row, runs the
 * main looper until it is idle so the work the tap posts is done, and returns the next started
 * Intent, or null when the tap started none.
 */
package cn.quarador.diaosikankan.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarador.diaosikankan.Api;
import cn.quarador.diaosikankan.KanKanApp;
import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.diaosikankan.progress.StoragePaths;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Set by open(); both stay null until it has run.
	 */
	private SettingActivity a;
	private ListView list;

	private void open(String data) throws Exception {
		Api.start(data);
		a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		list = a.findViewById(R.id.list_setting);
	}

	private Intent click(int row) {
		list.performItemClick(list.getChildAt(row), row, row);
		// Without this idle, work posted by the click handler would not have run when the Intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	@After
	public void stop() {
		Api.stop();
	}

	// The server's newer version marks row 0 red, and row 0 opens it
	@Test
	public void newerVersionMarkedAndOpened() throws Exception {
		open(null);
		// The first wait is for the app to hold a version; the second is for the list's layout to
		// settle, so row 0 shows the updated text.
		Api.await(() -> ((KanKanApp) a.getApplication()).getVersion() != null);
		Api.await(() -> !list.isLayoutRequested());
		TextView t = list.getChildAt(0).findViewById(R.id.item_text);
		assertEquals("\u6709\u65B0\u7248\u672C\u66F4\u65B0\uFF01\uFF01\uFF01", t.getText().toString());
		assertEquals(a.getResources().getColor(R.color.red), t.getCurrentTextColor());
		Intent i = click(0);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The Intent opens the download URL of the newer version.
		assertEquals("http://api.example/download/kankan-2.0.apk", i.getDataString());
	}

	// Without a newer version row 0 says so; row 1 clears cache and tables; row 2 shares
	@Test
	public void latestVersionClearCacheAndShare() throws Exception {
		open("version\t1\t1\t1\t1.0\thttp://api.example/download/kankan-1.0.apk\t-\n");
		// Waits until no thread named FinalHttp is alive, so the version request is over before
		// row 0 is tapped.
		Api.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("FinalHttp")));
		// With no newer version, tapping row 0 starts nothing and shows a toast instead.
		assertNull(click(0));
		assertEquals("\u73b0\u5728\u4f7f\u7528\u7684\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c\u4e86\u3002", ShadowToast.getTextOfLatestToast());

		// A file placed in the storage directory; the clear on row 1 must delete it.
		File f = new File(StoragePaths.getStorageDir(a), "picture_1");
		assertTrue(f.createNewFile());
		TextSection s = new TextSection();
		s.setSid("2001");
		// Stores one text section so the clear has a table row to remove.
		DbHelper.saveTextSections(a, List.of(s));
		assertEquals(1, DbHelper.loadTextSections(a).size());
		click(1);
		assertFalse(f.exists());
		assertTrue(DbHelper.loadTextSections(a).isEmpty());
		assertEquals("\u5904\u7406\u6210\u529f\uff01", ShadowToast.getTextOfLatestToast());

		// Row 2 wraps a plain-text send Intent in a chooser.
		Intent c = click(2);
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
	}
}
