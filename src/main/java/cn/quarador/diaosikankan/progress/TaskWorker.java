/*
 * Callable that runs the owning task's doInBackground with the stored params.
 */
package cn.quarador.diaosikankan.progress;

final class TaskWorker extends WorkerCallable {
	final BackgroundTask task;

	TaskWorker(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public final Object call() {
		return task.doInBackground(params);
	}
}
