/*
 * Builds the choices and the form model for the shutdown settings page, writes an edited form
 * back, checks host login details through the VMware vSphere SDK, and warns where the chosen
 * shutdown time exceeds a device limit. composeShutdownSettings turns the stored shutdown record
 * and one system preference flag into a ShutdownSettings model. saveShutdownSettings works in the
 * reverse direction: it derives the total delay from the platform branch plus the extra stage
 * times of a second stored setting, and records whether the host login works through
 * verifyEsxiShutdownSettings. It then saves both records and notifies the engine only afterwards.
 * getShutdownSettingsSummary recomputes the same necessary time, without the extra stages, and
 * compares it with each available device's thresholds.
 */
package com.alroza.ppbe.slave.web.model.shutdownSettings;

import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbNutanixShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbNutanixShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.model.OperatorBase;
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
public class ShutdownSettingsOperator extends OperatorBase {
	@Autowired
	DbActionShutdownSettingService actionShutdownSettingService;
	
	@Autowired
	DbSystemPreferenceService systemPreferenceService;
	
	@Autowired
	private DbDeviceService dbDeviceService;
	
	@Autowired
	private DbDevicePropertyService dbDevicePropertyService;
	
	/**
	 * Supplies the second stored setting whose stage times saveShutdownSettings adds to the
	 * shutdown delay.
	 */
	@Autowired
	DbNutanixShutdownSettingService dbNutanixShutdownSettingService;
	
	/**
	 * Shutdown time choices in seconds, from one minute to thirty; each is labelled as value/60
	 * minutes, so 300 shows as 5 followed by the localized minute word.
	 */
	static final Integer[] SHUTDOWN_TIME_VALUES =
	{
		60,
		2 * 60,
		3 * 60,
		5 * 60,
		10 * 60,
		15 * 60,
		20 * 60,
		25 * 60,
		30 * 60,
	};
	
	private ShutdownSettingsOperator() {
		
	}
	
	/**
	 * Builds index-aligned value and label lists for the time and shutdown-type dropdowns; it
	 * reads no stored settings.
	 */
	public ShutdownSettingsSelectItems composeShutdownSettingsSelectItems() {		
		ShutdownSettingsSelectItems model = new ShutdownSettingsSelectItems();
		
		// Runs before the i18nMsg lookups below that read language.
		getCookieLanguage();

		List<Integer> delayBeforeOSDiedValues = new ArrayList<Integer>();
		List<String> delayBeforeOSDiedLabels  = new ArrayList<String>();
		for(Integer value : SHUTDOWN_TIME_VALUES) {
			delayBeforeOSDiedValues.add(value);
			delayBeforeOSDiedLabels.add((value/60) + " " + i18nMsg.getString(language, "min__events"));
		}
		model.setShutdownTimeValues(delayBeforeOSDiedValues);
		model.setShutdownTimeLabels(delayBeforeOSDiedLabels);
		
		List<ShutdownType> shutdownTypeValues = new ArrayList<ShutdownType>();
		List<String> shutTypeLabels = new ArrayList<String>();
		Hibernate feature				= FeatureFactory.getFeature().getHibernate();
		boolean 		   isVirtualAppliance 	= OperationSystem.isVirtualAppliance();	

		// Hibernate is listed first, and only off a virtual appliance when the platform feature is
		// both supported and enabled; shutdown is always appended, so the type list is never
		// empty.
		if (!isVirtualAppliance && feature.supported() && feature.isEnabled()) {
			shutdownTypeValues.add(ShutdownType.OS_SHUT_TYPE_HIBERNATE);
			shutTypeLabels.add(i18nMsg.getString(language, "hibernate__eventSettings"));
		}
		shutdownTypeValues.add(ShutdownType.OS_SHUT_TYPE_SHUTDOWN);
		shutTypeLabels.add(i18nMsg.getString(language, "shutdown__eventSettings"));
		model.setShutdownTypeValues(shutdownTypeValues);
		model.setShutdownTypeLabels(shutTypeLabels);
		
		return model;
	}
	
