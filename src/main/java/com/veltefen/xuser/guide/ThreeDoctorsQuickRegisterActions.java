package com.veltefen.xuser.guide;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.dialog.ProblemDialogFragment;

/**
 * Quick-register actions offered inside the three-doctors chat: "I have a problem" opens today's problem
 * report over the current screen.
 */
public final class ThreeDoctorsQuickRegisterActions {

    private ThreeDoctorsQuickRegisterActions() {}

    public static void openProblemRegister(FragmentActivity activity) {
        ProblemDialogFragment fragment = ProblemDialogFragment.newInstance();
        fragment.setItemListener(() -> {
        });
        fragment.show(activity.getSupportFragmentManager(), "ProblemDialogFragment");
    }
}
