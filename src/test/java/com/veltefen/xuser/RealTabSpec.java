package com.veltefen.xuser;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Test configuration: a tab spec keeps its indicator and content for TabHost's own code (see RealTabHost). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
