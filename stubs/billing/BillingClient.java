package billing;

import com.fennebex.coloringbook.billing.IabException;

/**
 * Stand-in for the store's billing service: the account has not paid, so every purchase is
 * refused and no subscription is active. Only a test's own call to setPaid changes that.
 */
public class BillingClient {
    /**
     * The store's answer when the user did not pay.
     */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final BillingClient INSTANCE = new BillingClient();
    private boolean paid;

    public static BillingClient getInstance() {
        return INSTANCE;
    }

    /**
     * Buys the product of that id; throws when the store answers that it was not paid.
     */
    public void purchase(String productId) throws IabException {
        if (!paid) {
            throw new IabException(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase of " + productId + " was not paid");
        }
    }

    public boolean isSubscribed() {
        return paid;
    }

    /**
     * For tests only: whether the store answers paid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}
