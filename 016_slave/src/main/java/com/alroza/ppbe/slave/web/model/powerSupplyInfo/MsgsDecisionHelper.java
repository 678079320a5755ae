/*
 * Turns the live and configured state of one power supply's devices into localized status lines.
 * decideMessage returns them in a map under the keys msgNormal, msgStatusOk, msgWarn and
 * combineIdentity, plus a shutdown-time key when one applies. The constructor reads the supply
 * count and the redundancy policy and sets the locale of the shared i18nMessages instance, so
 * every later getString call uses that language. decideMessage picks one branch from the
 * connection type, reads device state through the preference, information and device-property
 * proxies, and queues warnings; redundancy problems are queued as raw %CANNOTPROVIDEREDUDANT_
 * strings rather than text. processPowerSupplyCannotProvideRedundantMsg later parses those strings
 * out of a warning list, adds one localized summary when the policy's failure threshold is met,
 * and strips every raw string.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.RemoteMessages;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.WarnMessageProcessor;
import com.alroza.ppbe.slave.core.json.power.device.query.BankType;
import com.alroza.ppbe.slave.core.TimeSchedule;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.os.OperationSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MsgsDecisionHelper {

    /**
     * Looked up from the Spring context when the instance is built. decideMessage uses it only to
     * read the shutdown setting whose ESXi verification result picks between the shutdown date and
     * a verification-failure text.
     */
    private DbActionShutdownSettingService dbActionShutdownSettingService = SpringUtilClient.getBean(DbActionShutdownSettingService.class);

    /**
     * Connection-type codes compared against getConnectionType's result. getConnectionType also
     * returns the bare literals 4 and 5, which decideMessage's switch matches directly: 4 is the
     * slave-UPS-only layout and 5 the ATS layout. The slave-only value 4 is therefore numerically
     * equal to CONNECT_TYPE_ATS, while the ATS layout is handled under 5.
     */
    public final static int CONNECT_TYPE_UTILITY = 0;
    public final static int CONNECT_TYPE_UPS = 1;
    public final static int CONNECT_TYPE_EPDU = 2;
    public final static int CONNECT_TYPE_PDU_WITHOUT_NETWORK = 3;
    public final static int CONNECT_TYPE_ATS = 4;
    // error and warn message , mapping to resource
    final static String SUMMARY_OK = "system_normal";
    final static String SUMMARY_AUTO_MATCH_OK = "network_communication_establish";
    final static String SUMMARY_SHUTDOWN_EARLY = "computer_shutdown_time_earlier";
    final static String SUMMARY_LOST_COMM_LOCAL = "local_communication_lost";
    final static String SUMMARY_LOST_COMM_REMOTE = "network_communication_lost__summary";
    final static String SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE = "dont_shutdown_due_inactivated";
    final static String SUMMARY_INSUFFICIENT_ATS_OUTLET_OFF_TIME = "ats_off_delay_insufficient";
    final static String SUMMARY_INSUFFICIENT_PDU_OUTLET_OFF_TIME = "pdu_off_delay_insufficient";
    final static String SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME = "ncl_shutdown_delay_insufficient";
    final static String SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME = "ups_off_delay_insufficient";
    final static String SUMMARY_INSUFFICIENT_UPS_NCL_MULTI_OFF_TIME = "ncl_multi_shutdown_delay_insufficient";
    final static String SUMMARY_NO_OUTPUT = "ups_no_output";
    final static String SUMMARY_ATS_FAULTY = "ats_faulty";
    final static String SUMMARY_CANT_SWITCH_DUE_TO_POWER_FAILURE = "both_source_failure";
    final static String SUMMARY_SWITCH_TO_REDUNDANT = "switch_to_redundant";
    final static String SUMMARY_REDUNDANT_POWER_FAILURE = "redundant_power_failure";
    /**
     * These two keys fill %minuteUnit in the early-shutdown text; the plural key is chosen when
     * the rounded-up minute count is above 1.
     */
    final static String SUMMARY_MINUTE_UNIT = "minute__summary";  // 分 (分鐘)
    final static String SUMMARY_MINUTES_UNIT = "minutes__summary";
    final static String SUMMARY_ENVIRONMENT_NO_REPONSE = "environment_no_response";

    /**
     * Compared with the int returned by DevicePropertyProxy.isBothSourcePower for an ATS: 0 adds
     * no source-failure warning, 1 fills %sourceNumber with "A" and 2 fills it with "B".
     */
    final static int ATS_CANT_SWITCH_NONE = 0;
    final static int ATS_CANT_SWITCH_TO_SOURCE_A = 1;
    final static int ATS_CANT_SWITCH_TO_SOURCE_B = 2;

    /**
     * These defaults are replaced in the constructor. powerSupplySize bounds the loop in
     * deviceAmountInAllPowerSupply. donotSupportRedundant decides, in the UPS and network-PDU
     * branches, whether a lost remote link gets its own message or joins the combined list.
     */
    private int powerSupplySize = 1;
    private boolean donotSupportRedundant = false;
    /**
     * A per-instance message bundle. Its locale is set once in the constructor, so one helper
     * produces text in one language only.
     */
    private i18nMessages messages = RemoteMessages.create();
    private String language = "";

    /**
     * The redundancy policy and supply count are read once here, so they reflect the state at
     * construction. A null or empty language falls back to LocaleRegistry. The resolved value
     * also formats shutdown dates and is passed on for the combined lost-communication message.
     */
    public MsgsDecisionHelper(String language) {
        this.powerSupplySize = SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy().size();
        // The policy is compared only with NONE; any other policy value leaves
        // donotSupportRedundant false.
        donotSupportRedundant = (SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2() == PowerSupplyPolicy.NONE);

        if(language == null || language.equals("") ) {
            language = LocaleRegistry.getInstance().getLanguage();
        }
        this.language = language;
        // The resolved language string becomes the Locale's language code, with no country or
        // variant set.
        Locale locale = new Locale(language);
        messages.setLocale(locale);
    }

    /**
     * Collects messages for one power supply index into fresh lists, which are stored in the
     * returned map even when empty. The raw %CANNOTPROVIDEREDUDANT_ entries it leaves in msgWarn
     * are parsed by processPowerSupplyCannotProvideRedundantMsg, which replaces them with a single
     * summary.
     */
    public Map<String, List<String>> decideMessage(final int powerSupplyIndex) {
        List<String> msgNormal = new ArrayList<String>();
        List<String> msgStatusOk = new ArrayList<String>();
        List<String> msgWarn = new ArrayList<String>();
        List<String> shutdownTimeMsgs = new ArrayList<String>();

        PreferenceProxy preferenceProxy = new PreferenceProxy(powerSupplyIndex);
        InformationProxy informationProxy = new InformationProxy(powerSupplyIndex);

        // Role indices 0, 1 and 2 select the master, slave and slave-parallel device of the given
        // supply; each proxy reads the device in that slot.
        DevicePropertyProxy masterDeviceProxy = new DevicePropertyProxy(powerSupplyIndex, 0);
        DevicePropertyProxy slaveDeviceProxy = new DevicePropertyProxy(powerSupplyIndex, 1);
        DevicePropertyProxy slaveParallelDeviceProxy = new DevicePropertyProxy(powerSupplyIndex, 2);

        // systemNormal starts true, and each branch that finds a shutdown, a lost link, an ATS
        // fault or a failed source clears it. It gates the system_normal status line and the
        // shutdown-time estimate. The three insufficient-time flags below also block that
        // estimate.
        boolean systemNormal = true;
        boolean upsMajorShutdownTimeInsufficient = false;
        boolean nclShutdownTimeInsufficient = false;
        boolean nclMultipleShutdownTimeInsufficient = false;

        boolean isPCdontShutdownWhenPowerDischarge = false;

        // lostRemoteCount and device_lost_comm_remote_combine grow together: one single-entry map
        // per unreachable device, keyed "ups", "pdu" or "ats", holding its identify string.
        // combineLostCommunicationRemoteMsg turns them into the combineIdentity list.
        int lostRemoteCount = 0;  // Communication Problem
        List<Map<String, String>> device_lost_comm_remote_combine = new ArrayList<Map<String, String>>();

        int connectType = getConnectionType(preferenceProxy);
        int masterOutletId = masterDeviceProxy.getOutletId();
        int masterBankId = masterDeviceProxy.getBankId();
        int slaveBankId = slaveDeviceProxy.getBankId();
        int slaveParallelBankId = slaveParallelDeviceProxy.getBankId();

        final DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
        // Database roles here run one above the proxy roles. Role 1 supplies the address used for
        // the master proxy's bank, role 2 the slave's and role 3 the slave-parallel's. All three
        // records are dereferenced right below whatever the layout, so a null lookup ends in a
        // NullPointerException before any message is built.
        DbDevice dbSlave = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyIndex, 1);
        DbDevice dbSlaveOfParallel = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyIndex, 2);
        DbDevice dbThree = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyIndex, 3);

        // The bank types are read only inside the insufficient-shutdown-time checks. There, NONE
        // and CL give the UPS off-delay warning and NCL gives the NCL warnings.
        BankType master_bankType = SlaveDeviceService.getInstance().getBankType(dbSlave.getAddress(), masterBankId);
        BankType slave_bankType = SlaveDeviceService.getInstance().getBankType(dbSlaveOfParallel.getAddress(), slaveBankId);
        BankType slaveparallel_bankType = SlaveDeviceService.getInstance().getBankType(dbThree.getAddress(), slaveParallelBankId);

        // upsExists is set only by branches whose layout includes a UPS of device type 1, and it
        // is one of the conditions for showing the estimated shutdown time.
        boolean upsExists = false;
        // auto match
        boolean autoMatchOk = false;
        // Auto-match success needs both information flags and a master device type of 1, 2 or 4.
        // The resulting message is emitted only in the UPS branch.
        if (informationProxy.isMasterDeviceEverEstablished() && informationProxy.isAutoMatchReady()) {
            //當devicetype == 1  或 4 , 狀態就會有效 或者是PDU port enable 的時候
            if (preferenceProxy.getMasterDeviceType() == 1 || preferenceProxy.getMasterDeviceType() == 4 || preferenceProxy.getMasterDeviceType() == 2){
                autoMatchOk = true;
            }
        }

        // The UPS event-action set supplies the shutdown schedule. When it is available and its
        // Dt, Bedt and StopSecond are all -1, the branches below queue the
        // dont_shutdown_due_inactivated warning. Its TimeSchedule also feeds the early-shutdown
        // estimate after the switch.
        EventActionSetEssential essential = EventManager.getInstance().getEventActionSet(DeviceType.UPS);

        // Each case handles one layout returned by getConnectionType. Any other value falls to
        // default, produces no device messages and leaves systemNormal true.
        switch (connectType) {
            case CONNECT_TYPE_UPS: {
                if(preferenceProxy.getMasterDeviceType() == 1){
                    upsExists = true;
                }

                //filter for state
                if(informationProxy.isMasterDeviceCommunicationEstablished()){
                    // Local communication is checked only after remote communication is up. A lost
                    // local link adds a warning naming the UPS but no redundancy marker.
                    if(informationProxy.isMasterDeviceLocalCommunicationEstablished()){
                        if(informationProxy.isMasterDeviceShutdown()){
                            // The marker fields after the prefix are: supply index, ATS flag,
                            // master, slave and slave-parallel. With ATS flag 0,
                            // havingTheFailingPowerSupplyIndex counts the supply as failing
                            // whatever the other fields hold. Here master 0 marks a shutdown; the
                            // lost-link marker below uses 1.
                            msgWarn.add("%CANNOTPROVIDEREDUDANT_"+powerSupplyIndex+"_0_0_x_x");
                            systemNormal = false;
                        }else{
                            // No output is reported as a warning but leaves systemNormal true, and
                            // the shutdown-schedule check is then skipped.
                            if (informationProxy.isOutletNoOutput()) {
                                msgWarn.add(messages.getString(SUMMARY_NO_OUTPUT).replace("%UPSIdentify", masterDeviceProxy.getIdentify()));
                            }else{
                                if(essential.isAvailable() ) {
                                    if(essential.getShutTime().getDt() == -1 && essential.getShutTime().getBedt() == -1 && essential.getShutTime().getStopSecond() == -1){
                                        // In this layout only the flag is set here; the text is
                                        // appended once after the switch.
                                        isPCdontShutdownWhenPowerDischarge = true;
                                    }
                                }
                            }
                        }
                    }else{
                        msgWarn.add(messages.getString(SUMMARY_LOST_COMM_LOCAL).replace("%UPSIdentify", masterDeviceProxy.getIdentify()));
                        systemNormal = false;
                    }
                }else{
                    // Without a redundancy policy the plain remote-lost text is shown; otherwise
                    // the UPS joins the combined list. In both cases the lost-link marker follows
                    // and systemNormal is cleared.
                    if(donotSupportRedundant){
                        msgWarn.add(messages.getString(SUMMARY_LOST_COMM_REMOTE));
                    }else{
                        lostRemoteCount++;
                        Map<String, String> tempMap = new HashMap<String, String>();
                        tempMap.put("ups", masterDeviceProxy.getIdentify());
                        device_lost_comm_remote_combine.add(tempMap);
                    }
                    msgWarn.add("%CANNOTPROVIDEREDUDANT_"+powerSupplyIndex+"_0_1_x_x");
                    systemNormal = false;
                }

                // auto match
                if (autoMatchOk) { // connection to ups
                    msgNormal.add(messages.getString(SUMMARY_AUTO_MATCH_OK).replace("%UPSIdentify", masterDeviceProxy.getIdentify()));
                }

                // A bank id of -1 skips the off-delay check for that device. For an NCL bank, no
                // warning is given when oldPRmodule matches the model. Otherwise countOnBanks
                // chooses between the single-bank text and the multi-bank text, whose %nclNumber
                // is the getOnCountUpTo result for this bank; a result of 2 gives "2".
                if (masterBankId != -1) {
                    if (masterDeviceProxy.isBankShutdownTimeInsufficient()) {
                        switch (master_bankType) {
                            case NONE:
                            case CL:
                                msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME).replace("%UPSIdentify", masterDeviceProxy.getIdentify()));
                                upsMajorShutdownTimeInsufficient = true;
                                break;
                            case NCL:
                                if(!oldPRmodule(masterDeviceProxy)){
                                    if (SlaveDeviceService.getInstance().countOnBanks(dbSlave.getAddress()) == 1) {
                                        msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME).replace("%UPSIdentify", masterDeviceProxy.getIdentify()));
                                        nclShutdownTimeInsufficient = true;
                                    } else {
                                        int onCount = SlaveDeviceService.getInstance().getOnCountUpTo(dbSlave.getAddress(), masterBankId);
                                        msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_NCL_MULTI_OFF_TIME).replace("%UPSIdentify", masterDeviceProxy.getIdentify()).replace("%nclNumber", Integer.toString(onCount)));
                                        nclMultipleShutdownTimeInsufficient = true;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                // The sensor warning needs both the lost flag and the installed flag. %deviceType
                // gets the localized label resolved from the "ups__summary" key.
                if(masterDeviceProxy.isEnvironmentSensorLost()){
                    if(masterDeviceProxy.isEnvironmentSensorInstall()){
                        msgWarn.add(messages.getString(SUMMARY_ENVIRONMENT_NO_REPONSE).replace("%identify", masterDeviceProxy.getIdentify()).replace("%deviceType", messages.getString("ups__summary")));
                    };
                }
            }
            break;
            // Network PDU as master. There is no local-link or no-output check here, and upsExists
            // stays false, so this layout never shows the estimated shutdown time.
            case CONNECT_TYPE_EPDU: {
                if(informationProxy.isMasterDeviceCommunicationEstablished()){
                    if(informationProxy.isMasterDeviceShutdown()){
                        msgWarn.add("%CANNOTPROVIDEREDUDANT_"+powerSupplyIndex+"_0_0_x_x");
                        systemNormal = false;
                    }
                }else{
                    if(donotSupportRedundant){
                        msgWarn.add(messages.getString(SUMMARY_LOST_COMM_REMOTE));
                    }else{
                        lostRemoteCount++;
                        Map<String, String> tempMap = new HashMap<String, String>();
                        tempMap.put("pdu", masterDeviceProxy.getIdentify());
                        device_lost_comm_remote_combine.add(tempMap);
                    }
                    msgWarn.add("%CANNOTPROVIDEREDUDANT_"+powerSupplyIndex+"_0_1_x_x");
                    systemNormal = false;
                }

                // An outlet id of -1 skips the off-delay check. The PDU text fills %PDUIdentity
                // rather than the UPS token.
                if (masterOutletId != -1) {
                    if (masterDeviceProxy.isOutletShutdownTimeInsufficient()) {
                        msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_PDU_OUTLET_OFF_TIME).replace("%PDUIdentity", masterDeviceProxy.getIdentify()));
                    }
                }

                if(masterDeviceProxy.isEnvironmentSensorLost()){
                    if(masterDeviceProxy.isEnvironmentSensorInstall()){
                        msgWarn.add(messages.getString(SUMMARY_ENVIRONMENT_NO_REPONSE).replace("%identify", masterDeviceProxy.getIdentify()).replace("%deviceType", messages.getString("pdu__summary")));
                    };
                }
            }
            break;
            // Master PDU with a slave UPS. Unlike the UPS and network-PDU branches, a lost master
            // link always joins the combined list, whatever donotSupportRedundant holds.
            case CONNECT_TYPE_PDU_WITHOUT_NETWORK: {
                if (preferenceProxy.getSlaveDeviceType() == 1) {
                    upsExists = true;
                }
                //land pdu
                if(informationProxy.isMasterDeviceCommunicationEstablished()){
                    if(informationProxy.isMasterDeviceShutdown()){
                        msgWarn.add("%CANNOTPROVIDEREDUDANT_"+powerSupplyIndex+"_0_0_x_x");
                        systemNormal = false;
                    }
                }else{
                    lostRemoteCount++;
                    Map<String, String> tempMap = new HashMap<String, String>();
                    tempMap.put("pdu", masterDeviceProxy.getIdentify());
                    device_lost_comm_remote_combine.add(tempMap);
                    msgWarn.add("%CANNOTPROVIDEREDUDANT_"+powerSupplyIndex+"_0_1_x_x");
                    systemNormal = false;
                }

                if (masterOutletId != -1) {
                    if (masterDeviceProxy.isOutletShutdownTimeInsufficient()) {
                        msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_PDU_OUTLET_OFF_TIME).replace("%PDUIdentity", masterDeviceProxy.getIdentify()));
                    }
                }

                if(masterDeviceProxy.isEnvironmentSensorLost()){
                    if(masterDeviceProxy.isEnvironmentSensorInstall()){
                        msgWarn.add(messages.getString(SUMMARY_ENVIRONMENT_NO_REPONSE).replace("%identify", masterDeviceProxy.getIdentify()).replace("%deviceType", messages.getString("pdu__summary")));
                    };
                }

                // slave ups
                if(informationProxy.isSlaveDeviceCommunicationEstablished()){
                    // For the slave UPS, no output is tested before shutdown, the reverse order of
                    // the master UPS branch. A shutdown slave adds the same _0_0_x_x marker as a
                    // shutdown master, so one supply can contribute two markers in one call.
                    if(informationProxy.isSlaveDeviceLocalCommunicationEstablished()){
                        if(informationProxy.isSlaveDeviceOutletNoOutput()){
                            msgWarn.add(messages.getString(SUMMARY_NO_OUTPUT).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                        }else{
                            if(informationProxy.isSlaveDeviceShutdown()){
                                msgWarn.add("%CANNOTPROVIDEREDUDANT_"+powerSupplyIndex+"_0_0_x_x");
                                systemNormal = false;
                            }else{
                                if(essential.isAvailable() ) {
                                    if(essential.getShutTime().getDt() == -1 && essential.getShutTime().getBedt() == -1 && essential.getShutTime().getStopSecond() == -1){
                                        isPCdontShutdownWhenPowerDischarge = true;
                                    }
                                }
                            }
                        }
                    }else{
                        msgWarn.add(messages.getString(SUMMARY_LOST_COMM_LOCAL).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                        systemNormal = false;
                    }
                }else{
                    // A slave whose remote link is lost is counted for the combined message and
                    // clears systemNormal, but it adds no redundancy marker.
                    lostRemoteCount++;
                    Map<String, String> tempMap = new HashMap<String, String>();
                    tempMap.put("ups", slaveDeviceProxy.getIdentify());
                    device_lost_comm_remote_combine.add(tempMap);
                    systemNormal = false;
                }

                // The slave's NCL checks use the role-2 database address for both countOnBanks and
                // getOnCountUpTo.
                if (slaveBankId != -1) {
                    if (slaveDeviceProxy.isBankShutdownTimeInsufficient()) {
                        switch (slave_bankType) {
                            case NONE:
                            case CL:
                                msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                                upsMajorShutdownTimeInsufficient = true;
                                break;
                            case NCL:
                                if(!oldPRmodule(slaveDeviceProxy)){
                                    if (SlaveDeviceService.getInstance().countOnBanks(dbSlaveOfParallel.getAddress()) == 1) {
                                        msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                                        nclShutdownTimeInsufficient = true;
                                    } else {
                                        int onCount = SlaveDeviceService.getInstance().getOnCountUpTo(dbSlaveOfParallel.getAddress(), slaveBankId);
                                        msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_NCL_MULTI_OFF_TIME).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()).replace("%nclNumber", Integer.toString(onCount)));
                                        nclMultipleShutdownTimeInsufficient = true;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

                if(slaveDeviceProxy.isEnvironmentSensorLost()){
                    //環境偵測器Lost連線，這裡用masterDeviceProxy判斷有無安裝
                    if(masterDeviceProxy.isEnvironmentSensorInstall()){
                        msgWarn.add(messages.getString(SUMMARY_ENVIRONMENT_NO_REPONSE).replace("%identify", slaveDeviceProxy.getIdentify()).replace("%deviceType", messages.getString("ups__summary")));
                    };
                }
            }
            break;
            // Slave UPS with no master. It runs the same slave checks as the previous branch,
            // except that the inactive-schedule warning is added directly rather than through
            // isPCdontShutdownWhenPowerDischarge, and no environment sensor is checked.
            case 4: { // slave ups only
                if (preferenceProxy.getSlaveDeviceType() == 1) {
                    upsExists = true;
                }

                // slave ups
                if(informationProxy.isSlaveDeviceCommunicationEstablished()){
                    if(informationProxy.isSlaveDeviceLocalCommunicationEstablished()){
                        if(informationProxy.isSlaveDeviceOutletNoOutput()){
                            msgWarn.add(messages.getString(SUMMARY_NO_OUTPUT).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                        }else{
                            if(informationProxy.isSlaveDeviceShutdown()){
                                msgWarn.add("%CANNOTPROVIDEREDUDANT_"+powerSupplyIndex+"_0_0_x_x");
                                systemNormal = false;
                            }else{
                                if(essential.isAvailable() ) {
                                    if(essential.getShutTime().getDt() == -1 && essential.getShutTime().getBedt() == -1 && essential.getShutTime().getStopSecond() == -1){
                                        msgWarn.add(messages.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
                                    }
                                }
                            }
                        }
                    }else{
                        msgWarn.add(messages.getString(SUMMARY_LOST_COMM_LOCAL).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                        systemNormal = false;
                    }
                }else{
                    lostRemoteCount++;
                    Map<String, String> tempMap = new HashMap<String, String>();
                    tempMap.put("ups", slaveDeviceProxy.getIdentify());
                    device_lost_comm_remote_combine.add(tempMap);
                    systemNormal = false;
                }

                if (slaveBankId != -1) {
                    if (slaveDeviceProxy.isBankShutdownTimeInsufficient()) {
                        switch (slave_bankType) {
                            case NONE:
                            case CL:
                                msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                                upsMajorShutdownTimeInsufficient = true;
                                break;
                            case NCL:
                                if(!oldPRmodule(slaveDeviceProxy)){
                                    if (SlaveDeviceService.getInstance().countOnBanks(dbSlaveOfParallel.getAddress()) == 1) {
                                        msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                                        nclShutdownTimeInsufficient = true;
                                    } else {
                                        int onCount = SlaveDeviceService.getInstance().getOnCountUpTo(dbSlaveOfParallel.getAddress(), slaveBankId);
                                        msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_NCL_MULTI_OFF_TIME).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()).replace("%nclNumber", Integer.toString(onCount)));
                                        nclMultipleShutdownTimeInsufficient = true;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            break;
            // ATS layout. The marker comes from a template whose ATS flag is 1 and whose master,
            // slave and slave-parallel fields start as 0, x and x; the fields are edited by
            // character offset from the end.
            case 5: { // ats
                String warn = "%CANNOTPROVIDEREDUDANT_"+powerSupplyIndex+"_1_0_x_x";
                // len is taken before any edit, and setCharAt keeps the length. So len-5, len-3
                // and len-1 keep pointing at the master, slave and slave-parallel characters
                // whatever the digit count of the index. For index 12 the text ends "_12_1_0_x_x",
                // and len-5 is the '0'.
                int len = warn.length();
                StringBuilder sb = new StringBuilder(warn);

                // isAddWarn decides whether the marker is queued at all. A master shutdown, a lost
                // master link or any connected slave UPS sets it.
                boolean isAddWarn = false;

                // Either slave slot, connected and of device type 1, counts as a UPS for the
                // shutdown estimate.
                if((preferenceProxy.isConnectSlaveUps() && preferenceProxy.getSlaveDeviceType() == 1) ||
                        (preferenceProxy.isConnectSlaveParallelUps() && preferenceProxy.getSlaveParallelDeviceType() == 1)){
                    upsExists = true;
                }

                if(informationProxy.isMasterDeviceCommunicationEstablished()){
                    // master ats
                    if (informationProxy.isMasterDeviceShutdown()) {
                        isAddWarn = true;
                        systemNormal = false;
                    } else {
                        // Once the master ATS responds and is not shut down, a hardware fault and
                        // the source checks are reported independently. A source failure clears
                        // systemNormal. The switch-to-redundant and redundant-failure texts are
                        // tested only when no source failure is reported, and they leave
                        // systemNormal true.
                        if (masterDeviceProxy.isSystemHardwareFault()) {
                            msgWarn.add(messages.getString(SUMMARY_ATS_FAULTY).replace("%ATSIdentity", masterDeviceProxy.getIdentify()));
                            systemNormal = false;
                        }

                        // Any non-zero value clears systemNormal, but only 1 and 2 add text.
                        if (masterDeviceProxy.isBothSourcePower() != ATS_CANT_SWITCH_NONE) {
                            if (masterDeviceProxy.isBothSourcePower() == ATS_CANT_SWITCH_TO_SOURCE_A) {
                                msgWarn.add(messages.getString(SUMMARY_CANT_SWITCH_DUE_TO_POWER_FAILURE).replace("%ATSIdentity", masterDeviceProxy.getIdentify()).replace("%sourceNumber", "A"));
                            } else if (masterDeviceProxy.isBothSourcePower() == ATS_CANT_SWITCH_TO_SOURCE_B) {
                                msgWarn.add(messages.getString(SUMMARY_CANT_SWITCH_DUE_TO_POWER_FAILURE).replace("%ATSIdentity", masterDeviceProxy.getIdentify()).replace("%sourceNumber", "B"));
                            }
                            systemNormal = false;
                        } else if (masterDeviceProxy.isSwitchToRedundant()) {
                            msgWarn.add(messages.getString(SUMMARY_SWITCH_TO_REDUNDANT).replace("%ATSIdentity", masterDeviceProxy.getIdentify()));
                        } else if (masterDeviceProxy.isRedundantPowerFailure()) {
                            msgWarn.add(messages.getString(SUMMARY_REDUNDANT_POWER_FAILURE).replace("%ATSIdentity", masterDeviceProxy.getIdentify()));
                        }
                    }
                }else{
                    lostRemoteCount++;
                    Map<String, String> tempMap = new HashMap<String, String>();
                    tempMap.put("ats", masterDeviceProxy.getIdentify());
                    device_lost_comm_remote_combine.add(tempMap);
                    isAddWarn = true;
                    // Sets the master field to 1 for a lost ATS link; a master shutdown leaves it
                    // at 0.
                    sb.setCharAt(len-5,'1');
                    systemNormal = false;
                }

                if (masterOutletId != -1) {
                    if (masterDeviceProxy.isOutletShutdownTimeInsufficient()) {
                        msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_ATS_OUTLET_OFF_TIME).replace("%ATSIdentity", masterDeviceProxy.getIdentify()));
                    }
                }

                if(masterDeviceProxy.isEnvironmentSensorLost()){
                    if(masterDeviceProxy.isEnvironmentSensorInstall()){
                        msgWarn.add(messages.getString(SUMMARY_ENVIRONMENT_NO_REPONSE).replace("%identify", masterDeviceProxy.getIdentify()).replace("%deviceType", messages.getString("ats__summary")));
                    };
                }

                // slave ups
                if(preferenceProxy.isConnectSlaveUps()){
                    // A configured slave UPS sets its field to 1. The field goes back to 0 only
                    // when the slave reports shutdown, so a lost slave link keeps 1.
                    isAddWarn = true;
                    sb.setCharAt(len-3,'1');

                    if(informationProxy.isSlaveDeviceCommunicationEstablished()){
                        if(informationProxy.isSlaveDeviceLocalCommunicationEstablished()){
                            if(informationProxy.isSlaveDeviceOutletNoOutput()){
                                msgWarn.add(messages.getString(SUMMARY_NO_OUTPUT).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                            }else{
                                if(informationProxy.isSlaveDeviceShutdown()){
                                    sb.setCharAt(len-3,'0');
                                    systemNormal = false;
                                }else{
                                    if(essential.isAvailable() ) {
                                        if(essential.getShutTime().getDt() == -1 && essential.getShutTime().getBedt() == -1 && essential.getShutTime().getStopSecond() == -1){
                                            msgWarn.add(messages.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
                                        }
                                    }
                                }
                            }
                        }else{
                            msgWarn.add(messages.getString(SUMMARY_LOST_COMM_LOCAL).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                            systemNormal = false;
                        }
                    }else{
                        lostRemoteCount++;
                        Map<String, String> tempMap = new HashMap<String, String>();
                        tempMap.put("ups", slaveDeviceProxy.getIdentify());
                        device_lost_comm_remote_combine.add(tempMap);
                        systemNormal = false;
                    }

                    if (slaveBankId != -1) {
                        if (slaveDeviceProxy.isBankShutdownTimeInsufficient()) {
                            switch (slave_bankType) {
                                case NONE:
                                case CL:
                                    msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                                    upsMajorShutdownTimeInsufficient = true;
                                    break;
                                case NCL:
                                    if(!oldPRmodule(slaveDeviceProxy)){
                                        if (SlaveDeviceService.getInstance().countOnBanks(dbSlaveOfParallel.getAddress()) == 1) {
                                            msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()));
                                            nclShutdownTimeInsufficient = true;
                                        } else {
                                            int onCount = SlaveDeviceService.getInstance().getOnCountUpTo(dbSlaveOfParallel.getAddress(), slaveBankId);
                                            msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_NCL_MULTI_OFF_TIME).replace("%UPSIdentify", slaveDeviceProxy.getIdentify()).replace("%nclNumber", Integer.toString(onCount)));
                                            nclMultipleShutdownTimeInsufficient = true;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    if(slaveDeviceProxy.isEnvironmentSensorLost()){
                        //環境偵測器Lost連線，這裡用masterDeviceProxy判斷有無安裝
                        if(masterDeviceProxy.isEnvironmentSensorInstall()){
                            msgWarn.add(messages.getString(SUMMARY_ENVIRONMENT_NO_REPONSE).replace("%identify", slaveDeviceProxy.getIdentify()).replace("%deviceType", messages.getString("ups__summary")));
                        };
                    }

                    // warn takes the builder's current text here, and again at the end of the
                    // slave-parallel block.
                    warn = sb.toString();
                }

                // slave parallel ups
                if(preferenceProxy.isConnectSlaveParallelUps()) {
                    isAddWarn = true;
                    sb.setCharAt(len-1,'1');

                    // Mirrors the slave block using the slave-parallel information flags and the
                    // last marker field.
                    if(informationProxy.isSlaveParallelDeviceCommunicationEstablished()){
                        if(informationProxy.isSlaveParallelDeviceLocalCommunicationEstablished()){
                            if(informationProxy.isSlaveParallelDeviceOutletNoOutput()){
                                msgWarn.add(messages.getString(SUMMARY_NO_OUTPUT).replace("%UPSIdentify", slaveParallelDeviceProxy.getIdentify()));
                            }else{
                                if(informationProxy.isSlaveParallelDeviceShutdown()){
                                    sb.setCharAt(len-1,'0');
                                    systemNormal = false;
                                }else{
                                    if(essential.isAvailable() ) {
                                        if(essential.getShutTime().getDt() == -1 && essential.getShutTime().getBedt() == -1 && essential.getShutTime().getStopSecond() == -1){
                                            msgWarn.add(messages.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
                                        }
                                    }
                                }
                            }
                        }else{
                            msgWarn.add(messages.getString(SUMMARY_LOST_COMM_LOCAL).replace("%UPSIdentify", slaveParallelDeviceProxy.getIdentify()));
                            systemNormal = false;
                        }
                    }else{
                        lostRemoteCount++;
                        Map<String, String> tempMap = new HashMap<String, String>();
                        tempMap.put("ups", slaveParallelDeviceProxy.getIdentify());
                        device_lost_comm_remote_combine.add(tempMap);
                        systemNormal = false;
                    }

                    // The slave-parallel NCL checks use the role-3 database address.
                    if (slaveParallelBankId != -1) {
                        if (slaveParallelDeviceProxy.isBankShutdownTimeInsufficient()) {
                            switch (slaveparallel_bankType) {
                                case NONE:
                                case CL:
                                    msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_MAJOR_OFF_TIME).replace("%UPSIdentify", slaveParallelDeviceProxy.getIdentify()));
                                    upsMajorShutdownTimeInsufficient = true;
                                    break;
                                case NCL:
                                    if(!oldPRmodule(slaveParallelDeviceProxy)){
                                        if (SlaveDeviceService.getInstance().countOnBanks(dbThree.getAddress()) == 1) {
                                            msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_NCL_OFF_TIME).replace("%UPSIdentify", slaveParallelDeviceProxy.getIdentify()));
                                            nclShutdownTimeInsufficient = true;
                                        } else {
                                            int onCount = SlaveDeviceService.getInstance().getOnCountUpTo(dbThree.getAddress(), slaveParallelBankId);
                                            msgWarn.add(messages.getString(SUMMARY_INSUFFICIENT_UPS_NCL_MULTI_OFF_TIME).replace("%UPSIdentify", slaveParallelDeviceProxy.getIdentify()).replace("%nclNumber", Integer.toString(onCount)));
                                            nclMultipleShutdownTimeInsufficient = true;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    if(slaveParallelDeviceProxy.isEnvironmentSensorLost()){
                        //環境偵測器Lost連線，這裡用masterDeviceProxy判斷有無安裝
                        if(masterDeviceProxy.isEnvironmentSensorInstall()){
                            msgWarn.add(messages.getString(SUMMARY_ENVIRONMENT_NO_REPONSE).replace("%identify", slaveParallelDeviceProxy.getIdentify()).replace("%deviceType", messages.getString("ups__summary")));
                        };
                    }

                    warn = sb.toString();
                }

                // The marker is queued at most once per call, after all other ATS-layout warnings.
                if(isAddWarn){
                    msgWarn.add(warn);
                }
            }
            break;
            default:
                break;
        }

        Map<String, List<String>> message = new HashMap<>();

        // Appended after the switch, so the inactive-schedule text appears once, after all device
        // warnings of the UPS and PDU-with-slave layouts.
        if(isPCdontShutdownWhenPowerDischarge){
            msgWarn.add(messages.getString(SUMMARY_PC_DONT_SHUTDOWN_WHEN_POWER_DISCHARGE));
        }

        if (systemNormal) {
            msgStatusOk.add(messages.getString(SUMMARY_OK));
        }

        //shutdown computer,
        {
            // A non-negative deadline is formatted as a date in the helper's language; a negative
            // one leads to the estimate branch instead. On every path the deadline message also
            // needs the action manager to report an active shutdown, and it goes under the
            // systemShutdownTime key.
            long deadline = SlaveCoreService2.getInstance().getDeadline();
            TimeSchedule ts = essential.getShutTime();
            // Read on every call, though only the isEsxiVmaOrVA path uses it.
            DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
            if (deadline >= 0L) {
                if (OperationSystem.isEsxiVmaOrVA()) {
                    // A failed verification replaces the date with the esxi_verify_unsuccessful
                    // text under the same key.
                    if (dbActionShutdownSetting.esxiVerifyResult()) {
                        if (EventManager.getInstance().getActionManager().isShutdownActive()) {
                            String warn = messages.getString("computer_will_shutdown").replace("%shutdown", JspTool.getUniversalDate(deadline, false, new Locale(language)));
                            shutdownTimeMsgs.add(warn);
                            message.put("systemShutdownTime", shutdownTimeMsgs);
                        }
                    } else {
                        if (EventManager.getInstance().getActionManager().isShutdownActive()) {
                            String warn = messages.getString("esxi_verify_unsuccessful");
                            shutdownTimeMsgs.add(warn);
                            message.put("systemShutdownTime", shutdownTimeMsgs);
                        }
                    }
                }else {
                    if (EventManager.getInstance().getActionManager().isShutdownActive()) {
                        String warn = messages.getString("computer_will_shutdown").replace("%shutdown", JspTool.getUniversalDate(deadline, false, new Locale(language)));
                        shutdownTimeMsgs.add(warn);
                        message.put("systemShutdownTime", shutdownTimeMsgs);
                    }
                }
            }else{
                //以下是在 設定關機時間時，或許需要顯示計算後得約略關機時間
                if(upsExists && essential.isAvailable() && !upsMajorShutdownTimeInsufficient && !nclShutdownTimeInsufficient && !nclMultipleShutdownTimeInsufficient && systemNormal) {
                    // minuteOverride 是要設定的關機等待時間
                    if (ts.getBedt() != -1 && ts.getMinuteOverride() != -1 && (ts.getMinuteOverride() - ts.getStartSecond() > 0)) {
                        // 目前設定PC關機時間小於作用時間，提供警訊顯示
                        String patternStr = messages.getString(SUMMARY_SHUTDOWN_EARLY);
                        // Reached only with no deadline, a UPS in the layout, an available
                        // schedule, no insufficient off-delay warning and systemNormal true. Bedt
                        // and MinuteOverride must also both differ from -1, with MinuteOverride
                        // above StartSecond.
                        String log = "";
                        // toMinute rounds the difference in seconds up. MinuteOverride 300 and
                        // StartSecond 150 give 150 s, which becomes 3 minutes with the plural
                        // unit; a 45 s difference gives 1 with the singular unit.
                        int minute = toMinute(ts.getMinuteOverride() - ts.getStartSecond());

                        if(minute > 1)
                            log = patternStr.replace("%time", String.valueOf(minute)).replace("%minuteUnit", messages.getString(SUMMARY_MINUTES_UNIT));
                        else
                            log = patternStr.replace("%time", String.valueOf(minute)).replace("%minuteUnit", messages.getString(SUMMARY_MINUTE_UNIT));
                        // 只有一台UPS時才推算預計關機時間
                        if (deviceAmountInAllPowerSupply(powerSupplySize, (short) CONNECT_TYPE_UPS) <= 1) {
                            // deviceAmountInAllPowerSupply counts every role slot, in every
                            // supply, whose connect type is the UPS code. Two supplies with a UPS
                            // master each give 2, so no estimate is shown.
                            shutdownTimeMsgs.add(log);
                            // Both shutdown keys hold the same shutdownTimeMsgs list. At most one
                            // of them is set per call, because they sit in opposite branches of
                            // the deadline test.
                            message.put("systemShutdownTimeNormal", shutdownTimeMsgs);
                        }
                    }
                }
            }
        }

        // The combined lost-link text is built even when nothing was lost; the list contents then
        // depend on WarnMessageProcessor's handling of a zero count.
        List<String> combineIdentity = combineLostCommunicationRemoteMsg(language, lostRemoteCount, device_lost_comm_remote_combine);

        // These four keys are present in every result, even with empty lists; the shutdown keys
        // appear only when a shutdown message was produced.
        message.put("msgNormal", msgNormal);
        message.put("msgStatusOk", msgStatusOk);
        message.put("msgWarn", msgWarn);
        message.put("combineIdentity", combineIdentity);

        return message;
    }


    /**
     * Delegates to a new WarnMessageProcessor. The count and the single-entry maps come from
     * decideMessage's lost-remote branches.
     */
    private List<String> combineLostCommunicationRemoteMsg(String lang, int device_lost_comm_remote_msg_count, List<Map<String, String>> device_lost_comm_remote_combine){
        return new WarnMessageProcessor().combineLostCommunicationRemoteMsg(lang, device_lost_comm_remote_msg_count, device_lost_comm_remote_combine);
    }

    /**
     * Matches three exact model names, case-sensitively; a null model name returns false. A match
     * suppresses both NCL off-delay warnings for that device.
     */
    private boolean oldPRmodule(DevicePropertyProxy device){
        String name = device.getModelName();
        if(name != null){
            if(name.equals("PR1500SWRM2U") || name.equals("PR2200SWRM2U") || name.equals("PR3000SWRM2U")){
                return true;
            }
        }
        return false;
    }

    /**
     * Ceiling division by 60 for non-negative input: 60 gives 1, 61 gives 2 and 0 gives 0. The
     * only caller passes a positive difference.
     */
    private int toMinute(int s) {
        int minute = s / 60;
        if (s % 60 != 0) {
            minute += 1;
        }
        return minute;
    }

    /**
     * Order matters: a master connect type of 1 or 4 is decided before the slave UPS is
     * considered. A master type of 2 with a slave UPS gives CONNECT_TYPE_PDU_WITHOUT_NETWORK, and
     * any other master type with a slave UPS gives 4. With no slave UPS, every value other than 1
     * or 4, including 0, gives CONNECT_TYPE_EPDU.
     */
    private int getConnectionType(PreferenceProxy preferenceProxy) {
        int masterDeviceType = preferenceProxy.getMasterDeviceConnectType();
        if(masterDeviceType == 1){
            return CONNECT_TYPE_UPS;
        }if(masterDeviceType == 4){
            return 5;  //L1 ats
        }
        if (preferenceProxy.isConnectSlaveUps()) {
            if(masterDeviceType == 2){
                return CONNECT_TYPE_PDU_WITHOUT_NETWORK;
            }else{
                return 4;   // slave ups only
            }
        } else {
            return CONNECT_TYPE_EPDU; //network pdu
        }
    }

    /**
     * Used by deviceAmountInAllPowerSupply to count matching role slots one at a time.
     */
    private int addingAmount(int oldAmount, boolean isSame) {
        int resultAmount = oldAmount;
        if (isSame) {
            resultAmount++;
        }
        return resultAmount;
    }

    /**
     * Supply indices run from 1 to powerSupplySize inclusive, with three role slots each, so the
     * result lies between 0 and three times the size. A size of 0 or less gives 0. The parameter
     * shadows the field of the same name.
     */
    public int deviceAmountInAllPowerSupply(int powerSupplySize, short deviceType) {
        int deviceAmount = 0;
        for (int integer = 1; integer <= powerSupplySize; integer++) {
            PreferenceProxy preferenceProxy = new PreferenceProxy(integer);
            deviceAmount = addingAmount(deviceAmount, preferenceProxy.getMasterDeviceConnectType() == deviceType);
            deviceAmount = addingAmount(deviceAmount, preferenceProxy.getSlaveDeviceConnectType() == deviceType);
            deviceAmount = addingAmount(deviceAmount, preferenceProxy.getSlaveParallelDeviceConnectType() == deviceType);
        }
        return deviceAmount;
    }

    // message format: %CANNOTPROVIDEREDUDANT_<powerSupplyIndex>_<ats>_<master>_<slave>_<slaveParallel>
    private List<Integer> havingTheFailingPowerSupplyIndex(List<String> warnmessages, int size) {
        // Reads the first size entries and splits each marker on "_", so st[1] is the supply index
        // and st[2] to st[5] are the ATS, master, slave and slave-parallel fields. Non-ATS markers
        // always count. An ATS marker counts when master is 1, or both slaves are 0, or both are
        // x. So "_1_0_0_0" counts and "_1_0_1_0" does not. An index is added once per marker, so a
        // supply with two markers appears twice.
        List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            String str = warnmessages.get(i);
            if (str.contains("%CANNOTPROVIDEREDUDANT")) {
                String[] st = str.split("_");
                int power_supply = Integer.parseInt(st[1]);   //get id of power supply
                String connectType = st[2];
                String segment1 = st[3];
                String segment2 = st[4];
                String segment3 = st[5];
                if (connectType.equals("1")) {
                    if (segment1.equals("1")) {
                        result.add(power_supply);
                    } else if (segment2.equals("0") && segment3.equals("0")) {
                        result.add(power_supply);
                    } else if (segment2.equals("x") && segment3.equals("x")) {
                        result.add(power_supply);
                    }
                }else{
                    result.add(power_supply);
                }
            }
        }
        return result;
    }

    /**
     * Keeps every entry that lacks the marker prefix, in its original order; the input list is
     * only read.
     */
    private List<String> removeSignalingPowerSupplyFailedMsgs(List<String> warnmessages ){
        int size = warnmessages.size();
        List<String> temp = new ArrayList<>();
        //combine to temp, and check whether has index or no
        for (int i = 0; i < size; i++) {
            String str = warnmessages.get(i);
            if (!str.contains("%CANNOTPROVIDEREDUDANT")) {
                temp.add(str);
            }
        }
        return temp;
    }

    // combine message about "%CANNOTPROVIDEREDUDANT_1_1_0_0_x_x"
    public List<String> processPowerSupplyCannotProvideRedundantMsg(PowerSupplyPolicy policy , List<String> msgWarn){
        // Works on a copy, so msgWarn itself is not changed. ONE_ONE, TWO_ONE and THREE_ONE add
        // the summary once the failing list has one entry, and TWO_TWO needs two. Any other
        // policy, such as NONE, adds nothing. Raw markers are removed in every case, so the
        // summary ends up after the other warnings; for TWO_TWO, [1] gives no summary and [1, 2]
        // gives one.
        List<String> result = new ArrayList<>(msgWarn);
        List<Integer> list = havingTheFailingPowerSupplyIndex(msgWarn, msgWarn.size());
        int failedCount = list.size();

        if(policy == PowerSupplyPolicy.ONE_ONE){
            if (failedCount >= 1) {
                result.add(generatePowerSupplyCannotProvideReduntant(list));
            }
        }else if(policy == PowerSupplyPolicy.TWO_ONE){
            if ((failedCount >= 1)) {
                result.add(generatePowerSupplyCannotProvideReduntant(list));
            }
        }else if(policy == PowerSupplyPolicy.THREE_ONE){
            if (failedCount >= 1) {
                result.add(generatePowerSupplyCannotProvideReduntant(list));
            }
        }else if(policy == PowerSupplyPolicy.TWO_TWO){
            if (failedCount >= 2) {
                result.add(generatePowerSupplyCannotProvideReduntant(list));
            }
        }
        return removeSignalingPowerSupplyFailedMsgs(result);
    }

    /**
     * Joins the indices with ", " after a single leading "#": [1, 3] gives "#1, 3". An empty list
     * replaces %IDPart with nothing.
     */
    public String generatePowerSupplyCannotProvideReduntant(List<Integer> indexs) {
        String idPart = "";
        int size = indexs.size();
        if (size > 0) {
            idPart = "#";
        }

        for (int i = 0; i < size; i++) {
            if (i == (size - 1)) {
                idPart = idPart + Integer.toString(indexs.get(i));
            } else {
                idPart = idPart + Integer.toString(indexs.get(i)) + ", ";
            }
        }
        return messages.getString("powersupply_can_not_provide_redundant").replace("%IDPart", idPart);
    }

}
