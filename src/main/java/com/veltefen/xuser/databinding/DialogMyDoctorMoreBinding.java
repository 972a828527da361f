/*
 * Maps dialog_my_doctor_more, a LinearLayout root, onto a close image and three nested
 * LinearLayouts. The inflate overloads create the root and pass it to bind, which checks close,
 * paibanbiao_layout, project_layout and setting_layout in that order and throws
 * NullPointerException naming the first one not found. The root is cast and the binding
 * constructed only after all four are present.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class DialogMyDoctorMoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    /**
     * The three LinearLayout fields require that exact class or a subclass under their IDs, or
     * bind throws ClassCastException instead of reporting a missing view.
     */
    @NonNull
    public final LinearLayout paibanbiaoLayout;

    @NonNull
    public final LinearLayout projectLayout;

    @NonNull
    public final LinearLayout settingLayout;

    private DialogMyDoctorMoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
            @NonNull LinearLayout paibanbiaoLayout, @NonNull LinearLayout projectLayout,
            @NonNull LinearLayout settingLayout) {
        this.rootView = rootView;
        this.close = close;
        this.paibanbiaoLayout = paibanbiaoLayout;
        this.projectLayout = projectLayout;
        this.settingLayout = settingLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMyDoctorMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMyDoctorMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Detached inflation keeps inflate's return value the layout root even when attachment is
        // requested.
        View root = inflater.inflate(R.layout.dialog_my_doctor_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMyDoctorMoreBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block means id holds the absent view's ID; for example, if only
        // setting_layout is missing, three lookups pass and the fourth breaks.
        missingId: {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.paibanbiao_layout;
            LinearLayout paibanbiaoLayout = ViewBindings.findChildViewById(rootView, id);
            if (paibanbiaoLayout == null) {
                break missingId;
            }

            id = R.id.project_layout;
            LinearLayout projectLayout = ViewBindings.findChildViewById(rootView, id);
            if (projectLayout == null) {
                break missingId;
            }

            id = R.id.setting_layout;
            LinearLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
            if (settingLayout == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException if the layout root is not a
            // LinearLayout.
            return new DialogMyDoctorMoreBinding((LinearLayout) rootView, close, paibanbiaoLayout, projectLayout,
                    settingLayout);
        }
        // Only this path throws; the message is built from the resource name so the missing ID is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
