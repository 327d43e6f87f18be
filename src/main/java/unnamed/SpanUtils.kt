package unnamed

import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan

object SpanUtils {
    /**
     * Puts the terms span on the words the string resource marks with <annotation link="terms">
     * and the privacy span on those marked with <annotation link="privacy">.
     */
    fun replaceLinks(text: CharSequence, termsSpan: ClickableSpan, privacySpan: ClickableSpan): CharSequence {
        val result = SpannableString(text)
        for (annotation in result.getSpans(0, result.length, Annotation::class.java)) {
            val span = when (annotation.value) {
                "terms" -> termsSpan
                "privacy" -> privacySpan
                else -> continue
            }
            result.setSpan(span, result.getSpanStart(annotation), result.getSpanEnd(annotation), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return result
    }
}
