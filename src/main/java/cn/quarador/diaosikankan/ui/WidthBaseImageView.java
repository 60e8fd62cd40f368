/*
 * ImageView whose height follows its width: after the normal measure it keeps the width spec's
 * size and sets the height from the drawable's aspect ratio, with padding added back.
 */
package cn.quarador.diaosikankan.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 专辑封面：高度按图片的宽高比随宽度而定
 */
public class WidthBaseImageView extends ImageView {

	public WidthBaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Drawable drawable = getDrawable();
		// Without a drawable, or one with no size, the measurement from super stands.
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int inner = width - getPaddingLeft() - getPaddingRight();
			// Example: width 320 with 10 padding on each side leaves 300; a 600×400 drawable gives
			// height 200, plus the top and bottom padding.
			int height = inner * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
			setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
		}
	}
}
