/*
 * Converts the app's User into the profile a scale adapter receives: gender flag, whole-year age,
 * height byte and user slot. Init returns false when any of these cannot be derived.
 */
package com.veltefen.xuser.ble;

import com.veltefen.xuser.model.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WScaleUserInfo {
	public byte gender;
	public byte age;
	public byte height;
	public int userid;

	public WScaleUserInfo() {

	}

	public boolean Init(User user) {
		if (user == null) {
			return false;
		}
		if (user.height.isEmpty()) {
			return false;
		}
		// sex 1 maps to 0 and any other value maps to 1.
		gender = (byte)(user.sex == 1 ? 0 : 1);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			Date birthDate = sdf.parse(user.birthday);
			Calendar now = Calendar.getInstance();
			if (now.before(birthDate)) {
				return false;
			}
			int current_year = now.get(Calendar.YEAR);
		    int current_month = now.get(Calendar.MONTH);// 获取月份
		    
		    now.setTime(birthDate);
		    int user_year = now.get(Calendar.YEAR);
		    int user_month = now.get(Calendar.MONTH);// 获取月份
		    
		    // The age is the year difference, minus one when the birth month comes later in the
		    // year. For example, birth month 8 against month 3 with a 30-year gap gives 29. The
		    // day of the month is ignored.
		    int age_1 = current_year - user_year;
		    if (age_1 < 1) {
		    	return false;
		    }
		    if(current_month < user_month) {//小于当前的月份才减一,等于不要减
		    	age_1--; 
		    }
			age = (byte)age_1;
			// Non-negative ids map into 0..14.
			userid = user.userId % 15;
			// A non-numeric height throws, so Init returns false. Values keep only their low 8
			// bits as a signed byte, so 180 is stored as -76.
			height = (byte)(Integer.valueOf(user.height) & 0xff);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
}
