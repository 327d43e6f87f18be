/*
 * Robolectric tests for the referral screen. They cover the sign-in on open, the invite link,
 * sharing, the status text as the accept count in the Firebase database changes, the reward claim,
 * a destroyed screen ignoring later counts, and the loader closing after a failed sign-in. Each
 * open idles the main looper so asynchronous results arrive before asserting. openOnNewDevice
 * gives each test a fresh Android ID, signs out and clears the analytics events the app object has
 * recorded.
 */
package com.garvabex.secretsoundrecorderhd.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AnalyticsEvents.*;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.MyApplication;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.UUID;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ReferralJobTest {

    private ReferralActivity open() {
        var activity = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        // Runs the queued callbacks so sign-in and link results are delivered before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private ReferralActivity openOnNewDevice() {
        // Accounts outlive a test: each test is a new device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        FirebaseAuth.getInstance().signOut();
        // Clears earlier events so the event assert sees only this test's events.
        MyApplication.mFirebaseAnalytics.loggedEvents.clear();
        return open();
    }

    @Test
    public void opensLoaderSignsInAndLinksToInvite() {
        var first = openOnNewDevice();
        // The latest dialog is the loader, showing the link-generation message.
        TextView loader = ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg);
        assertEquals(first.getString(R.string.referral_generate_link), loader.getText().toString());
        // Once open has idled, the loader is gone and the short link has been made.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing() && first.shareLink.startsWith("https://invite.recorder.example/"));
        String uid = uid();
        // Resolving the short link must give the long link, carrying this user's uid as invitedby.
        assertEquals("https://www.recorder.example/?invitedby=" + uid,
                FirebaseDynamicLinks.getInstance().resolve(Uri.parse(first.shareLink)).toString());

        FirebaseAuth.getInstance().signOut();
        // Signing out and reopening on the same device must sign back into the same account, so
        // the uid is unchanged.
        open();
        assertEquals(uid, uid());
    }

    @Test
    public void inviteThenStatusFollowsCount() {
        var invited = openOnNewDevice();
        invited.inviteButton.performClick();
        Intent sent = shadowOf(invited).getNextStartedActivity();
        // Action and text are joined so one assert checks both.
        assertEquals(Intent.ACTION_SEND + invited.shareLink, sent.getAction() + sent.getStringExtra(Intent.EXTRA_TEXT));

        // A second screen on the same device and account follows the count from here.
        var activity = open();
        // Indexed by accept count. The entry for 0 is the none message, 2 the partial message with
        // its two arguments, and 5 the complete message; null entries are counts whose text is not
        // checked.
        String[] expected = {activity.getString(R.string.referral_share_no_one_install_message), null,
                activity.getString(R.string.referral_share_some_one_install_message, "2", "3"), null, null,
                activity.getString(R.string.referral_share_complete_message)};
        for (int count = 0; count <= 5; count++) {
            FirebaseDatabase.getInstance().getReference().child("users").child(uid())
                    .child("referral_accept_count").setValue(count);
            shadowOf(getMainLooper()).idle();
            if (expected[count] != null) {
                assertEquals(expected[count], activity.statusLabel.getText().toString());
            }
        }
        // After the count reaches 5, the instructions are hidden and the invite button turns into
        // the remove-ads button.
        assertEquals(View.GONE, activity.instructionContainer.getVisibility());
        assertEquals(activity.getString(R.string.remove_ads), activity.inviteButton.getText().toString());
        activity.inviteButton.performClick();
        // Tapping it stores the reward flag in the default preferences and closes the screen.
        assertTrue(AppUtils.getDefaultPrefs(activity).getBoolean("KEY_ADD_REMOVED_BY_INVITATION", false));
        assertTrue(activity.isFinishing());
        // Events from both screens in order: each opening, the share, the ones logged as the count
        // rises, then the earned and claimed reward.
        assertEquals(List.of(EVENT_REFERRAL_OPENED, EVENT_INVITE_SENT, EVENT_REFERRAL_OPENED, EVENT_FIRST_INVITE_ACCEPTED,
                EVENT_FOURTH_INVITE_ACCEPTED, EVENT_REWARD_EARNED, EVENT_REWARD_CLAIMED),
                MyApplication.mFirebaseAnalytics.loggedEvents);
    }

    @Test
    public void closedScreenStopsFollowingTheCount() {
        openOnNewDevice().inviteButton.performClick();
        // Keeps the controller so the test can drive the lifecycle itself.
        var screen = Robolectric.buildActivity(ReferralActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // Holds the label so it can still be read after the activity is destroyed.
        TextView status = screen.get().statusLabel;
        screen.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference().child("users").child(uid())
                .child("referral_accept_count").setValue(2);
        shadowOf(getMainLooper()).idle();
        // The label still shows the none message after the count becomes 2, so the destroyed
        // screen no longer follows the count.
        assertEquals(screen.get().getString(R.string.referral_share_no_one_install_message), status.getText().toString());
    }

    @Test
    public void failedSignInClosesTheLoader() {
        String device = UUID.randomUUID().toString();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // An account with this device's email but a different password is made first, so the
        // screen's own sign-in for this device does not succeed.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(device + "@a.com", "another password");
        FirebaseAuth.getInstance().signOut();
        open();
        // The loader is closed even though the sign-in failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
