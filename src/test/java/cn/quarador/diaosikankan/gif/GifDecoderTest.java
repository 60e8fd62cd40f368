/*
 * Runs GifDecoder on its own thread, named GifDecoder, and records every callback as "ok index
 * thread". decode() waits until a callback with index -1 arrives, which ends both a successful and
 * a failed run. A file with several frames reports frame 1 and then -1, and nextFrame cycles back
 * after three frames. The single-frame byte string gives status 1, and a PNG fails with no frame
 * reported.
 */
package cn.quarador.diaosikankan.gif;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;

import cn.quarador.diaosikankan.Api;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifDecoderTest {

	/**
	 * The list is written from the decoder thread while the test thread reads it, hence the
	 * copy-on-write list.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<>();
	private final GifDecoder d = new GifDecoder((ok, i) -> calls.add(ok + " " + i + " " + Thread.currentThread().getName()));

	private void decode(InputStream in) {
		d.setInputStream(in);
		d.start();
		Api.await(() -> calls.toString().contains("-1"));
	}

	@Test
	public void multiFrameGifCyclesItsFrames() throws Exception {
		decode(new FileInputStream("stubs/server/img/anim_move.gif"));
		assertEquals(List.of("true 1 GifDecoder", "true -1 GifDecoder"), calls);
		// Status 1 is what a single-frame GIF gives, so this file must report something else.
		assertNotEquals(1, d.getStatus());
		GifFrame f1 = d.nextFrame(), f2 = d.nextFrame(), f3 = d.nextFrame();
		// The fourth call returns the first frame again, so the file cycles through three frames.
		assertSame(f1, d.nextFrame());
		assertEquals(120, f1.bitmap.getWidth());
		assertFalse(f1.bitmap.sameAs(f2.bitmap));
		assertFalse(f2.bitmap.sameAs(f3.bitmap));
	}

	// 1x1，一帧
	@Test
	public void singleFrameGifHasStatusOne() {
		decode(new ByteArrayInputStream("GIF89a\1\0\1\0\u0080\0\0\u00ff\u00ff\u00ff\0\0\0,\0\0\0\0\1\0\1\0\0\2\2D\1\0;"
				.getBytes(ISO_8859_1)));
		assertEquals(1, d.getStatus());
	}

	@Test
	public void nonGifFailsParse() throws Exception {
		decode(new FileInputStream("stubs/server/img/pic_disc.png"));
		assertEquals(List.of("false -1 GifDecoder"), calls);
	}
}
