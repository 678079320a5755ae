/*
 * Applies a shutdown settings request to the stored shutdown settings, saves them, and on macOS
 * also switches the system hibernate mode. execute copies the delay, the shutdown type, the
 * save-file flag and the optional host credentials into the settings object taken from
 * SlaveContext. It persists that object first and only then runs pmset through setHibernateMode,
 * so a failed pmset call is only logged and does not undo the saved settings. The static
 * deleteShutdownTime and defaultShutdownTime fields are shared state, read on every call and
 * copied into the reply.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.shutdown.AuthOffVmHostSettings;
import com.alroza.ppbe.core.xml.action.setting.shutdown.Shutdown;
import com.alroza.ppbe.core.xml.action.setting.shutdown.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class SettingShutdownHandler implements RequestHandler {

    public static ArrayList<Integer> minuteOptions = new ArrayList<Integer>(Arrays.asList(1, 2, 3, 5, 10, 15, 20, 25, 30));
    
    public static ArrayList<Integer> secondOptions = new ArrayList<Integer>(Arrays.asList(60, 120, 180, 300, 600, 900, 1200, 1500, 1800));
    
    public static boolean deleteShutdownTime = false;
    
    public static String defaultShutdownTime;
    
    final int hibernateModeDefault = 25; // default is 3 (suspend-to-RAM + suspend-to-disk (slower -> Easily recover)), 25 is only suspend-to-disk (faster -> Unable to recover), 0 is only suspend-to-RAM.
    
    /**
     * Mode used on a Mac that is not a MacBook when the request turns hibernation off.
     */
    final int shutdownHibernateMode = 0;
    
    /**
     * Replaces shutdownHibernateMode when the machine is a MacBook and hibernation is turned off.
     */
    final int macBookHibernateMode = 3;
    
    /**
     * A password equal to this value is treated as unchanged, so the stored password is kept.
     */
    final String maskedPassword = "*****";
    
    
    @Override
    public Object execute(CommandRequest context, Object input) throws RequestException {
        DbActionShutdownSetting shutdownSettings = SlaveContext.getInstance().getShutdownSettings();
        
        Shutdown shutdown = (Shutdown)input;
        
        int delay = shutdown.getTime();
        String shutdownType = shutdown.getType();
        
        boolean isSaveshundownFile = shutdownSettings.isSaveFileOnShutdown();
        
        Successful result = new Successful();
        
        shutdownSettings.setDelayBeforeOSDied(delay);
        
        // Matching is trimmed and case-insensitive, so " Shutdown " maps to 1 and "hibernate" maps
        // to 0. Any other value leaves the stored type as it was. The type must not be null,
        // because trim is called on it.
        if (shutdownType.trim().toLowerCase().equals("shutdown")) {
            shutdownSettings.setOsShutdownType(1);     
        }
        
        if (shutdownType.trim().toLowerCase().equals("hibernate")) {
            shutdownSettings.setOsShutdownType(0);
        }
        
        // Only a change of the flag is acted on. On Windows the host controller's
        // desktop-interactive setting is kept in step with the new value.
        if (isSaveshundownFile != shutdown.isSaveFileOnShutdown()) {
            if (OperationSystem.isWindows()) {
                SlaveContext.getInstance().getHostController().setDesktopInteractive(shutdown.isSaveFileOnShutdown());   
            }
            
            shutdownSettings.setSaveFileOnShutdown(shutdown.isSaveFileOnShutdown());
        }
        
        AuthOffVmHostSettings authOffVmHost = shutdown.getAuthOffVmHostSettings();
        
        if (authOffVmHost != null) {
            String username = authOffVmHost.getUsername();
            String password = authOffVmHost.getPassword();
            String hostAddress = authOffVmHost.getAddress();
            
            // Each credential is copied only when supplied. The address must be non-empty, the
            // username may be empty, and the password must differ from the mask, so a form that
            // sends the mask back keeps the saved password.
            if (hostAddress != null && !hostAddress.isEmpty()) {
                shutdownSettings.setShutdownAuthenticationAddress(hostAddress);
            }
            
            if (username != null) {
                shutdownSettings.setShutdownAuthenticationUsername(username);    
            }
            
            if (password != null && !password.trim().equals(maskedPassword)) {
                shutdownSettings.setShutdownAuthenticationPassword(password);      
            }
        }
        
        SlaveContext.getInstance().saveShutdownSettings(shutdownSettings);
        
        // The flag is read from the shared static field, so every reply carries the clear request
        // and default time for as long as the field stays true.
        if (SettingShutdownHandler.deleteShutdownTime) {
            result.setDeleteShutdownTime(true);
            result.setDefaultShutdownTime(SettingShutdownHandler.defaultShutdownTime);
        }
        
        boolean isHibernateEnable = shutdown.isHibernateEnable();
        
        // On macOS, enabling hibernation selects mode 25. Disabling it selects 3 on a MacBook and
        // 0 on any other Mac. Other systems skip this step entirely.
        if (OperationSystem.isMacOSX()) {
            if (isHibernateEnable) {
                applyDefaultHibernateMode();
            } else {
                applyMacBookHibernateMode();
            }   
        }
        
        
        return result;
    }
    
    private void applyMacBookHibernateMode() {
        int hibernateMode = shutdownHibernateMode;
        
        if (OperationSystem.isMacBook()) {
            hibernateMode = macBookHibernateMode;   
        }
        
        setHibernateMode(hibernateMode);        
    }
    
    private void applyDefaultHibernateMode() {
        setHibernateMode(hibernateModeDefault);
    }
    
    private void setHibernateMode(int hibernateMode) {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Runtime.exec splits the command on spaces without a shell, and the thread blocks
            // until pmset exits. An interrupt ends the wait early and restores the interrupt flag,
            // and the three process streams are closed in either case.
            Process process = runtime.exec("pmset -a hibernatemode " + hibernateMode);
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                process.getOutputStream().close();
                process.getInputStream().close();
                process.getErrorStream().close();
            }
        } catch (IOException e) {
            // A failure to launch pmset is only logged at level 1, and execute still returns the
            // Successful reply.
            Logger.println(1, e.getMessage());
        }    
    }
}
