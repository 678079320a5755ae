/*
 * Builds, for each of four device types (SYSTEM, UPS, PDU, ATS), an event list and an action
 * manager, and pairs them in an EventActionSetEssential. Each create method calls
 * markAllUnavailable on a fresh EventList and turns a fixed set of ids back on. It then reloads
 * the matching DbActionManager, marks the same ids available in its stored map and saves it, so
 * constructing a manager writes to the action database. The constructor fills the source fields
 * first because the create methods read them, and builds the action sets last because they take
 * the lists. Callers then fetch the stored lists and action sets by type, or search them by event
 * id.
 */
package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import org.springframework.context.ApplicationContext;

import java.util.ArrayList;
import java.util.Map;

/**
 * All fields are final and set once in the constructor. The getters hand out these same objects,
 * so a change made through one of them is seen by every caller and by the paired action set.
 */
public class EventManager {

    /**
     * Taken from SpringUtilClient and passed to all four action managers.
     */
    private final ApplicationContext client;
    /**
     * One action manager per device type; each create method reloads and saves only its own.
     */
    private final DbActionManager systemSource;
    private final DbActionManager upsSource;
    private final DbActionManager pduSource;
    private final DbActionManager atsSource;
    /**
     * Lists returned by the create methods. Each is also held by the action set of the same type,
     * so both refer to one object.
     */
    private final EventList systemEvents;
    private final EventList upsEvents;
    private final EventList pduEvents;
    private final EventList atsEvents;
    /**
     * Action sets that pair each list with its source; findEvent checks their availability before
     * using a list.
     */
    private final EventActionSetEssential systemActions;
    private final EventActionSetEssential upsActions;
    private final EventActionSetEssential pduActions;
    private final EventActionSetEssential atsActions;

    /**
     * Construction does database work: four reloads and four saves through the create methods. It
     * fails with whatever those calls throw.
     */
    public EventManager(String name) {
        // Whatever context SpringUtilClient holds at this moment is handed to all four managers; a
        // later change there is not picked up.
        client = SpringUtilClient.getApplicationContext();
        // The sources must be assigned before the create calls below, which reload and save
        // through these fields. Moved after them, the create methods would find the fields still
        // null and throw a NullPointerException.
        systemSource = new DbActionManager(client, DeviceType.SYSTEM);
        upsSource = new DbActionManager(client, DeviceType.UPS);
        pduSource = new DbActionManager(client, DeviceType.PDU);
        atsSource = new DbActionManager(client, DeviceType.ATS);

        // Each call returns a new list and, as a side effect, saves the enabled ids of its type.
        systemEvents = createSystemSet();
        upsEvents = createUpsSet();
        pduEvents = createPduSet();
        atsEvents = createAtsSet();

        // Built after the lists because they take them; each action set gets the list, source and
        // type of one device.
        systemActions = new EventActionSetEssential(systemEvents, systemSource, DeviceType.SYSTEM);
        upsActions = new EventActionSetEssential(upsEvents, upsSource, DeviceType.UPS);
        pduActions = new EventActionSetEssential(pduEvents, pduSource, DeviceType.PDU);
        atsActions = new EventActionSetEssential(atsEvents, atsSource, DeviceType.ATS);
    }

    /**
     * A null type returns null, and so does any DeviceType not listed in the switch.
     */
    public EventList getEventSet(DeviceType type) {
        if (type == null) {
            return null;
        }

        EventList set = null;
        // Each case returns the list the constructor stored, not a copy, so
        // getEventSet(DeviceType.UPS) and the UPS action set share one object.
        switch (type) {
            case SYSTEM:
                set = systemEvents;
                break;

            case UPS:
                set = upsEvents;
                break;

            case PDU:
                set = pduEvents;
                break;

            case ATS:
                set = atsEvents;
                break;

        }
        return set;
    }

