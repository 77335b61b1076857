// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * Each entry is a bar centred on its x, 0.85 x units wide, rising from 0 (or from the bottom of the
 * axis when 0 is out of range) to its y, with the value above it. The highlighted bar is painted
 * over in its set's highlight colour at the highlight alpha. While animating along y, bars grow
 * from the base; along x, only the first part of the bars is drawn.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private static final float BAR_WIDTH = 0.85f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected float xSpace() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float base = Math.max(mYMin, Math.min(0f, mYMax));
        List<BarDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            List<BarEntry> values = set.getValues();
            int shown = Math.round(values.size() * mPhaseX);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
            mTextPaint.setColor(set.getValueTextColor());
            for (int i = 0; i < shown; i++) {
                BarEntry e = values.get(i);
                float y = base + (e.getY() - base) * mPhaseY;
                float left = xToPixel(e.getX() - BAR_WIDTH / 2f);
                float right = xToPixel(e.getX() + BAR_WIDTH / 2f);
                float top = yToPixel(Math.max(y, base));
                float bottom = yToPixel(Math.min(y, base));
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, mPaint);
                if (mHighlight != null && mHighlight.getDataSetIndex() == s && mHighlight.getX() == e.getX()) {
                    mPaint.setColor(set.getHighLightColor());
                    mPaint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(left, top, right, bottom, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(AxisBase.formatNumber(e.getY()), (left + right) / 2f, top - 4f * mDensity, mTextPaint);
                }
            }
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
