/*
 * Gives typed access to the eleven required views of the fragment_support layout, whose root must
 * be a LinearLayout. inflate builds the tree from R.layout.fragment_support, optionally appends it
 * to a parent, and passes the root to bind. bind looks each child up by id and stops at the first
 * absent one with an exception naming it; otherwise it hands all of them to the private
 * constructor. The instance keeps only these final references.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.support.BannerView;

public final class FragmentSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's BannerView, so bind's assignment throws ClassCastException if the layout
   * puts a different class under R.id.banner.
   */
  @NonNull
  public final BannerView banner;

  @NonNull
  public final TextView friendCircle;

  /**
   * This class sets no adapter or layout manager on either RecyclerView; that is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final RecyclerView recyclerView2;

  @NonNull
  public final TextView textToFriendCircle;

  @NonNull
  public final TextView toFollowUsers;

  @NonNull
  public final RelativeLayout toFriendCircle;

  @NonNull
  public final LinearLayout toMall;

  @NonNull
  public final LinearLayout toPower;

  @NonNull
  public final LinearLayout toRoom;

  @NonNull
  public final LinearLayout toSuccess;

  private FragmentSupportBinding(@NonNull LinearLayout rootView, @NonNull BannerView banner,
      @NonNull TextView friendCircle, @NonNull RecyclerView recyclerView1,
      @NonNull RecyclerView recyclerView2, @NonNull TextView textToFriendCircle,
      @NonNull TextView toFollowUsers, @NonNull RelativeLayout toFriendCircle,
      @NonNull LinearLayout toMall, @NonNull LinearLayout toPower, @NonNull LinearLayout toRoom,
      @NonNull LinearLayout toSuccess) {
    this.rootView = rootView;
    this.banner = banner;
    this.friendCircle = friendCircle;
    this.recyclerView1 = recyclerView1;
    this.recyclerView2 = recyclerView2;
    this.textToFriendCircle = textToFriendCircle;
    this.toFollowUsers = toFollowUsers;
    this.toFriendCircle = toFriendCircle;
    this.toMall = toMall;
    this.toPower = toPower;
    this.toRoom = toRoom;
    this.toSuccess = toSuccess;
  }

  /**
   * Returns the LinearLayout that bind received, already cast, so callers need no cast of their
   * own.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is required whenever attachToParent is true, since addView is called on it. Inflation
   * itself never attaches, so bind gets the inflated root and not parent.
   */
  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break leaves id on the first missing view. If
    // toMall were absent, the seven earlier lookups would succeed and the message would name
    // toMall's id.
    missingId: {
      id = R.id.banner;
      BannerView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.friend_circle;
      TextView friendCircle = ViewBindings.findChildViewById(rootView, id);
      if (friendCircle == null) {
        break missingId;
      }

      id = R.id.recyclerView1;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }

      id = R.id.recyclerView2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.text_to_friendCircle;
      TextView textToFriendCircle = ViewBindings.findChildViewById(rootView, id);
      if (textToFriendCircle == null) {
        break missingId;
      }

      id = R.id.toFollowUsers;
      TextView toFollowUsers = ViewBindings.findChildViewById(rootView, id);
      if (toFollowUsers == null) {
        break missingId;
      }

      id = R.id.toFriendCircle;
      RelativeLayout toFriendCircle = ViewBindings.findChildViewById(rootView, id);
      if (toFriendCircle == null) {
        break missingId;
      }

      id = R.id.toMall;
      LinearLayout toMall = ViewBindings.findChildViewById(rootView, id);
      if (toMall == null) {
        break missingId;
      }

      id = R.id.toPower;
      LinearLayout toPower = ViewBindings.findChildViewById(rootView, id);
      if (toPower == null) {
        break missingId;
      }

      id = R.id.toRoom;
      LinearLayout toRoom = ViewBindings.findChildViewById(rootView, id);
      if (toRoom == null) {
        break missingId;
      }

      id = R.id.toSuccess;
      LinearLayout toSuccess = ViewBindings.findChildViewById(rootView, id);
      if (toSuccess == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentSupportBinding((LinearLayout) rootView, banner, friendCircle, recyclerView1,
          recyclerView2, textToFriendCircle, toFollowUsers, toFriendCircle, toMall, toPower, toRoom,
          toSuccess);
    }
    // Resolves the id to its package:type/entry name for the NullPointerException message, such as
    // one ending in :id/toMall.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
