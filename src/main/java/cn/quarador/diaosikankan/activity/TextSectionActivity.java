/*
 * Shows text entries in a pull-to-refresh list, with a sliding menu behind it listing page numbers
 * 1 to 50. Each onStart runs a TextSectionLoadTask. loadSections reads the cached entries from the
 * database and compares the server's newest id with the local one. It refetches page 1 when they
 * differ or the cache is empty, then returns the cache contents. Picking a menu row starts a
 * PageSectionLoadTask for that page. showSections attaches the adapter and an empty view on first
 * display and redraws on later calls.
 */
package cn.quarador.diaosikankan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.gif.GifView;
import cn.quarador.diaosikankan.loader.RemoteApi;
import cn.quarador.diaosikankan.loader.RemoteApiImpl;
import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.diaosikankan.model.TimeUpdater;
import cn.quarador.ui.lib.pulltorefreshlistview.widget.RefreshableListView;

import com.slidingmenu.lib.SlidingMenuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextSectionActivity extends SlidingMenuActivity {
    TextSectionMenuAdapter menuAdapter;
    RefreshableListView listView;
    TextSectionAdapter adapter;
    private TextView titleView;
    private Button tabLeftButton;
    private ListView menuListView;

    TextView pageTextView;
    int pageIndex;
    TextSection currentSection;

    private View waitingView;
    private GifView waitingGif;

    View emptyView;
    Button emptyRefreshButton;

    /**
     * The handler is created with the activity, so runnables posted from loading threads run on
     * the thread that built it.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_text_section);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.layout_text_section_menu, null);
        setBehindContentView(v);
        setBehindOffset((int) getResources().getDimension(R.dimen.actionbar_home_width));
        resetBehindOffset();

        listView = (RefreshableListView) findViewById(R.id.refreshListView);
        titleView = (TextView) findViewById(android.R.id.title);
        tabLeftButton = (Button) findViewById(R.id.btn_tab_left);
        menuListView = (ListView) findViewById(R.id.menu_page);
        pageTextView = (TextView) findViewById(R.id.text_page);
        waitingView = findViewById(R.id.layout_waiting);
        waitingGif = (GifView) findViewById(R.id.gif_waiting);

        tabLeftButton.setVisibility(View.VISIBLE);
        tabLeftButton.setText(getString(R.string.title_tab_daohang));
        tabLeftButton.setOnClickListener(new TextSectionMenuToggleListener(this));

        titleView.setText(getString(R.string.title_duanzi));

        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Map<String, Object> row = null;
        // Menu rows are built locally for pages 1 to 50. Each map holds the Integer page under
        // "page" and its label under "text", and loadPage reads that Integer back.
        for (int i = 1; i <= 50; i++) {
            row = new HashMap<String, Object>();
            row.put("page", i);
            row.put("text", getString(R.string.section_menu_page, i));
            rows.add(row);
        }
        menuAdapter = new TextSectionMenuAdapter(this, this, rows);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(new TextSectionMenuItemClickListener(this));

        // The list adapter is created here but is only attached to the list by showSections.
        adapter = new TextSectionAdapter(this, getApplicationContext());
        listView.setOnRefreshListener(new TextSectionPullRefreshListener(this));
        listView.setOnLoadMoreListener(new TextSectionPullLoadListener(this));
        listView.setOnScrollListener(new TextSectionScrollListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadPages();
    }

    public final void showWaiting() {
        waitingView.setVisibility(View.VISIBLE);
        waitingGif.showPlaceholder();
    }

    public final void hideWaiting() {
        waitingView.setVisibility(View.GONE);
        waitingGif.recycle();
    }

    final void loadPages() {
        TextSectionLoadTask task = new TextSectionLoadTask(this);
        task.execute(new Void[0]);
    }

    static void loadPage(TextSectionActivity activity, Map map) {
        if (map != null) {
            // Unboxing assumes the map has an Integer under "page", as the menu rows built in
            // onCreate do, and a page of 0 or below starts no task.
            int page = (Integer) map.get("page");
            if (page > 0) {
                new PageSectionLoadTask(activity).execute(new Integer[]{Integer.valueOf(page)});
            }
        }
    }

    // Attaches the adapter on the first load and adds an empty view with a refresh button.
    static void showSections(TextSectionActivity activity) {
        // A null adapter marks the first call, and the getEmptyView check ensures the empty view
        // is added at most once.
        if (activity.listView.getAdapter() == null) {
            if (activity.listView.getEmptyView() == null) {
                activity.emptyView = LayoutInflater.from(activity).inflate(R.layout.empty_view, null);
                activity.emptyRefreshButton = (Button) activity.emptyView.findViewById(R.id.btn_refresh);
                activity.emptyRefreshButton.setOnClickListener(new TextSectionReloadClickListener(activity));
                // The list's parent must be a RelativeLayout or this cast fails. The empty view is
                // inserted at child index 2, fills the parent centered and is lifted by the
                // empty_view_margin dimension.
                RelativeLayout parent = (RelativeLayout) activity.listView.getParent();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.topMargin = -(int) activity.getResources().getDimension(R.dimen.empty_view_margin);
                parent.addView(activity.emptyView, 2, params);
                activity.listView.setEmptyView(activity.emptyView);
            }
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
    }

    static void retryLoad(TextSectionActivity activity) {
        // emptyView is only created by showSections, so this must come after a first display.
        activity.emptyView.setVisibility(View.GONE);
        activity.loadPages();
    }

    List<TextSection> loadSections(boolean forceRefresh) {
        List<TextSection> sections = null;
        try {
            sections = DbHelper.loadTextSections(getApplicationContext());
            if (sections == null || sections.size() == 0) {
                // An empty cache posts TextSectionInitRunnable to the handler while this method
                // keeps running on its own thread.
                handler.post(new TextSectionInitRunnable(this));
            }
            if (forceRefresh && sections != null && sections.size() > 0) {
                // With forceRefresh and cached rows, the cached list is posted for display before
                // the remote check.
                handler.post(new TextSectionListUpdateRunnable(this, sections));
            }

            // Re-download the first page when nothing is cached or the server has newer entries
            RemoteApi api = new RemoteApiImpl();
            String newestId = api.getLastUpdateTime(getApplicationContext(), "text", null);
            String localNewestId = DbHelper.queryNewestId(getApplicationContext(), "text", null);
            // Worked case: the cache has rows, the server id is B and the local id is A, so page 1
            // is fetched. A non-empty result replaces every cached row, because the where clause
            // 1=1 matches all of them.
            if (sections == null || sections.size() == 0 || (newestId != null && !newestId.equals(localNewestId))) {
                TimeUpdater updater = new TimeUpdater();
                updater.setNewestId(newestId);
                updater.setTablekey("text");
                // The newest id is saved before page 1 is fetched, which sends it; when the fetch
                // returns nothing, the old id is saved back, so the next load asks again.
                DbHelper.saveTimeUpdater(getApplicationContext(), updater);
                List<TextSection> list = api.fetchTexts(getApplicationContext(), 1, false);
                if (list != null && list.size() > 0) {
                    DbHelper.openDatabase(getApplicationContext()).deleteByWhere(TextSection.class, " 1=1 ");
                    DbHelper.saveTextSections(getApplicationContext(), list);
                } else {
                    updater.setNewestId(localNewestId);
                    DbHelper.saveTimeUpdater(getApplicationContext(), updater);
                }
            }
            // A null server id counts as up to date, so a failed id request with a non-empty cache
            // and no force ends in the toast branch.
            boolean upToDate = newestId == null || newestId.equals(localNewestId);
            // Without force, with nothing new and a non-empty first read, a toast is posted and that
            // read is returned. Otherwise the cache is read again to pick up anything saved above.
            if (!forceRefresh && upToDate && sections != null && sections.size() > 0) {
                handler.post(new NoRecordToastRunnable(this));
            } else {
                sections = DbHelper.loadTextSections(getApplicationContext());
            }
        } catch (Exception e) {
            // Any exception is printed, and the method returns whatever sections held at that
            // point, which may be null or the first read.
            e.printStackTrace();
        }
        return sections;
    }
}
