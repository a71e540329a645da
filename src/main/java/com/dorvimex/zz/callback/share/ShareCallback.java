/*
 * A lambda can implement this interface, since onShareComplete is its single abstract method.
 */
package com.dorvimex.zz.callback.share;

/**
 * Hears how a share through ShareHelper went. Only the result is required; start and cancel have
 * empty defaults.
 */
public interface ShareCallback {
    default void onShareStart() {
    }

    default void onCancel() {
    }

    void onShareComplete(boolean success);
}
