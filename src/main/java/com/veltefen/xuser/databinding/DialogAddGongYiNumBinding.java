/*
 * Collects the four child views of the dialog_add_gong_yi_num layout, a LinearLayout, into one
 * object. inflate builds the views and calls bind; bind looks up OK, cancel, editText and hint in
 * that order and only then casts the root, so a missing child is reported before a wrong root type
 * would surface.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class DialogAddGongYiNumBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView OK;

    @NonNull
    public final TextView cancel;

    /**
     * Declared as EditText; bind throws ClassCastException if the view under that ID is of another
     * kind.
     */
    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView hint;

    private DialogAddGongYiNumBinding(@NonNull LinearLayout rootView, @NonNull TextView OK,
            @NonNull TextView cancel, @NonNull EditText editText, @NonNull TextView hint) {
        this.rootView = rootView;
        this.OK = OK;
        this.cancel = cancel;
        this.editText = editText;
        this.hint = hint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddGongYiNumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddGongYiNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent may be null only when attachToParent is false, since the next step calls addView
        // on it.
        View root = inflater.inflate(R.layout.dialog_add_gong_yi_num, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddGongYiNumBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Setting id before the lookup lets the code after the block name whichever view was
            // absent.
            id = R.id.OK;
            TextView OK = ViewBindings.findChildViewById(rootView, id);
            if (OK == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.editText;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            // The root cast is the last step; a root of another class throws ClassCastException
            // after all four lookups succeed.
            return new DialogAddGongYiNumBinding((LinearLayout) rootView, OK, cancel, editText, hint);
        }
        // Failure ends in a NullPointerException carrying the resource name, so callers never
        // receive a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
