/*
 * Builds the system summary page from the current device and preference state. It reads the
 * session language and collects device data from InformationProxy, three DevicePropertyProxy
 * instances (no argument, 1 and 2) and PreferenceProxy. From these it builds two ordered lists of
 * localized messages, one for normal status and one for warnings. getConnectionType reduces the
 * stored master connect type to one of five cases, and execute's switch uses that case to choose
 * which devices are checked: the master device alone, the master alone under the PDU label, the
 * master with a slave UPS, the slave UPS alone, or an ATS master with up to two UPS. Flags set
 * inside the switch then decide whether an "all normal" line and a shutdown-time line are added,
 * and everything is stored in the form before forwarding to SYSTEM_SUMMARY.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.TimeSchedule;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.ui.web.forms.ProtectedSystemForm;
import com.alroza.ppbe.slave.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.slave.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action that only reads state and fills the form; it changes no preference or device
 * setting.
 */
public class ProtectedSystem extends Action
{
    
    /**
     * Each SUMMARY_ constant is a message key passed to msg.getString. The returned text may
     * contain placeholders such as %UPSIdentify, %identify, %deviceType, %sourceNumber, %time and
     * %minuteUnit, which execute fills with String.replace. A placeholder missing from a
     * translation is simply left unreplaced.
     */
    static final String SUMMARY_OK      = "system_normal";
    /**
     * Added to msgNormal, not msgWarn, and only under connection type 1 when autoMatch is true, so
     * it can appear next to warnings.
     */
    static final String SUMMARY_AUTO_MATCH_OK = "network_communication_establish";    
    /**
     * Its text carries %time and %minuteUnit, filled from toMinute and from either the MINUTE or
     * MINUTES unit key.
     */
    static final String SUMMARY_SHUTDOWN_EARLY = "computer_shutdown_time_earlier";
    // UPS, PDU, ATS all use this for communication lost - local
    static final String SUMMARY_LOST_COMM_LOCAL = "local_communication_lost";
    // remote communication lost
    static final String SUMMARY_LOST_COMM_REMOTE = "network_communication_lost__summary";
    /**
     * Used only in connection type 3 when the master device is not connected; it takes no identify
     * placeholder.
     */
    static final String SUMMARY_MASTER_DEVICE_LOST_COMM_REMOTE = "pdu_network_communication_lost";
    /**
     * Used only in connection type 5 when the master device is not connected.
     */
    static final String SUMMARY_ATS_DEVICE_LOST_COMM_REMOTE = "ats_network_communication_lost";
    /**
     * Used for the slave and parallel slave UPS in types 3, 4 and 5, with %UPSIdentify taken from
     * deviceProperty2 or deviceProperty3.
     */
    static final String SUMMARY_SLAVE_DEVICE_LOST_COMM_REMOTE = "ups_network_communication_lost";    
    /**
     * Reaches msgWarn in two ways: through the inactivated flag in types 1 and 3, or added
     * directly in types 4 and 5.
     */
    static final String SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE   = "dont_shutdown_due_inactivated";
    // ATS - insufficient off delay
    static final String SUMMARY_INSUFFICIENT_ATS_OUTLET_OFF_TIME       = "ats_off_delay_insufficient";
    // PDU - insufficient off delay
    static final String SUMMARY_INSUFFICIENT_PDU_OUTLET_OFF_TIME        = "pdu_off_delay_insufficient";
    
    /**
     * Chosen for bank type 2 only when getAloneOutletNumber() is exactly 1; otherwise the NCL1 key
     * below is used.
     */
    static final String SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME        = "ncl_shutdown_delay_insufficient";
    
    /**
     * Chosen for bank type 1 and sets insufficientUPSOffTime.
     */
    static final String SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME        = "ups_off_delay_insufficient";
    /**
     * Bank type 2 with getAloneOutletNumber() other than 1 uses the NCL1 key, and bank type 3 uses
     * NCL2. Neither is used when oldPRmodule matches the UPS model.
     */
    static final String SUMMARY_INSUFFICIENT_UPS_NCL1_OFF_TIME        = "ncl1_shutdown_delay_insufficient";
    static final String SUMMARY_INSUFFICIENT_UPS_NCL2_OFF_TIME        = "ncl2_shutdown_delay_insufficient";
    // UPS no output
    static final String SUMMARY_NO_OUTPUT       = "ups_no_output";
    // ATS faulty
    static final String SUMMARY_ATS_FAULTY = "ats_faulty";
    
