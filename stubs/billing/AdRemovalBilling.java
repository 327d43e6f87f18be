// Stand-in for the app store's billing service, for the "remove ads" purchase: no store is rebuilt
// here, so a purchase answers unpaid. Only a test's own call to setPaid marks the purchase held.
package billing;

public final class AdRemovalBilling {
    private static boolean paid;

    /**
     * Starts the purchase; answers whether the purchase is held afterwards.
     */
    public static boolean purchase() {
        return paid;
    }

    public static boolean isPurchased() {
        return paid;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }
}
