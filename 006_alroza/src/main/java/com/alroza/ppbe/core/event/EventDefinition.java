/*
 * Holds one catalogue entry for an event: its numeric ID, severity level, rule category, device
 * type and trigger, several text fields, and lists of alarm, linked and muted IDs. Beside that
 * data it keeps flags for availability, sending, hiding and forcing, a bound action and a default
 * action, a record index, and run-time occurred and recovered state that initAction clears. The
 * data fields are package-private and no constructor is declared, so code in the same package
 * fills them directly, while the flags and action IDs also have public setters. Static constants
 * name the event IDs and severity levels, and isValidEventId checks an ID against the event range.
 */
package com.alroza.ppbe.core.event;

import java.util.Iterator;
import java.util.Vector;

/**
 * Provides information about an event.
 */
public class EventDefinition {
  /**
   * Returns the event ID.
   *
   * @return the event ID.
   */
  public int id() {
    // The ID has no setter here, so only code in this package can change it; isValidEventId can
    // check a value against the EVENT_ range.
    return id;
  }

  /**
   * Returns the severity level.
   *
   * @return one of the LEVEL_xxxx values.
   */
  public int level() {
    // Returns the raw int, which nothing here checks against the LEVEL_ constants; isLogged reads
    // this same value.
    return level;
  }

  public EventCategory getRuleType() {
    // The rule getters return enum values held in fields, unlike the int RULE_ constants below,
    // and they stay null until code in the package assigns them.
    return ruleType;
  }

  public DeviceType getRuleGroup() {
    return ruleGroup;
  }

  public EventTrigger getRuleTarget() {
    return ruleTarget;
  }

  /**
   * Returns the event name.
   *
   * @return the event name.
   */
  public String name() {
    // The text fields start as empty strings rather than null, so this and the other text getters
    // return a non-null value unless code in the package assigns null.
    return name;
  }

  /**
   * Returns the displayed name of the event.
   *
   * @return the display name.
   */
  public String displayName() {
    // displayName, helpText, shortName and detailText are separate fields, and none of them falls
    // back to name when it is empty.
    return displayName;
  }

  public String getHelpText() {
    return helpText;
  }

  /**
   * Returns the full description of the event.
   *
   * @return the description.
   */
  public String description() {
    return description;
  }

  public String getShortName()
  {
  	return shortName;
  }
  
  public String getDetailText()
  {
  	return detailText;
  }
  
  /**
   * Returns a list of alarm IDs that are associated with this event.
   *
   * @return the alarm IDs.
   */
  public int[] getAlarmIds() {
    // Copies the alarm IDs into a fresh array in the vector's order, so a caller that changes the
    // array leaves alarmIds unchanged; an empty vector gives a zero-length array.
    int[] ids = new int[alarmIds.size()];
    int i = 0;

    // Each Integer is unboxed into the next slot, so i ends equal to the array length.
    for (Iterator<Integer> it = alarmIds.iterator(); it.hasNext();)
      ids[i++] = it.next().intValue();
    return ids;
  }

  /**
   * Resets the record index value.
   */
  public void resetRecordIndex() {
    // Back to -1, the same value a new definition starts with.
    recordIndex = -1;
  }

  public int getActionId() {
    // Returns the action stored by setActionId, which is 0 until one is set.
    return actionId;
  }

  public boolean available() {
    // available starts true, so a definition counts as available until setAvailable(false) is
    // called.
    return available;
  }

  public boolean isLogged() {
    // && binds tighter than ||, so this reads as LEVEL_3, or LEVEL_0 and not hidden. A hidden
    // level-3 event is still logged, a hidden level-0 event is not, and levels 1 and 2 never are;
    // for example level 0 with hidden false gives true.
    return (level == EventDefinition.LEVEL_3 ||
        level == EventDefinition.LEVEL_0 && !hidden);
  }

  public boolean isSendable() {
    return sendable;
  }

  public boolean isHidden() {
    // The same hidden flag feeds isLogged, so setHidden(true) stops a level-0 event from being
    // logged but not a level-3 one.
    return hidden;
  }

  public boolean isForced() {
    return forced;
  }

  public Vector<Integer> getLinkedIds() {
    // Returns the live vector, not a copy, so items a caller adds or removes change this
    // definition; getAlarmIds copies instead.
    return linkedIds;
  }

  public Vector<Integer> getMutedIds() {
    return mutedIds;
  }

  public void setSendable(boolean flag) {
    // The setters only store the flag; nothing here ties sendable, hidden and forced together, so
    // any mix is allowed.
    sendable = flag;
  }

