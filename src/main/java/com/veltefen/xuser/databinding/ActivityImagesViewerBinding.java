/*
 * Binds the activity_images_viewer layout, a RelativeLayout root holding one ImagesViewer. The
 * inflate overloads inflate the layout and pass the root to bind, which looks the viewer up and
 * throws naming its id if absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.ImagesViewer;

public final class ActivityImagesViewerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImagesViewer viewer;

    private ActivityImagesViewerBinding(@NonNull RelativeLayout rootView,
            @NonNull ImagesViewer viewer) {
        this.rootView = rootView;
        this.viewer = viewer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImagesViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImagesViewerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout root reaches bind; a true attachToParent requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_images_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImagesViewerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // With a single lookup, any break means viewer was not found under rootView.
        missingId: {
            id = R.id.viewer;
            ImagesViewer viewer = rootView.findViewById(id);
            if (viewer == null) {
                break missingId;
            }

            // The root is cast only here, so a non-RelativeLayout root is detected after the
            // viewer lookup succeeds.
            return new ActivityImagesViewerBinding((RelativeLayout) rootView, viewer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
