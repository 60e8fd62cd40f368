/*
 * Runs on the looper it is given and dispatches each message by its what code. Code 1 starts a
 * DownloadTask for the DownloadRequest. Codes 2 and 3 start and cancel progress loading for the
 * ProgressParams through the shared ProgressLoadingManager.
 */
package cn.quarador.diaosikankan.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.quarador.diaosikankan.progress.ProgressLoadingManager;
import cn.quarador.diaosikankan.progress.ProgressParams;
import cn.quarador.download.DownloadRequest;
import cn.quarador.download.DownloadTask;

public final class MessageHandler extends Handler {
	
	private Context context;
	
	public MessageHandler(Context context, Looper looper) {
		super(looper);
		this.context = context;
	}
	
	@Override
	public final void handleMessage(Message message) {
		// Other codes get only the default handling below.
		switch(message.what) {
		case 1:
			DownloadRequest request = (DownloadRequest) message.obj;
			new DownloadTask(context).start(request);
			break;
		case 2:
			ProgressParams params = (ProgressParams) message.obj;
			ProgressLoadingManager.getInstance().startLoading(context, params);
			break;
		case 3:
			ProgressParams cancelParams = (ProgressParams) message.obj;
			ProgressLoadingManager.getInstance().cancelLoading(cancelParams);
			break;
		}
		super.handleMessage(message);
	}
}
