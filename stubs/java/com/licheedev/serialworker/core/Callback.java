// Stand-in for the serial-port library's result callback.
package com.licheedev.serialworker.core;

public interface Callback<T> {
    void onSuccess(T data);

    void onFailure(Throwable tr);
}
