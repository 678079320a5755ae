/*
 * Supplies the shutdown settings page: localized option lists for the delay and shutdown-type
 * dropdowns, a view object filled from the stored shutdown record, write-back of edited values,
 * and a check of ESXi credentials. composeShutdownSettings reads the record into a
 * ShutdownSettings, and applyShutdownSettings takes that object back, rewrites the record, saves
 * it and then calls AgentController and DeviceService. The OS shutdown type is stored as the enum
 * ordinal and read back by indexing ShutdownType.values(), so the enum's constant order must not
 * change.
 */
package com.alroza.ppbe.agent.web.model.shutdownEvents;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.DeviceService;
import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ShutdownSettingsOperator extends OperatorBase {
	@Autowired
	DbActionShutdownSettingService actionShutdownSettingService;
	/**
	 * Delay choices in seconds; each label is seconds divided by 60, so 300 shows as "5" plus the
	 * localized minute word.
	 */
	static final Integer[] SHUTDOWN_TIME_VALUES = new Integer[] { 60, 120, 180,
			300, 600, 900, 1200, 1500, 1800 };

	private ShutdownSettingsOperator() {
	}
	/**
	 * Value and label lists are parallel: entry i of the labels is the display text for entry i of
	 * the values.
	 */
	public ShutdownSettingsSelectItems composeShutdownSettingsSelectItems() {
		// Runs before any i18nMsg lookup below, which all read the inherited language field.
		getCookieLanguage();
		ShutdownSettingsSelectItems shutdownSettingsSelectItems = new ShutdownSettingsSelectItems();
		List<Integer> shutdownTimeValues = new ArrayList<Integer>();
		List<String> shutdownTimeLabels = new ArrayList<String>();
		for (int sec : SHUTDOWN_TIME_VALUES) {
			shutdownTimeValues.add(sec);
			// Integer division, so a value that is not a whole number of minutes would be rounded
			// down, for example 90 giving 1.
			shutdownTimeLabels.add(sec / 60 + " "
					+ i18nMsg.getString(language, "min__event"));
		}
		shutdownSettingsSelectItems.setShutdownTimeValues(shutdownTimeValues);
		shutdownSettingsSelectItems.setShutdownTimeLabels(shutdownTimeLabels);

		List<ShutdownType> shutdownTypeValues = new ArrayList<ShutdownType>();
		List<String> shutdownTypeLabels = new ArrayList<String>();
		// Hibernate is added first, so it is the first option shown.
		shutdownTypeValues.add(ShutdownType.OS_SHUT_TYPE_HIBERNATE);
		shutdownTypeLabels.add(i18nMsg.getString(language, "hibernate__settings"));
		shutdownTypeValues.add(ShutdownType.OS_SHUT_TYPE_SHUTDOWN);
		shutdownTypeLabels.add(i18nMsg.getString(language, "shutdown__settings"));
		shutdownSettingsSelectItems.setShutdownTypeValues(shutdownTypeValues);
		shutdownSettingsSelectItems.setShutdownTypeLabels(shutdownTypeLabels);
		return shutdownSettingsSelectItems;
	}
	/**
	 * Copies the stored record field by field into a fresh view object; only the Windows and VA
	 * flags come from OperationSystem rather than the record.
	 */
	public ShutdownSettings composeShutdownSettings() {
		int osShutdownType;
		int necessaryShutdownTime;
		boolean shutdownUps;
		boolean saveFile;
		boolean isWindowsOS;
		boolean isVaMachine;
		int esxiShutdownTime;
		String esxiAddress;
		String esxiAccount;
		String esxiPassword;
		boolean vmShutdownEnable;
		int vmShutdownTime;
		DbActionShutdownSetting dbActionShutdownSetting = actionShutdownSettingService
				.getDbActionShutdownSetting();

		osShutdownType = dbActionShutdownSetting.getOsShutdownType();
		necessaryShutdownTime = dbActionShutdownSetting
				.getDelayBeforeOSDied();
		shutdownUps = dbActionShutdownSetting.isAllowOffDevice();
		saveFile = dbActionShutdownSetting.isSaveFileOnShutdown();
		isWindowsOS = OperationSystem.isWindows();
		isVaMachine = OperationSystem.isEsxiVmaOrVA();
		esxiShutdownTime = dbActionShutdownSetting.getShutdownHostDuration();
		esxiAddress = dbActionShutdownSetting
				.getShutdownAuthenticationAddress();
		esxiAccount = dbActionShutdownSetting
				.getShutdownAuthenticationUsername();
		esxiPassword = dbActionShutdownSetting
				.getShutdownAuthenticationPassword();
		vmShutdownEnable = dbActionShutdownSetting.isShutdownVm();
		vmShutdownTime = dbActionShutdownSetting.getShutdownVmDuration();

		ShutdownSettings shutdownSettings = new ShutdownSettings();
		shutdownSettings.setShutdownUps(shutdownUps);
		// A stored type outside the enum's range makes this index throw
		// ArrayIndexOutOfBoundsException.
		shutdownSettings
				.setOsShutdownType(ShutdownType.values()[osShutdownType]);
		shutdownSettings.setNecessaryShutdownTime(necessaryShutdownTime);
		shutdownSettings.setSaveFile(saveFile);
		shutdownSettings.setWindowsOS(isWindowsOS);
		shutdownSettings.setVaMachine(isVaMachine);
		shutdownSettings.setEsxiShutdownTime(esxiShutdownTime);
		shutdownSettings.setEsxiAddress(esxiAddress);
		shutdownSettings.setEsxiAccount(esxiAccount);
		shutdownSettings.setEsxiPassword(esxiPassword);
		shutdownSettings.setVmShutdownEnable(vmShutdownEnable);
		shutdownSettings.setVmShutdownTime(vmShutdownTime);
		return shutdownSettings;
	}
	/**
	 * Loads the current record, overwrites it from the form object and saves it; the record is
	 * only written at the save call.
	 */
	public void applyShutdownSettings(ShutdownSettings shutdownSettings) {
		DbActionShutdownSetting dbActionShutdownSetting = actionShutdownSettingService
				.getDbActionShutdownSetting();
		dbActionShutdownSetting.setOsShutdownType(shutdownSettings
				.getOsShutdownType().ordinal());
		// On ESXi, VMA or VA machines the OS delay is derived: host time plus VM time when VM
		// shutdown is on (300 + 120 stores 420), otherwise the host time alone. A null enable flag
		// counts as off.
		if (OperationSystem.isEsxiVmaOrVA()) {
			if (shutdownSettings.getVmShutdownEnable() != null
					&& shutdownSettings.getVmShutdownEnable()) {
				dbActionShutdownSetting.setDelayBeforeOSDied(shutdownSettings
						.getEsxiShutdownTime()
						+ shutdownSettings.getVmShutdownTime());
			} else {
				dbActionShutdownSetting
						.setDelayBeforeOSDied(shutdownSettings
						.getEsxiShutdownTime());
			}
			dbActionShutdownSetting.setShutdownHostDuration(shutdownSettings
					.getEsxiShutdownTime());
			dbActionShutdownSetting.setShutdownVm(shutdownSettings
					.getVmShutdownEnable());
			dbActionShutdownSetting.setShutdownVmDuration(shutdownSettings
					.getVmShutdownTime());
		} else {
			// Other machines store the form's delay directly and leave the stored ESXi host and VM
			// duration fields as they were.
			dbActionShutdownSetting
					.setDelayBeforeOSDied(shutdownSettings
							.getNecessaryShutdownTime());
		}
		dbActionShutdownSetting.setOsShutdownType(shutdownSettings
				.getOsShutdownType().ordinal());
		dbActionShutdownSetting.setAllowOffDevice(shutdownSettings
				.getShutdownUps());
		dbActionShutdownSetting.setSaveFileOnShutdown(shutdownSettings
				.getSaveFile());
		dbActionShutdownSetting
				.setShutdownAuthenticationAddress(shutdownSettings
						.getEsxiAddress());
		dbActionShutdownSetting
				.setShutdownAuthenticationUsername(shutdownSettings
						.getEsxiAccount());
		dbActionShutdownSetting
				.setShutdownAuthenticationPassword(shutdownSettings
						.getEsxiPassword());
		// The record is saved before the AgentController and DeviceService calls that follow.
		actionShutdownSettingService.save(dbActionShutdownSetting);
		AgentController.getInstance().reloadDesktopInteractive(
				shutdownSettings.getSaveFile());
		AgentController.getInstance().updateShutdownTimes();
		DeviceService.getInstance().setStartupDelayPending(true);
	}
	/**
	 * Returns true only when a connection opens and the endpoint reports API type "HostAgent"; any
	 * other type, or a RemoteException or MalformedURLException, logs and yields false. The
	 * finally block logs out any instance that was created, including on the true return.
	 */
	public boolean verifyEsxiShutdownSettings(ShutdownSettings shutdownSettings) {
		ServiceInstance si = null;
		try {
			si = createServiceInstance(shutdownSettings.getEsxiAddress(),
					shutdownSettings.getEsxiAccount(),
					shutdownSettings.getEsxiPassword());
			if (si.getAboutInfo().getApiType().equals("HostAgent")) {
				return true;
			}
		} catch (RemoteException e) {
			Logger.println(4,
					"Connect fail\n" + e.getMessage());
		} catch (MalformedURLException e) {
			Logger.println(4,
					"Connect fail\n" + e.getMessage());
		} finally {
			if (si != null) {
				si.getServerConnection().logout();
			}
		}
		return false;
	}
	private ServiceInstance createServiceInstance(String address,
			String account, String password) throws RemoteException,
			MalformedURLException {
		final String protocol = "https";
		final String urlUfix = "/sdk";
		final URL url;

		URL createUrl = null;
		String tempStr = protocol + "://" + address;
		tempStr += urlUfix;
		try {
			createUrl = new URL(tempStr);
		} catch (MalformedURLException e) {
			// Logged here and rethrown, so verifyEsxiShutdownSettings logs the same failure a
			// second time.
			Logger.println(e);
			throw e;
		}
		url = createUrl;
		return new ServiceInstance(url, account, password, true);
	}
}
