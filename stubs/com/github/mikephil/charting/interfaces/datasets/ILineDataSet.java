// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.datasets): a line data set, as lists
// of sets and fill formatters name it; LineDataSet is the one kind.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getEntries();
}
