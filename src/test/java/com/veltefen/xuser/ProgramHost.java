package com.veltefen.xuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltefen.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the program in Robolectric, its host here: the Application class and the launcher activity that the
 * manifest names. It prints what each screen (or the dialog over it) shows, and taps, one after another, the
 * views whose text (or id name) the property "clicks" lists, comma-separated; then "type:id=text" fills a field.
 * Run: mvn -B test -Dtest=ProgramHost -Dclicks=... (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramHost {

    private final List<String> shown = new ArrayList<>();

    /** The app's own server stands in on this machine; it starts before the application reads its base URLs. */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
        StubServer.loadOperatorContent();
    }

    @Test
    public void run() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("== application " + RuntimeEnvironment.getApplication().getClass().getName());
        // Animations off, as UI tests run them: Robolectric never shows the splash's logo animation, so it never ends.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        Activity activity = start(new Intent(main).setClassName(RuntimeEnvironment.getApplication(), launcher));
        List<String> clicks = new ArrayList<>(Arrays.asList(System.getProperty("clicks", "").split(",")));
        clicks.removeIf(String::isEmpty);
        activity = follow(activity);
        for (String click : clicks) {
            View root = topRoot(activity);
            if (click.startsWith("type:")) {
                String[] kv = click.substring(5).split("=", 2);
                View field = find(root, kv[0]);
                System.out.println("== type into " + kv[0] + ": " + (field instanceof EditText ? "ok" : "no such field"));
                if (field instanceof EditText) ((EditText) field).setText(kv[1]);
                continue;
            }
            View target = find(root, click);
            System.out.println("== tap \"" + click + "\"" + (target == null ? ": not on this screen" : ""));
            if (target != null) target.performClick();
            activity = follow(activity);
        }
    }

    /** Lets the screen settle, prints it, and moves on to each activity that it starts. */
    private Activity follow(Activity activity) throws InterruptedException {
        for (int hop = 0; hop < 10; hop++) {
            settle(4000);
            print(activity);
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) return activity;
            activity = start(next);
        }
        return activity;
    }

    private Activity start(Intent intent) throws InterruptedException {
        System.out.println("== start " + intent.getComponent().getClassName());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build: " + intent.getComponent().getClassName(), e);
        }
    }

    /**
     * Runs the main looper while background work goes on, for up to the given time. The looper's clock moves on
     * with real time, so delayed posts, timers and animations (the splash) come due.
     */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View topRoot(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return activity.getWindow().getDecorView();
    }

    private void print(Activity activity) {
        View root = topRoot(activity);
        StringBuilder out = new StringBuilder();
        dump(root, out, "  ");
        String screen = (root == activity.getWindow().getDecorView() ? "screen " + activity.getClass().getSimpleName()
                : "dialog over " + activity.getClass().getSimpleName()) + "\n" + out;
        if (!shown.isEmpty() && shown.get(shown.size() - 1).equals(screen)) return;
        shown.add(screen);
        System.out.println("== " + screen);
    }

    private static void dump(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = idName(view);
        if (view instanceof EditText) {
            out.append(indent).append("[field ").append(id).append("] ").append(((EditText) view).getText())
                    .append(" (").append(((EditText) view).getHint()).append(")\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(view.isClickable() ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText())
                    .append(id.isEmpty() ? "" : "  #" + id).append('\n');
        } else if (view.isClickable() && !id.isEmpty()) {
            out.append(indent).append("[#").append(id).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), out, indent);
        }
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (label.equals(idName(view)) || view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
