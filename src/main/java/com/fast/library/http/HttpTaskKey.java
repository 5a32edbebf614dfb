package com.fast.library.http;

/**
 * Names a group of requests so they can be cancelled together with HttpUtils.cancelKey.
 */
public interface HttpTaskKey {
    String getHttpTaskKey();
}
