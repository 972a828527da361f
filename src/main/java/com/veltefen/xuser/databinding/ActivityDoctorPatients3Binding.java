/*
 * Holds typed references to the views of the activity_doctor_patients_3 layout, whose root is a
 * RelativeLayout holding an XListView, two ImageViews, an EditText and a LinearLayout. Both
 * inflate overloads end in bind, which looks the five views up by id one after another. It either
 * hands them all to the private constructor or throws naming the first id it failed to find, so an
 * instance never has a null field.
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
 * A view binding class for the layout <code>activity_doctor_patients_3.xml</code>.
 */
public final class ActivityDoctorPatients3Binding implements ViewBinding {
    /**
     * The view bind was given, returned unchanged by getRoot; bind casts it to RelativeLayout, so
     * a root of another type throws ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final XListView doctorPatientsList;

    @NonNull
    public final ImageView filtterButton;

    @NonNull
    public final ImageView searchButton;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final LinearLayout searchLayout;

    /**
     * Private, so instances only come from bind, which calls this after all five lookups returned
     * non-null views.
     */
    private ActivityDoctorPatients3Binding(@NonNull RelativeLayout rootView,
            @NonNull XListView doctorPatientsList, @NonNull ImageView filtterButton,
            @NonNull ImageView searchButton, @NonNull EditText searchEdit,
            @NonNull LinearLayout searchLayout) {
        this.rootView = rootView;
        this.doctorPatientsList = doctorPatientsList;
        this.filtterButton = filtterButton;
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
    public static ActivityDoctorPatients3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDoctorPatients3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater give the root layout params suited to that container,
        // while false keeps it detached so the addView below is the only attach step;
        // attachToParent true with a null parent throws NullPointerException there.
        View root = inflater.inflate(R.layout.activity_doctor_patients_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDoctorPatients3Binding bind(@NonNull View rootView) {
        // Breaks out with id set to the first view that is missing.
        int id;
        // Lookups run in field order, so when filtter_button and search_button are both absent
        // only filtter_button is reported, and any views found before the break are dropped.
        missingId: {
            id = R.id.doctor_patients_list;
            XListView doctorPatientsList = ViewBindings.findChildViewById(rootView, id);
            if (doctorPatientsList == null) {
                break missingId;
            }

            id = R.id.filtter_button;
            ImageView filtterButton = ViewBindings.findChildViewById(rootView, id);
            if (filtterButton == null) {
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

            return new ActivityDoctorPatients3Binding((RelativeLayout) rootView, doctorPatientsList,
                    filtterButton, searchButton, searchEdit, searchLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For a missing search_button the message reads "Missing required view with ID: " followed
        // by the package:id/search_button resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
