/*
 * Answers layout questions about the screen and the action bar from one stored Context. It gives
 * the display width, a size bucket taken from the configuration's dp sizes, action bar dimensions
 * from appcompat resources and theme attributes, and whether an overflow menu is needed. Each
 * method reads resources afresh on every call, and nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.ViewConfiguration;

import androidx.appcompat.R;

public class ContextConfig {

    public Context context;

    public ContextConfig(Context context) {
        this.context = context;
    }

    public static ContextConfig from(Context context) {
        return new ContextConfig(context);
    }

    /**
     * True when the app targets an API level below Ice Cream Sandwich.
     */
    public boolean isLegacyTarget() {
        return this.context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public int getHalfScreenWidth() {
        return this.context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    /**
     * Checks run from widest to narrowest and the first match wins. A 411x731 dp screen fails
     * every 5 and 4 test and returns 3, because 411 >= 360. A width of 320 returns 2, and
     * smallestScreenWidthDp 720 returns 5.
     */
    public int getScreenSizeBucket() {
        Configuration config = this.context.getResources().getConfiguration();
        int screenWidthDp = config.screenWidthDp;
        int screenHeightDp = config.screenHeightDp;
        if (config.smallestScreenWidthDp > 600 || screenWidthDp > 600 || screenWidthDp > 960 && screenHeightDp > 720 || screenWidthDp > 720 && screenHeightDp > 960) {
            return 5;
        } else if (screenWidthDp >= 500 || screenWidthDp > 640 && screenHeightDp > 480 || screenWidthDp > 480 && screenHeightDp > 640) {
            return 4;
        } else {
            return screenWidthDp >= 360 ? 3 : 2;
        }
    }

    public int getStackedTabMaxWidth() {
        return this.context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_stacked_tab_max_width);
    }

    public int getActionBarHeight() {
        // Resolves the action bar style from the theme through actionBarStyle. The TypedArray must
        // be recycled, which happens only after the height has been read.
        TypedArray a = this.context.obtainStyledAttributes(
                null, R.styleable.ActionBar, R.attr.actionBarStyle, 0
        );

        // Falls back to 0 when the style gives no height.
        int height = a.getLayoutDimension(R.styleable.ActionBar_height, 0);

        Resources res = this.context.getResources();
        // When tabs are not embedded, the height is capped at the stacked maximum, so it never
        // exceeds that resource.
        if (!isEmbedTabsEnabled()) {
            height = Math.min(
                    height,
                    res.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height)
            );
        }

        a.recycle();

        return height;
    }

    public boolean isEmbedTabsEnabled() {
        return this.context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs);
    }

    public boolean shouldShowOverflowMenu() {
        // From KitKat on this always returns true; earlier versions show the overflow only on
        // devices without a permanent menu key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return !ViewConfiguration.get(this.context).hasPermanentMenuKey();
    }

}
