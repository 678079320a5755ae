/*
 * One deprecated no-argument hook, onCompleted, for signalling completion.
 */
package com.alroza.ppbe.center.core;

@Deprecated
public interface Callback
{
    public void onCompleted();
}
