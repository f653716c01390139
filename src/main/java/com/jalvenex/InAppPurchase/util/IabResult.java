package com.jalvenex.InAppPurchase.util;

/** Outcome of a billing operation: the store's response code (0 is OK) or one of the helper's own, with a message. */
public class IabResult {
    private final int _response;
    private final String _message;

    public IabResult(int response, String message) {
        _response = response;
        _message = message;
    }

    public boolean isSuccess() {
        return _response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + _message + " (response " + _response + ")";
    }
}
