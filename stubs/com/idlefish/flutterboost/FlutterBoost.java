// Stand-in for FlutterBoost (com.idlefish.flutterboost), the bridge to a Flutter engine that is not rebuilt:
// it opens Flutter routes through the app's delegate (and the native pages that a Flutter page pushes), keeps track
// of the activity on top, keeps event listeners by key, and accepts events for the Flutter side (there is no Dart
// code here to receive them).
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoost {

    public interface Callback {
        void onStart();
    }

    public interface EventListener {
        void onEvent(String key, Map<String, Object> args);
    }

    public interface ListenerRemover {
        void remove();
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private FlutterBoostDelegate delegate;
    private WeakReference<Activity> top = new WeakReference<>(null);
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private int requestCodes = 1000;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (top.get() == activity) top = new WeakReference<>(null);
            }
        });
        if (callback != null) callback.onStart();
    }

    public Activity currentActivity() {
        return top.get();
    }

    public void open(FlutterBoostRouteOptions options) {
        if (delegate == null) throw new IllegalStateException("FlutterBoost.setup was not called");
        delegate.pushFlutterRoute(options);
    }

    /**
     * A Flutter page pushes a page that Flutter has no route for (BoostNavigator's push on the Dart side, which the
     * plugin hands on here): the app's delegate opens its native page, for a result under a request code of its own.
     */
    public void pushNativeRoute(String pageName, Map<String, Object> arguments) {
        if (delegate == null) throw new IllegalStateException("FlutterBoost.setup was not called");
        delegate.pushNativeRoute(new FlutterBoostRouteOptions.Builder().pageName(pageName).arguments(arguments)
                .requestCode(++requestCodes).build());
    }

    public void sendEventToFlutter(String key, Map<String, Object> args) {
        Log.i("FlutterBoost", "event for Flutter: " + key + " " + args);
    }

    public synchronized ListenerRemover addEventListener(String key, EventListener listener) {
        List<EventListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
        final List<EventListener> owner = list;
        return () -> {
            synchronized (FlutterBoost.this) {
                owner.remove(listener);
            }
        };
    }
}
