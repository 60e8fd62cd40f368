/*
 * ListView with only the constructor used for inflation from layout XML; it adds no behavior.
 */
package cn.quarador.diaosikankan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 设置页的列表
 */
public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
