// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Each data set is a line through its points in list order, with a circle (and a hole, when
 * enabled) on each point and the value above it. While animating along x, only the first part of
 * the points is drawn; along y, the values grow from the bottom of the axis.
 */
public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xSpace() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            List<Entry> values = set.getValues();
            int shown = Math.round(values.size() * mPhaseX);
            if (shown == 0) {
                continue;
            }
            mPath.reset();
            for (int i = 0; i < shown; i++) {
                float px = xToPixel(values.get(i).getX());
                float py = yToPixel(animatedY(values.get(i).getY()));
                if (i == 0) {
                    mPath.moveTo(px, py);
                } else {
                    mPath.lineTo(px, py);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            canvas.drawPath(mPath, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
            mTextPaint.setColor(set.getValueTextColor());
            float radius = set.getCircleRadius() * mDensity;
            for (int i = 0; i < shown; i++) {
                float y = values.get(i).getY();
                float px = xToPixel(values.get(i).getX());
                float py = yToPixel(animatedY(y));
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(px, py, set.getCircleHoleRadius() * mDensity, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(AxisBase.formatNumber(y), px, py - radius - 4f * mDensity, mTextPaint);
                }
            }
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private float animatedY(float y) {
        return mYMin + (y - mYMin) * mPhaseY;
    }
}
