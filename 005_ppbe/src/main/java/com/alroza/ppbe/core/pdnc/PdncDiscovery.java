/*
 * Sends a small UDP discovery request to each listed address on port 53566 and collects parsed
 * device replies until every address has answered or the timeout runs out. discover gives each
 * call a random id and stores a fresh result map under that id in pendingResponses. It also
 * registers a ResponseListener2, which parses each packet it gets through PdncHelper and files the
 * result in that map. The finally block undoes both steps. discoverDevice is a one-address wrapper
 * that picks the target's entry from the result.
 */
package com.alroza.ppbe.core.pdnc;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.net.PacketListener;
import com.alroza.utility.Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PdncDiscovery {
    private PdncHelper helper = new PdncHelper();

    private ConcurrentHashMap<String, ConcurrentHashMap<String, DeviceInfo>> pendingResponses = new ConcurrentHashMap<>();

    /**
     * Discovery a specific local device via pdnc protocol
     *
     * @param targetIp target device IP to be discovered
     * @param timeOut  timeout value in mill-seconds.
     * @return DeviceInfo or null
     */
    public DeviceInfo discoverDevice(String targetIp, int timeOut) {
        DeviceInfo deviceInfo = null;
        List<String> deviceList = new ArrayList<>();
        deviceList.add(targetIp);
        // discover returns null if the send socket cannot be opened or sending is interrupted. A
        // reply from another host can fill the map without an entry for targetIp, so the result
        // can be null even when the map is not empty.
        ConcurrentHashMap<String, DeviceInfo> responses = discover(deviceList, timeOut);
        if (responses != null && responses.size() > 0)
            deviceInfo = responses.get(targetIp);

        return deviceInfo;
    }

    public ConcurrentHashMap<String, DeviceInfo> discover(List<String> ipList, int timeout) {
        ConcurrentHashMap<String, DeviceInfo> responses = new ConcurrentHashMap<>();

        String uniqueID = UUID.randomUUID().toString();
        ResponseListener2 responseListener = new ResponseListener2(uniqueID);

        try {
            // The map is stored and the listener registered before any request goes out, because
            // ResponseListener2 looks the map up by this id whenever it handles a reply.
            pendingResponses.put(uniqueID, responses);
            CoreContext.getInstance().licenseStore.addListener(responseListener);

            byte[] packet = helper.buildRequestPacket();

            DatagramSocket sendSocket = null;

            try {
                sendSocket = new DatagramSocket();
                sendSocket.setBroadcast(false);
            } catch (SocketException e) {
                Logger.println(e);
                Logger.println(e);
                return null;
            }

            for (String ip : ipList) {
                try {
                    DatagramPacket sendPkt = new DatagramPacket(packet, packet.length, InetAddress.getByName(ip), 53566);
                    sendSocket.send(sendPkt);
                } catch (Exception e) {
                    Logger.println(e);
                }
                try {
                    // The 100 ms pause per address adds to the total time, and the timeout clock
                    // starts only after sending: with 5 addresses and a 2000 ms timeout, discover
                    // can take about 2.5 s.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    sendSocket.close();
                    Logger.println(e);
                    return null;
                }
            }

            try {
                sendSocket.close();
            } catch (Exception e) {
                Logger.println(e);
            }

            long startTime = System.currentTimeMillis();

            // Replies are keyed by the host string given to onPacket, so this early exit fires
            // only when the caller's addresses are written in that same form; otherwise the loop
            // waits out the full timeout.
            while (System.currentTimeMillis() - startTime < timeout &&
                    !ipList.stream().allMatch(responses::containsKey)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return responses;
        } finally {
            CoreContext.getInstance().licenseStore.removeListener(responseListener);
            pendingResponses.remove(uniqueID);
        }
    }

    class ResponseListener2 implements PacketListener {
        private String requestId;

        public ResponseListener2(String requestId) {
            this.requestId = requestId;
        }

        @Override
        public void onPacket(byte[] payload, String host) {

            // Every packet that parses is stored, whether or not its host is in the requested
            // list.
            DeviceInfo info = helper.parseResponse(payload, host);
            if (info != null) {
                pendingResponses.get(requestId).put(host, info);
            }
        }
    }
}
