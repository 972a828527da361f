// Stand-in for AChartEngine (org.achartengine.chart): how a line chart marks its points.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
