/*
 * Exposes each cast and builder constructor as a static method, so callers reach these types only
 * through these calls.
 */
package androidx.core.util

import android.content.ClipData
import android.graphics.ImageDecoder
import android.os.OutcomeReceiver
import android.text.PrecomputedText
import android.text.TextPaint
import android.view.ContentInfo

// Outlined casts and constructors for types that only exist on newer API levels.
object ExternalSyntheticApiModelOutline0 {
    /**
     * The nullable casts in these two methods let null through as null, but a non-null object of
     * another type throws ClassCastException.
     */
    @JvmStatic
    fun asOnHeaderDecodedListener(o: Any?) = o as ImageDecoder.OnHeaderDecodedListener?
    @JvmStatic
    fun asOutcomeReceiver(o: Any?) = o as OutcomeReceiver<*, *>?
    @JvmStatic
    fun newParamsBuilder(paint: TextPaint?) = PrecomputedText.Params.Builder(paint)
    /**
     * The Int is passed unchanged as the builder's source argument.
     */
    @JvmStatic
    fun newContentInfoBuilder(data: ClipData?, i: Int) = ContentInfo.Builder(data, i)
}
