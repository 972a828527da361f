/*
 * Binds the activity_menstruation_basic_data_set layout: a LinearLayout root, three LinearLayout
 * rows each paired with a TextView, and a save Button. The inflate overloads inflate without
 * attaching, add the root to the parent only when asked, and return bind of it. bind resolves the
 * seven ids in a fixed order and builds the binding only if all of them exist. Otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityMenstruationBasicDataSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cycleLayout;

  @NonNull
  public final TextView cycleTxt;

  @NonNull
  public final LinearLayout daysLayout;

  @NonNull
  public final TextView daysTxt;

  @NonNull
  public final LinearLayout lastTimeLayout;

  @NonNull
  public final TextView lastTimeTxt;

  @NonNull
  public final Button saveBtn;

  private ActivityMenstruationBasicDataSetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cycleLayout, @NonNull TextView cycleTxt,
      @NonNull LinearLayout daysLayout, @NonNull TextView daysTxt,
      @NonNull LinearLayout lastTimeLayout, @NonNull TextView lastTimeTxt,
      @NonNull Button saveBtn) {
    this.rootView = rootView;
    this.cycleLayout = cycleLayout;
    this.cycleTxt = cycleTxt;
    this.daysLayout = daysLayout;
    this.daysTxt = daysTxt;
    this.lastTimeLayout = lastTimeLayout;
    this.lastTimeTxt = lastTimeTxt;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenstruationBasicDataSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenstruationBasicDataSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters; attaching
    // is done separately just below.
    View root = inflater.inflate(R.layout.activity_menstruation_basic_data_set, parent, false);
    // With attachToParent true, a null parent fails at addView, so callers must supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenstruationBasicDataSetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The seven lookups run in the same order as the constructor parameters. If daysTxt and
    // saveBtn were both missing, id would hold R.id.daysTxt at the first break, and only daysTxt
    // would be reported.
    missingId: {
      id = R.id.cycleLayout;
      LinearLayout cycleLayout = ViewBindings.findChildViewById(rootView, id);
      if (cycleLayout == null) {
        break missingId;
      }

      id = R.id.cycleTxt;
      TextView cycleTxt = ViewBindings.findChildViewById(rootView, id);
      if (cycleTxt == null) {
        break missingId;
      }

      id = R.id.daysLayout;
      LinearLayout daysLayout = ViewBindings.findChildViewById(rootView, id);
      if (daysLayout == null) {
        break missingId;
      }

      id = R.id.daysTxt;
      TextView daysTxt = ViewBindings.findChildViewById(rootView, id);
      if (daysTxt == null) {
        break missingId;
      }

      id = R.id.lastTimeLayout;
      LinearLayout lastTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastTimeLayout == null) {
        break missingId;
      }

      id = R.id.lastTimeTxt;
      TextView lastTimeTxt = ViewBindings.findChildViewById(rootView, id);
      if (lastTimeTxt == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      // A view under saveBtn that is not a Button throws ClassCastException on this assignment
      // instead of reaching the missing-view branch.
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new ActivityMenstruationBasicDataSetBinding((LinearLayout) rootView, cycleLayout,
          cycleTxt, daysLayout, daysTxt, lastTimeLayout, lastTimeTxt, saveBtn);
    }
    // The numeric id is resolved to its resource name, so the message names the layout entry that
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
