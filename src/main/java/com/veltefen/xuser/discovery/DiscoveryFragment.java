/*
 * Builds the discovery tab as a list of rows: a circle entry, a guide entry for role 4 or 5, a
 * grey spacer, then document-library tags. Tags come from the local DAO, or from a
 * GetDocLibTagTask when the daily limit has passed, when the DAO is empty, or on pull-refresh.
 * Replies arrive through update(HttpTask) and rebuild tlist before the adapter is notified. The
 * circle row's view is kept in viewCircle so that photo and comment-count replies can redraw it in
 * place. Clicks choose a target activity by the row's type.
 */
package com.veltefen.xuser.discovery;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.BaseFragment;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.activity.DiscoveryGuideActivity;
import com.veltefen.xuser.discovery.activity.FriendCircleActivity;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.model.DocLibTag;
import com.veltefen.xuser.model.NotifyCircleUpdate;
import com.veltefen.xuser.network.http.GetCircleMsgCount;
import com.veltefen.xuser.network.http.GetDocLibTagTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.PushTask;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

public class DiscoveryFragment extends BaseFragment {
	/**
	 * Read from preferences in initViews; 4 or 5 adds the guide row each time the list is built.
	 */
	private int role;
	/**
	 * Photo of the latest circle update; when non-empty, the circle row shows it with a red point.
	 * It is cleared once the circle row is opened.
	 */
	private String circlePhoto;
	/**
	 * These values go in BaseTagInfo.type. Tag rows keep the default ITEM_TYPE_NORMAL, and any row
	 * that is not guide, circle or spacer opens DocLibActivity.
	 */
	private static int ITEM_TYPE_NORMAL = 0, ITEM_TYPE_GUIDE = 1, ITEM_TYPE_CIRCLE = 2, ITEM_TYPE_SPACE = 3;
	private XListView listView;
	private ClassListAdapter adp = new ClassListAdapter();
	/**
	 * Backing rows, always in the order circle, optional guide, spacer, then tags; the adapter and
	 * the click handler both index it by position.
	 */
	private ArrayList<BaseTagInfo> tlist = new ArrayList<BaseTagInfo>();
	/**
	 * Set by getView when the circle row is inflated, so it stays null until that row is first
	 * drawn, and updateCircleItem does nothing before then.
	 */
	private View viewCircle = null;
	/**
	 * Time in ms of the last tag request; it starts at 0, so the first initViews on an instance
	 * always fetches from the server.
	 */
	private long lastSyscTags = 0;
	
	/**
	 * One list row: tag rows carry the tag id, icon and name, and the fixed rows use tagid 0 and
	 * an empty icon.
	 */
	private class BaseTagInfo{
		String name, icon;
		int tagid, type = ITEM_TYPE_NORMAL;
	}
	
	@Override
	protected void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
		role = PreferenceHelper.getInt("com.veltefen.xuser.role");
		
		setHeaderTitle(getResources().getString(R.string.label_tab_discovery));
		hideLeftBtn();
		
