/*
 * Sets up event-action tables for four device types: system, UPS, PDU and ATS. For each type, the
 * constructor creates a DbActionManager from the Spring application context. A build method then
 * produces an EventList with only a fixed set of codes switched on, marks the same codes available
 * in that manager's action map, and calls saveMap. Each list is then paired with its manager in an
 * EventActionSetEssential. Callers can fetch a list or a pair by DeviceType, get all four pairs at
 * once, or ask findActiveAction which type's entry wins for one code.
 */
package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Map;

/**
 * All twelve fields are final and set once in the constructor. The getters hand out those same
 * objects, so a change a caller makes to a returned list or set is seen by every later caller.
 */
public class EventActionManager {

    /**
     * One EventList and one DbActionManager per device type. The list is the in-memory table; the
     * manager supplies the stored action map that the build methods update with the same codes.
     */
    private final EventList systemActions;
    private final DbActionManager systemDb;

    private final EventList upsActions;
    private final DbActionManager upsDb;

    private final EventList pduActions;
    private final DbActionManager pduDb;

    private final EventList atsActions;
    private final DbActionManager atsDb;

    /**
     * Each set pairs the list and the manager of one type, together with that DeviceType.
     * findActiveAction asks these sets for isAvailable() before it looks at their lists.
     */
    private final EventActionSetEssential systemSet;
    private final EventActionSetEssential upsSet;
    private final EventActionSetEssential pduSet;
    private final EventActionSetEssential atsSet;

    /**
     * Creating an instance reloads and saves all four stored action maps, so it touches storage
     * once per device type, not only memory.
     */
    public EventActionManager(String lang) {
        // The managers are assigned first because each build method below calls reload,
        // getActionMap and saveMap on its manager field. In the other order those fields would
        // still be null and the build would throw NullPointerException.
        this.systemDb = new DbActionManager(SpringUtilClient.getApplicationContext(), DeviceType.SYSTEM);
        this.upsDb = new DbActionManager(SpringUtilClient.getApplicationContext(), DeviceType.UPS);
        this.pduDb = new DbActionManager(SpringUtilClient.getApplicationContext(), DeviceType.PDU);
        this.atsDb = new DbActionManager(SpringUtilClient.getApplicationContext(), DeviceType.ATS);


        // The two timestamps bracket only the four build calls. The gap between them therefore
        // includes the stored-map reloads and saves, but not the creation of the managers or the
        // sets.
        System.out.println("EventActionManager prepare events begin, time: " + LocalTime.now());


        systemActions = buildSystemActions();
        upsActions = buildUpsActions();
        pduActions = buildPduActions();
        atsActions = buildAtsActions();

        System.out.println("EventActionManager prepare events end, time: " + LocalTime.now());

        // The sets come last because each one takes both the finished list and the manager of its
        // type.
        systemSet = new EventActionSetEssential(systemActions, systemDb, DeviceType.SYSTEM);
        upsSet = new EventActionSetEssential(upsActions, upsDb, DeviceType.UPS);
        pduSet = new EventActionSetEssential(pduActions, pduDb, DeviceType.PDU);
        atsSet = new EventActionSetEssential(atsActions, atsDb, DeviceType.ATS);
    }
    
    /**
     * Returns the shared list of the given type, not a copy. A null type gives null, and because
     * the switch has no default, any constant other than the four handled ones also gives null.
     */
    public EventList getActionSet(DeviceType type) {
        if (type == null) {
            return null;
        }
        EventList result = null;
        switch (type) {
            case SYSTEM:
                result = systemActions;
                break;

            case UPS:
                result = upsActions;
                break;

            case PDU:
                result = pduActions;
                break;

            case ATS:
                result = atsActions;
                break;
        }

        return result;
    }

