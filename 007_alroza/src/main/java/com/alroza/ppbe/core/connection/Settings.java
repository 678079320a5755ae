/*
 * Holds the values placed in each register request (model, serial, channel, version and retries)
 * plus one ChangeListener, fired on demand by notifyListener. Strings start empty and numbers at
 * zero, so a request can be built before any setter runs.
 */
package com.alroza.ppbe.core.connection;

public class Settings {
    private String model;
    private String serial;
    private int channel;
    private String version;
    private int retries;

    ChangeListener listener;

    public Settings() {
        // The no-op default lets notifyListener run before any setListener call.
        listener = NO_OP_LISTENER;
        model = "";
        serial = "";
        version = "";
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public void notifyListener() {
        // Runs on the caller's thread; with the dispatcher's idle listener installed, pending
        // sessions are reset synchronously.
        listener.onChanged();
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getRetries() {
        return retries;
    }

    /**
     * Negative values are stored as given; RegistrationConnector sends them as 0.
     */
    public void setRetries(int retries) {
        this.retries = retries;
    }

    public static final ChangeListener NO_OP_LISTENER = new ChangeListener() {
        @Override
        public void onChanged() {}
    };
}
