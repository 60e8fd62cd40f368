/*
 * Decodes a GIF stream on its own thread into bitmaps the size of the whole logical screen, one
 * per image. Callers set the input stream, then call start. decode reads the header and global
 * color table, then readContents walks the blocks: it LZW-decodes each image with readImageData,
 * applies the previous image's disposal to the shared canvas dest, draws with drawImage and stores
 * a copy as a GifFrame. The frames list is shared with the caller's thread under its own lock. The
 * listener is called on the decoder thread unless stop was called.
 */
package cn.quarador.diaosikankan.gif;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * gif解码器
 * 在自己的线程里逐帧解码，每帧合成为整幅逻辑屏幕大小的ARGB_8888图，
 * 第一帧解出和全部解完时通过ParseListener回调
 */
public class GifDecoder {

	// 状态：0 解码中，1 只有一帧，2 多帧已全部解完，-1 出错（一帧也没解出）
	private volatile int status = 0;
	/**
	 * Set by stop on another thread; checked before reading, between blocks and before every
	 * callback.
	 */
	private volatile boolean stopped = false;

	private final ParseListener listener;
	private Context context;
	private DataInputStream in;

	private final List<GifFrame> frames = new ArrayList<GifFrame>();
	/**
	 * Starts at -1, so the first nextFrame returns frame 0.
	 */
	private int current = -1; // nextFrame上次返回的帧

	private int width, height; // 逻辑屏幕大小
	private int[] gct; // 全局颜色表
	private int bgIndex;
	private int[] dest; // 合成中的画布
	/**
	 * Reused for each data sub-block; a sub-block's length byte is at most 255, so 256 bytes
	 * always fit.
	 */
	private final byte[] block = new byte[256];

	// 图形控制扩展，只作用于下一幅图
	private int dispose, transIndex, delay;
	private boolean transparency;