    // Enables the supported action codes both in memory and in the stored action map.
    public EventList buildSystemActions() {
        // The table starts from markAllUnavailable(), and only the codes below are switched on. The same
        // code list is repeated for the stored map further down, so adding or removing a code
        // means changing both lists.
        EventList result = new EventList();
        result.markAllUnavailable();

        // Order inside this block does not matter. Each call only sets one flag to true, so
        // listing 188 before 186 gives the same table, and a repeated code would be harmless.
        result.getEvent(34).setAvailable(true);
        result.getEvent(188).setAvailable(true);
        result.getEvent(186).setAvailable(true);
        result.getEvent(187).setAvailable(true);
        result.getEvent(189).setAvailable(true);
        result.getEvent(190).setAvailable(true);


        // The stored map is not cleared first. Unlike the in-memory list, codes outside this list
        // keep whatever available flag they already had in storage, and nothing here sets any flag
        // to false.
        systemDb.reload();
        Map<Integer, DbAction> dbActions = systemDb.getActionMap();
        // Each code must be a key of the map returned by getActionMap. For a missing key Map.get
        // returns null, setAvailable then throws NullPointerException, and the constructor stops
        // before saveMap runs.
        dbActions.get(34).setAvailable(true);
        dbActions.get(188).setAvailable(true);
        dbActions.get(186).setAvailable(true);
        dbActions.get(187).setAvailable(true);
        dbActions.get(189).setAvailable(true);
        dbActions.get(190).setAvailable(true);
        // The edited map goes back to the manager only after every flag is set, so the stored
        // state changes once per call, with all six codes: 34 and 186 through 190.
        systemDb.saveMap(dbActions);

        return result;
    }

