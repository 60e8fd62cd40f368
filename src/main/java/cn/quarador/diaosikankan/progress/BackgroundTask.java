/*
 * Runs doInBackground on a shared thread pool and delivers progress, the result or cancellation
 * through one static handler, in the style of Android's AsyncTask. Each task wraps its worker in a
 * future; execute moves status from PENDING to RUNNING, and the handler sets FINISHED after
 * onPostExecute.
 */
package cn.quarador.diaosikankan.progress;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundTask<Params, Progress, Result> {

	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
	private static final ThreadFactory threadFactory = new ProgressThreadFactory();
	/**
	 * Five core threads; more, up to 128, start only once the 10-slot queue is full, and with pool
	 * and queue both full execute throws.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 10, TimeUnit.SECONDS, workQueue, threadFactory);
	/**
	 * Created when the class loads, so it binds to that thread's looper, and all callbacks run
	 * there.
	 */
	static final InternalHandler internalHandler = new InternalHandler();

	volatile TaskStatus status = TaskStatus.PENDING;

	private final WorkerCallable<Params, Result> worker; 
	final FutureTask<Result> future;

	public BackgroundTask() {
		worker = new TaskWorker(this);
		future = new TaskFuture(this, worker);
	}
	
	protected void onPreExecute(){}
	
	protected void onProgressUpdate(Progress... values){}
	
	protected abstract Result doInBackground(Params... params);
	
	protected void onPostExecute(Result result){}
	
	protected void onCancelled(){}

	public final BackgroundTask<Params, Progress, Result> execute(Params... params){
		if(status != TaskStatus.PENDING){
			switch(status){
				case RUNNING:
					throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task:" + " the task has already been executed " + "(a task can be executed only once)");
				case PENDING: break;
			}
		}
		
		status = TaskStatus.RUNNING;
		onPreExecute();

		// Params must be set before the future is submitted, since the worker reads them in call.
		worker.params = params;
		executor.execute(future);

		return this;
	}
	
	public final boolean isCancelled(){
		return future.isCancelled();
	}
	
	protected final void publishProgress(Progress... values){
		internalHandler.obtainMessage(2, new TaskResult<Progress>(this, values)).sendToTarget();
	}
	
	public final boolean cancel(){
		return this.future.cancel(false);
	}
	
}
