package com.veltefen.xuser.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.core.utils.preferencehelper.CacheRegistry;
import com.common.core.utils.preferencehelper.ICacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferenceStoreTest {

    @Test
    public void keysWrittenOnOneSideAreReadOnTheOther() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper.init(app);
        CacheRegistry.INSTANCE.install(app);
        ICacheHelper cache = CacheRegistry.get();

        PreferenceHelper.putString("com.veltefen.xuser.token", "tk1");
        PreferenceHelper.putInt("com.veltefen.xuser.userid", 42);
        cache.putString("is.agree.agreement", "true");
        cache.putFloat("prefs_last_weight", 61.5f);

        assertEquals("tk1", cache.getString("com.veltefen.xuser.token"));
        assertEquals(42, cache.getInt("com.veltefen.xuser.userid"));
        assertEquals("true", PreferenceHelper.getString("is.agree.agreement"));
        assertTrue(CacheRegistry.isAgreementAccepted());
        assertEquals(61.5f, PreferenceHelper.getFloat(Const.PREFS_LAST_WEIGHT), 0f);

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
