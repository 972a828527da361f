/*
 * Binds dialog_patient_more, whose root is a ShapeLinearLayout from the hjq shape library, to a
 * close image and two ShapeTextView entries. inflate builds the tree and calls bind, which
 * resolves iv_close, st_health_files and st_health_note in order and throws NullPointerException
 * naming the first absent ID; otherwise it casts the root and returns the binding.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;

public final class DialogPatientMoreBinding implements ViewBinding {
    @NonNull
    private final ShapeLinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    /**
     * Typed ShapeTextView, so a plain TextView under st_health_files makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final ShapeTextView stHealthFiles;

    @NonNull
    public final ShapeTextView stHealthNote;

    private DialogPatientMoreBinding(@NonNull ShapeLinearLayout rootView, @NonNull ImageView ivClose,
            @NonNull ShapeTextView stHealthFiles, @NonNull ShapeTextView stHealthNote) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.stHealthFiles = stHealthFiles;
        this.stHealthNote = stHealthNote;
    }

    @Override
    @NonNull
    public ShapeLinearLayout getRoot() {
        // Returns the root narrowed to ShapeLinearLayout, a covariant override of ViewBinding's
        // View result.
        return rootView;
    }

    @NonNull
    public static DialogPatientMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPatientMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; a null parent is
        // allowed only without attaching.
        View root = inflater.inflate(R.layout.dialog_patient_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPatientMoreBinding bind(@NonNull View rootView) {
        int id;
        // The block label lets any failed lookup skip to the error code with id unchanged.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.st_health_files;
            ShapeTextView stHealthFiles = ViewBindings.findChildViewById(rootView, id);
            if (stHealthFiles == null) {
                break missingId;
            }

            id = R.id.st_health_note;
            ShapeTextView stHealthNote = ViewBindings.findChildViewById(rootView, id);
            if (stHealthNote == null) {
                break missingId;
            }

            // A root of any class other than ShapeLinearLayout or a subclass throws
            // ClassCastException here.
            return new DialogPatientMoreBinding((ShapeLinearLayout) rootView, ivClose, stHealthFiles, stHealthNote);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
