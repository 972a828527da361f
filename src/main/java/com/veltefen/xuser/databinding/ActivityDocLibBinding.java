/*
 * Holds typed, non-null references to the views of the activity_doc_lib layout in one object whose
 * root is a RelativeLayout. Callers either call inflate, which builds the tree from
 * R.layout.activity_doc_lib and passes its root to bind, or call bind directly with a root they
 * already inflated. bind resolves eight required views under that root in a fixed order and
 * creates the object only if every one is found. If any is missing it throws before an instance
 * exists. The public fields and getRoot then stay fixed for the object's life.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.TagRadioButton;
import com.daltenex.widgets.ClearEditText;
import com.daltenex.widgets.xlistview.XListView;

public final class ActivityDocLibBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root it receives to RelativeLayout,
   * so a layout whose root is any other type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dataArea;

  @NonNull
  public final XListView docListView;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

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

  private ActivityDocLibBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dataArea, @NonNull XListView docListView,
      @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull TagRadioButton sampleTagRadio, @NonNull LinearLayout searchBar,
      @NonNull ClearEditText searchEdit, @NonNull TextView searchTxt,
      @NonNull RadioGroup taglRadioGroup) {
    this.rootView = rootView;
    this.dataArea = dataArea;
    this.docListView = docListView;
    this.horizontalScrollView = horizontalScrollView;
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
  public static ActivityDocLibBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container, and the
    // returned tree is not attached anywhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocLibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from returning the parent, so bind receives the layout
    // root itself; the parent, if given, still supplies layout parameters, and attaching is done
    // as a separate step below.
    View root = inflater.inflate(R.layout.activity_doc_lib, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException, so
      // callers that attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocLibBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing ends the block
    // and its ID is reported in the exception below.
    int id;
    missingId: {
      id = R.id.dataArea;
      // The lookup is generic, so if the view carrying this ID has another class, the assignment
      // fails with a ClassCastException rather than yielding null.
      RelativeLayout dataArea = ViewBindings.findChildViewById(rootView, id);
      if (dataArea == null) {
        break missingId;
      }

      id = R.id.docListView;
      XListView docListView = ViewBindings.findChildViewById(rootView, id);
      if (docListView == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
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

      // Reached only after all eight lookups return non-null views.
      return new ActivityDocLibBinding((RelativeLayout) rootView, dataArea, docListView,
          horizontalScrollView, sampleTagRadio, searchBar, searchEdit, searchTxt, taglRadioGroup);
    }
    // Example: if dataArea is found but docListView is not, id still holds R.id.docListView, so
    // the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