  public void setForced(boolean flag) {
    forced = flag;
  }

  public void setHidden(boolean flag) {
    hidden = flag;
  }

  public void setActionId(int id) {
    // actionId and defaultActionId are separate fields; setting one never changes the other, and
    // only actionId has a getter here.
    actionId = id;
  }

  /**
   * The action the event is bound to when its settings are restored to the defaults.
   */
  public void setDefaultActionId(int id) {
    defaultActionId = id;
  }

  /**
   * Marks the event as bound to an independent action of its own (a command the user runs).
   */
  public void markIndependent() {
    // One-way: no method here sets independent back to false, and isCommandEvent reports its
    // value.
    independent = true;
  }

  public boolean isCommandEvent() {
    return independent;
  }

  public void setAvailable(boolean flag) {
    available = flag;
  }

  public int getRecordIndex() {
    // Returns -1 from creation and after resetRecordIndex, until setRecordIndex stores another
    // value.
    return recordIndex;
  }

  public void setRecordIndex(int index) {
    recordIndex = index;
  }

  /**
   * Run-time state of the event, kept by the agent's event manager beside the catalogue data:
   * whether the event stands now, and whether the condition it reports has been recovered.
   */
  public void setOccurred(boolean flag) {
    // occurred and recovered have setters but no getters in this class, so only code in the
    // package reads them, through the fields.
    occurred = flag;
  }

  public void setRecovered(boolean flag) {
    recovered = flag;
  }

  /**
   * Starts the run-time state of the action bound by setActionId afresh: the event has neither
   * occurred nor been recovered yet.
   */
  public void initAction() {
    // Only the two run-time flags are cleared; available, sendable, hidden, forced and the action
    // IDs keep their values.
    occurred = false;
    recovered = false;
  }

  /**
   * Validates the event ID.
   *
   * @param id the event ID to check.
   * @return true if the ID is valid; false, otherwise.
   */
  public static boolean isValidEventId(int id) {
    // The range is half-open: EVENT_0 counts and EVENT_215 does not, so 0 and 214 pass while -1
    // and 215 fail.
    if (id >= EVENT_0 && id < EVENT_215)
      return true;
    return false;
  }

  // fields
  int recordIndex = -1;
  /**
   * id, level and actionId default to 0, which equals EVENT_0 and LEVEL_0, so a definition left
   * unset looks like event 0 at level 0, and isLogged returns true for it unless it is hidden.
   */
  int id;
  int level;
  EventCategory ruleType;
  DeviceType ruleGroup;
  EventTrigger ruleTarget;
  String name = new String();
  String displayName = new String();
  String helpText = new String();
  String description = new String();
  String shortName = new String();
  String detailText = new String();
  /**
   * Vector synchronizes each single call, so individual adds and reads from several threads do not
   * interleave inside the list.
   */
  Vector<Integer> alarmIds = new Vector<Integer>();
  Vector<Integer> linkedIds = new Vector<Integer>();
  Vector<Integer> mutedIds = new Vector<Integer>();
  /**
   * Both action IDs start at 0, and independent starts false until markIndependent is called.
   */
  int actionId;
  int defaultActionId;
  boolean independent;
  /**
   * A new definition is available, and it is neither sendable, hidden nor forced.
   */
  boolean available = true;
  boolean sendable = false;
  boolean hidden = false;
  boolean forced = false;
  /**
   * Run-time state (see setOccurred): not part of the catalogue, so a new definition starts clear.
   */
  boolean occurred = false;
  boolean recovered = false;

