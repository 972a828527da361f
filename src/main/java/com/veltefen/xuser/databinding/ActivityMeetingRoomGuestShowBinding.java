/*
 * Binds the activity_meeting_room_guest_show layout: a LinearLayout root with a required TextView
 * and a required SwipeListView. The inflate overloads create the tree and pass its root to bind,
 * which looks up both children and builds the binding only when both exist.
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
import com.veltefen.xuser.discovery.activity.SwipeListView;

public final class ActivityMeetingRoomGuestShowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView hintTxt;

    /**
     * Typed as the imported SwipeListView, so the layout must use that class, or a subclass, under
     * this ID.
     */
    @NonNull
    public final SwipeListView roomGuestList;

    private ActivityMeetingRoomGuestShowBinding(@NonNull LinearLayout rootView,
            @NonNull TextView hintTxt, @NonNull SwipeListView roomGuestList) {
        this.rootView = rootView;
        this.hintTxt = hintTxt;
        this.roomGuestList = roomGuestList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingRoomGuestShowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingRoomGuestShowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given; the parent then only supplies layout
        // params for the root.
        View root = inflater.inflate(R.layout.activity_meeting_room_guest_show, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingRoomGuestShowBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.hintTxt;
            TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
            // hintTxt is checked first, so when both views are absent the error names hintTxt.
            if (hintTxt == null) {
                break missingId;
            }

            id = R.id.roomGuestList;
            SwipeListView roomGuestList = ViewBindings.findChildViewById(rootView, id);
            if (roomGuestList == null) {
                break missingId;
            }

            // The root cast runs last and throws ClassCastException if the root is not a
            // LinearLayout.
            return new ActivityMeetingRoomGuestShowBinding((LinearLayout) rootView, hintTxt,
                    roomGuestList);
        }
        // id holds the ID that failed, and getResourceName turns it into readable text for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
