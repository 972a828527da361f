/*
 * Binds the item_mission_sport layout to a holder of six typed child views plus its RelativeLayout
 * root. Both inflate overloads create the tree from that layout and pass it to bind. bind resolves
 * icon, missionLayout, mission_lock, mission_state, sport_heat and title in that order and only
 * then calls the private constructor, so a returned binding always has every field set.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ItemMissionSportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout missionLayout;

  @NonNull
  public final ImageView missionLock;

  @NonNull
  public final TextView missionState;

  @NonNull
  public final TextView sportHeat;

  @NonNull
  public final TextView title;

  private ItemMissionSportBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout missionLayout, @NonNull ImageView missionLock,
      @NonNull TextView missionState, @NonNull TextView sportHeat, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.missionLayout = missionLayout;
    this.missionLock = missionLock;
    this.missionState = missionState;
    this.sportHeat = sportHeat;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMissionSportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the returned root
    // into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMissionSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the item root itself, not the parent. When
    // attachToParent is true, the explicit addView does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mission_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMissionSportBinding bind(@NonNull View rootView) {
    // On a missing child the block is left with id still holding that child's id.
    int id;
    // Example: with a tree that lacks only the sport_heat view, the first four lookups succeed and
    // id is set to R.id.sport_heat. Its lookup then returns null, and the exception text ends with
    // that resource's full name.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.missionLayout;
      RelativeLayout missionLayout = ViewBindings.findChildViewById(rootView, id);
      if (missionLayout == null) {
        break missingId;
      }

      id = R.id.mission_lock;
      ImageView missionLock = ViewBindings.findChildViewById(rootView, id);
      if (missionLock == null) {
        break missingId;
      }

      id = R.id.mission_state;
      TextView missionState = ViewBindings.findChildViewById(rootView, id);
      if (missionState == null) {
        break missingId;
      }

      id = R.id.sport_heat;
      TextView sportHeat = ViewBindings.findChildViewById(rootView, id);
      if (sportHeat == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemMissionSportBinding((RelativeLayout) rootView, icon, missionLayout,
          missionLock, missionState, sportHeat, title);
    }
    // getResourceName gives the package-qualified name of the id, which reads better in a crash
    // report than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
