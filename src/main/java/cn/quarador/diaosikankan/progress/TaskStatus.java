package cn.quarador.diaosikankan.progress;

/**
 * Moves only forward, and execute accepts a task only while it is PENDING.
 */
public enum TaskStatus {
	PENDING,//处理前
	RUNNING,//正在处理
	FINISHED;//处理结束
}