		listView = (XListView) findViewById(R.id.contentList);
		listView.setAdapter(adp);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// XListView counts its header views in the position, so they are subtracted to
				// index tlist; with one header, position 1 maps to index 0, the circle row.
				BaseTagInfo info = tlist.get(position - listView.getHeaderViewsCount());
				if (info.type == ITEM_TYPE_GUIDE) {
					Intent intent = new Intent(rootView.getContext(), DiscoveryGuideActivity.class);
					startActivity(intent);
				} else if (info.type == ITEM_TYPE_CIRCLE) {
					Intent intent = new Intent(rootView.getContext(), FriendCircleActivity.class);
					startActivity(intent);
					
					// Opening the circle clears the photo, the count badge and tab 2's red point;
					// viewCircle is set because the clicked row was drawn by getView.
					circlePhoto = "";
					updateCircleItem();
					viewCircle.findViewById(R.id.msgNumLayout).setVisibility(View.GONE);
					MainTabActivity.gInstance.hideTabRedPoint(2);
				} else if (info.type != ITEM_TYPE_SPACE) {
					Intent intent = new Intent(activity.getBaseContext(), DocLibActivity.class);
					int root_tagid = info.tagid;
					String name = info.name;
					// The DocLibActivity extras carry the root tag id and name taken from the
					// clicked row.
					intent.putExtra("com.nu.extra.root_tagid",  root_tagid);
					intent.putExtra("com.nu.extra.root_tagname",  name);
					startActivity(intent);
				}
			}
		});
		
		// Tags are fetched from the server at most once a day; otherwise the cached ones are shown
		long now = System.currentTimeMillis();
		// The limit is 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int before it is
		// compared with the long difference.
		if ((now - lastSyscTags) > 24 * 3600 * 1000) {
			sendHttpTask(new GetDocLibTagTask(0));
			lastSyscTags = now;
		} else {
			// The cached path builds the same fixed rows as updateDocLibTag, then appends the tags
			// the DAO holds for class 0.
			tlist.clear();
			BaseTagInfo cinfo = new BaseTagInfo();
			cinfo.type = ITEM_TYPE_CIRCLE;
			cinfo.tagid = 0;
			cinfo.icon = "";
			cinfo.name = "健康圈";
			tlist.add(cinfo);
			if (role == 4 || role == 5) {
				BaseTagInfo info = new BaseTagInfo();
				info.type = ITEM_TYPE_GUIDE;
				info.tagid = 0;
				info.icon = "";
				info.name = "我的导航";
				tlist.add(info);
			}
			BaseTagInfo space = new BaseTagInfo();
			space.type = ITEM_TYPE_SPACE;
			space.tagid = 0;
			space.icon = "";
			space.name = "空白";
			tlist.add(space);
			ArrayList<DocLibTag> tags = DAOFactory.getInstance().getDocTagDao().get(0);
			if (tags.size() > 0) {
				for (DocLibTag tag : tags) {
					BaseTagInfo info = new BaseTagInfo();
					info.tagid = tag.tagid;
					info.icon = tag.icon;
					info.name = tag.name;
					tlist.add(info);
				}
				
				adp.notifyDataSetChanged();
			} else {
				// With no cached tags, the rows stay fixed-only until the server reply rebuilds
				// them.
				sendHttpTask(new GetDocLibTagTask(0));
				lastSyscTags = now;
			}
		}
		
		// The pull distance is a quarter of the stored height value; a stored 1920 gives 480.
		listView.setPullRefreshHeight(PreferenceHelper.getInt("com.veltefen.height") / 4);
		listView.setXListViewListener(new XListView.IXListViewListener(){
			@Override
			public void onRefresh() {
				// Pull-refresh ignores the daily limit and does not move lastSyscTags;
				// updateDocLibTag stops the refresh animation.
				sendHttpTask(new GetDocLibTagTask(0));
			}

			@Override
			public void onLoadMore() {
				
			}
		});
	}
	
	@Override
	public void update(HttpTask task) {
		if (task instanceof GetDocLibTagTask) {
			GetDocLibTagTask tk = (GetDocLibTagTask) task;
			updateDocLibTag(tk);
		} else if (task instanceof GetCircleMsgCount) {
			GetCircleMsgCount tk = (GetCircleMsgCount) task;
			updateCircleMsg(tk);
		} else if (task instanceof PushTask) {
			PushTask tk = (PushTask) task;
			// Only push messages of type 4 are cast to NotifyCircleUpdate; other push types are
			// ignored here.
			if (tk.msg != null && tk.msg.msgType == 4) {
				NotifyCircleUpdate notify = (NotifyCircleUpdate) tk.msg;
				updateCircleMsg(notify);
			}
		}
	}
	
	private void updateDocLibTag(GetDocLibTagTask tk) {
		// Only a successful root-level reply (class id 0) rebuilds the rows; every reply ends the
		// pull-refresh.
		if (tk.getResultCode() == HttpTask.ResultCode.OK && tk.getCode() == 0 && tk.getClassId() == 0) {
			tlist.clear();
			BaseTagInfo cinfo = new BaseTagInfo();
			cinfo.type = ITEM_TYPE_CIRCLE;
			cinfo.tagid = 0;
			cinfo.icon = "";
			cinfo.name = "健康圈";
			tlist.add(cinfo);
			
			if (role == 4 || role == 5) {
				BaseTagInfo info = new BaseTagInfo();
				info.type = ITEM_TYPE_GUIDE;
				info.tagid = 0;
				info.icon = "";
				info.name = "我的导航";
				tlist.add(info);
			}
			
			BaseTagInfo space = new BaseTagInfo();
			space.type = ITEM_TYPE_SPACE;
			space.tagid = 0;
			space.icon = "";
			space.name = "空白";
			tlist.add(space);
			
			for (DocLibTag tag : tk.tags) {
				BaseTagInfo info = new BaseTagInfo();
				info.tagid = tag.tagid;
				info.icon = tag.icon;
				info.name = tag.name;
				tlist.add(info);
			}
			
			adp.notifyDataSetChanged();
		}
		// This runs even for failed replies, so the pull header never stays in its refreshing
		// state.
		listView.stopRefresh();
	}
	
	private void updateCircleMsg(GetCircleMsgCount tk) {
		if (tk.getResultCode() == HttpTask.ResultCode.OK && tk.getCode() == 0) {
			circlePhoto = tk.last_userphoto;
			updateCircleItem();
		}
	}
	
	/**
	 * Only stores the photo; the circle row shows it the next time updateCircleItem runs, from
	 * getView or from a count reply.
	 */
	private void updateCircleMsg(NotifyCircleUpdate notify) {
		circlePhoto = notify.getPhoto();
	}
	
	/**
	 * The comment count comes from the static MainTabActivity.circleCommentCount: 0 hides the
	 * badge, 1–99 shows the number, and 100 or more shows "..."; a count of 150 displays "...".
	 */
	private void updateCircleItem() {
		if (viewCircle != null) {
			View avatarFrame = viewCircle.findViewById(R.id.avatarFrame);
			View redpoint = avatarFrame.findViewById(R.id.redpoint);
			RoundedImageView avatar = (RoundedImageView) viewCircle.findViewById(R.id.friendAvatar);
			if (!TextUtils.isEmpty(circlePhoto)) {
				avatarFrame.setVisibility(View.VISIBLE);
				avatar.setVisibility(View.VISIBLE);
				avatar.setCornerRadius(80);
				BaseActivity.DisplayImage(avatar, circlePhoto);
				redpoint.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the avatar's space, so the row's layout does
				// not shift.
				avatarFrame.setVisibility(View.INVISIBLE);
				redpoint.setVisibility(View.INVISIBLE);
			}
			
			View msgNumLayout = viewCircle.findViewById(R.id.msgNumLayout);
			if (MainTabActivity.circleCommentCount == 0) {
				msgNumLayout.setVisibility(View.GONE);
			} else {
				msgNumLayout.setVisibility(View.VISIBLE);
				TextView msgNum = (TextView) msgNumLayout.findViewById(R.id.msgNum);
				if (MainTabActivity.circleCommentCount < 100) {
					msgNum.setText(String.valueOf(MainTabActivity.circleCommentCount));
				} else {
					msgNum.setText("...");
				}
			}
		}
	}
	
	/**
	 * getItem and getItemId return constants; callers read rows from tlist directly.
	 */
	private class ClassListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return tlist.size();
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
			// convertView is never reused: each call inflates a fresh view, because the four row
			// types use different layouts.
			View view = null;
			BaseTagInfo info = tlist.get(position);
			
			if (info.type == ITEM_TYPE_GUIDE) {
				view = LayoutInflater.from(context).inflate(R.layout.item_discovery_guide_entry, null);
			} else if (info.type == ITEM_TYPE_CIRCLE) {
				view = LayoutInflater.from(context).inflate(R.layout.item_circle_guide_entry, null);
				viewCircle = view;
				updateCircleItem();
			} else if (info.type == ITEM_TYPE_SPACE) {
				view = new TextView(context);
				// The parent's width is 0 before its first layout, and 1 is used in that case; the
				// spacer is a 20-pixel grey strip.
				int w = parent.getWidth();
				if (w == 0)
					w = 1;
				
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, 20);
				view.setBackgroundColor(0xffeaeaea);
				view.setLayoutParams(lp);
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.item_discovery, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				ImageView icon = (ImageView) view.findViewById(R.id.icon);
				// An empty icon or name leaves the layout's default image or text in place.
				if (!TextUtils.isEmpty(info.icon)) {
					BaseActivity.DisplayImage(icon, info.icon);
				}
				
				if (!TextUtils.isEmpty(info.name)) {
					title.setText(info.name);
				}
			}
			return view;
		}
	}
}
