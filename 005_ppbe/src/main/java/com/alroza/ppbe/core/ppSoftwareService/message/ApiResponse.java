package com.alroza.ppbe.core.ppSoftwareService.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the software service API: result tells success, and message.data carries the payload
 * as JSON text (for the time request, an object with "ts").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse {

    public boolean result;
    public Message message;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Message {
        public String data;
    }
}
