package com.alroza.ppbe.core.device;

/**
 * Told when a device search ends: onSuccess when it found devices, onFailure when it found none.
 */
public interface ExploreListener {

    void onSuccess();

    void onFailure();
}
