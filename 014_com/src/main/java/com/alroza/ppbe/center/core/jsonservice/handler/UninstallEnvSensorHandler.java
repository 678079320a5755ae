/*
 * Uninstalls the environment sensor from one device. The handler looks the device up by id in the
 * facility store and dispatches a localized uninstall alert for the caller's session. It then
 * publishes a matching event to listeners, clears the device's environment-install flag and
 * re-initializes the center context. Finally it sends an uninstall-environment XML request to each
 * client-type load attached to the device. The reply carries the localized "not installed" sensor
 * state, or null when the device id is unknown.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.ClientIdentity;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.facility.node.details.DeviceId;
import com.alroza.ppbe.center.core.xml.facility.node.details.Result;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.comm.xml.XmlRequest;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.client.environment.Successful;
import com.alroza.ppbe.core.xml.client.environment.UninstallEnvironment;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class UninstallEnvSensorHandler implements RequestHandler {

	/**
	 * Taken once per handler instance from the center context singleton; handle reads devices from
	 * it by numeric id.
	 */
	private FacilityStore deviceRepository = CenterContext.getInstance()
											 .getFacilityStructure();

	@Override
	public Object handle(RequestContext c, Object parameter)
			throws RequestException {
		// The Struts locale attribute of the request sets the language of both the alert text and
		// the returned sensor state.
		Locale locale = (Locale) c.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = i18nMessagesEssential.createMessages();
		messages.setLocale(locale);

		DeviceId input = (DeviceId) parameter;

		int deviceId = input.getDeviceId();
		Device device = deviceRepository.getDevice(deviceId);
		// The session id from the request context goes to the dispatcher, so the alert is tied to
		// the caller's session.
		String sessionId = (String) c.getContext().getAttribute("dwrSessionId");

		AlertDispatcher alertDispatcher = CenterContext.getInstance().getEventRegistry();
		if ( device != null ) {
			ArrayList<String> parameters = new ArrayList<String>();
			// The formatted device name becomes the only alert parameter; a null name is replaced
			// by an empty string, so the list always holds exactly one entry.
			if ( device.getFormatName(true) != null ) {
				parameters.add(device.getFormatName(true));
			} else {
				parameters.add("");
			}

			alertDispatcher.dispatch(messages, sessionId, new EventInfo(EventType.ENVIRONMENT_UNINSTALL_SENSOR, deviceId, EventInfo.TargetKind.DEVICE, parameters));

			// A second event of the same type, without parameters, goes to the listener factory;
			// it is separate from the user-facing alert dispatched above.
			EventInfo unmute = new EventInfo(EventType.ENVIRONMENT_UNINSTALL_SENSOR, deviceId, EventInfo.TargetKind.DEVICE);
			CenterContext.getInstance().getEventListenerFactory().publish(unmute);
			// The install flag is cleared before initialize is called, so re-initialization runs
			// after the device's new state is set.
			device.getProperties().setEnvironmentInstall(false);

			// Initialize the CenterContext again
			CenterContext.getInstance().initialize();

			// Only loads of type CLIENT get a request, each addressed to the load and naming this
			// device's address; a device with no client loads sends nothing.
			Iterator<Load> loadItor = device.getLoads().iterator();
			Load load = null;
			while (loadItor.hasNext()) {
				load = loadItor.next();
				if (load.getType() == LoadType.CLIENT) {
					sendUninstallEnvironment(load.getAddress(),device.getAddress());
				}
			}

			Result result = new Result();
			result.setSensorState(messages.getString("not_installed"));
			return result;
		} else {
			// For an unknown device id no alert, event or request is produced.
			return null;
		}
	}

	/**
	 * Builds one uninstall-environment request for a client, targets the client module, stamps it
	 * with the center's client identity and hands it to the outlet printer's submit.
	 */
	public void sendUninstallEnvironment(String clientAddress, String deviceAddress) {
		// Create the Service request
		UninstallEnvironment requestData = new UninstallEnvironment();
		requestData.setDeviceAddress(deviceAddress);
		EnvironmentRequest request = new EnvironmentRequest(clientAddress,
				"client.uninstall.environment", requestData,
				Successful.class);

		// The client's module is the target; the demand carries no device type of the asker.
		request.setTarget("client");
		request.setIdentity(ClientIdentity.buildIdentity());

		CoreServices.getInstance().outletPrinter.submit(request);
	}

	/**
	 * Request type for the client uninstall action, carrying an Object payload and expecting a
	 * Successful reply; the constructor passes host, action name, payload and reply class straight
	 * to XmlRequest.
	 */
	class EnvironmentRequest extends XmlRequest<Object, Successful> {

		public EnvironmentRequest(String host, String actionName, Object requestData, Class<Successful> responseClass) {
			super(host, actionName, requestData, responseClass);
		}

		public void onSuccess() {
			if (response != null) {
			}
		}

		public void onFailure() {
			if (response != null) {
			}
		}
	}

}
