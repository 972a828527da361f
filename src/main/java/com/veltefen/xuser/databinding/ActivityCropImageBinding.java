/*
 * Binds the activity_crop_image layout, whose RelativeLayout root holds a button, a CropImageView
 * and an included header. The inflate overloads inflate the layout and hand it to bind. bind looks
 * up the three ids in turn and either builds the binding or throws naming the first missing one.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.edmodo.cropper.CropImageView;
import com.veltefen.xuser.R;

public final class ActivityCropImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btn;

    @NonNull
    public final CropImageView cropImageView;

    /**
     * A nested binding, so the header's widgets are reached through it rather than by further
     * lookups.
     */
    @NonNull
    public final IncludeHeaderBinding header;

    private ActivityCropImageBinding(@NonNull RelativeLayout rootView, @NonNull Button btn,
            @NonNull CropImageView cropImageView, @NonNull IncludeHeaderBinding header) {
        this.rootView = rootView;
        this.btn = btn;
        this.cropImageView = cropImageView;
        this.header = header;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root is returned for bind; a true attachToParent
        // then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a RelativeLayout; the cast happens only when constructing, after all three
     * lookups.
     */
    @NonNull
    public static ActivityCropImageBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so after a break it holds the id of the first missing
        // view, in the order btn, cropImageView, header.
        missingId: {
            id = R.id.btn;
            Button btn = rootView.findViewById(id);
            if (btn == null) {
                break missingId;
            }

            id = R.id.cropImageView;
            CropImageView cropImageView = rootView.findViewById(id);
            if (cropImageView == null) {
                break missingId;
            }

            id = R.id.header;
            View header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }
            IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

            return new ActivityCropImageBinding((RelativeLayout) rootView, btn, cropImageView,
                    binding_header);
        }
        // Turns the failing integer id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
