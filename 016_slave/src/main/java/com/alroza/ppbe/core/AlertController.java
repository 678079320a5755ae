package com.alroza.ppbe.core;

/**
 * Marks the client's notification and host-control side (test mails and messages, channel checks,
 * reboot and shutdown). Callers reach it through the implementing class, so it declares no members.
 */
public interface AlertController {
}
