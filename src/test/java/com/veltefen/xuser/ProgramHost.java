package com.veltefen.xuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lsp.RulerView;
import com.veltefen.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the program in Robolectric, its host here: the Application class and the launcher activity that the
 * manifest names. It prints what each screen (or the dialog over it) shows, and taps, one after another, the
 * views whose text (or id name) the property "clicks" lists, comma-separated; then "type:id=text" fills a field,
 * "sms:id=account" types the code that the stand-in server last texted to the account, "wait:ms" lets the stand-ins
 * answer, "back" dismisses the dialog on top (else presses the back key), "scroll:text" scrolls the list or scroll
 * view that holds the text until it shows, "hold:text" presses the view long, "now:text" taps as soon as the text
 * shows (a countdown's button), "launch" closes the app and starts it again and "close" closes it; "drag:id=value"
 * drags a ruler until it shows the value, "taps:label*n" taps n times quickly, "ime:field" presses the keyboard's
 * action key on a field and "link:text" taps the link over a text; "talk:label=words" presses a press-to-talk button
 * while the user says the words, "home" prints what the app's widgets on the home screen show and "widget:label" taps
 * a view in one. A field is found by its id, its hint or (with no label) the focus; "back" sends the key down and up,
 * as the phone does. A tap on a label (a text, an id name, an icon's description, or the picture's resource name of an
 * icon with neither) that is not clickable goes to its nearest clickable parent or list row; a disabled one takes the
 * tap and does nothing; "label#n" is the n-th of several views with that label. A pop-up window over the screen is
 * printed and tapped as a dialog is. Each toast is printed as it shows. The property "accounts" lists the accounts that the server's operator keeps,
 * phone:password:role[:real name[:link[:diseases[:follow-me]]]] separated by ';' (a real name fills the profile in; see
 * README.md).
 * The outside world (the phone itself, permission dialogs, devices, other phones, pushes) is in OutsideWorld.
 * Run: mvn -B test -Dtest=ProgramHost -Dclicks=... (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramHost {

    private final List<String> shown = new ArrayList<>();
    /** The screens started so far, the last on top; "back" returns to the one under a finished screen. */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * Each screen's lifecycle, as Android drives it: a screen that another covers is paused and stopped, and restarted
     * when it shows again; a finishing screen is paused, stopped and destroyed.
     */
    private static final Map<Activity, ActivityController<?>> lifecycles = new HashMap<>();
    private final Set<Activity> covered = new HashSet<>();
    private static int toasts;
    private boolean animationsOff;

    /** The phone's clock and its services, before the application starts (see OutsideWorld). */
    @BeforeClass
    public static void startPhone() {
        OutsideWorld.beforeStart();
    }

    /**
     * The app's own server stands in on this machine; it starts before the application reads its base URLs. The
     * operator's accounts are made on it first.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
        StubServer.loadOperatorContent();
        for (String entry : System.getProperty("accounts", "").split(";")) {
            String[] f = entry.trim().split(":");
            if (f.length < 3) continue;
            int userId = StubServer.createAccount(f[0], f[1], Integer.parseInt(f[2]));
            if (f.length > 3) {
                StubServer.account(userId).fluentPut("realname", f[3]).fluentPut("nickname", f[3])
                        .fluentPut("birthday", "1980-01-01").fluentPut("height", "170").fluentPut("weight", 65)
                        .fluentPut("sex", 1);
            }
            // a doctor's fifth field is its workbench (0 the old); a patient's its doctor or dietitian, then its diseases
            if (f.length > 4 && f[2].equals("5")) StubServer.account(userId).put("is_new_docotor_index", Integer.parseInt(f[4]));
            else if (f.length > 4 && !f[4].isEmpty()) StubServer.link(userId, f[4]);
            if (f.length > 5 && !f[5].isEmpty()) StubServer.seed("my_disease", userId, new JSONObject().fluentPut("disease", "[" + f[5].replace('/', ',') + "]"));
            // a patient's seventh field: the operator has enrolled it in follow-me, with that intervention method
            if (f.length > 6) StubServer.followMe(userId, Integer.parseInt(f[6]));
            System.out.println("== account " + f[0] + " (role " + f[2] + (f.length > 3 ? ", " + f[3] : "")
                    + "): user id " + userId);
        }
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
        animationsOff = true;
        OutsideWorld.phone(RuntimeEnvironment.getApplication());
        // Android creates the manifest's providers before the app runs; Robolectric only on first use. The startup
        // provider ties the process lifecycle (foreground and background, the online time) to the screens.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
        Activity activity = start(new Intent(main).setClassName(RuntimeEnvironment.getApplication(), launcher));
        List<String> clicks = new ArrayList<>(Arrays.asList(System.getProperty("clicks", "").split(",")));
        clicks.removeIf(String::isEmpty);
        activity = follow(activity, clicks.isEmpty() ? "" : clicks.get(0));
        for (int step = 0; step < clicks.size(); step++) {
            String click = clicks.get(step).replaceFirst("^now:", "");
            View root = topRoot(activity);
            if (click.startsWith("type:") || click.startsWith("sms:")) {
                String[] kv = click.substring(click.indexOf(':') + 1).split("=", 2);
                String text = click.startsWith("sms:") ? StubServer.sentCode(kv[1]) : kv[1];
                View field = field(root, kv[0]);
                System.out.println("== type into " + (kv[0].isEmpty() ? "the focused field" : kv[0]) + ": "
                        + (!(field instanceof EditText) ? "no such field"
                        : text == null ? "no code texted to " + kv[1] : "ok" + (click.startsWith("sms:") ? " " + text : "")));
                if (field instanceof EditText && text != null) ((EditText) field).setText(text);
                continue;
            }
            if (click.startsWith("wait:")) {
                System.out.println("== " + click);
                settle(Long.parseLong(click.substring(5)));
            } else if (click.equals("back")) {
                back(activity);
            } else if (click.startsWith("scroll:")) {
                System.out.println("== scroll to \"" + click.substring(7) + "\"" + (scrollTo(root, click.substring(7)) ? ""
                        : ": not in a list on this screen"));
            } else if (click.startsWith("hold:")) {
                View target = find(root, click.substring(5));
                System.out.println("== hold \"" + click.substring(5) + "\"" + (target == null ? ": not on this screen" : ""));
                for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.performLongClick()) break;
                }
            } else if (click.startsWith("drag:")) {
                String[] kv = click.substring(5).split("=", 2);
                View ruler = find(root, kv[0]);
                System.out.println("== drag " + kv[0] + " to " + kv[1] + (!(ruler instanceof RulerView) ? ": no ruler on this screen"
                        : ": it shows " + drag((RulerView) ruler, Float.parseFloat(kv[1]))));
            } else if (click.startsWith("taps:")) {
                String[] times = click.substring(5).split("\\*", 2);
                View target = find(root, times[0]);
                System.out.println("== tap \"" + times[0] + "\" " + times[1] + " times quickly" + (target == null ? ": not on this screen" : ""));
                for (int n = 0; target != null && n < Integer.parseInt(times[1]); n++) {
                    tap(target);
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)); // a quick finger
                }
            } else if (click.startsWith("ime:")) {
                View field = field(root, click.substring(4));
                System.out.println("== keyboard's action key on " + (click.length() == 4 ? "the focused field" : click.substring(4))
                        + (field instanceof EditText ? ": " + imeAction((EditText) field) : ": no such field"));
            } else if (click.startsWith("link:")) {
                System.out.println("== tap the link \"" + click.substring(5) + "\"" + (link(root, click.substring(5)) ? "" : ": not on this screen"));
            } else if (click.startsWith("talk:")) {
                // press-to-talk: the finger goes down on the button, the user says the words, the finger comes up
                String[] kv = click.substring(5).split("=", 2);
                View target = find(root, kv[0]);
                System.out.println("== talk \"" + kv[0] + "\"" + (target == null ? ": not on this screen" : ""));
                if (target != null) {
                    int[] at = new int[2];
                    target.getLocationInWindow(at);
                    float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
                    long down = SystemClock.uptimeMillis();
                    touch(target.getRootView(), down, MotionEvent.ACTION_DOWN, x, y);
                    // held by the phone's clock for as long as the words take to say, and a little more
                    long until = SystemClock.uptimeMillis() + OutsideWorld.speak(kv[1]) + 500;
                    while (SystemClock.uptimeMillis() < until) settle(50);
                    print(activity);
                    touch(target.getRootView(), down, MotionEvent.ACTION_UP, x, y);
                }
            } else if (click.equals("home")) {
                // the user looks at the phone's home screen: what the app's widgets there show
                StringBuilder out = new StringBuilder();
                for (View widget : OutsideWorld.homeScreen()) dump(widget, out, "  ");
                System.out.println("== home screen\n" + out);
            } else if (click.startsWith("widget:")) {
                // a tap on the view with that label in one of the app's widgets on the home screen
                View target = null;
                for (View widget : OutsideWorld.homeScreen()) if (target == null) target = find(widget, click.substring(7));
                System.out.println("== tap the widget's \"" + click.substring(7) + "\"" + (target == null ? ": not on the home screen" : ""));
                if (target != null) tap(target);
            } else if (click.equals("close")) {
                // the user closes the app (swipes it away from the recent apps): its screens end
                System.out.println("== the app is closed");
                for (Activity screen : screens) screen.finish();
                screens.clear();
            } else if (click.equals("launch")) {
                // the user closes the app (its screens end) and starts it again from its icon
                System.out.println("== the app is closed and started again");
                for (Activity screen : screens) screen.finish();
                screens.clear();
                Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                        Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
                animationsOff = true;
                activity = start(new Intent(main).setClassName(RuntimeEnvironment.getApplication(), launcher));
            } else if (!OutsideWorld.step(click, activity)) {
                View target = activity.isDestroyed() ? null : find(root, click); // a closed app shows nothing
                System.out.println("== tap \"" + click + "\"" + (target == null ? ": not on this screen" : ""));
                if (target == null && Boolean.getBoolean("touch")) throw new AssertionError("\"" + click + "\" is not on the screen");
                if (target != null) tap(target);
            }
            activity = follow(activity, step + 1 < clicks.size() ? clicks.get(step + 1) : "");
        }
    }

    /** Dismisses the dialog on top (as the back key cancels it), else presses the back key. */
    private void back(Activity activity) {
        View popup = topPopup(activity);
        if (popup != null && (((WindowManager.LayoutParams) popup.getLayoutParams()).flags
                & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) { // a focusable pop-up takes the key
            System.out.println("== back: dismiss the pop-up");
            key(popup, KeyEvent.KEYCODE_BACK);
            return;
        }
        Dialog dialog = topDialog(activity);
        if (dialog != null) {
            System.out.println("== back: dismiss the dialog");
            dialog.cancel();
            return;
        }
        System.out.println("== back");
        // the key as the phone sends it: down and up through the screen's window, so its onKeyDown and onKeyUp run
        key(activity.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
    }

    /** A key pressed and let go, as the phone sends it to the window: down, then up. */
    private static void key(View window, int code) {
        long down = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
        window.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    /**
     * Drags the ruler with a finger, stroke by stroke, until it shows the value: a first stroke shows how far a pixel
     * moves it; each stroke starts on the ruler and reaches at most across most of the screen, and the finger rests
     * before it lifts, so the ruler does not fling. It stops where the ruler moves no further (its end). The value that
     * it shows is returned.
     */
    private static float drag(RulerView ruler, float value) throws InterruptedException {
        int[] at = new int[2];
        ruler.getLocationInWindow(at);
        float reach = ruler.getResources().getDisplayMetrics().widthPixels * 0.8f, perPixel = 0, dx = -reach / 4;
        for (int stroke = 0; stroke < 50 && Math.abs(ruler.currentScale - value) > 1e-4; stroke++) {
            float before = ruler.currentScale;
            if (perPixel != 0) dx = Math.max(-reach, Math.min(reach, (before - value) / perPixel));
            float x = at[0] + ruler.getWidth() * (dx < 0 ? 0.9f : 0.1f), y = at[1] + ruler.getHeight() / 2f;
            View window = ruler.getRootView();
            long down = SystemClock.uptimeMillis();
            touch(window, down, MotionEvent.ACTION_DOWN, x, y);
            for (int move = 1; move <= 10; move++) touch(window, down, MotionEvent.ACTION_MOVE, x + dx * move / 10, y);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the finger rests
            touch(window, down, MotionEvent.ACTION_MOVE, x + dx, y);
            touch(window, down, MotionEvent.ACTION_UP, x + dx, y);
            settle(300);
            if (ruler.currentScale != before) {
                perPixel = (before - ruler.currentScale) / dx;
            } else if (perPixel == 0 || Math.abs(dx) >= reach) {
                break;
            } else {
                perPixel /= 2; // too short to pass half a step: a longer stroke
            }
        }
        return ruler.currentScale;
    }

    /** One touch event of a finger that came down at the given time, at x, y in the window; a move takes 16 ms. */
    private static void touch(View window, long down, int action, float x, float y) {
        if (action == MotionEvent.ACTION_MOVE) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Presses the keyboard's action key on the field, as the keyboard shows it for the field (its editor info): the
     * action (search, done, ...) goes to the field, or, where the field has none (a field of several lines), the
     * enter key. The field has the keyboard, so it has the focus. The key's name is returned.
     */
    private static String imeAction(EditText field) {
        field.requestFocus();
        EditorInfo info = new EditorInfo();
        InputConnection keyboard = field.onCreateInputConnection(info);
        int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0 || action <= EditorInfo.IME_ACTION_NONE) {
            key(field.getRootView(), KeyEvent.KEYCODE_ENTER);
            return "enter";
        }
        keyboard.performEditorAction(action);
        return new String[]{"", "", "go", "search", "send", "next", "done", "previous"}[action];
    }

    /**
     * Taps the link (a clickable span) over the text: its click runs with the view that shows it, as the text's link
     * movement runs it for a finger lifted there (Robolectric's text layout maps no point back to a letter, so a touch
     * can't find it). False if no view on the screen shows such a link.
     */
    private static boolean link(View root, String text) {
        View shows = first(root, view -> view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                && links((Spanned) ((TextView) view).getText(), text).length > 0);
        if (shows != null) links((Spanned) ((TextView) shows).getText(), text)[0].onClick(shows);
        return shows != null;
    }

    private static ClickableSpan[] links(Spanned spanned, String text) {
        int start = spanned.toString().indexOf(text);
        return start < 0 ? new ClickableSpan[0] : spanned.getSpans(start, start + text.length(), ClickableSpan.class);
    }

    /**
     * The screen on top: a finished one gives way to the screen under it, which gets its result if it asked for one.
     */
    private Activity top(Activity activity) {
        for (int i = screens.size() - 1; i >= 0 && (activity.isFinishing() || activity.isDestroyed()); i--) {
            if (screens.get(i).isFinishing() || screens.get(i).isDestroyed()) continue;
            boolean restart = covered.remove(screens.get(i));
            if (restart) lifecycles.get(screens.get(i)).restart();
            try {
                Shadows.shadowOf(screens.get(i)).receiveResult(activity.getIntent(),
                        Shadows.shadowOf(activity).getResultCode(), carried(Shadows.shadowOf(activity).getResultIntent()));
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
            if (restart) lifecycles.get(screens.get(i)).resume();
            // the screen that comes back draws its first frame and runs what it posted (a badge's fresh count) before it
            // is shown, as on a phone
            if (restart) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity = screens.get(i);
        }
        OutsideWorld.onTop(activity.isFinishing() || activity.isDestroyed() ? null : activity.getComponentName());
        return activity;
    }

    /**
     * The intent as Android hands it from one screen to another: written to a parcel and read back, so that its extras
     * are copies, not the sender's own objects (as it is, where it can't be written; that is printed).
     */
    private static Intent carried(Intent intent) {
        if (intent == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(ProgramHost.class.getClassLoader());
            return copy;
        } catch (RuntimeException e) {
            System.out.println("== intent not carried through a parcel: " + e);
            return intent;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Taps the view, or, where it is a label that is not clickable itself, its nearest clickable parent or the list
     * row that holds it (an AdapterView's row through its item click, a RecyclerView's item view through its click).
     */
    private static void tap(View view) {
        if (Boolean.getBoolean("touch")) {
            touchTap(view);
            return;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (v.isClickable() && !v.isEnabled()) { // it takes the touch, as Android's disabled views do, and does nothing
                System.out.println("== " + (v == view ? "the view" : "its clickable parent" + (idName(v).isEmpty() ? "" : " #" + idName(v)))
                        + " is disabled: the tap does nothing");
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (parent instanceof RecyclerView) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    /**
     * With the property "touch", a tap is a finger's touch, down and up at the middle of the view (of its nearest
     * clickable parent, or of the list row that holds it), through the window: it fails where that view is 0 px, off
     * the screen, or covered there by another view that takes the touch. A view in a list or scroll view is scrolled
     * into view first, as the user does.
     */
    private static void touchTap(View view) {
        View target = view;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView) {
                target = v;
                break;
            }
        }
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View window = target.getRootView();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        String name = target.getClass().getSimpleName() + (idName(target).isEmpty() ? "" : " #" + idName(target));
        if (target.getWidth() == 0 || target.getHeight() == 0) throw new AssertionError(name + " is 0 px: " + target.getWidth() + "x" + target.getHeight());
        DisplayMetrics screen = target.getResources().getDisplayMetrics();
        if (x < 0 || y < 0 || x >= Math.min(window.getWidth(), screen.widthPixels) || y >= Math.min(window.getHeight(), screen.heightPixels)) {
            throw new AssertionError(name + " is off the screen: its middle at " + x + "," + y + " of " + window.getWidth() + "x" + window.getHeight());
        }
        View taker = taker(window, x, y);
        if (!takenBy(target, taker)) throw new AssertionError(name + " is not reached by a touch: "
                + (taker == null ? "nothing" : taker.getClass().getSimpleName() + " #" + idName(taker)) + " takes it");
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, x, y);
        touch(window, down, MotionEvent.ACTION_UP, x, y);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a touch that the taker takes reaches the view: the taker is the view or one of its parents. */
    private static boolean takenBy(View view, View taker) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == taker) return true;
        }
        return false;
    }

    /** The view that takes a touch at x, y of the window: the top-most shown one there that handles touches. */
    private static View taker(View view, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) children.add(0, group.getChildAt(i));
            children.sort((a, b) -> Float.compare(b.getZ(), a.getZ())); // the top-most first, as the window dispatches
            for (View child : children) {
                View taker = taker(child, x, y);
                if (taker != null) return taker;
            }
        }
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        boolean touchListener = listeners != null && ReflectionHelpers.getField(listeners, "mOnTouchListener") != null;
        return view.isClickable() || view.isLongClickable() || touchListener || view instanceof AdapterView ? view : null;
    }

    /**
     * Brings the view with the text into view: scrolls each list or scroll view on the screen, down then up, until the
     * text shows, then asks the parents to show it whole.
     */
    private static boolean scrollTo(View root, String text) throws InterruptedException {
        for (View list : scrollables(root, new ArrayList<>())) {
            for (int direction = 1; direction >= -1 && find(root, text) == null; direction -= 2) {
                for (int step = 0; step < 500 && find(root, text) == null && list.canScrollVertically(direction); step++) {
                    int by = direction * Math.max(1, list.getHeight() / 2);
                    if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(by);
                    else list.scrollBy(0, by);
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        View found = find(root, text);
        if (found != null) found.requestRectangleOnScreen(new Rect(0, 0, found.getWidth(), found.getHeight()), true);
        settle(200);
        return found != null;
    }

    private static List<View> scrollables(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) scrollables(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Lets the screen settle, prints it (or the one under it, if it finished), and moves on to each activity that it
     * starts. A next step "now:label" is played as soon as its label shows, while the screen still moves on; "now:back"
     * at once (the back key pressed again quickly).
     */
    private Activity follow(Activity activity, String nextStep) throws InterruptedException {
        for (int hop = 0; hop < 10; hop++) {
            Activity shown = activity;
            settle(4000, () -> nextStep.equals("now:back") || nextStep.startsWith("now:") && find(topRoot(shown), nextStep.substring(4)) != null);
            if (animationsOff && (screens.get(0).isFinishing() || screens.get(0).isDestroyed())) {
                // the splash is over: animations are back on, as on a phone
                Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                        Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
                animationsOff = false;
            }
            if (!activity.isFinishing()) OutsideWorld.surfaces(activity.getWindow().getDecorView());
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = Shadows.shadowOf(activity).getNextStartedActivity();
            while (next != null && OutsideWorld.asksTheSystem(next, activity)) {
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() == null && next.hasCategory(Intent.CATEGORY_HOME)) {
                // the phone's home screen shows; the app's screens stay behind it, stopped
                List<String> behind = new ArrayList<>();
                for (Activity screen : screens) {
                    if (screen.isFinishing() || screen.isDestroyed()) continue;
                    behind.add(screen.getClass().getSimpleName());
                    if (covered.add(screen)) lifecycles.get(screen).pause().stop();
                }
                System.out.println("== the phone's home screen; the app's screens behind it: " + String.join(", ", behind));
                return activity;
            }
            if (next == null || next.getComponent() == null) {
                Activity under = top(activity);
                // the screen shown again settles first: its list is laid out anew, and with its result it may start
                // another at once (a picker's choice handed on)
                if (under != activity) {
                    activity = under;
                    continue;
                }
            }
            print(activity);
            if (next == null || next.getComponent() == null) return activity;
            activity = start(next);
        }
        return activity;
    }

    private Activity start(Intent intent) throws InterruptedException {
        System.out.println("== start " + intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) for (Activity screen : screens) screen.finish();
        for (Activity screen : screens) {
            if (!screen.isFinishing() && covered.add(screen)) lifecycles.get(screen).pause().stop();
        }
        OutsideWorld.onTop(intent.getComponent());
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> lifecycle = Robolectric.buildActivity(cls, carried(intent)).setup();
            Activity activity = lifecycle.get();
            screens.add(activity);
            lifecycles.put(activity, lifecycle);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("not in the build: " + intent.getComponent().getClassName(), e);
        }
    }

    /**
     * Runs the main looper while background work goes on, for up to the given time. The looper's clock moves on
     * with real time, so delayed posts, timers and animations (the splash) come due. Each toast is printed as it shows;
     * each screen that is finishing is paused, stopped and destroyed, as Android does.
     */
    private static void settle(long millis) throws InterruptedException {
        settle(millis, () -> false);
    }

    /** Settles for up to the given time, or until the condition holds. */
    private static void settle(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            for (Map.Entry<Activity, ActivityController<?>> screen : lifecycles.entrySet()) {
                if (screen.getKey().isFinishing() && !screen.getKey().isDestroyed()) screen.getValue().close();
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            OutsideWorld.tick();
            printToasts();
            OutsideWorld.systemUi();
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        printToasts();
        OutsideWorld.systemUi();
    }

    private static void printToasts() {
        List<Toast> shownToasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++) {
            ShadowToast toast = Shadow.extract(shownToasts.get(toasts));
            Object text = ReflectionHelpers.getField(toast, "text");
            if (text == null && shownToasts.get(toasts).getView() != null) { // a toast of its own view: its words
                StringBuilder words = new StringBuilder();
                dump(shownToasts.get(toasts).getView(), words, "");
                text = words.toString().replaceAll("  #\\w+", "").trim().replace('\n', ' ');
            }
            System.out.println("== toast: " + text);
        }
    }

    private static View topRoot(Activity activity) {
        View popup = topPopup(activity);
        if (popup != null) return popup;
        Dialog dialog = topDialog(activity);
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** The dialog shown last over this screen (or over no screen in particular), or null. */
    private static Dialog topDialog(Activity activity) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialogs.get(i).isShowing() && (owner == activity || !(owner instanceof Activity))) return dialogs.get(i);
        }
        return null;
    }

    /**
     * The pop-up window (PopupWindow, a list pop-up, a menu) shown last over this screen or its dialog on top, if no
     * window of the screen came after it; or null. Windows are in the window manager in the order they were added.
     */
    private static View topPopup(Activity activity) {
        if (activity.isDestroyed()) return null;
        Dialog dialog = topDialog(activity);
        View screen = activity.getWindow().getDecorView();
        View over = dialog != null ? dialog.getWindow().getDecorView() : screen;
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0 && windows.get(i) != over; i--) {
            View window = windows.get(i);
            if (!(window.getLayoutParams() instanceof WindowManager.LayoutParams)) continue;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && window.getVisibility() == View.VISIBLE && params.token != null
                    && (params.token == screen.getWindowToken() || params.token == over.getWindowToken())) return window;
        }
        return null;
    }

    private void print(Activity activity) {
        View root = topRoot(activity);
        StringBuilder out = new StringBuilder();
        dump(root, out, "  ");
        String screen = (root == activity.getWindow().getDecorView() ? "screen " + activity.getClass().getSimpleName()
                : root == topPopup(activity) ? "popup over " + activity.getClass().getSimpleName()
                : "dialog over " + activity.getClass().getSimpleName()) + "\n" + out;
        if (!shown.isEmpty() && shown.get(shown.size() - 1).equals(screen)) return;
        shown.add(screen);
        System.out.println("== " + screen);
        if (System.getProperty("shots") != null) shot(root, activity.getClass().getSimpleName());
    }

    /**
     * With the property "shots" (a folder): a picture of the screen, NN-Screen.png, and NN-Screen.txt with each shown
     * view's place and size in dp; 0 px, off the window or covered (where another view takes a touch at its middle).
     */
    private void shot(View root, String name) {
        try {
            File dir = new File(System.getProperty("shots"));
            dir.mkdirs();
            String file = String.format("%02d-%s", shown.size(), name);
            Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream(new File(dir, file + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder places = new StringBuilder();
            places(root, root, places, "");
            Files.write(new File(dir, file + ".txt").toPath(), places.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println("== shot " + file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void places(View root, View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        float dp = view.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        out.append(indent).append(view.getClass().getSimpleName()).append(idName(view).isEmpty() ? "" : " #" + idName(view));
        if (view instanceof TextView) out.append(" \"").append(((TextView) view).getText()).append('"');
        out.append(String.format(" @%.0f,%.0f %.0fx%.0f", at[0] / dp, at[1] / dp, view.getWidth() / dp, view.getHeight() / dp));
        if (view.getWidth() == 0 || view.getHeight() == 0) out.append("  ZERO");
        if (at[0] < 0 || at[1] < 0 || at[0] + view.getWidth() > root.getWidth() || at[1] + view.getHeight() > root.getHeight()) out.append("  OFF");
        if (view.isClickable() && view.getWidth() > 0 && view.getHeight() > 0) {
            View taker = taker(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
            if (!takenBy(view, taker)) out.append("  COVERED by ").append(taker == null ? "-" : taker.getClass().getSimpleName() + " #" + idName(taker));
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) places(root, ((ViewGroup) view).getChildAt(i), out, indent + "  ");
        }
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
        } else if (view.isClickable() && view.getContentDescription() != null) {
            out.append(indent).append("[").append(view.getContentDescription()).append("]")
                    .append(id.isEmpty() ? "" : "  #" + id).append('\n');
        } else if (view.isClickable() && !id.isEmpty()) {
            out.append(indent).append("[#").append(id).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), out, indent);
        }
    }

    /** The n-th of several views with one label, as the screen lists them: "label#n", where no view has that label. */
    private static final Pattern NTH = Pattern.compile("(.+)#(\\d+)");

    private static View find(View view, String label) {
        View found = find(view, label, new int[]{1});
        Matcher nth = NTH.matcher(label);
        return found == null && nth.matches() ? find(view, nth.group(1), new int[]{Integer.parseInt(nth.group(2))}) : found;
    }

    /** The view with the label, depth first; the count-th one (the count goes down with each found before it). */
    private static View find(View root, String label, int[] count) {
        return first(root, view -> (label.equals(idName(view)) || view instanceof TextView && label.equals(((TextView) view).getText().toString().trim())
                || label.contentEquals(String.valueOf(view.getContentDescription())) || label.equals(pictureName(view)))
                && --count[0] == 0);
    }

    /** The first shown view, depth first, that matches. */
    private static View first(View view, Predicate<View> matches) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (matches.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), matches);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The field with the id or text, else the one with the hint; with no label, the field that has the focus. */
    private static View field(View root, String label) {
        if (label.isEmpty()) return root.findFocus();
        View found = find(root, label);
        return found instanceof EditText ? found
                : first(root, view -> view instanceof EditText && label.contentEquals(String.valueOf(((EditText) view).getHint())));
    }

    /** The resource name of the picture that an icon with no id or description shows (an "add" button made in code). */
    private static String pictureName(View view) {
        if (!(view instanceof ImageView) || view.getId() != View.NO_ID || view.getContentDescription() != null
                || ((ImageView) view).getDrawable() == null) return "";
        int res = ((ShadowDrawable) Shadow.extract(((ImageView) view).getDrawable())).getCreatedFromResId();
        return (res >>> 24) != 0x7f ? "" : view.getResources().getResourceEntryName(res);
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
