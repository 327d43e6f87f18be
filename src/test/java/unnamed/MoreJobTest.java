/*
 * Tests the More page of the main screen: each row opens its screen or intent, the about screen
 * shows its text and the feedback mail carries its info lines. Other tests check how paid ad
 * removal or an invitation reward hides the ad rows. morePage accepts the terms, opens
 * MainActivity at the third page and returns that page's view; click taps a row and returns the
 * intent it started. AdRemovalBilling keeps its paid flag in shared static state, so unpay resets
 * it after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.activities.AboutActivity;
import com.garvabex.secretsoundrecorderhd.activities.MainActivity;
import com.garvabex.secretsoundrecorderhd.activities.ReferralActivity;
import com.garvabex.secretsoundrecorderhd.activities.SchedulerActivity;
import com.garvabex.secretsoundrecorderhd.activities.SettingsActivity;
import com.garvabex.secretsoundrecorderhd.activities.StartJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import billing.AdRemovalBilling;

@RunWith(RobolectricTestRunner.class)
public class MoreJobTest {
    private MainActivity main;

    private View morePage() {
        AppUtils.saveTermsAccepted(RuntimeEnvironment.getApplication(), true);
        // Kept in the field so click can read the intents this activity starts.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        return main.getFragmentAt(2).requireView();
    }

    private Intent click(View page, int row) {
        page.findViewById(row).performClick();
        // Returns null when the click started nothing; each call removes the intent it returns.
        return shadowOf(main).getNextStartedActivity();
    }

    @After
    public void unpay() {
        // Without this reset, a test that pays would leave later tests seeing ads as removed.
        AdRemovalBilling.setPaid(false);
    }

    @Test
    public void settingsAndSchedulerRowsOpenTheirScreens() {
        View page = morePage();
        assertEquals(SettingsActivity.class.getName(), click(page, R.id.settingsContainer).getComponent().getClassName());
        assertEquals(SchedulerActivity.class.getName(), click(page, R.id.schedulerContainer).getComponent().getClassName());
    }

    @Test
    public void aboutRowShowsNameAndVersion() {
        Intent about = click(morePage(), R.id.aboutContainer);
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The about screen's text is the first child of its content view.
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Voice Recorder\nVersion 3.1.4", text.getText().toString());
    }

    @Test
    public void feedbackRowOffersMailChooserEndingWithInfoLines() {
        Intent chooser = click(morePage(), R.id.feedbackContainer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The body ends with the version, brand and SDK lines, each followed by a newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "Version : 3.1.4\nDevice: " + Build.BRAND + "\nSDK: " + Build.VERSION.SDK_INT + "\n"));
    }

    @Test
    public void referFriendsRowOpensReferral() {
        assertEquals(ReferralActivity.class.getName(), click(morePage(), R.id.referFriends).getComponent().getClassName());
    }

    @Test
    public void removeAdsStaysUnpaidUntilATestPays() {
        View page = morePage();
        // While unpaid the click changes nothing: ads stay on and the row stays visible.
        click(page, R.id.removeAdsContainer);
        assertFalse(main.isAdRemoved());
        assertEquals(View.VISIBLE, page.findViewById(R.id.removeAdsContainer).getVisibility());
        AdRemovalBilling.setPaid(true);
        // After paying, a click hides both ad rows and the recordings page drops its ad view.
        click(page, R.id.removeAdsContainer);
        assertEquals(View.GONE, page.findViewById(R.id.removeAdsContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.referFriends).getVisibility());
        assertNull(((FileViewerFragment) main.getFragmentAt(1)).adView);
    }

    @Test
    public void invitationRewardHidesAdRowsAndSkipsInterstitial() {
        // commit writes at once, so the flag is in place before MainActivity reads it.
        AppUtils.getDefaultPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("KEY_ADD_REMOVED_BY_INVITATION", true).commit();
        View page = morePage();
        assertEquals(View.GONE, page.findViewById(R.id.removeAdsContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.referFriends).getVisibility());
        // No interstitial is created, and the settings row opens settings directly.
        assertNull(main.interstitialAd);
        assertEquals(SettingsActivity.class.getName(), click(page, R.id.settingsContainer).getComponent().getClassName());
    }

    @Test
    public void captionLinksOpenTheirPages() {
        TextView caption = morePage().findViewById(R.id.tvAgreementCaption);
        // The More page shows the same agreement caption as the terms screen, so the shared link
        // check applies.
        StartJobTest.assertLinksOpen(main, caption);
    }
}
