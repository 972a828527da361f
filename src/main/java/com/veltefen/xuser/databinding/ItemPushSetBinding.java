/*
 * Binds the item_push_set layout: a LinearLayout root with a checkbox and two text views. inflate
 * turns the resource into a view tree and hands it to bind. bind finds each child in order and
 * builds the binding through the private constructor only when all three exist. A missing child
 * ends with a NullPointerException naming its id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemPushSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as CheckBox, so the view with id cb_check must be a CheckBox or subclass; any other
     * class makes bind fail with a ClassCastException.
     */
    @NonNull
    public final CheckBox cbCheck;

    @NonNull
    public final TextView tvPushName;

    @NonNull
    public final TextView tvPushTime;

    private ItemPushSetBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbCheck,
            @NonNull TextView tvPushName, @NonNull TextView tvPushTime) {
        this.rootView = rootView;
        this.cbCheck = cbCheck;
        this.tvPushName = tvPushName;
        this.tvPushTime = tvPushTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPushSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent provides layout params only. Attaching happens in the addView below, which
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_push_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPushSetBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // The order cb_check, tv_push_name, tv_push_time decides which id is reported; with
            // the checkbox and tv_push_time both absent, the message names cb_check.
            id = R.id.cb_check;
            CheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
            if (cbCheck == null) {
                break missingId;
            }

            id = R.id.tv_push_name;
            TextView tvPushName = ViewBindings.findChildViewById(rootView, id);
            if (tvPushName == null) {
                break missingId;
            }

            id = R.id.tv_push_time;
            TextView tvPushTime = ViewBindings.findChildViewById(rootView, id);
            if (tvPushTime == null) {
                break missingId;
            }

            // All three children are non-null here; the root cast to LinearLayout fails if the top
            // element is another class.
            return new ItemPushSetBinding((LinearLayout) rootView, cbCheck, tvPushName, tvPushTime);
        }
        // id holds the constant of the lookup that failed; its resource name goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
