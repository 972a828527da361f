package com.veltefen.xuser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pages through images side by side, each shown whole; the thumbnail is shown until the original
 * has loaded.
 */
public class ImagesViewer extends ViewPager {

    public static class ImageInfo implements Serializable {
        public String thumbUrl;
        public String origUrl;
    }

    public ImagesViewer(Context context) {
        super(context);
    }

    public ImagesViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the images, starting at index offset. */
    public void setImages(final ArrayList<ImageInfo> images, int offset) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageInfo info = images.get(position);
                Glide.with(iv).load(info.origUrl).thumbnail(Glide.with(iv).load(info.thumbUrl)).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setCurrentItem(offset);
    }
}
