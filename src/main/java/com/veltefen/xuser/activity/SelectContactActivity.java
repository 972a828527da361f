/*
 * Lets the user pick users, groups and meeting rooms from the local database, or hands the choice
 * to an IM picker bridge when that bridge accepts the request. Callers set static options
 * (listener, confirm mode, exclusions, preselection, filters) before starting the screen, and
 * onCreate reads them. onCreate builds one ContactInfo per entry into contactInfos and the id
 * maps, then createItems lays those out as rows in mItems for the adapter. Each tap toggles the
 * selected flag on those shared ContactInfo objects, then redraws the avatar strip and the confirm
 * button count. Confirm and cancel report to the listener, and its return value decides whether
 * the activity finishes.
 */
package com.veltefen.xuser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.im.ImRegistry;
import com.common.core.im.legacy.IImLegacyContactPickerBridge;
import com.common.core.im.legacy.IImLegacyGroupPickerBridge;
import com.common.core.im.legacy.ImLegacyContactPickerCallback;
import com.common.core.im.legacy.ImLegacyContactPickerRequest;
import com.common.core.im.legacy.ImLegacyGroupPickerCallback;
import com.common.core.im.model.ImIdentifier;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PinYin;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.contact.activity.SelectLabelUserActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.ContactLabel;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own touch listener, search text watcher and list click listener, so all three kinds
 * of event share the fields below.
 */
