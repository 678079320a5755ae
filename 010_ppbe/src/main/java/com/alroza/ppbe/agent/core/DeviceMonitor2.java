/*
 * Polls one device for a fixed list of numbered properties and turns changes between polls into
 * dispatched events and stored diagnostic results. DeviceMonitor2 keeps the last reading of each
 * tracked property in stateByCode, per-outlet flags in channels, and three clamped level holders,
 * all refreshed by drive on each successful poll. The expected call order is: construct, then
 * configure (which builds the PowerFailDetector and calls reset), then drive repeatedly. drive
 * compares each new reading with the one stored at the previous poll, fires events on changes and
 * then stores the new reading. The battery test logic in updateBatteryTest also reads and writes
 * the shared batteryTestState held by AgentController, and it uses getTestCode to turn a level
 * value into an event number.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.transaction.DevicePropertyItem;
import com.alroza.ppbe.agent.core.transaction.DeviceRequest;
import com.alroza.ppbe.agent.core.transaction.TransactionHelper;
import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * All edge detection here depends on stateByCode and the outlet flags keeping their values between
 * drive calls, so a new instance or a reset makes the next poll behave like a first poll.
 */
public class DeviceMonitor2
{
    /**
     * Holds one level reading from the device that is clamped to 1..6 and starts at LEVEL_6. The
     * availability and validity flags it uses come from StatusBase.
     */
    public class SixLevelValue extends StatusBase
    {
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_4 = 4;
        public static final int LEVEL_5 = 5;
        public static final int LEVEL_6 = 6;

        int value;

        public SixLevelValue()
        {
            value = LEVEL_6;
        }

        public synchronized int value()
        {
            return value;
        }

        /**
         * Out-of-range input is clamped, not rejected. For example, 0 becomes 1 and 9 becomes 6.
         * It is synchronized like value() so readers never see a half-applied update.
         */
        public synchronized void setValue(int v)
        {
            if (v < LEVEL_1) v = LEVEL_1;
            if (v > LEVEL_6) v = LEVEL_6;
            value = v;
        }
    }

    /**
     * Narrows the inherited range to 0..3. The LEVEL_12, LEVEL_22 and LEVEL_32 constants equal 1,
     * 2 and 3.
     */
    public class FourLevelValue extends SixLevelValue
    {
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_12 = 1;
        public static final int LEVEL_22 = 2;
        public static final int LEVEL_32 = 3;

        /**
         * The super constructor first sets value to LEVEL_6, so the value must then be overwritten
         * to start this narrower range at LEVEL_0.
         */
        FourLevelValue()
        {
            super();
            value = LEVEL_0;
        }

        /**
         * Replaces the parent's 1..6 clamp with 0..3. For example, -2 becomes 0 and 5 becomes 3.
         * updateLevel calls setValue through a SixLevelValue reference, so this override is what
         * applies to batteryLevel and calibrationLevel.
         */
        @Override
        public synchronized void setValue(int v)
        {
            if (v < LEVEL_0) v = LEVEL_0;
            if (v > LEVEL_32) v = LEVEL_32;
            value = v;
        }
    }

    /**
     * Fetched once from the Spring context in the constructor. updateBatteryTest uses it to read
     * property 229 of record 1 on every call.
     */
    private DbDevicePropertyService dbDevicePropertyService;

    /**
     * Chooses which lookup table getTestCode uses for a raw level value. TEST_RESULT tables cover
     * codes 0 to 5, and the other kind covers codes 0 to 3.
     */
    enum TestKind
    {
        TEST_RESULT,
        BATTERY_CALIBRATION_TEST_RESULT
    }

    /**
     * Maps a property number to its last stored reading, usually 1 or 0. Most keys start at -1
     * after reset, which counts as neither 1 nor 0, so the first poll cannot fire events that need
     * a previous 0 or a previous 1.
     */
    private Map<Integer, Integer> stateByCode;

    /**
     * Counts consecutive polls that land in the branch of updateBatteryTest where the reading is
     * not low and no low reading was stored before. It is cleared when that branch gives up, and
     * when a low reading clears.
     */
    private int retryCount;

    /**
     * Per-outlet state, filled once from property 253 when the list is empty and emptied by reset.
     * applyChannelEvent and applyInverseEvent keep one boolean flag per property number on each
     * outlet.
     */
    final DeviceStatusPoller.OutletGroup channels;
    /**
     * Filled from property 190 by updateLevel. It is the first source updateBatteryTest checks
     * when it turns a finished test into an event.
     */
    final SixLevelValue testLevel;
    /**
     * Filled from property 314. It is used as a fallback result source only for tests whose type
     * is not 2.
     */
    final FourLevelValue batteryLevel;
    /**
     * Filled from property 315. It is used as a fallback result source for type 2 tests, and it
     * can override the low reading when syncCmd is set.
     */
    final FourLevelValue calibrationLevel;
    /**
     * Stays null until configure runs, and reset and drive both dereference it, so configure must
     * come before either of them.
     */
    PowerFailDetector state;

    /**
     * The constructor leaves stateByCode empty and state null. configure then fills both through
     * reset.
     */
    DeviceMonitor2()
    {
        dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);

        this.stateByCode = new HashMap<Integer, Integer>();
        channels = new DeviceStatusPoller.OutletGroup();
        testLevel = new SixLevelValue();
        batteryLevel = new FourLevelValue();
        calibrationLevel = new FourLevelValue();

