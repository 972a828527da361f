/*
 * A themed dialog that shows up to two text lines and a button, and keeps a process-wide count of
 * how many instances are currently shown. Each instance adds to the count at most once per show
 * and removes its share on dismiss, guarded by its own flag, so isAnyShowing can be asked from
 * anywhere. The button calls the optional DialogListener and then FollowDoUtils with the dialog's
 * context, but does not dismiss the dialog itself.
 */
package com.veltefen.xuser.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.FollowDoUtils;

public class AnimationDialog extends Dialog {
    public interface DialogListener {
        public void ok();
    }

    private DialogListener dialogListener;
    String st1;
    String st2;

    /** Number of these dialogs currently showing, read by {@link #isAnyShowing()}. */
    private static int showingCount = 0;
    /**
     * True while this instance's show is counted; it stops repeated show calls from counting twice
     * and stops a dismiss without a show from decrementing.
     */
    private boolean countedShowing = false;

    public AnimationDialog(Context context, String st1, String st2, DialogListener dialogListener) {
        super(context, R.style.dialogAnimation);
        this.st1 = st1;
        this.st2 = st2;
        this.dialogListener = dialogListener;
    }

    public static synchronized boolean isAnyShowing() {
        return showingCount > 0;
    }

    private static synchronized void incrementShowingCount() {
        showingCount++;
    }

    private static synchronized void decrementShowingCount() {
        // Clamped at zero so the count never goes negative.
        if (showingCount > 0) {
            showingCount--;
        }
    }


    public void show() {
        super.show();
        if (!countedShowing) {
            countedShowing = true;
            incrementShowingCount();
        }
    }

    public void dismiss() {
        // The flag is read before super.dismiss. Dialog.cancel also ends in dismiss, so cancel
        // takes this path and decrements too.
        final boolean countedShowing = this.countedShowing;
        super.dismiss();
        if (countedShowing) {
            this.countedShowing = false;
            decrementShowingCount();
        }

    }

    public void cancel() {
        super.cancel();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.view_dialog_animation);

        TextView text1 = (TextView) findViewById(R.id.text1);
        LinearLayout text2_layout = (LinearLayout) findViewById(R.id.text2_layout);
        TextView text2 = (TextView) findViewById(R.id.text2);

        // An empty or null string hides its line; for the second line the whole surrounding layout
        // is hidden.
        if (TextUtils.isEmpty(st1)) {
            text1.setVisibility(View.GONE);
        } else {
            text1.setVisibility(View.VISIBLE);
            text1.setText(st1);
        }

        if (TextUtils.isEmpty(st2)) {
            text2_layout.setVisibility(View.GONE);
        } else {
            text2_layout.setVisibility(View.VISIBLE);
            text2.setText(st2);
        }

        Button button = (Button) findViewById(R.id.button);
        button.setOnClickListener(v -> {
            if (null != dialogListener) {
                dialogListener.ok();
            }
            Context context = getContext();
            Activity act = context instanceof Activity ? (Activity) context : null;
            FollowDoUtils.maybeNavigateBackAfterFollowDoHealthDialog(act != null ? act : context);
        });

    }

}
