/*
 * Receives the result of a WebService call: the body on success, onError otherwise, both on the
 * main thread.
 */
package com.mobile.androidapprecharge;

public interface OnTaskDoneListener {
    void onTaskDone(String responseData);

    void onError();
}