    /**
     * Follows the same pattern as buildSystemActions. A new list starts with every code off, a
     * fixed code list is switched on, and the identical list is set in the UPS manager's stored
     * map and saved. The two lists are kept identical by hand.
     */
    public EventList buildUpsActions() {
        EventList result = new EventList();
        result.markAllUnavailable();

        // Any code not listed here, such as 7 to 10, 17, 18 or 25, stays off because
        // markAllUnavailable ran just before.
        result.getEvent(2).setAvailable(true);
        result.getEvent(3).setAvailable(true);

        result.getEvent(4).setAvailable(true);
        result.getEvent(5).setAvailable(true);
        result.getEvent(6).setAvailable(true);
        result.getEvent(11).setAvailable(true);
        result.getEvent(12).setAvailable(true);
        result.getEvent(13).setAvailable(true);
        result.getEvent(14).setAvailable(true);
        result.getEvent(15).setAvailable(true);
        result.getEvent(16).setAvailable(true);

        result.getEvent(19).setAvailable(true);
        result.getEvent(20).setAvailable(true);
        result.getEvent(21).setAvailable(true);
        result.getEvent(22).setAvailable(true);
        result.getEvent(23).setAvailable(true);
        result.getEvent(24).setAvailable(true);
        result.getEvent(26).setAvailable(true);
        result.getEvent(27).setAvailable(true);
        result.getEvent(32).setAvailable(true);
        result.getEvent(33).setAvailable(true);
        result.getEvent(35).setAvailable(true);
        result.getEvent(41).setAvailable(true);
        result.getEvent(42).setAvailable(true);
        result.getEvent(43).setAvailable(true);
        result.getEvent(44).setAvailable(true);
        result.getEvent(80).setAvailable(true);
        result.getEvent(81).setAvailable(true);
        result.getEvent(82).setAvailable(true);
        result.getEvent(85).setAvailable(true);
        result.getEvent(86).setAvailable(true);
        result.getEvent(91).setAvailable(true);
        result.getEvent(92).setAvailable(true);
        result.getEvent(99).setAvailable(true);
        result.getEvent(100).setAvailable(true);
        result.getEvent(106).setAvailable(true);
        result.getEvent(107).setAvailable(true);
        result.getEvent(108).setAvailable(true);
        // 116 through 145 form one unbroken run of thirty codes, followed by 148 to 155 and 158 to
        // 167. Codes 146, 147, 156 and 157 are left off.
        result.getEvent(116).setAvailable(true);
        result.getEvent(117).setAvailable(true);
        result.getEvent(118).setAvailable(true);
        result.getEvent(119).setAvailable(true);
        result.getEvent(120).setAvailable(true);
        result.getEvent(121).setAvailable(true);
        result.getEvent(122).setAvailable(true);
        result.getEvent(123).setAvailable(true);
        result.getEvent(124).setAvailable(true);
        result.getEvent(125).setAvailable(true);
        result.getEvent(126).setAvailable(true);
        result.getEvent(127).setAvailable(true);
        result.getEvent(128).setAvailable(true);
        result.getEvent(129).setAvailable(true);
        result.getEvent(130).setAvailable(true);
        result.getEvent(131).setAvailable(true);
        result.getEvent(132).setAvailable(true);
        result.getEvent(133).setAvailable(true);
        result.getEvent(134).setAvailable(true);
        result.getEvent(135).setAvailable(true);
        result.getEvent(136).setAvailable(true);
        result.getEvent(137).setAvailable(true);
        result.getEvent(138).setAvailable(true);
        result.getEvent(139).setAvailable(true);
        result.getEvent(140).setAvailable(true);
        result.getEvent(141).setAvailable(true);
        result.getEvent(142).setAvailable(true);
        result.getEvent(143).setAvailable(true);
        result.getEvent(144).setAvailable(true);
        result.getEvent(145).setAvailable(true);
        result.getEvent(148).setAvailable(true);
        result.getEvent(149).setAvailable(true);
        result.getEvent(150).setAvailable(true);
        result.getEvent(151).setAvailable(true);
        result.getEvent(152).setAvailable(true);
        result.getEvent(153).setAvailable(true);
        result.getEvent(154).setAvailable(true);
        result.getEvent(155).setAvailable(true);
        result.getEvent(158).setAvailable(true);
        result.getEvent(159).setAvailable(true);
        result.getEvent(160).setAvailable(true);
        result.getEvent(161).setAvailable(true);
        result.getEvent(162).setAvailable(true);
        result.getEvent(163).setAvailable(true);
        result.getEvent(164).setAvailable(true);
        result.getEvent(165).setAvailable(true);
        result.getEvent(166).setAvailable(true);
        result.getEvent(167).setAvailable(true);
        // 184 and 185 appear in the UPS, PDU and ATS lists but not in the system list, which uses
        // 186 to 190 instead.
        result.getEvent(184).setAvailable(true);
        result.getEvent(185).setAvailable(true);

        // The stored UPS map receives the same codes in the same order. A code added above but not
        // here would be on in memory while the stored map keeps its earlier flag.
        upsDb.reload();
        Map<Integer, DbAction> dbActions = upsDb.getActionMap();
        dbActions.get(2).setAvailable(true);
        dbActions.get(3).setAvailable(true);

        dbActions.get(4).setAvailable(true);
        dbActions.get(5).setAvailable(true);
        dbActions.get(6).setAvailable(true);
        dbActions.get(11).setAvailable(true);
        dbActions.get(12).setAvailable(true);
        dbActions.get(13).setAvailable(true);
        dbActions.get(14).setAvailable(true);
        dbActions.get(15).setAvailable(true);
        dbActions.get(16).setAvailable(true);

        dbActions.get(19).setAvailable(true);
        dbActions.get(20).setAvailable(true);
        dbActions.get(21).setAvailable(true);
        dbActions.get(22).setAvailable(true);
        dbActions.get(23).setAvailable(true);
        dbActions.get(24).setAvailable(true);
        dbActions.get(26).setAvailable(true);
        dbActions.get(27).setAvailable(true);
        dbActions.get(32).setAvailable(true);
        dbActions.get(33).setAvailable(true);
        dbActions.get(35).setAvailable(true);
        dbActions.get(41).setAvailable(true);
        dbActions.get(42).setAvailable(true);
        dbActions.get(43).setAvailable(true);
        dbActions.get(44).setAvailable(true);
        dbActions.get(80).setAvailable(true);
        dbActions.get(81).setAvailable(true);
        dbActions.get(82).setAvailable(true);
        dbActions.get(85).setAvailable(true);
        dbActions.get(86).setAvailable(true);
        dbActions.get(91).setAvailable(true);
        dbActions.get(92).setAvailable(true);
        dbActions.get(99).setAvailable(true);
        dbActions.get(100).setAvailable(true);
        dbActions.get(106).setAvailable(true);
        dbActions.get(107).setAvailable(true);
        dbActions.get(108).setAvailable(true);
        dbActions.get(116).setAvailable(true);
        dbActions.get(117).setAvailable(true);
        dbActions.get(118).setAvailable(true);
        dbActions.get(119).setAvailable(true);
        dbActions.get(120).setAvailable(true);
        dbActions.get(121).setAvailable(true);
        dbActions.get(122).setAvailable(true);
        dbActions.get(123).setAvailable(true);
        dbActions.get(124).setAvailable(true);
        dbActions.get(125).setAvailable(true);
        dbActions.get(126).setAvailable(true);
        dbActions.get(127).setAvailable(true);
        dbActions.get(128).setAvailable(true);
        dbActions.get(129).setAvailable(true);
        dbActions.get(130).setAvailable(true);
        dbActions.get(131).setAvailable(true);
        dbActions.get(132).setAvailable(true);
        dbActions.get(133).setAvailable(true);
        dbActions.get(134).setAvailable(true);
        dbActions.get(135).setAvailable(true);
        dbActions.get(136).setAvailable(true);
        dbActions.get(137).setAvailable(true);
        dbActions.get(138).setAvailable(true);
        dbActions.get(139).setAvailable(true);
        dbActions.get(140).setAvailable(true);
        dbActions.get(141).setAvailable(true);
        dbActions.get(142).setAvailable(true);
        dbActions.get(143).setAvailable(true);
        dbActions.get(144).setAvailable(true);
        dbActions.get(145).setAvailable(true);
        dbActions.get(148).setAvailable(true);
        dbActions.get(149).setAvailable(true);
        dbActions.get(150).setAvailable(true);
        dbActions.get(151).setAvailable(true);
        dbActions.get(152).setAvailable(true);
        dbActions.get(153).setAvailable(true);
        dbActions.get(154).setAvailable(true);
        dbActions.get(155).setAvailable(true);
        dbActions.get(158).setAvailable(true);
        dbActions.get(159).setAvailable(true);
        dbActions.get(160).setAvailable(true);
        dbActions.get(161).setAvailable(true);
        dbActions.get(162).setAvailable(true);
        dbActions.get(163).setAvailable(true);
        dbActions.get(164).setAvailable(true);
        dbActions.get(165).setAvailable(true);
        dbActions.get(166).setAvailable(true);
        dbActions.get(167).setAvailable(true);
        dbActions.get(184).setAvailable(true);
        dbActions.get(185).setAvailable(true);

        // Saved once, after all flags are set, as in the system builder.
        upsDb.saveMap(dbActions);

        return result;
    }

