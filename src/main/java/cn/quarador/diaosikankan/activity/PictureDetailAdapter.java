/*
 * Backs the picture detail page with one page per Picture, reusing row views through a
 * PictureViewHolder kept in the view tag. Only the page at the flip view's selected position loads
 * its image. A file already on disk is shown straight away. Otherwise the progress bar is shown
 * and two messages go to the activity's image handler: one with progress parameters, one with a
 * download request aimed at the local path.
 */
package cn.quarador.diaosikankan.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.quarador.diaosikankan.R;
import cn.quarador.diaosikankan.gif.GifView;
import cn.quarador.diaosikankan.model.Picture;
import cn.quarador.diaosikankan.progress.ProgressParams;
import cn.quarador.diaosikankan.progress.StoragePaths;
import cn.quarador.download.DownloadRequest;

import java.io.File;
import java.util.List;

/**
 * 图片详情适配器
 */
final class PictureDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Set by setPictures without copying and null until then; getCount and getItem treat null as
	 * an empty list.
	 */
	private List<Picture> pictures;

	final PictureDetialActivity activity;

	public PictureDetailAdapter(PictureDetialActivity activity, Context context) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.pictures = null;
	}

	public void setPictures(List<Picture> pictures) {
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures == null ? 0 : pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures == null ? null : pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PictureViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_for_pic_page, null);
			holder = new PictureViewHolder(activity);
			convertView.setTag(holder);
		} else {
			holder = (PictureViewHolder) convertView.getTag();
		}

		Picture pic = (Picture) this.getItem(position);

		if (pic != null) {
			// Holder fields are reassigned on every bind, because a fresh holder starts empty and
			// a recycled view may have shown another page.
			holder.picture = pic;
			holder.gifView = (GifView) convertView.findViewById(R.id.image);
			holder.titleView = (TextView) convertView.findViewById(R.id.pic_desc);
			holder.infoView = (TextView) convertView.findViewById(R.id.text_page);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pic_process_bar);

			// The page label is one-based: position 0 in a list of 5 reads page 1 of 5.
			holder.infoView.setText("第" + (position + 1) + "页/共" + this.getCount() + "页");

			String description = pic.getDescription();
			// A description that is null or the literal text "null" clears the title instead of
			// being shown.
			if (description != null && !"null".equals(description)) {
				holder.titleView.setText(pic.getDescription());
			} else {
				holder.titleView.setText("");
			}

			// Pages other than the selected one are left as they were; no image loading happens
			// for them.
			if (position == activity.flipView.getSelectedItemPosition()) {
				GifView gifView = holder.gifView;
				ProgressBar progressBar = holder.progressBar;
				String picPath = StoragePaths.getPictureFilePath(activity.getApplicationContext(), pic);
				if (new File(picPath).exists()) {
					// 图片早已下载并且存在，直接显示
					gifView.showLoading();
					gifView.setSource(activity.getApplicationContext(), Uri.parse("file://" + picPath));

					gifView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
				} else {
					// 显示进度条,同时后台开始下载图片
					progressBar.setVisibility(View.VISIBLE);
					gifView.setVisibility(View.GONE);
					// The URL is recorded in the activity's downloadingUrls before the handler
					// messages are sent.
					activity.downloadingUrls.add(pic.getPicurl());

					gifView.setImageDrawable(null);
					gifView.recycle();
					// 显示下载进度条
					ProgressParams progressParams = new ProgressParams(progressBar, pic.getPicurl());
					// Message what 2 carries the progress bar and URL. Message what 1 is sent
					// after it and carries the download request that targets picPath.
					Message msg = activity.imageHandler.obtainMessage();
					msg.obj = progressParams;
					msg.what = 2;
					msg.sendToTarget();

					DownloadRequest downloadRequest = new DownloadRequest(Uri.parse(pic.getPicurl()));
					downloadRequest.setDestination(new File(picPath));

					msg = activity.imageHandler.obtainMessage();
					msg.obj = downloadRequest;
					msg.what = 1;
					msg.sendToTarget();
				}
			}
		}

		return convertView;
	}
}
