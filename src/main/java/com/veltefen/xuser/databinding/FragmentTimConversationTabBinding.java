/*
 * Gives typed access to the fragment_tim_conversation_tab layout, whose root must be a
 * RelativeLayout. inflate builds the tree from R.layout.fragment_tim_conversation_tab and passes
 * the root to bind. bind resolves six required children in order, wrapping two of them in the
 * bindings of their included layouts, and throws an exception naming the first id it cannot find.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class FragmentTimConversationTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both this field and consultSearchEntrance hold nested bindings rather than views, each built
   * from the child found under its id by the matching bind method.
   */
  @NonNull
  public final ViewMessageFragmentHeadBinding consultDoctorHeader;

  @NonNull
  public final LinearLayout consultPatientTop;

  @NonNull
  public final IncludeConsultSearchEntranceBinding consultSearchEntrance;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final LinearLayout noNetTips;

  @NonNull
  public final FrameLayout timConversationContainer;

  private FragmentTimConversationTabBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewMessageFragmentHeadBinding consultDoctorHeader,
      @NonNull LinearLayout consultPatientTop,
      @NonNull IncludeConsultSearchEntranceBinding consultSearchEntrance,
      @NonNull LinearLayout headerContainer, @NonNull LinearLayout noNetTips,
      @NonNull FrameLayout timConversationContainer) {
    this.rootView = rootView;
    this.consultDoctorHeader = consultDoctorHeader;
    this.consultPatientTop = consultPatientTop;
    this.consultSearchEntrance = consultSearchEntrance;
    this.headerContainer = headerContainer;
    this.noNetTips = noNetTips;
    this.timConversationContainer = timConversationContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimConversationTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent for addView. The inflater never attaches, so the
   * inflated root, not parent, reaches bind.
   */
  @NonNull
  public static FragmentTimConversationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tim_conversation_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimConversationTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so after a break it names the first missing child. If
    // noNetTips were absent, both nested bindings would already have been built and the message
    // would name the noNetTips id.
    missingId: {
      id = R.id.consult_doctor_header;
      View consultDoctorHeader = ViewBindings.findChildViewById(rootView, id);
      if (consultDoctorHeader == null) {
        break missingId;
      }
      // The nested bind runs at once, so anything it throws stops this method before the later ids
      // are checked.
      ViewMessageFragmentHeadBinding binding_consultDoctorHeader = ViewMessageFragmentHeadBinding.bind(consultDoctorHeader);

      id = R.id.consult_patient_top;
      LinearLayout consultPatientTop = ViewBindings.findChildViewById(rootView, id);
      if (consultPatientTop == null) {
        break missingId;
      }

      id = R.id.consult_search_entrance;
      View consultSearchEntrance = ViewBindings.findChildViewById(rootView, id);
      if (consultSearchEntrance == null) {
        break missingId;
      }
      IncludeConsultSearchEntranceBinding binding_consultSearchEntrance = IncludeConsultSearchEntranceBinding.bind(consultSearchEntrance);

      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.noNetTips;
      LinearLayout noNetTips = ViewBindings.findChildViewById(rootView, id);
      if (noNetTips == null) {
        break missingId;
      }

      id = R.id.tim_conversation_container;
      FrameLayout timConversationContainer = ViewBindings.findChildViewById(rootView, id);
      if (timConversationContainer == null) {
        break missingId;
      }

      // Only reached when all six lookups succeeded; the cast fails with ClassCastException if the
      // root is not a RelativeLayout.
      return new FragmentTimConversationTabBinding((RelativeLayout) rootView,
          binding_consultDoctorHeader, consultPatientTop, binding_consultSearchEntrance,
          headerContainer, noNetTips, timConversationContainer);
    }
    // getResourceName gives the package:type/entry form, such as a name ending in
    // :id/tim_conversation_container. For an unknown id it throws Resources.NotFoundException
    // itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