	/**
	 * Compose the shutdown setting GUI model with content from DB.
	 *  
	 * @return Shutdown setting model
	 */
	public ShutdownSettings composeShutdownSettings() {
		DbActionShutdownSetting dbActionShutdownSetting = actionShutdownSettingService.getDbActionShutdownSetting();
		
		int osShutdownType = dbActionShutdownSetting.getOsShutdownType();
		int osShutdownTime = dbActionShutdownSetting.getOsShutdownTime();
		boolean saveFileOnShutdown = dbActionShutdownSetting.isSaveFileOnShutdown();
		// This flag lives in the system preference, not in the shutdown record, and
		// saveShutdownSettings saves it separately.
		boolean preventOutletEarlyOff = systemPreferenceService.getDbSystemPreference().isPreventOSShutTimeInsufficient();
		boolean isWindowsOS = OperationSystem.isWindows();
		// The same test saveShutdownSettings uses to choose which time fields drive the delay.
		boolean isVaMachine = OperationSystem.isEsxiVmaOrVA();
		
		int esxiShutdownTime = dbActionShutdownSetting.getShutdownHostDuration();
		String esxiAddress = dbActionShutdownSetting.getShutdownAuthenticationAddress();
		String esxiAccount = dbActionShutdownSetting.getShutdownAuthenticationUsername();
		String esxiPassword = dbActionShutdownSetting.getShutdownAuthenticationPassword();
		boolean vmShutdownEnable = dbActionShutdownSetting.isShutdownVm();
		int vmShutdownTime = dbActionShutdownSetting.getShutdownVmDuration();
		boolean verifyResult = dbActionShutdownSetting.esxiVerifyResult();		
		
		ShutdownSettings model = new ShutdownSettings();
		
		// The record stores the enum ordinal, which saveShutdownSettings writes with ordinal(), so
		// reordering ShutdownType changes what stored values mean, and a stored number outside the
		// enum range throws ArrayIndexOutOfBoundsException.
		model.setOsShutdownType(ShutdownType.values()[osShutdownType]);
		model.setNecessaryShutdownTime(osShutdownTime);
		model.setSaveFile(saveFileOnShutdown);
		model.setPreventOutletEarlyOff(preventOutletEarlyOff);
		
		model.setWindowsOS(isWindowsOS);
		model.setVaMachine(isVaMachine);
		model.setEsxiShutdownTime(esxiShutdownTime);
		model.setEsxiAddress(esxiAddress);
		model.setEsxiAccount(esxiAccount);
		model.setEsxiPassword(esxiPassword);
		model.setVmShutdownEnable(vmShutdownEnable);
		model.setVmShutdownTime(vmShutdownTime);
		model.setEsxiVerifyResult(verifyResult);
		
		return model;
	}
	
