/*
 * Marker type: a network task is a Runnable adding no methods.
 */
package com.alroza.ppbe.core.net;

public interface NetworkTask extends Runnable {
}
