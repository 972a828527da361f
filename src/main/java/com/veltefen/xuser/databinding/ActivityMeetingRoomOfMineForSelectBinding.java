/*
 * Binds the activity_meeting_room_of_mine_for_select layout: a LinearLayout root with a required
 * TextView and a required XListView. The inflate overloads build the tree and delegate to bind,
 * which returns a binding only when both children are found.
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
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityMeetingRoomOfMineForSelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView hintTxt;

    @NonNull
    public final XListView xListView;

    private ActivityMeetingRoomOfMineForSelectBinding(@NonNull LinearLayout rootView,
            @NonNull TextView hintTxt, @NonNull XListView xListView) {
        this.rootView = rootView;
        this.hintTxt = hintTxt;
        this.xListView = xListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingRoomOfMineForSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // The root stays detached and gets no parent layout params; the caller must add it to a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingRoomOfMineForSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent only supplies layout params here; attaching is handled by the next
        // branch.
        View root = inflater.inflate(R.layout.activity_meeting_room_of_mine_for_select, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or addView throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingRoomOfMineForSelectBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // hintTxt is looked up first, so when both views are absent the message names hintTxt.
            id = R.id.hintTxt;
            TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
            if (hintTxt == null) {
                break missingId;
            }

            id = R.id.xListView;
            XListView xListView = ViewBindings.findChildViewById(rootView, id);
            if (xListView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's top element is not a
            // LinearLayout.
            return new ActivityMeetingRoomOfMineForSelectBinding((LinearLayout) rootView, hintTxt,
                    xListView);
        }
        // id still holds the ID whose lookup failed, and it becomes the resource name in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
