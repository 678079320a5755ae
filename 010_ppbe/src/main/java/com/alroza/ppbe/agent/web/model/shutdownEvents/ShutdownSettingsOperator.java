/*
 * Serves the shutdown settings page. It builds the dropdown choices, copies the stored action
 * shutdown record into a ShutdownSettings object for display, and writes user edits back to that
 * record. Applying settings works out how long the OS may take to go down, adds the Nutanix stage
 * times when that feature is on, saves the record and then tells AgentController and SystemState
 * about the change. A separate check opens a vSphere SDK session to test the ESXi address and
 * credentials. The stored shutdown type is an int that maps to ShutdownType ordinals, so the enum
 * order must stay fixed.
 */
package com.alroza.ppbe.agent.web.model.shutdownEvents;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbNutanixShutdownSetting;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbNutanixShutdownSettingService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.utility.Logger;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.Hibernate;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ShutdownSettingsOperator extends OperatorBase
{
	@Autowired
	DbActionShutdownSettingService	actionShutdownSettingService;

	@Autowired
	DbNutanixShutdownSettingService dbNutanixShutdownSettingService;

	// sorted from smallest to biggest
	final static Integer[]			SHUTDOWN_TIME_VALUES = { 60, 120, 180, 300, 600, 900, 1200, 1500, 1800 };

	/**
	 * Spring still builds the single bean through reflection even though the constructor is
	 * private.
	 */
	private ShutdownSettingsOperator()
	{
	}

	/**
	 * Builds parallel lists in which the label at index i describes the value at index i, so each
	 * pair must be added together.
	 */
	public ShutdownSettingsSelectItems composeShutdownSettingsSelectItems()
	{
		// Runs before any label is built, because every i18nMsg lookup below reads the inherited
		// language field.
		getCookieLanguage();

		ShutdownSettingsSelectItems shutdownSettingsSelectItems = new ShutdownSettingsSelectItems();

		List<Integer> shutdownTimeValues = new ArrayList<>();
		List<String> shutdownTimeLabels = new ArrayList<>();
		for (Integer time : SHUTDOWN_TIME_VALUES)
		{
			shutdownTimeValues.add(time);
			// Integer division drops the remainder: 60 gives 1 and 1800 gives 30.
			shutdownTimeLabels.add(time / 60 + " " + i18nMsg.getString(language, "min__event"));
		}

		shutdownSettingsSelectItems.setShutdownTimeValues(shutdownTimeValues);
		shutdownSettingsSelectItems.setShutdownTimeLabels(shutdownTimeLabels);

		List<ShutdownType> shutdownTypeValues = new ArrayList<>();
		List<String> shutdownTypeLabels = new ArrayList<>();

		Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
		// Hibernate is offered only off a virtual appliance and only when the platform both
		// supports it and has it enabled; otherwise shutdown is the only choice.
		if (!OperationSystem.isVirtualAppliance() && hibernate.supported() && hibernate.isEnabled())
		{
			shutdownTypeValues.add(ShutdownType.OS_SHUT_TYPE_HIBERNATE);
			shutdownTypeLabels.add(i18nMsg.getString(language, "hibernate__settings"));
		}
		shutdownTypeValues.add(ShutdownType.OS_SHUT_TYPE_SHUTDOWN);
		shutdownTypeLabels.add(i18nMsg.getString(language, "shutdown__settings"));
		shutdownSettingsSelectItems.setShutdownTypeValues(shutdownTypeValues);
		shutdownSettingsSelectItems.setShutdownTypeLabels(shutdownTypeLabels);
		return shutdownSettingsSelectItems;
	}

	/**
	 * Copies the stored record into a ShutdownSettings object, adding the OS type flags, which are
	 * read live rather than stored.
	 */
	public ShutdownSettings composeShutdownSettings()
	{
		DbActionShutdownSetting dbActionShutdownSetting = actionShutdownSettingService.getDbActionShutdownSetting();

		int osShutdownType = dbActionShutdownSetting.getOsShutdownType();
		int osShutdownTime = dbActionShutdownSetting.getOsShutdownTime();
		boolean shutdownUps = dbActionShutdownSetting.isAllowOffDevice();
		boolean saveFile = dbActionShutdownSetting.isSaveFileOnShutdown();
		boolean windowsOS = OperationSystem.isWindows();
		boolean vaMachine = OperationSystem.isEsxiVmaOrVA();
		int esxiShutdownTime = dbActionShutdownSetting.getShutdownHostDuration();
		String esxiAddress = dbActionShutdownSetting.getShutdownAuthenticationAddress();
		String esxiAccount = dbActionShutdownSetting.getShutdownAuthenticationUsername();
		String esxiPassword = dbActionShutdownSetting.getShutdownAuthenticationPassword();
		boolean vmShutdownEnable = dbActionShutdownSetting.isShutdownVm();
		int vmShutdownTime = dbActionShutdownSetting.getShutdownVmDuration();

		ShutdownSettings shutdownSettings = new ShutdownSettings();
		shutdownSettings.setShutdownUps(shutdownUps);
		// The stored int is used as an ordinal, so 0 maps to hibernate and 1 to shutdown; any
		// other value throws ArrayIndexOutOfBoundsException.
		shutdownSettings.setOsShutdownType(ShutdownType.values()[osShutdownType]);
		shutdownSettings.setNecessaryShutdownTime(osShutdownTime);
		shutdownSettings.setSaveFile(saveFile);
		shutdownSettings.setWindowsOS(windowsOS);
		shutdownSettings.setVaMachine(vaMachine);
		shutdownSettings.setEsxiShutdownTime(esxiShutdownTime);
		shutdownSettings.setEsxiAddress(esxiAddress);
		shutdownSettings.setEsxiAccount(esxiAccount);
		shutdownSettings.setEsxiPassword(esxiPassword);
		shutdownSettings.setVmShutdownEnable(vmShutdownEnable);
		shutdownSettings.setVmShutdownTime(vmShutdownTime);

		return shutdownSettings;
	}

	public void applyShutdownSettings(ShutdownSettings shutdownSettings)
	{
		DbActionShutdownSetting dbActionShutdownSetting = actionShutdownSettingService.getDbActionShutdownSetting();

		dbActionShutdownSetting.setOsShutdownType(shutdownSettings.getOsShutdownType().ordinal());
		// On ESXi, vMA or a virtual appliance, the delay comes from the host and VM times. For
		// example, host 300 plus VM 120 gives 420 when VM shutdown is on, and only 300 when it is
		// off.
		if (OperationSystem.isEsxiVmaOrVA())
		{
			// A null VM flag counts as disabled here.
			if (shutdownSettings.getVmShutdownEnable() != null && shutdownSettings.getVmShutdownEnable())
			{
				dbActionShutdownSetting.setDelayBeforeOSDied(shutdownSettings.getEsxiShutdownTime().intValue() +
						shutdownSettings.getVmShutdownTime().intValue());
			}
			else
			{
				dbActionShutdownSetting.setDelayBeforeOSDied(shutdownSettings.getEsxiShutdownTime());
			}
			dbActionShutdownSetting.setShutdownHostDuration(shutdownSettings.getEsxiShutdownTime());
			dbActionShutdownSetting.setShutdownVm(shutdownSettings.getVmShutdownEnable());
			dbActionShutdownSetting.setShutdownVmDuration(shutdownSettings.getVmShutdownTime());
		}
		else
		{
			// On other systems the delay is simply the necessary shutdown time chosen on the page.
			dbActionShutdownSetting.setDelayBeforeOSDied(shutdownSettings.getNecessaryShutdownTime());
		}
		// The OS time keeps the delay as it stands before any Nutanix time is added, so a later
		// read shows the user's value while the Nutanix sum builds on top of it.
		dbActionShutdownSetting.setOsShutdownTime(dbActionShutdownSetting.getDelayBeforeOSDied());

		DbNutanixShutdownSetting dbNutanixShutdownSetting = dbNutanixShutdownSettingService
				.getDbNutanixShutdownSetting();
		if (dbNutanixShutdownSetting.getEnable())
		{
			int delayInteger = 0;
			delayInteger += dbNutanixShutdownSetting.getUvmShutdownTime();
			// Only when the hypervisor type is 2 is the vCenter shutdown time added as well.
			if (dbNutanixShutdownSetting.getHypervisorType() == 2)
			{
				delayInteger += dbNutanixShutdownSetting.getVcenterShutdownTime();
			}
			delayInteger +=
					dbNutanixShutdownSetting.getClusterShutdownTime() +
							dbNutanixShutdownSetting.getCvmShutdownTime() +
							dbNutanixShutdownSetting.getHostShutdownTime();
			// For example, an OS time of 300 with UVM 120, cluster 60, CVM 60 and host 60 gives a
			// delay of 600.
			dbActionShutdownSetting.setDelayBeforeOSDied(dbActionShutdownSetting.getOsShutdownTime() + delayInteger);
		}

		dbActionShutdownSetting.setOsShutdownType(shutdownSettings.getOsShutdownType().ordinal());
		dbActionShutdownSetting.setAllowOffDevice(shutdownSettings.getShutdownUps());
		dbActionShutdownSetting.setSaveFileOnShutdown(shutdownSettings.getSaveFile());
		dbActionShutdownSetting.setShutdownAuthenticationAddress(shutdownSettings.getEsxiAddress());
		dbActionShutdownSetting.setShutdownAuthenticationUsername(shutdownSettings.getEsxiAccount());
		dbActionShutdownSetting.setShutdownAuthenticationPassword(shutdownSettings.getEsxiPassword());

		actionShutdownSettingService.save(dbActionShutdownSetting);

		// These controller calls come after the save, so they run once the record holds the new
		// values.
		AgentController.getInstance().resetDesktopInteractive(shutdownSettings.getSaveFile());
		AgentController.getInstance().updateShutdownTimes();

		SystemState.getInstance().setConfigChanged(true);

	}

	/**
	 * Returns true only if the session opens and the endpoint reports the API type "HostAgent".
	 * Any other type, such as a vCenter server's, gives false.
	 */
	public boolean verifyEsxiShutdownSettings(ShutdownSettings shutdownSettings)
	{
		boolean bVerifyEsxiShutdownSettings = false;
		ServiceInstance serviceInstance = null;
		try
		{
			serviceInstance = createServiceInstance(shutdownSettings.getEsxiAddress(),
					shutdownSettings.getEsxiAccount(), shutdownSettings.getEsxiPassword());
			if (serviceInstance.getAboutInfo().getApiType().equals("HostAgent"))
			{
				bVerifyEsxiShutdownSettings = true;
			}
		}
		catch (RemoteException | MalformedURLException e)
		{
			// URL and remote failures are logged and leave the result false; other runtime
			// exceptions still propagate, after the finally block has run.
			Logger.println(4, "Connect fail" + "\n" + e.getMessage());
		}
		finally
		{
			// Logs out only when a session was created, so a failed connect skips the logout.
			if (serviceInstance != null)
			{
				serviceInstance.getServerConnection().logout();
			}
			serviceInstance = null;
		}
		return bVerifyEsxiShutdownSettings;
	}

	private ServiceInstance createServiceInstance(String hostAddress, String userName, String password)
			throws RemoteException,
			MalformedURLException
	{
		URL hyperlink = null;
		ServiceInstance si = null;

		final StringBuilder task = new StringBuilder();
		task.append("https://").append(hostAddress);
		final String url = task.append("/sdk").toString();
		try
		{
			hyperlink = new URL(url);
		}
		catch (MalformedURLException e)
		{
			Logger.println(e);
			// Rethrown after logging, so verifyEsxiShutdownSettings also catches it and returns
			// false.
			throw e;
		}
		si = new ServiceInstance(hyperlink, userName, password, true);
		return si;
	}
}
