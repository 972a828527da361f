/*
 * Binds dialog_cannot_be_shoucang, a LinearLayout root with one required Button under the ID OK.
 * inflate builds the view and calls bind, which either returns the binding or throws
 * NullPointerException naming OK when no descendant has that ID.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class DialogCannotBeShoucangBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button OK;

    private DialogCannotBeShoucangBinding(@NonNull LinearLayout rootView, @NonNull Button OK) {
        this.rootView = rootView;
        this.OK = OK;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCannotBeShoucangBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCannotBeShoucangBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent must be non-null if attachToParent is true, because addView is called on it next.
        View root = inflater.inflate(R.layout.dialog_cannot_be_shoucang, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCannotBeShoucangBinding bind(@NonNull View rootView) {
        // With a single lookup there is no labeled block; the error is thrown inline.
        int id = R.id.OK;
        Button OK = ViewBindings.findChildViewById(rootView, id);
        if (OK == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast comes after the lookup, so a missing OK is reported before a wrong root type.
        return new DialogCannotBeShoucangBinding((LinearLayout) rootView, OK);
    }
}