	/**
	 * Save the content of shutdown setting GUI model to DB.
	 * 
	 * @param shutdownSettings GUI model of the shutdown setting 
	 */
	public void saveShutdownSettings(ShutdownSettings shutdownSettings) {
		DbActionShutdownSetting dbActionShutdownSetting = actionShutdownSettingService.getDbActionShutdownSetting();
		
		dbActionShutdownSetting.setOsShutdownType(shutdownSettings.getOsShutdownType().ordinal());
		
		// On these platforms the delay is host time plus VM time when VM shutdown is on, e.g. 120
		// + 180 = 300; a null enable flag counts as off. Elsewhere it is the single necessary
		// shutdown time from the form.
		if(OperationSystem.isEsxiVmaOrVA())
		{
			if(shutdownSettings.getVmShutdownEnable() != null && shutdownSettings.getVmShutdownEnable())
				dbActionShutdownSetting.setDelayBeforeOSDied(shutdownSettings.getEsxiShutdownTime() + shutdownSettings.getVmShutdownTime());
			else
				dbActionShutdownSetting.setDelayBeforeOSDied(shutdownSettings.getEsxiShutdownTime());
			
			dbActionShutdownSetting.setShutdownHostDuration(shutdownSettings.getEsxiShutdownTime());
			dbActionShutdownSetting.setShutdownVm(shutdownSettings.getVmShutdownEnable());
			dbActionShutdownSetting.setShutdownVmDuration(shutdownSettings.getVmShutdownTime());
		}
		else
			dbActionShutdownSetting.setDelayBeforeOSDied(shutdownSettings.getNecessaryShutdownTime());
		
		// Copied before the extra stages are added, so OsShutdownTime keeps only the platform time
		// that composeShutdownSettings shows, while DelayBeforeOSDied may still grow below.
		dbActionShutdownSetting.setOsShutdownTime(dbActionShutdownSetting.getDelayBeforeOSDied());
		
		DbNutanixShutdownSetting dbNutanixShutdownSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();
		// When enabled, the delay gains the sum of the stage times, and getVcenterShutdownTime
		// counts only for hypervisor type 2. For example, OS time 300 with stages 60, 30, 120, 90
		// and 60 on type 2 gives 300 + 360 = 660.
		if( dbNutanixShutdownSetting.getEnable())
		{
			int nutanixTime = 0 + ( dbNutanixShutdownSetting.getUvmShutdownTime() );
			if(dbNutanixShutdownSetting.getHypervisorType() == 2)
			{
				nutanixTime = nutanixTime + ( dbNutanixShutdownSetting.getVcenterShutdownTime() );
			}
			nutanixTime = nutanixTime + ( dbNutanixShutdownSetting.getClusterShutdownTime() );
			nutanixTime = nutanixTime + ( dbNutanixShutdownSetting.getCvmShutdownTime() );
			nutanixTime = nutanixTime + ( dbNutanixShutdownSetting.getHostShutdownTime() );
			
			dbActionShutdownSetting.setDelayBeforeOSDied(dbActionShutdownSetting.getOsShutdownTime() + nutanixTime);
		}

		// These fields are written on every platform, so the stored host and VM values follow the
		// form even when the delay came from the necessary time.
		dbActionShutdownSetting.setShutdownHostDuration(shutdownSettings.getEsxiShutdownTime());
		dbActionShutdownSetting.setSaveFileOnShutdown(shutdownSettings.getSaveFile());
		dbActionShutdownSetting.setShutdownHostDuration(shutdownSettings.getEsxiShutdownTime());
		dbActionShutdownSetting.setShutdownAuthenticationAddress(shutdownSettings.getEsxiAddress());
		dbActionShutdownSetting.setShutdownAuthenticationUsername(shutdownSettings.getEsxiAccount());
		dbActionShutdownSetting.setShutdownAuthenticationPassword(shutdownSettings.getEsxiPassword());
		dbActionShutdownSetting.setShutdownVm(shutdownSettings.getVmShutdownEnable());
		dbActionShutdownSetting.setShutdownVmDuration(shutdownSettings.getVmShutdownTime());
		
		// Opens a live connection with the submitted credentials on every save, whatever the
		// platform, and stores the outcome; false stops verifyEsxiShutdownSettings from saving the
		// record itself, since it is saved just below.
		if(verifyEsxiShutdownSettings(shutdownSettings, false))
			dbActionShutdownSetting.setEsxiVerifyResult(true);
		else
			dbActionShutdownSetting.setEsxiVerifyResult(false);
		
		actionShutdownSettingService.save(dbActionShutdownSetting);
		
		// Saved after the shutdown record, so the engine calls below run only once both records
		// are written.
		DbSystemPreference dbSystemPreference = systemPreferenceService.getDbSystemPreference();
		dbSystemPreference.setPreventOSShutTimeInsufficient(shutdownSettings.getPreventOutletEarlyOff());
		systemPreferenceService.save(dbSystemPreference);
		
		/* Pass the save-file-on-shutdown flag to the engine. */
		SlaveCoreService2.getInstance().refreshDesktopInteractive(shutdownSettings.getSaveFile());
		/* Let the engine pick up the changed shutdown time. */
		SlaveDeviceService.getInstance().applyShutdownSettings();
		
	} 
	
	/**
	 * Returns true only when a login to the given address succeeds and the endpoint reports the
	 * API type HostAgent; remote and URL errors are logged and give false. With setFlag true it
	 * re-reads the stored record and saves the result into it, which is how a standalone check
	 * persists its outcome.
	 */
	public boolean verifyEsxiShutdownSettings(ShutdownSettings shutdownSettings, boolean setFlag)
	{
		boolean result = false;
		ServiceInstance serviceInstance = null;
		try
		{
			serviceInstance = createServiceInstance(shutdownSettings.getEsxiAddress(), shutdownSettings.getEsxiAccount(), shutdownSettings.getEsxiPassword());
			if(serviceInstance.getAboutInfo().getApiType().equals("HostAgent"))
				result = true;
			else 
				result = false;
		}
		catch(RemoteException e)
		{
			Logger.println(4, "Connect fail\n" + e.getMessage());
			result = false;
		}
		catch(MalformedURLException e)
		{
			Logger.println(4, "Connect fail\n" + e.getMessage());
			result = false;
		}
		finally
		{
			// Logs out whenever a session was opened, including when the API type check fails.
			if(serviceInstance != null)
				serviceInstance.getServerConnection().logout();
			serviceInstance = null;
		}
		
		if(setFlag)
		{
			DbActionShutdownSetting dbActionShutdownSetting = actionShutdownSettingService.getDbActionShutdownSetting();
			if(result)
				dbActionShutdownSetting.setEsxiVerifyResult(true);
			else
				dbActionShutdownSetting.setEsxiVerifyResult(false);
			
			actionShutdownSettingService.save(dbActionShutdownSetting);
		}
		return result;
	}
	
