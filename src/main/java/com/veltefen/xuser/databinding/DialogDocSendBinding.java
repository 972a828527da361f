/*
 * Binds dialog_doc_send, whose root is a RelativeLayout rather than a LinearLayout, to fields for
 * two buttons, an icon and three texts. inflate produces the tree and bind resolves all six
 * children by ID, in the order cancel, desc, icon, send, textView3, title; the first null result
 * ends the search and becomes a NullPointerException naming that ID. Only when all six are found
 * is the root cast and the binding built.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class DialogDocSendBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button cancel;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final Button send;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView title;

    private DialogDocSendBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
            @NonNull TextView desc, @NonNull ImageView icon, @NonNull Button send,
            @NonNull TextView textView3, @NonNull TextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.desc = desc;
        this.icon = icon;
        this.send = send;
        this.textView3 = textView3;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDocSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDocSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent, when given, shapes the root's layout params; attaching is left to the next step.
        View root = inflater.inflate(R.layout.dialog_doc_send, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDocSendBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup first records its ID in id; a break then carries that ID to the error
            // code below.
            id = R.id.cancel;
            Button cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.send;
            // Declared as Button; bind throws ClassCastException instead of breaking if the view
            // under send is another type.
            Button send = ViewBindings.findChildViewById(rootView, id);
            if (send == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // A layout whose root is not a RelativeLayout throws ClassCastException at this cast.
            return new DialogDocSendBinding((RelativeLayout) rootView, cancel, desc, icon, send, textView3, title);
        }
        // getResourceName gives the package:type/name form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
