/*
 * Sets up event handling for one named center across five device scopes: SYSTEM, UPS, PDU, ATS and
 * GROUP. The constructor takes one EventSettings per scope from a new EventCenter. Each build
 * method then marks which event ids its scope offers in a fresh EventList and sets that scope's
 * default subscriptions, and finally each list and settings pair is wrapped in an EventActionSet.
 * Callers look up a scope's list or action set by DeviceType, resolve an event id across the
 * enabled scopes with findEvent, and start or stop the EventCenter.
 */
package com.alroza.ppbe.center.core.events;

import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCenter;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventSettings;

import java.util.ArrayList;

/**
 * Every field is final and fixed in the constructor, so getSet and getActions hand out the same
 * objects on every call and changes made through them are seen by later callers.
 */
public class EventPolicy {

    /**
     * Per-scope availability lists; each starts with every event unavailable and has only the ids
     * named in its build method switched on.
     */
    private final EventList systemSet;
    private final EventList upsSet;
    private final EventList pduSet;
    private final EventList atsSet;
    private final EventList groupSet;

    /**
     * Source of the five EventSettings below, and the object that start and stop drive.
     */
    private final EventCenter eventCenter;
    /**
     * Per-scope subscription settings; the build methods reset them and subscribe their defaults,
     * so they must be assigned before those methods run.
     */
    private final EventSettings systemEvents;
    private final EventSettings upsEvents;
    private final EventSettings pduEvents;
    private final EventSettings atsEvents;
    private final EventSettings groupEvents;

    /**
     * Each pairs one scope's EventList with its EventSettings; findEvent checks isAvailable on
     * four of them to decide which scope's definition wins.
     */
    private final EventActionSet systemActions;
    private final EventActionSet upsActions;
    private final EventActionSet pduActions;
    private final EventActionSet atsActions;
    private final EventActionSet groupActions;

    public EventPolicy(String centerName) {

        eventCenter = new EventCenter(centerName, "center");
        // Settings are fetched first because every build method below resets and fills its own
        // scope's settings field; building a set before that field is assigned would dereference
        // null.
        systemEvents = eventCenter.getSettings(DeviceType.SYSTEM);
        upsEvents = eventCenter.getSettings(DeviceType.UPS);
        pduEvents = eventCenter.getSettings(DeviceType.PDU);
        atsEvents = eventCenter.getSettings(DeviceType.ATS);
        groupEvents = eventCenter.getSettings(DeviceType.GROUP);

        // Each build call returns a new list and, as a side effect, replaces its scope's default
        // subscriptions, so a scope's list and settings are configured together.
        systemSet = buildSystemSet();
        upsSet = buildUpsSet();
        pduSet = buildPduSet();
        atsSet = buildAtsSet();
        groupSet = buildGroupSet();

        // Action sets are created last, once both the list and the settings of each scope exist;
        // each receives the objects stored in the fields above.
        systemActions = new EventActionSet(systemSet, systemEvents, DeviceType.SYSTEM);
        upsActions = new EventActionSet(upsSet, upsEvents, DeviceType.UPS);
        pduActions = new EventActionSet(pduSet, pduEvents, DeviceType.PDU);
        atsActions = new EventActionSet(atsSet, atsEvents, DeviceType.ATS);
        groupActions = new EventActionSet(groupSet, groupEvents, DeviceType.GROUP);
    }

    /**
     * Maps a scope to its availability list; a null scope gives null, and so does any DeviceType
     * value outside the five cases, since set keeps its initial null.
     */
    public EventList getSet(DeviceType scope) {
        if (scope == null) {
            return null;
        }

        EventList set = null;

        switch (scope) {
        case SYSTEM:
            set = systemSet;
            break;
        case UPS:
            set = upsSet;
            break;
        case PDU:
            set = pduSet;
            break;
        case ATS:
            set = atsSet;
            break;
        case GROUP:
            set = groupSet;
            break;
        default:
        }

        return set;
    }

