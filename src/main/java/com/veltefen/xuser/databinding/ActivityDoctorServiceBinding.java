/*
 * Holds typed references to the doctor_patients_list XListView, search_button ImageView,
 * searchEdit EditText and search_layout LinearLayout of the activity_doctor_service layout, whose
 * root is a RelativeLayout. The inflate overloads inflate that layout and delegate to bind, which
 * finds the four views in that order. It returns a binding holding them all, or throws
 * NullPointerException naming the first id not found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

/**
 * A view binding class for the layout <code>activity_doctor_service.xml</code>.
 */
public final class ActivityDoctorServiceBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final XListView doctorPatientsList;

    @NonNull
    public final ImageView searchButton;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final LinearLayout searchLayout;

    /**
     * Private; bind calls it only after all four lookups returned views, so no field is ever null.
     */
    private ActivityDoctorServiceBinding(@NonNull RelativeLayout rootView,
            @NonNull XListView doctorPatientsList, @NonNull ImageView searchButton,
            @NonNull EditText searchEdit, @NonNull LinearLayout searchLayout) {
        this.rootView = rootView;
        this.doctorPatientsList = doctorPatientsList;
        this.searchButton = searchButton;
        this.searchEdit = searchEdit;
        this.searchLayout = searchLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDoctorServiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDoctorServiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for the root's layout params; the addView below does the attaching
        // and throws NullPointerException when attachToParent is true but parent is null.
        View root = inflater.inflate(R.layout.activity_doctor_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDoctorServiceBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first view that is missing.
        int id;
        // With doctor_patients_list found but search_button missing, id is left at
        // R.id.search_button and the remaining two ids are never searched.
        missingId: {
            id = R.id.doctor_patients_list;
            XListView doctorPatientsList = ViewBindings.findChildViewById(rootView, id);
            if (doctorPatientsList == null) {
                break missingId;
            }

            id = R.id.search_button;
            ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
            if (searchButton == null) {
                break missingId;
            }

            id = R.id.searchEdit;
            EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.search_layout;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            // The RelativeLayout cast fails with ClassCastException if the root is of another
            // class, even though every child was found.
            return new ActivityDoctorServiceBinding((RelativeLayout) rootView, doctorPatientsList,
                    searchButton, searchEdit, searchLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so code handling a malformed layout has to catch that
        // type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