    /**
     * Four ids end up available, both in the returned list and in the stored system actions. The
     * list half and the stored half name the same ids and must be changed together.
     */
    public EventList createSystemSet() {
        EventList set = new EventList();

        // Cleared first so that only the ids enabled below are available in the returned list,
        // whatever EventList starts with.
        set.markAllUnavailable();

        set.getEvent(34).setAvailable(true);
        set.getEvent(188).setAvailable(true);
        set.getEvent(186).setAvailable(true);
        set.getEvent(187).setAvailable(true);

        // This reloads the source kept in the field and saves the listed ids enabled. Calling a
        // create method again after construction enables them again, and the set it returns is
        // not the one stored in the fields.
        systemSource.reload();
        // The map comes from the source that was just reloaded, so the edits start from the
        // current stored state.
        Map<Integer, DbAction> systemStored = systemSource.getActionMap();

        // This only turns entries on: stored ids that are not listed keep their saved flag, unlike
        // the list, where markAllUnavailable cleared them. Each listed id must be in the map,
        // because get would return null and the chained call would throw.
        systemStored.get(34).setAvailable(true);
        systemStored.get(188).setAvailable(true);
        systemStored.get(186).setAvailable(true);
        systemStored.get(187).setAvailable(true);

        // Writes the whole edited map back through the source; this method saves nothing without
        // this call.
        systemSource.saveMap(systemStored);
        // The list is not stored here; the constructor assigns it to its field.
        return set;
    }

