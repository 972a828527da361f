/*
 * Binds the cell_user_mission layout, a LinearLayout row, to typed fields. inflate creates the
 * views and defers to bind, which finds the check box, the rounded image, the start image and the
 * text by ID beneath the root, and builds the binding only when all four exist. Otherwise it
 * throws NullPointerException naming the first ID it could not find.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

public final class CellUserMissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox chkBox;

    @NonNull
    public final LinearLayout customCell;

    /**
     * Typed as a RoundedImageView from the widgets library, so a view of another class under this
     * ID makes bind throw ClassCastException.
     */
    @NonNull
    public final RoundedImageView dayMission;

    @NonNull
    public final ImageView start;

    @NonNull
    public final TextView tv1;

    private CellUserMissionBinding(@NonNull LinearLayout rootView, @NonNull CheckBox chkBox,
            @NonNull LinearLayout customCell, @NonNull RoundedImageView dayMission, @NonNull ImageView start,
            @NonNull TextView tv1) {
        this.rootView = rootView;
        this.chkBox = chkBox;
        this.customCell = customCell;
        this.dayMission = dayMission;
        this.start = start;
        this.tv1 = tv1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellUserMissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellUserMissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating detached and adding afterwards keeps the return value the inflated root in
        // both branches.
        View root = inflater.inflate(R.layout.cell_user_mission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellUserMissionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chkBox;
            // findChildViewById searches only the root's descendants and returns null when the
            // root is not a ViewGroup, so such a root is reported as missing chkBox.
            CheckBox chkBox = ViewBindings.findChildViewById(rootView, id);
            if (chkBox == null) {
                break missingId;
            }

            // Stands in for a lookup of customCell: the root object is reused.
            LinearLayout customCell = (LinearLayout) rootView;

            id = R.id.dayMission;
            // The generic result is cast at this assignment, so a view of another type under this
            // ID throws ClassCastException rather than breaking out.
            RoundedImageView dayMission = ViewBindings.findChildViewById(rootView, id);
            if (dayMission == null) {
                break missingId;
            }

            id = R.id.start;
            ImageView start = ViewBindings.findChildViewById(rootView, id);
            if (start == null) {
                break missingId;
            }

            id = R.id.tv1;
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            return new CellUserMissionBinding((LinearLayout) rootView, chkBox, customCell, dayMission, start, tv1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
