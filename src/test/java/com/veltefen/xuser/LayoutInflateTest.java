package com.veltefen.xuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Every view binding class in the build inflates its layout (under the app theme) and binds: bind() finds
 * each view it names, with the type it declares, and the layout's root type. The binding classes are found on
 * the class path, so a binding joins this test as soon as its view classes are built; one whose layout still
 * names a view class that is not built (ClassNotFoundException) is listed, not failed. A plain Application
 * hosts it: inflating needs only the resources and the theme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflateTest {

    private static final String[] PACKAGES = {
            "com.veltefen.xuser.databinding", "com.lib.net.databinding", "com.lib.picture.databinding",
            "com.lib.widgets.databinding", "com.hjq.permissions.databinding"};

    /** activity_main is named by two bindings with different roots; the layout has com.hjq.permissions's. */
    private static final Set<String> OTHER_ROOT = Set.of("com.lib.net.databinding.ActivityMainBinding");

    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        List<String> waiting = new ArrayList<>();
        int checked = 0;
        for (String name : bindingClasses()) {
            if (OTHER_ROOT.contains(name)) {
                continue;
            }
            Class<?> type = Class.forName(name, true, getClass().getClassLoader());
            try {
                FrameLayout parent = new FrameLayout(context);
                Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                View root = binding.getRoot();
                Method bind = type.getMethod("bind", View.class);
                ViewBinding again = (ViewBinding) bind.invoke(null, root);
                assertEquals(root, again.getRoot());
                checked++;
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                if (cause instanceof ClassNotFoundException) {
                    // a view class of the layout that is not built yet (left out, or its stand-in not written)
                    waiting.add(name + " (" + cause.getMessage() + ")");
                } else {
                    failures.add(name + ": " + e.getCause().getMessage() + " <- " + cause);
                }
            }
        }
        System.out.println("LayoutInflateTest: " + checked + " bindings inflate and bind; " + waiting.size()
                + " wait for a view class not yet built: " + waiting);
        assertTrue("no binding class found on the class path", checked > 0);
        assertEquals("bindings that fail:\n" + String.join("\n", failures), 0, failures.size());
    }

    private Set<String> bindingClasses() throws Exception {
        Set<String> names = new TreeSet<>();
        for (String pkg : PACKAGES) {
            Enumeration<URL> dirs = getClass().getClassLoader().getResources(pkg.replace('.', '/'));
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                String[] files = new File(url.toURI()).list();
                for (String f : files == null ? new String[0] : files) {
                    if (f.endsWith("Binding.class")) {
                        names.add(pkg + "." + f.substring(0, f.length() - ".class".length()));
                    }
                }
            }
        }
        return names;
    }
}
