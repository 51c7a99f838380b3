package com.facebook.ads;

/** Stand-in for Facebook Audience Network's AdError. */
public class AdError {
    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Package-private here, unlike the SDK's public NO_FILL constant.
     */
    static final AdError NO_FILL = new AdError("No ads: Facebook Audience Network is not part of this build");
}
