package com.fennebex.coloringbook.billing;

/**
 * Carries the IabResult that failed. Every constructor ends in the (IabResult, Exception) form,
 * which takes the message from the result.
 */
public class IabException extends Exception {

    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    /**
     * cause may be null.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IabResult (result of the async operation) that resulted in this exception. */
    public IabResult getResult() { return mResult; }
}
