/*
 * Gives typed access to the activity_health_circle_view_1 layout, whose LinearLayout root holds a
 * comment TextView, an EmojiTextEdit, a commentInput LinearLayout, an ImageButton, an
 * EmojiListView, a go_top TextView and an XListView. inflate builds the tree and hands it to bind,
 * which finds all seven children in a fixed order and throws on the first one absent.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.EmojiTextEdit;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityHealthCircleView1Binding implements ViewBinding {
  /**
   * Unlike the view_2 and view_3 bindings, which carry the same seven child fields, this root is a
   * LinearLayout, and bind's cast requires exactly that.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final EmojiTextEdit commentEdit;

  @NonNull
  public final LinearLayout commentInput;

  @NonNull
  public final ImageButton emojiBtn;

  @NonNull
  public final EmojiListView emojiList;

  @NonNull
  public final TextView goTop;

  @NonNull
  public final XListView listview;

  /**
   * Private, so bind is the only way in; bind passes a checked non-null view for each parameter.
   */
  private ActivityHealthCircleView1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView comment, @NonNull EmojiTextEdit commentEdit,
      @NonNull LinearLayout commentInput, @NonNull ImageButton emojiBtn,
      @NonNull EmojiListView emojiList, @NonNull TextView goTop, @NonNull XListView listview) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentEdit = commentEdit;
    this.commentInput = commentInput;
    this.emojiBtn = emojiBtn;
    this.emojiList = emojiList;
    this.goTop = goTop;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHealthCircleView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthCircleView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root rather
    // than parent, letting bind cast it even when a parent is given.
    View root = inflater.inflate(R.layout.activity_health_circle_view_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHealthCircleView1Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Lookup order is comment, commentEdit, commentInput, emojiBtn, emojiList, go_top, listview.
    // If only emojiList and listview are missing, the break happens with id equal to
    // R.id.emojiList, so the error names emojiList and never listview.
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentEdit;
      EmojiTextEdit commentEdit = ViewBindings.findChildViewById(rootView, id);
      if (commentEdit == null) {
        break missingId;
      }

      id = R.id.commentInput;
      LinearLayout commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.emojiBtn;
      ImageButton emojiBtn = ViewBindings.findChildViewById(rootView, id);
      if (emojiBtn == null) {
        break missingId;
      }

      id = R.id.emojiList;
      EmojiListView emojiList = ViewBindings.findChildViewById(rootView, id);
      if (emojiList == null) {
        break missingId;
      }

      id = R.id.go_top;
      TextView goTop = ViewBindings.findChildViewById(rootView, id);
      if (goTop == null) {
        break missingId;
      }

      id = R.id.listview;
      XListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      return new ActivityHealthCircleView1Binding((LinearLayout) rootView, comment, commentEdit,
          commentInput, emojiBtn, emojiList, goTop, listview);
    }
    // getResourceName yields the package-qualified name for id, which is appended to the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
