/*
 * Binds the image-picking layout, exposing a bottom RelativeLayout, two TextViews and a GridView
 * under a RelativeLayout root. inflate builds the tree without attaching it and hands it to bind.
 * bind resolves the four children in order and either returns the filled binding or throws, naming
 * the first absent id.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

public final class ActivityPickImageMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout idBottomLy;

  @NonNull
  public final TextView idChooseDir;

  /**
   * No adapter or listener is set on the GridView here, so callers must configure it after
   * binding.
   */
  @NonNull
  public final GridView idGridView;

  @NonNull
  public final TextView previewView;

  private ActivityPickImageMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout idBottomLy, @NonNull TextView idChooseDir,
      @NonNull GridView idGridView, @NonNull TextView previewView) {
    this.rootView = rootView;
    this.idBottomLy = idBottomLy;
    this.idChooseDir = idChooseDir;
    this.idGridView = idGridView;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickImageMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickImageMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, the addView below adds
    // it, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pick_image_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickImageMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a miss, control leaves the block with id naming that lookup. For example, if id_gridView
    // is absent, idBottomLy and idChooseDir were found but the message reports R.id.id_gridView.
    missingId: {
      id = R.id.id_bottom_ly;
      RelativeLayout idBottomLy = ViewBindings.findChildViewById(rootView, id);
      if (idBottomLy == null) {
        break missingId;
      }

      id = R.id.id_choose_dir;
      TextView idChooseDir = ViewBindings.findChildViewById(rootView, id);
      if (idChooseDir == null) {
        break missingId;
      }

      id = R.id.id_gridView;
      GridView idGridView = ViewBindings.findChildViewById(rootView, id);
      if (idGridView == null) {
        break missingId;
      }

      id = R.id.preview_view;
      TextView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new ActivityPickImageMainBinding((RelativeLayout) rootView, idBottomLy, idChooseDir,
          idGridView, previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
