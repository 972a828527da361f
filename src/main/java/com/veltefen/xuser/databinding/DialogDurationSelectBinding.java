/*
 * Binds dialog_duration_select, a LinearLayout holding a single NumberPicker under number_picker.
 * inflate creates the views, and bind either returns the wrapped pair or throws
 * NullPointerException naming number_picker when it is missing.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class DialogDurationSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed NumberPicker, so the layout must use that widget class for this ID or bind throws
     * ClassCastException.
     */
    @NonNull
    public final NumberPicker numberPicker;

    private DialogDurationSelectBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker numberPicker) {
        this.rootView = rootView;
        this.numberPicker = numberPicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDurationSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDurationSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_duration_select, parent, false);
        // addView is only reached when attachToParent is true, and a null parent then throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDurationSelectBinding bind(@NonNull View rootView) {
        // findChildViewById checks descendants only, so the picker cannot be the root itself.
        int id = R.id.number_picker;
        NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
        if (numberPicker == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Both the lookup and the root type must succeed before a binding exists; nothing partial
        // is returned.
        return new DialogDurationSelectBinding((LinearLayout) rootView, numberPicker);
    }
}
