package com.veltefen.xuser.account.activity;

import com.veltefen.xuser.mine.activity.ChangePasswdActivity;

/**
 * The account-security screen's "modify password": the same screen as {@link ChangePasswdActivity}
 * (old password, new password twice, then /user/update_pwd).
 */
public class ModifyPwdActivity extends ChangePasswdActivity {
}
