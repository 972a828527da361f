package com.veltefen.xuser.mine;

import android.content.Context;
import android.util.AttributeSet;

import com.veltefen.xuser.widget.HorizontalListView;

/**
 * The row of diet photos on the diet upload screen: a horizontal list.
 */
public class DietHorizontalListView extends HorizontalListView {

    public DietHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