    /**
     * Builds the SYSTEM list with only 180, 181, 182 and 183 available and subscribes those four.
     * It is public and can run again: that resets systemEvents to these defaults and returns a new
     * list, while systemSet and systemActions keep the list built in the constructor.
     */
    public EventList buildSystemSet() {
        EventList list = new EventList();

        // Everything starts unavailable, so any id not named below stays off for this scope.
        list.markAllUnavailable();

        // events supported in this scope.
        list.getEvent(180).setAvailable(true);
        list.getEvent(182).setAvailable(true);
        list.getEvent(181).setAvailable(true);
        list.getEvent(183).setAvailable(true);

        // default subscriptions.
        systemEvents.reset();

        // reset runs just before these lines, so each call rebuilds the subscriptions from the
        // reset state. The subscribed ids mirror the available ids one for one; adding an event to
        // a scope needs an availability line and, to be on by default, a matching subscription
        // line.
        systemEvents.getEvent(180).setSubscribed(true);
        systemEvents.getEvent(182).setSubscribed(true);
        systemEvents.getEvent(181).setSubscribed(true);
        systemEvents.getEvent(183).setSubscribed(true);

        return list;
    }

    /**
     * Same four ids as buildSystemSet, written into groupEvents instead; findEvent never looks at
     * groupSet, so within this class the group list is reached only through getSet and
     * groupActions.
     */
    public EventList buildGroupSet() {
        EventList list = new EventList();

        list.markAllUnavailable();

        // events supported in this scope.
        list.getEvent(180).setAvailable(true);
        list.getEvent(182).setAvailable(true);
        list.getEvent(181).setAvailable(true);
        list.getEvent(183).setAvailable(true);

        // default subscriptions.
        groupEvents.reset();

        groupEvents.getEvent(180).setSubscribed(true);
        groupEvents.getEvent(182).setSubscribed(true);
        groupEvents.getEvent(181).setSubscribed(true);
        groupEvents.getEvent(183).setSubscribed(true);

        return list;
    }

