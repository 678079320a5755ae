package com.alroza.ppbe.core.notification;

/**
 * A receiver's channel account (Preference's ReceiverAccount). No caller calls a member of it
 * through this type.
 */
public interface Recipient {
}
