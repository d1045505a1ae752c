package billing;

/**
 * Stand-in for the store's billing service: it answers unpaid.
 */
public class BillingClient {
    private static final BillingClient INSTANCE = new BillingClient();

    public static BillingClient getInstance() {
        return INSTANCE;
    }

    public boolean isSubscribed() {
        return false;
    }
}
