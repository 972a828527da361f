/*
 * Binds the activity_big_image layout, whose root is a LinearLayout, to a single TouchImageView
 * field. The inflate overloads build the tree and pass it to bind, which finds the image view by
 * id or throws a NullPointerException that names the id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;
import com.daltenex.widgets.gallery.TouchImageView;

public final class ActivityBigImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TouchImageView zoomImageView;

    private ActivityBigImageBinding(@NonNull LinearLayout rootView,
            @NonNull TouchImageView zoomImageView) {
        this.rootView = rootView;
        this.zoomImageView = zoomImageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBigImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBigImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies LayoutParams, and attaching is left to the addView
        // below; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_big_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBigImageBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.zoomImageView;
            TouchImageView zoomImageView = rootView.findViewById(id);
            if (zoomImageView == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other root class fails here
            // with a ClassCastException rather than through the missing-id path.
            return new ActivityBigImageBinding((LinearLayout) rootView, zoomImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
