/*
 * Gives typed access to the views of the fragment_tim_three_doctors_tab layout. Both inflate
 * overloads build the view tree and hand it to bind. bind looks up each required child by id,
 * wraps three included sub-layouts in their own binding classes, and passes the results to the
 * private constructor. If a view is missing, bind throws a NullPointerException that names the
 * first id it could not find. Every field is set once in the constructor and is final.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class FragmentTimThreeDoctorsTabBinding implements ViewBinding {
  /**
   * The layout's FrameLayout root, kept private and returned only through getRoot, which is the
   * view a caller adds to the screen.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivFollowDo;

  @NonNull
  public final LinearLayout threeDoctorsBottomOverlay;

  /**
   * Included sub-layouts are held as their own binding objects, so views inside an include are
   * reached through that binding's fields rather than directly here.
   */
  @NonNull
  public final IncludeThreeDoctorsChatShortcutsBinding threeDoctorsChatShortcuts;

  @NonNull
  public final FrameLayout threeDoctorsChatStack;

  @NonNull
  public final TextView threeDoctorsEmpty;

  @NonNull
  public final IncludeThreeDoctorsFollowDoHeaderBinding threeDoctorsFollowDoHeader;

  @NonNull
  public final IncludeThreeDoctorsQuickRegisterBarBinding threeDoctorsQuickRegisterBar;

  @NonNull
  public final FrameLayout timGroupChatContainer;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * bind's null checks.
   */
  private FragmentTimThreeDoctorsTabBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivFollowDo, @NonNull LinearLayout threeDoctorsBottomOverlay,
      @NonNull IncludeThreeDoctorsChatShortcutsBinding threeDoctorsChatShortcuts,
      @NonNull FrameLayout threeDoctorsChatStack, @NonNull TextView threeDoctorsEmpty,
      @NonNull IncludeThreeDoctorsFollowDoHeaderBinding threeDoctorsFollowDoHeader,
      @NonNull IncludeThreeDoctorsQuickRegisterBarBinding threeDoctorsQuickRegisterBar,
      @NonNull FrameLayout timGroupChatContainer) {
    this.rootView = rootView;
    this.ivFollowDo = ivFollowDo;
    this.threeDoctorsBottomOverlay = threeDoctorsBottomOverlay;
    this.threeDoctorsChatShortcuts = threeDoctorsChatShortcuts;
    this.threeDoctorsChatStack = threeDoctorsChatStack;
    this.threeDoctorsEmpty = threeDoctorsEmpty;
    this.threeDoctorsFollowDoHeader = threeDoctorsFollowDoHeader;
    this.threeDoctorsQuickRegisterBar = threeDoctorsQuickRegisterBar;
    this.timGroupChatContainer = timGroupChatContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimThreeDoctorsTabBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the root detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimThreeDoctorsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout's own root and not the
    // parent; parent still supplies layout params. The attach is then done by hand, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_tim_three_doctors_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimThreeDoctorsTabBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after any break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.iv_follow_do;
      // findChildViewById searches below rootView but not rootView itself, and returns null when
      // the id is absent. The assignment casts the result, so a view of another type with this id
      // throws ClassCastException.
      ImageView ivFollowDo = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowDo == null) {
        break missingId;
      }

      id = R.id.three_doctors_bottom_overlay;
      LinearLayout threeDoctorsBottomOverlay = ViewBindings.findChildViewById(rootView, id);
      if (threeDoctorsBottomOverlay == null) {
        break missingId;
      }

      id = R.id.three_doctors_chat_shortcuts;
      View threeDoctorsChatShortcuts = ViewBindings.findChildViewById(rootView, id);
      if (threeDoctorsChatShortcuts == null) {
        break missingId;
      }
      // The include's root is found by its id in this layout and then passed to the included
      // binding's bind, which checks the views inside the include and can throw its own
      // missing-view exception.
      IncludeThreeDoctorsChatShortcutsBinding binding_threeDoctorsChatShortcuts = IncludeThreeDoctorsChatShortcutsBinding.bind(threeDoctorsChatShortcuts);

      id = R.id.three_doctors_chat_stack;
      FrameLayout threeDoctorsChatStack = ViewBindings.findChildViewById(rootView, id);
      if (threeDoctorsChatStack == null) {
        break missingId;
      }

      id = R.id.three_doctors_empty;
      TextView threeDoctorsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (threeDoctorsEmpty == null) {
        break missingId;
      }

      id = R.id.three_doctors_follow_do_header;
      View threeDoctorsFollowDoHeader = ViewBindings.findChildViewById(rootView, id);
      if (threeDoctorsFollowDoHeader == null) {
        break missingId;
      }
      IncludeThreeDoctorsFollowDoHeaderBinding binding_threeDoctorsFollowDoHeader = IncludeThreeDoctorsFollowDoHeaderBinding.bind(threeDoctorsFollowDoHeader);

      id = R.id.three_doctors_quick_register_bar;
      View threeDoctorsQuickRegisterBar = ViewBindings.findChildViewById(rootView, id);
      if (threeDoctorsQuickRegisterBar == null) {
        break missingId;
      }
      IncludeThreeDoctorsQuickRegisterBarBinding binding_threeDoctorsQuickRegisterBar = IncludeThreeDoctorsQuickRegisterBarBinding.bind(threeDoctorsQuickRegisterBar);

      id = R.id.tim_group_chat_container;
      FrameLayout timGroupChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (timGroupChatContainer == null) {
        break missingId;
      }

      // Requires the inflated root to be a FrameLayout; any other type throws ClassCastException
      // here.
      return new FragmentTimThreeDoctorsTabBinding((FrameLayout) rootView, ivFollowDo,
          threeDoctorsBottomOverlay, binding_threeDoctorsChatShortcuts, threeDoctorsChatStack,
          threeDoctorsEmpty, binding_threeDoctorsFollowDoHeader, binding_threeDoctorsQuickRegisterBar,
          timGroupChatContainer);
    }
    // Reached only by a break. Lookups run in order, so only the first missing view is reported.
    // For example, if three_doctors_bottom_overlay is absent, id still holds its value,
    // getResourceName returns a name ending in id/three_doctors_bottom_overlay, and the message is
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