  /**
   * Each EVENT_ constant equals its own suffix number, giving 216 names for the values 0 through
   * 215.
   */
  public static final int EVENT_0 = 0;
  public static final int EVENT_1 = 1;
  public static final int EVENT_2 = 2;
  public static final int EVENT_3 = 3;
  public static final int EVENT_4 = 4;
  public static final int EVENT_5 = 5;
  public static final int EVENT_6 = 6;
  public static final int EVENT_7 = 7;
  public static final int EVENT_8 = 8;
  public static final int EVENT_9 = 9;
  public static final int EVENT_10 = 10;
  public static final int EVENT_11 = 11;
  public static final int EVENT_12 = 12;
  public static final int EVENT_13 = 13;
  public static final int EVENT_14 = 14;
  public static final int EVENT_15 = 15;
  public static final int EVENT_16 = 16;
  public static final int EVENT_17 = 17;
  public static final int EVENT_18 = 18;
  public static final int EVENT_19 = 19;
  public static final int EVENT_20 = 20;
  public static final int EVENT_21 = 21;
  public static final int EVENT_22 = 22;
  public static final int EVENT_23 = 23;
  public static final int EVENT_24 = 24;
  public static final int EVENT_25 = 25;
  public static final int EVENT_26 = 26;
  public static final int EVENT_27 = 27;
  public static final int EVENT_28 = 28;
  public static final int EVENT_29 = 29;
  public static final int EVENT_30 = 30;
  public static final int EVENT_31 = 31;
  public static final int EVENT_32 = 32;
  public static final int EVENT_33 = 33;
  public static final int EVENT_34 = 34;
  public static final int EVENT_35 = 35;
  public static final int EVENT_36 = 36;
  public static final int EVENT_37 = 37;
  public static final int EVENT_38 = 38;
  public static final int EVENT_39 = 39;
  public static final int EVENT_40 = 40;
  public static final int EVENT_41 = 41;
  public static final int EVENT_42 = 42;
  public static final int EVENT_43 = 43;
  public static final int EVENT_44 = 44;
  public static final int EVENT_45 = 45;
  public static final int EVENT_46 = 46;
  public static final int EVENT_47 = 47;
  public static final int EVENT_48 = 48;
  public static final int EVENT_49 = 49;
  public static final int EVENT_50 = 50;
  public static final int EVENT_51 = 51;
  public static final int EVENT_52 = 52;
  public static final int EVENT_53 = 53;
  public static final int EVENT_54 = 54;
  public static final int EVENT_55 = 55;
  public static final int EVENT_56 = 56;
  public static final int EVENT_57 = 57;
  public static final int EVENT_58 = 58;
  public static final int EVENT_59 = 59;
  public static final int EVENT_60 = 60;
  public static final int EVENT_61 = 61;
  public static final int EVENT_62 = 62;
  public static final int EVENT_63 = 63;
  public static final int EVENT_64 = 64;
  public static final int EVENT_65 = 65;
  public static final int EVENT_66 = 66;
  public static final int EVENT_67 = 67;
  public static final int EVENT_68 = 68;
  public static final int EVENT_69 = 69;
  public static final int EVENT_70 = 70;
  public static final int EVENT_71 = 71;
  public static final int EVENT_72 = 72;
  public static final int EVENT_73 = 73;
  public static final int EVENT_74 = 74;
  public static final int EVENT_75 = 75;
  public static final int EVENT_76 = 76;
  public static final int EVENT_77 = 77;
  public static final int EVENT_78 = 78;
  public static final int EVENT_79 = 79;
  public static final int EVENT_80 = 80;
  public static final int EVENT_81 = 81;
  public static final int EVENT_82 = 82;
  public static final int EVENT_83 = 83;
  public static final int EVENT_84 = 84;
  public static final int EVENT_85 = 85;
  public static final int EVENT_86 = 86;
  public static final int EVENT_87 = 87;
  public static final int EVENT_88 = 88;
  public static final int EVENT_89 = 89;
  public static final int EVENT_90 = 90;
  public static final int EVENT_91 = 91;
  public static final int EVENT_92 = 92;
  public static final int EVENT_93 = 93;
  public static final int EVENT_94 = 94;
  public static final int EVENT_95 = 95;
  public static final int EVENT_96 = 96;
  public static final int EVENT_97 = 97;
  public static final int EVENT_98 = 98;
  public static final int EVENT_99 = 99;
  public static final int EVENT_100 = 100;
  public static final int EVENT_101 = 101;
  public static final int EVENT_102 = 102;
  public static final int EVENT_103 = 103;
  public static final int EVENT_104 = 104;
  public static final int EVENT_105 = 105;
  public static final int EVENT_106 = 106;
  public static final int EVENT_107 = 107;
  public static final int EVENT_108 = 108;
  public static final int EVENT_109 = 109;
  public static final int EVENT_110 = 110;
  public static final int EVENT_111 = 111;
  public static final int EVENT_112 = 112;
  public static final int EVENT_113 = 113;
  public static final int EVENT_114 = 114;
  public static final int EVENT_115 = 115;
  public static final int EVENT_116 = 116;
  public static final int EVENT_117 = 117;
  public static final int EVENT_118 = 118;
  public static final int EVENT_119 = 119;
  public static final int EVENT_120 = 120;
  public static final int EVENT_121 = 121;
  public static final int EVENT_122 = 122;
  public static final int EVENT_123 = 123;
  public static final int EVENT_124 = 124;
  public static final int EVENT_125 = 125;
  public static final int EVENT_126 = 126;
  public static final int EVENT_127 = 127;
  public static final int EVENT_128 = 128;
  public static final int EVENT_129 = 129;
  public static final int EVENT_130 = 130;
  public static final int EVENT_131 = 131;
  public static final int EVENT_132 = 132;
  public static final int EVENT_133 = 133;
  public static final int EVENT_134 = 134;
  public static final int EVENT_135 = 135;
  public static final int EVENT_136 = 136;
  public static final int EVENT_137 = 137;
  public static final int EVENT_138 = 138;
  public static final int EVENT_139 = 139;
  public static final int EVENT_140 = 140;
  public static final int EVENT_141 = 141;
  public static final int EVENT_142 = 142;
  public static final int EVENT_143 = 143;
  public static final int EVENT_144 = 144;
  public static final int EVENT_145 = 145;
  public static final int EVENT_146 = 146;
  public static final int EVENT_147 = 147;
  public static final int EVENT_148 = 148;
  public static final int EVENT_149 = 149;
  public static final int EVENT_150 = 150;
  public static final int EVENT_151 = 151;
  public static final int EVENT_152 = 152;
  public static final int EVENT_153 = 153;
  public static final int EVENT_154 = 154;
  public static final int EVENT_155 = 155;
  public static final int EVENT_156 = 156;
  public static final int EVENT_157 = 157;
  public static final int EVENT_158 = 158;
  public static final int EVENT_159 = 159;
  public static final int EVENT_160 = 160;
  public static final int EVENT_161 = 161;
  public static final int EVENT_162 = 162;
  public static final int EVENT_163 = 163;
  public static final int EVENT_164 = 164;
  public static final int EVENT_165 = 165;
  public static final int EVENT_166 = 166;
  public static final int EVENT_167 = 167;
  public static final int EVENT_168 = 168;
  public static final int EVENT_169 = 169;
  public static final int EVENT_170 = 170;
  public static final int EVENT_171 = 171;
  public static final int EVENT_172 = 172;
  public static final int EVENT_173 = 173;
  public static final int EVENT_174 = 174;
  public static final int EVENT_175 = 175;
  public static final int EVENT_176 = 176;
  public static final int EVENT_177 = 177;
  public static final int EVENT_178 = 178;
  public static final int EVENT_179 = 179;
  public static final int EVENT_180 = 180;
  public static final int EVENT_181 = 181;
  public static final int EVENT_182 = 182;
  public static final int EVENT_183 = 183;
  public static final int EVENT_184 = 184;
  public static final int EVENT_185 = 185;
  public static final int EVENT_186 = 186;
  public static final int EVENT_187 = 187;
  public static final int EVENT_188 = 188;
  public static final int EVENT_189 = 189;
  public static final int EVENT_190 = 190;
  public static final int EVENT_191 = 191;
  public static final int EVENT_192 = 192;
  public static final int EVENT_193 = 193;
  public static final int EVENT_194 = 194;
  public static final int EVENT_195 = 195;
  public static final int EVENT_196 = 196;
  public static final int EVENT_197 = 197;
  public static final int EVENT_198 = 198;
  public static final int EVENT_199 = 199;
  public static final int EVENT_200 = 200;
  public static final int EVENT_201 = 201;
  public static final int EVENT_202 = 202;
  public static final int EVENT_203 = 203;
  public static final int EVENT_204 = 204;
  public static final int EVENT_205 = 205;
  public static final int EVENT_206 = 206;
  public static final int EVENT_207 = 207;
  public static final int EVENT_208 = 208;
  public static final int EVENT_209 = 209;
  public static final int EVENT_210 = 210;
  public static final int EVENT_211 = 211;
  public static final int EVENT_212 = 212;
  public static final int EVENT_213 = 213;
  public static final int EVENT_214 = 214;
  public static final int EVENT_215 = 215;

  /**
   * Severity values returned by level(); isLogged tests only LEVEL_0 and LEVEL_3, and
   * LEVEL_WARNING is 1.
   */
  public static final int LEVEL_0 = 0;
  public static final int LEVEL_WARNING = 1;
  public static final int LEVEL_2 = 2;
  public static final int LEVEL_3 = 3;

  /**
   * Plain int codes, while the rule getters above return enum types, so these are not the values
   * those getters give back.
   */
  public static final int RULE_TYPE_0 = 0;
  public static final int RULE_TYPE_1 = 1;

  public static final int RULE_GROUP_0 = 0;
  public static final int RULE_GROUP_1 = 1;
  public static final int RULE_GROUP_2 = 2;

  public static final int RULE_TARGET_0 = 0;
  public static final int RULE_TARGET_1 = 1;
  public static final int RULE_TARGET_2 = 2;
  public static final int RULE_TARGET_3 = 3;
}
