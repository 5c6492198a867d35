/*
 * Extends SpannableStringBuilder with chained appends that attach spans to the text just added. It
 * also has helpers to style each occurrence of a substring and to wrap text in a ready-spanned
 * SpannableString. Each instance span goes through applySpan with the builder's current flags.
 */
package com.alrovio.news.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class SpanStringBuilder extends SpannableStringBuilder {

    public SpanStringBuilder() {
        super("");
    }

    public SpanStringBuilder(CharSequence text) {
        super(text);
    }

    public SpanStringBuilder(CharSequence text, Object span) {
        super(text);
        applySpan(span, 0, text.length());
    }

    public SpanStringBuilder(CharSequence source, Object... spans) {
        super(source);

        for (Object span : spans) {
            applySpan(span, 0, length());
        }
    }

    public SpanStringBuilder appendWithSpans(CharSequence text, Object... spans) {
        append(text);
        for (Object span : spans) {
            // The appended range is worked out from the new length. Example: "ab" plus "cd" gives
            // start 2 and end 4.
            applySpan(span, length() - text.length(), length());
        }
        return this;
    }

    public SpanStringBuilder appendWithSpan(CharSequence text, Object span) {
        append(text);

        applySpan(span, length() - text.length(), length());

        return this;
    }

    /**
     * Example: "ab" followed by appendImage("x") gives "ab.x" with the image span on 2..3, so the
     * dot is drawn as the image.
     */
    public SpanStringBuilder appendImage(CharSequence text, ImageSpan span) {
        // the image span covers a leading placeholder character
        text = "." + text;

        append(text);
        applySpan(span, length() - text.length(), length() - text.length() + 1);

        return this;
    }

    @Override
    public SpanStringBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Deprecated
    public SpanStringBuilder appendText(CharSequence text) {
        return append(text);
    }

    /**
     * Exclusive-exclusive by default; setFlags changes only the spans applied after it.
     */
    private int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public void setFlags(int flags){
        this.flags = flags;
    }

    private void applySpan(Object span, int start, int end) {
        setSpan(span, start, end, flags);
    }

    /**
     * Appends nothing. It scans the whole current text for non-overlapping matches and spans each
     * one. Example: "abab" with "ab" gets spans on 0..2 and 2..4. The supplier gives a fresh span
     * for each match, because setting the same span object again moves it rather than adding a
     * second copy.
     */
    public SpanStringBuilder appendWithSupplier(CharSequence text, SpanSupplier supplier) {
        int start = 0;
        while (start != -1) {
            start = toString().indexOf(text.toString(), start);
            if (start != -1) {
                applySpan(supplier.get(), start, start + text.length());
                start = start + text.length();
            }
        }

        return this;
    }

    public interface SpanSupplier {
        Object get();
    }

    /**
     * Each span covers the whole text.
     */
    public static SpannableString spannedOf(CharSequence text, Object... spans) {
        SpannableString spannedText = new SpannableString(text);

        for (Object span : spans) {
            spannedText.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannedText;
    }

    public static SpannableString spannedOf(CharSequence text, Object span) {
        SpannableString spannedText = new SpannableString(text);

        spannedText.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedText;
    }

}