    /**
     * %sourceNumber is replaced with the letter "A" or "B" according to getCantSwitchSource().
     */
    static final String SUMMARY_CANT_SWITCH_DUE_TO_POWER_FAILURE = "both_source_failure";
    /**
     * This key and the next are only checked when getCantSwitchSource() is ATS_CANT_SWITCH_NONE.
     * At most one of the two is added, and the switched-to-redundant key wins.
     */
    static final String SUMMARY_SWITCH_TO_REDUNDANT = "switch_to_redundant";
    static final String SUMMARY_REDUNDANT_POWER_FAILURE = "redundant_power_failure";
    /**
     * The singular key is used when the rounded minute count is 1. Because the early-shutdown test
     * requires a positive seconds difference, the count is never below 1 there.
     */
    static final String SUMMARY_MINUTE_UNIT = "minute__summary";
    static final String SUMMARY_MINUTES_UNIT = "minutes__summary";
    
    /**
     * Shared by UPS, PDU and ATS. %deviceType is filled with the localized word from
     * "ups__summary", "pdu__summary" or "ats__summary".
     */
    static final String SUMMARY_ENVIRONMENT_NO_REPONSE = "environment_no_response";
    
    // can't switch source
    static final int ATS_CANT_SWITCH_NONE = 0;
    /**
     * These values are compared against deviceProperty.getCantSwitchSource() in the connection type 5 branch. Any
     * other nonzero value still clears normal but adds no message.
     */
    static final int ATS_CANT_SWITCH_TO_SOURCE_A = 1;
    static final int ATS_CANT_SWITCH_TO_SOURCE_B = 2;

