/*
 * Shared user identity fields plus a display-name rule and a staff-role check; userRole defaults
 * to ROLE_USER.
 */
package com.veltefen.xuser.model;

import android.text.TextUtils;

import java.io.Serializable;

public class UserBase implements Serializable {
	/**
	 * 普通用户
	 */
	public static final int ROLE_USER = 3;
	public static final int ROLE_DIETICIAN = 4;
	public static final int ROLE_DOCTOR = 5;
	public static final int ROLE_KEFU = 8;
	private static final long serialVersionUID = 5960173549607782927L;
	public int userId;
	public String mobile;
	public String email;
	public String nickName;
	public String realName;
	public String remark;
	public String tagId;
	public String avatar;
	public int sex;
	public int userRole = 3;        // 用户角色
	public int noteCustomerType;        // 普通用户标签

	// 获取用户显示名称(优先显示备注，然后分别显示：真实名字，昵称，电话，邮箱)
	public String getDisplayName() {
		String name = null;
		// A non-empty remark wins even if it begins with '@'; the other fields are skipped when
		// empty or starting with '@'. For example, remark null, realName "@x" and nickName "Tom"
		// give "Tom"; if nothing qualifies the result is "", never null.
		if (!TextUtils.isEmpty(remark)) {
			name = remark;
		} else if (realName != null && realName.length() > 0 &&
				(realName.charAt(0) != '@')) {
			name = realName;
		} else if (nickName != null && nickName.length() > 0 &&
				(nickName.charAt(0) != '@')) {
			name = nickName;
		} else if (mobile != null && mobile.length() > 0 &&
				(mobile.charAt(0) != '@')) {
			name = mobile;
		} else if (email != null && email.length() > 0 &&
				(email.charAt(0) != '@')) {
			name = email;
		} else {
			name = "";
		}

		return (name);
	}

	public static boolean isStaffRole(int role) {
		// Only the doctor, dietician and customer-service roles count; ROLE_USER (3) gives false.
		return role == ROLE_DOCTOR || role == ROLE_DIETICIAN || role == ROLE_KEFU;
	}

}
