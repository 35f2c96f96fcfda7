/*
 * Singleton that keeps open activities in a Stack in the order they were added, with every method
 * synchronized on the one instance. Each activity appears at most once, and currentActivity is the
 * most recently added one still present.
 */
package com.belroria.irestarea.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 页面栈：页面在 onCreate 入栈、onDestroy 出栈；与 AppManager 共用这一个栈
 */
public class AppActivityManager {
    private static final AppActivityManager INSTANCE = new AppActivityManager();
    private final Stack<Activity> mActivities = new Stack<>();

    public static AppActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Duplicates are skipped, so re-adding an activity does not move it to the top.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 栈顶（最后打开）的页面，没有时为 null
     */
    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.lastElement();
    }

    public synchronized void finishActivity(Activity activity) {
        mActivities.remove(activity);
        // An activity already closing is only dropped from the stack, not finished a second time.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭该类的所有页面
     */
    public synchronized void findFinishActivity(Class<?> cls) {
        // Iterating a copy lets finishActivity remove entries while the loop runs without a
        // ConcurrentModificationException.
        for (Activity a : new ArrayList<>(mActivities)) {
            // The match is on the exact class, so subclasses of cls are left open;
            // isRunningActivity matches the same way.
            if (a.getClass().equals(cls)) {
                finishActivity(a);
            }
        }
    }

    public synchronized boolean isRunningActivity(Class<?> cls) {
        for (Activity a : mActivities) {
            if (a.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void closeAllActivity() {
        List<Activity> all = new ArrayList<>(mActivities);
        for (Activity a : all) {
            finishActivity(a);
        }
    }
}