    /**
     * PDU and ATS switch on the same codes from 26 up to 167, plus 184 and 185. PDU additionally
     * turns on 191 to 196, while ATS turns on 168 to 179 instead.
     */
    public EventList buildPduActions() {
        EventList result = new EventList();
        result.markAllUnavailable();
        result.getEvent(26).setAvailable(true);
        result.getEvent(27).setAvailable(true);
        result.getEvent(41).setAvailable(true);
        result.getEvent(42).setAvailable(true);
        result.getEvent(43).setAvailable(true);
        result.getEvent(44).setAvailable(true);
        result.getEvent(53).setAvailable(true);
        result.getEvent(54).setAvailable(true);
        result.getEvent(56).setAvailable(true);
        result.getEvent(57).setAvailable(true);
        result.getEvent(58).setAvailable(true);
        result.getEvent(59).setAvailable(true);
        result.getEvent(60).setAvailable(true);
        result.getEvent(61).setAvailable(true);
        result.getEvent(62).setAvailable(true);
        result.getEvent(68).setAvailable(true);

        result.getEvent(75).setAvailable(true);
        result.getEvent(76).setAvailable(true);
        result.getEvent(77).setAvailable(true);
        result.getEvent(78).setAvailable(true);
        // 103 sits with 75 to 78, before 79. Since each call only sets a flag, the listing order
        // has no effect on the result.
        result.getEvent(103).setAvailable(true);
        
        result.getEvent(79).setAvailable(true);
        result.getEvent(104).setAvailable(true);
        result.getEvent(105).setAvailable(true);
        
        result.getEvent(158).setAvailable(true);
        result.getEvent(159).setAvailable(true);
        result.getEvent(160).setAvailable(true);
        result.getEvent(161).setAvailable(true);
        result.getEvent(162).setAvailable(true);
        result.getEvent(163).setAvailable(true);
        result.getEvent(164).setAvailable(true);
        result.getEvent(165).setAvailable(true);
        result.getEvent(166).setAvailable(true);
        result.getEvent(167).setAvailable(true);
        result.getEvent(184).setAvailable(true);
        result.getEvent(185).setAvailable(true);
        result.getEvent(191).setAvailable(true);
        result.getEvent(192).setAvailable(true);
        result.getEvent(193).setAvailable(true);
        result.getEvent(194).setAvailable(true);
        result.getEvent(195).setAvailable(true);
        result.getEvent(196).setAvailable(true);



        // The same codes, including the out-of-order 103, are marked in the stored PDU map, so
        // both blocks must list the same set.
        pduDb.reload();
        Map<Integer, DbAction> dbActions = pduDb.getActionMap();

        
        dbActions.get(26).setAvailable(true);
        dbActions.get(27).setAvailable(true);
        dbActions.get(41).setAvailable(true);
        dbActions.get(42).setAvailable(true);
        dbActions.get(43).setAvailable(true);
        dbActions.get(44).setAvailable(true);
        dbActions.get(53).setAvailable(true);
        dbActions.get(54).setAvailable(true);
        dbActions.get(56).setAvailable(true);
        dbActions.get(57).setAvailable(true);
        dbActions.get(58).setAvailable(true);
        dbActions.get(59).setAvailable(true);
        dbActions.get(60).setAvailable(true);
        dbActions.get(61).setAvailable(true);
        dbActions.get(62).setAvailable(true);
        dbActions.get(68).setAvailable(true);
        dbActions.get(75).setAvailable(true);
        dbActions.get(76).setAvailable(true);
        dbActions.get(77).setAvailable(true);
        dbActions.get(78).setAvailable(true);
        dbActions.get(103).setAvailable(true);
       
        dbActions.get(79).setAvailable(true);
        dbActions.get(104).setAvailable(true);
        dbActions.get(105).setAvailable(true);
        
        dbActions.get(158).setAvailable(true);
        dbActions.get(159).setAvailable(true);
        dbActions.get(160).setAvailable(true);
        dbActions.get(161).setAvailable(true);
        dbActions.get(162).setAvailable(true);
        dbActions.get(163).setAvailable(true);
        dbActions.get(164).setAvailable(true);
        dbActions.get(165).setAvailable(true);
        dbActions.get(166).setAvailable(true);
        dbActions.get(167).setAvailable(true);
        dbActions.get(184).setAvailable(true);
        dbActions.get(185).setAvailable(true);
        dbActions.get(191).setAvailable(true);
        dbActions.get(192).setAvailable(true);
        dbActions.get(193).setAvailable(true);
        dbActions.get(194).setAvailable(true);
        dbActions.get(195).setAvailable(true);
        dbActions.get(196).setAvailable(true);
        
        
        // Written back once, after the last flag (196) is set.
        pduDb.saveMap(dbActions);
        
        
        return result;
    }

