/*
 * Shows a paged feed of square posts in an XListView, and lets the user follow an author, praise a
 * post or open its detail and the author's circle. onCreate registers the screen as an HTTP
 * observer and sends the first GetOpenSquareNewTask. onRefresh and onLoadMore send further pages,
 * and update() routes each finished task by its type. Page results are appended to
 * squareItemNewsList, which SquareAdapter renders row by row; follow and praise results edit rows
 * of that list in place and then redraw. onDestroy drops the observer registration made in
 * onCreate.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.CommentOpenSquareMsgTask;
import com.veltefen.xuser.network.http.FriendCircleFollowTask;
import com.veltefen.xuser.network.http.GetOpenSquareNewTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

public class OpenSquareNewActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener{
	
	private XListView xListView;
	
	/**
	 * Number of the last page requested, starting at 1. onLoadMore raises it before sending, and
	 * update() lowers it when that page comes back failed or empty; those paths never take it
	 * below 1.
	 */
	int page = 1;
	private SquareAdapter squareAdapter;
	
	/**
	 * Most recent page-load task, replaced by each onRefresh and onLoadMore; update() reads
	 * results from the task it is handed rather than from this field.
	 */
	private GetOpenSquareNewTask gosnt;
	
	/**
	 * Rows in display order, shared by update(), which appends and edits them, and SquareAdapter,
	 * which reads them by position; onRefresh empties it.
	 */
	private ArrayList<GetOpenSquareNewTask.SquareItemNew> squareItemNewsList;
	
	/**
	 * Source screen from the intent extra; only the exact value GuideFragment sets the right
	 * header button text, and a missing extra skips it.
	 */
	String fromPage;
	
	/**
	 * Holds only the message id of the latest praise tap. Every OK CommentOpenSquareMsgTask result
	 * that this screen sent increments the row with this id and marks it praised.
	 */
	private int praiseMsgId;
	private int commentMsgId;


	/**
	 * Everything update() touches (the list, the adapter and xListView) is created before the
	 * first page is sent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first, so finished task results reach update(); onDestroy removes it.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_open_square);
		
		squareItemNewsList = new ArrayList<GetOpenSquareNewTask.SquareItemNew>();
		
		AppHeaderUi.setTitle(this, "热门推荐");
		
		fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
		if(fromPage != null && fromPage.equals("GuideFragment")){
			AppHeaderUi.setRightBtnTxt(this, "健康圈");
		}
		
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		// Load-more starts enabled; update() turns it off after an empty page, and onRefresh turns
		// it back on.
		xListView.setPullLoadEnable(true);	
		squareAdapter = new SquareAdapter();
		xListView.setAdapter(squareAdapter);
		
		gosnt = new GetOpenSquareNewTask(page);
		HttpTasks.send(this, gosnt);
	}
	
	/**
	 * Renders squareItemNewsList with one row per item, so rows appear only after update() adds
	 * items and calls notifyDataSetChanged.
	 */
	private class SquareAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return squareItemNewsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a new row and a new ViewHolder on every call and ignores convertView, so no
		 * earlier row's listeners, extra children or visibility carry over. The rest of the row's
		 * layout is chosen by the item's type string.
		 */
		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			View v;
			final ViewHolder holder = new ViewHolder();
			v = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_open_square, null);
			
			holder.avator = (RoundedImageView) v.findViewById(R.id.avatar);
			holder.name = (TextView) v.findViewById(R.id.name);
			holder.like = (TextView) v.findViewById(R.id.addFocus);
			holder.message = (TextView) v.findViewById(R.id.content);
			holder.imgAll = (LinearLayout) v.findViewById(R.id.images);
			holder.imgLayouts[0] = (LinearLayout) v.findViewById(R.id.images1);
			holder.img1 = (ImageView) v.findViewById(R.id.image1);
			holder.praise = (TextView) v.findViewById(R.id.praiseTxt);			
			holder.comment = (TextView) v.findViewById(R.id.commentTxt);
			holder.commentView = (LinearLayout) v.findViewById(R.id.commentView);
			
			v.setTag(holder);	
			
			final GetOpenSquareNewTask.SquareItemNew itemValue = squareItemNewsList.get(i);
			if (!TextUtils.isEmpty(itemValue.getUserAvator())) {
				ImageDisplay.display(holder.avator, itemValue.getUserAvator());
			} else {
				holder.avator.setImageResource(R.drawable.ic_avatar);
			}	
			holder.avator.setBorderColor(14540253);
			holder.avator.setBorderWidth(2.0f);
			holder.avator.setCornerRadius(200.0f);
			holder.avator.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(OpenSquareNewActivity.this,PersonalFriendCircleActivity.class);
					// The user id is held as a string and parsed here; a non-numeric id makes
					// Integer.valueOf throw NumberFormatException when the avatar is tapped.
					intent.putExtra("USERID", Integer.valueOf(itemValue.getUserid()));
					startActivity(intent);
				}
				
			});
			
			holder.name.setText(itemValue.getUserName());
			// Follow state 1 shows the grey followed label and 0 shows the red follow prompt; any
			// other value keeps the layout's defaults.
			if(itemValue.getMessageLike()==1) {
				holder.like.setTextColor(Color.parseColor("#999999"));
				holder.like.setText("已关注");
				holder.like.setClickable(false);
			}else if(itemValue.getMessageLike()==0) {
				holder.like.setTextColor(Color.parseColor("#f75252"));
				holder.like.setText("加关注");
				holder.like.setClickable(true);
			}
			
			
			holder.comment.setText(itemValue.getCommentCnt());
			// Only praise state 0 gets the tap listener. After a successful praise, update() sets
			// the state to 1, so the redrawn row shows the filled icon and red text.
			if(itemValue.getPraiseState()==0) {
				Drawable ic_praise = getResources().getDrawable(R.drawable.ic_praise3);			
				ic_praise.setBounds(0, 0, ic_praise.getMinimumWidth(), ic_praise.getMinimumHeight());
				holder.praise.setCompoundDrawables(ic_praise, null, null, null);
				holder.praise.setClickable(true);
				holder.praise.setTextColor(Color.parseColor("#999999"));
				holder.praise.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// Recorded before sending, because update() finds the row to change
						// through this field and not through the task; a second tap before the
						// first answer overwrites it.
						praiseMsgId = itemValue.getMessageid();
						HttpTasks.send(OpenSquareNewActivity.this, new CommentOpenSquareMsgTask(itemValue.getMessageid(), 0, 2, ""));
					} 
					
				});
			}else {
				Drawable ic_praise = getResources().getDrawable(R.drawable.ic_praise4);			
				ic_praise.setBounds(0, 0, ic_praise.getMinimumWidth(), ic_praise.getMinimumHeight());
				holder.praise.setCompoundDrawables(ic_praise, null, null, null);
				holder.praise.setClickable(false);
				holder.praise.setTextColor(Color.parseColor("#f75252"));
			}
			// getPraiseCnt is a decimal string; update() parses it with Integer.valueOf to add
			// one.
			holder.praise.setText(itemValue.getPraiseCnt());
		
			// Tapping the row or its comment area opens the same detail screen, with the message
			// id as a long and the user id as an int.
			v.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),FriendCircleMessageFromOpenSquareActivity.class);
					intent.putExtra("MSGID", Long.valueOf(itemValue.getMessageid()));
					intent.putExtra("USERID", Integer.valueOf(itemValue.getUserid()));
					startActivity(intent);
				}
				
			});
			
			holder.commentView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),FriendCircleMessageFromOpenSquareActivity.class);
					intent.putExtra("MSGID", Long.valueOf(itemValue.getMessageid()));
					intent.putExtra("USERID", Integer.valueOf(itemValue.getUserid()));
					startActivity(intent);
				}
				
			});
			
			holder.like.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The author's id is kept in guanzhuId so update() can mark every row by that
					// author as followed once the follow succeeds.
					guanzhuId = itemValue.getUserid();
					HttpTasks.send(OpenSquareNewActivity.this, new FriendCircleFollowTask(String.valueOf(guanzhuId)));
				}
				
			});
			
			// Types 2 and 12 show thumbnails (12 also shows the text), 1 shows text only, and 5
			// and 13 build a link card; any other type leaves the inflated layout as it is.
			if(itemValue.getType().equals("12") || itemValue.getType().equals("2")){
	    		if(itemValue.getType().equals("2")) {
	    			holder.message.setVisibility(View.GONE);
	    		}else {
	    			holder.message.setVisibility(View.VISIBLE);  
		        	holder.message.setText(itemValue.getMessage());
	    		}
	            holder.imgAll.setVisibility(View.VISIBLE);
	            
	            ViewGroup.LayoutParams lp = holder.img1.getLayoutParams();
                // Thumbnail side is a third of the stored screen width after subtracting 3*20; a
                // width of 1080 gives (1080 - 60) / 3 = 340.
                int imgWidth = (PreferenceHelper.getInt("com.veltefen.width") - 3*20)/3;

                
                // lp is the object img1 already holds, so changing it changes img1's params too;
                // thumbnails added below share this same object.
                lp.width = imgWidth;
    	        lp.height = imgWidth;
	            if(itemValue.getImg().size() == 1){
	    	        holder.img1.setLayoutParams(lp);
	    	        holder.img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
	            }
	            
	            // at most three thumbnails are shown
	            for (int i1=0;i1<itemValue.getImg().size();i1++) {
	            	if(i1 >= 3) break;
	            	if(i1 == 0){
	            		ImageDisplay.display(holder.img1, itemValue.getImg().get(i1).getThUrl());
	            		continue;
	            	}
		            // With i1 below 3, i1/3 is always 0 and i1%3 equals i1, so the second and
		            // third images go to children 1 and 2 of imgLayouts[0], the only slot getView
		            // assigns. A TextView in that slot is skipped, and an empty slot gets a new
		            // center-cropped ImageView.
		            if(!(holder.imgLayouts[i1/3].getChildAt(i1%3) instanceof TextView)) {
		            	ImageView img = (ImageView) holder.imgLayouts[i1/3].getChildAt(i1%3);
			            if(img == null) {
			            	img = new ImageView(holder.imgLayouts[i1/3].getContext());
			            	
			    	        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
			            	img.setLayoutParams(lp);
			            	holder.imgLayouts[i1/3].addView(img);
			            }
		                ImageDisplay.display(img, itemValue.getImg().get(i1).getThUrl());
		            }	
	            }	            
			} else if(itemValue.getType().equals("1")) {
	            holder.message.setVisibility(View.VISIBLE);  
	        	holder.message.setText(itemValue.getMessage());
	        	holder.imgAll.setVisibility(View.GONE);
			} else if(itemValue.getType().equals("5") || itemValue.getType().equals("13")) {				
				if (TextUtils.isEmpty(itemValue.getMessage())) {
					holder.message.setVisibility(View.GONE);
				} else {
					holder.message.setVisibility(View.VISIBLE);
					holder.message.setText(itemValue.getMessage());
				}
												
				// Turns the first image row into a grey card: the icon first, then a weighted
				// title and a fixed label added below.
				holder.imgLayouts[0].setBackgroundColor(0xfff1f1f1);				
				holder.imgLayouts[0].setVisibility(View.VISIBLE);
				
				if (!TextUtils.isEmpty(itemValue.getIcon())) {											 
                    ImageDisplay.display(holder.img1,  itemValue.getIcon());
				} else {
					holder.img1.setImageResource(R.drawable.ic_link);
				}	
				
				// The cast holds only while img1's parent is a LinearLayout; the 20-pixel margins
				// set the icon in from the card's edges.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.img1.getLayoutParams();
				lp.setMargins(20, 20, 20, 20);
				holder.img1.setLayoutParams(lp);
				
				// keep only the icon, drop previously added text views
				int childCount = holder.imgLayouts[0].getChildCount();
				if (childCount > 1) {
					for (int i1 = childCount-1; i1 > 0; i1--) {
						holder.imgLayouts[0].removeViewAt(i1);
					}
				}
				 
				// Width 0 with weight 1 lets the title take whatever space the icon and the label
				// leave.
				TextView titleTv = new TextView(OpenSquareNewActivity.this);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
				lp2.weight = 1;
				titleTv.setText(itemValue.getTitle());	
				titleTv.setTextColor(0xff666666);
				titleTv.setLayoutParams(lp2);
				titleTv.setGravity(Gravity.CENTER_VERTICAL);
				holder.imgLayouts[0].addView(titleTv);
				
				TextView linkTv = new TextView(OpenSquareNewActivity.this);
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lp3.setMargins(0, 10, 10, 0);
				linkTv.setText("分享链接");	
				linkTv.setTextColor(0xffc1c1c1);
				linkTv.setLayoutParams(lp3);
				linkTv.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
				holder.imgLayouts[0].addView(linkTv);				
			}
			
			return v;
		}
	}
	private String guanzhuId;
	
	/**
	 * Sorts each finished task by type, and other task types change nothing. Every list change is
	 * followed by notifyDataSetChanged, so the adapter redraws from squareItemNewsList.
	 */
	@Override
	public void update(HttpTask task) {
		if (task instanceof GetOpenSquareNewTask) {
			// Both indicators are stopped first, so a failed or empty page still ends the pull
			// gesture.
			xListView.stopRefresh();
			xListView.stopLoadMore();
			GetOpenSquareNewTask gosnt2 = (GetOpenSquareNewTask) task;
			
			// A failed request has no list: the page counter steps back and pull-to-load stays on.
			if(gosnt2.list == null) {
				if(page > 1) {
					page--;
				}
				return;
			}
			// An empty page turns off pull-to-load and steps the page counter back. onRefresh turns
			// it on again.
			if(gosnt2.list.size()==0) {
				xListView.setPullLoadEnable(false);
				if(page > 1) {
					page--;
				}
			}
			// New items go after the existing rows; duplicates are not filtered, as no ids are
			// compared.
			for(int i = 0;i < gosnt2.list.size();i++) {
				GetOpenSquareNewTask.SquareItemNew sin = gosnt2.list.get(i);
				squareItemNewsList.add(sin);
				squareAdapter.notifyDataSetChanged();
			}
			return;
		}  
		
		if (task instanceof FriendCircleFollowTask) {
			// Ids are compared as strings with equals, so every row whose author id matches
			// guanzhuId is marked followed, not only the tapped one; a non-OK result changes
			// nothing.
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				for(int i = 0; i < squareItemNewsList.size();i++) {
					if(squareItemNewsList.get(i).getUserid().equals(guanzhuId)) {
						squareItemNewsList.get(i).setMessageLike(1);
					}
				}
				squareAdapter.notifyDataSetChanged();
			} 
			return;
		}
		
		if(task instanceof CommentOpenSquareMsgTask) {
			
			// Results sent by another caller, or not OK, leave the rows unchanged.
			if (task.getResultCode() == HttpTask.ResultCode.OK && task.getCaller() == this) {
				for(int i = 0;i < squareItemNewsList.size();i++) {
					if(squareItemNewsList.get(i).getMessageid() == praiseMsgId) {
						// Example: a count of "7" becomes 8 and is stored back as "8"; a count
						// that is not a decimal integer makes Integer.valueOf throw.
						int praiseCnt = Integer.valueOf(squareItemNewsList.get(i).getPraiseCnt()) + 1;
						squareItemNewsList.get(i).setPraiseCnt(String.valueOf(praiseCnt));
						squareItemNewsList.get(i).praiseState = 1;
					}
				}
				
				squareAdapter.notifyDataSetChanged();
			}
			return;
		}
	}
	
	/**
	 * Per-row view references; imgLayouts has three slots, and getView fills only index 0.
	 */
	private class ViewHolder {
	    RoundedImageView avator;
	    TextView message;
	    TextView like;
	    TextView name;
	    LinearLayout imgLayouts[] = new LinearLayout[3];
	    ImageView img1;
	    TextView praise;	    
	    TextView comment;	    
	    LinearLayout imgAll;
	    LinearLayout commentView;
	}
	
	/**
	 * Starts HealthCircleActivity; the view argument is not read.
	 */
	public void rightTxtBtnClick(View v) {
		Intent i = new Intent(OpenSquareNewActivity.this,HealthCircleActivity.class);
		startActivity(i);
	}
	
	@Override
	public void onRefresh() {
		// Emptied and redrawn at once, so the old rows vanish before page 1 returns.
		squareItemNewsList.clear();
		squareAdapter.notifyDataSetChanged();
		xListView.setPullLoadEnable(true);
		page=1;
		gosnt = new GetOpenSquareNewTask(page);
		HttpTasks.send(this, gosnt);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; update() lowers it again if that page fails or comes back
		// empty.
		page++;
		gosnt = new GetOpenSquareNewTask(page);
		HttpTasks.send(this, gosnt);
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before the superclass call, so further task results no longer reach this
		// screen.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
