package com.bazooka.networklibs.core.network;

/** Stand-in for the maker's network error: what went wrong, as a message. */
public class NetworkError {
    private final String message;

    public NetworkError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
