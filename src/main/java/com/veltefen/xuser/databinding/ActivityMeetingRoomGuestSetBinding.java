/*
 * Gives typed access to the activity_meeting_room_guest_set layout: a search row made of a
 * LinearLayout, a ClearEditText and a TextView, plus an XListView, all under a LinearLayout root.
 * The inflate overloads build the tree and call bind. bind looks up the four views in order and
 * stops at the first one missing.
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
import com.daltenex.widgets.ClearEditText;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityMeetingRoomGuestSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout inside the root, kept separate from rootView.
     */
    @NonNull
    public final LinearLayout searchBar;

    @NonNull
    public final ClearEditText searchEdit;

    @NonNull
    public final TextView searchTxt;

    @NonNull
    public final XListView userListview;

    private ActivityMeetingRoomGuestSetBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout searchBar, @NonNull ClearEditText searchEdit,
            @NonNull TextView searchTxt, @NonNull XListView userListview) {
        this.rootView = rootView;
        this.searchBar = searchBar;
        this.searchEdit = searchEdit;
        this.searchTxt = searchTxt;
        this.userListview = userListview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMeetingRoomGuestSetBinding inflate(@NonNull LayoutInflater inflater) {
        // The root stays detached and gets no parent layout params; the caller must place
        // getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeetingRoomGuestSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a non-null parent, inflation uses it only for layout params, since attachToRoot is
        // false; attaching happens below.
        View root = inflater.inflate(R.layout.activity_meeting_room_guest_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeetingRoomGuestSetBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.searchBar;
            LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = R.id.searchEdit;
            // The lookup result is assigned to ClearEditText, so a view of another type under this
            // ID fails here with ClassCastException.
            ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.searchTxt;
            TextView searchTxt = ViewBindings.findChildViewById(rootView, id);
            if (searchTxt == null) {
                break missingId;
            }

            // Last lookup; if the three before it succeeded but this one fails, the message names
            // userListview.
            id = R.id.userListview;
            XListView userListview = ViewBindings.findChildViewById(rootView, id);
            if (userListview == null) {
                break missingId;
            }

            // The root cast is checked only after every child is found and needs a LinearLayout
            // root.
            return new ActivityMeetingRoomGuestSetBinding((LinearLayout) rootView, searchBar,
                    searchEdit, searchTxt, userListview);
        }
        // Reached only after a break; getResourceName throws Resources.NotFoundException instead
        // if the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
