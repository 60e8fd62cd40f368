/*
 * Adapts a list of group maps to an expandable list, where each map holds a header string under
 * "letter" and a list of Tag under "tags". Child rows pair the tags, so child row n shows tags 2n
 * and 2n+1, with labels cut to six characters. The adapter also acts as a section indexer over the
 * headers. It is the click listener for every tag text view and opens RecommendSpecialActivity for
 * the tapped tag.
 */
package cn.quarador.diaosikankan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TagsAdapter extends BaseExpandableListAdapter implements View.OnClickListener, SectionIndexer {
    private LayoutInflater inflater;
    private List<Map<String, Object>> groups;
    /**
     * onClick uses this to start the next activity, and clearContext sets it to null.
     */
    private Context context;

    public TagsAdapter(Context context, List<Map<String, Object>> groups) {
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.context = context;
    }

    public final void clearContext() {
        context = null;
    }

    public final void setGroups(List<Map<String, Object>> mGroups) {
        groups = mGroups;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // An out-of-range group or child position, or a null group, gives null; getChildView uses
        // that null to hide the second cell of an odd-sized group.
        if (groups == null || groupPosition >= groups.size()) {
            return null;
        }
        Map<String, Object> group = groups.get(groupPosition);
        if (group == null) {
            return null;
        }
        List<Tag> list = (List<Tag>) group.get("tags");
        if (group != null && childPosition < list.size()) {
            return list.get(childPosition);
        }
        return null;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // Each child row shows two tags side by side.
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                   ViewGroup parent) {
        MenuItemViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_for_tag_detial, parent, false);
            holder = new MenuItemViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.text1);
            holder.subTextView = (TextView) convertView.findViewById(R.id.text2);
            // The listener is set once per inflated row, and each text view's tag carries the Tag,
            // replaced on every bind.
            holder.textView.setOnClickListener(this);
            holder.subTextView.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) convertView.getTag();
        }

        // Worked case: 5 tags give 3 rows, and row 2 asks for children 4 and 5, gets tag 4 and
        // null, and hides the right cell.
        Tag one = (Tag) getChild(groupPosition, childPosition * 2);
        Tag two = (Tag) getChild(groupPosition, childPosition * 2 + 1);
        if (one != null) {
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setTag(one);
            String text = one.getLabel();
            // Only the displayed text is shortened; the full label is sent with the intent on
            // click.
            if (text.length() > 6)
                text = text.substring(0, 6);
            holder.textView.setText(text);
        } else {
            holder.textView.setVisibility(View.INVISIBLE);
        }
        if (two != null) {
            holder.subTextView.setVisibility(View.VISIBLE);
            holder.subTextView.setTag(two);
            String text = two.getLabel();
            if (text.length() > 6)
                text = text.substring(0, 6);
            holder.subTextView.setText(text);
        } else {
            holder.subTextView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        if (groups == null || groupPosition >= groups.size()) {
            return 0;
        }
        Map<String, Object> group = groups.get(groupPosition);
        if (group == null) {
            return 0;
        }
        List<Tag> list = (List<Tag>) group.get("tags");
        if (list == null) {
            return 0;
        }
        int size = list.size();
        // This is the ceiling of half the tag count: 4 tags give 2 rows, 5 give 3 and 0 give 0.
        return size % 2 == 0 ? size / 2 : size / 2 + 1;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        if (groups == null || groupPosition >= groups.size()) {
            return null;
        }
        Map group = groups.get(groupPosition);
        // The group object is the header string itself, which getGroupView casts to String.
        return group == null ? null : group.get("letter");
    }

    @Override
    public final int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_for_tag_header, parent, false);
            holder = new TagViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.text_header);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        String text = (String) getGroup(groupPosition);
        if (text != null)
            holder.textView.setText(text);
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final int getPositionForSection(int sectionIndex) {
        if (sectionIndex <= 0)
            return 0;
        // Counts the flat rows before the section: one header row plus the paired child rows for
        // each earlier group, with null groups adding nothing. Worked case: groups of 3 and 4 tags
        // put section 1 at 1 + 2 = 3 and section 2 at 3 + 1 + 2 = 6.
        int count = 0;
        for (int i = 0; i < sectionIndex; i++) {
            Map<String, Object> group = groups.get(i);
            if (group == null)
                continue;
            count++;
            List<Tag> list = (List<Tag>) group.get("tags");
            if (list != null) {
                count += list.size() % 2 == 0 ? list.size() / 2 : (list.size() / 2 + 1);
            }
        }
        return count;
    }

    @Override
    public final int getSectionForPosition(int position) {
        return position;
    }

    @Override
    public final Object[] getSections() {
        List<String> sections = new ArrayList<String>();
        // Section labels are each group's "letter" value in list order, which matches the indexes
        // getPositionForSection takes.
        for (Map<String, Object> map : groups) {
            sections.add((String) map.get("letter"));
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public final void onClick(View v) {
        System.out.println("click");
        // Only the two text views of child rows register this listener, and their tag is the Tag
        // set by getChildView, or null before any bind.
        Object obj = v.getTag();
        if (obj == null) {
            return;
        }
        Tag tag = (Tag) obj;
        String tid = tag.getSid();
        // The Tag's sid is sent as the "tid" extra and its full label as "title".
        Intent intent = new Intent(context, RecommendSpecialActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("title", tag.getLabel());
        context.startActivity(intent);
    }
}
