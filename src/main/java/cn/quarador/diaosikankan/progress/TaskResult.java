/*
 * Pairs a task with the values a handler message carries.
 */
package cn.quarador.diaosikankan.progress;

final class TaskResult<Data> {
	final BackgroundTask task;
	final Data[] data;
	
	TaskResult(BackgroundTask task, Data... data){
		this.task = task;
		this.data = data;
	}
}
