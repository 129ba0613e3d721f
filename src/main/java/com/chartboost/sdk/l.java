package com.chartboost.sdk;

/**
 * Callback that a certificate check notifies when no certificate matches.
 */
public interface l {
    void M();
}
