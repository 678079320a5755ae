/*
 * Reads configuration and status properties from a device through a TransactionHelper, turns each
 * reply into a typed DbDeviceProperty and saves the property map. Each fetch method builds
 * DeviceRequest batches of DevicePropertyItems, submits them and passes each item to an apply
 * helper. The helpers share one rule: a reply with error code 0 and strings fills the value, value
 * type and original JSON, and any other reply marks the property unavailable. Along the way the
 * code keeps an in-memory OutletCache in step with the outlet replies, updates shared flags, fires
 * hardware-fault events and copies some values into device and system preferences.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.cloud.CloudService;
import com.alroza.ppbe.agent.core.json.battery.backup.config.DryRelay;
import com.alroza.ppbe.agent.core.transaction.DevicePropertyItem;
import com.alroza.ppbe.agent.core.transaction.DeviceRequest;
import com.alroza.ppbe.agent.core.transaction.TransactionHelper;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.config.ConfigFlag;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.core.util.StringValidator;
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

/**
 * One instance holds the outlet cache, the fault tracker and several flags that successive fetch
 * passes overwrite. Outside code reads them through the getters, so the values are always those of
 * the last pass that got far enough to set them.
 */
public class DeviceConfigSync {

    /**
     * Looked up once in the constructor from the Spring context. All property reads and writes in
     * this class go through the map that dbDevicePropertyService returns for key 1L.
     */
    private DbDevicePreferenceService dbDevicePreferenceService;
    private DbSystemPreferenceService dbSystemPreferenceService;
    private DbDevicePropertyService dbDevicePropertyService;
    /**
     * Drives the one timerTask below, which turns the scheduled flag back off 30 seconds after
     * setScheduled(true).
     */
    private final Timer timer;
    private final TimerTask timerTask;

    /**
     * A relative path, so File resolves it against the process working directory. hasConfigFile
     * and deleteConfigFile use it directly, and importDeviceConfigs reaches the file through
     * UpsConfigProxy.
     */
    private static final String DEVICE_CONFIG_PATH = "etc/agent/device_configs.xml";

    /**
     * Shared outlet state. Every block in this class that changes outlets locks on this object,
     * and getOutlet and getOutletArray are synchronized methods on the same object, so readers and
     * the fetch pass use one monitor.
     */
    private final OutletCache outletCache;
    /**
     * True from setScheduled(true) until the 30-second timer task or fetchBatteryModuleConfigs
     * sets it back to false.
     */
    private boolean scheduled;
    /**
     * Holds the last available value of property 331 after the divide-by-ten in
     * applyFloatProperty. It keeps its previous value when a pass finds 331 unavailable.
     */
    private float batteryValue;
    /**
     * Starts as true and follows whether property 188 was available in the last full
     * fetchAllDeviceConfigs pass.
     */
    private boolean powerAvailable;
    /**
     * Reset at the start of each fetchAllDeviceConfigs pass. Only a new value for property 52 or
     * 54 that differs from the stored string sets it back to true.
     */
    private boolean changed;
    /**
     * Set only at the end of a fetchAllDeviceConfigs pass that reaches saveMap without throwing.
     * resetChecked clears it.
     */
    private boolean checked;
    
    /**
     * Tracks the current, new and cleared hardware faults between passes. updateHardwareStatus
     * reads and updates it each time property 382 is applied.
     */
    private final FaultTracker hardwareStatus;

    /**
     * Protocol codes that the device reports in property 326. The check at the end of
     * fetchAllDeviceConfigs compares the raw reply against these values.
     */
    enum UpsProtocol {

        /**
         * Only TITAN (1) and V1 (2), or a number outside this list, make property 326 true. OTHER,
         * V2E, HID and INVT make it false.
         */
        OTHER(0), TITAN(1), V1(2), V2E(3), HID(4), INVT(5);
        int value;

        UpsProtocol(int val) {
            this.value = val;
        }

        public int value() {
            return value;
        }

    }

