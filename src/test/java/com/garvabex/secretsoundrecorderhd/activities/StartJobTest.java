/*
 * Drives the app's start in Robolectric: a first launch without accepted terms goes from the main
 * screen to the terms screen, and an accepted launch shows the three-page main screen. On the
 * terms screen the tests check its links, its rotating subtitle and its decline and accept
 * buttons. Each test builds its own activities; firstLaunch and mainScreen set up the two starting
 * states, and play advances the paused frame clock so the subtitle animation moves forward.
 * assertLinksOpen is public and static so another screen with the same caption can reuse it.
 */
package com.garvabex.secretsoundrecorderhd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garvabex.easyvoicerecorder.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.AppUtils;
import unnamed.FileViewerFragment;
import unnamed.MoreFragment;
import unnamed.RecordFragment;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * Clicks the caption's two links in order and checks each covers its words and opens its page.
     */
    public static void assertLinksOpen(Activity activity, TextView caption) {
        // The caption must hold a Spanned, so the links are spans over its text rather than
        // separate views.
        Spanned text = (Spanned) caption.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans promises no order, so sorting by start offset lines the spans up with the
        // expected pairs, Terms first and Privacy second.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        String[][] expected = {{"Terms and Conditions", activity.getString(R.string.terms_and_conditions_url)},
                {"Privacy Policy", activity.getString(R.string.privacy_policy_url)}};
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            spans[i].onClick(caption);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(expected[i][1], opened.getDataString());
        }
    }

    /**
     * No acceptance is stored at the start of a test, so the main screen must finish itself and
     * start the terms screen, which is then built from that very intent.
     */
    private TermsAndConditionsActivity firstLaunch() {
        // The terms screen animates without end: frames run only as a test moves the clock.
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TermsAndConditionsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TermsAndConditionsActivity.class, next).setup().get();
    }

    /**
     * Moves the clock frame by frame, so the animations run as on a screen.
     */
    private static void play(int millis) {
        // Steps are 16 ms, about one frame at 60 Hz, and the loop rounds up: play(3300) runs 207
        // steps or 3312 ms, while play(2000) runs exactly 125 steps.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void firstLaunchShowsTermsWithLinksAndCyclingSubtitle() {
        TermsAndConditionsActivity terms = firstLaunch();
        assertLinksOpen(terms, terms.findViewById(R.id.termsConditionsTextView));
        TextView subtitle = terms.findViewById(R.id.tvSubtitle);
        // After the opening wait, each further 2000 ms must land on the next message, going 2,
        // then 3, then wrapping back to 1.
        int[] seen = {R.string.intro_screen_message2, R.string.intro_screen_message3, R.string.intro_screen_message1};
        play(3300);
        for (int message : seen) {
            play(2000);
            assertEquals(terms.getString(message), subtitle.getText().toString());
        }
    }

    @Test
    public void destroyedTermsScreenStopsItsSubtitleLoop() {
        // Built without the main screen's intent, since only the subtitle loop matters here.
        ShadowChoreographer.setPaused(true);
        var terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup();
        TextView oldSubtitle = terms.get().findViewById(R.id.tvSubtitle);
        // Lets the subtitle loop get going before the screen is torn down.
        play(3300);
        // The view reference outlives the activity, so any change made after destroy would still
        // show on it.
        terms.pause().stop().destroy();
        // A change already queued at destroy may still land, so the text is read only after a
        // further 2000 ms and must then hold through 4000 ms more, two whole cycles.
        play(2000);
        String shown = oldSubtitle.getText().toString();
        play(4000);
        assertEquals(shown, oldSubtitle.getText().toString());
    }

    @Test
    public void declineAsksToUninstallThisPackage() {
        TermsAndConditionsActivity terms = firstLaunch();
        terms.findViewById(R.id.cancelTerms).performClick();
        Intent uninstall = shadowOf(terms).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall request names the app's own package, and the terms screen stays open
        // behind it.
        assertEquals("package:com.garvabex.easyvoicerecorder", uninstall.getDataString());
        assertFalse(terms.isFinishing());
    }

    @Test
    public void acceptOpensMainScreenAndRelaunchSkipsTerms() {
        TermsAndConditionsActivity terms = firstLaunch();
        terms.findViewById(R.id.acceptTerms).performClick();
        // Accepting finishes the terms screen and starts the main one; the acceptance is saved, so
        // a new main screen built with no intent keeps running and shows its pager.
        assertTrue(terms.isFinishing());
        Intent main = shadowOf(terms).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(relaunched.isFinishing());
        assertNotNull(relaunched.findViewById(R.id.pager));
    }

    private MainActivity mainScreen() {
        // Saving acceptance before building keeps MainActivity open instead of sending it to the
        // terms screen.
        AppUtils.saveTermsAccepted(RuntimeEnvironment.getApplication(), true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mainScreenSwitchesBetweenItsThreePages() {
        MainActivity main = mainScreen();
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        Class<?>[] pages = {RecordFragment.class, FileViewerFragment.class, MoreFragment.class};
        // Starts at the last tab because the pager opens at page 0, so selecting 0 first would
        // prove nothing; each pick in this order is a real change.
        for (int i : new int[]{2, 1, 0}) {
            tabs.getTabAt(i).select();
            // Tab selection reaches the pager through posted work, so the looper is drained before
            // checking.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(main.getFragmentAt(i)));
            // requireView throws if the page's fragment has no view, and isShown needs the view
            // and all its parents visible.
            assertTrue(main.getFragmentAt(i).requireView().isShown());
        }
    }

    @Test
    public void backPressLeavesSelectionModeBeforeTheScreen() {
        MainActivity main = mainScreen();
        FileViewerFragment recordings = (FileViewerFragment) main.getFragmentAt(1);
        // Sets the adapter's flag directly, as if selection had been started on the recordings
        // page.
        recordings.adapter.selectionMode = true;
        // The first back press only leaves selection mode; the second, with nothing left to undo,
        // finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertFalse(recordings.adapter.selectionMode);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
