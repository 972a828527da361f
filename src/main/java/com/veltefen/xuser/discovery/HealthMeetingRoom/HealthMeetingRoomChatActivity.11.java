package com.veltefen.xuser.discovery.HealthMeetingRoom;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.widget.SoundRecordArea;
import java.util.ArrayList;

/**
 * Chat screen for a health meeting room. ChatAdapter and ChatAdapter2 build the same rows.
 * ChatAdapter reads its own copied list, while ChatAdapter2 reads this activity's msgList2.
 */
public class HealthMeetingRoomChatActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener
{
	// Layout components
    private ListView mChatListView;
	private EditText chatEdit;

    private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
    private ArrayList<MsgBase> msgList2 = new ArrayList<MsgBase>();

	private boolean isEditMode;
	private ArrayList<MsgBase> selectedList = new ArrayList<MsgBase>();

    /**
     * Picks the key for the local user lookup in both adapters. 1 uses msg.srcId, 2 uses
     * msg.createId, and any other value finds no user.
     */
    private int category = 1;
    private MeetingRoom room;
    private User user;
    /**
     * Shared by both adapters. It holds the time of the last message that got a time header during
     * the current dataChanged pass.
     */
    private long lastTimeTag = -1;
    private UserDataContainer udc = UserDataContainer.getInstance();

    /**
     * Messages whose createId equals this id are treated as the viewer's own. They get no remote
     * user fetch and no @-mention long press.
     */
    private int myid = 0;

    /**
     * Holds user ids as strings, each added at most once by the avatar long press. It must be set
     * before a long press, since it is used without a null check.
     */
    public ArrayList<String> atListArray;

    private boolean isUnReadHintLayoutClicked = false;
    /**
     * Together with the click flag, this decides which row shows the unread hint instead of its
     * time.
     */
    private int unReadCnt = 0;

    /**
     * Its dataChanged and setData fill its own msgList, but getCount and getView read the
     * activity's msgList2.
     */
    public class ChatAdapter2 extends BaseAdapter
    {
        private Context context;
        private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();

    	public ChatAdapter2(Context context)
    	{
    		this.context = context;
    	}

