package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.cloud.CloudService2;
import com.alroza.ppbe.agent.core.converse.DeviceMessage;
import com.alroza.ppbe.agent.core.converse.DeviceSession;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentHost;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.config.ConfigFlag;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import powerpanel.business.cloud.CloudEvent;

public class DeviceProperties {

    /**
     * The three persistence services are looked up through SpringUtilAgent once, when each
     * instance is constructed, and then reused by every load method; none of them is ever
     * reassigned.
     */
    private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent
            .getBean(DbDevicePreferenceService.class);
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent
            .getBean(DbSystemPreferenceService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);

    /**
     * The timer and its single task exist only to switch monitoring back off; setMonitoring(true)
     * schedules the task and its run method calls setMonitoring(false).
     */
    private final Timer timer;
    private final TimerTask refreshTask;

    /**
     * Relative path, so java.io.File resolves it against the process working directory; both
     * hasConfigFile and deleteConfig build their File from this same constant.
     */
    private static final String CONFIG_PATH = "etc/agent/device_configs.xml";

    /**
     * Live bank state shared with callers through getBankList; every parser below that touches its
     * banks map holds the bankList monitor, which is the same lock its synchronized accessors use.
     */
    private final BankList bankList = new BankList();
    /**
     * Set true only through setMonitoring(true); cleared by the timer task, by
     * setMonitoring(false) and directly at the start of loadBatteryInfo.
     */
    private boolean monitoring = false;
    /**
     * Filled from property 331 at the end of a loadBankInfo pass when that property is available,
     * or by setScale; otherwise it keeps its last value, starting at 0.
     */
    private float scale;
    /**
     * Recomputed on each loadBankInfo pass to match the availability of property 188; starts true
     * so callers see it as available before the first pass.
     */
    private boolean bankDelayAvailable = true;

    /**
     * False until a loadBankInfo pass runs to its end; setAlarmStringList forces its old-list
     * comparison to false while this is false, so the first pass after construction or
     * resetChecked never takes the fault-cleared branch.
     */
    private boolean checked = false;

    /**
     * Holds the fault set between passes so updateAlarmStatus can report new and cleared faults by
     * comparing each reply with the previous one.
     */
    private final FaultTracker eventLog = new FaultTracker();

    /**
     * Numeric codes compared against the integer stored for property 326; in the shown code only
     * HID is read, by isHidDevice.
     */
    enum DeviceType {
        OTHER(0), TITAN(1), V1(2), V2E(3), V3(4), HID(5), INVT(6);

        int value;

        DeviceType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Builds the timer and the task whose run clears monitoring; no polling happens here, the load
     * methods must be called separately.
     */
    public DeviceProperties() {
        timer = new Timer();
        refreshTask = new TimerTask() {

            @Override
            public void run() {
                setMonitoring(false);
            }
        };
    }

    /**
     * Returns the live instance, not a copy; the load methods keep replacing and mutating its
     * banks map while holding its lock, so readers iterating banks should hold the same lock.
     */
    public BankList getBankList() {
        return bankList;
    }

    public boolean isBankDelayAvailable() {
        return bankDelayAvailable;
    }

    /**
     * After this, the next alarm parse treats the stored alarm list as not yet valid, so only the
     * into-fault and new/cleared branches of updateAlarmStatus can run until a later loadBankInfo
     * completes.
     */
    public void resetChecked() {
        this.checked = false;
    }

    public FaultTracker getEventLog() {
        return eventLog;
    }

    /**
     * Reads the stored record for property 326 rather than asking the device, so the answer
     * reflects the last pass that filled it; true only when the record is available and its
     * integer equals HID's code 5, e.g. stored 5 gives true, stored 4 or an unavailable record
     * gives false.
     */
    public boolean isHidDevice() {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 326);
        if ((dbDeviceProperty.isAvailable()) && (dbDeviceProperty.getIntValue() == DeviceType.HID.value)) {
            return true;
        } else {
            return false;
        }

    }

    public boolean isMonitoring() {
        return monitoring;
    }

    /**
     * Turning monitoring on cancels and reschedules refreshTask with a delay argument of 1000 * 30
     * = 30000, so each call restarts the countdown; turning it off only clears the flag and leaves
     * any scheduled task in place. The argument is returned unchanged.
     */
    public boolean setMonitoring(boolean on) {
        if (on) {
            refreshTask.cancel();
            timer.schedule(refreshTask, 1000 * 30);
        }
        this.monitoring = on;
        return on;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Sends one write (message 184 carrying newValue) and, when the device accepts it with a
     * reply, reloads bank and battery data so stored properties reflect the change; returns true
     * in that case and false otherwise without reloading anything.
     */
    boolean sendIntSetting(TransactionHelper helper, int deviceID, int newValue) {
        DeviceSession session = new DeviceSession();
        session.setDeviceId(deviceID);
        // Message 184 carries the new value as its only parameter; after exchange the same object
        // holds the device's error code and reply used below.
        DeviceMessage setMessage = new DeviceMessage(184);
        setMessage.getParams().add(new Integer(newValue));
        session.addMessage(setMessage);
        helper.exchange(session);

        // Both an error code of 0 and a non-empty reply are needed; an accepted command with no
        // reply counts as a failure and skips the reload.
        if (setMessage.getErrCode() == 0 && setMessage.hasResponseParams()) {
            DeviceSession session2 = new DeviceSession();
            session2.setDeviceId(deviceID);
            boolean isAvailable = false;
            // The flag becomes true on the first reply element and the loop stops there, so a
            // reload happens whenever the reply holds at least one element.
            for (Object obj : setMessage.getResponseParams()) {
                try {
                    isAvailable = true;
                    break;
                } catch (Exception e) {
                    Logger.println(e);
                }
            }

            // Bank info is reloaded before battery info; loadBankInfo stores property 339 from the
            // device, which loadBatteryInfo then also queries itself before sizing
            // loadBankEntries.
            if (isAvailable) {
                loadBankInfo(helper, deviceID);
                loadBatteryInfo(helper, deviceID);
            }

            // The result of isUsbSupported is not used; true is returned regardless of it.
            new DeviceSettingsApplier(true).isUsbSupported();
            return true;
        }

        return false;
    }

    /**
     * Queries only message 331 and stores its first reply element divided by 10, e.g. "235"
     * becomes 23.5, then saves the whole property map. Unlike setFloatProperty, a failed reply
     * only marks the record unavailable and keeps its old value, and the scale field is not
     * updated here.
     */
    public void loadFloatValue(TransactionHelper helper, int deviceID) {
        DeviceSession session = new DeviceSession();
        session.setDeviceId(deviceID);
        DeviceMessage msg = new DeviceMessage(331);
        session.addMessage(msg);
        helper.exchange(session);

        // The map is fetched after the exchange, and the record for 331 must already exist in it
        // since it is used without a null check.
        Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());

        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            dbDeviceProperty.setAvailable(true);
            dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_FLOAT);

