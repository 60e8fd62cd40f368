/*
 * Checks PushMessage.parse: blank text gives null, malformed JSON still gives a message with no
 * action, and single-quoted JSON is read.
 */
package cn.quarador.diaosikankan.push;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void parseBlankInvalidAndValid() {
		assertNull(PushMessage.parse(" "));
		assertNull(PushMessage.parse("{action").getAction());
		assertEquals("open", PushMessage.parse("{'action':'open','sid':'3'}").getAction());
	}
}
