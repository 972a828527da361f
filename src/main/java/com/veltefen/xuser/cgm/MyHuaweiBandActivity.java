/*
 * Screen for managing the wristband link to the user's account. The back image closes it. The
 * right-hand text asks the server to sync band data and shows a long toast when that succeeds. The
 * main button opens CCGMWebViewActivity on the authorization page for the stored user id. The
 * cancel button asks for confirmation, then calls cancelHuaweiAuth; on success it resets the
 * connect-state preference, strips this user from the bar-separated binding record and closes the
 * screen. Every request callback is wrapped by LifecycleJsonCallbacks.bindOwner with this activity
 * as owner, and server failures and messages get no reaction.
 */
package com.veltefen.xuser.cgm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;

public class MyHuaweiBandActivity extends FragmentActivity {
    private Button mButton,mCancelButton;
    private TextView rightTxt;
    /**
     * Kept in a field so the ok and cancle callbacks, which run after the dialog is built, can
     * dismiss that same dialog; each press of the cancel button replaces it with a new one.
     */
    private IConfirmDialog confirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_huawei_band);

        ImageView backImg = findViewById(R.id.back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightTxt = findViewById(R.id.right_txt);
        rightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only success gives the user feedback, because onFail and onToast are empty.
                CgmJsonTransport.syncHuaweiData(
                    LifecycleJsonCallbacks.bindOwner(MyHuaweiBandActivity.this, new LegacyJsonCallback() {
                        @Override
                        public void onSuccess(JSONObject e) {
                            Toast.makeText(MyHuaweiBandActivity.this, "数据同步成功！", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onFail(Throwable t) {
                        }

                        @Override
                        public void onToast(String msg) {
                        }
                    })
                );
            }
        });
        mButton = findViewById(R.id.btn);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass( MyHuaweiBandActivity.this,CCGMWebViewActivity.class);
                intent.putExtra("TITLE","手环授权");
                // The user id is read from preferences at click time, so the page is opened for
                // whichever user is stored at that moment.
                intent.putExtra("URL","https://api.health-app.example/hwapi/toauth?client_id=YOUR_HUAWEI_CLIENT_ID&userId="+ PreferenceHelper.getInt("com.veltefen.xuser.userid"));
                startActivity(intent);
            }
        });

        mCancelButton = findViewById(R.id.cancel_btn);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                confirmDialog = PermissionUi.createConfirmDialog( MyHuaweiBandActivity.this , new ConfirmDialogListener() {
                    @Override
                    public void ok() {
                        // The dialog closes before the request is sent, so it is gone whether or
                        // not the cancellation then succeeds.
                        confirmDialog.dismiss();
                        CgmJsonTransport.cancelHuaweiAuth(
                            LifecycleJsonCallbacks.bindOwner(MyHuaweiBandActivity.this, new LegacyJsonCallback() {
                                @Override
                                public void onSuccess(JSONObject e) {
                                    // Local state changes only inside onSuccess: the connect-state
                                    // preference becomes the string "false" and the binding record
                                    // is rewritten below.
                                    PreferenceHelper.putString( Const.BH_XUETANGYI_CONNECT_STATE , "false" );

                                    // Remove the current user's entry from the band binding record
                                    String bh_shouhuan_record = PreferenceHelper.getString( Const.BH_SHOUHUAN_BANGDING_RECORD );
                                    if( bh_shouhuan_record.length() > 0 ){
                                        // The bar is escaped because split takes a regular
                                        // expression, where a bare '|' would match the empty
                                        // string between every character.
                                        String records[] = bh_shouhuan_record.split("\\|");
                                        if( records.length > 0 ){
                                            // The uid is turned into text so it can be joined with
                                            // "true" and compared against each split piece.
                                            String uid = PreferenceHelper.getInt("com.veltefen.xuser.userid") + "";

                                            String result = "";
                                            for( int i = 0; i < records.length; i++ ){
                                                // The user's own entry ("<uid>true", as it is
                                                // recorded) is dropped, and empty pieces are dropped too.
                                                // Example: "|12true|1true" with uid 12 splits to "",
                                                // "12true", "1true" and becomes "|1true". Every kept
                                                // entry is written with a leading '|'.
                                                if( records[i].equals( uid + "true" ) ){
                                                    records[i] = "";
                                                }else{
                                                    if( !records[i].isEmpty() )
                                                        result += "|" + records[i];
                                                }
                                            }

                                            // The record is rewritten even when nothing matched,
                                            // which brings it to the leading-bar form, for example
                                            // "12true|3true" with uid 5 becomes "|12true|3true";
                                            // if every piece is dropped it becomes an empty
                                            // string.
                                            bh_shouhuan_record = result;
                                            PreferenceHelper.putString(Const.BH_SHOUHUAN_BANGDING_RECORD , bh_shouhuan_record );
                                        }
                                    }

                                    // The screen closes only after a successful cancel; a failed
                                    // request leaves it open.
                                    finish();
                                }

                                @Override
                                public void onFail(Throwable t) {
                                }

                                @Override
                                public void onToast(String msg) {
                                }
                            })
                        );
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }
                } );

                confirmDialog.setTitle( "提示" );
                confirmDialog.setMessage( "确定要取消授权吗？" );
                confirmDialog.setCancle( "再考虑一下" );
                confirmDialog.setConfirm( "确定" );
                // Touching outside the dialog does not close it.
                confirmDialog.setCanceledOnTouchOutside( false );

                confirmDialog.show();
            }
        });
    }
}
