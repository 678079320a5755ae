package com.alroza.ppbe.rules.p007;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.core.connection.Device;
import com.alroza.ppbe.core.connection.DeviceRegistry;
import com.alroza.ppbe.core.connection.EventDispatcher;
import com.alroza.ppbe.core.connection.Settings;
import com.alroza.ppbe.core.events.EventNotifier;
import com.alroza.ppbe.core.events.EventSink;
import com.alroza.utility.awarer.StringValue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class DeviceConnectionTest {

    @Test
    void deviceAnsweringNeitherRegistrationNorSnmpIsReportedFailed() throws Exception {
        BlockingQueue<Integer> events = new ArrayBlockingQueue<>(4);
        EventNotifier notifier = new EventNotifier();
        notifier.addReceiver(new EventSink() {
            public void fire(int id, long time) { events.add(id); }
            public void fireWithMessage(int id, long time, String message) { events.add(id); }
            public boolean accept(String address) { return "127.0.0.1".equals(address); }
        });
        EventDispatcher dispatcher = new EventDispatcher(notifier, new DeviceRegistry(), new Settings());
        Device device = new Device("127.0.0.1");
        StringValue credential = new StringValue();
        credential.setValue("public");
        device.setCredential(credential);
        dispatcher.register(device);
        dispatcher.restartSession(device);

        assertEquals(Integer.valueOf(43), events.poll(30, TimeUnit.SECONDS));
        dispatcher.stopSession(device);
    }

    /** A device registered without a credential gets a round that ends and reports it failed. */
    @Test
    void deviceWithoutCredentialIsReportedFailed() throws Exception {
        BlockingQueue<Integer> events = new ArrayBlockingQueue<>(4);
        EventNotifier notifier = new EventNotifier();
        notifier.addReceiver(new EventSink() {
            public void fire(int id, long time) { events.add(id); }
            public void fireWithMessage(int id, long time, String message) { events.add(id); }
            public boolean accept(String address) { return "127.0.0.1".equals(address); }
        });
        EventDispatcher dispatcher = new EventDispatcher(notifier, new DeviceRegistry(), new Settings());
        Device device = new Device("127.0.0.1");
        dispatcher.register(device);
        dispatcher.restartSession(device);

        assertEquals(Integer.valueOf(43), events.poll(30, TimeUnit.SECONDS));
        dispatcher.stopSession(device);
    }
}
