/*
 * Gives typed access to the activity_meeting_room_new layout: an ImageView, a CheckBox, two
 * EditTexts and a TextView under a LinearLayout root. Either inflate overload builds the tree and
 * calls bind, which looks up the five children in field order and returns a binding only when all
 * are present.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityMeetingRoomNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView avatar;

    /**
     * R.id.check is one shared ID constant that other bindings here read as a SwitchButton; each
     * binding checks the type only in its own layout, so here it must be a CheckBox.
     */
    @NonNull
    public final CheckBox check;

    @NonNull
    public final EditText roomDescribe;

    @NonNull
    public final EditText roomName;

    @NonNull
    public final TextView state;

    private ActivityMeetingRoomNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
            @NonNull CheckBox check, @NonNull EditText roomDescribe, @NonNull EditText roomName,
            @NonNull TextView state) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.check = check;
        this.roomDescribe = roomDescribe;
        this.roomName = roomName;
        this.state = state;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingRoomNewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent layout params and stays detached until
        // the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingRoomNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false; the parent, when non-null, only supplies layout params.
        View root = inflater.inflate(R.layout.activity_meeting_room_new, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingRoomNewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.check;
            // The assignment to CheckBox throws ClassCastException if this layout puts another
            // view type under R.id.check.
            CheckBox check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.roomDescribe;
            EditText roomDescribe = ViewBindings.findChildViewById(rootView, id);
            if (roomDescribe == null) {
                break missingId;
            }

            // Example: if avatar, check and roomDescribe are found but roomName is not, id is left
            // at R.id.roomName and the message names that resource; state is never looked up.
            id = R.id.roomName;
            EditText roomName = ViewBindings.findChildViewById(rootView, id);
            if (roomName == null) {
                break missingId;
            }

            id = R.id.state;
            TextView state = ViewBindings.findChildViewById(rootView, id);
            if (state == null) {
                break missingId;
            }

            // The root cast runs only after every child is found and requires a LinearLayout root.
            return new ActivityMeetingRoomNewBinding((LinearLayout) rootView, avatar, check,
                    roomDescribe, roomName, state);
        }
        // getResourceName throws Resources.NotFoundException instead if the failed ID is unknown
        // to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