    /**
     * Builds the UPS list, the largest here at 93 ids between 2 and 183 with gaps. It includes the
     * shared ids 180 to 183 and the ids it has in common with PDU: 25 to 27, 34, 87, 88 and 158 to
     * 167.
     */
    public EventList buildUpsSet() {
        EventList list = new EventList();

        // As in the other builders, marking everything unavailable first means the 93 lines below
        // are the complete UPS set.
        list.markAllUnavailable();

        // events supported in this scope.
        list.getEvent(2).setAvailable(true);
        list.getEvent(3).setAvailable(true);
        list.getEvent(4).setAvailable(true);
        list.getEvent(5).setAvailable(true);
        list.getEvent(6).setAvailable(true);
        list.getEvent(11).setAvailable(true);
        list.getEvent(12).setAvailable(true);
        list.getEvent(13).setAvailable(true);
        list.getEvent(14).setAvailable(true);
        list.getEvent(15).setAvailable(true);
        list.getEvent(16).setAvailable(true);
        list.getEvent(17).setAvailable(true);
        list.getEvent(18).setAvailable(true);
        list.getEvent(21).setAvailable(true);
        list.getEvent(22).setAvailable(true);
        list.getEvent(23).setAvailable(true);
        list.getEvent(24).setAvailable(true);
        list.getEvent(26).setAvailable(true);
        list.getEvent(27).setAvailable(true);
        list.getEvent(35).setAvailable(true);
        list.getEvent(36).setAvailable(true);
        list.getEvent(37).setAvailable(true);
        list.getEvent(87).setAvailable(true);
        list.getEvent(88).setAvailable(true);
        list.getEvent(80).setAvailable(true);
        list.getEvent(85).setAvailable(true);
        list.getEvent(86).setAvailable(true);
        list.getEvent(91).setAvailable(true);
        list.getEvent(92).setAvailable(true);
        list.getEvent(99).setAvailable(true);
        list.getEvent(100).setAvailable(true);
        list.getEvent(117).setAvailable(true);
        list.getEvent(118).setAvailable(true);
        list.getEvent(119).setAvailable(true);
        list.getEvent(120).setAvailable(true);
        list.getEvent(121).setAvailable(true);
        list.getEvent(122).setAvailable(true);
        list.getEvent(123).setAvailable(true);
        list.getEvent(124).setAvailable(true);
        list.getEvent(125).setAvailable(true);
        list.getEvent(126).setAvailable(true);
        list.getEvent(127).setAvailable(true);
        list.getEvent(128).setAvailable(true);
        list.getEvent(129).setAvailable(true);
        list.getEvent(130).setAvailable(true);
        list.getEvent(131).setAvailable(true);
        list.getEvent(132).setAvailable(true);
        list.getEvent(133).setAvailable(true);
        list.getEvent(134).setAvailable(true);
        list.getEvent(135).setAvailable(true);
        list.getEvent(136).setAvailable(true);
        list.getEvent(137).setAvailable(true);
        list.getEvent(138).setAvailable(true);
        list.getEvent(139).setAvailable(true);
        list.getEvent(140).setAvailable(true);
        list.getEvent(141).setAvailable(true);
        list.getEvent(142).setAvailable(true);
        list.getEvent(143).setAvailable(true);
        list.getEvent(144).setAvailable(true);
        // 145 to 147 are skipped here, as are 156 and 157 further down, so those ids stay
        // unavailable for UPS.
        list.getEvent(148).setAvailable(true);
        list.getEvent(149).setAvailable(true);
        list.getEvent(150).setAvailable(true);
        list.getEvent(151).setAvailable(true);
        list.getEvent(152).setAvailable(true);
        list.getEvent(153).setAvailable(true);
        list.getEvent(154).setAvailable(true);
        list.getEvent(155).setAvailable(true);
        list.getEvent(158).setAvailable(true);
        list.getEvent(159).setAvailable(true);
        list.getEvent(160).setAvailable(true);
        list.getEvent(161).setAvailable(true);
        list.getEvent(162).setAvailable(true);
        list.getEvent(163).setAvailable(true);
        list.getEvent(164).setAvailable(true);
        list.getEvent(165).setAvailable(true);
        list.getEvent(166).setAvailable(true);
        list.getEvent(167).setAvailable(true);
        list.getEvent(101).setAvailable(true);
        list.getEvent(102).setAvailable(true);
        list.getEvent(83).setAvailable(true);
        list.getEvent(84).setAvailable(true);
        list.getEvent(93).setAvailable(true);
        list.getEvent(94).setAvailable(true);
        list.getEvent(34).setAvailable(true);
        list.getEvent(25).setAvailable(true);
        // The ids 180 to 183 appear in every scope's list, so findEvent can match them in any
        // enabled scope; with the ATS actions available it resolves them to the ATS definition.
        list.getEvent(180).setAvailable(true);
        list.getEvent(182).setAvailable(true);
        list.getEvent(181).setAvailable(true);
        list.getEvent(183).setAvailable(true);
        list.getEvent(43).setAvailable(true);
        list.getEvent(42).setAvailable(true);
        list.getEvent(108).setAvailable(true);
        list.getEvent(44).setAvailable(true);

        // default subscriptions.
        upsEvents.reset();

        // Subscriptions repeat the 93 available ids in the same order, so every event the UPS
        // scope offers is subscribed by default.
        upsEvents.getEvent(2).setSubscribed(true);
        upsEvents.getEvent(3).setSubscribed(true);
        upsEvents.getEvent(4).setSubscribed(true);
        upsEvents.getEvent(5).setSubscribed(true);
        upsEvents.getEvent(6).setSubscribed(true);
        upsEvents.getEvent(11).setSubscribed(true);
        upsEvents.getEvent(12).setSubscribed(true);
        upsEvents.getEvent(13).setSubscribed(true);
        upsEvents.getEvent(14).setSubscribed(true);
        upsEvents.getEvent(15).setSubscribed(true);
        upsEvents.getEvent(16).setSubscribed(true);
        upsEvents.getEvent(17).setSubscribed(true);
        upsEvents.getEvent(18).setSubscribed(true);
        upsEvents.getEvent(21).setSubscribed(true);
        upsEvents.getEvent(22).setSubscribed(true);
        upsEvents.getEvent(23).setSubscribed(true);
        upsEvents.getEvent(24).setSubscribed(true);
        upsEvents.getEvent(26).setSubscribed(true);
        upsEvents.getEvent(27).setSubscribed(true);
        upsEvents.getEvent(35).setSubscribed(true);
        upsEvents.getEvent(36).setSubscribed(true);
        upsEvents.getEvent(37).setSubscribed(true);
        upsEvents.getEvent(87).setSubscribed(true);
        upsEvents.getEvent(88).setSubscribed(true);
        upsEvents.getEvent(80).setSubscribed(true);
        upsEvents.getEvent(85).setSubscribed(true);
        upsEvents.getEvent(86).setSubscribed(true);
        upsEvents.getEvent(91).setSubscribed(true);
        upsEvents.getEvent(92).setSubscribed(true);
        upsEvents.getEvent(99).setSubscribed(true);
        upsEvents.getEvent(100).setSubscribed(true);
        upsEvents.getEvent(117).setSubscribed(true);
        upsEvents.getEvent(118).setSubscribed(true);
        upsEvents.getEvent(119).setSubscribed(true);
        upsEvents.getEvent(120).setSubscribed(true);
        upsEvents.getEvent(121).setSubscribed(true);
        upsEvents.getEvent(122).setSubscribed(true);
        upsEvents.getEvent(123).setSubscribed(true);
        upsEvents.getEvent(124).setSubscribed(true);
        upsEvents.getEvent(125).setSubscribed(true);
        upsEvents.getEvent(126).setSubscribed(true);
        upsEvents.getEvent(127).setSubscribed(true);
        upsEvents.getEvent(128).setSubscribed(true);
        upsEvents.getEvent(129).setSubscribed(true);
        upsEvents.getEvent(130).setSubscribed(true);
        upsEvents.getEvent(131).setSubscribed(true);
        upsEvents.getEvent(132).setSubscribed(true);
        upsEvents.getEvent(133).setSubscribed(true);
        upsEvents.getEvent(134).setSubscribed(true);
        upsEvents.getEvent(135).setSubscribed(true);
        upsEvents.getEvent(136).setSubscribed(true);
        upsEvents.getEvent(137).setSubscribed(true);
        upsEvents.getEvent(138).setSubscribed(true);
        upsEvents.getEvent(139).setSubscribed(true);
        upsEvents.getEvent(140).setSubscribed(true);
        upsEvents.getEvent(141).setSubscribed(true);
        upsEvents.getEvent(142).setSubscribed(true);
        upsEvents.getEvent(143).setSubscribed(true);
        upsEvents.getEvent(144).setSubscribed(true);
        upsEvents.getEvent(148).setSubscribed(true);
        upsEvents.getEvent(149).setSubscribed(true);
        upsEvents.getEvent(150).setSubscribed(true);
        upsEvents.getEvent(151).setSubscribed(true);
        upsEvents.getEvent(152).setSubscribed(true);
        upsEvents.getEvent(153).setSubscribed(true);
        upsEvents.getEvent(154).setSubscribed(true);
        upsEvents.getEvent(155).setSubscribed(true);
        upsEvents.getEvent(158).setSubscribed(true);
        upsEvents.getEvent(159).setSubscribed(true);
        upsEvents.getEvent(160).setSubscribed(true);
        upsEvents.getEvent(161).setSubscribed(true);
        upsEvents.getEvent(162).setSubscribed(true);
        upsEvents.getEvent(163).setSubscribed(true);
        upsEvents.getEvent(164).setSubscribed(true);
        upsEvents.getEvent(165).setSubscribed(true);
        upsEvents.getEvent(166).setSubscribed(true);
        upsEvents.getEvent(167).setSubscribed(true);
        upsEvents.getEvent(101).setSubscribed(true);
        upsEvents.getEvent(102).setSubscribed(true);
        upsEvents.getEvent(83).setSubscribed(true);
        upsEvents.getEvent(84).setSubscribed(true);
        upsEvents.getEvent(93).setSubscribed(true);
        upsEvents.getEvent(94).setSubscribed(true);
        upsEvents.getEvent(34).setSubscribed(true);
        upsEvents.getEvent(25).setSubscribed(true);
        upsEvents.getEvent(180).setSubscribed(true);
        upsEvents.getEvent(182).setSubscribed(true);
        upsEvents.getEvent(181).setSubscribed(true);
        upsEvents.getEvent(183).setSubscribed(true);
        upsEvents.getEvent(43).setSubscribed(true);
        upsEvents.getEvent(42).setSubscribed(true);
        upsEvents.getEvent(108).setSubscribed(true);
        upsEvents.getEvent(44).setSubscribed(true);

        return list;
    }

