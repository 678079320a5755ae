/*
 * Moves shutdown settings between the stored action-shutdown record, the system preference and the
 * ShutdownSettings web model, and builds the dropdown options the settings page shows.
 * composeShutdownSettings reads the stored values into a model, and saveShutdownSettings writes a
 * model back. The save first checks the ESXi credentials against the host's SDK, then stores both
 * records, and only then asks the core and device services to apply the settings.
 * getShutdownSettingsSummary computes the total shutdown time the same way the save does and
 * compares it with each available device's limits. Methods that build localized text call
 * getCookieLanguage before any i18nMsg lookup.
 */
package com.alroza.ppbe.slave.web.model.shutdownSettings;

import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.model.OperatorBase;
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

/**
 * Spring creates and injects this bean; the private constructor keeps other code from calling new
 * on it.
 */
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
	
	private ShutdownSettingsOperator() {
	}

	/**
	 * The times are in seconds, and each is a whole number of minutes, so the labels built from
	 * them divide evenly.
	 */
	final static Integer[] SHUTDOWN_TIME_VALUES = { 60, 120, 180, 300, 600,
			900, 1200, 1500, 1800 };

	/**
	 * Compose shutdown settings select options and labels.
	 */
	public ShutdownSettingsSelectItems composeShutdownSettingsSelectItems() {

		ShutdownSettingsSelectItems ss = new ShutdownSettingsSelectItems();

		// Called before the label lookups below, which pass the inherited language value.
		getCookieLanguage();

		List<Integer> shutdownTimeValues = new ArrayList<Integer>();
		List<String> shutdownTimeLabels = new ArrayList<String>();

		for (Integer shutdownTime : SHUTDOWN_TIME_VALUES) {
			shutdownTimeValues.add(shutdownTime);
			// Integer division turns seconds into minutes, so 300 gives the label "5 min".
			int min = shutdownTime / 60;
			shutdownTimeLabels.add(min + " "
					+ i18nMsg.getString(language, "min__events"));
		}

		ss.setShutdownTimeValues(shutdownTimeValues);
		ss.setShutdownTimeLabels(shutdownTimeLabels);

		List<ShutdownType> shutdownTypeValues = new ArrayList<ShutdownType>();
		List<String> shutdownTypeLabels = new ArrayList<String>();

		// The values come out in declaration order, so each list index equals the constant's
		// ordinal, which is the number the JSON and the database use.
		for (ShutdownType shutdownType : ShutdownType.values()) {
			if (shutdownType == ShutdownType.OS_SHUT_TYPE_HIBERNATE) {
				shutdownTypeValues.add(shutdownType);
				shutdownTypeLabels.add(i18nMsg.getString(language,
						"hibernate__eventSettings"));
			} else if (shutdownType == ShutdownType.OS_SHUT_TYPE_SHUTDOWN) {
				shutdownTypeValues.add(shutdownType);
				shutdownTypeLabels.add(i18nMsg.getString(language,
						"shutdown__eventSettings"));
			}
		}

		ss.setShutdownTypeValues(shutdownTypeValues);
		ss.setShutdownTypeLabels(shutdownTypeLabels);

		return ss;

	}

	/**
	 * Compose shutdown settings instance from db.
	 */
	public ShutdownSettings composeShutdownSettings() {

		DbActionShutdownSetting dbAcsh = actionShutdownSettingService
				.getDbActionShutdownSetting();

		// The type is stored as the enum ordinal that saveShutdownSettings writes.
		int osShutdownType = dbAcsh.getOsShutdownType();
		int necessaryShutdownTime = dbAcsh.getDelayBeforeOSDied();
		boolean saveFile = dbAcsh.isSaveFileOnShutdown();
		boolean preventOutletEarlyOff = systemPreferenceService.getDbSystemPreference().isPreventOSShutTimeInsufficient();
        // Both OS flags describe the running machine rather than the database, and
        // saveShutdownSettings never stores them.
        boolean windowsOS = OperationSystem.isWindows();
        boolean vaMachine = OperationSystem.isEsxiVmaOrVA();
        int esxiShutdownTime = dbAcsh.getShutdownHostDuration();
        String esxiAddress = dbAcsh.getShutdownAuthenticationAddress();
        String esxiAccount = dbAcsh.getShutdownAuthenticationUsername();
        String esxiPassword = dbAcsh.getShutdownAuthenticationPassword();
        boolean vmShutdownEnable = dbAcsh.isShutdownVm();
        int vmShutdownTime = dbAcsh.getShutdownVmDuration();
        boolean esxiVerifyResult = dbAcsh.esxiVerifyResult();
        
		ShutdownSettings ss = new ShutdownSettings();

		// Turns the stored ordinal back into the enum; a stored number outside 0..1 throws
		// ArrayIndexOutOfBoundsException.
		ss.setOsShutdownType(ShutdownType.values()[osShutdownType]);
		ss.setNecessaryShutdownTime(necessaryShutdownTime);
		ss.setSaveFile(Boolean.valueOf(saveFile));
		ss.setPreventOutletEarlyOff(Boolean.valueOf(preventOutletEarlyOff));
		ss.setWindowsOS(Boolean.valueOf(windowsOS));
		ss.setVaMachine(Boolean.valueOf(vaMachine));
		ss.setEsxiShutdownTime(Integer.valueOf(esxiShutdownTime));
		ss.setEsxiAddress(esxiAddress);
		ss.setEsxiAccount(esxiAccount);
		ss.setEsxiPassword(esxiPassword);
		ss.setVmShutdownEnable(Boolean.valueOf(vmShutdownEnable));
		ss.setVmShutdownTime(Integer.valueOf(vmShutdownTime));
		ss.setEsxiVerifyResult(Boolean.valueOf(esxiVerifyResult));
		
		return ss;

	}

	/**
	 * Save shutdown settings.
	 * 
	 * @param shutdownSettings
	 *            the settings to save
	 */
	public void saveShutdownSettings(ShutdownSettings shutdownSettings) {

		/* update action shutdown setting */
		DbActionShutdownSetting dbAcsh = actionShutdownSettingService
				.getDbActionShutdownSetting();
		// Stores the ordinal, which composeShutdownSettings maps back with values()[n].
		dbAcsh.setOsShutdownType(shutdownSettings.getOsShutdownType().ordinal());
            // On an ESXi vMA or VA machine the total delay is the host time, plus the VM time when
            // VM shutdown is enabled. For example, 300 + 120 gives 420 seconds. Elsewhere the
            // chosen necessary time is used as it is. A null host or VM time fails when it is
            // unboxed.
            if (OperationSystem.isEsxiVmaOrVA())
            {
                int time = 0;
                if (shutdownSettings.getVmShutdownEnable() != null && shutdownSettings.getVmShutdownEnable())
                    time = shutdownSettings.getEsxiShutdownTime() + shutdownSettings.getVmShutdownTime() ;
                else
                    time = shutdownSettings.getEsxiShutdownTime();
        		// Only the value of this field depends on the machine type.
        		dbAcsh.setDelayBeforeOSDied(time);
        		dbAcsh.setShutdownHostDuration(shutdownSettings.getEsxiShutdownTime());
        		dbAcsh.setShutdownVm(shutdownSettings.getVmShutdownEnable());
        		dbAcsh.setShutdownVmDuration(shutdownSettings.getVmShutdownTime());
            } else {
        		dbAcsh.setDelayBeforeOSDied(shutdownSettings.getNecessaryShutdownTime());
            }
		// Copies the delay computed just above, so it must stay after the branch.
		dbAcsh.setOsShutdownTime(dbAcsh.getDelayBeforeOSDied());
		// These ESXi and VM fields are written on every machine type, so a non-VA save also stores
		// whatever ESXi values the form sent.
		dbAcsh.setShutdownHostDuration(shutdownSettings.getEsxiShutdownTime());
		dbAcsh.setSaveFileOnShutdown(shutdownSettings.getSaveFile());
		dbAcsh.setShutdownHostDuration(shutdownSettings.getEsxiShutdownTime());
		dbAcsh.setShutdownAuthenticationAddress(shutdownSettings.getEsxiAddress());
		dbAcsh.setShutdownAuthenticationUsername(shutdownSettings.getEsxiAccount());
		dbAcsh.setShutdownAuthenticationPassword(shutdownSettings.getEsxiPassword());
        dbAcsh.setShutdownVm(shutdownSettings.getVmShutdownEnable());
        dbAcsh.setShutdownVmDuration(shutdownSettings.getVmShutdownTime());

        // Passes false so the check saves nothing itself; its result goes into the record saved on
        // the next line. A failed connection still lets the save go ahead, with the flag set to
        // false.
        if (verifyEsxiShutdownSettings(shutdownSettings,false)){
            dbAcsh.setEsxiVerifyResult(true);
        }else{
            dbAcsh.setEsxiVerifyResult(false);
        }
		actionShutdownSettingService.save(dbAcsh);

		/* update system preference */
		DbSystemPreference dbsp = systemPreferenceService
				.getDbSystemPreference();
		// The early-off flag lives in the system preference, not in the action-shutdown record, so
		// it is saved separately.
		dbsp.setPreventOSShutTimeInsufficient(shutdownSettings
				.getPreventOutletEarlyOff());
		systemPreferenceService.save(dbsp);

		/* update modules which use settings */
		SlaveCoreService2.getInstance().refreshDesktopInteractive(shutdownSettings.getSaveFile());
		// Both refresh calls come after both saves.
		SlaveDeviceService.getInstance().applyShutdownSettings();

	}

    /**
     * Connects to the host with the model's address and credentials and returns true only when the
     * SDK reports the API type "HostAgent". RemoteException and MalformedURLException are logged
     * and give false, while other exceptions pass to the caller. With writeDB true, the result is
     * also saved into a freshly read action-shutdown record.
     */
    public boolean verifyEsxiShutdownSettings(ShutdownSettings shutdownSettings,boolean writeDB) {
        boolean esxiVerifyResult = false;
        
        ServiceInstance si = null;
        try {
            si = createServiceInstance(shutdownSettings.getEsxiAddress(), shutdownSettings.getEsxiAccount(), shutdownSettings.getEsxiPassword());
            // In the vSphere API, "HostAgent" marks a directly connected ESXi host, while vCenter
            // reports "VirtualCenter".
            String apiType = si.getAboutInfo().getApiType();
            if (apiType.equals("HostAgent")){
                esxiVerifyResult = true;
            }
        }
        catch (RemoteException e) {
            Logger.println(4, "Connect fail\n" + e.getMessage());
            esxiVerifyResult = false;
        }
        catch (MalformedURLException e) {
            Logger.println(4, "Connect fail\n" + e.getMessage());
            esxiVerifyResult = false;
        }
        finally {
            if (si != null) {
                // Logs out in finally, so the session is closed whether the check passed, failed
                // or threw.
                si.getServerConnection().logout();
            }
        }
        
        /* update action shutdown setting */
        if(writeDB)
        {
            DbActionShutdownSetting dbAcsh = actionShutdownSettingService
                    .getDbActionShutdownSetting();
            if (esxiVerifyResult){
                dbAcsh.setEsxiVerifyResult(true);
            }else {
                dbAcsh.setEsxiVerifyResult(false);
            }
            actionShutdownSettingService.save(dbAcsh);
        }
        return esxiVerifyResult;
    }

    private ServiceInstance createServiceInstance(String ip, String account, String password) 
            throws RemoteException, MalformedURLException {
        ServiceInstance si = null;
        String ipAddress = "https://" + ip;
        String vmwareSdkAddress = ipAddress + "/sdk";
        URL url = null;
        try {
            url = new URL(vmwareSdkAddress);
        }
        catch (MalformedURLException e) {
            Logger.println(e);
            // Rethrows after logging, so the caller can log the failure and count it as false.
            throw e;
        }
        // The final true asks the library to skip checking the server certificate.
        si = new ServiceInstance(url, account, password, true);
        return si;
    }

    /**
     * Works from the model it is given, which may not be saved yet. For each available device it
     * adds one localized warning per limit that the total shutdown time exceeds. Status is true
     * when at least one warning was added.
     */
    public ShutdownSettingsSummary getShutdownSettingsSummary(ShutdownSettings shutdownSettings){
          getCookieLanguage();
        List<DbDevice> dbDevices = dbDeviceService.getDbDevices();      
        List<String> SummaryList = new ArrayList<String>();
        ShutdownSettingsSummary Result = new ShutdownSettingsSummary();
        // The total is computed the same way as in saveShutdownSettings, so the warnings match the
        // delay that a save would store.
        int time = 0;
        

        if (OperationSystem.isEsxiVmaOrVA()) {
            if (shutdownSettings.getVmShutdownEnable() != null && shutdownSettings.getVmShutdownEnable()) {
                time = shutdownSettings.getEsxiShutdownTime() + shutdownSettings.getVmShutdownTime();
            } else {
                time = shutdownSettings.getEsxiShutdownTime();
            }
        } else {
            time = shutdownSettings.getNecessaryShutdownTime();
        }
        // the texts tell the shutdown time in minutes (%time %minuteUnit), as the summary's other shutdown times do
        String minutes = String.valueOf(time / 60), minuteUnit = i18nMsg.getString(time / 60 > 1 ? "minutes__summary" : "minute__summary");
        
        for (DbDevice dbdev: dbDevices){
            if (dbdev.isAvailable()){
                DbDeviceProperty dbdoutletoffdelay = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbdev.getId().intValue(), dbdev.getPowerSupplyId());
                // The threshold is stored as a string and parsed here; a value that is not a
                // number throws NumberFormatException.
                if(dbdoutletoffdelay.getLowBatteryThresholInMinute() != null){
                    if(time > Integer.parseInt(dbdoutletoffdelay.getLowBatteryThresholInMinute())){
                        SummaryList.add(i18nMsg.getString("shutdown_time_low_battery_threshold").replace("%Name", dbdoutletoffdelay.getName()).replace("%time", minutes).replace("%minuteUnit", minuteUnit));}}
                  if(dbdoutletoffdelay.getAst() != null){
                	  // The agent value is in minutes and time is in seconds, so 5 becomes 300,
                	  // and a total of 420 produces a warning.
                	  if(time > dbdoutletoffdelay.getAst() * 60){
                		  Logger.println("Robin Name: " + dbdoutletoffdelay.getName() + " shutTime: " + dbdoutletoffdelay.getAst() * 60); 
                          SummaryList.add(i18nMsg.getString("shutdown_time_ups_agent").replace("%Name", dbdoutletoffdelay.getName()).replace("%time", minutes).replace("%minuteUnit", minuteUnit));}}
                  if(dbdoutletoffdelay.getOutletOffDelay() != null){
                	  // The off delays are one space-separated string with one entry per outlet,
                	  // and connectOutlet is 1-based. With "60 120 180" and outlet 2, the value
                	  // read is 120.
                	  String[] offdelay = dbdoutletoffdelay.getOutletOffDelay().split(" ");
                	  if(time > Integer.parseInt(offdelay[dbdev.getConnectOutlet() -1])){
                		  SummaryList.add(i18nMsg.getString("shutdown_time_off_delay_time").replace("%Name", dbdoutletoffdelay.getName()).replace("%time", minutes).replace("%minuteUnit", minuteUnit));}}
            }
        }
        // When nothing exceeded a limit, only the status is set, and the summary list stays null.
        if(SummaryList.size() >0){
            Result.setStatus(true);
            Result.setSummaryList(SummaryList);
        }
        else {Result.setStatus(false);}
        return Result;
    }

}
