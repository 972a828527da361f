/*
 * Holds typed references to the searchEdit EditText, the search_layout LinearLayout and the
 * user_list XListView of the activity_doctor_project_add_user layout, whose root is a
 * LinearLayout. The inflate overloads inflate the layout and call bind, which finds the three
 * views by id in that order. It constructs the binding only when all are present, otherwise
 * throwing with the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

/**
 * A view binding class for the layout <code>activity_doctor_project_add_user.xml</code>.
 */
public final class ActivityDoctorProjectAddUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final XListView userList;

    /**
     * Private; bind is the sole caller, and only after every lookup succeeded.
     */
    private ActivityDoctorProjectAddUserBinding(@NonNull LinearLayout rootView,
            @NonNull EditText searchEdit, @NonNull LinearLayout searchLayout,
            @NonNull XListView userList) {
        this.rootView = rootView;
        this.searchEdit = searchEdit;
        this.searchLayout = searchLayout;
        this.userList = userList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDoctorProjectAddUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDoctorProjectAddUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed for layout params only; attaching is left to the addView below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_doctor_project_add_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDoctorProjectAddUserBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first view that is missing.
        int id;
        // With searchEdit present but search_layout absent, id stops at R.id.search_layout and
        // user_list is never searched.
        missingId: {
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

            id = R.id.user_list;
            XListView userList = ViewBindings.findChildViewById(rootView, id);
            if (userList == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; a root of any other class throws
            // ClassCastException here.
            return new ActivityDoctorProjectAddUserBinding((LinearLayout) rootView, searchEdit,
                    searchLayout, userList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
