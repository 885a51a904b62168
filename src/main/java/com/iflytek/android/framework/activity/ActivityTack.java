package com.iflytek.android.framework.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so the app can close them all at once.
 */
public class ActivityTack {

	private static final ActivityTack tack = new ActivityTack();

	private final List<Activity> activityList = new ArrayList<Activity>();

	public static ActivityTack getInstanse() {
		return tack;
	}

	public synchronized void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** Finishes every tracked activity, newest first. */
	public synchronized void exit() {
		List<Activity> list = new ArrayList<Activity>(activityList);
		activityList.clear();
		for (int i = list.size() - 1; i >= 0; i--) {
			list.get(i).finish();
		}
	}

	/** Leaves the app: closes all its pages (the process is left to the system). */
	public void quit() {
		exit();
	}
}
