// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

/**
 * The entries of the first data set as slices of a circle, clockwise from the top, each sized by
 * its share of the total and coloured in turn from the set's colours, with the set's slice space
 * between them. A highlight's x is the slice index; the highlighted slice is drawn a little larger.
 * Tapping a slice highlights it and tells the listener; tapping it again, or outside the circle,
 * clears the highlight.
 */
public class PieChart extends Chart<PieData> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** The entry at index x. */
    @Override
    protected Entry findEntry(IDataSet<? extends Entry> set, float x) {
        int index = (int) x;
        List<? extends Entry> values = set.getValues();
        return index == x && index >= 0 && index < values.size() ? values.get(index) : null;
    }

    private PieDataSet dataSet() {
        return mData == null ? null : mData.getDataSetByIndex(0);
    }

    private float total(List<PieEntry> values) {
        float total = 0f;
        for (PieEntry e : values) {
            total += Math.abs(e.getY());
        }
        return total;
    }

    /** Centre and radius, leaving room for the enlarged highlighted slice and the legend. */
    private void measureCircle() {
        float height = getHeight() - legendHeight();
        mCenterX = getWidth() / 2f;
        mCenterY = height / 2f;
        mRadius = Math.max(0f, Math.min(getWidth(), height) / 2f - 12f * mDensity);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = dataSet();
        if (set == null) {
            return;
        }
        List<PieEntry> values = set.getValues();
        float total = total(values);
        measureCircle();
        if (total <= 0f || mRadius <= 0f) {
            return;
        }
        float gap = (float) Math.toDegrees(set.getSliceSpace() * mDensity / mRadius);
        float start = -90f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
        mTextPaint.setColor(set.getValueTextColor());
        for (int i = 0; i < values.size(); i++) {
            float sweep = Math.abs(values.get(i).getY()) / total * 360f * mPhaseX * mPhaseY;
            boolean highlighted = mHighlight != null && (int) mHighlight.getX() == i;
            float radius = highlighted ? mRadius + 8f * mDensity : mRadius;
            mOval.set(mCenterX - radius, mCenterY - radius, mCenterX + radius, mCenterY + radius);
            mPaint.setColor(set.getColor(i));
            float drawn = values.size() > 1 ? sweep - gap : sweep;
            if (drawn > 0f) {
                canvas.drawArc(mOval, start + (sweep - drawn) / 2f, drawn, true, mPaint);
            }
            if (set.isDrawValuesEnabled() && sweep > 0f) {
                double middle = Math.toRadians(start + sweep / 2f);
                canvas.drawText(AxisBase.formatNumber(values.get(i).getY()),
                        mCenterX + (float) Math.cos(middle) * mRadius * 0.65f,
                        mCenterY + (float) Math.sin(middle) * mRadius * 0.65f, mTextPaint);
            }
            start += sweep;
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dataSet() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = sliceAt(event.getX(), event.getY());
            if (index < 0 || (mHighlight != null && (int) mHighlight.getX() == index)) {
                clearHighlight();
            } else {
                highlightValue(index, 0);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Index of the slice under the point, or -1 when the point is outside the circle. */
    private int sliceAt(float x, float y) {
        measureCircle();
        float dx = x - mCenterX;
        float dy = y - mCenterY;
        if (Math.hypot(dx, dy) > mRadius) {
            return -1;
        }
        List<PieEntry> values = dataSet().getValues();
        float total = total(values);
        if (total <= 0f) {
            return -1;
        }
        // Degrees clockwise from the top, as the slices are laid out.
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 90.0 + 360.0) % 360.0);
        float end = 0f;
        for (int i = 0; i < values.size(); i++) {
            end += Math.abs(values.get(i).getY()) / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return values.size() - 1;
    }
}
