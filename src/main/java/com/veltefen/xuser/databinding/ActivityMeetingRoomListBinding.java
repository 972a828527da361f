/*
 * Gives typed access to the activity_meeting_room_list layout: two RadioButtons, a RadioGroup and
 * an XListView under a LinearLayout root. The inflate overloads build the tree and call bind,
 * which looks up the four views in a fixed order and returns a binding only if all are present.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityMeetingRoomListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Field names are camel-case forms of the layout IDs, so this one comes from
     * R.id.all_radio_button.
     */
    @NonNull
    public final RadioButton allRadioButton;

    @NonNull
    public final RadioButton mineRadioButton;

    @NonNull
    public final RadioGroup radiogroup;

    @NonNull
    public final XListView xListView;

    private ActivityMeetingRoomListBinding(@NonNull LinearLayout rootView,
            @NonNull RadioButton allRadioButton, @NonNull RadioButton mineRadioButton,
            @NonNull RadioGroup radiogroup, @NonNull XListView xListView) {
        this.rootView = rootView;
        this.allRadioButton = allRadioButton;
        this.mineRadioButton = mineRadioButton;
        this.radiogroup = radiogroup;
        this.xListView = xListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingRoomListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root stays detached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingRoomListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches to parent itself; the branch below does that only when asked.
        View root = inflater.inflate(R.layout.activity_meeting_room_list, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingRoomListBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // Example: if all_radio_button is missing, id stays R.id.all_radio_button and the
            // message shows that layout name, not the field name allRadioButton.
            id = R.id.all_radio_button;
            RadioButton allRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (allRadioButton == null) {
                break missingId;
            }

            id = R.id.mine_radio_button;
            RadioButton mineRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (mineRadioButton == null) {
                break missingId;
            }

            // The group and its buttons are found by separate lookups from the root; bind does not
            // check that the buttons sit inside this group.
            id = R.id.radiogroup;
            RadioGroup radiogroup = ViewBindings.findChildViewById(rootView, id);
            if (radiogroup == null) {
                break missingId;
            }

            id = R.id.xListView;
            XListView xListView = ViewBindings.findChildViewById(rootView, id);
            if (xListView == null) {
                break missingId;
            }

            // Built only after all four lookups succeed; the cast needs the layout's root to be a
            // LinearLayout.
            return new ActivityMeetingRoomListBinding((LinearLayout) rootView, allRadioButton,
                    mineRadioButton, radiogroup, xListView);
        }
        // getResourceName throws Resources.NotFoundException if the ID is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
