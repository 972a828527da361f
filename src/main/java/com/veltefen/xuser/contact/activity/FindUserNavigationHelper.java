/*
 * Routes a user-search result to a screen. A null or empty list shows a notice dialog that cannot
 * be dismissed by touching outside it. Several users open FindUserResultListActivity, and exactly
 * one user opens that user's profile. FindUserResultListActivity calls openUserProfile again when
 * a row is tapped, so both paths set the same extras.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.content.Intent;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.model.User;

import java.util.ArrayList;

public final class FindUserNavigationHelper {

    private FindUserNavigationHelper() {}

    public static void openSearchResults(Context context, ArrayList<User> userList) {
        if (userList == null || userList.isEmpty()) {
            // The one-element array lets the anonymous listener reach the dialog, which is
            // assigned only after createConfirmDialog returns.
            final IConfirmDialog[] dialogRef = new IConfirmDialog[1];
            dialogRef[0] = PermissionUi.createConfirmDialog(context, new ConfirmDialogListener() {
                @Override
                public void ok() {
                    dialogRef[0].dismiss();
                }

                @Override
                public void cancle() {
                }
            });
            dialogRef[0].setMessage("该账号不存在，请重新输入正确的账号。");
            dialogRef[0].setConfirm("确定");
            dialogRef[0].setCanceledOnTouchOutside(false);
            dialogRef[0].show();
        } else if (userList.size() > 1) {
            Intent intent = new Intent(context, FindUserResultListActivity.class);
            // The list travels as a Serializable extra, and the list activity copies back only the
            // elements that are User instances.
            intent.putExtra("selectedList", userList);
            context.startActivity(intent);
        } else {
            openUserProfile(context, userList.get(0));
        }
    }

    public static void openUserProfile(Context context, User user) {
        Intent intent;
        // Role 4 opens DietitianInfoActivity, role 5 opens DoctorInfo3Activity and any other role
        // opens UserInfoActivity. All three get SHOWDELBTN false, unlike the group-member screen,
        // which can set it true.
        if (user.userRole == 4) {
            intent = new Intent(context, DietitianInfoActivity.class);
            intent.putExtra("SHOWDELBTN", false);
        } else if (user.userRole == 5) {
            intent = new Intent(context, DoctorInfo3Activity.class);
            intent.putExtra("SHOWDELBTN", false);
        } else {
            intent = new Intent(context, UserInfoActivity.class);
            intent.putExtra("SHOWDELBTN", false);
        }
        intent.putExtra("com.nu.extra.from.page", "FindUserActivity");
        intent.putExtra("com.nu.extra.user", user);
        context.startActivity(intent);
    }
}
