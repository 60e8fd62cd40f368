/*
 * Covers TextSectionActivity's joke list: the first load storing page 1, the empty view's retry,
 * pulling to fetch the next page, the slide-out page menu with its short-lived page label, and the
 * waiting view during a load that stalls. Every test must build its activity into the shared
 * controller c, because tearDown pauses, stops and destroys c before stopping the server.
 * start(rows) waits until the list holds that many rows and at least one is laid out. idle(ms)
 * moves the main looper's virtual clock on, so animations and delayed posts run.
 */
package cn.quarador.diaosikankan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.quarador.diaosikankan.Api;
import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.model.TextSection;

import com.slidingmenu.lib.SlidingMenu;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextSectionActivityTest {

	private ActivityController<TextSectionActivity> c;

	@After
	public void tearDown() {
		// The activity is torn down before the server stops.
		c.pause().stop().destroy();
		Api.stop();
	}

	private TextSectionActivity start(int rows) {
		c = Robolectric.buildActivity(TextSectionActivity.class).setup();
		TextSectionActivity a = c.get();
		// The second condition makes sure a row view exists for getChildAt(0).
		Api.await(() -> a.listView.getCount() == rows && a.listView.getChildCount() > 0);
		return a;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// A first start stores page 1 and lists it decoded; a start with nothing newer keeps it
	@Test
	public void firstStartListsPageOne() throws Exception {
		Api.start();
		TextSectionActivity a = start(10);
		View row = a.listView.getChildAt(0);
		assertEquals("梦想", text(row, R.id.text_title));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1368126800000L)),
				text(row, R.id.text_time));
		assertEquals("别人的梦想是环游世界，我的梦想是周末不用早起。", text(row, R.id.view_text));
		assertEquals(View.GONE, a.emptyView.getVisibility());
		// All ten listed jokes are also stored, tagged with page 1.
		List<TextSection> db = DbHelper.loadTextSections(a);
		assertEquals(10, db.size());
		assertEquals("2005", db.get(9).getSid());
		assertEquals(1, db.get(9).getPage());
		// onStart again: the load ends by hiding the waiting view
		View w = a.findViewById(R.id.layout_waiting);
		c.pause().stop();
		// Making it visible by hand means that seeing it GONE later proves the reload after
		// restart ran to the end.
		w.setVisibility(View.VISIBLE);
		c.restart();
		Api.await(() -> w.getVisibility() == View.GONE);
		assertEquals(10, a.listView.getCount());
		assertEquals(10, DbHelper.loadTextSections(a).size());
	}

	// No jokes shows the empty view; its button loads again
	@Test
	public void noJokesShowsEmptyViewThatReloads() throws Exception {
		Api.start("");
		c = Robolectric.buildActivity(TextSectionActivity.class).setup();
		TextSectionActivity a = c.get();
		// Waits until the empty view exists, then checks that it is shown.
		Api.await(() -> a.emptyView != null);
		assertEquals(View.VISIBLE, a.emptyView.getVisibility());
		assertEquals(0, a.listView.getCount());
		Api.start();
		a.emptyView.findViewById(R.id.btn_refresh).performClick();
		Api.await(() -> a.listView.getCount() == 10);
		assertEquals(View.GONE, a.emptyView.getVisibility());
	}

	// A pull at the top fetches the next page and scrolls to it; the end checks for newer ones
	@Test
	public void pullRefreshAndLoadMore() throws Exception {
		Api.start();
		TextSectionActivity a = start(10);
		// A drag down from near the top is the pull; the list fetches the next page.
		Api.drag(a.listView, 100, 10, 100, 400);
		// Page 2 adds 4 rows, giving 14, and the list scrolls so row 10, the first row of page 2,
		// is on top.
		Api.await(() -> a.listView.getCount() == 14 && a.listView.getFirstVisiblePosition() == 10);
		assertEquals(2, DbHelper.loadTextSections(a).get(13).getPage());
		// A second pull, then an upward drag to the end, where the check for newer jokes finds
		// none and shows the toast.
		Api.drag(a.listView, 100, 50, 100, 400);
		Api.drag(a.listView, 100, 400, 100, 50);
		Api.await(() -> "无记录更新!".equals(ShadowToast.getTextOfLatestToast()));
	}

	// 导航 opens and closes the page menu; a picked page closes it and the list goes there,
	// fetching a missing page and scrolling to a stored one
	@Test
	public void pageMenu() throws Exception {
		Api.start();
		TextSectionActivity a = start(10);
		SlidingMenu m = (SlidingMenu) a.findViewById(R.id.slideout_menu);
		Button nav = (Button) a.findViewById(R.id.btn_tab_left);
		assertEquals("导航", nav.getText().toString());
		nav.performClick();
		// 300 ms lets the menu's slide finish before its state is read.
		idle(300);
		assertTrue(m.isMenuShowing());
		nav.performClick();
		idle(300);
		assertFalse(m.isMenuShowing());
		nav.performClick();
		idle(300);
		ListView menu = (ListView) a.findViewById(R.id.menu_page);
		// The menu always offers 50 pages.
		assertEquals(50, menu.getCount());
		assertEquals("第1页", text(menu.getAdapter().getView(0, null, menu), R.id.menu_text));
		assertEquals("第50页", text(menu.getAdapter().getView(49, null, menu), R.id.menu_text));
		// Position 1 is page 2, which is not yet stored. The view argument is null because only
		// the position is used here.
		menu.performItemClick(null, 1, 1);
		assertFalse(m.isMenuShowing());
		Api.await(() -> a.listView.getCount() == 14 && a.listView.getFirstVisiblePosition() == 10);
		// The page label stays hidden at first, shows after 300 ms, and hides again 1000 ms later.
		assertEquals(View.GONE, a.pageTextView.getVisibility());
		idle(300);
		assertEquals(View.VISIBLE, a.pageTextView.getVisibility());
		assertEquals("第2页", a.pageTextView.getText().toString());
		idle(1000);
		assertEquals(View.GONE, a.pageTextView.getVisibility());
		// Page 2 was fetched and stored, so there are 14 stored rows.
		assertEquals(14, DbHelper.loadTextSections(a).size());
		nav.performClick();
		idle(300);
		// Page 1 is already stored, so the list only scrolls back to row 0 and the count stays 14.
		menu.performItemClick(null, 0, 0);
		assertFalse(m.isMenuShowing());
		Api.await(() -> a.listView.getFirstVisiblePosition() == 0);
		assertEquals(14, a.listView.getCount());
	}

	// The waiting animation shows while the first load runs and goes when the list is filled
	@Test
	public void waitingShowsWhileLoading() throws Exception {
		View w;
		// a proxy that takes the connection and never answers holds the load until the server starts
		try (ServerSocket stall = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The proxy host and port send the app's HTTP requests to the stalling socket.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(stall.getLocalPort()));
			c = Robolectric.buildActivity(TextSectionActivity.class).setup();
			w = c.get().findViewById(R.id.layout_waiting);
			Api.await(() -> w.getVisibility() == View.VISIBLE);
			// The server is started before the stalling socket closes at the end of the try block.
			Api.start();
		}
		TextSectionActivity a = c.get();
		Api.await(() -> a.listView.getCount() == 10);
		assertEquals(View.GONE, w.getVisibility());
	}
}