    /**
     * Matches buildPduActions up to 167, then adds 168 through 179 plus 184 and 185, and leaves
     * 191 to 196 off.
     */
    public EventList buildAtsActions() {
        EventList result = new EventList();
        result.markAllUnavailable();
        result.getEvent(26).setAvailable(true);
        result.getEvent(27).setAvailable(true);
        result.getEvent(41).setAvailable(true);
        result.getEvent(42).setAvailable(true);
        result.getEvent(43).setAvailable(true);
        result.getEvent(44).setAvailable(true);
        result.getEvent(53).setAvailable(true);
        result.getEvent(54).setAvailable(true);
        result.getEvent(56).setAvailable(true);
        result.getEvent(57).setAvailable(true);
        result.getEvent(58).setAvailable(true);
        result.getEvent(59).setAvailable(true);
        result.getEvent(60).setAvailable(true);
        result.getEvent(61).setAvailable(true);
        result.getEvent(62).setAvailable(true);
        result.getEvent(68).setAvailable(true);

        result.getEvent(75).setAvailable(true);
        result.getEvent(76).setAvailable(true);
        result.getEvent(77).setAvailable(true);
        result.getEvent(78).setAvailable(true);
        result.getEvent(103).setAvailable(true);
        
        result.getEvent(79).setAvailable(true);
        result.getEvent(104).setAvailable(true);
        result.getEvent(105).setAvailable(true);
       result.getEvent(158).setAvailable(true);
       result.getEvent(159).setAvailable(true);
       result.getEvent(160).setAvailable(true);
       result.getEvent(161).setAvailable(true);
       result.getEvent(162).setAvailable(true);
       result.getEvent(163).setAvailable(true);
       result.getEvent(164).setAvailable(true);
       result.getEvent(165).setAvailable(true);
       result.getEvent(166).setAvailable(true);
       result.getEvent(167).setAvailable(true);
       // 168 to 179 are the twelve codes that only the ATS table turns on.
       result.getEvent(168).setAvailable(true);
       result.getEvent(169).setAvailable(true);
       result.getEvent(170).setAvailable(true);
       result.getEvent(171).setAvailable(true);
       result.getEvent(172).setAvailable(true);
       result.getEvent(173).setAvailable(true);
       result.getEvent(174).setAvailable(true);
       result.getEvent(175).setAvailable(true);
       result.getEvent(176).setAvailable(true);
       result.getEvent(177).setAvailable(true);
       result.getEvent(178).setAvailable(true);
       result.getEvent(179).setAvailable(true);
       result.getEvent(184).setAvailable(true);
       result.getEvent(185).setAvailable(true);
       
       
      
        
        // As in the other builders, the stored ATS map only gains flags. A code dropped from this
        // list would stay available in storage if it was already marked.
        atsDb.reload();
        Map<Integer, DbAction> dbActions = atsDb.getActionMap();

        dbActions.get(26).setAvailable(true);
        dbActions.get(27).setAvailable(true);
        dbActions.get(41).setAvailable(true);
        dbActions.get(42).setAvailable(true);
        dbActions.get(43).setAvailable(true);
        dbActions.get(44).setAvailable(true);
        dbActions.get(53).setAvailable(true);
        dbActions.get(54).setAvailable(true);
        dbActions.get(56).setAvailable(true);
        dbActions.get(57).setAvailable(true);
        dbActions.get(58).setAvailable(true);
        dbActions.get(59).setAvailable(true);
        dbActions.get(60).setAvailable(true);
        dbActions.get(61).setAvailable(true);
        dbActions.get(62).setAvailable(true);
        dbActions.get(68).setAvailable(true);

        dbActions.get(75).setAvailable(true);
        dbActions.get(76).setAvailable(true);
        dbActions.get(77).setAvailable(true);
        dbActions.get(78).setAvailable(true);
        dbActions.get(103).setAvailable(true);
        
        dbActions.get(79).setAvailable(true);
        dbActions.get(104).setAvailable(true);
        dbActions.get(105).setAvailable(true);
        dbActions.get(158).setAvailable(true);
        dbActions.get(159).setAvailable(true);
        dbActions.get(160).setAvailable(true);
        dbActions.get(161).setAvailable(true);
        dbActions.get(162).setAvailable(true);
        dbActions.get(163).setAvailable(true);
        dbActions.get(164).setAvailable(true);
        dbActions.get(165).setAvailable(true);
        dbActions.get(166).setAvailable(true);
        dbActions.get(167).setAvailable(true);
        dbActions.get(168).setAvailable(true);
        dbActions.get(169).setAvailable(true);
        dbActions.get(170).setAvailable(true);
        dbActions.get(171).setAvailable(true);
        dbActions.get(172).setAvailable(true);
        dbActions.get(173).setAvailable(true);
        dbActions.get(174).setAvailable(true);
        dbActions.get(175).setAvailable(true);
        dbActions.get(176).setAvailable(true);
        dbActions.get(177).setAvailable(true);
        dbActions.get(178).setAvailable(true);
        dbActions.get(179).setAvailable(true);
        dbActions.get(184).setAvailable(true);
        dbActions.get(185).setAvailable(true);
        
        atsDb.saveMap(dbActions);
        
        
        return result;
    }

