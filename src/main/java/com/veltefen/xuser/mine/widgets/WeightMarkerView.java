/*
 * Chart marker that shows the highlighted candle entry's high value as a whole number above the
 * touched point. The constructor binds the two text views from the inflated layout, and
 * refreshContent fills only markWeight; markDate is not set here. Callers set isLast so getOffset
 * moves the marker fully to the left of the point instead of centring it.
 */
package com.veltefen.xuser.mine.widgets;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.veltefen.xuser.R;

public class WeightMarkerView extends MarkerView {

	public TextView markWeight;
	public TextView markDate;

	public WeightMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		markWeight = (TextView) findViewById(R.id.mark_weight);
		markDate = (TextView) findViewById(R.id.mark_date);
	}
	/**
	 * When true, getOffset puts the marker's right edge on the point instead of its centre; it
	 * defaults to false.
	 */
	public boolean isLast = false;
	// callbacks every time the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		super.refreshContent(e, highlight);
		if (e instanceof CandleEntry) {
			CandleEntry ce = (CandleEntry) e;
			markWeight.setText(Utils.formatNumber(ce.getHigh(), 0, true));
		}
	}

	@Override
	public MPPointF getOffset() {
		if(isLast){
			return new MPPointF(-(getWidth()), -getHeight()-5);
		}
		// Centred horizontally and raised by its full height plus 5 pixels, so the marker sits
		// just above the point.
		return new MPPointF(-(getWidth() / 2), -getHeight()-5);
	}

}
