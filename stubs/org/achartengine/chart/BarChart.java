// Stand-in for AChartEngine (org.achartengine.chart): the bar chart's kinds (GraphicalView draws the bars).
package org.achartengine.chart;

public class BarChart {

    public enum Type {
        DEFAULT
    }
}