public class SelectContactActivity extends FragmentActivity implements View.OnTouchListener, TextWatcher,
		AdapterView.OnItemClickListener {
	private View header;
	private EditText search;
	private ListView listView;
	private LinearLayout iconList;
	private ImageView sampleIcon;
	private ContactListAdapter adp;
	/**
	 * When true, the adapter shows filterInfos instead of mItems; filterList switches it on and
	 * off.
	 */
	private boolean filtering = false;
	/**
	 * Logged-in user id from preferences, used to leave the user out of the list unless enableSelf
	 * was called.
	 */
	private int myid = 0;
	/**
	 * Number of label rows (type 3) in mItems; getCount subtracts it when the labels are
	 * collapsed. It stays 0 when labels are disabled or none exist.
	 */
	private int mLabelCount = 0;
	/**
	 * Master list of every selectable entry, sorted by pinyin in createItems. Selection counts are
	 * always recomputed by scanning this list.
	 */
	private ArrayList<ContactInfo> contactInfos = new ArrayList<>();
	/**
	 * Rebuilt from contactInfos on each search keystroke; holds the same objects, so selecting in
	 * search results also selects in the full list.
	 */
	private ArrayList<ContactInfo> filterInfos = new ArrayList<>();
	/**
	 * User id to the single ContactInfo for that user (type 1); labels and activity results
	 * resolve members through it so that they share one selected flag.
	 */
	private HashMap<Integer, ContactInfo> usersMap = new HashMap<>();
	/**
	 * Group or meeting room id to its ContactInfo. Both kinds share this map, so an entry with the
	 * same id replaces the earlier one here.
	 */
	private HashMap<Integer, ContactInfo> groupsMap = new HashMap<>();
	/**
	 * One cached row view per label id, reused by createLabelView and refreshed in place by
	 * updateLabelViews.
	 */
	private HashMap<Integer, View> labelViews = new HashMap<>();
	private HashMap<Integer, ContactLabel> labelsMap = new HashMap<>();
	/**
	 * Rows in display order: label section header (type 2) and label rows (type 3), then liked
	 * contacts under a title (type 1), then the other contacts (type 0) under letter titles.
	 */
	ArrayList<ContactListItem> mItems = new ArrayList<>();
	private boolean mExpandLabels = true;

	/**
	 * A true return from either method keeps the activity open; false lets it call finish().
	 */
	public interface SelectContactListener {
		public boolean onOK(SelectContactActivity act, ArrayList<ContactInfo> contacts);

		public boolean onCancel(SelectContactActivity act);
	}

	/**
	 * Static, so it must be set before the activity starts; onDestroy clears it.
	 */
	private static SelectContactListener listener = null;
	/**
	 * Mode 1 makes the confirm button show a summary dialog before onOK; any other value calls
	 * onOK directly. onDestroy does not reset it.
	 */
	private static int confirmMode;

	/**
	 * Sets both the confirm mode and the listener for the next launch.
	 */
	public static void setListener(int mode, SelectContactListener l) {
		confirmMode = mode;
		listener = l;
	}

	//可选自己，默认不能选自己
	private static boolean mEnableSelf = false;

	public static void enableSelf() { mEnableSelf = true; }

	//预选，无法取消预选用户
	private static ArrayList<ContactInfo> preSelected = new ArrayList<>();
	private static boolean mLockPreSelected = false;

	/**
	 * Copies the given list so that later changes to the caller's list do not affect the screen;
	 * passing null or an empty list clears the preselection.
	 */
	public static void setSelected(ArrayList<ContactInfo> contacts) {
		preSelected.clear();
		if (contacts != null && contacts.size() > 0) {
			preSelected.addAll(contacts);
		}
	}

	public static void lockPreSelected(boolean v) {
		mLockPreSelected = v;
	}

	/**
	 * Only matters while the lock is on; it matches on both id and type, because a user and a
	 * group can share an id.
	 */
	private boolean isPreSelectedLocked(ContactInfo ci) {
		if (mLockPreSelected) {
			if (ci == null) return false;
			for (ContactInfo item: preSelected) {
				if (item.id == ci.id && item.type == ci.type) return true;
			}
		}

		return false;
	}

	//是否显示标签控件
	private static boolean mShowLabel = true;
	/**
	 * mEnableLabel decides whether label rows are built at all, while mShowLabel is the collapse
	 * state that the label header row toggles at runtime.
	 */
	private static boolean mEnableLabel = true;

	public static void enableLabel(boolean enable) { mEnableLabel = enable; }

	//排除用户或组
	private static ArrayList<ContactInfo> excludes = new ArrayList<>();

	/**
	 * Adds an (id, type) pair to the exclusion list only once; type 1 is a user, 2 a group and 3 a
	 * meeting room, as onCreate assigns them.
	 */
	public static void exclude(int id, int type) {
		boolean found = false;
		for (ContactInfo ci: excludes) {
			if (ci.id == id && ci.type == type) { found = true; break; }
		}

		if (!found) {
			ContactInfo ci = new ContactInfo();
			ci.id = id;
			ci.type = type;

			excludes.add(ci);
		}
	}

	//过滤用户与组
	private static boolean mShowUsers = true;
	private static boolean mShowGroups = true;

	/**
	 * Besides hiding entries, the combination chooses the picker: users only tries the IM contact
	 * picker, and groups only tries the IM group picker.
	 */
	public static void filter(boolean users, boolean groups) {
		mShowUsers = users;
		mShowGroups = groups;
	}

	/**
	 * Linear scan over excludes; a match needs both the id and the type to be equal.
	 */
	private boolean isExclude(int id, int type) {
		for (ContactInfo ci: excludes) {
			if (ci.id == id && ci.type == type) return true;
		}

		return false;
	}

	/**
	 * Set when an IM picker took over; this activity then has no layout and
	 * finishAfterPickerCallback always closes it.
	 */
	private boolean timPickerShell = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An IM picker that accepts the request handles the whole selection, so onCreate returns
		// before inflating the layout or touching any view field.
		if (tryLaunchTimContactPicker()) {
			timPickerShell = true;
			return;
		}
		if (tryLaunchTimGroupPicker()) {
			timPickerShell = true;
			return;
		}
		setContentView(R.layout.activity_select_contact);
		header = findViewById(R.id.header);
		AppHeaderUi.setTitle(this, "联系人");
		AppHeaderUi.setRightBtnTxt(this, "确定");
		AppHeaderUi.setLeftBtnTxt(this, "取消");
		AppHeaderUi.enableRightTxtBtn(this, false);
		listView = (ListView) findViewById(R.id.contactList);
		adp = new ContactListAdapter(this);
		listView.setAdapter(adp);
		search = (EditText) findViewById(R.id.searchEdit);
		iconList = (LinearLayout) findViewById(R.id.iconList);
		sampleIcon = (ImageView) findViewById(R.id.iconSample);
		// Gives the template icon a Long tag of 0, the same form as the packed tags that addIcon
		// writes and removeIcon unboxes.
		sampleIcon.setTag(R.id.view_tag_id, 0l);

		// The header listener hides the soft keyboard; touches on the list go through onTouch but
		// are not consumed.
		header.setOnTouchListener(this);
		listView.setOnTouchListener(this);
		listView.setOnItemClickListener(this);
		search.addTextChangedListener(this);

		myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		ArrayList<User> friends = DAOFactory.getInstance().getUserDAO().getMyFriends();
		if (mShowUsers) {
			for (int i = 0; i < friends.size(); i++) {
				User user = friends.get(i);
				// The own account is skipped unless enableSelf was called; excluded users are then
				// skipped as well.
				if (user.userId != myid || mEnableSelf) {
					if (isExclude(user.userId, 1)) continue;

					// 保存角色和普通用户类型
					ContactInfo ci = new ContactInfo();
					ci.id = user.userId;
					ci.name = user.getDisplayName();
					ci.icon = user.avatar;
					ci.last_chat = user.last_chat;
					// Pinyin is computed once here and used both for sorting and for search
					// matching.
					ci.type = 1;

					ci.role = user.userRole;
					ci.ctype = user.noteCustomerType;
					ci.pinyin = PinYin.getInstance().getSelling(ci.name, true);

					ci.like = user.isLike;

					contactInfos.add(ci);
					usersMap.put(ci.id, ci);
				}
			}
		}

		if (mShowGroups) {
			ArrayList<Group> groups = DAOFactory.getInstance().getGroupDAO().getGroupList("");
			for (int i = 0; i < groups.size(); i++) {
				Group g = groups.get(i);

				if (isExclude(g.groupId, 2)) continue;

				ContactInfo ci = new ContactInfo();
				ci.id = g.groupId;
				ci.name = g.groupName;
				ci.icon = g.groupAvatar;
				ci.last_chat = g.last_chat;
				ci.type = 2;
				ci.pinyin = PinYin.getInstance().getSelling(ci.name, true);

				contactInfos.add(ci);
				groupsMap.put(ci.id, ci);
			}
			ArrayList<MeetingRoom> mGroups = DAOFactory.getInstance().getMeetingRoomDAO().getGroupList("");
			// Meeting rooms (type 3) are listed only when no IM module is installed.
			if (!ImRegistry.isInstalled()) {
				for (int i = 0; i < mGroups.size(); i++) {
					MeetingRoom mr = mGroups.get(i);
					if (isExclude(mr.groupId, 3)) continue;

					ContactInfo ci = new ContactInfo();
					ci.id = mr.groupId;
					ci.name = mr.groupName;
					ci.icon = mr.groupAvatar;
					ci.last_chat = mr.last_chat;
					ci.type = 3;
					ci.pinyin = PinYin.getInstance().getSelling(ci.name, true);

					contactInfos.add(ci);
					groupsMap.put(ci.id, ci);
				}
			}
		}

		//预选contact
		for (ContactInfo ci: preSelected) {
			// An icon is added for every preselected entry, even one that is not in the loaded
			// lists; only the entries that are found get their selected flag set.
			addIcon(ci.icon, ci.type, ci.id);

			if (ci.type == 1) {
				ContactInfo result = usersMap.get(ci.id);
				if (result != null) { result.selected = true; }
			}
			else if (ci.type == 2 || ci.type == 3) {
				ContactInfo result = groupsMap.get(ci.id);
				if (result != null) { result.selected = true; }
			}
		}

		// info_userid must hold a numeric string, because Integer.valueOf throws otherwise. The
		// confirm count covers every selected contact, preselected ones included.
		if (PreferenceHelper.getString("info_activity").equals("true")) {
			ContactInfo ci = usersMap.get(Integer.valueOf(PreferenceHelper.getString("info_userid")));
			if (ci != null) {
				// The check on selected avoids a second icon for a user who was already
				// preselected.
				if (!ci.selected) addIcon(ci.icon, ci.type, ci.id);
				ci.selected = true;
			}
		}

		// With any selection present, the confirm button starts enabled and shows the count, e.g.
		// "确定(2)" for two.
		int selCnt = 0;
		for (ContactInfo c: contactInfos) {
			if (c.selected) selCnt += 1;
		}
		if (selCnt > 0) {
			AppHeaderUi.enableRightTxtBtn(this, true);
			AppHeaderUi.setRightBtnTxt(this, String.format("确定(%d)", selCnt));
		}

		// Rows must be built before notifying the adapter, which reads mItems through getCount and
		// getView.
		createItems();
		adp.dataChanged();
	}

	/**
	 * Used only for users-only mode with an IM module and a contact picker bridge present. Ids go
	 * to the bridge as strings; the service account is always excluded, the own id is excluded
	 * unless self selection is allowed, and only the type 1 excludes and preselections are passed
	 * on.
	 */
	private boolean tryLaunchTimContactPicker() {
		if (!mShowUsers || mShowGroups) return false;
		if (!ImRegistry.isInstalled()) return false;
		IImLegacyContactPickerBridge bridge = ImRegistry.legacyContactPickerBridge();
		if (bridge == null) return false;

		int myUserId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		// A Set, so an id that appears both as the own account and in excludes is sent only once.
		Set<String> exclude = new HashSet<String>();
		// 固定排除的账号
		exclude.add(String.valueOf(User.SERVICE_ID));
		if (!mEnableSelf && myUserId > 0) {
			exclude.add(String.valueOf(myUserId));
		}
		for (ContactInfo ci : excludes) {
			if (ci.type == 1) {
				exclude.add(String.valueOf(ci.id));
			}
		}

		List<String> selected = new ArrayList<String>();
		for (ContactInfo ci : preSelected) {
			if (ci.type == 1) {
				selected.add(String.valueOf(ci.id));
			}
		}

		// The bridge's return value decides whether onCreate stops here; false falls back to the
		// local list.
		return bridge.tryLaunchContactPicker(this,
				new ImLegacyContactPickerRequest(!mEnableSelf, new ArrayList<String>(exclude), selected,
						mLockPreSelected),
				new ImLegacyContactPickerCallback() {
					public void onSelected(List<String> selectedTargetIds, List<String> selectedDisplayNames) {
						ArrayList<ContactInfo> contacts = buildContactInfosFromTim(
								selectedTargetIds, selectedDisplayNames);
						// The picker result goes through the same listener contract as the local
						// confirm button.
						boolean consumed = listener != null && listener.onOK(SelectContactActivity.this, contacts);
						finishAfterPickerCallback(consumed);
					}

					public void onCancelled() {
						boolean consumed = listener != null && listener.onCancel(SelectContactActivity.this);
						finishAfterPickerCallback(consumed);
					}
				});
	}

	/**
	 * Converts picker ids to type 1 ContactInfo entries and skips any id that converts to 0 or
	 * less. Local user data is preferred; otherwise the display name at the same index is used,
	 * and the raw id when that list is null or shorter. E.g. ids ["7","9"] with names ["A"] and no
	 * local user 9 give entry 9 the name "9", if "9" converts to 9.
	 */
	private ArrayList<ContactInfo> buildContactInfosFromTim(List<String> selectedTargetIds,
			List<String> selectedDisplayNames) {
		ArrayList<ContactInfo> contacts = new ArrayList<>();
		for (int i = 0; i < selectedTargetIds.size(); i++) {
			int uid = ImIdentifier.legacyIntFromNumericTargetId(selectedTargetIds.get(i));
			if (uid <= 0) continue;
			ContactInfo ci = new ContactInfo();
			ci.id = uid;
			ci.type = 1;
			User user = DAOFactory.getInstance().getUserDAO().getUser(uid);
			if (user != null) {
				ci.name = user.getDisplayName();
				ci.icon = user.avatar;
				ci.role = user.userRole;
				ci.ctype = user.noteCustomerType;
				ci.like = user.isLike;
			} else {
				ci.name = (selectedDisplayNames != null && i < selectedDisplayNames.size())
						? selectedDisplayNames.get(i)
						: selectedTargetIds.get(i);
			}
			contacts.add(ci);
		}
		return contacts;
	}

	/**
	 * Used only for groups-only mode; the picker returns one group, delivered as a list of at most
	 * one type 2 entry.
	 */
	private boolean tryLaunchTimGroupPicker() {
		if (mShowUsers || !mShowGroups) return false;
		if (!ImRegistry.isInstalled()) return false;
		IImLegacyGroupPickerBridge bridge = ImRegistry.legacyGroupPickerBridge();
		if (bridge == null) return false;
		return bridge.tryLaunchGroupPicker(this, new ImLegacyGroupPickerCallback() {
			public void onSelected(String targetId, String displayName) {
				ArrayList<ContactInfo> contacts = new ArrayList<>();
				int gid = ImIdentifier.legacyIntFromNumericTargetId(targetId);
				// An id that does not convert to a positive number still calls onOK, but with an
				// empty list.
				if (gid > 0) {
					ContactInfo ci = new ContactInfo();
					ci.id = gid;
					ci.type = 2;
					ci.name = (displayName != null) ? displayName : targetId;
					contacts.add(ci);
				}
				boolean consumed = listener != null && listener.onOK(SelectContactActivity.this, contacts);
				finishAfterPickerCallback(consumed);
			}

			public void onCancelled() {
				boolean consumed = listener != null && listener.onCancel(SelectContactActivity.this);
				finishAfterPickerCallback(consumed);
			}
		});
	}

	/**
	 * In the local UI, a consuming listener keeps the screen open, as with the header buttons; in
	 * shell mode there is nothing to show, so it always finishes. The isFinishing check avoids a
	 * second finish() call.
	 */
	private void finishAfterPickerCallback(boolean listenerConsumed) {
		if (!timPickerShell && listenerConsumed) return;
		if (!isFinishing()) {
			finish();
		}
	}

	private class PinYinComparator implements Comparator<ContactInfo> {

		@Override
		public int compare(ContactInfo lhs, ContactInfo rhs) {
			byte[] bl = lhs.pinyin.getBytes();
			byte[] br = rhs.pinyin.getBytes();
			int length = lhs.pinyin.length();
			int rlength = rhs.pinyin.length();

			for (int i = 0; i < length && i < rlength; ++i) {
				if (bl[i] > br[i]) return +1;
				else if (bl[i] < br[i]) return -1;
			}

			if (length > rlength) return +1;
			else if (length < rlength) return -1;
			return 0;
		}

	}

	/**
	 * Sorting must come first: createLikes and createContacts add rows in contactInfos order, and
	 * createContacts emits a letter title only when the letter changes.
	 */
	private void createItems() {
		PinYinComparator comp = new PinYinComparator();
		Collections.sort(contactInfos, comp);

		if (mEnableLabel) createLabels();

		createLikes();

		createContacts();
	}

	/**
	 * Adds the label section only if at least one label exists. Each label's member list is
	 * replaced by the matching usersMap objects, so members who are not listed (excluded, self, or
	 * users hidden) are dropped, and the selection state is shared with the contact rows.
	 */
	private void createLabels() {
		ArrayList<ContactLabel> labels = DAOFactory.getInstance().getLabelDAO().getLabelList();
		mLabelCount = labels.size();

		if (mLabelCount == 0) return;

		ContactListItem book = new ContactListItem();
		book.type = 2;
		mItems.add(book);

		UserDAOImpl udi = DAOFactory.getInstance().getUserDAO();

		for (ContactLabel label: labels) {
			label.userList = udi.getLabelContactList(label.labelId);

			ArrayList<ContactInfo> contacts = new ArrayList<>();
			for (ContactInfo ci: label.userList) {
				ContactInfo tmp = usersMap.get(ci.id);
				if (tmp != null) contacts.add(tmp);
			}

			label.userList = contacts;

			ContactListItem cli = new ContactListItem();
			cli.type = 3;
			cli.data = label;

			mItems.add(cli);

			labelsMap.put(label.labelId, label);
		}
	}

	/**
	 * Liked entries get their own section under "关注"; createContacts skips them, so each appears
	 * only once.
	 */
	private void createLikes() {
		ArrayList<ContactInfo> likes = new ArrayList<>();

		for (ContactInfo ci: contactInfos) {
			if (ci.like) likes.add(ci);
		}

		if (likes.size() == 0) return;

		ContactListItem title = new ContactListItem();
		title.type = 1;
		title.data = "关注";
		mItems.add(title);

		for (ContactInfo ci: likes) {
			ContactListItem contact = new ContactListItem();
			contact.type = 0;
			contact.data = ci;
			mItems.add(contact);
		}
	}

	/**
	 * The letter title comes from the byte at index 1 of the pinyin and needs at least three
	 * bytes. E.g. pinyin ",li" gives title "L", and later entries with the same letter add no
	 * title. Pinyin with '~' at index 1 adds no title and joins the section above.
	 */
	private void createContacts() {
		char letter = 0;

		for (ContactInfo ci: contactInfos) {
			if (ci.like) continue;
			byte[] py = ci.pinyin.getBytes();
			if (py.length > 2) {
				if (py[1] != letter && py[1] != '~') {
					letter = (char) py[1];
					ContactListItem title = new ContactListItem();
					title.type = 1;
					title.data = ("" + letter).toUpperCase();
					mItems.add(title);
				}
			}

			ContactListItem contact = new ContactListItem();
			contact.type = 0;
			contact.data = ci;
			mItems.add(contact);
		}
	}

	/**
	 * Does nothing without a listener. It collects the selected entries from contactInfos and
	 * builds a summary of at most ten names joined by "、", with "……" appended once beyond ten.
	 */
	public void rightTxtBtnClick(View view) {
		if (listener != null) {
			final ArrayList<ContactInfo> selected = new ArrayList<ContactInfo>();
			for (ContactInfo c : contactInfos) {
				if (c.selected) selected.add(c);
			}

			StringBuilder sb = new StringBuilder();
			boolean mores = false;
			int cur = 0;
			for (ContactInfo ci : selected) {
				cur += 1;
				// E.g. 12 selected: names 1 to 9 get a trailing "、", name 10 gets none, and
				// entries 11 and 12 add a single "……". With 3 selected the result is "A、B、C".
				if (cur >= 11) {
					if (!mores) {
						sb.append("……");
						mores = true;
					}
				} else {
					if (cur == selected.size()) sb.append(ci.name);
					else if (cur == 10) sb.append(ci.name);
					else {
						sb.append(ci.name);
						sb.append("、");
					}
				}
			}

			// The dialog shows the summary and the total count, and only its OK button reaches
			// onOK; cancelling the dialog leaves the selection as it was.
			if (confirmMode == 1) {
				confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
					@Override
					public void ok() {
						confirmDialog.dismiss();
						// The listener is read again when OK is pressed, because it is static and
						// onDestroy sets it to null.
						if (listener.onOK(SelectContactActivity.this, selected)) return;
						finish();
					}

					@Override
					public void cancle() {
						confirmDialog.dismiss();
					}
				});
				confirmDialog.setMessage("确定要发送给：" + sb.toString() + "（" + selected.size() + "人）？");
				confirmDialog.setConfirm("确定");
				confirmDialog.setCancle("取消");
				confirmDialog.setCanceledOnTouchOutside(false);
				confirmDialog.show();
			} else {
				if (listener.onOK(this, selected)) return;
				finish();
			}
		}
	}

	public IConfirmDialog confirmDialog;

	/**
	 * Without a listener, or when onCancel returns false, the activity closes.
	 */
	public void leftTxtBtnClick(View view) {
		if (listener != null) {
			if (listener.onCancel(this)) return;
		}
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Restores the static options to their defaults so that the next launch does not inherit this
	 * screen's exclusions, filters or preselection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		listener = null;
		excludes.clear();
		mShowUsers = true;
		mShowGroups = true;
		mEnableSelf = false;

		mEnableLabel = true;
		mShowLabel = true;

		preSelected.clear();
		mLockPreSelected = false;
	}

	/**
	 * The type selects the row kind (0 contact, 1 title text, 2 label header, 3 label), and data
	 * holds a ContactInfo, a String or a ContactLabel to match.
	 */
	private class ContactListItem {
		int type = 0;

		Object data;
	}

	/**
	 * Views are inflated fresh for each call, except label rows, which come from labelViews.
	 */
	private class ContactListAdapter extends BaseAdapter {
		SelectContactActivity context;

		ContactListAdapter(SelectContactActivity context) {
			this.context = context;
		}

		public void dataChanged() {
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (filtering) return filterInfos.size();
			// When labels are collapsed, the type 3 rows are left out of the count, while the
			// label header row stays, so it can expand them again.
			return mShowLabel ? mItems.size() : (mItems.size() - mLabelCount);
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
			// Filtered results map positions straight into filterInfos.
			if (filtering) return getFilteringView(position);

			ContactListItem cli = mItems.get(position);

			// With labels collapsed, the position counts only rows that are not type 3. E.g. rows
			// [header, labelA, labelB, title, contact] give a count of 3, and position 1 resolves
			// to the title.
			if (!mShowLabel) {
				//获取真正的item
				int index = -1;
				for (ContactListItem item: mItems) {
					if (item.type == 3) continue;

					index += 1;

					if (index == position) { cli = item; break; }
				}
			}

			switch (cli.type) {
			case 0:
				return getContactView(cli);

			case 1:
				return getTitleView(cli);

			case 2:
				return createLabelTitle();

			case 3:
				return createLabelView((ContactLabel) cli.data);

			}

			// An unknown row type gets an empty TextView.
			return new TextView(context);
		}

		private View getTitleView(ContactListItem cli) {
			TextView title = new TextView(context);
			title.setBackgroundColor(0xffeaeaea);
			title.setTextColor(0xff9a9a9a);
			title.setText((String) cli.data);
			title.setPadding(20, 0, 0, 0);
			return title;
		}

		private View createLabelTitle() {
			View view = LayoutInflater.from(context).inflate(R.layout.item_select_contact_label_title, null);
			ImageView arrow = (ImageView) view.findViewById(R.id.icon);

			if (mShowLabel) arrow.setImageResource(R.drawable.ic_label_expand);
			else arrow.setImageResource(R.drawable.ic_label_collapse);

			return view;
		}

		/**
		 * The same cached view is returned for a label each time, so that updateLabelViews can
		 * change its checkbox while the view is on screen.
		 */
		private View createLabelView(ContactLabel label) {
			View view = labelViews.get(label.labelId);
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_select_contact, null);

				labelViews.put(label.labelId, view);
			}

			TextView name = (TextView) view.findViewById(R.id.name);
			View iconLayout = view.findViewById(R.id.avatar_layout);
			CheckBox chk = (CheckBox) view.findViewById(R.id.chk);
			ImageView like = (ImageView) view.findViewById(R.id.like);

			iconLayout.setVisibility(View.GONE);
			like.setVisibility(View.GONE);

			chk.setFocusable(false);

			name.setText(label.labelName + "(" + label.userList.size() + "人)");
			view.setTag(R.id.view_tag_id, label.labelId);

			int selected = 0;
			for (ContactInfo ci: label.userList) {
				if (ci.selected) selected++;
			}

			// Three states: no member selected, every member selected, or some selected, e.g. 2 of
			// 5 shows ic_select_checked1. A label with no members shows the unselected drawable.
			if (selected == 0) chk.setButtonDrawable(R.drawable.ic_select_normal);
			else {
				if (selected == label.userList.size()) chk.setButtonDrawable(R.drawable.ic_select_checked);
				else chk.setButtonDrawable(R.drawable.ic_select_checked1);
			}

			return view;
		}

		/**
		 * Only type 1 rows set the like marker and the checkbox; group and meeting room rows show
		 * only their sign.
		 */
		private View getContactView(ContactListItem cli) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_select_contact, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			ImageView icon = (ImageView) view.findViewById(R.id.avatar);
			CheckBox chk = (CheckBox) view.findViewById(R.id.chk);
			ImageView like = (ImageView) view.findViewById(R.id.like);

			// 屏蔽重复监听事件
			name.setFocusable(false);
			icon.setFocusable(false);
			chk.setFocusable(false);

			ContactInfo info = (ContactInfo) cli.data;

			// 设置内容
			name.setText(info.name);
			if (info.type == 2) {
				ImageView sign = (ImageView) view.findViewById(R.id.groupSign);
				sign.setVisibility(View.VISIBLE);
				sign.setImageResource(R.drawable.ic_role_sing_group);
			} else if (info.type == 3) {
				ImageView sign = (ImageView) view.findViewById(R.id.groupSign);
				sign.setVisibility(View.VISIBLE);
				sign.setImageResource(R.drawable.ic_role_sing_meeting_room);
			} else if (info.type == 1) {
				ImageView role = (ImageView) view.findViewById(R.id.roleSign);

				// Role codes 5 and 4 each show a badge, and code 3 shows one only when ctype is 1;
				// any other code leaves the badge as the layout defines it.
				switch (info.role) {
				case 5:
					role.setVisibility(View.VISIBLE);
					role.setImageResource(R.drawable.ic_role_sing_doctor_small);
					break;

				case 4:
					role.setVisibility(View.VISIBLE);
					role.setImageResource(R.drawable.ic_role_sing_dietitian_small);
					break;

				case 3:
					if (info.ctype == 1) {
						role.setVisibility(View.VISIBLE);
						role.setImageResource(R.drawable.ic_role_sing_vip_small);
					}
					break;
				}

				if (info.like) like.setVisibility(View.VISIBLE);
				else like.setVisibility(View.INVISIBLE);

				chk.setChecked(info.selected);
			}

			// Entries without an avatar URL get the default avatar drawable.
			if (TextUtils.isEmpty(info.icon)) icon.setImageResource(R.drawable.ic_avatar);
			else ImageDisplay.display(icon, info.icon);

			return view;
		}

		/**
		 * Builds a row for filterInfos in the same way as getContactView, indexed directly by
		 * position.
		 */
		private View getFilteringView(int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_select_contact, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			ImageView icon = (ImageView) view.findViewById(R.id.avatar);
			CheckBox chk = (CheckBox) view.findViewById(R.id.chk);
			ImageView like = (ImageView) view.findViewById(R.id.like);

			// 屏蔽重复监听事件
			name.setFocusable(false);
			icon.setFocusable(false);
			chk.setFocusable(false);

			ContactInfo info = filterInfos.get(position);

			// 设置内容
			name.setText(info.name);
			if (info.type == 2) {
				ImageView sign = (ImageView) view.findViewById(R.id.groupSign);
				sign.setVisibility(View.VISIBLE);
				sign.setImageResource(R.drawable.ic_role_sing_group);
			} else if (info.type == 1) {
				ImageView role = (ImageView) view.findViewById(R.id.roleSign);

				switch (info.role) {
				case 5:
					role.setVisibility(View.VISIBLE);
					role.setImageResource(R.drawable.ic_role_sing_doctor_small);
					break;

				case 4:
					role.setVisibility(View.VISIBLE);
					role.setImageResource(R.drawable.ic_role_sing_dietitian_small);
					break;

				case 3:
					if (info.ctype == 1) {
						role.setVisibility(View.VISIBLE);
						role.setImageResource(R.drawable.ic_role_sing_vip_small);
					}
					break;
				}

				if (info.like) like.setVisibility(View.VISIBLE);
				else like.setVisibility(View.INVISIBLE);

				chk.setChecked(info.selected);
			}
			if (TextUtils.isEmpty(info.icon)) icon.setImageResource(R.drawable.ic_avatar);
			else ImageDisplay.display(icon, info.icon);

			return view;
		}

	}

	//捕获触摸事件，隐藏键盘
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only header touches hide the keyboard; list touches are registered too but do nothing
		// here.
		if (view == header) {
			CommonUtils.hideSoftInput(this);
		}

		// Returning false leaves the event for the view's own handling, so list scrolling and
		// clicks still work.
		return false;
	}

	/**
	 * Packs the type into the high 32 bits and the id into the low 32 bits, so the same id under
	 * different types gives distinct tags, e.g. type 2, id 5 gives 8589934597. The template icon's
	 * layout params keep every icon the same size.
	 */
	private void addIcon(String avatar, int type, int id) {
		RoundedImageView iv = new RoundedImageView(this);
		long tag = id;
		tag |= ((long) type) << 32;
		iv.setTag(R.id.view_tag_id, tag);
		iv.setCornerRadius(5.0f);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sampleIcon.getLayoutParams();
		iconList.addView(iv, lp);
		if (TextUtils.isEmpty(avatar)) iv.setImageResource(R.drawable.ic_avatar);
		else ImageDisplay.display2(iv, avatar);
	}

	/**
	 * Rebuilds the same packed tag as addIcon and removes the first child that matches, so only
	 * one icon goes per call.
	 */
	private void removeIcon(int type, int id) {
		long tag = id;
		tag |= ((long) type) << 32;

		int len = iconList.getChildCount();
		for (int i = 0; i < len; i++) {
			View v = iconList.getChildAt(i);
			// Unboxing the tag needs every child of iconList to carry a Long tag under
			// view_tag_id.
			long t = (long) v.getTag(R.id.view_tag_id);
			if (tag == t) {
				iconList.removeViewAt(i);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The checkbox lookup comes first because the toggle below updates the tapped row's
		// checkbox directly, without rebuilding the list.
		ContactInfo cont = null;
		CheckBox chk = (CheckBox) view.findViewById(R.id.chk);

		if (filtering) {
			// Header view positions are subtracted before indexing the data lists.
			cont = filterInfos.get(position - listView.getHeaderViewsCount());
		} else {
			ContactListItem item = mItems.get(position - listView.getHeaderViewsCount());

			if (!mShowLabel) {
				//获取真正的item
				int index = -1;
				for (ContactListItem cli: mItems) {
					if (cli.type == 3) continue;

					index += 1;

					if (index == position) { item = cli; break; }
				}
			}

			switch (item.type) {
			case 0:
				cont = (ContactInfo) item.data;
				break;

			case 2:
				// Tapping the label header collapses or expands the label rows, and cont stays
				// null, so no selection changes.
				mShowLabel = !mShowLabel;
				adp.notifyDataSetChanged();
				break;

			case 3:
				Intent intent = new Intent(this, SelectLabelUserActivity.class);

				ContactLabel label = ((ContactLabel) item.data);
				// Copies the current selection into the label members before the label is put into
				// the intent, so the label screen opens with the current state.
				for (ContactInfo ci: label.userList) {
					ContactInfo tmp = usersMap.get(ci.id);
					ci.selected = tmp.selected;
				}

				intent.putExtra("com.nu.extra.label", label);
				// Results come back in onActivityResult under REQUEST_LABEL_USERS.
				startActivityForResult(intent, RequestId.REQUEST_LABEL_USERS);
				break;

			}
		}

		if (cont == null) return;
		// A locked preselected entry cannot be unselected, but it can still be selected again
		// after being unselected some other way.
		if (cont.selected && isPreSelectedLocked(cont)) return;

		// The flag lives on the shared ContactInfo, so the list, the search results and the labels
		// all see the change.
		cont.selected = !cont.selected;
		chk.setChecked(cont.selected);

		if (cont.selected) addIcon(cont.icon, cont.type, cont.id);
		else removeIcon(cont.type, cont.id);

		int cnt = 0;
		for (ContactInfo ci: contactInfos) {
			if (ci.selected) cnt += 1;
		}

		// The confirm button is disabled at zero and otherwise shows the count, e.g. "确定(4)".
		if (cnt == 0) {
			AppHeaderUi.setRightBtnTxt(this, "确定");
			AppHeaderUi.enableRightTxtBtn(this, false);
		} else {
			AppHeaderUi.enableRightTxtBtn(this, true);
			AppHeaderUi.setRightBtnTxt(this, String.format("确定(%d)", cnt));
		}

		// Label checkboxes must follow, because the toggled user may be a member of one or more
		// labels.
		updateLabelViews();
	}

	/**
	 * Refreshes only the label views created so far; the others compute their state when
	 * createLabelView first builds them.
	 */
	private void updateLabelViews() {
		for (Map.Entry<Integer, View> entry: labelViews.entrySet()) {
			int labelId = entry.getKey();
			View labelView = entry.getValue();

			ContactLabel label = labelsMap.get(labelId);

			int total = 0, selected = 0;
			if (label != null && label.userList != null) {
				total = label.userList.size();
				for (ContactInfo ci: label.userList) {
					if (ci.selected) selected++;
				}
			}

			CheckBox chk = (CheckBox) labelView.findViewById(R.id.chk);
			if (selected == 0) chk.setButtonDrawable(R.drawable.ic_select_normal);
			else {
				if (selected == total) chk.setButtonDrawable(R.drawable.ic_select_checked);
				else chk.setButtonDrawable(R.drawable.ic_select_checked1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RequestId.REQUEST_LABEL_USERS:
			if (resultCode != RESULT_OK) return;

			// The label comes back through the intent as separate objects, so each member is
			// matched back by id to the shared instance in usersMap or groupsMap.
			ContactLabel label = (ContactLabel) data.getSerializableExtra("com.nu.extra.label");
			if (label == null) return;

			// A missing or empty member list leaves the selection unchanged.
			if (label.userList == null || label.userList.size() == 0) return;

			for (ContactInfo ci: label.userList) {
				ContactInfo tmp = null;
				if (ci.type == 1) tmp = usersMap.get(ci.id);
				else if (ci.type == 2) tmp = groupsMap.get(ci.id);

				// Only entries whose flag actually changed touch the icon strip, which keeps icons
				// from being doubled or removed twice.
				if (tmp == null || tmp.selected == ci.selected) continue;

				tmp.selected = ci.selected;
				if (tmp.selected) addIcon(tmp.icon, tmp.type, tmp.id);
				else removeIcon(tmp.type, tmp.id);
			}

			// The count is recomputed from contactInfos, as in onItemClick.
			int cnt = 0;
			for (ContactInfo ci: contactInfos) {
				if (ci.selected) cnt += 1;
			}

			if (cnt == 0) {
				AppHeaderUi.setRightBtnTxt(this, "确定");
				AppHeaderUi.enableRightTxtBtn(this, false);
			} else {
				AppHeaderUi.enableRightTxtBtn(this, true);
				AppHeaderUi.setRightBtnTxt(this, String.format("确定(%d)", cnt));
			}

			// A full refresh redraws the contact checkboxes, and the label rows recompute their
			// state in createLabelView.
			adp.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Each keystroke rebuilds the results from contactInfos.
		filterList(charSequence);
	}

	/**
	 * An empty query ends filtering and shows the full list again. Otherwise, an entry matches
	 * when its pinyin contains "," plus the query, or else when its name contains the query; the
	 * match position is kept.
	 */
	private void filterList(CharSequence charSequence) {
		filterInfos.clear();
		if (charSequence.length() == 0) {
			filtering = false;
			adp.dataChanged();
			return;
		}

		filtering = true;

		String cs = charSequence.toString();
		char c0 = cs.charAt(0);
		for (ContactInfo ci: contactInfos) {
			int index = ci.pinyin.indexOf("," + cs);
			if (index < 0) index = ci.name.indexOf(cs);

			if (index < 0) continue;

			// 单个ASCII字符只做起始匹配
			if (c0 > 0x7f || cs.length() > 1) {
				filterInfos.add(ci);
			} else {
				// E.g. query "l" keeps pinyin starting ",l" (index 0) but drops one where ",l"
				// appears later; the query "li" is kept at any position.
				if (index == 0) filterInfos.add(ci);
			}
		}

		adp.dataChanged();
	}
}
