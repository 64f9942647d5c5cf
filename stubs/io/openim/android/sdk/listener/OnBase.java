// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.listener;

public interface OnBase<T> {
    void onError(int code, String error);

    void onSuccess(T data);
}
