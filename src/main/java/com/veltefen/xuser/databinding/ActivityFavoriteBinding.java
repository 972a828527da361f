/*
 * Binds the activity_favorite layout: inflate builds the view tree from that resource and passes
 * its root to bind. bind finds twelve child views by id plus the header view, turns the header
 * into a nested IncludeHeaderBinding, and then constructs this object with the root. The lookups
 * stop at the first id not found and throw, so a constructed instance has every field non-null.
 * The root must be a LinearLayout, as bind casts it last.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.veltefen.xuser.widget.TagRadioButton;
import com.daltenex.widgets.ClearEditText;
import com.daltenex.widgets.xlistview.XListView;

/**
 * Mixes platform widgets with project and library view classes; each is found by id alone, so the
 * layout must declare a matching class for the implicit cast in bind to succeed.
 */
public final class ActivityFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDel;

  @NonNull
  public final ImageButton btnForward;

  /**
   * Declared as TextView, so the view behind editText need only be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView editText;

  /**
   * Holds the binding built from the header view rather than the view itself.
   */
  @NonNull
  public final IncludeHeaderBinding header;

  @NonNull
  public final LinearLayout noFavoriteBar;

  @NonNull
  public final LinearLayout optArea;

  @NonNull
  public final TagRadioButton rBtnMine;

  @NonNull
  public final TagRadioButton rBtnSys;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final SoundRecordArea soundRecordArea;

  @NonNull
  public final RadioGroup tabGroup;

  @NonNull
  public final XListView xListView;

  /**
   * Private, so bind is its only caller; it stores the root, twelve views and the header binding
   * as given.
   */
  private ActivityFavoriteBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDel,
      @NonNull ImageButton btnForward, @NonNull TextView editText,
      @NonNull IncludeHeaderBinding header, @NonNull LinearLayout noFavoriteBar,
      @NonNull LinearLayout optArea, @NonNull TagRadioButton rBtnMine,
      @NonNull TagRadioButton rBtnSys, @NonNull LinearLayout searchBar,
      @NonNull ClearEditText searchEdit, @NonNull SoundRecordArea soundRecordArea,
      @NonNull RadioGroup tabGroup, @NonNull XListView xListView) {
    this.rootView = rootView;
    this.btnDel = btnDel;
    this.btnForward = btnForward;
    this.editText = editText;
    this.header = header;
    this.noFavoriteBar = noFavoriteBar;
    this.optArea = optArea;
    this.rBtnMine = rBtnMine;
    this.rBtnSys = rBtnSys;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.soundRecordArea = soundRecordArea;
    this.tabGroup = tabGroup;
    this.xListView = xListView;
  }

  /**
   * Returns the view bind received, the ancestor under which every field was found.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent with false gives the root layout params fit for that parent while keeping it
    // detached; true would make inflate return the parent, and bind would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.activity_favorite, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the order below; with both optArea and xListView absent, the exception names
   * only optArea.
   */
  @NonNull
  public static ActivityFavoriteBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      id = R.id.btnDel;
      ImageButton btnDel = ViewBindings.findChildViewById(rootView, id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btnForward;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.editText;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, before noFavoriteBar and the rest are looked
      // up, so an exception from IncludeHeaderBinding.bind surfaces ahead of any later missing id.
      IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

      id = R.id.noFavoriteBar;
      LinearLayout noFavoriteBar = ViewBindings.findChildViewById(rootView, id);
      if (noFavoriteBar == null) {
        break missingId;
      }

      id = R.id.optArea;
      LinearLayout optArea = ViewBindings.findChildViewById(rootView, id);
      if (optArea == null) {
        break missingId;
      }

      id = R.id.rBtnMine;
      TagRadioButton rBtnMine = ViewBindings.findChildViewById(rootView, id);
      if (rBtnMine == null) {
        break missingId;
      }

      id = R.id.rBtnSys;
      TagRadioButton rBtnSys = ViewBindings.findChildViewById(rootView, id);
      if (rBtnSys == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      ClearEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.soundRecordArea;
      SoundRecordArea soundRecordArea = ViewBindings.findChildViewById(rootView, id);
      if (soundRecordArea == null) {
        break missingId;
      }

      id = R.id.tabGroup;
      RadioGroup tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.xListView;
      XListView xListView = ViewBindings.findChildViewById(rootView, id);
      if (xListView == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups succeed, and it throws
      // ClassCastException if the layout root is some other type.
      return new ActivityFavoriteBinding((LinearLayout) rootView, btnDel, btnForward, editText,
          binding_header, noFavoriteBar, optArea, rBtnMine, rBtnSys, searchBar, searchEdit,
          soundRecordArea, tabGroup, xListView);
    }
    // Only a break reaches here, with id holding the lookup that returned null; the message ends
    // in the resource's entry name, such as id/searchEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