    /**
     * Fetches the three database services from the Spring context, so an instance can only be
     * built once that context is available. Outlets start empty, power counts as available and
     * every other flag starts false.
     */
    public DeviceConfigSync() {
        dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
        dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
        dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
        outletCache = new OutletCache();
        scheduled = false;
        powerAvailable = true;
        changed = false;
        checked = false;
        hardwareStatus = new FaultTracker();
        timer = new Timer();
        // The task only clears the scheduled flag. setScheduled cancels it before each new
        // schedule, so only one 30-second countdown is pending at a time.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                setScheduled(false);
            }
        };
    }

    public OutletCache getOutletCache() {
        return outletCache;
    }

    /**
     * Reflects property 188 from the last pass and stays true until the first pass has run.
     */
    public boolean isPowerAvailable() {
        return powerAvailable;
    }

    /**
     * True when the last pass found a changed value for property 52 or 54.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Lets a caller wait for the next full pass: checked turns true again only when
     * fetchAllDeviceConfigs completes.
     */
    public void resetChecked() {
        checked = false;
    }

    /**
     * Returns the live tracker, not a copy, so callers see fault lists that later passes update.
     */
    public FaultTracker getHardwareStatus() {
        return hardwareStatus;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    /**
     * Returns the flag it just set. Passing false only lowers the flag and leaves any pending
     * timer task in place, and that task will later set false again.
     */
    public boolean setScheduled(boolean b) {

        if (b) {
            // The task is cancelled first so a repeat call restarts the 30000 ms countdown instead
            // of adding a second one.
            timerTask.cancel();
            timer.schedule(timerTask, 30000L);
        }

        scheduled = b;
        return scheduled;

    }

    public float getBatteryValue() {
        return batteryValue;
    }

    public void setBatteryValue(float batteryValue) {
        this.batteryValue = batteryValue;
    }

    /**
     * Sends property 184 with the given index as its argument. If the reply succeeds with strings,
     * it refreshes all device configs and battery-module configs and then applies the stored
     * configs through UpsConfigProxy. It returns true in that case and false for an error code or
     * an empty reply.
     */
    boolean requestAndApplyConfig(TransactionHelper client, int cfgId, int index) {
        DeviceRequest request = new DeviceRequest();
        request.setDeviceId(cfgId);
        // The index travels as the item's value list, so the device answers 184 for that one
        // index.
        DevicePropertyItem item = new DevicePropertyItem(184);
        item.getValues().add(new Integer(index));
        request.addItem(item);
        client.submitRequest(request);
        // The error code and strings are read only after submitRequest returns, because the call
        // fills them into this same item object.
        if (item.getErrCode() == 0 && item.hasStrings()) {
            request = new DeviceRequest();
            request.setDeviceId(cfgId);
            boolean b = false;
            // b turns true on the first string in the reply, so the two fetches run whenever the
            // reply holds at least one string.
            for (String s : item.getStrings()) {
                try {
                    b = true;
                    break;
                } catch (Exception e) {
                    Logger.println(e);
                }
            }
            if (b) {
                // fetchAllDeviceConfigs runs before fetchBatteryModuleConfigs. The battery fetch
                // then requests 339 again and uses it to size its indexed loop.
                fetchAllDeviceConfigs(client, cfgId);
                fetchBatteryModuleConfigs(client, cfgId);
            }
            // Runs after the fetches, so UpsConfigProxy works against the property map that they
            // just saved.
            new UpsConfigProxy(true).applyConfigs();
            return true;
        }
        return false;
    }

    /**
     * Re-reads properties 68, 69, 57 and 58 in one request and saves them. Properties 68 and 69
     * keep only their first string, while 57 and 58 are stored as JSON integer lists. Any
     * exception, such as a non-numeric list entry, is logged at level 4 and nothing is saved.
     */
    public void fetchOutputVoltageBounds(TransactionHelper client, int cfgId) {
        try {
            DeviceRequest request = new DeviceRequest();
            request.setDeviceId(cfgId);
            DevicePropertyItem item_68 = new DevicePropertyItem(68);
            DevicePropertyItem item_69 = new DevicePropertyItem(69);
            DevicePropertyItem item_57 = new DevicePropertyItem(57);
            DevicePropertyItem item_58 = new DevicePropertyItem(58);

            request.addItem(item_68);
            request.addItem(item_69);
            request.addItem(item_57);
            request.addItem(item_58);

            client.submitRequest(request);

            // The map is loaded after the reply, so values written since the last load are not
            // overwritten by a stale copy.
            Map<Integer, DbDeviceProperty> map = dbDevicePropertyService.getDbDevicePropertyMap(1L);

            applyStringProperty(item_68, map);
            applyStringProperty(item_69, map);


            applyIntListProperty(item_57, map);
            applyIntListProperty(item_58, map);
            dbDevicePropertyService.saveMap(map);
        } catch (Exception e) {
            // saveMap is the last step in the try, so an exception here means none of the four
            // updates reached storage.
            Logger.println(4, "fetchOutputVoltageUpperLowerBound failed: " + e.getMessage());
        }
    }

    /**
     * Reads property 331 alone and stores it as a float divided by ten. For example, a reply of
     * "2400" is stored as "240.0" with value type 3. There is no try block, so a non-numeric reply
     * or a missing map entry throws to the caller.
     */
    public void fetchScaledVoltage(TransactionHelper client, int cfgId) {
        DeviceRequest request = new DeviceRequest();
        request.setDeviceId(cfgId);
        DevicePropertyItem propertyItem = new DevicePropertyItem(331);
        request.addItem(propertyItem);
        client.submitRequest(request);
        Map<Integer, DbDeviceProperty> map = dbDevicePropertyService.getDbDevicePropertyMap(1L);
        // The property is looked up by the item's id, so the DbDeviceProperty for 331 must already
        // exist in the map.
        DbDeviceProperty item = map.get(propertyItem.getId());
        if (propertyItem.getErrCode() == 0 && propertyItem.hasStrings()) {
            item.setAvailable(true);
            item.setValueType(3);
            // Only the first string counts, but setOriginalValue keeps the whole reply as JSON.
            item.setValue(String.valueOf(Float.valueOf(propertyItem.getStrings().firstElement()) / 10));
            item.setOriginalValue(JsonUtil.toJson(propertyItem.getStrings()));
        } else {
            item.setAvailable(false);
        }
        dbDevicePropertyService.saveMap(map);
    }

    /**
     * Runs the full property pass. Four batched requests go out first, then the replies are
     * applied to the stored map in a fixed order, because some steps read values written earlier
     * in the same pass. A second request with item 166 then reads the configurable flags. The map
     * is saved and checked is set only if every step succeeds. Any exception is logged and ends
     * the pass with nothing saved.
     */
    void fetchAllDeviceConfigs(TransactionHelper client, int cfgId) {
        try {
            // changed is cleared before any reply is read, so it reports only on this pass.
            changed = false;
            DeviceRequest request = new DeviceRequest();
            request.setDeviceId(cfgId);

            // Every item is created up front so that the apply phase after all submissions can
            // read any reply, whichever batch carried it.
            DevicePropertyItem item_38 = new DevicePropertyItem(38);
            DevicePropertyItem item_317 = new DevicePropertyItem(317);
            DevicePropertyItem item_39 = new DevicePropertyItem(39);
            DevicePropertyItem item_40 = new DevicePropertyItem(40);
            DevicePropertyItem item_41 = new DevicePropertyItem(41);
            DevicePropertyItem item_42 = new DevicePropertyItem(42);
            DevicePropertyItem item_43 = new DevicePropertyItem(43);
            DevicePropertyItem item_44 = new DevicePropertyItem(44);
            DevicePropertyItem item_45 = new DevicePropertyItem(45);
            DevicePropertyItem item_46 = new DevicePropertyItem(46);
            DevicePropertyItem item_47 = new DevicePropertyItem(47);
            DevicePropertyItem item_48 = new DevicePropertyItem(48);
            DevicePropertyItem item_49 = new DevicePropertyItem(49);
            DevicePropertyItem item_50 = new DevicePropertyItem(50);
            DevicePropertyItem item_51 = new DevicePropertyItem(51);
            DevicePropertyItem item_188 = new DevicePropertyItem(188);
            DevicePropertyItem item_189 = new DevicePropertyItem(189);
            DevicePropertyItem item_191 = new DevicePropertyItem(191);
            DevicePropertyItem item_167 = new DevicePropertyItem(167);
            DevicePropertyItem item_168 = new DevicePropertyItem(168);
            DevicePropertyItem item_169 = new DevicePropertyItem(169);
            DevicePropertyItem item_170 = new DevicePropertyItem(170);
            DevicePropertyItem item_52 = new DevicePropertyItem(52);
            DevicePropertyItem item_53 = new DevicePropertyItem(53);
            DevicePropertyItem item_54 = new DevicePropertyItem(54);
            DevicePropertyItem item_55 = new DevicePropertyItem(55);
            DevicePropertyItem item_56 = new DevicePropertyItem(56);
            DevicePropertyItem item_57 = new DevicePropertyItem(57);
            DevicePropertyItem item_58 = new DevicePropertyItem(58);
            DevicePropertyItem item_59 = new DevicePropertyItem(59);
            DevicePropertyItem item_379 = new DevicePropertyItem(379);
            DevicePropertyItem item_162 = new DevicePropertyItem(162);
            DevicePropertyItem item_163 = new DevicePropertyItem(163);
            DevicePropertyItem item_164 = new DevicePropertyItem(164);
            DevicePropertyItem item_165 = new DevicePropertyItem(165);
            DevicePropertyItem item_209 = new DevicePropertyItem(209);
            DevicePropertyItem item_206 = new DevicePropertyItem(206);
            DevicePropertyItem item_335 = new DevicePropertyItem(335);
            DevicePropertyItem item_211 = new DevicePropertyItem(211);
            DevicePropertyItem item_199 = new DevicePropertyItem(199);
            DevicePropertyItem item_200 = new DevicePropertyItem(200);
            DevicePropertyItem item_213 = new DevicePropertyItem(213);
            DevicePropertyItem item_214 = new DevicePropertyItem(214);
            DevicePropertyItem item_202 = new DevicePropertyItem(202);
            DevicePropertyItem item_61 = new DevicePropertyItem(61);
            DevicePropertyItem item_62 = new DevicePropertyItem(62);
            DevicePropertyItem item_63 = new DevicePropertyItem(63);
            DevicePropertyItem item_174 = new DevicePropertyItem(174);
            DevicePropertyItem item_65 = new DevicePropertyItem(65);
            DevicePropertyItem item_332 = new DevicePropertyItem(332);
            DevicePropertyItem item_378 = new DevicePropertyItem(378);
            DevicePropertyItem item_66 = new DevicePropertyItem(66);
            DevicePropertyItem item_318 = new DevicePropertyItem(318);
            DevicePropertyItem item_175 = new DevicePropertyItem(175);
            DevicePropertyItem item_67 = new DevicePropertyItem(67);
            DevicePropertyItem item_159 = new DevicePropertyItem(159);
            DevicePropertyItem item_68 = new DevicePropertyItem(68);
            DevicePropertyItem item_69 = new DevicePropertyItem(69);
            DevicePropertyItem item_70 = new DevicePropertyItem(70);
            DevicePropertyItem item_381 = new DevicePropertyItem(381);
            DevicePropertyItem item_71 = new DevicePropertyItem(71);
            DevicePropertyItem item_72 = new DevicePropertyItem(72);
            DevicePropertyItem item_178 = new DevicePropertyItem(178);
            DevicePropertyItem item_73 = new DevicePropertyItem(73);
            DevicePropertyItem item_74 = new DevicePropertyItem(74);
            DevicePropertyItem item_75 = new DevicePropertyItem(75);
            DevicePropertyItem item_76 = new DevicePropertyItem(76);
            DevicePropertyItem item_77 = new DevicePropertyItem(77);
            DevicePropertyItem item_78 = new DevicePropertyItem(78);
            DevicePropertyItem item_79 = new DevicePropertyItem(79);
            DevicePropertyItem item_80 = new DevicePropertyItem(80);
            DevicePropertyItem item_81 = new DevicePropertyItem(81);
            DevicePropertyItem item_82 = new DevicePropertyItem(82);
            DevicePropertyItem item_83 = new DevicePropertyItem(83);
            DevicePropertyItem item_84 = new DevicePropertyItem(84);
            DevicePropertyItem item_85 = new DevicePropertyItem(85);
            DevicePropertyItem item_91 = new DevicePropertyItem(91);
            DevicePropertyItem item_92 = new DevicePropertyItem(92);
            DevicePropertyItem item_329 = new DevicePropertyItem(329);
            DevicePropertyItem item_94 = new DevicePropertyItem(94);
            DevicePropertyItem item_374 = new DevicePropertyItem(374);
            DevicePropertyItem item_93 = new DevicePropertyItem(93);
            DevicePropertyItem item_330 = new DevicePropertyItem(330);
            DevicePropertyItem item_172 = new DevicePropertyItem(172);
            DevicePropertyItem item_385 = new DevicePropertyItem(385);
            DevicePropertyItem item_386 = new DevicePropertyItem(386);
            DevicePropertyItem item_140 = new DevicePropertyItem(140);
            DevicePropertyItem item_141 = new DevicePropertyItem(141);
            DevicePropertyItem item_142 = new DevicePropertyItem(142);
            DevicePropertyItem item_143 = new DevicePropertyItem(143);
            DevicePropertyItem item_148 = new DevicePropertyItem(148);
            DevicePropertyItem item_197 = new DevicePropertyItem(197);
            DevicePropertyItem item_198 = new DevicePropertyItem(198);
            DevicePropertyItem item_212 = new DevicePropertyItem(212);
            DevicePropertyItem item_181 = new DevicePropertyItem(181);
            DevicePropertyItem item_323 = new DevicePropertyItem(323);
            DevicePropertyItem item_387 = new DevicePropertyItem(387);
            DevicePropertyItem item_388 = new DevicePropertyItem(388);
            DevicePropertyItem item_28 = new DevicePropertyItem(28);
            DevicePropertyItem item_185 = new DevicePropertyItem(185);
            DevicePropertyItem item_186 = new DevicePropertyItem(186);
            DevicePropertyItem item_224 = new DevicePropertyItem(224);
            DevicePropertyItem item_204 = new DevicePropertyItem(204);
            DevicePropertyItem item_201 = new DevicePropertyItem(201);
            DevicePropertyItem item_203 = new DevicePropertyItem(203);
            DevicePropertyItem item_207 = new DevicePropertyItem(207);
            DevicePropertyItem item_208 = new DevicePropertyItem(208);
            DevicePropertyItem item_205 = new DevicePropertyItem(205);
            DevicePropertyItem item_210 = new DevicePropertyItem(210);
            DevicePropertyItem item_226 = new DevicePropertyItem(226);
            DevicePropertyItem item_227 = new DevicePropertyItem(227);
            DevicePropertyItem item_228 = new DevicePropertyItem(228);
            DevicePropertyItem item_229 = new DevicePropertyItem(229);
            DevicePropertyItem item_265 = new DevicePropertyItem(265);
            DevicePropertyItem item_266 = new DevicePropertyItem(266);
            DevicePropertyItem item_267 = new DevicePropertyItem(267);
            DevicePropertyItem item_268 = new DevicePropertyItem(268);
            DevicePropertyItem item_269 = new DevicePropertyItem(269);
            DevicePropertyItem item_270 = new DevicePropertyItem(270);
            DevicePropertyItem item_271 = new DevicePropertyItem(271);
            DevicePropertyItem item_272 = new DevicePropertyItem(272);
            DevicePropertyItem item_273 = new DevicePropertyItem(273);
            DevicePropertyItem item_274 = new DevicePropertyItem(274);
            DevicePropertyItem item_275 = new DevicePropertyItem(275);
            DevicePropertyItem item_276 = new DevicePropertyItem(276);
            DevicePropertyItem item_277 = new DevicePropertyItem(277);
            DevicePropertyItem item_278 = new DevicePropertyItem(278);
            DevicePropertyItem item_279 = new DevicePropertyItem(279);
            DevicePropertyItem item_280 = new DevicePropertyItem(280);
            DevicePropertyItem item_281 = new DevicePropertyItem(281);
            DevicePropertyItem item_282 = new DevicePropertyItem(282);
            DevicePropertyItem item_283 = new DevicePropertyItem(283);
            DevicePropertyItem item_284 = new DevicePropertyItem(284);
            DevicePropertyItem item_320 = new DevicePropertyItem(320);
            DevicePropertyItem item_322 = new DevicePropertyItem(322);
            DevicePropertyItem item_324 = new DevicePropertyItem(324);
            DevicePropertyItem item_326 = new DevicePropertyItem(326);
            DevicePropertyItem item_327 = new DevicePropertyItem(327);
            DevicePropertyItem item_331 = new DevicePropertyItem(331);
            DevicePropertyItem item_336 = new DevicePropertyItem(336);
            DevicePropertyItem item_337 = new DevicePropertyItem(337);
            DevicePropertyItem item_338 = new DevicePropertyItem(338);
            DevicePropertyItem item_339 = new DevicePropertyItem(339);
            DevicePropertyItem item_373 = new DevicePropertyItem(373);
            DevicePropertyItem item_382 = new DevicePropertyItem(382);

            // The first batch. The items are split over four requests, and each apply call later
            // in the method only needs its item to have been in one of them.
            request.addItem(item_38);
            request.addItem(item_317);
            request.addItem(item_39);
            request.addItem(item_40);
            request.addItem(item_41);
            request.addItem(item_42);
            request.addItem(item_43);
            request.addItem(item_44);
            request.addItem(item_45);
            request.addItem(item_46);
            request.addItem(item_47);
            request.addItem(item_48);
            request.addItem(item_49);
            request.addItem(item_50);
            request.addItem(item_51);
            request.addItem(item_188);
            request.addItem(item_189);
            request.addItem(item_191);
            request.addItem(item_167);
            request.addItem(item_168);
            request.addItem(item_169);
            request.addItem(item_170);
            request.addItem(item_52);
            request.addItem(item_53);
            request.addItem(item_54);
            request.addItem(item_55);
            // submitRequest fills each item in the request with its error code and reply strings.
            client.submitRequest(request);

            // A new DeviceRequest is needed for each batch. Reusing the old one would send the
            // earlier items again.
            request = new DeviceRequest();
            request.setDeviceId(cfgId);

            request.addItem(item_56);
            request.addItem(item_57);
            request.addItem(item_58);
            request.addItem(item_59);
            request.addItem(item_379);
            request.addItem(item_162);
            request.addItem(item_163);
            request.addItem(item_164);
            request.addItem(item_165);
            request.addItem(item_209);
            request.addItem(item_206);
            request.addItem(item_335);
            request.addItem(item_211);
            request.addItem(item_199);
            request.addItem(item_200);
            request.addItem(item_213);
            request.addItem(item_214);
            request.addItem(item_202);
            request.addItem(item_61);
            request.addItem(item_62);
            request.addItem(item_63);
            request.addItem(item_174);
            request.addItem(item_227);
            request.addItem(item_228);
            request.addItem(item_229);
            request.addItem(item_265);
            request.addItem(item_266);
            request.addItem(item_267);
            request.addItem(item_268);
            request.addItem(item_269);
            request.addItem(item_270);
            request.addItem(item_271);
            request.addItem(item_272);
            request.addItem(item_273);
            request.addItem(item_274);
            request.addItem(item_275);
            request.addItem(item_276);
            request.addItem(item_277);
            request.addItem(item_278);
            request.addItem(item_279);
            request.addItem(item_280);
            request.addItem(item_281);
            request.addItem(item_282);
            request.addItem(item_283);
            request.addItem(item_284);
            request.addItem(item_320);
            request.addItem(item_322);
            request.addItem(item_324);
            request.addItem(item_326);
            request.addItem(item_327);

            client.submitRequest(request);

            // The third and largest batch includes the outlet lists 91 to 94, 172, 329, 330, 374
            // and 385, which the outlet cache blocks below consume.
            request = new DeviceRequest();
            request.setDeviceId(cfgId);
            request.addItem(item_65);
            request.addItem(item_332);
            request.addItem(item_378);
            request.addItem(item_66);
            request.addItem(item_318);
            request.addItem(item_175);
            request.addItem(item_67);
            request.addItem(item_159);
            request.addItem(item_68);
            request.addItem(item_69);
            request.addItem(item_70);
            request.addItem(item_381);
            request.addItem(item_71);
            request.addItem(item_72);
            request.addItem(item_178);
            request.addItem(item_73);
            request.addItem(item_74);
            request.addItem(item_75);
            request.addItem(item_76);
            request.addItem(item_77);
            request.addItem(item_78);
            request.addItem(item_79);
            request.addItem(item_80);
            request.addItem(item_81);
            request.addItem(item_82);
            request.addItem(item_83);
            request.addItem(item_84);
            request.addItem(item_85);
            request.addItem(item_92);
            request.addItem(item_329);
            request.addItem(item_94);
            request.addItem(item_374);
            request.addItem(item_93);
            request.addItem(item_330);
            request.addItem(item_91);
            request.addItem(item_172);
            request.addItem(item_385);
            request.addItem(item_140);
            request.addItem(item_141);
            request.addItem(item_142);
            request.addItem(item_143);
            request.addItem(item_148);
            request.addItem(item_197);
            request.addItem(item_198);
            request.addItem(item_212);
            request.addItem(item_181);
            request.addItem(item_323);
            request.addItem(item_28);
            request.addItem(item_185);
            request.addItem(item_186);
            request.addItem(item_224);
            request.addItem(item_204);
            request.addItem(item_201);
            request.addItem(item_203);
            request.addItem(item_207);
            request.addItem(item_208);
            request.addItem(item_205);
            request.addItem(item_210);
            request.addItem(item_226);
            request.addItem(item_331);
            request.addItem(item_382);
            client.submitRequest(request);

            // The last batch carries 339, the count that fetchIndexedProperties later reads from
            // the stored map, and 373, which feeds the battery-module update time.
            request = new DeviceRequest();
            request.setDeviceId(cfgId);

            request.addItem(item_336);
            request.addItem(item_337);
            request.addItem(item_338);
            request.addItem(item_339);
            request.addItem(item_373);
            request.addItem(item_386);
            request.addItem(item_387);
            request.addItem(item_388);

            client.submitRequest(request);

            // Each id applied below must be a key in this map, because results are written through
            // map.get and the returned object is used directly. A missing key throws, and the
            // outer catch then drops the rest of the pass.
            Map<Integer, DbDeviceProperty> map = dbDevicePropertyService.getDbDevicePropertyMap(1L);

            // Applied first, because applyHardwareStatusProperty compares the reply with the fault
            // list stored in the previous pass before it overwrites that list.
            applyHardwareStatusProperty(item_382, map);
            applyStringProperty(item_38, map);
            applyStringProperty(item_317, map);
            applyStringProperty(item_39, map);
            // This read must follow the update of 39 above, so that the endpoint agent gets the
            // report interval from this pass.
            DbDeviceProperty property39 = map.get(39);
            if (property39.isAvailable()) {
                EndpointAgentManager.getInstance().setReportInterval(property39.getIntValue());
            }
            applyStringProperty(item_40, map);
            applyStringProperty(item_41, map);
            applyStringProperty(item_42, map);
            applyStringProperty(item_43, map);
            applyStringProperty(item_44, map);
            applyStringProperty(item_45, map);
            applyStringProperty(item_46, map);
            applyStringProperty(item_47, map);
            applyStringProperty(item_48, map);
            applyStringProperty(item_49, map);
            applyStringProperty(item_50, map);
            applyStringProperty(item_51, map);
            applyStringProperty(item_188, map);
            // Reads the availability that applyStringProperty has just set for 188, so an error or
            // an empty reply makes powerAvailable false.
            if (map.get(188).isAvailable()) {
                powerAvailable = true;
            } else {
                powerAvailable = false;
            }
            applyStringProperty(item_189, map);
            applyStringProperty(item_191, map);
            applyStringProperty(item_167, map);
            applyStringProperty(item_168, map);
            applyStringProperty(item_169, map);
            applyStringProperty(item_170, map);
            // Property 335 is applied here so that its availability and count are current when the
            // relay parsing for 205 reads them later in this pass.
            applyStringProperty(item_335, map);
            applyStringProperty(item_174, map);

            // Property 52 joins every reply string with single spaces, the way
            // applyJoinedStringProperty does, but also sets changed when the joined text differs
            // from what was stored. For example, ["A","B"] becomes "A B".
            DbDeviceProperty property52 = map.get(52);
            if (item_52.getErrCode() == 0 && item_52.hasStrings()) {
                String v = null;
                for (String val : item_52.getStrings()) {
                    if (v == null)
                        v = val;
                    else
                        v += " " + val;
                }
                // The stored string is read before setValue replaces it, so this compares the
                // previous pass with the current one.
                if (!property52.getStringValue().equals(v)) {
                    changed = true;
                }
                property52.setValueType(1);
                property52.setAvailable(true);
                property52.setValue(v);
                property52.setOriginalValue(JsonUtil.toJson(item_52.getStrings()));
            } else {
                property52.setAvailable(false);
                property52.setValue("");
                property52.setOriginalValue("");
            }
            applyJoinedStringProperty(item_53, map);

            // Property 54 uses only the first reply string. A string made only of '0' characters,
            // such as "0000", or one that StringValidator rejects, is stored as unavailable with
            // empty values. Any other value that differs from the stored one sets changed.
            DbDeviceProperty property54 = map.get(54);
            if (item_54.getErrCode() == 0 && item_54.hasStrings()) {
                String value = item_54.getStrings().iterator().next();
                int zeroCount = 0;
                for (int pos = 0; pos < value.length(); pos++) {
                    try {
                        if (value.charAt(pos) == '0') {
                            zeroCount++;
                        }
                    } catch (Exception e) {
                        Logger.println(e);
                    }
                }
                // a value made only of '0' characters is treated as unavailable
                if (zeroCount != value.length() && StringValidator.isValid(value)) {
                    if (!property54.getStringValue().equals(value)) {
                        changed = true;
                    }
                    // Value type 1 is the type this class also uses for the space-joined strings
                    // of applyJoinedStringProperty.
                    property54.setValueType(1);
                    property54.setAvailable(true);
                    property54.setValue(value);
                    property54.setOriginalValue(JsonUtil.toJson(item_54.getStrings()));
                } else {
                    property54.setAvailable(false);
                    property54.setValue("");
                    property54.setOriginalValue("");
                }
            } else {
                property54.setAvailable(false);
                property54.setValue("");
                property54.setOriginalValue("");
            }
            applyJoinedStringProperty(item_55, map);
            // Each string must parse as an integer. For example, ["10","20"] is stored as the JSON
            // list [10,20] with value type 4.
            applyIntListProperty(item_327, map);
            applyIntListProperty(item_56, map);
            applyIntListProperty(item_57, map);
            applyIntListProperty(item_58, map);
            applyIntListProperty(item_59, map);
            applyIntListProperty(item_379, map);
            applyIntListProperty(item_162, map);
            applyIntListProperty(item_163, map);
            applyIntListProperty(item_164, map);
            applyIntListProperty(item_165, map);
            applyIntListProperty(item_209, map);
            applyIntListProperty(item_206, map);
            applyIntListProperty(item_211, map);
            applyIntListProperty(item_199, map);
            applyIntListProperty(item_200, map);
            applyIntListProperty(item_213, map);
            applyIntListProperty(item_214, map);
            applyIntListProperty(item_202, map);
            // applyBooleanProperty maps "0" to false and any other integer to true.
            applyBooleanProperty(item_61, map);
            applyBooleanProperty(item_62, map);
            applyBooleanProperty(item_63, map);
            applyStringProperty(item_65, map);

            // When property 65 is available, its integer is copied into the device preference's
            // self-test period and saved at once, apart from the property map.
            DbDeviceProperty property65 = map.get(65);
            if (property65.isAvailable()) {
                DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();
                dbDevicePreference.setSelfTestPeriodicalSecond(property65.getIntValue());
                dbDevicePreferenceService.save(dbDevicePreference);
            }
            applyStringProperty(item_332, map);
            applyStringProperty(item_66, map);
            applyStringProperty(item_318, map);
            applyStringProperty(item_175, map);
            applyStringProperty(item_67, map);
            applyStringProperty(item_159, map);
            applyStringProperty(item_68, map);
            applyStringProperty(item_69, map);
            applyStringProperty(item_70, map);
            applyStringProperty(item_381, map);
            applyStringProperty(item_71, map);

            // Only a first string of 0 or 1 updates 378. Any other number, an error code or an
            // empty reply leaves the value from the previous pass untouched, including its
            // available flag.
            DbDeviceProperty property378 = map.get(item_378.getId());
            if (item_378.getErrCode() == 0 && item_378.hasStrings()) {
                if (Integer.valueOf(item_378.getStrings().firstElement()) == 0) {
                    property378.setAvailable(true);
                    property378.setValueType(0);
                    property378.setValue("0");
                    property378.setOriginalValue(JsonUtil.toJson(item_378.getStrings()));
                } else if (Integer.valueOf(item_378.getStrings().firstElement()) == 1) {
                    property378.setAvailable(true);
                    property378.setValueType(0);
                    property378.setValue("1");
                    property378.setOriginalValue(JsonUtil.toJson(item_378.getStrings()));
                }
            }

            // Values from 1 to 59 are rounded down to a multiple of ten, and 0 and values of 60 or
            // more pass through. For example, 37 becomes 30, 5 becomes 0 and 75 stays 75.
            DbDeviceProperty property72 = map.get(item_72.getId());
            if (item_72.getErrCode() == 0 && item_72.hasStrings()) {
                int value = Integer.valueOf(item_72.getStrings().firstElement());
                if (value > 0 && value < 60) {
                    value = value / 10 * 10;
                }
                property72.setAvailable(true);
                property72.setValueType(0);
                property72.setValue(String.valueOf(value));
                property72.setOriginalValue(JsonUtil.toJson(item_72.getStrings()));
            } else {
                property72.setAvailable(false);
                property72.setValue("");
                property72.setOriginalValue("");
            }

            // Clamps the first integer into the range 0 to 600. For example, -5 is stored as "0"
            // and 900 as "600", while setOriginalValue still records the raw reply.
            DbDeviceProperty property178 = map.get(item_178.getId());
            if (item_178.getErrCode() == 0 && item_178.hasStrings()) {
                int value = Integer.valueOf(item_178.getStrings().firstElement());
                if (value < 0) {
                    value = 0;
                } else if (value > 600) {
                    value = 600;
                }
                property178.setAvailable(true);
                property178.setValueType(0);
                property178.setValue(String.valueOf(value));
                property178.setOriginalValue(JsonUtil.toJson(item_178.getStrings()));
            } else {
                property178.setAvailable(false);
                property178.setValue("");
                property178.setOriginalValue("");
            }
            applyStringProperty(item_73, map);
            applyStringProperty(item_74, map);
            applyBooleanProperty(item_75, map);
            applyBooleanProperty(item_76, map);
            applyBooleanProperty(item_77, map);
            applyBooleanProperty(item_78, map);
            applyBooleanProperty(item_79, map);
            applyBooleanProperty(item_80, map);
            applyBooleanProperty(item_81, map);
            applyBooleanProperty(item_82, map);
            applyBooleanProperty(item_83, map);
            applyBooleanProperty(item_84, map);
            applyBooleanProperty(item_85, map);

            // Property 91 rebuilds the outlet map from its reply. Position i becomes outlet i, an
            // existing entry keeps its other settings, and entries beyond the reply length are
            // dropped. For example, a cache of 4 outlets and a reply ["1","0","1"] leaves outlets
            // 0 to 2, with the middle one disabled.
            DbDeviceProperty property91 = map.get(item_91.getId());
            if (item_91.getErrCode() == 0 && item_91.hasStrings()) {
                synchronized (outletCache) {
                    Vector<OutletEntry> entries = new Vector<>();
                    List<Boolean> states = new ArrayList<>();
                    int index = 0;
                    for (String s : item_91.getStrings()) {
                        boolean enabled = Integer.valueOf(s) != 0;
                        // Existing entries are reused so that settings from earlier passes survive
                        // until the blocks for 92 to 385 below overwrite them.
                        OutletEntry entry = outletCache.getOutlet(index);
                        if (entry == null) {
                            entry = new OutletEntry();
                            entry.id = index;
                        }
                        entry.setEnabled(enabled);
                        states.add(enabled);
                        entries.add(entry);
                        index++;
                    }
                    // The map is cleared and refilled only after the loop, so no entry is missing
                    // while the new list is being built.
                    outletCache.outlets.clear();
                    for (OutletEntry entry : entries) {
                        outletCache.outlets.put(entry.id, entry);
                    }
                    // The cache counts as available only when the reply produced at least one
                    // outlet.
                    if (!outletCache.outlets.isEmpty()) {
                        outletCache.setAvailable();
                        property91.setAvailable(true);
                    } else {
                        outletCache.clearAvailable();
                        property91.setAvailable(false);
                    }
                    // The stored value is a JSON list of booleans, one per outlet in index order,
                    // under value type 6.
                    property91.setValue(JsonUtil.toJson(states));
                    property91.setOriginalValue(JsonUtil.toJson(item_91.getStrings()));
                    property91.setValueType(6);
                }
            } else {
                // An error code or an empty reply empties the cache. The per-outlet blocks below
                // then find no entries and only update their DbDeviceProperty.
                synchronized (outletCache) {
                    outletCache.outlets.clear();
                    outletCache.clearAvailable();
                    property91.setAvailable(false);
                    property91.setValue("");
                    property91.setOriginalValue("");
                }
            }

            // Property 92 gives one delay per outlet, matched by position. Strings beyond the
            // current outlet count are skipped, so with 3 outlets and 4 strings the stored list
            // holds 3 values. setDelay turns the UNSET_VALUE marker into -1 on the entry, but the
            // stored list keeps the raw integer.
            DbDeviceProperty property92 = map.get(item_92.getId());
            if (item_92.getErrCode() == 0 && item_92.hasStrings()) {
                synchronized (outletCache) {
                    int index = 0;
                    List<Integer> values = new ArrayList<>();
                    for (String s : item_92.getStrings()) {
                        // index goes up for every string, including skipped ones, so positions
                        // stay aligned with outlet ids.
                        OutletEntry entry = outletCache.getOutlet(index++);
                        if (entry != null) {
                            int value = Integer.valueOf(s);
                            entry.setDelay(value);
                            entry.delayState.setAvailable();
                            values.add(value);
                        }
                    }
                    property92.setAvailable(true);
                    property92.setValueType(4);
                    property92.setValue(JsonUtil.toJson(values));
                    property92.setOriginalValue(JsonUtil.toJson(item_92.getStrings()));
                }
            } else {
                // On failure each outlet's delay is marked unavailable, while the last delay value
                // stays on the entry.
                synchronized (outletCache) {
                    for (OutletEntry entry : outletCache.getOutletArray()) {
                        entry.delayState.clearAvailable();
                    }
                    property92.setAvailable(false);
                    property92.setValue("");
                    property92.setOriginalValue("");
                }
            }

            // Property 329 stores one limit per outlet. The stored list keeps the raw reply
            // integers, while setLimit turns 0 or an out-of-range value into 0xFFFF on the entry.
            // For example, 0 is stored as 0 in the list and as 65535 on the outlet.
            DbDeviceProperty property329 = map.get(item_329.getId());
            if (item_329.getErrCode() == 0 && item_329.hasStrings()) {
                synchronized (outletCache) {
                    int index = 0;
                    List<Integer> values = new ArrayList<>();
                    for (String s : item_329.getStrings()) {
                        OutletEntry entry = outletCache.getOutlet(index++);
                        if (entry != null) {
                            int value = Integer.valueOf(s);
                            entry.limitState.available = true;
                            entry.setLimit(value);
                            values.add(value);
                        }
                    }
                    property329.setAvailable(true);
                    property329.setValueType(4);
                    property329.setValue(JsonUtil.toJson(values));
                    property329.setOriginalValue(JsonUtil.toJson(item_329.getStrings()));
                }
            } else {
                // On failure every outlet's limit is reset to 65535, but limitState keeps its
                // available flag.
                synchronized (outletCache) {
                    for (OutletEntry entry : outletCache.getOutletArray()) {
                        entry.limitState.setValue(65535);
                    }
                    property329.setAvailable(false);
                    property329.setValue("");
                    property329.setOriginalValue("");
                }
            }

            // Property 94 feeds setInterval, which marks the interval as set only for a nonzero
            // value. The list keeps one value per outlet that exists in the cache.
            DbDeviceProperty property94 = map.get(item_94.getId());
            if (item_94.getErrCode() == 0 && item_94.hasStrings()) {
                synchronized (outletCache) {
                    int index = 0;
                    List<Integer> values = new ArrayList<>();
                    for (String s : item_94.getStrings()) {
                        OutletEntry entry = outletCache.getOutlet(index++);
                        if (entry != null) {
                            entry.setInterval(Integer.valueOf(s));
                            entry.intervalState.setAvailable();
                            values.add(Integer.valueOf(s));
                        }
                    }
                    property94.setAvailable(true);
                    property94.setValueType(4);
                    property94.setValue(JsonUtil.toJson(values));
                    property94.setOriginalValue(JsonUtil.toJson(item_94.getStrings()));
                }
            } else {
                synchronized (outletCache) {
                    for (OutletEntry entry : outletCache.getOutletArray()) {
                        entry.intervalState.clearAvailable();
                    }
                    property94.setAvailable(false);
                    property94.setValue("");
                    property94.setOriginalValue("");
                }
            }

            // Property 374 does the same through setTime and timeState.
            DbDeviceProperty property374 = map.get(item_374.getId());
            if (item_374.getErrCode() == 0 && item_374.hasStrings()) {
                synchronized (outletCache) {
                    int index = 0;
                    List<Integer> values = new ArrayList<>();
                    for (String s : item_374.getStrings()) {
                        OutletEntry entry = outletCache.getOutlet(index++);
                        if (entry != null) {
                            entry.setTime(Integer.valueOf(s));
                            entry.timeState.setAvailable();
                            values.add(Integer.valueOf(s));
                        }
                    }
                    property374.setAvailable(true);
                    property374.setValueType(4);
                    property374.setValue(JsonUtil.toJson(values));
                    property374.setOriginalValue(JsonUtil.toJson(item_374.getStrings()));
                }
            } else {
                synchronized (outletCache) {
                    for (OutletEntry entry : outletCache.getOutletArray()) {
                        entry.timeState.clearAvailable();
                    }
                    property374.setAvailable(false);
                    property374.setValue("");
                    property374.setOriginalValue("");
                }
            }

            // Property 93 rounds 1 to 59 down to a multiple of ten before storing, as for 72. For
            // example, 45 becomes 40 both on the entry and in the stored list.
            DbDeviceProperty property93 = map.get(item_93.getId());
            if (item_93.getErrCode() == 0 && item_93.hasStrings()) {
                synchronized (outletCache) {
                    int index = 0;
                    List<Integer> values = new ArrayList<>();
                    for (String s : item_93.getStrings()) {
                        OutletEntry entry = outletCache.getOutlet(index++);
                        if (entry != null) {
                            int value = Integer.valueOf(s);
                            if (value > 0 && value < 60) {
                                value = value / 10 * 10;
                            }
                            entry.setCount(value);
                            entry.countState.setAvailable();
                            values.add(value);
                        }
                    }
                    property93.setAvailable(true);
                    property93.setValueType(4);
                    property93.setValue(JsonUtil.toJson(values));
                    property93.setOriginalValue(JsonUtil.toJson(item_93.getStrings()));
                }
            } else {
                synchronized (outletCache) {
                    for (OutletEntry entry : outletCache.getOutletArray()) {
                        entry.countState.clearAvailable();
                    }
                    property93.setAvailable(false);
                    property93.setValue("");
                    property93.setOriginalValue("");
                }
            }

            // Property 330 applies the same rounding and then setMax, which maps 0 or an
            // out-of-range value to 0xFFFF on the entry only. For example, 0 is stored as 0 in the
            // list and as 65535 on the outlet.
            DbDeviceProperty property330 = map.get(item_330.getId());
            if (item_330.getErrCode() == 0 && item_330.hasStrings()) {
                synchronized (outletCache) {
                    int index = 0;
                    List<Integer> values = new ArrayList<>();
                    for (String s : item_330.getStrings()) {
                        OutletEntry entry = outletCache.getOutlet(index++);
                        if (entry != null) {
                            int value = Integer.valueOf(s);
                            if (value > 0 && value < 60) {
                                value = value / 10 * 10;
                            }
                            entry.maxState.available = true;
                            entry.setMax(value);
                            values.add(value);
                        }
                    }
                    property330.setAvailable(true);
                    property330.setValueType(4);
                    property330.setValue(JsonUtil.toJson(values));
                    property330.setOriginalValue(JsonUtil.toJson(item_330.getStrings()));
                }
            } else {
                synchronized (outletCache) {
                    for (OutletEntry entry : outletCache.getOutletArray()) {
                        // As for 329, the failure path resets the max to 65535 and leaves
                        // maxState's available flag as it was.
                        entry.maxState.setValue(65535);
                    }
                    property330.setAvailable(false);
                    property330.setValue("");
                    property330.setOriginalValue("");
                }
            }

            // Property 172 sets each outlet's on flag and numbers the outlets within their group:
            // the k-th off outlet gets offIndex k and the k-th on outlet gets onIndex k, both
            // counted from 1. Positions past the current outlet count create new entries, which
            // are added only after the loop.
            DbDeviceProperty property172 = map.get(item_172.getId());
            if (item_172.getErrCode() == 0 && item_172.hasStrings()) {
                synchronized (outletCache) {
                    Vector<OutletEntry> entries = new Vector<>();
                    int index = 0;
                    int offCount = 0;
                    int onCount = 0;
                    List<Boolean> states = new ArrayList<>();
                    for (String s : item_172.getStrings()) {
                        boolean on = Integer.valueOf(s) != 0;
                        OutletEntry entry = outletCache.getOutlet(index);
                        // Positions inside the current map size update existing entries in place.
                        // For example, with 2 outlets and ["1","0","1"], outlet 0 gets onIndex 1,
                        // outlet 1 gets offIndex 1, and a new outlet 2 gets onIndex 2.
                        if (index + 1 <= outletCache.outlets.size()) {
                            if (entry != null) {
                                entry.on = on;
                                if (!on) {
                                    offCount++;
                                    entry.offIndex = offCount;
                                } else {
                                    onCount++;
                                    entry.onIndex = onCount;
                                }
                            }
                        } else {
                            // A position past the map size gets a new entry with its on flag and
                            // index when none is there yet. The entry is then added to the list of
                            // outlets to insert after the loop.
                            if (entry == null) {
                                entry = new OutletEntry();
                                entry.id = index;
                                entry.on = on;
                                if (!on) {
                                    offCount++;
                                    entry.offIndex = offCount;
                                } else {
                                    onCount++;
                                    entry.onIndex = onCount;
                                }
                            }
                            entries.add(entry);
                        }
                        states.add(on);
                        index++;
                    }
                    // This branch marks the cache and property unavailable only when the cache
                    // already has outlets and the reply list is empty. Every other case marks both
                    // available.
                    if (!outletCache.outlets.isEmpty() && item_172.getStrings().isEmpty()) {
                        outletCache.clearAvailable();
                        property172.setAvailable(false);
                    } else {
                        outletCache.setAvailable();
                        property172.setAvailable(true);
                    }
                    property172.setValueType(6);
                    property172.setValue(JsonUtil.toJson(states));
                    property172.setOriginalValue(JsonUtil.toJson(item_172.getStrings()));
                    // New entries are inserted only when the reply is longer than the map, so a
                    // shorter reply never removes outlets.
                    if (item_172.getStrings().size() > outletCache.outlets.size()) {
                        for (OutletEntry entry : entries) {
                            outletCache.outlets.put(entry.id, entry);
                        }
                    }
                }
            } else {
                property172.setAvailable(false);
                property172.setValue("");
                property172.setOriginalValue("");
            }

            // Property 385 follows the same pattern as 172 for the pending flag: existing
            // positions update in place, and positions past the map size create entries with only
            // id and pending set.
            DbDeviceProperty property385 = map.get(item_385.getId());
            if (item_385.getErrCode() == 0 && item_385.hasStrings()) {
                synchronized (outletCache) {
                    Vector<OutletEntry> entries = new Vector<>();
                    int index = 0;
                    List<Boolean> states = new ArrayList<>();
                    for (String s : item_385.getStrings()) {
                        boolean pending = Integer.valueOf(s) != 0;
                        OutletEntry entry = outletCache.getOutlet(index);
                        if (index + 1 <= outletCache.outlets.size()) {
                            if (entry != null) {
                                entry.setPending(pending);
                            }
                        } else {
                            if (entry == null) {
                                entry = new OutletEntry();
                                entry.id = index;
                                entry.setPending(pending);
                            }
                            entries.add(entry);
                        }
                        states.add(pending);
                        index++;
                    }
                    if (!outletCache.outlets.isEmpty() && item_385.getStrings().isEmpty()) {
                        outletCache.clearAvailable();
                        property385.setAvailable(false);
                    } else {
                        outletCache.setAvailable();
                        property385.setAvailable(true);
                    }
                    property385.setValueType(6);
                    property385.setValue(JsonUtil.toJson(states));
                    property385.setOriginalValue(JsonUtil.toJson(item_385.getStrings()));
                    // Only a reply longer than the current map adds entries. For example, 2
                    // outlets and 3 strings add outlet 2.
                    if (item_385.getStrings().size() > outletCache.outlets.size()) {
                        for (OutletEntry entry : entries) {
                            outletCache.outlets.put(entry.id, entry);
                        }
                    }
                }
            } else {
                property385.setAvailable(false);
                property385.setValue("");
                property385.setOriginalValue("");
            }
            applyBooleanProperty(item_386, map);
            applyStringProperty(item_140, map);
            applyStringProperty(item_141, map);
            applyStringProperty(item_142, map);
            applyStringProperty(item_143, map);
            applyStringProperty(item_198, map);
            applyStringProperty(item_197, map);
            applyStringProperty(item_212, map);
            applyBooleanProperty(item_148, map);
            applyJoinedStringProperty(item_181, map);
            applyStringProperty(item_323, map);
            applyStringProperty(item_387, map);
            applyStringProperty(item_388, map);

            // Property 28 is stored as true with value type 2 whenever the reply succeeds with
            // strings, whatever those strings contain.
            DbDeviceProperty property28 = map.get(item_28.getId());
            if (item_28.getErrCode() == 0 && item_28.hasStrings()) {
                property28.setAvailable(true);
                property28.setValueType(2);
                property28.setValue(String.valueOf(true));
                property28.setOriginalValue(JsonUtil.toJson(item_28.getStrings()));
            } else {
                property28.setAvailable(false);
                property28.setValue("");
                property28.setOriginalValue("");
            }
            applyBooleanProperty(item_185, map);
            applyBooleanProperty(item_186, map);
            applyBooleanProperty(item_224, map);
            applyBooleanProperty(item_204, map);
            applyStringProperty(item_201, map);
            applyBooleanProperty(item_203, map);
            applyBooleanProperty(item_207, map);
            applyStringProperty(item_208, map);

            // Builds the relay list for 205 from the reply and the count in 335, which must be
            // available, and stores it as JSON under value type 9. With a count of 2, states "10",
            // events "34", pins "12" and type "1" give relay 1 with state 1, event 3 and pin 1,
            // and relay 2 with state 0, event 4 and pin 2, both of type 1.
            DbDeviceProperty property205 = map.get(205);
            DbDeviceProperty property335 = map.get(335);
            List<DryRelay> relays = new ArrayList<>();
            // 335 was applied earlier in this pass, so its availability reflects the current
            // reply.
            if (item_205.getErrCode() == 0 && item_205.hasStrings() && property335.isAvailable()) {
                int relayCount = property335.getIntValue();
                Vector<String> values = item_205.getStrings();
                // For a single relay only the second string is read, as its event. The state is
                // fixed at 0, the pin at -1 and the type is left unset.
                if (relayCount == 1) {
                    int relayEvent = Integer.valueOf(values.get(1));
                    DryRelay relay = new DryRelay();
                    relay.setDryRelayId(1);
                    relay.setDryRelayState(0);
                    relay.setDryRelayEvent(relayEvent);
                    relay.setDryRelayPinNumber(-1);
                    relays.add(relay);
                } else {
                    // With a count other than 1, the first four strings are read, and character i
                    // of the states, events and pins strings belongs to relay i+1. Each string
                    // must be at least relayCount characters long, and a count of 0 produces an
                    // empty list.
                    String states = values.get(0);
                    String events = values.get(1);
                    String pins = values.get(2);
                    String type = values.get(3);
                    for (int relayIndex = 0; relayIndex < relayCount; relayIndex++) {
                        DryRelay relay = new DryRelay();
                        relay.setDryRelayId(relayIndex + 1);
                        relay.setDryRelayState(Integer.valueOf(states.substring(relayIndex, relayIndex + 1)));
                        relay.setDryRelayEvent(Integer.valueOf(events.substring(relayIndex, relayIndex + 1)));
                        relay.setDryRelayPinNumber(Integer.valueOf(pins.substring(relayIndex, relayIndex + 1)));
                        relay.setDryRelayType(Integer.valueOf(type));
                        relays.add(relay);
                    }
                }
                // A local Jackson ObjectMapper serialises the relay objects, and the reply strings
                // are also serialised for the original value.
                ObjectMapper mapper = new ObjectMapper();
                property205.setValueType(9);
                property205.setAvailable(true);
                try {
                    property205.setValue(mapper.writeValueAsString(relays));
                    property205.setOriginalValue(mapper.writeValueAsString(item_205.getStrings()));
                } catch (JsonProcessingException e) {
                    Logger.println(e);
                    property205.setValue("");
                }
            } else {
                property205.setAvailable(false);
                property205.setValue("");
                property205.setOriginalValue("");
            }
            applyStringProperty(item_210, map);
            applyBooleanProperty(item_226, map);
            applyJoinedStringProperty(item_227, map);
            applyJoinedStringProperty(item_228, map);
            applyBooleanProperty(item_229, map);
            applyStringProperty(item_272, map);
            applyStringProperty(item_273, map);
            // Stored divided by ten, and batteryValue then takes that float when available. For
            // example, "135" becomes 13.5.
            applyFloatProperty(item_331, map);
            DbDeviceProperty property331 = map.get(item_331.getId());
            if (property331.isAvailable()) {
                batteryValue = property331.getFloatValue();
            }
            applyStringProperty(item_336, map);
            applyStringProperty(item_337, map);
            applyIntListProperty(item_338, map);
            applyStringProperty(item_339, map);

            // Property 373 holds a duration in minutes. The system preference's battery-module
            // update time is set to now minus that many minutes and saved at once. For example, 15
            // records a time 15 minutes before the call.
            DbDeviceProperty property373 = map.get(item_373.getId());
            if (item_373.getErrCode() == 0 && item_373.hasStrings()) {
                final int duration = Integer.valueOf(item_373.getStrings().firstElement());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.MINUTE, -duration);
                DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
                dbSystemPreference.setBatteryModuleUpdateTime(calendar.getTimeInMillis());
                dbSystemPreferenceService.save(dbSystemPreference);
                property373.setAvailable(true);
                property373.setValueType(0);
                property373.setValue(item_373.getStrings().firstElement());
                property373.setOriginalValue(JsonUtil.toJson(item_373.getStrings()));
            } else {
                property373.setAvailable(false);
                property373.setValue("");
                property373.setOriginalValue("");
            }
            applyStringProperty(item_265, map);
            applyStringProperty(item_266, map);
            applyStringProperty(item_267, map);
            applyStringProperty(item_268, map);
            applyStringProperty(item_269, map);
            applyStringProperty(item_270, map);
            applyStringProperty(item_271, map);
            applyStringProperty(item_274, map);
            applyStringProperty(item_275, map);
            applyStringProperty(item_276, map);
            applyStringProperty(item_277, map);
            applyStringProperty(item_278, map);
            applyStringProperty(item_279, map);
            applyStringProperty(item_280, map);
            applyStringProperty(item_281, map);
            applyStringProperty(item_282, map);
            applyStringProperty(item_283, map);
            applyStringProperty(item_284, map);
            applyStringProperty(item_320, map);
            applyIntListProperty(item_322, map);

            // The previous boolean is read before the update so that any change can be detected. A
            // failure stores false, so a switch from true to unavailable also counts as a change.
            DbDeviceProperty property324 = map.get(item_324.getId());
            boolean previousValue = property324.getBooleanValue();
            if (item_324.getErrCode() == 0 && item_324.hasStrings()) {
                boolean enabled = Integer.valueOf(item_324.getStrings().firstElement()) != 0;
                property324.setValueType(2);
                property324.setAvailable(true);
                // This configurable flag is temporary: applyConfigurableFlag(epdu_324) near the
                // end of the pass overwrites it from the flag reply.
                property324.setConfigurable(true);
                property324.setValue(String.valueOf(enabled));
                property324.setOriginalValue(JsonUtil.toJson(item_324.getStrings()));
            } else {
                property324.setValueType(2);
                property324.setAvailable(false);
                property324.setConfigurable(false);
                property324.setValue(String.valueOf(false));
                property324.setOriginalValue("");
            }
            // A change in 324 makes EventManager apply the outlet policy again.
            if (previousValue != property324.getBooleanValue()) {
                EventManager.getInstance().applyOutletPolicy(true);
            }

            // Property 326 records whether the reported protocol is outside OTHER, V2E, HID and
            // INVT. For example, 1 (TITAN) stores true and 4 (HID) stores false. The false case
            // leaves the original value from the previous pass in place.
            DbDeviceProperty property326 = map.get(item_326.getId());
            if (item_326.getErrCode() == 0 && item_326.hasStrings()) {
                property326.setAvailable(true);
                property326.setValueType(2);
                int protocol = Integer.valueOf(item_326.getStrings().firstElement());
                Logger.println("UPS Protocol:" + protocol);
                if (protocol != UpsProtocol.OTHER.value() && protocol != UpsProtocol.V2E.value()
                        && protocol != UpsProtocol.HID.value() && protocol != UpsProtocol.INVT.value()) {
                    property326.setValue(String.valueOf(true));
                    property326.setOriginalValue(JsonUtil.toJson(item_326.getStrings()));
                } else {
                    property326.setValue(String.valueOf(false));
                }
            } else {
                property326.setAvailable(false);
                property326.setValue("");
                property326.setOriginalValue("");
            }

            // A second round asks property 166 about other properties. Each item carries the
            // target property id as its argument, and the reply's first string is a flag word that
            // ConfigFlag decodes.
            DeviceRequest extendedRequest = new DeviceRequest();
            extendedRequest.setDeviceId(cfgId);
            // The item asking about 66 goes through applyInstantFlags below, which also records
            // the instant and depend-type flags. The others go through applyConfigurableFlag or
            // applyOutletCacheProperty.
            DevicePropertyItem ePduProperties = new DevicePropertyItem(166);
            ePduProperties.getValues().add(new Integer(66));

            DevicePropertyItem eph1_318 = new DevicePropertyItem(166);
            eph1_318.getValues().add(new Integer(318));

            DevicePropertyItem eph1_175 = new DevicePropertyItem(166);
            eph1_175.getValues().add(new Integer(175));

            DevicePropertyItem eph1_70 = new DevicePropertyItem(166);
            eph1_70.getValues().add(new Integer(70));

            DevicePropertyItem eph1_381 = new DevicePropertyItem(166);
            eph1_381.getValues().add(new Integer(381));

            DevicePropertyItem epdu_167 = new DevicePropertyItem(166);
            epdu_167.getValues().add(new Integer(167));

            DevicePropertyItem epdu_168 = new DevicePropertyItem(166);
            epdu_168.getValues().add(new Integer(168));

            DevicePropertyItem epdu_169 = new DevicePropertyItem(166);
            epdu_169.getValues().add(new Integer(169));

            DevicePropertyItem epdu_170 = new DevicePropertyItem(166);
            epdu_170.getValues().add(new Integer(170));

            DevicePropertyItem epdu_68 = new DevicePropertyItem(166);
            epdu_68.getValues().add(new Integer(68));

            DevicePropertyItem epdu_69 = new DevicePropertyItem(166);
            epdu_69.getValues().add(new Integer(69));

            DevicePropertyItem epdu_78 = new DevicePropertyItem(166);
            epdu_78.getValues().add(new Integer(78));

            DevicePropertyItem epdu_79 = new DevicePropertyItem(166);
            epdu_79.getValues().add(new Integer(79));

            DevicePropertyItem epdu_77 = new DevicePropertyItem(166);
            epdu_77.getValues().add(new Integer(77));

            DevicePropertyItem epdu_140 = new DevicePropertyItem(166);
            epdu_140.getValues().add(new Integer(140));

            DevicePropertyItem epdu_141 = new DevicePropertyItem(166);
            epdu_141.getValues().add(new Integer(141));

            DevicePropertyItem epdu_142 = new DevicePropertyItem(166);
            epdu_142.getValues().add(new Integer(142));

            DevicePropertyItem epdu_143 = new DevicePropertyItem(166);
            epdu_143.getValues().add(new Integer(143));

            DevicePropertyItem epdu_159 = new DevicePropertyItem(166);
            epdu_159.getValues().add(new Integer(159));

            DevicePropertyItem epdu_84 = new DevicePropertyItem(166);
            epdu_84.getValues().add(new Integer(84));

            DevicePropertyItem epdu_148 = new DevicePropertyItem(166);
            epdu_148.getValues().add(new Integer(148));

            DevicePropertyItem epdu_85 = new DevicePropertyItem(166);
            epdu_85.getValues().add(new Integer(85));

            DevicePropertyItem epdu_83 = new DevicePropertyItem(166);
            epdu_83.getValues().add(new Integer(83));

            DevicePropertyItem epdu_71 = new DevicePropertyItem(166);
            epdu_71.getValues().add(new Integer(71));

            DevicePropertyItem epdu_72 = new DevicePropertyItem(166);
            epdu_72.getValues().add(new Integer(72));

            DevicePropertyItem epdu_178 = new DevicePropertyItem(166);
            epdu_178.getValues().add(new Integer(178));

            DevicePropertyItem epdu_73 = new DevicePropertyItem(166);
            epdu_73.getValues().add(new Integer(73));

            DevicePropertyItem epdu_82 = new DevicePropertyItem(166);
            epdu_82.getValues().add(new Integer(82));

            DevicePropertyItem epdu_67 = new DevicePropertyItem(166);
            epdu_67.getValues().add(new Integer(67));

            DevicePropertyItem epdu_80 = new DevicePropertyItem(166);
            epdu_80.getValues().add(new Integer(80));

            DevicePropertyItem epdu_81 = new DevicePropertyItem(166);
            epdu_81.getValues().add(new Integer(81));

            DevicePropertyItem epdu_65 = new DevicePropertyItem(166);
            epdu_65.getValues().add(new Integer(65));

            DevicePropertyItem epdu_332 = new DevicePropertyItem(166);
            epdu_332.getValues().add(new Integer(332));

            DevicePropertyItem epdu_76 = new DevicePropertyItem(166);
            epdu_76.getValues().add(new Integer(76));

            DevicePropertyItem epdu_74 = new DevicePropertyItem(166);
            epdu_74.getValues().add(new Integer(74));

            DevicePropertyItem epdu_92 = new DevicePropertyItem(166);
            epdu_92.getValues().add(new Integer(92));

            new DevicePropertyItem(166).getValues().add(new Integer(329));

            DevicePropertyItem epdu_94 = new DevicePropertyItem(166);
            epdu_94.getValues().add(new Integer(94));

            DevicePropertyItem epdu_93 = new DevicePropertyItem(166);
            epdu_93.getValues().add(new Integer(93));

            new DevicePropertyItem(166).getValues().add(new Integer(330));

            DevicePropertyItem epdu_181 = new DevicePropertyItem(166);
            epdu_181.getValues().add(new Integer(181));

            DevicePropertyItem epdu_323 = new DevicePropertyItem(166);
            epdu_323.getValues().add(new Integer(323));

            DevicePropertyItem epdu_387 = new DevicePropertyItem(166);
            epdu_387.getValues().add(new Integer(387));

            DevicePropertyItem epdu_185 = new DevicePropertyItem(166);
            epdu_185.getValues().add(new Integer(185));

            DevicePropertyItem epdu_186 = new DevicePropertyItem(166);
            epdu_186.getValues().add(new Integer(186));

            DevicePropertyItem epdu_224 = new DevicePropertyItem(166);
            epdu_224.getValues().add(new Integer(224));

            DevicePropertyItem epdu_204 = new DevicePropertyItem(166);
            epdu_204.getValues().add(new Integer(204));

            DevicePropertyItem epdu_201 = new DevicePropertyItem(166);
            epdu_201.getValues().add(new Integer(201));

            DevicePropertyItem epdu_203 = new DevicePropertyItem(166);
            epdu_203.getValues().add(new Integer(203));

            DevicePropertyItem epdu_207 = new DevicePropertyItem(166);
            epdu_207.getValues().add(new Integer(207));

            DevicePropertyItem epdu_208 = new DevicePropertyItem(166);
            epdu_208.getValues().add(new Integer(208));

            DevicePropertyItem epdu_205 = new DevicePropertyItem(166);
            epdu_205.getValues().add(new Integer(205));

            DevicePropertyItem epdu_210 = new DevicePropertyItem(166);
            epdu_210.getValues().add(new Integer(210));

            DevicePropertyItem epdu_226 = new DevicePropertyItem(166);
            epdu_226.getValues().add(new Integer(226));

            DevicePropertyItem epdu_198 = new DevicePropertyItem(166);
            epdu_198.getValues().add(new Integer(198));

            DevicePropertyItem epdu_197 = new DevicePropertyItem(166);
            epdu_197.getValues().add(new Integer(197));

            DevicePropertyItem epdu_212 = new DevicePropertyItem(166);
            epdu_212.getValues().add(new Integer(212));

            DevicePropertyItem epdu_188 = new DevicePropertyItem(166);
            epdu_188.getValues().add(new Integer(188));

            DevicePropertyItem epdu_189 = new DevicePropertyItem(166);
            epdu_189.getValues().add(new Integer(189));

            DevicePropertyItem epdu_191 = new DevicePropertyItem(166);
            epdu_191.getValues().add(new Integer(191));

            DevicePropertyItem epdu_265 = new DevicePropertyItem(166);
            epdu_265.getValues().add(new Integer(265));

            DevicePropertyItem epdu_266 = new DevicePropertyItem(166);
            epdu_266.getValues().add(new Integer(266));

            DevicePropertyItem epdu_267 = new DevicePropertyItem(166);
            epdu_267.getValues().add(new Integer(267));

            DevicePropertyItem epdu_268 = new DevicePropertyItem(166);
            epdu_268.getValues().add(new Integer(268));

            DevicePropertyItem epdu_269 = new DevicePropertyItem(166);
            epdu_269.getValues().add(new Integer(269));

            DevicePropertyItem epdu_270 = new DevicePropertyItem(166);
            epdu_270.getValues().add(new Integer(270));

            DevicePropertyItem epdu_271 = new DevicePropertyItem(166);
            epdu_271.getValues().add(new Integer(271));

            DevicePropertyItem epdu_272 = new DevicePropertyItem(166);
            epdu_272.getValues().add(new Integer(272));

            DevicePropertyItem epdu_273 = new DevicePropertyItem(166);
            epdu_273.getValues().add(new Integer(273));

            DevicePropertyItem epdu_274 = new DevicePropertyItem(166);
            epdu_274.getValues().add(new Integer(274));

            DevicePropertyItem epdu_275 = new DevicePropertyItem(166);
            epdu_275.getValues().add(new Integer(275));

            DevicePropertyItem epdu_276 = new DevicePropertyItem(166);
            epdu_276.getValues().add(new Integer(276));

            DevicePropertyItem epdu_277 = new DevicePropertyItem(166);
            epdu_277.getValues().add(new Integer(277));

            DevicePropertyItem epdu_278 = new DevicePropertyItem(166);
            epdu_278.getValues().add(new Integer(278));

            DevicePropertyItem epdu_279 = new DevicePropertyItem(166);
            epdu_279.getValues().add(new Integer(279));

            DevicePropertyItem epdu_280 = new DevicePropertyItem(166);
            epdu_280.getValues().add(new Integer(280));

            DevicePropertyItem epdu_281 = new DevicePropertyItem(166);
            epdu_281.getValues().add(new Integer(281));

            DevicePropertyItem epdu_282 = new DevicePropertyItem(166);
            epdu_282.getValues().add(new Integer(282));

            DevicePropertyItem epdu_283 = new DevicePropertyItem(166);
            epdu_283.getValues().add(new Integer(283));

            DevicePropertyItem epdu_284 = new DevicePropertyItem(166);
            epdu_284.getValues().add(new Integer(284));

            DevicePropertyItem epdu_47 = new DevicePropertyItem(166);
            epdu_47.getValues().add(new Integer(47));

            DevicePropertyItem epdu_320 = new DevicePropertyItem(166);
            epdu_320.getValues().add(new Integer(320));

            DevicePropertyItem epdu_324 = new DevicePropertyItem(166);
            epdu_324.getValues().add(new Integer(324));

            DevicePropertyItem epdu_336 = new DevicePropertyItem(166);
            epdu_336.getValues().add(new Integer(336));

            DevicePropertyItem epdu_337 = new DevicePropertyItem(166);
            epdu_337.getValues().add(new Integer(337));

            // All flag queries go out in one request, unlike the four value batches above.
            extendedRequest.addItem(ePduProperties);
            extendedRequest.addItem(eph1_318);
            extendedRequest.addItem(eph1_175);
            extendedRequest.addItem(eph1_70);
            extendedRequest.addItem(eph1_381);

            extendedRequest.addItem(epdu_167);
            extendedRequest.addItem(epdu_168);
            extendedRequest.addItem(epdu_169);
            extendedRequest.addItem(epdu_170);
            extendedRequest.addItem(epdu_68);
            extendedRequest.addItem(epdu_69);
            extendedRequest.addItem(epdu_78);
            extendedRequest.addItem(epdu_79);
            extendedRequest.addItem(epdu_77);
            extendedRequest.addItem(epdu_140);
            extendedRequest.addItem(epdu_141);
            extendedRequest.addItem(epdu_142);
            extendedRequest.addItem(epdu_143);
            extendedRequest.addItem(epdu_159);
            extendedRequest.addItem(epdu_84);
            extendedRequest.addItem(epdu_148);
            extendedRequest.addItem(epdu_85);
            extendedRequest.addItem(epdu_83);
            extendedRequest.addItem(epdu_71);
            extendedRequest.addItem(epdu_72);
            extendedRequest.addItem(epdu_178);
            extendedRequest.addItem(epdu_73);
            extendedRequest.addItem(epdu_82);
            extendedRequest.addItem(epdu_67);
            extendedRequest.addItem(epdu_80);
            extendedRequest.addItem(epdu_81);
            extendedRequest.addItem(epdu_65);
            extendedRequest.addItem(epdu_332);
            extendedRequest.addItem(epdu_76);
            extendedRequest.addItem(epdu_74);
            extendedRequest.addItem(epdu_92);
            extendedRequest.addItem(epdu_94);
            extendedRequest.addItem(epdu_93);
            extendedRequest.addItem(epdu_181);
            extendedRequest.addItem(epdu_323);
            extendedRequest.addItem(epdu_387);
            extendedRequest.addItem(epdu_185);
            extendedRequest.addItem(epdu_186);
            extendedRequest.addItem(epdu_224);
            extendedRequest.addItem(epdu_204);
            extendedRequest.addItem(epdu_201);
            extendedRequest.addItem(epdu_203);
            extendedRequest.addItem(epdu_207);
            extendedRequest.addItem(epdu_198);
            extendedRequest.addItem(epdu_197);
            extendedRequest.addItem(epdu_212);
            extendedRequest.addItem(epdu_208);
            extendedRequest.addItem(epdu_205);
            extendedRequest.addItem(epdu_210);
            extendedRequest.addItem(epdu_226);
            extendedRequest.addItem(epdu_188);
            extendedRequest.addItem(epdu_189);
            extendedRequest.addItem(epdu_191);
            extendedRequest.addItem(epdu_265);
            extendedRequest.addItem(epdu_266);
            extendedRequest.addItem(epdu_267);
            extendedRequest.addItem(epdu_268);
            extendedRequest.addItem(epdu_269);
            extendedRequest.addItem(epdu_270);
            extendedRequest.addItem(epdu_271);
            extendedRequest.addItem(epdu_272);
            extendedRequest.addItem(epdu_273);
            extendedRequest.addItem(epdu_274);
            extendedRequest.addItem(epdu_275);
            extendedRequest.addItem(epdu_276);
            extendedRequest.addItem(epdu_277);
            extendedRequest.addItem(epdu_278);
            extendedRequest.addItem(epdu_279);
            extendedRequest.addItem(epdu_280);
            extendedRequest.addItem(epdu_281);
            extendedRequest.addItem(epdu_282);
            extendedRequest.addItem(epdu_283);
            extendedRequest.addItem(epdu_284);

            extendedRequest.addItem(epdu_47);
            extendedRequest.addItem(epdu_320);
            extendedRequest.addItem(epdu_324);
            extendedRequest.addItem(epdu_336);
            extendedRequest.addItem(epdu_337);

            client.submitRequest(extendedRequest);

            // Flags are applied after the values, so a configurable flag set during the value
            // phase, as for 324, ends with the value that the 166 reply gives.
            applyInstantFlags(ePduProperties, map);
            applyConfigurableFlag(eph1_318, map);
            applyConfigurableFlag(eph1_175, map);
            applyConfigurableFlag(eph1_70, map);
            applyConfigurableFlag(eph1_381, map);

            applyConfigurableFlag(epdu_167, map);
            applyConfigurableFlag(epdu_168, map);
            applyConfigurableFlag(epdu_169, map);
            applyConfigurableFlag(epdu_170, map);
            applyConfigurableFlag(epdu_68, map);
            applyConfigurableFlag(epdu_69, map);
            applyConfigurableFlag(epdu_78, map);
            applyConfigurableFlag(epdu_79, map);
            applyConfigurableFlag(epdu_77, map);
            applyConfigurableFlag(epdu_140, map);
            applyConfigurableFlag(epdu_141, map);
            applyConfigurableFlag(epdu_142, map);
            applyConfigurableFlag(epdu_143, map);
            applyConfigurableFlag(epdu_159, map);
            applyConfigurableFlag(epdu_84, map);
            applyConfigurableFlag(epdu_148, map);
            applyConfigurableFlag(epdu_85, map);
            applyConfigurableFlag(epdu_83, map);
            applyConfigurableFlag(epdu_71, map);
            applyConfigurableFlag(epdu_72, map);
            applyConfigurableFlag(epdu_178, map);
            applyConfigurableFlag(epdu_73, map);
            applyConfigurableFlag(epdu_82, map);
            applyConfigurableFlag(epdu_67, map);
            applyConfigurableFlag(epdu_80, map);
            applyConfigurableFlag(epdu_81, map);
            applyConfigurableFlag(epdu_65, map);
            applyConfigurableFlag(epdu_332, map);
            applyConfigurableFlag(epdu_76, map);
            applyConfigurableFlag(epdu_74, map);
            applyConfigurableFlag(epdu_181, map);
            applyConfigurableFlag(epdu_323, map);
            applyConfigurableFlag(epdu_387, map);
            applyConfigurableFlag(epdu_185, map);
            applyConfigurableFlag(epdu_186, map);
            applyConfigurableFlag(epdu_224, map);
            applyConfigurableFlag(epdu_204, map);
            applyConfigurableFlag(epdu_201, map);
            applyConfigurableFlag(epdu_203, map);
            applyConfigurableFlag(epdu_207, map);
            applyConfigurableFlag(epdu_208, map);
            applyConfigurableFlag(epdu_205, map);
            applyConfigurableFlag(epdu_210, map);
            applyConfigurableFlag(epdu_226, map);
            applyConfigurableFlag(epdu_198, map);
            applyConfigurableFlag(epdu_197, map);
            applyConfigurableFlag(epdu_212, map);
            applyConfigurableFlag(epdu_188, map);
            applyConfigurableFlag(epdu_189, map);
            applyConfigurableFlag(epdu_191, map);
            applyConfigurableFlag(epdu_265, map);
            applyConfigurableFlag(epdu_336, map);
            applyConfigurableFlag(epdu_337, map);
            applyConfigurableFlag(epdu_266, map);
            applyConfigurableFlag(epdu_267, map);
            applyConfigurableFlag(epdu_268, map);
            applyConfigurableFlag(epdu_269, map);
            applyConfigurableFlag(epdu_270, map);
            applyConfigurableFlag(epdu_271, map);
            applyConfigurableFlag(epdu_272, map);
            applyConfigurableFlag(epdu_273, map);
            applyConfigurableFlag(epdu_274, map);
            applyConfigurableFlag(epdu_275, map);
            applyConfigurableFlag(epdu_276, map);
            applyConfigurableFlag(epdu_277, map);
            applyConfigurableFlag(epdu_278, map);
            applyConfigurableFlag(epdu_279, map);
            applyConfigurableFlag(epdu_280, map);
            applyConfigurableFlag(epdu_281, map);
            applyConfigurableFlag(epdu_282, map);
            applyConfigurableFlag(epdu_283, map);
            applyConfigurableFlag(epdu_284, map);
            applyConfigurableFlag(epdu_47, map);
            applyConfigurableFlag(epdu_320, map);
            applyConfigurableFlag(epdu_324, map);

            // Updates the per-outlet configurable flags for delay (92), interval (94) and count
            // (93). Each call also replaces the stored value of that same property with a JSON
            // list of those flags under value type 6, writing over the list of numbers stored for
            // it earlier in this pass.
            applyOutletCacheProperty(epdu_92, outletCache, map);
            applyOutletCacheProperty(epdu_94, outletCache, map);
            applyOutletCacheProperty(epdu_93, outletCache, map);

            // checked is set before saveMap, so it is also true when saveMap throws after this
            // line.
            checked = true;
            dbDevicePropertyService.saveMap(map);
        } catch (Exception e) {
            Logger.println(e);
        }
    }

    /**
     * Stores only the first reply string, as value type 0, and keeps the whole reply as JSON in
     * the original value. An error code or an empty reply clears both to "" and marks the property
     * unavailable, while the previous value type is kept.
     */
    private void applyStringProperty(DevicePropertyItem item, Map<Integer, DbDeviceProperty> map) {

        DbDeviceProperty deviceProperty = map.get(item.getId());
        if (item.getErrCode() == 0 && item.hasStrings()) {
            deviceProperty.setValueType(0);
            deviceProperty.setAvailable(true);
            deviceProperty.setValue(item.getStrings().firstElement());
            deviceProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
        } else {
            deviceProperty.setAvailable(false);
            deviceProperty.setValue("");
            deviceProperty.setOriginalValue("");
        }

    }

    /**
     * Parses the first string as a float and divides by ten. For example, "235" becomes "23.5"
     * with value type 3. A non-numeric string throws NumberFormatException to the caller.
     */
    private void applyFloatProperty(DevicePropertyItem item, Map<Integer, DbDeviceProperty> map) {

        DbDeviceProperty deviceProperty = map.get(item.getId());

        if (item.getErrCode() == 0 && item.hasStrings()) {
            float v = Float.valueOf(item.getStrings().firstElement()) / 10;
            deviceProperty.setValueType(3);
            deviceProperty.setAvailable(true);
            deviceProperty.setValue(String.valueOf(v));
            deviceProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
        } else {
            deviceProperty.setAvailable(false);
            deviceProperty.setValue("");
            deviceProperty.setOriginalValue("");
        }
    }

    /**
     * Joins every reply string with single spaces in reply order. For example, ["AB","12"] becomes
     * "AB 12" with value type 1, and a single string is stored unchanged.
     */
    private void applyJoinedStringProperty(DevicePropertyItem item, Map<Integer, DbDeviceProperty> map) {
        DbDeviceProperty deviceProperty = map.get(item.getId());
        if (item.getErrCode() == 0 && item.hasStrings()) {
            String v = null;
            for (String val : item.getStrings()) {
                if (v == null)
                    v = val;
                else
                    v += " " + val;
            }
            deviceProperty.setValueType(1);
            deviceProperty.setAvailable(true);
            deviceProperty.setValue(v);
            deviceProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
        } else {
            deviceProperty.setAvailable(false);
            deviceProperty.setValue("");
            deviceProperty.setOriginalValue("");
        }
    }

    /**
     * Parses every string as an integer and stores the JSON list under value type 4. One bad entry
     * throws before the property is touched.
     */
    private void applyIntListProperty(DevicePropertyItem item, Map<Integer, DbDeviceProperty> map) {
        DbDeviceProperty deviceProperty = map.get(item.getId());

        if (item.getErrCode() == 0 && item.hasStrings()) {
            List l = new ArrayList();
            for (String s : item.getStrings()) {
                l.add(Integer.valueOf(s));
            }

            deviceProperty.setValueType(4);
            deviceProperty.setAvailable(true);
            deviceProperty.setValue(JsonUtil.toJson(l));
            deviceProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));

        } else {
            deviceProperty.setAvailable(false);
            deviceProperty.setValue("");
            deviceProperty.setOriginalValue("");
        }
    }

    /**
     * Copies the reply strings unchanged into a JSON list under value type 5.
     */
    private void applyStringListProperty(DevicePropertyItem item, Map<Integer, DbDeviceProperty> map) {
        DbDeviceProperty deviceProperty = map.get(item.getId());

        if (item.getErrCode() == 0 && item.hasStrings()) {
            List l = new ArrayList();
            l.clear();
            for (String s : item.getStrings()) {
                l.add(s);
            }

            deviceProperty.setValueType(5);
            deviceProperty.setAvailable(true);
            deviceProperty.setValue(JsonUtil.toJson(l));
            deviceProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));

        } else {
            deviceProperty.setAvailable(false);
            deviceProperty.setValue("");
            deviceProperty.setOriginalValue("");
        }
    }

    /**
     * Maps a first string of "0" to false and any other integer to true. On failure it stores
     * "false" as unavailable but keeps value type 2, so boolean readers still see a valid boolean
     * string.
     */
    private void applyBooleanProperty(DevicePropertyItem item, Map<Integer, DbDeviceProperty> map) {
        DbDeviceProperty deviceProperty = map.get(item.getId());
        if (item.getErrCode() == 0 && item.hasStrings()) {
            boolean b = Integer.valueOf(item.getStrings().firstElement()) == 0 ? false : true;
            deviceProperty.setValueType(2);
            deviceProperty.setAvailable(true);
            deviceProperty.setValue(String.valueOf(b));
            deviceProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
        } else {
            deviceProperty.setValueType(2);
            deviceProperty.setAvailable(false);
            deviceProperty.setValue(String.valueOf(false));
            deviceProperty.setOriginalValue("");
        }
    }

    /**
     * Stores the reply as a string list and, before overwriting, compares it with the stored list
     * to find state changes. Here the state is whether the list lacks the "C00.0" entry. For
     * example, a stored ["C00.0"] followed by a reply ["E01"] is a change from false to true.
     */
    private void applyHardwareStatusProperty(DevicePropertyItem item, Map<Integer, DbDeviceProperty> map) {
        DbDeviceProperty deviceProperty = map.get(item.getId());

        if (item.getErrCode() == 0 && item.hasStrings()) {
            List l = new ArrayList();
            l.clear();
            for (String s : item.getStrings()) {
                l.add(s);
            }

            // a state is true while the status list lacks the "C00.0" entry
            final boolean oldState = !deviceProperty.getStringListValue().contains("C00.0");
            final boolean newState = !l.contains("C00.0");

            // This call must come before setValue, because oldState was read from the value that
            // setValue is about to replace.
            updateHardwareStatus(newState, oldState, item);

            deviceProperty.setValueType(5);
            deviceProperty.setAvailable(true);
            deviceProperty.setValue(JsonUtil.toJson(l));
            deviceProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));

        } else {
            deviceProperty.setAvailable(false);
            deviceProperty.setValue("");
            deviceProperty.setOriginalValue("");
        }
    }
    
    /**
     * Reacts to the state change worked out in applyHardwareStatusProperty. Moving to true records
     * the faults and fires events 203 and 205, moving to false clears 204 and 206 and empties the
     * tracker, and staying true reports only faults added or cleared since the last update.
     * Staying false does nothing.
     */
    private void updateHardwareStatus(boolean newState, boolean oldState, DevicePropertyItem item) {

        if (newState && !oldState) {
            // device fault should be dispatched

            hardwareStatus.updateFaults(item.getStrings());
            // The fault list is read after updateFaults, so it holds the faults from this reply.
            List faults = hardwareStatus.getCurrentFaults();
            
            // Fatal and warning faults are checked separately, and each kind found fires its own
            // event with one description string.
            if (hardwareStatus.hasFatalFault(faults)) {
                final ArrayList desc = new ArrayList<>();
                desc.add(hardwareStatus.describeFatalFaults(faults));
                EventManager.getInstance().getDispatcher().fireEventWithList(203, desc);
            }
            
            if (hardwareStatus.hasWarningFault(faults)) {
                final ArrayList desc = new ArrayList<>();
                desc.add(hardwareStatus.describeWarningFaults(faults));
                EventManager.getInstance().getDispatcher().fireEventWithList(205, desc);
            }
            
            // The cloud is told once per transition, even when neither fatal nor warning faults
            // were found.
            CloudService.getInstance().occurCloudEvent(CloudEvent.CloudEventCode.ID_HARDWARE_STATUS);
            
        } else if (!newState && oldState) {
            // recover should be dispatched

            List faults = hardwareStatus.getCurrentFaults();
            
            // The faults are still the ones from the last update here, since updateFaults with an
            // empty list runs only afterwards.
            if (hardwareStatus.hasFatalFault(faults)) {
                EventManager.getInstance().getDispatcher().clearEvent(204);
            }
            
            if (hardwareStatus.hasWarningFault(faults)) {
                EventManager.getInstance().getDispatcher().clearEvent(206);
            }
            
            // An empty list resets the tracker, so the next change to true reports every fault
            // again.
            hardwareStatus.updateFaults(new ArrayList<>());
            
            CloudService.getInstance().occurCloudEvent(CloudEvent.CloudEventCode.ID_HARDWARE_STATUS_RESTORE);
            
        } else if (newState && item.getErrCode() == 0 && item.hasStrings()) {

            // The extra guard always holds for the one caller here, which only calls this method
            // from its success branch.
            hardwareStatus.updateFaults(item.getStrings());
            
            // hasNewFaults and hasClearedFaults report the difference from the previous
            // updateFaults call, so each fault is announced once as it appears and once as it
            // clears.
            if (hardwareStatus.hasNewFaults()) {
                List newFaults = hardwareStatus.getNewFaults();
                
                if (hardwareStatus.hasFatalFault(newFaults)) {
                    final ArrayList desc = new ArrayList<>();
                    desc.add(hardwareStatus.describeFatalFaults(newFaults));
                    EventManager.getInstance().getDispatcher().fireEventWithList(207, desc);
                }
                
                if (hardwareStatus.hasWarningFault(newFaults)) {
                    final ArrayList desc = new ArrayList<>();
                    desc.add(hardwareStatus.describeWarningFaults(newFaults));
                    EventManager.getInstance().getDispatcher().fireEventWithList(209, desc);
                }

                CloudService.getInstance().occurCloudEvent(CloudEvent.CloudEventCode.ID_HARDWARE_STATUS);
            }

            if (hardwareStatus.hasClearedFaults()) {
                List clearedFaults = hardwareStatus.getClearedFaults();
                
                if (hardwareStatus.hasFatalFault(clearedFaults)) {
                    final ArrayList desc = new ArrayList<>();
                    desc.add(hardwareStatus.describeFatalFaults(clearedFaults));
                    EventManager.getInstance().getDispatcher().fireEventWithList(208, desc);
                }
                
                if (hardwareStatus.hasWarningFault(clearedFaults)) {
                    final ArrayList desc = new ArrayList<>();
                    desc.add(hardwareStatus.describeWarningFaults(clearedFaults));
                    EventManager.getInstance().getDispatcher().fireEventWithList(210, desc);
                }

                CloudService.getInstance().occurCloudEvent(CloudEvent.CloudEventCode.ID_HARDWARE_STATUS_RESTORE);
            }
        }

    }

    /**
     * For each index below the count stored in property 339, this asks for properties 340 to 354
     * with that index and gathers the answers per property. It writes a property only when the
     * count is positive, as a JSON list of the indexes that answered, and marks it unavailable
     * when no index did. A count of 0 leaves 340 to 354 untouched.
     */
    private void fetchIndexedProperties(TransactionHelper client, int cfgId, Map<Integer, DbDeviceProperty> map) {
        try {
            DeviceRequest request = new DeviceRequest();
            request.setDeviceId(cfgId);
            boolean found340 = false, found341 = false, found342 = false, found343 = false, found344 = false,
                    found345 = false, found346 = false, found347 = false, found348 = false, found349 = false,
                    found350 = false, found351 = false, found352 = false, found353 = false, found354 = false;
            List<Integer> values340 = new ArrayList<>();
            List<Integer> values341 = new ArrayList<>();
            List<List<String>> values342 = new ArrayList<>();
            List<List<String>> values343 = new ArrayList<>();
            List<List<Integer>> values344 = new ArrayList<>();
            List<List<Integer>> values345 = new ArrayList<>();
            List<List<Integer>> values346 = new ArrayList<>();
            List<List<Integer>> values347 = new ArrayList<>();
            List<List<Integer>> values348 = new ArrayList<>();
            List<Integer> values349 = new ArrayList<>();
            List<Integer> values350 = new ArrayList<>();
            List<Integer> values351 = new ArrayList<>();
            List<Integer> values352 = new ArrayList<>();
            List<Integer> values353 = new ArrayList<>();
            List<Integer> values354 = new ArrayList<>();
            // The count comes from the map the caller passes in, so it is the value that caller
            // last applied or loaded for 339, not one read in this method.
            DbDeviceProperty countProperty = map.get(339);
            // getIntValue is read again on every check, from the same property object each time.
            for (int i = 0; i < countProperty.getIntValue(); i++) {
                DevicePropertyItem item_340 = new DevicePropertyItem(340);
                DevicePropertyItem item_341 = new DevicePropertyItem(341);
                DevicePropertyItem item_342 = new DevicePropertyItem(342);
                DevicePropertyItem item_343 = new DevicePropertyItem(343);
                DevicePropertyItem item_344 = new DevicePropertyItem(344);
                DevicePropertyItem item_345 = new DevicePropertyItem(345);
                DevicePropertyItem item_346 = new DevicePropertyItem(346);
                DevicePropertyItem item_347 = new DevicePropertyItem(347);
                DevicePropertyItem item_348 = new DevicePropertyItem(348);
                DevicePropertyItem item_349 = new DevicePropertyItem(349);
                DevicePropertyItem item_350 = new DevicePropertyItem(350);
                DevicePropertyItem item_351 = new DevicePropertyItem(351);
                DevicePropertyItem item_352 = new DevicePropertyItem(352);
                DevicePropertyItem item_353 = new DevicePropertyItem(353);
                DevicePropertyItem item_354 = new DevicePropertyItem(354);

                // The loop index is passed as the item argument, so each item asks for one entry
                // of the list.
                item_340.getValues().add(new Integer(i));
                item_341.getValues().add(new Integer(i));
                item_342.getValues().add(new Integer(i));
                item_343.getValues().add(new Integer(i));
                item_344.getValues().add(new Integer(i));
                item_345.getValues().add(new Integer(i));
                item_346.getValues().add(new Integer(i));
                item_347.getValues().add(new Integer(i));
                item_348.getValues().add(new Integer(i));
                item_349.getValues().add(new Integer(i));
                item_350.getValues().add(new Integer(i));
                item_351.getValues().add(new Integer(i));
                item_352.getValues().add(new Integer(i));
                item_353.getValues().add(new Integer(i));
                item_354.getValues().add(new Integer(i));

                request.addItem(item_340);
                request.addItem(item_341);
                request.addItem(item_342);
                request.addItem(item_343);
                request.addItem(item_344);
                request.addItem(item_345);
                request.addItem(item_346);
                request.addItem(item_347);
                request.addItem(item_348);
                request.addItem(item_349);
                request.addItem(item_350);
                request.addItem(item_351);
                request.addItem(item_352);
                request.addItem(item_353);
                request.addItem(item_354);

                // The request object is created once outside the loop. Items keep being added to
                // it, so the call for index i also carries the items from every earlier index.
                client.submitRequest(request);

                // A failed index is skipped rather than stored as a gap. With a count of 3 where
                // only index 1 fails, values340 holds two numbers, for indexes 0 and 2.
                if (item_340.getErrCode() == 0 && item_340.hasStrings()) {
                    found340 = true;
                    values340.add(Integer.valueOf(item_340.getStrings().firstElement()));
                }
                if (item_341.getErrCode() == 0 && item_341.hasStrings()) {
                    found341 = true;
                    values341.add(Integer.valueOf(item_341.getStrings().firstElement()));
                }
                // Properties 342 and 343 keep every string of the answer, giving a list of string
                // lists that is stored as value type 7.
                if (item_342.getErrCode() == 0 && item_342.hasStrings()) {
                    List<String> stringList = new ArrayList<>();
                    for (String stringItem : item_342.getStrings()) {
                        stringList.add(stringItem);
                    }
                    found342 = true;
                    values342.add(stringList);
                }
                if (item_343.getErrCode() == 0 && item_343.hasStrings()) {
                    List<String> stringList = new ArrayList<>();
                    for (String stringItem : item_343.getStrings()) {
                        stringList.add(stringItem);
                    }
                    found343 = true;
                    values343.add(stringList);
                }
                // Properties 344 to 348 parse every string as an integer, giving a list of integer
                // lists that is stored as value type 8.
                if (item_344.getErrCode() == 0 && item_344.hasStrings()) {
                    List<Integer> intList = new ArrayList<>();
                    for (String stringItem : item_344.getStrings()) {
                        intList.add(Integer.valueOf(stringItem));
                    }

                    found344 = true;
                    values344.add(intList);
                }
                if (item_345.getErrCode() == 0 && item_345.hasStrings()) {
                    List<Integer> intList = new ArrayList<>();
                    for (String stringItem : item_345.getStrings()) {
                        intList.add(Integer.valueOf(stringItem));
                    }
                    found345 = true;
                    values345.add(intList);
                }
                if (item_346.getErrCode() == 0 && item_346.hasStrings()) {
                    List<Integer> intList = new ArrayList<>();
                    for (String stringItem : item_346.getStrings()) {
                        intList.add(Integer.valueOf(stringItem));
                    }
                    found346 = true;
                    values346.add(intList);
                }
                if (item_347.getErrCode() == 0 && item_347.hasStrings()) {
                    List<Integer> intList = new ArrayList<>();
                    for (String stringItem : item_347.getStrings()) {
                        intList.add(Integer.valueOf(stringItem));
                    }
                    found347 = true;
                    values347.add(intList);
                }
                if (item_348.getErrCode() == 0 && item_348.hasStrings()) {
                    List<Integer> intList = new ArrayList<>();
                    for (String stringItem : item_348.getStrings()) {
                        intList.add(Integer.valueOf(stringItem));
                    }
                    found348 = true;
                    values348.add(intList);
                }
                if (item_349.getErrCode() == 0 && item_349.hasStrings()) {
                    found349 = true;
                    values349.add(Integer.valueOf(item_349.getStrings().firstElement()));
                }
                if (item_350.getErrCode() == 0 && item_350.hasStrings()) {
                    found350 = true;
                    values350.add(Integer.valueOf(item_350.getStrings().firstElement()));
                }
                if (item_351.getErrCode() == 0 && item_351.hasStrings()) {
                    found351 = true;
                    values351.add(Integer.valueOf(item_351.getStrings().firstElement()));
                }
                if (item_352.getErrCode() == 0 && item_352.hasStrings()) {
                    found352 = true;
                    values352.add(Integer.valueOf(item_352.getStrings().firstElement()));
                }
                if (item_353.getErrCode() == 0 && item_353.hasStrings()) {
                    found353 = true;
                    values353.add(Integer.valueOf(item_353.getStrings().firstElement()));
                }
                if (item_354.getErrCode() == 0 && item_354.hasStrings()) {
                    found354 = true;
                    values354.add(Integer.valueOf(item_354.getStrings().firstElement()));
                }
            }

            // Only a positive count lets the results touch the map. On success only value and type
            // are set, and the original value stays as it was.
            if (countProperty.getIntValue() > 0) {
                DbDeviceProperty property340 = map.get(340);

                if (found340) {
                    property340.setAvailable(true);
                    property340.setValueType(4);
                    property340.setValue(JsonUtil.toJson(values340));
                } else {
                    property340.setAvailable(false);
                    property340.setValue("");
                    property340.setOriginalValue("");
                }

                DbDeviceProperty property341 = map.get(341);

                if (found341) {
                    property341.setAvailable(true);
                    property341.setValueType(4);
                    property341.setValue(JsonUtil.toJson(values341));
                } else {
                    property341.setAvailable(false);
                    property341.setValue("");
                    property341.setOriginalValue("");
                }

                DbDeviceProperty property342 = map.get(342);
                if (found342) {
                    property342.setAvailable(true);
                    property342.setValueType(7);
                    property342.setValue(JsonUtil.toJson(values342));
                } else {
                    property342.setAvailable(false);
                    property342.setValue("");
                    property342.setOriginalValue("");
                }

                DbDeviceProperty property343 = map.get(343);
                if (found343) {
                    property343.setAvailable(true);
                    property343.setValueType(7);
                    property343.setValue(JsonUtil.toJson(values343));
                } else {
                    property343.setAvailable(false);
                    property343.setValue("");
                    property343.setOriginalValue("");
                }

                DbDeviceProperty property344 = map.get(344);
                if (found344) {
                    property344.setAvailable(true);
                    property344.setValueType(8);
                    property344.setValue(JsonUtil.toJson(values344));
                } else {
                    property344.setAvailable(false);
                    property344.setValue("");
                    property344.setOriginalValue("");
                }

                DbDeviceProperty property345 = map.get(345);
                if (found345) {
                    property345.setAvailable(true);
                    property345.setValueType(8);
                    property345.setValue(JsonUtil.toJson(values345));
                } else {
                    property345.setAvailable(false);
                    property345.setValue("");
                    property345.setOriginalValue("");
                }

                DbDeviceProperty property346 = map.get(346);
                if (found346) {
                    property346.setAvailable(true);
                    property346.setValueType(8);
                    property346.setValue(JsonUtil.toJson(values346));
                } else {
                    property346.setAvailable(false);
                    property346.setValue("");
                    property346.setOriginalValue("");
                }

                DbDeviceProperty property347 = map.get(347);
                if (found347) {
                    property347.setAvailable(true);
                    property347.setValueType(8);
                    property347.setValue(JsonUtil.toJson(values347));
                } else {
                    property347.setAvailable(false);
                    property347.setValue("");
                    property347.setOriginalValue("");
                }

                DbDeviceProperty property348 = map.get(348);
                if (found348) {
                    property348.setAvailable(true);
                    property348.setValueType(8);
                    property348.setValue(JsonUtil.toJson(values348));
                } else {
                    property348.setAvailable(false);
                    property348.setValue("");
                    property348.setOriginalValue("");
                }

                DbDeviceProperty property349 = map.get(349);
                if (found349) {
                    property349.setAvailable(true);
                    property349.setValueType(4);
                    property349.setValue(JsonUtil.toJson(values349));
                } else {
                    property349.setAvailable(false);
                    property349.setValue("");
                    property349.setOriginalValue("");
                }

                DbDeviceProperty property350 = map.get(350);
                if (found350) {
                    property350.setAvailable(true);
                    property350.setValueType(4);
                    property350.setValue(JsonUtil.toJson(values350));
                } else {
                    property350.setAvailable(false);
                    property350.setValue("");
                    property350.setOriginalValue("");
                }

                DbDeviceProperty property351 = map.get(351);
                if (found351) {
                    property351.setAvailable(true);
                    property351.setValueType(4);
                    property351.setValue(JsonUtil.toJson(values351));
                } else {
                    property351.setAvailable(false);
                    property351.setValue("");
                    property351.setOriginalValue("");
                }

                DbDeviceProperty property352 = map.get(352);
                if (found352) {
                    property352.setAvailable(true);
                    property352.setValueType(4);
                    property352.setValue(JsonUtil.toJson(values352));
                } else {
                    property352.setAvailable(false);
                    property352.setValue("");
                    property352.setOriginalValue("");
                }

                DbDeviceProperty property353 = map.get(353);
                if (found353) {
                    property353.setAvailable(true);
                    property353.setValueType(4);
                    property353.setValue(JsonUtil.toJson(values353));
                } else {
                    property353.setAvailable(false);
                    property353.setValue("");
                    property353.setOriginalValue("");
                }

                DbDeviceProperty property354 = map.get(354);
                if (found354) {
                    property354.setAvailable(true);
                    property354.setValueType(4);
                    property354.setValue(JsonUtil.toJson(values354));
                } else {
                    property354.setAvailable(false);
                    property354.setValue("");
                    property354.setOriginalValue("");
                }
            }
        } catch (Exception e) {
            Logger.println(e);
        }
    }


    /**
     * Reads the property group 355 to 370 in one request, applies it, then runs
     * fetchIndexedProperties against the same map and saves once. Unlike fetchBatteryModuleConfigs
     * it does not request 339 or 373, so the indexed loop uses the 339 count already stored.
     */
    void fetchExtendedConfigs(TransactionHelper client, int cfgId) {
        try {
            DeviceRequest request = new DeviceRequest();
            request.setDeviceId(cfgId);
            DevicePropertyItem item_355 = new DevicePropertyItem(355);
            DevicePropertyItem item_356 = new DevicePropertyItem(356);
            DevicePropertyItem item_357 = new DevicePropertyItem(357);
            DevicePropertyItem item_358 = new DevicePropertyItem(358);
            DevicePropertyItem item_359 = new DevicePropertyItem(359);
            DevicePropertyItem item_360 = new DevicePropertyItem(360);
            DevicePropertyItem item_361 = new DevicePropertyItem(361);
            DevicePropertyItem item_362 = new DevicePropertyItem(362);
            DevicePropertyItem item_363 = new DevicePropertyItem(363);
            DevicePropertyItem item_364 = new DevicePropertyItem(364);
            DevicePropertyItem item_365 = new DevicePropertyItem(365);
            DevicePropertyItem item_366 = new DevicePropertyItem(366);
            DevicePropertyItem item_367 = new DevicePropertyItem(367);
            DevicePropertyItem item_368 = new DevicePropertyItem(368);
            DevicePropertyItem item_369 = new DevicePropertyItem(369);
            DevicePropertyItem item_370 = new DevicePropertyItem(370);

            request.addItem(item_355);
            request.addItem(item_356);
            request.addItem(item_357);
            request.addItem(item_358);
            request.addItem(item_359);
            request.addItem(item_360);
            request.addItem(item_361);
            request.addItem(item_362);
            request.addItem(item_363);
            request.addItem(item_364);
            request.addItem(item_365);
            request.addItem(item_366);
            request.addItem(item_367);
            request.addItem(item_368);
            request.addItem(item_369);
            request.addItem(item_370);

            client.submitRequest(request);

            // The map is loaded after the reply and passed on to fetchIndexedProperties, so both
            // steps write into one map before the single save.
            Map<Integer, DbDeviceProperty> map = dbDevicePropertyService.getDbDevicePropertyMap(1L);

            applyBooleanProperty(item_355, map);
            applyStringProperty(item_356, map);
            applyStringProperty(item_357, map);
            applyStringListProperty(item_358, map);
            applyIntListProperty(item_360, map);
            applyIntListProperty(item_361, map);
            applyIntListProperty(item_362, map);
            applyIntListProperty(item_363, map);
            applyIntListProperty(item_364, map);
            applyStringProperty(item_365, map);
            applyStringProperty(item_366, map);
            applyStringProperty(item_367, map);
            applyStringProperty(item_368, map);
            applyStringProperty(item_369, map);
            applyStringProperty(item_370, map);

            // Property 359 is applied after the others but still before the indexed fetch and the
            // save.
            applyStringListProperty(item_359, map);

            fetchIndexedProperties(client, cfgId, map);
            // An exception inside fetchIndexedProperties is caught there, so this save still runs
            // with whatever was applied.
            dbDevicePropertyService.saveMap(map);

        } catch (Exception e) {
            Logger.println(e);
        }

    }

    /**
     * Like fetchExtendedConfigs, but it also refreshes property 339, which sizes the indexed loop,
     * and property 373, which updates the battery-module time. It clears the scheduled flag first,
     * without touching the timer.
     */
    private void fetchBatteryModuleConfigs(TransactionHelper client, int cfgId) {
        try {
            scheduled = false;
            DeviceRequest request = new DeviceRequest();
            request.setDeviceId(cfgId);

            DevicePropertyItem item_373 = new DevicePropertyItem(373);

            DevicePropertyItem item_339 = new DevicePropertyItem(339);

            DevicePropertyItem item_355 = new DevicePropertyItem(355);
            DevicePropertyItem item_356 = new DevicePropertyItem(356);
            DevicePropertyItem item_357 = new DevicePropertyItem(357);
            DevicePropertyItem item_358 = new DevicePropertyItem(358);
            DevicePropertyItem item_359 = new DevicePropertyItem(359);
            DevicePropertyItem item_360 = new DevicePropertyItem(360);
            DevicePropertyItem item_361 = new DevicePropertyItem(361);
            DevicePropertyItem item_362 = new DevicePropertyItem(362);
            DevicePropertyItem item_363 = new DevicePropertyItem(363);
            DevicePropertyItem item_364 = new DevicePropertyItem(364);
            DevicePropertyItem item_365 = new DevicePropertyItem(365);
            DevicePropertyItem item_366 = new DevicePropertyItem(366);
            DevicePropertyItem item_367 = new DevicePropertyItem(367);
            DevicePropertyItem item_368 = new DevicePropertyItem(368);
            DevicePropertyItem item_369 = new DevicePropertyItem(369);
            DevicePropertyItem item_370 = new DevicePropertyItem(370);

            request.addItem(item_355);
            request.addItem(item_356);
            request.addItem(item_357);
            request.addItem(item_358);
            request.addItem(item_359);
            request.addItem(item_360);
            request.addItem(item_361);
            request.addItem(item_362);
            request.addItem(item_363);
            request.addItem(item_364);
            request.addItem(item_365);
            request.addItem(item_366);
            request.addItem(item_367);
            request.addItem(item_368);
            request.addItem(item_369);
            request.addItem(item_370);

            // Property 339 rides in the same request so that applyStringProperty can store it
            // before fetchIndexedProperties reads the count.
            request.addItem(item_339);

            request.addItem(item_373);

            client.submitRequest(request);

            Map<Integer, DbDeviceProperty> map = dbDevicePropertyService.getDbDevicePropertyMap(1L);

            // The same handling as for 373 in fetchAllDeviceConfigs: the property is stored, and
            // the preference time is set to now minus the reported minutes.
            DbDeviceProperty deviceProperty = map.get(item_373.getId());
            if (item_373.getErrCode() == 0 && item_373.hasStrings()) {
                deviceProperty.setAvailable(true);
                deviceProperty.setValueType(0);
                deviceProperty.setValue(item_373.getStrings().firstElement());
                deviceProperty.setOriginalValue(JsonUtil.toJson(item_373.getStrings()));

                final int duration =
                        Integer.valueOf(item_373.getStrings().firstElement());

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.add(Calendar.MINUTE, -duration);

                DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
                dbSystemPreference.setBatteryModuleUpdateTime(calendar.getTimeInMillis());

                dbSystemPreferenceService.save(dbSystemPreference);

            } else {
                deviceProperty.setAvailable(false);
                deviceProperty.setValue("");
                deviceProperty.setOriginalValue("");
            }

            // This must run before fetchIndexedProperties, which reads 339 from this map to decide
            // how many indexes to request.
            applyStringProperty(item_339, map);

            applyBooleanProperty(item_355, map);
            applyStringProperty(item_356, map);
            applyStringProperty(item_357, map);
            applyStringListProperty(item_358, map);

            applyIntListProperty(item_360, map);
            applyIntListProperty(item_361, map);
            applyIntListProperty(item_362, map);
            applyIntListProperty(item_363, map);
            applyIntListProperty(item_364, map);
            applyStringProperty(item_365, map);
            applyStringProperty(item_366, map);
            applyStringProperty(item_367, map);
            applyStringProperty(item_368, map);
            applyStringProperty(item_369, map);
            applyStringProperty(item_370, map);

            applyStringListProperty(item_359, map);

            fetchIndexedProperties(client, cfgId, map);

            dbDevicePropertyService.saveMap(map);

        } catch (Exception e) {
            Logger.println(e);
        }
    }


    /**
     * For a 166 query, the target is the property named by the item's first argument, not 166
     * itself. A reply sets that property's configurable flag from ConfigFlag, and an error code or
     * an empty reply clears it. The flag word must parse as an integer.
     */
    private void applyConfigurableFlag(DevicePropertyItem item, Map<Integer, DbDeviceProperty> map) {
        DbDeviceProperty deviceProperty = null;
        if (item.getId() == 166) {
            deviceProperty = map.get(item.getValues().firstElement());
        } else {
            deviceProperty = map.get(item.getId());
        }
        if (item.getErrCode() == 0 && item.hasStrings()) {
            int val = Integer.valueOf(item.getStrings().firstElement());
            ConfigFlag converseConfig = new ConfigFlag(val);
            deviceProperty.setConfigurable(converseConfig.isConfigurable());
        } else {
            deviceProperty.setConfigurable(false);
        }
    }


    /**
     * Same target lookup as applyConfigurableFlag, but it also sets the instant flag and the
     * depend type. A failure resets all three, with the depend type set to 0.
     */
    private void applyInstantFlags(DevicePropertyItem item, Map<Integer, DbDeviceProperty> map) {
        DbDeviceProperty deviceProperty = null;
        if (item.getId() == 166) {
            deviceProperty = map.get(item.getValues().firstElement());
        } else {
            deviceProperty = map.get(item.getId());
        }
        if (item.getErrCode() == 0 && item.hasStrings()) {
            int val = Integer.valueOf(item.getStrings().firstElement());
            ConfigFlag converseConfig = new ConfigFlag(val);
            deviceProperty.setConfigurable(converseConfig.isConfigurable());
            deviceProperty.setInstant(converseConfig.isInstant());
            deviceProperty.setConfigurableDepandType(converseConfig.getDepandType());
        } else {
            deviceProperty.setConfigurable(false);
            deviceProperty.setInstant(false);
            deviceProperty.setConfigurableDepandType(0);
        }
    }

    /**
     * Reads one flag word per outlet for the property named by the 166 argument, 92, 94 or 93, and
     * sets the matching configurable flag on each outlet. The flags are stored as a JSON boolean
     * list under value type 6. Words past the outlet count are skipped.
     */
    private void applyOutletCacheProperty(DevicePropertyItem item, OutletCache outletCache, Map<Integer, DbDeviceProperty> map) {
        DbDeviceProperty deviceProperty = null;
        if (item.getId() == 166) {
            deviceProperty = map.get(item.getValues().firstElement());
        } else {
            deviceProperty = map.get(item.getId());
        }
        if (item.getErrCode() == 0 && item.hasStrings()) {
            synchronized (outletCache) {

                int id = 0;
                List l = new ArrayList();
                for (String s : item.getStrings()) {
                    // id goes up for every word, so word i always belongs to outlet i even when a
                    // lower outlet is missing.
                    OutletEntry entry = outletCache.getOutlet(id++);
                    if (entry != null) {

                        ConfigFlag converseConfig = new ConfigFlag(Integer.valueOf(s));

                        // Arguments other than 92, 94 and 93 change no outlet flag, but they still
                        // add a list entry for each outlet that exists.
                        if (item.getValues().firstElement() == 92) {
                            entry.delayState.configurable = converseConfig.isConfigurable();
                        } else if (item.getValues().firstElement() == 94) {
                            entry.intervalState.configurable = converseConfig.isConfigurable();
                        } else if (item.getValues().firstElement() == 93) {
                            entry.countState.configurable = converseConfig.isConfigurable();
                        }

                        l.add(converseConfig.isConfigurable());
                    }
                }
                deviceProperty.setValueType(6);
                deviceProperty.setValue(JsonUtil.toJson(l));
                deviceProperty.setOriginalValue(JsonUtil.toJson(item.getStrings()));
            }
        } else {
            // On failure every outlet's matching flag turns false and the list holds one false per
            // outlet. The original value is left as it was.
            synchronized (outletCache) {
                List l = new ArrayList();
                for (OutletEntry entry : outletCache.getOutletArray()) {

                    if (item.getValues().firstElement() == 92) {
                        entry.delayState.configurable = false;
                    } else if (item.getValues().firstElement() == 94) {
                        entry.intervalState.configurable = false;
                    } else if (item.getValues().firstElement() == 93) {
                        entry.countState.configurable = false;
                    }
                    l.add(false);
                }
                deviceProperty.setValueType(6);
                deviceProperty.setValue(JsonUtil.toJson(l));
            }
        }
    }

    /**
     * Flags for one setting of one outlet, or for the whole cache when extended by OutletCache.
     * The is-methods are synchronized on the instance, while the package-private setters are not,
     * and OutletEntry writes some fields directly.
     */
    public class ItemStatus {
        boolean available;
        boolean configurable;
        boolean instant;
        boolean flagged;

        /**
         * The no-argument form starts as available and not configurable.
         */
        ItemStatus() {
            available = true;
            configurable = false;
            instant = false;
            flagged = false;
        }

        /**
         * Leaves instant at its default of false.
         */
        ItemStatus(boolean available, boolean configurable) {
            this.available = available;
            this.configurable = configurable;
            this.flagged = false;
        }

        public synchronized boolean isAvailable() {
            return available;
        }

        public synchronized boolean isConfigurable() {
            return configurable;
        }

        public synchronized boolean isInstant() {
            return this.instant;
        }

        public synchronized boolean isFlagged() {
            return flagged;
        }

        /**
         * Always returns true.
         */
        public synchronized boolean isSupported() {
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

        void clearFlagged() {
            flagged = false;
        }

        void setFlagged() {
            flagged = true;
        }

        synchronized void setInstant(boolean b) {
            this.instant = b;
        }

        /**
         * A value read back by a converse exchange; the flags take none.
         */
        public synchronized void set(Object value) {
        }

        /**
         * A finished exchange only clears the configurable flag.
         */
        public synchronized void reset() {
            clearConfigurable();
        }
    }

    /**
     * Adds the integer that the outlet setters store. It starts at 0 unless OutletEntry sets it.
     */
    public class ValueStatus extends ItemStatus {
        int value;

        ValueStatus(boolean available, boolean configurable) {
            super(available, configurable);
        }

        public synchronized int value() {
            return value;
        }

        synchronized void setValue(int val) {
            value = val;
        }

    }

    /**
     * Settings and flags for one outlet, keyed in OutletCache by id, its position in the reply
     * lists. Each setting has a ValueStatus for its value and availability, and the matching Set
     * flag records whether the last value counts as set.
     */
    public class OutletEntry {
        int id;
        /**
         * Numbered from 1 within the outlets that share the same on or off state, as assigned in
         * the 172 block.
         */
        int offIndex;
        int onIndex;
        ValueStatus delayState;
        ValueStatus limitState;
        ValueStatus intervalState;
        ValueStatus timeState;
        ValueStatus countState;
        ValueStatus maxState;
        boolean enabled;
        boolean delaySet;
        boolean intervalSet;
        boolean timeSet;
        boolean countSet;
        /**
         * on is written by the 172 block and pending by the 385 block, each taken from the
         * outlet's position in the reply.
         */
        boolean on;
        boolean pending;
        // Whether the delay (118), on (120), off (375) and count (119) settings that the command
        // sender last wrote to this bank are in force.
        boolean allow118;
        boolean allow120;
        boolean allow375;
        boolean allow119;

        /**
         * These defaults match the values that a new entry's fields start with.
         */
        public static final int DEFAULT_ID = 0;
        public static final int DEFAULT_OFF_INDEX = 0;
        public static final int DEFAULT_ON_INDEX = 0;
        /**
         * A delay reply equal to this marker counts as unset, and setDelay stores -1 in its place.
         */
        public static final int UNSET_VALUE = 3932100;

        /**
         * Every setting starts available and configurable. delay starts at -1, so an unread delay
         * looks the same as an unset one, while the limit and max start at 0.
         */
        OutletEntry() {
            delayState = new ValueStatus(true, true);
            limitState = new ValueStatus(true, true);
            intervalState = new ValueStatus(true, true);
            timeState = new ValueStatus(true, true);
            countState = new ValueStatus(true, true);
            maxState = new ValueStatus(true, true);
            delayState.value = -1;
            intervalState.value = 0;
            timeState.value = 0;
            countState.value = 0;
        }

        public synchronized int getId() {
            return id;
        }

        public synchronized int getOffIndex() {
            return offIndex;
        }

        public synchronized int getOnIndex() {
            return onIndex;
        }

        /**
         * Ids start at 0, while this number starts at 1.
         */
        public synchronized int getDisplayId() {
            return id + 1;
        }

        public synchronized ValueStatus getDelayState() {
            return delayState;
        }

        public synchronized ValueStatus getLimitState() {
            return limitState;
        }

        public synchronized ValueStatus getIntervalState() {
            return intervalState;
        }

        public synchronized ValueStatus getTimeState() {
            return timeState;
        }

        public synchronized ValueStatus getCountState() {
            return countState;
        }

        public synchronized ValueStatus getMaxState() {
            return maxState;
        }

        public synchronized boolean isDelaySet() {
            return delaySet;
        }

        public synchronized boolean isIntervalSet() {
            return intervalSet;
        }

        public synchronized boolean isTimeSet() {
            return timeSet;
        }

        public synchronized boolean isCountSet() {
            return countSet;
        }

        public synchronized boolean isEnabled() {
            return enabled;
        }

        public synchronized boolean isOn() {
            return on;
        }

        public synchronized boolean isPending() {
            return pending;
        }

        /**
         * For example, a reply of 3932100 gives delaySet false and a value of -1, while 30 gives
         * delaySet true and 30.
         */
        synchronized void setDelay(int val) {
            delaySet = (val != UNSET_VALUE);
            if (!delaySet) val = -1;
            delayState.value = val;
        }

        /**
         * Keeps the limit between 1 and 0xFFFF, where 0xFFFF also stands for no limit. For
         * example, 500 stays 500, while 0, -3 and 70000 all become 65535.
         */
        synchronized void setLimit(int val) {
            if (val == 0) {
                // limit of 0 is equivalent to no limit
                limitState.value = 0xFFFF;
            } else if (val > 0xFFFF || val < 0) {
                limitState.value = 0xFFFF;
            } else {
                limitState.value = val;
            }
        }

        /**
         * For interval, time and count, 0 means unset, so the Set flag is true only for a nonzero
         * value, and the value is stored as it came.
         */
        synchronized void setInterval(int val) {
            intervalSet = (val != 0);
            intervalState.value = val;
        }

        synchronized void setTime(int val) {
            timeSet = (val != 0);
            timeState.value = val;
        }

        synchronized void setCount(int val) {
            countSet = (val != 0);
            countState.value = val;
        }

        /**
         * The same mapping as setLimit, applied to maxState.
         */
        synchronized void setMax(int val) {
            if (val == 0) {
                // limit of 0 is equivalent to no limit
                maxState.value = 0xFFFF;
            } else if (val > 0xFFFF || val < 0) {
                maxState.value = 0xFFFF;
            } else {
                this.maxState.value = val;
            }
        }

        synchronized void setId(int id) {
            this.id = id;
        }

        synchronized void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        synchronized void setPending(boolean pending) {
            this.pending = pending;
        }


    }

    /**
     * The cache itself is an ItemStatus, whose available flag says whether the last outlet replies
     * produced usable outlets. outlets is changed directly under synchronized (outletCache) in
     * fetchAllDeviceConfigs.
     */
    public class OutletCache extends ItemStatus {
        /**
         * Keyed by outlet id from 0. The 91 block rebuilds it with contiguous keys, and the 172
         * and 385 blocks only add keys at the end.
         */
        final Map<Integer, DeviceConfigSync.OutletEntry> outlets;

        OutletCache() {
            super(true, true);
            outlets = new HashMap<>();
        }

        /**
         * Looks up keys 0 to size-1, so the array is in id order while the keys are contiguous, as
         * the rebuild keeps them.
         */
        public synchronized DeviceConfigSync.OutletEntry[] getOutletArray() {
            DeviceConfigSync.OutletEntry[] entries =
                    new DeviceConfigSync.OutletEntry[outlets.size()];
            for (int i = 0; i < entries.length; i++) {
                entries[i] = outlets.get(i);
            }
            return entries;
        }

        /**
         * Returns null for an id not in the map, which the per-outlet loops use to skip extra
         * reply entries.
         */
        public synchronized DeviceConfigSync.OutletEntry getOutlet(int id) {
            return outlets.get(id);
        }
    }

    /**
     * Checks for the file at the relative config path, resolved against the working directory.
     */
    public boolean hasConfigFile() {
        final File configFile = new File(DEVICE_CONFIG_PATH);
        return configFile.exists();
    }

    /**
     * Apply runs only after a successful load. A failed load does nothing here, and a failed apply
     * is only logged.
     */
    public void importDeviceConfigs() {
        UpsConfigProxy proxy = new UpsConfigProxy(true);
        if (proxy.loadConfigs()) {
            if (!proxy.applyConfigs()) {
                Logger.println("Import Device Configures Error");
            }
        }
    }

    /**
     * Logs at level 3 when the file exists but cannot be deleted, and does nothing when it is
     * already gone.
     */
    public void deleteConfigFile() {
        final File configFile = new File(DEVICE_CONFIG_PATH);
        if (configFile.exists() && !configFile.delete()) {
            Logger.println(3, "Failed to delete file :" + configFile.getAbsolutePath());
        }
    }


    // Whether the UPS took the last command 372 that the command sender sent.
    boolean command372Result;

    /**
     * Only sets the flag. Nothing else in this class reads it.
     */
    public void setCommand372Result(boolean result) {
        this.command372Result = result;
    }

}