    /**
     * Same steps as createSystemSet for the UPS type, with 88 ids enabled in both the list and the
     * stored map.
     */
    public EventList createUpsSet() {
        EventList set = new EventList();

        set.markAllUnavailable();

        // This group covers 2 to 6, 11 to 16 and 19 to 24, which is 17 ids; 7 to 10, 17 and 18
        // stay unavailable.
        set.getEvent(2).setAvailable(true);
        set.getEvent(3).setAvailable(true);
        set.getEvent(4).setAvailable(true);
        set.getEvent(5).setAvailable(true);
        set.getEvent(6).setAvailable(true);
        set.getEvent(11).setAvailable(true);
        set.getEvent(12).setAvailable(true);
        set.getEvent(13).setAvailable(true);
        set.getEvent(14).setAvailable(true);
        set.getEvent(15).setAvailable(true);
        set.getEvent(16).setAvailable(true);
        set.getEvent(19).setAvailable(true);
        set.getEvent(20).setAvailable(true);
        set.getEvent(21).setAvailable(true);
        set.getEvent(22).setAvailable(true);
        set.getEvent(23).setAvailable(true);
        set.getEvent(24).setAvailable(true);

        set.getEvent(26).setAvailable(true);
        set.getEvent(27).setAvailable(true);
        set.getEvent(32).setAvailable(true);
        set.getEvent(33).setAvailable(true);
        set.getEvent(35).setAvailable(true);
        set.getEvent(41).setAvailable(true);
        set.getEvent(42).setAvailable(true);
        set.getEvent(43).setAvailable(true);
        set.getEvent(44).setAvailable(true);
        set.getEvent(80).setAvailable(true);
        set.getEvent(81).setAvailable(true);
        set.getEvent(82).setAvailable(true);
        set.getEvent(85).setAvailable(true);
        set.getEvent(86).setAvailable(true);
        set.getEvent(91).setAvailable(true);
        set.getEvent(92).setAvailable(true);
        set.getEvent(99).setAvailable(true);
        set.getEvent(100).setAvailable(true);

        // This group covers 106 to 108, 116 to 145, 148 to 155 and 158 to 167, which is 51 ids.
        // Ids 146, 147, 156 and 157 are skipped, so check the gaps before editing by range.
        set.getEvent(106).setAvailable(true);
        set.getEvent(107).setAvailable(true);
        set.getEvent(108).setAvailable(true);
        set.getEvent(116).setAvailable(true);
        set.getEvent(117).setAvailable(true);
        set.getEvent(118).setAvailable(true);
        set.getEvent(119).setAvailable(true);
        set.getEvent(120).setAvailable(true);
        set.getEvent(121).setAvailable(true);
        set.getEvent(122).setAvailable(true);
        set.getEvent(123).setAvailable(true);
        set.getEvent(124).setAvailable(true);
        set.getEvent(125).setAvailable(true);
        set.getEvent(126).setAvailable(true);
        set.getEvent(127).setAvailable(true);
        set.getEvent(128).setAvailable(true);
        set.getEvent(129).setAvailable(true);
        set.getEvent(130).setAvailable(true);
        set.getEvent(131).setAvailable(true);
        set.getEvent(132).setAvailable(true);
        set.getEvent(133).setAvailable(true);
        set.getEvent(134).setAvailable(true);
        set.getEvent(135).setAvailable(true);
        set.getEvent(136).setAvailable(true);
        set.getEvent(137).setAvailable(true);
        set.getEvent(138).setAvailable(true);
        set.getEvent(139).setAvailable(true);
        set.getEvent(140).setAvailable(true);
        set.getEvent(141).setAvailable(true);
        set.getEvent(142).setAvailable(true);
        set.getEvent(143).setAvailable(true);
        set.getEvent(144).setAvailable(true);
        set.getEvent(145).setAvailable(true);
        set.getEvent(148).setAvailable(true);
        set.getEvent(149).setAvailable(true);
        set.getEvent(150).setAvailable(true);
        set.getEvent(151).setAvailable(true);
        set.getEvent(152).setAvailable(true);
        set.getEvent(153).setAvailable(true);
        set.getEvent(154).setAvailable(true);
        set.getEvent(155).setAvailable(true);
        set.getEvent(158).setAvailable(true);
        set.getEvent(159).setAvailable(true);
        set.getEvent(160).setAvailable(true);
        set.getEvent(161).setAvailable(true);
        set.getEvent(162).setAvailable(true);
        set.getEvent(163).setAvailable(true);
        set.getEvent(164).setAvailable(true);
        set.getEvent(165).setAvailable(true);
        set.getEvent(166).setAvailable(true);
        set.getEvent(167).setAvailable(true);

        set.getEvent(184).setAvailable(true);
        set.getEvent(185).setAvailable(true);

        // The stored half repeats every id of the list half above. Adding an id to only one half
        // leaves the list and the stored UPS actions disagreeing.
        upsSource.reload();
        Map<Integer, DbAction> upsStored = upsSource.getActionMap();

        upsStored.get(2).setAvailable(true);
        upsStored.get(3).setAvailable(true);
        upsStored.get(4).setAvailable(true);
        upsStored.get(5).setAvailable(true);
        upsStored.get(6).setAvailable(true);
        upsStored.get(11).setAvailable(true);
        upsStored.get(12).setAvailable(true);
        upsStored.get(13).setAvailable(true);
        upsStored.get(14).setAvailable(true);
        upsStored.get(15).setAvailable(true);
        upsStored.get(16).setAvailable(true);
        upsStored.get(19).setAvailable(true);
        upsStored.get(20).setAvailable(true);
        upsStored.get(21).setAvailable(true);
        upsStored.get(22).setAvailable(true);
        upsStored.get(23).setAvailable(true);
        upsStored.get(24).setAvailable(true);

        upsStored.get(26).setAvailable(true);
        upsStored.get(27).setAvailable(true);
        upsStored.get(32).setAvailable(true);
        upsStored.get(33).setAvailable(true);
        upsStored.get(35).setAvailable(true);
        upsStored.get(41).setAvailable(true);
        upsStored.get(42).setAvailable(true);
        upsStored.get(43).setAvailable(true);
        upsStored.get(44).setAvailable(true);
        upsStored.get(80).setAvailable(true);
        upsStored.get(81).setAvailable(true);
        upsStored.get(82).setAvailable(true);
        upsStored.get(85).setAvailable(true);
        upsStored.get(86).setAvailable(true);
        upsStored.get(91).setAvailable(true);
        upsStored.get(92).setAvailable(true);
        upsStored.get(99).setAvailable(true);
        upsStored.get(100).setAvailable(true);

        upsStored.get(106).setAvailable(true);
        upsStored.get(107).setAvailable(true);
        upsStored.get(108).setAvailable(true);
        upsStored.get(116).setAvailable(true);
        upsStored.get(117).setAvailable(true);
        upsStored.get(118).setAvailable(true);
        upsStored.get(119).setAvailable(true);
        upsStored.get(120).setAvailable(true);
        upsStored.get(121).setAvailable(true);
        upsStored.get(122).setAvailable(true);
        upsStored.get(123).setAvailable(true);
        upsStored.get(124).setAvailable(true);
        upsStored.get(125).setAvailable(true);
        upsStored.get(126).setAvailable(true);
        upsStored.get(127).setAvailable(true);
        upsStored.get(128).setAvailable(true);
        upsStored.get(129).setAvailable(true);
        upsStored.get(130).setAvailable(true);
        upsStored.get(131).setAvailable(true);
        upsStored.get(132).setAvailable(true);
        upsStored.get(133).setAvailable(true);
        upsStored.get(134).setAvailable(true);
        upsStored.get(135).setAvailable(true);
        upsStored.get(136).setAvailable(true);
        upsStored.get(137).setAvailable(true);
        upsStored.get(138).setAvailable(true);
        upsStored.get(139).setAvailable(true);
        upsStored.get(140).setAvailable(true);
        upsStored.get(141).setAvailable(true);
        upsStored.get(142).setAvailable(true);
        upsStored.get(143).setAvailable(true);
        upsStored.get(144).setAvailable(true);
        upsStored.get(145).setAvailable(true);
        upsStored.get(148).setAvailable(true);
        upsStored.get(149).setAvailable(true);
        upsStored.get(150).setAvailable(true);
        upsStored.get(151).setAvailable(true);
        upsStored.get(152).setAvailable(true);
        upsStored.get(153).setAvailable(true);
        upsStored.get(154).setAvailable(true);
        upsStored.get(155).setAvailable(true);
        upsStored.get(158).setAvailable(true);
        upsStored.get(159).setAvailable(true);
        upsStored.get(160).setAvailable(true);
        upsStored.get(161).setAvailable(true);
        upsStored.get(162).setAvailable(true);
        upsStored.get(163).setAvailable(true);
        upsStored.get(164).setAvailable(true);
        upsStored.get(165).setAvailable(true);
        upsStored.get(166).setAvailable(true);
        upsStored.get(167).setAvailable(true);

        upsStored.get(184).setAvailable(true);
        upsStored.get(185).setAvailable(true);

        // Saved before returning, so the UPS actions are already written by the time the
        // constructor stores this list.
        upsSource.saveMap(upsStored);
        return set;
    }

