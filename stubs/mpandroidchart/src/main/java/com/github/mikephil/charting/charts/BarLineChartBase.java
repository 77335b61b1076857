// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * A chart with an x axis and a left and a right y axis around a rectangular plot. Both y axes show
 * the same range: from the left axis's fixed minimum (or the right's, or the smallest value) up to
 * a round number at or above the largest value, in five steps.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private static final int Y_STEPS = 5;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mScaleEnabled = true;

    /** The plot area, in pixels. */
    protected final RectF mContent = new RectF();
    /** The shown ranges, in data units. */
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;
    private float mYStep;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Pinch zoom is not offered by this stand-in, so the setting is only kept. */
    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            calcRanges();
        }
        super.notifyDataSetChanged();
    }

    /** Space left beyond the first and last x value, in x units. */
    protected abstract float xSpace();

    /** Draws the data sets inside mContent. */
    protected abstract void drawData(Canvas canvas);

    private void calcRanges() {
        mXMin = mData.getXMin() - xSpace();
        mXMax = mData.getXMax() + xSpace();
        if (mXMax - mXMin <= 0f) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        float min;
        if (mAxisLeft.isAxisMinCustom()) {
            min = mAxisLeft.getAxisMinimum();
        } else if (mAxisRight.isAxisMinCustom()) {
            min = mAxisRight.getAxisMinimum();
        } else {
            min = mData.getYMin();
        }
        float range = Math.max(mData.getYMax(), min) - min;
        if (range <= 0f) {
            range = 1f;
        }
        double raw = range / Y_STEPS;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        mYStep = (float) (Math.ceil(raw / magnitude) * magnitude);
        mYMin = min;
        mYMax = min + mYStep * Y_STEPS;
        mAxisLeft.setComputedMinimum(mYMin);
        mAxisRight.setComputedMinimum(mYMin);
    }

    protected float xToPixel(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float yToPixel(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcRanges();
        float pad = 8f * mDensity;
        float gap = 6f * mDensity;
        mTextPaint.setTextSize(10f * mDensity);
        mTextPaint.setStyle(Paint.Style.FILL);
        float textHeight = mTextPaint.getTextSize();
        boolean xOn = mXAxis.isEnabled();
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;

        float left = mAxisLeft.isEnabled() ? widestYLabel(mAxisLeft) + gap + pad : pad;
        float right = mAxisRight.isEnabled() ? widestYLabel(mAxisRight) + gap + pad : pad;
        float top = pad + textHeight + (xOn && !xBottom ? textHeight + gap : 0f);
        float bottom = pad + legendHeight() + (xOn && xBottom ? textHeight + gap : 0f);
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);
        if (mContent.width() <= 0f || mContent.height() <= 0f) {
            return;
        }

        // Grid lines, behind everything else.
        if (xOn && mXAxis.isDrawGridLinesEnabled()) {
            setLine(mXAxis);
            for (float x : xLabelValues()) {
                float px = xToPixel(x);
                canvas.drawLine(px, mContent.top, px, mContent.bottom, mLinePaint);
            }
        }
        drawYGrid(canvas, mAxisLeft);
        drawYGrid(canvas, mAxisRight);

        // Axis lines and labels.
        mLinePaint.setColor(0xFF888888);
        mLinePaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(0xFF444444);
        if (xOn) {
            float lineY = xBottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mLinePaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = xBottom ? mContent.bottom + gap + textHeight : mContent.top - gap;
            for (float x : xLabelValues()) {
                canvas.drawText(mXAxis.getFormattedLabel(x), xToPixel(x), baseline, mTextPaint);
            }
        }
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mLinePaint);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i <= Y_STEPS; i++) {
                float y = mYMin + i * mYStep;
                canvas.drawText(mAxisLeft.getFormattedLabel(y), mContent.left - gap,
                        yToPixel(y) + textHeight / 3f, mTextPaint);
            }
        }
        if (mAxisRight.isEnabled()) {
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mLinePaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i <= Y_STEPS; i++) {
                float y = mYMin + i * mYStep;
                canvas.drawText(mAxisRight.getFormattedLabel(y), mContent.right + gap,
                        yToPixel(y) + textHeight / 3f, mTextPaint);
            }
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        drawData(canvas);
    }

    private void setLine(AxisBase axis) {
        mLinePaint.setColor(axis.getGridColor());
        mLinePaint.setStrokeWidth(axis.getGridLineWidth() * mDensity);
    }

    private void drawYGrid(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        setLine(axis);
        for (int i = 0; i <= Y_STEPS; i++) {
            float py = yToPixel(mYMin + i * mYStep);
            canvas.drawLine(mContent.left, py, mContent.right, py, mLinePaint);
        }
    }

    private float widestYLabel(YAxis axis) {
        float widest = 0f;
        for (int i = 0; i <= Y_STEPS; i++) {
            widest = Math.max(widest, mTextPaint.measureText(axis.getFormattedLabel(mYMin + i * mYStep)));
        }
        return widest;
    }

    /** The x values that get a label: multiples of the granularity (1 when unset) within the data. */
    private float[] xLabelValues() {
        float step = mXAxis.getGranularity() > 0f ? mXAxis.getGranularity() : 1f;
        float first = (float) Math.ceil(mData.getXMin() / step) * step;
        int count = (int) Math.floor((mData.getXMax() - first) / step + 1e-4) + 1;
        float[] values = new float[Math.max(0, count)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step;
        }
        return values;
    }
}
