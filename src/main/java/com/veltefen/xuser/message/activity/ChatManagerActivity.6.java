package com.veltefen.xuser.message.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.veltefen.xuser.common.MultiMediaSender;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.message.ChatMarkdownRender;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.utils.MarkWonManager;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.StringUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatManagerActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener,SensorEventListener{
	private ArrayList<MsgBase> msgList = new ArrayList<>();
	private ListView mChatListView;
	/**
	 * Heights keyed by msgId and handed to ChatMarkdownRender.bindMarkdownWebView. A positive
	 * entry read here takes the place of the text estimate as the minimum-height hint.
	 */
	private final HashMap<Long, Integer> chatMarkdownRenderedHeightMap = new HashMap<>();
	private int myid = 0;
	private int maxItemWidth;

	private User user;
	private ChatAdapter mChatAdapter;
	private boolean isEditMode;

	/**
	 * Status 3 or 0 shows the spinner. Status 5, 7, 1 or 6 shows the failed icon with a tap
	 * dialog. Status 2 hides both. Any other status leaves both views as they were.
	 */
	private void showMsgStatus(View itemView, final MsgBase msg){
		final View loading = itemView.findViewById(R.id.loading);
		final View failedIcon = itemView.findViewById(R.id.failedIcon);
		if (msg.status == 3 || msg.status == 0) {
			loading.setVisibility(View.VISIBLE);
			failedIcon.setVisibility(View.GONE);
		} else {
			if (msg.status == 5 || msg.status == 7 || msg.status == 1 || msg.status == 6) {
				loading.setVisibility(View.GONE);
				failedIcon.setVisibility(View.VISIBLE);
				failedIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (myid == msg.createId) {
							String[] items = { "重发", "取消" };
							AlertDialog.Builder builder = new AlertDialog.Builder(ChatManagerActivity.this);
							builder.setItems(items, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										if (msgList != null) {
											mChatAdapter.dataChanged(msgList,false,false);
										}
										// Status 6 is re-sent through MultiMediaSender; every
										// other failure status goes through SendMsgTask. Either
										// way the status is first reset to 0, a spinner state.
										if (msg.status == 6) {
											msg.status = 0;
											MultiMediaSender.newInstance().sendMsg(msg);
										}else{
											msg.status = 0;
											sendHttpTask(new SendMsgTask(msg));
										}
									}
								}
							});
							builder.show();
						} else {
							String[] items = { "重收", "取消" };
							AlertDialog.Builder builder = new AlertDialog.Builder(ChatManagerActivity.this);
							builder.setItems(items, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										// Only the status and the list are updated here; no
										// request is made. Status 1 is one of the values that keep
										// the failed icon shown.
										msg.status = 1;
										if (msgList != null) {
											mChatAdapter.dataChanged(msgList,false,false);
										}
									}
								}
							});
							builder.show();
						}
					}
				});
			} else if (msg.status == 2) {
				loading.setVisibility(View.GONE);
				failedIcon.setVisibility(View.GONE);
			}
		}
		// This runs after the status branch and overrides it: for messages addressed to me of type
		// 1, 7 or 9, spinner and failed icon are always hidden.
		if(msg.getDstId() == myid){
			if(msg.msgType == 1 || msg.msgType == 7 || msg.msgType == 9){
				loading.setVisibility(View.GONE);
				failedIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * My own avatar comes from CommonUtils.getSelfInfo; anyone else's is looked up by createId. An
	 * unknown user or empty avatar leaves the ImageView showing whatever it already had.
	 */
	private void setAvatar(ImageView sign,MsgBase msg){
		if (msg.createId == myid) {
			User user = CommonUtils.getSelfInfo();
			String portrait = user.avatar;
			if(!TextUtils.isEmpty(portrait)){
				DisplayImage(sign, portrait);
			}
		} else {
			User user = DAOFactory.getInstance().getUserDAO().getUser(msg.createId);
			if (user != null) {
				String portrait = user.avatar;
				if(!TextUtils.isEmpty(portrait)){
					DisplayImage(sign, portrait);
				}
			}
		}
	}
	/**
	 * Always inflates a fresh view. Types not listed, including 1, fall back to the text view.
	 */
	private View getItemView(MsgBase msg){
		switch (msg.msgType) {
        case 2:
            return getImgItemView(msg, null);
        case 3:
            return getAudioItemView(msg, null);
        case 4:
            return getVideoItemView(msg, null);
            case 5:
                return getHtmlView(msg, null);
            case 7:
                return getCvfView(msg, null);
            case 9:
                return getCalendarView(msg, null);
            case 10:
                return getDiaryReplyView(msg, null);
            case 11:
                return getDoctorAcceptView(msg, null);
        default:
            return getTextItemView(msg, null);
		}
	}
	private View getNoticeView(MsgBase base) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_notice, null);
		TextView noticeTxt = (TextView) convertView.findViewById(R.id.noticeTxt);
		noticeTxt.setText(base.getText());
		return convertView;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Estimates a markdown row's height in pixels from a 17sp plain-text layout. Empty input gives
	 * 20dp. Otherwise the layout height is floored at 20dp and scaled by 1.3. For example, a 100px
	 * layout gives 130px.
	 */
	private int estimateChatMarkdownHeightForChatList(String md) {
		if (TextUtils.isEmpty(md)) {
			return CommonUtils.dip2px(ChatManagerActivity.this, 20);
		}
		TextView probe = new TextView(this);
		probe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		TextPaint paint = probe.getPaint();
		int padDp = 20;
		// The floor of 1 keeps the width positive when maxItemWidth is still 0 or is narrower than
		// the 20dp padding.
		int width = Math.max(1, maxItemWidth - CommonUtils.dip2px(ChatManagerActivity.this, padDp));
		StaticLayout layout = new StaticLayout(md, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		int textHeight = Math.max(layout.getHeight(), CommonUtils.dip2px(ChatManagerActivity.this, 20));
		int padded = (int) (textHeight * 1.3f);
		return Math.max(padded, CommonUtils.dip2px(ChatManagerActivity.this, 20));
	}

	private View getTextItemView(final MsgBase msg, View convertView) {
		// The left or right layout is chosen only when inflating. A passed-in view keeps its side,
		// so it must match whether msg.createId is myid.
		if(convertView == null){
			if (msg.createId == myid) {
				convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_right, null);
			}else{
				convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left, null);
			}
		}
		if(msg.status == 7){
			convertView.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
		} else if (msg.status == 5) {
			convertView.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
			TextView bottomTip = (TextView) convertView.findViewById(R.id.bottomTip);
			bottomTip.setVisibility(View.VISIBLE);
			bottomTip.setText("对方拒绝接收你发的消息");
		}
		TextView readState = (TextView) convertView.findViewById(R.id.readState);
		final View txtArea = convertView.findViewById(R.id.txtArea);
		TextView textView = (TextView) convertView.findViewById(R.id.text);
		WebView markdownView = (WebView) convertView.findViewById(R.id.markdown_view);

		// Markdown detection, display and width measurement all use the same preprocessed body.
		final String body = MarkWonManager.preprocessForDisplay(msg.getBody());
		final boolean markdown = MarkWonManager.isMarkdown(body);
		final String content = body;
		if (markdown) {
			textView.setVisibility(View.GONE);
			if (markdownView != null) {
				markdownView.setVisibility(View.VISIBLE);
			}
		} else {
			textView.setVisibility(View.VISIBLE);
			if (markdownView != null) {
				markdownView.setVisibility(View.GONE);
			}
		}
		ImageView role_type = (ImageView)convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
		if (msg.user != null) {
			switch (msg.user.userRole) {
				case 3:
					if(msg.user.userStyle != null) {
						if (msg.user.userStyle.equals("161")) {
							role_type.setImageResource(R.drawable.ic_role_sing_ylw_small);
						} else {
							if(msg.user.noteCustomerType == 1){
								role_type.setImageResource(R.drawable.ic_role_sing_vip_small);
							} else if(msg.user.tagId != null && msg.user.tagId.length() > 2) {
								try {
									JSONArray jsonArray = new JSONArray(msg.user.tagId);
									if(jsonArray.length() > 0) {
										JSONObject tagName = jsonArray.getJSONObject(0);
										String tagIdStr = tagName.getString("tag_id");
										if(tagIdStr.equals("80")) {
											role_type.setImageResource(R.drawable.ic_role_sing_support_small);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
					break;
				case 4:
					role_type.setImageResource(R.drawable.ic_role_sing_dietitian_small);//营养师
					break;
				case 5:
					role_type.setImageResource(R.drawable.ic_role_sing_doctor_small);//医主任
					break;
				default:
					break;
			}
		}

		// In edit mode plain text loses focus, link handling and clickability, and no long-press
		// listener is attached.
		if (isEditMode) {
			if (!markdown) {
				textView.setFocusable(false);
				textView.setMovementMethod(null);
				textView.setClickable(false);
			}
		} else {
			txtArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
			if (!markdown) {
				textView.setFocusable(true);
				textView.setMovementMethod(LinkMovementClickMethod.getInstance());
				// A one-element array lets the anonymous listener update the press time, since
				// captured locals must be effectively final.
				final long[] timeMillis = {System.currentTimeMillis()};
				textView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN: {
								timeMillis[0] = System.currentTimeMillis();
								break;
							}
							case MotionEvent.ACTION_UP: {
								// long press opens the menu, a short tap opens a contained link
								if (System.currentTimeMillis() - timeMillis[0] > 500L) {
									// Only status 2 can offer revoke, and only when isShowRevoke
									// agrees.
									if (msg.status != 2) {
										createTxtMsgMenu(msg, false);
									} else {
										createTxtMsgMenu(msg, isShowRevoke(msg));
									}
								} else {
									String target;
									target = msg.getText();
									if (!TextUtils.isEmpty(StringUtils.findUrlByStr(target))) {
										Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
										// When the text contains the checked host, the extracted
										// URL goes through CommonUtils.getAddedUrl first. The URL
										// is then pulled out again from whichever string results.
										String url = target.contains("chatapp.example")
												? CommonUtils.getAddedUrl(StringUtils.findUrlByStr(target)) : target;
										intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(url));
										startActivity(intent);
									}
								}
								break;
							}
							default:
								break;
						}
						// Returning true consumes every touch before TextView.onTouchEvent runs,
						// so the LinkMovementClickMethod set above never sees it. Both link
						// opening and the long-press menu come only from this listener.
						return true;
					}
				});
			} else if (markdownView != null) {
				markdownView.setOnLongClickListener(v -> {
					if (msg.status != 2) {
						createTxtMsgMenu(msg, false);
					} else {
						createTxtMsgMenu(msg, isShowRevoke(msg));
					}
					return true;
				});
				Integer cached = chatMarkdownRenderedHeightMap.get(msg.msgId);
				int minHint = (cached != null && cached > 0) ? cached : estimateChatMarkdownHeightForChatList(content);
				ChatMarkdownRender.bindMarkdownWebView(
						markdownView,
						this,
						content,
						msg.msgId,
						chatMarkdownRenderedHeightMap,
						minHint,
						maxItemWidth,
						() -> {
							if (mChatAdapter != null && mChatListView != null) {
								mChatListView.post(() -> mChatAdapter.notifyDataSetChanged());
							}
						});
			}
		}
		if (!markdown) {
			textView.setText(content);
		}
		// Read state is shown only when the current user's role is 4 or 5. For other roles its
		// visibility stays as inflated.
		if(CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5){
			if (msg.otherReadState == 1) {
				readState.setVisibility(View.VISIBLE);
			} else {
				readState.setVisibility(View.GONE);
			}
		}
		// Markdown rows always take the full maxItemWidth. Plain text does so only when its
		// measured width exceeds that limit; for example, text measuring 900px with a 600px limit
		// is fixed at 600px so it wraps.
		if (markdown || textView.getPaint().measureText(content) > maxItemWidth) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txtArea.getLayoutParams();
			lp.width = maxItemWidth;
			txtArea.setLayoutParams(lp);
		}
		return convertView;
	}

	private View getCalendarView(MsgBase base, View convertView) {
		// The cast assumes that every type 9 message is a MsgCalendar. btn, title and content must
		// be non-null because isEmpty is called on them.
		MsgCalendar calendarBase = (MsgCalendar) base;
		// With no button text the whole area opens the message on tap. With button text only
		// btn_check does, and title and content are hidden when empty.
		if (calendarBase.btn.isEmpty()) {
			if (convertView == null) {
				convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_calendar, null);
			}
			View calendarArea = convertView.findViewById(R.id.calendarArea);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			title.setText(calendarBase.title);
			TextView date = (TextView) convertView.findViewById(R.id.fa_item_time);
			date.setText(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(calendarBase.date));
			TextView text = (TextView) convertView.findViewById(R.id.text);
			text.setText(calendarBase.content);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
			if (!TextUtils.isEmpty(calendarBase.img)) {
				DisplayImage(imageView, calendarBase.img);
			}
			ImageView role_type = (ImageView)convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
			TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if(CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5){
                if (base.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
            if (base.user != null) {
    			switch (base.user.userRole) {
    				case 3:
    					if(base.user.userStyle != null) {
    						if (base.user.userStyle.equals("161")) {
    							role_type.setImageResource(R.drawable.ic_role_sing_ylw_small);
    						} else {
    							if(base.user.noteCustomerType == 1){
    								role_type.setImageResource(R.drawable.ic_role_sing_vip_small);
    							} else if(base.user.tagId != null && base.user.tagId.length() > 2) {
    								try {
    									JSONArray jsonArray = new JSONArray(base.user.tagId);
    									if(jsonArray.length() > 0) {
    										JSONObject tagName = jsonArray.getJSONObject(0);
    										String tagIdStr = tagName.getString("tag_id");
    										if(tagIdStr.equals("80")) {
    											role_type.setImageResource(R.drawable.ic_role_sing_support_small);
    										}
    									}
    								} catch (JSONException e) {
    									e.printStackTrace();
    								}
    							}
    						}
    					}
    					break;
    				case 4:
    					role_type.setImageResource(R.drawable.ic_role_sing_dietitian_small);//营养师
    					break;
    				case 5:
    					role_type.setImageResource(R.drawable.ic_role_sing_doctor_small);//医主任
    					break;
    				default:
    					break;
    			}
            }
			if (isEditMode) {
				calendarArea.setClickable(false);
			} else {
				calendarArea.setOnClickListener(new OnMsgClickListener(base));
				calendarArea.setOnLongClickListener(new OnMsgLongClickListener(base));
			}
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_calendar_2, null);
			}
			View calendarArea = convertView.findViewById(R.id.calendarArea);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			if (calendarBase.title.isEmpty()) {
				title.setVisibility(View.GONE);
			} else {
				title.setVisibility(View.VISIBLE);
				title.setText(calendarBase.title);
			}
			TextView date = (TextView) convertView.findViewById(R.id.fa_item_time);
			date.setText(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(calendarBase.date));
			TextView text = (TextView) convertView.findViewById(R.id.text);
			TextView btn_check = (TextView) convertView.findViewById(R.id.btn_check);
			btn_check.setText(calendarBase.btn);
			if (calendarBase.content.isEmpty()) {
				text.setVisibility(View.GONE);
			} else {
				text.setVisibility(View.VISIBLE);
				text.setText(calendarBase.content);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
			if (!TextUtils.isEmpty(calendarBase.img)) {
				DisplayImage(imageView, calendarBase.img);
			}
			ImageView role_type = (ImageView)convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
			TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if(CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5){
                if (base.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
            if (base.user != null) {
    			switch (base.user.userRole) {
    				case 3:
    					if(base.user.userStyle != null) {
    						if (base.user.userStyle.equals("161")) {
    							role_type.setImageResource(R.drawable.ic_role_sing_ylw_small);
    						} else {
    							if(base.user.noteCustomerType == 1){
    								role_type.setImageResource(R.drawable.ic_role_sing_vip_small);
    							} else if(base.user.tagId != null && base.user.tagId.length() > 2) {
    								try {
    									JSONArray jsonArray = new JSONArray(base.user.tagId);
    									if(jsonArray.length() > 0) {
    										JSONObject tagName = jsonArray.getJSONObject(0);
    										String tagIdStr = tagName.getString("tag_id");
    										if(tagIdStr.equals("80")) {
    											role_type.setImageResource(R.drawable.ic_role_sing_support_small);
    										}
    									}
    								} catch (JSONException e) {
    									e.printStackTrace();
    								}
    							}
    						}
    					}
    					break;
    				case 4:
    					role_type.setImageResource(R.drawable.ic_role_sing_dietitian_small);//营养师
    					break;
    				case 5:
    					role_type.setImageResource(R.drawable.ic_role_sing_doctor_small);//医主任
    					break;
    				default:
    					break;
    			}
            }
			if (isEditMode) {
				calendarArea.setClickable(false);
			} else {
				btn_check.setOnClickListener(new OnMsgClickListener(base));
				calendarArea.setOnLongClickListener(new OnMsgLongClickListener(base));
			}
		}
		return convertView;
	}

}
