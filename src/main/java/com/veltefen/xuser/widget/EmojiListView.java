/*
 * A paging emoji picker: a ViewFlipper holds one grid per page of 30 code points from a fixed
 * static list. A tap inserts the chosen character into the EditText given to bindEdit, and a
 * horizontal swipe flips pages. Each grid's tag holds its page index, which EmojiAdapter reads to
 * map a cell to an index in emojiIds. Each emoji cell carries its code point as a tag that the
 * click handler reads. All grids share one GestureDetector through EmojiTouchListener, whose
 * scroll handler sets isScrolled so the click that ends a swipe is ignored.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.veltefen.xuser.R;

import java.util.ArrayList;
import java.util.Date;

public class EmojiListView extends ViewFlipper {
	
	private GestureDetector gestureDetector;
	/**
	 * Shared by every instance and filled once by the static block; its order sets the order of
	 * cells across pages.
	 */
	private static ArrayList<Integer> emojiIds = new ArrayList<>();
	/**
	 * Cells per page; each grid also gets a delete cell and a hidden cell after these, making 32.
	 */
	private static int perPage = 30;
	
	static {
		emojiIds.add(0x1F604);	//笑
		emojiIds.add(0x1F603);
		emojiIds.add(0x1F600);
		emojiIds.add(0x1F60A);	//笑
		emojiIds.add(0x263A);
		emojiIds.add(0x1F609);
		emojiIds.add(0x1F60D);
		emojiIds.add(0x1F618);	//亲
		emojiIds.add(0x1F61A);
		emojiIds.add(0x1F617);
		emojiIds.add(0x1F619);
		emojiIds.add(0x1F61C);	//吐舌头
		emojiIds.add(0x1F61D);
		emojiIds.add(0x1F61B);
		emojiIds.add(0x1F633);
		emojiIds.add(0x1F601);
		emojiIds.add(0x1F614);
		emojiIds.add(0x1F60C);
		emojiIds.add(0x1F612);	//绷脸
		emojiIds.add(0x1F61E);
		emojiIds.add(0x1F623);
		emojiIds.add(0x1F622);
		emojiIds.add(0x1F602);
		emojiIds.add(0x1F62D);
		emojiIds.add(0x1F62A);
		emojiIds.add(0x1F625);
		emojiIds.add(0x1F630);
		emojiIds.add(0x1F605);
		emojiIds.add(0x1F613);
		emojiIds.add(0x1F629);
		emojiIds.add(0x1F62B);
		emojiIds.add(0x1F628);
		emojiIds.add(0x1F631);
		emojiIds.add(0x1F620);
		emojiIds.add(0x1F621);
		emojiIds.add(0x1F624);
		emojiIds.add(0x1F616);
		emojiIds.add(0x1F606);
		emojiIds.add(0x1F60B);
		emojiIds.add(0x1F637);
		emojiIds.add(0x1F60E);
		emojiIds.add(0x1F634);
		emojiIds.add(0x1F635);
		emojiIds.add(0x1F632);
		emojiIds.add(0x1F61F);
		emojiIds.add(0x1F626);
		emojiIds.add(0x1F627);
		emojiIds.add(0x1F608);
		emojiIds.add(0x1F47F);
		emojiIds.add(0x1F62E);
		emojiIds.add(0x1F62C);
		emojiIds.add(0x1F610);
		emojiIds.add(0x1F615);
		emojiIds.add(0x1F62F);
		emojiIds.add(0x1F636);
		emojiIds.add(0x1F607);
		emojiIds.add(0x1F60F);
		emojiIds.add(0x1F611);
		emojiIds.add(0x1F472);
		emojiIds.add(0x1F473);
		emojiIds.add(0x1F46E);
		emojiIds.add(0x1F477);
		emojiIds.add(0x1F482);
		emojiIds.add(0x1F476);
		emojiIds.add(0x1F466);
		emojiIds.add(0x1F467);
		emojiIds.add(0x1F468);
		emojiIds.add(0x1F469);
		emojiIds.add(0x1F474);
		emojiIds.add(0x1F475);
		emojiIds.add(0x1F471);
		emojiIds.add(0x1F47C);
		emojiIds.add(0x1F478);
		emojiIds.add(0x1F63A);
		emojiIds.add(0x1F638);
		emojiIds.add(0x1F63B);
		emojiIds.add(0x1F63D);
		emojiIds.add(0x1F63C);
		emojiIds.add(0x1F640);
		emojiIds.add(0x1F63F);
		emojiIds.add(0x1F639);
		emojiIds.add(0x1F63E);
		emojiIds.add(0x1F479);
		emojiIds.add(0x1F47A);
		emojiIds.add(0x1F648);
		emojiIds.add(0x1F649);
		emojiIds.add(0x1F64A);
		emojiIds.add(0x1F480);
		emojiIds.add(0x1F47D);
		emojiIds.add(0x1F4A9);
		emojiIds.add(0x1F525);
		emojiIds.add(0x2728);
		emojiIds.add(0x1F31F);
		emojiIds.add(0x1F4AB);
		emojiIds.add(0x1F4A5);
		emojiIds.add(0x1F4A2);
		emojiIds.add(0x1F4A6);
		emojiIds.add(0x1F4A7);
		emojiIds.add(0x1F4A4);
		emojiIds.add(0x1F4A8);
		emojiIds.add(0x1F442);
		emojiIds.add(0x1F440);
		emojiIds.add(0x1F443);
		emojiIds.add(0x1F445);
		emojiIds.add(0x1F444);
		emojiIds.add(0x1F44D);
		emojiIds.add(0x1F44E);
		emojiIds.add(0x1F44C);
		emojiIds.add(0x1F44A);
		emojiIds.add(0x270A);
		emojiIds.add(0x270C);
		emojiIds.add(0x1F44B);
		emojiIds.add(0x270B);
		emojiIds.add(0x1F450);
		emojiIds.add(0x1F446);
		emojiIds.add(0x1F447);
		emojiIds.add(0x1F449);
		emojiIds.add(0x1F448);
		emojiIds.add(0x1F64C);
		emojiIds.add(0x1F64F);
		emojiIds.add(0x261D);
		emojiIds.add(0x1F44F);
		emojiIds.add(0x1F4AA);
		emojiIds.add(0x1F6B6);
		emojiIds.add(0x1F3C3);
		emojiIds.add(0x1F483);
		emojiIds.add(0x0023);	//#
		emojiIds.add(0x0030);
		emojiIds.add(0x0031);
		emojiIds.add(0x0032);
		emojiIds.add(0x0033);
		emojiIds.add(0x0034);
		emojiIds.add(0x0035);
		emojiIds.add(0x0036);
		emojiIds.add(0x0037);
		emojiIds.add(0x0038);
		emojiIds.add(0x0039);
		emojiIds.add(0x1F489);	//针管
		emojiIds.add(0x1F490);
		emojiIds.add(0x1F491);
		emojiIds.add(0x1F492);
		emojiIds.add(0x1F493);
		emojiIds.add(0x1F494);
		emojiIds.add(0x1F495);
		emojiIds.add(0x1F496);
		emojiIds.add(0x1F497);
		emojiIds.add(0x1F498);	//丘比特
		emojiIds.add(0x1F499);
		emojiIds.add(0x00A9);	//泛版权标识
		emojiIds.add(0x00AE);	//泛注册商标
	}
	
	/**
	 * Stays null until bindEdit is called, and while it is null every tap is ignored.
	 */
	private EditText editText = null;
	private int nPage = 0;
	
	public void bindEdit(EditText editText) {
		this.editText = editText;
	}
	
	public EmojiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmojiListView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		// Ceiling division: the 150 entries listed above give 150/30 = 5 with remainder 0, so 5
		// pages; 151 entries would give 6.
		nPage = emojiIds.size() / perPage;
		if ((emojiIds.size() % perPage) != 0)
			++nPage;
		
		Context context = getContext();
		// One detector serves every page, so the swipe timing kept in the listener is shared
		// across grids.
		EmojiOnGestureListener gestureListener = new EmojiOnGestureListener(this);
		gestureDetector = new GestureDetector(context, gestureListener);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		for(int i = 0; i < nPage; ++i) {
			View emojiGroupLayout = inflater.inflate(R.layout.item_emoji_grid, null);
			GridView emojiGridView = (GridView)emojiGroupLayout.findViewById(R.id.emojiGridView);
			emojiGridView.setOnTouchListener(new EmojiTouchListener(gestureDetector));
			EmojiAdapter emojiAdapter = new EmojiAdapter();
			// Must be set before the adapter runs, since getView reads the page index from this
			// tag on the parent grid.
			emojiGridView.setTag(new Integer(i));
			emojiGridView.setAdapter(emojiAdapter);
			emojiGridView.setSelector(R.color.transparent);
			addView(emojiGroupLayout);
			
			emojiGridView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
					//Did we ever bind edit?
					if (editText == null)
						return;
					//Did it scrolled?
					if (isScrolled) {
						isScrolled = false;
						return;
					}
					//Did we get the tag?
					Object tag = view.getTag();
					if (tag == null)
						return;
					if (!(tag instanceof Integer))
						return;
					//Not an emoji!
					int code = (Integer)tag;
					if (code == 0)
						return;
					//The delete button!
					if (code == 8) {
						// Sends a key-down DEL event to the bound EditText, which handles it as a
						// backspace press.
						editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						return;
					}
					//Insert!
					int start = editText.getSelectionStart();
					int end = editText.getSelectionEnd();
					Editable edit = editText.getEditableText();
					// toChars turns code points above 0xFFFF into a surrogate pair, so the
					// inserted string can be two chars long.
					String ins = new String(Character.toChars(code));
					//Append the combining keycap mark to digits and '#'
					if (code < 127 && code != 169 && code != 174)
						ins += new String(Character.toChars(0x20E3));
					if (start == end)
						edit.insert(start, ins);
					else
						edit.replace(start, end, ins);
			});
		}
	}

	public void next() {
		setInAnimation(getContext(), R.anim.in_slide_right);
		setOutAnimation(getContext(), R.anim.out_slide_left);
		showNext();
	}

	public void prev() {
		setInAnimation(getContext(), R.anim.in_slide_left);
		setOutAnimation(getContext(), R.anim.out_slide_right);
		showPrevious();

	}
	
	/**
	 * Set by a swipe and cleared by the next single tap or by the click it suppresses, so the
	 * click that ends a swipe does not insert an emoji.
	 */
	private boolean isScrolled = false;
	
	/**
	 * Turns horizontal scrolls into page flips; only onScroll and onSingleTapUp act, and the other
	 * callbacks report the event as unhandled.
	 */
	class EmojiOnGestureListener implements GestureDetector.OnGestureListener {
		private EmojiListView emojiListView;
		/**
		 * Time of the previous onScroll call, used so that one drag flips at most one page per 350
		 * ms.
		 */
		private Date lastTime = null;
		
		EmojiOnGestureListener(EmojiListView emojiListView) {
			this.emojiListView = emojiListView;
		}

		@Override
		public boolean onDown(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Date now = new Date(System.currentTimeMillis());
			// The first scroll has no previous time, so 1000 is used to let it pass the 350 ms
			// check.
			float interval = 1000;
			if (lastTime != null)
				interval = now.getTime() - lastTime.getTime();
			lastTime = now;
			if (interval > 350) {
				// distanceX is the previous x minus the current one, so a positive value means the
				// finger moved left and shows the next page; moves of 10 px or less either way do
				// nothing.
				if (distanceX > 10) {
					isScrolled = true;
					emojiListView.next();
					return true;
				} else if (distanceX < -10) {
					isScrolled = true;
					emojiListView.prev();
					return true;
				}
			}
			
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
			
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			isScrolled = false;
			return false;
		}
	}
	
	/**
	 * Builds the cell views for one page; the page comes from the parent grid's tag, not from the
	 * adapter.
	 */
	private class EmojiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			//append additional view for deleting emoji
			//also append an additional hidden view
			return perPage + 2;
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
		public int getViewTypeCount() {
			// One view type per position, so a recycled view is offered back only to the same
			// position and getView can return it unchanged.
			return perPage + 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup gridView) {
			if (convertView != null)
				return convertView;
			
			int pageIndex = (Integer)gridView.getTag();
			// Example: page 2, position 4 gives 2*30+4 = 64 in emojiIds.
			int index = pageIndex * perPage + position;
			
			//Is it the delete button?
			if (position == perPage) {
				ImageView back = new ImageView(getContext());
				back.setImageResource(R.drawable.face_back_normal);
				back.setTag(new Integer(8));
				// Made twice as wide as the first cell, falling back to 254 by 96 while the first
				// cell has no size yet.
				int width = 0;
				int height = 0;
				View image = gridView.getChildAt(0);
				if (image != null) {
					width = image.getWidth() * 2;
					height = image.getHeight();
				}
				if (width == 0 || height == 0) {
					width = 127 * 2;
					height = 96;
				}
				back.setLayoutParams(new AbsListView.LayoutParams(width, height));
				back.setScaleType(ImageView.ScaleType.FIT_CENTER);
				return back;
			}
			
			//Is it the hidden view?
			if (position == (perPage + 1)) {
				View image = new View(getContext());
				image.setVisibility(View.GONE);
				return image;
			}
			
			//Is it past the end of the list?
			if (index >= emojiIds.size()) {
				// Blank filler for cells past the end of emojiIds, sized like the first cell, or
				// 127 by 96 when that has no size; it has no tag, so taps on it do nothing.
				View image = new View(getContext());
				AbsListView.LayoutParams lp = (AbsListView.LayoutParams)image.getLayoutParams();
				int width = 0;
				int height = 0;
				View view = gridView.getChildAt(0);
				if (view != null) {
					width = view.getWidth();
					height = view.getHeight();
				}
				if (width == 0 || height == 0) {
					width = 127;
					height = 96;
				}
				if (lp == null) {
					lp = new AbsListView.LayoutParams(width, height);
				} else {
					lp.width = 127;
					lp.height = 96;
				}
				image.setLayoutParams(lp);
				return image;
			}
			
			ImageView imageView = new ImageView(getContext());
			int code = emojiIds.get(index);
			// Code points below 127, the digits and '#', are looked up together with the keycap
			// mark, matching what the click handler inserts.
			int resId = EmojiHandler.getEmoji(code, (code < 127) ? 0x20E3 : 0);
			// When no resource is found, the cell stays blank and untagged, so the click handler
			// ignores it.
			if (resId > 0) {
				imageView.setImageResource(resId);
				imageView.setClickable(false);
				imageView.setFocusable(false);
				imageView.setTag(new Integer(code));
			}
			
			return imageView;
		}
	}
	
	class EmojiTouchListener implements OnTouchListener {
		private GestureDetector desDet;
		
		public EmojiTouchListener(GestureDetector desDet) {
			this.desDet = desDet;
		}

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Returning the detector's result means a move event that flips a page is consumed
			// here and not passed on to the grid.
			return desDet.onTouchEvent(event);
		}
	}
}
