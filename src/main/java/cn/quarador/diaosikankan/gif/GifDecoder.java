package cn.quarador.diaosikankan.gif;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

public class GifDecoder {

	public GifDecoder(ParseListener listener) {
	}

	public void setContext(Context context) {
	}

	public void setInputStream(InputStream is) {
	}

	public void start() {
	}

	public void stop() {
	}

	public int getStatus() {
		return 0;
	}

	public Bitmap getImage() {
		return null;
	}

	public GifFrame nextFrame() {
		return null;
	}
}
