/*
 * Holds typed references to the 25 child views of the activity_doctor_patients layout, whose root
 * is a FrameLayout. Both inflate overloads inflate that layout and pass the root to bind, which
 * looks each view up by id in a fixed order. It either builds an instance holding all of them or
 * throws NullPointerException naming the first id not found. No field is reassigned after
 * construction, and the instance only keeps references, so the views stay part of the hierarchy
 * under getRoot.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

/**
 * A view binding class for the layout <code>activity_doctor_patients.xml</code>.
 */
public final class ActivityDoctorPatientsBinding implements ViewBinding {
    /**
     * Same view that was passed to bind; the cast there requires a FrameLayout, and getRoot hands
     * this object back unchanged.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each public view field below is final and set once from a successful lookup, so callers can
     * use them without null checks for the life of the binding.
     */
    @NonNull
    public final RadioButton allButton;

    @NonNull
    public final RadioButton allYear;

    @NonNull
    public final TextView days;

    @NonNull
    public final ImageView daysarrow;

    @NonNull
    public final RadioButton halfYear;

    @NonNull
    public final LinearLayout header4;

    @NonNull
    public final TextView level;

    @NonNull
    public final ImageView levelarrow;

    @NonNull
    public final TextView manage;

    @NonNull
    public final ImageView managearrow;

    @NonNull
    public final RadioButton oneMonth;

    @NonNull
    public final TextView plan;

    @NonNull
    public final ImageView planarrow;

    @NonNull
    public final RelativeLayout radio3Layout;

    @NonNull
    public final XListView radio3List;

    /**
     * bind does not check which RadioButtons sit inside this group; each RadioButton field is
     * found by its own id anywhere under the root.
     */
    @NonNull
    public final RadioGroup radioGroupTime1;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final ListView serchresultlist;

    @NonNull
    public final RadioButton setTimeBtn;

    @NonNull
    public final TextView time;

    @NonNull
    public final ImageView timearrow;

    @NonNull
    public final RadioButton twoMonth;

    /**
     * Typed as plain View, so any view carrying the view2 id satisfies it; every other field needs
     * its view to be of the declared class.
     */
    @NonNull
    public final View view2;

    @NonNull
    public final TextView weightChange;

    @NonNull
    public final ImageView weightChangearrow;

