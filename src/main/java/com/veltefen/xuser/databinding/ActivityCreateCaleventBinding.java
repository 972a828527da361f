/*
 * Collects the ten views of a form layout under a ScrollView root into one object. The views are
 * the title and content editors, the date and user areas, two labels, the show-all text and two
 * grids, and an activity can reach each one directly. inflate builds the hierarchy and hands it to
 * bind, which walks the ids in a fixed order, stops at the first one not found and throws with
 * that id's name. Only when all ten resolve does it call the private constructor, so every public
 * field is non-null for as long as the binding exists.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiTextEdit;
import com.daltenex.widgets.NoScrollGridView;

public final class ActivityCreateCaleventBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout dateArea;

  @NonNull
  public final EmojiTextEdit eventContent;

  @NonNull
  public final EmojiTextEdit eventTitle;

  @NonNull
  public final TextView faItemTime;

  @NonNull
  public final TextView faItemUserName;

  @NonNull
  public final NoScrollGridView picGridView;

  @NonNull
  public final LinearLayout selectDateArea;

  @NonNull
  public final LinearLayout selectUserArea;

  @NonNull
  public final TextView showAllText;

  @NonNull
  public final NoScrollGridView userGridView;

  /**
   * Fields map one-to-one to constructor parameters in the order bind collects them. Adding a view
   * means updating the field, this signature, the lookup in bind and the final constructor call
   * together.
   */
  private ActivityCreateCaleventBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout dateArea, @NonNull EmojiTextEdit eventContent,
      @NonNull EmojiTextEdit eventTitle, @NonNull TextView faItemTime,
      @NonNull TextView faItemUserName, @NonNull NoScrollGridView picGridView,
      @NonNull LinearLayout selectDateArea, @NonNull LinearLayout selectUserArea,
      @NonNull TextView showAllText, @NonNull NoScrollGridView userGridView) {
    this.rootView = rootView;
    this.dateArea = dateArea;
    this.eventContent = eventContent;
    this.eventTitle = eventTitle;
    this.faItemTime = faItemTime;
    this.faItemUserName = faItemUserName;
    this.picGridView = picGridView;
    this.selectDateArea = selectDateArea;
    this.selectUserArea = selectUserArea;
    this.showAllText = showAllText;
    this.userGridView = userGridView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateCaleventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateCaleventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, parent only informs layout params; attachment happens below, and a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_create_calevent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateCaleventBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    missingId: {
      // Lookups follow the constructor's argument order. For example, if dateArea and eventContent
      // resolve but eventTitle does not, id is left at R.id.eventTitle and that is the name
      // reported.
      id = R.id.dateArea;
      LinearLayout dateArea = ViewBindings.findChildViewById(rootView, id);
      if (dateArea == null) {
        break missingId;
      }

      id = R.id.eventContent;
      EmojiTextEdit eventContent = ViewBindings.findChildViewById(rootView, id);
      if (eventContent == null) {
        break missingId;
      }

      id = R.id.eventTitle;
      EmojiTextEdit eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      // Resource ids keep the layout's snake_case names while the Java variables are camelCase, so
      // R.id.fa_item_time backs faItemTime.
      id = R.id.fa_item_time;
      TextView faItemTime = ViewBindings.findChildViewById(rootView, id);
      if (faItemTime == null) {
        break missingId;
      }

      id = R.id.fa_item_userName;
      TextView faItemUserName = ViewBindings.findChildViewById(rootView, id);
      if (faItemUserName == null) {
        break missingId;
      }

      id = R.id.picGridView;
      NoScrollGridView picGridView = ViewBindings.findChildViewById(rootView, id);
      if (picGridView == null) {
        break missingId;
      }

      id = R.id.selectDateArea;
      LinearLayout selectDateArea = ViewBindings.findChildViewById(rootView, id);
      if (selectDateArea == null) {
        break missingId;
      }

      id = R.id.selectUserArea;
      LinearLayout selectUserArea = ViewBindings.findChildViewById(rootView, id);
      if (selectUserArea == null) {
        break missingId;
      }

      id = R.id.show_all_text;
      TextView showAllText = ViewBindings.findChildViewById(rootView, id);
      if (showAllText == null) {
        break missingId;
      }

      // This is the last check; passing it guarantees that all ten references are non-null before
      // construction.
      id = R.id.userGridView;
      NoScrollGridView userGridView = ViewBindings.findChildViewById(rootView, id);
      if (userGridView == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast with ClassCastException instead of the
      // missing-view error.
      return new ActivityCreateCaleventBinding((ScrollView) rootView, dateArea, eventContent,
          eventTitle, faItemTime, faItemUserName, picGridView, selectDateArea, selectUserArea,
          showAllText, userGridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
