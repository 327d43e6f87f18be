/*
 * Clickable span for the terms link: a tap opens the stored url through LinkOpener, and the span
 * draws its text underlined in the color it was given.
 */
package com.garvabex.secretsoundrecorderhd.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import unnamed.LinkOpener;

public final class TermsLinkSpan extends ClickableSpan {
    public final int color;
    public final String url;

    public TermsLinkSpan(int color, String url) {
        this.color = color;
        this.url = url;
    }

    public void onClick(View v) {
        new LinkOpener(v.getContext()).open(this.url);
    }

    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.color);
        ds.setUnderlineText(true);
    }
}
