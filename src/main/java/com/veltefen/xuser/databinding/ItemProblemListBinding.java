/*
 * Binds the item_problem_list layout, whose root is a ShapeLinearLayout that also serves as the
 * slCheck field, plus one text view. Both inflate overloads build the view tree and pass it to
 * bind, which needs only one child lookup.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.veltefen.xuser.R;

public final class ItemProblemListBinding implements ViewBinding {
    @NonNull
    private final ShapeLinearLayout rootView;

    /**
     * Holds the same object as rootView, so getRoot() and slCheck always refer to one view.
     */
    @NonNull
    public final ShapeLinearLayout slCheck;

    @NonNull
    public final TextView tvName;

    private ItemProblemListBinding(@NonNull ShapeLinearLayout rootView,
            @NonNull ShapeLinearLayout slCheck, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.slCheck = slCheck;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ShapeLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProblemListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProblemListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent gives layout params only; addView below attaches, and parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.item_problem_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root cast comes before any lookup here, so a root of another class fails with a
     * ClassCastException even when tv_name exists.
     */
    @NonNull
    public static ItemProblemListBinding bind(@NonNull View rootView) {
        // The root layout itself serves as slCheck.
        ShapeLinearLayout slCheck = (ShapeLinearLayout) rootView;

        // With a single lookup no labeled block is needed; a missing tv_name throws straight from
        // this branch.
        int id = R.id.tv_name;
        TextView tvName = ViewBindings.findChildViewById(rootView, id);
        if (tvName == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // rootView is passed twice, once as the root and once as slCheck, so a change made through
        // one field shows through the other.
        return new ItemProblemListBinding((ShapeLinearLayout) rootView, slCheck, tvName);
    }
}
