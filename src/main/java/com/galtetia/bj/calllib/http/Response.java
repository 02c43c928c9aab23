package com.galtetia.bj.calllib.http;

/**
 * Reply of the channel service: code 200 means success, ret holds the result.
 */
public class Response<T> {
    public int code;
    public String msg;
    public T ret;
}
