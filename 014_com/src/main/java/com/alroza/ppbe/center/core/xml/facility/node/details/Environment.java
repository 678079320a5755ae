/*
 * Environment reading for node details: a connection flag, a temperature with high and low
 * threshold flags, a humidity with its own flags, and a list of Contact entries, bound in that
 * order.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Environment", propOrder = {"connected", "temperature", "highTemperatureExceeded", "lowTemperatureExceeded", "humidity", "highHumidityExceeded", "lowHumidityExceeded", "contacts"})
public class Environment {
    // All scalars are primitives. When unmarshalling, any missing element defaults to false or 0,
    // and when marshalling, every one of them is written.
    protected boolean connected;
    // Temperature is a float, while humidity is an int and so holds whole numbers only.
    protected float temperature;
    // The high and low flags are independent booleans, and nothing here stops both from being true
    // at once.
    protected boolean highTemperatureExceeded;
    protected boolean lowTemperatureExceeded;
    protected int humidity;
    protected boolean highHumidityExceeded;
    protected boolean lowHumidityExceeded;
    protected List<Contact> contacts;

    public Environment() {
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setConnected(boolean value) {
        this.connected = value;
    }

    public float getTemperature() {
        return this.temperature;
    }

    public void setTemperature(float value) {
        this.temperature = value;
    }

    public boolean isHighTemperatureExceeded() {
        return this.highTemperatureExceeded;
    }

    public void setHighTemperatureExceeded(boolean value) {
        this.highTemperatureExceeded = value;
    }

    public boolean isLowTemperatureExceeded() {
        return this.lowTemperatureExceeded;
    }

    public void setLowTemperatureExceeded(boolean value) {
        this.lowTemperatureExceeded = value;
    }

    public int getHumidity() {
        return this.humidity;
    }

    public void setHumidity(int value) {
        this.humidity = value;
    }

    public boolean isHighHumidityExceeded() {
        return this.highHumidityExceeded;
    }

    public void setHighHumidityExceeded(boolean value) {
        this.highHumidityExceeded = value;
    }

    public boolean isLowHumidityExceeded() {
        return this.lowHumidityExceeded;
    }

    public void setLowHumidityExceeded(boolean value) {
        this.lowHumidityExceeded = value;
    }

    // Creates the list on first call and returns it live. With no setter, callers add Contact
    // entries to this list, and an empty list marshals as no contacts elements.
    public List<Contact> getContacts() {
        if (contacts == null) {
            contacts = new ArrayList<Contact>();
        }
        return this.contacts;
    }
}