        checked = false;
    }

    /**
     * Only the exact string "true" gives true, so "TRUE" or "1" give false, and a null model
     * throws a NullPointerException. The new detector replaces any old one and is reset together
     * with the map and the outlets.
     */
    public void configure(String model)
    {
        Boolean state = model.equals("true") ? true : false;
        this.state = new PowerFailDetector(state);
        reset();
    }

    /**
     * Restores the first-poll baseline: every tracked key gets -1 except 15, the outlet list is
     * emptied so the next drive rebuilds it, and the detector is reset. Properties that are not
     * listed here have no key until their first reading, and applyEvent treats a missing key as
     * -1.
     */
    synchronized void reset()
    {
        this.stateByCode.clear();
        this.stateByCode.put(11, -1);
        this.stateByCode.put(12, -1);
        this.stateByCode.put(192, -1);
        // Key 15 starts at 0, not -1, so a low battery reading on the very first poll already
        // counts as a rise in updateBatteryTest and starts a test phase.
        this.stateByCode.put(15, 0);
        this.stateByCode.put(18, -1);
        this.stateByCode.put(26, -1);
        this.stateByCode.put(27, -1);
        this.stateByCode.put(28, -1);
        this.stateByCode.put(29, -1);
        this.stateByCode.put(30, -1);
        this.stateByCode.put(31, -1);
        this.stateByCode.put(32, -1);
        this.stateByCode.put(34, -1);
        this.stateByCode.put(20, -1);
        this.stateByCode.put(251, -1);
        this.stateByCode.put(252, -1);
        this.stateByCode.put(309, -1);
        this.stateByCode.put(248, -1);
        this.stateByCode.put(249, -1);
        this.stateByCode.put(306, -1);
        this.stateByCode.put(313, -1);
        this.stateByCode.put(308, -1);
        this.stateByCode.put(307, -1);
        this.stateByCode.put(250, -1);
        this.stateByCode.put(247, -1);
        this.stateByCode.put(312, -1);
        this.stateByCode.put(242, -1);
        this.stateByCode.put(243, -1);

        // Emptying the list means the outlet count from property 253 is read again on the next
        // successful poll.
        channels.outlets.clear();

        state.reset();
    }

    public PowerFailDetector getState()
    {
        return state;
    }

    /**
     * Like the other getStateN methods, this returns the stored reading for one key and -1 when
     * the key is absent. The absent case arises before configure has run reset.
     */
    public int getState11()
    {
        Integer state = this.stateByCode.get(11);
        if (state == null)
        {
            return -1;
        }
        else
        {
            return state;
        }
    }

    public int getState313()
    {
        Integer state = this.stateByCode.get(313);
        if (state == null)
        {
            return -1;
        }
        else
        {
            return state;
        }
    }

    public int getState28()
    {
        Integer state = this.stateByCode.get(28);
        if (state == null)
        {
            return -1;
        }
        else
        {
            return state;
        }
    }

    public int getState18()
    {
        Integer state = this.stateByCode.get(18);
        if (state == null)
        {
            return -1;
        }
        else
        {
            return state;
        }
    }

    public int getState15()
    {
        Integer state = this.stateByCode.get(15);
        if (state == null)
        {
            return -1;
        }
        else
        {
            return state;
        }
    }

    public int getState12()
    {
        Integer state = this.stateByCode.get(12);
        if (state == null)
        {
            return -1;
        }
        else
        {
            return state;
        }
    }

    public int getState192()
    {
        Integer state = this.stateByCode.get(192);
        if (state == null)
        {
            return -1;
        }
        else
        {
            return state;
        }
    }

    /**
     * 
     * @param state The state to set.
     */
    public void setState15(int state)
    {
        // The setters overwrite the stored value unconditionally and fire nothing, so the next
        // drive compares its reading against this value.
        this.stateByCode.put(15, state);
    }

    /**
     * 
     * @param state The state to set.
     */
    public void setState12(int state)
    {
        this.stateByCode.put(12, state);
    }

    /**
     * 
     * @param state The state to set.
     */
    public void setState192(int state)
    {
        this.stateByCode.put(192, state);
    }

    /**
     * Stays false until the first fully processed poll. applyChannelEvent uses it to hold back
     * rise events on that first poll, so outlets that are already set do not fire.
     */
    boolean checked;

    /**
     * Builds a request for 46 property numbers, submits it, and processes the replies only when
     * submitRequest returns true and the request state is 0. In every other case it returns false
     * and leaves all stored state untouched. A reply string that is not an integer makes
     * Integer.valueOf throw NumberFormatException, which leaves drive after only some updates have
     * been applied.
     */
    public synchronized boolean drive(TransactionHelper helper, int deviceId)
    {
        Logger.println(1, "DeviceMonitor.driving with device id: " + deviceId);

        // The request and all its items are created anew on each call. Readings persist only
        // through stateByCode, the outlet flags and the level holders.
        DeviceRequest request = new DeviceRequest();
        request.setDeviceId(deviceId);

        // Items are declared first and added in a separate block. Every item referenced later must
        // also appear in the addItem list, or it would never carry a reply.
        DevicePropertyItem oli = new DevicePropertyItem(11);
        DevicePropertyItem rbi = new DevicePropertyItem(12);
        DevicePropertyItem avri = new DevicePropertyItem(192);
        DevicePropertyItem obi = new DevicePropertyItem(15);
        DevicePropertyItem tli = new DevicePropertyItem(18);
        DevicePropertyItem flsi = new DevicePropertyItem(64);
        DevicePropertyItem bilsti = new DevicePropertyItem(334);
        DevicePropertyItem iti = new DevicePropertyItem(26);
        DevicePropertyItem ibi = new DevicePropertyItem(27);
        DevicePropertyItem bti = new DevicePropertyItem(28);
        DevicePropertyItem boi = new DevicePropertyItem(29);
        DevicePropertyItem bui = new DevicePropertyItem(30);
        DevicePropertyItem hti = new DevicePropertyItem(31);
        DevicePropertyItem oti = new DevicePropertyItem(32);
        DevicePropertyItem rti = new DevicePropertyItem(34);
        DevicePropertyItem esti = new DevicePropertyItem(20);
        DevicePropertyItem oli2 = new DevicePropertyItem(190);
        DevicePropertyItem ti = new DevicePropertyItem(314);
        DevicePropertyItem bcti = new DevicePropertyItem(315);
        DevicePropertyItem iofi = new DevicePropertyItem(251);
        DevicePropertyItem ioti = new DevicePropertyItem(252);
        DevicePropertyItem bofi = new DevicePropertyItem(309);
        DevicePropertyItem fni = new DevicePropertyItem(248);
        DevicePropertyItem foi = new DevicePropertyItem(249);
        DevicePropertyItem fai = new DevicePropertyItem(246);
        DevicePropertyItem oli3 = new DevicePropertyItem(306);
        DevicePropertyItem oi = new DevicePropertyItem(253);
        DevicePropertyItem tni = new DevicePropertyItem(254);
        DevicePropertyItem oli4 = new DevicePropertyItem(313);
        DevicePropertyItem ogii = new DevicePropertyItem(308);
        DevicePropertyItem idi = new DevicePropertyItem(307);
        DevicePropertyItem unxi = new DevicePropertyItem(250);
        DevicePropertyItem fei = new DevicePropertyItem(260);
        DevicePropertyItem rfi = new DevicePropertyItem(258);
        DevicePropertyItem dci = new DevicePropertyItem(259);
        DevicePropertyItem ibri = new DevicePropertyItem(257);
        DevicePropertyItem oli5 = new DevicePropertyItem(247);
        DevicePropertyItem oliii = new DevicePropertyItem(312);
        DevicePropertyItem ogofi = new DevicePropertyItem(242);
        DevicePropertyItem ogoni = new DevicePropertyItem(243);
        DevicePropertyItem nuni = new DevicePropertyItem(255);
        DevicePropertyItem npi = new DevicePropertyItem(256);
        DevicePropertyItem rssi = new DevicePropertyItem(262);
        DevicePropertyItem bci = new DevicePropertyItem(316);
        DevicePropertyItem asi = new DevicePropertyItem(383);
        DevicePropertyItem ri = new DevicePropertyItem(384);
        request.addItem(oli);
        request.addItem(rbi);
        request.addItem(avri);
        request.addItem(obi);
        request.addItem(tli);
        request.addItem(flsi);
        request.addItem(bilsti);
        request.addItem(iti);
        request.addItem(ibi);
        request.addItem(bti);
        request.addItem(boi);
        request.addItem(bui);
        request.addItem(hti);
        request.addItem(oti);
        request.addItem(rti);
        request.addItem(esti);
        request.addItem(oli2);
        request.addItem(ti);
        request.addItem(bcti);
        request.addItem(iofi);
        request.addItem(ioti);
        request.addItem(bofi);
        request.addItem(fni);
        request.addItem(foi);
        request.addItem(fai);
        request.addItem(oli3);
        request.addItem(oi);
        request.addItem(tni);
        request.addItem(oli4);
        request.addItem(ogii);
        request.addItem(idi);
        request.addItem(unxi);
        request.addItem(fei);
        request.addItem(rfi);
        request.addItem(dci);
        request.addItem(ibri);
        request.addItem(oli5);
        request.addItem(oliii);
        request.addItem(ogofi);
        request.addItem(ogoni);
        request.addItem(nuni);
        request.addItem(npi);
        request.addItem(rssi);
        request.addItem(bci);
        request.addItem(asi);
        request.addItem(ri);

        // send request
        if (helper.submitRequest(request))
        {
            if (request.getState() == 0)
            {
                // The levels are refreshed before updateBatteryTest runs, so the level checks
                // there see this poll's values. updateLevel marks a level invalid when its item
                // failed.
                updateLevel(oli2, testLevel);
                updateLevel(ti, batteryLevel);
                updateLevel(bcti, calibrationLevel);

                // Only the first reply string is used. The previous value is read before the put
                // so the comparison sees the last poll. Because key 28 starts at -1 after reset,
                // any first reading that differs from -1 triggers syncBatteryReplacementDate.
                if (bti.getErrCode() == 0 && bti.hasStrings())
                {
                    int temperature = Integer.valueOf(bti.getStrings().firstElement());

                    int oldTemperature = getState28();
                    this.stateByCode.put(bti.getId(), temperature);

                    if (temperature != oldTemperature)
                    {
                        SystemState.getInstance().syncBatteryReplacementDate();
                    }
                }

                // The outlet list is built only once. Later polls keep the existing entries and
                // their flags even if the reported count changes, until reset empties the list.
                if (oi.getErrCode() == 0 && oi.hasStrings())
                {
                    synchronized (channels.outlets)
                    {
                        // The check and the fill both happen inside the lock on channels.outlets,
                        // so two threads cannot both see an empty list and both fill it.
                        if (channels.outlets.size() == 0)
                        {
                            // The parsed number is the loop bound, with the loop running from 0 up
                            // to and including that bound.
                            int channelsCount = Integer.valueOf(oi.getStrings().firstElement());

                            for (int i = 0; i <= channelsCount; i++)
                            {
                                DeviceStatusPoller.OutletState chd = new DeviceStatusPoller.OutletState();
                                channels.addOutlet(chd);
                            }

                            // Available reflects whether any outlet was added. Valid is set from
                            // the reply strings, which hasStrings has already shown to be present.
                            channels.setAvailable(!channels.outlets.isEmpty());
                            channels.setValid(!oi.getStrings().isEmpty());
                        }
                    }
                }

                if (oli.getErrCode() == 0 && oli.hasStrings())
                {
                    // Any nonzero first string counts as online. An active offline override then
                    // forces the value false, because the ternary on the next line is simply the
                    // negation of isActive.
                    boolean onLineState = Integer.valueOf(oli.getStrings().firstElement()) != 0;

                    onLineState &= AgentController.getInstance().getDeviceContext().getOfflineOverride().isActive() ? false : true;

                    state.setOnline(onLineState);

                    // The stored key 11 still holds the previous poll's value at this point, so an
                    // event fires only on a change: 5 when the state becomes 1 and 6 when it
                    // leaves 1. From a baseline of -1, a first reading of 1 fires 5, while any
                    // other first reading fires nothing.
                    if (!AgentController.getInstance().getDeviceContext().getOfflineOverride().isActive())
                    {
                        if (state.getOnlineState() == 1 && this.getState11() != 1)
                        {
                            EventManager.getInstance().getDispatcher().fireEvent(5);
                        }
                        else if (state.getOnlineState() != 1 && this.getState11() == 1)
                        {
                            EventManager.getInstance().getDispatcher().fireEvent(6);
                        }
                    }
                    else
                    {
                        // The override suppresses the events for exactly one successful poll and
                        // is then cleared here, so the following poll compares real readings
                        // again.
                        AgentController.getInstance().getDeviceContext().getOfflineOverride().setActive(false);
                    }

                    // The detector's result is stored, not the raw reply, so during an override
                    // poll key 11 records the forced value.
                    this.stateByCode.put(oli.getId(), state.getOnlineState());
                }

                if (oli4.getErrCode() == 0 && oli4.hasStrings())
                {
                    // Same edge pattern as key 11, but for key 313 and events 148/149, and without
                    // the override check.
                    boolean onLineState = Integer.valueOf(oli4.getStrings().firstElement()) != 0 ? true : false;
                    state.setGridOnline(onLineState);

                    if (state.getGridOnlineState() == 1 && getState313() != 1)
                    {
                        EventManager.getInstance().getDispatcher().fireEvent(148);
                    }
                    else if (state.getGridOnlineState() != 1 && getState313() == 1)
                    {
                        EventManager.getInstance().getDispatcher().fireEvent(149);
                    }

                    this.stateByCode.put(oli4.getId(), state.getGridOnlineState());
                }

                // Both flags default to false when their item failed. A failed read is therefore
                // treated as "not set" and can fire event 15 and reset keys 12 and 192 to 0.
                boolean replaceBattery = false;
                boolean replaceMainsBattery = false;

                if (rbi.getErrCode() == 0 && rbi.hasStrings())
                {
                    replaceBattery = Integer.valueOf(rbi.getStrings().firstElement()) != 0 ? true : false;
                }
                if (avri.getErrCode() == 0 && avri.hasStrings())
                {
                    replaceMainsBattery = Integer.valueOf(avri.getStrings().firstElement()) != 0 ? true : false;
                }                
                // Key 11 was already updated this poll, so these conditions use the current online
                // state. Event 14 needs both previous values to be exactly 0, which means the -1
                // baseline blocks it on the first poll. For example, previous 12=0, 192=0, a
                // reading of rbi=1 and key 11=1 fire 14, and the next poll with both clear and key
                // 11=0 fires 15.
                if ((replaceBattery || replaceMainsBattery) && this.getState12() == 0 && this.getState192() == 0 && this.getState11() == 1)
                {
                    EventManager.getInstance().getDispatcher().fireEvent(14);
                }
                else if (!replaceBattery && !replaceMainsBattery && (this.getState12() == 1 || this.getState192() == 1) && this.getState11() == 0)
                {
                    EventManager.getInstance().getDispatcher().fireEvent(15);
                }

                // Stored unconditionally, even when the items failed, so the next poll compares
                // against 0 rather than a stale 1.
                this.setState12(replaceBattery ? 1 : 0);
                this.setState192(replaceMainsBattery ? 1 : 0);

                // When the value rises to nonzero, event 26 fires with a list built from the flag
                // strings of property 64. When it falls back to 0, event 27 fires. Key 18 is
                // updated here before updateBatteryTest, which reads it.
                if (tli.getErrCode() == 0 && tli.hasStrings())
                {
                    boolean onLineState = Integer.valueOf(tli.getStrings().firstElement()) != 0;

                    if (onLineState && this.getState18() != 1)
                    {
                        ArrayList<String> names = buildEventNames(parseFlags(flsi));
                        ArrayList<String> description = buildEventDescription(names);
                        EventManager.getInstance().getDispatcher().fireEventWithList(26, description);
                    }
                    else if (!onLineState && this.getState18() == 1)
                    {
                        EventManager.getInstance().getDispatcher().fireEvent(27);
                    }

                    this.stateByCode.put(tli.getId(), onLineState ? 1 : 0);
                }

                // Runs after keys 11 and 18 are updated and the levels refreshed, because its
                // branch choices depend on all three.
                updateBatteryTest(obi, flsi);

                // Each pair is the event fired when a property rises from 0 to nonzero and the
                // event fired when it falls back. A null second event means the fall only updates
                // the stored value.
                applyEvent(iti, 7, 8);
                applyEvent(ibi, 9, 10);
                applyEvent(boi, 12, 13);
                applyEvent(oti, 91, 92);
                applyEvent(rti, 23, 24);
                applyEvent(esti, 85, 86);
                applyEvent(iofi, 110, 111);
                applyEvent(ioti, 112, 113);
                applyEvent(fni, 114, null);
                applyEvent(foi, 115, null);
                applyEvent(fai, 116, null);
                applyEvent(oli3, 145, null);
                applyEvent(ogii, 150, 151);
                applyEvent(idi, 152, 153);
                applyEvent(unxi, 119, 120);
                applyEvent(oli5, 129, 130);
                applyEvent(oliii, 131, 132);
                applyEvent(ogofi, 139, 140);
                applyEvent(ogoni, 141, 142);

                // These properties are tracked per outlet, with the i-th reply string applied to
                // outlet i. Unlike the two channel calls below, a rise fires even on the first
                // poll.
                applyInverseEvent(fei, 154, 155);
                applyInverseEvent(rfi, 123, 124);
                applyInverseEvent(dci, 125, 126);
                applyInverseEvent(ibri, 127, 128);
                applyInverseEvent(nuni, 133, 134);
                applyInverseEvent(npi, 135, 136);
                applyInverseEvent(rssi, 137, 138);

                // The value of checked passed here is false on the first processed poll, so only
                // falls can fire for these two properties then. Every outlet flag is still
                // recorded, which lets later polls detect real changes.
                applyChannelEvent(tni, 156, 157, this.checked);
                applyChannelEvent(bci, 146, 147, this.checked);

                // Set only after a successful, fully processed poll, so a failed first poll keeps
                // the first-poll suppression in place.
                this.checked = true;

                return true;
            }
        }
        return false;
    }

    /**
     * Edge detection for a single-valued property: event occur fires on a change to nonzero when
     * the stored value is not 1, and event fix fires on a change to 0 when the stored value is 1.
     * For example, stored -1 with reading "3" fires occur and stores 1. Stored -1 with reading "0"
     * fires nothing and stores 0, so a later rise still fires.
     */
    private void applyEvent(DevicePropertyItem item, Integer occur, Integer fix)
    {
        if (item != null && item.getErrCode() == 0 && item.hasStrings())
        {
            // A key absent from the map is treated the same as the -1 baseline from reset.
            Integer state = this.stateByCode.get(item.getId());
            if (state == null)
            {
                state = -1;
            }
            boolean onLineState = Integer.valueOf(item.getStrings().firstElement()) != 0 ? true : false;
            if (onLineState && state.intValue() != 1)
            {
                if (occur != null)
                {
                    EventManager.getInstance().getDispatcher().fireEvent(occur);
                }
            }
            else if (!onLineState && state.intValue() == 1)
            {
                if (fix != null)
                {
                    EventManager.getInstance().getDispatcher().fireEvent(fix);
                }
            }

            // Any nonzero reading is stored as 1, so the comparison above needs only the values 1
            // and 0.
            if (onLineState)
            {
                this.stateByCode.put(item.getId(), 1);
            }
            else
            {
                this.stateByCode.put(item.getId(), 0);
            }
        }
    }

    /**
     * Walks the reply strings in order, where string i belongs to outlet i counting from 1. Event
     * occur fires with the outlet number when a flag turns on, but only if applyFix is true. Event
     * up fires when a flag turns off, whatever applyFix is. For example, strings "0","1" against
     * old flags true,false fire up for outlet 1 and, if applyFix is true, occur for outlet 2.
     */
    private void applyChannelEvent(DevicePropertyItem item, Integer occur, Integer up, boolean applyFix)
    {
        if (item.getErrCode() == 0 && item.hasStrings())
        {
            int n = 1;

            for (String val : item.getStrings())
            {
                boolean onLineState = Integer.valueOf(val) != 0;

                // The outlet number advances even when no outlet exists for it, so the strings
                // stay aligned with their outlet numbers. Strings beyond the last outlet are
                // ignored.
                DeviceStatusPoller.OutletState chd = channels.getOutlet(n);

                if (chd != null)
                {
                    boolean zState = chd.getFlag(item.getId());

                    // The flag is keyed by the item's id, so each property keeps its own flag on
                    // the same outlet. An outlet whose flag was never set reads through getFlag
                    // for its starting value.
                    if (onLineState && !zState && applyFix)
                    {
                        EventManager.getInstance().getDispatcher().fireEventWithValue(occur, n);
                    }
                    else if (!onLineState && zState)
                    {
                        EventManager.getInstance().getDispatcher().fireEventWithValue(up, n);
                    }

                    chd.setFlag(item.getId(), onLineState);
                }

                n += 1;
            }
        }
    }

    /**
     * The same per-outlet walk as applyChannelEvent, except a turn-on always fires event occur,
     * including on the first poll after reset.
     */
    private void applyInverseEvent(DevicePropertyItem item, Integer occur, Integer up)
    {
        if (item.getErrCode() == 0 && item.hasStrings())
        {
            int n = 1;

            for (String val : item.getStrings())
            {
                boolean onLineState = Integer.valueOf(val) != 0;

                DeviceStatusPoller.OutletState chd = channels.getOutlet(n);

                if (chd != null)
                {
                    boolean zState = chd.getFlag(item.getId());

                    if (onLineState && !zState)
                    {
                        EventManager.getInstance().getDispatcher().fireEventWithValue(occur, n);
                    }
                    else if (!onLineState && zState)
                    {
                        EventManager.getInstance().getDispatcher().fireEventWithValue(up, n);
                    }

                    chd.setFlag(item.getId(), onLineState);
                }

                n += 1;
            }
        }
    }

    /**
     * Compares this poll's low reading with key 15 from the previous poll and handles four cases.
     * On a rise it starts a test phase. On a fall it reports the result and saves a diagnostic
     * record. While low stays set it does nothing. While the reading is not low and no low was
     * stored, it may time out a pending test. key 15 is then set to the reading, which drives the
     * next comparison.
     */
    private void updateBatteryTest(DevicePropertyItem item, DevicePropertyItem rtFlags)
    {
        if (item.getErrCode() == 0 && item.hasStrings())
        {
        	// syncCmd stays false unless property 229 of record 1 is available.
        	// getDbDeviceProperty must return a non-null record, because isAvailable is called on
        	// it without a check.
        	DbDeviceProperty property = dbDevicePropertyService.getDbDeviceProperty(1L, 229);

        	boolean syncCmd = false;
        	if(property.isAvailable()) {
        		syncCmd = property.getBooleanValue();
        	}
        	
            // The name onLineState is true whenever key 18, which was just stored by drive, is
            // anything other than 1. That includes the -1 baseline.
            boolean onLineState = this.getState18() != 1;
            boolean low = Integer.valueOf(item.getStrings().firstElement()) != 0 ? true : false;

            // apply battery calibration test
            if (syncCmd)
            {
                // The calibration level replaces the raw reading only when all three conditions
                // hold. In that case a calibration value of 0 counts as not low even if property
                // 15 reads nonzero.
                if (AgentController.getInstance().getDeviceContext().batteryTestState.type == 2)
                {
                    if (calibrationLevel.isAvailable())
                    {
                        low = calibrationLevel.value() != 0;
                    }
                }
            }

            // Rise: a type 2 test moves to phase 4 and fires 35. Any other type moves to phase 1,
            // fires 16 and clears the offline override that drive checks on the next poll.
            if (low && this.getState15() == 0)
            {
                if (AgentController.getInstance().getDeviceContext().batteryTestState.type == 2)
                {
                    AgentController.getInstance().getDeviceContext().batteryTestState.phase = 4;
                    EventManager.getInstance().getDispatcher().fireEvent(35);
                }
                else
                {
                    AgentController.getInstance().getDeviceContext().batteryTestState.phase = 1;
                    EventManager.getInstance().getDispatcher().fireEvent(16);
                    AgentController.getInstance().getDeviceContext().getOfflineOverride().setActive(false);
                }
            }
            else if (!low && this.getState15() == 1)
            {
                if (AgentController.getInstance().getDeviceContext().batteryTestState.type == 2)
                {
                    // A type 2 fall counts as aborted when onLineState is false or the phase is 3.
                    // In both cases the RUNTIME_ESTIMATION record is saved as ABORTED and event 37
                    // fires.
                    if (onLineState && AgentController.getInstance().getDeviceContext().batteryTestState.phase != 3)
                    {
                        // With key 11 at 1, the fall is recorded as aborted without consulting any
                        // level. Only key 11 values other than 1 go on to the level checks below.
                        if (this.getState11() == 1)
                        {
                            DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
                            DbDeviceDiagnostics deviceDiagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);

                            deviceDiagnostics.setResult(DiagnosticTestResult.ABORTED);
                            deviceDiagnostics.setDate(System.currentTimeMillis());
                            
                            dbDeviceDiagnosticsService.save(deviceDiagnostics);

                            EventManager.getInstance().getDispatcher().fireEvent(37);
                        }
                        else
                        {
                            DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
                            DbDeviceDiagnostics deviceDiagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
                            
                            // The result comes from the first source that is available: testLevel,
                            // then calibrationLevel, then the fault flags from property 64. If
                            // none of these gives a result, the test counts as finished with event
                            // 36.
                            boolean error = hasFault(rtFlags);

                            if (testLevel.isAvailable())
                            {
                                // For type 2 getTestCode uses its testPhase 2 tables, so only 36,
                                // 98, 37 or 35 can come back. Event 35, which raw value 5 gives,
                                // falls through the mapping below and is saved as NONE while still
                                // being fired.
                                int e = getTestCode(testLevel.value(), TestKind.TEST_RESULT, AgentController.getInstance().getDeviceContext().batteryTestState.type);
                                DiagnosticTestResult result = DiagnosticTestResult.NONE;
                                if(e == 36) {
                                    result = DiagnosticTestResult.FINISH;
                                } else if(e == 98) {
                                    result = DiagnosticTestResult.INCOMPLETE;
                                } else if(e == 37) {
                                    result = DiagnosticTestResult.ABORTED;
                                }
                                deviceDiagnostics.setResult(result);
                                deviceDiagnostics.setDate(System.currentTimeMillis());
                                dbDeviceDiagnosticsService.save(deviceDiagnostics);
  
                                EventManager.getInstance().getDispatcher().fireEvent(e);
                            }
                            else if (calibrationLevel.isAvailable())
                            {
                                // calibrationLevel holds 0..3, and with the calibration table for
                                // type 2, raw 3 gives event 35, which is then saved as NONE.
                                int e = getTestCode(calibrationLevel.value(),
                                        TestKind.BATTERY_CALIBRATION_TEST_RESULT,
                                        AgentController.getInstance().getDeviceContext().batteryTestState.type);
                                DiagnosticTestResult result = DiagnosticTestResult.NONE;
                                if(e == 36) {
                                    result = DiagnosticTestResult.FINISH;
                                } else if(e == 98) {
                                    result = DiagnosticTestResult.INCOMPLETE;
                                } else if(e == 37) {
                                    result = DiagnosticTestResult.ABORTED;
                                }
                                deviceDiagnostics.setResult(result);
                                deviceDiagnostics.setDate(System.currentTimeMillis());
                                dbDeviceDiagnosticsService.save(deviceDiagnostics);
                                
                                EventManager.getInstance().getDispatcher().fireEvent(e);
                            }
                            else if (error)
                            {
                                deviceDiagnostics.setResult(DiagnosticTestResult.ABORTED);
                                deviceDiagnostics.setDate(System.currentTimeMillis());
                                dbDeviceDiagnosticsService.save(deviceDiagnostics);
                                
                                EventManager.getInstance().getDispatcher().fireEvent(37);
                            }
                            else
                            {                                
                                deviceDiagnostics.setResult(DiagnosticTestResult.FINISH);
                                deviceDiagnostics.setDate(System.currentTimeMillis());
                                dbDeviceDiagnosticsService.save(deviceDiagnostics);
                                
                                EventManager.getInstance().getDispatcher().fireEvent(36);
                            }
                        }
                    }
                    else
                    {
                        // The repository must return an existing RUNTIME_ESTIMATION record for
                        // each fall, because the code sets fields on it without a null check.
                        DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
                        DbDeviceDiagnostics deviceDiagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
        
                    deviceDiagnostics.setResult(DiagnosticTestResult.ABORTED);
                    deviceDiagnostics.setDate(System.currentTimeMillis());
                    dbDeviceDiagnosticsService.save(deviceDiagnostics);
                    
                        EventManager.getInstance().getDispatcher().fireEvent(37);
                    }
                }
                else
                {
                    // Falls for any type other than 2 update the BATTERY_TEST record instead, and
                    // every path in this branch is saved once at the end, not inside each case.
                    DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
                    DbDeviceDiagnostics deviceDiagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.BATTERY_TEST);
                    
                    // A reading where onLineState is false, or where key 11 is anything other than
                    // 0 (including 1 or the -1 baseline), makes the test fail outright with event
                    // 17.
                    if (!onLineState || this.getState11() != 0)
                    {
                        deviceDiagnostics.setResult(DiagnosticTestResult.FAILED);
                        deviceDiagnostics.setDate(System.currentTimeMillis());

                        EventManager.getInstance().getDispatcher().fireEvent(17);
                    }
                    else
                    {
                        boolean error = hasFault(rtFlags);

                        // Here the type is not 2, so getTestCode uses its other tables. For
                        // example, testLevel 2 gives 97 and is saved as INCOMPLETE, while
                        // testLevel 6 takes the default arm, giving 18 and PASSED.
                        if (testLevel.isAvailable())
                        {
                            int e = getTestCode(testLevel.value(), TestKind.TEST_RESULT,
                                    AgentController.getInstance().getDeviceContext().batteryTestState.type);

                            EventManager.getInstance().getDispatcher().fireEvent(e);

                            // In this branch the event fires before the record is updated, which
                            // is the reverse of the type 2 branch. Event 16, from raw 5, is saved
                            // as NONE.
                            DiagnosticTestResult result = DiagnosticTestResult.NONE;
                            if(e == 18) {
                                result = DiagnosticTestResult.PASSED;
                            } else if(e == 97) {
                                result = DiagnosticTestResult.INCOMPLETE;
                            } else if(e == 17) {
                                result = DiagnosticTestResult.FAILED;
                            }
                            
                            deviceDiagnostics.setResult(result);
                            deviceDiagnostics.setDate(System.currentTimeMillis());
                        }
                        else if (batteryLevel.isAvailable())
                        {
                            // batteryLevel is the fallback here, while the type 2 branch uses
                            // calibrationLevel. With the calibration table, raw 2 gives 97
                            // (INCOMPLETE) and raw 3 gives 16 (NONE).
                            int e = getTestCode(batteryLevel.value(),
                                TestKind.BATTERY_CALIBRATION_TEST_RESULT,
                                AgentController.getInstance().getDeviceContext().batteryTestState.type);

                            EventManager.getInstance().getDispatcher().fireEvent(e);

                            DiagnosticTestResult result = DiagnosticTestResult.NONE;
                            if(e == 18) {
                                result = DiagnosticTestResult.PASSED;
                            } else if(e == 97) {
                                result = DiagnosticTestResult.INCOMPLETE;
                            } else if(e == 17) {
                                result = DiagnosticTestResult.FAILED;
                            }
                            deviceDiagnostics.setResult(result);
                            deviceDiagnostics.setDate(System.currentTimeMillis());
                        }
                        else if (error)
                        {
                            EventManager.getInstance().getDispatcher().fireEvent(17);                            
                            
                            deviceDiagnostics.setResult(DiagnosticTestResult.FAILED);
                            deviceDiagnostics.setDate(System.currentTimeMillis());
                        }
                        else
                        {
                            deviceDiagnostics.setResult(DiagnosticTestResult.PASSED);
                            deviceDiagnostics.setDate(System.currentTimeMillis());
                            
                            EventManager.getInstance().getDispatcher().fireEvent(18);
                        }
                    }

                    // A single save covers every outcome of the type-not-2 branch, including the
                    // outright failure.
                    dbDeviceDiagnosticsService.save(deviceDiagnostics);
                }

                // Every fall clears phase and type, so the next rise starts from 0 for both, and the
                // command sender's test status, so that it sends the next test.
                AgentController.getInstance().getDeviceContext().batteryTestState.phase = 0;
                AgentController.getInstance().getDeviceContext().batteryTestState.type = 0;
                SystemState.getInstance().createBatteryTask().resetTestResult();

                // Clearing retryCount means a fall also ends any timeout count left over from
                // earlier polls.
                this.retryCount = 0;

                // The unconditional setState15 at the end of the method also stores 0 here, so the
                // stored value after a fall is always 0.
                setState15(0);
            }
            else if (low && this.getState15() == 1)
            {
                // no action required
            }
            else if (!low && this.getState15() != 1)
            {
                // This branch runs on most idle polls. It acts only when a rise has left a nonzero
                // phase, that is, when a test was started but no low reading has been seen since.
                if (AgentController.getInstance().getDeviceContext().batteryTestState.phase == 0)
                {
                    // no action required
                }
                else
                {
                    // The same timestamp is used for whichever result record this poll updates.
                    Long currentDate = System.currentTimeMillis();
                    // For type 2 with syncCmd set, only the date of calibrationResult is refreshed
                    // and its result is left as it was. Without syncCmd, both the date and result
                    // 2 are written, and only when key 18 is 1.
                    if (AgentController.getInstance().getDeviceContext().batteryTestState.type == 2)
                    {
                        if (syncCmd)
                        {
                            AgentController.getInstance().getDeviceContext().batteryTestState.calibrationResult.date = currentDate;
                        }
                        else
                        {
                            if (this.getState18() != 1)
                            {
                                // no action required
                            }
                            else
                            {
                                AgentController.getInstance().getDeviceContext().batteryTestState.calibrationResult.date = currentDate;
                                AgentController.getInstance().getDeviceContext().batteryTestState.calibrationResult.result = 2;
                            }
                        }
                    }
                    else
                    {
                        // Types other than 2 write batteryTestResult the same way, with the date
                        // and result 2 written only when key 18 is 1.
                        if (this.getState18() != 1)
                        {
                            // no action required
                        }
                        else
                        {
                            AgentController.getInstance().getDeviceContext().batteryTestState.batteryTestResult.date = currentDate;
                            AgentController.getInstance().getDeviceContext().batteryTestState.batteryTestResult.result = 2;
                        }
                    }

                    // The pre-increment means the timeout branch runs on the third consecutive
                    // such poll: the count goes 1, 2, 3 and only 3 > 2.
                    if (++this.retryCount > 0x2)
                    {
                        // On timeout with key 11 at 1, only event 17 fires. Otherwise the first
                        // available level whose kind matches the test type picks the event, and if
                        // no level is available no event fires at all.
                        if (this.getState11() == 1)
                        {
                            EventManager.getInstance().getDispatcher().fireEvent(17);
                        }
                        else
                        {
                            if (testLevel.isAvailable())
                            {
                                int e = getTestCode(testLevel.value(), TestKind.TEST_RESULT,
                                        AgentController.getInstance().getDeviceContext().batteryTestState.type);
                                EventManager.getInstance().getDispatcher().fireEvent(e);
                            }
                            else if (calibrationLevel.isAvailable()
                                    && AgentController.getInstance().getDeviceContext().batteryTestState.type == 2)
                            {
                                int e = getTestCode(calibrationLevel.value(),
                                    TestKind.BATTERY_CALIBRATION_TEST_RESULT,
                                    AgentController.getInstance().getDeviceContext().batteryTestState.type);
                                EventManager.getInstance().getDispatcher().fireEvent(e);
                            }
                            else if (batteryLevel.isAvailable()
                                    && AgentController.getInstance().getDeviceContext().batteryTestState.type == 1)
                            {
                                int e = getTestCode(batteryLevel.value(),
                                    TestKind.BATTERY_CALIBRATION_TEST_RESULT,
                                    AgentController.getInstance().getDeviceContext().batteryTestState.type);
                                EventManager.getInstance().getDispatcher().fireEvent(e);
                            }
                        }
                        // Unlike a fall, the timeout clears only the phase and leaves type
                        // unchanged. No diagnostic record is saved on this path.
                        AgentController.getInstance().getDeviceContext().batteryTestState.phase = 0;
                        SystemState.getInstance().createBatteryTask().resetTestResult();
                        this.retryCount = 0;
                    }
                }
            }

            // This stores the reading used for this poll's comparison, which can be the
            // calibration override rather than the raw reply. The next call compares against that
            // value.
            setState15(low ? 1 : 0);
        }
    }

    /**
     * On a good read the level becomes available and takes the value clamped by the subclass's
     * setValue. Raw 7 gives 6 for testLevel and 3 for the four-level fields. Valid is set on a
     * good read and cleared on a failed one.
     */
    private void updateLevel(DevicePropertyItem item, SixLevelValue levelValue)
    {
        if (item.getErrCode() == 0 && item.hasStrings())
        {
            int v = Integer.valueOf(item.getStrings().firstElement());
            // Locking the holder keeps the availability, validity and value changes together, so
            // readers that also lock it see a consistent set.
            synchronized (levelValue)
            {
                if (!levelValue.isAvailable())
                {
                    levelValue.setAvailable(true);
                }
                levelValue.setValid(true);
                levelValue.setValue(v);
            }
        }
        else
        {
            synchronized (levelValue)
            {
                levelValue.setValid(false);
                // A failed read with error code 3 also marks the level unavailable, so
                // updateBatteryTest skips it as a result source. Any other error only clears the
                // valid flag and keeps the last value available.
                if (item.getErrCode() == 3)
                {
                    levelValue.setAvailable(false);
                }
            }
        }
    }

    /**
     * Only a battery test failure or a disconnected battery counts as a fault for the test result.
     */
    private boolean hasFault(DevicePropertyItem item)
    {
        // The tracker is built from all the flag strings of the item. If the item failed, its
        // strings may be absent, and what enableStates does with that decides the outcome.
        AlarmStateTracker faults = parseFlags(item);
        return faults.isBatteryTestFailureWarning() || faults.isBatteryDisconnectedWarning();
    }

    /**
     * Returns a new tracker each call, so no flag state carries over between polls or between the
     * two callers in drive and updateBatteryTest.
     */
    private AlarmStateTracker parseFlags(DevicePropertyItem item)
    {
        AlarmStateTracker result = new AlarmStateTracker();
        synchronized (result)
        {
            result.enableStates(item.getStrings());
        }
        return result;
    }

    /**
     * Each of the six checks adds at most one name, in a fixed order, so the list holds 0 to 6
     * entries. For example, a rear fan warning plus a charger failure give "fs__fe" then
     * "charger__failure".
     */
    private ArrayList<String> buildEventNames(AlarmStateTracker rs)
    {
        ArrayList<String> names = new ArrayList<String>();
        // Any of the six fan fault or warning flags adds the single name "fs__fe", so several fan
        // flags never produce duplicate entries.
        if (rs.isFrontFanErrorFault() || rs.isMiddleFanErrorFault() || rs.isRearFanErrorFault() || rs.isFrontFanErrorWarning() || rs.isMiddleFanErrorWarning() || rs.isRearFanErrorWarning())
        {
            names.add("fs__fe");
        }
        if (rs.isBatteryVoltageOverFault() || rs.isBatteryVoltageOverWarning())
        {
            names.add("fs__bvover");
        }
        if (rs.isBatteryVoltageUnderWarning())
        {
            names.add("fs__bvunder");
        }
        if (rs.isRelayFailureFault() || rs.isRelayFailureWarning())
        {
            names.add("fs__rf");
        }
        if (rs.isEepromFailureWarning())
        {
            names.add("fs__ef");
        }
        if (rs.isChargerFailedWarning())
        {
            names.add("charger__failure");
        }
        return names;
    }

    /**
     * The first entry is a key chosen by how many names there are, and the names follow in order.
     * For example, two names give the key ending "dc.2" followed by both names. The cases cover 0
     * to 6, which matches every size buildEventNames can return.
     */
    private ArrayList<String> buildEventDescription(ArrayList<String> names)
    {
        ArrayList<String> description = new ArrayList<String>();
        // An empty list still produces a one-element description, so event 26 always carries at
        // least its key.
        if (names.size() == 0)
        {
            description.add("eventDescription.eventId.26.dc.0");
        }
        if (names.size() == 1)
        {
            description.add("eventDescription.eventId.26.dc.1");
            description.add(names.get(0));
        }
        if (names.size() == 2)
        {
            description.add("eventDescription.eventId.26.dc.2");
            description.add(names.get(0));
            description.add(names.get(1));
        }
        if (names.size() == 3)
        {
            description.add("eventDescription.eventId.26.dc.3");
            description.add(names.get(0));
            description.add(names.get(1));
            description.add(names.get(2));
        }
        if (names.size() == 4)
        {
            description.add("eventDescription.eventId.26.dc.4");
            description.add(names.get(0));
            description.add(names.get(1));
            description.add(names.get(2));
            description.add(names.get(3));
        }
        if (names.size() == 5)
        {
            description.add("eventDescription.eventId.26.dc.5");
            description.add(names.get(0));
            description.add(names.get(1));
            description.add(names.get(2));
            description.add(names.get(3));
            description.add(names.get(4));
        }
        if (names.size() == 6)
        {
            description.add("eventDescription.eventId.26.dc.6");
            description.add(names.get(0));
            description.add(names.get(1));
            description.add(names.get(2));
            description.add(names.get(3));
            description.add(names.get(4));
            description.add(names.get(5));
        }
        return description;
    }

    synchronized DiagnosticTestResult getTestResult(int code, TestKind testKind, int testPhase)
    {
        DiagnosticTestResult result = null;

        if (testPhase == 2)
        {
            if (testKind == TestKind.TEST_RESULT)
            {
                switch (code)
                {
                    case 0x00: result = DiagnosticTestResult.PASSED; break;
                    case 0x01: result = DiagnosticTestResult.PASSED; break;
                    case 0x02: result = DiagnosticTestResult.INCOMPLETE; break;
                    case 0x03:
                    case 0x04: result = DiagnosticTestResult.ABORTED; break;
                    case 0x05: result = DiagnosticTestResult.PASSED; break;
                    default: result = DiagnosticTestResult.PASSED; break;
                }
            }
            else
            {
                switch (code)
                {
                    case 0x00: result = DiagnosticTestResult.PASSED; break;
                    case 0x01: result = DiagnosticTestResult.PASSED; break;
                    case 0x02: result = DiagnosticTestResult.INCOMPLETE; break;
                    case 0x03: result = DiagnosticTestResult.PASSED; break;
                    default: result = DiagnosticTestResult.PASSED; break;
                }
            }
        }
        else
        {
            if (testKind == TestKind.TEST_RESULT)
            {
                switch (code)
                {
                    case 0x00: result = DiagnosticTestResult.PASSED; break; // good
                    case 0x01: result = DiagnosticTestResult.PASSED; break; // good
                    case 0x02: result = DiagnosticTestResult.INCOMPLETE; break;
                    case 0x03:
                    case 0x04: result = DiagnosticTestResult.FAILED; break; // fail
                    case 0x05: result = DiagnosticTestResult.PASSED; break; // good
                    default: result = DiagnosticTestResult.PASSED; break;
                }
            }
            else
            {
                switch (code)
                {
                    case 0x00: result = DiagnosticTestResult.PASSED; break; // good
                    case 0x01: result = DiagnosticTestResult.PASSED; break; // good
                    case 0x02: result = DiagnosticTestResult.FAILED; break; // fail
                    case 0x03: result = DiagnosticTestResult.PASSED; break; // good
                    default: result = DiagnosticTestResult.PASSED; break;
                }
            }
        }

        return result;
    }

    /**
     * Maps a raw level to an event number. testPhase receives batteryTestState.type from every
     * caller, so only the value 2 selects the first table pair and any other value selects the
     * second pair. Any code with no case of its own takes the default arm. For example, code 6
     * gives 36 for type 2 and 18 otherwise.
     */
    synchronized int getTestCode(int code, TestKind testKind, int testPhase)
    {
        int event = 0; // NONE

        // With type 2, TEST_RESULT codes 3 and 4 both give 37 and code 5 gives 35. The other kind
        // has only codes 0 to 3, where 3 gives 35.
        if (testPhase == 2)
        {
            if (testKind == TestKind.TEST_RESULT)
            {
                switch (code)
                {
                    case 0x00: event = 36; break;
                    case 0x01: event = 36; break;
                    case 0x02: event = 98; break;
                    case 0x03:
                    case 0x04: event = 37; break;
                    case 0x05: event = 35; break;
                    default: event = 36; break;
                }
            }
            else
            {
                switch (code)
                {
                    case 0x00: event = 36; break;
                    case 0x01: event = 36; break;
                    case 0x02: event = 98; break;
                    case 0x03: event = 35; break;
                    default: event = 36; break;
                }
            }
        }
        else
        {
            // For any other type the same shape gives 18, 97, 17 and 16. TEST_RESULT codes 3 and 4
            // give 17, and code 3 of the other kind gives 16.
            if (testKind == TestKind.TEST_RESULT)
            {
                switch (code)
                {
                    case 0x00: event = 18; break;
                    case 0x01: event = 18; break;
                    case 0x02: event = 97; break;
                    case 0x03:
                    case 0x04: event = 17; break;
                    case 0x05: event = 16; break;
                    default: event = 18; break;
                }
            }
            else
            {
                switch (code)
                {
                    case 0x00: event = 18; break;
                    case 0x01: event = 18; break;
                    case 0x02: event = 97; break;
                    case 0x03: event = 16; break;
                    default: event = 18; break;
                }
            }
        }

        return event;
    }
}
