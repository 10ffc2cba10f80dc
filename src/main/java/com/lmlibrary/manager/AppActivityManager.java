/*
 * Tracks the app's activities through lifecycle callbacks. Each created activity is kept as a weak
 * reference until it is destroyed, and a count of started activities tells listeners when the app
 * comes to the front or leaves it. The singleton receives these callbacks only once the
 * Application registers it.
 */
package com.lmlibrary.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The stack of live activities, and whether the app is in front. The Application registers it:
 * registerActivityLifecycleCallbacks(AppActivityManager.getInstance()).
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {

    public interface AppLifecycleCallbacks {
        void onBackToApp();

        void onLeaveApp();
    }

    private static final AppActivityManager INSTANCE = new AppActivityManager();

    private final ArrayList<WeakReference<Activity>> activities = new ArrayList<>();
    private final ArrayList<AppLifecycleCallbacks> listeners = new ArrayList<>();
    private int startedCount;

    public static AppActivityManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(AppLifecycleCallbacks listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AppLifecycleCallbacks listener) {
        listeners.remove(listener);
    }

    public Activity getCurrentActivity() {
        // Scans back from the newest creation and skips collected references, giving the most
        // recently created activity still alive, or null when none is.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) return activity;
        }
        return null;
    }

    public ArrayList<WeakReference<Activity>> getAllActivity() {
        // Returns the manager's own list, not a copy.
        return activities;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 fires onBackToApp. When one activity opens another, the new
        // one starts before the old one stops, so the count stays above zero and nothing fires.
        // Iterating a copy lets a listener unregister itself inside the callback.
        if (startedCount++ == 0) {
            for (AppLifecycleCallbacks listener : new ArrayList<>(listeners)) listener.onBackToApp();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            for (AppLifecycleCallbacks listener : new ArrayList<>(listeners)) listener.onLeaveApp();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs backwards so a removal does not skip the next entry, and collected references are
        // pruned on the way.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) activities.remove(i);
        }
    }
}
