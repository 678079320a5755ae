package com.alroza.ppbe.core.notify;

public enum SmsTransport {
    HTTP,
    SMTP,
}
