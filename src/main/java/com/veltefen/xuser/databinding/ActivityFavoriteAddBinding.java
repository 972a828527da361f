/*
 * Binds the activity_favorite_add layout, whose RelativeLayout root holds a cancel button, a
 * GridView and a TextView. The inflate overloads inflate the layout and pass the root to bind.
 * bind checks each id in order and throws naming the first missing one, otherwise it calls the
 * private constructor.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;

public final class ActivityFavoriteAddBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final GridView faAddGridTypes;

    /**
     * Not found by id: bind stores the root view here, so it is the same object as rootView.
     */
    @NonNull
    public final RelativeLayout faAddLayout;

    @NonNull
    public final TextView textView;

    private ActivityFavoriteAddBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
            @NonNull GridView faAddGridTypes, @NonNull RelativeLayout faAddLayout,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.faAddGridTypes = faAddGridTypes;
        this.faAddLayout = faAddLayout;
        this.textView = textView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFavoriteAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFavoriteAddBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent only for layout params; a true attachToParent needs a
        // non-null parent, since addView is called on it directly.
        View root = inflater.inflate(R.layout.activity_favorite_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each id must exist under rootView with the declared type; a mismatch gives a
     * ClassCastException at the assignment.
     */
    @NonNull
    public static ActivityFavoriteAddBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run btn_cancel, fa_add_grid_types, then textView; each sets id first, so a break
        // leaves the first missing one in id.
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.fa_add_grid_types;
            GridView faAddGridTypes = rootView.findViewById(id);
            if (faAddGridTypes == null) {
                break missingId;
            }

            // The root is cast here without setting id, so a root that is not a RelativeLayout
            // throws a ClassCastException before textView is looked up.
            RelativeLayout faAddLayout = (RelativeLayout) rootView;

            id = R.id.textView;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            return new ActivityFavoriteAddBinding((RelativeLayout) rootView, btnCancel,
                    faAddGridTypes, faAddLayout, textView);
        }
        // Converts the stored integer id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
