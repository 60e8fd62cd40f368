/*
 * List adapter for the text section feed. It binds each TextSection's title, formatted creation
 * time and content into a reused row. It also maps a page number or sid to a row position, which
 * the page jump and refresh code use for scrolling. The section list is set from outside and may
 * be null, which counts as zero rows.
 */
package cn.quarador.diaosikankan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.model.TextSection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class TextSectionAdapter extends BaseAdapter {
    final TextSectionActivity activity;
	private LayoutInflater inflater;
	private List<TextSection> sections;

	public TextSectionAdapter(TextSectionActivity activity, Context context) {
	    this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returns the first row whose page equals page, -1 if none, and 0 for page 0 or below; e.g.
	 * rows on pages 1, 1, 2 and page 2 give 2. For a page above 0 the list must be set.
	 */
	public int findPositionByPage(int page) {
		int index = -1;
		if (page > 0) {
			TextSection section = null;
			for(int i = 0, len = this.sections.size(); i < len; i++) {
				section = this.sections.get(i);
				if (section != null && page == section.getPage()) {
					return i;
				}
			}
		}
		else {
			index = 0;
		}
		return index;
	}
	
	/**
	 * Returns the first row whose sid matches, or -1 for a null or blank sid, an unset or empty
	 * list, or no match.
	 */
	public int findPositionBySid(String sid) {
		if (sid != null && sid.trim().length() != 0 && this.sections != null &&
				this.sections.size() != 0) {
			TextSection section = null;
			for(int i = 0, len = this.sections.size(); i < len; i++) {
				section = this.sections.get(i);
				if (section != null && sid.equals(section.getSid())) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public List<TextSection> getSections() {
		return sections;
	}
	
	public void setSections(List<TextSection> sections) {
		this.sections = sections;
	}
	
	@Override
	public int getCount() {
		return sections == null ? 0 : sections.size();
	}
	
	@Override
	public Object getItem(int position) {
		return sections == null ? null : sections.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextSectionViewHolder holder = null;
		TextSection section = null;
		// A row is inflated only when none is offered for reuse; the holder kept as the view tag
		// spares later findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_for_section_grid, null);
			holder = new TextSectionViewHolder(this.activity);
			holder.titleView = (TextView)convertView.findViewById(R.id.text_title);
			holder.timeView = (TextView)convertView.findViewById(R.id.text_time);
			holder.contentView = (TextView)convertView.findViewById(R.id.view_text);
			convertView.setTag(holder);
		}
		else {
			holder = (TextSectionViewHolder)convertView.getTag();
		}
		section = (TextSection)getItem(position);
		// A null item leaves a reused row showing its earlier content.
		if (section != null) {
			holder.section = section;
			String title = section.getTitle();
			long ctime = section.getCtime();
			String content = section.getContent();
			// ctime is read as epoch milliseconds; e.g. 0 prints as 1970-01-01 00:00:00 in UTC,
			// shifted to the device's time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String time = formatter.format(new Date(ctime));
			holder.titleView.setText(title);
			holder.timeView.setText(time);
			holder.contentView.setText(content);
		}
		return convertView;
	}
}