    /**
     * Same steps for PDU, with 36 ids. All of them are also enabled for ATS, and with UPS it
     * shares 26, 27, 41 to 44, 158 to 167, 184 and 185.
     */
    public EventList createPduSet() {
        EventList set = new EventList();

        set.markAllUnavailable();

        set.getEvent(26).setAvailable(true);
        set.getEvent(27).setAvailable(true);
        set.getEvent(41).setAvailable(true);
        set.getEvent(42).setAvailable(true);
        set.getEvent(43).setAvailable(true);
        set.getEvent(44).setAvailable(true);
        set.getEvent(53).setAvailable(true);
        set.getEvent(54).setAvailable(true);

        set.getEvent(56).setAvailable(true);
        set.getEvent(57).setAvailable(true);
        set.getEvent(58).setAvailable(true);
        set.getEvent(59).setAvailable(true);
        set.getEvent(60).setAvailable(true);
        set.getEvent(61).setAvailable(true);
        set.getEvent(62).setAvailable(true);
        set.getEvent(68).setAvailable(true);
        set.getEvent(75).setAvailable(true);
        set.getEvent(76).setAvailable(true);
        set.getEvent(77).setAvailable(true);
        set.getEvent(78).setAvailable(true);
        // 103 comes before 79 here and in the stored half. Each call is independent, so the order
        // has no effect.
        set.getEvent(103).setAvailable(true);
        set.getEvent(79).setAvailable(true);
        set.getEvent(104).setAvailable(true);
        set.getEvent(105).setAvailable(true);

        set.getEvent(158).setAvailable(true);
        set.getEvent(159).setAvailable(true);
        set.getEvent(160).setAvailable(true);
        set.getEvent(161).setAvailable(true);
        set.getEvent(162).setAvailable(true);
        set.getEvent(163).setAvailable(true);
        set.getEvent(164).setAvailable(true);
        set.getEvent(165).setAvailable(true);
        set.getEvent(166).setAvailable(true);
        set.getEvent(167).setAvailable(true);

        set.getEvent(184).setAvailable(true);
        set.getEvent(185).setAvailable(true);

        // The stored half enables the same 36 ids as the list half above.
        pduSource.reload();
        Map<Integer, DbAction> pduStored = pduSource.getActionMap();

        pduStored.get(26).setAvailable(true);
        pduStored.get(27).setAvailable(true);
        pduStored.get(41).setAvailable(true);
        pduStored.get(42).setAvailable(true);
        pduStored.get(43).setAvailable(true);
        pduStored.get(44).setAvailable(true);
        pduStored.get(53).setAvailable(true);
        pduStored.get(54).setAvailable(true);

        pduStored.get(56).setAvailable(true);
        pduStored.get(57).setAvailable(true);
        pduStored.get(58).setAvailable(true);
        pduStored.get(59).setAvailable(true);
        pduStored.get(60).setAvailable(true);
        pduStored.get(61).setAvailable(true);
        pduStored.get(62).setAvailable(true);
        pduStored.get(68).setAvailable(true);
        pduStored.get(75).setAvailable(true);
        pduStored.get(76).setAvailable(true);
        pduStored.get(77).setAvailable(true);
        pduStored.get(78).setAvailable(true);
        pduStored.get(103).setAvailable(true);
        pduStored.get(79).setAvailable(true);
        pduStored.get(104).setAvailable(true);
        pduStored.get(105).setAvailable(true);

        pduStored.get(158).setAvailable(true);
        pduStored.get(159).setAvailable(true);
        pduStored.get(160).setAvailable(true);
        pduStored.get(161).setAvailable(true);
        pduStored.get(162).setAvailable(true);
        pduStored.get(163).setAvailable(true);
        pduStored.get(164).setAvailable(true);
        pduStored.get(165).setAvailable(true);
        pduStored.get(166).setAvailable(true);
        pduStored.get(167).setAvailable(true);

        pduStored.get(184).setAvailable(true);
        pduStored.get(185).setAvailable(true);

        // Written back before the list is returned, as in the other create methods.
        pduSource.saveMap(pduStored);
        return set;
    }

