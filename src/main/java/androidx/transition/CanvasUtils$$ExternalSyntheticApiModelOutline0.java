/*
 * Static helpers that each forward their arguments unchanged to one Android platform call: reading
 * from a media parser input, building a codec performance point, casting to an input reader, and
 * handing styled attribute data to a view. No state is kept between calls, so they can be called
 * in any order.
 */
package androidx.transition;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaCodecInfo;
import android.media.MediaParser;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final /* synthetic */ class CanvasUtils$$ExternalSyntheticApiModelOutline0 {
    /**
     * Returns the read call's result as is; bytes go into the buffer starting at offset i, at most
     * i2 of them.
     */
    public static /* synthetic */ int m(MediaParser.InputReader reader, byte[] buffer, int i, int i2) throws java.io.IOException {
        return reader.read(buffer, i, i2);
    }

    public static /* synthetic */ long m(MediaParser.InputReader reader) {
        return reader.getLength();
    }

    public static /* synthetic */ MediaCodecInfo.VideoCapabilities.PerformancePoint m(int i, int i2, int i3) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(i, i2, i3);
    }

    /**
     * The cast throws ClassCastException if the object is not an InputReader; null passes through.
     */
    public static /* synthetic */ MediaParser.InputReader m(Object object) {
        return (MediaParser.InputReader) object;
    }

    public static /* synthetic */ void m() {
    }

    /**
     * The last two ints are passed on unchanged as the default style attribute and default style
     * resource.
     */
    public static /* synthetic */ void m(RecyclerView recyclerView, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        recyclerView.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, i, i2);
    }

    public static /* synthetic */ void m(ViewPager2 viewPager2, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        viewPager2.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, i, i2);
    }

    public static /* synthetic */ void m$1() {
    }
}
