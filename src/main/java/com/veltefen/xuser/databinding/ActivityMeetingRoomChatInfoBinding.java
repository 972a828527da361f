/*
 * Gives typed access to the views of the activity_meeting_room_chat_info layout. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up each of the twenty-two
 * required child views by ID and hands them to the private constructor, together with the root
 * cast to LinearLayout. A finished binding holds only final references and has no method that
 * searches the tree again, so callers read the public fields and use getRoot as the view to
 * display.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.SwitchButton;

public final class ActivityMeetingRoomChatInfoBinding implements ViewBinding {
    /**
     * Set by bind to the very view it was given, after a cast, so it is the same object the caller
     * passed in.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Seven fields use the imported SwitchButton type; if the layout puts a view of another type
     * under one of their IDs, bind fails with ClassCastException at that assignment.
     */
    @NonNull
    public final SwitchButton addCheck;

    @NonNull
    public final ImageView avatarArrow;

    @NonNull
    public final SwitchButton check;

    @NonNull
    public final Button delBtn;

    @NonNull
    public final TextView groupName;

    @NonNull
    public final TextView guestCnt;

    @NonNull
    public final TextView hintTxt;

    @NonNull
    public final TextView lbUsers;

    @NonNull
    public final LinearLayout manageLayout;

    @NonNull
    public final TextView memberNum;

    @NonNull
    public final TextView myNick;

    @NonNull
    public final ImageView nameArrow;

    @NonNull
    public final TextView onLineState;

    @NonNull
    public final ImageView roomAvatar;

    @NonNull
    public final TextView roomDesc;

    @NonNull
    public final TextView roomId;

    @NonNull
    public final SwitchButton shareCheck;

    @NonNull
    public final TextView state;

    @NonNull
    public final SwitchButton swShowName;

    @NonNull
    public final SwitchButton swSilence;

    @NonNull
    public final SwitchButton swStick;

    @NonNull
    public final SwitchButton updateCheck;

    /**
     * Private, so instances come only from bind; it stores each reference as given and checks
     * nothing, relying on bind to have rejected absent views.
     */
    private ActivityMeetingRoomChatInfoBinding(@NonNull LinearLayout rootView,
            @NonNull SwitchButton addCheck, @NonNull ImageView avatarArrow,
            @NonNull SwitchButton check, @NonNull Button delBtn, @NonNull TextView groupName,
            @NonNull TextView guestCnt, @NonNull TextView hintTxt, @NonNull TextView lbUsers,
            @NonNull LinearLayout manageLayout, @NonNull TextView memberNum, @NonNull TextView myNick,
            @NonNull ImageView nameArrow, @NonNull TextView onLineState, @NonNull ImageView roomAvatar,
            @NonNull TextView roomDesc, @NonNull TextView roomId, @NonNull SwitchButton shareCheck,
            @NonNull TextView state, @NonNull SwitchButton swShowName,
            @NonNull SwitchButton swSilence, @NonNull SwitchButton swStick,
            @NonNull SwitchButton updateCheck) {
        this.rootView = rootView;
        this.addCheck = addCheck;
        this.avatarArrow = avatarArrow;
        this.check = check;
        this.delBtn = delBtn;
        this.groupName = groupName;
        this.guestCnt = guestCnt;
        this.hintTxt = hintTxt;
        this.lbUsers = lbUsers;
        this.manageLayout = manageLayout;
        this.memberNum = memberNum;
        this.myNick = myNick;
        this.nameArrow = nameArrow;
        this.onLineState = onLineState;
        this.roomAvatar = roomAvatar;
        this.roomDesc = roomDesc;
        this.roomId = roomId;
        this.shareCheck = shareCheck;
        this.state = state;
        this.swShowName = swShowName;
        this.swSilence = swSilence;
        this.swStick = swStick;
        this.updateCheck = updateCheck;
    }

    /**
     * Returns the LinearLayout type rather than View, so callers get LinearLayout methods without
     * a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root gets no parent layout params and stays detached; the caller must
     * place getRoot() in a hierarchy.
     */
    @NonNull
    public static ActivityMeetingRoomChatInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingRoomChatInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; a non-null parent still supplies layout params for
        // the root, and attaching is left to the branch below.
        View root = inflater.inflate(R.layout.activity_meeting_room_chat_info, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view already inflated from this layout; the lookups search below rootView, and
     * the first ID not found, in the order below, ends the method with an exception.
     */
    @NonNull
    public static ActivityMeetingRoomChatInfoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every failed lookup breaks to one shared error path, and id always holds the ID of the
        // lookup that just ran, so after a break it names the missing view.
        missingId: {
            id = R.id.addCheck;
            SwitchButton addCheck = ViewBindings.findChildViewById(rootView, id);
            if (addCheck == null) {
                break missingId;
            }

            id = R.id.avatarArrow;
            ImageView avatarArrow = ViewBindings.findChildViewById(rootView, id);
            if (avatarArrow == null) {
                break missingId;
            }

            id = R.id.check;
            SwitchButton check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            // Example: if addCheck, avatarArrow and check are found but delBtn is absent, id stays
            // R.id.delBtn when the break fires, the message names that resource, and later IDs are
            // never tried.
            id = R.id.delBtn;
            Button delBtn = ViewBindings.findChildViewById(rootView, id);
            if (delBtn == null) {
                break missingId;
            }

            id = R.id.groupName;
            TextView groupName = ViewBindings.findChildViewById(rootView, id);
            if (groupName == null) {
                break missingId;
            }

            id = R.id.guestCnt;
            TextView guestCnt = ViewBindings.findChildViewById(rootView, id);
            if (guestCnt == null) {
                break missingId;
            }

            id = R.id.hintTxt;
            TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
            if (hintTxt == null) {
                break missingId;
            }

            id = R.id.lbUsers;
            TextView lbUsers = ViewBindings.findChildViewById(rootView, id);
            if (lbUsers == null) {
                break missingId;
            }

            // This is a nested LinearLayout, not the root; the lookups after it still start from
            // rootView, so views inside it are found the same way.
            id = R.id.manageLayout;
            LinearLayout manageLayout = ViewBindings.findChildViewById(rootView, id);
            if (manageLayout == null) {
                break missingId;
            }

            id = R.id.memberNum;
            TextView memberNum = ViewBindings.findChildViewById(rootView, id);
            if (memberNum == null) {
                break missingId;
            }

            id = R.id.myNick;
            TextView myNick = ViewBindings.findChildViewById(rootView, id);
            if (myNick == null) {
                break missingId;
            }

            id = R.id.nameArrow;
            ImageView nameArrow = ViewBindings.findChildViewById(rootView, id);
            if (nameArrow == null) {
                break missingId;
            }

            id = R.id.onLineState;
            TextView onLineState = ViewBindings.findChildViewById(rootView, id);
            if (onLineState == null) {
                break missingId;
            }

            id = R.id.roomAvatar;
            ImageView roomAvatar = ViewBindings.findChildViewById(rootView, id);
            if (roomAvatar == null) {
                break missingId;
            }

            id = R.id.roomDesc;
            TextView roomDesc = ViewBindings.findChildViewById(rootView, id);
            if (roomDesc == null) {
                break missingId;
            }

            id = R.id.roomId;
            TextView roomId = ViewBindings.findChildViewById(rootView, id);
            if (roomId == null) {
                break missingId;
            }

            id = R.id.shareCheck;
            SwitchButton shareCheck = ViewBindings.findChildViewById(rootView, id);
            if (shareCheck == null) {
                break missingId;
            }

            id = R.id.state;
            TextView state = ViewBindings.findChildViewById(rootView, id);
            if (state == null) {
                break missingId;
            }

            id = R.id.swShowName;
            SwitchButton swShowName = ViewBindings.findChildViewById(rootView, id);
            if (swShowName == null) {
                break missingId;
            }

            id = R.id.swSilence;
            SwitchButton swSilence = ViewBindings.findChildViewById(rootView, id);
            if (swSilence == null) {
                break missingId;
            }

            id = R.id.swStick;
            SwitchButton swStick = ViewBindings.findChildViewById(rootView, id);
            if (swStick == null) {
                break missingId;
            }

            id = R.id.updateCheck;
            SwitchButton updateCheck = ViewBindings.findChildViewById(rootView, id);
            if (updateCheck == null) {
                break missingId;
            }

            // The root cast is checked only after every child lookup succeeds; a root that is not
            // a LinearLayout fails here with ClassCastException.
            return new ActivityMeetingRoomChatInfoBinding((LinearLayout) rootView, addCheck,
                    avatarArrow, check, delBtn, groupName, guestCnt, hintTxt, lbUsers,
                    manageLayout, memberNum, myNick, nameArrow, onLineState, roomAvatar, roomDesc,
                    roomId, shareCheck, state, swShowName, swSilence, swStick, updateCheck);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its full
        // resource name for the message, and throws Resources.NotFoundException if these resources
        // do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        // On failure no binding is returned, partial or otherwise.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
