/*
 * Binds the lose-weight-feel layout: a LinearLayout root holding an EditText, two RelativeLayouts
 * and two TextViews. Either inflate method builds the tree from R.layout.activity_lose_weight_feel
 * and passes the root to bind. bind looks up all five children by id in a fixed order and
 * constructs the binding only when every one is present; otherwise it throws, naming the first id
 * it could not find.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityLoseWeightFeelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText loseWeightFeelEdittext;

  @NonNull
  public final RelativeLayout loseWeightFeelLayout1;

  @NonNull
  public final RelativeLayout loseWeightFeelLayout2;

  @NonNull
  public final TextView loseWeightFeelText1;

  @NonNull
  public final TextView loseWeightFeelText2;

  /**
   * Called only from bind once every lookup has succeeded, so all five public fields are non-null
   * and are never reassigned.
   */
  private ActivityLoseWeightFeelBinding(@NonNull LinearLayout rootView,
      @NonNull EditText loseWeightFeelEdittext, @NonNull RelativeLayout loseWeightFeelLayout1,
      @NonNull RelativeLayout loseWeightFeelLayout2, @NonNull TextView loseWeightFeelText1,
      @NonNull TextView loseWeightFeelText2) {
    this.rootView = rootView;
    this.loseWeightFeelEdittext = loseWeightFeelEdittext;
    this.loseWeightFeelLayout1 = loseWeightFeelLayout1;
    this.loseWeightFeelLayout2 = loseWeightFeelLayout2;
    this.loseWeightFeelText1 = loseWeightFeelText1;
    this.loseWeightFeelText2 = loseWeightFeelText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; the caller places getRoot() wherever it is
   * shown.
   */
  @NonNull
  public static ActivityLoseWeightFeelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoseWeightFeelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the inflater returns the layout root itself rather than
    // the parent, which is what bind expects. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.activity_lose_weight_feel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoseWeightFeelBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the failing id. That
    // skips the constructor call and falls through to the throw.
    missingId: {
      id = R.id.lose_weight_feel_edittext;
      EditText loseWeightFeelEdittext = ViewBindings.findChildViewById(rootView, id);
      if (loseWeightFeelEdittext == null) {
        break missingId;
      }

      id = R.id.lose_weight_feel_layout1;
      RelativeLayout loseWeightFeelLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (loseWeightFeelLayout1 == null) {
        break missingId;
      }

      id = R.id.lose_weight_feel_layout2;
      RelativeLayout loseWeightFeelLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (loseWeightFeelLayout2 == null) {
        break missingId;
      }

      id = R.id.lose_weight_feel_text1;
      TextView loseWeightFeelText1 = ViewBindings.findChildViewById(rootView, id);
      if (loseWeightFeelText1 == null) {
        break missingId;
      }

      id = R.id.lose_weight_feel_text2;
      TextView loseWeightFeelText2 = ViewBindings.findChildViewById(rootView, id);
      if (loseWeightFeelText2 == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a root of another type throws
      // ClassCastException here rather than the missing-view error.
      return new ActivityLoseWeightFeelBinding((LinearLayout) rootView, loseWeightFeelEdittext,
          loseWeightFeelLayout1, loseWeightFeelLayout2, loseWeightFeelText1, loseWeightFeelText2);
    }
    // Example: if lose_weight_feel_layout2 is absent, the first two lookups succeed and id is left
    // as R.id.lose_weight_feel_layout2, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
