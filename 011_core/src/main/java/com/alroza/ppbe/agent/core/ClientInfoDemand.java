package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveDevice;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveParallelDevice;

import com.alroza.utility.net.LocalNetworkInfo;

import java.util.HashSet;

/**
 * Fetches a device's client info and removes deviceIp from staleDeviceIps when the reply names
 * another host. waitCounter is counted down on success and on failure, so the waiter is released
 * either way.
 */
class ClientInfoDemand extends BaseDemand<Object, Client>
{
	private HashSet<String> staleDeviceIps;

	private IntHolder waitCounter;

	private String deviceIp;

	/**
	 * Read once at construction; later changes of the host IP are not seen.
	 */
	final String localIp = LocalNetworkInfo.getInstance().getLocalhostIpContent();

	/**
	 * Constructor
	 * 
	 * @param host
	 *           Server address
	 * @param url
	 *           url of web interface end point
	 * @param data
	 *           Outgoing object to be serialized
	 * @param delegate
	 *           Class of the response
	 */
	public ClientInfoDemand(
	        String host,
	        String url,
	        Object data,
	        Class<Client> delegate,
	        HashSet<String> staleDeviceIps,
	        String deviceIp,
	        final IntHolder waitCounter)
	{
		super(host, url, data, delegate);
		this.staleDeviceIps = staleDeviceIps;
		this.waitCounter = waitCounter;
		this.deviceIp = deviceIp;
	}

	@Override
	public void done()
	{
		boolean needRegister = false;
		Client response = getReply();
		if (response != null)
		{
			// if the device's slave device information(device IP address) is not mine
			SlaveDevice slaveDevice = response.getSlaveDevice();
			SlaveParallelDevice slaveParallelDevice = response.getSlaveParallelDevice();
			// With slave info, removal needs every available slave entry to name another IP.
			if (slaveDevice != null && slaveDevice.isAvailable() || slaveParallelDevice != null && slaveParallelDevice.isAvailable())
			{
				boolean deviceIpWrong = true;
				boolean parallelDeviceWrong = true;

				if (slaveDevice != null && slaveDevice.isAvailable())
				{
					if (slaveDevice.getDeviceIp().equals(localIp))
					{
						deviceIpWrong = false;
					}
				}

				if (slaveParallelDevice != null && slaveParallelDevice.isAvailable())
				{
					if (slaveParallelDevice.getDeviceIp().equals(localIp))
					{
						parallelDeviceWrong = false;
					}
				}

				if (deviceIpWrong && parallelDeviceWrong)
				{
					needRegister = true;
				}
			}
			else
			// if has lost the deviceIP in shared properties, need to register to get it back.
			{
				String ip = response.getDeviceIp();
				if (ip != null && !ip.isEmpty())
				{
					// if the device's device IP address is not mine
					if (!ip.equals(localIp))
					{
						needRegister = true;
					}
				}
				else
					needRegister = true;
			}
		}

		// The set change and the countdown share the waiter's lock; notify wakes one thread once
		// the count reaches zero or below.
		synchronized (waitCounter)
		{
			if (needRegister)
				staleDeviceIps.remove(deviceIp);

			waitCounter.value--;
			if (waitCounter.value <= 0)
				waitCounter.notify();
		}
	}

	@Override
	public void fail()
	{
		// if failed to get a response from the device, just ignore it.
		synchronized (waitCounter)
		{
			waitCounter.value--;
			if (waitCounter.value <= 0)
				waitCounter.notify();
		}
	}
}
