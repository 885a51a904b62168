package com.iflytek.android.framework.thread;

/**
 * Work for ThreadPool: toDoBg runs on a pool thread; toDoUI takes a result for the UI side.
 */
public abstract class Task {

	public abstract void toDoBg();

	public abstract void toDoUI(Object result, int requestId);
}
