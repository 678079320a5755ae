/*
 * Copies four energy thresholds from the request into the device settings held by CenterContext,
 * then replies Successful. Each threshold string is handled on its own: an empty string stores -1,
 * and any other text is parsed as a double, multiplied by 1000 and truncated to a long. The fields
 * are written in the order all-high, all-low, default-high, default-low. A parse error on a later
 * field therefore leaves the earlier ones already changed.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.energy.settings.EnergySetting;
import com.alroza.ppbe.center.core.xml.facility.node.action.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class EnergySettingHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext requestContext, Object object) throws RequestException {
		Successful resultMessage = new Successful();
		EnergySetting energySetting = (EnergySetting) object;
		CenterPreference.EnergyThreshold energyThreshold = CenterContext
				.getInstance().getSettings().getDevice().getEnergyThreshold();
		// For example, "1.5" stores 1500, and "0.0004" stores 0 because the cast truncates 0.4.
		// Text that is not a number throws NumberFormatException from Double.valueOf.
		if (energySetting.getAllHighThreshold().equals("")) {
			energyThreshold.getAllHighThreshold().setValue((long) (-1));
		} else {
			energyThreshold
					.getAllHighThreshold()
					.setValue(
							(long) (Double.valueOf(energySetting
									.getAllHighThreshold()) * 1000));
		}
		if (energySetting.getAllLowThreshold().equals("")) {
			energyThreshold.getAllLowThreshold().setValue((long) (-1));
		} else {
			energyThreshold
					.getAllLowThreshold()
					.setValue(
							(long) (Double.valueOf(energySetting
									.getAllLowThreshold()) * 1000));
		}
		if (energySetting.getDefaultHighThreshold().equals("")) {
			energyThreshold.getDefaultHighThreshold().setValue((long) (-1));
		} else {
			energyThreshold
					.getDefaultHighThreshold()
					.setValue(
							(long) (Double.valueOf(energySetting
									.getDefaultHighThreshold()) * 1000));
		}
		if (energySetting.getDefaultLowThreshold().equals("")) {
			energyThreshold.getDefaultLowThreshold().setValue((long) (-1));
		} else {
			energyThreshold
					.getDefaultLowThreshold()
					.setValue(
							(long) (Double.valueOf(energySetting
									.getDefaultLowThreshold()) * 1000));
		}
		return resultMessage;
	}
}