    /**
     * execute()
     *
     * @param mapping mapping
     * @param form form
     * @param request request
     * @param response response
     * @throws Exception Exception encountered
     * @return ActionForward
     */
    public ActionForward execute(ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response)
                                throws Exception {
    
        // The mapping must supply a ProtectedSystemForm, or this cast throws ClassCastException
        // before any work is done.
        ProtectedSystemForm systemForm = (ProtectedSystemForm) form;
        
        // The session attribute "loc" is read as a String language code. A non-String value would
        // fail the cast.
        String lang = (String)request.getSession().getAttribute("loc");
        // A missing or empty "loc" session attribute falls back to LocaleRegistry.getInstance().getDefaultLanguage(), so lang is never
        // empty when used below.
        if(lang == null || lang.equals(""))
        {
            lang = LocaleRegistry.getInstance().getDefaultLanguage();
        }
        // Built from the language code alone, with no country. The same lang string is used again
        // to format the shutdown date below.
        Locale loc = new Locale(lang);
        // A fresh message source is created on each request, and its locale must be set before the
        // first getString call so that all keys resolve in one language.
        i18nMessages msg = ClientMessages.create();
        msg.setLocale(loc);
        
        // Get preference
        PreferenceProxy preference = new PreferenceProxy();
        
        // Message list
        List<String> msgNormal = new ArrayList<String>();
        // The order in which messages are added to these lists is the order the page receives
        // them. Normal lines go in msgNormal and problems in msgWarn.
        List<String> msgWarn = new ArrayList<String>();
        
        // Each proxy is created per request, so every read reflects the state at the time of this
        // call.
        InformationProxy information = new InformationProxy();
        // The no-argument proxy describes the master device, the proxy built with 1 describes the
        // slave UPS paired with the isSlaveDevice checks, and the proxy built with 2 describes the
        // parallel UPS paired with the isSlaveParallelDevice checks.
        DevicePropertyProxy deviceProperty = new DevicePropertyProxy();
        DevicePropertyProxy deviceProperty2 = new DevicePropertyProxy(1);
        DevicePropertyProxy deviceProperty3 = new DevicePropertyProxy(2);
        
        // flags
        boolean normal = true;
        // These flags are read only after the switch, in the early-shutdown test. Any one of them
        // being true, or normal being false, suppresses the systemShutdownTimeNormal line.
        boolean insufficientUPSOffTime = false;
        boolean insufficientUPSNCLTime = false;
        
        boolean insufficientUPSNCL1Time = false;
        boolean insufficientUPSNCL2Time = false;
        
        // Stays false unless the chosen connection case sets it. Type 2 never sets it, so type 2
        // never shows an early-shutdown line.
        boolean scheduleToShutdownNow = false;
        // Only cases 1 and 3 set this flag. It defers the "don't shutdown" message until after the
        // switch, so that message comes after that case's other warnings.
        boolean inactivated = false;
        // autoMatch needs information.isMasterDeviceEverEstablished() and information.isAutoMatchReady() to be true and preference.getPowerSystemType() to be
        // 1, 2 or 4. It is reported only under connection type 1.
        boolean autoMatch = false;
        
        // Get the connection type.
        int connType = this.getConnectionType(preference);
        
        // offDelay holds getOutletId(); a value of -1 skips the outlet off-delay check in types 2,
        // 3 and 5.
        int offDelay = deviceProperty.getOutletId();
        // A bank type of -1 skips the bank off-delay check entirely. Values 1, 2 and 3 pick a
        // message key, and any other value adds nothing.
        int type = deviceProperty.getBankType();
        int type2 = deviceProperty2.getBankType();
        int type3 = deviceProperty3.getBankType();
        
        // set auto-matching successfully flag
        autoMatch = information.isMasterDeviceEverEstablished() && information.isAutoMatchReady() && 
            ( preference.getPowerSystemType() == 1 ||
              preference.getPowerSystemType() == 4  ||
              preference.getPowerSystemType() == 2 );
        
        // Fill the UPS information.
        EventActionSetEssential upsEssential = EventManager.getInstance().getEventActionSet(DeviceType.UPS);
        
        // Set the message by the connection type.
        // Insufficient off delay types: 1 = UPS off delay, 2 = NCL, 3 = NCL2 off delay
        switch (connType)
        {
            // Type 1 checks only the master device, using deviceProperty and type, and labels it
            // as a UPS.
            case 1:
                // For example, a power system type of 2 or 4 can still give autoMatch but leaves
                // scheduleToShutdownNow false.
                scheduleToShutdownNow = preference.getPowerSystemType() == 1;
                
                // The if/else chain reports only the first failing condition. For example, a
                // connected but unreachable master adds only the local-lost message, and the
                // no-output and inactivated tests are skipped.
                if(!information.isMasterDeviceConnected())
                {
                    // Remote communication lost.
                    msgWarn.add(msg.getString(SUMMARY_LOST_COMM_REMOTE));
                    normal = false;
                }
                else if(!information.isMasterDeviceUpsReachable())
                {
                    // Local communication lost.
                    msgWarn.add(msg.getString(SUMMARY_LOST_COMM_LOCAL)
                                    .replace("%UPSIdentify", deviceProperty.getIdentify()));
                    // Clearing normal suppresses SUMMARY_OK and blocks the early-shutdown line.
                    // The no-output branch that follows adds a warning without clearing normal.
                    normal = false;
                }
                else if(information.isMasterDeviceOutletNoOutput())
                {
                    // UPS Output is turn off.
                    msgWarn.add(msg.getString(SUMMARY_NO_OUTPUT)
                                .replace("%UPSIdentify", deviceProperty.getIdentify()));
                }
                else if (  upsEssential.isAvailable() &&
                           upsEssential.getShutTime().getDt() == -1 &&
                           upsEssential.getShutTime().getBedt() == -1)
                {
                    // Reached only when the master is connected, reachable and has output. It
                    // requires the UPS event set to be available with both getDt() and getBedt()
                    // equal to -1.
                    inactivated = true;
                }
                
                // auto-matching successfully
                if(autoMatch)
                {
                    // Because this check sits outside the else-if chain, it is added even when a
                    // communication warning was added above.
                    msgNormal.add((msg.getString(SUMMARY_AUTO_MATCH_OK))
                                    .replace("%UPSIdentify", deviceProperty.getIdentify()));
                }
                
                // The bank check needs a known bank type and the proxy's insufficient flag
                // together; each alone adds nothing.
                if( type != -1 && deviceProperty.isBankShutdownTimeInsufficient() )
                {
                    // Type 1 is the major off delay, 2 is NCL or NCL1 depending on getAloneOutletNumber(), and 3 is
                    // NCL2. Any other value adds nothing.
                    switch( type )
                    {
                        // Bank type 1 adds the major off-delay warning regardless of model.
                        case 1:
                            msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME)
                                            .replace("%UPSIdentify", deviceProperty.getIdentify()));
                            insufficientUPSOffTime = true;
                            break;
                            
                        case 2:
                            
                            // When oldPRmodule matches one of its model names, bank types 2 and 3
                            // add no warning and set no flag.
                            if( !oldPRmodule(deviceProperty) /* ups is not PR xxx RM */ )
                            {
                                // getAloneOutletNumber() equal to 1 selects the plain NCL key. Every other value
                                // reports NCL1.
                                if( deviceProperty.getAloneOutletNumber() == 1)
                                {
                                    msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME)
                                        .replace("%UPSIdentify", deviceProperty.getIdentify()));
                                    
                                    // Only the flag matching the chosen key is set. Either flag
                                    // blocks the early-shutdown line all the same.
                                    insufficientUPSNCLTime = true;
                                }
                                else
                                {
                                    msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL1_OFF_TIME)
                                        .replace("%UPSIdentify", deviceProperty.getIdentify()));
                                    
