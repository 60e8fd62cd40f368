/*
 * Background task that builds the tags screen's groups from the local database, each a map holding
 * a letter and a list of tags, which is the shape TagsActivity.showTags shows. When no group comes
 * out, it shows the waiting view and fetches tags remotely, and TagLoadCallback finishes the work.
 */
package cn.quarador.diaosikankan.activity;

import android.view.View;

import cn.quarador.diaosikankan.data.DbHelper;
import cn.quarador.diaosikankan.loader.RemoteApiImpl;
import cn.quarador.diaosikankan.model.Tag;
import cn.quarador.diaosikankan.progress.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TagLoadTask extends BackgroundTask {
    final TagsActivity activity;
    
	TagLoadTask(TagsActivity activity) {
		this.activity = activity;
	}
	
	// Groups the stored tags by their first label letter.
	private List<Map<String, Object>> loadTagGroups() {
	    List<Tag> tags = null;
	    try {
            tags = DbHelper.loadTags(activity.getApplication());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // group stays null when the load failed, and onPostExecute treats null like an empty list.
        List<Map<String, Object>> group = null;
        if (tags != null) {
            group = new ArrayList<Map<String, Object>>();
            String letter = null;
            Map<String, Object> map = null;
            for(Tag tag : tags) {
                letter = tag.getFirstLabelLetter();
                boolean hasAdded = false;
                // Groups are searched one by one, so they follow the first appearance of each
                // letter; e.g. tags lettered B, A, B give group B with two tags, then group A.
                for(Map<String, Object> record : group) {
                    // getFirstLabelLetter must not return null here, since equals is called on it.
                    if (letter.equals(record.get("letter"))) {
                        ((List<Tag>)record.get("tags")).add(tag);
                        hasAdded = true;
                        break;
                    }
                }
                if (!hasAdded) {
                    List<Tag> list = new ArrayList<Tag>();
                    list.add(tag);
                    map = new HashMap<String, Object>();
                    map.put("letter", letter);
                    map.put("tags", list);
                    group.add(map);
                }
            }
        }
        return group;
	}
	
	@Override
	protected Object doInBackground(Object... objects) {
		return this.loadTagGroups();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		List<Map<String, Object>> group = (List<Map<String, Object>>)result;
		// Null or no groups means nothing is stored, so the remote fetch takes over.
		if (group == null || group.size() <= 0) {
			activity.showWaiting();
			new RemoteApiImpl().fetchTags(activity.getApplicationContext(), new TagLoadCallback(this));
		}
		else {
			TagsActivity.showTags(activity, group);
			this.activity.emptyView.setVisibility(View.GONE);
		}
	}
}
