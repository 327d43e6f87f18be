package com.garvabex.secretsoundrecorderhd.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.garvabex.easyvoicerecorder.R;

import unnamed.AppUtils;

/**
 * A spinning loader in white or red.
 */
public class SpinningProgressBar extends ProgressBar {

    public SpinningProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setColorStyle(ColorStyle style) {
        int color = style == ColorStyle.RED ? R.color.palette_red : R.color.palette_white;
        // Tinting the spinner needs Lollipop; older devices keep the theme's colour.
        if (AppUtils.isLollipopOrLater()) {
            setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), color)));
        }
    }

    public enum ColorStyle {
        WHITE, RED
    }
}
