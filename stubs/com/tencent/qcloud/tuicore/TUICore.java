// Stand-in for TUICore (com.tencent.qcloud.tuicore): the UI kit's hub of services, events, extensions and named pages.
// Services of the stand-in kit (push, calling) are created on first use; page names map to the stand-in activities.
package com.tencent.qcloud.tuicore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.interfaces.ITUIExtension;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TUICore {
    private static final Map<String, String> PAGES = new HashMap<>();
    private static final Map<String, String> BUILT_IN_SERVICES = new HashMap<>();

    static {
        PAGES.put("TUIC2CChatActivity", "com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatActivity");
        PAGES.put("TUIGroupChatActivity", "com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatActivity");
        PAGES.put("FriendProfileActivity", "com.tencent.qcloud.tuikit.tuicontact.classicui.pages.FriendProfileActivity");
        PAGES.put("StartGroupMemberSelectActivity", "com.tencent.qcloud.tuikit.tuicontact.classicui.pages.StartGroupMemberSelectActivity");
        PAGES.put("SearchMainActivity", "com.tencent.qcloud.tuikit.tuisearch.classicui.page.SearchMainActivity");
        BUILT_IN_SERVICES.put("TIMPushService", "com.tencent.qcloud.tim.push.TIMPushService");
        BUILT_IN_SERVICES.put("TUICallingService", "com.tencent.qcloud.tuikit.tuicallkit.TUICallingService");
    }

    private static final Map<String, ITUIService> services = new HashMap<>();
    private static final Map<String, List<ITUINotification>> events = new HashMap<>();
    private static final Map<String, List<ITUIExtension>> extensions = new HashMap<>();
    private static final AtomicInteger resultKeys = new AtomicInteger();

    // ---------------------------------------------------------------- services

    public static void registerService(String serviceName, ITUIService service) {
        synchronized (services) {
            services.put(serviceName, service);
        }
    }

    public static void unregisterService(String serviceName) {
        synchronized (services) {
            services.remove(serviceName);
        }
    }

    public static ITUIService getService(String serviceName) {
        synchronized (services) {
            ITUIService service = services.get(serviceName);
            String className = BUILT_IN_SERVICES.get(serviceName);
            if (service == null && className != null) {
                try {
                    service = (ITUIService) Class.forName(className).getDeclaredConstructor().newInstance();
                    services.put(serviceName, service);
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
            return service;
        }
    }

    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        ITUIService service = getService(serviceName);
        return service == null ? null : service.onCall(method, param);
    }

    public static Object callService(String serviceName, String method, Map<String, Object> param, TUIServiceCallback callback) {
        ITUIService service = getService(serviceName);
        if (service == null) {
            if (callback != null) {
                callback.onServiceCallback(-1, "service " + serviceName + " not found", null);
            }
            return null;
        }
        return service.onCall(method, param, callback);
    }

    /** No object factories are part of the stand-in kit: nothing is created. */
    public static Object createObject(String factoryName, String objectName, Map<String, Object> param) {
        return null;
    }

    // ---------------------------------------------------------------- events

    private static String eventKey(String key, String subKey) {
        return key + "\u0000" + subKey;
    }

    public static void registerEvent(String key, String subKey, ITUINotification notification) {
        if (notification == null) {
            return;
        }
        synchronized (events) {
            List<ITUINotification> list = events.get(eventKey(key, subKey));
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                events.put(eventKey(key, subKey), list);
            }
            if (!list.contains(notification)) {
                list.add(notification);
            }
        }
    }

    public static void unRegisterEvent(String key, String subKey, ITUINotification notification) {
        synchronized (events) {
            List<ITUINotification> list = events.get(eventKey(key, subKey));
            if (list != null) {
                list.remove(notification);
            }
        }
    }

    public static void unRegisterEvent(ITUINotification notification) {
        synchronized (events) {
            for (List<ITUINotification> list : events.values()) {
                list.remove(notification);
            }
        }
    }

    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        List<ITUINotification> list;
        synchronized (events) {
            list = events.get(eventKey(key, subKey));
        }
        if (list != null) {
            for (ITUINotification notification : list) {
                notification.onNotifyEvent(key, subKey, param);
            }
        }
    }

    // ---------------------------------------------------------------- extensions

    public static void registerExtension(String extensionID, ITUIExtension extension) {
        if (extension == null) {
            return;
        }
        synchronized (extensions) {
            List<ITUIExtension> list = extensions.get(extensionID);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                extensions.put(extensionID, list);
            }
            if (!list.contains(extension)) {
                list.add(extension);
            }
        }
    }

    public static void unRegisterExtension(String extensionID, ITUIExtension extension) {
        synchronized (extensions) {
            List<ITUIExtension> list = extensions.get(extensionID);
            if (list != null) {
                list.remove(extension);
            }
        }
    }

    private static List<ITUIExtension> extensionsOf(String extensionID) {
        synchronized (extensions) {
            List<ITUIExtension> list = extensions.get(extensionID);
            return list == null ? Collections.emptyList() : new ArrayList<>(list);
        }
    }

    /** Items of every extension registered under the id, heaviest first. */
    public static List<TUIExtensionInfo> getExtensionList(String extensionID, Map<String, Object> param) {
        List<TUIExtensionInfo> result = new ArrayList<>();
        for (ITUIExtension extension : extensionsOf(extensionID)) {
            List<TUIExtensionInfo> items = extension.onGetExtension(extensionID, param);
            if (items != null) {
                result.addAll(items);
            }
        }
        Collections.sort(result, (a, b) -> Integer.compare(b.getWeight(), a.getWeight()));
        return result;
    }

    /** True when any extension filled the parent view. */
    public static boolean raiseExtension(String extensionID, View parentView, Map<String, Object> param) {
        boolean raised = false;
        for (ITUIExtension extension : extensionsOf(extensionID)) {
            raised |= extension.onRaiseExtension(extensionID, parentView, param);
        }
        return raised;
    }

    // ---------------------------------------------------------------- pages

    private static Class<?> pageClass(String activityName) {
        String className = PAGES.get(activityName);
        try {
            return Class.forName(className != null ? className : activityName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static void startActivity(String activityName, Bundle param) {
        startActivity(null, activityName, param);
    }

    public static void startActivity(Context starter, String activityName, Bundle param) {
        Context context = starter != null ? starter : TUIConfig.getAppContext();
        Class<?> page = pageClass(activityName);
        if (context == null || page == null) {
            return;
        }
        Intent intent = new Intent(context, page);
        if (param != null) {
            intent.putExtras(param);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(ActivityResultCaller caller, String activityName, Bundle param,
                                              ActivityResultCallback<ActivityResult> callback) {
        Class<?> page = pageClass(activityName);
        if (page != null) {
            startActivityForResult(caller, page, param, callback);
        }
    }

    /** Registers a one-shot result receiver on the caller's activity and starts the page. */
    public static void startActivityForResult(ActivityResultCaller caller, Class<?> activityClass, Bundle param,
                                              ActivityResultCallback<ActivityResult> callback) {
        ComponentActivity activity = null;
        if (caller instanceof Fragment) {
            activity = ((Fragment) caller).getActivity();
        } else if (caller instanceof ComponentActivity) {
            activity = (ComponentActivity) caller;
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, activityClass);
        if (param != null) {
            intent.putExtras(param);
        }
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        List<ActivityResultLauncher<Intent>> holder = new ArrayList<>();
        ActivityResultLauncher<Intent> launcher = registry.register("TUICore#" + resultKeys.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    holder.get(0).unregister();
                    if (callback != null) {
                        callback.onActivityResult(result);
                    }
                });
        holder.add(launcher);
        launcher.launch(intent);
    }
}
