/*
 * Wraps the activity_quick_reply_new layout: inflate builds the view tree and passes its root to
 * bind, which fetches twelve children by id in a fixed order and stores them in public final
 * fields. The children are three XListView lists, a RadioGroup, two RadioButtons, a Button, two
 * LinearLayouts, a ClearEditText, a TextView and a FrameLayout. The FrameLayout is found under the
 * platform tabcontent id rather than an app id. If any lookup comes back null, bind stops at that
 * view and throws, so it never returns a partially filled binding.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.daltenex.widgets.ClearEditText;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityQuickReplyNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XListView mineListView;

  @NonNull
  public final RadioButton myReply;

  @NonNull
  public final Button newQuickReply;

  @NonNull
  public final LinearLayout noQuickReplyLayout;

  @NonNull
  public final RadioGroup quickReplyTab;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final XListView searchListView;

  @NonNull
  public final TextView searchTxt;

  @NonNull
  public final XListView sysListView;

  @NonNull
  public final RadioButton systemReply;

  /**
   * Looked up with the platform's android.R.id.tabcontent, so the layout must give this
   * FrameLayout that framework id, not an app-defined one.
   */
  @NonNull
  public final FrameLayout tabcontent;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private ActivityQuickReplyNewBinding(@NonNull RelativeLayout rootView,
      @NonNull XListView mineListView, @NonNull RadioButton myReply, @NonNull Button newQuickReply,
      @NonNull LinearLayout noQuickReplyLayout, @NonNull RadioGroup quickReplyTab,
      @NonNull LinearLayout searchBar, @NonNull ClearEditText searchEdit,
      @NonNull XListView searchListView, @NonNull TextView searchTxt,
      @NonNull XListView sysListView, @NonNull RadioButton systemReply,
      @NonNull FrameLayout tabcontent) {
    this.rootView = rootView;
    this.mineListView = mineListView;
    this.myReply = myReply;
    this.newQuickReply = newQuickReply;
    this.noQuickReplyLayout = noQuickReplyLayout;
    this.quickReplyTab = quickReplyTab;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.searchListView = searchListView;
    this.searchTxt = searchTxt;
    this.sysListView = sysListView;
    this.systemReply = systemReply;
    this.tabcontent = tabcontent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickReplyNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickReplyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can build layout params for the
    // root from it. The view is added by hand afterwards only when attachToParent is true, and a
    // null parent with true would throw here.
    View root = inflater.inflate(R.layout.activity_quick_reply_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickReplyNewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // The label and the String below share the name missingId; Java keeps labels in a separate
    // namespace, so they do not clash.
    missingId: {
      id = R.id.mineListView;
      XListView mineListView = ViewBindings.findChildViewById(rootView, id);
      if (mineListView == null) {
        break missingId;
      }

      id = R.id.my_reply;
      RadioButton myReply = ViewBindings.findChildViewById(rootView, id);
      if (myReply == null) {
        break missingId;
      }

      id = R.id.new_quick_reply;
      Button newQuickReply = ViewBindings.findChildViewById(rootView, id);
      if (newQuickReply == null) {
        break missingId;
      }

      id = R.id.no_quick_reply_layout;
      LinearLayout noQuickReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (noQuickReplyLayout == null) {
        break missingId;
      }

      id = R.id.quick_reply_tab;
      RadioGroup quickReplyTab = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyTab == null) {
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

      id = R.id.searchListView;
      XListView searchListView = ViewBindings.findChildViewById(rootView, id);
      if (searchListView == null) {
        break missingId;
      }

      id = R.id.searchTxt;
      TextView searchTxt = ViewBindings.findChildViewById(rootView, id);
      if (searchTxt == null) {
        break missingId;
      }

      id = R.id.sysListView;
      XListView sysListView = ViewBindings.findChildViewById(rootView, id);
      if (sysListView == null) {
        break missingId;
      }

      id = R.id.system_reply;
      RadioButton systemReply = ViewBindings.findChildViewById(rootView, id);
      if (systemReply == null) {
        break missingId;
      }

      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      // The cast assumes the root given to bind is a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups succeeded.
      return new ActivityQuickReplyNewBinding((RelativeLayout) rootView, mineListView, myReply,
          newQuickReply, noQuickReplyLayout, quickReplyTab, searchBar, searchEdit, searchListView,
          searchTxt, sysListView, systemReply, tabcontent);
    }
    // Example: if every view through searchListView is found but searchTxt is not, id still equals
    // the searchTxt id and the message ends with id/searchTxt. Views after it are never looked up,
    // so only the first missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
