/*
 * Runs the invite-for-reward screen. onCreate shows a progress dialog and makes sure a Firebase
 * user exists, then builds a short dynamic link carrying that user's uid and keeps it in shareLink
 * for the invite button. Once an invitation has been sent, the accepted-invite count under the
 * user's node in the realtime database is watched live and drives the status text. At five or more
 * accepts the same button turns into a claim that stores an ad-removal flag. The database listener
 * is held in fields so onDestroy can detach it.
 */
package com.garvabex.secretsoundrecorderhd.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvabex.easyvoicerecorder.R;
import com.garvabex.secretsoundrecorderhd.MyApplication;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import unnamed.AnalyticsEvents;
import unnamed.DialogHelper;
import unnamed.AppUtils;

public class ReferralActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Default shared preferences; they hold KEY_INVITATION_SENT, which gates status tracking, and
     * the ad-removal flag written on claim.
     */
    public SharedPreferences prefs;

    /**
     * Stays null until buildShortDynamicLink succeeds, and also stays null if sign-in or link
     * building fails.
     */
    public String shareLink;
    public TextView statusLabel;
    public View divider;
    public Button inviteButton;
    public View instructionContainer;
    /**
     * Set once the watched count reaches 5; it switches the invite button's click from sharing to
     * claiming the reward.
     */
    public boolean rewardUnlocked;
    public TextView bodyStep3Label;
    /**
     * statusReference and statusListener are kept together so onDestroy can remove exactly the
     * listener that updateReferralStatus attached; both stay null when no invitation was sent.
     */
    public DatabaseReference statusReference;
    public ValueEventListener statusListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefs are read before initViews because updateReferralStatus can run synchronously from
        // it when a user is already signed in.
        prefs = AppUtils.getDefaultPrefs(this);
        if (AppUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.DarkTheme);
            getWindow().setBackgroundDrawableResource(R.drawable.black_bg);
        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.white_bg);
        }

        setContentView(R.layout.activity_referral);
        findViewById(R.id.backButton).setOnClickListener(this);

        // These views are looked up before initViews for the same reason: updateReferralStatus may
        // run during that call and hide statusLabel and divider at once.
        statusLabel = findViewById(R.id.status_label);
        divider = findViewById(R.id.divider);
        instructionContainer = findViewById(R.id.instructionContainer);
        initViews();

        MyApplication.mFirebaseAnalytics.logEvent(AnalyticsEvents.EVENT_REFERRAL_OPENED, null);

        bodyStep3Label = findViewById(R.id.tvBodyStep3);
        // Fills the step-3 text with the quoted threshold 5, the same count updateReferralStatus
        // treats as complete.
        bodyStep3Label.setText(getString(R.string.referral_share_body_step3, "\"" + 5 + "\""));
    }

    //this ensures that the dynamic link is created only AFTER the user is signed in.
    public final void initViews() {
        // The dialog opened here is closed only in the link-building callbacks or when both
        // account creation and sign-in fail.
        DialogHelper.show(this, null, R.string.referral_generate_link, -1);
        ensureSignedIn();
        inviteButton = findViewById(R.id.bt_invite);
        inviteButton.setOnClickListener(this);
    }

    // Registers an account for this device, or signs in if it already exists
    public final void signInOrRegister() {
        // The email is built from the device's unique id, so runs with the same id reach the same
        // account; creation fails once that account exists, and the failure path signs in with the
        // same credentials instead.
        final String email = AppUtils.getUniqueId(this) + "@a.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "12345678").addOnSuccessListener(new OnSuccessListener<AuthResult>() {

            @Override
            public void onSuccess(AuthResult authResult) {
                createInviteLink();
            }
        }).addOnFailureListener(this, new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "12345678").addOnSuccessListener(new OnSuccessListener<AuthResult>() {

                    @Override
                    public void onSuccess(AuthResult authResult) {
                        createInviteLink();
                    }
                }).addOnFailureListener(ReferralActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // When sign-in also fails, no link is built, shareLink stays null and only
                        // the dialog is closed.
                        e.printStackTrace();
                        DialogHelper.dismiss(ReferralActivity.this);
                    }
                });
            }
        });
    }

    //generate a dynamic link from firebase
    public final void createInviteLink() {
        // Requires a signed-in user: the uid becomes the invitedby query parameter of the deep
        // link that the short link wraps.
        String inviteLink = "https://www.recorder.example/?invitedby=" + FirebaseAuth.getInstance().getCurrentUser().getUid();
        Uri uri = Uri.parse(inviteLink);
        FirebaseDynamicLinks firebaseDynamicLinks = FirebaseDynamicLinks.getInstance();
        firebaseDynamicLinks.createDynamicLink()
                .setLink(uri)
                .setDomainUriPrefix("https://invite.recorder.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.garvabex.easyvoicerecorder")
                                .build())
                .buildShortDynamicLink()
                .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                    @Override
                    public void onSuccess(ShortDynamicLink shortDynamicLink) {
                        shareLink = shortDynamicLink.getShortLink().toString();
                        DialogHelper.dismiss(ReferralActivity.this);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        DialogHelper.dismiss(ReferralActivity.this);
                    }
                });

        // Runs right away rather than after the short link resolves, so status tracking starts
        // even if link building fails.
        updateReferralStatus();
    }

    public final void ensureSignedIn() {
        // An existing session goes straight to link building; otherwise an account is created or
        // signed into first.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            createInviteLink();
        } else {
            signInOrRegister();
        }
    }

    public final void updateReferralStatus() {
        // The count is watched only after this device has shared an invite. onClick sets the flag,
        // but this method runs only from createInviteLink, so the change takes effect the next
        // time the screen is created.
        if (prefs.getBoolean("KEY_INVITATION_SENT", false)) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            statusReference = FirebaseDatabase.getInstance().getReference().child("users").child(user.getUid()).child("referral_accept_count");
            statusListener = statusReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    statusLabel.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);

                    // A missing node reads as null and is treated like zero.
                    Integer value = dataSnapshot.getValue(Integer.class);
                    if (value == null || value == 0) {
                        statusLabel.setText(R.string.referral_share_no_one_install_message);
                    } else {
                        // For 1 to 4 accepts, the message gets the count and the number still
                        // needed; for example, 3 gives 3 and 5 - 3 = 2.
                        if (value >= 1 && value <= 4) {
                            statusLabel.setText(
                                    getString(R.string.referral_share_some_one_install_message, value + "", (5 - value) + ""));
                        } else if (value >= 5) {
                            statusLabel.setText(R.string.referral_share_complete_message);
                            instructionContainer.setVisibility(View.GONE);
                            rewardUnlocked = true;
                            inviteButton.setText(R.string.remove_ads);
                        }

                        // These events fire on every data change that carries the value, including
                        // the first read, so reopening the screen with the count at 5 or more logs
                        // the reward event again.
                        if (value == 1) {
                            MyApplication.mFirebaseAnalytics.logEvent(AnalyticsEvents.EVENT_FIRST_INVITE_ACCEPTED, null);
                        } else if (value == 4) {
                            MyApplication.mFirebaseAnalytics.logEvent(AnalyticsEvents.EVENT_FOURTH_INVITE_ACCEPTED, null);
                        } else if (value >= 5) {
                            MyApplication.mFirebaseAnalytics.logEvent(AnalyticsEvents.EVENT_REWARD_EARNED, null);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A read error only prints its code; the label keeps whatever state it had.
                    System.out.println("The read failed: " + databaseError.getCode());
                }
            });
        } else {
            statusLabel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }

    // The count is followed while the screen lives.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // statusListener is null when no invitation was sent, and statusReference is then null as
        // well.
        if (statusListener != null) {
            statusReference.removeEventListener(statusListener);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton: {
                finish();
                return;
            }
            case R.id.bt_invite: {
                if (rewardUnlocked) {
                    //user can click on 'REMOVE ADS' button too. In that case some relavant label will be set to prefs that all further ads need to be removed.
                    //and once that is done, then this activity can be removed (finished)
                    MyApplication.mFirebaseAnalytics.logEvent(AnalyticsEvents.EVENT_REWARD_CLAIMED, null);
                    // commit writes synchronously, so the flag is stored before finish closes the
                    // screen.
                    prefs.edit().putBoolean("KEY_ADD_REMOVED_BY_INVITATION", true).commit();
                    finish();
                } else {
                    //track every invite sent (whether accepted or not)
                    MyApplication.mFirebaseAnalytics.logEvent(AnalyticsEvents.EVENT_INVITE_SENT, null);
                    // Stored before the share sheet opens; see updateReferralStatus for when it
                    // takes effect.
                    prefs.edit().putBoolean("KEY_INVITATION_SENT", true).apply();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                    sendIntent.setType("text/plain");
                    // A plain-text ACTION_SEND lets the user choose any app that accepts text.
                    startActivity(sendIntent);
                }
                return;
            }
        }
    }
}
