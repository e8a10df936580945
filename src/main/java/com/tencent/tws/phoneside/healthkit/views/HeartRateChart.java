/*
 * Draws a heart-rate line chart in a custom view for day, week or month ranges. setChartData
 * stores the samples and the range type, then asks for a redraw. Each onDraw recomputes bounds and
 * point spacing from the current size, draws the dashed 220 and 110 guide lines, the x axis and
 * its labels, then the data. buildItem maps each sample to a point, with index 0 at the right edge
 * and a height scaled so 220 reaches the top bound. splitSections groups positive samples into
 * runs split at gaps: day charts fill under each run and label the highest and lowest values,
 * while other types draw dotted lines with a bubble on sample 0.
 */
package com.tencent.tws.phoneside.healthkit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.alvalin.devicemanager.band.healthkit.R;
import com.alvalin.devicemanager.band.healthkit.util.DateLabelFormatter;
import com.alvalin.devicemanager.band.healthkit.util.chart.BubbleDrawer;
import com.tencent.tws.phoneside.healthkit.model.DrawStaticHeartData;
import com.tencent.tws.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tws.component.log.TwsLog;

/**
 * 心率折线图表
 */
public class HeartRateChart extends View {
	private static final String TAG = HeartRateChart.class.getSimpleName();
	/**
	 * Y positions of the 220 and 110 guide lines, recomputed by updateLines on every draw from the
	 * current plot bounds.
	 */
	private int line220Y = 0;
	private int line110Y = 0;
	private int viewHeight = 0;
	private int viewWidth = 0;
	/**
	 * Pixels from topBound down to bottomBound; a value of 220 spans all of it and a value of 110
	 * spans half.
	 */
	private int plotHeight;
	private int topPadding = 0;
	private int bottomPadding = 0;
	private int xNumMarginAxis = 0;
	private int numMarginDot = 0;
	private int textPadding = 0;
	private int textDotMargin = 0;
	/**
	 * Highest y a point may take; buildItem clamps values above 220 here, and the space above it
	 * is left for the maximum label.
	 */
	private int topBound;
	private int bottomBound;
	private Paint textPaint;
	private Paint.FontMetrics fontMetrics;
	/**
	 * Offset added to a guide line's y so text drawn with textPaint at the initial size sits
	 * vertically centred on that line.
	 */
	private int textBaseline;
	private int dimTextColor;
	private int textColor;
	private int chartPadding;
	private Paint axisPaint;
	private int axisLineWidth;
	private Paint lineStrokePaint;
	private Paint fillPaint;
	private Paint dotPaint;
	private Paint bgDotPaint;
	private Paint dashLinePaint;

	private Path fillPath;
	private Path gridPath;
	private Path linePath;
	/**
	 * Horizontal pixels between neighbouring samples, derived in updateLayout from the width and
	 * sampleCount.
	 */
	private float dataSpacing;
	private BubbleDrawer bubbleDrawer;
	private LinearGradient fillGradient;
	private STATIC_HEART_TYPE chartType = STATIC_HEART_TYPE.DAY;
	private int targetTextSize;
	private String bubbleFormat;
	private String xAxisUnit;
	private float dotRadius;
	/**
	 * Number of sample slots across the plot. updateLayout sets it per type; YEAR matches no case
	 * and keeps the last value set, which is 96 before any other type is drawn.
	 */
	private int sampleCount = 24 * 4;

	/**
	 * Holds the list passed to setChartData itself; index 0 is drawn at the right edge and later
	 * indices step leftwards.
	 */
	private ArrayList<DrawStaticHeartData> chartData;

	public HeartRateChart(Context context) {
		super(context);
		initPaints(context);
	}

	public HeartRateChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public HeartRateChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	/**
	 * Follows the parent's spec: EXACTLY takes its size, AT_MOST caps the preferred size at it,
	 * and any other mode returns the preferred size.
	 */
	private int measureDimension(int measureSpec, int preferredSze) {
		int result = preferredSze;
		int size = MeasureSpec.getSize(measureSpec);
		int mode = MeasureSpec.getMode(measureSpec);

		switch (mode) {
			case MeasureSpec.EXACTLY:
				result = size;
				break;
			case MeasureSpec.AT_MOST:
				result = Math.min(size, preferredSze);
				break;
			case MeasureSpec.UNSPECIFIED:
			default:
				result = preferredSze;
				break;
		}
		return result;
	}

