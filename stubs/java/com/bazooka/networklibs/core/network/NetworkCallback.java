package com.bazooka.networklibs.core.network;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Stand-in for the maker's Retrofit callback: a successful response with a body goes to onSuccess;
 * an HTTP error, an empty body or a failure goes to onFailed.
 */
public abstract class NetworkCallback<T> implements Callback<T> {
    public abstract void onSuccess(T response);

    public abstract void onFailed(NetworkError error);

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        if (!response.isSuccess()) {
            onFailed(new NetworkError("HTTP " + response.code() + " " + response.message()));
        } else if (response.body() == null) {
            onFailed(new NetworkError("Empty response body"));
        } else {
            onSuccess(response.body());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        onFailed(new NetworkError(t.toString()));
    }
}
