package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventClient;
import com.alroza.ppbe.core.event.EventSet;
import com.alroza.ppbe.core.event.EventSource;
import com.alroza.ppbe.core.event.SourceType;

import java.util.ArrayList;

/**
 * Holds one event set, event source and action set for each of the system, UPS, PDU and ATS
 * sources, all taken from a single EventClient.
 */
public class EventManager {

    private final EventClient client;
    private final EventSource systemSource;
    private final EventSource upsSource;
    private final EventSource pduSource;
    private final EventSource atsSource;
    private final EventSet systemEvents;
    private final EventSet upsEvents;
    private final EventSet pduEvents;
    private final EventSet atsEvents;
    private final EventActionSetEssential systemActions;
    private final EventActionSetEssential upsActions;
    private final EventActionSetEssential pduActions;
    private final EventActionSetEssential atsActions;

    /**
     * The order matters. Sources must be fetched before the create methods run, because those
     * methods reset and enable entries on the source fields, which would still be null otherwise.
     * Action sets come last because they take the finished sets.
     */
    public EventManager(String name) {
        client = new EventClient(name, "client");
        systemSource = client.getSource(SourceType.SYSTEM);
        upsSource = client.getSource(SourceType.UPS);
        pduSource = client.getSource(SourceType.PDU);
        atsSource = client.getSource(SourceType.ATS);

        systemEvents = createSystemSet();
        upsEvents = createUpsSet();
        pduEvents = createPduSet();
        atsEvents = createAtsSet();

        systemActions = new EventActionSetEssential(systemEvents, systemSource, SourceType.SYSTEM);
        upsActions = new EventActionSetEssential(upsEvents, upsSource, SourceType.UPS);
        pduActions = new EventActionSetEssential(pduEvents, pduSource, SourceType.PDU);
        atsActions = new EventActionSetEssential(atsEvents, atsSource, SourceType.ATS);
    }

