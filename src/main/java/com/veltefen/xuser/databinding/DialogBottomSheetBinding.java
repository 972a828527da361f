/*
 * Wraps dialog_bottom_sheet, a LinearLayout holding two TextViews and a content view. The inflate
 * overloads inflate detached, optionally add the view to parent, then bind; bind fetches the three
 * children by ID and throws, naming the first absent one, if any lookup returns null.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class DialogBottomSheetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnOk;

    /**
     * Held as a plain View, so any view class under content_view satisfies bind.
     */
    @NonNull
    public final View contentView;

    private DialogBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
            @NonNull TextView btnOk, @NonNull View contentView) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.contentView = contentView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root take layout params from parent
        // without inflate adding it; addView below does that when asked.
        View root = inflater.inflate(R.layout.dialog_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error code with id naming
        // that view.
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_ok;
            TextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.content_view;
            View contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new DialogBottomSheetBinding((LinearLayout) rootView, btnCancel, btnOk, contentView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a layout lacking btn_ok leaves id at R.id.btn_ok, and the message ends with
        // that ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
