// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.dataprovider): the chart, as handed
// to a fill formatter.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider {

    LineData getData();
}