                                    insufficientUPSNCL1Time = true;
                                }
                            }  
                            
                            break;
                            
                        case 3:
                            
                            // As in type 2, one of the listed models skips the NCL2 warning
                            // completely.
                            if( !oldPRmodule(deviceProperty) /* ups is not PR xxx RM */ )
                            {        
                                insufficientUPSNCL2Time = true;
                                
                                msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL2_OFF_TIME)
                                        .replace("%UPSIdentify", deviceProperty.getIdentify()));
                            }
                            
                        break;
                        
                        default:
                    }
                }
                
                 // UPS environment no responsed.
                if ( deviceProperty.isEnvironmentSensorLost() && deviceProperty.isEnvironmentInstalled() )
                {
                    // Both isEnvironmentSensorLost() and isEnvironmentInstalled() must be true. The device type word is itself looked up as a
                    // message key.
                    msgWarn.add(msg.getString(SUMMARY_ENVIRONMENT_NO_REPONSE)
                                    .replace("%identify", deviceProperty.getIdentify())
                                    .replace("%deviceType", msg.getString("ups__summary")));
                }
                
                // No shared code runs after the cases, so each case must do all of its own checks
                // before this break.
                break;
                
            // Type 2 checks only the master connection, its outlet off-delay and its environment
            // sensor, and labels the device as a PDU. It sets none of the shutdown flags.
            case 2:
                // This is a single if, not a chain, so the outlet and environment checks below
                // still run when the master is not connected.
                if(!information.isMasterDeviceConnected())
                {
                    // Remote communication lost.
                    msgWarn.add(msg.getString(SUMMARY_LOST_COMM_REMOTE));
                    normal = false;
                }
                
                // The PDU outlet warning sets no insufficient flag. It appears in msgWarn but does
                // not block the early-shutdown line.
                if( offDelay!= -1 && deviceProperty.isOutletShutdownTimeInsufficient() )
                {
                    msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_PDU_OUTLET_OFF_TIME));
                }
                
                // PDU environment no responsed.
                if ( deviceProperty.isEnvironmentSensorLost() && deviceProperty.isEnvironmentInstalled() )
                {
                    msgWarn.add(msg.getString(SUMMARY_ENVIRONMENT_NO_REPONSE)
                                    .replace("%identify", deviceProperty.getIdentify())
                                    .replace("%deviceType", msg.getString("pdu__summary")));
                }
                
                break;
                
            // Type 3 checks the master under the PDU label, then runs the full UPS chain on the
            // slave through deviceProperty2 and type2.
            case 3:
                // This case reads preference.getSlavePowerSystemType(), whereas type 1 reads preference.getPowerSystemType().
                scheduleToShutdownNow = preference.getSlavePowerSystemType() == 1;
                
                // Uses the PDU-specific remote-lost key rather than the generic one used in type
                // 2.
                if(!information.isMasterDeviceConnected())
                {
                    // Remote communication lost.
                    msgWarn.add(msg.getString(SUMMARY_MASTER_DEVICE_LOST_COMM_REMOTE));
                    normal = false;
                }
                
                if( offDelay!= -1 && deviceProperty.isOutletShutdownTimeInsufficient() )
                {
                    msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_PDU_OUTLET_OFF_TIME));
                }
                
                // PDU environment no responsed.
                if ( deviceProperty.isEnvironmentSensorLost() && deviceProperty.isEnvironmentInstalled() )
                {
                    msgWarn.add(msg.getString(SUMMARY_ENVIRONMENT_NO_REPONSE)
                                    .replace("%identify", deviceProperty.getIdentify())
                                    .replace("%deviceType", msg.getString("pdu__summary")));
                }
                
                // This chain uses isSlaveDeviceConnected(), isSlaveDeviceUpsReachable() and isSlaveDeviceOutletNoOutput() rather than isMasterDeviceConnected(), isMasterDeviceUpsReachable() and isMasterDeviceOutletNoOutput(), and names
                // deviceProperty2.
                if(!information.isSlaveDeviceConnected())
                {
                    // Remote communication lost.
                    msgWarn.add((msg.getString(SUMMARY_SLAVE_DEVICE_LOST_COMM_REMOTE))
                                   .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                    // Either a master loss or a slave loss clears normal, so a problem with either
                    // device hides SUMMARY_OK.
                    normal = false;
                }
                else if(!information.isSlaveDeviceUpsReachable())
                {
                    // Local communication lost.
                    msgWarn.add(msg.getString(SUMMARY_LOST_COMM_LOCAL)
                                    .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                    normal = false;
                }
                else if(information.isSlaveDeviceOutletNoOutput())
                {
                    // UPS Output is turn off.
                    msgWarn.add(msg.getString(SUMMARY_NO_OUTPUT)
                                    .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                }
                else if (  upsEssential.isAvailable() &&
                           upsEssential.getShutTime().getDt() == -1 &&
                           upsEssential.getShutTime().getBedt() == -1)
                {
                    // Sets the shared flag, just as in type 1. The message itself is added once,
                    // after the switch.
                    inactivated = true;
                }
                
                // type2 was read from deviceProperty2 before the switch, so it matches the proxy
                // used in these messages.
                if( type2 != -1 && deviceProperty2.isBankShutdownTimeInsufficient() )
                {
                    switch( type2 )
                    {
                        case 1:
                            msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME)
                                            .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                            insufficientUPSOffTime = true;
                            break;
                            
                        case 2:
                            
                            if( !oldPRmodule(deviceProperty2) /* ups is not PR xxx RM */ )
                            {
                                if( deviceProperty2.getAloneOutletNumber() == 1)
                                {
                                   msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME)
                                       .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                                   
                                   insufficientUPSNCLTime = true;
                                }
                                else
                                {
                                    msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL1_OFF_TIME)
                                        .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                                    
                                    insufficientUPSNCL1Time = true;
                                }
                            }  
                            
                            break;
                            
                        case 3:
                            
                            if( !oldPRmodule(deviceProperty2) /* ups is not PR xxx RM */ )
                            {        
                                insufficientUPSNCL2Time = true;
                                
                                msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL2_OFF_TIME)
                                        .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                            }
                            
                        break;
                        
                        default:
                    }
                }
                
                // UPS environment no responsed.
                if ( deviceProperty2.isEnvironmentSensorLost() && deviceProperty2.isEnvironmentInstalled() )
                {
                    msgWarn.add(msg.getString(SUMMARY_ENVIRONMENT_NO_REPONSE)
                                    .replace("%identify", deviceProperty2.getIdentify())
                                    .replace("%deviceType", msg.getString("ups__summary")));
                }
                
                break;
                
            // Type 4 checks only the slave UPS through deviceProperty2. The master device is not
            // checked at all in this case.
            case 4:
                // Like type 3, this reads the slave power system type.
                scheduleToShutdownNow = preference.getSlavePowerSystemType() == 1;
                
                if(!information.isSlaveDeviceConnected())
                {
                    // Remote communication lost.
                    msgWarn.add((msg.getString(SUMMARY_SLAVE_DEVICE_LOST_COMM_REMOTE))
                                   .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                    normal = false;
                }
                else if(!information.isSlaveDeviceUpsReachable())
                {
                    // Local communication lost.
                    msgWarn.add(msg.getString(SUMMARY_LOST_COMM_LOCAL)
                                    .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                    normal = false;
                }
                else if(information.isSlaveDeviceOutletNoOutput())
                {
                    // UPS Output is turn off.
                    msgWarn.add(msg.getString(SUMMARY_NO_OUTPUT)
                                    .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                }
                else if (  upsEssential.isAvailable() &&
                           upsEssential.getShutTime().getDt() == -1 &&
                           upsEssential.getShutTime().getBedt() == -1)
                {
                    // Here the message is added directly and inactivated stays false, so it
                    // appears once, in this position among the warnings.
                    msgWarn.add(msg.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
                }
                
                // This is the same bank check and key choice as in type 3, and it sets the same
                // shared insufficient flags.
                if( type2 != -1 && deviceProperty2.isBankShutdownTimeInsufficient() )
                {
                    switch( type2 )
                    {
                        case 1:
                            msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME)
                                            .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                            insufficientUPSOffTime = true;
                            break;
                            
                        case 2:
                            
                            if( !oldPRmodule(deviceProperty2) /* ups is not PR xxx RM */ )
                            {
                                if( deviceProperty2.getAloneOutletNumber() == 1)
                                {
                                   msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME)
                                       .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                                   
                                   insufficientUPSNCLTime = true;
                                }
                                else
                                {
                                    msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL1_OFF_TIME)
                                        .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                                    
                                    insufficientUPSNCL1Time = true;
                                }
                            }  
                            
                            break;
                            
                        case 3:
                            
                            if( !oldPRmodule(deviceProperty2) /* ups is not PR xxx RM */ )
                            {        
                                insufficientUPSNCL2Time = true;
                                
                                msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL2_OFF_TIME)
                                        .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                            }
                            
                        break;
                        
                        default:
                    }
                }
                
                // Type 4 has no environment sensor check.
                break;
                
            // Connection type 5 shows ATS status, then each attached UPS whose preference flag
            // (isSlaveDeviceAvailable(), isSlaveParallelDeviceAvailable()) is on.
            case 5:
                // ATS: shut down when either attached UPS is set to shut down the system
                if ( preference.isSlaveDeviceAvailable() && preference.getSlavePowerSystemType() == 1 ||
                     preference.isSlaveParallelDeviceAvailable() && preference.getSlaveParallelPowerSystemType() == 1 )
                {
                    // && binds tighter than ||, so each availability flag is paired with its own
                    // power system type. For example, an available slave with type 1 sets this
                    // even when the parallel UPS is absent.
                    scheduleToShutdownNow = true;
                }
                
                // When the ATS is not connected, the fault and source-switch checks are skipped.
                // The outlet and environment checks after this block still run.
                if(!information.isMasterDeviceConnected())
                {
                    // Remote communication lost.
                    msgWarn.add(msg.getString(SUMMARY_ATS_DEVICE_LOST_COMM_REMOTE));
                    normal = false;
                }
                else
                {
                    // The fault check is a separate if from the source-switch chain, so both a
                    // fault and a switch problem can be reported together.
                    if( deviceProperty.isSystemHardwareFault() )
                    {
                        msgWarn.add( msg.getString(SUMMARY_ATS_FAULTY) );
                        normal = false;
                    }
                    
                    // Example: a value of 2 adds the message with "B", while a value of 7 adds no
                    // message; both clear normal.
                    if( deviceProperty.getCantSwitchSource() != ATS_CANT_SWITCH_NONE )
                    {
                        if( deviceProperty.getCantSwitchSource() == ATS_CANT_SWITCH_TO_SOURCE_A )
                        {
                            msgWarn.add( msg.getString(SUMMARY_CANT_SWITCH_DUE_TO_POWER_FAILURE)
                                                .replace("%sourceNumber", "A"));
                        }
                        else if( deviceProperty.getCantSwitchSource() == ATS_CANT_SWITCH_TO_SOURCE_B )
                        {
                            msgWarn.add( msg.getString(SUMMARY_CANT_SWITCH_DUE_TO_POWER_FAILURE)
                                                .replace("%sourceNumber", "B"));
                        }
                        
                        // Any nonzero getCantSwitchSource() clears normal, including values that matched neither
                        // source.
                        normal = false;
                    }
                    else if ( deviceProperty.isSwitchedToRedundant() )
                    {
                        // The redundant checks are reached only when getCantSwitchSource() is
                        // zero. They add warnings but leave normal unchanged.
                        msgWarn.add( msg.getString(SUMMARY_SWITCH_TO_REDUNDANT) );
                    }
                    else if ( deviceProperty.isRedundantPowerFailure() )
                    {
                        msgWarn.add( msg.getString(SUMMARY_REDUNDANT_POWER_FAILURE) );
                    }
                    
                }
                
                // The ATS outlet warning, like the PDU one, sets no insufficient flag.
                if( offDelay!= -1 && deviceProperty.isOutletShutdownTimeInsufficient() )
                {
                    msgWarn.add( msg.getString(SUMMARY_INSUFFICIENT_ATS_OUTLET_OFF_TIME) );
                }
                
                // ATS environment no responsed.
                if ( deviceProperty.isEnvironmentSensorLost() && deviceProperty.isEnvironmentInstalled() )
                {
                    msgWarn.add(msg.getString(SUMMARY_ENVIRONMENT_NO_REPONSE)
                                    .replace("%identify", deviceProperty.getIdentify())
                                    .replace("%deviceType", msg.getString("ats__summary")));
                }
                
                // The slave UPS block runs only when preferences mark that UPS available, even if
                // the information proxy has data for it.
                if( preference.isSlaveDeviceAvailable() )
                {
                    if(!information.isSlaveDeviceConnected())
                    {
                        // Remote communication lost.
                        msgWarn.add((msg.getString(SUMMARY_SLAVE_DEVICE_LOST_COMM_REMOTE))
                                       .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                        normal = false;
                    }
                    else if(!information.isSlaveDeviceUpsReachable())
                    {
                        // Local communication lost.
                        msgWarn.add(msg.getString(SUMMARY_LOST_COMM_LOCAL)
                                        .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                        normal = false;
                    }
                    else if(information.isSlaveDeviceOutletNoOutput())
                    {
                        // UPS Output is turn off.
                        msgWarn.add(msg.getString(SUMMARY_NO_OUTPUT)
                                        .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                    }
                    else if (  upsEssential.isAvailable() &&
                               upsEssential.getShutTime().getDt() == -1 &&
                               upsEssential.getShutTime().getBedt() == -1)
                    {
                        msgWarn.add(msg.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
                    }
                    
                    // Both UPS blocks write to the same insufficient flags, so a problem on either
                    // UPS blocks the early-shutdown line.
                    if( type2 != -1 && deviceProperty2.isBankShutdownTimeInsufficient() )
                    {
                        switch( type2 )
                        {
                            case 1:
                                msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME)
                                                .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                                insufficientUPSOffTime = true;
                                break;
                                
                            case 2:
                                
                                if( !oldPRmodule(deviceProperty2) /* ups is not PR xxx RM */ )
                                {
                                    if( deviceProperty2.getAloneOutletNumber() == 1)
                                    {
                                       msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME)
                                           .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                                       
                                       insufficientUPSNCLTime = true;
                                    }
                                    else
                                    {
                                        msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL1_OFF_TIME)
                                            .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                                        
                                        insufficientUPSNCL1Time = true;
                                    }
                                }  
                                
                                break;
                                
                            case 3:
                                
                                if( !oldPRmodule(deviceProperty2) /* ups is not PR xxx RM */ )
                                {        
                                    insufficientUPSNCL2Time = true;
                                    
                                    msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL2_OFF_TIME)
                                            .replace("%UPSIdentify", deviceProperty2.getIdentify()));
                                }
                                
                            break;
                            
                            default:
                        }
                    }
                     // UPS environment no responsed.
                    if ( deviceProperty2.isEnvironmentSensorLost() && deviceProperty2.isEnvironmentInstalled() )
                    {
                        msgWarn.add(msg.getString(SUMMARY_ENVIRONMENT_NO_REPONSE)
                                        .replace("%identify", deviceProperty2.getIdentify())
                                        .replace("%deviceType", msg.getString("ups__summary")));
                    }
                    
                }
                
                // The second UPS uses isSlaveParallelDeviceConnected(), isSlaveParallelDeviceUpsReachable(), isSlaveParallelDeviceOutletNoOutput(), type3 and deviceProperty3.
                if( preference.isSlaveParallelDeviceAvailable())
                {
                    // Each failing test in this chain uses deviceProperty3's identify, so the
                    // warning names the parallel UPS.
                    if(!information.isSlaveParallelDeviceConnected())
                    {
                        // Remote communication lost.
                        msgWarn.add((msg.getString(SUMMARY_SLAVE_DEVICE_LOST_COMM_REMOTE))
                                       .replace("%UPSIdentify", deviceProperty3.getIdentify()));
                        normal = false;
                    }
                    else if(!information.isSlaveParallelDeviceUpsReachable())
                    {
                        // Local communication lost.
                        msgWarn.add(msg.getString(SUMMARY_LOST_COMM_LOCAL)
                                        .replace("%UPSIdentify", deviceProperty3.getIdentify()));
                        normal = false;
                    }
                    else if(information.isSlaveParallelDeviceOutletNoOutput())
                    {
                        // UPS Output is turn off.
                        msgWarn.add(msg.getString(SUMMARY_NO_OUTPUT)
                                        .replace("%UPSIdentify", deviceProperty3.getIdentify()));
                    }
                    else if (  upsEssential.isAvailable() &&
                               upsEssential.getShutTime().getDt() == -1 &&
                               upsEssential.getShutTime().getBedt() == -1)
                    {
                        // The inactivated test uses the same single upsEssential for both UPS, so
                        // when both blocks reach it the message is added twice.
                        msgWarn.add(msg.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
                    }
                    
                    // type3 came from deviceProperty3 before the switch.
                    if( type3 != -1 && deviceProperty3.isBankShutdownTimeInsufficient() )
                    {
                        switch( type3 )
                        {
                            case 1:
                                msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME)
                                                .replace("%UPSIdentify", deviceProperty3.getIdentify()));
                                insufficientUPSOffTime = true;
                                break;
                                
                            case 2:
                                
                                if( !oldPRmodule(deviceProperty3) /* ups is not PR xxx RM */ )
                                {
                                    if( deviceProperty3.getAloneOutletNumber() == 1)
                                    {
                                       msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME)
                                           .replace("%UPSIdentify", deviceProperty3.getIdentify()));
                                       
                                       insufficientUPSNCLTime = true;
                                    }
                                    else
                                    {
                                        msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL1_OFF_TIME)
                                            .replace("%UPSIdentify", deviceProperty3.getIdentify()));
                                        
                                        insufficientUPSNCL1Time = true;
                                    }
                                }  
                                
                                break;
                                
                            case 3:
                                
                                if( !oldPRmodule(deviceProperty3) /* ups is not PR xxx RM */ )
                                {        
                                    insufficientUPSNCL2Time = true;
                                    
                                    msgWarn.add(msg.getString(SUMMARY_INSUFFICIENT_UPS_NCL2_OFF_TIME)
                                            .replace("%UPSIdentify", deviceProperty3.getIdentify()));
                                }
                                
                            break;
                            
                            default:
                        }
                    }
                    
                    // UPS environment no responsed.
                    if ( deviceProperty3.isEnvironmentSensorLost() && deviceProperty3.isEnvironmentInstalled() )
                    {
                        msgWarn.add(msg.getString(SUMMARY_ENVIRONMENT_NO_REPONSE)
                                        .replace("%identify", deviceProperty3.getIdentify())
                                        .replace("%deviceType", msg.getString("ups__summary")));
                    }
                }
                
                // A connection type outside 1 to 5 matches no case and adds no device messages.
                // getConnectionType only returns 1 to 5.
                break;
          
               
        }
        
        // Runs after every case, so the inactivated message follows all device warnings. Only
        // types 1 and 3 can set the flag.
        if (inactivated)
        {
            msgWarn.add(msg.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
        }
        {
            // normal is true only when no case cleared it. In type 4, for example, a slave with no
            // output still leaves normal true.
            if(normal)
            {
                msgNormal.add(msg.getString(SUMMARY_OK));
            }
            
            // Get vars.
            long time = SlaveCoreService2.getInstance().getDeadline();
            // The shut time is read even when a deadline exists, but it is used only in the
            // early-shutdown branch.
            TimeSchedule is = upsEssential.getShutTime();
            
            // A deadline of zero or more takes precedence: the scheduled shutdown time is shown
            // and the early-shutdown test is skipped.
            if( time >= 0 )
            {
                // The deadline is formatted by JspTool.getUniversalDate with a new Locale from the
                // session language, and it replaces %shutdown in the message.
                String msgShutdown = msg.getString("computer_will_shutdown").replace("%shutdown",
                    JspTool.getUniversalDate(time, false, new Locale(lang)));
                
                // The scheduled time and the early-shutdown text go into different form keys,
                // systemShutdownTime and systemShutdownTimeNormal.
                systemForm.setValue("systemShutdownTime", msgShutdown);
            }
            else if ( scheduleToShutdownNow &&
                      upsEssential.isAvailable() &&
                   !( insufficientUPSOffTime || insufficientUPSNCLTime || insufficientUPSNCL1Time ||  insufficientUPSNCL2Time || !normal ) &&
                      is.getBedt() != -1 &&
                      is.getMinuteOverride() != -1 &&
                      is.getMinuteOverride() - is.getStartSecond() > 0)
            {
                // Reached only with no deadline, a shutdown-now setting, an available UPS event
                // set, no insufficient flag, normal still true, getBedt() not -1,
                // getMinuteOverride() not -1 and a positive difference from getStartSecond().
                String msgShutdown = msg.getString(SUMMARY_SHUTDOWN_EARLY);
                
                // Example: a minute override of 400 and a start second of 250 give 150 seconds.
                // toMinute rounds this up to 3, so "%time" becomes "3".
                int minute = this.toMinute(is.getMinuteOverride() - is.getStartSecond());
                
                // Any count above 1 uses the plural unit. A difference of 1 to 60 seconds gives 1
                // and the singular unit.
                if( minute > 1 )
                {
                    msgShutdown = msgShutdown.replace("%time", String.valueOf(minute))
                                             .replace("%minuteUnit", msg.getString(SUMMARY_MINUTES_UNIT));
                }
                else
                    msgShutdown = msgShutdown.replace("%time", String.valueOf(minute))
                                             .replace("%minuteUnit", msg.getString(SUMMARY_MINUTE_UNIT));
                
                // Only this branch sets systemShutdownTimeNormal. When neither branch runs, no
                // shutdown key is set on the form by this action.
                systemForm.setValue("systemShutdownTimeNormal", msgShutdown);
            }
            
            // The lists are stored as List objects, not as joined text, so the view receives the
            // message order as it was built.
            systemForm.setValue("msgNormal", msgNormal);
            systemForm.setValue("msgWarn", msgWarn);
        }
        
        // The same forward is returned on every path; no branch changes it.
        return mapping.findForward("SYSTEM_SUMMARY");
    }
    
    /*
     * return true if its ups is PRxxxRM2U
     */
    private boolean oldPRmodule( DevicePropertyProxy upsDevicePropertyProxy )
    {
        // The match is against three exact model strings. Case or any extra characters prevent a
        // match.
        String modelName = upsDevicePropertyProxy.getUpsModel();
        
        if( modelName!= null &&
           (  modelName.equals("PR1500SWRM2U") || 
              modelName.equals("PR2200SWRM2U") ||
              modelName.equals("PR3000SWRM2U")
           )
        ) return true;
        
        // A null model name, or any other name, returns false, so the NCL warnings are shown.
        return false;
    }
    
    /**
     * toMinute
     * @param time seconds
     * @return minutes, rounded up
     */
    private int toMinute(int time)
    {
        // 60 seconds
        int minute = time / 60;
        
        // round a partial minute up
        if (time % 60 != 0)
        {
            // Example: 150 seconds gives 150/60 = 2 with a remainder of 30, so the result is 3.
            // Exactly 120 seconds gives 2, and 0 seconds gives 0.
            minute += 1;
        }
        
        // A negative input would round toward zero in integer division. execute only calls this
        // with a positive difference.
        return minute;
    }
    
    /**
     * Get Connection Type.
     * @param pPreference PreferenceProxy
     * @return int
     */
    private int getConnectionType(PreferenceProxy pPreference)
    {
        // This maps preference.getMasterConnectType() onto the five cases used by execute.
        int conn = pPreference.getMasterConnectType();
        
        // A value of 1 is checked first, so it maps to 1 whatever isSlaveDeviceAvailable() returns.
        if (conn == 1)
        {
            // Example: master connect type 1 with a slave marked available still returns 1, so the
            // slave is ignored.
            return 1;
        }
        else
        {
            if(conn == 4)
            {
                // A value of 4 maps to 5 before isSlaveDeviceAvailable() is consulted.
                return 5;
            }
            else if (pPreference.isSlaveDeviceAvailable())
            {
                // With isSlaveDeviceAvailable() true, 2 maps to 3 and every other value maps to 4.
                if(conn == 2)
                {
                    // Example: master connect type 2 with an available slave returns 3, which
                    // checks both the master and the slave.
                    return 3;
                }
                else
                {
                    // Example: master connect type 3, or any unknown value, with an available
                    // slave returns 4, which checks the slave alone.
                    return 4;
                }
            }
            else
            {
                // With isSlaveDeviceAvailable() false, every value except 1 and 4 maps to 2, including unknown ones.
                return 2;
            }
        }
        
    }
    
}