            // The string is parsed with Float.valueOf, so a non-numeric reply throws
            // NumberFormatException and the method ends before saving.
            float value = (float) (Float.valueOf((String) msg.getResponseParams().firstElement()) / 10f);
            dbDeviceProperty.setValue(String.valueOf(value));
            dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
        } else {
            dbDeviceProperty.setAvailable(false);
        }

        // Writes every entry of the map back, not only the one changed above.
        dbDevicePropertyService.saveMap(dbDevicePropertyMap);

    }

    /**
     * Full refresh pass: four query batches are exchanged first, then each reply is parsed into
     * its map record in a fixed order, some records feed fields or other services, then a batch of
     * configuration-flag queries is sent and applied before checked is set and the map saved. Any
     * exception aborts the rest of the pass and is only logged.
     */
    void loadBankInfo(TransactionHelper helper, int deviceID) {
        try {

            // Create and send messages.
            DeviceSession session = new DeviceSession();
            session.setDeviceId(deviceID);

            // All message objects are created up front because their replies are read after all
            // four exchanges; each message's id is also the key of the map record it fills, via
            // getId in the helpers.
            DeviceMessage msg_38 = new DeviceMessage(38);
            DeviceMessage msg_317 = new DeviceMessage(317);
            DeviceMessage msg_39 = new DeviceMessage(39);
            DeviceMessage msg_40 = new DeviceMessage(40);
            DeviceMessage msg_41 = new DeviceMessage(41);
            DeviceMessage msg_42 = new DeviceMessage(42);
            DeviceMessage msg_43 = new DeviceMessage(43);
            DeviceMessage msg_44 = new DeviceMessage(44);
            DeviceMessage msg_45 = new DeviceMessage(45);
            DeviceMessage msg_46 = new DeviceMessage(46);
            DeviceMessage msg_47 = new DeviceMessage(47);
            DeviceMessage msg_48 = new DeviceMessage(48);
            DeviceMessage msg_49 = new DeviceMessage(49);
            DeviceMessage msg_50 = new DeviceMessage(50);
            DeviceMessage msg_51 = new DeviceMessage(51);
            DeviceMessage msg_188 = new DeviceMessage(188);
            DeviceMessage msg_189 = new DeviceMessage(189);
            DeviceMessage msg_191 = new DeviceMessage(191);
            DeviceMessage msg_167 = new DeviceMessage(167);
            DeviceMessage msg_168 = new DeviceMessage(168);
            DeviceMessage msg_169 = new DeviceMessage(169);
            DeviceMessage msg_170 = new DeviceMessage(170);
            DeviceMessage msg_52 = new DeviceMessage(52);
            DeviceMessage msg_53 = new DeviceMessage(53);
            DeviceMessage msg_54 = new DeviceMessage(54);
            DeviceMessage msg_55 = new DeviceMessage(55);
            DeviceMessage msg_56 = new DeviceMessage(56);
            DeviceMessage msg_57 = new DeviceMessage(57);
            DeviceMessage msg_58 = new DeviceMessage(58);
            DeviceMessage msg_59 = new DeviceMessage(59);
            DeviceMessage msg_379 = new DeviceMessage(379);
            DeviceMessage msg_162 = new DeviceMessage(162);
            DeviceMessage msg_163 = new DeviceMessage(163);
            DeviceMessage msg_164 = new DeviceMessage(164);
            DeviceMessage msg_165 = new DeviceMessage(165);
            DeviceMessage msg_209 = new DeviceMessage(209);
            DeviceMessage msg_206 = new DeviceMessage(206);
            DeviceMessage msg_335 = new DeviceMessage(335);
            DeviceMessage msg_211 = new DeviceMessage(211);
            DeviceMessage msg_199 = new DeviceMessage(199);
            DeviceMessage msg_200 = new DeviceMessage(200);
            DeviceMessage msg_213 = new DeviceMessage(213);
            DeviceMessage msg_214 = new DeviceMessage(214);
            DeviceMessage msg_202 = new DeviceMessage(202);
            DeviceMessage msg_61 = new DeviceMessage(61);
            DeviceMessage msg_62 = new DeviceMessage(62);
            DeviceMessage msg_63 = new DeviceMessage(63);
            DeviceMessage msg_174 = new DeviceMessage(174);
            DeviceMessage msg_65 = new DeviceMessage(65);
            DeviceMessage msg_332 = new DeviceMessage(332);
            DeviceMessage msg_378 = new DeviceMessage(378);
            DeviceMessage msg_66 = new DeviceMessage(66);
            DeviceMessage msg_318 = new DeviceMessage(318);
            DeviceMessage msg_175 = new DeviceMessage(175);
            DeviceMessage msg_67 = new DeviceMessage(67);
            DeviceMessage msg_159 = new DeviceMessage(159);
            DeviceMessage msg_68 = new DeviceMessage(68);
            DeviceMessage msg_69 = new DeviceMessage(69);
            DeviceMessage msg_70 = new DeviceMessage(70);
            DeviceMessage msg_381 = new DeviceMessage(381);
            DeviceMessage msg_71 = new DeviceMessage(71);
            DeviceMessage msg_72 = new DeviceMessage(72);
            DeviceMessage msg_178 = new DeviceMessage(178);
            DeviceMessage msg_73 = new DeviceMessage(73);
            DeviceMessage msg_74 = new DeviceMessage(74);
            DeviceMessage msg_75 = new DeviceMessage(75);
            DeviceMessage msg_76 = new DeviceMessage(76);
            DeviceMessage msg_77 = new DeviceMessage(77);
            DeviceMessage msg_78 = new DeviceMessage(78);
            DeviceMessage msg_79 = new DeviceMessage(79);
            DeviceMessage msg_80 = new DeviceMessage(80);
            DeviceMessage msg_81 = new DeviceMessage(81);
            DeviceMessage msg_82 = new DeviceMessage(82);
            DeviceMessage msg_83 = new DeviceMessage(83);
            DeviceMessage msg_84 = new DeviceMessage(84);
            DeviceMessage msg_85 = new DeviceMessage(85);
            DeviceMessage msg_91 = new DeviceMessage(91);
            DeviceMessage msg_92 = new DeviceMessage(92);
            DeviceMessage msg_329 = new DeviceMessage(329);
            DeviceMessage msg_94 = new DeviceMessage(94);
            DeviceMessage msg_374 = new DeviceMessage(374);
            DeviceMessage msg_93 = new DeviceMessage(93);
            DeviceMessage msg_330 = new DeviceMessage(330);
            DeviceMessage msg_172 = new DeviceMessage(172);
            DeviceMessage msg_140 = new DeviceMessage(140);
            DeviceMessage msg_141 = new DeviceMessage(141);
            DeviceMessage msg_142 = new DeviceMessage(142);
            DeviceMessage msg_143 = new DeviceMessage(143);
            DeviceMessage msg_148 = new DeviceMessage(148);
            DeviceMessage msg_197 = new DeviceMessage(197);
            DeviceMessage msg_198 = new DeviceMessage(198);
            DeviceMessage msg_212 = new DeviceMessage(212);
            DeviceMessage msg_181 = new DeviceMessage(181);
            DeviceMessage msg_323 = new DeviceMessage(323);
            DeviceMessage msg_28 = new DeviceMessage(28);
            DeviceMessage msg_185 = new DeviceMessage(185);
            DeviceMessage msg_186 = new DeviceMessage(186);
            DeviceMessage msg_224 = new DeviceMessage(224);
            DeviceMessage msg_204 = new DeviceMessage(204);
            DeviceMessage msg_201 = new DeviceMessage(201);
            DeviceMessage msg_203 = new DeviceMessage(203);
            DeviceMessage msg_207 = new DeviceMessage(207);
            DeviceMessage msg_208 = new DeviceMessage(208);
            DeviceMessage msg_205 = new DeviceMessage(205);
            DeviceMessage msg_210 = new DeviceMessage(210);
            DeviceMessage msg_226 = new DeviceMessage(226);
            DeviceMessage msg_227 = new DeviceMessage(227);
            DeviceMessage msg_228 = new DeviceMessage(228);
            DeviceMessage msg_229 = new DeviceMessage(229);
            DeviceMessage msg_265 = new DeviceMessage(265);
            DeviceMessage msg_266 = new DeviceMessage(266);
            DeviceMessage msg_267 = new DeviceMessage(267);
            DeviceMessage msg_268 = new DeviceMessage(268);
            DeviceMessage msg_269 = new DeviceMessage(269);
            DeviceMessage msg_270 = new DeviceMessage(270);
            DeviceMessage msg_271 = new DeviceMessage(271);
            DeviceMessage msg_272 = new DeviceMessage(272);
            DeviceMessage msg_273 = new DeviceMessage(273);
            DeviceMessage msg_274 = new DeviceMessage(274);
            DeviceMessage msg_275 = new DeviceMessage(275);
            DeviceMessage msg_276 = new DeviceMessage(276);
            DeviceMessage msg_277 = new DeviceMessage(277);
            DeviceMessage msg_278 = new DeviceMessage(278);
            DeviceMessage msg_279 = new DeviceMessage(279);
            DeviceMessage msg_280 = new DeviceMessage(280);
            DeviceMessage msg_281 = new DeviceMessage(281);
            DeviceMessage msg_282 = new DeviceMessage(282);
            DeviceMessage msg_283 = new DeviceMessage(283);
            DeviceMessage msg_284 = new DeviceMessage(284);
            DeviceMessage msg_320 = new DeviceMessage(320);
            DeviceMessage msg_322 = new DeviceMessage(322);
            DeviceMessage msg_324 = new DeviceMessage(324);
            DeviceMessage msg_326 = new DeviceMessage(326);
            DeviceMessage msg_327 = new DeviceMessage(327);
            DeviceMessage msg_331 = new DeviceMessage(331);
            DeviceMessage msg_336 = new DeviceMessage(336);
            DeviceMessage msg_337 = new DeviceMessage(337);
            DeviceMessage msg_338 = new DeviceMessage(338);
            DeviceMessage msg_339 = new DeviceMessage(339);
            DeviceMessage msg_373 = new DeviceMessage(373);
            DeviceMessage msg_382 = new DeviceMessage(382);

            // Messages are sent in four batches in the order session, session3, session2,
            // session4, regardless of the variable names; parsing below does not depend on which
            // batch carried a message, only that all batches have been exchanged.
            session.addMessage(msg_38);
            session.addMessage(msg_317);
            session.addMessage(msg_39);
            session.addMessage(msg_40);
            session.addMessage(msg_41);
            session.addMessage(msg_42);
            session.addMessage(msg_43);
            session.addMessage(msg_44);
            session.addMessage(msg_45);
            session.addMessage(msg_46);
            session.addMessage(msg_47);
            session.addMessage(msg_48);
            session.addMessage(msg_49);
            session.addMessage(msg_50);
            session.addMessage(msg_51);
            session.addMessage(msg_188);
            session.addMessage(msg_189);
            session.addMessage(msg_191);
            session.addMessage(msg_167);
            session.addMessage(msg_168);
            session.addMessage(msg_169);
            session.addMessage(msg_170);
            session.addMessage(msg_52);
            session.addMessage(msg_53);
            session.addMessage(msg_54);
            session.addMessage(msg_55);
            // After exchange each message in the batch holds its own error code and reply; a
            // failed message does not stop the others from being parsed.
            helper.exchange(session);

            // Second batch to be exchanged; it carries the list-valued queries such as 56 to 59
            // and 162 to 165, plus the 265 to 284 range.
            DeviceSession session3 = new DeviceSession();
            session3.setDeviceId(deviceID);
            session3.addMessage(msg_56);
            session3.addMessage(msg_57);
            session3.addMessage(msg_58);
            session3.addMessage(msg_59);
            session3.addMessage(msg_379);
            session3.addMessage(msg_162);
            session3.addMessage(msg_163);
            session3.addMessage(msg_164);
            session3.addMessage(msg_165);
            session3.addMessage(msg_209);
            session3.addMessage(msg_206);
            session3.addMessage(msg_335);
            session3.addMessage(msg_211);
            session3.addMessage(msg_199);
            session3.addMessage(msg_200);
            session3.addMessage(msg_213);
            session3.addMessage(msg_214);
            session3.addMessage(msg_202);
            session3.addMessage(msg_61);
            session3.addMessage(msg_62);
            session3.addMessage(msg_63);
            session3.addMessage(msg_174);
            session3.addMessage(msg_227);
            session3.addMessage(msg_228);
            session3.addMessage(msg_229);
            session3.addMessage(msg_265);
            session3.addMessage(msg_266);
            session3.addMessage(msg_267);
            session3.addMessage(msg_268);
            session3.addMessage(msg_269);
            session3.addMessage(msg_270);
            session3.addMessage(msg_271);
            session3.addMessage(msg_272);
            session3.addMessage(msg_273);
            session3.addMessage(msg_274);
            session3.addMessage(msg_275);
            session3.addMessage(msg_276);
            session3.addMessage(msg_277);
            session3.addMessage(msg_278);
            session3.addMessage(msg_279);
            session3.addMessage(msg_280);
            session3.addMessage(msg_281);
            session3.addMessage(msg_282);
            session3.addMessage(msg_283);
            session3.addMessage(msg_284);
            session3.addMessage(msg_320);
            session3.addMessage(msg_322);
            session3.addMessage(msg_324);
            session3.addMessage(msg_326);
            session3.addMessage(msg_327);
            helper.exchange(session3);

            // Third batch; it carries the bank list (91) and the per-bank lists (92, 329, 94, 374,
            // 93, 330, 172) that are parsed into bankList further down.
            DeviceSession session2 = new DeviceSession();
            session2.setDeviceId(deviceID);
            session2.addMessage(msg_65);
            session2.addMessage(msg_332);
            session2.addMessage(msg_378);
            session2.addMessage(msg_66);
            session2.addMessage(msg_318);
            session2.addMessage(msg_175);
            session2.addMessage(msg_67);
            session2.addMessage(msg_159);
            session2.addMessage(msg_68);
            session2.addMessage(msg_69);
            session2.addMessage(msg_70);
            session2.addMessage(msg_381);
            session2.addMessage(msg_71);
            session2.addMessage(msg_72);
            session2.addMessage(msg_178);
            session2.addMessage(msg_73);
            session2.addMessage(msg_74);
            session2.addMessage(msg_75);
            session2.addMessage(msg_76);
            session2.addMessage(msg_77);
            session2.addMessage(msg_78);
            session2.addMessage(msg_79);
            session2.addMessage(msg_80);
            session2.addMessage(msg_81);
            session2.addMessage(msg_82);
            session2.addMessage(msg_83);
            session2.addMessage(msg_84);
            session2.addMessage(msg_85);
            session2.addMessage(msg_92);
            session2.addMessage(msg_329);
            session2.addMessage(msg_94);
            session2.addMessage(msg_374);
            session2.addMessage(msg_93);
            session2.addMessage(msg_330);
            session2.addMessage(msg_91);
            session2.addMessage(msg_172);
            session2.addMessage(msg_140);
            session2.addMessage(msg_141);
            session2.addMessage(msg_142);
            session2.addMessage(msg_143);
            session2.addMessage(msg_148);
            session2.addMessage(msg_197);
            session2.addMessage(msg_198);
            session2.addMessage(msg_212);
            session2.addMessage(msg_181);
            session2.addMessage(msg_323);
            session2.addMessage(msg_28);
            session2.addMessage(msg_185);
            session2.addMessage(msg_186);
            session2.addMessage(msg_224);
            session2.addMessage(msg_204);
            session2.addMessage(msg_201);
            session2.addMessage(msg_203);
            session2.addMessage(msg_207);
            session2.addMessage(msg_208);
            session2.addMessage(msg_205);
            session2.addMessage(msg_210);
            session2.addMessage(msg_226);
            session2.addMessage(msg_331);
            session2.addMessage(msg_382);
            helper.exchange(session2);

            // Fourth and last batch; 339 here supplies the count that loadBankEntries later reads
            // from the stored map.
            DeviceSession session4 = new DeviceSession();
            session4.setDeviceId(deviceID);
            session4.addMessage(msg_336);
            session4.addMessage(msg_337);
            session4.addMessage(msg_338);
            session4.addMessage(msg_339);
            session4.addMessage(msg_373);
            helper.exchange(session4);

            // The map is read only after every exchange, so each record is updated from this
            // pass's replies; records missing from the map make get return null and the next call
            // throw, which aborts the pass.
            Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
            DbDeviceProperty dbDeviceProperty = null;

            // Alarms are parsed before anything else; the comparison inside reads the alarm list
            // stored by the previous pass, so it must run before that record is overwritten, and
            // it uses the checked value left by the previous pass.
            setAlarmStringList(msg_382, dbDevicePropertyMap);

            setIntProperty(msg_38, dbDevicePropertyMap);
            setIntProperty(msg_317, dbDevicePropertyMap);
            setIntProperty(msg_39, dbDevicePropertyMap);

            // When the device reports property 39, its value becomes the endpoint host's report
            // interval; an unavailable reply leaves the host's interval untouched.
            dbDeviceProperty = dbDevicePropertyMap.get(39);
            if (dbDeviceProperty.isAvailable()) {
                EndpointAgentHost.getInstance().setReportInterval(dbDeviceProperty.getIntValue());
            }

            setIntProperty(msg_40, dbDevicePropertyMap);
            setIntProperty(msg_41, dbDevicePropertyMap);
            setIntProperty(msg_42, dbDevicePropertyMap);
            setIntProperty(msg_43, dbDevicePropertyMap);
            setIntProperty(msg_44, dbDevicePropertyMap);
            setIntProperty(msg_45, dbDevicePropertyMap);
            setIntProperty(msg_46, dbDevicePropertyMap);
            setIntProperty(msg_47, dbDevicePropertyMap);
            setIntProperty(msg_48, dbDevicePropertyMap);
            setIntProperty(msg_49, dbDevicePropertyMap);
            setIntProperty(msg_50, dbDevicePropertyMap);
            setIntProperty(msg_51, dbDevicePropertyMap);
            setIntProperty(msg_188, dbDevicePropertyMap);
            // Must follow setIntProperty(msg_188) so the flag mirrors this pass's reply, not the
            // stored one from before.
            dbDeviceProperty = dbDevicePropertyMap.get(188);
            if (dbDeviceProperty.isAvailable()) {
                bankDelayAvailable = true;
            } else {
                bankDelayAvailable = false;
            }
            setIntProperty(msg_189, dbDevicePropertyMap);
            setIntProperty(msg_191, dbDevicePropertyMap);
            setIntProperty(msg_167, dbDevicePropertyMap);
            setIntProperty(msg_168, dbDevicePropertyMap);
            setIntProperty(msg_169, dbDevicePropertyMap);
            setIntProperty(msg_170, dbDevicePropertyMap);
            setIntProperty(msg_335, dbDevicePropertyMap);
            setIntProperty(msg_174, dbDevicePropertyMap);
            // Property 52 is stored here, before setModelIntList reads it for message 214, so the
            // model check sees this pass's string.
            setStringProperty(msg_52, dbDevicePropertyMap);
            setStringProperty(msg_53, dbDevicePropertyMap);

            // Property 54 gets its own parsing because some replies must be rejected even when the
            // device answers successfully; only the first reply element is considered.
            dbDeviceProperty = dbDevicePropertyMap.get(54);

            if (msg_54.getErrCode() == 0 && msg_54.hasResponseParams()) {
                String dateString = (String) msg_54.getResponseParams().iterator().next();

                // Counts '0' characters so an all-zero reply can be detected; e.g. "0000" gives 4
                // zeros out of 4 and is rejected, while "0102" gives 2 of 4 and, with no '#' or
                // '.', is stored as is.
                int zeroNum = 0;
                for (int i = 0; i < dateString.length(); i++) {
                    try {
                        if (dateString.charAt(i) == '0') {
                            zeroNum++;
                        }
                    } catch (Exception e) {
                        Logger.println(e);
                    }
                }

                // An all-zero value or one containing '#' or '.' is treated as unavailable
                if (zeroNum != dateString.length() && !dateString.contains("#") && !dateString.contains(".")) {
                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_STRING);
                    dbDeviceProperty.setAvailable(true);
                    dbDeviceProperty.setValue(dateString);
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_54.getResponseParams()));
                } else {
                    dbDeviceProperty.setAvailable(false);
                    dbDeviceProperty.setValue("");
                    dbDeviceProperty.setOriginalValue("");
                }
            } else {
                dbDeviceProperty.setAvailable(false);
                dbDeviceProperty.setValue("");
                dbDeviceProperty.setOriginalValue("");
            }

            setStringProperty(msg_55, dbDevicePropertyMap);
            // Each of these replies is parsed element by element into integers; any non-numeric
            // element throws and aborts the pass.
            setIntListProperty(msg_327, dbDevicePropertyMap);
            setIntListProperty(msg_56, dbDevicePropertyMap);
            setIntListProperty(msg_57, dbDevicePropertyMap);
            setIntListProperty(msg_58, dbDevicePropertyMap);
            setIntListProperty(msg_59, dbDevicePropertyMap);
            setIntListProperty(msg_379, dbDevicePropertyMap);
            setIntListProperty(msg_162, dbDevicePropertyMap);
            setIntListProperty(msg_163, dbDevicePropertyMap);
            setIntListProperty(msg_164, dbDevicePropertyMap);
            setIntListProperty(msg_165, dbDevicePropertyMap);
            setIntListProperty(msg_209, dbDevicePropertyMap);
            setIntListProperty(msg_206, dbDevicePropertyMap);
            setIntListProperty(msg_211, dbDevicePropertyMap);
            setIntListProperty(msg_199, dbDevicePropertyMap);
            setIntListProperty(msg_200, dbDevicePropertyMap);
            setIntListProperty(msg_213, dbDevicePropertyMap);

            // Uses the model-aware helper instead of setIntListProperty because some models get a
            // fixed list regardless of the reply.
            setModelIntList(msg_214, dbDevicePropertyMap);
            setIntListProperty(msg_202, dbDevicePropertyMap);

            // Any non-zero first element is stored as "true"; failures store "false" with the
            // boolean value type.
            setBooleanProperty(msg_61, dbDevicePropertyMap);
            setBooleanProperty(msg_62, dbDevicePropertyMap);
            setBooleanProperty(msg_63, dbDevicePropertyMap);

            setIntProperty(msg_65, dbDevicePropertyMap);

            // When property 65 is available its value is copied into the device preference and
            // saved immediately through its own service, independent of the final saveMap; that
            // save happens even if the pass later aborts.
            dbDeviceProperty = dbDevicePropertyMap.get(65);
            if (dbDeviceProperty.isAvailable()) {
                DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();
                dbDevicePreference.setSelfTestPeriodicalSecond(dbDeviceProperty.getIntValue());
                dbDevicePreferenceService.save(dbDevicePreference);
            }

            setIntProperty(msg_332, dbDevicePropertyMap);
            setIntProperty(msg_66, dbDevicePropertyMap);
            setIntProperty(msg_318, dbDevicePropertyMap);
            setIntProperty(msg_175, dbDevicePropertyMap);
            setIntProperty(msg_67, dbDevicePropertyMap);
            setIntProperty(msg_159, dbDevicePropertyMap);
            setIntProperty(msg_68, dbDevicePropertyMap);
            setIntProperty(msg_69, dbDevicePropertyMap);
            setIntProperty(msg_70, dbDevicePropertyMap);
            setIntProperty(msg_381, dbDevicePropertyMap);
            setIntProperty(msg_71, dbDevicePropertyMap);

            // Only replies of 0 or 1 are recorded; any other value, or a failed query, leaves this
            // record exactly as the previous pass stored it, unlike most properties which are
            // blanked on failure.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_378.getId());
            if (msg_378.getErrCode() == 0 && msg_378.hasResponseParams()) {
                if (Integer.valueOf((String) msg_378.getResponseParams().firstElement()) == 0) {
                    dbDeviceProperty.setAvailable(true);
                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT);
                    dbDeviceProperty.setValue("0");
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_378.getResponseParams()));

                } else if (Integer.valueOf((String) msg_378.getResponseParams().firstElement()) == 1) {
                    dbDeviceProperty.setAvailable(true);
                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT);
                    dbDeviceProperty.setValue("1");
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_378.getResponseParams()));
                }
            }

            // Property 72 is normalised before storing: values strictly between 0 and 60 are
            // rounded down to a multiple of 10, other values pass through.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_72.getId());
            if (msg_72.getErrCode() == 0 && msg_72.hasResponseParams()) {
                int skipTime = Integer.valueOf((String) msg_72.getResponseParams().firstElement());

                // Integer division drops the ones digit, e.g. 37 becomes 30 and 5 becomes 0, while
                // 0, 60 and 75 are stored unchanged.
                if ((skipTime > 0) && (skipTime < 60))
                    skipTime = (skipTime / 10) * 10;
                dbDeviceProperty.setAvailable(true);
                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT);
                dbDeviceProperty.setValue(String.valueOf(skipTime));
                dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_72.getResponseParams()));
            } else {
                dbDeviceProperty.setAvailable(false);
                dbDeviceProperty.setValue("");
                dbDeviceProperty.setOriginalValue("");
            }

            // Property 178 is clamped into 0 to 600 before storing, e.g. -5 becomes 0, 900 becomes
            // 600 and 120 stays 120; the raw reply is still kept as the original value.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_178.getId());
            if (msg_178.getErrCode() == 0 && msg_178.hasResponseParams()) {
                int timeout = Integer.valueOf((String) msg_178.getResponseParams().firstElement());

                if (timeout < 0) {
                    timeout = 0;
                } else if (timeout > 600) {
                    timeout = 600;
                }

                dbDeviceProperty.setAvailable(true);
                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT);
                dbDeviceProperty.setValue(String.valueOf(timeout));
                dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_178.getResponseParams()));
            } else {
                dbDeviceProperty.setAvailable(false);
                dbDeviceProperty.setValue("");
                dbDeviceProperty.setOriginalValue("");
            }

            setIntProperty(msg_73, dbDevicePropertyMap);
            setIntProperty(msg_74, dbDevicePropertyMap);
            setBooleanProperty(msg_75, dbDevicePropertyMap);
            setBooleanProperty(msg_76, dbDevicePropertyMap);
            setBooleanProperty(msg_77, dbDevicePropertyMap);
            setBooleanProperty(msg_78, dbDevicePropertyMap);
            setBooleanProperty(msg_79, dbDevicePropertyMap);
            setBooleanProperty(msg_80, dbDevicePropertyMap);
            setBooleanProperty(msg_81, dbDevicePropertyMap);
            setBooleanProperty(msg_82, dbDevicePropertyMap);
            setBooleanProperty(msg_83, dbDevicePropertyMap);
            setBooleanProperty(msg_84, dbDevicePropertyMap);
            setBooleanProperty(msg_85, dbDevicePropertyMap);

            // The reply to 91 rebuilds the bank list: one bank per reply element, enabled when the
            // element is non-zero. This must run before the other per-bank replies, which look
            // banks up by index and skip indices with no bank.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_91.getId());

            if (msg_91.getErrCode() == 0 && msg_91.hasResponseParams()) {
                // The whole rebuild runs under the bankList lock so readers never see the map
                // between clear and refill.
                synchronized (bankList) {
                    Vector<BankProperties> outlets = new Vector<>();

                    List<Boolean> vals = new ArrayList<>();
                    int i = 0;
                    for (Object obj : msg_91.getResponseParams()) {
                        boolean state = Integer.valueOf((String) obj) != 0;

                        // Existing banks are reused by index so their other states survive the
                        // rebuild; only indices never seen before get a new BankProperties with id
                        // equal to the index.
                        BankProperties bank = bankList.getBank(i);
                        if (bank == null) {
                            bank = new BankProperties();
                            bank.setId(i);
                        }

                        bank.setEnabled(state);
                        vals.add(state);
                        outlets.add(bank);
                        i++;
                    }

                    // Clearing and refilling drops banks beyond the new reply length, e.g. eight
                    // banks before and a six-element reply leaves ids 0 to 5.
                    bankList.banks.clear();
                    for (BankProperties outlet : outlets) {
                        bankList.banks.put(outlet.id(), outlet);
                    }

                    // Availability of both the bank list and the record follows whether at least
                    // one bank was built from the reply.
                    if (!bankList.banks.isEmpty()) {
                        bankList.setAvailable();
                        dbDeviceProperty.setAvailable(true);

                    } else {
                        bankList.clearAvailable();
                        dbDeviceProperty.setAvailable(false);
                    }

                    dbDeviceProperty.setValue(JsonUtil.toJson(vals));
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_91.getResponseParams()));
                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_BOOLEAN_LIST);
                }

            } else {
                // A failed query empties the bank list, so every per-bank parser below finds no
                // banks and writes nothing into bank states.
                synchronized (bankList) {
                    bankList.banks.clear();
                    bankList.clearAvailable();
                    dbDeviceProperty.setAvailable(false);
                    dbDeviceProperty.setValue("");
                    dbDeviceProperty.setOriginalValue("");
                }
            }

            // Reply elements are matched to banks by position; the stored JSON list only gets
            // entries for positions that have a bank.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_92.getId());

            if (msg_92.getErrCode() == 0 && msg_92.hasResponseParams()) {
                synchronized (bankList) {
                    int i = 0;
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_92.getResponseParams()) {

                        // The index advances even when no bank exists, keeping later elements
                        // aligned; e.g. a four-element reply with three banks stores three values
                        // and ignores the fourth.
                        BankProperties os = bankList.getBank(i++);
                        if (os != null) {
                            int v = Integer.valueOf((String) obj);

                            // setState78 turns the NO_VALUE marker into -1 and records whether a
                            // real value was given; the state is then marked available.
                            os.setState78(v);
                            os.getState78().setAvailable();
                            vals.add(v);
                        }
                    }

                    dbDeviceProperty.setAvailable(true);
                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDeviceProperty.setValue(JsonUtil.toJson(vals));
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_92.getResponseParams()));
                }

            } else {
                // On failure only each bank's availability flag is cleared; the previous values
                // stay in the states.
                synchronized (bankList) {
                    BankProperties[] banks = bankList.getBanks();
                    for (BankProperties os : banks) {
                        os.getState78().clearAvailable();
                    }

                    dbDeviceProperty.setAvailable(false);
                    dbDeviceProperty.setValue("");
                    dbDeviceProperty.setOriginalValue("");
                }
            }

            // Reply to 329 goes into state79 of each bank by position; the raw integer goes into
            // the stored list, so the saved JSON can differ from the bank value, e.g. raw 0 is
            // saved as 0 while setState79 stores 0xffff.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_329.getId());
            if (msg_329.getErrCode() == 0 && msg_329.hasResponseParams()) {
                synchronized (bankList) {
                    int i = 0;
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_329.getResponseParams()) {
                        BankProperties os = bankList.getBank(i++);
                        if (os != null) {
                            int v = Integer.valueOf((String) obj);

                            // Availability is set directly on the state before the value, since
                            // setState79 does not touch flags.
                            os.getState79().available = true;

                            os.setState79(v);
                            vals.add(v);
                        }
                    }

                    dbDeviceProperty.setAvailable(true);
                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDeviceProperty.setValue(JsonUtil.toJson(vals));
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_329.getResponseParams()));
                }
            } else {
                // On failure every bank's state79 value is set to 0xffff instead of clearing
                // availability, so availability keeps whatever it last had.
                synchronized (bankList) {
                    BankProperties[] banks = bankList.getBanks();
                    for (BankProperties os : banks) {
                        os.getState79().setValue(0xffff);
                    }

                    dbDeviceProperty.setAvailable(false);
                    dbDeviceProperty.setValue("");
                    dbDeviceProperty.setOriginalValue("");
                }
            }

            // Reply to 94 fills state80 by position; setState80 also records whether the value is
            // non-zero in state80Set.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_94.getId());
            if (msg_94.getErrCode() == 0 && msg_94.hasResponseParams()) {
                synchronized (bankList) {
                    int i = 0;
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_94.getResponseParams()) {
                        BankProperties os = bankList.getBank(i++);
                        if (os != null) {
                            os.setState80(Integer.valueOf((String) obj));
                            os.getState80().setAvailable();
                            vals.add(Integer.valueOf((int) Integer.valueOf((String) obj)));
                        }
                    }

                    dbDeviceProperty.setAvailable(true);
                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDeviceProperty.setValue(JsonUtil.toJson(vals));
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_94.getResponseParams()));
                }

            } else {
                synchronized (bankList) {
                    BankProperties[] banks = bankList.getBanks();
                    for (BankProperties os : banks) {
                        os.getState80().clearAvailable();
                    }

                    dbDeviceProperty.setAvailable(false);
                    dbDeviceProperty.setValue("");
                    dbDeviceProperty.setOriginalValue("");
                }

            }

            // Reply to 374 fills state81 by position, with the same index alignment and failure
            // handling as 94.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_374.getId());
            if (msg_374.getErrCode() == 0 && msg_374.hasResponseParams()) {
                synchronized (bankList) {
                    int i = 0;
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_374.getResponseParams()) {

                        BankProperties os = bankList.getBank(i++);
                        if (os != null) {
                            os.setState81(Integer.valueOf((String) obj));
                            os.getState81().setAvailable();
                            vals.add(Integer.valueOf((int) Integer.valueOf((String) obj)));
                        }
                    }

                    dbDeviceProperty.setAvailable(true);
                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDeviceProperty.setValue(JsonUtil.toJson(vals));
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_374.getResponseParams()));
                }

            } else {
                synchronized (bankList) {
                    BankProperties[] banks = bankList.getBanks();
                    for (BankProperties os : banks) {
                        os.getState81().clearAvailable();
                    }

                    dbDeviceProperty.setAvailable(false);
                    dbDeviceProperty.setValue("");
                    dbDeviceProperty.setOriginalValue("");
                }
            }

            // Reply to 93 is rounded like property 72 before filling state82, so state82Set
            // reflects the rounded value.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_93.getId());
            if (msg_93.getErrCode() == 0 && msg_93.hasResponseParams()) {
                synchronized (bankList) {
                    int i = 0;
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_93.getResponseParams()) {
                        BankProperties os = bankList.getBank(i++);
                        if (os != null) {
                            int v = Integer.valueOf((String) obj);

                            // E.g. raw 45 becomes 40, raw 7 becomes 0, so a raw 7 leaves
                            // state82Set false even though the device sent a non-zero number.
                            if ((v > 0) && (v < 60))
                                v = (v / 10) * 10;
                            os.setState82(v);
                            os.getState82().setAvailable();
                            vals.add(v);
                        }
                    }

                    dbDeviceProperty.setAvailable(true);
                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDeviceProperty.setValue(JsonUtil.toJson(vals));
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_93.getResponseParams()));
                }

            } else {
                synchronized (bankList) {
                    BankProperties[] banks = bankList.getBanks();
                    for (BankProperties os : banks) {
                        os.getState82().clearAvailable();
                    }

                    dbDeviceProperty.setAvailable(false);
                    dbDeviceProperty.setValue("");
                    dbDeviceProperty.setOriginalValue("");
                }
            }

            // Reply to 330 is rounded like 93 and then passed to setState83, which stores 0xffff
            // for 0; a raw 7 therefore rounds to 0, is stored as 0xffff in the bank but as 0 in
            // the saved list.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_330.getId());
            if (msg_330.getErrCode() == 0 && msg_330.hasResponseParams()) {
                synchronized (bankList) {
                    int i = 0;
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_330.getResponseParams()) {
                        BankProperties os = bankList.getBank(i++);
                        if (os != null) {
                            int v = Integer.valueOf((String) obj);

                            if ((v > 0) && (v < 60))
                                v = (v / 10) * 10;
                            os.getState83().available = true;
                            os.setState83(v);
                            vals.add(v);
                        }
                    }

                    dbDeviceProperty.setAvailable(true);
                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDeviceProperty.setValue(JsonUtil.toJson(vals));
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_330.getResponseParams()));
                }
            } else {
                synchronized (bankList) {
                    BankProperties[] banks = bankList.getBanks();
                    for (BankProperties os : banks) {
                        os.getState83().setValue(0xffff);
                    }

                    dbDeviceProperty.setAvailable(false);
                    dbDeviceProperty.setValue("");
                    dbDeviceProperty.setOriginalValue("");
                }
            }

            // Reply to 172 sets each bank's inactive flag and numbers active banks 1, 2, 3 in
            // reply order; it can also add banks. E.g. three banks and reply "0","1","0","0": bank
            // 0 gets position 1, bank 1 is inactive and keeps its old position, bank 2 gets
            // position 2, and new bank 3 gets position 3.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_172.getId());
            if (msg_172.getErrCode() == 0 && msg_172.hasResponseParams()) {
                synchronized (bankList) {

                    Vector<BankProperties> newOutletList = new Vector<>();

                    int i = 0, position = 0;
                    List<Boolean> vals = new ArrayList<>();
                    for (Object obj : msg_172.getResponseParams()) {
                        boolean b = Integer.valueOf((String) obj) != 0;
                        BankProperties os = null;

                        // Indices within the current bank count update existing banks in place; a
                        // bank found null here is skipped.
                        if ((i + 1) <= bankList.banks.size()) {
                            os = bankList.getBank(i);
                            if (os != null) {
                                os.inactive = b;
                                if (!b) {
                                    // The position counter is shared by existing and new banks, so
                                    // numbering continues across both paths; inactive banks never
                                    // consume a number.
                                    position++;
                                    os.position = position;
                                }
                            }
                        } else {
                            // Indices past the current count get a fresh bank only when none
                            // exists at that id; they are collected and added to the map below,
                            // not immediately.
                            os = bankList.getBank(i);
                            if (os == null) {
                                os = new BankProperties();
                                os.setId(i);
                                os.inactive = b;
                                if (!b) {
                                    position++;
                                    os.position = position;
                                }
                            }
                            newOutletList.add(os);
                        }

                        vals.add(b);
                        i++;
                    }

                    // The record is marked unavailable only when banks exist but the reply list is
                    // empty; in every other case both the list and the record are marked
                    // available.
                    if (!bankList.banks.isEmpty() && msg_172.getResponseParams().isEmpty()) {
                        bankList.clearAvailable();
                        dbDeviceProperty.setAvailable(false);
                    } else {
                        bankList.setAvailable();
                        dbDeviceProperty.setAvailable(true);
                    }

                    dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_BOOLEAN_LIST);
                    dbDeviceProperty.setValue(JsonUtil.toJson(vals));
                    dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_172.getResponseParams()));

                    // New banks are added only when this reply is longer than the current bank
                    // map, which after the 91 parse means 172 reported more entries than 91.
                    if (msg_172.getResponseParams().size() > bankList.banks.size()) {
                        for (BankProperties os : newOutletList) {
                            bankList.banks.put(os.id(), os);
                        }
                    }
                }
            } else {
                // Failure blanks only the stored record; bank states and the bank list are left
                // untouched.
                dbDeviceProperty.setAvailable(false);
                dbDeviceProperty.setValue("");
                dbDeviceProperty.setOriginalValue("");
            }

            setIntProperty(msg_140, dbDevicePropertyMap);
            setIntProperty(msg_141, dbDevicePropertyMap);
            setIntProperty(msg_142, dbDevicePropertyMap);
            setIntProperty(msg_143, dbDevicePropertyMap);
            setIntProperty(msg_198, dbDevicePropertyMap);
            setIntProperty(msg_197, dbDevicePropertyMap);
            setIntProperty(msg_212, dbDevicePropertyMap);
            setBooleanProperty(msg_148, dbDevicePropertyMap);
            setStringProperty(msg_181, dbDevicePropertyMap);
            setIntProperty(msg_323, dbDevicePropertyMap);

            // Any successful reply to 28 is stored as boolean true; the content of the reply is
            // kept only in the original value.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_28.getId());
            if (msg_28.getErrCode() == 0 && msg_28.hasResponseParams()) {
                dbDeviceProperty.setAvailable(true);
                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_BOOLEAN);
                dbDeviceProperty.setValue(String.valueOf(true));
                dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_28.getResponseParams()));
            } else {
                dbDeviceProperty.setAvailable(false);
                dbDeviceProperty.setValue("");
                dbDeviceProperty.setOriginalValue("");
            }

            setBooleanProperty(msg_185, dbDevicePropertyMap);
            setBooleanProperty(msg_186, dbDevicePropertyMap);
            setBooleanProperty(msg_224, dbDevicePropertyMap);
            setBooleanProperty(msg_204, dbDevicePropertyMap);
            setIntProperty(msg_201, dbDevicePropertyMap);
            setBooleanProperty(msg_203, dbDevicePropertyMap);
            setBooleanProperty(msg_207, dbDevicePropertyMap);
            setIntProperty(msg_208, dbDevicePropertyMap);

            // Dry relays depend on property 335 stored earlier in this pass, which gives the relay
            // count; without it the record is marked unavailable even if 205 answered.
            dbDeviceProperty = dbDevicePropertyMap.get(205);
            DbDeviceProperty dryRelayNumberProperty = dbDevicePropertyMap.get(335);

            List<DryRelay> dryRelayList = new ArrayList<>();
            if (msg_205.getErrCode() == 0 && msg_205.hasResponseParams() && dryRelayNumberProperty.isAvailable()) {
                int dryRelayNum = dryRelayNumberProperty.getIntValue();
                Vector<String> results = msg_205.getResponseParams();
                // With one relay only the second reply element is used, as the event; state is
                // fixed at 0, pin at -1 and the type is not set, so fewer than two elements throws
                // and aborts the pass.
                if (dryRelayNum == 1) {
                    int event = Integer.valueOf(results.get(1));
                    DryRelay dryRelay = new DryRelay();
                    dryRelay.setDryRelayId(1);
                    dryRelay.setDryRelayState(0);
                    dryRelay.setDryRelayEvent(event);
                    dryRelay.setDryRelayPinNumber(-1);
                    dryRelayList.add(dryRelay);

                } else {
                    // With several relays the reply holds four strings: states, events and pins
                    // with one digit per relay, and one type shared by every relay.
                    String states = results.get(0);
                    String events = results.get(1);
                    String pins = results.get(2);
                    String type = results.get(3);

                    // Relay k takes the k-th character of each string, e.g. count 2, states "01",
                    // events "35", pins "12", type "1" gives relay 1 with state 0, event 3, pin 1
                    // and relay 2 with state 1, event 5, pin 2, both type 1; shorter strings throw
                    // and abort the pass.
                    for (int i1 = 0; i1 < dryRelayNum; i1++) {
                        DryRelay dryRelay = new DryRelay();
                        dryRelay.setDryRelayId(i1 + 1);
                        dryRelay.setDryRelayState(Integer.valueOf(states.substring(i1, i1 + 1)));
                        dryRelay.setDryRelayEvent(Integer.valueOf(events.substring(i1, i1 + 1)));
                        dryRelay.setDryRelayPinNumber(Integer.valueOf(pins.substring(i1, i1 + 1)));
                        dryRelay.setDryRelayType(Integer.valueOf(type));
                        dryRelayList.add(dryRelay);
                    }
                }

                // A fresh Jackson ObjectMapper serialises the DryRelay objects directly, producing
                // the JSON list stored as the value.
                ObjectMapper objectMapper = new ObjectMapper();
                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_DRY_RELAY);
                dbDeviceProperty.setAvailable(true);
                try {
                    dbDeviceProperty.setValue(objectMapper.writeValueAsString(dryRelayList));
                    dbDeviceProperty.setOriginalValue(objectMapper.writeValueAsString(msg_205.getResponseParams()));
                } catch (JsonProcessingException e) {
                    Logger.println(e);
                    dbDeviceProperty.setValue("");
                }
            } else {
                dbDeviceProperty.setAvailable(false);
                dbDeviceProperty.setValue("");
                dbDeviceProperty.setOriginalValue("");
            }

            setIntProperty(msg_210, dbDevicePropertyMap);
            setBooleanProperty(msg_226, dbDevicePropertyMap);
            setStringProperty(msg_227, dbDevicePropertyMap);
            setStringProperty(msg_228, dbDevicePropertyMap);
            setBooleanProperty(msg_229, dbDevicePropertyMap);
            setIntProperty(msg_272, dbDevicePropertyMap);
            setIntProperty(msg_273, dbDevicePropertyMap);

            // Property 331 is stored as the reply divided by 10, e.g. "2300" becomes 230.0.
            setFloatProperty(msg_331, dbDevicePropertyMap);

            // The scale field is refreshed only when 331 is available, so a failed query keeps the
            // previous scale.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_331.getId());
            if (dbDeviceProperty.isAvailable())
                scale = dbDeviceProperty.getFloatValue();

            setIntProperty(msg_336, dbDevicePropertyMap);

            setIntProperty(msg_337, dbDevicePropertyMap);

            setIntListProperty(msg_338, dbDevicePropertyMap);
            setIntProperty(msg_339, dbDevicePropertyMap);

            // The reply to 373 is a number of minutes; besides storing it, the battery module
            // update time in the system preference is set to that many minutes before now.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_373.getId());
            if (msg_373.getErrCode() == 0 && msg_373.hasResponseParams()) {
                int minutesFromNow = Integer.valueOf((String) msg_373.getResponseParams().firstElement());

                // E.g. a reply of "90" moves the calendar back 90 minutes from the current time;
                // the preference gets that instant in milliseconds while the property keeps the
                // raw "90".
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.MINUTE, -minutesFromNow);

                // The preference is saved immediately through its own service, so it persists even
                // if the pass aborts before saveMap.
                DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
                dbSystemPreference.setBatteryModuleUpdateTime(calendar.getTimeInMillis());
                dbSystemPreferenceService.save(dbSystemPreference);

                dbDeviceProperty.setAvailable(true);
                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT);
                dbDeviceProperty.setValue((String) msg_373.getResponseParams().firstElement());
                dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_373.getResponseParams()));
            } else {
                dbDeviceProperty.setAvailable(false);
                dbDeviceProperty.setValue("");
                dbDeviceProperty.setOriginalValue("");
            }

            setIntProperty(msg_265, dbDevicePropertyMap);
            setIntProperty(msg_266, dbDevicePropertyMap);
            setIntProperty(msg_267, dbDevicePropertyMap);
            setIntProperty(msg_268, dbDevicePropertyMap);
            setIntProperty(msg_269, dbDevicePropertyMap);
            setIntProperty(msg_270, dbDevicePropertyMap);
            setIntProperty(msg_271, dbDevicePropertyMap);

            setIntProperty(msg_274, dbDevicePropertyMap);
            setIntProperty(msg_275, dbDevicePropertyMap);
            setIntProperty(msg_276, dbDevicePropertyMap);
            setIntProperty(msg_277, dbDevicePropertyMap);
            setIntProperty(msg_278, dbDevicePropertyMap);

            setIntProperty(msg_279, dbDevicePropertyMap);
            setIntProperty(msg_280, dbDevicePropertyMap);
            setIntProperty(msg_281, dbDevicePropertyMap);
            setIntProperty(msg_282, dbDevicePropertyMap);
            setIntProperty(msg_283, dbDevicePropertyMap);

            setIntProperty(msg_284, dbDevicePropertyMap);
            setIntProperty(msg_320, dbDevicePropertyMap);
            setIntListProperty(msg_322, dbDevicePropertyMap);

            // Property 324's previous boolean is captured before it is overwritten so a change can
            // be detected below.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_324.getId());
            boolean oldValue = dbDeviceProperty.getBooleanValue();

            if (msg_324.getErrCode() == 0 && msg_324.hasResponseParams()) {

                boolean status = Integer.valueOf((String) msg_324.getResponseParams().firstElement()) != 0;

                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_BOOLEAN);
                dbDeviceProperty.setAvailable(true);
                // Marked configurable here, but cfg_324 is applied later through
                // setConfigurableFlag, so the final configurable flag comes from the config reply.
                dbDeviceProperty.setConfigurable(true);
                dbDeviceProperty.setValue(String.valueOf(status));
                dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_324.getResponseParams()));

            } else {
                // Failure stores false with the boolean type, so an unavailable reply can still
                // register as a change from true.
                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_BOOLEAN);
                dbDeviceProperty.setAvailable(false);
                dbDeviceProperty.setConfigurable(false);
                dbDeviceProperty.setValue(String.valueOf(false));
                dbDeviceProperty.setOriginalValue("");
            }

            // Any difference, including true becoming false because the query failed, asks
            // EventCoordinator to update outlet state; an unchanged value triggers nothing.
            if (oldValue != dbDeviceProperty.getBooleanValue()) {
                EventCoordinator.getInstance().updateOutletState(true);
            }

            // Property 326 is the value isHidDevice later compares with DeviceType codes; it is
            // stored as the raw string.
            dbDeviceProperty = dbDevicePropertyMap.get(msg_326.getId());
            if (msg_326.getErrCode() == 0 && msg_326.hasResponseParams()) {
                dbDeviceProperty.setAvailable(true);
                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT);

                // The reply is parsed only for the log line, but a non-numeric reply still throws
                // here and aborts the pass.
                int protocolType = Integer.valueOf((String) msg_326.getResponseParams().firstElement());
                Logger.println("UPS Protocol:" + protocolType);

                dbDeviceProperty.setValue((String) msg_326.getResponseParams().firstElement());
                dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_326.getResponseParams()));
            } else {
                dbDeviceProperty.setAvailable(false);
                dbDeviceProperty.setValue("");
                dbDeviceProperty.setOriginalValue("");
            }

            // Create and send config messages; each one asks for the configuration flags of the property given as argument.
            DeviceSession sessionConfig = new DeviceSession();
            sessionConfig.setDeviceId(deviceID);

            // Every config query uses message 166 with the target property id as its only
            // parameter; the cfg_ variable suffix matches that id.
            DeviceMessage cfg_66 = new DeviceMessage(166);
            cfg_66.getParams().add(new Integer(66));
            DeviceMessage cfg_318 = new DeviceMessage(166);
            cfg_318.getParams().add(new Integer(318));
            DeviceMessage cfg_175 = new DeviceMessage(166);
            cfg_175.getParams().add(new Integer(175));
            DeviceMessage cfg_70 = new DeviceMessage(166);
            cfg_70.getParams().add(new Integer(70));
            DeviceMessage cfg_381 = new DeviceMessage(166);
            cfg_381.getParams().add(new Integer(381));
            DeviceMessage cfg_167 = new DeviceMessage(166);
            cfg_167.getParams().add(new Integer(167));
            DeviceMessage cfg_168 = new DeviceMessage(166);
            cfg_168.getParams().add(new Integer(168));
            DeviceMessage cfg_169 = new DeviceMessage(166);
            cfg_169.getParams().add(new Integer(169));
            DeviceMessage cfg_170 = new DeviceMessage(166);
            cfg_170.getParams().add(new Integer(170));
            DeviceMessage cfg_68 = new DeviceMessage(166);
            cfg_68.getParams().add(new Integer(68));
            DeviceMessage cfg_69 = new DeviceMessage(166);
            cfg_69.getParams().add(new Integer(69));
            DeviceMessage cfg_78 = new DeviceMessage(166);
            cfg_78.getParams().add(new Integer(78));
            DeviceMessage cfg_79 = new DeviceMessage(166);
            cfg_79.getParams().add(new Integer(79));
            DeviceMessage cfg_77 = new DeviceMessage(166);
            cfg_77.getParams().add(new Integer(77));
            DeviceMessage cfg_140 = new DeviceMessage(166);
            cfg_140.getParams().add(new Integer(140));
            DeviceMessage cfg_141 = new DeviceMessage(166);
            cfg_141.getParams().add(new Integer(141));
            DeviceMessage cfg_142 = new DeviceMessage(166);
            cfg_142.getParams().add(new Integer(142));
            DeviceMessage cfg_143 = new DeviceMessage(166);
            cfg_143.getParams().add(new Integer(143));
            DeviceMessage cfg_159 = new DeviceMessage(166);
            cfg_159.getParams().add(new Integer(159));
            DeviceMessage cfg_84 = new DeviceMessage(166);
            cfg_84.getParams().add(new Integer(84));
            DeviceMessage cfg_148 = new DeviceMessage(166);
            cfg_148.getParams().add(new Integer(148));
            DeviceMessage cfg_85 = new DeviceMessage(166);
            cfg_85.getParams().add(new Integer(85));
            DeviceMessage cfg_83 = new DeviceMessage(166);
            cfg_83.getParams().add(new Integer(83));
            DeviceMessage cfg_71 = new DeviceMessage(166);
            cfg_71.getParams().add(new Integer(71));
            DeviceMessage cfg_72 = new DeviceMessage(166);
            cfg_72.getParams().add(new Integer(72));
            DeviceMessage cfg_178 = new DeviceMessage(166);
            cfg_178.getParams().add(new Integer(178));
            DeviceMessage cfg_73 = new DeviceMessage(166);
            cfg_73.getParams().add(new Integer(73));
            DeviceMessage cfg_82 = new DeviceMessage(166);
            cfg_82.getParams().add(new Integer(82));
            DeviceMessage cfg_67 = new DeviceMessage(166);
            cfg_67.getParams().add(new Integer(67));
            DeviceMessage cfg_80 = new DeviceMessage(166);
            cfg_80.getParams().add(new Integer(80));
            DeviceMessage cfg_81 = new DeviceMessage(166);
            cfg_81.getParams().add(new Integer(81));
            DeviceMessage cfg_65 = new DeviceMessage(166);
            cfg_65.getParams().add(new Integer(65));
            DeviceMessage cfg_332 = new DeviceMessage(166);
            cfg_332.getParams().add(new Integer(332));
            DeviceMessage cfg_76 = new DeviceMessage(166);
            cfg_76.getParams().add(new Integer(76));
            DeviceMessage cfg_74 = new DeviceMessage(166);
            cfg_74.getParams().add(new Integer(74));
            DeviceMessage cfg_92 = new DeviceMessage(166);
            cfg_92.getParams().add(new Integer(92));
            new DeviceMessage(166).getParams().add(new Integer(329));
            DeviceMessage cfg_94 = new DeviceMessage(166);
            cfg_94.getParams().add(new Integer(94));
            DeviceMessage cfg_93 = new DeviceMessage(166);
            cfg_93.getParams().add(new Integer(93));
            new DeviceMessage(166).getParams().add(new Integer(330));
            DeviceMessage cfg_181 = new DeviceMessage(166);
            cfg_181.getParams().add(new Integer(181));
            DeviceMessage cfg_323 = new DeviceMessage(166);
            cfg_323.getParams().add(new Integer(323));
            // Property 181 is queried twice; both replies are applied, and cfg_181b is applied
            // after cfg_181, so its answer is the one that remains.
            DeviceMessage cfg_181b = new DeviceMessage(166);
            cfg_181b.getParams().add(new Integer(181));
            DeviceMessage cfg_185 = new DeviceMessage(166);
            cfg_185.getParams().add(new Integer(185));
            DeviceMessage cfg_186 = new DeviceMessage(166);
            cfg_186.getParams().add(new Integer(186));
            DeviceMessage cfg_224 = new DeviceMessage(166);
            cfg_224.getParams().add(new Integer(224));
            DeviceMessage cfg_204 = new DeviceMessage(166);
            cfg_204.getParams().add(new Integer(204));
            DeviceMessage cfg_201 = new DeviceMessage(166);
            cfg_201.getParams().add(new Integer(201));
            DeviceMessage cfg_203 = new DeviceMessage(166);
            cfg_203.getParams().add(new Integer(203));
            DeviceMessage cfg_207 = new DeviceMessage(166);
            cfg_207.getParams().add(new Integer(207));
            DeviceMessage cfg_208 = new DeviceMessage(166);
            cfg_208.getParams().add(new Integer(208));
            DeviceMessage cfg_205 = new DeviceMessage(166);
            cfg_205.getParams().add(new Integer(205));
            DeviceMessage cfg_210 = new DeviceMessage(166);
            cfg_210.getParams().add(new Integer(210));
            DeviceMessage cfg_226 = new DeviceMessage(166);
            cfg_226.getParams().add(new Integer(226));
            DeviceMessage cfg_198 = new DeviceMessage(166);
            cfg_198.getParams().add(new Integer(198));
            DeviceMessage cfg_197 = new DeviceMessage(166);
            cfg_197.getParams().add(new Integer(197));
            DeviceMessage cfg_212 = new DeviceMessage(166);
            cfg_212.getParams().add(new Integer(212));
            DeviceMessage cfg_188 = new DeviceMessage(166);
            cfg_188.getParams().add(new Integer(188));
            DeviceMessage cfg_189 = new DeviceMessage(166);
            cfg_189.getParams().add(new Integer(189));
            DeviceMessage cfg_191 = new DeviceMessage(166);
            cfg_191.getParams().add(new Integer(191));
            DeviceMessage cfg_265 = new DeviceMessage(166);
            cfg_265.getParams().add(new Integer(265));
            DeviceMessage cfg_266 = new DeviceMessage(166);
            cfg_266.getParams().add(new Integer(266));
            DeviceMessage cfg_267 = new DeviceMessage(166);
            cfg_267.getParams().add(new Integer(267));
            DeviceMessage cfg_268 = new DeviceMessage(166);
            cfg_268.getParams().add(new Integer(268));
            DeviceMessage cfg_269 = new DeviceMessage(166);
            cfg_269.getParams().add(new Integer(269));
            DeviceMessage cfg_270 = new DeviceMessage(166);
            cfg_270.getParams().add(new Integer(270));
            DeviceMessage cfg_271 = new DeviceMessage(166);
            cfg_271.getParams().add(new Integer(271));
            DeviceMessage cfg_272 = new DeviceMessage(166);
            cfg_272.getParams().add(new Integer(272));
            DeviceMessage cfg_273 = new DeviceMessage(166);
            cfg_273.getParams().add(new Integer(273));
            DeviceMessage cfg_274 = new DeviceMessage(166);
            cfg_274.getParams().add(new Integer(274));
            DeviceMessage cfg_275 = new DeviceMessage(166);
            cfg_275.getParams().add(new Integer(275));
            DeviceMessage cfg_276 = new DeviceMessage(166);
            cfg_276.getParams().add(new Integer(276));
            DeviceMessage cfg_277 = new DeviceMessage(166);
            cfg_277.getParams().add(new Integer(277));
            DeviceMessage cfg_278 = new DeviceMessage(166);
            cfg_278.getParams().add(new Integer(278));
            DeviceMessage cfg_279 = new DeviceMessage(166);
            cfg_279.getParams().add(new Integer(279));
            DeviceMessage cfg_280 = new DeviceMessage(166);
            cfg_280.getParams().add(new Integer(280));
            DeviceMessage cfg_281 = new DeviceMessage(166);
            cfg_281.getParams().add(new Integer(281));
            DeviceMessage cfg_282 = new DeviceMessage(166);
            cfg_282.getParams().add(new Integer(282));
            DeviceMessage cfg_283 = new DeviceMessage(166);
            cfg_283.getParams().add(new Integer(283));
            DeviceMessage cfg_284 = new DeviceMessage(166);
            cfg_284.getParams().add(new Integer(284));
            DeviceMessage cfg_47 = new DeviceMessage(166);
            cfg_47.getParams().add(new Integer(47));
            DeviceMessage cfg_320 = new DeviceMessage(166);
            cfg_320.getParams().add(new Integer(320));
            DeviceMessage cfg_324 = new DeviceMessage(166);
            cfg_324.getParams().add(new Integer(324));
            DeviceMessage cfg_336 = new DeviceMessage(166);
            cfg_336.getParams().add(new Integer(336));
            DeviceMessage cfg_337 = new DeviceMessage(166);
            cfg_337.getParams().add(new Integer(337));

            sessionConfig.addMessage(cfg_66);
            sessionConfig.addMessage(cfg_318);
            sessionConfig.addMessage(cfg_175);
            sessionConfig.addMessage(cfg_70);
            sessionConfig.addMessage(cfg_381);
            sessionConfig.addMessage(cfg_167);
            sessionConfig.addMessage(cfg_168);
            sessionConfig.addMessage(cfg_169);
            sessionConfig.addMessage(cfg_170);
            sessionConfig.addMessage(cfg_68);
            sessionConfig.addMessage(cfg_69);
            sessionConfig.addMessage(cfg_78);
            sessionConfig.addMessage(cfg_79);
            sessionConfig.addMessage(cfg_77);
            sessionConfig.addMessage(cfg_140);
            sessionConfig.addMessage(cfg_141);
            sessionConfig.addMessage(cfg_142);
            sessionConfig.addMessage(cfg_143);
            sessionConfig.addMessage(cfg_159);
            sessionConfig.addMessage(cfg_84);
            sessionConfig.addMessage(cfg_148);
            sessionConfig.addMessage(cfg_85);
            sessionConfig.addMessage(cfg_83);
            sessionConfig.addMessage(cfg_71);
            sessionConfig.addMessage(cfg_72);
            sessionConfig.addMessage(cfg_178);
            sessionConfig.addMessage(cfg_73);
            sessionConfig.addMessage(cfg_82);
            sessionConfig.addMessage(cfg_67);
            sessionConfig.addMessage(cfg_80);
            sessionConfig.addMessage(cfg_81);
            sessionConfig.addMessage(cfg_65);
            sessionConfig.addMessage(cfg_332);
            sessionConfig.addMessage(cfg_76);
            sessionConfig.addMessage(cfg_74);
            sessionConfig.addMessage(cfg_92);
            sessionConfig.addMessage(cfg_94);
            sessionConfig.addMessage(cfg_93);
            sessionConfig.addMessage(cfg_181);
            sessionConfig.addMessage(cfg_323);
            sessionConfig.addMessage(cfg_181b);
            sessionConfig.addMessage(cfg_185);
            sessionConfig.addMessage(cfg_186);
            sessionConfig.addMessage(cfg_224);
            sessionConfig.addMessage(cfg_204);
            sessionConfig.addMessage(cfg_201);
            sessionConfig.addMessage(cfg_203);
            sessionConfig.addMessage(cfg_207);
            sessionConfig.addMessage(cfg_198);
            sessionConfig.addMessage(cfg_197);
            sessionConfig.addMessage(cfg_212);
            sessionConfig.addMessage(cfg_208);
            sessionConfig.addMessage(cfg_205);
            sessionConfig.addMessage(cfg_210);
            sessionConfig.addMessage(cfg_226);
            sessionConfig.addMessage(cfg_188);
            sessionConfig.addMessage(cfg_189);
            sessionConfig.addMessage(cfg_191);
            sessionConfig.addMessage(cfg_265);
            sessionConfig.addMessage(cfg_266);
            sessionConfig.addMessage(cfg_267);
            sessionConfig.addMessage(cfg_268);
            sessionConfig.addMessage(cfg_269);
            sessionConfig.addMessage(cfg_270);
            sessionConfig.addMessage(cfg_271);
            sessionConfig.addMessage(cfg_272);
            sessionConfig.addMessage(cfg_273);
            sessionConfig.addMessage(cfg_274);
            sessionConfig.addMessage(cfg_275);
            sessionConfig.addMessage(cfg_276);
            sessionConfig.addMessage(cfg_277);
            sessionConfig.addMessage(cfg_278);
            sessionConfig.addMessage(cfg_279);
            sessionConfig.addMessage(cfg_280);
            sessionConfig.addMessage(cfg_281);
            sessionConfig.addMessage(cfg_282);
            sessionConfig.addMessage(cfg_283);
            sessionConfig.addMessage(cfg_284);
            sessionConfig.addMessage(cfg_47);
            sessionConfig.addMessage(cfg_320);
            sessionConfig.addMessage(cfg_324);
            sessionConfig.addMessage(cfg_336);
            sessionConfig.addMessage(cfg_337);
            // One exchange carries every config query; the replies are applied below in their own
            // order, independent of the order they were added.
            helper.exchange(sessionConfig);

            // Property 66 alone goes through setConfigurableDetails, which also stores the instant
            // flag and depend type; the others store only the configurable flag.
            setConfigurableDetails(cfg_66, dbDevicePropertyMap);
            // Each call looks up the record by the query's parameter, so these must run after the
            // value parsing above to avoid being overwritten by code that sets configurable
            // directly, such as the 324 parse.
            setConfigurableFlag(cfg_318, dbDevicePropertyMap);
            setConfigurableFlag(cfg_175, dbDevicePropertyMap);
            setConfigurableFlag(cfg_70, dbDevicePropertyMap);
            setConfigurableFlag(cfg_381, dbDevicePropertyMap);
            setConfigurableFlag(cfg_167, dbDevicePropertyMap);
            setConfigurableFlag(cfg_168, dbDevicePropertyMap);
            setConfigurableFlag(cfg_169, dbDevicePropertyMap);
            setConfigurableFlag(cfg_170, dbDevicePropertyMap);
            setConfigurableFlag(cfg_68, dbDevicePropertyMap);
            setConfigurableFlag(cfg_69, dbDevicePropertyMap);
            setConfigurableFlag(cfg_78, dbDevicePropertyMap);
            setConfigurableFlag(cfg_79, dbDevicePropertyMap);
            setConfigurableFlag(cfg_77, dbDevicePropertyMap);
            setConfigurableFlag(cfg_140, dbDevicePropertyMap);
            setConfigurableFlag(cfg_141, dbDevicePropertyMap);
            setConfigurableFlag(cfg_142, dbDevicePropertyMap);
            setConfigurableFlag(cfg_143, dbDevicePropertyMap);
            setConfigurableFlag(cfg_159, dbDevicePropertyMap);
            setConfigurableFlag(cfg_84, dbDevicePropertyMap);
            setConfigurableFlag(cfg_148, dbDevicePropertyMap);
            setConfigurableFlag(cfg_85, dbDevicePropertyMap);
            setConfigurableFlag(cfg_83, dbDevicePropertyMap);
            setConfigurableFlag(cfg_71, dbDevicePropertyMap);
            setConfigurableFlag(cfg_72, dbDevicePropertyMap);
            setConfigurableFlag(cfg_178, dbDevicePropertyMap);
            setConfigurableFlag(cfg_73, dbDevicePropertyMap);
            setConfigurableFlag(cfg_82, dbDevicePropertyMap);
            setConfigurableFlag(cfg_67, dbDevicePropertyMap);
            setConfigurableFlag(cfg_80, dbDevicePropertyMap);
            setConfigurableFlag(cfg_81, dbDevicePropertyMap);
            setConfigurableFlag(cfg_65, dbDevicePropertyMap);
            setConfigurableFlag(cfg_332, dbDevicePropertyMap);
            setConfigurableFlag(cfg_76, dbDevicePropertyMap);
            setConfigurableFlag(cfg_74, dbDevicePropertyMap);
            setConfigurableFlag(cfg_181, dbDevicePropertyMap);
            setConfigurableFlag(cfg_323, dbDevicePropertyMap);
            setConfigurableFlag(cfg_181b, dbDevicePropertyMap);
            setConfigurableFlag(cfg_185, dbDevicePropertyMap);
            setConfigurableFlag(cfg_186, dbDevicePropertyMap);
            setConfigurableFlag(cfg_224, dbDevicePropertyMap);
            setConfigurableFlag(cfg_204, dbDevicePropertyMap);
            setConfigurableFlag(cfg_201, dbDevicePropertyMap);
            setConfigurableFlag(cfg_203, dbDevicePropertyMap);
            setConfigurableFlag(cfg_207, dbDevicePropertyMap);
            setConfigurableFlag(cfg_208, dbDevicePropertyMap);
            setConfigurableFlag(cfg_205, dbDevicePropertyMap);
            setConfigurableFlag(cfg_210, dbDevicePropertyMap);
            setConfigurableFlag(cfg_226, dbDevicePropertyMap);
            setConfigurableFlag(cfg_198, dbDevicePropertyMap);
            setConfigurableFlag(cfg_197, dbDevicePropertyMap);
            setConfigurableFlag(cfg_212, dbDevicePropertyMap);
            setConfigurableFlag(cfg_188, dbDevicePropertyMap);
            setConfigurableFlag(cfg_189, dbDevicePropertyMap);
            setConfigurableFlag(cfg_191, dbDevicePropertyMap);
            setConfigurableFlag(cfg_265, dbDevicePropertyMap);
            setConfigurableFlag(cfg_336, dbDevicePropertyMap);
            setConfigurableFlag(cfg_337, dbDevicePropertyMap);
            setConfigurableFlag(cfg_266, dbDevicePropertyMap);
            setConfigurableFlag(cfg_267, dbDevicePropertyMap);
            setConfigurableFlag(cfg_268, dbDevicePropertyMap);
            setConfigurableFlag(cfg_269, dbDevicePropertyMap);
            setConfigurableFlag(cfg_270, dbDevicePropertyMap);
            setConfigurableFlag(cfg_271, dbDevicePropertyMap);
            setConfigurableFlag(cfg_272, dbDevicePropertyMap);
            setConfigurableFlag(cfg_273, dbDevicePropertyMap);
            setConfigurableFlag(cfg_274, dbDevicePropertyMap);
            setConfigurableFlag(cfg_275, dbDevicePropertyMap);
            setConfigurableFlag(cfg_276, dbDevicePropertyMap);
            setConfigurableFlag(cfg_277, dbDevicePropertyMap);
            setConfigurableFlag(cfg_278, dbDevicePropertyMap);
            setConfigurableFlag(cfg_279, dbDevicePropertyMap);
            setConfigurableFlag(cfg_280, dbDevicePropertyMap);
            setConfigurableFlag(cfg_281, dbDevicePropertyMap);
            setConfigurableFlag(cfg_282, dbDevicePropertyMap);
            setConfigurableFlag(cfg_283, dbDevicePropertyMap);
            setConfigurableFlag(cfg_284, dbDevicePropertyMap);
            setConfigurableFlag(cfg_47, dbDevicePropertyMap);
            setConfigurableFlag(cfg_320, dbDevicePropertyMap);
            setConfigurableFlag(cfg_324, dbDevicePropertyMap);

            // The per-bank queries 92, 94 and 93 set configurable flags on each bank's matching
            // state and store a boolean list; they run last so the bank list built above is in
            // place.
            setBankConfigurable(cfg_92, bankList, dbDevicePropertyMap);
            setBankConfigurable(cfg_94, bankList, dbDevicePropertyMap);
            setBankConfigurable(cfg_93, bankList, dbDevicePropertyMap);

            // Set only when every earlier step succeeded; an exception leaves checked as it was
            // and skips saveMap, while the preference saves above have already happened.
            checked = true;
            dbDevicePropertyService.saveMap(dbDevicePropertyMap);
        } catch (Exception e) {
            Logger.println(e);
        }
    }

    /**
     * Stores the first reply element as the raw string with the int value type; it is not parsed
     * here, so a non-numeric reply is stored as is. On failure the value and original are blanked
     * but the value type is left unchanged.
     */
    private void setIntProperty(DeviceMessage msg, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT);
            dbDeviceProperty.setAvailable(true);
            dbDeviceProperty.setValue((String) msg.getResponseParams().firstElement());
            dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
        } else {
            dbDeviceProperty.setAvailable(false);
            dbDeviceProperty.setValue("");
            dbDeviceProperty.setOriginalValue("");
        }
    }

    /**
     * Same shape as setIntProperty, but the first element is parsed as a float, divided by 10 and
     * stored as its string form; the message id is also printed to standard output.
     */
    private void setFloatProperty(DeviceMessage msg, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        System.out.println("analyzeFloatValueData: " + msg.getId());
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            // E.g. "2300" becomes 230.0 and "235" becomes 23.5; a non-numeric reply throws
            // NumberFormatException back to the caller.
            float value = (float) (Float.valueOf((String) msg.getResponseParams().firstElement()) / 10f);

            dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_FLOAT);
            dbDeviceProperty.setAvailable(true);
            dbDeviceProperty.setValue(String.valueOf(value));
            dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
        } else {
            dbDeviceProperty.setAvailable(false);
            dbDeviceProperty.setValue("");
            dbDeviceProperty.setOriginalValue("");
        }
    }

    /**
     * Joins all reply elements into one string separated by single spaces and stores it with the
     * string type; failures blank the record.
     */
    private void setStringProperty(DeviceMessage msg, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            String output = null;
            // The first element starts the string and each later one is appended after a space,
            // e.g. "AB" and "12" give "AB 12".
            for (Object obj : msg.getResponseParams()) {
                if (output == null) {
                    output = (String) obj;
                } else {
                    output = output + " " + (String) obj;
                }
            }

            dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_STRING);
            dbDeviceProperty.setAvailable(true);
            dbDeviceProperty.setValue(output);
            dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
        } else {
            dbDeviceProperty.setAvailable(false);
            dbDeviceProperty.setValue("");
            dbDeviceProperty.setOriginalValue("");
        }
    }

    /**
     * Parses every reply element into an Integer and stores the list as JSON through JsonUtil; a
     * non-numeric element throws to the caller before the record is touched.
     */
    private void setIntListProperty(DeviceMessage msg, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            List<Integer> vals = new ArrayList<>();
            for (Object obj : msg.getResponseParams()) {
                vals.add(Integer.valueOf((String) obj));
            }

            dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
            dbDeviceProperty.setAvailable(true);
            dbDeviceProperty.setValue(JsonUtil.toJson(vals));
            dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
        } else {
            dbDeviceProperty.setAvailable(false);
            dbDeviceProperty.setValue("");
            dbDeviceProperty.setOriginalValue("");
        }
    }

    /**
     * Copies the reply elements unparsed into a list and stores it as JSON, so non-numeric
     * elements never throw here; the raw reply is kept as the original value.
     */
    private void setStringListProperty(DeviceMessage msg, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            List<String> vals = new ArrayList<>();
            vals.clear();
            for (Object obj : msg.getResponseParams()) {
                vals.add((String) obj);
            }

            dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
            dbDeviceProperty.setAvailable(true);
            dbDeviceProperty.setValue(JsonUtil.toJson(vals));
            dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
        } else {
            dbDeviceProperty.setAvailable(false);
            dbDeviceProperty.setValue("");
            dbDeviceProperty.setOriginalValue("");
        }
    }

    /**
     * Stores whether the first reply element is non-zero, e.g. "2" gives "true" and "0" gives
     * "false"; on failure it still sets the boolean type and stores "false", so readers get false
     * rather than an empty value.
     */
    private void setBooleanProperty(DeviceMessage msg, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            boolean status = Integer.valueOf((String) msg.getResponseParams().firstElement()) != 0;

            dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_BOOLEAN);
            dbDeviceProperty.setAvailable(true);
            dbDeviceProperty.setValue(String.valueOf(status));
            dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));

        } else {
            dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_BOOLEAN);
            dbDeviceProperty.setAvailable(false);
            dbDeviceProperty.setValue(String.valueOf(false));
            dbDeviceProperty.setOriginalValue("");
        }
    }

    /**
     * Like setIntListProperty, but the stored list is replaced by a fixed list of eight ones when
     * stored property 52 holds one of four model strings, compared case-insensitively.
     */
    private void setModelIntList(DeviceMessage msg, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            List<Integer> vals = new ArrayList<>();
            for (Object obj : msg.getResponseParams()) {
                vals.add(Integer.valueOf((String) obj));
            }

            dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
            dbDeviceProperty.setAvailable(true);

            // An empty default keeps the comparison from running on null when the map has no
            // record for 52.
            String outletModel = "";
            if (dbDevicePropertyMap.get(52) != null) {
                outletModel = dbDevicePropertyMap.get(52).getStringValue();
            }

            // The reply is still parsed before this check, so a non-numeric element throws even
            // for models that get the fixed list.
            if (outletModel.equalsIgnoreCase("ACMT1000") || outletModel.equalsIgnoreCase("ACMT1500")
                    || outletModel.equalsIgnoreCase("ACMT1000E") || outletModel.equalsIgnoreCase("ACMT1500E")) {
                dbDeviceProperty.setValue("[1,1,1,1,1,1,1,1]");
            } else {
                dbDeviceProperty.setValue(JsonUtil.toJson(vals));
            }

            dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
        } else {
            dbDeviceProperty.setAvailable(false);
            dbDeviceProperty.setValue("");
            dbDeviceProperty.setOriginalValue("");
        }
    }

    /**
     * Stores the alarm strings and, before overwriting, compares the old and new lists against
     * three marker strings to decide which branch of updateAlarmStatus runs.
     */
    private void setAlarmStringList(DeviceMessage msg, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            List<String> vals = new ArrayList<>();
            vals.clear();
            for (Object obj : msg.getResponseParams()) {
                vals.add((String) obj);
            }
            // The stored list is read before the record is updated below; moving the update
            // earlier would make old and new always match.
            List oldValues = dbDeviceProperty.getStringListValue();
            boolean updateOldConfig = (!oldValues.contains("A00") &&
                    !oldValues.contains("E00") &&
                    !oldValues.contains("C00.0"));

            // Each flag is true when its list contains none of the three markers, e.g. a list
            // holding "A00" gives false.
            boolean updateNewConfig = (!vals.contains("A00") &&
                    !vals.contains("E00") &&
                    !vals.contains("C00.0"));

            // Before a loadBankInfo pass has completed, the stored list is treated as not having
            // faults, so any faulty first reply goes through the into-fault branch.
            updateOldConfig = checked ? updateOldConfig : false;

            updateAlarmStatus(updateNewConfig, updateOldConfig, msg);

            dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_STRING_LIST);
            dbDeviceProperty.setAvailable(true);
            dbDeviceProperty.setValue(JsonUtil.toJson(vals));
            dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
        } else {
            dbDeviceProperty.setAvailable(false);
            dbDeviceProperty.setValue("");
            dbDeviceProperty.setOriginalValue("");
        }
    }

    /**
     * Chooses one of three reports: entering a fault state fires events for all current faults,
     * leaving it fires restore events and clears the tracker, and staying in it fires events only
     * for faults that appeared or cleared since the last reply. When neither list has faults
     * nothing happens.
     */
    private void updateAlarmStatus(boolean updateNewConfig, boolean updateOldConfig, DeviceMessage msg) {
        // Entering the fault state: the tracker is loaded with the reply and all current faults
        // are reported, fatal ones with event 203 and warnings with event 205, each carrying a
        // description list, followed by one cloud hardware-status notification.
        if (updateNewConfig && !updateOldConfig) {
            eventLog.updateFaults(msg.getResponseParams());
            List report = eventLog.getCurrentFaults();

            if (eventLog.hasFatalFault(report)) {
                ArrayList notifyList = new ArrayList<>();
                notifyList.add(eventLog.describeFatalFaults(report));
                EventCoordinator.getInstance().getEngine().fireEventWithList(203, notifyList);
            }

            if (eventLog.hasWarningFault(report)) {
                ArrayList notifyList = new ArrayList<>();
                notifyList.add(eventLog.describeWarningFaults(report));
                EventCoordinator.getInstance().getEngine().fireEventWithList(205, notifyList);
            }

            if (eventLog.hasFatalFault(report) || eventLog.hasWarningFault(report)) {
                CloudService2.getInstance().onCloudEvent(CloudEvent.CloudEventCode.ID_HARDWARE_STATUS);
            }
        } else if (!updateNewConfig && updateOldConfig) {
            // Leaving the fault state: the current faults are captured before the tracker is
            // cleared so events 204 and 206 and the cloud restore notification reflect what was
            // active.
            List report = eventLog.getCurrentFaults();

            if (eventLog.hasFatalFault(report)) {
                EventCoordinator.getInstance().getEngine().fireEvent(204);
            }
            if (eventLog.hasWarningFault(report)) {
                EventCoordinator.getInstance().getEngine().fireEvent(206);
            }

            // An empty list clears every tracked fault, so the next faulty reply is compared
            // against nothing.
            eventLog.updateFaults(new ArrayList<String>());

            if (eventLog.hasFatalFault(report) || eventLog.hasWarningFault(report)) {
                CloudService2.getInstance().onCloudEvent(CloudEvent.CloudEventCode.ID_HARDWARE_STATUS_RESTORE);
            }

        } else if (updateNewConfig && msg.getErrCode() == 0 && msg.hasResponseParams()) {
            // Staying in the fault state: the tracker compares this reply with the previous one
            // and reports only the differences.
            eventLog.updateFaults(msg.getResponseParams());
            // Newly appeared faults fire 207 for fatal and 209 for warnings, then a cloud
            // hardware-status notification.
            if (eventLog.hasNewFaults()) {
                List report = eventLog.getNewFaults();
                if (eventLog.hasFatalFault(report)) {
                    ArrayList notifyList = new ArrayList<>();
                    notifyList.add(eventLog.describeFatalFaults(report));
                    EventCoordinator.getInstance().getEngine().fireEventWithList(207, notifyList);
                }

                if (eventLog.hasWarningFault(report)) {
                    ArrayList notifyList = new ArrayList<>();
                    notifyList.add(eventLog.describeWarningFaults(report));
                    EventCoordinator.getInstance().getEngine().fireEventWithList(209, notifyList);
                }

                if (eventLog.hasFatalFault(report) || eventLog.hasWarningFault(report)) {
                    CloudService2.getInstance().onCloudEvent(CloudEvent.CloudEventCode.ID_HARDWARE_STATUS);
                }
            }

            // Faults gone since the last reply fire 208 for fatal and 210 for warnings, then a
            // cloud restore notification; both new and cleared reports can happen for one reply.
            if (eventLog.hasClearedFaults()) {
                List report = eventLog.getClearedFaults();
                if (eventLog.hasFatalFault(report)) {
                    ArrayList notifyList = new ArrayList<>();
                    notifyList.add(eventLog.describeFatalFaults(report));
                    EventCoordinator.getInstance().getEngine().fireEventWithList(208, notifyList);
                }

                if (eventLog.hasWarningFault(report)) {
                    ArrayList notifyList = new ArrayList<>();
                    notifyList.add(eventLog.describeWarningFaults(report));
                    EventCoordinator.getInstance().getEngine().fireEventWithList(210, notifyList);
                }

                if (eventLog.hasFatalFault(report) || eventLog.hasWarningFault(report)) {
                    CloudService2.getInstance().onCloudEvent(CloudEvent.CloudEventCode.ID_HARDWARE_STATUS_RESTORE);
                }
            }
        }
    }

    /**
     * Issues fifteen queries, 340 to 354, for each index from 0 up to the count stored in property
     * 339, gathers the successful replies into lists and stores those lists in the map; saving is
     * left to the caller.
     */
    private void loadBankEntries(TransactionHelper helper, int deviceID, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        try {
            // Create and send messages.
            DeviceSession session = new DeviceSession();
            session.setDeviceId(deviceID);

            // Each flag becomes true when at least one index answered its query, and decides
            // whether the matching record is marked available.
            boolean msg_340_Available = false;
            boolean msg_341_Available = false;
            boolean msg_342_Available = false;
            boolean msg_343_Available = false;
            boolean msg_344_Available = false;
            boolean msg_345_Available = false;

            boolean msg_346_Available = false;
            boolean msg_347_Available = false;
            boolean msg_348_Available = false;
            boolean msg_349_Available = false;
            boolean msg_350_Available = false;

            boolean msg_351_Available = false;
            boolean msg_352_Available = false;
            boolean msg_353_Available = false;
            boolean msg_354_Available = false;

            // Lists only receive entries for indices that answered, so their length can be shorter
            // than the count and positions need not match indices; e.g. count 3 with index 1
            // failing for 340 stores two entries, for indices 0 and 2.
            List<Integer> msg_340_List = new ArrayList<Integer>();
            List<Integer> msg_341_List = new ArrayList<Integer>();
            List<List<String>> msg_342_List = new ArrayList<List<String>>();
            List<List<String>> msg_343_List = new ArrayList<List<String>>();
            List<List<Integer>> msg_344_List = new ArrayList<List<Integer>>();
            List<List<Integer>> msg_345_List = new ArrayList<List<Integer>>();

            List<List<Integer>> msg_346_List = new ArrayList<List<Integer>>();
            List<List<Integer>> msg_347_List = new ArrayList<List<Integer>>();
            List<List<Integer>> msg_348_List = new ArrayList<List<Integer>>();
            List<Integer> msg_349_List = new ArrayList<Integer>();
            List<Integer> msg_350_List = new ArrayList<Integer>();

            List<Integer> msg_351_List = new ArrayList<Integer>();
            List<Integer> msg_352_List = new ArrayList<Integer>();
            List<Integer> msg_353_List = new ArrayList<Integer>();
            List<Integer> msg_354_List = new ArrayList<Integer>();

            // The count comes from the stored record, so the caller must have stored 339 before
            // calling; the count is read again on each loop test.
            DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(339);

            for (int i = 0; i < dbDeviceProperty.getIntValue(); i++) {
                DeviceMessage msg_340 = new DeviceMessage(340);
                DeviceMessage msg_341 = new DeviceMessage(341);
                DeviceMessage msg_342 = new DeviceMessage(342);
                DeviceMessage msg_343 = new DeviceMessage(343);
                DeviceMessage msg_344 = new DeviceMessage(344);
                DeviceMessage msg_345 = new DeviceMessage(345);

                DeviceMessage msg_346 = new DeviceMessage(346);
                DeviceMessage msg_347 = new DeviceMessage(347);
                DeviceMessage msg_348 = new DeviceMessage(348);
                DeviceMessage msg_349 = new DeviceMessage(349);
                DeviceMessage msg_350 = new DeviceMessage(350);

                DeviceMessage msg_351 = new DeviceMessage(351);
                DeviceMessage msg_352 = new DeviceMessage(352);
                DeviceMessage msg_353 = new DeviceMessage(353);
                DeviceMessage msg_354 = new DeviceMessage(354);

                // Every query carries the index as its only parameter.
                msg_340.getParams().add(new Integer(i));
                msg_341.getParams().add(new Integer(i));
                msg_342.getParams().add(new Integer(i));
                msg_343.getParams().add(new Integer(i));
                msg_344.getParams().add(new Integer(i));
                msg_345.getParams().add(new Integer(i));

                msg_346.getParams().add(new Integer(i));
                msg_347.getParams().add(new Integer(i));
                msg_348.getParams().add(new Integer(i));
                msg_349.getParams().add(new Integer(i));
                msg_350.getParams().add(new Integer(i));

                msg_351.getParams().add(new Integer(i));
                msg_352.getParams().add(new Integer(i));
                msg_353.getParams().add(new Integer(i));
                msg_354.getParams().add(new Integer(i));

                session.addMessage(msg_340);
                session.addMessage(msg_341);
                session.addMessage(msg_342);
                session.addMessage(msg_343);
                session.addMessage(msg_344);
                session.addMessage(msg_345);

                session.addMessage(msg_346);
                session.addMessage(msg_347);
                session.addMessage(msg_348);
                session.addMessage(msg_349);
                session.addMessage(msg_350);

                session.addMessage(msg_351);
                session.addMessage(msg_352);
                session.addMessage(msg_353);
                session.addMessage(msg_354);

                // Replies for index i are read right after this exchange, inside the same
                // iteration.
                helper.exchange(session);

                // Single-value queries keep only the first reply element, parsed as an Integer; a
                // non-numeric reply throws and the outer catch ends the whole method.
                if (msg_340.getErrCode() == 0 && msg_340.hasResponseParams()) {
                    msg_340_Available = true;
                    msg_340_List.add(Integer.valueOf((String) msg_340.getResponseParams().firstElement()));
                }

                if (msg_341.getErrCode() == 0 && msg_341.hasResponseParams()) {
                    msg_341_Available = true;
                    msg_341_List.add(Integer.valueOf((String) msg_341.getResponseParams().firstElement()));
                }

                // 342 and 343 keep the full reply per index as strings, giving a list of string
                // lists; 344 to 348 below do the same with integers.
                if (msg_342.getErrCode() == 0 && msg_342.hasResponseParams()) {
                    List<String> vals = new ArrayList<>();
                    for (Object obj : msg_342.getResponseParams()) {
                        vals.add((String) obj);
                    }
                    msg_342_Available = true;
                    msg_342_List.add(vals);
                }

                if (msg_343.getErrCode() == 0 && msg_343.hasResponseParams()) {
                    List<String> vals = new ArrayList<>();
                    for (Object obj : msg_343.getResponseParams()) {
                        vals.add((String) obj);
                    }
                    msg_343_Available = true;
                    msg_343_List.add(vals);
                }

                if (msg_344.getErrCode() == 0 && msg_344.hasResponseParams()) {
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_344.getResponseParams()) {
                        vals.add(Integer.valueOf((String) obj));
                    }
                    msg_344_Available = true;
                    msg_344_List.add(vals);
                }

                if (msg_345.getErrCode() == 0 && msg_345.hasResponseParams()) {
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_345.getResponseParams()) {
                        vals.add(Integer.valueOf((String) obj));
                    }
                    msg_345_Available = true;
                    msg_345_List.add(vals);
                }

                if (msg_346.getErrCode() == 0 && msg_346.hasResponseParams()) {
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_346.getResponseParams()) {
                        vals.add(Integer.valueOf((String) obj));
                    }
                    msg_346_Available = true;
                    msg_346_List.add(vals);
                }

                if (msg_347.getErrCode() == 0 && msg_347.hasResponseParams()) {
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_347.getResponseParams()) {
                        vals.add(Integer.valueOf((String) obj));
                    }
                    msg_347_Available = true;
                    msg_347_List.add(vals);
                }

                if (msg_348.getErrCode() == 0 && msg_348.hasResponseParams()) {
                    List<Integer> vals = new ArrayList<>();
                    for (Object obj : msg_348.getResponseParams()) {
                        vals.add(Integer.valueOf((String) obj));
                    }
                    msg_348_Available = true;
                    msg_348_List.add(vals);
                }

                if (msg_349.getErrCode() == 0 && msg_349.hasResponseParams()) {
                    msg_349_Available = true;
                    msg_349_List.add(Integer.valueOf((String) msg_349.getResponseParams().firstElement()));
                }

                if (msg_350.getErrCode() == 0 && msg_350.hasResponseParams()) {
                    msg_350_Available = true;
                    msg_350_List.add(Integer.valueOf((String) msg_350.getResponseParams().firstElement()));
                }

                if (msg_351.getErrCode() == 0 && msg_351.hasResponseParams()) {
                    msg_351_Available = true;
                    msg_351_List.add(Integer.valueOf((String) msg_351.getResponseParams().firstElement()));
                }

                if (msg_352.getErrCode() == 0 && msg_352.hasResponseParams()) {
                    msg_352_Available = true;
                    msg_352_List.add(Integer.valueOf((String) msg_352.getResponseParams().firstElement()));
                }

                if (msg_353.getErrCode() == 0 && msg_353.hasResponseParams()) {
                    msg_353_Available = true;
                    msg_353_List.add(Integer.valueOf((String) msg_353.getResponseParams().firstElement()));
                }

                if (msg_354.getErrCode() == 0 && msg_354.hasResponseParams()) {
                    msg_354_Available = true;
                    msg_354_List.add(Integer.valueOf((String) msg_354.getResponseParams().firstElement()));
                }
            }

            // With a count of 0 no query was sent and records 340 to 354 are left untouched rather
            // than marked unavailable.
            if (dbDeviceProperty.getIntValue() > 0) {
                DbDeviceProperty dbDevicePropertyGetGroupOutletNumber = dbDevicePropertyMap.get(340);
                if (msg_340_Available) {
                    // Success branches set availability, type and value but not the original
                    // value, which keeps whatever an earlier pass stored.
                    dbDevicePropertyGetGroupOutletNumber.setAvailable(true);
                    dbDevicePropertyGetGroupOutletNumber.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDevicePropertyGetGroupOutletNumber.setValue(JsonUtil.toJson(msg_340_List));
                } else {
                    dbDevicePropertyGetGroupOutletNumber.setAvailable(false);
                    dbDevicePropertyGetGroupOutletNumber.setValue("");
                    dbDevicePropertyGetGroupOutletNumber.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyGetOutletNumberAP = dbDevicePropertyMap.get(341);
                if (msg_341_Available) {
                    dbDevicePropertyGetOutletNumberAP.setAvailable(true);
                    dbDevicePropertyGetOutletNumberAP.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDevicePropertyGetOutletNumberAP.setValue(JsonUtil.toJson(msg_341_List));
                } else {
                    dbDevicePropertyGetOutletNumberAP.setAvailable(false);
                    dbDevicePropertyGetOutletNumberAP.setValue("");
                    dbDevicePropertyGetOutletNumberAP.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyGetOutletNumberOn = dbDevicePropertyMap.get(342);
                if (msg_342_Available) {
                    dbDevicePropertyGetOutletNumberOn.setAvailable(true);
                    dbDevicePropertyGetOutletNumberOn.setValueType(DbDeviceProperty.VALUE_TYPE_LIST_STRING_LIST);
                    dbDevicePropertyGetOutletNumberOn.setValue(JsonUtil.toJson(msg_342_List));
                } else {
                    dbDevicePropertyGetOutletNumberOn.setAvailable(false);
                    dbDevicePropertyGetOutletNumberOn.setValue("");
                    dbDevicePropertyGetOutletNumberOn.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyGetOutletNumberOff = dbDevicePropertyMap.get(343);
                if (msg_343_Available) {
                    dbDevicePropertyGetOutletNumberOff.setAvailable(true);
                    dbDevicePropertyGetOutletNumberOff.setValueType(DbDeviceProperty.VALUE_TYPE_LIST_STRING_LIST);
                    dbDevicePropertyGetOutletNumberOff.setValue(JsonUtil.toJson(msg_343_List));
                } else {
                    dbDevicePropertyGetOutletNumberOff.setAvailable(false);
                    dbDevicePropertyGetOutletNumberOff.setValue("");
                    dbDevicePropertyGetOutletNumberOff.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyGetOutletOutlets = dbDevicePropertyMap.get(344);
                if (msg_344_Available) {
                    dbDevicePropertyGetOutletOutlets.setAvailable(true);
                    dbDevicePropertyGetOutletOutlets.setValueType(DbDeviceProperty.VALUE_TYPE_LIST_INT_LIST);
                    dbDevicePropertyGetOutletOutlets.setValue(JsonUtil.toJson(msg_344_List));
                } else {
                    dbDevicePropertyGetOutletOutlets.setAvailable(false);
                    dbDevicePropertyGetOutletOutlets.setValue("");
                    dbDevicePropertyGetOutletOutlets.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyGetOutletPriority = dbDevicePropertyMap.get(345);
                if (msg_345_Available) {
                    dbDevicePropertyGetOutletPriority.setAvailable(true);
                    dbDevicePropertyGetOutletPriority.setValueType(DbDeviceProperty.VALUE_TYPE_LIST_INT_LIST);
                    dbDevicePropertyGetOutletPriority.setValue(JsonUtil.toJson(msg_345_List));
                } else {
                    dbDevicePropertyGetOutletPriority.setAvailable(false);
                    dbDevicePropertyGetOutletPriority.setValue("");
                    dbDevicePropertyGetOutletPriority.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyOutletGroupOnDelay = dbDevicePropertyMap.get(346);
                if (msg_346_Available) {
                    dbDevicePropertyOutletGroupOnDelay.setAvailable(true);
                    dbDevicePropertyOutletGroupOnDelay.setValueType(DbDeviceProperty.VALUE_TYPE_LIST_INT_LIST);
                    dbDevicePropertyOutletGroupOnDelay.setValue(JsonUtil.toJson(msg_346_List));
                } else {
                    dbDevicePropertyOutletGroupOnDelay.setAvailable(false);
                    dbDevicePropertyOutletGroupOnDelay.setValue("");
                    dbDevicePropertyOutletGroupOnDelay.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyOutletGroupOffDelay = dbDevicePropertyMap.get(347);
                if (msg_347_Available) {
                    dbDevicePropertyOutletGroupOffDelay.setAvailable(true);
                    dbDevicePropertyOutletGroupOffDelay.setValueType(DbDeviceProperty.VALUE_TYPE_LIST_INT_LIST);
                    dbDevicePropertyOutletGroupOffDelay.setValue(JsonUtil.toJson(msg_347_List));
                } else {
                    dbDevicePropertyOutletGroupOffDelay.setAvailable(false);
                    dbDevicePropertyOutletGroupOffDelay.setValue("");
                    dbDevicePropertyOutletGroupOffDelay.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyOutletGroupReboot = dbDevicePropertyMap.get(348);
                if (msg_348_Available) {
                    dbDevicePropertyOutletGroupReboot.setAvailable(true);
                    dbDevicePropertyOutletGroupReboot.setValueType(DbDeviceProperty.VALUE_TYPE_LIST_INT_LIST);
                    dbDevicePropertyOutletGroupReboot.setValue(JsonUtil.toJson(msg_348_List));
                } else {
                    dbDevicePropertyOutletGroupReboot.setAvailable(false);
                    dbDevicePropertyOutletGroupReboot.setValue("");
                    dbDevicePropertyOutletGroupReboot.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyOutletGroupShutdown = dbDevicePropertyMap.get(349);
                if (msg_349_Available) {
                    dbDevicePropertyOutletGroupShutdown.setAvailable(true);
                    dbDevicePropertyOutletGroupShutdown.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDevicePropertyOutletGroupShutdown.setValue(JsonUtil.toJson(msg_349_List));
                } else {
                    dbDevicePropertyOutletGroupShutdown.setAvailable(false);
                    dbDevicePropertyOutletGroupShutdown.setValue("");
                    dbDevicePropertyOutletGroupShutdown.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyOutletGroupShutdownDelay = dbDevicePropertyMap.get(350);
                if (msg_350_Available) {
                    dbDevicePropertyOutletGroupShutdownDelay.setAvailable(true);
                    dbDevicePropertyOutletGroupShutdownDelay.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDevicePropertyOutletGroupShutdownDelay.setValue(JsonUtil.toJson(msg_350_List));
                } else {
                    dbDevicePropertyOutletGroupShutdownDelay.setAvailable(false);
                    dbDevicePropertyOutletGroupShutdownDelay.setValue("");
                    dbDevicePropertyOutletGroupShutdownDelay.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyOutletGroupRebootAction = dbDevicePropertyMap.get(351);
                if (msg_351_Available) {
                    dbDevicePropertyOutletGroupRebootAction.setAvailable(true);
                    dbDevicePropertyOutletGroupRebootAction.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDevicePropertyOutletGroupRebootAction.setValue(JsonUtil.toJson(msg_351_List));
                } else {
                    dbDevicePropertyOutletGroupRebootAction.setAvailable(false);
                    dbDevicePropertyOutletGroupRebootAction.setValue("");
                    dbDevicePropertyOutletGroupRebootAction.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyOutletGroupRebootDuration = dbDevicePropertyMap.get(352);
                if (msg_352_Available) {
                    dbDevicePropertyOutletGroupRebootDuration.setAvailable(true);
                    dbDevicePropertyOutletGroupRebootDuration.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDevicePropertyOutletGroupRebootDuration.setValue(JsonUtil.toJson(msg_352_List));
                } else {
                    dbDevicePropertyOutletGroupRebootDuration.setAvailable(false);
                    dbDevicePropertyOutletGroupRebootDuration.setValue("");
                    dbDevicePropertyOutletGroupRebootDuration.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyOutletGroupIsRebooting = dbDevicePropertyMap.get(353);
                if (msg_353_Available) {
                    dbDevicePropertyOutletGroupIsRebooting.setAvailable(true);
                    dbDevicePropertyOutletGroupIsRebooting.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDevicePropertyOutletGroupIsRebooting.setValue(JsonUtil.toJson(msg_353_List));
                } else {
                    dbDevicePropertyOutletGroupIsRebooting.setAvailable(false);
                    dbDevicePropertyOutletGroupIsRebooting.setValue("");
                    dbDevicePropertyOutletGroupIsRebooting.setOriginalValue("");
                }

                DbDeviceProperty dbDevicePropertyOutletGroupIgnoreUpsOff = dbDevicePropertyMap.get(354);
                if (msg_354_Available) {
                    dbDevicePropertyOutletGroupIgnoreUpsOff.setAvailable(true);
                    dbDevicePropertyOutletGroupIgnoreUpsOff.setValueType(DbDeviceProperty.VALUE_TYPE_INT_LIST);
                    dbDevicePropertyOutletGroupIgnoreUpsOff.setValue(JsonUtil.toJson(msg_354_List));
                } else {
                    dbDevicePropertyOutletGroupIgnoreUpsOff.setAvailable(false);
                    dbDevicePropertyOutletGroupIgnoreUpsOff.setValue("");
                    dbDevicePropertyOutletGroupIgnoreUpsOff.setOriginalValue("");
                }
            }

        } catch (Exception e) {
            Logger.println(e);
        }
    }

    /**
     * Queries 355 to 370 in one batch, stores each reply with a typed helper, then runs
     * loadBankEntries with the same map and saves it; any exception is only logged and skips the
     * save.
     */
    void loadSystemInfo(TransactionHelper helper, int deviceID) {
        try {
            // Create and send messages.
            DeviceSession session = new DeviceSession();
            session.setDeviceId(deviceID);

            DeviceMessage msg_355 = new DeviceMessage(355);
            DeviceMessage msg_356 = new DeviceMessage(356);
            DeviceMessage msg_357 = new DeviceMessage(357);
            DeviceMessage msg_358 = new DeviceMessage(358);

            DeviceMessage msg_359 = new DeviceMessage(359);
            DeviceMessage msg_360 = new DeviceMessage(360);
            DeviceMessage msg_361 = new DeviceMessage(361);
            DeviceMessage msg_362 = new DeviceMessage(362);
            DeviceMessage msg_363 = new DeviceMessage(363);
            DeviceMessage msg_364 = new DeviceMessage(364);
            DeviceMessage msg_365 = new DeviceMessage(365);
            DeviceMessage msg_366 = new DeviceMessage(366);
            DeviceMessage msg_367 = new DeviceMessage(367);
            DeviceMessage msg_368 = new DeviceMessage(368);
            DeviceMessage msg_369 = new DeviceMessage(369);
            DeviceMessage msg_370 = new DeviceMessage(370);

            session.addMessage(msg_355);
            session.addMessage(msg_356);
            session.addMessage(msg_357);
            session.addMessage(msg_358);
            session.addMessage(msg_359);
            session.addMessage(msg_360);
            session.addMessage(msg_361);
            session.addMessage(msg_362);
            session.addMessage(msg_363);
            session.addMessage(msg_364);
            session.addMessage(msg_365);
            session.addMessage(msg_366);
            session.addMessage(msg_367);
            session.addMessage(msg_368);
            session.addMessage(msg_369);
            session.addMessage(msg_370);

            // All sixteen queries go in one exchange; parsing order below does not follow the send
            // order, e.g. 359 is parsed last.
            helper.exchange(session);

            // 339 is not queried here, so loadBankEntries uses the count stored by the last pass
            // that fetched it.
            Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);

            setBooleanProperty(msg_355, dbDevicePropertyMap);

            setIntProperty(msg_356, dbDevicePropertyMap);
            setIntProperty(msg_357, dbDevicePropertyMap);
            setStringListProperty(msg_358, dbDevicePropertyMap);
            setIntListProperty(msg_360, dbDevicePropertyMap);
            setIntListProperty(msg_361, dbDevicePropertyMap);
            setIntListProperty(msg_362, dbDevicePropertyMap);
            setIntListProperty(msg_363, dbDevicePropertyMap);
            setIntListProperty(msg_364, dbDevicePropertyMap);
            setIntProperty(msg_365, dbDevicePropertyMap);
            setIntProperty(msg_366, dbDevicePropertyMap);
            setIntProperty(msg_367, dbDevicePropertyMap);
            setIntProperty(msg_368, dbDevicePropertyMap);
            setIntProperty(msg_369, dbDevicePropertyMap);
            setIntProperty(msg_370, dbDevicePropertyMap);
            setStringListProperty(msg_359, dbDevicePropertyMap);

            // Runs with the same map instance, so its records are saved together with the ones
            // above by the single saveMap.
            loadBankEntries(helper, deviceID, dbDevicePropertyMap);

            dbDevicePropertyService.saveMap(dbDevicePropertyMap);

        } catch (Exception e) {
            Logger.println(e);
        }
    }

    /**
     * Same set as loadSystemInfo plus 373 and 339, parsed into the map before loadBankEntries and
     * one save; reached from sendIntSetting after a successful write.
     */
    private void loadBatteryInfo(TransactionHelper helper, int deviceID) {
        try {
            // Cleared directly without touching the timer task, so any countdown already scheduled
            // still runs.
            monitoring = false;

            // Create and send messages.
            DeviceSession session = new DeviceSession();
            session.setDeviceId(deviceID);

            DeviceMessage msg_373 = new DeviceMessage(373);

            DeviceMessage msg_339 = new DeviceMessage(339);
            DeviceMessage msg_355 = new DeviceMessage(355);
            DeviceMessage msg_356 = new DeviceMessage(356);
            DeviceMessage msg_357 = new DeviceMessage(357);
            DeviceMessage msg_358 = new DeviceMessage(358);
            DeviceMessage msg_359 = new DeviceMessage(359);
            DeviceMessage msg_360 = new DeviceMessage(360);
            DeviceMessage msg_361 = new DeviceMessage(361);
            DeviceMessage msg_362 = new DeviceMessage(362);

            DeviceMessage msg_363 = new DeviceMessage(363);
            DeviceMessage msg_364 = new DeviceMessage(364);
            DeviceMessage msg_365 = new DeviceMessage(365);
            DeviceMessage msg_366 = new DeviceMessage(366);
            DeviceMessage msg_367 = new DeviceMessage(367);

            DeviceMessage msg_368 = new DeviceMessage(368);
            DeviceMessage msg_369 = new DeviceMessage(369);
            DeviceMessage msg_370 = new DeviceMessage(370);

            session.addMessage(msg_355);
            session.addMessage(msg_356);
            session.addMessage(msg_357);
            session.addMessage(msg_358);
            session.addMessage(msg_359);
            session.addMessage(msg_360);
            session.addMessage(msg_361);
            session.addMessage(msg_362);
            session.addMessage(msg_363);
            session.addMessage(msg_364);
            session.addMessage(msg_365);
            session.addMessage(msg_366);
            session.addMessage(msg_367);
            session.addMessage(msg_368);
            session.addMessage(msg_369);
            session.addMessage(msg_370);
            // 339 is queried here so the count used by loadBankEntries below comes from this
            // exchange.
            session.addMessage(msg_339);
            session.addMessage(msg_373);

            helper.exchange(session);

            Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
            DbDeviceProperty dbDeviceProperty = dbDevicePropertyMap.get(msg_373.getId());
            // Same minutes-to-timestamp handling as in loadBankInfo, with the preference saved
            // immediately.
            if (msg_373.getErrCode() == 0 && msg_373.hasResponseParams()) {
                dbDeviceProperty.setAvailable(true);
                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_INT);

                dbDeviceProperty.setValue((String) msg_373.getResponseParams().firstElement());
                dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg_373.getResponseParams()));

                int minutesFromNow = Integer.valueOf((String) msg_373.getResponseParams().firstElement());

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.MINUTE, -minutesFromNow);

                DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
                dbSystemPreference.setBatteryModuleUpdateTime(calendar.getTimeInMillis());
                dbSystemPreferenceService.save(dbSystemPreference);

            } else {
                dbDeviceProperty.setAvailable(false);
                dbDeviceProperty.setValue("");
                dbDeviceProperty.setOriginalValue("");
            }

            // Stored before loadBankEntries runs, which reads this record to decide how many
            // indices to query.
            setIntProperty(msg_339, dbDevicePropertyMap);

            setBooleanProperty(msg_355, dbDevicePropertyMap);

            setIntProperty(msg_356, dbDevicePropertyMap);
            setIntProperty(msg_357, dbDevicePropertyMap);
            setStringListProperty(msg_358, dbDevicePropertyMap);
            setIntListProperty(msg_360, dbDevicePropertyMap);
            setIntListProperty(msg_361, dbDevicePropertyMap);
            setIntListProperty(msg_362, dbDevicePropertyMap);
            setIntListProperty(msg_363, dbDevicePropertyMap);
            setIntListProperty(msg_364, dbDevicePropertyMap);
            setIntProperty(msg_365, dbDevicePropertyMap);
            setIntProperty(msg_366, dbDevicePropertyMap);
            setIntProperty(msg_367, dbDevicePropertyMap);
            setIntProperty(msg_368, dbDevicePropertyMap);
            setIntProperty(msg_369, dbDevicePropertyMap);
            setIntProperty(msg_370, dbDevicePropertyMap);
            setStringListProperty(msg_359, dbDevicePropertyMap);

            loadBankEntries(helper, deviceID, dbDevicePropertyMap);

            dbDevicePropertyService.saveMap(dbDevicePropertyMap);

        } catch (Exception e) {
            Logger.println(e);
        }
    }

    /**
     * For a config query (id 166) the record is found through the query's parameter; for any other
     * message, through its own id. The first reply element is decoded by ConfigFlag and only its
     * configurable bit is stored; failures store false.
     */
    private void setConfigurableFlag(DeviceMessage msg, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = null;
        if (msg.getId() == 166) {
            // Config flag queries carry the target property id as their argument
            dbDeviceProperty = dbDevicePropertyMap.get((Integer) msg.getParams().firstElement());
        } else {
            dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        }
        // Availability and value of the record are left as they are; only the configurable flag
        // changes.
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            int data = Integer.valueOf((String) msg.getResponseParams().firstElement());
            dbDeviceProperty.setConfigurable(new ConfigFlag(data).isConfigurable());
        } else {
            dbDeviceProperty.setConfigurable(false);
        }
    }

    /**
     * Like setConfigurableFlag but also stores the instant flag and the depend type from
     * ConfigFlag; failures reset them to false, false and 0.
     */
    private void setConfigurableDetails(DeviceMessage msg, Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = null;
        if (msg.getId() == 166) {
            // Config flag queries carry the target property id as their argument
            dbDeviceProperty = dbDevicePropertyMap.get((Integer) msg.getParams().firstElement());
        } else {
            dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        }
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            int data = Integer.valueOf((String) msg.getResponseParams().firstElement());
            ConfigFlag configFlag = new ConfigFlag(data);
            dbDeviceProperty.setConfigurable(configFlag.isConfigurable());
            dbDeviceProperty.setInstant(configFlag.isInstant());
            dbDeviceProperty.setConfigurableDepandType(configFlag.getDepandType());
        } else {
            dbDeviceProperty.setConfigurable(false);
            dbDeviceProperty.setInstant(false);
            dbDeviceProperty.setConfigurableDepandType(0);
        }
    }

    /**
     * Applies one config reply per bank by position: each element is decoded by ConfigFlag and
     * written to the bank state chosen by the queried property id (92 to state78, 94 to state80,
     * 93 to state82), and the flags are stored as a boolean list.
     */
    private void setBankConfigurable(DeviceMessage msg, BankList bankList,
            Map<Integer, DbDeviceProperty> dbDevicePropertyMap) {
        DbDeviceProperty dbDeviceProperty = null;
        if (msg.getId() == 166) {
            // Config flag queries carry the target property id as their argument
            dbDeviceProperty = dbDevicePropertyMap.get((Integer) msg.getParams().firstElement());
        } else {
            dbDeviceProperty = dbDevicePropertyMap.get(msg.getId());
        }
        if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
            synchronized (bankList) {

                int i = 0;
                List<Boolean> vals = new ArrayList<>();
                // The index advances even when a bank is missing, so elements stay aligned; the
                // stored list only has entries for existing banks.
                for (Object obj : msg.getResponseParams()) {
                    BankProperties os = bankList.getBank(i++);
                    if (os != null) {
                        ConfigFlag config = new ConfigFlag(Integer.valueOf((String) obj));

                        // The parameter, not the message id, picks the target state, because every
                        // config query uses id 166.
                        if ((Integer) msg.getParams().firstElement() == 92) {
                            os.getState78().configurable = config.isConfigurable();
                        } else if ((Integer) msg.getParams().firstElement() == 94) {
                            os.getState80().configurable = config.isConfigurable();
                        } else if ((Integer) msg.getParams().firstElement() == 93) {
                            os.getState82().configurable = config.isConfigurable();
                        }

                        vals.add(config.isConfigurable());
                    }
                }

                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_BOOLEAN_LIST);
                dbDeviceProperty.setValue(JsonUtil.toJson(vals));
                dbDeviceProperty.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
            }
        } else {
            // On failure every bank's matching state becomes non-configurable and the record gets
            // one false per bank; the original value is left as it was.
            synchronized (bankList) {
                List<Boolean> vals = new ArrayList<>();
                for (BankProperties os : bankList.getBanks()) {
                    if ((Integer) msg.getParams().firstElement() == 92) {
                        os.getState78().configurable = false;
                    } else if ((Integer) msg.getParams().firstElement() == 94) {
                        os.getState80().configurable = false;
                    } else if ((Integer) msg.getParams().firstElement() == 93) {
                        os.getState82().configurable = false;
                    }

                    vals.add(false);
                }

                dbDeviceProperty.setValueType(DbDeviceProperty.VALUE_TYPE_BOOLEAN_LIST);
                dbDeviceProperty.setValue(JsonUtil.toJson(vals));
            }
        }
    }

    /**
     * True when the settings file exists at the relative path, resolved against the working
     * directory.
     */
    public boolean hasConfigFile() {
        return new File(CONFIG_PATH).exists();
    }

    /**
     * Only logs an error when isLcdSupported is true and isUsbSupported is false; nothing else is
     * done with the results here.
     */
    public void importConfig() {
        DeviceSettingsApplier updater = new DeviceSettingsApplier(true);
        if (updater.isLcdSupported() && !updater.isUsbSupported())
            Logger.println("Import Device Configures Error");
    }

    /**
     * Removes the settings file if present; a missing file is not an error.
     */
    public void deleteConfig() {
        File xmlConfig = new File(CONFIG_PATH);
        if (xmlConfig.exists()) {
            xmlConfig.delete();
        }
    }

    /**
     * Inner class, so each instance belongs to one DeviceProperties; banks are keyed by their
     * 0-based id.
     */
    public class BankList extends StateFlags {

        /**
         * Package-visible so the parsers above can clear and refill it directly while holding this
         * object's lock.
         */
        final Map<Integer, BankProperties> banks = new HashMap<>();

        /**
         * Starts available and configurable before any reply has been parsed.
         */
        BankList() {
            super(true, true);
        }

        /**
         * Builds the array by looking up keys 0 to size-1, so it assumes contiguous ids; e.g. keys
         * 0, 1 and 3 give size 3 and an array holding banks 0 and 1 and a null. The 91 and 172
         * parsers assign ids 0 to n-1, keeping keys contiguous.
         */
        public synchronized BankProperties[] getBanks() {
            BankProperties[] bla = new BankProperties[banks.size()];

            for (int i = 0; i < bla.length; i++)
                bla[i] = banks.get(i);

            return bla;
        }

        /**
         * Returns null for an id with no bank; callers above check for that before using the
         * result.
         */
        public synchronized BankProperties getBank(int i) {
            return banks.get(i);
        }
    }

    /**
     * Availability, configurable, instant and changed flags shared by BankList and ValueState;
     * reads are synchronized on the instance.
     */
    public class StateFlags {

        boolean available, configurable, instant, changed;

        /**
         * Defaults to available with the other flags off.
         */
        StateFlags() {
            this.available = true;
            this.configurable = false;
            this.instant = false;
            this.changed = false;
        }

        /**
         * The instant flag keeps Java's default false here.
         */
        StateFlags(boolean available, boolean configurable) {
            this.available = available;
            this.configurable = configurable;
            this.changed = false;
        }

        public synchronized boolean isAvailable() {
            return available;
        }

        public synchronized boolean isConfigurable() {
            return configurable;
        }

        public synchronized boolean isInstant() {
            return instant;
        }

        public synchronized boolean isChanged() {
            return changed;
        }

        /**
         * Always true; no flag is consulted.
         */
        public synchronized boolean isReady() {
            return true;
        }

        void clearAvailable() {
            available = false;
        }

        void setAvailable() {
            available = true;
        }

        void clearConfigurable() {
            configurable = false;
        }

        void setConfigurable() {
            configurable = true;
        }

        void clearChanged() {
            changed = false;
        }

        void setChanged() {
            changed = true;
        }

        synchronized void setInstant(boolean instant) {
            this.instant = instant;
        }
    }

    /**
     * One bank state; value starts at 0 until setValue is called.
     */
    public class ValueState extends StateFlags {

        int value;

        ValueState(boolean available, boolean configurable) {
            super(available, configurable);
        }

        public synchronized int value() {
            return value;
        }

        synchronized void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Per-bank record holding six ValueState slots filled from the per-bank replies, plus id,
     * position, enabled and inactive flags.
     */
    public class BankProperties {

        /**
         * Marker compared in setState78; a reply equal to it is stored as -1 with valueSet false.
         */
        public static final int NO_VALUE = 0x3bffc4;

        public static final int DEFAULT_ZERO_A = 0;
        public static final int DEFAULT_ZERO_B = 0;
        public static final int DEFAULT_ZERO_C = 0;

        /**
         * id is 0-based and equals the reply index; position is the 1-based order among active
         * banks assigned by the 172 parse, 0 until assigned.
         */
        int id, position;
        ValueState state78;
        ValueState state79;
        ValueState state80;
        ValueState state81;
        ValueState state82;
        ValueState state83;

        /**
         * valueSet and the stateNSet flags record whether the last stored value counted as set;
         * they change only through the matching setters.
         */
        boolean enabled, valueSet, state80Set;
        boolean state81Set;
        boolean state82Set;

        /**
         * Set from the 172 reply; an inactive bank keeps its previous position.
         */
        boolean inactive;

        /**
         * Every state starts available and configurable; state78 starts at -1 and state80 to
         * state82 at 0, while state79 and state83 keep the default 0, a value setState79 and
         * setState83 never store.
         */
        BankProperties() {
            state78 = new ValueState(true, true);
            state79 = new ValueState(true, true);
            state80 = new ValueState(true, true);
            state81 = new ValueState(true, true);
            state82 = new ValueState(true, true);
            state83 = new ValueState(true, true);

            state78.setValue(-1);
            state80.setValue(DEFAULT_ZERO_A);
            state81.setValue(DEFAULT_ZERO_B);
            state82.setValue(DEFAULT_ZERO_C);
        }

        public synchronized int id() {
            return id;
        }

        /**
         * 1-based number of the bank, e.g. id 0 gives 1.
         */
        public synchronized int getNumber() {
            return (id + 1);
        }

        public synchronized int getPosition() {
            return position;
        }

        public synchronized ValueState getState78() {
            return state78;
        }

        public synchronized ValueState getState79() {
            return state79;
        }

        public synchronized ValueState getState80() {
            return state80;
        }

        public synchronized ValueState getState81() {
            return state81;
        }

        public synchronized ValueState getState82() {
            return state82;
        }

        public synchronized ValueState getState83() {
            return state83;
        }

        public synchronized boolean isValueSet() {
            return valueSet;
        }

        public synchronized boolean isState80Set() {
            return state80Set;
        }

        public synchronized boolean isState81Set() {
            return state81Set;
        }

        public synchronized boolean isState82Set() {
            return state82Set;
        }

        public synchronized boolean isEnabled() {
            return enabled;
        }

        public synchronized boolean isInactive() {
            return inactive;
        }

        /**
         * E.g. 12 is stored with valueSet true, while NO_VALUE is stored as -1 with valueSet
         * false.
         */
        synchronized void setState78(int value) {
            valueSet = !(value == NO_VALUE);
            if (!valueSet)
                value = -1;
            state78.setValue(value);
        }

        /**
         * Keeps only values from 1 to 0xffff; 0 and anything out of range become 0xffff, e.g. 0
         * gives 0xffff, 300 gives 300, -4 and 70000 give 0xffff.
         */
        synchronized void setState79(int value) {
            if (value == 0)
                state79.setValue(0xffff);
            else if (value > 0xffff || value < 0)
                state79.setValue(0xffff);
            else
                state79.setValue(value);
        }

        /**
         * Stores the value as given and records whether it is non-zero, e.g. 0 leaves state80Set
         * false.
         */
        synchronized void setState80(int value) {
            state80Set = value != 0;
            state80.setValue(value);
        }

        /**
         * Same rule as setState80, applied to state81 and state81Set.
         */
        synchronized void setState81(int value) {
            state81Set = value != 0;
            state81.setValue(value);
        }

        /**
         * Same rule as setState80; the 93 parser rounds before calling, so small values like 7
         * arrive as 0.
         */
        synchronized void setState82(int value) {
            state82Set = value != 0;
            state82.setValue(value);
        }

        /**
         * Same mapping as setState79: 0 and values outside 0 to 0xffff are stored as 0xffff.
         */
        synchronized void setState83(int value) {
            if (value == 0)
                state83.setValue(0xffff);
            else if (value > 0xffff || value < 0)
                state83.setValue(0xffff);
            else
                state83.setValue(value);
        }

        synchronized void setId(int id) {
            this.id = id;
        }

        synchronized void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
