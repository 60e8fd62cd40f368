/*
 * Forwards the end of a task's background work to the shared handler: done reads the outcome with
 * get, posts message 3 on cancellation or message 1 with the result otherwise, and rethrows a
 * failure of doInBackground as a RuntimeException.
 */
package cn.quarador.diaosikankan.progress;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class TaskFuture extends FutureTask{
	final BackgroundTask task;
	
	TaskFuture(BackgroundTask task,Callable callable) {
		super(callable);
		this.task = task;
	}
	
	protected final void done(){
		Message msg;
		Object result = null;
		
		try{
			result = get();
		} catch(InterruptedException e){
			// After an interrupt the result stays null and is still posted as a normal result.
			Log.w("AsyncTask", e);
		} catch(ExecutionException e){
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch(CancellationException e){
            BackgroundTask.internalHandler.obtainMessage(3, new TaskResult(task, (Object[])null)).sendToTarget();
            return;
        } catch(Throwable t){
            throw new RuntimeException("An error occured while executing doInBackground()", t);
        }
		
		 msg = BackgroundTask.internalHandler.obtainMessage(1, new TaskResult(task, result));
		 msg.sendToTarget();
	}
}