    /**
     * Private, so the only way to get an instance is bind, which calls this once all 25 lookups
     * have returned non-null views; arguments arrive in the same order as the fields.
     */
    private ActivityDoctorPatientsBinding(@NonNull FrameLayout rootView,
            @NonNull RadioButton allButton, @NonNull RadioButton allYear, @NonNull TextView days,
            @NonNull ImageView daysarrow, @NonNull RadioButton halfYear,
            @NonNull LinearLayout header4, @NonNull TextView level, @NonNull ImageView levelarrow,
            @NonNull TextView manage, @NonNull ImageView managearrow, @NonNull RadioButton oneMonth,
            @NonNull TextView plan, @NonNull ImageView planarrow,
            @NonNull RelativeLayout radio3Layout, @NonNull XListView radio3List,
            @NonNull RadioGroup radioGroupTime1, @NonNull EditText searchEdit,
            @NonNull ListView serchresultlist, @NonNull RadioButton setTimeBtn,
            @NonNull TextView time, @NonNull ImageView timearrow, @NonNull RadioButton twoMonth,
            @NonNull View view2, @NonNull TextView weightChange,
            @NonNull ImageView weightChangearrow) {
        this.rootView = rootView;
        this.allButton = allButton;
        this.allYear = allYear;
        this.days = days;
        this.daysarrow = daysarrow;
        this.halfYear = halfYear;
        this.header4 = header4;
        this.level = level;
        this.levelarrow = levelarrow;
        this.manage = manage;
        this.managearrow = managearrow;
        this.oneMonth = oneMonth;
        this.plan = plan;
        this.planarrow = planarrow;
        this.radio3Layout = radio3Layout;
        this.radio3List = radio3List;
        this.radioGroupTime1 = radioGroupTime1;
        this.searchEdit = searchEdit;
        this.serchresultlist = serchresultlist;
        this.setTimeBtn = setTimeBtn;
        this.time = time;
        this.timearrow = timearrow;
        this.twoMonth = twoMonth;
        this.view2 = view2;
        this.weightChange = weightChange;
        this.weightChangearrow = weightChangearrow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDoctorPatientsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach, so the root gets no
        // container-specific layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDoctorPatientsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only lets the inflater build layout params for the root; false stops it
        // attaching, leaving the addView below as the single attach step. If attachToParent is
        // true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_doctor_patients, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing id surfaces here as the NullPointerException from bind, after inflation has
        // already happened; when attachToParent is true, the root has by then been added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static ActivityDoctorPatientsBinding bind(@NonNull View rootView) {
        // Breaks out with id set to the first view that is missing.
        int id;
        // Ids are checked in this order, so when several are absent only the earliest is reported;
        // for example, with both days and plan missing, id ends as R.id.days and plan is never
        // looked up.
        missingId: {
            id = R.id.all_button;
            // findChildViewById is generic, so the declared type here is an unchecked cast: a view
            // with this id but of another class throws ClassCastException at this assignment
            // rather than being reported as missing.
            RadioButton allButton = ViewBindings.findChildViewById(rootView, id);
            if (allButton == null) {
                break missingId;
            }

            id = R.id.all_year;
            RadioButton allYear = ViewBindings.findChildViewById(rootView, id);
            if (allYear == null) {
                break missingId;
            }

            id = R.id.days;
            TextView days = ViewBindings.findChildViewById(rootView, id);
            if (days == null) {
                break missingId;
            }

            id = R.id.daysarrow;
            ImageView daysarrow = ViewBindings.findChildViewById(rootView, id);
            if (daysarrow == null) {
                break missingId;
            }

            id = R.id.half_year;
            RadioButton halfYear = ViewBindings.findChildViewById(rootView, id);
            if (halfYear == null) {
                break missingId;
            }

            id = R.id.header4;
            LinearLayout header4 = ViewBindings.findChildViewById(rootView, id);
            if (header4 == null) {
                break missingId;
            }

            id = R.id.level;
            TextView level = ViewBindings.findChildViewById(rootView, id);
            if (level == null) {
                break missingId;
            }

            id = R.id.levelarrow;
            ImageView levelarrow = ViewBindings.findChildViewById(rootView, id);
            if (levelarrow == null) {
                break missingId;
            }

            id = R.id.manage;
            TextView manage = ViewBindings.findChildViewById(rootView, id);
            if (manage == null) {
                break missingId;
            }

            id = R.id.managearrow;
            ImageView managearrow = ViewBindings.findChildViewById(rootView, id);
            if (managearrow == null) {
                break missingId;
            }

            id = R.id.one_month;
            RadioButton oneMonth = ViewBindings.findChildViewById(rootView, id);
            if (oneMonth == null) {
                break missingId;
            }

            id = R.id.plan;
            TextView plan = ViewBindings.findChildViewById(rootView, id);
            if (plan == null) {
                break missingId;
            }

            id = R.id.planarrow;
            ImageView planarrow = ViewBindings.findChildViewById(rootView, id);
            if (planarrow == null) {
                break missingId;
            }

            id = R.id.radio_3_layout;
            RelativeLayout radio3Layout = ViewBindings.findChildViewById(rootView, id);
            if (radio3Layout == null) {
                break missingId;
            }

            // The XListView is matched by id alone anywhere under the root, so the lookup does not
            // depend on its position relative to radio_3_layout.
            id = R.id.radio_3_list;
            XListView radio3List = ViewBindings.findChildViewById(rootView, id);
            if (radio3List == null) {
                break missingId;
            }

            id = R.id.radioGroupTime1;
            RadioGroup radioGroupTime1 = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupTime1 == null) {
                break missingId;
            }

            // searchEdit is an id that other layouts in this package also bind, but the lookup is
            // limited to this root, so only the EditText inside this hierarchy is matched.
            id = R.id.searchEdit;
            EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.serchresultlist;
            ListView serchresultlist = ViewBindings.findChildViewById(rootView, id);
            if (serchresultlist == null) {
                break missingId;
            }

            id = R.id.set_time_btn;
            RadioButton setTimeBtn = ViewBindings.findChildViewById(rootView, id);
            if (setTimeBtn == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.timearrow;
            ImageView timearrow = ViewBindings.findChildViewById(rootView, id);
            if (timearrow == null) {
                break missingId;
            }

            id = R.id.two_month;
            RadioButton twoMonth = ViewBindings.findChildViewById(rootView, id);
            if (twoMonth == null) {
                break missingId;
            }

            // Because the local is a plain View, this check only fails when no view with the view2
            // id exists, never because of its type.
            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.weightChange;
            TextView weightChange = ViewBindings.findChildViewById(rootView, id);
            if (weightChange == null) {
                break missingId;
            }

            id = R.id.weightChangearrow;
            ImageView weightChangearrow = ViewBindings.findChildViewById(rootView, id);
            if (weightChangearrow == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded; the FrameLayout cast throws
            // ClassCastException if the root view is of another class, after all children were
            // already found.
            return new ActivityDoctorPatientsBinding((FrameLayout) rootView, allButton, allYear,
                    days, daysarrow, halfYear, header4, level, levelarrow, manage, managearrow,
                    oneMonth, plan, planarrow, radio3Layout, radio3List, radioGroupTime1, searchEdit,
                    serchresultlist, setTimeBtn, time, timearrow, twoMonth, view2, weightChange,
                    weightChangearrow);
        }
        // Only reached via break. getResourceName yields the package:type/entry form, e.g.
        // "com.veltefen.xuser:id/view2" when view2 is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown even though no null was dereferenced, so code handling a
        // malformed layout has to catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
