/*
 * Struts action that fills a MapForm with the device information page for the master device and,
 * when configured, a slave device and a slave parallel device, then always forwards to
 * "DEVICE_INFO". execute first picks a locale and sets it on one message bundle, which every label
 * lookup below uses. It then runs the same steps for each device in turn: copy properties from a
 * DevicePropertyProxy, label the environment sensor, build a link from the PreferenceProxy
 * address, check connection state through InformationProxy, and put "---" where values are
 * missing. Finally it sets summary flags. getRatingPower turns each device's two power ratings
 * into one display string.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.slave.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Fills the system info page with the properties of the master device and
 * of the optional slave and slave parallel devices.
 */
public class BackupInformation extends Action {
	/**
	 * Message key added as a global message when the device is connected but its UPS is not
	 * reachable.
	 */
	final String DEVICE_COMMUNICATION_LOST = "device_lost_with_ups";
	/**
	 * Message key added as a global message when the device itself is not connected; it is checked
	 * before the reachability key.
	 */
	final String AGENT_COMMUNICATION_LOST = "client_lost_with_device";

	/**
	 * Always returns the "DEVICE_INFO" forward. Connection problems never change the forward; they
	 * appear only as request messages and form flags. The form must be a MapForm, or the cast
	 * below throws ClassCastException.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {

		// The locale comes from the session attribute "loc". A missing or empty value falls back
		// to LocaleRegistry.getInstance().getDefaultLanguage().
		String localValue = (String) request.getSession().getAttribute("loc");
		if (localValue == null || localValue.equals("")) {
			// fall back to the default locale
			localValue = LocaleRegistry.getInstance().getDefaultLanguage();
		}
		// The whole string becomes the language part of the Locale, with no country. For example,
		// "en" gives language en.
		Locale loc = new Locale(localValue);

		// The locale must be set on the bundle before the first getString call, or every label
		// below is looked up in the bundle's starting locale.
		i18nMessages bundles = ClientMessages.create();
		bundles.setLocale(loc);

		// Every value on the page is stored in this form under a string key. Keys for the slave
		// and slave parallel devices carry a prefix so they do not overwrite the master's keys.
		MapForm localForm = (MapForm) form;
		// The no-argument proxy reads the master device. The slave and slave parallel blocks below
		// pass 1 and 2 to the constructor.
		DevicePropertyProxy devicePropertyProxy = new DevicePropertyProxy();
		InformationProxy informationProxy = new InformationProxy();
		// device
		if (devicePropertyProxy.isAloneOutletNumberAvailable()) {
			// When the alone outlet number is not available, this key is not written by this
			// action.
			localForm.setValue("aloneOutletNumber",
					devicePropertyProxy.getAloneOutletNumber());
		}
		// Unlike aloneOutletNumber, these values are stored without any null check. A missing
		// value reaches the form as whatever the getter returns; the "---" placeholders further
		// down cover some of these keys.
		localForm.setValue("totalOutletNumber",
				devicePropertyProxy.getOutletAmount());
		localForm.setValue("ratingFreq", devicePropertyProxy.getRatingFreq());
		localForm.setValue("replacedDate", devicePropertyProxy.getReplacedDate());
		localForm.setValue("upsType", devicePropertyProxy.getUpsType());
		localForm.setValue("externalCabinetCount",
				devicePropertyProxy.getExternalCabinetCount());
		localForm.setValue("hardwareVersion", devicePropertyProxy.getHardwareVersion());
		localForm.setValue("upsModel", devicePropertyProxy.getUpsModel());
		localForm.setValue("serialNo", devicePropertyProxy.getSerialNo());

		// Holds null when the device reports neither an apparent nor a real power rating, so the
		// page shows nothing for it.
		String powerString = getRatingPower(devicePropertyProxy, bundles);
		localForm.setValue("ratingPower", powerString);

		localForm.setValue("maxCurrent", devicePropertyProxy.getMaxCurrent());
		localForm.setValue("ratingVolt", devicePropertyProxy.getRatingVolt());
		localForm.setValue("deviceName", devicePropertyProxy.getName());
		localForm.setValue("deviceLocation", devicePropertyProxy.getLocation());
		localForm.setValue("deviceContact", devicePropertyProxy.getContact());
		localForm.setValue("lcdFirmwareVersion",
				devicePropertyProxy.getLcdFirmwareVersion());
		localForm.setValue("usbFirmwareVersion",
				devicePropertyProxy.getUsbFirmwareVersion());
		// The MAC has its colons replaced by dashes and is upper-cased. For example, "00:1a:2b"
		// becomes "00-1A-2B". A null MAC leaves deviceMac unset.
		if (devicePropertyProxy.getMac() != null)
			localForm.setValue("deviceMac", devicePropertyProxy.getMac()
					.replace(":", "-").toUpperCase());
		// hideUninstall is false only when a sensor is installed and isEnvironmentSensorLost() holds, which is also the
		// case that appends the no_response label. When isEnvironmentSupported() is false, neither the sensor text nor
		// hideUninstall is set.
		if (devicePropertyProxy.isEnvironmentSupported()) {
			// sensorSupport is set on both paths, so the page can always tell whether to show the
			// sensor row.
			localForm.setValue("sensorSupport", true);
			if (devicePropertyProxy.isEnvironmentInstalled()) {
				if (devicePropertyProxy.isEnvironmentSensorLost()) {
					localForm.setValue("environmentSensor",
							bundles.getString("installed__power_information")
									+ "("
									+ bundles.getString("no_response") + ")");
					localForm.setValue("hideUninstall", false);
				} else {
					localForm.setValue("environmentSensor",
							bundles.getString("installed__power_information"));
					localForm.setValue("hideUninstall", true);
				}
			} else {
				localForm.setValue("environmentSensor",
						bundles.getString("not_installed"));
				localForm.setValue("hideUninstall", true);
			}
		} else {
			localForm.setValue("sensorSupport", false);
		}

		// default value
		String defaultValue = "---";

		// agent
		PreferenceProxy preferenceProxy = new PreferenceProxy();

		// The label joins the UPS text, a space and the system info text. The same availability
		// test later decides whether the slave block runs.
		if (preferenceProxy.isSlaveDeviceAvailable()) {
			localForm.setValue(
					"slaveDeviceInfo",
					bundles.getString("ups__power_information")
							+ " "
							+ bundles.getString("system_info__menu"));
		}

		// Built the same way as the slave label. The same availability test later gates the slave
		// parallel block.
		if (preferenceProxy.isSlaveParallelDeviceAvailable()) {
			localForm.setValue(
					"slaveParallelDeviceInfo",
					bundles.getString("ups__power_information")
							+ " "
							+ bundles.getString("system_info__menu"));
		}

		// Captured here and written to the form only at the end, together with the other summary
		// flags.
		boolean atsDevice = false;
		// getMasterConnectType() picks the device label. 2 and 3 both show the PDU label. Only 4 marks the page as
		// ATS. Any other value shows "---" and leaves masterDeviceInfo unset.
		switch (preferenceProxy.getMasterConnectType()) {
		case 1:
			localForm.setValue("deviceType",
					bundles.getString("ups__power_information"));
			localForm.setValue(
					"masterDeviceInfo",
					bundles.getString("ups__power_information")
							+ " "
							+ bundles.getString("system_info__menu"));
			break;
		case 2:
		case 3:
			// pduType is set only for connect types 2 and 3.
			localForm.setValue("pduType", devicePropertyProxy.getPduType());
			localForm.setValue("deviceType",
					bundles.getString("pdu__power_information"));
			localForm.setValue(
					"masterDeviceInfo",
					bundles.getString("pdu__power_information")
							+ " "
							+ bundles.getString("system_info__menu"));
			break;
		case 4:
			atsDevice = true;
			// For ATS the type value also comes from getPduType(), but it is stored under atsType.
			localForm.setValue("atsType", devicePropertyProxy.getPduType());
			localForm.setValue("deviceType",
					bundles.getString("ats__power_information"));
			localForm.setValue(
					"masterDeviceInfo",
					bundles.getString("ats__power_information")
							+ " "
							+ bundles.getString("system_info__menu"));
			localForm.setValue(
					"masterDeviceInfo",
					bundles.getString("ats__power_information")
							+ " "
							+ bundles.getString("system_info__menu"));
			break;
		default:
			localForm.setValue("deviceType", defaultValue);
			break;
		}

		String deviceAddress = preferenceProxy.getMasterDeviceAddress();
		String deviceUrl = null;
		// When getPowerSystemType() is 0 or 1 the link targets port 3052 with path /agent. Values 2, 3, 4, 5 and 7
		// link to the bare host. Any other value leaves agentUrl null.
		if ((preferenceProxy.getPowerSystemType() == 1)
				|| (preferenceProxy.getPowerSystemType() == 0)) {
			deviceUrl = "http://" + deviceAddress + ":" + 3052 + "/" + "agent";
		} else if ((preferenceProxy.getPowerSystemType() == 2)
				|| (preferenceProxy.getPowerSystemType() == 4)
				|| (preferenceProxy.getPowerSystemType() == 3)
				|| (preferenceProxy.getPowerSystemType() == 5)
				|| (preferenceProxy.getPowerSystemType() == 7)) {
			deviceUrl = "http://" + deviceAddress;
		}

		// agentAddress is always stored, even when agentUrl stays null, so the page can show the
		// address without a link.
		localForm.setValue("agentAddress", deviceAddress);
		localForm.setValue("agentUrl", deviceUrl);

		// Tracks only the master device. The slave and slave parallel blocks keep their own flags,
		// and all three are combined into showWarning at the end.
		boolean showGray = false;
		// check the status
		if (!informationProxy.isMasterDeviceConnected()) {// not retrieve successfully
			// Each problem creates its own ActionMessages holding one global message and passes it
			// to addMessages. Master, slave and slave parallel checks can each add one on the same
			// request.
			ActionMessages messages = new ActionMessages();
			messages.add(ActionMessages.GLOBAL_MESSAGE,
					new ActionMessage(AGENT_COMMUNICATION_LOST));
			this.addMessages(request, messages);
			// The master flags hold the localized "on" text from the bundle, while the slave flags
			// below hold the literal "on".
			localForm.setValue("networkCommunicationLost",
					bundles.getString("on__power_information"));
			showGray = true;
		} else if (!informationProxy.isMasterDeviceUpsReachable()) {// the device not exists
			// A false isMasterDeviceUpsReachable() is reported only when getMasterConnectType() is not 2, 3 or 4. Those device types never get
			// localCommunicationLost or the grey state from this branch.
			if ((preferenceProxy.getMasterConnectType() != 2)
					&& (preferenceProxy.getMasterConnectType() != 3)
					&& (preferenceProxy.getMasterConnectType() != 4)) {
				ActionMessages messages = new ActionMessages();
				messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
						this.DEVICE_COMMUNICATION_LOST));
				this.addMessages(request, messages);

				localForm.setValue("localCommunicationLost",
						bundles.getString("on__power_information"));
				showGray = true;
			}
		}
		// showGrayValue is the localized "on" text when the master is grey, and null otherwise.
		// The variable is reused by the slave blocks after the master value has already been
		// stored.
		String showGrayValue = null;
		if (showGray) {
			showGrayValue = bundles.getString("on__power_information");
		}
		// Always written, so a null here tells the page the master is not greyed.
		localForm.setValue("showGray", showGrayValue);

		// These placeholders must run after the plain setValue calls above, so that "---"
		// overwrites the null values already stored. They apply only when getPowerSystemType() is 1, 2 or 4.
		if ((preferenceProxy.getPowerSystemType() == 1)
				|| (preferenceProxy.getPowerSystemType() == 2)
				|| (preferenceProxy.getPowerSystemType() == 4)) {
			// The test uses getReportedUpsModel(), not the getUpsModel() value stored earlier. So
			// upsModel becomes "---" whenever the reported model is null, whatever getUpsModel()
			// returned.
			if (devicePropertyProxy.getReportedUpsModel() == null) {
				localForm.setValue("upsModel", defaultValue);
			}
			if (devicePropertyProxy.getHardwareVersion() == null) {
				localForm.setValue("hardwareVersion", defaultValue);
			}
		}
		// Unlike the model and hardware placeholders, ratingVolt falls back to "---" only when getPowerSystemType()
		// is 1 or 4.
		if ((preferenceProxy.getPowerSystemType() == 1)
				|| (preferenceProxy.getPowerSystemType() == 4)) {
			if (devicePropertyProxy.getRatingVolt() == null) {
				localForm.setValue("ratingVolt", defaultValue);
			}
		}

		// Both pairs start false and change only inside their device blocks. An absent device
		// therefore reports false for use and for grey.
		boolean useSlaveDevice = false;
		boolean slaveShowGray = false;
		if (preferenceProxy.isSlaveDeviceAvailable()) {
			useSlaveDevice = true;
			// Index 1 selects the slave device. Every value read in this block comes from this
			// proxy, not from the master's.
			DevicePropertyProxy slaveDevicePropertyProxy = new DevicePropertyProxy(
					1);
			if (slaveDevicePropertyProxy.isAloneOutletNumberAvailable()) {
				localForm.setValue("slaveDeviceAloneOutletNumber",
						slaveDevicePropertyProxy.getAloneOutletNumber());
			}
			localForm.setValue("slaveDeviceTotalOutletNumber",
					slaveDevicePropertyProxy.getOutletAmount());
			localForm.setValue("slaveDeviceRatingFreq",
					slaveDevicePropertyProxy.getRatingFreq());
			localForm.setValue("slaveDeviceReplacedDate",
					slaveDevicePropertyProxy.getReplacedDate());
			localForm.setValue("slaveDeviceUpsType",
					slaveDevicePropertyProxy.getUpsType());
			localForm.setValue("slaveDevicePduType",
					slaveDevicePropertyProxy.getPduType());
			localForm.setValue("slaveDeviceExternalCabinetCount",
					slaveDevicePropertyProxy.getExternalCabinetCount());
			localForm.setValue("slaveDeviceHardwareVersion",
					slaveDevicePropertyProxy.getHardwareVersion());
			localForm.setValue("slaveDeviceUpsModel",
					slaveDevicePropertyProxy.getUpsModel());
			localForm.setValue("slaveDeviceSerialNo",
					slaveDevicePropertyProxy.getSerialNo());

			// Uses the same formatting as the master. It gives null when the slave reports neither
			// power rating.
			String powerTempString = getRatingPower(slaveDevicePropertyProxy,
					bundles);
			localForm.setValue("slaveDeviceRatingPower", powerTempString);

			localForm.setValue("slaveDeviceMaxCurrent",
					slaveDevicePropertyProxy.getMaxCurrent());
			localForm.setValue("slaveDeviceRatingVolt",
					slaveDevicePropertyProxy.getRatingVolt());
			localForm.setValue("slaveDeviceName",
					slaveDevicePropertyProxy.getName());
			localForm.setValue("slaveDeviceLocation",
					slaveDevicePropertyProxy.getLocation());
			localForm.setValue("slaveDeviceContact",
					slaveDevicePropertyProxy.getContact());
			localForm.setValue("slaveDeviceLcdFirmwareVersion",
					slaveDevicePropertyProxy.getLcdFirmwareVersion());
			localForm.setValue("slaveDeviceUsbFirmwareVersion",
					slaveDevicePropertyProxy.getUsbFirmwareVersion());
			// Same MAC formatting as the master. A null MAC leaves slaveDeviceMac unset.
			if (slaveDevicePropertyProxy.getMac() != null)
				localForm.setValue(
						"slaveDeviceMac",
						slaveDevicePropertyProxy.getMac()
								.replace(":", "-").toUpperCase());
			// Same three-way sensor labelling as the master, written under slave keys with
			// hideSlaveUninstall.
			if (slaveDevicePropertyProxy.isEnvironmentSupported()) {
				localForm.setValue("slaveSensorSupport", true);
				if (slaveDevicePropertyProxy.isEnvironmentInstalled()) {
					if (slaveDevicePropertyProxy.isEnvironmentSensorLost()) {
						localForm.setValue("slaveEnvironmentSensor",
								bundles.getString("installed__power_information")
										+ "("
										+ bundles.getString("no_response") + ")");
						localForm.setValue("hideSlaveUninstall", false);
					} else {
						localForm.setValue("slaveEnvironmentSensor",
								bundles.getString("installed__power_information"));
						localForm.setValue("hideSlaveUninstall", true);
					}
				} else {
					localForm.setValue("slaveEnvironmentSensor",
							bundles.getString("not_installed"));
					localForm.setValue("hideSlaveUninstall", true);
				}
			} else {
				localForm.setValue("slaveSensorSupport", false);
			}

			// The slave type is the fixed text "UPS" and is not looked up in the bundle, unlike
			// the master's deviceType.
			localForm.setValue("slaveDeviceType", "UPS");

			String salveDeviceAddress = preferenceProxy
					.getSlaveDeviceAddress();
			String slaveDeviceUrl = null;
			// The slave link uses the agent path when getSlavePowerSystemType() is 1 or the master's getPowerSystemType() is 0. Otherwise
			// it uses the bare host only when getSlaveConnectType() is 1, and stays null in every other case.
			if ((preferenceProxy.getSlavePowerSystemType() == 1) || (preferenceProxy.getPowerSystemType() == 0)) {
				slaveDeviceUrl = "http://" + salveDeviceAddress + ":" + 3052
						+ "/" + "agent";
			} else if (preferenceProxy.getSlaveConnectType() == 1) {
				slaveDeviceUrl = "http://" + salveDeviceAddress;
			}
			localForm.setValue("slaveDeviceAddress", salveDeviceAddress);
			localForm.setValue("slaveDeviceUrl", slaveDeviceUrl);

			// check the status
			if (!informationProxy.isSlaveDeviceConnected()) {// not retrieve successfully
				// Unlike the master check, this check is not limited by connect type. An
				// unreachable slave is always reported.
				ActionMessages messages = new ActionMessages();
				messages.add(ActionMessages.GLOBAL_MESSAGE,
						new ActionMessage(AGENT_COMMUNICATION_LOST));
				this.addMessages(request, messages);
				// The literal "on" is stored here rather than the bundle text used for the
				// master's flags.
				localForm.setValue("slaveDeviceNetworkCommunicationLost", "on");
				slaveShowGray = true;
			} else if (!informationProxy.isSlaveDeviceUpsReachable()) {// the device not exists
				ActionMessages messages = new ActionMessages();
				messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
						this.DEVICE_COMMUNICATION_LOST));
				this.addMessages(request, messages);

				localForm.setValue("slaveDeviceLocalCommunicationLost", "on");
				slaveShowGray = true;
			}

			// Reassigned on both paths before it is stored, so the master's earlier value cannot
			// carry over into the slave key.
			showGrayValue = null;
			if (slaveShowGray) {
				showGrayValue = "on";
			} else {
				showGrayValue = null;
			}
			localForm.setValue("showSlaveDeviceGray", showGrayValue);

			// device
			if (slaveDevicePropertyProxy.getReportedUpsModel() == null) {
				// These slave placeholders apply whatever the power system type is, unlike the
				// master's, which depend on getPowerSystemType().
				localForm.setValue("slaveDeviceUpsModel", defaultValue);
			}
			// Checks the same getter whose value was stored above. "---" only replaces a null.
			if (slaveDevicePropertyProxy.getHardwareVersion() == null) {
				localForm.setValue("slaveDeviceHardwareVersion", defaultValue);
			}
			if (slaveDevicePropertyProxy.getRatingVolt() == null) {
				localForm.setValue("slaveDeviceRatingVolt", defaultValue);
			}

			// DeviceOnSourceA takes the slave's getName() value. DeviceOnSourceB below takes the slave
			// parallel device's.
			localForm.setValue("DeviceOnSourceA",
					slaveDevicePropertyProxy.getName());
		}

		// Same pattern as the slave flags, kept separate so each device has its own grey state in
		// the final summary.
		boolean useSlaveParallelDevice = false;
		boolean slaveParallelShowGray = false;
		if (preferenceProxy.isSlaveParallelDeviceAvailable()) {
			useSlaveParallelDevice = true;
			// Index 2 selects the slave parallel device. The block mirrors the slave block key for
			// key, with the slaveParallel prefix.
			DevicePropertyProxy salveParallelDevicePropertyProxy = new DevicePropertyProxy(
					2);

			if (salveParallelDevicePropertyProxy.isAloneOutletNumberAvailable()) {
				localForm.setValue(
						"slaveParallelDeviceAloneOutletNumber",
						salveParallelDevicePropertyProxy.getAloneOutletNumber());
			}
			localForm.setValue("slaveParallelDeviceTotalOutletNumber",
					salveParallelDevicePropertyProxy.getOutletAmount());
			localForm.setValue("slaveParallelDeviceRatingFreq",
					salveParallelDevicePropertyProxy.getRatingFreq());
			localForm.setValue("slaveParallelDeviceReplacedDate",
					salveParallelDevicePropertyProxy.getReplacedDate());
			localForm.setValue("slaveParallelDeviceUpsType",
					salveParallelDevicePropertyProxy.getUpsType());
			localForm.setValue("slaveParallelDevicePduType",
					salveParallelDevicePropertyProxy.getPduType());
			localForm.setValue("slaveParallelDeviceExternalCabinetCount",
					salveParallelDevicePropertyProxy.getExternalCabinetCount());
			localForm.setValue("slaveParallelDeviceHardwareVersion",
					salveParallelDevicePropertyProxy.getHardwareVersion());
			localForm.setValue("slaveParallelDeviceUpsModel",
					salveParallelDevicePropertyProxy.getUpsModel());
			localForm.setValue("slaveParallelDeviceSerialNo",
					salveParallelDevicePropertyProxy.getSerialNo());

			String powerTempString = getRatingPower(
					salveParallelDevicePropertyProxy, bundles);
			localForm.setValue("slaveParallelDeviceRatingPower",
					powerTempString);

			localForm.setValue("slaveParallelDeviceMaxCurrent",
					salveParallelDevicePropertyProxy.getMaxCurrent());
			localForm.setValue("slaveParallelDeviceRatingVolt",
					salveParallelDevicePropertyProxy.getRatingVolt());
			localForm.setValue("slaveParallelDeviceName",
					salveParallelDevicePropertyProxy.getName());
			localForm.setValue("slaveParallelDeviceLocation",
					salveParallelDevicePropertyProxy.getLocation());
			localForm.setValue("slaveParallelDeviceContact",
					salveParallelDevicePropertyProxy.getContact());
			localForm.setValue("slaveParallelDeviceLcdFirmwareVersion",
					salveParallelDevicePropertyProxy.getLcdFirmwareVersion());
			localForm.setValue("slaveParallelDeviceUsbFirmwareVersion",
					salveParallelDevicePropertyProxy.getUsbFirmwareVersion());
			if (salveParallelDevicePropertyProxy.getMac() != null)
				localForm.setValue(
						"slaveParallelDeviceMac",
						salveParallelDevicePropertyProxy.getMac()
								.replace(":", "-").toUpperCase());
			// Same three-way sensor labelling, written under the slave parallel keys with
			// hideSlaveParallelUninstall.
			if (salveParallelDevicePropertyProxy.isEnvironmentSupported()) {
				localForm.setValue("slaveParallelSensorSupport", true);
				if (salveParallelDevicePropertyProxy.isEnvironmentInstalled()) {
					if (salveParallelDevicePropertyProxy.isEnvironmentSensorLost()) {
						localForm.setValue("slaveParallelEnvironmentSensor",
								bundles.getString("installed__power_information")
										+ "("
										+ bundles.getString("no_response") + ")");
						localForm.setValue("hideSlaveParallelUninstall", false);
					} else {
						localForm.setValue("slaveParallelEnvironmentSensor",
								bundles.getString("installed__power_information"));
						localForm.setValue("hideSlaveParallelUninstall", true);
					}
				} else {
					localForm.setValue("slaveParallelEnvironmentSensor",
							bundles.getString("not_installed"));
					localForm.setValue("hideSlaveParallelUninstall", true);
				}
			} else {
				localForm.setValue("slaveParallelSensorSupport", false);
			}

			// Fixed "UPS" text, as for the slave.
			localForm.setValue("slaveParallelDeviceType", "UPS");

			String salveParallelDeviceAddress = preferenceProxy
					.getSlaveParallelDeviceAddress();
			String salveParallelDeviceUrl = null;
			// The same rule as the slave link, but driven by getSlaveParallelPowerSystemType() and getSlaveParallelConnectType().
			if ((preferenceProxy.getSlaveParallelPowerSystemType() == 1) || (preferenceProxy.getPowerSystemType() == 0)) {
				// The master's getPowerSystemType() of 0 forces the agent link here too, whatever
				// the parallel device's own type is.
				salveParallelDeviceUrl = "http://" + salveParallelDeviceAddress
						+ ":" + 3052 + "/" + "agent";
			} else if (preferenceProxy.getSlaveParallelConnectType() == 1) {
				salveParallelDeviceUrl = "http://" + salveParallelDeviceAddress;
			}
			localForm.setValue("slaveParallelDeviceAddress",
					salveParallelDeviceAddress);
			localForm.setValue("slaveParallelDeviceUrl",
					salveParallelDeviceUrl);

			// check the status
			if (!informationProxy.isSlaveParallelDeviceConnected()) {// not retrieve successfully
				// Reported with the same message key as a master or slave connection loss, and
				// again with no connect-type limit on the reachability branch.
				ActionMessages messages = new ActionMessages();
				messages.add(ActionMessages.GLOBAL_MESSAGE,
						new ActionMessage(AGENT_COMMUNICATION_LOST));
				this.addMessages(request, messages);
				localForm.setValue(
						"slaveParallelDeviceNetworkCommunicationLost", "on");
				slaveParallelShowGray = true;
			} else if (!informationProxy.isSlaveParallelDeviceUpsReachable()) {// the device not exists
				ActionMessages messages = new ActionMessages();
				messages.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
						this.DEVICE_COMMUNICATION_LOST));
				this.addMessages(request, messages);

				localForm.setValue("slaveParallelDeviceLocalCommunicationLost",
						"on");
				slaveParallelShowGray = true;
			}

			// Reset on both paths, as in the slave block, so the slave's grey value never leaks
			// into this key.
			showGrayValue = null;
			if (slaveParallelShowGray) {
				showGrayValue = "on";
			} else {
				showGrayValue = null;
			}
			localForm.setValue("showSlaveParallelDeviceGray", showGrayValue);

			// As with the slave, these placeholders do not depend on the power system type.
			if (salveParallelDevicePropertyProxy.getReportedUpsModel() == null) {
				localForm.setValue("slaveParallelDeviceUpsModel", defaultValue);
			}

			if (salveParallelDevicePropertyProxy.getHardwareVersion() == null) {
				localForm.setValue("slaveParallelDeviceHardwareVersion",
						defaultValue);
			}

			if (salveParallelDevicePropertyProxy.getRatingVolt() == null) {
				localForm.setValue("slaveParallelDeviceRatingVolt",
						defaultValue);
			}

			// Set only when the slave parallel device is available. DeviceOnSourceA likewise
			// exists only when the slave is available.
			localForm.setValue("DeviceOnSourceB",
					salveParallelDevicePropertyProxy.getName());
		}

		// to indicate show warning msg
		localForm.setValue("showWarning", showGray
				|| slaveShowGray || slaveParallelShowGray);
		// atsDevice is true only when getMasterConnectType() was 4.
		localForm.setValue("atsDevice", atsDevice);

		// for the slave on source
		localForm.setValue("useSlaveDevice", useSlaveDevice);
		// useSlaveDevice and useSlaveParallelDevice tell the page which slave sections to render.
		// They are true exactly when the matching block above ran.
		localForm.setValue("useSlaveParallelDevice", useSlaveParallelDevice);

		// True when either extra device is configured through isSlaveDeviceAvailable() or isSlaveParallelDeviceAvailable().
		localForm.setValue("upsConnected", (useSlaveDevice
				|| useSlaveParallelDevice ? true : false));

		// This is the only return in execute, so every request lands on the same view.
		return mapping.findForward("DEVICE_INFO");
	}

	/**
	 * Joins the apparent and real power ratings with their unit labels, using the current bundle
	 * locale. With getVa()="1500" and isApparentPowerAvailable() false, and getRatingPower()="900" and isRealPowerAvailable() false, the result is "1500",
	 * the va label, " / ", "900" and the w label. Either half is left out when its getter returns
	 * null.
	 */
	private String getRatingPower(DevicePropertyProxy devicePropertyProxy,
			i18nMessages bundles) {
		// The buffer's length is the only signal that the apparent-power half was written. It is
		// used both to decide on the separator and to decide on the null return.
		StringBuffer aBuffer = new StringBuffer();
		if (devicePropertyProxy.getVa() != null) {
			aBuffer.append(devicePropertyProxy.getVa());
			// The value is appended exactly as the getter returns it, with no scaling. Only the
			// unit label changes: the flag picks the kVA label when true and the VA label
			// otherwise.
			if (devicePropertyProxy.isApparentPowerAvailable()) {
				aBuffer.append(bundles.getString("kva__power_information"));
			} else {
				aBuffer.append(bundles.getString("va__power_information"));
			}
		}
		if (devicePropertyProxy.getRatingPower() != null) {
			// The separator goes in only when the first half was written, so a lone getRatingPower() value has
			// no leading " / ".
			if (aBuffer.length() > 0) {
				aBuffer.append(" / ");
			}

			// As with the first half, the flag picks only the unit label (kW or W), and the number
			// is not converted.
			aBuffer.append(devicePropertyProxy.getRatingPower());
			if (devicePropertyProxy.isRealPowerAvailable()) {
				aBuffer.append(bundles.getString("kw__power_information"));
			} else {
				aBuffer.append(bundles.getString("w__power_information"));
			}
		}

		// return null so that nothing is displayed on the template
		if (aBuffer.toString().isEmpty()) {
			// For example, when both getVa() and getRatingPower() return null the buffer stays
			// empty, so null is returned and stored in the form.
			return null;
		}

		return aBuffer.toString();
	}

}
