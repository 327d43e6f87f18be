package com.garvabex.secretsoundrecorderhd.activities;

import android.os.Bundle;

import com.garvabex.easyvoicerecorder.R;
import com.nononsenseapps.filepicker.FilePickerActivity;

import unnamed.AppUtils;

/**
 * The same file picker, themed to follow the app's dark mode setting.
 */
public class FilePickerActivityForDarkMode extends FilePickerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(AppUtils.isDarkModeEnabled(this)) {
            // Each branch sets both the theme and a window background that matches it, before the
            // picker inflates its layout.
            setTheme(R.style.FilePickerThemesForDarkMode);
            getWindow().setBackgroundDrawableResource(R.drawable.black_bg);
        }
        else
        {
            setTheme(R.style.FilePickerThemes);
            getWindow().setBackgroundDrawableResource(R.drawable.white_bg);
        }
        super.onCreate(savedInstanceState);
    }
}
