package com.veltefen.xuser.discovery.activity;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The follow-list view under the name that the first version of the follow screen's layout uses;
 * it is the swipe list of the second version.
 */
public class FilpperListvew extends SwipeListView {

    public FilpperListvew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
