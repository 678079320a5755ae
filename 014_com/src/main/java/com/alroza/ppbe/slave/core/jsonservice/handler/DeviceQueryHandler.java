/*
 * Queries the device at a requested address through a DeviceDiscovery built around channel 1 of
 * group 1 and returns the filled Result. The fetch type decides which query codes are enabled
 * before visit runs, and default outlets are filled in when the device is unavailable or reports
 * none.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.DeviceDiscovery;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.json.power.device.query.Communication;
import com.alroza.ppbe.slave.core.json.power.device.query.PDU;
import com.alroza.ppbe.slave.core.json.power.device.query.Result;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;

public class DeviceQueryHandler implements RequestHandler {

	/**
	 * Only 2, 4 and 5 select their own branch in handle; 1, 3 and any other value get the default
	 * query set.
	 */
	final int firstMode = 1;
	final int secondMode = 2;
	final int thirdMode = 3;
	final int fourthMode = 4;
	final int fifthMode = 5;

	@Override
	public Object handle(RequestContext requestContext, Object payload)
			throws RequestException {

		// Generate response payload.
		Result result = new Result();

		Communication communication = (Communication) payload;
		String address = communication.getAddress();

		ChannelSetting deviceSetting = SlaveContext.getInstance().getDeviceGroups()
				.getGroup(1).getChannel(1);

		DeviceDiscovery builder = new DeviceDiscovery(result,
				deviceSetting.createPowerObject(true));

		// Fetch type 4 enables query 6 and hands DeviceDiscovery a PDU built from the request's
		// model name and outlet size.
		if (communication.getFetchType() == fourthMode) {

			builder.enableQuery((short) 6);

			PDU pdu = new PDU();
			pdu.setModelName(communication.getModelName());
			pdu.setOutletSize(communication.getOutletSize());

			builder.setPdu(pdu);
		} else if (communication.getFetchType() == secondMode) {

			builder.enableQuery((short) 5);
			builder.enableQuery((short) 3);
		} else if (communication.getFetchType() == fifthMode) {

			builder.enableQuery((short) 7);
		} else {

			// Default set, for example for fetch type 1 or 3: queries 1, 4 and 2 are enabled in
			// that order.
			builder.enableQuery((short) 1);

			builder.enableQuery((short) 4);

			builder.enableQuery((short) 2);
		}

		// query the device at the given address
		builder.visit(address);

		// Default outlets replace the result's outlets when the device is unavailable, or when the
		// outlets, their list or the list size is null or zero; for example, an available device
		// with an empty outlet list still gets the defaults.
		if (result.isAvailable() == false) {

			result.setOutlets(builder.createDefaultOutlets());

		} else if (result.getOutlets() == null
				|| result.getOutlets().getOutlet() == null
				|| result.getOutlets().getOutlet().size() == 0) {
			// outlets not set yet

			result.setOutlets(builder.createDefaultOutlets());
		}

		return result;
	}
}
