/*
 * Holds typed references to the views of the activity_dietitian_reply layout, whose root is a
 * RelativeLayout. inflate builds the layout and hands its root to bind. bind looks up all 17
 * required children in a fixed order and builds the holder through the private constructor. It
 * throws a NullPointerException naming the first ID it cannot find, so a holder only exists when
 * every field is non-null.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltefen.xuser.R;

/**
 * Implements ViewBinding so the root is available through getRoot. All view fields are final and
 * assigned only by the constructor.
 */
public final class ActivityDietitianReplyBinding implements ViewBinding {
    /**
     * Typed RelativeLayout to match the cast in bind and the return type of getRoot. All three
     * must change together if the layout's root element changes.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView dietitianReplayDownArrow;

    @NonNull
    public final ImageView dietitianReplayDownBg;

    @NonNull
    public final TextView dietitianReplayNoText;

    @NonNull
    public final TextView dietitianReplayText;

    @NonNull
    public final ImageView faDetailPly1;

    @NonNull
    public final ImageView faDetailPly2;

    @NonNull
    public final ImageView faDetailPly3;

    /**
     * The progress bars, like the play images and time labels, come in sets numbered 1 to 3 as
     * separate fields. Code that works across the sets has to address each number by name.
     */
    @NonNull
    public final ProgressBar faDetailProgress1;

    @NonNull
    public final ProgressBar faDetailProgress2;

    @NonNull
    public final ProgressBar faDetailProgress3;

    @NonNull
    public final TextView faDetailTime1;

    @NonNull
    public final TextView faDetailTime2;

    @NonNull
    public final TextView faDetailTime3;

    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final LinearLayout voiceLayout;

