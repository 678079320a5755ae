package com.alroza.ppbe.agent.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveDevice;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveParallelDevice;

/** The registration inquiry's per-client request, answered the way the demand processor answers it. */
class ClientCleanupTaskTest {

	private final HashSet<String> uids = new HashSet<>();
	private final Capacity waiter = new Capacity(1);

	private ClientCleanupTask task() {
		uids.add("client-1");
		return new ClientCleanupTask("127.0.0.1", "facility.client.info", null, Client.class, uids, "client-1", waiter);
	}

	@Test
	void aClientBoundToAnotherHostIsDroppedAndTheLastReplyReleasesTheWaiter() {
		ClientCleanupTask task = task();
		Client reply = new Client();
		reply.setDeviceIp("127.0.0.2");
		task.setReply(reply);
		task.done();
		assertFalse(uids.contains("client-1"));
		assertEquals(0, waiter.size);
	}

	@Test
	void aClientWhoseOnlyAvailableSlaveDeviceIsOnAnotherHostIsDropped() {
		ClientCleanupTask task = task();
		Client reply = new Client();
		SlaveDevice slave = new SlaveDevice();
		slave.setAvailable(true);
		slave.setDeviceIp("127.0.0.2");
		reply.setSlaveDevice(slave);
		task.setReply(reply);
		task.done();
		assertFalse(uids.contains("client-1"));
	}

	@Test
	void aClientWithOneAvailableSlaveDeviceOnThisHostIsKept() {
		ClientCleanupTask task = task();
		Client reply = new Client();
		SlaveDevice slave = new SlaveDevice();
		slave.setAvailable(true);
		slave.setDeviceIp(task.localIp);
		reply.setSlaveDevice(slave);
		SlaveParallelDevice parallel = new SlaveParallelDevice();
		parallel.setAvailable(true);
		parallel.setDeviceIp("127.0.0.2");
		reply.setSlaveParallelDevice(parallel);
		task.setReply(reply);
		task.done();
		assertTrue(uids.contains("client-1"));
	}

	@Test
	void aFailedRequestCountsAsFinishedAndKeepsTheClient() {
		task().fail();
		assertTrue(uids.contains("client-1"));
		assertEquals(0, waiter.size);
	}
}
