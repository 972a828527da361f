/*
 * Renders a contact list that mixes section header rows and user rows, and can let the user pick
 * contacts with checkboxes. The owner supplies rows with dataChanged, switches picking on or off
 * with setCheck, and marks users that cannot be picked with setDisabledUsers. getView then builds
 * each row and wires its click handlers. Picks are kept in selectedUsers and matched by userId,
 * and each add or remove is reported to the registered OnSelectChangeListener. Tapping a row
 * either toggles its pick or opens a profile screen chosen by user role, and the like button
 * queues a LikeFriendTask.
 */
package com.veltefen.xuser.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpTaskQueue;
import com.veltefen.xuser.network.http.LikeFriendTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.widget.PinnedSectionListView;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	private Context context;

	/**
	 * The adapter's own copy of the rows. dataChanged replaces its contents rather than keeping
	 * the caller's list, so later changes to that list are not shown until dataChanged runs again.
	 */
	private ArrayList<ContactActivity.Item> itemList = new ArrayList<ContactActivity.Item>();
	private ContactActivity.OnSelectChangeListener onSelectChangeListener;

	/**
	 * Picking mode. When true, user rows show a checkbox and taps toggle the selection instead of
	 * opening a profile.
	 */
	private boolean isCheck = false;
	protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(10)).build();

	public ContactAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The argument must not be null, because ArrayList.addAll throws NullPointerException on a
	 * null collection.
	 */
	public void dataChanged(ArrayList<ContactActivity.Item> list) {
		itemList.clear();
		itemList.addAll(list);
		notifyDataSetChanged();
	}

	public void setChangeListener(ContactActivity.OnSelectChangeListener changeListener) {
		onSelectChangeListener = changeListener;
	}

	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	/**
	 * Every mode switch empties the selection, in either direction, and then redraws; the listener
	 * is not told about the cleared picks.
	 */
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
		selectedUsers.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Users that cannot be toggled in picking mode; null means there are none.
	 */
	private ArrayList<User> disabledUsers;
	/**
	 * Picked users, matched by userId rather than by object identity, so a fresh User instance
	 * with the same id counts as selected.
	 */
	private ArrayList<User> selectedUsers = new ArrayList<User>();

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView needs each type to lie between 0 and getViewTypeCount() minus one, so Item.type
	 * must be 0 or 1.
	 */
	@Override
	public int getItemViewType(int position) {
		return itemList.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactActivity.Item item = itemList.get(position);
		final User user = item.user;

		View view;
		// Type 1 is a section header, and its label comes from the realName of the User that the
		// item carries.
		if (item.type == 1) {
			view = LayoutInflater.from(context).inflate(R.layout.item_contact_section, null);
			TextView txtView = (TextView) view.findViewById(R.id.section);
			txtView.setText(user.realName);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
			final CheckBox chk = (CheckBox) view.findViewById(R.id.chk);
			final ImageButton likeBtn = (ImageButton) view.findViewById(R.id.likeBtn);
			likeBtn.setImageResource(user.isLike ? R.drawable.ic_like : R.drawable.ic_unlike);
			if (user.userId == CommonUtils.getSelfInfo().userId) {
				likeBtn.setVisibility(View.INVISIBLE);
			}
			// This runs after the self check, so in picking mode a liked entry is made visible
			// (but disabled) even when it is the current user. An unliked entry has its button
			// hidden.
			if (isCheck) {
				if (user.isLike) {
					likeBtn.setVisibility(View.VISIBLE);
					likeBtn.setEnabled(false);
				} else {
					likeBtn.setVisibility(View.INVISIBLE);
				}
				chk.setVisibility(View.VISIBLE);
				chk.setChecked(isSelected(user));
			} else {
				chk.setVisibility(View.GONE);
			}

			TextView txtView = (TextView) view.findViewById(R.id.fa_item_userName);

			// A login value of "0" adds a marker to the displayed name, and the same value makes
			// the profile intent below carry a from-page extra.
			if (user.login != null && user.login.equals("0")) {
				txtView.setText(user.getDisplayName() + "(从未登录)");
			} else {
				txtView.setText(user.getDisplayName());
			}

			ImageView iconView = (ImageView) view.findViewById(R.id.avatar);
			if (!TextUtils.isEmpty(user.avatar)) {
				ImageDisplay.display(iconView, user.avatar);
			}

			ImageView roleView = (ImageView) view.findViewById(R.id.roleSign);

			// Role 3 takes the first icon that matches, in this order: userStyle "161", then
			// noteCustomerType 1, then a tagId JSON array whose first object has tag_id "80".
			// Roles 4 and 5 get fixed icons and any other role hides the icon. For role 3 with a
			// null userStyle, the icon keeps its inflated visibility.
			switch (user.userRole) {
				case 3:
					if(user.userStyle != null) {
						roleView.setVisibility(View.VISIBLE);

						if (user.userStyle.equals("161")) {
							roleView.setImageResource(R.drawable.ic_role_sing_ylw_small);
						}else if(user.noteCustomerType == 1){
							roleView.setImageResource(R.drawable.ic_role_sing_vip_small);
						}else if(user.tagId != null && user.tagId.length() > 2){
							// Only the first object of the array is checked. If parsing fails, the
							// error is logged and the icon stays visible without a new image.
							try {
								final JSONArray jsonArray = new JSONArray(user.tagId);
								if(jsonArray.length() > 0 && jsonArray.getJSONObject(0).getString("tag_id").equals("80")){
									roleView.setImageResource(R.drawable.ic_role_sing_support_small);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							roleView.setVisibility(View.GONE);
						}
					}
					break;

				case 4:
					roleView.setVisibility(View.VISIBLE);
					roleView.setImageResource(R.drawable.ic_role_sing_dietitian_small);
					break;

				case 5:
					roleView.setVisibility(View.VISIBLE);
					roleView.setImageResource(R.drawable.ic_role_sing_doctor_small);
					break;

				default:
					roleView.setVisibility(View.GONE);
					break;
			}

			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Disabled users fall to the else branch, so in picking mode tapping them
					// opens their profile instead of toggling. For other users the checkbox flips
					// first, and its new state chooses between addUser and removeUser.
					if (isCheck && !isDisabled(user)) {
						chk.setChecked(!chk.isChecked());
						if (chk.isChecked()) {
							addUser(user);
						} else {
							removeUser(user);
						}
					} else {
						Intent intent;
						// Roles 4 and 5 open their own screens with SHOWDELBTN set to false; every
						// other role opens the general user screen.
						if (user.userRole == 4) {
							intent = new Intent(context, DietitianInfoActivity.class);
							intent.putExtra("SHOWDELBTN", false);
						}else if (user.userRole == 5) {
							intent = new Intent(context, DoctorInfo3Activity.class);
							intent.putExtra("SHOWDELBTN", false);
						} else {
							intent = new Intent(context, UserInfoActivity.class);
							if (user.login != null && user.login.equals("0")) {
								intent.putExtra("com.nu.extra.from.page", "ContactAdapter");
							}
						}
						intent.putExtra("com.nu.extra.user", user);
						context.startActivity(intent);
					}
				}
			});


			// The icon and the user's isLike flip before the request is queued, so LikeFriendTask
			// receives the user already holding the new value. The list itself is not redrawn.
			likeBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (user.isLike) {
						likeBtn.setImageResource(R.drawable.ic_unlike);
					} else {
						likeBtn.setImageResource(R.drawable.ic_like);
					}
					user.isLike = !user.isLike;
					HttpTaskQueue.getInstance().addTask(new LikeFriendTask(user));
				}

			});
		}
		return view;
	}

	private void removeUser(User user) {
		// The loop runs backwards so that removing an index does not skip the next entry, and it
		// removes every entry with that userId, not just the first. The listener gets onRemove and
		// then onChange(null) even when nothing was removed.
		for (int i = selectedUsers.size() - 1; i >= 0; i--) {
			if (selectedUsers.get(i).userId == user.userId) {
				selectedUsers.remove(i);
			}
		}
		if (onSelectChangeListener != null) {
			onSelectChangeListener.onRemove(user);
			onSelectChangeListener.onChange(null);
		}
	}

	private boolean isSelected(User user) {
		for (User u : selectedUsers) {
			if (u.userId == user.userId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Duplicates by userId are skipped, but the listener is still sent onAdd and onChange(null).
	 */
	private void addUser(User user) {
		if (!isSelected(user)) {
			selectedUsers.add(user);
		}
		if (onSelectChangeListener != null) {
			onSelectChangeListener.onAdd(user);
			onSelectChangeListener.onChange(null);
		}
	}

	public void setDisabledUsers(ArrayList<User> list) {
		disabledUsers = list;
	}

	private boolean isDisabled(User user) {
		if (disabledUsers != null) {
			for (User u : disabledUsers) {
				if (u.userId == user.userId) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean isItemViewTypePinned(int position) {
		return position == 1;
	}
}
