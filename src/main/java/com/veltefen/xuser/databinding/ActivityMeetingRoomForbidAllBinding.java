/*
 * Wraps the activity_meeting_room_forbid_all layout: a LinearLayout root holding one required
 * SwitchButton and one required TextView. The inflate overloads build the tree and delegate to
 * bind, which returns a binding only when both children are found.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.SwitchButton;

public final class ActivityMeetingRoomForbidAllBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchButton check;

    @NonNull
    public final TextView hintTxt;

    private ActivityMeetingRoomForbidAllBinding(@NonNull LinearLayout rootView,
            @NonNull SwitchButton check, @NonNull TextView hintTxt) {
        this.rootView = rootView;
        this.check = check;
        this.hintTxt = hintTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingRoomForbidAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingRoomForbidAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_meeting_room_forbid_all, parent, false);
        // A true attachToParent with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingRoomForbidAllBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // check is looked up first, so when both views are absent the exception names check.
            id = R.id.check;
            SwitchButton check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.hintTxt;
            TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
            if (hintTxt == null) {
                break missingId;
            }

            // This fails with ClassCastException if the layout's top element is not a
            // LinearLayout, even though both children were found.
            return new ActivityMeetingRoomForbidAllBinding((LinearLayout) rootView, check, hintTxt);
        }
        // id still holds the failed lookup's ID, which becomes the resource name shown in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
