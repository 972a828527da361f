/*
 * Contact list screen that turns the friends stored in the local user DAO into a sectioned list.
 * It puts a followed section first, then one header per first letter of namePy, with "#" for
 * anything else. Opened without a from-page it shows shortcut entries and the customer service
 * contact. Opened from another page it shows selectable labels and can allow multi-choice. It
 * reloads on every resume, asks the server for friends only when the local list is empty or holds
 * just the current user, and rebuilds after following or unfollowing someone. posMap and the list
 * view are shared through static AzIndexBar fields so the index bar can jump to a letter.
 */
package com.veltefen.xuser.contact;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltefen.xuser.BaseFragment;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.SearchActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.FirstCharComparator;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.contact.activity.GroupActivity;
import com.veltefen.xuser.contact.activity.LabelActivity;
import com.veltefen.xuser.contact.activity.NewFriendActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.message.activity.ChatActivity;
import com.veltefen.xuser.model.ContactLabel;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetAuthMsgTask;
import com.veltefen.xuser.network.http.GetMyFriendTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.LikeFriendTask;
import com.veltefen.xuser.widget.AzIndexBar;
import com.veltefen.xuser.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class ContactFragment extends BaseFragment {
	private PinnedSectionListView mListView;
	/**
	 * Rows handed to the adapter: section headers, whose placeholder users have userId -99, mixed
	 * with contact rows.
	 */
	private ArrayList<ContactActivity.Item> contactsData = new ArrayList<ContactActivity.Item>();
	private ContactAdapter mContactAdapter;
	private AzIndexBar azIndexbar;
	private View defaultHeaderView;
	private boolean isCheck;
	private ContactActivity.OnSelectChangeListener onSelectChangeListener;
	/**
	 * Empty means the normal contacts tab; any value means another page opened this fragment for
	 * picking contacts.
	 */
	private String fromPage = "";
	private ArrayList<User> disabledUsers = new ArrayList<User>();
	private UserDAOImpl userDAO = DAOFactory.getInstance().getUserDAO();
	private View newFriend;
	private View label;
	private View service;
	private View search;
	private View group;
	private View searchLayer;
	/**
	 * Maps a first letter to the index of its header row in contactsData; AzIndexBar holds this
	 * same map object, so refills show without reassigning it.
	 */
	private HashMap<String, Integer> posMap = new HashMap<String, Integer>();
	private SparseArray<View> labelViews = new SparseArray<View>();
	private ArrayList<ContactLabel> labelList = new ArrayList<ContactLabel>();
	/**
	 * Full friend list from the last reload, before liked users are split off; passed to the
	 * search screen.
	 */
	public ArrayList<User> allUsers = new ArrayList<User>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			fromPage = args.getString("com.nu.extra.from.page");
			Object objDisabled = args.get("disabledUserList");
			// The instanceof test guards against a non-list extra, but the element type is not
			// checked.
			if (objDisabled != null && objDisabled instanceof ArrayList<?>) {
				disabledUsers = (ArrayList<User>) objDisabled;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stays null when the host does not implement the listener; OnLabelClick checks for that.
		if (activity instanceof ContactActivity.OnSelectChangeListener) {
			onSelectChangeListener = (ContactActivity.OnSelectChangeListener) activity;
		}
	}

	@Override
	protected void initViews(LayoutInflater inflater, ViewGroup container) {
		mContactAdapter = new ContactAdapter(getActivity());
		mContactAdapter.setDisabledUsers(disabledUsers);
		mContactAdapter.setChangeListener(onSelectChangeListener);
		rootView = inflater.inflate(R.layout.fragment_contact, container, false);
		setHeaderTitle(getString(R.string.label_tab_contact));
		// Must run after onCreate has read fromPage, since the choice depends on it.
		isCheck = isMultiChoice();
		mContactAdapter.setCheck(isCheck);
		if (!TextUtils.isEmpty(fromPage)) {
			findViewById(R.id.header).setVisibility(View.GONE);
		} else {
			showRightBtn();
			setLeftBtnImg(R.drawable.ic_nav_scan);
		}
		mListView = (PinnedSectionListView) findViewById(R.id.listView);
		azIndexbar = (AzIndexBar) findViewById(R.id.indexBar);
		// Needs mListView set, and runs before setAdapter because older Android versions reject
		// header views added after the adapter.
		initHeaderView();
		initSearchLayer();
		mListView.setAdapter(mContactAdapter);
		AzIndexBar.listview = mListView;
		AzIndexBar.posMap = posMap;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared static reference only if it is still this fragment's list, so a newer
		// fragment's list is left in place.
		if (AzIndexBar.listview == mListView) {
			AzIndexBar.listview = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume so changes made on other screens show up, and may start a friend
		// sync.
		initData(true);
		showOrhideRp();
	}

	private void showOrhideRp() {
		if (defaultHeaderView != null) {
			boolean hasNewAuth = PreferenceHelper.getBoolean("new_auth", false);
			View newFriendRp = defaultHeaderView.findViewById(R.id.newFriendRp);
			if (hasNewAuth) {
				newFriendRp.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the dot's space, so the row layout does not shift when it
				// toggles.
				newFriendRp.setVisibility(View.INVISIBLE);
			}
		}
	}

	private boolean isMultiChoice() {
		boolean isMultiChoice = true;
		// Multi-choice only when opened from another page other than chat: for example
		// "from_forward" gives true, while the tab itself or ChatActivity gives false.
		if (TextUtils.isEmpty(fromPage) || ChatActivity.class.getSimpleName().equals(fromPage)) {
			isMultiChoice = false;
		}
		return isMultiChoice;
	}

	private void initSearchLayer() {
		searchLayer = findViewById(R.id.searchLayer);
		View cancel = searchLayer.findViewById(R.id.cancelSearch);
		cancel.setOnClickListener(this);
	}

	private void initHeaderView() {
		// Tab mode: shortcut rows for new friends, labels, groups and service, with search opening
		// another screen.
		if (TextUtils.isEmpty(fromPage)) {
			defaultHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_contact_header, null);
			newFriend = defaultHeaderView.findViewById(R.id.newFriend);
			label = defaultHeaderView.findViewById(R.id.label);
			group = defaultHeaderView.findViewById(R.id.group);
			service = defaultHeaderView.findViewById(R.id.service);
			search = findViewById(R.id.searchView);

			newFriend.setOnClickListener(this);
			label.setOnClickListener(this);
			group.setOnClickListener(this);
			service.setOnClickListener(this);
			search.setOnClickListener(this);
			initServiceInfo(service);
			mListView.addHeaderView(defaultHeaderView);
			ImageView view = (ImageView) defaultHeaderView.findViewById(R.id.newFriendIc);
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_new_friend);
			BitmapShader bs = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		} else {
			search = findViewById(R.id.searchView);
			if ("from_forward".equals(fromPage)) {
				search.setVisibility(View.GONE);
			}
			// Selection mode: one checkable row per stored label, added as a single list header
			// only when at least one label exists.
			labelList = DAOFactory.getInstance().getLabelDAO().getLabelList();
			if (!labelList.isEmpty()) {
				View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_select_friend, null);
				LinearLayout labelContainer = (LinearLayout) headerView.findViewById(R.id.labelContainer);
				for (int i = 0; i < labelList.size(); i++) {
					ContactLabel label = labelList.get(i);
					// 加载标签下的所有联系人
					label.userList = DAOFactory.getInstance().getUserDAO().getLabelContactList(label.labelId);
					View labelView = LayoutInflater.from(getActivity()).inflate(R.layout.item_contact, null);
					// Keyed by labelId so a label's row can be found later.
					labelViews.put(label.labelId, labelView);
					labelView.findViewById(R.id.avatar).setVisibility(View.GONE);
					labelView.findViewById(R.id.chk).setVisibility(View.VISIBLE);
					labelView.findViewById(R.id.likeBtn).setVisibility(View.GONE);
					TextView name = (TextView) labelView.findViewById(R.id.fa_item_userName);
					// Shows the stored userCnt, not the size of the member list just loaded.
					name.setText(label.labelName + "(" + label.userCnt + ")");
					// Puts a 1-pixel divider before every label row except the first.
					if (i > 0 && i < labelList.size()) {
						View line = new View(getActivity());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
						line.setBackgroundResource(R.color.divider);
						line.setLayoutParams(params);
						labelContainer.addView(line);
					}
					labelView.setOnClickListener(new OnLabelClick(label));
					labelContainer.addView(labelView);
				}
				mListView.addHeaderView(headerView);
			}
		}
	}

	public void showSearchLayer() {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		// Hands the full friend list to the search screen instead of showing the in-page search
		// layer.
		intent.putExtra("selectedList", allUsers);
		startActivity(intent);
	}

	public void hideSearchLayer() {
		// Undoes the search layer: restores the header, hides the layer, empties the query and
		// closes the keyboard.
		findViewById(R.id.header).setVisibility(View.VISIBLE);
		searchLayer.setVisibility(View.GONE);
		EditText searchEdit = (EditText) searchLayer.findViewById(R.id.searchEdit);
		searchEdit.setText("");
		CommonUtils.hideSoftInput(getActivity(), searchEdit);
	}

	public boolean isSearchShow() {
		return searchLayer.getVisibility() == View.VISIBLE;
	}

	private void initServiceInfo(View service) {
		ImageView avatar = (ImageView) service.findViewById(R.id.serverAvatar);
		TextView name = (TextView) service.findViewById(R.id.serviceName);
		User serviceUser = User.getService();
		// Avatar and name are replaced only when the service user has non-empty values; otherwise
		// the layout's defaults stay.
		if (serviceUser != null) {
			if (!TextUtils.isEmpty(serviceUser.avatar))
				BaseActivity.DisplayImage(avatar, serviceUser.avatar);
			if (!TextUtils.isEmpty(serviceUser.realName))
				name.setText(serviceUser.realName);
		}
	}

	private void initData(boolean sync_friends) {
		// contactsData and posMap are rebuilt from scratch on each call, so sections from an
		// earlier load never linger.
		contactsData.clear();
		posMap.clear();
		int myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		ArrayList<User> friendList = userDAO.getMyFriends();
		allUsers.clear();
		// Copied before liked users are removed from friendList, so allUsers keeps everyone.
		allUsers.addAll(friendList);
		ArrayList<User> likeList = new ArrayList<User>();
		// Walks backwards so remove(i) does not shift entries that have not been visited yet.
		for (int i = friendList.size() - 1; i >= 0; i--) {
			User user = friendList.get(i);
			if (user.isLike) {
				likeList.add(user);
				friendList.remove(i);
			}
		}

		// Liked users get their own header first, sorted by FirstCharComparator; this header is
		// not put in posMap, so the index bar cannot jump to it.
		if (!likeList.isEmpty()) {
			Collections.sort(likeList, new FirstCharComparator());
			User secU = new User();
			secU.userId = -99;
			secU.realName = "关注";
			// Item.SECTION and Item.ITEM here are the constants of the nested Item class below, 1
			// and 0.
			ContactActivity.Item section = new ContactActivity.Item(Item.SECTION, secU);
			contactsData.add(section);
			for (int i = 0; i < likeList.size(); i++) {
				contactsData.add(new ContactActivity.Item(Item.ITEM, likeList.get(i)));
			}
		}
		for (int i = 0; i < friendList.size(); i++) {
			User user = friendList.get(i);
			String firstChar = "#";
			// A user with namePy "li" gets "l"; a null or empty namePy, or one starting with a
			// digit or non-Latin character, gets "#".
			if (user.namePy != null && user.namePy.length() > 0) {
				firstChar = String.valueOf(user.namePy.charAt(0));
				if (!isZm(firstChar)) {
					firstChar = "#";
				}
			}
			boolean hasSection = false;
			// Linear search over all rows so far; the followed header's first character is never a
			// letter or "#", so it never matches.
			for (int j = 0; j < contactsData.size(); j++) {
				ContactActivity.Item item = contactsData.get(j);
				String realName = item.user.realName;
				// only section headers count, not contacts whose name starts with the same letter
				if (item.type == Item.SECTION && realName != null && realName.length() > 0) {
					if (item.user.realName.substring(0, 1).equalsIgnoreCase(firstChar)) {
						hasSection = true;
						break;
					}
				}
			}
			if (!hasSection) {
				User secU = new User();
				secU.userId = -99;
				secU.realName = firstChar.toUpperCase(Locale.getDefault());
				ContactActivity.Item section = new ContactActivity.Item(Item.SECTION, secU);
				contactsData.add(section);
				// The key is firstChar as found, possibly lowercase, while the header shows it
				// uppercased. The position is the index in contactsData. posMap is cleared at the
				// start of each reload, so it holds only the current sections.
				posMap.put(firstChar, contactsData.size() - 1);
			}
			// Each contact is appended at the end, so it falls under its letter's header only when
			// friends arrive grouped by that letter.
			contactsData.add(new ContactActivity.Item(Item.ITEM, user));
		}

		if (mContactAdapter != null) {
			mContactAdapter.dataChanged(contactsData);
		}
		if (sync_friends) {
			// Syncs only when there are no friends, or the only one is the logged-in user; the
			// response calls initData(false), so this check does not loop.
			if (allUsers.size() == 0 || (allUsers.size() == 1 && allUsers.get(0).userId == myid))
				sendHttpTask(new GetMyFriendTask(0L));
		}
	}

	/**
	 * Expects a non-empty string and checks only its first character.
	 */
	public static boolean isZm(String s) {
		boolean isZm = true;
		char c = s.charAt(0);
		int i = c;
		// ASCII A–Z is 65–90 and a–z is 97–122: "Z" (90) passes, "1" (49) fails.
		if (!((i >= 65 && i <= 90) || (i >= 97 && i <= 122))) {
			isZm = false;
		}
		return isZm;
	}

	private boolean isDisabled(User user) {
		boolean isDisabled = false;
		// Matches on userId only, so a different User object with the same id still counts as
		// disabled.
		if (disabledUsers != null) {
			for (User disUser : disabledUsers) {
				if (disUser.userId == user.userId) {
					isDisabled = true;
					break;
				}
			}
		}
		return isDisabled;
	}

	/**
	 * A list row that is either a section header or a contact; toString gives text, which is empty
	 * for rows built from a user.
	 */
	static class Item {
		public static final int ITEM = 0;
		public static final int SECTION = 1;
		public final int type;
		public final String text;
		public User user;
		public int sectionPosition;
		public int listPosition;

		public Item(int type, String text) {
			this.type = type;
			this.text = text;
		}

		public Item(int type, User user) {
			this.type = type;
			this.user = user;
			text = "";
		}

		@Override
		public String toString() {
			return text;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchView:
			showSearchLayer();
			break;
		case R.id.newFriend:
			startActivity(new Intent(getActivity(), NewFriendActivity.class));
			break;
		case R.id.label:
			startActivity(new Intent(getActivity(), LabelActivity.class));
			break;
		case R.id.group:
			startActivity(new Intent(getActivity(), GroupActivity.class));
			break;
		case R.id.service:
			// Opens the service chat, passing the service user, its fixed session id and message
			// category 1.
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("com.nu.extra.user", User.getService());
			intent.putExtra("com.nu.extra.sessionid", User.SERVICE_ID);
			intent.putExtra("com.nu.extra.msgcategory", 1);
			startActivity(intent);
			break;
		case R.id.cancelSearch:
			hideSearchLayer();
			break;
		default:
			break;
		}
	}

	public interface OnSelectChangeListener {
		public void onChange(ArrayList<User> selectedList);

		public void onAdd(User user);

		public void onRemove(User user);

		public void onLabelClick(ContactLabel label);
	}

	private class OnLabelClick implements View.OnClickListener {
		ContactLabel label;

		public OnLabelClick(ContactLabel label) {
			this.label = label;
		}

		@Override
		public void onClick(View v) {
			// Does nothing when the host activity is not a listener, since onAttach left the field
			// null.
			if (onSelectChangeListener != null)
				onSelectChangeListener.onLabelClick(label);
		}
	}

	public void refreshViews() {
		// Re-sends the current rows to the adapter without reloading from the database.
		mContactAdapter.dataChanged(contactsData);
	}

	@Override
	public void update(HttpTask task) {
		super.update(task);
		if (task instanceof GetAuthMsgTask) {
			showOrhideRp();
		} else if (task instanceof LikeFriendTask) {
			// Reloads first so the new like state shows, then picks the message from the result
			// code and the user's isLike flag.
			initData(true);
			LikeFriendTask lft = (LikeFriendTask) task;
			User user = lft.user;
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				if (user.isLike)
					toast("已关注");
				else
					toast("已取消");
			} else if (user.isLike)
				toast("取消失败,请稍后重试");
			else
				toast("关注失败,请稍后重试");
		} else if (task instanceof GetMyFriendTask && task.getResultCode() == HttpTask.ResultCode.OK) {
			// Reloads with syncing turned off, so an empty reply cannot trigger another request.
			initData(false);
		}
	}
}
