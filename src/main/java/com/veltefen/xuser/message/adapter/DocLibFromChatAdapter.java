/*
 * Adapter for the document library when it is hosted by DocLibFromChatActivity. It shows an
 * optional banner row at index 0 while the current flipper set is non-empty, then one row per
 * document. Every positional method shifts by one when banners exist. Row views are recycled
 * through a holder tag whose type separates document rows from the banner row. In chat mode the
 * send button first tries to send the document straight into the conversation; only if that
 * returns false is the document handed back as the activity result, and the activity finishes
 * either way. Document rows also show a creation date and time when one is set.
 */
package com.veltefen.xuser.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veltefen.xuser.R;
import com.veltefen.xuser.message.activity.DocLibFromChatActivity;
import com.veltefen.xuser.message.forward.TimChatToolSendDispatcher;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.DocLibFlipper;
import com.veltefen.xuser.utils.ImageDisplay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DocLibFromChatAdapter extends BaseAdapter {
	private ArrayList<DocLibDoc> docList = new ArrayList<DocLibDoc>();
	private DocLibFlipper tagFlipper = new DocLibFlipper();
	/**
	 * Set only when the context is a DocLibFromChatActivity; it is used for inflation, banner
	 * images, the send dispatch and the result.
	 */
	private DocLibFromChatActivity docLibFromChatActivity;
	boolean isFromChat;
	
	public DocLibFromChatAdapter(Context context, boolean isFromChat) {
		super();
		this.isFromChat = isFromChat;
		if (context instanceof DocLibFromChatActivity) {
			docLibFromChatActivity = (DocLibFromChatActivity)context;
		}
	}
	
	/**
	 * Copies into the adapter's own lists; docs must not be null. A null flips empties the banners
	 * but leaves the previous tagid in place.
	 */
	public void dataChanged(ArrayList<DocLibDoc> docs, DocLibFlipper flips) {
		docList.clear();
		docList.addAll(docs);
		tagFlipper.flippers.clear();
		if (flips != null) {
			tagFlipper.tagid = flips.tagid;
			tagFlipper.flippers.addAll(flips.flippers);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Main view tag: type 1 marks a banner row and 2 a document row, set in the subclass
	 * initializers. tagid tracks which banner set a banner view shows.
	 */
	private class ViewTagBase {
		public int type = 0;
		public int tagid = 0;
	}
	
	private class DocViewTag extends ViewTagBase {
		ImageView icon;
		TextView title;
		TextView desc;
		Button send;
		TextView date;
		TextView time;
		
		{
			type = 2;
		}
	}
	
	private class FlipViewTag extends ViewTagBase {
		ViewFlipper flipper;
		
		{
			type = 1;
		}
	}
	
	@Override
	public int getCount() {
		// For example, 4 documents plus 2 banners gives 5 rows; with no banners it gives 4.
		if (tagFlipper.flippers.size() == 0) {
			return docList.size();
		}else {
			return 1 + docList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if( position < 0 ) return null;
		if (tagFlipper.flippers.size() > 0) {
			if (position == 0) {
				return tagFlipper;
			}
			// Skips the banner row, so position 1 is document 0; positions beyond the list return
			// null.
			position--;
		}
		
		if (position < docList.size()) {
			return docList.get(position);
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (tagFlipper.flippers.size() > 0) {
			return position == 0 ? getFlipView(convertView, parent) : getDocView(convertView, position-1);
		}else {
			return getDocView(convertView, position);
		}
	}
	
	private View getDocView(View convertView, int pos) {
		View view = convertView;
		DocViewTag viewTag = null;
		
		if (view != null) {
			ViewTagBase base = (ViewTagBase)view.getTag();
			// A recycled banner view cannot become a document row, so it is dropped and replaced
			// by a fresh inflation.
			if (base.type == 2) {
				viewTag = (DocViewTag)base; 
			}else {
				view = null;
			}
		}
		
		if (view == null) {
			view = LayoutInflater.from(docLibFromChatActivity).inflate(R.layout.item_doc_lib, null);
			viewTag = new DocViewTag();
			viewTag.icon = (ImageView)view.findViewById(R.id.docIcon);
			viewTag.title = (TextView)view.findViewById(R.id.docTitle);
			viewTag.desc = (TextView)view.findViewById(R.id.docDesc);
			viewTag.send = (Button)view.findViewById(R.id.sendBtn);

			viewTag.date = (TextView)view.findViewById(R.id.docDate);
			// Date and time start hidden here; every bind sets their visibility again below, so
			// recycled rows never keep another document's timestamp.
			viewTag.date.setVisibility(View.GONE);
			viewTag.time = (TextView)view.findViewById(R.id.docTime);
			viewTag.time.setVisibility(View.GONE);
			// 5 px of extra spacing plus a 1.2 line-height multiplier.
			viewTag.desc.setLineSpacing(5, (float) 1.2);

			view.setTag(viewTag);
		}
		
		final DocLibDoc doc = docList.get(pos);
		// Called on every bind with whatever doc.icon holds, so a recycled row's old image is
		// replaced.
		ImageDisplay.display(viewTag.icon, doc.icon);
		
		if (isFromChat) {
			viewTag.send.setVisibility(View.VISIBLE);
			// Set on every bind so the click captures this row's document.
			viewTag.send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 优先直接发送到会话，失败时回传给调用方
					if (TimChatToolSendDispatcher.trySendDocLib(docLibFromChatActivity, docLibFromChatActivity.getIntent(), doc)) {
						docLibFromChatActivity.finish();
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("com.veltefen.extra.msg", doc);
					docLibFromChatActivity.setResult(Activity.RESULT_OK, intent);
					docLibFromChatActivity.finish();
				}
			});
		}else {
			viewTag.send.setVisibility(View.INVISIBLE);
		}
		
		viewTag.title.setText(doc.title);
		viewTag.desc.setText(doc.desc);

		// A ctime of 0 means no timestamp. Otherwise the value is read as epoch milliseconds and
		// formatted in the default locale and time zone, for example as 24-03-07 and 21:05.
		if(doc.ctime != 0) {
			Date date = new Date(doc.ctime);
			SimpleDateFormat sdfDate = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());;
			String strDate = sdfDate.format(date);

			viewTag.date.setText(strDate);
			viewTag.date.setVisibility(View.VISIBLE);

			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());;
			String strTime = sdfTime.format(date);
			viewTag.time.setText(strTime);
			viewTag.time.setVisibility(View.VISIBLE);
		} else {
			viewTag.date.setVisibility(View.GONE);
			viewTag.time.setVisibility(View.GONE);
		}

		// Keyed tags leave the holder tag untouched and expose the document's url, title,
		// description and icon on the view.
		view.setTag(R.id.view_tag_url, doc.url);
		view.setTag(R.id.view_tag_title, doc.title);
		view.setTag(R.id.view_tag_desc, doc.desc);
		view.setTag(R.id.view_tag_icon, doc.icon);
		
		return view;
	}
	
	private View getFlipView(View convertView, ViewGroup parent) {
		View view = convertView;
		FlipViewTag viewTag = null;
		
		if (convertView != null) {
			ViewTagBase base = (ViewTagBase)view.getTag();
			if (base.type == 1) {
				// 同一标签的轮播已显示，直接复用
				if (base.tagid == tagFlipper.tagid) {
					return view;
				}
				
				// This is a new banner set: the flipper is kept but its old images are removed
				// first.
				viewTag = (FlipViewTag)base;
				viewTag.tagid = tagFlipper.tagid;
				viewTag.flipper.removeAllViews();
			}else {
				view = null;
			}
		}
		
		if (view == null) {
			view = LayoutInflater.from(docLibFromChatActivity).inflate(R.layout.item_doclib_flipview, null);

			viewTag = new FlipViewTag();
			viewTag.tagid = tagFlipper.tagid;
			viewTag.flipper = (ViewFlipper)view.findViewById(R.id.viewFlipper);
			view.setTag(viewTag);
		}
		
		int size = 0;
		for (DocLibDoc doc : tagFlipper.flippers) {
			ImageView imageView = new ImageView(docLibFromChatActivity);
			// Each image is the list's current width by width × 0.5781; for example, 720 px wide
			// gives 416 px.
			int w = parent.getWidth();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, (int)(w*0.5781));
			imageView.setLayoutParams(lp);
			
			viewTag.flipper.addView(imageView);
			ImageDisplay.display(imageView, doc.bthumb);
			
			imageView.setTag(R.id.view_tag_url, doc.url);
			imageView.setTag(R.id.view_tag_title, doc.title);
			imageView.setTag(R.id.view_tag_desc, doc.desc);
			imageView.setTag(R.id.view_tag_icon, doc.icon);
			size++;
		}
		// Animations and a 3000 ms interval are applied only for two or more images; flipping is
		// started regardless.
		if (size > 1) {
			viewTag.flipper.setInAnimation(docLibFromChatActivity, R.anim.in_slide_right);
			viewTag.flipper.setOutAnimation(docLibFromChatActivity, R.anim.out_slide_left);
			viewTag.flipper.setFlipInterval(3000);
		}
		viewTag.flipper.startFlipping();
		
		return view;
	}

}
