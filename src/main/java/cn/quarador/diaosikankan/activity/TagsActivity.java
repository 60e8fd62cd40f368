/*
 * Shows tag groups in an indexed expandable list with fast scrolling. A TagLoadTask reloads the
 * tags on every onStart and when the refresh button is pressed. showTags builds the adapter from
 * the first result and only swaps in data on later ones. Tag taps reach the adapter and a child
 * click listener, while group taps are swallowed.
 */
package cn.quarador.diaosikankan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.ui.IndexableExpandableListView;

import java.util.List;

public class TagsActivity extends WaitingableActivity {
    TagsAdapter adapter;
    IndexableExpandableListView tagList;
    private TextView titleView;
    View emptyView;
    private Button refreshButton;

    // Creates and expands the adapter on the first load, afterwards only swaps in the new data.
    static void showTags(TagsActivity activity, List list) {
        // Groups are expanded only here, so groups that first appear in a later load are not
        // expanded by this code.
        if (activity.adapter == null) {
            activity.adapter = new TagsAdapter(activity, list);
            activity.tagList.setAdapter(activity.adapter);
            int groupCount = activity.adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                activity.tagList.expandGroup(i);
            }
            return;
        }
        activity.adapter.setGroups(list);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagList = (IndexableExpandableListView) findViewById(R.id.griview_tag);
        titleView = (TextView) findViewById(android.R.id.title);
        emptyView = findViewById(R.id.layout_empty);
        refreshButton = (Button) findViewById(R.id.btn_refresh);

        titleView.setText(getString(R.string.title_pic_channels));
        refreshButton.setOnClickListener(new TagsRefreshClickListener(this));
        tagList.setFastScrollEnabled(true);
        tagList.setOnGroupClickListener(new TagsGroupClickListener(this));

        tagList.setOnChildClickListener(new TagChildClickListener(this));
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            // The adapter's context reference is set to null when the activity is destroyed.
            adapter.clearContext();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because loading runs in onStart, tags are fetched again each time the activity returns
        // to the foreground.
        loadTags();
    }

    final void loadTags() {
        TagLoadTask task = new TagLoadTask(this);
        task.execute(new Void[0]);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_tags;
    }
}
