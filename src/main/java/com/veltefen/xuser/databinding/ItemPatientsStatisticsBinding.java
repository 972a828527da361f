/*
 * Holds typed references to the sixteen child views and the LinearLayout root of the
 * item_patients_statistics layout, so callers read fields instead of searching by id. Both inflate
 * overloads turn the layout resource into a view tree and hand it to bind. bind is the one place
 * that looks up the children and calls the private constructor. An instance therefore exists only
 * when every listed view was found with the expected class; otherwise bind throws before any
 * object is built. Beyond these final references the object keeps no state.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemPatientsStatisticsBinding implements ViewBinding {
    /**
     * Top of the inflated tree. bind casts the view it receives to LinearLayout, so a layout whose
     * top element is another class fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView currentWeight;

    @NonNull
    public final TextView days;

    @NonNull
    public final TextView faItemUserName;

    @NonNull
    public final TextView initTime;

    @NonNull
    public final TextView initWeight;

    @NonNull
    public final TextView lastTimeTxt;

    @NonNull
    public final TextView level;

    @NonNull
    public final TextView likeIcon;

    @NonNull
    public final TextView manage;

    /**
     * Typed as plain View, unlike the other children, because bind fetches it through a View-typed
     * lookup; only View methods are available on it without a cast.
     */
    @NonNull
    public final View stageColor;

    @NonNull
    public final TextView state;

    @NonNull
    public final TextView statedate;

    @NonNull
    public final TextView tag;

    @NonNull
    public final TextView weightChange;

    @NonNull
    public final ImageView weightChangeBackground;

    @NonNull
    public final TextView weightDate;

    /**
     * Private, so bind is the only way to create an instance, and bind passes only references it
     * has already checked for null; each field is final and set once here.
     */
    private ItemPatientsStatisticsBinding(@NonNull LinearLayout rootView, @NonNull TextView currentWeight,
            @NonNull TextView days, @NonNull TextView faItemUserName, @NonNull TextView initTime,
            @NonNull TextView initWeight, @NonNull TextView lastTimeTxt, @NonNull TextView level,
            @NonNull TextView likeIcon, @NonNull TextView manage, @NonNull View stageColor, @NonNull TextView state,
            @NonNull TextView statedate, @NonNull TextView tag, @NonNull TextView weightChange,
            @NonNull ImageView weightChangeBackground, @NonNull TextView weightDate) {
        this.rootView = rootView;
        this.currentWeight = currentWeight;
        this.days = days;
        this.faItemUserName = faItemUserName;
        this.initTime = initTime;
        this.initWeight = initWeight;
        this.lastTimeTxt = lastTimeTxt;
        this.level = level;
        this.likeIcon = likeIcon;
        this.manage = manage;
        this.stageColor = stageColor;
        this.state = state;
        this.statedate = statedate;
        this.tag = tag;
        this.weightChange = weightChange;
        this.weightChangeBackground = weightChangeBackground;
        this.weightDate = weightDate;
    }

    /**
     * Returns the same LinearLayout on every call. This is the view to add to a container or hand
     * to a list adapter; every other field is a descendant of it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root gets no layout params from a container
     * until the caller adds it somewhere.
     */
    @NonNull
    public static ItemPatientsStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPatientsStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root, but the
        // attach argument is fixed to false; the caller's flag is honoured by the addView below
        // instead.
        View root = inflater.inflate(R.layout.item_patients_statistics, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPatientsStatisticsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first missing view, so only that id
            // reaches the exception. For example, if days and tag are both absent, the message
            // names days.
            id = R.id.currentWeight;
            // The result's class comes from the variable's declared type, so a view with this id
            // that is not a TextView fails with a ClassCastException rather than taking the null
            // branch.
            TextView currentWeight = ViewBindings.findChildViewById(rootView, id);
            if (currentWeight == null) {
                break missingId;
            }

            id = R.id.days;
            TextView days = ViewBindings.findChildViewById(rootView, id);
            if (days == null) {
                break missingId;
            }

            id = R.id.fa_item_userName;
            TextView faItemUserName = ViewBindings.findChildViewById(rootView, id);
            if (faItemUserName == null) {
                break missingId;
            }

            id = R.id.initTime;
            TextView initTime = ViewBindings.findChildViewById(rootView, id);
            if (initTime == null) {
                break missingId;
            }

            id = R.id.initWeight;
            TextView initWeight = ViewBindings.findChildViewById(rootView, id);
            if (initWeight == null) {
                break missingId;
            }

            id = R.id.lastTimeTxt;
            TextView lastTimeTxt = ViewBindings.findChildViewById(rootView, id);
            if (lastTimeTxt == null) {
                break missingId;
            }

            id = R.id.level;
            TextView level = ViewBindings.findChildViewById(rootView, id);
            if (level == null) {
                break missingId;
            }

            id = R.id.likeIcon;
            TextView likeIcon = ViewBindings.findChildViewById(rootView, id);
            if (likeIcon == null) {
                break missingId;
            }

            id = R.id.manage;
            TextView manage = ViewBindings.findChildViewById(rootView, id);
            if (manage == null) {
                break missingId;
            }

            id = R.id.stageColor;
            // Because the variable is a plain View, any view class with the id stageColor is
            // accepted here.
            View stageColor = ViewBindings.findChildViewById(rootView, id);
            if (stageColor == null) {
                break missingId;
            }

            id = R.id.state;
            TextView state = ViewBindings.findChildViewById(rootView, id);
            if (state == null) {
                break missingId;
            }

            id = R.id.statedate;
            TextView statedate = ViewBindings.findChildViewById(rootView, id);
            if (statedate == null) {
                break missingId;
            }

            id = R.id.tag;
            TextView tag = ViewBindings.findChildViewById(rootView, id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.weightChange;
            TextView weightChange = ViewBindings.findChildViewById(rootView, id);
            if (weightChange == null) {
                break missingId;
            }

            id = R.id.weightChangeBackground;
            ImageView weightChangeBackground = ViewBindings.findChildViewById(rootView, id);
            if (weightChangeBackground == null) {
                break missingId;
            }

            id = R.id.weightDate;
            TextView weightDate = ViewBindings.findChildViewById(rootView, id);
            if (weightDate == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups returned non-null; the root is cast to
            // LinearLayout only at this point, after the children were found.
            return new ItemPatientsStatisticsBinding((LinearLayout) rootView, currentWeight, days, faItemUserName,
                    initTime, initWeight, lastTimeTxt, level, likeIcon, manage, stageColor, state, statedate, tag,
                    weightChange, weightChangeBackground, weightDate);
        }
        // id still holds the constant of the lookup that failed. getResourceName turns it into a
        // full resource name so the message identifies the view, and callers see a
        // NullPointerException for any missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
