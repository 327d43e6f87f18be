package unnamed;

/**
 * Names of the events that the refer-friends screen logs.
 */
public class AnalyticsEvents {
    public static final String EVENT_REFERRAL_OPENED = "referral_opened";
    public static final String EVENT_INVITE_SENT = "referral_invite_sent";
    public static final String EVENT_FIRST_INVITE_ACCEPTED = "referral_first_invite_accepted";
    public static final String EVENT_FOURTH_INVITE_ACCEPTED = "referral_fourth_invite_accepted";
    public static final String EVENT_REWARD_EARNED = "referral_reward_earned";
    public static final String EVENT_REWARD_CLAIMED = "referral_reward_claimed";
}
