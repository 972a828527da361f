/*
 * Wraps the cell_smr layout in typed fields so callers need not call findViewById themselves. Both
 * inflate overloads build the tree and pass its root to bind, which resolves every required child
 * and throws if any is absent; the instance is created only once all are found. customCell is not
 * searched for: bind takes the root itself, so customCell and getRoot return one object.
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

public final class CellSmrBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox chkBox;

    @NonNull
    public final LinearLayout customCell;

    @NonNull
    public final TextView hdSmrTxt;

    @NonNull
    public final TextView tv1;

    private CellSmrBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkBox,
            @NonNull LinearLayout customCell, @NonNull TextView hdSmrTxt, @NonNull TextView tv1) {
        this.rootView = rootView;
        this.chkBox = chkBox;
        this.customCell = customCell;
        this.hdSmrTxt = hdSmrTxt;
        this.tv1 = tv1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellSmrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellSmrBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's root rather than
        // parent; a non-null parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.cell_smr, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellSmrBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so breaking out leaves it holding the first missing ID, in
        // the order chkBox, hd_smr_txt, tv1.
        missingId: {
            id = R.id.chkBox;
            CheckBox chkBox = ViewBindings.findChildViewById(rootView, id);
            if (chkBox == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with ClassCastException.
            LinearLayout customCell = (LinearLayout) rootView;

            id = R.id.hd_smr_txt;
            TextView hdSmrTxt = ViewBindings.findChildViewById(rootView, id);
            if (hdSmrTxt == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            return new CellSmrBinding((LinearLayout) rootView, chkBox, customCell, hdSmrTxt, tv1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
