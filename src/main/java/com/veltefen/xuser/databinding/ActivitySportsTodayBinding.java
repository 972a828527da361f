/*
 * Provides typed references to the seventeen child views of the activity_sports_today layout,
 * rooted in a LinearLayout: three TextViews, three LinearLayouts, an EditText, a RelativeLayout, a
 * HorizontalScrollView, two ListViews, a TagRadioButton, two RadioGroups and three RadioButtons.
 * Both inflate overloads end in bind, which resolves all seventeen ids in a fixed order and throws
 * on the first one missing. A returned binding therefore always has every field set. The class
 * only holds these references and never changes the visibility or contents of the views.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.TagRadioButton;

public final class ActivitySportsTodayBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, whose return type is narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hdSelectSearchSportCancle;

  @NonNull
  public final LinearLayout hdSportSearchNoResultLayout;

  @NonNull
  public final TextView hdSportSelectSearchNoResultTextview;

  @NonNull
  public final EditText hdSportSerachEdittext;

  @NonNull
  public final RelativeLayout hdSportSerachLayout;

  @NonNull
  public final HorizontalScrollView hdSportsHorizontalScrollView;

  @NonNull
  public final ListView hdSportsListview;

  @NonNull
  public final TagRadioButton hdSportsSampleTagRadio;

  @NonNull
  public final RadioGroup hdSportsTaglRadioGroup;

  @NonNull
  public final TextView hintTxt;

  @NonNull
  public final LinearLayout sportNormalLayout;

  @NonNull
  public final LinearLayout sportSearchLayout;

  @NonNull
  public final ListView sportSearchList;

  @NonNull
  public final RadioButton sportTodayMuban;

  @NonNull
  public final RadioGroup sportTodayRadiogroup;

  @NonNull
  public final RadioButton sportTodaySearch;

  @NonNull
  public final RadioButton sportTodayTijiao;

  /**
   * The constructor only stores its arguments; it is private so that bind's null checks always run
   * first.
   */
  private ActivitySportsTodayBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hdSelectSearchSportCancle,
      @NonNull LinearLayout hdSportSearchNoResultLayout,
      @NonNull TextView hdSportSelectSearchNoResultTextview,
      @NonNull EditText hdSportSerachEdittext, @NonNull RelativeLayout hdSportSerachLayout,
      @NonNull HorizontalScrollView hdSportsHorizontalScrollView,
      @NonNull ListView hdSportsListview, @NonNull TagRadioButton hdSportsSampleTagRadio,
      @NonNull RadioGroup hdSportsTaglRadioGroup, @NonNull TextView hintTxt,
      @NonNull LinearLayout sportNormalLayout, @NonNull LinearLayout sportSearchLayout,
      @NonNull ListView sportSearchList, @NonNull RadioButton sportTodayMuban,
      @NonNull RadioGroup sportTodayRadiogroup, @NonNull RadioButton sportTodaySearch,
      @NonNull RadioButton sportTodayTijiao) {
    this.rootView = rootView;
    this.hdSelectSearchSportCancle = hdSelectSearchSportCancle;
    this.hdSportSearchNoResultLayout = hdSportSearchNoResultLayout;
    this.hdSportSelectSearchNoResultTextview = hdSportSelectSearchNoResultTextview;
    this.hdSportSerachEdittext = hdSportSerachEdittext;
    this.hdSportSerachLayout = hdSportSerachLayout;
    this.hdSportsHorizontalScrollView = hdSportsHorizontalScrollView;
    this.hdSportsListview = hdSportsListview;
    this.hdSportsSampleTagRadio = hdSportsSampleTagRadio;
    this.hdSportsTaglRadioGroup = hdSportsTaglRadioGroup;
    this.hintTxt = hintTxt;
    this.sportNormalLayout = sportNormalLayout;
    this.sportSearchLayout = sportSearchLayout;
    this.sportSearchList = sportSearchList;
    this.sportTodayMuban = sportTodayMuban;
    this.sportTodayRadiogroup = sportTodayRadiogroup;
    this.sportTodaySearch = sportTodaySearch;
    this.sportTodayTijiao = sportTodayTijiao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that was passed to bind, which is the view to place in a window or
    // parent.
    return rootView;
  }

  @NonNull
  public static ActivitySportsTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument overload with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportsTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here; attachment is the explicit addView below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sports_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportsTodayBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Seventeen lookups run in the order below, and the first null jumps past the return: with
    // both hintTxt and sport_today_tijiao absent, the error names hintTxt.
    missingId: {
      id = R.id.hd_select_search_sport_cancle;
      TextView hdSelectSearchSportCancle = ViewBindings.findChildViewById(rootView, id);
      if (hdSelectSearchSportCancle == null) {
        break missingId;
      }

      id = R.id.hd_sport_search_no_result_layout;
      LinearLayout hdSportSearchNoResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdSportSearchNoResultLayout == null) {
        break missingId;
      }

      id = R.id.hd_sport_select_search_no_result_textview;
      TextView hdSportSelectSearchNoResultTextview = ViewBindings.findChildViewById(rootView, id);
      if (hdSportSelectSearchNoResultTextview == null) {
        break missingId;
      }

      id = R.id.hd_sport_serach_edittext;
      EditText hdSportSerachEdittext = ViewBindings.findChildViewById(rootView, id);
      if (hdSportSerachEdittext == null) {
        break missingId;
      }

      id = R.id.hd_sport_serach_layout;
      RelativeLayout hdSportSerachLayout = ViewBindings.findChildViewById(rootView, id);
      if (hdSportSerachLayout == null) {
        break missingId;
      }

      id = R.id.hd_sports_horizontalScrollView;
      // Containers such as this scroll view are returned as themselves; views inside them that
      // carry ids listed here are still found, because the search covers rootView's whole subtree.
      HorizontalScrollView hdSportsHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (hdSportsHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.hd_sports_listview;
      ListView hdSportsListview = ViewBindings.findChildViewById(rootView, id);
      if (hdSportsListview == null) {
        break missingId;
      }

      id = R.id.hd_sports_sampleTagRadio;
      // The TagRadioButton type comes from the assignment: findChildViewById is generic, so a view
      // of another class at this id fails here with ClassCastException.
      TagRadioButton hdSportsSampleTagRadio = ViewBindings.findChildViewById(rootView, id);
      if (hdSportsSampleTagRadio == null) {
        break missingId;
      }

      id = R.id.hd_sports_taglRadioGroup;
      RadioGroup hdSportsTaglRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (hdSportsTaglRadioGroup == null) {
        break missingId;
      }

      id = R.id.hintTxt;
      TextView hintTxt = ViewBindings.findChildViewById(rootView, id);
      if (hintTxt == null) {
        break missingId;
      }

      id = R.id.sport_normal_layout;
      LinearLayout sportNormalLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportNormalLayout == null) {
        break missingId;
      }

      id = R.id.sport_search_layout;
      LinearLayout sportSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (sportSearchLayout == null) {
        break missingId;
      }

      id = R.id.sport_search_list;
      ListView sportSearchList = ViewBindings.findChildViewById(rootView, id);
      if (sportSearchList == null) {
        break missingId;
      }

      id = R.id.sport_today_muban;
      RadioButton sportTodayMuban = ViewBindings.findChildViewById(rootView, id);
      if (sportTodayMuban == null) {
        break missingId;
      }

      id = R.id.sport_today_radiogroup;
      // The group and the three RadioButtons around it are each looked up separately from
      // rootView; bind does not check that the buttons sit inside this group.
      RadioGroup sportTodayRadiogroup = ViewBindings.findChildViewById(rootView, id);
      if (sportTodayRadiogroup == null) {
        break missingId;
      }

      id = R.id.sport_today_search;
      RadioButton sportTodaySearch = ViewBindings.findChildViewById(rootView, id);
      if (sportTodaySearch == null) {
        break missingId;
      }

      id = R.id.sport_today_tijiao;
      RadioButton sportTodayTijiao = ViewBindings.findChildViewById(rootView, id);
      if (sportTodayTijiao == null) {
        break missingId;
      }

      // Every field is non-null at this point; the cast to LinearLayout throws ClassCastException
      // for any other root type.
      return new ActivitySportsTodayBinding((LinearLayout) rootView, hdSelectSearchSportCancle,
          hdSportSearchNoResultLayout, hdSportSelectSearchNoResultTextview, hdSportSerachEdittext,
          hdSportSerachLayout, hdSportsHorizontalScrollView, hdSportsListview,
          hdSportsSampleTagRadio, hdSportsTaglRadioGroup, hintTxt, sportNormalLayout,
          sportSearchLayout, sportSearchList, sportTodayMuban, sportTodayRadiogroup,
          sportTodaySearch, sportTodayTijiao);
    }
    // id was updated before each lookup, so it names the view whose search returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
