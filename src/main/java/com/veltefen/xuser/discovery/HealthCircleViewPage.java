/*
 * A ViewPager that treats any EmojiListView under the touch as scrollable, so horizontal drags
 * over the emoji list stay with it instead of switching pages; other views use the default check.
 */
package com.veltefen.xuser.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class HealthCircleViewPage extends ViewPager {

    public HealthCircleViewPage(Context context) {
        super(context);
    }

    public HealthCircleViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v.getClass().getName().equals("com.veltefen.xuser.widget.EmojiListView")) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