    /**
     * Builds the PDU list of 36 ids and subscribes the same 36 by default.
     */
    public EventList buildPduSet() {
        EventList list = new EventList();

        list.markAllUnavailable();

        // events supported in this scope.
        list.getEvent(26).setAvailable(true);
        // Together with 26 above, this begins the ids that PDU shares with both UPS and ATS.
        list.getEvent(27).setAvailable(true);
        list.getEvent(87).setAvailable(true);
        list.getEvent(88).setAvailable(true);
        // 57 to 62, 45 to 50, 89, 90, 95 and 96 are offered by PDU and ATS but not by UPS; every
        // other id in this list is also in the UPS list.
        list.getEvent(57).setAvailable(true);
        list.getEvent(58).setAvailable(true);
        list.getEvent(59).setAvailable(true);
        list.getEvent(60).setAvailable(true);
        list.getEvent(61).setAvailable(true);
        list.getEvent(62).setAvailable(true);
        list.getEvent(158).setAvailable(true);
        list.getEvent(159).setAvailable(true);
        list.getEvent(160).setAvailable(true);
        list.getEvent(161).setAvailable(true);
        list.getEvent(162).setAvailable(true);
        list.getEvent(163).setAvailable(true);
        list.getEvent(164).setAvailable(true);
        list.getEvent(165).setAvailable(true);
        list.getEvent(166).setAvailable(true);
        list.getEvent(167).setAvailable(true);
        list.getEvent(34).setAvailable(true);
        list.getEvent(25).setAvailable(true);
        list.getEvent(89).setAvailable(true);
        list.getEvent(90).setAvailable(true);
        list.getEvent(45).setAvailable(true);
        list.getEvent(46).setAvailable(true);
        list.getEvent(47).setAvailable(true);
        list.getEvent(48).setAvailable(true);
        list.getEvent(49).setAvailable(true);
        list.getEvent(50).setAvailable(true);
        list.getEvent(95).setAvailable(true);
        list.getEvent(96).setAvailable(true);
        list.getEvent(180).setAvailable(true);
        list.getEvent(182).setAvailable(true);
        list.getEvent(181).setAvailable(true);
        list.getEvent(183).setAvailable(true);

        // default subscriptions.
        pduEvents.reset();

        // The subscription block follows the availability block id for id, so each PDU event is on
        // by default.
        pduEvents.getEvent(26).setSubscribed(true);
        pduEvents.getEvent(27).setSubscribed(true);
        pduEvents.getEvent(87).setSubscribed(true);
        pduEvents.getEvent(88).setSubscribed(true);
        pduEvents.getEvent(57).setSubscribed(true);
        pduEvents.getEvent(58).setSubscribed(true);
        pduEvents.getEvent(59).setSubscribed(true);
        pduEvents.getEvent(60).setSubscribed(true);
        pduEvents.getEvent(61).setSubscribed(true);
        pduEvents.getEvent(62).setSubscribed(true);
        pduEvents.getEvent(158).setSubscribed(true);
        pduEvents.getEvent(159).setSubscribed(true);
        pduEvents.getEvent(160).setSubscribed(true);
        pduEvents.getEvent(161).setSubscribed(true);
        pduEvents.getEvent(162).setSubscribed(true);
        pduEvents.getEvent(163).setSubscribed(true);
        pduEvents.getEvent(164).setSubscribed(true);
        pduEvents.getEvent(165).setSubscribed(true);
        pduEvents.getEvent(166).setSubscribed(true);
        pduEvents.getEvent(167).setSubscribed(true);
        pduEvents.getEvent(34).setSubscribed(true);
        pduEvents.getEvent(25).setSubscribed(true);
        pduEvents.getEvent(89).setSubscribed(true);
        pduEvents.getEvent(90).setSubscribed(true);
        pduEvents.getEvent(45).setSubscribed(true);
        pduEvents.getEvent(46).setSubscribed(true);
        pduEvents.getEvent(47).setSubscribed(true);
        pduEvents.getEvent(48).setSubscribed(true);
        pduEvents.getEvent(49).setSubscribed(true);
        pduEvents.getEvent(50).setSubscribed(true);
        pduEvents.getEvent(95).setSubscribed(true);
        pduEvents.getEvent(96).setSubscribed(true);
        pduEvents.getEvent(180).setSubscribed(true);
        pduEvents.getEvent(182).setSubscribed(true);
        pduEvents.getEvent(181).setSubscribed(true);
        pduEvents.getEvent(183).setSubscribed(true);

        return list;
    }

