/*
 * ExpandableListView that uses an IndexScroller in place of the platform fast scroller. Enabling
 * fast scroll creates the scroller for the current adapter. The overrides then pass adapter
 * changes, size changes, drawing and touches to it. The scroller exists only while fast scroll is
 * on, so each of them checks for null.
 */
package cn.quarador.diaosikankan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.tonicartos.widget.stickygridheaders.IndexScroller;

/**
 * 带字母索引的分组列表：开启快速滚动后在右侧显示适配器的分组字母，触到字母时滚到该分组
 */
public class IndexableExpandableListView extends ExpandableListView {

	private IndexScroller indexScroller;

	public IndexableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		if (enabled) {
			// Enabling again keeps the existing scroller and its state.
			if (indexScroller == null) {
				indexScroller = new IndexScroller(getContext(), this);
				// Before any adapter is set this is null and the index stays empty; setAdapter
				// below passes on later adapters.
				indexScroller.setAdapter(getExpandableListAdapter());
			}
		} else if (indexScroller != null) {
			// Hidden before it is dropped, so it stops tracking; enabling again builds a fresh
			// one, which starts shown.
			indexScroller.hide();
			indexScroller = null;
		}
	}

	@Override
	public boolean isFastScrollEnabled() {
		return indexScroller != null;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (indexScroller != null) {
			indexScroller.setAdapter(adapter);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawn after the list, so the bar lies over the rows.
		super.draw(canvas);
		if (indexScroller != null) {
			indexScroller.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (indexScroller != null) {
			indexScroller.onSizeChanged(w, h);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The index sees the touch before the rows, whose labels take clicks themselves.
		if (indexScroller != null && indexScroller.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
