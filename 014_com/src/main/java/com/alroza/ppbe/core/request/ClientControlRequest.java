package com.alroza.ppbe.core.request;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.comm.control.ControlListener;
import com.alroza.ppbe.core.comm.xml.XmlRequest;
import com.alroza.ppbe.core.xml.client.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.client.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.client.setting.control.Successful;

/**
 * Sends a quick control ("client.setting.control", such as a shutdown) to a client computer,
 * signed with the centre's identity and secret.
 */
public class ClientControlRequest {

	public void send(String address, String identity, String secret, ControlAction action,
			final ControlListener callback) {
		QuickControl control = new QuickControl();
		control.setAction(action);
		XmlRequest<QuickControl, Successful> request = new XmlRequest<QuickControl, Successful>(address,
				"client.setting.control", control, Successful.class) {
			public void onSuccess() {
				callback.onSuccess();
			}

			public void onFailure() {
				callback.onFailure();
			}
		};
		request.setTarget("client");
		request.setIdentity(identity);
		request.setEncryptionKey(secret);
		CoreServices.getInstance().outletPrinter.submit(request);
	}
}
