/*
 * Gives typed access to dialog_cannot_be_zf_and_sc, whose LinearLayout root must contain a Button
 * with ID OK. Either inflate overload yields the root and passes it to bind; bind stops with a
 * NullPointerException carrying the OK resource name if the button is absent, else wraps both
 * views.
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

public final class DialogCannotBeZfAndScBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button OK;

    private DialogCannotBeZfAndScBinding(@NonNull LinearLayout rootView, @NonNull Button OK) {
        this.rootView = rootView;
        this.OK = OK;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCannotBeZfAndScBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCannotBeZfAndScBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_cannot_be_zf_and_sc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCannotBeZfAndScBinding bind(@NonNull View rootView) {
        int id = R.id.OK;
        // A view under OK that is not a Button throws ClassCastException at this assignment.
        Button OK = ViewBindings.findChildViewById(rootView, id);
        if (OK == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a LinearLayout throws ClassCastException here.
        return new DialogCannotBeZfAndScBinding((LinearLayout) rootView, OK);
    }
}
