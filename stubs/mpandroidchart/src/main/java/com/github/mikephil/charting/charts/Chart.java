// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A chart view: keeps its data, one highlighted value and the animation phases, and draws the
 * subclass's plot plus, when enabled, a legend along the bottom.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    /** The selected value, or null. */
    protected Highlight mHighlight;
    /** Share of the plot drawn along x and along y, 0 to 1, while an animation runs. */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    protected final float mDensity;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;
    private ValueAnimator mAnimatorX;
    private ValueAnimator mAnimatorY;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return mData;
    }

    /** Shows new data; any highlight is cleared. */
    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    /** Re-reads the data's bounds (call after the data changed) and redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /**
     * Highlights the entry at x in the data set at dataSetIndex (for a pie, x is the slice index)
     * and tells the listener; when there is no such entry, the highlight is cleared instead.
     */
    public void highlightValue(float x, int dataSetIndex) {
        Entry entry = null;
        if (mData != null) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(dataSetIndex);
            if (set != null) {
                entry = findEntry(set, x);
            }
        }
        if (entry == null) {
            clearHighlight();
            return;
        }
        mHighlight = new Highlight(x, dataSetIndex);
        invalidate();
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(entry, mHighlight);
        }
    }

    /** Removes the highlight and tells the listener that nothing is selected. */
    protected void clearHighlight() {
        mHighlight = null;
        invalidate();
        if (mSelectionListener != null) {
            mSelectionListener.onNothingSelected();
        }
    }

    /** The entry a highlight at x stands for: by default the first entry whose x equals x. */
    protected Entry findEntry(IDataSet<? extends Entry> set, float x) {
        for (Entry e : set.getValues()) {
            if (e.getX() == x) {
                return e;
            }
        }
        return null;
    }

    /** Draws the plot growing along x over the given time. */
    public void animateX(int durationMillis) {
        if (mAnimatorX != null) {
            mAnimatorX.cancel();
        }
        mAnimatorX = startPhase(durationMillis, true);
    }

    /** Draws the plot growing along y over the given time. */
    public void animateY(int durationMillis) {
        if (mAnimatorY != null) {
            mAnimatorY.cancel();
        }
        mAnimatorY = startPhase(durationMillis, false);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateX(durationMillisX);
        animateY(durationMillisY);
    }

    private ValueAnimator startPhase(int durationMillis, final boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.addUpdateListener(a -> {
            float phase = (float) a.getAnimatedValue();
            if (alongX) {
                mPhaseX = phase;
            } else {
                mPhaseY = phase;
            }
            invalidate();
        });
        if (alongX) {
            mPhaseX = 0f;
        } else {
            mPhaseY = 0f;
        }
        animator.start();
        return animator;
    }

    /** Height that the legend takes at the bottom, 0 when it is off. */
    protected float legendHeight() {
        return mLegend.isEnabled() && mData != null ? 22f * mDensity : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        drawChart(canvas);
        if (mLegend.isEnabled()) {
            drawLegend(canvas);
        }
    }

    /** Draws the plot itself. */
    protected abstract void drawChart(Canvas canvas);

    /** A colour square and the label of each data set, in a row along the bottom. */
    private void drawLegend(Canvas canvas) {
        float size = 10f * mDensity;
        float x = 8f * mDensity;
        float baseline = getHeight() - 8f * mDensity;
        mTextPaint.setTextSize(size);
        mTextPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            mTextPaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - size, x + size, baseline, mTextPaint);
            x += size + 4f * mDensity;
            String label = set.getLabel() == null ? "" : set.getLabel();
            mTextPaint.setColor(0xFF444444);
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + 12f * mDensity;
        }
    }
}
