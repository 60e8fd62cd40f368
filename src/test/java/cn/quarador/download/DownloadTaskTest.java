/*
 * Runs DownloadTask.start on a worker thread between Api.start and Api.stop, waits for one
 * DOWNLOAD_COMPLETE broadcast, then checks the status extra and the destination file. A missing
 * image must report a status other than 200 and leave nothing in the folder. A good image must
 * have the same length as its copy under stubs/server.
 */
package cn.quarador.download;

import static org.junit.Assert.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import cn.quarador.diaosikankan.Api;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

	private final Context c = RuntimeEnvironment.getApplication();
	private final File dir = new File(c.getCacheDir(), "d"), dest = new File(dir, "f");

	@After
	public void stop() {
		Api.stop();
	}

	private int download(String url) throws Exception {
		Api.start();
		// Api.await's condition reads this list while the receiver adds to it, so a copy-on-write
		// list is used.
		List<Intent> got = new CopyOnWriteArrayList<>();
		c.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context x, Intent i) {
				got.add(i);
			}
		}, new IntentFilter("cn.quarador.intent.action.DOWNLOAD_COMPLETE"));
		DownloadRequest r = new DownloadRequest(Uri.parse(url));
		r.setDestination(dest);
		// start runs on its own thread so this thread stays free to wait for the broadcast.
		new Thread(() -> new DownloadTask(c).start(r)).start();
		Api.await(() -> got.size() == 1);
		// After the first download has finished, a fresh task's download of the same URL must
		// return 100.
		assertEquals(100, new DownloadTask(c).download(url));
		// The default of 200 counts as success, so the failure test also fails if the broadcast
		// carries no status at all.
		return got.get(0).getIntExtra("extra_download_status", 200);
	}

	@Test
	public void missingImageFailsAndLeavesNoFile() throws Exception {
		assertNotEquals(200, download("http://api.example/img/none.png"));
		assertFalse(dest.exists());
		// File.list gives null when the folder does not exist, so either a missing or an empty
		// folder shows that no partial file was kept.
		assertTrue(dir.list() == null || dir.list().length == 0);
	}

	@Test
	public void goodImageGivesWholeFile() throws Exception {
		assertEquals(200, download("http://api.example/img/pic_disc.png"));
		// The path is relative to the working directory of the test run.
		assertEquals(new File("stubs/server/img/pic_disc.png").length(), dest.length());
	}
}
