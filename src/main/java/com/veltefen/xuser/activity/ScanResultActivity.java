/*
 * Routes the text of a scanned code to one of four outcomes. A Base64-encoded JSON user card opens
 * a profile screen chosen by role, and a group-join payload is handed to
 * PlatformGroupJoinNavigator. Text containing a URL opens WebViewActivity, and anything else is
 * shown as HTML on this screen. The first three outcomes start another screen and finish this one,
 * and isUserCvf must run first because it fills the user field the profile branch reads.
 */
package com.veltefen.xuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.contact.PlatformGroupJoinNavigator;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.model.User;
import com.daltenex.utils.StringUtils;

import org.json.JSONObject;

public class ScanResultActivity extends FragmentActivity {
    private TextView resultTxtView;
    private String result;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        AppHeaderUi.setTitle(this, "扫描结果");

        result = getIntent().getStringExtra("result");
        // isUserCvf both tests the text and fills user, so the role checks below depend on this
        // call coming first.
        if (isUserCvf()){
            Intent intent = null;
            // Roles 4 and 5 get their own profile screens with SHOWDELBTN set to false, and every
            // other role goes to UserInfoActivity without that extra.
            if (user.userRole == 4){
                intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
                intent.putExtra("SHOWDELBTN", false);
            }else if (user.userRole == 5){
                intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
                intent.putExtra("SHOWDELBTN", false);
            } else {
                intent = new Intent(getBaseContext(), UserInfoActivity.class);
            }
            intent.putExtra("com.nu.extra.from.page", "ScanResultActivity");
            intent.putExtra("com.nu.extra.user", user);
            startActivity(intent);
            finish();
        }else if (PlatformGroupJoinNavigator.openGroupJoinFromQrEncoded(this, result)) {
            finish();
        }else if (!TextUtils.isEmpty(StringUtils.findUrlByStr(result))){
            Intent intent =new Intent(getBaseContext(), WebViewActivity.class);
            // When the text contains this fixed substring, result is overwritten with the output
            // of getAddedUrl. The URL passed on the next lines is then extracted again from that
            // altered text.
            if(result.contains("provider.example")){
                result = CommonUtils.getAddedUrl(StringUtils.findUrlByStr(result));
            }
            intent.putExtra("com.nu.extra.url",StringUtils.findUrlByStr(result));
            startActivity(intent);
            finish();
        }else{
            resultTxtView = findViewById(R.id.resultTxt);
            // Fallback for plain text: Html.fromHtml interprets any markup in the scanned text
            // rather than showing it literally.
            resultTxtView.setText(Html.fromHtml(result));
        }
    }

    // The scanned text is a user card when it is Base64-encoded JSON with all required fields.
    private boolean isUserCvf(){
        // This local result shadows the field; the field still holds the scanned text that is
        // decoded below.
        boolean result = false;
        try {
            // Text that is not valid Base64, not UTF-8 JSON, or null throws inside the try, is
            // caught, and leaves the method returning false.
            JSONObject obj = new JSONObject(new String(Base64.decode(this.result, Base64.DEFAULT), "utf-8"));
            user = new User();
            // All six keys must be present before parseCvf is called; a card missing any of them
            // returns false, leaving an unparsed User in the field.
            if (obj.has("uid") && obj.has("realname") && obj.has("photo") && obj.has("sex") && obj.has("pmsg") && obj.has("role_id")){
                user.parseCvf(obj);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
