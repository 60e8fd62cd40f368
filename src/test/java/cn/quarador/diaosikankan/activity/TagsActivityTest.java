/*
 * Checks TagsActivity's tag list, grouped by letter. shown() flattens the on-screen children into
 * one string: a child that is a TextView is a letter header, written as "/" plus its text, and any
 * other child is a row of two labels, with "_" for a hidden second slot. open() clicks every
 * touchable TextView whose text equals the label and returns the Intent that was started. The
 * tests cover grouping and cut labels, jumping from the index bar with generated data, and the
 * album list that a tag opens.
 */
package cn.quarador.diaosikankan.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quarador.diaosikankan.Api;
import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.model.Special;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TagsActivityTest {

	@After
	public void tearDown() {
		Api.stop();
	}

	private static TagsActivity tags() {
		TagsActivity a = Robolectric.buildActivity(TagsActivity.class).setup().get();
		// Waits for the adapter, then idles the main looper so the list is laid out before shown()
		// reads it.
		Api.await(() -> a.adapter != null);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	// the rows as shown: header letters and row labels, "_" for an invisible slot
	private static String shown(ViewGroup list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			// Headers are bare TextViews; rows are containers, so they fall through to the
			// two-label loop.
			if (v instanceof TextView) {
				s.append('/').append(((TextView) v).getText());
				continue;
			}
			for (int id : new int[] { R.id.text1, R.id.text2 }) {
				TextView t = v.findViewById(id);
				s.append(' ').append(t.getVisibility() == View.VISIBLE ? t.getText() : "_");
			}
		}
		return s.toString();
	}

	// taps the shown label, gives the Intent it started
	private static Intent open(TagsActivity a, String label) {
		ViewGroup list = a.tagList;
		for (int i = 0; i < list.getChildCount(); i++) {
			// getTouchables gives the clickable views inside the row, which is where the labels
			// sit.
			for (View t : list.getChildAt(i).getTouchables()) {
				if (t instanceof TextView && label.equals(((TextView) t).getText().toString())) {
					t.performClick();
				}
			}
		}
		// Gives null when no label matched.
		return shadowOf(a).getNextStartedActivity();
	}

	// Tags grouped by letter, two to a row, labels cut to six; a tap opens the tag's albums
	@Test
	@Config(qualifiers = "h640dp")
	public void tagsGroupedTwoToARowAndTapOpensAlbums() throws Exception {
		Api.start();
		TagsActivity a = tags();
		// "不可思议的世" is a longer label cut to six characters. B and D each have one tag, so their
		// second slots show "_"; G fills a row with two tags, and M runs over into a second row.
		assertEquals("/B 不可思议的世 _/D 动漫 _/G 搞笑 高清壁纸/M 美女 萌宠 明星 _", shown(a.tagList));
		Intent in = open(a, "搞笑");
		assertEquals(RecommendSpecialActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("4", in.getStringExtra("tid"));
		assertEquals("搞笑", in.getStringExtra("title"));
	}

	// A touch on the index bar's letter jumps to that letter's header
	@Test
	public void indexTouchJumpsToLetter() throws Exception {
		StringBuilder data = new StringBuilder();
		int id = 0;
		// Letters A to H make 8 sections. Each letter gets 3 + (index mod 4) tags: A 3, B 4, C 5,
		// D 6, E 3, F 4, G 5, H 6. The id keeps counting across letters.
		for (char c = 'A'; c < 'I'; c++) {
			for (int n = 0; n < 3 + (c - 'A') % 4; n++, id++) {
				data.append("tag\t" + id + "\t" + (1367000000000L + id) + "\t" + c + "\t标签" + id + "\tx.png\n");
			}
		}
		Api.start(data.toString());
		TagsActivity a = tags();
		ViewGroup list = a.tagList;
		float d = a.getResources().getDisplayMetrics().density;
		// x is 16 dp in from the right edge, where the index bar is. y skips 4 dp at the top,
		// splits the remaining height, less 8 dp, into 8 letter slots, and goes 3.5 slots down,
		// which is the middle of the fourth slot, D.
		float x = list.getWidth() - 16 * d, y = 4 * d + (list.getHeight() - 8 * d) / 8 * 3.5f;
		Api.touch(list, 0, 0, MotionEvent.ACTION_DOWN, x, y);
		// The up comes at the same point, 10 after the down.
		Api.touch(list, 0, 10, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
		// A 3, B 4, C 5 tags: 3 headers and 2+2+3 rows before D
		assertEquals(10, a.adapter.getPositionForSection(3));
		// After the jump, the D header is the first visible child.
		assertEquals(10, a.tagList.getFirstVisiblePosition());
		assertTrue(shown(list).startsWith("/D "));
	}

	// A tag's albums: its label as title, a back button that finishes, only its albums
	@Test
	public void tagAlbumsListOnlyThatTag() throws Exception {
		Api.start();
		Intent in = open(tags(), "搞笑");
		RecommendSpecialActivity r = Robolectric.buildActivity(RecommendSpecialActivity.class, in).setup().get();
		Api.await(() -> r.adapter.getCount() > 0);
		// The tag's label from the Intent becomes the screen title.
		assertEquals("搞笑", ((TextView) r.findViewById(android.R.id.title)).getText().toString());
		StringBuilder sids = new StringBuilder();
		for (Special s : r.adapter.getSpecials()) {
			sids.append(s.getSid()).append(' ');
		}
		// The only albums listed are those of tag id 4.
		assertEquals("113 108 103 ", sids.toString());
		View back = r.findViewById(R.id.btn_tab_left);
		assertEquals(View.VISIBLE, back.getVisibility());
		// The back button is shown for a tag's list, and pressing it finishes the activity.
		back.performClick();
		assertTrue(r.isFinishing());
	}
}
