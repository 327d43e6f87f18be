/*
 * Terms consent screen. The caption gets clickable colored spans for the terms and privacy URLs;
 * accepting saves the consent flag and opens MainActivity, and cancelling launches the system
 * uninstall screen for this package. On create, an entrance animation brings the subtitle and
 * button row to full opacity and their resting position. When it ends, a loop starts that fades
 * the subtitle out, swaps its text to the next of three messages and fades it back in, until the
 * activity is finishing or destroyed.
 */
package com.garvabex.secretsoundrecorderhd.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garvabex.easyvoicerecorder.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import unnamed.SpanUtils;
import kotlin.collections.CollectionsKt;
import unnamed.CubicBezierInterpolator;
import unnamed.ViewIds;
import unnamed.AppUtils;

public final class TermsAndConditionsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The messages nextSubtitle cycles through; subtitleIndex always points at the next one to
     * show and stays within 0 to 2.
     */
    public final ArrayList<Integer> subtitles = CollectionsKt.arrayListOf(new Integer[]{R.string.intro_screen_message1, R.string.intro_screen_message2, R.string.intro_screen_message3});
    public int subtitleIndex;
    /**
     * Created lazily on the first findCachedView call.
     */
    public HashMap<Integer, View> viewCache;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setBackgroundDrawableResource(R.drawable.white_bg);
        this.setContentView(R.layout.activity_terms_and_conditions);

        this.findCachedView(ViewIds.cancelTerms).setOnClickListener(this);
        this.findCachedView(ViewIds.acceptTerms).setOnClickListener(this);

        final TextView termsTextView = (TextView) this.findCachedView(ViewIds.termsConditionsTextView);
        CharSequence caption = this.getText(R.string.login_terms_and_conditions_caption);

        // One color is used for both links.
        int color = ContextCompat.getColor(termsTextView.getContext(), R.color.palette_dark_gray);

        String termsUrl = this.getString(R.string.terms_and_conditions_url);

        String privacyPolicyUrl = this.getString(R.string.privacy_policy_url);

        termsTextView.setText(this.applyLinkSpans(caption, color, termsUrl, privacyPolicyUrl));

        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        this.startSubtitleAnimation();
    }

    // Looks up views by id once and caches them
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        // A lookup that finds nothing is stored as null and is retried on the next call.
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }


    /**
     * Builds one span per link in the same color and passes them, terms first, to
     * SpanUtils.replaceLinks; its result becomes the caption text.
     */
    public final CharSequence applyLinkSpans(CharSequence source, int linkColor, String termsUrl, String privacyUrl) {
        TermsLinkSpan termsSpan = new TermsLinkSpan(linkColor, termsUrl);
        PrivacyLinkSpan privacySpan = new PrivacyLinkSpan(linkColor, privacyUrl);
        return SpanUtils.INSTANCE.replaceLinks(source, termsSpan, privacySpan);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acceptTerms:
                // Consent is saved before MainActivity starts, so the flag is already set when
                // that screen runs.
                AppUtils.saveTermsAccepted(this, true);

                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.cancelTerms:
                // Cancel asks the system to uninstall this app but leaves this screen open, so
                // backing out of the uninstall returns here.
                intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                break;
        }
    }

    public final int nextSubtitle() {
        // Returns the current message, then advances. For example, at index 2 it returns the third
        // message, and 3 equals the size, so the index wraps to 0.
        int subtitle = this.subtitles.get(this.subtitleIndex++);
        if (this.subtitleIndex == this.subtitles.size()) {
            this.subtitleIndex = 0;
        }

        return subtitle;
    }

    // Fades the subtitle out, swaps its text and fades it back in, in a loop that ends with the activity
    public final AnimatorSet createFadeOutAnimators() {
        // The set holds only fadeOut. fadeIn is started from fadeOut's end and starts fadeOut
        // again, so one cycle takes 1000 ms out plus 1000 ms in.
        AnimatorSet animatorSet = new AnimatorSet();


        PropertyValuesHolder fadeOutFx = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0F);
        PropertyValuesHolder fadeInFx = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F);
        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(this.findCachedView(ViewIds.tvSubtitle), fadeOutFx);

        ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder(this.findCachedView(ViewIds.tvSubtitle), fadeInFx);
        long duration = 1000L;
        TimeUnit unit = TimeUnit.MILLISECONDS;

        fadeIn.setDuration(unit.toMillis(duration));
        fadeOut.setDuration(unit.toMillis(duration));
        fadeOut.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The text is swapped while the subtitle is fully transparent, so the change is
                // not seen; the check stops the loop once the activity is going away.
                if (!TermsAndConditionsActivity.this.isFinishing() && !TermsAndConditionsActivity.this.isDestroyed()) {
                    ((TextView) TermsAndConditionsActivity.this.findCachedView(ViewIds.tvSubtitle)).setText(TermsAndConditionsActivity.this.nextSubtitle());
                    fadeIn.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        fadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!TermsAndConditionsActivity.this.isFinishing() && !TermsAndConditionsActivity.this.isDestroyed()) {
                    fadeOut.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }

        });

        animatorSet.play(fadeOut);
        return animatorSet;
    }

    public final AnimatorSet createFadeInAnimators() {
        AnimatorSet animatorSet = new AnimatorSet();

        Resources resources = this.getResources();

        // 0 dp converts to 0 px, so both views slide to a translationY of 0 from wherever the
        // layout placed them.
        float translation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0F, resources.getDisplayMetrics());


        PropertyValuesHolder slideIn = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translation);
        PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F);
        ObjectAnimator visibleTitle = ObjectAnimator.ofPropertyValuesHolder(this.findCachedView(ViewIds.tvSubtitle), slideIn, fadeIn);

        TimeUnit unit = TimeUnit.MILLISECONDS;
        visibleTitle.setDuration(unit.toMillis(500L));
        // The subtitle starts after 732 ms and the buttons after 798 ms, each running 500 ms, so
        // the set ends at 1298 ms.
        visibleTitle.setStartDelay(unit.toMillis(732L));
        visibleTitle.setInterpolator(new CubicBezierInterpolator(0.22F, 0.33F, 0.36F, 1.0F));
        ObjectAnimator buttonIsVisible = ObjectAnimator.ofPropertyValuesHolder(this.findCachedView(ViewIds.buttons), slideIn, fadeIn);

        buttonIsVisible.setDuration(unit.toMillis(500L));
        buttonIsVisible.setStartDelay(unit.toMillis(798L));
        buttonIsVisible.setInterpolator(new CubicBezierInterpolator(0.22F, 0.33F, 0.36F, 1.0F));
        // Both animators share the same value holders, which only describe target values.
        animatorSet.playTogether(visibleTitle, buttonIsVisible);
        return animatorSet;
    }


    public final void startSubtitleAnimation() {
        final AnimatorSet fadeInSet = this.createFadeInAnimators();
        final AnimatorSet fadeOutSet = this.createFadeOutAnimators();
        // The fade loop begins only after the entrance set ends, and not at all if the activity is
        // already finishing.
        fadeInSet.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                if (!isFinishing() && !isDestroyed()) {
                    fadeOutSet.start();

                }

            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeInSet.start();
    }
}