        /**
         * ALWAYS_SCROLL keeps the list pinned to the newest row after the refresh. NORMAL only
         * follows new rows when the bottom is already visible.
         */
        public void dataChanged(ArrayList<MsgBase> msgList, boolean toBottom)
        {
            this.msgList.clear();
            this.msgList.addAll(msgList);
            if(toBottom)
            {
				mChatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else
            {
            	mChatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            }
            
            // Show a time header on the first message and after every gap of five minutes or more
            for(int i = 0; i < msgList.size(); i++)
            {
                MsgBase msg = msgList.get(i);
                if(i == 0)
                {
                    lastTimeTag = msg.createTime;
                    msg.showTime = true;
                } else
                {
                    // The gap is measured from the last header, not the previous message. For
                    // messages at 0, 4, 6 and 9 minutes (300000 ms threshold), headers go on 0 and
                    // 6 only.
                    long delt = msg.createTime - lastTimeTag;
                    if(delt >= 5 * 60 * 1000)
                    {
                        lastTimeTag = msg.createTime;
                        // Flags are only set to true here, never cleared, so a message keeps a
                        // header flag from an earlier pass.
                        msg.showTime = true;
                    }
                }
            }
            this.notifyDataSetChanged();
        }

        /**
         * Copies without notifying the list. The caller must trigger a redraw itself.
         */
        public void setData(ArrayList<MsgBase> msgList)
        {
            this.msgList.clear();
            this.msgList.addAll(msgList);
        }

        @Override
        public int getCount()
        {
            return msgList2.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View ret;
            MsgBase msg = msgList2.get(position);

            User user = null;

            if (category == 1) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.srcId);

            }
            else if (category == 2) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.createId);

            }

            // Category 0 is a notice
            if(msg.msgCategory == 0) {
                return getNoticeView(msg);
            }

            if (user != null) {
                msg.user = user;
            }
            // When the sender is not in the local store, UserDataContainer is asked for the
            // creator by createId in both categories, even though category 1 looked up srcId.
            if(msg.createId != myid && user == null) {
            	if(category == 1) {
            		udc.getUser(msg.createId);
            	} else if(category == 2) {
            		udc.getUser(msg.createId);
            	}
            }
            // Type 14 is a revoked message
            if(msg.msgType == 14)
            {
            	ret = getRevokeView(msg, null);
            }
            else {
                ret = getItemView(msg);
                TextView username = (TextView)ret.findViewById(R.id.username);
                // Only category 2 rows touch the username view. For sex values other than 1, 2 or
                // 3, the view keeps its existing text color.
                if(msg.msgCategory == 2) {
                    if(room != null && room.show_name) {
                        if (username != null && user != null) {
                            username.setVisibility(View.VISIBLE);
                            if (user.sex == 1) {
                                username.setTextColor(0xff21aeba);
                            } else if (user.sex == 2) {
                                username.setTextColor(0xfffb008a);
                            } else if (user.sex == 3) {
                                username.setTextColor(0xff7a7a7a);
                            }
                            username.setText(user.getDisplayName());
                        }
                    } else {
                        if(username != null) {
                            username.setVisibility(View.GONE);
                        }
                    }
                }
                // Rows are tagged with their msgId as a Long so callers can find a message from
                // its view.
                ret.setTag(new Long(msg.msgId));
                // With 20 messages and 5 unread, position 15 (the first unread) shows the unread
                // hint instead of its time. This happens only after the hint layout was clicked.
                if(position == (msgList2.size() - unReadCnt) && isUnReadHintLayoutClicked) {
                    showMsgUnreadhint(ret, msg);
                }else{
                    showMsgTime(ret, msg);
                }
                ImageView iv = (ImageView) ret.findViewById(R.id.avatar);
                setAvatar(iv, msg);
                if(msg.msgCategory == 2) {
                    if(msg.createId != myid) {
                        final User user2 = user;
                        iv.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if(user2 == null) {
                                    return true;
                                }
                                // Inserts " @realName " at the cursor, then moves the cursor to
                                // the end of the text.
                                int index = chatEdit.getSelectionStart();
                                chatEdit.getText().insert(index, " @" + user2.getRealName() + " ");
                                chatEdit.setSelection(chatEdit.getText().length());
                                if(user2 != null && !atListArray.contains(String.valueOf(user2.userId))) {
                                    atListArray.add(String.valueOf(user2.userId));
                                }
                                return true;
                            }
                        });
                    }
                }

                CheckBox chk = (CheckBox) ret.findViewById(R.id.chk);
                // A box is ticked only when a selected message shares this message's id and
                // canFavorite accepts it. The avatar's plain click listener is cleared while
                // editing.
                if(isEditMode) {
                    chk.setVisibility(View.VISIBLE);
                    chk.setChecked(false);
                    for(MsgBase ms : selectedList) {
                        if(ms.id == msg.id && canFavorite(msg)) {
                            chk.setChecked(true);
                            break;
                        }
                    }
                        iv.setOnClickListener(null);
                } else {
                    chk.setVisibility(View.GONE);
                    final User user2 = user;
                    View.OnClickListener clickListener = new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            if(user2 == null) {
                                return;
                            }
                            Intent intent = null;
                            // Role 4 opens the dietitian page and role 5 the doctor page. Both
                            // show the delete button only when the stored user id matches the
                            // room's creator.
                            if(user2.userRole == 4) {
                                intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
                                if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                                    intent.putExtra("SHOWDELBTN", true);
                                } else {
                                    intent.putExtra("SHOWDELBTN", false);
                                }
                            } else if(user2.userRole == 5) {
                                intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
                                if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                                    intent.putExtra("SHOWDELBTN", true);
                                } else {
                                    intent.putExtra("SHOWDELBTN", false);
                                }
                            } else {
                                intent = new Intent(getBaseContext(), HealthMeetingRoomUserInfoActivity.class);
                            }
                            intent.putExtra("com.nu.extra.from.page", "HealthMeetingRoomChatActivity");
                            intent.putExtra("com.nu.extra.userid", user2.userId);
                            intent.putExtra("ISFROMROOM", true);
                            // room is dereferenced here without the null check used above, so room
                            // must be set before an avatar is tapped.
                            intent.putExtra("com.nu.extra.groupid", room.groupId);
                            if (user2 != null) {
                                intent.putExtra("com.nu.extra.user", user2);
                            }
                            startActivity(intent);
                        }
                    };
                    setClickListener(iv, clickListener);
                    // A double tap appends "@displayName " at the end of the text. A long press
                    // inserts the real name at the cursor instead.
                    setDBClickListener(iv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(user2 != null) {
                                chatEdit.append("@" + user2.getDisplayName() + " ");
                                chatEdit.requestFocus();
                                chatEdit.setSelection(chatEdit.getText().length());
                            }
                        }
                    });
                }
                showMsgStatus(ret, msg);
            }

            return ret;
        }
    }

	/**
	 * Same row logic as ChatAdapter2, but it counts and reads its own copy of the list passed to
	 * dataChanged or setData.
	 */
	public class ChatAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();

    	public ChatAdapter(Context context)
    	{
    		this.context = context;
    	}

		/**
		 * Copies the list, sets the scroll behaviour and marks time headers, then redraws.
		 */
		public void dataChanged(ArrayList<MsgBase> msgList, boolean toBottom)
		{
            this.msgList.clear();
            this.msgList.addAll(msgList);
			if(toBottom)
			{
                mChatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			} else
			{
				mChatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
			}

			// Show a time header on the first message and after every gap of five minutes or more
			for(int i = 0; i < msgList.size(); i++)
			{
                MsgBase msg = msgList.get(i);
				if(i == 0)
				{
					lastTimeTag = msg.createTime;
                    msg.showTime = true;
				} else
				{
					// 5 * 60 * 1000 = 300000 ms, measured from the last message that got a header.
					long delt = msg.createTime - lastTimeTag;
					if(delt >= 5 * 60 * 1000)
					{
						lastTimeTag = msg.createTime;
                        msg.showTime = true;
					}
				}
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Copies without calling notifyDataSetChanged. The caller must refresh the list.
		 */
		public void setData(ArrayList<MsgBase> msgList)
		{
            this.msgList.clear();
            this.msgList.addAll(msgList);

		}

		@Override
		public int getCount()
		{
			return msgList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View ret;
            MsgBase msg = msgList.get(position);

			User user = null;
			
			if (category == 1) {
				user = DAOFactory.getInstance().getUserDAO().getUser(msg.srcId);
				
			}
			else if (category == 2) {
				user = DAOFactory.getInstance().getUserDAO().getUser(msg.createId);
				
			} 

            // Category 0 is a notice
            if(msg.msgCategory == 0) {
                return getNoticeView(msg);
            }
			
			if (user != null) {
				msg.user = user;
			}
			// A sender missing from the local store is requested through UserDataContainer by
			// createId.
			if(msg.createId != myid && user == null) {
				if(category == 1) {
					udc.getUser(msg.createId);
				} else if(category == 2) {
					udc.getUser(msg.createId);
				}
			}
			// Type 14 is a revoked message
			if(msg.msgType == 14)
			{
				ret = getRevokeView(msg, null);
			}
			else {
                ret = getItemView(msg);
                TextView username = (TextView)ret.findViewById(R.id.username);
                if(msg.msgCategory == 2) {
                    if(room != null && room.show_name) {
                        if (username != null && user != null) {
                            username.setVisibility(View.VISIBLE);
                            if (user.sex == 1) {
                                username.setTextColor(0xff21aeba);
                            } else if (user.sex == 2) {
                                username.setTextColor(0xfffb008a);
                            } else if (user.sex == 3) {
                                username.setTextColor(0xff7a7a7a);
                            }
                            username.setText(user.getDisplayName());
                        }
                    } else {
                        if(username != null) {
                            username.setVisibility(View.GONE);
                        }
                    }
                }
				ret.setTag(new Long(msg.msgId));
				// The first unread row is at size - unReadCnt. For example, 12 - 3 = 9.
				if(position == (msgList.size() - unReadCnt) && isUnReadHintLayoutClicked) {
					showMsgUnreadhint(ret, msg);
				}else{
					showMsgTime(ret, msg);
				}
                ImageView iv = (ImageView) ret.findViewById(R.id.avatar);
                setAvatar(iv, msg);
				if(msg.msgCategory == 2) {
					if(msg.createId != myid) {
						final User user2 = user;
						iv.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								if(user2 == null) {
									return true;
								}
								int index = chatEdit.getSelectionStart();
								chatEdit.getText().insert(index, " @" + user2.getRealName() + " ");
								chatEdit.setSelection(chatEdit.getText().length());
								// Each user id is added to atListArray only once, however often
								// the avatar is long-pressed.
								if(user2 != null && !atListArray.contains(String.valueOf(user2.userId))) {
									atListArray.add(String.valueOf(user2.userId));
								}
								return true;
							}
						});
					}
				}
                
                CheckBox chk = (CheckBox) ret.findViewById(R.id.chk);
                if(isEditMode) {
					chk.setVisibility(View.VISIBLE);
					chk.setChecked(false);
					// Checked state is rebuilt on every bind, because the box is reset to
					// unchecked first.
					for(MsgBase ms : selectedList) {
                        if(ms.id == msg.id && canFavorite(msg)) {
							chk.setChecked(true);
                        	break;
                        }
                    }
                    	iv.setOnClickListener(null);
                } else {
					chk.setVisibility(View.GONE);
					final User user2 = user;
					View.OnClickListener clickListener = new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							if(user2 == null) {
								return;
							}
							Intent intent = null;
							if(user2.userRole == 4) {
                                intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
								if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
									intent.putExtra("SHOWDELBTN", true);
								} else {
									intent.putExtra("SHOWDELBTN", false);
								}
							} else if(user2.userRole == 5) {
                                intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
								if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
									intent.putExtra("SHOWDELBTN", true);
								} else {
									intent.putExtra("SHOWDELBTN", false);
								}
							} else {
								intent = new Intent(getBaseContext(), HealthMeetingRoomUserInfoActivity.class);
							}
							intent.putExtra("com.nu.extra.from.page", "HealthMeetingRoomChatActivity");
							intent.putExtra("com.nu.extra.userid", user2.userId);
							intent.putExtra("ISFROMROOM", true);
							// room must be non-null here, because groupId is read without a check.
							intent.putExtra("com.nu.extra.groupid", room.groupId);
							if (user2 != null) {
								intent.putExtra("com.nu.extra.user", user2);
							}
							startActivity(intent);
						}
					};
					setClickListener(iv, clickListener);
					setDBClickListener(iv, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(user2 != null) {
                                chatEdit.append("@" + user2.getDisplayName() + " ");
								chatEdit.requestFocus();
								chatEdit.setSelection(chatEdit.getText().length());
							}
						}
					});
				}
                    showMsgStatus(ret, msg);
            }

			return ret;
		}
	}

}
