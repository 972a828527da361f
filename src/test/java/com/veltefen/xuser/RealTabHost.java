package com.veltefen.xuser;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration for every run (named in robolectric.properties): TabHost runs its own code. Robolectric's
 * default TabHost shadow keeps the tab indicators outside the TabWidget, where the main screen looks them up.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
