/*
 * Binds the activity_add_friend layout into typed references to its account-number text, the
 * addDieticianArea container and the searchKeyword input field. inflate builds the view tree and
 * hands the root to bind. bind resolves the three children in order and either returns the binding
 * or throws NullPointerException with the first unresolved id's name. The root view must be a
 * LinearLayout.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityAddFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountNum;

  @NonNull
  public final LinearLayout addDieticianArea;

  /**
   * An EditText, so callers can read and change the typed search text through it.
   */
  @NonNull
  public final EditText searchKeyword;

  private ActivityAddFriendBinding(@NonNull LinearLayout rootView, @NonNull TextView accountNum,
      @NonNull LinearLayout addDieticianArea, @NonNull EditText searchKeyword) {
    this.rootView = rootView;
    this.accountNum = accountNum;
    this.addDieticianArea = addDieticianArea;
    this.searchKeyword = searchKeyword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view afterwards keeps attachment under this method's
    // control; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_add_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFriendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.accountNum;
      TextView accountNum = ViewBindings.findChildViewById(rootView, id);
      if (accountNum == null) {
        break missingId;
      }

      id = R.id.addDieticianArea;
      LinearLayout addDieticianArea = ViewBindings.findChildViewById(rootView, id);
      if (addDieticianArea == null) {
        break missingId;
      }

      id = R.id.searchKeyword;
      EditText searchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyword == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast fails if the layout root is another
      // type.
      return new ActivityAddFriendBinding((LinearLayout) rootView, accountNum, addDieticianArea,
          searchKeyword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
