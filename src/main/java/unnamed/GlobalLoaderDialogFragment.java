/*
 * Shows a loading dialog with a spinner and an optional message. onCreate reads the style ordinal,
 * message string resource and background alpha from the fragment arguments, and onCreateDialog
 * builds the view from those fields. LoaderStyle supplies the background and text colors, and
 * toSpinnerStyle picks the spinner color. The arguments must be set before onCreate runs, or the
 * fields keep their defaults: white loader, no message and an opaque background.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.view.SpinningProgressBar;

import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;

/*
 * Loader dialog with a spinner and an optional message, colored by its LoaderStyle.
 */
public final class GlobalLoaderDialogFragment extends BaseDialogFragment {

    public float backgroundAlpha = 1f;
    public GlobalLoaderDialogFragment.LoaderStyle loaderStyle = GlobalLoaderDialogFragment.LoaderStyle.WHITE_LOADER;
    public TextView messageView;
    /**
     * A value of -1 means no message, and the message view is then left as the layout defines it.
     */
    public int messageRes = -1;

    public HashMap viewCache;

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // The style is stored as an enum ordinal, so reordering the LoaderStyle constants
            // changes which style an already-built argument bundle selects.
            loaderStyle = readLoaderStyle(arguments);
            messageRes = arguments.getInt("KEY_MESSAGE", -1);
            arguments.getInt("KEY_ACTION_TEXT", -1);
            backgroundAlpha = arguments.getFloat("KEY_BACKGROUND_ALPHA", 1f);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(this.requireActivity(), R.style.GlobalLoaderDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this.requireContext());
        LinearLayout root = new LinearLayout(dialog.getContext());
        // The view is inflated against a throwaway parent with attachToRoot false, so the layout's
        // root parameters are resolved without attaching it; the window attaches it below.
        View view = inflater.inflate(R.layout.fragment_global_loader, root, false);

        // For example, messageRes set to a string resource gets that text in the style's text
        // color, while the default -1 skips the lookup entirely.
        if (messageRes != -1) {
            messageView = view.findViewById(R.id.tvMsg);
            if (messageView != null) {
                messageView.setTextColor(ContextCompat.getColor(requireContext(), loaderStyle.getTextColorRes()));
                messageView.setText(messageRes);
            }
        }

        ((SpinningProgressBar) view.findViewById(R.id.spProgress)).setColorStyle(toSpinnerStyle(loaderStyle));
        FrameLayout background = view.findViewById(R.id.llGlobalLoaderMainContainer);
        // Alpha applies to the whole container and its children, so 0.5 also fades the spinner and
        // the text, not just the background color.
        background.setAlpha(backgroundAlpha);
        background.setBackgroundColor(
                ContextCompat.getColor(this.requireContext(), loaderStyle.getBackgroundColorRes())
        );
        Window window = dialog.getWindow();
        if (window != null) {
            // The screen behind the loader is not dimmed, so only the container's own background
            // shows.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setContentView(view);
        }

        // Touches outside the dialog do not cancel it, so the loader stays up until it is
        // dismissed in code.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public final GlobalLoaderDialogFragment.LoaderStyle readLoaderStyle(Bundle bundle) {
        int colorRes = bundle.getInt("KEY_COLOR_RES", 0);
        // KEY_COLOR_RES holds an ordinal, not a color: 0 gives WHITE_LOADER and 2 gives
        // RED_LOADER_ALPHA_BG, while any value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return GlobalLoaderDialogFragment.LoaderStyle.values()[colorRes];
    }

    public final SpinningProgressBar.ColorStyle toSpinnerStyle(GlobalLoaderDialogFragment.LoaderStyle style) {
        // Every current constant has a case, so the default branch only fires if a constant is
        // added without a matching case here.
        switch (style) {
            case WHITE_LOADER:
            case WHITE_LOADER_WITH_RED_BG:
                return SpinningProgressBar.ColorStyle.WHITE;
            case RED_LOADER:
            case RED_LOADER_ALPHA_BG:
            case RED_LOADER_LIGHT_PINK_BG:
                return SpinningProgressBar.ColorStyle.RED;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Each constant holds its background color resource first and its text color resource second.
     * For example, RED_LOADER gives a white background with red text and, through toSpinnerStyle,
     * a red spinner.
     */
    public static enum LoaderStyle {
        WHITE_LOADER(R.color.palette_black_50, R.color.palette_white),
        RED_LOADER(R.color.palette_white, R.color.palette_red),
        RED_LOADER_ALPHA_BG(R.color.palette_white_50, R.color.palette_red),
        RED_LOADER_LIGHT_PINK_BG(R.color.palette_light_pink, R.color.palette_red),
        WHITE_LOADER_WITH_RED_BG(R.color.palette_red_75, R.color.palette_white);
        public final int backgroundColorRes;
        public final int textColorRes;

        private LoaderStyle(int backgroundColorRes, int textColorRes) {
            this.backgroundColorRes = backgroundColorRes;
            this.textColorRes = textColorRes;
        }

        public final int getBackgroundColorRes() {
            return this.backgroundColorRes;
        }

        public final int getTextColorRes() {
            return this.textColorRes;
        }
    }
}
