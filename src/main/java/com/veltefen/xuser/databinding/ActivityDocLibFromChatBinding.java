/*
 * Holds typed references to the sixteen views bound from the activity_doc_lib_from_chat layout,
 * whose root is a RelativeLayout. Besides the search bar, tag radio group and list, it covers a
 * hint image, label views and an included header. Callers reach it through inflate, which builds
 * the tree from R.layout.activity_doc_lib_from_chat and passes the root on, or through bind with
 * an already inflated root. bind checks each ID in declaration order. The included header is not
 * stored as a plain view: its root is wrapped in a nested IncludeHeaderBinding. The object is
 * created only after every lookup succeeds, and its fields do not change afterwards.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.message.activity.DragListView;
import com.veltefen.xuser.widget.TagRadioButton;
import com.daltenex.widgets.ClearEditText;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityDocLibFromChatBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming root to RelativeLayout, so a layout with a
   * different root type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dataArea;

  @NonNull
  public final XListView docListView;

  @NonNull
  public final ImageView hintImg;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  /**
   * A nested binding rather than a View: bind finds the include's root by R.id.include4 and hands
   * it to IncludeHeaderBinding.bind, so views inside the include are reached through this object.
   */
  @NonNull
  public final IncludeHeaderBinding include4;

  @NonNull
  public final RelativeLayout labelLayout;

  /**
   * Typed with the app's DragListView; if the view found under R.id.labelList is some other class,
   * the generic lookup in bind fails with a ClassCastException at the assignment.
   */
  @NonNull
  public final DragListView labelList;

  @NonNull
  public final Button labelSetButton;

  @NonNull
  public final LinearLayout labelSetLayout;

  @NonNull
  public final ImageView lessLabel;

  @NonNull
  public final ImageView moreLabel;

  @NonNull
  public final TagRadioButton sampleTagRadio;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final TextView searchTxt;

  @NonNull
  public final RadioGroup taglRadioGroup;

  private ActivityDocLibFromChatBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dataArea, @NonNull XListView docListView,
      @NonNull ImageView hintImg, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull IncludeHeaderBinding include4, @NonNull RelativeLayout labelLayout,
      @NonNull DragListView labelList, @NonNull Button labelSetButton,
      @NonNull LinearLayout labelSetLayout, @NonNull ImageView lessLabel,
      @NonNull ImageView moreLabel, @NonNull TagRadioButton sampleTagRadio,
      @NonNull LinearLayout searchBar, @NonNull ClearEditText searchEdit,
      @NonNull TextView searchTxt, @NonNull RadioGroup taglRadioGroup) {
    this.rootView = rootView;
    this.dataArea = dataArea;
    this.docListView = docListView;
    this.hintImg = hintImg;
    this.horizontalScrollView = horizontalScrollView;
    this.include4 = include4;
    this.labelLayout = labelLayout;
    this.labelList = labelList;
    this.labelSetButton = labelSetButton;
    this.labelSetLayout = labelSetLayout;
    this.lessLabel = lessLabel;
    this.moreLabel = moreLabel;
    this.sampleTagRadio = sampleTagRadio;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.searchTxt = searchTxt;
    this.taglRadioGroup = taglRadioGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocLibFromChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocLibFromChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes LayoutInflater return the layout root rather than
    // the parent, which is what bind needs; the parent only contributes layout parameters here.
    View root = inflater.inflate(R.layout.activity_doc_lib_from_chat, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocLibFromChatBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      id = R.id.dataArea;
      // Each lookup searches under rootView for the ID just stored in id; keeping id current is
      // what lets the code after the block name the view that was missing.
      RelativeLayout dataArea = ViewBindings.findChildViewById(rootView, id);
      if (dataArea == null) {
        break missingId;
      }

      id = R.id.docListView;
      XListView docListView = ViewBindings.findChildViewById(rootView, id);
      if (docListView == null) {
        break missingId;
      }

      id = R.id.hintImg;
      ImageView hintImg = ViewBindings.findChildViewById(rootView, id);
      if (hintImg == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.include4;
      // Kept as a plain View because only its presence is checked here; typed access to its
      // children comes from the nested bind call that follows.
      View include4 = ViewBindings.findChildViewById(rootView, id);
      if (include4 == null) {
        break missingId;
      }
      // Runs only after the null check above, so IncludeHeaderBinding.bind receives a found view;
      // any failure inside that call comes from that class rather than from this missingId block.
      IncludeHeaderBinding binding_include4 = IncludeHeaderBinding.bind(include4);

      id = R.id.labelLayout;
      RelativeLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.labelList;
      DragListView labelList = ViewBindings.findChildViewById(rootView, id);
      if (labelList == null) {
        break missingId;
      }

      id = R.id.labelSetButton;
      Button labelSetButton = ViewBindings.findChildViewById(rootView, id);
      if (labelSetButton == null) {
        break missingId;
      }

      id = R.id.labelSetLayout;
      LinearLayout labelSetLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelSetLayout == null) {
        break missingId;
      }

      id = R.id.lessLabel;
      ImageView lessLabel = ViewBindings.findChildViewById(rootView, id);
      if (lessLabel == null) {
        break missingId;
      }

      id = R.id.moreLabel;
      ImageView moreLabel = ViewBindings.findChildViewById(rootView, id);
      if (moreLabel == null) {
        break missingId;
      }

      id = R.id.sampleTagRadio;
      TagRadioButton sampleTagRadio = ViewBindings.findChildViewById(rootView, id);
      if (sampleTagRadio == null) {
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

      id = R.id.searchTxt;
      TextView searchTxt = ViewBindings.findChildViewById(rootView, id);
      if (searchTxt == null) {
        break missingId;
      }

      id = R.id.taglRadioGroup;
      RadioGroup taglRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (taglRadioGroup == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; the nested header binding
      // takes the place of the include4 view.
      return new ActivityDocLibFromChatBinding((RelativeLayout) rootView, dataArea, docListView,
          hintImg, horizontalScrollView, binding_include4, labelLayout, labelList, labelSetButton,
          labelSetLayout, lessLabel, moreLabel, sampleTagRadio, searchBar, searchEdit, searchTxt,
          taglRadioGroup);
    }
    // Example: if the first fifteen lookups succeed and taglRadioGroup is absent, id holds
    // R.id.taglRadioGroup and the message ends with that view's resource name. A missing include4
    // is reported the same way, before any nested binding is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
