/*
 * Callback for text messages at three levels, info, warning and error, each delivered through its
 * own method with the message as the only argument. The interface sets no order of calls and does
 * no filtering; the implementers decide how each level is handled.
 */
package com.alroza.ppbe.agent.core;

public interface MessageListener {

    /**********************************************************************//**
    * onInfo
    * @param  message
    **************************************************************************/
    public void onInfo(String message);

    /**********************************************************************//**
    * onWarning
    * @param  message
    **************************************************************************/
    public void onWarning(String message);

    /**********************************************************************//**
    * onError
    * @param  message
    **************************************************************************/
    public void onError(String message);

}
