package com.zalsanor.ordermaster.entity;

/**
 * Envelope of every backend response. code "0" means success; on other codes message holds the
 * text to show.
 */
public class HttpResult<T> {

    public String code;
    public String message;
    public T data;
}
