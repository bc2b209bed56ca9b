/*
 * Abstract HTTP callback: onSuccess must be implemented, while onError does nothing unless
 * overridden.
 */
package com.eltanix.nym.listener;

public abstract class HttpListener {
    public abstract void onSuccess(String response);

    public void onError(int responseCode, String responseMessage) {
    }
}
