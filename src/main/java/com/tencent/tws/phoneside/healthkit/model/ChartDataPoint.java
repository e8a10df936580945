package com.tencent.tws.phoneside.healthkit.model;

/**
 * One data point of a line chart (BaseChart). The chart only checks whether it has any points.
 */
public class ChartDataPoint {
}
