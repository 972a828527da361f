package com.veltefen.xuser.discovery.HealthMeetingRoom;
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
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.widget.SoundRecordArea;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Chat screen of the health meeting room. The methods here bind list item views for calendar,
 * contact-card and web or file messages.
 */
public class HealthMeetingRoomChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {
    /**
     * When true, message bubbles get no click handlers and their area is made non-clickable.
     */
    private boolean isEditMode;
    private User user;
    /**
     * Id of the current user, compared with each message's createId to choose the right or left
     * layout. It starts at 0.
     */
    private int myid = 0;

    /**
     * Binds a calendar message. Calendar cards always use left-hand layouts, whoever created them.
     */
    private View getCalendarView(MsgBase msg, View convertView) {
        final MsgCalendar msgCalendar = (MsgCalendar) msg;
        // btn selects the layout: empty gives the plain card, anything else gives the card with a
        // check button. btn must not be null.
        if (msgCalendar.btn.isEmpty()) {

            // A non-null convertView is used as is, without checking which layout it came from.
            // The caller must only pass back a view inflated for the same variant, because the btn
            // check above chooses between two layouts. Inflating with a null parent drops the
            // root's layout_ attributes.
            if (convertView == null)
                convertView = LayoutInflater.from(this).inflate(
                        R.layout.item_chat_left_calendar, null);

            View area = convertView.findViewById(R.id.calendarArea);

            TextView title = (TextView) convertView.findViewById(R.id.title);
            title.setText(msgCalendar.title);

            TextView time = (TextView) convertView.findViewById(R.id.fa_item_time);
            // Two-digit year, month, day and 24-hour time in the default locale. A new formatter
            // is built on every bind.
            time.setText(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(msgCalendar.date));

            TextView content = (TextView) convertView.findViewById(R.id.text);
            content.setText(msgCalendar.content);

            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            // An empty img leaves the image view as it was.
            if (!TextUtils.isEmpty(msgCalendar.img))
                DisplayImage(image, msgCalendar.img);

            ImageView roleSign = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            // The read marker is only updated when the current user's role is 4 or 5. For any
            // other role its visibility stays as the layout or the recycled view left it.
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {

                if (msg.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                switch (msg.user.userRole) {
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        // For role 3 the checks run in this order: userStyle "161", then
                        // noteCustomerType 1, then the first tag. A null userStyle skips all
                        // three. Roles outside 3 to 5 set no badge, so a recycled view keeps the
                        // badge of the message it showed before.
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msg.user.noteCustomerType == 1) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else {
                                // Strings of two characters or fewer, such as "[]", are skipped
                                // before parsing. Only the first element's tag_id is compared. If
                                // that element is not an object or lacks tag_id, JSONException is
                                // thrown, logged, and the badge is left unchanged.
                                if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tag = new JSONArray(msg.user.tagId);
                                        if (tag.length() > 0 && tag.getJSONObject(0).getString("tag_id").equals("80")) {
                                            roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                }

            }

            // Click and long-press handlers are attached only outside edit mode. In edit mode the
            // card area is made non-clickable.
            if (isEditMode) {
                area.setClickable(false);
            } else {
                area.setOnClickListener(new OnMsgClickListener(msg));
                area.setOnLongClickListener(new OnMsgLongClickListener(
                        msg));
            }

            return convertView;

        } else {

            if (convertView == null)
                convertView = LayoutInflater.from(this).inflate(
                        R.layout.item_chat_left_calendar_2, null);

            View area = convertView.findViewById(R.id.calendarArea);

            TextView title = (TextView) convertView.findViewById(R.id.title);
            // Title and content are hidden when empty and made visible otherwise, so a recycled
            // view never keeps a hidden state from an earlier message.
            if (msgCalendar.title.isEmpty()) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(msgCalendar.title);
            }

            TextView time = (TextView) convertView.findViewById(R.id.fa_item_time);
            time.setText(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(msgCalendar.date));

            TextView content = (TextView) convertView.findViewById(R.id.text);
            TextView btnCheck = (TextView) convertView.findViewById(R.id.btn_check);
            btnCheck.setText(msgCalendar.btn);
            if (msgCalendar.content.isEmpty()) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(msgCalendar.content);
            }

            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            if (!TextUtils.isEmpty(msgCalendar.img))
                DisplayImage(image, msgCalendar.img);

            ImageView roleSign = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (msg.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                switch (msg.user.userRole) {
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msg.user.noteCustomerType == 1) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else {
                                // Same badge rules as in the plain calendar card: style "161"
                                // first, then customer type 1, then the first tag's tag_id.
                                if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tag = new JSONArray(msg.user.tagId);
                                        if (tag.length() > 0 && tag.getJSONObject(0).getString("tag_id").equals("80")) {
                                            roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                }

            }

            // Here the tap handler goes on the check button, and only the long press is attached
            // to the card area.
            if (isEditMode) {
                area.setClickable(false);
            } else {
                btnCheck.setOnClickListener(new OnMsgClickListener(msg));
                area.setOnLongClickListener(new OnMsgLongClickListener(
                        msg));
            }

            return convertView;
        }
    }

    /**
     * Binds a contact-card message. Messages whose createId equals myid use the right-hand layout
     * and all others use the left. The same convertView rule applies: a reused view must come from
     * the matching side.
     */
    private View getCvfView(MsgBase msg, View convertView) {
        if (convertView == null) {
            if (myid != msg.createId)
                convertView = LayoutInflater.from(this).inflate(
                        R.layout.item_chat_left_cvf, null);
            else
                convertView = LayoutInflater.from(this).inflate(
                        R.layout.item_chat_right_cvf, null);
        }

        View area = convertView.findViewById(R.id.cvfArea);

        MsgVCard msgCVF = (MsgVCard) msg;
        ImageView cvfAvatar = (ImageView) area.findViewById(R.id.cvfAvatar);
        TextView cvfName = (TextView) area.findViewById(R.id.name);
        TextView cvfUserID = (TextView) area.findViewById(R.id.roleName);

        // msgRoleSign marks the sender from msg.user, while cvfRoleSign marks the person on the
        // card from msgCVF.roleId.
        ImageView msgRoleSign = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
        ImageView cvfRoleSign = (ImageView) convertView.findViewById(R.id.cvfAvatarWithSign).findViewById(R.id.cvfAvatarRoleSign);
        if (msg.user != null) {
            switch (msg.user.userRole) {
                case 5:
                    msgRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
                case 4:
                    msgRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 3:
                    if (msg.user.userStyle != null) {
                        if (msg.user.userStyle.equals("161")) {
                            msgRoleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                        } else if (msg.user.noteCustomerType == 1) {
                            msgRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                        } else {
                            // Sender badge uses the same rules as the calendar cards: style, then
                            // customer type, then the first tag.
                            if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                                try {
                                    JSONArray tag = new JSONArray(msg.user.tagId);
                                    if (tag.length() > 0 && tag.getJSONObject(0).getString("tag_id").equals("80")) {
                                        msgRoleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }

        }

        if (!TextUtils.isEmpty(msgCVF.photo))
            DisplayImage(cvfAvatar, msgCVF.photo);
        cvfName.setText(msgCVF.realName);
        // Shows userId after a fixed label.
        cvfUserID.setText("健康号：" + msgCVF.userId);
        // Unlike the sender badge, card role 3 always gets the VIP badge without looking at style,
        // customer type or tags. Other role ids set nothing, so a recycled view keeps its previous
        // card badge.
        switch (msgCVF.roleId) {
            case 3:
                cvfRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                break;
            case 4:
                cvfRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                break;
            case 5:
                cvfRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                break;
        }

        if (isEditMode) {
            area.setClickable(false);
        } else {
            area.setOnClickListener(new OnMsgClickListener(msg));
            area.setOnLongClickListener(new OnMsgLongClickListener(msg));
        }

        return convertView;
    }

    /**
     * Binds a web or file message. An empty btn gives a bubble that opens on tap; otherwise a
     * button opens hmsg.url in WebViewActivity. btn must not be null, and left or right follows
     * the createId rule used for the contact card.
     */
    private View getHtmlView(MsgBase msg, View convertView) {
        final MsgHtml hmsg = (MsgHtml) msg;
        if (hmsg.btn.isEmpty()) {

            if (convertView == null)
                if (myid != msg.createId)
                    convertView = LayoutInflater.from(this).inflate(
                            R.layout.item_chat_left_web, null);
                else
                    convertView = LayoutInflater.from(this).inflate(
                            R.layout.item_chat_right_web, null);

            View area = convertView.findViewById(R.id.body);

            ImageView img = (ImageView) area.findViewById(R.id.icon);
            TextView title = (TextView) area.findViewById(R.id.title);
            TextView desc = (TextView) area.findViewById(R.id.desc);

            // Title and intro are written only when non-empty. An empty value leaves whatever text
            // the layout or the recycled view already holds.
            if (hmsg.title != null && hmsg.title.length() > 0)
                title.setText(hmsg.title);
            if (hmsg.intro != null && hmsg.intro.length() > 0)
                desc.setText(hmsg.intro);

            // A positive size marks the message as a file, and the icon is chosen from the
            // extension in the title. Otherwise the message's own icon image is loaded.
            if (hmsg.getSize() > 0) {
                // The file type is the text after the last dot of the title, and it is matched
                // case-sensitively. "plan.PDF" yields "PDF" and gets the unknown icon. A title
                // with no dot yields the whole title, because lastIndexOf returns -1 and the start
                // becomes 0. The title must be non-null whenever getSize() is above zero.
                String fileType = hmsg.title.substring(
                        hmsg.title.lastIndexOf(".") + 1, hmsg.title.length());
                switch (fileType) {
                    case "html":
                        img.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "doc":
                    case "docx":
                        img.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "xls":
                    case "xlsx":
                        img.setImageResource(R.drawable.ic_file_excel);
                        break;
                    // Image files show the file itself, loaded from url, instead of a static icon.
                    case "jpg":
                    case "bmp":
                    case "png":
                    case "jpeg":
                        DisplayImage(img, hmsg.url);
                        break;
                    case "mp3":
                        img.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        img.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "pdf":
                        img.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        img.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "rar":
                    case "zip":
                        img.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        img.setImageResource(R.drawable.ic_file_txt);
                        break;
                    default:
                        img.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
            } else {
                DisplayImage(img, hmsg.icon);
            }

            ImageView roleSign = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {

                if (msg.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                switch (msg.user.userRole) {
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msg.user.noteCustomerType == 1) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else {
                                // Same badge rules as the calendar cards. Any parse failure is
                                // logged and leaves the badge as it was.
                                if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tag = new JSONArray(msg.user.tagId);
                                        if (tag.length() > 0 && tag.getJSONObject(0).getString("tag_id").equals("80")) {
                                            roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                }

            }

            if (isEditMode) {
                area.setClickable(false);
            } else {
                area.setOnLongClickListener(new OnMsgLongClickListener(
                        msg));
                area.setOnClickListener(new OnMsgClickListener(msg));
            }

            return convertView;

        } else {

            if (convertView == null)
                if (myid != msg.createId)
                    convertView = LayoutInflater.from(this).inflate(
                            R.layout.item_chat_left_web_2, null);
                else
                    convertView = LayoutInflater.from(this).inflate(
                            R.layout.item_chat_right_web_2, null);

            View area = convertView.findViewById(R.id.body);

            ImageView img = (ImageView) area.findViewById(R.id.icon);
            TextView title = (TextView) area.findViewById(R.id.title);
            TextView desc = (TextView) area.findViewById(R.id.desc);
            TextView btnCheck = (TextView) area.findViewById(R.id.btn_check);

            btnCheck.setText(hmsg.btn);
            // The button opens hmsg.url in WebViewActivity under the extra key "com.nu.extra.url".
            // hmsg is final so this listener can capture it.
            btnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), WebViewActivity.class);
                    intent.putExtra("com.nu.extra.url", hmsg.url);
                    startActivity(intent);
                }
            });

            // In the button variant, title and intro are hidden when empty and shown again
            // otherwise. This resets visibility left over from a recycled view.
            if (hmsg.title != null && hmsg.title.length() > 0) {
                title.setVisibility(View.VISIBLE);
                title.setText(hmsg.title);
            } else {
                title.setVisibility(View.GONE);
            }
            if (hmsg.intro != null && hmsg.intro.length() > 0) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(hmsg.intro);
            } else {
                desc.setVisibility(View.GONE);
            }

            if (hmsg.getSize() > 0) {
                // The type is found the same way as in the plain variant: text after the last dot,
                // case-sensitive, and the whole title when there is no dot. A non-null title is
                // required once getSize() is positive.
                String fileType = hmsg.title.substring(
                        hmsg.title.lastIndexOf(".") + 1, hmsg.title.length());

                switch (fileType) {
                    case "html":
                        img.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "doc":
                    case "docx":
                        img.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "xls":
                    case "xlsx":
                        img.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "jpg":
                    case "bmp":
                    case "png":
                    case "jpeg":
                        DisplayImage(img, hmsg.url);
                        break;
                    case "mp3":
                        img.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        img.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "pdf":
                        img.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        img.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "rar":
                    case "zip":
                        img.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        img.setImageResource(R.drawable.ic_file_txt);
                        break;
                    default:
                        img.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
            } else {
                DisplayImage(img, hmsg.icon);
            }

            ImageView roleSign = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {

                if (msg.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                switch (msg.user.userRole) {
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msg.user.noteCustomerType == 1) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else {
                                // Same badge rules as the plain web bubble.
                                if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tag = new JSONArray(msg.user.tagId);
                                        if (tag.length() > 0 && tag.getJSONObject(0).getString("tag_id").equals("80")) {
                                            roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                }

            }

            // In this variant the body has no tap handler and only the button opens the page. The
            // long press stays on the body.
            if (isEditMode) {
                area.setClickable(false);
            } else {
                area.setOnLongClickListener(new OnMsgLongClickListener(msg));
            }

            return convertView;
        }

    }
}
