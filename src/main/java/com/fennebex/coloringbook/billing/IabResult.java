/*
 * Wraps a billing response code and its message. Only the code BILLING_RESPONSE_RESULT_OK counts
 * as success; every other code, negative ones included, is a failure.
 */
package com.fennebex.coloringbook.billing;

/**
 * The result of a billing operation: the store's response code and a message.
 */
public class IabResult {
    /**
     * The store's answer for a completed request.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Defined as the negation of isSuccess, so the two never disagree.
     */
    public boolean isFailure() {
        return !isSuccess();
    }
}