    /**
     * Builds the ATS list: the 36 PDU ids plus 168 to 177, 46 in all, with the same 46 subscribed
     * by default.
     */
    public EventList buildAtsSet() {
        EventList list = new EventList();

        list.markAllUnavailable();

        // events supported in this scope.
        list.getEvent(26).setAvailable(true);
        list.getEvent(27).setAvailable(true);
        list.getEvent(87).setAvailable(true);
        list.getEvent(88).setAvailable(true);
        list.getEvent(57).setAvailable(true);
        list.getEvent(58).setAvailable(true);
        list.getEvent(59).setAvailable(true);
        list.getEvent(60).setAvailable(true);
        list.getEvent(61).setAvailable(true);
        list.getEvent(62).setAvailable(true);
        list.getEvent(158).setAvailable(true);
        list.getEvent(159).setAvailable(true);
        list.getEvent(160).setAvailable(true);
        list.getEvent(161).setAvailable(true);
        list.getEvent(162).setAvailable(true);
        list.getEvent(163).setAvailable(true);
        list.getEvent(164).setAvailable(true);
        list.getEvent(165).setAvailable(true);
        list.getEvent(166).setAvailable(true);
        list.getEvent(167).setAvailable(true);
        list.getEvent(34).setAvailable(true);
        list.getEvent(25).setAvailable(true);
        list.getEvent(89).setAvailable(true);
        list.getEvent(90).setAvailable(true);
        list.getEvent(45).setAvailable(true);
        list.getEvent(46).setAvailable(true);
        list.getEvent(47).setAvailable(true);
        list.getEvent(48).setAvailable(true);
        list.getEvent(49).setAvailable(true);
        list.getEvent(50).setAvailable(true);
        list.getEvent(95).setAvailable(true);
        list.getEvent(96).setAvailable(true);
        // These ten ids, 168 to 177, are the only ones here not shared with buildPduSet.
        list.getEvent(168).setAvailable(true);
        list.getEvent(169).setAvailable(true);
        list.getEvent(170).setAvailable(true);
        list.getEvent(171).setAvailable(true);
        list.getEvent(172).setAvailable(true);
        list.getEvent(173).setAvailable(true);
        list.getEvent(174).setAvailable(true);
        list.getEvent(175).setAvailable(true);
        list.getEvent(176).setAvailable(true);
        list.getEvent(177).setAvailable(true);
        list.getEvent(180).setAvailable(true);
        list.getEvent(182).setAvailable(true);
        list.getEvent(181).setAvailable(true);
        list.getEvent(183).setAvailable(true);

        // default subscriptions.
        atsEvents.reset();

        // Subscriptions again mirror the availability block above in the same order.
        atsEvents.getEvent(26).setSubscribed(true);
        atsEvents.getEvent(27).setSubscribed(true);
        atsEvents.getEvent(87).setSubscribed(true);
        atsEvents.getEvent(88).setSubscribed(true);
        atsEvents.getEvent(57).setSubscribed(true);
        atsEvents.getEvent(58).setSubscribed(true);
        atsEvents.getEvent(59).setSubscribed(true);
        atsEvents.getEvent(60).setSubscribed(true);
        atsEvents.getEvent(61).setSubscribed(true);
        atsEvents.getEvent(62).setSubscribed(true);
        atsEvents.getEvent(158).setSubscribed(true);
        atsEvents.getEvent(159).setSubscribed(true);
        atsEvents.getEvent(160).setSubscribed(true);
        atsEvents.getEvent(161).setSubscribed(true);
        atsEvents.getEvent(162).setSubscribed(true);
        atsEvents.getEvent(163).setSubscribed(true);
        atsEvents.getEvent(164).setSubscribed(true);
        atsEvents.getEvent(165).setSubscribed(true);
        atsEvents.getEvent(166).setSubscribed(true);
        atsEvents.getEvent(167).setSubscribed(true);
        atsEvents.getEvent(34).setSubscribed(true);
        atsEvents.getEvent(25).setSubscribed(true);
        atsEvents.getEvent(89).setSubscribed(true);
        atsEvents.getEvent(90).setSubscribed(true);
        atsEvents.getEvent(45).setSubscribed(true);
        atsEvents.getEvent(46).setSubscribed(true);
        atsEvents.getEvent(47).setSubscribed(true);
        atsEvents.getEvent(48).setSubscribed(true);
        atsEvents.getEvent(49).setSubscribed(true);
        atsEvents.getEvent(50).setSubscribed(true);
        atsEvents.getEvent(95).setSubscribed(true);
        atsEvents.getEvent(96).setSubscribed(true);
        // Subscriptions for the ATS-only ids; dropping one of these lines leaves that event
        // available but not subscribed by this method.
        atsEvents.getEvent(168).setSubscribed(true);
        atsEvents.getEvent(169).setSubscribed(true);
        atsEvents.getEvent(170).setSubscribed(true);
        atsEvents.getEvent(171).setSubscribed(true);
        atsEvents.getEvent(172).setSubscribed(true);
        atsEvents.getEvent(173).setSubscribed(true);
        atsEvents.getEvent(174).setSubscribed(true);
        atsEvents.getEvent(175).setSubscribed(true);
        atsEvents.getEvent(176).setSubscribed(true);
        atsEvents.getEvent(177).setSubscribed(true);
        atsEvents.getEvent(180).setSubscribed(true);
        atsEvents.getEvent(182).setSubscribed(true);
        atsEvents.getEvent(181).setSubscribed(true);
        atsEvents.getEvent(183).setSubscribed(true);

        return list;
    }