    /**
     * ATS enables the 36 PDU ids plus 168 to 179, 48 ids in total, in both halves.
     */
    public EventList createAtsSet() {
        EventList set = new EventList();

        set.markAllUnavailable();

        set.getEvent(26).setAvailable(true);
        set.getEvent(27).setAvailable(true);
        set.getEvent(41).setAvailable(true);
        set.getEvent(42).setAvailable(true);
        set.getEvent(43).setAvailable(true);
        set.getEvent(44).setAvailable(true);
        set.getEvent(53).setAvailable(true);
        set.getEvent(54).setAvailable(true);

        set.getEvent(56).setAvailable(true);
        set.getEvent(57).setAvailable(true);
        set.getEvent(58).setAvailable(true);
        set.getEvent(59).setAvailable(true);
        set.getEvent(60).setAvailable(true);
        set.getEvent(61).setAvailable(true);
        set.getEvent(62).setAvailable(true);
        set.getEvent(68).setAvailable(true);
        set.getEvent(75).setAvailable(true);
        set.getEvent(76).setAvailable(true);
        set.getEvent(77).setAvailable(true);
        set.getEvent(78).setAvailable(true);
        set.getEvent(103).setAvailable(true);
        set.getEvent(79).setAvailable(true);
        set.getEvent(104).setAvailable(true);
        set.getEvent(105).setAvailable(true);

        set.getEvent(158).setAvailable(true);
        set.getEvent(159).setAvailable(true);
        set.getEvent(160).setAvailable(true);
        set.getEvent(161).setAvailable(true);
        set.getEvent(162).setAvailable(true);
        set.getEvent(163).setAvailable(true);
        set.getEvent(164).setAvailable(true);
        set.getEvent(165).setAvailable(true);
        set.getEvent(166).setAvailable(true);
        set.getEvent(167).setAvailable(true);

        // This block of twelve, 168 to 179, is the only difference from createPduSet, and it is
        // repeated in the stored half below.
        set.getEvent(168).setAvailable(true);
        set.getEvent(169).setAvailable(true);
        set.getEvent(170).setAvailable(true);
        set.getEvent(171).setAvailable(true);
        set.getEvent(172).setAvailable(true);
        set.getEvent(173).setAvailable(true);
        set.getEvent(174).setAvailable(true);
        set.getEvent(175).setAvailable(true);
        set.getEvent(176).setAvailable(true);
        set.getEvent(177).setAvailable(true);
        set.getEvent(178).setAvailable(true);
        set.getEvent(179).setAvailable(true);

        set.getEvent(184).setAvailable(true);
        set.getEvent(185).setAvailable(true);

        // Reloaded only after the list half is done; the list itself does not depend on stored
        // data.
        atsSource.reload();
        Map<Integer, DbAction> atsStored = atsSource.getActionMap();

        atsStored.get(26).setAvailable(true);
        atsStored.get(27).setAvailable(true);
        atsStored.get(41).setAvailable(true);
        atsStored.get(42).setAvailable(true);
        atsStored.get(43).setAvailable(true);
        atsStored.get(44).setAvailable(true);
        atsStored.get(53).setAvailable(true);
        atsStored.get(54).setAvailable(true);

        atsStored.get(56).setAvailable(true);
        atsStored.get(57).setAvailable(true);
        atsStored.get(58).setAvailable(true);
        atsStored.get(59).setAvailable(true);
        atsStored.get(60).setAvailable(true);
        atsStored.get(61).setAvailable(true);
        atsStored.get(62).setAvailable(true);
        atsStored.get(68).setAvailable(true);
        atsStored.get(75).setAvailable(true);
        atsStored.get(76).setAvailable(true);
        atsStored.get(77).setAvailable(true);
        atsStored.get(78).setAvailable(true);
        atsStored.get(103).setAvailable(true);
        atsStored.get(79).setAvailable(true);
        atsStored.get(104).setAvailable(true);
        atsStored.get(105).setAvailable(true);

        atsStored.get(158).setAvailable(true);
        atsStored.get(159).setAvailable(true);
        atsStored.get(160).setAvailable(true);
        atsStored.get(161).setAvailable(true);
        atsStored.get(162).setAvailable(true);
        atsStored.get(163).setAvailable(true);
        atsStored.get(164).setAvailable(true);
        atsStored.get(165).setAvailable(true);
        atsStored.get(166).setAvailable(true);
        atsStored.get(167).setAvailable(true);

        atsStored.get(168).setAvailable(true);
        atsStored.get(169).setAvailable(true);
        atsStored.get(170).setAvailable(true);
        atsStored.get(171).setAvailable(true);
        atsStored.get(172).setAvailable(true);
        atsStored.get(173).setAvailable(true);
        atsStored.get(174).setAvailable(true);
        atsStored.get(175).setAvailable(true);
        atsStored.get(176).setAvailable(true);
        atsStored.get(177).setAvailable(true);
        atsStored.get(178).setAvailable(true);
        atsStored.get(179).setAvailable(true);

        atsStored.get(184).setAvailable(true);
        atsStored.get(185).setAvailable(true);

        // Saves the ATS map; it is the last of the four saves made during construction.
        atsSource.saveMap(atsStored);
        return set;
    }

