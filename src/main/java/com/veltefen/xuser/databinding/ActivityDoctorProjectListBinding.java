/*
 * Holds typed references to the hintTxt TextView and the project_listview ListView of the
 * activity_doctor_project_list layout, whose root is a LinearLayout. inflate produces the root and
 * hands it to bind, which finds both views by id and builds the binding. Otherwise it throws
 * NullPointerException naming whichever id was not found, checking hintTxt first.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

/**
 * A view binding class for the layout <code>activity_doctor_project_list.xml</code>.
 */
public final class ActivityDoctorProjectListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView hintTxt;

    @NonNull
    public final ListView projectListview;

    private ActivityDoctorProjectListBinding(@NonNull LinearLayout rootView,
            @NonNull TextView hintTxt, @NonNull ListView projectListview) {
        this.rootView = rootView;
        this.hintTxt = hintTxt;
        this.projectListview = projectListview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDoctorProjectListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so adding getRoot to a container or setting it as content is
        // left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDoctorProjectListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching happens only through the addView below; attachToParent true with a null parent
        // throws NullPointerException there.
        View root = inflater.inflate(R.layout.activity_doctor_project_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDoctorProjectListBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first view that is missing.
        int id;
        missingId: {
            // If hintTxt and project_listview are both missing, only hintTxt is named in the
            // exception.
            id = R.id.hintTxt;
            TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
            if (hintTxt == null) {
                break missingId;
            }

            id = R.id.project_listview;
            ListView projectListview = ViewBindings.findChildViewById(rootView, id);
            if (projectListview == null) {
                break missingId;
            }

            // The cast demands a LinearLayout root, failing with ClassCastException otherwise.
            return new ActivityDoctorProjectListBinding((LinearLayout) rootView, hintTxt,
                    projectListview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
