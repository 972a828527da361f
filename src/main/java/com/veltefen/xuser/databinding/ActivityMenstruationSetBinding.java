/*
 * Binds the activity_menstruation_set layout to typed view references. inflate builds the view
 * tree from that layout resource and hands its root to bind. bind looks up eight child views by ID
 * and passes them, with the root, to the private constructor. Since instances can only come from
 * bind, every public field holds a view found under the root. The root must be a LinearLayout,
 * because bind casts it to one.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityMenstruationSetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout rather than
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backToToday;

  @NonNull
  public final LinearLayout calendar;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView detail;

  @NonNull
  public final CheckBox menstruationEndCheckbox;

  @NonNull
  public final CheckBox menstruationStartCheckbox;

  @NonNull
  public final LinearLayout notShowSwitchLayout;

  @NonNull
  public final LinearLayout showSwitchLayout;

  /**
   * Private, so instances come only from bind after all eight lookups succeed; it stores the
   * references without checking them again.
   */
  private ActivityMenstruationSetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backToToday, @NonNull LinearLayout calendar, @NonNull TextView date,
      @NonNull TextView detail, @NonNull CheckBox menstruationEndCheckbox,
      @NonNull CheckBox menstruationStartCheckbox, @NonNull LinearLayout notShowSwitchLayout,
      @NonNull LinearLayout showSwitchLayout) {
    this.rootView = rootView;
    this.backToToday = backToToday;
    this.calendar = calendar;
    this.date = date;
    this.detail = detail;
    this.menstruationEndCheckbox = menstruationEndCheckbox;
    this.menstruationStartCheckbox = menstruationStartCheckbox;
    this.notShowSwitchLayout = notShowSwitchLayout;
    this.showSwitchLayout = showSwitchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenstruationSetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenstruationSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent with attach set to false, so the parent can supply layout params
    // while attaching stays under the flag below; if attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_menstruation_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenstruationSetBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its ID.
    int id;
    // Lookups run in field order and each one overwrites id before searching, so after a break id
    // still names the first missing view and later views are never checked. Each result is cast to
    // its declared type on assignment, so a view of another class under that ID throws
    // ClassCastException.
    missingId: {
      id = R.id.back_to_today;
      TextView backToToday = ViewBindings.findChildViewById(rootView, id);
      if (backToToday == null) {
        break missingId;
      }

      id = R.id.calendar;
      LinearLayout calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.menstruation_end_checkbox;
      CheckBox menstruationEndCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (menstruationEndCheckbox == null) {
        break missingId;
      }

      id = R.id.menstruation_start_checkbox;
      CheckBox menstruationStartCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (menstruationStartCheckbox == null) {
        break missingId;
      }

      id = R.id.not_show_switch_layout;
      LinearLayout notShowSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (notShowSwitchLayout == null) {
        break missingId;
      }

      id = R.id.show_switch_layout;
      LinearLayout showSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (showSwitchLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityMenstruationSetBinding((LinearLayout) rootView, backToToday, calendar,
          date, detail, menstruationEndCheckbox, menstruationStartCheckbox, notShowSwitchLayout,
          showSwitchLayout);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/date, so the
    // message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