	/**
	 * Scans every sample through buildItem and keeps the first strictly larger positive value, so
	 * ties go to the lowest index, the rightmost point. With no positive value it returns the
	 * MIN_VALUE sentinel at (0,0).
	 */
	private HRDrawItem findMaxItem(List<DrawStaticHeartData> datas) {
		int i;

		HRDrawItem maxItem = new HRDrawItem(0, 0, Integer.MIN_VALUE);
		if (null != datas) {

			for (i = 0; i < datas.size(); i++) {
				HRDrawItem item = buildItem(datas, i);
				if (item.getValue() > 0 && item.getValue() > maxItem.getValue()) {
					maxItem = item;
				}
			}
		}

		return maxItem;
	}

	/**
	 * Mirror of findMaxItem: it skips values of zero or below and keeps the first smallest
	 * positive value. With no positive value the MAX_VALUE sentinel at (0,0) comes back unchanged.
	 */
	private HRDrawItem findMinItem(List<DrawStaticHeartData> datas) {
		int i;

		HRDrawItem minItem = new HRDrawItem(0, 0, Integer.MAX_VALUE);
		if (null != datas) {
			for (i = 0; i < datas.size(); i++) {
				HRDrawItem item = buildItem(datas, i);
				if (item.getValue() > 0 && item.getValue() < minItem.getValue()) {
					minItem = item;
				}
			}
		}

		return minItem;
	}

	/**
	 * Uses the bounds and spacing from the latest updateLayout, so results are only meaningful
	 * after a draw has laid the view out. Example: viewWidth 1080, chartPadding 40, spacing 10,
	 * index 3 gives x 1010; bottomBound 300, plotHeight 200, v 110 gives y 200.
	 */
	private HRDrawItem buildItem(List<DrawStaticHeartData> datas, int index) {
		int v = datas.get(index).getStaticHeart();
		float x = viewWidth - chartPadding - index * dataSpacing;
		float y = bottomBound - plotHeight * (1.0f * v / 220);
		// Values above 220 would rise past the plot, so y is held at topBound; zero or negative
		// values land on or below the axis.
		y = y < topBound ? topBound : y;
		return new HRDrawItem(x, y, v);
	}

	/**
	 * Runs at the start of every onDraw, so size changes and type changes take effect on the next
	 * draw without other hooks.
	 */
	private void updateLayout() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		topBound = topPadding + targetTextSize + numMarginDot;
		bottomBound = viewHeight - bottomPadding - targetTextSize - xNumMarginAxis;
		plotHeight = bottomBound - topBound;
		// Vertical gradient from the top to the bottom of the plot, rebuilt because the bounds
		// depend on the current height.
		fillGradient = new LinearGradient(0, topBound, 0, bottomBound, getResources().getColor(R.color.static_heart_1), getResources().getColor(R.color.static_heart_2),
				Shader.TileMode.CLAMP);
		fillPaint.setShader(fillGradient);

