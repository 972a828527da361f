package com.veltefen.xuser.message.activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.widget.SoundRecordArea;
import java.util.ArrayList;

public class ChatManagerActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SoundRecordArea.RecordListener,View.OnTouchListener, SensorEventListener{
	private EditText chatEdit;
	private ListView mChatListView;
	private ArrayList<MsgBase> msgList = new ArrayList<>();
	private ArrayList<MsgBase> selectedList = new ArrayList<>();
	private int category = 1;
	private long lastTimeTag = -1;

	private UserDataContainer udc = UserDataContainer.getInstance();
	boolean isLongClick = false;
	private boolean isEditMode;
	private User user;
	private Group group;
	private MsgDAOImpl.LastMsg msg;
	private int myid = 0;
	public ArrayList<String> atListArray;
	private boolean isUnReadHintLayoutClicked = false;
	private int unReadCnt = 0;
	private class GetUserListener implements UserDataContainer.UserObserver{

		@Override
		public void getFinish(final User getUser) {

		}

	}

	public class ChatAdapter extends BaseAdapter{
		private ArrayList<MsgBase> msgList = new ArrayList<>();
		private Context context;
		private boolean isShowAnimation = false;
		public ChatAdapter(Context context){
			this.context = context;
		}

		/**
		 * Replaces the adapter's copy of the list, picks the scroll mode, marks time headers and
		 * redraws. lastTimeTag is reset by the first message on every call.
		 */
		public void dataChanged(ArrayList<MsgBase> listFromDAO,boolean scrollToBottom,boolean isShowAnimation){
			this.isShowAnimation = isShowAnimation;
			msgList.clear();
			msgList.addAll(listFromDAO);
			if(scrollToBottom){
				mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); // 新消息，自动滚到底
			}else{
				mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL); // 仅当已在底部时才随新消息滚动
			}
			for (int i = 0; i < msgList.size(); i++) {
				MsgBase base = msgList.get(i);
				// The first message in the list always shows its time.
				if(i==0){
					lastTimeTag = base.createTime;
					base.showTime = true;
				}else{
					// Time headers are spaced from the last header shown, not from the previous
					// message. Messages at 0, 3, 6 and 8 minutes get headers at 0 and 6 only (6-0
					// ≥ 5, 8-6 < 5).
					long timeDiff = base.createTime - lastTimeTag;
					if(timeDiff>=1000*60*5){
						lastTimeTag = base.createTime;
						base.showTime = true;
					}
				}
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Replaces the list without marking time headers or notifying the ListView.
		 */
		public void setData(ArrayList<MsgBase> listFromDAO){
			msgList.clear();
			msgList.addAll(listFromDAO);
		}

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MsgBase base = msgList.get(position);
			User getUser = null;
			// Category 1 resolves the sender by srcId, category 2 by createId.
			if(category == 1){
				getUser = DAOFactory.getInstance().getUserDAO().getUser(base.srcId);
			}else if(category == 2){
				getUser = DAOFactory.getInstance().getUserDAO().getUser(base.createId);
			}
			final User user = getUser;
			if (base.msgCategory == 0) {
				return getNoticeView(base);

			}else{
				if(user!=null){
					base.user = user;
				}
				// Users missing from the local database are requested through udc, except for the
				// current user.
				if (base.createId != myid) {
					if(user==null){
						if(category == 1){
							udc.getUser(base.createId);
						}else if(category == 2){
							udc.getUser(base.createId);
						}
					}
				}
			}
			final View v;
			// Revoked messages get their own view and skip the name, tag, avatar, checkbox and
			// status steps below.
			if (base.msgType == 14) { // 撤回消息
				v = getRevokeView(base, null);
			} else {
				v = getItemView(base);
				TextView mTextView = v.findViewById(R.id.username);
				if (base.msgCategory == 2) {
					if(group!=null && group.show_name){
						if (mTextView != null && (user != null)) {
							mTextView.setVisibility(View.VISIBLE);
							if(user.sex == 1){
								mTextView.setTextColor(0xff21aeba);
							}else if(user.sex ==2){
								mTextView.setTextColor(0xfffb008a);
							}else if(user.sex == 3){
								mTextView.setTextColor(0xff7a7a7a);
							}
							mTextView.setText(user.getDisplayName());
						}
					}else {
						if (mTextView != null ) {
							mTextView.setVisibility(View.GONE);
						}
					}
				}
				v.setTag(new Long(base.msgId));

				// Marks the first unread row: with 20 messages and 5 unread, the hint goes on
				// position 15. It only appears after the unread hint has been clicked; otherwise
				// the normal time header is used.
				if(position == msgList.size() - unReadCnt && isUnReadHintLayoutClicked){
					showMsgUnreadhint(v, base);
				}else{
					showMsgTime(v, base);
				}

				final ImageView img = v.findViewById(R.id.avatar);
				if(base.msgCategory==2&&base.createId!=myid){
					// 长按头像：在输入框中 @ 该成员
					img.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							if(user==null){
								return true;
							}
							// Inserts " @name " at the cursor, then moves the cursor to the end of
							// the text.
							int index = chatEdit.getSelectionStart();
							Editable editable = chatEdit.getText();
							StringBuilder sb = new StringBuilder();
							sb.append(" @");
							sb.append(user.getRealName());
							sb.append(" ");
							editable.insert(index, sb.toString());
							chatEdit.setSelection(chatEdit.getText().length());
							// Each user id is added to atListArray only once, however many times
							// they are mentioned.
							if(user!=null&&!atListArray.contains(String.valueOf(user.userId))){
								atListArray.add(String.valueOf(user.userId));
							}
							return true;
						}
					});

				}

				setAvatar(img, base);

				final CheckBox chk = v.findViewById(R.id.chk);
				// In edit mode a row is checked only if its id is in selectedList and canFavorite
				// allows it. Avatar clicks are turned off.
				if(isEditMode){
					chk.setVisibility(View.VISIBLE);
					chk.setChecked(false);
					for(MsgBase selectedBase: selectedList){
						if(selectedBase.id == base.id && canFavorite(base)){
							chk.setChecked(true);
							break;
						}
					}
					img.setOnClickListener(null);
				}else{
					chk.setVisibility(View.GONE);
					setClickListener(img, view -> {
						Intent intent;
						if(user != null && user.userRole==4){
							intent= new Intent(getBaseContext(), DietitianInfoActivity.class);
							// The delete button is offered only when the logged-in user created
							// the group.
							if(group != null &&(group.createUserId == (PreferenceHelper.getInt("com.veltefen.xuser.userid")))){
								intent.putExtra("SHOWDELBTN", true);
							}else{
								intent.putExtra("SHOWDELBTN", false);
							}
						}else if(user != null && user.userRole==5){
							intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
							if(group != null &&(group.createUserId == (PreferenceHelper.getInt("com.veltefen.xuser.userid")))){
								intent.putExtra("SHOWDELBTN", true);
							}else{
								intent.putExtra("SHOWDELBTN", false);
							}
						}
						else{
							intent= new Intent(getBaseContext(), UserInfoActivity.class);
						}
						intent.putExtra("com.nu.extra.from.page", "ChatActivity");
						// Own messages open the profile with the user's own info. For others,
						// nothing opens until their User has loaded.
						if(myid == base.createId){
							intent.putExtra("com.nu.extra.user", CommonUtils.getSelfInfo());
							startActivity(intent);
						}else {
							if (user != null) {
								intent.putExtra("com.nu.extra.user", user);
								startActivity(intent);
							}
						}
					});
					setDBClickListener(img, view -> {
						if(user!=null){
							chatEdit.append("@" + user.getDisplayName() + " ");
							chatEdit.requestFocus();
							chatEdit.setSelection(chatEdit.getText().length());
						}
					});
				}
				showMsgStatus(v, base);

				// Only an incoming message in the last row animates. The flag is cleared so that
				// rebinding the same row does not play it again.
				if(position == msgList.size()-1&&base.createId!=myid&&isShowAnimation){
					Animation animation=AnimationUtils.loadAnimation(ChatManagerActivity.this, R.anim.chat_msg_anim);
					v.startAnimation(animation);
					isShowAnimation = false;
				}
			}
			return v;
		}
	}

	private class OnMsgLongClickListener implements View.OnLongClickListener {
		private MsgBase msg;
		public OnMsgLongClickListener(MsgBase base){
			msg = base;
		}

		@Override
		public boolean onLongClick(View v) {
			isLongClick = true;
			// 仅状态为 2 的消息才可能提供撤回
			switch (msg.msgType) {
				case 1:
					if (msg.status == 2) {
						createTxtMsgMenu(msg, isShowRevoke(msg));
					} else {
						createTxtMsgMenu(msg, false);
					}
					break;
				case 9:
					if (msg.status == 2) {
						createCalMsgMenu(msg, isShowRevoke(msg));
					} else {
						createCalMsgMenu(msg, false);
					}
					break;
				default:
					if (msg.status == 2) {
						createMultiMediaMenu(msg, isShowRevoke(msg));
					} else {
						createMultiMediaMenu(msg, false);
					}
					break;
			}
			return true;
		}

	}
}
