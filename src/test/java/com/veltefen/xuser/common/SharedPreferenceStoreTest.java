package com.veltefen.xuser.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.common.core.utils.preferencehelper.ICacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Iterator;
import java.util.ServiceLoader;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferenceStoreTest {

    @Test
    public void keysWrittenOnOneSideAreReadOnTheOther() {
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        // the way CacheRegistry finds its store
        Iterator<ICacheHelper> found = ServiceLoader.load(ICacheHelper.class).iterator();
        ICacheHelper cache = found.next();

        PreferenceHelper.putString("com.veltefen.xuser.token", "tk1");
        PreferenceHelper.putInt("com.veltefen.xuser.userid", 42);
        cache.putString("is.agree.agreement", "true");
        cache.putFloat("prefs_last_weight", 61.5f);

        assertEquals("tk1", cache.getString("com.veltefen.xuser.token"));
        assertEquals(42, cache.getInt("com.veltefen.xuser.userid"));
        assertEquals("true", PreferenceHelper.getString("is.agree.agreement"));
        assertEquals(61.5f, PreferenceHelper.getFloat("prefs_last_weight"), 0f);

        cache.remove("com.veltefen.xuser.userid");
        assertEquals(0, PreferenceHelper.getInt("com.veltefen.xuser.userid"));
        assertEquals("", cache.getString("never.written"));
    }

    @Test
    public void valuesStoredWithAnotherTypeAreConverted() {
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
        PreferenceHelper.putString("co.management.group", "12345");
        PreferenceHelper.putInt("com.veltefen.width", 1080);
        PreferenceHelper.putString("bad.int", "abc");

        assertEquals(12345, PreferenceHelper.getInt("co.management.group"));
        assertEquals(1080f, PreferenceHelper.getFloat("com.veltefen.width"), 0f);
        assertEquals("1080", PreferenceHelper.getString("com.veltefen.width"));
        assertEquals(0, PreferenceHelper.getInt("bad.int"));
        assertEquals(1, PreferenceHelper.getIntDefault1("missing.index"));
    }
}
