/*
 * Dispatches task messages on the handler's thread: 1 delivers the result (null if the task was
 * cancelled) and marks it finished, 2 delivers progress, 3 reports cancellation.
 */
package cn.quarador.diaosikankan.progress;

import android.os.Handler;
import android.os.Message;

final class InternalHandler extends Handler {
	@Override
	@SuppressWarnings("rawtypes")
	public final void handleMessage(Message msg) {
		TaskResult result = (TaskResult)msg.obj;
		switch(msg.what){
			case 1 :
				result.task.onPostExecute(result.task.future.isCancelled() ? null : result.data[0]);
				result.task.status = TaskStatus.FINISHED;
				break;
			case 2 :
				result.task.onProgressUpdate(result.data);
				break;
			case 3 :
				result.task.onCancelled();
				break;
		}
	}
}