	public GifDecoder(ParseListener listener) {
		this.listener = listener;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before start; with no stream, decode fails at once and ends with status -1.
	 */
	public void setInputStream(InputStream is) {
		in = new DataInputStream(new BufferedInputStream(is));
	}

	/**
	 * 在新线程中开始解码
	 */
	public void start() {
		// Returns at once; results come through getStatus, nextFrame and the listener, which runs
		// on this new thread.
		new Thread(this::decode, "GifDecoder").start();
	}

	/**
	 * 停止解码并关闭流，此后不再回调
	 */
	public void stop() {
		stopped = true;
		// After the stream is closed, further reads on the decoder thread throw, so decode ends,
		// and stopped keeps it from calling the listener.
		close();
	}

	public int getStatus() {
		return status;
	}

	/**
	 * @return 第一帧的图，尚未解出时为null
	 */
	public Bitmap getImage() {
		synchronized (frames) {
			return frames.isEmpty() ? null : frames.get(0).bitmap;
		}
	}

	/**
	 * 取下一帧，最后一帧之后回到第一帧；下一帧尚未解出时返回null
	 */
	public GifFrame nextFrame() {
		synchronized (frames) {
			// Example: with 3 frames stored and current 2, n is 3; it wraps to 0 once status is 2,
			// but while decoding (status 0) null means frame 3 is not ready yet.
			int n = current + 1;
			if (n >= frames.size()) {
				if (status <= 0 || frames.isEmpty()) return null;
				n = 0;
			}
			current = n;
			return frames.get(n);
		}
	}

	private void decode() {
		try {
			if (!stopped) {
				readHeader();
				readContents();
			}
		} catch (Exception | OutOfMemoryError e) {
			// 出错时保留已解出的帧，一帧也没有则按解析失败回调
		} finally {
			close();
		}
		int n = frames.size();
		// Set only after decoding ends, so a positive status tells nextFrame the list is complete;
		// 5 frames give 2, 1 gives 1, none gives -1.
		status = n == 0 ? -1 : n == 1 ? 1 : 2;
		// The end report passes -1 as its second argument, while the first-frame report passes 1.
		report(n > 0, -1);
	}

	private void report(boolean ok, int image) {
		if (!stopped && listener != null) listener.onParseResult(ok, image);
	}

	private void close() {
		try {
			if (in != null) in.close();
		} catch (IOException e) {
		}
	}

	private void readHeader() throws IOException {
		byte[] id = new byte[6];
		in.readFully(id);
		// Only GIF87a or GIF89a is accepted; anything else fails the whole decode with no frames.
		if (!new String(id, "US-ASCII").matches("GIF8[79]a")) throw new IOException("not a gif");
		width = readShort();
		height = readShort();
		int packed = in.readUnsignedByte();
		bgIndex = in.readUnsignedByte();
		in.readUnsignedByte(); // 像素宽高比
		// The low three bits give 2^(bits+1) entries: 7 gives 256, 0 gives 2.
		if ((packed & 0x80) != 0) gct = readTable(2 << (packed & 7));
		dest = new int[width * height]; // 初始画布透明
	}

	private void readContents() throws IOException {
		// Disposal, rectangle and background of the previous image; a disposal takes effect when
		// the next image is drawn.
		int lastDispose = 0, lastBg = 0;
		int[] lastRect = null, saved = null;
		while (!stopped) {
			int code = in.readUnsignedByte();
			if (code == 0x21) { // 扩展块
				// Only the graphic control extension is read; skip then consumes the rest of its
				// sub-blocks, and all sub-blocks of any other extension.
				if (in.readUnsignedByte() == 0xF9) { // 图形控制扩展
					readBlock();
					dispose = (block[0] >> 2) & 7;
					transparency = (block[0] & 1) != 0;
					// Example: bytes 10 and 0 give 10 hundredths of a second, so 100 ms.
					delay = ((block[1] & 0xff) | (block[2] & 0xff) << 8) * 10; // 1/100秒转为毫秒
					transIndex = block[3] & 0xff;
				}
				skip();
			} else if (code == 0x2C) { // 图像描述符
				int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
				int packed = in.readUnsignedByte();
				int[] act = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : gct;
				if (act == null) throw new IOException("no color table");
				byte[] pixels = readImageData(iw * ih);

				// 按上一帧的处置方法恢复画布
				if (lastDispose == 2) {
					fill(lastRect, lastBg);
				} else if (lastDispose == 3 && saved != null) {
					System.arraycopy(saved, 0, dest, 0, dest.length);
				}
				// Saved before drawing, so that disposal 3 of this image later brings back the
				// canvas as it was without it.
				if (dispose == 3) saved = dest.clone();

				drawImage(pixels, act, ix, iy, iw, ih, (packed & 0x40) != 0);
				// createBitmap copies the pixel array, so later drawing on dest does not change
				// stored frames.
				GifFrame frame = new GifFrame(Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_8888), delay);
				synchronized (frames) {
					frames.add(frame);
				}
				// The size is 1 only right after the first add, so this early callback fires once.
				if (frames.size() == 1) report(true, 1);

				lastDispose = dispose;
				lastRect = new int[] { ix, iy, iw, ih };
				// readTable always allocates 256 entries, so any bgIndex byte indexes inside gct.
				lastBg = transparency || gct == null ? 0 : gct[bgIndex]; // 背景色，该帧有透明色时恢复为透明
				// Control-extension values apply to one image only; an image without an extension
				// gets disposal 0, delay 0 and no transparency.
				dispose = delay = 0;
				transparency = false;
			} else { // 0x3B 结束符，其它字节也当作结束
				break;
			}
		}
	}

	/**
	 * 把一幅图的颜色索引画到画布上，透明色不画
	 */
	private void drawImage(byte[] pixels, int[] act, int ix, int iy, int iw, int ih, boolean interlace) {
		// 交错存储的四遍：起始行和行距
		int[] starts = { 0, 4, 2, 1 }, steps = { 8, 8, 4, 2 };
		// row counts stored rows in order while y jumps between passes. Example: an interlaced
		// image 10 rows high draws y 0 and 8, then 4, then 2 and 6, then 1, 3, 5, 7 and 9.
		int row = 0;
		for (int pass = 0; pass < (interlace ? 4 : 1); pass++) {
			for (int y = interlace ? starts[pass] : 0; y < ih; y += interlace ? steps[pass] : 1, row++) {
				int sy = iy + y;
				// Rows below the screen are skipped, but the loop update still advances row, which
				// keeps it in step with pixels.
				if (sy >= height) continue;
				for (int x = 0; x < iw && ix + x < width; x++) {
					int c = pixels[row * iw + x] & 0xff;
					// Pixels with the transparent index leave the canvas unchanged, so earlier
					// frames show through.
					if (!transparency || c != transIndex) dest[sy * width + ix + x] = act[c];
				}
			}
		}
	}

