/*
 * Polls one device for a fixed list of status message IDs in a single session. Each reply is
 * written into the matching DbDeviceStatus record of the map loaded for key 1L, and the map is
 * saved once every reply has been applied. Alongside the stored records it keeps live in-memory
 * holders: phase readings with running sums, line voltage, alarms, plugs, outlets and a ring of
 * recent readings, all filled by the apply helpers from the same replies. The update methods later
 * read the saved records and these holders back and rebuild integer code sets for transfer,
 * breaker, operating, input and system state, and ValueSet.updateFrom reconciles each set so
 * change callbacks fire only for codes that appear or vanish. The checked flag splits polls in
 * two: until the first successful poll, replies decide which records and holders are available,
 * and afterwards most helpers only update validity and values.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.cloud.CloudService2;
import com.alroza.ppbe.agent.core.converse.DeviceMessage;
import com.alroza.ppbe.agent.core.converse.DeviceSession;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import powerpanel.business.cloud.CloudEvent;

public class DeviceStatusSyncer {

  public static final int LEVEL_0 = 0;
  public static final int LEVEL_1 = 1;
  public static final int LEVEL_2 = 2;

  public static final int SWITCH_OFF = 0;
  public static final int SWITCH_ON = 1;

  /**
   * Codes that updateTransferState puts into transferStates. 1, 3 and 4 mean a phase voltage of at
   * least 30000 is equal to, above or below the nominal value. 2 means that voltage is lower, or
   * the phase is excluded by the ahoraIn1 flag (or, on the newer path, the wait flag). 5 marks a
   * low transfer not promoted to high, or the wait flag alone. 6 is bypass, and 7 and 8 are the
   * two phase flags. 0 is the default that most of these replace.
   */
  public static final int TRANSFER_FLAG_0 = 0;
  public static final int TRANSFER_FLAG_1 = 1;
  public static final int TRANSFER_FLAG_2 = 2;
  public static final int TRANSFER_FLAG_3 = 3;
  public static final int TRANSFER_FLAG_4 = 4;
  public static final int TRANSFER_FLAG_5 = 5;
  public static final int TRANSFER_FLAG_6 = 6;
  public static final int TRANSFER_FLAG_7 = 7;
  public static final int TRANSFER_FLAG_8 = 8;

  /**
   * updateOperatingState adds these same numbers as literals rather than through the constants, so
   * renumbering a constant here changes nothing there.
   */
  public static final int OPERATING_STATE_0 = 0;
  public static final int OPERATING_STATE_1 = 1;
  public static final int OPERATING_STATE_2 = 2;
  public static final int OPERATING_STATE_3 = 3;
  public static final int OPERATING_STATE_4 = 4;
  public static final int OPERATING_STATE_5 = 5;
  public static final int OPERATING_STATE_6 = 6;
  public static final int OPERATING_STATE_7 = 7;
  public static final int OPERATING_STATE_8 = 8;
  public static final int OPERATING_STATE_9 = 9;
  public static final int OPERATING_STATE_10 = 10;
  public static final int OPERATING_STATE_11 = 11;

  /**
   * updateInputState also works with literal numbers in this range; 8 is its starting code and is
   * dropped as soon as certain other codes are present.
   */
  public static final int INPUT_STATE_0 = 0;
  public static final int INPUT_STATE_1 = 1;
  public static final int INPUT_STATE_2 = 2;
  public static final int INPUT_STATE_3 = 3;
  public static final int INPUT_STATE_4 = 4;
  public static final int INPUT_STATE_5 = 5;
  public static final int INPUT_STATE_6 = 6;
  public static final int INPUT_STATE_7 = 7;
  public static final int INPUT_STATE_8 = 8;
  public static final int INPUT_STATE_9 = 9;
  public static final int INPUT_STATE_10 = 10;
  public static final int INPUT_STATE_11 = 11;
  public static final int INPUT_STATE_12 = 12;
  public static final int INPUT_STATE_13 = 13;
  public static final int INPUT_STATE_14 = 14;
  public static final int INPUT_STATE_15 = 15;

  /**
   * updateSystemState uses literal numbers in this range and falls back to 0 only when no other
   * code was added.
   */
  public static final int SYSTEM_STATE_0 = 0;
  public static final int SYSTEM_STATE_1 = 1;
  public static final int SYSTEM_STATE_2 = 2;
  public static final int SYSTEM_STATE_3 = 3;
  public static final int SYSTEM_STATE_4 = 4;
  public static final int SYSTEM_STATE_5 = 5;
  public static final int SYSTEM_STATE_6 = 6;
  public static final int SYSTEM_STATE_7 = 7;
  public static final int SYSTEM_STATE_8 = 8;
  public static final int SYSTEM_STATE_9 = 9;
  public static final int SYSTEM_STATE_10 = 10;
  public static final int SYSTEM_STATE_11 = 11;
  public static final int SYSTEM_STATE_12 = 12;
  public static final int SYSTEM_STATE_13 = 13;
  public static final int SYSTEM_STATE_14 = 14;
  public static final int SYSTEM_STATE_15 = 15;

  /**
   * Codes that updateBreakerState puts into breakerStates; 0 is added only when none of the others
   * is present.
   */
  public static final int BREAKER_FLAG_0 = 0;
  public static final int BREAKER_FLAG_1 = 1;
  public static final int BREAKER_FLAG_2 = 2;
  public static final int BREAKER_FLAG_3 = 3;
  public static final int BREAKER_FLAG_4 = 4;
  public static final int BREAKER_FLAG_5 = 5;
  public static final int BREAKER_FLAG_6 = 6;
  public static final int BREAKER_FLAG_7 = 7;
  public static final int BREAKER_FLAG_8 = 8;

  /**
   * False until the first poll whose replies are all applied. While false, the apply helpers
   * decide availability from each reply, and for most records error code 3 marks them unavailable.
   * Once true, most helpers leave availability alone. resetChecked clears it so the next
   * successful poll detects availability again.
   */
  private boolean checked = false;

  /**
   * Both services are looked up when the object is constructed, so the application context must
   * already hold these beans at that point.
   */
  private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);

  private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);

  private final int pollPeriod = 60;

  private final int retryCount = 3;

  /**
   * Capacity of the recentValues ring that recordRecentValue fills.
   */
  private final int historySize = 20;

  /**
   * Slot recordRecentValue writes next; it runs from 0 to historySize - 1 and then wraps back to
   * 0.
   */
  private int recentIndex = 0;

  private final int sampleCount = 5;

  /**
   * Per-phase running totals filled by applyPhaseValues, kept at the same index as the entries of
   * phaseValues. A phase seen for the first time gets a slot holding its first reading, and later
   * readings are added onto it.
   */
  private Vector<Long> phaseSums = new Vector<Long>();

  /**
   * Raised by one for every phase reading applyPhaseValues handles, so a reply with three readings
   * adds 3.
   */
  private int requestCount;

  /**
   * Ring of up to historySize single-reading values taken from record 0 by queryDeviceStatus.
   */
  private final ValueSet recentValues = new ValueSet();

  /**
   * Derived code sets rebuilt by the update methods; each is locked while its update method
   * reconciles its contents.
   */
  private final ValueSet transferStates = new ValueSet();

  private final ValueSet operatingStates = new ValueSet();

  private final ValueSet inputStates = new ValueSet();

  private final ValueSet systemStates = new ValueSet();

  private final ValueSet breakerStates = new ValueSet();

  /**
   * Set by updateLowCapacityFlag from the remaining capacity in record 8.
   */
  private final BoolState lowCapacityFlag = new BoolState();

  /**
   * One FlaggedIntState per reading of message 2, each flagged when its reading jumps by 5000 or
   * more between polls.
   */
  private final IntStateList phaseValues = new IntStateList();

  /**
   * Outlets sized from the first parameter of message 253; their offline and relay flags come from
   * messages 254 to 262 and 316.
   */
  private final OutletStateList outletStates = new OutletStateList();

  /**
   * One plug per parameter of message 253; messages 86 to 89 set their individual flags.
   */
  private final PlugStateList plugStates = new PlugStateList();

  /**
   * Refilled from the parameters of message 64 on every successful poll; updateInputState and
   * updateSystemState query its alarm checks.
   */
  private final AlarmStateTracker alarmStates = new AlarmStateTracker();

  /**
   * Holds the first parameter of message 3, capped at 100000 by applyLineVoltage.
   */
  private final FlaggedIntState lineVoltage = new FlaggedIntState();

  /**
   * These getters hand out the live holders rather than copies, so callers see each later poll or
   * update in place. The update methods lock the same holders while rebuilding them.
   */
  public ValueSet getRecentValues() {
    return this.recentValues;
  }

  public ValueSet getTransferStates() {
    return this.transferStates;
  }

  public ValueSet getOperatingStates() {
    return this.operatingStates;
  }

  public ValueSet getInputStates() {
    return this.inputStates;
  }

  public ValueSet getSystemStates() {
    return this.systemStates;
  }

  public ValueSet getBreakerStates() {
    return this.breakerStates;
  }

  public IntStateList getPhaseValues() {
    return this.phaseValues;
  }

  public FlaggedIntState getLineVoltage() {
    return this.lineVoltage;
  }

  public AlarmStateTracker getAlarmStates() {
    return this.alarmStates;
  }

  public PlugStateList getPlugStates() {
    return this.plugStates;
  }

  public OutletStateList getOutletStates() {
    return this.outletStates;
  }

  /**
   * The five code sets and the low-capacity flag are filled only by this class's update methods,
   * which never set their availability. Marking the sets available here matters because
   * ValueSet.addValue copies the set's availability into every new entry. The flag is also marked
   * valid because updateLowCapacityFlag only ever sets its value.
   */
  DeviceStatusSyncer() {
    this.transferStates.available = true;
    this.operatingStates.available = true;
    this.inputStates.available = true;
    this.systemStates.available = true;
    this.breakerStates.available = true;
    this.lowCapacityFlag.available = true;
    this.lowCapacityFlag.valid = true;
  }

  public BoolState getLowCapacityFlag() {
    return this.lowCapacityFlag;
  }

  /**
   * Makes the next successful queryDeviceStatus treat its replies as a first poll again, so
   * availability flags and the outlet and plug lists are rebuilt from them.
   */
  public void resetChecked() {
    this.checked = false;
  }

  /**
   * Returns the live vector; resetPhaseSums and applyPhaseValues change it in place.
   */
  public Vector<Long> getPhaseSums() {
    return this.phaseSums;
  }

  /**
   * Zeroes every slot but keeps the size. applyPhaseValues updates a known phase with set(index)
   * and would throw on a shorter vector while phaseValues still has that entry.
   */
  public synchronized void resetPhaseSums() {
    for (int i = 0; this.phaseSums.size() > i; i++)
      this.phaseSums.set(i, Long.valueOf(0L));
  }

  public int getRequestCount() {
    return this.requestCount;
  }

  /**
   * Not synchronized, unlike resetRequestCount; applyPhaseValues calls it while queryDeviceStatus
   * already holds this object's lock.
   */
  public void setRequestCount(int count) {
    this.requestCount = count;
  }

  public synchronized void resetRequestCount() {
    this.requestCount = 0;
  }

  /**
   * Sends all status requests in one session. Only when exchange returns true and the session
   * state is 0 does it write every reply into the map, save it and return true. A failed exchange
   * or nonzero state returns false without loading the map. Any exception, such as a missing
   * record or an unparsable number, is logged and also returns false. In that case the map is not
   * saved and checked stays unchanged, but holders that were already updated keep their new
   * contents.
   */
  synchronized boolean queryDeviceStatus(TransactionHelper transactions, int deviceId) {
    try {
      // The session is addressed by deviceId, while the status map below is loaded and saved under
      // key 1L.
      DeviceSession session = new DeviceSession();
      session.setDeviceId(deviceId);

      // query params
      DeviceMessage msg0 = new DeviceMessage(0);
      // One message object per status ID; each reply is later read back from the same object, so
      // the variable, not its position in the session, ties a reply to its record.
      DeviceMessage msg6 = new DeviceMessage(6);
      DeviceMessage msg230 = new DeviceMessage(230);
      DeviceMessage msg231 = new DeviceMessage(231);
      DeviceMessage msg11 = new DeviceMessage(11);
      DeviceMessage msg24 = new DeviceMessage(24);
      DeviceMessage msg23 = new DeviceMessage(23);
      DeviceMessage msg194 = new DeviceMessage(194);
      DeviceMessage msg250 = new DeviceMessage(250);
      DeviceMessage msg251 = new DeviceMessage(251);
      DeviceMessage msg383 = new DeviceMessage(383);
      DeviceMessage msg384 = new DeviceMessage(384);
      DeviceMessage msg252 = new DeviceMessage(252);

      DeviceMessage msg309 = new DeviceMessage(309);
      DeviceMessage msg311 = new DeviceMessage(311);
      DeviceMessage msg312 = new DeviceMessage(312);
      DeviceMessage msg313 = new DeviceMessage(313);
      DeviceMessage msg232 = new DeviceMessage(232);
      DeviceMessage msg233 = new DeviceMessage(233);
      DeviceMessage msg234 = new DeviceMessage(234);
      DeviceMessage msg235 = new DeviceMessage(235);
      DeviceMessage msg242 = new DeviceMessage(242);
      DeviceMessage msg243 = new DeviceMessage(243);

      DeviceMessage msg1 = new DeviceMessage(1);
      DeviceMessage msg376 = new DeviceMessage(376);
      DeviceMessage msg377 = new DeviceMessage(377);
      DeviceMessage msg2 = new DeviceMessage(2);
      DeviceMessage msg7 = new DeviceMessage(7);
      DeviceMessage msg10 = new DeviceMessage(10);
      DeviceMessage msg236 = new DeviceMessage(236);
      DeviceMessage msg237 = new DeviceMessage(237);
      DeviceMessage msg238 = new DeviceMessage(238);
      DeviceMessage msg239 = new DeviceMessage(239);

      DeviceMessage msg35 = new DeviceMessage(35);
      DeviceMessage msg36 = new DeviceMessage(36);
      DeviceMessage msg34 = new DeviceMessage(34);
      DeviceMessage msg19 = new DeviceMessage(19);
      DeviceMessage msg158 = new DeviceMessage(158);
      DeviceMessage msg32 = new DeviceMessage(32);
      DeviceMessage msg195 = new DeviceMessage(195);
      DeviceMessage msg196 = new DeviceMessage(196);
      DeviceMessage msg307 = new DeviceMessage(307);
      DeviceMessage msg308 = new DeviceMessage(308);
      DeviceMessage msg306 = new DeviceMessage(306);
      DeviceMessage msg31 = new DeviceMessage(31);
      DeviceMessage msg30 = new DeviceMessage(30);
      DeviceMessage msg4 = new DeviceMessage(4);
      DeviceMessage msg240 = new DeviceMessage(240);
      DeviceMessage msg3 = new DeviceMessage(3);
      DeviceMessage msg8 = new DeviceMessage(8);
      DeviceMessage msg9 = new DeviceMessage(9);
      DeviceMessage msg245 = new DeviceMessage(245);
      DeviceMessage msg12 = new DeviceMessage(12);
      DeviceMessage msg192 = new DeviceMessage(192);

      DeviceMessage msg26 = new DeviceMessage(26);
      DeviceMessage msg27 = new DeviceMessage(27);
      DeviceMessage msg29 = new DeviceMessage(29);
      DeviceMessage msg15 = new DeviceMessage(15);
      DeviceMessage msg173 = new DeviceMessage(173);
      DeviceMessage msg246 = new DeviceMessage(246);
      DeviceMessage msg247 = new DeviceMessage(247);
      DeviceMessage msg248 = new DeviceMessage(248);
      DeviceMessage msg249 = new DeviceMessage(249);
      DeviceMessage msg5 = new DeviceMessage(5);
      DeviceMessage msg20 = new DeviceMessage(20);
      DeviceMessage msg22 = new DeviceMessage(22);
      DeviceMessage msg18 = new DeviceMessage(18);
      DeviceMessage msg64 = new DeviceMessage(64);
      DeviceMessage msg334 = new DeviceMessage(334);
      DeviceMessage msg241 = new DeviceMessage(241);
      DeviceMessage msg90 = new DeviceMessage(90);
      DeviceMessage msg88 = new DeviceMessage(88);
      DeviceMessage msg89 = new DeviceMessage(89);
      DeviceMessage msg86 = new DeviceMessage(86);
      DeviceMessage msg87 = new DeviceMessage(87);
      DeviceMessage msg183 = new DeviceMessage(183);
      DeviceMessage msg190 = new DeviceMessage(190);
      DeviceMessage msg314 = new DeviceMessage(314);
      DeviceMessage msg315 = new DeviceMessage(315);
      DeviceMessage msg14 = new DeviceMessage(14);
      DeviceMessage msg253 = new DeviceMessage(253);
      DeviceMessage msg254 = new DeviceMessage(254);
      DeviceMessage msg255 = new DeviceMessage(255);
      DeviceMessage msg256 = new DeviceMessage(256);
      DeviceMessage msg257 = new DeviceMessage(257);
      DeviceMessage msg258 = new DeviceMessage(258);
      DeviceMessage msg259 = new DeviceMessage(259);
      DeviceMessage msg260 = new DeviceMessage(260);
      DeviceMessage msg261 = new DeviceMessage(261);
      DeviceMessage msg262 = new DeviceMessage(262);
      DeviceMessage msg316 = new DeviceMessage(316);

      // Requests are queued in this order. Because the apply calls read each message object
      // directly, reordering these lines changes only the request sequence, not where any reply is
      // stored.
      session.addMessage(msg0);
      session.addMessage(msg6);
      session.addMessage(msg230);
      session.addMessage(msg231);
      session.addMessage(msg11);
      session.addMessage(msg24);
      session.addMessage(msg23);
      session.addMessage(msg194);
      session.addMessage(msg250);
      session.addMessage(msg251);
      session.addMessage(msg383);
      session.addMessage(msg384);
      session.addMessage(msg252);

      session.addMessage(msg309);
      session.addMessage(msg311);
      session.addMessage(msg312);
      session.addMessage(msg313);
      session.addMessage(msg232);
      session.addMessage(msg233);
      session.addMessage(msg234);
      session.addMessage(msg235);
      session.addMessage(msg242);
      session.addMessage(msg243);

      session.addMessage(msg1);
      session.addMessage(msg376);
      session.addMessage(msg377);
      session.addMessage(msg2);
      session.addMessage(msg7);
      session.addMessage(msg10);
      session.addMessage(msg236);
      session.addMessage(msg237);
      session.addMessage(msg238);
      session.addMessage(msg239);

      session.addMessage(msg35);
      session.addMessage(msg36);
      session.addMessage(msg34);
      session.addMessage(msg19);
      session.addMessage(msg158);
      session.addMessage(msg32);
      session.addMessage(msg195);
      session.addMessage(msg196);
      session.addMessage(msg307);
      session.addMessage(msg308);
      session.addMessage(msg306);
      session.addMessage(msg31);
      session.addMessage(msg30);
      session.addMessage(msg4);
      session.addMessage(msg240);
      session.addMessage(msg3);
      session.addMessage(msg8);
      session.addMessage(msg9);
      session.addMessage(msg245);
      session.addMessage(msg12);
      session.addMessage(msg192);

      session.addMessage(msg26);
      session.addMessage(msg27);
      session.addMessage(msg29);
      session.addMessage(msg15);
      session.addMessage(msg173);
      session.addMessage(msg246);
      session.addMessage(msg247);
      session.addMessage(msg248);
      session.addMessage(msg249);
      session.addMessage(msg5);
      session.addMessage(msg20);
      session.addMessage(msg22);
      session.addMessage(msg18);
      session.addMessage(msg64);
      session.addMessage(msg334);
      session.addMessage(msg241);
      session.addMessage(msg90);
      session.addMessage(msg88);
      session.addMessage(msg89);
      session.addMessage(msg86);
      session.addMessage(msg87);
      session.addMessage(msg183);
      session.addMessage(msg190);
      session.addMessage(msg314);
      session.addMessage(msg315);
      session.addMessage(msg14);
      session.addMessage(msg253);
      session.addMessage(msg254);
      session.addMessage(msg256);
      session.addMessage(msg259);
      session.addMessage(msg261);
      session.addMessage(msg260);
      session.addMessage(msg257);
      session.addMessage(msg262);
      session.addMessage(msg255);
      session.addMessage(msg258);
      session.addMessage(msg316);

      /*  Transaction */
      if (transactions.exchange(session) && session.state() == 0) {
        // Keyed by message ID. Every ID queried here needs a record in this map, because each
        // apply helper uses its record without a null check, and a missing one ends the poll in
        // the catch block.
        Map dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

        // Records are changed in place in this map; nothing reaches storage until saveMap after
        // the last apply call.
        applyIntListStatus(msg0, this.checked, dbDeviceStatusMap);//0
        // Record 0 was just rewritten; when it does not hold several readings, its first reading
        // also goes into the recentValues ring.
        DbDeviceStatus dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(0));
        if (!dbDeviceStatus.isThreePhaseSupport()) {
          recordRecentValue(((Integer) dbDeviceStatus.getIntListValue().get(0)).intValue());
        }

        applyIntListStatus(msg6, this.checked, dbDeviceStatusMap);//6
        applyIntListStatus(msg230, this.checked, dbDeviceStatusMap);//230
        applyIntListStatus(msg231, this.checked, dbDeviceStatusMap);//231
        applyIntListStatus(msg232, this.checked, dbDeviceStatusMap);//232
        applyIntListStatus(msg233, this.checked, dbDeviceStatusMap);//233
        applyIntListStatus(msg234, this.checked, dbDeviceStatusMap);//234
        applyIntListStatus(msg235, this.checked, dbDeviceStatusMap);//235
        applyIntListStatus(msg1, this.checked, dbDeviceStatusMap);//1
        applyIntListStatus(msg376, this.checked, dbDeviceStatusMap);//376
        applyIntListStatus(msg377, this.checked, dbDeviceStatusMap);//377

        applyIntListStatus(msg7, this.checked, dbDeviceStatusMap);//7
        applyIntListStatus(msg10, this.checked, dbDeviceStatusMap);//10
        applyIntListStatus(msg236, this.checked, dbDeviceStatusMap);//236
        applyIntListStatus(msg237, this.checked, dbDeviceStatusMap);//237
        applyIntListStatus(msg238, this.checked, dbDeviceStatusMap);//238
        applyIntListStatus(msg239, this.checked, dbDeviceStatusMap);//239
        applyIntListStatus(msg4, this.checked, dbDeviceStatusMap);//4
        applyIntListStatus(msg240, this.checked, dbDeviceStatusMap);//240

        applyBooleanStatus(msg11, this.checked, dbDeviceStatusMap);//11
        applyBooleanStatus(msg24, this.checked, dbDeviceStatusMap);//24
        applyBooleanStatus(msg23, this.checked, dbDeviceStatusMap);//23
        applyBooleanStatus(msg194, this.checked, dbDeviceStatusMap);//194
        applyBooleanStatus(msg250, this.checked, dbDeviceStatusMap);//250
        applyBooleanStatus(msg251, this.checked, dbDeviceStatusMap);//251
        applyBooleanStatus(msg252, this.checked, dbDeviceStatusMap);//252
        applyBooleanStatus(msg309, this.checked, dbDeviceStatusMap);//309

        applyBooleanStatus(msg311, this.checked, dbDeviceStatusMap);//311
        applyBooleanStatus(msg312, this.checked, dbDeviceStatusMap);//312
        applyBooleanStatus(msg313, this.checked, dbDeviceStatusMap);//313
        applyBooleanStatus(msg242, this.checked, dbDeviceStatusMap);//242
        applyBooleanStatus(msg243, this.checked, dbDeviceStatusMap);//243
        applyBooleanStatus(msg35, this.checked, dbDeviceStatusMap);//35
        applyBooleanStatus(msg36, this.checked, dbDeviceStatusMap);//36
        applyBooleanStatus(msg34, this.checked, dbDeviceStatusMap);//34

        applyBooleanStatus(msg158, this.checked, dbDeviceStatusMap);//158
        applyBooleanStatus(msg32, this.checked, dbDeviceStatusMap);//32
        applyBooleanStatus(msg195, this.checked, dbDeviceStatusMap);//195
        applyBooleanStatus(msg196, this.checked, dbDeviceStatusMap);//196
        applyBooleanStatus(msg307, this.checked, dbDeviceStatusMap);//307
        applyBooleanStatus(msg308, this.checked, dbDeviceStatusMap);//308
        applyBooleanStatus(msg306, this.checked, dbDeviceStatusMap);//306
        applyBooleanStatus(msg31, this.checked, dbDeviceStatusMap);//31
        applyBooleanStatus(msg30, this.checked, dbDeviceStatusMap);//30
        applyBooleanStatus(msg12, this.checked, dbDeviceStatusMap);//12

        applyBooleanStatus(msg192, this.checked, dbDeviceStatusMap);//192
        applyBooleanStatus(msg26, this.checked, dbDeviceStatusMap);//26
        applyBooleanStatus(msg27, this.checked, dbDeviceStatusMap);//27
        applyBooleanStatus(msg173, this.checked, dbDeviceStatusMap);//173
        applyBooleanStatus(msg246, this.checked, dbDeviceStatusMap);//246
        applyBooleanStatus(msg247, this.checked, dbDeviceStatusMap);//247
        applyBooleanStatus(msg248, this.checked, dbDeviceStatusMap);//248
        applyBooleanStatus(msg249, this.checked, dbDeviceStatusMap);//249
        applyBooleanStatus(msg29, this.checked, dbDeviceStatusMap);//29
        applyBooleanStatus(msg15, this.checked, dbDeviceStatusMap);//15

        applyBooleanStatus(msg241, this.checked, dbDeviceStatusMap);//241
        applyBooleanStatus(msg20, this.checked, dbDeviceStatusMap);//20
        applyBooleanStatus(msg22, this.checked, dbDeviceStatusMap);//22
        applyBooleanStatus(msg18, this.checked, dbDeviceStatusMap);//18
        applyBooleanStatus(msg14, this.checked, dbDeviceStatusMap);//14
        applyBooleanStatus(msg383, this.checked, dbDeviceStatusMap);//383
        applyBooleanStatus(msg384, this.checked, dbDeviceStatusMap);//384

        // Message 8 goes through applyIntStatusWithChange, which compares its value with the one
        // left by the previous poll; updateLowCapacityFlag later reads this record as remaining
        // capacity.
        applyIntStatusWithChange(msg8, this.checked, dbDeviceStatusMap);//8
        applyIntStatus(msg9, this.checked, dbDeviceStatusMap);//9
        applyIntStatus(msg245, this.checked, dbDeviceStatusMap);//245
        applyIntStatus(msg5, this.checked, dbDeviceStatusMap);//5
        applyIntStatus(msg183, this.checked, dbDeviceStatusMap);//183
        applyIntStatus(msg190, this.checked, dbDeviceStatusMap);//190
        applyIntStatus(msg314, this.checked, dbDeviceStatusMap);//314
        applyIntStatus(msg315, this.checked, dbDeviceStatusMap);//315

        // Phase readings also feed phaseValues, phaseSums and requestCount, and the line voltage
        // and alarm replies feed their own holders, which the update methods read later.
        applyPhaseValues(msg2, this.phaseValues, phaseSums, this.checked, dbDeviceStatusMap);//2
        applyIntStatusAlt(msg19, this.checked, dbDeviceStatusMap);//19
        applyLineVoltage(msg3, this.lineVoltage, this.checked, dbDeviceStatusMap);//3
        applyStringListStatus(msg64, this.alarmStates, this.checked, dbDeviceStatusMap);//64
        applyStringStatus(msg334, this.checked, dbDeviceStatusMap);//334

        // Reply 253 is applied twice to the same record. applyPlugStates treats each parameter as
        // one plug's state, then applyOutletStates reads its first parameter as the outlet count.
        // On a first poll the outlet call runs last, so record 253 ends with the outlet list's
        // availability and one true entry per outlet.
        applyPlugStates(msg253, this.plugStates, this.checked, dbDeviceStatusMap);//253
        // Plug flag messages must follow applyPlugStates, because they update only plugs already
        // in the list and skip parameters past its end.
        applyPlugStateValues(msg88, this.plugStates, dbDeviceStatusMap);//88
        applyPlugStateValues(msg89, this.plugStates, dbDeviceStatusMap);//89
        applyPlugStateValues(msg86, this.plugStates, dbDeviceStatusMap);//86
        applyPlugStateValues(msg87, this.plugStates, dbDeviceStatusMap);//87

        // Outlet flag messages must follow applyOutletStates for the same reason; here parameter 1
        // addresses outlet 1.
        applyOutletStates(msg253, this.outletStates, this.checked, dbDeviceStatusMap);//253
        applyOutletStateValues(msg254, this.outletStates, dbDeviceStatusMap);
        applyOutletStateValues(msg255, this.outletStates, dbDeviceStatusMap);
        applyOutletStateValues(msg256, this.outletStates, dbDeviceStatusMap);
        applyOutletStateValues(msg257, this.outletStates, dbDeviceStatusMap);
        applyOutletStateValues(msg258, this.outletStates, dbDeviceStatusMap);
        applyOutletStateValues(msg259, this.outletStates, dbDeviceStatusMap);
        applyOutletStateValues(msg260, this.outletStates, dbDeviceStatusMap);
        applyOutletStateValues(msg261, this.outletStates, dbDeviceStatusMap);
        applyOutletStateValues(msg262, this.outletStates, dbDeviceStatusMap);
        applyOutletStateValues(msg316, this.outletStates, dbDeviceStatusMap);

        // Set only after every reply was applied, so a poll that throws part way leaves the
        // first-poll handling active for the next attempt.
        this.checked = true;
        this.dbDeviceStatusService.saveMap(dbDeviceStatusMap);

        return true;
      }
    } catch (Exception e) {
      Logger.println(e);
    }
    return false;
  }

  /**
   * 处理int_list响应值
   */
  private void applyIntListStatus(DeviceMessage msg, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    // A reply counts as successful only with error code 0 and parameters. Each parameter is parsed
    // with Integer.valueOf, so a non-numeric one throws into queryDeviceStatus. Example:
    // parameters 11950, 12010 and 12100 store the JSON of that three-element list and mark the
    // record multi-phase, while a single parameter clears that mark.
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());

    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      List<Integer> intList = new ArrayList<Integer>();

      if (!checked) {
        dbDeviceStatus.setAvailable(true);
      }

      dbDeviceStatus.setValid(true);

      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_INT_LIST);

      int i = 0;
      for (String str : (Vector<String>) msg.getResponseParams()) {
        intList.add(Integer.valueOf(str));
        ++i;
      }

      if (i > 1) {
        dbDeviceStatus.setThreePhaseSupport(true);
      } else {
        dbDeviceStatus.setThreePhaseSupport(false);
      }

      dbDeviceStatus.setValue(JsonUtil.toJson(intList));
      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      // On failure the value and raw copy are emptied. Availability is dropped only on a first
      // poll and only for error code 3, so other errors leave the record available but invalid.
      dbDeviceStatus.setValid(false);
      dbDeviceStatus.setValue("");
      dbDeviceStatus.setOriginalValue("");
      dbDeviceStatus.setThreePhaseSupport(false);

      if (!checked) {
        if (msg.getErrCode() == 3) {
          dbDeviceStatus.setAvailable(false);
        }
      }
    }
  }

  /**
   * 处理bool响应值
   */
  private void applyBooleanStatus(DeviceMessage msg, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    // Only the first parameter decides the value: 0 gives false and any other number, such as 2,
    // gives true. Further parameters survive only in the raw copy. Failure handling matches
    // applyIntListStatus.
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());

    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      boolean state = Integer.valueOf((String) msg.getResponseParams().firstElement()).intValue() != 0;

      if (!checked) {
        dbDeviceStatus.setAvailable(true);
      }

      dbDeviceStatus.setValid(true);

      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_BOOLEAN);
      dbDeviceStatus.setValue(String.valueOf(state));

      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      dbDeviceStatus.setValid(false);
      dbDeviceStatus.setValue("");
      dbDeviceStatus.setOriginalValue("");

      if (!checked) {
        if (msg.getErrCode() == 3) {
          dbDeviceStatus.setAvailable(false);
        }
      }
    }
  }

  /**
   * 处理整型响应值
   */
  private void applyIntStatus(DeviceMessage msg, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    // Stores the first parameter as an integer, for example 85 for a reply of 85 and 0; failure
    // and availability handling match the other first-poll helpers.
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());

    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      int state = Integer.valueOf((String) msg.getResponseParams().firstElement()).intValue();

      if (!checked) {
        dbDeviceStatus.setAvailable(true);
      }
      dbDeviceStatus.setValid(true);

      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_INT);
      dbDeviceStatus.setValue(String.valueOf(state));

      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      dbDeviceStatus.setValid(false);
      dbDeviceStatus.setValue("");
      dbDeviceStatus.setOriginalValue("");

      if (!checked) {
        if (msg.getErrCode() == 3) {
          dbDeviceStatus.setAvailable(false);
        }
      }
    }
  }

  /**
   * On a first poll the first parameter N sets the outlet count. Positions 1 to N reuse existing
   * OutletState objects, and new ones are made past the old end. The list is rebuilt under the
   * vector's lock, and the record value becomes N true entries. An N of 0 or less empties the list
   * and marks both the list and the record unavailable. Later polls never resize; they only mark
   * the existing outlets 1 to N valid.
   */
  private void applyOutletStates(DeviceMessage msg, OutletStateList objOutletStateList, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());

    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      List<Boolean> stateList = new ArrayList<Boolean>();

      if (!checked) {
        synchronized (objOutletStateList.outlets) {
          Vector<OutletState> outlets = new Vector<OutletState>();

          int firstArg = Integer.valueOf((String) msg.getResponseParams().firstElement()).intValue();
          for (int index = 1; firstArg >= index; ++index) {
            OutletState objOutletState = objOutletStateList.getOutletState(index);
            if (objOutletState == null) {
              objOutletState = new OutletState();
            }

            objOutletState.setAvailable(true);

            stateList.add(Boolean.valueOf(true));

            outlets.add(objOutletState);
          }

          // Entries are collected first and swapped in afterwards, so getOutletState keeps
          // returning the old outlets while the new list is built.
          objOutletStateList.outlets.clear();

          for (OutletState objOutletState : outlets) {
            objOutletStateList.addOutlet(objOutletState);
          }
          objOutletStateList.setAvailable(!objOutletStateList.outlets.isEmpty());
          dbDeviceStatus.setAvailable(!objOutletStateList.outlets.isEmpty());

          dbDeviceStatus.setValue(JsonUtil.toJson(stateList));
        }
      } else {
        int firstArg = Integer.valueOf((String) msg.getResponseParams().firstElement()).intValue();
        for (int index = 1; firstArg >= index; ++index) {
          OutletState objOutletState = objOutletStateList.getOutletState(index);
          if (objOutletState != null)
            objOutletState.setValid(true);
        }
      }
      objOutletStateList.setValid(!msg.getResponseParams().isEmpty());
      dbDeviceStatus.setValid(!msg.getResponseParams().isEmpty());

      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      // Failure is applied to both the outlet list and record 253, with the same first-poll
      // error-code-3 rule for availability.
      synchronized (objOutletStateList) {
        objOutletStateList.setValid(false);
        dbDeviceStatus.setValid(false);
        dbDeviceStatus.setValue("");
        dbDeviceStatus.setOriginalValue("");

        if (!checked && msg.getErrCode() == 3) {
          objOutletStateList.setAvailable(false);
          dbDeviceStatus.setAvailable(false);
        }
      }
    }
  }

  /**
   * Each parameter addresses the outlet at the same 1-based position and sets the flag that this
   * message ID selects through OutletState.setStateByKey. Parameters past the last outlet are
   * dropped from the stored list. Example: reply 1, 0, 1 to message 255 with two outlets sets
   * relay one on outlet 1, clears it on outlet 2, and stores [true, false]. Availability here
   * follows every reply, not only the first poll, and any error code makes the record unavailable.
   */
  private void applyOutletStateValues(DeviceMessage msg, OutletStateList objOutletStateList, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());
    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      int index = 1;
      List<Boolean> stateList = new ArrayList<Boolean>();

      for (String str : (Vector<String>) msg.getResponseParams()) {
        boolean state = Integer.valueOf(str).intValue() != 0;

        OutletState objOutletState = objOutletStateList.getOutletState(index);
        if (objOutletState != null) {
          objOutletState.setStateByKey(msg.getId(), state);
          stateList.add(Boolean.valueOf(state));
        }
        ++index;
      }

      dbDeviceStatus.setAvailable(true);
      dbDeviceStatus.setValid(!msg.getResponseParams().isEmpty());

      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_BOOLEAN_LIST);
      dbDeviceStatus.setValue(JsonUtil.toJson(stateList));
      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      dbDeviceStatus.setAvailable(false);
      dbDeviceStatus.setValid(false);
      dbDeviceStatus.setValue("");
      dbDeviceStatus.setOriginalValue("");
    }
  }

  /**
   * On a first poll one PlugState is kept per parameter, reusing the object at each 0-based index
   * and creating new ones beyond it. The list is rebuilt in one step under the vector's lock. On
   * every poll each parameter then sets its plug's fifth flag through setState and marks the plug
   * valid. With parameters 1 and 0, plug 0 reads true and plug 1 false.
   */
  private void applyPlugStates(DeviceMessage msg, PlugStateList objPlugStateList, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());
    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      List<Boolean> stateList = new ArrayList<Boolean>();

      if (!checked) {
        synchronized (objPlugStateList.plugs) {
          Vector<PlugState> plugs = new Vector<PlugState>();

          // The iterator is advanced only to count the parameters; their values are read in the
          // loop after the list is rebuilt.
          int index = 0;
          for (Iterator<String> arg = msg.getResponseParams().iterator(); arg.hasNext(); ++index) {
            PlugState objPlugState = objPlugStateList.getPlugState(index);
            if (objPlugState == null) {
              objPlugState = new PlugState();
            }

            objPlugState.setAvailable(true);
            plugs.add(objPlugState);

            stateList.add(Boolean.valueOf(true));

            arg.next();
          }

          objPlugStateList.plugs.clear();

          for (PlugState objPlugState : plugs) {
            objPlugStateList.addPlug(objPlugState);
          }
          objPlugStateList.setAvailable(!objPlugStateList.plugs.isEmpty());
        }
      }
      objPlugStateList.setValid(!msg.getResponseParams().isEmpty());

      int index = 0;
      for (String str : (Vector<String>) msg.getResponseParams()) {
        boolean arg = Integer.valueOf(str).intValue() != 0;

        PlugState objPlugState = objPlugStateList.getPlugState(index++);
        if (objPlugState != null) {
          objPlugState.setState(arg);
          objPlugState.setValid(true);
        }
      }

      dbDeviceStatus.setAvailable(!objPlugStateList.plugs.isEmpty());
      dbDeviceStatus.setValid(!msg.getResponseParams().isEmpty());

      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_BOOLEAN_LIST);
      dbDeviceStatus.setValue(JsonUtil.toJson(stateList));
      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      // Failure is applied to both the plug list and record 253, with the same first-poll
      // error-code-3 rule for availability.
      synchronized (objPlugStateList) {
        objPlugStateList.setValid(false);
        dbDeviceStatus.setValid(false);
        dbDeviceStatus.setValue("");
        dbDeviceStatus.setOriginalValue("");
        if (!checked) {
          if (msg.getErrCode() == 3) {
            objPlugStateList.setAvailable(false);
            dbDeviceStatus.setAvailable(false);
          }
        }
      }
    }
  }

  /**
   * Works like applyOutletStateValues, except that positions are 0-based to match
   * PlugStateList.getPlugState, and the message ID picks one of four plug flags through
   * PlugState.setStateByKey.
   */
  private void applyPlugStateValues(DeviceMessage msg, PlugStateList objPlugStateList, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());
    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      int index = 0;
      List<Boolean> stateList = new ArrayList<Boolean>();
      for (String str : (Vector<String>) msg.getResponseParams()) {
        boolean state = Integer.valueOf(str).intValue() != 0;

        PlugState objPlugState = objPlugStateList.getPlugState(index++);
        if (objPlugState != null) {
          objPlugState.setStateByKey(msg.getId(), state);

          stateList.add(Boolean.valueOf(state));
        }
      }

      dbDeviceStatus.setAvailable(true);
      dbDeviceStatus.setValid(!msg.getResponseParams().isEmpty());

      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_BOOLEAN_LIST);
      dbDeviceStatus.setValue(JsonUtil.toJson(stateList));
      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      dbDeviceStatus.setAvailable(false);
      dbDeviceStatus.setValid(false);
      dbDeviceStatus.setValue("");
      dbDeviceStatus.setOriginalValue("");
    }
  }

  /**
   * Runs under the list's lock. Each reading updates the entry at its position, adds to that
   * position's running sum and raises requestCount. A position seen for the first time gets a new
   * unflagged entry and a new sum slot instead. More than one reading marks both the list and the
   * record multi-phase. truncateTo then drops entries past the readings in this reply.
   */
  private void applyPhaseValues(DeviceMessage msg, IntStateList objIntStateList, Vector<Long> phaseSums, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());
    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      synchronized (objIntStateList) {
        if (!checked) {
          objIntStateList.setAvailable(true);
          dbDeviceStatus.setAvailable(true);
        }
        objIntStateList.setValid(true);
        dbDeviceStatus.setValid(true);
        int index = 0;
        List<Integer> valueList = new ArrayList<Integer>();

        for (String str : (Vector<String>) msg.getResponseParams()) {
          int state = Integer.parseInt(str);

          if (objIntStateList.getValueAt(index) != null) {
            // Integer division makes both tests true only while the difference stays under 5000
            // either way. From 12000, a reading of 16900 gives 4 and -4 and stays unflagged, while
            // 17100 gives 5 in one test and is flagged.
            FlaggedIntState fis = objIntStateList.getValueAt(index);

            // flag a jump of 5000 or more from the previous reading
            if ((fis.value() - state) / 1000 < 5
                && (state - fis.value()) / 1000 < 5) {
              fis.setFlagged(false);
            } else {
              fis.setFlagged(true);
            }

            objIntStateList.setValueAt(index, state);
            // The sum grows by the raw reading, so readings of 12000 and then 12100 leave 24100 in
            // the slot until resetPhaseSums zeroes it.
            phaseSums.set(index, Long.valueOf(((Long) phaseSums.get(index)).longValue() + state));
          } else {
            objIntStateList.addValue(state);
            phaseSums.add(index, Long.valueOf(state));
          }

          valueList.add(Integer.valueOf(state));

          setRequestCount(getRequestCount() + 1);

          ++index;
        }

        if (index > 1) {
          objIntStateList.setForced(true);
          dbDeviceStatus.setThreePhaseSupport(true);
        } else {
          objIntStateList.setForced(false);
          dbDeviceStatus.setThreePhaseSupport(false);
        }

        objIntStateList.truncateTo(index);

        dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_INT_LIST);
        dbDeviceStatus.setValue(JsonUtil.toJson(valueList));
        dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
      }
    } else {
      synchronized (objIntStateList) {
        objIntStateList.setValid(false);
        objIntStateList.setForced(false);

        dbDeviceStatus.setValid(false);
        dbDeviceStatus.setThreePhaseSupport(false);
        dbDeviceStatus.setValue("");
        dbDeviceStatus.setOriginalValue("");

        if (!checked && msg.getErrCode() == 3) {
          objIntStateList.setAvailable(false);
          dbDeviceStatus.setAvailable(false);
        }
      }
    }
  }

  /**
   * Unlike applyIntStatus, this ignores checked and sets availability on every reply, so record 19
   * turns unavailable after any failed reply and updateOperatingState stops reading it.
   */
  private void applyIntStatusAlt(DeviceMessage msg, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());
    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      int state = Integer.valueOf((String) msg.getResponseParams().firstElement()).intValue();

      dbDeviceStatus.setAvailable(true);
      dbDeviceStatus.setValid(true);
      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_INT);
      dbDeviceStatus.setValue(String.valueOf(state));
      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      dbDeviceStatus.setAvailable(false);
      dbDeviceStatus.setValid(false);
      dbDeviceStatus.setValue("");
      dbDeviceStatus.setOriginalValue("");
    }
  }

  /**
   * The first parameter is capped at 100000 before use, so a reply of 123456 is stored and held as
   * 100000. updateInputState treats a held value of at least 100000 as lost communication when
   * record 173 is set. The holder's availability follows the first-poll rule, but the record
   * becomes available or unavailable with every reply.
   */
  private void applyLineVoltage(DeviceMessage msg, FlaggedIntState objFlaggedIntState, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());
    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      int state = Integer.valueOf((String) msg.getResponseParams().firstElement()).intValue();
      if (state > 100000)
        state = 100000;
      synchronized (objFlaggedIntState) {
        if (!checked) {
          objFlaggedIntState.setAvailable(true);
        }
        objFlaggedIntState.setValid(true);

        // Uses the same 5000-step jump test as applyPhaseValues, measured against the value held
        // before this reply.
        if ((objFlaggedIntState.value() - state) / 1000 < 5
            && (state - objFlaggedIntState.value()) / 1000 < 5) {
          objFlaggedIntState.setFlagged(false);
        } else {
          objFlaggedIntState.setFlagged(true);
        }

        objFlaggedIntState.setValue(state);
      }

      dbDeviceStatus.setAvailable(true);
      dbDeviceStatus.setValid(true);
      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_INT);
      dbDeviceStatus.setValue(String.valueOf(state));
      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      // A failed reply clears the jump flag along with validity, so a stale flag does not outlive
      // the reading it described.
      synchronized (objFlaggedIntState) {
        objFlaggedIntState.setValid(false);
        objFlaggedIntState.setFlagged(false);

        if (!checked && msg.getErrCode() == 3) {
          objFlaggedIntState.setAvailable(false);
        }
      }

      dbDeviceStatus.setAvailable(false);
      dbDeviceStatus.setValid(false);
      dbDeviceStatus.setValue("");
      dbDeviceStatus.setOriginalValue("");
    }
  }

  /**
   * Succeeds on error code 0 even without parameters; enableStates is then skipped. The guard
   * skips a tracker that is already available after the first poll and marks it available
   * otherwise, so every success ends with the tracker available.
   */
  private void applyStringListStatus(DeviceMessage msg, AlarmStateTracker objAlarmStateTracker, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());
    if (msg.getErrCode() == 0) {
      synchronized (objAlarmStateTracker) {
        if (!(checked && objAlarmStateTracker.isAvailable())) {
          objAlarmStateTracker.setAvailable(true);
        }
        objAlarmStateTracker.setValid(true);

        objAlarmStateTracker.clear();

        if (msg.hasResponseParams())
          objAlarmStateTracker.enableStates(msg.getResponseParams());
      }

      dbDeviceStatus.setAvailable(true);
      dbDeviceStatus.setValid(true);
      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_STRING_LIST);
      dbDeviceStatus.setValue(JsonUtil.toJson(msg.getResponseParams()));
      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      synchronized (objAlarmStateTracker) {
        objAlarmStateTracker.setValid(false);

        if (!checked) {
          if (msg.getErrCode() == 3)
            objAlarmStateTracker.setAvailable(false);
        }
      }

      dbDeviceStatus.setAvailable(false);
      dbDeviceStatus.setValid(false);
      dbDeviceStatus.setValue("");
      dbDeviceStatus.setOriginalValue("");
    }
  }

  /**
   * Stores only the first parameter as text, and accepts error code 0 without parameters by
   * storing an empty string; availability follows every reply.
   */
  private void applyStringStatus(DeviceMessage msg, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());
    if (msg.getErrCode() == 0) {
      dbDeviceStatus.setAvailable(true);
      dbDeviceStatus.setValid(true);

      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_STRING);
      if (msg.hasResponseParams()) {
        dbDeviceStatus.setValue((String) msg.getResponseParams().firstElement());
      } else {
        dbDeviceStatus.setValue("");
      }
      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      dbDeviceStatus.setAvailable(false);
      dbDeviceStatus.setValid(false);
      dbDeviceStatus.setValue("");
      dbDeviceStatus.setOriginalValue("");
    }
  }

  /**
   * Performs the usual first-poll integer update, then acts when the integer value differs from
   * the previous poll's. It compares the record's availability with
   * DeviceService.isReconnectPending. Only when they differ does it call
   * EventCoordinator.updateOutletState(false) and store that availability as the new pending flag.
   * Repeated value changes with unchanged availability therefore trigger the call once.
   */
  private void applyIntStatusWithChange(DeviceMessage msg, boolean checked, Map<Integer, DbDeviceStatus> dbDeviceStatusMap) {
    DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(msg.getId());
    // Must be read before the record is rewritten; the comparison at the end needs the value left
    // by the previous poll.
    int originalValue = dbDeviceStatus.getIntValue();

    if (msg.getErrCode() == 0 && msg.hasResponseParams()) {
      int state = Integer.valueOf((String) msg.getResponseParams().firstElement()).intValue();

      if (!checked) {
        dbDeviceStatus.setAvailable(true);
      }
      dbDeviceStatus.setValid(true);

      dbDeviceStatus.setValueType(DbDeviceStatus.VALUE_TYPE_INT);
      dbDeviceStatus.setValue(String.valueOf(state));
      dbDeviceStatus.setOriginalValue(JsonUtil.toJson(msg.getResponseParams()));
    } else {
      dbDeviceStatus.setValid(false);
      dbDeviceStatus.setValue("");
      dbDeviceStatus.setOriginalValue("");

      if (!checked) {
        if (msg.getErrCode() == 3) {
          dbDeviceStatus.setAvailable(false);
        }
      }
    }

    if (originalValue != dbDeviceStatus.getIntValue()) {
      DeviceService dsvcInstance = DeviceService.getInstance();
      boolean newState = dbDeviceStatus.isAvailable();
      if (dsvcInstance.isReconnectPending() != newState) {
        EventCoordinator.getInstance().updateOutletState(false);
        dsvcInstance.setReconnectPending(newState);
      }
    }
  }

  /**
   * Derives transfer codes from records 0, 11, 23, 24, 194, 250, 251, 383 and 384 and property
   * 229, reconciles transferStates, and reports at most one cloud event per call. A record is read
   * only when available; otherwise its flag stays false and its voltage 0. When property 229 is
   * set, record 0 must hold at least three readings, or the list access throws out of this method.
   */
  synchronized void updateTransferState(int nominal) {
    boolean transferLow1 = false;
    boolean transferHigh1 = false;
    boolean ahoraIn1 = false;
    boolean transferBypass = false;
    boolean bothInPhase = false;
    boolean bothOutPhase = false;
    boolean voltageOver115 = false;
    boolean voltageOver115wait2min = false;
    int voltageA = 0;
    int voltageB = 0;
    int voltageC = 0;

    DbDeviceProperty dbExt = dbDevicePropertyService.getDbDeviceProperty(1L, 229);
    boolean isThreePhaseMonitored = dbExt.isAvailable() && dbExt.getBooleanValue();//0-single phase 1-three phase

    Map dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

    DbDeviceStatus dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(0));
    if (dbDeviceStatus.isAvailable()) {
      List intList = dbDeviceStatus.getIntListValue();
      voltageA = ((Integer) intList.get(0)).intValue();
      if (isThreePhaseMonitored) {
        voltageB = ((Integer) intList.get(1)).intValue();
        voltageC = ((Integer) intList.get(2)).intValue();
      }
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(11));
    if (dbDeviceStatus.isAvailable()) {
      transferLow1 = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(24));
    if (dbDeviceStatus.isAvailable()) {
      transferHigh1 = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(23));
    if (dbDeviceStatus.isAvailable()) {
      ahoraIn1 = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(194));
    if (dbDeviceStatus.isAvailable()) {
      transferBypass = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(251));
    if (dbDeviceStatus.isAvailable()) {
      bothInPhase = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(250));
    if (dbDeviceStatus.isAvailable()) {
      bothOutPhase = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(383));
    if (dbDeviceStatus.isAvailable()) {
      voltageOver115 = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(384));
    if (dbDeviceStatus.isAvailable()) {
      voltageOver115wait2min = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    // A low transfer without a high flag is promoted to high unless ahoraIn1 is set, so the code 5
    // branch below is reached only when ahoraIn1 is set.
    if ((transferLow1) && (!transferHigh1) && (!ahoraIn1))
      transferHigh1 = true;

    synchronized (this.transferStates) {
      ValueSet newStates = new ValueSet();

      // 添加初始值
      newStates.addIfAbsent(0);

      // The older flags decide only when records 383 and 384 are both unavailable; otherwise
      // voltageOver115 and then voltageOver115wait2min choose the codes.
      if ((!((DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(383))).isAvailable())
          && (!((DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(384))).isAvailable())) {
        if (transferLow1) {
          newStates.removeValue(0);
          if (transferHigh1) {
            // Example with nominal 12000: voltageA 11000 adds 4, 12500 adds 3, exactly 12000 adds
            // 1, and 25000 or a set ahoraIn1 adds 2.
            if ((!ahoraIn1) && (voltageA >= 30000)) {
              if (voltageA < nominal) {
                newStates.addIfAbsent(TRANSFER_FLAG_4);
              } else if (voltageA > nominal) {
                newStates.addIfAbsent(TRANSFER_FLAG_3);
              } else {
                newStates.addIfAbsent(TRANSFER_FLAG_1);
              }

            } else {
              newStates.addIfAbsent(TRANSFER_FLAG_2);
            }

            // Phases B and C are judged the same way only when property 229 is set. Codes
            // accumulate, so a low A and a high B give both 4 and 3.
            if (isThreePhaseMonitored) {
              if ((!ahoraIn1) && (voltageB >= 30000)) {
                if (voltageB < nominal) {
                  newStates.addIfAbsent(TRANSFER_FLAG_4);
                } else if (voltageB > nominal) {
                  newStates.addIfAbsent(TRANSFER_FLAG_3);
                } else {
                  newStates.addIfAbsent(TRANSFER_FLAG_1);
                }

              } else {
                newStates.addIfAbsent(TRANSFER_FLAG_2);
              }

              if ((!ahoraIn1) && (voltageC >= 30000)) {
                if (voltageC < nominal) {
                  newStates.addIfAbsent(TRANSFER_FLAG_4);
                } else if (voltageC > nominal) {
                  newStates.addIfAbsent(TRANSFER_FLAG_3);
                } else {
                  newStates.addIfAbsent(TRANSFER_FLAG_1);
                }

              } else {
                newStates.addIfAbsent(TRANSFER_FLAG_2);
              }
            }
          } else {
            newStates.addIfAbsent(TRANSFER_FLAG_5);
          }
        }
      } else if (voltageOver115) {
        newStates.removeValue(0);
        // Same per-phase classification as above, with voltageOver115wait2min taking the place of
        // ahoraIn1 as the condition that forces 2.
        if ((!voltageOver115wait2min) && (voltageA >= 30000)) {
          if (voltageA < nominal) {
            newStates.addIfAbsent(TRANSFER_FLAG_4);
          } else if (voltageA > nominal) {
            newStates.addIfAbsent(TRANSFER_FLAG_3);
          } else {
            newStates.addIfAbsent(TRANSFER_FLAG_1);
          }

        } else {
          newStates.addIfAbsent(TRANSFER_FLAG_2);
        }

        if (isThreePhaseMonitored) {
          if ((!voltageOver115wait2min) && (voltageB >= 30000)) {
            if (voltageB < nominal) {
              newStates.addIfAbsent(TRANSFER_FLAG_4);
            } else if (voltageB > nominal) {
              newStates.addIfAbsent(TRANSFER_FLAG_3);
            } else {
              newStates.addIfAbsent(TRANSFER_FLAG_1);
            }

          } else {
            newStates.addIfAbsent(TRANSFER_FLAG_2);
          }

          if ((!voltageOver115wait2min) && (voltageC >= 30000)) {
            if (voltageC < nominal) {
              newStates.addIfAbsent(TRANSFER_FLAG_4);
            } else if (voltageC > nominal) {
              newStates.addIfAbsent(TRANSFER_FLAG_3);
            } else {
              newStates.addIfAbsent(TRANSFER_FLAG_1);
            }

          } else {
            newStates.addIfAbsent(TRANSFER_FLAG_2);
          }
        }
      } else if (voltageOver115wait2min) {
        newStates.removeValue(0);
        newStates.addIfAbsent(TRANSFER_FLAG_5);
      }

      // The bypass and phase flags apply on every path. bothInPhase adds 8 but leaves 0 in place,
      // so {0, 8} is a possible result.
      if (transferBypass) {
        newStates.removeValue(0);
        newStates.addIfAbsent(TRANSFER_FLAG_6);
      }

      if (bothInPhase) {
        newStates.addIfAbsent(TRANSFER_FLAG_8);
      }

      if (bothOutPhase) {
        newStates.removeValue(0);
        newStates.addIfAbsent(TRANSFER_FLAG_7);
      }

      // Only the first matching transition in this chain is reported. Example: moving from {3} to
      // {4} sends only the high-restore event. The next call no longer sees a low start, because
      // transferStates already holds 4 after this update.
      CloudService2 cloudService = CloudService2.getInstance();
      if ((!this.transferStates.contains(TRANSFER_FLAG_3)) && (newStates.contains(TRANSFER_FLAG_3))) {
        cloudService.onCloudEvent(CloudEvent.CloudEventCode.ID_UTILITY_TRANSFER_HIGH);
      } else if ((this.transferStates.contains(TRANSFER_FLAG_3)) && (!newStates.contains(TRANSFER_FLAG_3))) {
        cloudService.onCloudEvent(CloudEvent.CloudEventCode.ID_UTILITY_TRANSFER_HIGH_RESTORE);
      } else if ((!this.transferStates.contains(TRANSFER_FLAG_4)) && (newStates.contains(TRANSFER_FLAG_4))) {
        cloudService.onCloudEvent(CloudEvent.CloudEventCode.ID_UTILITY_TRANSFER_LOW);
      } else if ((this.transferStates.contains(TRANSFER_FLAG_4)) && (!newStates.contains(TRANSFER_FLAG_4))) {
        cloudService.onCloudEvent(CloudEvent.CloudEventCode.ID_UTILITY_TRANSFER_LOW_RESTORE);
      }

      // updateFrom removes and adds only codes that differ, so unchanged codes fire no callbacks.
      this.transferStates.updateFrom(newStates);
    }
  }

  /**
   * Derives breaker codes from records 30, 232, 252, 311, 312 and 313. Each reading in record 232
   * is classed only when transferLow2 is set, and here above-nominal is tested before
   * below-nominal. Example with nominal 12000 and readings 12500 and 11800: the set gains 4 and 3.
   */
  synchronized void updateBreakerState(int nominal) {
    Map dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
    boolean transferLow2 = false;
    boolean bypassBreaker = false;
    boolean pdu = false;
    boolean wrongPhase = false;
    boolean ahoraIn2 = false;

    DbDeviceStatus dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(313));
    if (dbDeviceStatus.isAvailable()) {
      transferLow2 = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(30));
    if (dbDeviceStatus.isAvailable()) {
      bypassBreaker = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(311));
    if (dbDeviceStatus.isAvailable()) {
      pdu = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(312));
    if (dbDeviceStatus.isAvailable()) {
      wrongPhase = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(252));
    if (dbDeviceStatus.isAvailable()) {
      ahoraIn2 = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    synchronized (this.breakerStates) {
      ValueSet newStates = new ValueSet();

      List<Integer> values = ((DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(232))).getIntListValue();
      for (int value : values) {
        if (transferLow2) {
          if ((ahoraIn2) || (value < 30000)) {
            newStates.addIfAbsent(BREAKER_FLAG_2);
          } else if (value > nominal) {
            newStates.addIfAbsent(BREAKER_FLAG_4);
          } else if (value < nominal) {
            newStates.addIfAbsent(BREAKER_FLAG_3);
          } else {
            newStates.addIfAbsent(BREAKER_FLAG_1);
          }
        }
      }

      // Only one of 8 and 7 is added, with 8 taking priority.
      if (pdu) {
        newStates.addIfAbsent(BREAKER_FLAG_8);
      } else if (bypassBreaker) {
        newStates.addIfAbsent(BREAKER_FLAG_7);
      }

      if (wrongPhase) {
        newStates.addIfAbsent(BREAKER_FLAG_6);
      }

      if (ahoraIn2) {
        newStates.addIfAbsent(BREAKER_FLAG_5);
      }

      // Every code this method can add is listed, so 0 appears exactly when nothing else was
      // added.
      if ((!newStates.contains(BREAKER_FLAG_2)) && (!newStates.contains(BREAKER_FLAG_4)) && (!newStates.contains(BREAKER_FLAG_3)) && (!newStates.contains(BREAKER_FLAG_1)) && (!newStates.contains(BREAKER_FLAG_7)) && (!newStates.contains(BREAKER_FLAG_8)) && (!newStates.contains(BREAKER_FLAG_5)) && (!newStates.contains(BREAKER_FLAG_6))) {
        newStates.addIfAbsent(BREAKER_FLAG_0);
      }
      this.breakerStates.updateFrom(newStates);
    }
  }

  /**
   * Derives operating codes from records 19, 31, 32, 34, 158, 195, 196, 306 and 308. The first
   * chain picks one main code, with inactive, software bypass and audible bypass ahead of inverter
   * output. Record 19 adds 6 for values 1 or 2, and 7 for value 3.
   */
  synchronized void updateOperatingState() {
    Map dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
    boolean inverterAc = false;
    boolean inactive = false;
    boolean softwareBypass = false;
    boolean bypassAudible = false;
    boolean onBPLow = false;
    boolean onBPHigh = false;
    boolean bypass = false;
    boolean bypassBoostOn = false;
    boolean predictiveBoost = false;
    boolean predictiveBuck = false;

    DbDeviceStatus dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(31));
    if (dbDeviceStatus.isAvailable()) {
      inverterAc = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(158));
    if (dbDeviceStatus.isAvailable()) {
      inactive = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(32));
    if (dbDeviceStatus.isAvailable()) {
      softwareBypass = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(34));
    if (dbDeviceStatus.isAvailable()) {
      bypassAudible = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(19));
    if (dbDeviceStatus.isAvailable()) {
      onBPLow = (dbDeviceStatus.getIntValue() == 1) || (dbDeviceStatus.getIntValue() == 2);
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(19));
    if (dbDeviceStatus.isAvailable()) {
      onBPHigh = dbDeviceStatus.getIntValue() == 3;
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(195));
    if (dbDeviceStatus.isAvailable()) {
      bypass = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(196));
    if (dbDeviceStatus.isAvailable()) {
      bypassBoostOn = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(308));
    if (dbDeviceStatus.isAvailable()) {
      predictiveBoost = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(306));
    if (dbDeviceStatus.isAvailable()) {
      predictiveBuck = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    synchronized (this.operatingStates) {
      ValueSet newStates = new ValueSet();

      newStates.addIfAbsent(Integer.valueOf(0));

      if (inactive) {
        newStates.addIfAbsent(Integer.valueOf(2));
      } else if (softwareBypass) {
        newStates.addIfAbsent(Integer.valueOf(3));
      } else if (bypassAudible) {
        newStates.addIfAbsent(Integer.valueOf(5));
      } else if (inverterAc) {
        // With inverter output, predictive boost adds 11 alongside the bypass-boost, bypass or
        // plain code, so 11 and 9 can appear together.
        if (predictiveBoost) {
          newStates.addIfAbsent(Integer.valueOf(11));
        }
        if (bypassBoostOn) {
          newStates.addIfAbsent(Integer.valueOf(9));
        } else if (bypass) {
          newStates.addIfAbsent(Integer.valueOf(8));
        } else {
          newStates.addIfAbsent(Integer.valueOf(1));
        }
      } else if (bypassBoostOn) {
        newStates.addIfAbsent(Integer.valueOf(9));
      } else if (bypass) {
        newStates.addIfAbsent(Integer.valueOf(8));
      } else if (predictiveBuck) {
        newStates.addIfAbsent(Integer.valueOf(10));
      }

      if (onBPLow) {
        newStates.addIfAbsent(Integer.valueOf(6));
      } else if (onBPHigh) {
        newStates.addIfAbsent(Integer.valueOf(7));
      }

      // 0 is dropped when codes 1, 2, 3, 4, 5, 9 or 10 are present, while 6, 7, 8 and 11 keep it.
      // Bypass alone without inverter output therefore yields {0, 8}.
      if ((newStates.contains(Integer.valueOf(1))) || (newStates.contains(Integer.valueOf(2))) || (newStates.contains(Integer.valueOf(10))) || (newStates.contains(Integer.valueOf(3))) || (newStates.contains(Integer.valueOf(5))) || (newStates.contains(Integer.valueOf(9))) || (newStates.contains(Integer.valueOf(4)))) {
        newStates.removeValue(Integer.valueOf(0));
      }

      this.operatingStates.updateFrom(newStates);
    }
  }

  /**
   * Recomputes the status code of each plug that is both available and valid; the whole pass is
   * skipped while the plug list is unavailable.
   */
  synchronized void updatePlugStates() {
    if (!this.plugStates.isAvailable()) {
      return;
    }

    for (PlugState plugState : this.plugStates.plugs) {
      if ((!plugState.available) || (!plugState.isValid())) {
        continue;
      }
      plugState.updateStatus();
    }
  }

  /**
   * Derives input codes from records 12, 15, 18, 26, 27, 29, 173, 192 and 246 to 249, plus the
   * alarm tracker and the line-voltage holder. The main chain adds one code, with battery
   * operation checked first, and codes 10 and 14 or 15 may be added alongside it.
   */
  synchronized void updateInputState() {
    Map dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

    boolean inBypass = false;
    boolean externalRunTime = false;
    boolean needsReplacement = false;
    boolean runningOnBattery = false;
    boolean chargerState = false;
    boolean communicationLost = false;
    boolean nonCriticalAlarms = false;
    boolean batteryLT = false;
    boolean cyberPhaseAIn = false;
    boolean cyberPhaseBIn = false;
    boolean cyberPhaseCIn = false;
    boolean cyberDCPIn = false;
    boolean inputWarningActive = false;
    boolean batteryOver = false;
    boolean batteryUnder = false;

    DbDeviceStatus dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(27));
    if (dbDeviceStatus.isAvailable()) {
      inBypass = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(26));
    if (dbDeviceStatus.isAvailable()) {
      externalRunTime = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(12));
    if (dbDeviceStatus.isAvailable()) {
      needsReplacement = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(192));
    if (dbDeviceStatus.isAvailable()) {
      // Either record 12 or record 192 being true sets needsReplacement.
      needsReplacement |= ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(29));
    if (dbDeviceStatus.isAvailable()) {
      runningOnBattery = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(15));
    if (dbDeviceStatus.isAvailable()) {
      chargerState = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(173));
    // Record 173 counts as lost communication only when the line-voltage holder is unavailable or
    // holds at least 100000, the cap that applyLineVoltage applies.
    if (dbDeviceStatus.isAvailable()) {
      if (((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue()) {
        if (this.lineVoltage.available) {
          if (this.lineVoltage.value() >= 100000)
            communicationLost = true;
        } else
          communicationLost = true;
      }
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(246));
    if (dbDeviceStatus.isAvailable()) {
      cyberPhaseAIn = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(247));
    if (dbDeviceStatus.isAvailable()) {
      cyberPhaseBIn = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(248));
    if (dbDeviceStatus.isAvailable()) {
      cyberPhaseCIn = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(249));
    if (dbDeviceStatus.isAvailable()) {
      cyberDCPIn = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(18));
    // Alarm details are consulted only while record 18 is available and true.
    if ((dbDeviceStatus.isAvailable()) && (((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue())) {
      if (this.alarmStates.isChargerFailedWarning())
        inputWarningActive = true;
      if ((this.alarmStates.isBatteryVoltageOverFault()) || (this.alarmStates.isBatteryVoltageOverWarning()))
        batteryOver = true;
      if (this.alarmStates.isBatteryVoltageUnderWarning()) {
        batteryUnder = true;
      }
    }

    synchronized (this.inputStates) {
      ValueSet newState = new ValueSet();
      newState.addValue(Integer.valueOf(8));

      if (runningOnBattery) {
        newState.addValue(Integer.valueOf(6));
      } else if (inputWarningActive) {
        newState.addValue(Integer.valueOf(13));
      } else if (chargerState) {
        newState.addValue(Integer.valueOf(7));
      } else if (needsReplacement) {
        newState.addValue(Integer.valueOf(4));
      } else if (batteryLT) {
        newState.addValue(Integer.valueOf(3));
      } else if (communicationLost) {
        newState.addValue(Integer.valueOf(0));
      } else if (inBypass) {
        newState.addValue(Integer.valueOf(1));
      } else if (externalRunTime) {
        if (cyberPhaseCIn) {
          newState.addValue(Integer.valueOf(11));
        } else if (cyberDCPIn) {
          newState.addValue(Integer.valueOf(12));
        } else {
          newState.addValue(Integer.valueOf(2));
        }
      } else if (cyberPhaseAIn) {
        newState.addValue(Integer.valueOf(9));
      }

      if (nonCriticalAlarms) {
        newState.addValue(Integer.valueOf(5));
      }

      if (cyberPhaseBIn) {
        newState.addValue(Integer.valueOf(10));
      }

      if (batteryOver) {
        newState.addValue(Integer.valueOf(14));
      } else if (batteryUnder) {
        newState.addValue(Integer.valueOf(15));
      }

      // 8 is dropped when codes 1, 3, 4, 6, 7, 9, 10, 13, 14 or 15 are present, while 0, 2, 11 and
      // 12 keep it. Lost communication alone therefore gives {8, 0}.
      if ((newState.contains(Integer.valueOf(6))) || (newState.contains(Integer.valueOf(1))) || (newState.contains(Integer.valueOf(7))) || (newState.contains(Integer.valueOf(9))) || (newState.contains(Integer.valueOf(10))) || (newState.contains(Integer.valueOf(4))) || (newState.contains(Integer.valueOf(3))) || (newState.contains(Integer.valueOf(13))) || (newState.contains(Integer.valueOf(14))) || (newState.contains(Integer.valueOf(15)))) {
        newState.removeValue(Integer.valueOf(8));
      }
      this.inputStates.updateFrom(newState);
    }
  }

  /**
   * Derives system codes from records 18, 20, 242, 243, 307 and 309, the current faults of the
   * device's event log, the alarm tracker and the outlet code sets, falling back to 0 when nothing
   * applies.
   */
  synchronized void updateSystemState() {
    Map dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);

    // Outlet code sets are recomputed first, so the outlet check below sees the relay flags from
    // the latest poll.
    if (this.outletStates.isAvailable()) {
      this.outletStates.refreshOutlets();
    }

    boolean inverterFault = false;
    boolean inverterRunning = false;
    boolean inverterFailed1 = false;
    boolean inverterFailed = false;
    boolean inverterFailed2 = false;
    boolean inverterFailed3 = false;
    boolean inverterFailed4 = false;
    boolean inverterFailed5 = false;
    boolean inverterFailed6 = false;
    boolean avr1 = false;
    boolean softBypass = false;
    boolean insufficientPower1 = false;

    DbDeviceStatus dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(18));
    if (dbDeviceStatus.isAvailable()) {
      inverterFault = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
      // Detail codes 2 to 7 come from the alarm tracker and are added only under code 1; codes 8,
      // 10 and 11 are alternatives used only when record 18 is not set.
      if (inverterFault) {
        if ((this.alarmStates.isFrontFanErrorFault()) || (this.alarmStates.isMiddleFanErrorFault()) || (this.alarmStates.isRearFanErrorFault()) || (this.alarmStates.isFrontFanErrorWarning()) || (this.alarmStates.isMiddleFanErrorWarning()) || (this.alarmStates.isRearFanErrorWarning()))
          inverterRunning = true;
        if ((this.alarmStates.isBatteryVoltageOverFault()) || (this.alarmStates.isBatteryVoltageOverWarning()))
          inverterFailed1 = true;
        if (this.alarmStates.isBatteryVoltageUnderWarning())
          inverterFailed = true;
        if ((this.alarmStates.isRelayFailureFault()) || (this.alarmStates.isRelayFailureWarning()))
          inverterFailed2 = true;
        if (this.alarmStates.isEepromFailureWarning())
          inverterFailed3 = true;
        if (this.alarmStates.isChargerFailedWarning()) {
          inverterFailed4 = true;
        }
      }
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(20));
    if (dbDeviceStatus.isAvailable()) {
      inverterFailed5 = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }

    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(242));
    if (dbDeviceStatus.isAvailable()) {
      inverterFailed6 = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(243));
    if (dbDeviceStatus.isAvailable()) {
      avr1 = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(307));
    if (dbDeviceStatus.isAvailable()) {
      softBypass = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusMap.get(Integer.valueOf(309));
    if (dbDeviceStatus.isAvailable()) {
      insufficientPower1 = ((Boolean) dbDeviceStatus.getBooleanValue()).booleanValue();
    }
    synchronized (this.systemStates) {
      ValueSet newStates = new ValueSet();

      // Codes 14 and 15 come from the event log's current faults: 14 when any is fatal, 15 when
      // any is a warning, and both when both kinds are present.
      FaultTracker eventLog = DeviceService.getInstance().getDeviceProperties().getEventLog();
      List eventLogList = eventLog.getCurrentFaults();
      if (!eventLogList.isEmpty()) {
        if (eventLog.hasFatalFault(eventLogList)) {
          newStates.addValue(14);
        }
        if (eventLog.hasWarningFault(eventLogList)) {
          newStates.addValue(15);
        }
      }

      if (inverterFault) {
        newStates.addValue(Integer.valueOf(1));
        if (inverterRunning)
          newStates.addValue(Integer.valueOf(2));
        if (inverterFailed1)
          newStates.addValue(Integer.valueOf(3));
        if (inverterFailed)
          newStates.addValue(Integer.valueOf(4));
        if (inverterFailed2)
          newStates.addValue(Integer.valueOf(5));
        if (inverterFailed3)
          newStates.addValue(Integer.valueOf(6));
        if (inverterFailed4) {
          newStates.addValue(Integer.valueOf(7));
        }
      } else if (inverterFailed5)
        newStates.addValue(Integer.valueOf(8));
      else if (inverterFailed6)
        newStates.addValue(Integer.valueOf(10));
      else if (avr1) {
        newStates.addValue(Integer.valueOf(11));
      }

      if (softBypass) {
        newStates.addIfAbsent(12);
      }

      if (this.outletStates.isAvailable()) {
        OutletState[] outlets = this.outletStates.toArray();
        int length = outlets.length;
        for (int index = 0; index < length; ++index) {
          OutletState outlet = outlets[index];
          // An outlet code other than 0 or 1 means a relay flag was set, since updateValues gives
          // 0 for none and 1 for offline. Any such outlet adds 9, stored once however many outlets
          // match.
          for (DeviceStatusSyncer.IntState intValue : outlet.getValues().getValues()) {
            if ((intValue.value() == 0) || (intValue.value() == 1))
              continue;
            newStates.addIfAbsent(9);
          }
        }
      }

      if (insufficientPower1) {
        newStates.addIfAbsent(Integer.valueOf(13));
      }

      if (newStates.getValues().size() == 0) {
        newStates.addValue(Integer.valueOf(0));
      }
      this.systemStates.updateFrom(newStates);
    }
  }

  /**
   * Remaining capacity comes from record 8 when it is available and valid; otherwise
   * Integer.MAX_VALUE keeps the flag false. Example with shutdownCapacity 30: 25 sets the flag and
   * 30 clears it. With property 229 set, a reading of exactly 0 leaves the flag as it was.
   */
  synchronized void updateLowCapacityFlag(int shutdownCapacity) {
    DbDeviceStatus dbDeviceStatus = (DbDeviceStatus) dbDeviceStatusService.getDbDeviceStatus(1L, 8);
    int remainingCapacity = Integer.MAX_VALUE;
    if ((dbDeviceStatus.isAvailable()) && (dbDeviceStatus.isValid())) {
      remainingCapacity = dbDeviceStatus.getIntValue();
    }

    DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 229);
    boolean isThreePhaseMonitored = dbDeviceProperty.isAvailable() && dbDeviceProperty.getBooleanValue();

    if ((!isThreePhaseMonitored) || (remainingCapacity != 0)) {
      if (remainingCapacity < shutdownCapacity)
        this.lowCapacityFlag.setValue(true);
      else {
        this.lowCapacityFlag.setValue(false);
      }

    }

  }

  // keeps the last readings in a ring buffer of historySize entries
  private void recordRecentValue(int loadCurrent) {
    // The first historySize readings are appended, and after that the slot at recentIndex is
    // overwritten. Example with 20 slots: reading 21 replaces slot 0 and reading 22 replaces slot
    // 1.
    if (this.recentValues.getValueAt(this.recentIndex) == null) {
      this.recentValues.addValue(loadCurrent);
    } else {
      this.recentValues.setValueAt(this.recentIndex, loadCurrent);
    }

    this.recentValues.setAvailable(true);
    this.recentValues.setValid(true);

    this.recentIndex += 1;
    if (this.recentIndex >= this.historySize)
      this.recentIndex = 0;
  }

  void store() {
  }

  void restore() {
  }

  /**
   * Outlets are addressed 1-based here: getOutletState(1) returns the first element, and 0 or any
   * number past the size returns null.
   */
  public static class OutletStateList extends StatusHolder {
    final Vector<DeviceStatusSyncer.OutletState> outlets = new Vector();

    OutletStateList() {
    }

    /**
     * Copies the current references into a new array so callers can loop over the outlets without
     * indexing the vector.
     */
    public synchronized DeviceStatusSyncer.OutletState[] toArray() {
      DeviceStatusSyncer.OutletState[] array = new DeviceStatusSyncer.OutletState[this.outlets.size()];

      for (int i = 0; i < array.length; ++i) {
        array[i] = ((DeviceStatusSyncer.OutletState) this.outlets.elementAt(i));
      }

      return array;
    }

    public DeviceStatusSyncer.OutletState getOutletState(int outlet) {
      int index = outlet - 1;
      if ((index < 0) || (outlet > this.outlets.size())) {
        return null;
      }
      return ((DeviceStatusSyncer.OutletState) this.outlets.elementAt(index));
    }

    /**
     * Hands the list's awarer to the outlet itself through setAwarer; the outlet's flags receive
     * an awarer only through OutletState.setAware.
     */
    public void addOutlet(DeviceStatusSyncer.OutletState outlet) {
      if (this.awarer != null) {
        outlet.setAwarer(this.awarer);
      }
      this.outlets.add(outlet);
    }

    public int size() {
      return this.outlets.size();
    }

    /**
     * Recomputes every outlet's code set from its flags; updateSystemState calls this before
     * reading those sets.
     */
    public void refreshOutlets() {
      for (DeviceStatusSyncer.OutletState outlet : this.outlets)
        outlet.updateValues();
    }
  }

  /**
   * Unlike OutletStateList, plugs are addressed 0-based, and this is an inner class tied to its
   * syncer instance.
   */
  public class PlugStateList extends StatusHolder {
    final Vector<DeviceStatusSyncer.PlugState> plugs = new Vector();

    PlugStateList() {
    }

    synchronized DeviceStatusSyncer.PlugState[] toArray() {
      DeviceStatusSyncer.PlugState[] array = new DeviceStatusSyncer.PlugState[this.plugs.size()];

      for (int i = 0; i < array.length; ++i) {
        array[i] = ((DeviceStatusSyncer.PlugState) this.plugs.elementAt(i));
      }

      return array;
    }

    /**
     * Returns null for a negative index or one at or past the size, which lets the apply helpers
     * skip parameters beyond the list.
     */
    public DeviceStatusSyncer.PlugState getPlugState(int plug) {
      if ((plug < 0) || (plug >= this.plugs.size())) {
        return null;
      }
      return ((DeviceStatusSyncer.PlugState) this.plugs.elementAt(plug));
    }

    /**
     * Unlike addOutlet, this reaches the plug's flags and status value as well, because PlugState
     * overrides setAwarer.
     */
    public void addPlug(DeviceStatusSyncer.PlugState plug) {
      if (this.awarer != null) {
        plug.setAwarer(this.awarer);
      }
      this.plugs.add(plug);
    }
  }

  /**
   * Holds one BoolState for the offline flag and one per relay, plus the code set built by
   * updateValues. getStateByKey and setStateByKey map message IDs 254 to 262 and 316 onto these
   * flags, and any other key reads false or changes nothing.
   */
  public static class OutletState extends StatusHolder {
    public static final int OUTLET_FLAG_0 = 0;
    public static final int OUTLET_FLAG_1 = 1;
    public static final int OUTLET_FLAG_2 = 2;
    public static final int OUTLET_FLAG_3 = 3;
    public static final int OUTLET_FLAG_4 = 4;
    public static final int OUTLET_FLAG_5 = 5;
    public static final int OUTLET_FLAG_6 = 6;
    public static final int OUTLET_FLAG_7 = 7;
    public static final int OUTLET_FLAG_8 = 8;
    public static final int OUTLET_FLAG_9 = 9;
    /**
     * Shares the value 9 with OUTLET_FLAG_9; updateValues adds 9 for relay eight and for relay
     * nine alike.
     */
    public static final int OUTLET_FLAG_9_ALT = 9;
    BoolState offlineState = new BoolState();

    BoolState relayOneState = new BoolState();

    BoolState relayTwoState = new BoolState();

    BoolState relayThreeState = new BoolState();

    BoolState relayFourState = new BoolState();

    BoolState relayFiveState = new BoolState();

    BoolState relaySixState = new BoolState();

    BoolState relaySevenState = new BoolState();

    BoolState relayEightState = new BoolState();

    BoolState relayNineState = new BoolState();
    final ValueSet outletValues = new ValueSet();

    /**
     * The setValue(false) calls change nothing on new flags, whose field already starts false, so
     * no callback fires; the availability calls are what make each flag and the outlet usable.
     */
    public OutletState() {
      this.offlineState.setValue(false);
      this.relayOneState.setValue(false);
      this.relayTwoState.setValue(false);
      this.relayThreeState.setValue(false);
      this.relayFourState.setValue(false);
      this.relayFiveState.setValue(false);
      this.relaySixState.setValue(false);
      this.relaySevenState.setValue(false);
      this.relayEightState.setValue(false);
      this.relayNineState.setValue(false);

      this.offlineState.setAvailable(true);
      this.relayOneState.setAvailable(true);
      this.relayTwoState.setAvailable(true);
      this.relayThreeState.setAvailable(true);
      this.relayFourState.setAvailable(true);
      this.relayFiveState.setAvailable(true);
      this.relaySixState.setAvailable(true);
      this.relaySevenState.setAvailable(true);
      this.relayEightState.setAvailable(true);
      this.relayNineState.setAvailable(true);

      setAvailable(true);
      setValid(true);
    }

    /**
     * Passes one awarer to all ten flags; it does not set the outlet's own awarer or that of its
     * code set.
     */
    public synchronized void setAware(VaryAwarer sync) {
      this.offlineState.setAwarer(sync);
      this.relayOneState.setAwarer(sync);
      this.relayTwoState.setAwarer(sync);
      this.relayThreeState.setAwarer(sync);
      this.relayFourState.setAwarer(sync);
      this.relayFiveState.setAwarer(sync);
      this.relaySixState.setAwarer(sync);
      this.relaySevenState.setAwarer(sync);
      this.relayEightState.setAwarer(sync);
      this.relayNineState.setAwarer(sync);
    }

    public synchronized boolean isOffline() {
      return this.offlineState.value();
    }

    public synchronized boolean isRelayOne() {
      return this.relayOneState.value();
    }

    public synchronized boolean isRelayTwo() {
      return this.relayTwoState.value();
    }

    public synchronized boolean isRelayThree() {
      return this.relayThreeState.value();
    }

    public synchronized boolean isRelayFour() {
      return this.relayFourState.value();
    }

    public synchronized boolean isRelayFive() {
      return this.relayFiveState.value();
    }

    public synchronized boolean isRelaySix() {
      return this.relaySixState.value();
    }

    public synchronized boolean isRelaySeven() {
      return this.relaySevenState.value();
    }

    public synchronized boolean isRelayEight() {
      return this.relayEightState.value();
    }

    public synchronized boolean isRelayNine() {
      return this.relayNineState.value();
    }

    public synchronized ValueSet getValues() {
      return this.outletValues;
    }

    public synchronized boolean getStateByKey(int key) {
      switch (key) {
        case 254:
          return isOffline();
        case 255:
          return isRelayOne();
        case 256:
          return isRelayTwo();
        case 257:
          return isRelayThree();
        case 258:
          return isRelayFour();
        case 259:
          return isRelayFive();
        case 260:
          return isRelaySix();
        case 261:
          return isRelaySeven();
        case 262:
          return isRelayEight();
        case 316:
          return isRelayNine();
      }
      return false;
    }

    synchronized void setOffline(boolean state) {
      this.offlineState.setValue(state);
    }

    synchronized void setRelayOne(boolean state) {
      this.relayOneState.setValue(state);
    }

    synchronized void setRelayTwo(boolean state) {
      this.relayTwoState.setValue(state);
    }

    synchronized void setRelayThree(boolean state) {
      this.relayThreeState.setValue(state);
    }

    synchronized void setRelayFour(boolean state) {
      this.relayFourState.setValue(state);
    }

    synchronized void setRelayFive(boolean state) {
      this.relayFiveState.setValue(state);
    }

    synchronized void setRelaySix(boolean state) {
      this.relaySixState.setValue(state);
    }

    synchronized void setRelaySeven(boolean state) {
      this.relaySevenState.setValue(state);
    }

    synchronized void setRelayEight(boolean state) {
      this.relayEightState.setValue(state);
    }

    synchronized void setRelayNine(boolean state) {
      this.relayNineState.setValue(state);
    }

    /**
     * Each case returns at once, so an unknown key leaves every flag unchanged.
     */
    public synchronized void setStateByKey(int key, boolean state) {
      switch (key) {
        case 254:
          setOffline(state);
          return;
        case 255:
          setRelayOne(state);
          return;
        case 256:
          setRelayTwo(state);
          return;
        case 257:
          setRelayThree(state);
          return;
        case 258:
          setRelayFour(state);
          return;
        case 259:
          setRelayFive(state);
          return;
        case 260:
          setRelaySix(state);
          return;
        case 261:
          setRelaySeven(state);
          return;
        case 262:
          setRelayEight(state);
          return;
        case 316:
          setRelayNine(state);
          return;
      }
    }

    /**
     * Rebuilds the code set from scratch. Offline gives only 1. Otherwise relays one to five give
     * 2 to 6, relay eight or nine gives 9, and relay seven gives 8 ahead of relay six's 7.
     * Example: relay two and relay six give {3, 7}, and no flag set gives {0}.
     */
    synchronized void updateValues() {
      this.outletValues.clearValues();
      if (isOffline()) {
        this.outletValues.addValue(1);
      } else {
        if (isRelayOne()) {
          this.outletValues.addValue(2);
        }
        if (isRelayTwo()) {
          this.outletValues.addValue(3);
        }
        if (isRelayThree()) {
          this.outletValues.addValue(4);
        }
        if (isRelayFour()) {
          this.outletValues.addValue(5);
        }
        if (isRelayFive()) {
          this.outletValues.addValue(6);
        }
        if (isRelayEight()) {
          this.outletValues.addValue(9);
        }
        if (isRelayNine()) {
          this.outletValues.addValue(9);
        }
        if (isRelaySeven())
          this.outletValues.addValue(8);
        else if (isRelaySix())
          this.outletValues.addValue(7);
      }
      if (this.outletValues.getValues().size() == 0)
        this.outletValues.addValue(0);
    }
  }

  /**
   * Holds four keyed plug flags, a fifth flag set by setState, and a status code derived from them
   * by updateStatus.
   */
  public class PlugState extends StatusHolder {
    public static final int PLUG_FLAG_0 = 0;

    public static final int PLUG_FLAG_1 = 1;

    public static final int PLUG_FLAG_2 = 2;

    public static final int PLUG_FLAG_3 = 3;
    BoolState plugOneState = new BoolState();

    BoolState plugTwoState = new BoolState();

    BoolState plugThreeState = new BoolState();

    BoolState plugFourState = new BoolState();

    BoolState plugFiveState = new BoolState();
    DeviceStatusSyncer.IntState statusValue = new DeviceStatusSyncer.IntState();

    /**
     * The plug flags and status value start available, but the plug itself becomes available and
     * valid only when applyPlugStates adds it and reads its parameter, which updatePlugStates
     * requires.
     */
    PlugState() {
      this.plugOneState.setValue(false);
      this.plugTwoState.setValue(false);
      this.plugThreeState.setValue(false);
      this.plugFourState.setValue(false);
      this.plugFiveState.setValue(false);

      this.plugOneState.setAvailable(true);
      this.plugTwoState.setAvailable(true);
      this.plugThreeState.setAvailable(true);
      this.plugFourState.setAvailable(true);
      this.plugFiveState.setAvailable(true);
      this.statusValue.setAvailable(true);
    }

    /**
     * Overridden so the plug's flags and status value report to the same awarer as the plug
     * itself.
     */
    @Override
    public synchronized void setAwarer(VaryAwarer sync) {
      this.awarer = sync;

      this.plugOneState.setAwarer(sync);
      this.plugTwoState.setAwarer(sync);
      this.plugThreeState.setAwarer(sync);
      this.plugFourState.setAwarer(sync);
      this.plugFiveState.setAwarer(sync);
      this.statusValue.setAwarer(sync);
    }

    public synchronized boolean isPlugOne() {
      return this.plugOneState.value();
    }

    public synchronized boolean isPlugTwo() {
      return this.plugTwoState.value();
    }

    public synchronized boolean isPlugThree() {
      return this.plugThreeState.value();
    }

    public synchronized boolean isPlugFour() {
      return this.plugFourState.value();
    }

    public synchronized boolean isPlugFive() {
      return this.plugFiveState.value();
    }

    public synchronized int status() {
      return this.statusValue.value();
    }

    public synchronized DeviceStatusSyncer.IntState getStatusValue() {
      return this.statusValue;
    }

    /**
     * Message IDs map out of numeric order: 86 to plug three, 87 to four, 88 to one and 89 to two;
     * setStateByKey uses the same mapping.
     */
    public synchronized boolean getStateByKey(int key) {
      switch (key) {
        case 86:
          return isPlugThree();
        case 87:
          return isPlugFour();
        case 88:
          return isPlugOne();
        case 89:
          return isPlugTwo();
      }
      return false;
    }

    synchronized void setPlugOne(boolean state) {
      this.plugOneState.setValue(state);
    }

    synchronized void setPlugTwo(boolean state) {
      this.plugTwoState.setValue(state);
    }

    synchronized void setPlugThree(boolean state) {
      this.plugThreeState.setValue(state);
    }

    synchronized void setPlugFour(boolean state) {
      this.plugFourState.setValue(state);
    }

    synchronized void setState(boolean state) {
      this.plugFiveState.setValue(state);
    }

    public synchronized void setStateByKey(int key, boolean state) {
      switch (key) {
        case 86:
          setPlugThree(state);
          return;
        case 87:
          setPlugFour(state);
          return;
        case 88:
          setPlugOne(state);
          return;
        case 89:
          setPlugTwo(state);
          return;
      }
    }

    /**
     * Plug one or three gives 2 and takes priority over plug two or four, which give 3; otherwise
     * the fifth flag gives 1 or 0. Example: plugs two and three both set give 2.
     */
    void updateStatus() {
      if ((isPlugOne()) || (isPlugThree())) {
        this.statusValue.setValue(2);
      } else if ((isPlugTwo()) || (isPlugFour()))
        this.statusValue.setValue(3);
      else
        this.statusValue.setValue((isPlugFive()) ? 1 : 0);
    }
  }

  /**
   * Integer holder that reports changes; setValue fires the awarer only when the value actually
   * differs.
   */
  public static class IntState extends StatusHolder {
    int value;

    public synchronized int value() {
      return this.value;
    }

    /**
     * On a change it marks the holder changed and calls onChanged with the old and new value while
     * the field still holds the old one, swallowing any exception from it. It then stores the new
     * value and calls done, whose exceptions are not caught. Setting the same value again does
     * nothing.
     */
    synchronized void setValue(int value) {
      if (value != this.value) {
        this.changed = true;

        if (this.awarer != null) {
          try {
            this.awarer.onChanged(this.value, value);
          } catch (Exception ignored) {
          }
        }
        this.value = value;

        if (this.awarer != null)
          this.awarer.done();
      }
    }
  }

  /**
   * Adds a jump flag that applyPhaseValues and applyLineVoltage raise for a change of 5000 or
   * more; setValue leaves the flag untouched.
   */
  public class FlaggedIntState extends DeviceStatusSyncer.IntState {
    boolean flagged;

    FlaggedIntState() {
    }

    public synchronized boolean isFlagged() {
      return this.flagged;
    }

    void setFlagged(boolean flagged) {
      this.flagged = flagged;
    }
  }

  /**
   * Ordered list of flagged readings, one per phase, used as phaseValues.
   */
  public class IntStateList extends StatusHolder {
    ArrayList<DeviceStatusSyncer.FlaggedIntState> values = new ArrayList();

    IntStateList() {
    }

    /**
     * Ignores an index past the end and a value equal to the current one; otherwise the entry's
     * own setValue fires its awarer.
     */
    public void setValueAt(int index, int value) {
      if ((getValueAt(index) != null) && (getValueAt(index).value() != value)) {
        this.changed = true;
        this.values.get(index).setValue(value);
      }
    }

    public DeviceStatusSyncer.FlaggedIntState getValueAt(int index) {
      if (this.values.size() > index) {
        return this.values.get(index);
      }
      return null;
    }

    public ArrayList<DeviceStatusSyncer.FlaggedIntState> getValues() {
      return this.values;
    }

    /**
     * Passes the new awarer to entries already present; entries added later take it in addValue.
     */
    @Override
    public void setAwarer(VaryAwarer sync) {
      super.setAwarer(sync);

      Iterator<DeviceStatusSyncer.FlaggedIntState> iterator = this.values.iterator();
      while (iterator.hasNext()) {
        DeviceStatusSyncer.FlaggedIntState fis = iterator.next();

        fis.setAwarer(sync);
      }
    }

    void clearValues() {
      this.changed = true;
      this.values.clear();
    }

    /**
     * A new entry copies the list's current availability, validity and awarer before its value is
     * set, so the awarer sees a change from 0 unless the value is 0.
     */
    void addValue(int value) {
      this.changed = true;

      DeviceStatusSyncer.FlaggedIntState fis = new DeviceStatusSyncer.FlaggedIntState();
      fis.setAvailable(isAvailable());
      fis.setAwarer(this.awarer);
      fis.setValid(isValid());
      fis.setValue(value);
      this.values.add(fis);
    }

    /**
     * Keeps the first size entries. With size 2 and four entries, the counter reaches 3 and 4 on
     * the last two, which are removed. A size at or above the current length does nothing.
     */
    void truncateTo(int size) {
      if (size < this.values.size()) {
        int index = 1;
        Iterator<DeviceStatusSyncer.FlaggedIntState> iterator = this.values.iterator();
        while (iterator.hasNext()) {
          iterator.next();

          if (index > size) {
            iterator.remove();
          }
          ++index;
        }
      }
    }
  }

  /**
   * Set of integer codes stored as IntState entries; it backs the derived state sets, each
   * outlet's code set and recentValues.
   */
  public static class ValueSet extends StatusHolder {
    ArrayList<DeviceStatusSyncer.IntState> values = new ArrayList();

    public DeviceStatusSyncer.IntState getValueAt(int index) {
      if (this.values.size() > index) {
        return this.values.get(index);
      }
      return null;
    }

    public boolean contains(int value) {
      boolean ret = false;
      for (DeviceStatusSyncer.IntState intState : this.values) {
        if (intState.value() == value) {
          ret = true;
          break;
        }
      }
      return ret;
    }

    public ArrayList<DeviceStatusSyncer.IntState> getValues() {
      return this.values;
    }

    @Override
    public void setAwarer(VaryAwarer sync) {
      super.setAwarer(sync);

      for (DeviceStatusSyncer.IntState intState : this.values) {
        intState.setAwarer(sync);
      }
    }

    void clearValues() {
      this.changed = true;
      this.values.clear();
    }

    /**
     * A new IntState starts at 0, so adding 0 fires no onChanged callback, while any other code
     * reports a change from 0 followed by done.
     */
    void addValue(int value) {
      this.changed = true;

      DeviceStatusSyncer.IntState fis = new DeviceStatusSyncer.IntState();
      fis.setAvailable(isAvailable());
      fis.setAwarer(this.awarer);
      fis.setValid(isValid());
      fis.setValue(value);
      this.values.add(fis);
    }

    /**
     * Skips values already present, so when several phases or readings yield the same code it is
     * stored once.
     */
    void addIfAbsent(int value) {
      for (DeviceStatusSyncer.IntState intState : this.values) {
        if (intState.value() == value) {
          return;
        }
      }
      addValue(value);
    }

    void setValueAt(int index, int value) {
      if ((getValueAt(index) != null) && (getValueAt(index).value() != value)) {
        this.changed = true;
        this.values.get(index).setValue(value);
      }
    }

    /**
     * Removes every entry equal to value and calls the awarer's remove once per removed entry;
     * changed is set even when nothing matched.
     */
    void removeValue(int value) {
      this.changed = true;
      Iterator<DeviceStatusSyncer.IntState> iterator = this.values.iterator();
      while (iterator.hasNext()) {
        DeviceStatusSyncer.IntState intState = iterator.next();

        if (intState.value() == value) {
          if (this.awarer != null)
            this.awarer.remove();
          iterator.remove();
        }
      }
    }

    void truncateTo(int size) {
      if (size < this.values.size()) {
        int index = 1;
        Iterator<DeviceStatusSyncer.IntState> iterator = this.values.iterator();
        while (iterator.hasNext()) {
          iterator.next();

          if (index > size) {
            iterator.remove();
          }
          ++index;
        }
      }
    }

    /**
     * Makes this set hold the same codes as vs while touching only the differences, so entries
     * present in both keep their objects and raise no callbacks. Example: current {0, 8} and new
     * {8, 4} remove 0 and add 4. A code repeated in vs but missing here is added once per repeat.
     */
    void updateFrom(ValueSet vs) {
      ArrayList<Integer> removable = new ArrayList<Integer>();
      ArrayList<Integer> addable = new ArrayList<Integer>();
      boolean valueFound = false;

      for (DeviceStatusSyncer.IntState intState : this.values) {
        valueFound = false;

        for (DeviceStatusSyncer.IntState vvs : vs.getValues()) {
          if (intState.value() == vvs.value()) {
            valueFound = true;

            break;
          }
        }

        if (!valueFound) {
          removable.add(Integer.valueOf(intState.value()));
        }
      }

      for (DeviceStatusSyncer.IntState vvs : vs.getValues()) {
        valueFound = false;

        for (DeviceStatusSyncer.IntState intState : this.values) {
          if (intState.value() == vvs.value()) {
            valueFound = true;

            break;
          }
        }

        if (!valueFound) {
          addable.add(Integer.valueOf(vvs.value()));
        }
      }

      // Removals run before additions, so the awarer hears about vanished codes before new ones.
      for (int value : removable) {
        removeValue(value);
      }

      for (int value : addable)
        addValue(value);
    }
  }

  /**
   * Boolean counterpart of IntState, with the same change-only callback order: onChanged before
   * the new value is stored, then done.
   */
  public static class BoolState extends StatusHolder {
    boolean value;

    public synchronized boolean value() {
      return this.value;
    }

    void setValue(boolean value) {
      if (value != this.value) {
        this.changed = true;

        if (this.awarer != null) {
          try {
            this.awarer.onChanged(this.value, value);
          } catch (Exception ignored) {
          }
        }
        this.value = value;

        if (this.awarer != null)
          this.awarer.done();
      }
    }
  }
}