    /**
     * A null type returns null, and so does any DeviceType not listed in the switch.
     */
    public EventActionSetEssential getActionSet(DeviceType type) {
        if (type == null) {
            return null;
        }

        EventActionSetEssential set = null;
        // Returns the action set the constructor built, which holds the same list that getEventSet
        // returns for that type.
        switch (type) {
            case SYSTEM:
                set = systemActions;
                break;

            case UPS:
                set = upsActions;
                break;

            case PDU:
                set = pduActions;
                break;

            case ATS:
                set = atsActions;
                break;
        }
        return set;
    }

    /**
     * A new list is built on each call, so adding to it or removing from it leaves the manager
     * unchanged. The sets inside it are the shared field objects.
     */
    public ArrayList<EventActionSetEssential> getActionSets() {
        ArrayList<EventActionSetEssential> list = new ArrayList<EventActionSetEssential>();

        // The order is system, UPS, ATS, PDU, not the field order, so a caller iterating the list
        // meets ATS before PDU.
        list.add(systemActions);
        list.add(upsActions);
        list.add(atsActions);
        list.add(pduActions);

        return list;
    }

    // Falls back to the system event; the last available set that has the event wins.
    public EventDefinition findEvent(int exid) {
        // Starts from the system list's entry for exid whether or not that entry is available. The
        // result is that entry when no available set has the id enabled.
        EventDefinition event = systemEvents.getEvent(exid);

        // Two checks per type: first the action set's own availability, then the flag of the event
        // in that type's list.
        if (systemActions.isAvailable()) {
            if (systemEvents.getEvent(exid).available()) {
                event = systemEvents.getEvent(exid);
            }
        }

        if (upsActions.isAvailable()) {
            if (upsEvents.getEvent(exid).available()) {
                event = upsEvents.getEvent(exid);
            }
        }

        if (pduActions.isAvailable()) {
            if (pduEvents.getEvent(exid).available()) {
                event = pduEvents.getEvent(exid);
            }
        }

        // ATS is checked last, so it overrides the others. Example: id 26 is enabled in the UPS,
        // PDU and ATS lists. With all action sets available, the ATS entry is returned; with only
        // UPS available, the UPS entry. With none available, the system entry is returned, which
        // markAllUnavailable left unavailable.
        if (atsActions.isAvailable()) {
            if (atsEvents.getEvent(exid).available()) {
                event = atsEvents.getEvent(exid);
            }
        }
        return event;
    }

    /**
     * The sources are the client database's action tables, which keep each change as it is saved
     * (as the built EventActionManager's store and restore), so there is nothing to start or stop.
     * No sets or sources are rebuilt here.
     */
    public void start() {
    }

    /**
     * Empty like start. Calling either one, in any order or more than once, changes nothing.
     */
    public void stop() {
    }
}
