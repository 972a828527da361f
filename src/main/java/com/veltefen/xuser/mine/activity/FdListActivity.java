/*
 * Feedback category menu: each public handler taking a View opens FeedbackActivity with its own
 * integer code under the "com.nu.extra.fdtype" extra, so the chosen category travels with the
 * launch.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;

public class FdListActivity extends FragmentActivity {
    protected Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_fd_list);
        AppHeaderUi.setTitle(this, R.string.label_suggestion_feedback);
    }

    /**
     * The handlers differ only in the code they pass, and adding a category means adding another
     * handler with a new code.
     */
    public void productSuggest(View view) {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        intent.putExtra("com.nu.extra.fdtype", 12);
        startActivity(intent);
    }

    public void netCon(View view) {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        intent.putExtra("com.nu.extra.fdtype", 13);
        startActivity(intent);
    }

    public void appCrash(View view) {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        intent.putExtra("com.nu.extra.fdtype", 15);
        startActivity(intent);
    }

    public void other(View view) {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        intent.putExtra("com.nu.extra.fdtype", 7);
        startActivity(intent);
    }

    public void complain(View view) {
        Intent intent = new Intent(mContext, FeedbackActivity.class);
        intent.putExtra("com.nu.extra.fdtype", 16);
        startActivity(intent);
    }
}
