package com.iflytek.android.framework.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {

	static ExecutorService executorService;

	public static Future<?> excute(final Task task) {

		if (executorService == null) {
			executorService = Executors.newCachedThreadPool();
		}

		return executorService.submit(new Runnable() {

			@Override
			public void run() {
				try {
					task.toDoBg();
				} catch (Exception e) {
					// The original exception is dropped, so Future.get reports only a bare
					// RuntimeException.
					throw new RuntimeException();
				}
			}
		});
	}
}
