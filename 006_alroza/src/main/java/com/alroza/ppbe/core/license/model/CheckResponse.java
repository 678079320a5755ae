/*
 * Maps a reply that carries a "result" flag and an ApiMessage under "msg"; result is a primitive
 * boolean, so a reply without it reads as false.
 */
package com.alroza.ppbe.core.license.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckResponse {
    @JsonProperty("msg")
    private ApiMessage message;

    @JsonProperty("result")
    private boolean result;

    public ApiMessage getMessage() {
        return message;
    }

    public void setMessage(ApiMessage message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
