package com.veltefen.xuser.message.activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LinkMovementClickMethod;
import com.veltefen.xuser.message.ChatMarkdownRender;
import com.veltefen.xuser.message.ChatUtil;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.MarkWonManager;
import com.daltenex.utils.StringUtils;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen that builds one row view per message, picks a layout per message type and sender,
 * and caches rendered Markdown heights per message id so rows keep their size when rebuilt.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {
    private Group group;
    private User user;
    private boolean isEditMode;
    ChatAdapter mChatAdapter;
    private ListView mChatListView;
    private int category = 1;

    /**
     * Keyed by msgId and handed to ChatMarkdownRender.bindMarkdownWebView, so the height stored
     * for a message is read back when its row is built again. A stored value of zero or less is
     * treated as missing.
     */
    private final HashMap<Long, Integer> chatMarkdownRenderedHeightMap = new HashMap<>(); // 已渲染的 Markdown 消息高度缓存

    private int myid = 0;

    /**
     * Maps msgType to a row builder and always passes null, so a new view is inflated each time.
     * Any unlisted type, including 1, falls through to the text row.
     */
    private View getItemView(MsgBase msg) {
        return switch (msg.msgType) {
            case 2  -> this.getImgItemView(msg, null);
            case 3  -> this.getAudioItemView(msg, null);
            case 4  -> this.getVideoItemView(msg, null);
            case 5  -> this.getHtmlView(msg, null);
            case 7  -> this.getCvfView(msg, null);
            case 9  -> this.getCalendarView(msg, null);
            case 10 -> this.getDiaryReplyView(msg, null);
            case 11 -> this.getDoctorAcceptView(msg, null);
            default -> this.getTextItemView(msg, null);
        };
    }

    private View getNoticeView(MsgBase msg) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_chat_notice, null);
        TextView noticeText = v.findViewById(R.id.noticeTxt);
        noticeText.setText(msg.getText());
        return v;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    private int maxItemWidth;

    /**
     * Estimates a starting height for a Markdown bubble before the WebView has rendered. It
     * measures with a detached TextView at 17sp, wraps at maxItemWidth minus 20dp, and adds 30% on
     * top. Example at density 2: text measuring 100px gives max(100, 40) * 1.3 = 130px.
     */
    private int estimateChatMarkdownHeightForChatList(String md) {
        // Empty or null Markdown skips measuring and returns the 20dp floor.
        if (TextUtils.isEmpty(md)) {
            return CommonUtils.dip2px(this, 20);
        }

        TextView measureTv = new TextView(this);
        measureTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        int padPx = CommonUtils.dip2px(this, 20);
        TextPaint paint = measureTv.getPaint();
        // The width is clamped to at least 1px, so StaticLayout never gets a zero or negative
        // width while maxItemWidth is 0 or smaller than 20dp.
        int textWidth = Math.max(1, maxItemWidth - CommonUtils.dip2px(this, 20));
        StaticLayout layout = new StaticLayout(md, paint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // 行高偏保守：留 30% 冗余
        return Math.max((int) (Math.max(layout.getHeight(), padPx) * 1.3f),
                CommonUtils.dip2px(this, 20));
    }


    /**
     * Builds a text row. If the preprocessed body is Markdown, it is shown in the WebView;
     * otherwise it is shown in the TextView. A new view uses the right-hand layout when this user
     * sent the message, otherwise the left-hand one. A reused view is kept as passed.
     */
    private View getTextItemView(MsgBase msg, View view) {
        View base = null;
        if (view == null) {
            if (msg.createId == myid) {
                base = LayoutInflater.from(mContext).inflate(R.layout.item_chat_right, null);
            } else {
                base = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left, null);
            }
        } else
            base = view;
        
        // Only status 7 and 5 are handled here, and both only make views visible. Status 5 also
        // adds the bottom tip.
        if (msg.status == 7) {
            base.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
        } else if (msg.status == 5) {
            // 被对方屏蔽的情况
            base.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
            TextView forbidden = base.findViewById(R.id.bottomTip);
            forbidden.setVisibility(View.VISIBLE);
            forbidden.setText("对方拒绝接收你发的消息");
        }
        // 已读未读
        TextView readState = base.findViewById(R.id.readState);
        // 消息气泡 + 文本 / Markdown 视图
        View txtArea = base.findViewById(R.id.txtArea);
        TextView text = base.findViewById(R.id.text);
        WebView markdownView = base.findViewById(R.id.markdown_view);
        // The preprocessed body is used for the Markdown check, the text, the height estimate and
        // the width check alike, so all four agree.
        String displayContent = MarkWonManager.preprocessForDisplay(msg.getBody());
        boolean isMarkdown = MarkWonManager.isMarkdown(displayContent);
        if (isMarkdown) {
            text.setVisibility(View.GONE);
            if (markdownView != null) {
                markdownView.setVisibility(View.VISIBLE);
            }
        } else {
            text.setVisibility(View.VISIBLE);
            if (markdownView != null) {
                markdownView.setVisibility(View.GONE);
            }
        }
        // 设置角色标识
        ImageView userRoleSign = base.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
        if (msg.user != null) {
            // Role 3 is checked in order: userStyle "161" first, then noteCustomerType 1, then the
            // first tag. A null userStyle leaves the sign unset.
            switch (msg.user.userRole) {
                case 5:
                    userRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
                case 4:
                    userRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 3:
                    if (msg.user.userStyle != null) {
                        if (msg.user.userStyle.equals("161")) {
                            userRoleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                        } else if (msg.user.noteCustomerType == 1) {
                            userRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                        } else if (msg.user.tagId != null && msg.user.tagId.length() > 2) { //tagId= [.."tag_id":"123"..]
                            try {
                                JSONArray jsonArray = new JSONArray(msg.user.tagId);
                                if (jsonArray.length() > 0) {
                                    JSONObject tag = jsonArray.getJSONObject(0);
                                    if (tag.getString("tag_id").equals("80")) {
                                        userRoleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
        // In edit mode no long-click listener is attached, and the Markdown view is never bound,
        // so rendering happens only outside edit mode.
        if (isEditMode) {
            if (!isMarkdown) {
                text.setFocusable(false);
                text.setMovementMethod(null);
                text.setClickable(false);
            }
        } else {
            txtArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
            if (!isMarkdown) {
                text.setFocusable(true);
                text.setMovementMethod(LinkMovementClickMethod.getInstance());
                // A one-element array lets the lambda update the press time. A press held longer
                // than 500ms opens the menu; a shorter one opens the first URL found in the text.
                final long[] lastClick = {System.currentTimeMillis()};
                // Returning true consumes every event, so the TextView's own touch handling never
                // sees them. Taps and long presses are decided only in this listener.
                text.setOnTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN -> lastClick[0] = System.currentTimeMillis();
                        case MotionEvent.ACTION_UP -> {
                            if (System.currentTimeMillis() - lastClick[0] > 500) {
                                // 显示弹出菜单
                                if (msg.status != 2)
                                    createTxtMsgMenu(msg, false, text);
                                else
                                    createTxtMsgMenu(msg, ChatUtil.isShowRevoke(category, myid, group, msg), text);
                            } else {
                                String content = msg.getText();
                                if (!TextUtils.isEmpty(StringUtils.findUrlByStr(content))) {
                                    Intent intent = new Intent(mContext, WebViewActivity.class);
                                    // When the content contains this host, the found URL is
                                    // rewritten by CommonUtils.getAddedUrl, and the URL is then
                                    // searched for again in the result.
                                    if (content.contains("chatapp.example")) {
                                        content = CommonUtils.getAddedUrl(StringUtils.findUrlByStr(content));
                                    }
                                    intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(content));
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                    return true;
                });
            } else {
                if (markdownView != null) {
                    markdownView.setOnLongClickListener(v -> {
                        // 显示弹出菜单
                        if (msg.status != 2)
                            createTxtMsgMenu(msg, false, text);
                        else
                            createTxtMsgMenu(msg, ChatUtil.isShowRevoke(category, myid, group, msg), text);
                        return true;
                    });
                    Integer cached = chatMarkdownRenderedHeightMap.get(msg.msgId);
                    // A cached rendered height wins over the estimate. This keeps a rebuilt row
                    // from starting at the guessed size and then jumping.
                    int initialHeight = (cached != null && cached > 0) ? cached : estimateChatMarkdownHeightForChatList(displayContent);
                    ChatMarkdownRender.bindMarkdownWebView(markdownView, mContext, displayContent,
                            msg.msgId, chatMarkdownRenderedHeightMap, initialHeight, maxItemWidth,
                            () -> {
                                if (mChatAdapter != null && mChatListView != null) {
                                    // Posting moves the list refresh to a later main-thread turn
                                    // instead of running it inside the render callback.
                                    mChatListView.post(() -> mChatAdapter.notifyDataSetChanged());
                                }
                            });
                }
            }
        }
        if (!isMarkdown) {
            text.setText(displayContent);
        }
        // 设置已读未读
        if ((CommonUtils.getSelfInfo().userRole == 4) || (CommonUtils.getSelfInfo().userRole == 5)) {
            if (msg.otherReadState == 1) {
                readState.setVisibility(View.VISIBLE);
            } else {
                readState.setVisibility(View.GONE);
            }
        }
        // Markdown 或超宽文本时消息区域取最大宽度
        boolean needExpand = isMarkdown || text.getPaint().measureText(displayContent) > maxItemWidth;
        if (needExpand) {
            // The cast requires txtArea's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtArea.getLayoutParams();
            params.width = maxItemWidth;
            txtArea.setLayoutParams(params);
        }
        return base;
    }

    /**
     * Builds a calendar row. An empty btn selects the first layout, where the whole area is
     * clickable. Otherwise the second layout is used, where only the button is clickable and an
     * empty title or content is hidden. btn, title and content must be non-null, since isEmpty is
     * called on them.
     */
    private View getCalendarView(MsgBase msgBase, View convertView) {
        MsgCalendar msg = (MsgCalendar) msgBase;
        if (msg.btn.isEmpty()) {
            // A reused convertView has to come from the same branch, because the two layouts
            // differ and are not checked.
            if (convertView == null) {
                convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_calendar, null);
            }
            View calendarArea = convertView.findViewById(R.id.calendarArea);
            TextView titleView = convertView.findViewById(R.id.title);
            titleView.setText(msg.title);
            TextView timeView = convertView.findViewById(R.id.fa_item_time);
            SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
            timeView.setText(formatter.format(msg.date));
            TextView contentView = convertView.findViewById(R.id.text);
            contentView.setText(msg.content);
            ImageView imageView = convertView.findViewById(R.id.image);
            // With no image URL the ImageView is left untouched.
            if (!TextUtils.isEmpty(msg.img))
                DisplayImage(imageView, msg.img);
            // 设置角色标识
            ImageView userRoleSign = convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = convertView.findViewById(R.id.readState);
            // 设置已读未读
            if ((CommonUtils.getSelfInfo().userRole == 4) || (CommonUtils.getSelfInfo().userRole == 5)) {
                if (msgBase.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msgBase.user != null) {
                switch (msgBase.user.userRole) {
                    case 5:
                        userRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        userRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msgBase.user.userStyle != null) {
                            if (msgBase.user.userStyle.equals("161")) {
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msgBase.user.noteCustomerType == 1) {
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else if (msgBase.user.tagId != null && msgBase.user.tagId.length() > 2) { //tagId= [.."tag_id":"123"..]
                                try {
                                    JSONArray jsonArray = new JSONArray(msgBase.user.tagId);
                                    if (jsonArray.length() > 0) {
                                        JSONObject tag = jsonArray.getJSONObject(0);
                                        if (tag.getString("tag_id").equals("80")) {
                                            userRoleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                }
            }

            // 设置事件
            if (isEditMode) {
                // In edit mode only clicks are turned off; no long-click listener is attached.
                calendarArea.setClickable(false);
            } else {
                calendarArea.setOnClickListener(new OnMsgClickListener(msgBase));
                calendarArea.setOnLongClickListener(new OnMsgLongClickListener(msgBase));
            }
            return convertView;
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_calendar_2, null);
            }

            View calendarArea = convertView.findViewById(R.id.calendarArea);
            TextView titleView = convertView.findViewById(R.id.title);
            if (msg.title.isEmpty()) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(msg.title);
            }
            TextView timeView = convertView.findViewById(R.id.fa_item_time);
            SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
            timeView.setText(formatter.format(msg.date));
            TextView contentView = convertView.findViewById(R.id.text);
            TextView checkView = convertView.findViewById(R.id.btn_check);
            checkView.setText(msg.btn);
            if (msg.content.isEmpty()) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(msg.content);
            }
            ImageView imageView = convertView.findViewById(R.id.image);
            if (!TextUtils.isEmpty(msg.img))
                DisplayImage(imageView, msg.img);
            // 设置角色标识
            ImageView userRoleSign = convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = convertView.findViewById(R.id.readState);
            // 设置已读未读
            if ((CommonUtils.getSelfInfo().userRole == 4) || (CommonUtils.getSelfInfo().userRole == 5)) {
                if (msgBase.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msgBase.user != null) {
                switch (msgBase.user.userRole) {
                    case 5:
                        userRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        userRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msgBase.user.userStyle != null) {
                            if (msgBase.user.userStyle.equals("161")) {
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msgBase.user.noteCustomerType == 1) {
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else if (msgBase.user.tagId != null && msgBase.user.tagId.length() > 2) { //tagId= [.."tag_id":"123"..]
                                try {
                                    JSONArray jsonArray = new JSONArray(msgBase.user.tagId);
                                    if (jsonArray.length() > 0) {
                                        JSONObject tag = jsonArray.getJSONObject(0);
                                        if (tag.getString("tag_id").equals("80")) {
                                            userRoleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                }
            }

            // 设置事件
            if (isEditMode) {
                calendarArea.setClickable(false);
            } else {
                checkView.setOnClickListener(new OnMsgClickListener(msgBase));
                calendarArea.setOnLongClickListener(new OnMsgLongClickListener(msgBase));
            }
            return convertView;
        }
    }

    /**
     * Builds a contact-card row. The card is on the left when another user sent it. msg must be a
     * MsgVCard.
     */
    private View getCvfView(MsgBase msg, View view) {
        View base = view;
        if (base == null) {
            if (myid != msg.createId)
                base = LayoutInflater.from(this).inflate(R.layout.item_chat_left_cvf, null);
            else
                base = LayoutInflater.from(this).inflate(R.layout.item_chat_right_cvf, null);
        }
        
        View cvvArea = base.findViewById(R.id.cvfArea);
        MsgVCard msgVCard = (MsgVCard) msg;
        ImageView cardAvatar = cvvArea.findViewById(R.id.cvfAvatar);
        TextView cardNickname = cvvArea.findViewById(R.id.name);
        TextView cardId = cvvArea.findViewById(R.id.roleName);
        // 设置角色标识
        ImageView userRoleSign = base.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
        // 设置名片的角色标识
        ImageView cardUserRoleSign = base.findViewById(R.id.cvfAvatarWithSign).findViewById(R.id.cvfAvatarRoleSign);
        TextView readState = base.findViewById(R.id.readState);
        // 设置已读未读
        if ((CommonUtils.getSelfInfo().userRole == 4) || (CommonUtils.getSelfInfo().userRole == 5)) {
            if (msg.otherReadState == 1) {
                readState.setVisibility(View.VISIBLE);
            } else {
                readState.setVisibility(View.GONE);
            }
        }
        if (msg.user != null) {
            switch (msg.user.userRole) {
                case 5:
                    userRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
                case 4:
                    userRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 3:
                    // The order differs from the text row here: noteCustomerType 1 is tested
                    // before userStyle. When noteCustomerType is 1, "161" selects one sign and any
                    // other non-null style selects the VIP sign. The tag check runs only when
                    // noteCustomerType is not 1, and it does not require userStyle.
                    if (msg.user.noteCustomerType == 1) { // vip 和营养引路人
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161"))
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            else
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                        }
                    } else {
                        if (msg.user.tagId != null && msg.user.tagId.length() > 2) { //tagId= [.."tag_id":"123"..]
                            try {
                                JSONArray jsonArray = new JSONArray(msg.user.tagId);
                                if (jsonArray.length() > 0) {
                                    JSONObject tag = jsonArray.getJSONObject(0);
                                    if (tag.getString("tag_id").equals("80")) {
                                        userRoleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
        if (!TextUtils.isEmpty(msgVCard.photo)) {
            DisplayImage(cardAvatar, msgVCard.photo);
        }
        cardNickname.setText(msgVCard.realName);
        cardId.setText("健康号：" + msgVCard.userId);
        // This is the role of the person on the card, not of the sender. Roles other than 3, 4 and
        // 5 keep the layout's default sign.
        switch (msgVCard.roleId) {
            case 3: // vip
                cardUserRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                break;
            case 4: // 营养师
                cardUserRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                break;
            case 5: // 医生
                cardUserRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                break;
        }
        // 设置事件
        if (isEditMode) {
            // In edit mode only clicks are turned off, and the listeners are not attached.
            cvvArea.setClickable(false);
        } else {
            cvvArea.setOnClickListener(new OnMsgClickListener(msg));
            cvvArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
        }
        return base;
    }
}
