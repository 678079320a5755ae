package com.alroza.ppbe.core.request;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.comm.control.ControlListener;
import com.alroza.ppbe.core.comm.xml.XmlRequest;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.agent.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.agent.setting.control.Successful;

/**
 * Sends a quick control ("agent.setting.control") to an agent, for the whole agent or one bank,
 * signed with the centre's identity and secret.
 */
public class AgentControlRequest {

	public void send(String address, String identity, String secret, ControlAction action, ControlListener callback) {
		sendToBank(address, identity, secret, action, null, callback);
	}

	/**
	 * A null bank leaves the outlet unset, which addresses the whole agent.
	 */
	public void sendToBank(String address, String identity, String secret, ControlAction action, Integer bank,
			final ControlListener callback) {
		QuickControl control = new QuickControl();
		control.setAction(action);
		if (bank != null) {
			control.setOutletId(bank);
		}
		XmlRequest<QuickControl, Successful> request = new XmlRequest<QuickControl, Successful>(address,
				"agent.setting.control", control, Successful.class) {
			public void onSuccess() {
				callback.onSuccess();
			}

			public void onFailure() {
				callback.onFailure();
			}
		};
		request.setTarget("agent");
		request.setIdentity(identity);
		request.setEncryptionKey(secret);
		CoreServices.getInstance().outletPrinter.submit(request);
	}
}