    /**
     * Returns the pair for one type, the same instance each time. It returns null for a null type
     * or for any constant the switch does not handle.
     */
    public EventActionSetEssential getEventActionSet(DeviceType type) {
        if (type == null) {
            return null;
        }
        EventActionSetEssential result = null;
        switch (type) {
            case SYSTEM:
                result = systemSet;
                break;

            case UPS:
                result = upsSet;
                break;

            case PDU:
                result = pduSet;
                break;

            case ATS:
                result = atsSet;
                break;
        }

        return result;
    }

    /**
     * A new ArrayList is built on each call, so adding or removing entries affects only the
     * caller, but the four sets inside are the shared instances. The order here is system, UPS,
     * ATS, PDU, which differs from the system, UPS, PDU, ATS order that findActiveAction checks.
     */
    public ArrayList<EventActionSetEssential> getAllEventActionSets() {
        ArrayList<EventActionSetEssential> result = new ArrayList<>();
        result.add(systemSet);
        result.add(upsSet);
        result.add(atsSet);
        result.add(pduSet);

        return result;
    }
    
    public void store() {
    }

    public void restore() {
    }
    
    // Later source types override earlier ones when the action is available in several.
    public EventDefinition findActiveAction(int code) {
        
        // The system entry is returned whether or not any check below matches, so a non-null
        // result does not by itself mean a match.
        EventDefinition result = systemActions.getEvent(code);
        
        if(systemSet.isAvailable() && systemActions.getEvent(code).available()) {
            result = systemActions.getEvent(code);
        }
        
        // available() is called on each getEvent result without a null check, so the code must be
        // one that each of the four lists can return.
        if(upsSet.isAvailable() && upsActions.getEvent(code).available()) {
            result = upsActions.getEvent(code);
        }
        
        if(pduSet.isAvailable() && pduActions.getEvent(code).available()) {
            result = pduActions.getEvent(code);
        }
        
        if(atsSet.isAvailable() && atsActions.getEvent(code).available()) {
            result = atsActions.getEvent(code);
        }
        return result;
    }
}
