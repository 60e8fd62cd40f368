/*
 * Checks the album grid in RecommendSpecialActivity. In the first test the server starts with
 * empty data, so the empty view shows; its retry then fetches ten albums, while a semaphore on
 * imageHandler holds the cover downloads so the progress bars can be seen first. The test then
 * covers pulling down with nothing newer and dragging up until a further page arrives. The second
 * test swaps in a local HttpServer, reached through the http.proxyPort property, which answers the
 * newest-id request with 999 but fails every album request. After that it checks that the next
 * load, against a server that has album 999, asks for it again.
 */
package cn.quarador.diaosikankan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarador.diaosikankan.Api;
import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.model.Special;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendSpecialActivityTest {

	@After
	public void tearDown() {
		Api.stop();
	}

	// 专辑 tab: no albums shows the empty view, whose retry fetches the top albums; covers download; refresh; load more
	@Test
	public void albumsShowWithCoversRefreshAndLoadMore() throws Exception {
		// Empty data means the server lists no albums.
		Api.start("");
		RecommendSpecialActivity a = Robolectric.buildActivity(RecommendSpecialActivity.class).setup().get();
		Api.await(() -> a.emptyView.getVisibility() == View.VISIBLE);

		Api.start();
		// the image thread waits at the gate, so the covers are still missing
		Semaphore gate = new Semaphore(0);
		// Holds the image thread at the gate, so the cells exist before any cover is drawn.
		a.imageHandler.post(gate::acquireUninterruptibly);
		a.findViewById(R.id.btn_refresh).performClick();
		Api.await(() -> a.adapter.getCount() > 0);
		assertEquals(View.GONE, a.emptyView.getVisibility());
		// Ten cells are the first page.
		assertEquals(10, a.gridView.getChildCount());
		assertEquals("动物也疯狂", text(a, 0, R.id.title));
		assertEquals("冰岛极光", text(a, 9, R.id.title));
		for (int i = 0; i < 10; i++) {
			assertEquals(View.VISIBLE, cell(a, i, R.id.pic_process_bar).getVisibility());
			assertNull(((ImageView) cell(a, i, R.id.image)).getDrawable());
		}
		gate.release();
		// Finishes only when every one of the ten cells has a drawable and a hidden progress bar.
		Api.await(() -> {
			for (int i = 0; i < 10; i++)
				if (((ImageView) cell(a, i, R.id.image)).getDrawable() == null
						|| cell(a, i, R.id.pic_process_bar).getVisibility() != View.GONE)
					return false;
			return true;
		});

		// pulling down at the top, with nothing newer on the server
		Api.drag(a.gridView, 50, 10, 50, 400);
		// Both the toast and the hidden pull header must appear before the grid is checked.
		Api.await(() -> "无记录更新!".equals(ShadowToast.getTextOfLatestToast())
				&& a.findViewById(R.id.layout_header).getVisibility() == View.GONE);
		assertEquals(10, a.gridView.getChildCount());

		// upward drags until the end of the grid loads the next page
		Api.await(() -> {
			// The drag sits inside the wait, so it repeats until the next page arrives and the
			// grid holds 13 children.
			Api.drag(a.gridView, 50, 400, 50, 20);
			return a.gridView.getChildCount() == 13;
		});
		assertEquals("夏日街拍", text(a, 12, R.id.title));
	}

	// 专辑 tab: a fetch that fails after the server told of a newer album is asked again next load; refreshing an empty grid shows what it fetched
	@Test
	public void failedFetchIsAskedAgainAndEmptyRefreshShowsFetched() throws Exception {
		Api.start();
		RecommendSpecialActivity a = Robolectric.buildActivity(RecommendSpecialActivity.class).setup().get();
		Api.await(() -> a.adapter.getCount() == 10);

		// the server answers the newest id 999, then fails the albums
		HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path comes to this handler. Only a path ending in "!getLastUpdateTime" gets 200
		// with the body; any other path gets 404, and a length of -1 sends no body.
		down.createContext("/", ex -> {
			boolean id = ex.getRequestURI().getPath().endsWith("!getLastUpdateTime");
			byte[] body = "{\"newestId\":\"999\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(id ? 200 : 404, id ? body.length : -1);
			ex.getResponseBody().write(id ? body : new byte[0]);
			ex.close();
		});
		down.start();
		// With http.proxyPort pointing at this server, the app's HTTP requests go to it.
		System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
		// The failed album fetch leaves the stored list as it was, so the first album is still the
		// old newest one.
		assertEquals("动物也疯狂", a.loadSpecials(true).get(0).getTitle());
		// A delay of 0 closes the server at once.
		down.stop(0);

		// The shipped data plus one extra album row with id 999.
		Api.start(new String(Files.readAllBytes(Paths.get("stubs/server/data.tsv")), StandardCharsets.UTF_8)
				+ "album\t999\t1400000000000\t1\t新专辑\t-\tnone.png\n");
		// The new album comes first only if the id 999 learned before the failure was fetched
		// again.
		assertEquals("新专辑", a.loadSpecials(true).get(0).getTitle());

		// The where clause " 1=1 " matches every stored Special.
		DbHelper.openDatabase(a).deleteByWhere(Special.class, " 1=1 ");
		// With the table emptied, the ten albums returned must come from the server.
		assertEquals(10, a.loadSpecials(false).size());
	}

	private static View cell(RecommendSpecialActivity a, int i, int id) {
		// getChildAt counts the laid-out children, so i must be a cell that is on screen.
		return a.gridView.getChildAt(i).findViewById(id);
	}

	private static String text(RecommendSpecialActivity a, int i, int id) {
		return ((TextView) cell(a, i, id)).getText().toString();
	}
}