	private ServiceInstance createServiceInstance(String address, String account, String password) throws RemoteException,MalformedURLException
    {
		URL url = null;
		ServiceInstance serviceInstance = null;
		String strURl = "https://"+address;
		strURl = strURl + "/sdk";
		
        try
        {
            url = new URL(strURl);
        } 
        catch (MalformedURLException e)
        {
        	Logger.println(e);
        	throw e;
        }
		serviceInstance = new ServiceInstance(url, account, password, true);
		return serviceInstance;
    }
	
	public ShutdownSettingsSummary getShutdownSettingsSummary(ShutdownSettings shutdownSettings) {
		getCookieLanguage();
		List<DbDevice> 		   devices 			 = dbDeviceService.getDbDevices();
		List<String> 		   summaryList 		 = new ArrayList<String>();
		int 				   necessaryTime 	 = 0;
		ShutdownSettingsSummary model 			 = new ShutdownSettingsSummary();
		
		// Same time derivation as saveShutdownSettings, without the extra stages of the second
		// stored setting.
		if(OperationSystem.isEsxiVmaOrVA()) {
			if(shutdownSettings.getVmShutdownEnable() != null && shutdownSettings.getVmShutdownEnable())
				necessaryTime = shutdownSettings.getEsxiShutdownTime() + shutdownSettings.getVmShutdownTime();
			else
				necessaryTime = shutdownSettings.getEsxiShutdownTime();
		}
		else {
			necessaryTime = shutdownSettings.getNecessaryShutdownTime();
		}
			
		for(DbDevice device : devices) {
			DbDeviceProperty deviceProperty = null;  
			// Unavailable devices are skipped; each available one can add up to three warnings,
			// each with %Name replaced by its property name.
			if(device.isAvailable()) {
				deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId(), device.getPowerSupplyId());
				
				// The threshold string is parsed and compared directly with necessaryTime; a
				// non-numeric value throws NumberFormatException.
				if(deviceProperty.getLowBatteryThresholInMinute() != null && necessaryTime > Integer.parseInt(deviceProperty.getLowBatteryThresholInMinute())) {
					summaryList.add(i18nMsg.getString("shutdown_time_low_battery_threshold").replace("%Name", deviceProperty.getName()));
				}
				
				if(deviceProperty.getAst() != null) {
					// Ast is multiplied by 60 before the comparison, e.g. Ast 5 gives 300, so a
					// necessaryTime of 360 adds the agent warning.
					if(necessaryTime > (deviceProperty.getAst() * 60)) {
						Logger.println("Alex Name: " + deviceProperty.getName()+ " shutTime: " + (deviceProperty.getAst() * 60));
						summaryList.add(i18nMsg.getString("shutdown_time_ups_agent").replace("%Name", deviceProperty.getName()));
					}
					
				}
				
				if(deviceProperty.getOutletOffDelay() != null) {
					// OutletOffDelay holds space-separated delays, one per outlet, picked by the
					// 1-based connected outlet: with "120 180 240" and outlet 2 the limit is 180.
					if (necessaryTime > Integer.parseInt(deviceProperty.getOutletOffDelay().split(" ") 
								[(device.getConnectOutlet()-1)]))
					{
						summaryList.add(i18nMsg.getString("shutdown_time_off_delay_time").replace("%Name", deviceProperty.getName()));
					}
					
				}
				
			}
		}
		
		// Status is true exactly when at least one warning was produced, and the list is attached
		// only then.
		if (summaryList.size() > 0) {
			model.setStatus(true);
			model.setSummaryList(summaryList);
		}
		else {
			model.setStatus(false);
		}
		
		
		return model;
	}

}