    /**
     * Private, so instances come only from bind after every argument has passed its null check.
     * Several parameters share a type, so the argument order in bind must match this list exactly.
     */
    private ActivityDietitianReplyBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView dietitianReplayDownArrow, @NonNull ImageView dietitianReplayDownBg,
            @NonNull TextView dietitianReplayNoText, @NonNull TextView dietitianReplayText,
            @NonNull ImageView faDetailPly1, @NonNull ImageView faDetailPly2,
            @NonNull ImageView faDetailPly3, @NonNull ProgressBar faDetailProgress1,
            @NonNull ProgressBar faDetailProgress2, @NonNull ProgressBar faDetailProgress3,
            @NonNull TextView faDetailTime1, @NonNull TextView faDetailTime2,
            @NonNull TextView faDetailTime3, @NonNull LinearLayout linearLayout1,
            @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
            @NonNull LinearLayout voiceLayout) {
        this.rootView = rootView;
        this.dietitianReplayDownArrow = dietitianReplayDownArrow;
        this.dietitianReplayDownBg = dietitianReplayDownBg;
        this.dietitianReplayNoText = dietitianReplayNoText;
        this.dietitianReplayText = dietitianReplayText;
        this.faDetailPly1 = faDetailPly1;
        this.faDetailPly2 = faDetailPly2;
        this.faDetailPly3 = faDetailPly3;
        this.faDetailProgress1 = faDetailProgress1;
        this.faDetailProgress2 = faDetailProgress2;
        this.faDetailProgress3 = faDetailProgress3;
        this.faDetailTime1 = faDetailTime1;
        this.faDetailTime2 = faDetailTime2;
        this.faDetailTime3 = faDetailTime3;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.voiceLayout = voiceLayout;
    }

    /**
     * Returns the view that bind received, already cast to RelativeLayout.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root's layout params from XML are not
     * applied until it is added to a container.
     */
    @NonNull
    public static ActivityDietitianReplyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDietitianReplyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attaching so the inflated root, not the parent, is returned. The parent
        // still supplies layout params for the root.
        View root = inflater.inflate(R.layout.activity_dietitian_reply, parent, false);
        // Attaching is done by hand. If attachToParent is true, parent must not be null, or
        // addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout that contains all 17 IDs below. A missing ID throws
     * NullPointerException, and a root of another type throws ClassCastException at construction.
     */
    @NonNull
    public static ActivityDietitianReplyBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failed lookup uses break to leave this block for the error code below, while id
        // keeps the ID that was just tried.
        missingId: {
            // Checked in field order and stopped at the first miss. If dietitian_replay_down_arrow
            // and voiceLayout were both absent, only the first would be reported.
            id = R.id.dietitian_replay_down_arrow;
            ImageView dietitianReplayDownArrow = ViewBindings.findChildViewById(rootView, id);
            if (dietitianReplayDownArrow == null) {
                break missingId;
            }

            id = R.id.dietitian_replay_down_bg;
            ImageView dietitianReplayDownBg = ViewBindings.findChildViewById(rootView, id);
            if (dietitianReplayDownBg == null) {
                break missingId;
            }

            id = R.id.dietitian_replay_no_text;
            TextView dietitianReplayNoText = ViewBindings.findChildViewById(rootView, id);
            if (dietitianReplayNoText == null) {
                break missingId;
            }

            id = R.id.dietitian_replay_text;
            TextView dietitianReplayText = ViewBindings.findChildViewById(rootView, id);
            if (dietitianReplayText == null) {
                break missingId;
            }

            id = R.id.fa_detail_ply1;
            ImageView faDetailPly1 = ViewBindings.findChildViewById(rootView, id);
            if (faDetailPly1 == null) {
                break missingId;
            }

            id = R.id.fa_detail_ply2;
            ImageView faDetailPly2 = ViewBindings.findChildViewById(rootView, id);
            if (faDetailPly2 == null) {
                break missingId;
            }

            id = R.id.fa_detail_ply3;
            ImageView faDetailPly3 = ViewBindings.findChildViewById(rootView, id);
            if (faDetailPly3 == null) {
                break missingId;
            }

            id = R.id.fa_detail_progress1;
            ProgressBar faDetailProgress1 = ViewBindings.findChildViewById(rootView, id);
            if (faDetailProgress1 == null) {
                break missingId;
            }

            id = R.id.fa_detail_progress2;
            ProgressBar faDetailProgress2 = ViewBindings.findChildViewById(rootView, id);
            if (faDetailProgress2 == null) {
                break missingId;
            }

            id = R.id.fa_detail_progress3;
            ProgressBar faDetailProgress3 = ViewBindings.findChildViewById(rootView, id);
            if (faDetailProgress3 == null) {
                break missingId;
            }

            id = R.id.fa_detail_time1;
            TextView faDetailTime1 = ViewBindings.findChildViewById(rootView, id);
            if (faDetailTime1 == null) {
                break missingId;
            }

            id = R.id.fa_detail_time2;
            TextView faDetailTime2 = ViewBindings.findChildViewById(rootView, id);
            if (faDetailTime2 == null) {
                break missingId;
            }

            id = R.id.fa_detail_time3;
            TextView faDetailTime3 = ViewBindings.findChildViewById(rootView, id);
            if (faDetailTime3 == null) {
                break missingId;
            }

            // The same linearLayout1 ID also appears in activity_dietitian_info. Each lookup
            // searches only under its own rootView, so the shared ID does not mix views from the
            // two layouts.
            id = R.id.linearLayout1;
            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.linearLayout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.voiceLayout;
            LinearLayout voiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (voiceLayout == null) {
                break missingId;
            }

            // Reached only after all 17 lookups succeeded. The cast to RelativeLayout is the last
            // check before the holder is built.
            return new ActivityDietitianReplyBinding((RelativeLayout) rootView,
                    dietitianReplayDownArrow, dietitianReplayDownBg, dietitianReplayNoText,
                    dietitianReplayText, faDetailPly1, faDetailPly2, faDetailPly3, faDetailProgress1,
                    faDetailProgress2, faDetailProgress3, faDetailTime1, faDetailTime2, faDetailTime3,
                    linearLayout1, linearLayout2, linearLayout3, voiceLayout);
        }
        // getResourceName turns the failed id into a readable name of the form package:type/entry,
        // so the message points to the exact entry missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
