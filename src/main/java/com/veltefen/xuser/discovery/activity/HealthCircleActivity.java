package com.veltefen.xuser.discovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.discovery.HealthCircleFragment;
import com.veltefen.xuser.model.CircleComment;

import java.util.ArrayList;

/**
 * The health circle as its own screen (scene 8, the square, the information page): hosts
 * HealthCircleFragment with its own header.
 */
public class HealthCircleActivity extends FragmentActivity {

    /**
     * Unread comments on my posts. The same list HealthCircleFragment counts for its message
     * button, so comments fetched anywhere show there.
     */
    public static ArrayList<CircleComment> mUnreadMsgs = HealthCircleFragment.mUnreadMsgs;

    private static final String KEY_CONTAINER_ID = "containerId";

    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        mContainerId = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CONTAINER_ID, View.NO_ID) : View.NO_ID;
        if (mContainerId == View.NO_ID) {
            mContainerId = View.generateViewId();
        }
        container.setId(mContainerId);
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        HealthCircleFragment fragment = new HealthCircleFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromNew", true);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, mContainerId);
    }
}
