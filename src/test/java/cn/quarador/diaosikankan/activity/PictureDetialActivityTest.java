/*
 * Drives the album grid into the picture viewer under Robolectric with native graphics. The test
 * taps the third grid cell and keeps the Intent it starts instead of following it. It then builds
 * PictureDetialActivity from that Intent while the server is down, so the empty view appears, and
 * starts the server again before pressing retry. A semaphore posted onto the activity's
 * imageHandler holds the image work, so the test can see each page's progress bar before its image
 * arrives. The two helpers read a page's shown bitmap and a label's text.
 */
package cn.quarador.diaosikankan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quarador.diaosikankan.Api;
import cn.quarador.diaosikankan.R;

import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureDetialActivityTest {

	@After
	public void tearDown() {
		// Runs even when an assertion fails part way, so the server is still stopped.
		Api.stop();
	}

	// 专辑 -> 图片: a tapped album opens its pictures, a failed fetch offers a retry, the GIF plays, a flip shows the PNG
	@Test
	public void tappedAlbumShowsItsPictures() throws Exception {
		Api.start();
		RecommendSpecialActivity list = Robolectric.buildActivity(RecommendSpecialActivity.class).setup().get();
		ViewGroup grid = list.gridView;
		// A width above zero means the cells have been laid out, so the cell bounds used for the
		// touch below are real.
		Api.await(() -> grid.getChildCount() == 10 && grid.getChildAt(2).getWidth() > 0);
		// album 111 (third newest): an animated GIF, then a PNG
		View cell = grid.getChildAt(2);
		// getLeft and getTop are relative to the grid, which matches the coordinates the touch
		// events are sent to; 5 px in from the corner stays inside the third cell.
		float x = cell.getLeft() + 5, y = cell.getTop() + 5;
		// A down and an up at the same point, 50 apart, make a tap on that cell.
		Api.touch(grid, 0, 0, MotionEvent.ACTION_DOWN, x, y);
		Api.touch(grid, 0, 50, MotionEvent.ACTION_UP, x, y);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals("111", intent.getStringExtra("sid"));

		// With the server stopped before the detail activity is built, its first fetch fails and
		// the empty view with the retry button is shown.
		Api.stop();
		ActivityController<PictureDetialActivity> c = Robolectric.buildActivity(PictureDetialActivity.class, intent).setup();
		PictureDetialActivity a = c.get();
		Api.await(() -> a.emptyView.getVisibility() == View.VISIBLE);

		Api.start();
		Semaphore gate = new Semaphore(0);
		// Queued ahead of the page's image work, this blocks the handler's thread until
		// gate.release(), so the page can be checked while it is still loading.
		a.imageHandler.post(gate::acquireUninterruptibly);
		a.findViewById(R.id.btn_refresh).performClick();
		Api.await(() -> a.adapter.getCount() > 0);
		assertEquals(View.GONE, a.emptyView.getVisibility());
		View page = a.flipView.getSelectedView();
		assertEquals("第1页/共3页", text(page, R.id.text_page));
		assertEquals("极简风景 第一张", text(page, R.id.pic_desc));
		assertEquals(View.VISIBLE, page.findViewById(R.id.pic_process_bar).getVisibility());
		gate.release();
		Api.await(() -> bitmap(page) != null);
		assertEquals(View.GONE, page.findViewById(R.id.pic_process_bar).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.image).getVisibility());
		// the GIF plays: another frame follows
		Bitmap first = bitmap(page).copy(Bitmap.Config.ARGB_8888, false);
		Api.await(() -> bitmap(page) != null && !bitmap(page).sameAs(first));

		// an upward swipe flips to page 2, whose PNG downloads and shows
		a.imageHandler.post(gate::acquireUninterruptibly);
		// Dragging from y 400 up to y 50 is an upward swipe, which moves the flip view to the next
		// page.
		Api.drag(a.flipView, 100, 400, 100, 50);
		Api.await(() -> a.flipView.getSelectedItemPosition() == 1);
		View next = a.flipView.getSelectedView();
		assertEquals("第2页/共3页", text(next, R.id.text_page));
		assertEquals(View.VISIBLE, next.findViewById(R.id.pic_process_bar).getVisibility());
		gate.release();
		Api.await(() -> bitmap(next) != null);
		assertEquals(View.GONE, next.findViewById(R.id.pic_process_bar).getVisibility());
		// Takes the activity through its full teardown once the checks are done.
		c.pause().stop().destroy();
	}

	private static Bitmap bitmap(View page) {
		Drawable d = ((ImageView) page.findViewById(R.id.image)).getDrawable();
		// Returns null while the ImageView has no drawable or a drawable that is not a bitmap, so
		// the wait conditions can poll it safely.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
