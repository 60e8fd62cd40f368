/*
 * Callable base holding the params set before the task runs.
 */
package cn.quarador.diaosikankan.progress;

import java.util.concurrent.Callable;

abstract class WorkerCallable<Params,Result> implements Callable<Result>{
	Params[] params;
}
