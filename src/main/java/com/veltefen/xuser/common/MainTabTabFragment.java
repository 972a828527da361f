/*
 * Runs the hosting MainTabActivity's session check each time a tab fragment starts or resumes;
 * fragments attached to any other activity skip it.
 */
package com.veltefen.xuser.common;

import androidx.fragment.app.Fragment;

import com.veltefen.xuser.MainTabActivity;

/** Tab Fragment 基类：进入/恢复时统一校验平台 session，失效则跳转。 */
public abstract class MainTabTabFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        // The instanceof test also covers a detached fragment, where getActivity returns null.
        if (getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getActivity()).ensurePlatformSessionOrRedirect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getActivity()).ensurePlatformSessionOrRedirect();
        }
    }
}