		// 计算x轴上点间距
		switch (this.chartType) {
			case DAY:
				sampleCount = 96;
				break;
			case WEEK:
				sampleCount = 7;
				break;
			case MONTH:
				sampleCount = 30;
				break;
			default:
				break;
		}
		// The first and last slots sit on the padded edges, hence sampleCount minus one gaps.
		// Example: width 1080, padding 40, DAY gives 1000/95 ≈ 10.5 px, and WEEK gives 1000/6 ≈
		// 166.7 px.
		this.dataSpacing = (viewWidth - 2.0f * this.chartPadding) / (sampleCount - 1);
	}

	/**
	 * Reads only resource values and creates paints and paths; anything that depends on the view
	 * size waits for updateLayout.
	 */
	private void initPaints(Context context) {
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(getResources().getColor(R.color.pedometer_complete));
		dashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashLinePaint.setStyle(Paint.Style.STROKE);
		dashLinePaint.setColor(getResources().getColor(R.color.pedometer_target_line));
		dashLinePaint.setStrokeWidth(1);
		float dashLength = getResources().getDimensionPixelSize(R.dimen.heart_rate_dash_path_arg);

		DashPathEffect effect = new DashPathEffect(new float[]{dashLength, dashLength}, 0);
		dashLinePaint.setPathEffect(effect);
		axisLineWidth = getResources().getDimensionPixelSize(R.dimen.axis_line_width);
		axisPaint = new Paint();
		axisPaint.setAntiAlias(true);
		axisPaint.setStyle(Paint.Style.STROKE);
		axisPaint.setColor(getResources().getColor(R.color.common_black_10));
		axisPaint.setStrokeWidth(axisLineWidth);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(getResources().getColor(R.color.pedometer_target_text_info));
		targetTextSize = getResources().getDimensionPixelSize(R.dimen.heartstatic_chart_target_text_size);
		textPaint.setTextSize(targetTextSize);
		fontMetrics = textPaint.getFontMetrics();
		// Half the font's full height minus its descent. Example: top −30 and bottom 8 give 19 − 8
		// = 11, so a baseline 11 px below a line centres the text on it.
		textBaseline =
				(int) ((fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom);
		lineStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		lineStrokePaint.setStyle(Paint.Style.STROKE);
		lineStrokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.heartstatic_line_width));
		lineStrokePaint.setColor(getResources().getColor(R.color.static_heart_1));
		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(getResources().getColor(R.color.static_heart_1));
		bgDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgDotPaint.setStyle(Paint.Style.FILL);
		bgDotPaint.setColor(getResources().getColor(R.color.static_bg));

		fillPath = new Path();
		gridPath = new Path();
		linePath = new Path();

		dimTextColor = getResources().getColor(R.color.common_black_20);
		textColor = getResources().getColor(R.color.common_black_80);
		chartPadding = getResources().getDimensionPixelSize(R.dimen.heart_rate_chart_view_padding);
		dotRadius = getResources().getDimensionPixelSize(R.dimen.heartstatic_dot_radius);
		bubbleDrawer = new BubbleDrawer();

		bubbleFormat = getResources().getString(R.string.bubble_hr);

		topPadding = getResources().getDimensionPixelSize(R.dimen.common_chart_top_padding);
		bottomPadding = getResources().getDimensionPixelSize(R.dimen.common_chart_botom_padding);
		xNumMarginAxis = getResources().getDimensionPixelSize(R.dimen.common_chart_x_num_margin_axis);
		numMarginDot = getResources().getDimensionPixelSize(R.dimen.common_chart_num_margin_dot);
		textPadding = getResources().getDimensionPixelSize(R.dimen.common_chart_base_text_padding);
		textDotMargin = getResources().getDimensionPixelSize(R.dimen.heartstatic_chart_text_dot_margin_botton);
		xAxisUnit = getResources().getString(R.string.today_x_axis_unit);
	}

	/**
	 * 画数据点
	 */
	private void drawData(Canvas canvas) {
		if (chartData == null || chartData.size() == 0)
			return;
		// Any type other than DAY, including YEAR, takes the week/month drawing path.
		if (chartType == STATIC_HEART_TYPE.DAY) {
			drawDayChart(canvas);
		} else {
			drawWeekOrMonthChart(canvas);
		}
	}

	// draw dot on the point index with valued
	private void drawDot(Canvas canvas, float x, float y) {
		canvas.drawCircle(x, y, dotRadius, dotPaint);
	}

	// 气泡
	private void drawBubble(Canvas canvas, HRDrawItem maxItem) {
		// Skips the sentinel and non-positive values so no bubble appears for missing data.
		if (null == maxItem || maxItem.getValue() <= 0)
			return;

		textPaint.setTextAlign(Paint.Align.LEFT);
		// The bubble is anchored at the top edge of the dot rather than at its centre.
		bubbleDrawer.drawBubble(canvas, String.format(bubbleFormat, maxItem.getValue()), maxItem.getX(), maxItem.getY() - dotRadius);
	}

	/**
	 * Draws the dot and centred number only for positive values; upper places the text above the
	 * point, otherwise below it.
	 */
	private void drawValueLabel(Canvas canvas, HRDrawItem hrDrawItem, boolean upper) {
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(textColor);

		float x = hrDrawItem.getX();
		float y = hrDrawItem.getY();
		int value = hrDrawItem.getValue();
		if (value > 0) {
			canvas.drawCircle(x, y, dotRadius, dotPaint);

			if (upper) {
				// Subtracting the descent puts the bottom of the text textDotMargin above the
				// point's centre.
				canvas.drawText(String.valueOf(value), x, y - fontMetrics.bottom - textDotMargin, textPaint);
			} else {
				// fontMetrics.top is negative, so subtracting it moves the baseline down until the
				// top of the text sits textDotMargin below the point.
				canvas.drawText(String.valueOf(value), x, y - fontMetrics.top + textDotMargin, textPaint);
			}
		}
	}

	/**
	 * Shares linePath and fillPath with other draw methods, so both are reset first. The fill path
	 * follows the same points as the line and is closed down to the axis afterwards.
	 */
	private void drawSolidSection(Canvas canvas, HRDrawSection section) {
		linePath.reset();
		fillPath.reset();
		HRDrawItem first = null;
		if (null != section) {
			List<HRDrawItem> items = section.getItems();
			if (null != items && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					if (i == 0) {
						first = items.get(i);
						linePath.moveTo(items.get(i).getX(), items.get(i).getY());
						fillPath.moveTo(items.get(i).getX(), items.get(i).getY());
					} else {
						linePath.lineTo(items.get(i).getX(), items.get(i).getY());
						fillPath.lineTo(items.get(i).getX(), items.get(i).getY());
					}
				}

				// WEEK and MONTH lines change this paint's colour, so DAY sets its own again.
				lineStrokePaint.setColor(getResources().getColor(R.color.static_heart_1));
				canvas.drawPath(linePath, lineStrokePaint);

				// A lone point gets a dot; its fill path holds only a moveTo, so the fill draw
				// paints nothing.
				if (items.size() == 1) {
					drawDot(canvas, first.getX(), first.getY());
				} else {
					HRDrawItem last = items.get(items.size() - 1);
					// Closes the area from the last point, the leftmost, down to the axis, across
					// to under the first point and back up, so the gradient fills under the curve.
					fillPath.lineTo(last.getX(), bottomBound);
					fillPath.lineTo(first.getX(), bottomBound);
					fillPath.lineTo(first.getX(), first.getY());
				}

				canvas.drawPath(fillPath, fillPaint);
			}
		}
	}

	private void updateLines() {
		// 中间线偏下，心率数小的
		line220Y = topBound;
		// Half of plotHeight above the axis, the same y that buildItem gives for a value of 110.
		line110Y = (int) (bottomBound - 0.5 * plotHeight);
	}

	/**
	 * A threshold of four lets up to three missing slots be bridged by the line. The x axis draws
	 * one hour label per four slots, so a gap of one hour or more splits the run.
	 */
	private void drawDayChart(Canvas canvas) {
		List<HRDrawSection> sections = splitSections(chartData, sampleCount,
				4);
		if (null != sections) {
			for (HRDrawSection section : sections) {
				drawSolidSection(canvas, section);
			}
		}

		// Both labels are drawn after every section so they stay on top of the lines and fill.
		drawValueLabel(canvas, findMaxItem(chartData), true);
		drawValueLabel(canvas, findMinItem(chartData), false);
	}

	private void drawSectionLine(Canvas canvas, HRDrawSection section) {
		// Dots are drawn as each point is visited, and the line is stroked after the loop, so it
		// lies over the dots.
		linePath.reset();

		if (null != section) {
			List<HRDrawItem> items = section.getItems();

			for (int i = 0; i < items.size(); i++) {
				if (i == 0) {
					linePath.moveTo(items.get(i).getX(), items.get(i).getY());
				} else {
					linePath.lineTo(items.get(i).getX(), items.get(i).getY());
				}

				drawDot(canvas, items.get(i).getX(), items.get(i).getY());
			}
		}

		// Switches the shared stroke paint to the week/month colour; drawSolidSection sets its own
		// colour back for day charts.
		lineStrokePaint.setColor(getResources().getColor(R.color.static_line));
		canvas.drawPath(linePath, lineStrokePaint);
	}

	private void drawWeekOrMonthChart(Canvas canvas) {

		// The bubble uses sample 0, the rightmost point, not a scan for the largest value.
		HRDrawItem maxItem = buildItem(chartData, 0);
		// A threshold of one means any missing day or slot ends the current line.
		List<HRDrawSection> sections = splitSections(chartData, sampleCount, 1);
		if (null != sections) {
			for (HRDrawSection section : sections) {
				drawSectionLine(canvas, section);
			}
		}

		// Drawn after the lines so the bubble covers them.
		drawBubble(canvas, maxItem);
	}

	private void drawGuideLines(Canvas canvas) {
		// 画220辅助线
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(dimTextColor);
		// Both labels are left-aligned at textPadding and offset by textBaseline so they centre on
		// their lines.
		canvas.drawText(String.valueOf(110), textPadding, line110Y + textBaseline,
				textPaint);

		gridPath.reset();
		gridPath.moveTo(chartPadding, line220Y);
		gridPath.lineTo(viewWidth - chartPadding, line220Y);
		canvas.drawPath(gridPath, dashLinePaint);

		canvas.drawText(String.valueOf(220), textPadding, line220Y + textBaseline,
				textPaint);

		// 画110辅助线
		gridPath.reset();
		gridPath.moveTo(chartPadding, line110Y);
		gridPath.lineTo(viewWidth - chartPadding, line110Y);
		canvas.drawPath(gridPath, dashLinePaint);

		// 画0辅助线/x轴
		gridPath.reset();

		gridPath.moveTo(chartPadding, bottomBound);
		// Uses getWidth directly, which equals viewWidth once updateLayout has run in the same
		// draw.
		gridPath.lineTo(getWidth() - chartPadding, bottomBound);
		canvas.drawPath(gridPath, axisPaint);
	}

	private void drawXAxis(Canvas canvas) {
		TwsLog.d(TAG, "[drawXAxis] mDrawType=" + chartType);
		// X labels share one baseline, bottomPadding above the view's bottom edge.
		float baseline = viewHeight - bottomPadding;

		long end = TimeUtils.getInstance().getDayStartTime(System.currentTimeMillis());
		SimpleDateFormat monthDayFmt = new SimpleDateFormat("dd", Locale.getDefault());
		textPaint.setTextAlign(Paint.Align.CENTER);
		// The new size stays on textPaint for the rest of the draw, including the value labels
		// drawn after it.
		textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.heartrate_chart_target_text_size));

		if (chartType == STATIC_HEART_TYPE.WEEK) {
			long last = 0;
			for (int i = 0; i < 7; i++) {
				String txt;
				// Label i is 7 − i days before the start of today, so i 0 is seven days back.
				long labelTime = TimeUtils.getInstance().getnDaysAgo(end, 7 - i);

				// The first label always gets the full date format, so the initial last of zero is
				// never compared.
				if (i == 0) {
					textPaint.setColor(getResources().getColor(R.color.common_black_20));
					txt = DateLabelFormatter.format(new Date(labelTime));
				} else if (i == 6) {
					textPaint.setColor(getResources().getColor(R.color.common_black_50));
					txt = getResources().getString(R.string.heart_today);
				} else {
					textPaint.setColor(getResources().getColor(R.color.common_black_20));
					// Later labels show only the day of month while they stay in the previous
					// label's month; a month change switches back to the full format.
					if (TimeUtils.getInstance().isSameMonth(last, labelTime)) {
						txt = monthDayFmt.format(new Date(labelTime));
					} else {
						txt = DateLabelFormatter.format(new Date(labelTime));
					}
				}
				last = labelTime;

				canvas.drawText(txt, chartPadding + i * dataSpacing, baseline,
						textPaint);
			}
		} else if (chartType == STATIC_HEART_TYPE.MONTH) {
			long last = 0;
			for (int i = 0; i < 6; i++) {
				String txt;
				// Six labels step six days apart, from 30 days back at i 0 to 6 days back at i 4;
				// i 5 shows the today string.
				long labelTime = TimeUtils.getInstance().getnDaysAgo(end, 30 - i * 6);

				if (i == 0) {
					textPaint.setColor(getResources().getColor(R.color.common_black_20));
					txt = DateLabelFormatter.format(new Date(labelTime));
				} else if (i == 5) {
					textPaint.setColor(getResources().getColor(R.color.common_black_50));
					txt = getResources().getString(R.string.heart_today);
				} else {
					textPaint.setColor(getResources().getColor(R.color.common_black_20));
					if (TimeUtils.getInstance().isSameMonth(last, labelTime)) {
						txt = monthDayFmt.format(new Date(labelTime));
					} else {
						txt = DateLabelFormatter.format(new Date(labelTime));
					}
				}

				last = labelTime;

				float x;
				// The last label moves to slot 29, the final one of 30, so it sits on the right
				// edge. Example: i 4 is at slot 24 and i 5 at slot 29 rather than 30.
				if (i == 5) {
					x = chartPadding + (i * 6 - 1) * dataSpacing;

				} else {
					x = chartPadding + i * 6 * dataSpacing;
				}

				canvas.drawText(txt, x, baseline,
						textPaint);
			}
		} else if (chartType == STATIC_HEART_TYPE.DAY) {
			// Each hour spans four slots. Only hours 0, 4, 8, 12, 16, 20 and 23 are labelled, and
			// hour 0 carries the unit suffix.
			for (int i = 0; i < 24; i++) {
				float x = chartPadding + i * 4 * dataSpacing;
				if (i % 4 == 0 || i == 23) {
					textPaint.setTextAlign(Paint.Align.CENTER);
					textPaint.setColor(dimTextColor);

					if (i == 0) {
						canvas.drawText(i + xAxisUnit, x, baseline,
								textPaint);
					} else {
						canvas.drawText(String.valueOf(i), x, baseline,
								textPaint);
					}
				}
			}
		}
	}

	/**
	 * A sample turned into screen coordinates, keeping its raw value for labels and range checks.
	 */
	private static class HRDrawItem {
		private float x;
		private float y;
		private int value;

		public HRDrawItem(float x, float y, int value) {
			setX(x);
			setY(y);
			setValue(value);
		}

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

		public int getValue() {
			return value;
		}

		@Override
		public String toString() {
			return "HRDrawItem{" +
					"x=" + x +
					", y=" + y +
					", value=" + value +
					'}';
		}
	}

	// 一段连续的心率数据
	private static class HRDrawSection {
		private List<HRDrawItem> items = new ArrayList<HRDrawItem>();

		public List<HRDrawItem> getItems() {
			return items;
		}

		public void addItem(HRDrawItem item) {
			items.add(item);
		}

		public int getItemCount() {
			return items.size();
		}

		@Override
		public String toString() {
			return "HRDrawSection{" +
					"mHRDrawItems=" + items +
					'}';
		}
	}

	/**
	 * Looks only at the first expectedNum samples. It returns null for null or empty input, and an
	 * empty list when no value is positive.
	 */
	public List<HRDrawSection> splitSections(List<DrawStaticHeartData> datas, int expectedNum, int missThreshold) {
		if (null == datas || datas.size() == 0)
			return null;

		int i;
		int missNum = missThreshold;
		HRDrawSection section = null;
		// Caps the scan so extra samples beyond the slot count are never placed off the left edge.
		int size = Math.min(expectedNum, datas.size());
		TwsLog.d(TAG, "[calcHRDrawSections] size=" + datas.size() + "mDataSpace=" + dataSpacing + "expectNum=" + expectedNum);

		List<HRDrawSection> sections = new ArrayList<HRDrawSection>();
		for (i = 0; i < size; i++) {
			HRDrawItem hrItem = buildItem(datas, i);

			if (hrItem.getValue() > 0) {
				// 连续缺失的点数达到阈值时另起一段
				if (missNum >= missThreshold) {
					if (null != section && section.getItemCount() > 0) {
						sections.add(section);
					}

					section = new HRDrawSection();
				}
				section.addItem(hrItem);
				missNum = 0;
			} else {
				missNum++;
			}
		}

		// The loop only stores a section when the next one opens, so the final run is added here.
		if (null != section && section.getItemCount() > 0) {
			sections.add(section);
		}

		return sections;
	}

	/**
	 * Only stores the type and list and requests a redraw; layout for the new type is worked out
	 * in onDraw.
	 */
	public void setChartData(ArrayList<DrawStaticHeartData> datas, final STATIC_HEART_TYPE type, final boolean anim) {
		TwsLog.d(TAG, "[setChartData]");

		this.chartType = type;
		this.chartData = datas;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Layout must come before updateLines and every draw step, since all of them read the
		// bounds and spacing.
		updateLayout();
		updateLines();

		drawGuideLines(canvas);
		drawXAxis(canvas);

		// Guide lines and axis labels are drawn even with no data, so an empty chart still shows
		// its frame.
		if (chartData == null || chartData.isEmpty()) {
			return;
		}

		drawData(canvas);
	}

	/**
	 * Prefers the suggested minimum size, which the parent's spec may override or cap.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Try for a width based on our minimum
		int preferredWidth = getSuggestedMinimumWidth();
		int preferredHeight = getSuggestedMinimumHeight();

		setMeasuredDimension(measureDimension(widthMeasureSpec, preferredWidth), measureDimension(heightMeasureSpec, preferredHeight));

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Chart ranges; YEAR has no own sample count or axis labels here.
	 */
	public enum STATIC_HEART_TYPE {
		DAY, WEEK, MONTH, YEAR
	}

}
