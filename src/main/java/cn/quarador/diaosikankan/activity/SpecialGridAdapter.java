/*
 * Feeds a grid with Special items whose list is set from outside. Each cell shows a title and an
 * image, which RecommendSpecialActivity.loadSpecialImage fills through a SpecialViewHolder kept as
 * the cell view's tag. findPositionForPage maps a page number to the first list index on that
 * page.
 */
package cn.quarador.diaosikankan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.ui.WidthBaseImageView;

import java.util.List;

final class SpecialGridAdapter extends BaseAdapter {
    private List<Special> specials;
    private LayoutInflater inflater;
    final RecommendSpecialActivity activity;

    /**
     * specials stays null until setSpecials is called, so getCount reports 0 until then.
     */
    public SpecialGridAdapter(RecommendSpecialActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    // Index of the first special on the given page, -1 if none; 0 for pages below 1.
    public final int findPositionForPage(int page) {
        // Worked case: with specials on pages 1, 1, 2, 2, page 2 gives index 2, because p counts
        // up from -1 to the index being checked; page 3 gives -1.
        if (page > 0) {
            int p = -1;
            for (Special s : specials) {
                p++;
                if (s != null && page == s.getPage()) {
                    return p;
                }
            }
            return -1;
        }
        return 0;
    }

    public final List<Special> getSpecials() {
        return specials;
    }

    public final void setSpecials(List<Special> list) {
        specials = list;
    }

    @Override
    public final int getCount() {
        return specials == null ? 0 : specials.size();
    }

    @Override
    public final Object getItem(int position) {
        return specials == null ? null : specials.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        System.out.println("position:" + position);
        SpecialViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_for_special_grid, null);
            // A new holder is made only for a freshly inflated cell, and recycled cells reuse the
            // holder stored in their tag.
            holder = new SpecialViewHolder(activity);
            convertView.setTag(holder);
        } else {
            holder = (SpecialViewHolder) convertView.getTag();
        }
        // Child views are looked up again on every call, recycled or not, so the holder always
        // points into this cell.
        holder.image = (WidthBaseImageView) convertView.findViewById(R.id.image);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pic_process_bar);
        Special data = (Special) getItem(position);
        if (data != null) {
            holder.special = data;
            String title = data.getTitle();
            // The literal string "null" is treated like a missing title, which hides the title
            // view while keeping its space.
            if (title != null && !"null".equals(title)) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(title);
            } else {
                holder.title.setVisibility(View.INVISIBLE);
            }
            RecommendSpecialActivity.loadSpecialImage(activity, data, holder);
        }
        return convertView;
    }
}
