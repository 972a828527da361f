/*
 * Shows the signed-in user's friends as a list with pinned section headers. Local friends from the
 * user DAO are split into a followed ("关注") group and letter sections keyed by the first pinyin
 * character, and the flat Item list is handed to ContactAdapter. The activity registers with
 * HttpTaskObserver in onCreate and unregisters in onDestroy, and update() reacts to friend-list,
 * follow and auth-message task results; a successful friend fetch rebuilds the list without
 * starting another fetch. posMap and the list view are published through static fields of
 * AzIndexBar so the index bar can jump to sections.
 */
package com.veltefen.xuser.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.im.ImRegistry;
import com.common.core.im.nav.ImTimRouter;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.SearchActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.FirstCharComparator;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.GroupActivity;
import com.veltefen.xuser.contact.activity.LabelActivity;
import com.veltefen.xuser.contact.activity.NewFriendActivity;
import com.veltefen.xuser.contact.activity.RecentFriendActivity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomListActivity;
import com.veltefen.xuser.message.legacy.LegacyChatContext;
import com.veltefen.xuser.model.ContactLabel;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetAuthMsgTask;
import com.veltefen.xuser.network.http.GetMyFriend2Task;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.LikeFriendTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AzIndexBar;
import com.veltefen.xuser.widget.PinnedSectionListView;
import com.veltefen.xuser.widget.RightMenu;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class ContactActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, XListView.IXListViewListener {
	protected Context mContext;

	private PinnedSectionListView mListView;
	private View  label;
	private View  group;
	private View  meeting;
	private View  service;
	private View  newFriend;
	private View  search;
	private ContactAdapter mContactAdapter;
	/**
	 * Flat display order of section headers and user rows, cleared and rebuilt by every initData
	 * call and passed to the adapter as a whole.
	 */
	private ArrayList<Item> contactsData = new ArrayList<>();
	private boolean isCheck;
	private String fromPage = "";
	/**
	 * Passed to the adapter by reference in onCreate; isDisabled matches entries by userId.
	 */
	private ArrayList<User> disabledUsers = new ArrayList<>();
	private AzIndexBar azIndexbar;
	private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
	/**
	 * Maps a section letter, in the case it has in namePy, to the index of its header in
	 * contactsData, not counting header views added to the list; shared with AzIndexBar.
	 */
	private HashMap<String, Integer> posMap = new HashMap<>();
	private View defaultHeaderView;
	private View searchLayer;
	private View recentFriend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must stay paired with the remove in onDestroy, otherwise task results keep arriving at a
		// destroyed activity.
		HttpTaskObserver.add(this);
		mContext = this;
		setContentView(R.layout.fragment_contact);
		
		mContactAdapter = new ContactAdapter(this);
		mContactAdapter.setDisabledUsers(disabledUsers);
		mContactAdapter.setChangeListener(onSelectChangeListener);
		
		AppHeaderUi.setTitle(this, getString(R.string.label_tab_contact));
		
		// With an empty fromPage this is false, and the branch below keeps the header and shows
		// the "+" button.
		isCheck = isMultiChoice();
		mContactAdapter.setCheck(isCheck);
		if(TextUtils.isEmpty(fromPage)) {
			//显示"+"
			AppHeaderUi.showRightBtn(this);
		} else {
			findViewById(R.id.header).setVisibility(View.GONE);
		}
 	
		mListView = (PinnedSectionListView) findViewById(R.id.listView);
		azIndexbar = (AzIndexBar) findViewById(R.id.indexBar);
		// initHeaderView adds header views to mListView, so the view lookups above must come
		// first.
		initHeaderView();
		initSearchLayer();
		mListView.setAdapter(mContactAdapter);
		// Only pull-to-refresh is enabled; pulling calls onRefresh, which always asks the server
		// for the friend list.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setPullRefreshHeight(200);
		mListView.setXListViewListener(this);
		
		// These statics outlive the activity; onDestroy clears them only while they still point at
		// this instance's objects.
		AzIndexBar.listview = mListView;
		AzIndexBar.posMap = posMap;
	}
	
	public interface OnSelectChangeListener{
		void onChange(ArrayList<User> userList);
		void onAdd(User user);
		void onRemove(User user);
		void onLabelClick(ContactLabel contactLabel);
	}
	
	private OnSelectChangeListener onSelectChangeListener;

	/**
	 * menuItems and actions are parallel lists: the tapped index picks the action at the same
	 * index, so every item added must be added together with its action. Role 4 gets create group,
	 * search group and add friend. Role 5 gets search and add friend. Any other role gets the same
	 * two, with the search entry using the create-group icon. Each action routes to the IM module
	 * when it is installed, otherwise to a local activity.
	 */
	public void rightBtnClick(View view){
		int role = PreferenceHelper.getInt("com.veltefen.xuser.role");
		ArrayList<RightMenu.MenuItem> menuItems = new ArrayList<>();
		ArrayList<Runnable> actions = new ArrayList<>();
		if (role == 4) {
			menuItems.add(new RightMenu.MenuItem(R.drawable.ic_menu_create_group, "新建群"));
			actions.add(() -> {
				if (ImRegistry.isInstalled()) {
					ImRegistry.navigation().openStartGroupChat(ContactActivity.this);
				} else {
					ContactActivityHelper.createGroup(ContactActivity.this, 0);
				}
			});
		}
		if (role == 4|| role == 5) {
			menuItems.add(new RightMenu.MenuItem(R.drawable.ic_menu_search_group, "搜索群"));
			actions.add(() -> {
				if (ImRegistry.isInstalled()) {
					ImRegistry.navigation().openSearchGroup(ContactActivity.this);
				} else {
					startActivity(new Intent(mContext, com.veltefen.xuser.contact.activity.FindGroupActivity.class));
				}
			});
			menuItems.add(new RightMenu.MenuItem(R.drawable.ic_menu_add_friend, "加好友"));
			actions.add(() -> {
				if (ImRegistry.isInstalled()) {
					openTimAddFriend(ContactActivity.this);
				} else {
					startActivity(new Intent(mContext, com.veltefen.xuser.contact.activity.AddFriendActivity.class));
				}
			});
		} else {
			menuItems.add(new RightMenu.MenuItem(R.drawable.ic_menu_create_group, "搜索群"));
			actions.add(() -> {
				if (ImRegistry.isInstalled()) {
					ImRegistry.navigation().openSearchGroup(ContactActivity.this);
				} else {
					startActivity(new Intent(mContext, com.veltefen.xuser.contact.activity.FindGroupActivity.class));
				}
			});
			menuItems.add(new RightMenu.MenuItem(R.drawable.ic_menu_add_friend, "加好友"));
			actions.add(() -> {
				if (ImRegistry.isInstalled()) {
					openTimAddFriend(ContactActivity.this);
				} else {
					startActivity(new Intent(mContext, com.veltefen.xuser.contact.activity.AddFriendActivity.class));
				}
			});
		}
		RightMenu rightMenu = new RightMenu(this, view);
		rightMenu.setMenu(menuItems);
		rightMenu.setOnMenuClickListener(index -> {
			// Ignores any index outside the action list.
			if (index >= 0 && index < actions.size()) {
				actions.get(index).run();
			}
		});
		rightMenu.show();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume rebuilds the list from the local database and may start a server fetch when
		// that list is empty.
		initData(true);
		showOrhideRp();
	}

	/**
	 * Shows the red dot on "new friend" when the new_auth preference is true. Does nothing when
	 * the default header was never built, which is the case for a non-empty fromPage.
	 */
	private void showOrhideRp() {
		if(defaultHeaderView != null) {
		boolean hasNewAuth = PreferenceHelper.getBoolean("new_auth", false);
		View rp = defaultHeaderView.findViewById(R.id.newFriendRp);
		if(hasNewAuth){
			rp.setVisibility(View.VISIBLE);
		}else{
			rp.setVisibility(View.INVISIBLE);
		}
		}
	}

	private boolean isMultiChoice(){
		// Multi-choice only when fromPage is set and is not a TIM chat page.
		return !TextUtils.isEmpty(fromPage) && !LegacyChatContext.isTimChatFromPage(fromPage);
	}
	
	
	private void initSearchLayer(){
        searchLayer = findViewById(R.id.searchLayer);
        searchLayer.findViewById(R.id.cancelSearch).setOnClickListener(this);
	}
	
	private SparseArray<View> labelViews = new SparseArray<View>();
	
	private ArrayList<ContactLabel> labelList = new ArrayList<>();
	/**
	 * Builds either the default entry header (new friends, labels, groups, meeting room, recent
	 * chats, service account) or, for a picking flow, a header with one checkable row per contact
	 * label.
	 */
	private void initHeaderView(){
		if(TextUtils.isEmpty(fromPage)) {
			View headerView = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.view_contact_header, null);
			defaultHeaderView = headerView;
			newFriend = defaultHeaderView.findViewById(R.id.newFriend);
			label = defaultHeaderView.findViewById(R.id.label);
			group = defaultHeaderView.findViewById(R.id.group); // 群聊入口
			meeting = defaultHeaderView.findViewById(R.id.meeting); // 会议室
			recentFriend = defaultHeaderView.findViewById(R.id.recentfriend);
			service = defaultHeaderView.findViewById(R.id.service);
			search = findViewById(R.id.searchView);
			newFriend.setOnClickListener(this);
			label.setOnClickListener(this);
			group.setOnClickListener(this);
			meeting.setOnClickListener(this); // 会议室
			recentFriend.setOnClickListener(this);
			service.setOnClickListener(this);
			search.setOnClickListener(this);
			initServiceInfo(service);
			mListView.addHeaderView(defaultHeaderView);
			// 显示新朋友
			ImageView newFriendIc = (ImageView) defaultHeaderView.findViewById(R.id.newFriendIc);
			Bitmap srcMap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_new_friend);
			BitmapShader bitmapShader = new BitmapShader(srcMap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		} else{
			search = findViewById(R.id.searchView);
			// The forward flow hides the search entry.
			if("from_forward".equals(fromPage)) {
				search.setVisibility(View.GONE);
			}
			//创建分组栏数据
			labelList = DAOFactory.getInstance().getLabelDAO().getLabelList();
			
			if(!labelList.isEmpty()){
				View headerLableView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.header_select_friend, null);
				LinearLayout labelContainer = (LinearLayout) headerLableView.findViewById(R.id.labelContainer);
				for(int i=0;i<labelList.size();i++){
					ContactLabel label = labelList.get(i);
					// Each label's member list is loaded from the user DAO by labelId; the row's
					// count text comes from userCnt instead.
					label.userList = DAOFactory.getInstance().getUserDAO().getLabelContactList(label.labelId);
					View labelView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_contact, null);
					// Keyed by labelId so a label's row can be looked up later.
					labelViews.put(label.labelId, labelView );
					labelView.findViewById(R.id.avatar).setVisibility(View.GONE);
					labelView.findViewById(R.id.chk).setVisibility(View.VISIBLE);
					labelView.findViewById(R.id.likeBtn).setVisibility(View.GONE);					
					TextView userName = (TextView) labelView.findViewById(R.id.fa_item_userName);
					userName.setText(label.labelName +"("+(label.userCnt)+")");
					// Puts a 1px divider before every label row except the first.
					if(i>0 && i<labelList.size()){
						View line = new View(getApplicationContext());
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
						line.setBackgroundResource(R.color.divider);
						line.setLayoutParams(layoutParams);
						labelContainer.addView(line);
					}
					// Label clicks go to onSelectChangeListener.onLabelClick, and nothing happens
					// when no listener is set.
					labelView.setOnClickListener(new OnLabelClick(label));
					labelContainer.addView(labelView);
				}
				mListView.addHeaderView(headerLableView);
			}
		}
	}
	
	private class OnLabelClick implements View.OnClickListener{
		ContactLabel label;
		
		public OnLabelClick(ContactLabel label){
			this.label = label;
		}

		@Override
		public void onClick(View v) {
			if(onSelectChangeListener != null){
				onSelectChangeListener.onLabelClick(label);
			}
		}
		
	}
	
	
	/**
	 * Full friend list, including followed users, because initData copies it before pulling
	 * followed users out of the working list.
	 */
	public ArrayList<User> allUsers = new ArrayList<>();
	/**
	 * 显示搜索界面
	 */
	public void showSearchLayer(){
	       // Search opens SearchActivity with searchType "1" instead of showing the in-page search
	       // layer.
	       Intent intent = new Intent(mContext,SearchActivity.class);
	       intent.putExtra("searchType", "1");
	       startActivity(intent);
	}
	
	/**
	 * 隐藏搜索界面
	 */
	public void hideSearchLayer(){
        // Restores the header, hides the layer, clears the typed text and closes the keyboard.
        findViewById(R.id.header).setVisibility(View.VISIBLE);
        searchLayer.setVisibility(View.GONE);
        EditText searchEdit = (EditText) searchLayer.findViewById(R.id.searchEdit);
        searchEdit.setText("");
        CommonUtils.hideSoftInput(this, searchEdit);
	}
	
	public boolean isSearchShow(){
		return searchLayer.getVisibility() == View.VISIBLE;
	}
	/**
	 * Fills avatar and name from User.getService(); a null service or empty field leaves the
	 * layout's defaults.
	 */
	private void initServiceInfo(View headerView){
		ImageView serverAvatar = (ImageView)headerView.findViewById(R.id.serverAvatar);
		TextView serviceName = (TextView) headerView.findViewById(R.id.serviceName);
		User service = User.getService();
		if(service != null){
			if(!TextUtils.isEmpty(service.avatar)){
				ImageDisplay.display(serverAvatar,service.avatar);
			}
			
			if(!TextUtils.isEmpty(service.realName)){
				serviceName.setText(service.realName);
			}
		}
	}
	

	/**
	 * Rebuilds contactsData and posMap in two passes: followed users first under one "关注" header,
	 * then the remaining users under letter headers. The adapter is then updated, and a server
	 * fetch is sent only when asked to and the local list looks empty.
	 */
	private void initData(boolean refresh) {
		contactsData.clear();// 避免重复
		posMap.clear();
		final int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

		ArrayList<User> users = userDAO.getMyFriends();
		allUsers.clear();
		allUsers.addAll(users);
		ArrayList<User> likeList = new ArrayList<>();//关注的人
		// Walks backwards so that remove(i) never shifts an element that has not been visited yet.
		for (int i = users.size() - 1; i >= 0; i--) {
			User user = users.get(i);
			if(user.isLike) {
				likeList.add(user);
				users.remove(i);
			}
		}

		// The followed group is sorted by FirstCharComparator and always comes first. It gets no
		// posMap entry, so the index bar has no key for it.
		if (!likeList.isEmpty()) {
			// 对关注用户排序
			Collections.sort(likeList, new FirstCharComparator());
			User likeU = new User();
			// userId -99 marks a synthetic user that only carries a section title.
			likeU.userId = -99;
			likeU.realName = "关注";
			Item section = new Item(Item.SECTION, likeU);
			contactsData.add(section);
			for (int j = 0; j < likeList.size(); j++) {
				Item item = new Item(Item.ITEM, likeList.get(j));
				contactsData.add(item);
			}
		}

		for (int i = 0; i < users.size(); i++) {
			User user = users.get(i);
			// '#' is used when namePy is null or empty or starts with anything but an ASCII
			// letter.
			char namePy = '#';
			if (user.namePy != null && user.namePy.length()>0) {
				String fisrtPinyin = String.valueOf(user.namePy.charAt(0));
				if (isZm(fisrtPinyin)) {
					namePy = fisrtPinyin.charAt(0);
				}

			}
			boolean isExist = false;
			// 查找是否有同一分组的头
			for (int j = 0; j < contactsData.size(); j++) {
				Item item = contactsData.get(j);
				if (item.type == Item.SECTION && item.user.realName != null && item.user.realName.length()>0) {
					if (item.user.realName.substring(0, 1).equalsIgnoreCase(String.valueOf(namePy))) {
						isExist = true;
					}
				}
			}

			if (!isExist) {
				// 添加头
				User sectionItem = new User();
				sectionItem.userId = -99;
				// Header text is uppercased but the posMap key keeps namePy's case; for namePy
				// "li" the header reads "L" and the key is "l".
				sectionItem.realName = String.valueOf(namePy).toUpperCase(Locale.getDefault());
				Item section = new Item(Item.SECTION, sectionItem);
				contactsData.add(section);
				//获取两种字母的坐标 z在后面
				posMap.put(String.valueOf(namePy),contactsData.size() - 1);
			}

			// 每组下面的人
			Item item = new Item(Item.ITEM, user);
			contactsData.add(item);
		}

		if (mContactAdapter !=null) {
			mContactAdapter.dataChanged(contactsData);
		}
		// Fetches only when refresh is true and the list is empty or holds just the current user
		// (one entry whose userId equals uid). The version timestamp is stored per uid.
		if(refresh && (allUsers.size() == 0 || (allUsers.size() == 1 && allUsers.get(0).userId == uid))){
            HttpTasks.send(this, new GetMyFriend2Task(PreferenceHelper.getLong("friend_version_last_t" + uid),500,0));
        }
	}
	
	/**
	 * True only for ASCII letters; the string must not be empty, and callers pass a single
	 * character.
	 */
	public static boolean isZm(String s) {
		 char c =  s.charAt(0);
		    return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		HttpTasks.send(this, new GetMyFriend2Task(PreferenceHelper.getLong("friend_version_last_t" + uid),500,0));
	}

	/**
	 * Returns false when disabledUsers is null or has no entry with the same userId.
	 */
	private boolean isDisabled(User user){
		if(disabledUsers != null){
			for(User u : disabledUsers){
				if(u.userId == user.userId){
					return true;
				}
			}
		}
		return false;
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.newFriend) {
			startActivity(new Intent(this, NewFriendActivity.class));
		} else if (id == R.id.label) {
			startActivity(new Intent(this, LabelActivity.class));
		} else if (id == R.id.group) {
			startActivity(new Intent(mContext, GroupActivity.class));// 群聊列表
		} else if (id == R.id.meeting) { // 会议室
			startActivity(new Intent(this, HealthMeetingRoomListActivity.class));
		} else if (id == R.id.recentfriend) { //最近和谁聊过天
			startActivity(new Intent(this, RecentFriendActivity.class));
		} else if (id == R.id.service) {
			User service = User.getService();
			if (service != null) {
				Intent intent = new Intent(this, UserInfoActivity.class);
				intent.putExtra("com.nu.extra.userid", service.userId);
				startActivity(intent);
			}
		} else if (id == R.id.searchView) {
			showSearchLayer();
		} else if (id == R.id.cancelSearch) {
			hideSearchLayer();
		}
	}

	/**
	 * Re-hands the current contactsData to the adapter without rebuilding it.
	 */
	public void refreshViews(){
		mContactAdapter.dataChanged(contactsData);
	}


	@Override
	public void update(HttpTask task) {
		if(task instanceof GetAuthMsgTask){
			showOrhideRp();
		} else if (task instanceof LikeFriendTask) {// 点击关注
			// Rebuilds from the database before the toast. The messages read user.isLike as the
			// state after the call: on success true means now followed; on failure it is
			// unchanged, so true means an unfollow failed.
			initData(true);
			User user = ((LikeFriendTask)task).user;
			if (task.getResultCode() == HttpTask.ResultCode.OK){
				if (user.isLike){
					ToastUtils.show(mContext, "已关注");
					mContactAdapter.notifyDataSetChanged();
				}
				else {
					ToastUtils.show(mContext, "已取消");
					mContactAdapter.notifyDataSetChanged();
				}
			}
			else {
				if (user.isLike) {
					ToastUtils.show(mContext, "取消失败,请稍后重试");
				}
				else {
					ToastUtils.show(mContext, "关注失败,请稍后重试");
				}
			}
		} else if (task instanceof GetMyFriend2Task) {
			if(mListView != null) {
				// Stops the pull-to-refresh spinner whether or not the request succeeded.
				mListView.stopRefresh();
			}
			if(task.getResultCode() == HttpTask.ResultCode.OK){
				// Passes false so that a result that is still empty does not trigger another
				// fetch.
				initData(false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		// Clears the shared statics only if another instance has not replaced them.
		if (AzIndexBar.listview == mListView) {
			AzIndexBar.listview = null;
		}
		if (AzIndexBar.posMap == posMap) {
			AzIndexBar.posMap = null;
		}
		super.onDestroy();
	}

    /**
     * @param context 上下文
     */
    private static void openTimAddFriend(Context context) {
        // Tries the TIM router first and falls back to the registry navigation only when the
        // router returns false.
        if (ImTimRouter.openAddFriend(context)) {
            return;
        }
        ImRegistry.navigation().openAddFriend(context);
    }





	/**
	 * ListView 数据结构
	 */
	static class Item {

		/**
		 * SECTION rows carry a synthetic User whose realName holds the header title; ITEM rows
		 * carry a real friend.
		 */
		public static final int SECTION = 1;
		public static final int ITEM = 0;

		public Item(int type, String section) {
			this.type = type;
			text = section;
		}

		public Item(int type, User user) {
			this.type = type;
			this.user = user;
			text = "";
		}

		public final int type;
		public final String text;
		public User user;
		/**
		 * 数据源中位置
		 */
		public int sectionPosition;
		/**
		 * listview显示位置
		 */
		public int listPosition;

		@Override
		public String toString() {
            	// Rows built from a User have empty text, so only rows built from a String give a
            	// non-empty result.
            	return text;
	        }
	}
}
