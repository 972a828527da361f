package com.daltenex.widgets.gallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager of zoomable images. A zoomed TouchImageView keeps horizontal drags for moving the
 * image until it reaches its edge; only then does the pager turn the page.
 */
public class GalleryViewPager extends ViewPager {

    /** The image of the page shown now; the adapter sets it when the page changes. */
    public TouchImageView mCurrentView;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
