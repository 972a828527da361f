package com.veltefen.xuser.message.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.message.ChatUtil;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgDoctorAccept;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.imageloader.core.ImageLoader;
import com.daltenex.utils.imageloader.core.assist.FailReason;
import com.daltenex.utils.imageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Chat screen. Each message type has its own row builder, and a message counts as the user's own
 * when its createId equals myid.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {

    private Group group;
    private boolean isEditMode;
    ChatAdapter mChatAdapter;
    ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
    MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
    /**
     * Passed to ChatUtil.isShowRevoke together with myid and group to decide whether revoke is
     * offered.
     */
    private int category = 1;
    /**
     * Until this is set, every message with a non-zero createId renders on the other side.
     */
    private int myid = 0;


    /**
     * Renders an HTML or file message. An empty btn selects the plain layouts and a non-empty btn
     * selects the _2 layouts with a button. The left or right layout is chosen only when
     * inflating, from whether createId equals myid. A recycled convertView is used as given, so it
     * must come from the same message kind and side.
     */
    private View getHtmlView(final MsgBase base, View convertView) {
        MsgHtml msgObj = (MsgHtml) base;
        if (msgObj.btn.isEmpty()) {
            if (convertView == null) {
                if (myid != base.createId) {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_left_web, null);
                } else {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_right_web, null);
                }
            }
            View body = convertView.findViewById(R.id.body);
            ImageView icon = (ImageView) body.findViewById(R.id.icon);
            TextView title = (TextView) body.findViewById(R.id.title);
            TextView desc = (TextView) body.findViewById(R.id.desc);

            if (msgObj.title != null && msgObj.title.length() > 0) {
                title.setText(msgObj.title);
            }
            if (msgObj.intro != null && msgObj.intro.length() > 0) {
                desc.setText(msgObj.intro);
            }

            // A positive size marks the message as a file, so the icon comes from the title's
            // extension. Otherwise the message's own icon url is shown.
            if (msgObj.getSize() > 0) {
                // The extension is the text after the last '.' in the title, so "a.b.pdf" gives
                // "pdf". With no dot, lastIndexOf returns -1, so the whole title is used. The
                // switch is case-sensitive, so "PDF" falls through to the unknown icon.
                String fileType = msgObj.title.substring(msgObj.title.lastIndexOf(".") + 1, msgObj.title.length());
                switch (fileType) {
                    case "pdf":
                        icon.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        icon.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "doc":
                    case "docx":
                        icon.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "xls":
                    case "xlsx":
                        icon.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "mp3":
                        icon.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        icon.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "rar":
                        icon.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "zip":
                        icon.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        icon.setImageResource(R.drawable.ic_file_txt);
                        break;
                    case "html":
                        icon.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "png":
                    case "jpg":
                    case "bmp":
                    case "jpeg":
                        DisplayImage(icon, msgObj.url);
                        break;
                    default:
                        icon.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
            } else {
                DisplayImage(icon, msgObj.icon);
            }
            View avtView = convertView.findViewById(R.id.avatarWithSign);
            ImageView avtSign = (ImageView) avtView.findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            // The read label is changed only when the current user's role is 4 or 5. For other
            // roles its visibility stays as inflated or as left by the previous bind.
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (base.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
            if(base.user != null) {
                // A badge is set only in the matched branches. Every other case leaves the
                // ImageView unchanged.
                switch (base.user.userRole) {               //会员/营养师/医生头像标识
                    case 3:
                        if (base.user.userStyle != null) {
                            if (base.user.userStyle.equals("161")) {
                                avtSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                if (base.user.noteCustomerType == 1) {
                                    avtSign.setImageResource(R.drawable.ic_role_sing_vip_small);    //vip标识
                                }else if (base.user.tagId != null && base.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tagList = new JSONArray(base.user.tagId);
                                        if( tagList.length()>0 && tagList.getJSONObject(0).getString("tag_id").equals("80")) {
                                            avtSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        avtSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);  //营养师
                        break;
                    case 5:
                        avtSign.setImageResource(R.drawable.ic_role_sing_doctor_small);     //医生小标识
                        break;
                    default:
                        break;
                }
            }

            // In edit mode the bubble is made non-clickable, and no menu or click handler is
            // attached on this bind.
            if (isEditMode) {
                body.setClickable(false);
            } else {
                if (base.msgType == 5) {
                    // The revoke entry is offered only when status is 2 and ChatUtil.isShowRevoke
                    // allows it. Every other status gets the menu without revoke. Returning false
                    // leaves the long press unconsumed, so the click listener can also fire when
                    // the finger is lifted.
                    body.setOnLongClickListener(v -> {
                        if (base.status != 2) {
                            createTxtMsgMenu(base, false, body);
                        } else if (base.status == 2) {
                            createTxtMsgMenu(base, ChatUtil.isShowRevoke(category, myid, group, base), body);
                        }
                        return false;
                    });
                } else {
                    body.setOnLongClickListener(new OnMsgLongClickListener(base));
                }
                body.setOnClickListener(new OnMsgClickListener(base));
            }
        } else {
            if (convertView == null) {
                if (myid != base.createId) {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_left_web_2, null);
                } else {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_right_web_2, null);
                }
            }
            View body = convertView.findViewById(R.id.body);
            ImageView icon = (ImageView) body.findViewById(R.id.icon);
            TextView title = (TextView) body.findViewById(R.id.title);
            TextView desc = (TextView) body.findViewById(R.id.desc);
            TextView btn_check = (TextView) body.findViewById(R.id.btn_check);
            btn_check.setText(msgObj.btn);
            // The button opens the message url in WebViewActivity.
            btn_check.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), WebViewActivity.class);
                intent.putExtra("com.nu.extra.url", msgObj.url);
                startActivity(intent);
            });

            // Unlike the layout without a button, empty title and intro hide their views instead
            // of leaving them unchanged.
            if (msgObj.title != null && msgObj.title.length() > 0) {
                title.setVisibility(View.VISIBLE);
                title.setText(msgObj.title);
            } else {
                title.setVisibility(View.GONE);
            }
            if (msgObj.intro != null && msgObj.intro.length() > 0) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(msgObj.intro);
            } else {
                desc.setVisibility(View.GONE);
            }
            if (msgObj.getSize() > 0) {
                // Same extension rule as the layout without a button. Image extensions show the
                // file url itself as the icon.
                String fileType = msgObj.title.substring(msgObj.title.lastIndexOf(".") + 1, msgObj.title.length());
                switch (fileType) {
                    case "pdf":
                        icon.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        icon.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "doc":
                    case "docx":
                        icon.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "xls":
                    case "xlsx":
                        icon.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "mp3":
                        icon.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        icon.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "rar":
                        icon.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "zip":
                        icon.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        icon.setImageResource(R.drawable.ic_file_txt);
                        break;
                    case "html":
                        icon.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "png":
                    case "jpg":
                    case "bmp":
                    case "jpeg":
                        DisplayImage(icon, msgObj.url);
                        break;
                    default:
                        icon.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
            } else {
                DisplayImage(icon, msgObj.icon);
            }
            View avtView = convertView.findViewById(R.id.avatarWithSign);
            ImageView avtSign = (ImageView) avtView.findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (base.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
            if(base.user != null) {
                switch (base.user.userRole) {               //会员/营养师/医生头像标识
                    case 3:
                        if (base.user.userStyle != null) {
                            if (base.user.userStyle.equals("161")) {
                                avtSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                if (base.user.noteCustomerType == 1) {
                                    avtSign.setImageResource(R.drawable.ic_role_sing_vip_small);    //vip标识
                                }else if (base.user.tagId != null && base.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tagList = new JSONArray(base.user.tagId);
                                        if( tagList.length()>0 && tagList.getJSONObject(0).getString("tag_id").equals("80")) {
                                            avtSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        avtSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);  //营养师
                        break;
                    case 5:
                        avtSign.setImageResource(R.drawable.ic_role_sing_doctor_small);     //医生小标识
                        break;
                    default:
                        break;
                }
            }

            // In the button layout the body gets no click listener, so only the button opens the
            // page.
            if (isEditMode) {
                body.setClickable(false);
            } else {
                body.setOnLongClickListener(new OnMsgLongClickListener(base));
            }
        }
        return convertView;
    }

    /**
     * Text for a revoked message. Category 1 only tells self from the other side. Category 2 shows
     * the sender's real name from the local user table, falling back to the numeric id when no
     * record exists. Any other category leaves the text as it was.
     */
    private View getRevokeView(MsgBase base, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_revoke, null);
        }
        TextView revoke = (TextView) convertView.findViewById(R.id.revoke);
        if(base.msgCategory==1){
            if(base.createId==myid){
                revoke.setText("我撤回了一条消息");
            }else{
                revoke.setText("对方撤回了一条消息");
            }
        }else if(base.msgCategory==2){
            if(base.createId==myid){
                revoke.setText("我撤回了一条消息");
            }else if(DAOFactory.getInstance().getUserDAO().getUser(base.createId)!=null){
                revoke.setText("\""+DAOFactory.getInstance().getUserDAO().getUser(base.createId).getRealName()+"\"撤回了一条消息");
            }else{
                revoke.setText("用户["+base.createId+"]撤回了一条消息");
            }
        }
        return convertView;
    }

    /**
     * Renders an image message from the local file when present. Otherwise the image is downloaded
     * through FileResManager and shown when it arrives.
     */
    private View getImgItemView(final MsgBase base, View convertView) {
        if (convertView == null) {
            if (myid != base.createId) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_left_img, null);
            } else {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_right_img, null);
            }
        }

        MsgImage msgObj = (MsgImage) base;
        final View imgArea = convertView.findViewById(R.id.imgArea);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        TextView hint = (TextView) convertView.findViewById(R.id.hint);
        View avtView = convertView.findViewById(R.id.avatarWithSign);
        ImageView avtSign = (ImageView) avtView.findViewById(R.id.roleSign);
        TextView readState = (TextView) convertView.findViewById(R.id.readState);
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (base.otherReadState == 1) {
                readState.setVisibility(View.VISIBLE);
            } else {
                readState.setVisibility(View.GONE);
            }
        }
        if(base.user != null) {
            switch (base.user.userRole) {               //会员/营养师/医生头像标识
                // For image messages, role 3 gets a badge only when noteCustomerType is 1, and the
                // tag list is not consulted.
                case 3:
                    if (base.user.noteCustomerType == 1) {
                        if (base.user.userStyle != null) {
                            if (base.user.userStyle.equals("161")) {
                                avtSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                avtSign.setImageResource(R.drawable.ic_role_sing_vip_small);    //vip标识
                            }
                        }
                    }
                    break;
                case 4:
                    avtSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);  //营养师
                    break;
                case 5:
                    avtSign.setImageResource(R.drawable.ic_role_sing_doctor_small);     //医生小标识
                    break;
                default:
                    break;
            }
        }
        // Only the in-memory message is marked read here, and this method does not save that
        // change.
        base.read_status = 1; // 将此消息置为已读状态

        // A local file takes priority over the remote url.
        if (!TextUtils.isEmpty(base.filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the width and height are read, and no pixel memory
            // is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(base.filePath, options);

            int width = options.outWidth;
            int height = options.outHeight;

            // 图片过长或过宽时显示提示
            if (width > height * 2.5 || width * 2.5 < height) {
                hint.setVisibility(View.VISIBLE);
            } else {
                hint.setVisibility(View.GONE);
            }

            // The bubble area is resized to the pixel size of the bitmap that BitmapUtil returns
            // for the limit of 300. A null result clears filePath and saves it, so the next bind
            // takes the url branch and downloads the image again.
            final int MAX_SIZE = 300;
            Bitmap bitmap = BitmapUtil.getBitmap(base.filePath, MAX_SIZE);
            if (bitmap != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgArea.getLayoutParams();
                lp.width = bitmap.getWidth();
                lp.height = bitmap.getHeight();
                imageView.setImageBitmap(bitmap);
                imgArea.setLayoutParams(lp);
                imageView.invalidate();
            } else {
                base.filePath = "";
                msgDao.update(base);
            }
        } else if (!TextUtils.isEmpty(msgObj.url) && (base.status != 7 && base.status != 3)) {
            base.status = 3;
            imageView.setTag(msgObj.url);
            FileResManager.getInstance().get(msgObj.url, (errcode, filepath) -> {
                if (errcode == 0) {
                    String uri = "file://" + filepath;
                    ImageLoader.getInstance().loadImage(uri, ChatActivity.this.imgOpts, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            final int MAX_SIZE = 300;
                            Bitmap bitmap = BitmapUtil.getBitmap(filepath, MAX_SIZE);
                            if (bitmap != null) {
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgArea.getLayoutParams();
                                lp.width = bitmap.getWidth();
                                lp.height = bitmap.getHeight();
                                imageView.setImageBitmap(bitmap);
                                imgArea.setLayoutParams(lp);
                                imageView.invalidate();
                            } else {
                                base.filePath = "";
                                msgDao.update(base);
                            }
                        }
                    });
                } else {
                    // 文件获取失败
                    base.status = 7;
                    msgDao.update(base);
                    if (msgList != null && msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                }
            });
        }

        if (isEditMode) {
            imgArea.setClickable(false);
        } else {
            // Same long-press rule as HTML messages: revoke is offered only for status 2 when
            // ChatUtil.isShowRevoke allows it.
            imgArea.setOnLongClickListener(v -> {
                if (base.status != 2) {
                    createTxtMsgMenu(base, false, imgArea);
                } else if (base.status == 2) {
                    createTxtMsgMenu(base, ChatUtil.isShowRevoke(category, myid, group, base), imgArea);
                }
                return false;
            });
            imgArea.setOnClickListener(new OnMsgClickListener(base));
        }
        return convertView;
    }

    /**
     * Always inflates a fresh view. The passed convertView is ignored, so this row is never
     * recycled.
     */
    View getDiaryReplyView(final MsgBase base, View convertView) {

        convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_diary_reply, null);
        MsgDiaryReply msgObj = (MsgDiaryReply) base;
        View body = convertView.findViewById(R.id.body);
        TextView titleTv = (TextView) convertView.findViewById(R.id.title);
        TextView dateTv = (TextView) convertView.findViewById(R.id.date);
        TextView contentTv = (TextView) convertView.findViewById(R.id.content);
        ImageView roleSign = (ImageView) convertView.findViewById(R.id.roleSign);

        titleTv.setText(msgObj.title);
        dateTv.setText(msgObj.date);
        contentTv.setText(msgObj.content);
        convertView.setTag(R.id.view_tag_url, msgObj.href);

        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(base));
            body.setOnClickListener(new OnMsgClickListener(base));
        }
        return convertView;
    }

    /**
     * Always inflates a fresh view. When the message has no icon url, the app logo is shown
     * instead.
     */
    private View getDoctorAcceptView(final MsgBase base, View convertView) {

        convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_doctor_accept, null);
        MsgDoctorAccept msgObj = (MsgDoctorAccept) base;
        View body = convertView.findViewById(R.id.body);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView desc = (TextView) convertView.findViewById(R.id.desc);

        title.setText(msgObj.title);
        desc.setText(msgObj.content);

        if (!TextUtils.isEmpty(msgObj.icon)) {
            DisplayImage(icon, msgObj.icon);
        } else {
            icon.setImageResource(R.drawable.logo64);
        }
        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(base));
            body.setOnClickListener(new OnMsgClickListener(base));
        }
        return convertView;
    }
}