    /**
     * A null type returns null, and so does any SourceType not listed in the switch.
     */
    public EventSet getEventSet(SourceType type) {
        if (type == null) {
            return null;
        }

        EventSet set = null;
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
     * Each create method follows the same pattern: reset a new set and mark ids as supported, then
     * reset the matching shared source and enable the same ids. In every create method the two id
     * lists are identical, so keep them that way when adding or removing an id.
     */
    public EventSet createSystemSet() {
        EventSet set = new EventSet();

        set.reset();

        set.get(34).setSupported(true);
        set.get(188).setSupported(true);
        set.get(186).setSupported(true);
        set.get(187).setSupported(true);

        // This resets the source kept in the field. Calling a create method again after
        // construction drops any enabled flags changed since, and the set it returns is not the
        // one stored in the fields.
        systemSource.reset();

        systemSource.get(34).setEnabled(true);
        systemSource.get(188).setEnabled(true);
        systemSource.get(186).setEnabled(true);
        systemSource.get(187).setEnabled(true);

        return set;
    }

    /**
     * Of the four, the UPS list is the longest. It shares ids 26, 27, 41–44, 158–167, 184 and 185
     * with the PDU and ATS lists.
     */
    public EventSet createUpsSet() {
        EventSet set = new EventSet();

        set.reset();

        set.get(2).setSupported(true);
        set.get(3).setSupported(true);
        set.get(4).setSupported(true);
        set.get(5).setSupported(true);
        set.get(6).setSupported(true);
        set.get(11).setSupported(true);
        set.get(12).setSupported(true);
        set.get(13).setSupported(true);
        set.get(14).setSupported(true);
        set.get(15).setSupported(true);
        set.get(16).setSupported(true);
        set.get(19).setSupported(true);
        set.get(20).setSupported(true);
        set.get(21).setSupported(true);
        set.get(22).setSupported(true);
        set.get(23).setSupported(true);
        set.get(24).setSupported(true);

        set.get(26).setSupported(true);
        set.get(27).setSupported(true);
        set.get(32).setSupported(true);
        set.get(33).setSupported(true);
        set.get(35).setSupported(true);
        set.get(41).setSupported(true);
        set.get(42).setSupported(true);
        set.get(43).setSupported(true);
        set.get(44).setSupported(true);
        set.get(80).setSupported(true);
        set.get(81).setSupported(true);
        set.get(82).setSupported(true);
        set.get(85).setSupported(true);
        set.get(86).setSupported(true);
        set.get(91).setSupported(true);
        set.get(92).setSupported(true);
        set.get(99).setSupported(true);
        set.get(100).setSupported(true);

        set.get(106).setSupported(true);
        set.get(107).setSupported(true);
        set.get(108).setSupported(true);
        set.get(116).setSupported(true);
        set.get(117).setSupported(true);
        set.get(118).setSupported(true);
        set.get(119).setSupported(true);
        set.get(120).setSupported(true);
        set.get(121).setSupported(true);
        set.get(122).setSupported(true);
        set.get(123).setSupported(true);
        set.get(124).setSupported(true);
        set.get(125).setSupported(true);
        set.get(126).setSupported(true);
        set.get(127).setSupported(true);
        set.get(128).setSupported(true);
        set.get(129).setSupported(true);
        set.get(130).setSupported(true);
        set.get(131).setSupported(true);
        set.get(132).setSupported(true);
        set.get(133).setSupported(true);
        set.get(134).setSupported(true);
        set.get(135).setSupported(true);
        set.get(136).setSupported(true);
        set.get(137).setSupported(true);
        set.get(138).setSupported(true);
        set.get(139).setSupported(true);
        set.get(140).setSupported(true);
        set.get(141).setSupported(true);
        set.get(142).setSupported(true);
        set.get(143).setSupported(true);
        set.get(144).setSupported(true);
        set.get(145).setSupported(true);
        set.get(148).setSupported(true);
        set.get(149).setSupported(true);
        set.get(150).setSupported(true);
        set.get(151).setSupported(true);
        set.get(152).setSupported(true);
        set.get(153).setSupported(true);
        set.get(154).setSupported(true);
        set.get(155).setSupported(true);
        set.get(158).setSupported(true);
        set.get(159).setSupported(true);
        set.get(160).setSupported(true);
        set.get(161).setSupported(true);
        set.get(162).setSupported(true);
        set.get(163).setSupported(true);
        set.get(164).setSupported(true);
        set.get(165).setSupported(true);
        set.get(166).setSupported(true);
        set.get(167).setSupported(true);

        set.get(184).setSupported(true);
        set.get(185).setSupported(true);

        upsSource.reset();

        upsSource.get(2).setEnabled(true);
        upsSource.get(3).setEnabled(true);
        upsSource.get(4).setEnabled(true);
        upsSource.get(5).setEnabled(true);
        upsSource.get(6).setEnabled(true);
        upsSource.get(11).setEnabled(true);
        upsSource.get(12).setEnabled(true);
        upsSource.get(13).setEnabled(true);
        upsSource.get(14).setEnabled(true);
        upsSource.get(15).setEnabled(true);
        upsSource.get(16).setEnabled(true);
        upsSource.get(19).setEnabled(true);
        upsSource.get(20).setEnabled(true);
        upsSource.get(21).setEnabled(true);
        upsSource.get(22).setEnabled(true);
        upsSource.get(23).setEnabled(true);
        upsSource.get(24).setEnabled(true);

        upsSource.get(26).setEnabled(true);
        upsSource.get(27).setEnabled(true);
        upsSource.get(32).setEnabled(true);
        upsSource.get(33).setEnabled(true);
        upsSource.get(35).setEnabled(true);
        upsSource.get(41).setEnabled(true);
        upsSource.get(42).setEnabled(true);
        upsSource.get(43).setEnabled(true);
        upsSource.get(44).setEnabled(true);
        upsSource.get(80).setEnabled(true);
        upsSource.get(81).setEnabled(true);
        upsSource.get(82).setEnabled(true);
        upsSource.get(85).setEnabled(true);
        upsSource.get(86).setEnabled(true);
        upsSource.get(91).setEnabled(true);
        upsSource.get(92).setEnabled(true);
        upsSource.get(99).setEnabled(true);
        upsSource.get(100).setEnabled(true);

        upsSource.get(106).setEnabled(true);
        upsSource.get(107).setEnabled(true);
        upsSource.get(108).setEnabled(true);
        upsSource.get(116).setEnabled(true);
        upsSource.get(117).setEnabled(true);
        upsSource.get(118).setEnabled(true);
        upsSource.get(119).setEnabled(true);
        upsSource.get(120).setEnabled(true);
        upsSource.get(121).setEnabled(true);
        upsSource.get(122).setEnabled(true);
        upsSource.get(123).setEnabled(true);
        upsSource.get(124).setEnabled(true);
        upsSource.get(125).setEnabled(true);
        upsSource.get(126).setEnabled(true);
        upsSource.get(127).setEnabled(true);
        upsSource.get(128).setEnabled(true);
        upsSource.get(129).setEnabled(true);
        upsSource.get(130).setEnabled(true);
        upsSource.get(131).setEnabled(true);
        upsSource.get(132).setEnabled(true);
        upsSource.get(133).setEnabled(true);
        upsSource.get(134).setEnabled(true);
        upsSource.get(135).setEnabled(true);
        upsSource.get(136).setEnabled(true);
        upsSource.get(137).setEnabled(true);
        upsSource.get(138).setEnabled(true);
        upsSource.get(139).setEnabled(true);
        upsSource.get(140).setEnabled(true);
        upsSource.get(141).setEnabled(true);
        upsSource.get(142).setEnabled(true);
        upsSource.get(143).setEnabled(true);
        upsSource.get(144).setEnabled(true);
        upsSource.get(145).setEnabled(true);
        upsSource.get(148).setEnabled(true);
        upsSource.get(149).setEnabled(true);
        upsSource.get(150).setEnabled(true);
        upsSource.get(151).setEnabled(true);
        upsSource.get(152).setEnabled(true);
        upsSource.get(153).setEnabled(true);
        upsSource.get(154).setEnabled(true);
        upsSource.get(155).setEnabled(true);
        upsSource.get(158).setEnabled(true);
        upsSource.get(159).setEnabled(true);
        upsSource.get(160).setEnabled(true);
        upsSource.get(161).setEnabled(true);
        upsSource.get(162).setEnabled(true);
        upsSource.get(163).setEnabled(true);
        upsSource.get(164).setEnabled(true);
        upsSource.get(165).setEnabled(true);
        upsSource.get(166).setEnabled(true);
        upsSource.get(167).setEnabled(true);

        upsSource.get(184).setEnabled(true);
        upsSource.get(185).setEnabled(true);

        return set;
    }

    /**
     * The id order here (103 before 79) has no effect, since every call marks only its own id.
     */
    public EventSet createPduSet() {
        EventSet set = new EventSet();

        set.reset();

        set.get(26).setSupported(true);
        set.get(27).setSupported(true);
        set.get(41).setSupported(true);
        set.get(42).setSupported(true);
        set.get(43).setSupported(true);
        set.get(44).setSupported(true);
        set.get(53).setSupported(true);
        set.get(54).setSupported(true);

        set.get(56).setSupported(true);
        set.get(57).setSupported(true);
        set.get(58).setSupported(true);
        set.get(59).setSupported(true);
        set.get(60).setSupported(true);
        set.get(61).setSupported(true);
        set.get(62).setSupported(true);
        set.get(68).setSupported(true);
        set.get(75).setSupported(true);
        set.get(76).setSupported(true);
        set.get(77).setSupported(true);
        set.get(78).setSupported(true);
        set.get(103).setSupported(true);
        set.get(79).setSupported(true);
        set.get(104).setSupported(true);
        set.get(105).setSupported(true);

        set.get(158).setSupported(true);
        set.get(159).setSupported(true);
        set.get(160).setSupported(true);
        set.get(161).setSupported(true);
        set.get(162).setSupported(true);
        set.get(163).setSupported(true);
        set.get(164).setSupported(true);
        set.get(165).setSupported(true);
        set.get(166).setSupported(true);
        set.get(167).setSupported(true);

        set.get(184).setSupported(true);
        set.get(185).setSupported(true);

        pduSource.reset();

        pduSource.get(26).setEnabled(true);
        pduSource.get(27).setEnabled(true);
        pduSource.get(41).setEnabled(true);
        pduSource.get(42).setEnabled(true);
        pduSource.get(43).setEnabled(true);
        pduSource.get(44).setEnabled(true);
        pduSource.get(53).setEnabled(true);
        pduSource.get(54).setEnabled(true);

        pduSource.get(56).setEnabled(true);
        pduSource.get(57).setEnabled(true);
        pduSource.get(58).setEnabled(true);
        pduSource.get(59).setEnabled(true);
        pduSource.get(60).setEnabled(true);
        pduSource.get(61).setEnabled(true);
        pduSource.get(62).setEnabled(true);
        pduSource.get(68).setEnabled(true);
        pduSource.get(75).setEnabled(true);
        pduSource.get(76).setEnabled(true);
        pduSource.get(77).setEnabled(true);
        pduSource.get(78).setEnabled(true);
        pduSource.get(103).setEnabled(true);
        pduSource.get(79).setEnabled(true);
        pduSource.get(104).setEnabled(true);
        pduSource.get(105).setEnabled(true);

        pduSource.get(158).setEnabled(true);
        pduSource.get(159).setEnabled(true);
        pduSource.get(160).setEnabled(true);
        pduSource.get(161).setEnabled(true);
        pduSource.get(162).setEnabled(true);
        pduSource.get(163).setEnabled(true);
        pduSource.get(164).setEnabled(true);
        pduSource.get(165).setEnabled(true);
        pduSource.get(166).setEnabled(true);
        pduSource.get(167).setEnabled(true);

        pduSource.get(184).setEnabled(true);
        pduSource.get(185).setEnabled(true);

        return set;
    }

    /**
     * Same ids as the PDU list, plus 168 through 179, which only the ATS source supports and
     * enables.
     */
    public EventSet createAtsSet() {
        EventSet set = new EventSet();

        set.reset();

        set.get(26).setSupported(true);
        set.get(27).setSupported(true);
        set.get(41).setSupported(true);
        set.get(42).setSupported(true);
        set.get(43).setSupported(true);
        set.get(44).setSupported(true);
        set.get(53).setSupported(true);
        set.get(54).setSupported(true);

        set.get(56).setSupported(true);
        set.get(57).setSupported(true);
        set.get(58).setSupported(true);
        set.get(59).setSupported(true);
        set.get(60).setSupported(true);
        set.get(61).setSupported(true);
        set.get(62).setSupported(true);
        set.get(68).setSupported(true);
        set.get(75).setSupported(true);
        set.get(76).setSupported(true);
        set.get(77).setSupported(true);
        set.get(78).setSupported(true);
        set.get(103).setSupported(true);
        set.get(79).setSupported(true);
        set.get(104).setSupported(true);
        set.get(105).setSupported(true);

        set.get(158).setSupported(true);
        set.get(159).setSupported(true);
        set.get(160).setSupported(true);
        set.get(161).setSupported(true);
        set.get(162).setSupported(true);
        set.get(163).setSupported(true);
        set.get(164).setSupported(true);
        set.get(165).setSupported(true);
        set.get(166).setSupported(true);
        set.get(167).setSupported(true);

        set.get(168).setSupported(true);
        set.get(169).setSupported(true);
        set.get(170).setSupported(true);
        set.get(171).setSupported(true);
        set.get(172).setSupported(true);
        set.get(173).setSupported(true);
        set.get(174).setSupported(true);
        set.get(175).setSupported(true);
        set.get(176).setSupported(true);
        set.get(177).setSupported(true);
        set.get(178).setSupported(true);
        set.get(179).setSupported(true);

        set.get(184).setSupported(true);
        set.get(185).setSupported(true);

        atsSource.reset();

        atsSource.get(26).setEnabled(true);
        atsSource.get(27).setEnabled(true);
        atsSource.get(41).setEnabled(true);
        atsSource.get(42).setEnabled(true);
        atsSource.get(43).setEnabled(true);
        atsSource.get(44).setEnabled(true);
        atsSource.get(53).setEnabled(true);
        atsSource.get(54).setEnabled(true);

        atsSource.get(56).setEnabled(true);
        atsSource.get(57).setEnabled(true);
        atsSource.get(58).setEnabled(true);
        atsSource.get(59).setEnabled(true);
        atsSource.get(60).setEnabled(true);
        atsSource.get(61).setEnabled(true);
        atsSource.get(62).setEnabled(true);
        atsSource.get(68).setEnabled(true);
        atsSource.get(75).setEnabled(true);
        atsSource.get(76).setEnabled(true);
        atsSource.get(77).setEnabled(true);
        atsSource.get(78).setEnabled(true);
        atsSource.get(103).setEnabled(true);
        atsSource.get(79).setEnabled(true);
        atsSource.get(104).setEnabled(true);
        atsSource.get(105).setEnabled(true);

        atsSource.get(158).setEnabled(true);
        atsSource.get(159).setEnabled(true);
        atsSource.get(160).setEnabled(true);
        atsSource.get(161).setEnabled(true);
        atsSource.get(162).setEnabled(true);
        atsSource.get(163).setEnabled(true);
        atsSource.get(164).setEnabled(true);
        atsSource.get(165).setEnabled(true);
        atsSource.get(166).setEnabled(true);
        atsSource.get(167).setEnabled(true);

        atsSource.get(168).setEnabled(true);
        atsSource.get(169).setEnabled(true);
        atsSource.get(170).setEnabled(true);
        atsSource.get(171).setEnabled(true);
        atsSource.get(172).setEnabled(true);
        atsSource.get(173).setEnabled(true);
        atsSource.get(174).setEnabled(true);
        atsSource.get(175).setEnabled(true);
        atsSource.get(176).setEnabled(true);
        atsSource.get(177).setEnabled(true);
        atsSource.get(178).setEnabled(true);
        atsSource.get(179).setEnabled(true);

        atsSource.get(184).setEnabled(true);
        atsSource.get(185).setEnabled(true);

        return set;
    }

    /**
     * A null type returns null, and so does any SourceType not listed in the switch.
     */
    public EventActionSetEssential getActionSet(SourceType type) {
        if (type == null) {
            return null;
        }

        EventActionSetEssential set = null;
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
     * The list is rebuilt on every call, in the order system, UPS, ATS, PDU. This is not the
     * constructor's order, so code iterating it sees ATS before PDU.
     */
    public ArrayList<EventActionSetEssential> getActionSets() {
        ArrayList<EventActionSetEssential> list = new ArrayList<EventActionSetEssential>();

        list.add(systemActions);
        list.add(upsActions);
        list.add(atsActions);
        list.add(pduActions);

        return list;
    }

    // Falls back to the system event; the last available set that has the event wins.
    public Event findEvent(int exid) {
        // If no available set has the event active, the system entry for exid is returned anyway,
        // even when the system actions are unavailable or the event is inactive.
        Event event = systemEvents.get(exid);

        // Each later check overwrites the earlier ones, so when several sources have the event
        // active the priority is ATS, then PDU, then UPS, then system. Reordering these blocks
        // changes which source wins.
        if (systemActions.isAvailable()) {
            if (systemEvents.get(exid).isActive()) {
                event = systemEvents.get(exid);
            }
        }

        if (upsActions.isAvailable()) {
            if (upsEvents.get(exid).isActive()) {
                event = upsEvents.get(exid);
            }
        }

        if (pduActions.isAvailable()) {
            if (pduEvents.get(exid).isActive()) {
                event = pduEvents.get(exid);
            }
        }

        if (atsActions.isAvailable()) {
            if (atsEvents.get(exid).isActive()) {
                event = atsEvents.get(exid);
            }
        }
        return event;
    }

    /**
     * Starting and stopping are delegated entirely to the event client. No sets or sources are
     * rebuilt here.
     */
    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
