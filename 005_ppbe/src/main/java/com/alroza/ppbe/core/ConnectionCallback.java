package com.alroza.ppbe.core;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;

/**
 * Callback interface for connection status updates.
 */
public interface ConnectionCallback
{
    /**
     * Notifies about a connection-related event.
     *
     * @param event the event type
     */
    void notifyEvent(final String event, final int value, final String s);
    
    /**
     * Notifies about a connection message or status update.
     *
     * @param msg the message
     */
    void notifyMessage(final String msg, final String s, final String s2);
    
    /**
     * Clears all pending operations.
     */
    void clearPending();
    
    /**
     * Gets the current send operation status.
     *
     * @return the send status
     */
    SendStatus getStatus();
    
    /**
     * Gets the status at the specified index.
     *
     * @param index the index
     * @return the send status at the index
     */
    SendStatus getStatusAt(final int index);
    
    /**
     * Resets the status state.
     */
    void resetStatus();
    
    /**
     * Queues a message for processing.
     *
     * @param message the message parameter
     * @return true if queued successfully
     */
    boolean queueMessage(final i18nMessages message);
    
    /**
     * Checks whether the slot at the given index is busy.
     *
     * @param channelIndex the channel index
     * @return true if the slot is busy
     */
    boolean isSlotBusy(final int channelIndex);
    
    /**
     * Reports a status code.
     *
     * @param event the event type
     * @param someIndex the status code
     */
    void reportStatus(final String event, final int someIndex);
    
    /**
     * Checks whether the specified device is recognized.
     *
     * @param deviceAddress the device address
     * @return true if the device is known
     */
    boolean isKnownDevice(final String deviceAddress);
    
    /**
     * Gets the current retry count.
     *
     * @return the retry count
     */
    int getRetryCount();
    
    /**
     * Applies control settings.
     *
     * @param controlStruct the control struct
     */
    void applyControl(final ControlAction controlStruct, final int retryAllowed, final boolean flag);
    
    /**
     * Cancels all pending operations.
     */
    void cancelAll();
    
    /**
     * Pauses all operations.
     */
    void pauseAll();
    
    /**
     * Removes the specified device.
     *
     * @param deviceRef the device ref
     */
    void removeDevice(final String deviceRef);
    
    /**
     * Sets auto-retry behaviour.
     *
     * @param enabled whether auto-retry is enabled
     */
    void setAutoRetry(final boolean enabled);
    
    /**
     * Resumes all paused operations.
     */
    void resumeAll();
}
