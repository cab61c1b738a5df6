// Stand-in for the Facebook SDK Graph request error.
package com.facebook;

public final class FacebookRequestError {
    private final String errorMessage;

    public FacebookRequestError(String errorMessage) { this.errorMessage = errorMessage; }

    public String getErrorMessage() { return errorMessage; }

    @Override
    public String toString() { return "FacebookRequestError: " + errorMessage; }
}
