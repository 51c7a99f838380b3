package com.bazooka.networklibs.core.network;

/** Stand-in for the maker's response envelope: {"status":1,"message":"OK","data":...}. */
public class NetResponse<T> {
    private int status;
    private String message;
    private T data;

    public T getData() {
        return data;
    }
}
