/*
 * Keeps a replaceable EventSink, starting at EventSink.NOOP, and marks it XmlTransient so JAXB
 * binding leaves the sink out.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.EventSink;

import javax.xml.bind.annotation.XmlTransient;

public class ModeHolder {
    @XmlTransient
    protected EventSink mode = EventSink.NOOP;

    protected ModeHolder() {
    }

    public ModeHolder(EventSink mode) {
        this.mode = mode;
    }

    public void setMode(EventSink mode) {
        this.mode = mode;
    }
}
