// Stand-in for AChartEngine (org.achartengine): makes the chart views.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer, false);
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
                                                XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new GraphicalView(context, dataset, renderer, true);
    }
}