	/**
	 * r is {x, y, w, h}; the loops stop at the screen's right and bottom edges.
	 */
	private void fill(int[] r, int color) {
		for (int y = r[1]; y < Math.min(r[1] + r[3], height); y++) {
			for (int x = r[0]; x < Math.min(r[0] + r[2], width); x++) {
				dest[y * width + x] = color;
			}
		}
	}

	/**
	 * LZW解码，码长可变，字典最多4096项
	 */
	private byte[] readImageData(int npix) throws IOException {
		int dataSize = in.readUnsignedByte();
		// Example: a dataSize of 2 gives clear code 4, end code 5, first free entry 6 and 3-bit
		// codes.
		int clear = 1 << dataSize, end = clear + 1;
		int codeSize = dataSize + 1, mask = (1 << codeSize) - 1, avail = clear + 2;
		// Table entry i is the string of entry prefix[i] followed by the byte suffix[i]; entries
		// below clear are single bytes.
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096], stack = new byte[4097], pixels = new byte[npix];
		for (int i = 0; i < clear; i++) suffix[i] = (byte) i;
		// datum and bits buffer unread bits, lowest first; count and bi track the current
		// sub-block; top is the stack depth; pi counts output pixels.
		int old = -1, first = 0, datum = 0, bits = 0, count = 0, bi = 0, top = 0, pi = 0;
		boolean ended = false; // 已读到块结束符

		decode: while (pi < npix) {
			if (top == 0) {
				while (bits < codeSize) { // 凑够一个码
					if (count == 0) {
						count = readBlock();
						bi = 0;
						// A zero-length sub-block ends the data early; pixels not yet decoded stay
						// 0.
						if (count == 0) {
							ended = true;
							break decode;
						}
					}
					datum |= (block[bi++] & 0xff) << bits;
					bits += 8;
					count--;
				}
				int code = datum & mask;
				datum >>= codeSize;
				bits -= codeSize;

				if (code == clear) { // 重置字典
					codeSize = dataSize + 1;
					mask = (1 << codeSize) - 1;
					avail = clear + 2;
					old = -1;
					continue;
				}
				if (code == end) break;
				// The first code after a clear is output as it is and adds no table entry.
				if (old == -1) {
					stack[top++] = suffix[code];
					old = code;
					first = suffix[code] & 0xff;
					continue;
				}
				int inCode = code;
				if (code >= avail) { // 码尚未入字典：旧串加旧串首字符
					stack[top++] = (byte) first;
					code = old;
				}
				// Following prefixes pushes the string in reverse, so popping yields it in order.
				while (code >= clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				if (avail < 4096) {
					prefix[avail] = (short) old;
					suffix[avail] = (byte) first;
					avail++;
					// Example: with 3-bit codes mask is 7; when avail reaches 8, codeSize becomes
					// 4 and mask 7 + 8 = 15. At 4096 entries no entry is added and codes stay 12
					// bits until a clear.
					if ((avail & mask) == 0 && avail < 4096) { // 字典满当前码长，码长加一
						codeSize++;
						mask += avail;
					}
				}
				// The code as read, not the one replaced in the not-yet-in-table case, becomes the
				// prefix of the next entry.
				old = inCode;
			}
			pixels[pi++] = stack[--top];
		}
		// Reads the remaining sub-blocks up to the terminator, so the next read is at the next
		// block; if the terminator was already read it is not read again.
		if (!ended) skip();
		return pixels;
	}

	private int[] readTable(int n) throws IOException {
		// Unused entries stay 0, which is transparent; alpha is forced opaque for the ones that
		// are read.
		int[] table = new int[256];
		for (int i = 0; i < n; i++) {
			table[i] = 0xff000000 | in.readUnsignedByte() << 16 | in.readUnsignedByte() << 8 | in.readUnsignedByte();
		}
		return table;
	}

	private int readShort() throws IOException {
		// Little-endian: low byte first.
		return in.readUnsignedByte() | in.readUnsignedByte() << 8;
	}

	private int readBlock() throws IOException {
		int n = in.readUnsignedByte();
		in.readFully(block, 0, n);
		return n;
	}

	private void skip() throws IOException {
		while (readBlock() > 0) {
		}
	}
}
