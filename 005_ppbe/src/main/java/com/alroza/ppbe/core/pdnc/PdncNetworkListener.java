/*
 * Runs a receive loop on UDP port 53566 and hands each datagram's bytes and sender address to one
 * PacketListener. run opens a non-blocking channel, waits on a selector, and copies each datagram
 * into an array of exactly its size before calling the listener. Any exception, including one
 * thrown by the listener, closes the channel, socket and selector, and the outer loop opens them
 * again. Two failures in a row with no packet delivered between them end the thread.
 */
package com.alroza.ppbe.core.pdnc;

import com.alroza.ppbe.core.net.PacketListener;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

public class PdncNetworkListener implements Runnable
{
    PacketListener listener;

    /**
     * Zero makes select block until a key is ready, with no timeout.
     */
    private static final long selectTimeout = 0;
    /**
     * Counts consecutive failures. It resets after each delivered packet, and run stops once it
     * reaches 2.
     */
    private int failureCount = 0;

    public PdncNetworkListener()
    {
        this.listener = NO_OP_LISTENER;
    }

    public PdncNetworkListener(PacketListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        ByteBuffer byteBuffer = ByteBuffer.allocate(65507);    //Udp maximum packet size
        while (failureCount < 2)
        {
            DatagramChannel channel = null;
            DatagramSocket sockets = null;
            Selector selector = null;
            try
            {
                channel = DatagramChannel.open();
                channel.configureBlocking(false);
                sockets = channel.socket();
                SocketAddress address = new InetSocketAddress(53566);
                sockets.bind(address);

                Logger.println(logPrefix + "socket.getReceiveBufferSize() : " + sockets.getReceiveBufferSize());
                // setReceiveBufferSize is only a hint to the platform, so the second log shows the
                // size actually in effect.
                sockets.setReceiveBufferSize(64 * 1024);
                Logger.println(logPrefix + "socket.getReceiveBufferSize() : " + sockets.getReceiveBufferSize());

                selector = Selector.open();
                channel.register(selector, SelectionKey.OP_READ);
                // This loop has no exit of its own; only an exception leaves it, and that
                // exception counts as a failure.
                while (true)
                {

                    Logger.println(logPrefix + "run: wait for pdnc incoming packet .....");
                    selector.select(selectTimeout);
                    Iterator<SelectionKey> selectedkeys = selector.selectedKeys().iterator();
                    while (selectedkeys.hasNext())
                    {

                        SelectionKey key = selectedkeys.next();
                        // The key must be removed from the selected set by hand because the
                        // selector does not clear it, and otherwise it would be handled again on
                        // the next pass.
                        selectedkeys.remove();

                        if (key.isReadable())
                        {
                            byteBuffer.clear();
                            SocketAddress sa = channel.receive(byteBuffer);
                            // If receive returns null because no datagram was waiting, the buffer
                            // is empty after flip, so the listener gets an empty array and an
                            // empty host.
                            String host = "";
                            if (sa != null)
                            {
                                InetSocketAddress isa = (InetSocketAddress) sa;
                                host = isa.getAddress().getHostAddress();
                            }
                            byteBuffer.flip();
                            // Copying exactly the received bytes gives the listener an array it
                            // can keep, since byteBuffer is reused for the next datagram.
                            byte[] respBuf = new byte[byteBuffer.remaining()];
                            byteBuffer.get(respBuf);
                            listener.onPacket(respBuf, host);
                            Logger.println(logPrefix + "run: after observer.receive");

                            failureCount = 0;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                failureCount++;
                String message = "failed in UDP network listener: " + e.getMessage();
                Logger.println(4, message);
            }
            finally
            {
                if (channel != null)
                    try
                    {
                        channel.close();
                    }
                    catch (Exception exc)
                    {
                        Logger.println(4, "failed in channel close UDP network listener: " + exc.getMessage());
                    }
                if (sockets != null)
                    try
                    {
                        sockets.close();
                    }
                    catch (Exception exc)
                    {
                        Logger.println(4, "failed in socket close UDP network listener: " + exc.getMessage());
                    }
                if (selector != null)
                    try
                    {
                        selector.close();
                    }
                    catch (IOException exc)
                    {
                        Logger.println(4, "failed in selector close UDP network listener: " + exc.getMessage());
                    }
            }
        }
    }

    /**
     * Used by the no-argument constructor; it discards every packet.
     */
    public static final PacketListener NO_OP_LISTENER = new PacketListener()
    {

        @Override
        public void onPacket(byte[] respBuf, String host)
        {

        }
    };

    private String logPrefix = "PdncNetworkListener::";
}
