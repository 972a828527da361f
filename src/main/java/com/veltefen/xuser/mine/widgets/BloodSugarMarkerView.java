package com.veltefen.xuser.mine.widgets;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.veltefen.xuser.R;

/**
 * Marker shown over a candle chart point; the layout passed in must contain mark_weight,
 * mark_date, mark_time and iv_chart.
 */
public class BloodSugarMarkerView extends MarkerView {

	public TextView markBloodSugar;
	public TextView markTime;
	public TextView markDate;
	public ImageView ivChart;

	public BloodSugarMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		// The blood sugar text is bound to the mark_weight id, so this layout reuses that id.
		markBloodSugar = (TextView) findViewById(R.id.mark_weight);
		markDate = (TextView) findViewById(R.id.mark_date);
		markTime = (TextView) findViewById(R.id.mark_time);
		ivChart = (ImageView) findViewById(R.id.iv_chart);
	}
	// callbacks every time the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		super.refreshContent(e, highlight);
		// Entries that are not CandleEntry leave the text from the previous highlight in place.
		if (e instanceof CandleEntry) {
			CandleEntry ce = (CandleEntry) e;
			// Shows the candle high with no decimals and thousands grouping, e.g. 1234.6 becomes
			// "1,235".
			markBloodSugar.setText(Utils.formatNumber(ce.getHigh(), 0, true));
			// The date label is the screen's to set, from its own list in onValueSelected.
		}
	}

	/**
	 * Centres the marker on the point horizontally and puts its bottom edge on it; a 120x60 view
	 * gets (-60, -60).
	 */
	@Override
	public MPPointF getOffset() {
		return new MPPointF(-(getWidth() / 2), -getHeight());
	}

}
