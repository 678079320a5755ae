/*
 * Presents a RequestState as a Response by forwarding each call to it. start is the one method
 * that does more: it first starts the delegate and then puts this wrapper on the callback queue.
 * The queue therefore gets the wrapper, not the delegate, and anything that takes it from the
 * queue reads all of its state through these forwarding methods.
 */
package com.alroza.ppbe.core.snmp;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

public class SnmpRequestWrapper implements Response {

    /**
     * Receives this wrapper once on every start call.
     */
    private Callback<?> queue;
    private RequestState delegate;

    public SnmpRequestWrapper(Callback<?> queue, RequestState delegate) {
        this.queue = queue;
        this.delegate = delegate;
    }

    @Override
    public void start() {
        // The delegate is started before the wrapper is enqueued, so the queue never holds a
        // request whose delegate has not been started.
        delegate.start();
        queue.enqueue(this);
    }

    @Override
    public void stop() {
        // Stopping does not touch the queue; only the delegate is told.
        delegate.stop();
    }

    @Override
    public String getHost() {
        return delegate.getHost();
    }

    @Override
    public ValueCell<?> getColumn(ColumnKey oid) {
        return delegate.getColumn(oid);
    }

    @Override
    public ValueCell<Object> getColumnByOid(String oid) {
        return delegate.getColumnByOid(oid);
    }

    @Override
    public Enumeration<ValueCell<?>> getCells() {
        return delegate.getCells();
    }

    @Override
    public SnmpConfig getSession() {
        return delegate.getSession();
    }

    @Override
    public Manufacturer getDeviceType() {
        return delegate.getDeviceType();
    }

    @Override
    public RequestType getRequestType() {
        return delegate.getRequestType();
    }

    @Override
    public SnmpConfig.ProbeVersion getVersion() {
        return delegate.getVersion();
    }

    @Override
    public void setVersion(SnmpConfig.ProbeVersion version) {
        delegate.setVersion(version);
    }

    @Override
    public int getMaxPduSize() {
        return delegate.getMaxPduSize();
    }

    @Override
    public boolean isStrict() {
        return delegate.isStrict();
    }

    @Override
    public Vector<ValueCell<?>> getRowCells(String peerAddress) {
        return delegate.getRowCells(peerAddress);
    }

    @Override
    public Enumeration<Map.Entry<String, Vector<ValueCell<?>>>> getRowEntries() {
        return delegate.getRowEntries();
    }

    @Override
    public void putRowCells(String peerAddress, Vector<ValueCell<?>> entry) {
        // Row cells are kept per peer address string, which is how the sender stores the copies
        // made for each answering peer.
        delegate.putRowCells(peerAddress, entry);
    }

    @Override
    public void addRowCells(String peerAddress, Vector<ValueCell<?>> entry) {
        delegate.addRowCells(peerAddress, entry);
    }

    @Override
    public void setHost(String host) {
        delegate.setHost(host);
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public boolean isLenient() {
        return delegate.isLenient();
    }

}
