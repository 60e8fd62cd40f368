/*
 * Feeds JsonParser hand-written JSON with single-quoted strings. The checks cover what each parse
 * method returns for missing keys, empty arrays, a bad ctime, blank labels and URL-encoded text.
 */
package cn.quarador.diaosikankan.progress;

import static org.junit.Assert.*;

import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.model.Tag;
import cn.quarador.diaosikankan.model.TextSection;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	@Test
	public void missingKeysAndEmptyArraysGiveNull() {
		assertNull(JsonParser.parseNewestId("{}"));
		assertNull(JsonParser.parseVersion("{'newestId':'1'}"));
		// An empty array gives null, not an empty list.
		assertNull(JsonParser.parseTextSections("{'texts':[]}"));
	}

	@Test
	public void badCtimeKeepsEarlierItemsAndTextsAreDecoded() {
		// The ctime 'x' of the second item stops the parse, so only item 1 is kept. Its title
		// 'a%20b+c' decodes both %20 and + to spaces.
		List<TextSection> t = JsonParser.parseTextSections("{'texts':[{'id':'1','ctime':'5','title':'a%20b+c',"
				+ "'content':'%E6%AE%B5%E5%AD%90'},{'id':'2','ctime':'x'}]}");
		assertEquals(1, t.size());
		assertEquals("a b c", t.get(0).getTitle());
		assertEquals("段子", t.get(0).getContent());
		// Specials behave the same way, and empty title, desc and url strings do not drop the
		// first item.
		List<Special> s = JsonParser.parseSpecials("{'specials':[{'id':'1','ctime':'5','title':'','desc':'','url':''},"
				+ "{'id':'2','ctime':'x'}]}");
		assertEquals("1", s.get(0).getSid());
		assertEquals(1, s.size());
	}

	@Test
	public void tagsSkipBlankLabels() {
		// The label ' ' is blank, so that tag is skipped and only the tag with id 2 is kept.
		List<Tag> t = JsonParser.parseTags("{'tags':[{'label':' '},{'id':'2','label':'笑话','url':'u','ctime':'5',"
				+ "'picurl':'p','letter':'X'}]}");
		assertEquals(1, t.size());
		assertEquals("2", t.get(0).getSid());
	}
}
