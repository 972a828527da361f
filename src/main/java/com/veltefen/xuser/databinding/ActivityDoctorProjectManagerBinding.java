/*
 * Holds typed references to 13 views of the activity_doctor_project_manager layout, whose root is
 * a LinearLayout, including a FlexboxLayout, a HorizontalListView and an XListView alongside text,
 * layout and search views. Both inflate overloads inflate the layout and pass its root to bind,
 * which looks each id up in a fixed order. It either constructs the binding with all 13 views or
 * throws NullPointerException with the resource name of the first missing one. Fields are final
 * and public, so callers read views straight off the instance.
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

import com.google.android.flexbox.FlexboxLayout;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.HorizontalListView;
import com.daltenex.widgets.xlistview.XListView;

/**
 * A view binding class for the layout <code>activity_doctor_project_manager.xml</code>.
 */
public final class ActivityDoctorProjectManagerBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to LinearLayout there; getRoot returns this same object.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addData;

    /**
     * Declared with the flexbox library's FlexboxLayout type, so the view carrying flexbox_layout
     * must be of that class or bind throws ClassCastException at its lookup.
     */
    @NonNull
    public final FlexboxLayout flexboxLayout;

    @NonNull
    public final TextView hintTxt;

    @NonNull
    public final TextView hintTxt1;

    /**
     * Uses the com.veltefen.xuser.widget HorizontalListView class; as with every field, a view of
     * another class under horizon_listview fails the lookup's cast rather than being treated as
     * missing.
     */
    @NonNull
    public final HorizontalListView horizonListview;

    @NonNull
    public final LinearLayout manageLayout;

    @NonNull
    public final LinearLayout manageLayout1;

    @NonNull
    public final XListView managerListview;

    @NonNull
    public final LinearLayout projectLayout;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView title;

    /**
     * Private and reached only from bind once all 13 lookups returned views.
     */
    private ActivityDoctorProjectManagerBinding(@NonNull LinearLayout rootView,
            @NonNull TextView addData, @NonNull FlexboxLayout flexboxLayout,
            @NonNull TextView hintTxt, @NonNull TextView hintTxt1,
            @NonNull HorizontalListView horizonListview, @NonNull LinearLayout manageLayout,
            @NonNull LinearLayout manageLayout1, @NonNull XListView managerListview,
            @NonNull LinearLayout projectLayout, @NonNull EditText searchEdit,
            @NonNull LinearLayout searchLayout, @NonNull TextView text1, @NonNull TextView title) {
        this.rootView = rootView;
        this.addData = addData;
        this.flexboxLayout = flexboxLayout;
        this.hintTxt = hintTxt;
        this.hintTxt1 = hintTxt1;
        this.horizonListview = horizonListview;
        this.manageLayout = manageLayout;
        this.manageLayout1 = manageLayout1;
        this.managerListview = managerListview;
        this.projectLayout = projectLayout;
        this.searchEdit = searchEdit;
        this.searchLayout = searchLayout;
        this.text1 = text1;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDoctorProjectManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDoctorProjectManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout params here; attaching is done by the addView
        // below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_doctor_project_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDoctorProjectManagerBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first view that is missing.
        int id;
        // Checked top to bottom: if add_data is absent the exception names it even when later ids
        // such as title are also missing.
        missingId: {
            id = R.id.add_data;
            TextView addData = ViewBindings.findChildViewById(rootView, id);
            if (addData == null) {
                break missingId;
            }

            id = R.id.flexbox_layout;
            FlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
            if (flexboxLayout == null) {
                break missingId;
            }

            id = R.id.hintTxt;
            TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
            if (hintTxt == null) {
                break missingId;
            }

            // hintTxt and hintTxt1 are distinct ids, each needing its own view; having one does
            // not satisfy the other.
            id = R.id.hintTxt1;
            TextView hintTxt1 = ViewBindings.findChildViewById(rootView, id);
            if (hintTxt1 == null) {
                break missingId;
            }

            id = R.id.horizon_listview;
            HorizontalListView horizonListview = ViewBindings.findChildViewById(rootView, id);
            if (horizonListview == null) {
                break missingId;
            }

            id = R.id.manageLayout;
            LinearLayout manageLayout = ViewBindings.findChildViewById(rootView, id);
            if (manageLayout == null) {
                break missingId;
            }

            // Likewise manageLayout and manageLayout1 are separate lookups that must both succeed.
            id = R.id.manageLayout1;
            LinearLayout manageLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (manageLayout1 == null) {
                break missingId;
            }

            id = R.id.manager_listview;
            XListView managerListview = ViewBindings.findChildViewById(rootView, id);
            if (managerListview == null) {
                break missingId;
            }

            id = R.id.project_layout;
            LinearLayout projectLayout = ViewBindings.findChildViewById(rootView, id);
            if (projectLayout == null) {
                break missingId;
            }

            // searchEdit and search_layout also appear in other layouts bound in this package; the
            // search is confined to this rootView, so views in other hierarchies never match.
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

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Only reached when all 13 views were found; the LinearLayout cast throws
            // ClassCastException for a root of another class.
            return new ActivityDoctorProjectManagerBinding((LinearLayout) rootView, addData,
                    flexboxLayout, hintTxt, hintTxt1, horizonListview, manageLayout, manageLayout1,
                    managerListview, projectLayout, searchEdit, searchLayout, text1, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the package:type/entry form, so a missing title yields a message
        // ending in :id/title.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
