/*
 * Exposes the views of the custom_cell layout as final fields, all of which bind requires. The two
 * inflate methods produce a root and feed it to bind; bind walks six IDs in a fixed order, stops
 * at the first absent one, and reports it by resource name in a NullPointerException. The root
 * doubles as customCell, and hasEvent, line and sel are kept as plain View, so any widget class
 * under those IDs is accepted.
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

/**
 A view binding for a {@code custom_cell}, exposing direct
 references to any views inside the file with an ID.
 */
public final class CustomCellBinding implements ViewBinding {
    /**
     The root view of the file.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox chkBox;

    @NonNull
    public final LinearLayout customCell;

    /**
     * Must be a TextView; another class under eventPoint makes bind throw ClassCastException.
     */
    @NonNull
    public final TextView eventPoint;

    /**
     The view with the ID {@code hasEvent}.
     */
    @NonNull
    public final View hasEvent;

    /**
     The view with the ID {@code line}.
     */
    @NonNull
    public final View line;

    /**
     The view with the ID {@code sel}.
     */
    @NonNull
    public final View sel;

    @NonNull
    public final TextView tv1;

    private CustomCellBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkBox,
            @NonNull LinearLayout customCell, @NonNull TextView eventPoint, @NonNull View hasEvent,
            @NonNull View line, @NonNull View sel, @NonNull TextView tv1) {
        this.rootView = rootView;
        this.chkBox = chkBox;
        this.customCell = customCell;
        this.eventPoint = eventPoint;
        this.hasEvent = hasEvent;
        this.line = line;
        this.sel = sel;
        this.tv1 = tv1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomCellBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, inflate builds no layout params for the root view, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_cell, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomCellBinding bind(@NonNull View rootView) {
        int id;
        // Each break exits this block with id still set to the ID just looked up; for example, a
        // layout lacking only line passes three lookups, stops at the fourth and reports line.
        missingId: {
            id = R.id.chkBox;
            CheckBox chkBox = ViewBindings.findChildViewById(rootView, id);
            if (chkBox == null) {
                break missingId;
            }

            // No lookup: the root is cast and stored, and a non-LinearLayout root throws
            // ClassCastException.
            LinearLayout customCell = (LinearLayout) rootView;

            id = R.id.eventPoint;
            TextView eventPoint = ViewBindings.findChildViewById(rootView, id);
            if (eventPoint == null) {
                break missingId;
            }

            id = R.id.hasEvent;
            View hasEvent = ViewBindings.findChildViewById(rootView, id);
            if (hasEvent == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.sel;
            View sel = ViewBindings.findChildViewById(rootView, id);
            if (sel == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            return new CustomCellBinding((LinearLayout) rootView, chkBox, customCell, eventPoint, hasEvent, line,
                    sel, tv1);
        }
        // Reached only through break; getResourceName turns the numeric id into a
        // package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
