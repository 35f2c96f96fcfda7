/*
 * Singleton with no state of its own: every method forwards to AppActivityManager.getInstance(),
 * so a change made through either entry point lands on the same stack.
 */
package com.belroria.irestarea;

import android.app.Activity;

import com.belroria.irestarea.utils.AppActivityManager;

/**
 * 页面栈的另一个入口，与 AppActivityManager 共用同一个栈
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        AppActivityManager.getInstance().addActivity(activity);
    }

    public void finishActivity(Activity activity) {
        AppActivityManager.getInstance().finishActivity(activity);
    }

    /**
     * The name differs from the target, since this forwards to closeAllActivity.
     */
    public void finishAllActivity() {
        AppActivityManager.getInstance().closeAllActivity();
    }

    public boolean isRunningActivity(Class<?> cls) {
        return AppActivityManager.getInstance().isRunningActivity(cls);
    }
}
