package com.veltefen.xuser.message.activity;

import android.content.Intent;
import android.hardware.SensorEventListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.widget.SoundRecordArea;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Chat screen that builds list rows by message type. A row takes the right-hand layout only when
 * the message's createId equals myid. myid starts at 0, so until it is assigned, every message
 * from a nonzero createId gets the left-hand layout.
 */
public class ChatManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {

    private boolean isEditMode;
    private User user;
    private int myid = 0;

    // Business card message item
    private View getCvfView(MsgBase msg, View convertView) {
        View itemView;
        // The side is chosen only when a new row is inflated. A recycled convertView keeps the
        // layout it was first inflated with.
        if (convertView == null) {
            itemView = myid != msg.createId
                    ? LayoutInflater.from(this).inflate(R.layout.item_chat_left_cvf, null)
                    : LayoutInflater.from(this).inflate(R.layout.item_chat_right_cvf, null);
        } else {
            itemView = convertView;
        }
        View cvfArea = itemView.findViewById(R.id.cvfArea);
        MsgVCard card = (MsgVCard) msg;
        ImageView cvfAvatar = (ImageView) cvfArea.findViewById(R.id.cvfAvatar);
        TextView nameView = (TextView) cvfArea.findViewById(R.id.name);
        TextView roleNameView = (TextView) cvfArea.findViewById(R.id.roleName);
        ImageView roleSign = (ImageView) itemView.findViewById(R.id.avatarWithSign)
                .findViewById(R.id.roleSign);
        ImageView cvfRoleSign = (ImageView) itemView.findViewById(R.id.cvfAvatarWithSign)
                .findViewById(R.id.cvfAvatarRoleSign);
        TextView readState = (TextView) itemView.findViewById(R.id.readState);
        // The read marker is only touched when the current user's role is 4 or 5. For any other
        // role its visibility is left as the layout or the recycled row had it.
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (msg.otherReadState == 1) {
                readState.setVisibility(View.VISIBLE);
            } else {
                readState.setVisibility(View.GONE);
            }
        }
        // Role badge of the sender
        if (msg.user != null) {
            // Sender badge: role 5 gets the doctor badge and 4 the dietitian badge. Role 3 is
            // split further below. Any other role leaves the badge image unchanged.
            int userRole = msg.user.userRole;
            if (userRole != 3) {
                if (userRole != 4) {
                    if (userRole == 5) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    }
                } else {
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                }
            } else if (msg.user.noteCustomerType == 1) {
                if (msg.user.userStyle != null) {
                    if (msg.user.userStyle.equals("161")) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                    } else {
                        roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                    }
                }
            } else if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                try {
                    JSONArray array = new JSONArray(msg.user.tagId);
                    if (array.length() > 0 && array.getJSONObject(0).getString("tag_id").equals("80")) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(card.photo)) {
            DisplayImage(cvfAvatar, card.photo);
        }
        nameView.setText(card.realName);
        // Shows the shared card's userId after the fixed label, for example "健康号：1024".
        roleNameView.setText("健康号：" + card.userId);
        // Role badge of the shared card
        int roleId = card.roleId;
        // The card's own badge follows roleId: 3 is vip, 4 is dietitian and 5 is doctor. Other
        // values leave cvfRoleSign unchanged.
        if (roleId != 3) {
            if (roleId != 4) {
                if (roleId == 5) {
                    cvfRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                }
            } else {
                cvfRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
            }
        } else {
            cvfRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
        }
        // In edit mode no click or long-click listener is installed, so tapping the card does not
        // open the message.
        if (isEditMode) {
            cvfArea.setClickable(false);
        } else {
            cvfArea.setOnClickListener(new OnMsgClickListener(msg));
            cvfArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
        }
        return itemView;
    }

    // Web/file message item; a message with a button uses the second layout
    private View getHtmlView(MsgBase msg, View convertView) {
        MsgHtml html = (MsgHtml) msg;
        // An empty btn selects the plain layout. A non-empty btn selects the "_2" layout, which
        // has a button that opens the url.
        if (html.btn.isEmpty()) {
            View itemView;
            if (convertView == null) {
                if (myid != msg.createId) {
                    itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_web, null);
                } else {
                    itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_right_web, null);
                }
            } else {
                itemView = convertView;
            }
            View body = itemView.findViewById(R.id.body);
            ImageView icon = (ImageView) body.findViewById(R.id.icon);
            TextView title = (TextView) body.findViewById(R.id.title);
            TextView desc = (TextView) body.findViewById(R.id.desc);
            if (html.title != null && html.title.length() > 0) {
                title.setText(html.title);
            }
            if (html.intro != null && html.intro.length() > 0) {
                desc.setText(html.intro);
            }
            // A positive size marks a file message, whose icon is picked from the title's
            // extension. A size of 0 or less uses html.icon as a remote image.
            if (html.getSize() > 0L) {
                // File message: icon by extension of the file name
                String ext = html.title.substring(html.title.lastIndexOf(".") + 1, html.title.length());
                // Matching is case-sensitive, so "REPORT.PDF" falls through to the unknown-file
                // icon.
                switch (ext) {
                    case "bmp":
                    case "jpg":
                    case "png":
                    case "jpeg":
                        // Image files show the file itself from html.url instead of a type icon.
                        DisplayImage(icon, html.url);
                        break;
                    case "doc":
                    case "docx":
                        icon.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "mp3":
                        icon.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        icon.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "pdf":
                        icon.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        icon.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "rar":
                    case "zip":
                        icon.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        icon.setImageResource(R.drawable.ic_file_txt);
                        break;
                    case "xls":
                    case "xlsx":
                        icon.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "html":
                        icon.setImageResource(R.drawable.ic_file_html);
                        break;
                    default:
                        icon.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
            } else {
                DisplayImage(icon, html.icon);
            }
            ImageView roleSign = (ImageView) itemView.findViewById(R.id.avatarWithSign)
                    .findViewById(R.id.roleSign);
            TextView readState = (TextView) itemView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (msg.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
            if (msg.user != null) {
                int userRole = msg.user.userRole;
                if (userRole != 3) {
                    if (userRole != 4) {
                        if (userRole == 5) {
                            roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        }
                    } else {
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    }
                } else if (msg.user.userStyle != null) {
                    if (msg.user.userStyle.equals("161")) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                    } else if (msg.user.noteCustomerType == 1) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                    } else if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                        try {
                            JSONArray array = new JSONArray(msg.user.tagId);
                            if (array.length() > 0 && array.getJSONObject(0).getString("tag_id").equals("80")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (isEditMode) {
                body.setClickable(false);
            } else {
                body.setOnLongClickListener(new OnMsgLongClickListener(msg));
                body.setOnClickListener(new OnMsgClickListener(msg));
            }
            return itemView;
        }
        View itemView;
        if (convertView == null) {
            if (myid != msg.createId) {
                itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_web_2, null);
            } else {
                itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_right_web_2, null);
            }
        } else {
            itemView = convertView;
        }
        View body = itemView.findViewById(R.id.body);
        ImageView icon = (ImageView) body.findViewById(R.id.icon);
        TextView title = (TextView) body.findViewById(R.id.title);
        TextView desc = (TextView) body.findViewById(R.id.desc);
        TextView btnCheck = (TextView) body.findViewById(R.id.btn_check);
        btnCheck.setText(html.btn);
        // The button opens WebViewActivity with html.url under the "com.nu.extra.url" extra.
        btnCheck.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), WebViewActivity.class);
            intent.putExtra("com.nu.extra.url", html.url);
            startActivity(intent);
        });
        // This layout hides title and desc when they are null or empty, rather than leaving their
        // previous text.
        if (html.title != null && html.title.length() > 0) {
            title.setVisibility(View.VISIBLE);
            title.setText(html.title);
        } else {
            title.setVisibility(View.GONE);
        }
        if (html.intro != null && html.intro.length() > 0) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(html.intro);
        } else {
            desc.setVisibility(View.GONE);
        }
        // Same extension-to-icon mapping as the plain layout above.
        if (html.getSize() > 0L) {
            String ext = html.title.substring(html.title.lastIndexOf(".") + 1, html.title.length());
            switch (ext) {
                case "bmp":
                case "jpg":
                case "png":
                case "jpeg":
                    DisplayImage(icon, html.url);
                    break;
                case "doc":
                case "docx":
                    icon.setImageResource(R.drawable.ic_file_word);
                    break;
                case "mp3":
                    icon.setImageResource(R.drawable.ic_file_mp3);
                    break;
                case "mp4":
                    icon.setImageResource(R.drawable.ic_file_mp4);
                    break;
                case "pdf":
                    icon.setImageResource(R.drawable.ic_file_pdf);
                    break;
                case "ppt":
                case "pptx":
                    icon.setImageResource(R.drawable.ic_file_ppt);
                    break;
                case "rar":
                case "zip":
                    icon.setImageResource(R.drawable.ic_file_rar);
                    break;
                case "txt":
                    icon.setImageResource(R.drawable.ic_file_txt);
                    break;
                case "xls":
                case "xlsx":
                    icon.setImageResource(R.drawable.ic_file_excel);
                    break;
                case "html":
                    icon.setImageResource(R.drawable.ic_file_html);
                    break;
                default:
                    icon.setImageResource(R.drawable.ic_file_unknow);
                    break;
            }
        } else {
            DisplayImage(icon, html.icon);
        }
        ImageView roleSign = (ImageView) itemView.findViewById(R.id.avatarWithSign)
                .findViewById(R.id.roleSign);
        TextView readState = (TextView) itemView.findViewById(R.id.readState);
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (msg.otherReadState == 1) {
                readState.setVisibility(View.VISIBLE);
            } else {
                readState.setVisibility(View.GONE);
            }
        }
        if (msg.user != null) {
            int userRole = msg.user.userRole;
            if (userRole != 3) {
                if (userRole != 4) {
                    if (userRole == 5) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    }
                } else {
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                }
            } else if (msg.user.userStyle != null) {
                if (msg.user.userStyle.equals("161")) {
                    roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                } else if (msg.user.noteCustomerType == 1) {
                    roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                } else if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                    try {
                        JSONArray array = new JSONArray(msg.user.tagId);
                        if (array.length() > 0 && array.getJSONObject(0).getString("tag_id").equals("80")) {
                            roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Only a long-click listener is set on this body. Opening the url goes through btnCheck
        // instead.
        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(msg));
        }
        return itemView;
    }

    /**
     * System row for a revoked message. For msgCategory 1 the text only says whether it was me or
     * the other side.
     */
    private View getRevokeView(MsgBase msg, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_revoke, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.revoke);
        // For msgCategory values other than 1 and 2, the text is left as inflated or as the
        // recycled row had it.
        if (msg.msgCategory == 1) {
            if (msg.createId == myid) {
                tv.setText("我撤回了一条消息");
            } else {
                tv.setText("对方撤回了一条消息");
            }
        } else if (msg.msgCategory == 2) {
            if (msg.createId == myid) {
                tv.setText("我撤回了一条消息");
            } else if (DAOFactory.getInstance().getUserDAO().getUser(msg.createId) != null) {
                tv.setText("\"" + DAOFactory.getInstance().getUserDAO().getUser(msg.createId).getRealName()
                        + "\"撤回了一条消息");
            } else {
                // If no local user is found, the raw id is shown instead, for example createId
                // 1024 gives "用户[1024]撤回了一条消息".
                tv.setText("用户[" + msg.createId + "]撤回了一条消息");
            }
        }
        return convertView;
    }
}
