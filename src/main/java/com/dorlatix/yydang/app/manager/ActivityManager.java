/*
 * Keeps one process-wide list of activities in the order they were added, so code can later find
 * the newest instance of a class or finish every instance of it.
 */
package com.dorlatix.yydang.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，便于按类型取出或关闭
 */
public class ActivityManager {

	private static ActivityManager instance;
	private List<Activity> mActivities = new ArrayList<Activity>();

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	/** 最近加入的该类型界面，没有则返回null */
	public Activity getActivity(Class<?> cls) {
		for (int i = mActivities.size() - 1; i >= 0; i--) {
			// Matching is by exact runtime class, so a subclass instance never matches its
			// parent's class; scanning from the end makes the most recently added instance win.
			if (mActivities.get(i).getClass().equals(cls)) {
				return mActivities.get(i);
			}
		}
		return null;
	}

	/** 关闭并移除该类型的全部界面 */
	public void deleteActivity(Class<?> cls) {
		// Walking backwards lets remove(i) run inside the loop without shifting entries not yet
		// visited.
		for (int i = mActivities.size() - 1; i >= 0; i--) {
			Activity activity = mActivities.get(i);
			if (activity.getClass().equals(cls)) {
				mActivities.remove(i);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
