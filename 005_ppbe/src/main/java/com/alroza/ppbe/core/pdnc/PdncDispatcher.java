/*
 * Fans each received discovery datagram out to a changeable set of listeners. Construction starts
 * a PdncNetworkListener on its own thread, and the callback gives every registered listener its
 * own copy of the bytes.
 */
package com.alroza.ppbe.core.pdnc;

import com.alroza.ppbe.core.net.PacketListener;
import com.alroza.utility.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class PdncDispatcher
{
    PdncNetworkListener networkListener;

    PacketListener packetListener;

    /**
     * A copy-on-write list lets listeners be added or removed while a dispatch iterates over its
     * snapshot.
     */
    private CopyOnWriteArrayList<PacketListener> listeners = new CopyOnWriteArrayList<>();

    public PdncDispatcher()
    {
        packetListener = new PacketListener()
        {
            @Override
            public void onPacket(byte[] respBuf, String host)
            {
                Logger.println(1, listeners.toString());
                for(PacketListener listener : listeners) {
                    try {
                        // Each listener gets a clone because a listener may change the array, as
                        // PdncHelper.parseResponse does when it decrypts. An exception from one
                        // listener is logged and the remaining listeners still run.
                        listener.onPacket(respBuf.clone(), host);
                    } catch (Exception exc) {
                        Logger.println(4, "failed in Pdnc message listener: " + exc.getMessage());
                    }
                }
            }
        };
        networkListener = new PdncNetworkListener(packetListener);
        new Thread(networkListener).start();
    }

    public void addListener(PacketListener listener)
    {
        listeners.add(listener);
    }

    public void removeListener(PacketListener listener)
    {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
}
