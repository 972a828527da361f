/*
 * List adapter for DocLibActivity. It shows an optional banner row at position 0, present only
 * while the current flipper set has entries, followed by one row per document. dataChanged
 * replaces both lists and refreshes, and getCount, getItem and getView all shift positions by one
 * when banners exist. Row views are recycled through a holder tag whose type field tells document
 * rows from the banner row, so a recycled view of the wrong kind is dropped and inflated again. In
 * chat mode each row shows a send button that returns its document as the activity result and
 * finishes the activity.
 */
package com.veltefen.xuser.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veltefen.xuser.R;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.DocLibFlipper;
import com.veltefen.xuser.utils.ImageDisplay;

import java.util.ArrayList;

public class DocLibAdapter extends BaseAdapter {
	private ArrayList<DocLibDoc> docList = new ArrayList<DocLibDoc>();
	private DocLibFlipper tagFlipper = new DocLibFlipper();
	/**
	 * Set only when the constructing context is a DocLibActivity; inflation, banner images and the
	 * send result all go through it.
	 */
	private DocLibActivity docLibActivity;
	boolean isFromChat;
	
	public DocLibAdapter(Context context, boolean isFromChat) {
		super();
		this.isFromChat = isFromChat;
		if (context instanceof DocLibActivity) {
			docLibActivity = (DocLibActivity)context;
		}
	}
	
	/**
	 * Copies into the adapter's own lists, so later edits to the caller's list are not seen until
	 * the next call. docs must not be null. A null flips clears the banners but keeps the previous
	 * tagid.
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
	 * Stored as a row view's main tag; type 1 marks a banner row and 2 a document row, set by the
	 * subclasses' initializer blocks. tagid records which banner set a banner view currently
	 * shows.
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
		LinearLayout layout;
		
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
		// For example, 5 documents with 3 banners gives 6 rows; 5 documents with no banners gives
		// 5.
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
			// Steps past the banner row, so position 1 maps to document index 0; positions past
			// the end return null.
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
			// A recycled banner view (type 1) cannot serve as a document row, so it is discarded
			// and a new one is inflated.
			if (base.type == 2) {
				viewTag = (DocViewTag)base; 
			}else {
				view = null;
			}
		}
		
		if (view == null) {
			view = LayoutInflater.from(docLibActivity).inflate(R.layout.item_doc_lib, null);
			viewTag = new DocViewTag();
			viewTag.icon = (ImageView)view.findViewById(R.id.docIcon);
			viewTag.title = (TextView)view.findViewById(R.id.docTitle);
			viewTag.desc = (TextView)view.findViewById(R.id.docDesc);
			viewTag.send = (Button)view.findViewById(R.id.sendBtn);

			viewTag.date = (TextView)view.findViewById(R.id.docDate);
			viewTag.layout = (LinearLayout) view.findViewById(R.id.linearLayout);
			// The layout, date and time views are hidden once at inflation and are never shown by
			// this adapter.
			viewTag.layout.setVisibility(View.GONE);
			viewTag.date.setVisibility(View.GONE);
			viewTag.time = (TextView)view.findViewById(R.id.docTime);
			viewTag.time.setVisibility(View.GONE);
			// Adds 5 px of extra spacing on top of a 1.2 multiplier per line.
			viewTag.desc.setLineSpacing(5, (float) 1.2);
			view.setTag(viewTag);
		}
		
		final DocLibDoc doc = docList.get(pos);
		// An empty icon sends null rather than skipping the call, so a recycled row does not keep
		// the previous document's image.
		if(!TextUtils.isEmpty(doc.icon))
			ImageDisplay.display(viewTag.icon, doc.icon);
		else
			ImageDisplay.display(viewTag.icon, null);
		
		if (isFromChat) {
			viewTag.send.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind so that it captures this row's document, not
			// the one the recycled view showed before.
			viewTag.send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("com.veltefen.extra.msg", doc);
					docLibActivity.setResult(Activity.RESULT_OK, intent);
					docLibActivity.finish();
				}
			});
		}else {
			viewTag.send.setVisibility(View.INVISIBLE);
		}
		
		viewTag.title.setText(doc.title);
		viewTag.desc.setText(doc.desc);
		
		// Keyed tags sit alongside the holder set with setTag(Object) without replacing it, so
		// code holding the view can read the document's url, title, description and icon.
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
				
				// This is a different banner set: the flipper is reused but emptied before the new
				// images are added.
				viewTag = (FlipViewTag)base;
				viewTag.tagid = tagFlipper.tagid;
				viewTag.flipper.removeAllViews();
			}else {
				view = null;
			}
		}
		
		if (view == null) {
			view = LayoutInflater.from(docLibActivity).inflate(R.layout.item_doclib_flipview, null);

			viewTag = new FlipViewTag();
			viewTag.tagid = tagFlipper.tagid;
			viewTag.flipper = (ViewFlipper)view.findViewById(R.id.viewFlipper);
			view.setTag(viewTag);
		}
		
		int size = 0;
		for (DocLibDoc doc : tagFlipper.flippers) {
			ImageView imageView = new ImageView(docLibActivity);
			// Height is width × 0.5781 using the list's width at bind time; for example, 1080 px
			// wide gives 624 px.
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
		// Slide animations and a 3000 ms interval are set only for two or more images;
		// startFlipping is called in every case.
		if (size > 1) {
			viewTag.flipper.setInAnimation(docLibActivity, R.anim.in_slide_right);
			viewTag.flipper.setOutAnimation(docLibActivity, R.anim.out_slide_left);
			viewTag.flipper.setFlipInterval(3000);
		}
		viewTag.flipper.startFlipping();
		
		return view;
	}

}
