package com.garvabex.secretsoundrecorderhd.activities;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import unnamed.LinkOpener;
import kotlin.jvm.internal.Intrinsics;

public final class TermsLinkSpan extends ClickableSpan {
    public final int color;
    public final String url;

    public TermsLinkSpan(int color, String url) {
        this.color = color;
        this.url = url;
    }

    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        Context context = v.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "v.context");
        (new LinkOpener(context)).open(this.url);
    }

    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        ds.setColor(this.color);
        ds.setUnderlineText(true);
    }
}