    /**
     * Same lookup as getSet, but for action sets; a null scope or any unlisted value gives null.
     */
    public EventActionSet getActions(DeviceType scope) {
        if (scope == null) {
            return null;
        }

        EventActionSet actions = null;

        switch (scope) {
        case SYSTEM:
            actions = systemActions;
            break;
        case UPS:
            actions = upsActions;
            break;
        case PDU:
            actions = pduActions;
            break;
        case ATS:
            actions = atsActions;
            break;
        case GROUP:
            actions = groupActions;
            break;
        default:
        }

        return actions;
    }

    /**
     * Builds a new list on each call, so callers may change it without touching the fields; the
     * order is SYSTEM, UPS, ATS, PDU, GROUP, with ATS before PDU.
     */
    public ArrayList<EventActionSet> getAllActions() {
        ArrayList<EventActionSet> results = new ArrayList<EventActionSet>();

        results.add(systemActions);
        results.add(upsActions);
        results.add(atsActions);
        results.add(pduActions);
        results.add(groupActions);

        return results;
    }

    /**
     * Resolves an event id to a definition by checking SYSTEM, UPS, PDU and ATS in that order.
     * Each later scope whose action set is available and whose list marks the id available
     * overwrites the result. Example: id 26 is in the UPS, PDU and ATS lists; with all action sets
     * available the ATS definition is returned, and with only the ATS actions unavailable the PDU
     * one is returned.
     */
    public EventDefinition findEvent(int id) {

        // default is system-wide event type.
        EventDefinition event = systemSet.getEvent(id);

        // search enabled actions event type only.
        if (systemActions.isAvailable() && systemSet.getEvent(id).available()) {
            // The result starts as the SYSTEM entry fetched above, and that entry is returned as
            // it is, even when marked unavailable, if no enabled scope offers the id.
            event = systemSet.getEvent(id);
        }

        // Checked after SYSTEM, so for an id in both lists, such as 180, an enabled UPS scope
        // takes precedence.
        if (upsActions.isAvailable() && upsSet.getEvent(id).available()) {
            event = upsSet.getEvent(id);
        }

        if (pduActions.isAvailable() && pduSet.getEvent(id).available()) {
            event = pduSet.getEvent(id);
        }

        // ATS is checked last and so wins over every other enabled scope; GROUP is not consulted
        // at all.
        if (atsActions.isAvailable() && atsSet.getEvent(id).available()) {
            event = atsSet.getEvent(id);
        }

        // Only the definition is returned, so callers cannot tell which scope supplied it.
        return event;
    }

    /**
     * Delegates to the EventCenter that supplied all five settings objects.
     */
    public void start() {
        eventCenter.start();
    }

    /**
     * Stops that same EventCenter; getSet and getActions still return their objects afterwards.
     */
    public void stop() {
        eventCenter.stop();
    }
}
