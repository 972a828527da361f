/*
 * Binds the activity_meeting_room_move_file layout: a LinearLayout root with a required TextView
 * and a required XListView. The inflate overloads create the tree, and bind looks up both
 * children, throwing if either is absent.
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

public final class ActivityMeetingRoomMoveFileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView move;

    @NonNull
    public final XListView xListView;

    private ActivityMeetingRoomMoveFileBinding(@NonNull LinearLayout rootView,
            @NonNull TextView move, @NonNull XListView xListView) {
        this.rootView = rootView;
        this.move = move;
        this.xListView = xListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingRoomMoveFileBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is left detached with no parent layout params, and the caller must place it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingRoomMoveFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a non-null parent, inflation uses it only for layout params; it never attaches
        // here.
        View root = inflater.inflate(R.layout.activity_meeting_room_move_file, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingRoomMoveFileBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // move is checked first, so if both views are absent the message names move.
            id = R.id.move;
            TextView move = ViewBindings.findChildViewById(rootView, id);
            if (move == null) {
                break missingId;
            }

            id = R.id.xListView;
            XListView xListView = ViewBindings.findChildViewById(rootView, id);
            if (xListView == null) {
                break missingId;
            }

            // The root cast runs only after both lookups succeed and throws ClassCastException for
            // a root that is not a LinearLayout.
            return new ActivityMeetingRoomMoveFileBinding((LinearLayout) rootView, move, xListView);
        }
        // Reached only through a break, with id set to the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
