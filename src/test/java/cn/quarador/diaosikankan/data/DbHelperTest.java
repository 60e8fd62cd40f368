/*
 * Checks DbHelper's save, load and query helpers against the Robolectric application's database.
 * Saving never stores a sid twice, and the two save tests show which page a repeated sid ends up
 * with. Ids and tag ids with a single quote check that quoted values are stored and matched.
 * Results are compared as sorted "page sid" strings, so the order in which rows are loaded does
 * not matter.
 */
package cn.quarador.diaosikankan.data;

import static cn.quarador.diaosikankan.data.DbHelper.*;
import static org.junit.Assert.*;

import android.content.Context;

import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.model.Tag;
import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.diaosikankan.model.TimeUpdater;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

	private final Context c = RuntimeEnvironment.getApplication();
	private final Tag top = new Tag(), tag = new Tag();

	@Test
	public void textsSavedOnceTakeFirstInputPage() {
		// First save: o'k page 4 and 2 page 5. Second save: 9 page 6, 2 page 3, o'k page 7. Every
		// row then reads page 6, the page of the first item in the latest save.
		saveTextSections(c, List.of(text("o'k", 4), text("2", 5)));
		saveTextSections(c, List.of(text("9", 6), text("2", 3), text("o'k", 7)));
		assertEquals("6 2,6 9,6 o'k", loadTextSections(c).stream().map(t -> t.getPage() + " " + t.getSid())
				.sorted().collect(Collectors.joining(",")));
	}

	@Test
	public void specialsSavedOnceTakeFirstStoredRowPage() {
		top.set_id(-1);
		tag.setSid("t'1");
		// The tag row must be stored so the x'y Special can be loaded by tag t'1.
		openDatabase(c).save(tag);
		saveSpecials(c, List.of(special("a", 1), special("b", 1), special("c", 1), special("x'y", 1)));
		// b 8, a 6 and c 4 all become page 6: a was the first of them stored by the earlier save.
		// x'y is left out of this save and keeps page 1.
		saveSpecials(c, List.of(special("b", 8), special("a", 6), special("c", 4)));
		assertEquals("6 a,6 b,6 c", pages(loadTopSpecials(c)));
		assertEquals("1 x'y", pages(loadSpecialsByTag(c, "t'1")));
	}

	@Test
	public void timeUpdaterUpdatesInPlaceNarrowedByTagid() {
		updater("t'1", "5");
		updater("2", "6");
		// Tag 2 is updated in place from 6 to 7, not stored a second time.
		updater("2", "7");
		assertEquals("5", queryNewestId(c, "special", "t'1"));
		assertEquals("7", queryNewestId(c, "special", "2"));
		// A blank tag id is found by a query with a null tag id.
		updater(" ", "8");
		assertEquals("8", queryNewestId(c, "special", null));
		// No updater was saved for "text", so its query gives null.
		assertNull(queryNewestId(c, "text", null));
	}

	private static TextSection text(String sid, int page) {
		TextSection t = new TextSection();
		t.setSid(sid);
		t.setPage(page);
		return t;
	}

	private Special special(String sid, int page) {
		Special s = new Special();
		s.setSid(sid);
		s.setPage(page);
		s.setTag(sid.equals("x'y") ? tag : top);
		return s;
	}

	private static String pages(List<Special> list) {
		return list.stream().map(s -> s.getPage() + " " + s.getSid()).sorted().collect(Collectors.joining(","));
	}

	private void updater(String tagid, String newest) {
		TimeUpdater u = new TimeUpdater();
		u.setTablekey("special");
		u.setTagid(tagid);
		u.setNewestId(newest);
		saveTimeUpdater(c, u);
	}
}
