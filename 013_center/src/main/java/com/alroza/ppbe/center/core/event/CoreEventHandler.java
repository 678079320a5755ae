/*
 * Tracks which events are active for each device, group and the system, and turns a new occurrence
 * or a restore into action triggers and event log entries. Active events are EventItem entries in
 * an EventSummary's severe, warning or info list, chosen by getEventItemList. Each raise or
 * restore looks an item up by id in that list while holding a lock, adds or removes it, and acts
 * only when the lookup shows something new to raise or something recorded to restore. Device
 * events may carry a bank id, kept in the item's parameter list, so one item stands for several
 * banks. Some power and test events also complete tracked EventManager keys through sendEvent.
 * Database log writes are handed off as timer tasks by logEventAsync.
 */
package com.alroza.ppbe.center.core.event;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.core.CenterManager;
import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.core.DeviceRegistry;
import com.alroza.ppbe.center.core.EventSummary;
import com.alroza.ppbe.center.core.xml.facility.structure.EventItem;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.InputState;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceLoad;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.center.database.model.filedb.DbEventLog;
import com.alroza.ppbe.center.database.model.filedb.DbGroup;
import com.alroza.ppbe.center.database.model.filedb.DbSNMPSetting;
import com.alroza.ppbe.center.database.service.DbActionLogSettingService;
import com.alroza.ppbe.center.database.service.DbDeviceLoadService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbEventLogService;
import com.alroza.ppbe.center.database.service.DbSNMPService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventInfo.TargetKind;
import com.alroza.ppbe.core.event.EventManager;
import com.alroza.ppbe.core.event.FailReason;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles raising and restoring of device, group and system events.
 * 
 */
public class CoreEventHandler 
{

    /**
     * Each service is looked up from the Spring context once, when the handler is constructed, and
     * is shared by all of its calls.
     */
    private DbEventLogService dbEventLogService = SpringUtilCenter.getBean( DbEventLogService.class );
    private DbActionLogSettingService dbActionLogSettingService = SpringUtilCenter.getBean(
            DbActionLogSettingService.class );
    private DbDeviceService dbDeviceService = SpringUtilCenter.getBean( DbDeviceService.class );
    private DbDeviceLoadService dbDeviceLoadService = SpringUtilCenter.getBean( DbDeviceLoadService.class );
    private DbSNMPService dbSNMPService = SpringUtilCenter.getBean( DbSNMPService.class );
    private EventManager eventQueue;
   
    /**
     * Receives the log-writing tasks built by logEventAsync; each handler instance has its own
     * timer.
     */
    Timer timer = new Timer();
    
   /**
    * eventQueue is only queried through isTracked, by sendEvent alone; its tracker (CoreHub's)
    * completes what sendEvent sends.
    */
   public CoreEventHandler( EventManager eventQueue )
   {
       this.eventQueue = eventQueue;
   }

    /**
     * Add or update one device event status to handle this event.
     * 
     * @param deviceStatus
     *            device status description
     * @param eventId
     *            event id
     * @return {{"exist", true/false},{"change", true/false}}
     */
    private Map<String, Boolean> updateEventItem( DeviceStatus deviceStatus, int eventId )
    {
        // "exist" is true when an item with the (possibly remapped) id was already in its list.
        // "change" is true when a new item was added or a new bank id was recorded, and that is
        // what makes raiseDeviceEvent trigger actions and log.
        Map<String, Boolean> retMap = new HashMap<String, Boolean>();
        DbDevice device = deviceStatus.getDevice();
        DbDeviceState deviceState = device.getState();
        long time = deviceStatus.getTime();
        Integer bankId = deviceStatus.getBankId();
        ArrayList< String> primaryLabels = deviceStatus.getPrimaryLabels();

        boolean exist = false;
        boolean change = false;
        EventItem eventItem = null;
        
        switch( eventId )
        {
           // Event 87 is stored as 108 while the device input reports POWER_FAILURE. The remap is
           // local: the item is kept under 108, but the caller still switches and logs on the id
           // it passed. Both ids map to the severe list.
           case 87:
               if( device.getState().getInput().getState() == InputState.POWER_FAILURE )
               {
                   eventId = 108;
               }
               break;
        }
        
        // The registry's per-device summary is the state that raise, restore and
        // clearEventParameters all read and change. Locking on it keeps each lookup together with
        // its add or remove.
        EventSummary eventSummary = DeviceRegistry.getInstance().getDeviceEventSummary( device.getId() );

        synchronized( eventSummary ){
            
            List<EventItem> eventList = getEventItemList( eventSummary, eventId );
            
         // check if this event already exists
            for( Iterator< EventItem> eventItemIter = eventList.iterator(); eventItemIter.hasNext(); )
            {
                eventItem = eventItemIter.next();
                if( eventItem.getId() == eventId )
                {
                    exist = true;
                    break;
                }
            }
            
            // On a first occurrence the item gets the status time, and this alone counts as a
            // change, even with no bank or labels.
            if( !exist )
            {
                // create event item
                eventItem = new EventItem();
                eventItem.setId( eventId );
                eventItem.setTime( time );

                // add the event item to list
                eventList.add( eventItem );
                change = true;
            }
            
            // When a bank id comes without primary labels, the item's parameter list holds one
            // string per affected bank. For example, banks 1 and 3 give ["1", "3"], so one item
            // covers every bank with this event.
            if( bankId != null )
            {
                // bank-related event: track the bank id in the parameter list
                if( primaryLabels == null )
                {
                    if( exist )
                    {
                        // check the time difference and reset the event if its
                        // longer than five minutes
                        if( ( System.currentTimeMillis() - eventItem.getTime() ) > 300000 )
                        {
                            // If the item's stored time is more than 300000 ms (five minutes)
                            // before now, its bank list is emptied. The time is then refreshed, so
                            // the window restarts with each report. Example: bank 2 reported at
                            // t=0 and again at t=400000 is cleared, re-added, and counts as a
                            // change again.
                            clearEventParameters( deviceState, eventId );
                        }

                        if( eventItem != null )
                        {
                            eventItem.setTime( time );
                        }
                    }

                    // add the parameter to the parameters list
                    if( eventItem != null )
                    {
                        // A bank already in the list adds nothing, so a repeat report from the
                        // same bank within the window leaves change false and raises no new
                        // actions.
                        if( !eventItem.getParameter().contains( String.valueOf( bankId.intValue() ) ) )
                        {
                            eventItem.getParameter().add( String.valueOf( bankId.intValue() ) );
                            change = true;
                        }
                    }
                }
            }

            // replace the display parameters with the primary labels
            if( primaryLabels != null )
            {   
                // An existing item's time is refreshed here too. Label updates never set change,
                // so they trigger nothing by themselves.
                if( exist && ( eventItem != null ) )
                {
                    // update event time.
                    eventItem.setTime( time );
                }

                if( eventItem != null )
                {
                    eventItem.getDisplayParameter().clear();
                    for( String param : primaryLabels )
                    {
                        eventItem.getDisplayParameter().add( param );
                    }
                }
            }
        }
        
        retMap.put( "exist", exist );
        retMap.put( "change", change );
       
        return retMap;
    }

    /**
     * Raise one device event.
     * 
     * @param deviceStatus
     *            device status description
     * @param eventId
     *            event id
     */
    public void raiseDeviceEvent( DeviceStatus deviceStatus, int eventId )
    {
        DbDevice device = deviceStatus.getDevice();
        long time = deviceStatus.getTime();
        Integer bankId = deviceStatus.getBankId();
        ArrayList< String> secondaryLabels = deviceStatus.getSecondaryLabels();
        boolean bNeedRegist = false;
        
        // Updating the event status first decides whether this report is new. The power and test
        // switch below runs on every report, new or repeated.
        Map<String, Boolean> checkedResult = updateEventItem( deviceStatus, eventId ); 
                
        boolean bExist = checkedResult.get( "exist" );
        boolean bChange = checkedResult.get( "change" );
            
        Logger.println( 1, "Event id=" + eventId + " has occurred." + device.getAddress() );
        
        switch( eventId )
        {
            // Battery test outcome: 17 completes a tracked BATTERY_TEST_RESULT key as failed (not
            // scheduled), and 18 completes it as succeeded.
            case 17:
                sendDeviceEvent( EventType.BATTERY_TEST_RESULT, device, false );
                break;
                
            case 18:
                sendDeviceEvent( EventType.BATTERY_TEST_RESULT, device, true );
                break;
                
            case 53:
            case 93:
                // A power-on completion for this bank is tried first. A power-cycle completion is
                // tried only when no power-on key is tracked.
                if ( !sendEvent( EventType.POWER_ON_FINISH, device.getId(), TargetKind.DEVICE, true, bankId ) )
                {
                    sendEvent( EventType.POWER_CYCLE_FINISH, device.getId(), TargetKind.DEVICE, true, bankId );
                }
                break;
                
            case 54:
            case 94:
                // The power-off completion is keyed by bank in the same way.
                sendEvent( EventType.POWER_OFF_FINISH, device.getId(), TargetKind.DEVICE, true, bankId );
                break;
                
            case 87:
            case 108:
                // If no agent power-off or shutdown key could be completed and this is the first
                // report of the event, the device is checked for registration further below.
                if( powerOffDeviceAgent( device, false ) == false )
                {
                    if( !bExist )
                    {
                        bNeedRegist = true;
                    }
                }
                // mark the device as untouched
                DbDevice deviceFromDB = dbDeviceService.getDeviceByIdWithoutStateAndProperty( device.getId() );
                // The stored record, read without state and property, is flagged untouched and
                // saved. The saved copy replaces the local device, so later steps and the registry
                // use it, whatever warning level powerOffDeviceAgent set on the in-memory object.
                deviceFromDB.setUntouched( true );
                deviceFromDB.setWarningLevel( WarningLevel.UNTOUCHED );
                device = dbDeviceService.saveDevice( deviceFromDB );
                DeviceRegistry.getInstance().updateDevice( device );
                break;
        }
            
        // Actions and log entries follow only a new occurrence or a newly reported bank, so
        // repeated reports stay quiet.
        if( bChange )
        {
            new EventStateLogger().eventOccurred( deviceStatus, eventId );
            
            // The action set depends on the device type; its category also supplies the event
            // class written to the log.
            EventActionSet eventActionSet = CoreHub.getInstance().getDeviceActionSet( device.getType() );
            
            // dispatch to action module
            if( eventId <= 215 )
            {
                // Ids up to 215 trigger actions (scope 0 for a device), but only ids below 215 are
                // logged. So id 215 triggers actions and writes no log entry.
                CoreHub.getInstance().getActionExecutor().triggerActions( eventId, time, 0, device.getId(), secondaryLabels, eventActionSet, device.getName(),
                        device.getAddress() );

            }


            // insert event log in database
            if( eventId < 215 )
            {
                int eventClass = eventActionSet.getCategory().ordinal();
                
                Integer snmpSettingType = 0;
                // The log carries the device's SNMP MIB type, or 0 when the device has no SNMP
                // setting or the setting has no MIB type.
                DbSNMPSetting snmpSetting = dbSNMPService.getSNMPSettingById( device.getSnmpId() );
                if (snmpSetting != null && snmpSetting.getMibType() != null)
                    snmpSettingType = snmpSetting.getMibType();
                // Logged with the status time, not the time of writing.
                logEventAsync( eventId, eventClass, device.getName(), device.getAddress(), secondaryLabels, time, snmpSettingType);                
            }
        }

        if( bNeedRegist )
        {
            // check if we need to put this device under unregistered category
            List< DbDevice> devices = dbDeviceService.getDeviceListWithoutPropertyAndState();
            // Registration is decided against every stored device, using address and UID. The
            // address is handed to AppContext only when that check says so.
            bNeedRegist = CenterManager.getInstance().needsRegistration( device.getAddress(), device.getUid(), devices );
            
            if( bNeedRegist )
            {
                Logger.println( 1, "device(" + device.getAddress() + ") need register" );
                AppContext.getInstance().registerDevice( device.getAddress() );
            }
        }
    }

    /**
     * Add the group event to the event status if it does not exist yet.
     *
     * @param group
     *            group
     * @param eventId
     *            Event id
     * @return true if the event already existed
     */
    private synchronized boolean checkAndMarkGroupEvent( DbGroup group, int eventId )
    {
        // Synchronized on the handler as well as on the summary, so concurrent group raises
        // through this handler run one at a time. Group items carry no parameters, and their time
        // is when this call ran.
        long now = System.currentTimeMillis();
        
        EventSummary eventSummary = null;
        List<EventItem> eventList = null;
        EventItem eventItem = null;
        boolean exist = false;
        eventSummary = DeviceRegistry.getInstance().getGroupEventSummary( group.getId() );
        synchronized( eventSummary )
        {
            eventList = getEventItemList( eventSummary, eventId );
            // check if this event already exists
            for( Iterator< EventItem> eventItemIter = eventList.iterator(); eventItemIter.hasNext(); )
            {
                eventItem = eventItemIter.next();
                if( eventItem.getId() == eventId )
                {
                    exist = true;
                    break;
                }
            }
            
            if( !exist )
            {
                // create event item
                eventItem = new EventItem();
                eventItem.setId( eventId );

                // add event time
                eventItem.setTime( now );

                // add the event item to list
                eventList.add( eventItem );
            }
        }
        
        // False means this call added the item, and that is what makes raiseGroupEvent act.
        return exist;
    }
    
    /**
     * Raise one group event if it has not occurred yet.
     * 
     * @param group
     *            group
     * @param eventId
     *            Event id
     */
    public void raiseGroupEvent( DbGroup group, int eventId )
    {
        long now = System.currentTimeMillis();
        boolean bRaised = checkAndMarkGroupEvent( group, eventId );        
        
        // Only the first raise of a group event triggers actions and logging; later raises only
        // print the message line below.
        if( bRaised == false )
        {
            EventActionSet eventActionSet = CoreHub.getInstance().getScopeActionSet( com.alroza.ppbe.core.event.DeviceType.GROUP);

            if( eventId <= 215 )
            {
                // Scope 1 marks a group target; no labels and an empty address are passed.
                CoreHub.getInstance().getActionExecutor().triggerActions( eventId, now, 1, group.getId(), null, eventActionSet, group.getName(), "" );
            }
            
            if( eventId < 215 )
            {
                // The device type column gets the GROUP ordinal, and the MIB type is 0.
                logEventAsync( eventId, com.alroza.ppbe.core.event.DeviceType.GROUP.ordinal(), group.getName(), "", null, now, 0 );
            }
        }        
        Logger.println( 1, "Event id=" + eventId + " has occurred. group:" + group.getName() );
    }

    /**
     * Raise one system event
     * @param system
     *            the system's events
     * @param eventId
     *            Event id
     */
    public void raiseSystemEvent( com.alroza.ppbe.center.core.xml.facility.structure.Event system, int eventId )
    {
        // summaryOf builds a new summary on each call, so the lock is taken on the chosen live
        // list itself. A lock on the throwaway summary would keep out no other caller.
        List< EventItem> eventList = getEventItemList( summaryOf( system ), eventId );
        long now = System.currentTimeMillis();
        EventItem eventItem = null;
        boolean exist = false;

        synchronized( eventList )
        {
            // check if this event already exists
            for( Iterator< EventItem> eventItemIter = eventList.iterator(); eventItemIter.hasNext(); )
            {
                eventItem = eventItemIter.next();
                if( eventItem.getId() == eventId )
                {
                    exist = true;
                    break;
                }
            }

            // Unlike device and group raises, actions and logging happen inside the lock here, and
            // only on the first raise.
            if( !exist )
            {
                // create event item
                eventItem = new EventItem();
                eventItem.setId( eventId );
                eventItem.setTime( now );

                // add the event item to list
                eventList.add( eventItem );

                EventActionSet eventActionSet = CoreHub.getInstance().getScopeActionSet( com.alroza.ppbe.core.event.DeviceType.SYSTEM );

                if( eventId <= 215 )
                {
                    // System actions take no target id and no labels; the names and the address
                    // are empty.
                    CoreHub.getInstance().getActionExecutor().triggerSystemActions( eventId, now, null, eventActionSet, "", "" );
                }
                
                if( eventId < 215 )
                {
                    logEventAsync( eventId, com.alroza.ppbe.core.event.DeviceType.SYSTEM.ordinal(), "", "", null, now, 0 );
                }
            }
        }
        Logger.println( 1, "System Event id=" + eventId + " has occurred." );
    }

    /**
     * Clear the event status of the device for this event.
     * @param deviceStatus
     *            device status description
     * @param eventId
     *            event id
     * @return true if the event status was cleared, otherwise false
     */
    private boolean clearDeviceEventItem( DeviceStatus deviceStatus, int eventId )
    {
        // Returns whether this restore counts. With no bank id, any matching item counts. With a
        // bank id, only the event ids listed below count, and only if that bank was recorded.
        boolean bRemoved = false;
        DbDevice device = deviceStatus.getDevice();
        Integer bankId = deviceStatus.getBankId();
        
        // The bank id is appended to the caller's secondary labels before the lookup, so
        // restoreDeviceEvent later passes it on to actions and the log.
        appendBankParameter( deviceStatus );

        EventSummary eventSummary = DeviceRegistry.getInstance().getDeviceEventSummary( device.getId() );
        synchronized( eventSummary )
        {
            EventItem eventItem = null;
            List<EventItem> eventList = getEventItemList( eventSummary, eventId );
            // check if this event already exists
            for( Iterator< EventItem> eventItemIter = eventList.iterator(); eventItemIter.hasNext(); )
            {
                eventItem = eventItemIter.next();

                if( eventItem.getId() == eventId )
                {
                    // Bank ids are removed only for the listed power and bank event ids. For other
                    // ids, a bank-specific restore leaves the parameters alone and returns false.
                    if( bankId != null )
                    {
                        switch( eventId )
                        {
                            case 41:
                            case 45:
                            case 47:
                            case 49:
                            case 53:
                            case 54:
                            case 78:
                            case 93:
                            case 94:
                            case 95:
                            case 191:
                            case 193:
                            case 195:
                            case 197:
                            case 198:
                                // remove the bankId information from the parameter list
                                if( eventItem.getParameter().contains( String.valueOf( bankId.intValue() ) ) )
                                {
                                    // Example: parameters ["1", "2"] and a restore for bank 1
                                    // leave ["2"]. The item stays active until bank 2 also
                                    // restores.
                                    eventItem.getParameter().remove( String.valueOf( bankId.intValue() ) );
                                    bRemoved = true;
                                }
                                break;
                        }
                    }
                    else
                    {
                        bRemoved = true;
                    }

                    // if no parameter left, remove eventItem from eventList
                    if( eventItem.getParameter().isEmpty() )
                    {
                        // This check runs for every matched item. An item with no banks left, or
                        // one that never had any, leaves the list, even when the restore itself
                        // returned false.
                        eventItemIter.remove();
                    }

                    break;
                }
            }
            
        }
        return bRemoved;
    }

    /**
     * Remove one event, if this event is first recover event 
     * @param deviceStatus
     *            device status description
     * @param eventId 
     *            Event id
     * @param restoreEventId 
     *            Recover event id
     */
    public void restoreDeviceEvent( DeviceStatus deviceStatus, int eventId, Integer restoreEventId )
    {
        DbDevice device = deviceStatus.getDevice();
        long time = deviceStatus.getTime();
        ArrayList< String> secondaryLabels = deviceStatus.getSecondaryLabels();
                
        // Must run before anything else here: it decides whether the restore counts, and it
        // appends the bank id to the secondary labels used below.
        boolean bRemoved = clearDeviceEventItem( deviceStatus, eventId );

        Logger.println( 1, "Event id=" + eventId + " has restored." + device.getAddress() );

        // Power completion keys are tried on every restore of 83 or 87, even when no item was
        // recorded.
        switch( eventId )
        {
            case 83:
            case 87:
                if ( !sendDeviceEvent( EventType.POWER_ON_FINISH, device, true) )
                {
                    if ( !sendDeviceEvent( EventType.POWER_CYCLE_FINISH, device, true) )
                    {
                        // If neither a power-on nor a power-cycle completion is tracked and the
                        // device is an agent, a RESTART_COMPUTERS_FINISH completion is tried for
                        // its first load of type AGENT only.
                        if( device.getType() == DeviceType.AGENT )
                        {

                            List< DbDeviceLoad> devLoadList = dbDeviceLoadService.getDeviceLoadList( device.getId() );

                            for( DbDeviceLoad dbDeviceLoad : devLoadList )
                            {
                                if( dbDeviceLoad.getType() == LoadType.AGENT )
                                {
                                    sendLoadEvent( EventType.RESTART_COMPUTERS_FINISH, dbDeviceLoad, true );
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
 
         }
        
        // Actions and logging need both a restore that counts and a restore event id. A null
        // restoreEventId only clears the status.
        if( bRemoved && ( restoreEventId != null ) )
        {
            EventStateLogger eventStateLogger = new EventStateLogger(); 
            eventStateLogger.eventRestored( deviceStatus, eventId, restoreEventId );

            EventActionSet eventActionSet = CoreHub.getInstance().getDeviceActionSet( device.getType() );

            if( restoreEventId <= 215 )
            {
                // Pending actions of the original event are cancelled at each of levels 0 to 5 for
                // this device (scope 0) before the restore event's actions start.
                for ( int level = 0; level < 6; level++ )
                    CoreHub.getInstance().getActionExecutor().cancelActions( eventId, device.getId(), 0, level );
                                        
                // Restore actions are stamped with the current time, while the log below keeps the
                // status time.
                CoreHub.getInstance().getActionExecutor().triggerActions( restoreEventId, System.currentTimeMillis(), 0, device.getId(), secondaryLabels,
                        eventActionSet, device.getName(), device.getAddress() );
            }

            if( restoreEventId < 215 )
            {
                int eventClass = eventActionSet.getCategory().ordinal();
                
                Integer snmpSettingType = 0;
                DbSNMPSetting snmpSetting = dbSNMPService.getSNMPSettingById( device.getSnmpId() );
                if (snmpSetting != null && snmpSetting.getMibType() != null)
                    snmpSettingType = snmpSetting.getMibType();
                logEventAsync( restoreEventId, eventClass, device.getName(), device.getAddress(), secondaryLabels, time, snmpSettingType );
            }
        }
    }
    
    /**
     * Append the bank id to the secondary label array.
     * 
     * @param deviceStatus
     *            {@link DeviceStatus} Description
     */
    private void appendBankParameter( DeviceStatus deviceStatus )
    {
        ArrayList< String> secondaryLabels = deviceStatus.getSecondaryLabels();
        Integer bankId = deviceStatus.getBankId();

        if( bankId != null )
        {
            // Changes the status's own label list, so the bank appears as the last secondary label
            // for everything that later reads this status. A null bank id adds nothing.
            secondaryLabels.add( bankId + "" );
        }
    }
    
    /**
     * Remove one event, if this event is first recover event.
     * 
     * @param group
     *            group
     * @param normalEventId
     *            Normal event id
     * @param recoverEventId
     *            Recover event id
     */
    public void restoreGroupEvent( DbGroup group, int normalEventId, int recoverEventId )
    {
        EventSummary eventSummary = null;
        List<EventItem> eventList = null;
        EventItem eventItem = null;

        long now = System.currentTimeMillis();
        eventSummary = DeviceRegistry.getInstance().getGroupEventSummary( group.getId() );
                
        // Holding the group summary lock covers the lookup, removal, cancellation and triggering.
        synchronized( eventSummary )
        {
            // check if this event already exists
            for( Iterator< EventItem> eventItemIter = getEventItemList( eventSummary, normalEventId ).iterator(); 
                    eventItemIter.hasNext(); )
            {
                eventItem = eventItemIter.next();
                
                // The first item with this id is acted on whether or not it is removed. When no
                // such item exists, nothing is cancelled, triggered or logged.
                if( eventItem.getId() == normalEventId )
                {
                    // if no parameter left, remove eventItem from eventList
                    if( eventItem.getParameter().isEmpty() )
                    {
                        eventItemIter.remove();
                    }
                    
                    EventActionSet eventActionSet = CoreHub.getInstance().getScopeActionSet( com.alroza.ppbe.core.event.DeviceType.GROUP );

                    if( recoverEventId <= 215 )
                    {
                        // Cancels the normal event's actions at levels 0 to 5 for this group
                        // (scope 1) before the recover event's actions start.
                        for ( int level = 0; level < 6; level++ )
                            CoreHub.getInstance().getActionExecutor().cancelActions( normalEventId, group.getId().longValue(), 1, level );

                        CoreHub.getInstance().getActionExecutor().triggerActions( recoverEventId, System.currentTimeMillis(), 1, group.getId(), null,
                                eventActionSet, group.getName(), "" );
                    }

                    // As with raises, id 215 triggers actions but is not logged.
                    if( recoverEventId < 215 )
                    {
                        logEventAsync( recoverEventId, com.alroza.ppbe.core.event.DeviceType.GROUP.ordinal(), group.getName(), "", null, now, 0 );
                    }
                    
                    break;
                }
            }
        }
        
        Logger.println( 1, "Event id=" + normalEventId + " has restored. group:" + group.getName() );
    }


    /**
     * Remove one event, if this event is first recover event.
     * 
     * @param system
     *            the system's events
     * @param normalEventId
     *            Normal Event ID
     * @param recoverEventId
     *            Recover Event ID
     */
    public void restoreSystemEvent( com.alroza.ppbe.center.core.xml.facility.structure.Event system, int normalEventId, int recoverEventId )
    {
        // As in raiseSystemEvent, the lock is on the live list because the summary is rebuilt on
        // each call.
        List< EventItem> eventList = getEventItemList( summaryOf( system ), normalEventId );
        long now = System.currentTimeMillis();
        EventItem eventItem = null;

        synchronized( eventList )
        {
            // check if this event already exists
            for( Iterator< EventItem> eventItemIter = eventList.iterator(); eventItemIter.hasNext(); )
            {
                eventItem = eventItemIter.next();
                if( eventItem.getId() == normalEventId )
                {
                    // if no parameter left, remove eventItem from eventList
                    if( eventItem.getParameter().isEmpty() )
                    {
                        eventItemIter.remove();
                    }

                    EventActionSet eventActionSet = CoreHub.getInstance().getScopeActionSet( com.alroza.ppbe.core.event.DeviceType.SYSTEM );

                    if( recoverEventId <= 215 )
                    {
                        // System actions are cancelled under scope 2 with the fixed target id 1.
                        for ( int level = 0; level < 6; level++ )
                            CoreHub.getInstance().getActionExecutor().cancelActions( normalEventId, 1L, 2, level );
                        
                        CoreHub.getInstance().getActionExecutor().triggerSystemActions( recoverEventId, System.currentTimeMillis(), null, eventActionSet, "", "" );
                    }

                    if( recoverEventId < 215 )
                    {
                        logEventAsync( recoverEventId, com.alroza.ppbe.core.event.DeviceType.SYSTEM.ordinal(), "", "", null, now, 0 );
                    }

                    break;
                }
                
           }
        }
        
        Logger.println( 1, "System Event id=" + normalEventId + " has restored." );
    }

    /**
     * Get event item list to handle.
     * 
     * @param eventSummary
     *            event summary of the device, group or system
     * @param eventId
     *            Event ID.
     * @return List< EventItem>
     */
    private static EventSummary summaryOf( com.alroza.ppbe.center.core.xml.facility.structure.Event event )
    {
        // The system's live lists, so items added or removed through the summary stay in the event.
        EventSummary summary = new EventSummary();
        summary.setSeveres( event.getSeveres() );
        summary.setWarnings( event.getWarnings() );
        summary.setInfos( event.getInfos() );
        return summary;
    }

    /**
     * Maps an event id to the severity list it lives in. Listed warning ids go to warnings, listed
     * severe ids go to severes, and every other id goes to infos. For example, 17 goes to
     * warnings, 87 and 108 to severes, and 18 to infos. A restore finds an item only when it
     * passes the id the raise stored it under.
     */
    public List< EventItem> getEventItemList( EventSummary eventSummary, int eventId )
    {
        List<EventItem> eventList = null;

        switch( eventId )
        {
            case 5:
            case 11:
            case 12:
            case 17:
            case 21:
            case 23:
            case 32:
            case 49:
            case 61:
            case 78:
            case 81:
            case 83:
            case 99:
            case 101:
            case 123:
            case 125:
            case 127:
            case 129:
            case 131:
            case 133:
            case 135:
            case 137:
            case 139:
            case 141:
            case 148:
            case 150:
            case 154:
            case 158:
            case 160:
            case 162:
            case 164:
            case 170:
            case 171:
            case 180:
            case 181:
            case 184:
            case 195:
            case 197:
            case 198:
                eventList = eventSummary.getWarnings();
                break;
            case 2:
            case 14:
            case 26:
            case 41:
            case 85:
            case 87:
            case 91:
            case 108:
            case 168:
            case 173:
                eventList = eventSummary.getSeveres();
                break;
            default:
                // Unlisted ids fall back to the info list.
                eventList = eventSummary.getInfos();
                break;
        }

        return eventList;
    }

    /**
     * Power off Agent devices.
     * @param device
     *            {@link DbDevice} Description
     * @param bInputPower
     *            input power flag, true/false (not used)
     * @return true/false
     */
    public boolean powerOffDeviceAgent( DbDevice device, boolean bInputPower )
    {
        DbDeviceState deviceState = device.getState();
        
        // Returns false at once when the state has neither power-off nor power-on information.
        if( deviceState.isPowerOff() == null && deviceState.isPowerOn() == null )
        {
            return false;
        }

        // Only agent devices go further. A tracked POWER_OFF_FINISH completion is tried first; if
        // it is sent, a user-requested power control is recorded and the in-memory warning level
        // becomes WARNING.
        if( device.getType() == DeviceType.AGENT && sendDeviceEvent( EventType.POWER_OFF_FINISH, device, true ) )
        {
            deviceState.setUserAskPowerCtrl( true );
            device.setWarningLevel( WarningLevel.WARNING );
            return true;
        }

        if( device.getType() == DeviceType.AGENT )
        {
            for( DbDeviceLoad load : dbDeviceLoadService.getDeviceLoadList( device.getId() ) )
            {
                // Otherwise the first AGENT load whose SHUTDOWN_COMPUTERS_FINISH key is tracked is
                // marked shut down. The load and device changes are made on the objects only and
                // are not saved here.
                if( load.getType() == LoadType.AGENT && sendLoadEvent( EventType.SHUTDOWN_COMPUTERS_FINISH, load, true ) )
                {
                    load.setShutdown( true );
                    device.setWarningLevel( WarningLevel.WARNING );
                    return true;
                }
            }
        }
        
        // False means no completion was sent, and raiseDeviceEvent uses that to consider
        // registration.
        return false;
    }

    /**
     * Add event log to database.
     */
    public void logEventAsync(final int eventId, final int deviceType, final String deviceName, final String deviceIp, 
            final ArrayList< String> variables, final long time, final Integer mibType)
    {
        // All arguments are final so the task can read them when it runs. The insert and the
        // optional viewer sync run in that task rather than in the caller.
        TimerTask eventLogTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    DbEventLog log = new DbEventLog();
                    // The creation date is taken when the task runs.
                    log.setCreateDate( new Date() );
                    log.setDeviceIp( deviceIp );
                    log.setDeviceName( deviceName );
                    log.setDeviceType( deviceType );
                    log.setEventId( eventId );
                    // Labels are joined with commas, e.g. ["A", "2"] becomes "A,2"; null labels
                    // stay null.
                    String strVariables = variables == null ? null : String.join( ",", variables );
                    log.setVariables( strVariables );
                    log.setMibType( mibType );
                    
                    dbEventLogService.save( log );
                    
                    // The setting is read for each entry, so turning viewer sync on or off takes
                    // effect from the next event. The viewer receives the raw label list.
                    if( dbActionLogSettingService.getDbActionLogSetting().isSyncEventViewer() )
                    {
                        CenterManager.getInstance().getEventViewer().logEvent( eventId, deviceName, deviceType, deviceIp,
                            variables );
                    }
                }
            };
        // Handed to the timer with delay 0 instead of being written inline.
        timer.schedule( eventLogTask, 0 );
    }

    /**
     * Clear the parameters of the event item with the given event ID.
     * @param deviceState
     *     state of the device owning the event
     * @param eventId
     *     event id
     */
    public void clearEventParameters( DbDeviceState deviceState, int eventId )
    {
        EventSummary eventSummary = null;
        // Empties the bank parameter list of the first item with this id and leaves the item and
        // its time in place. When no item matches, nothing changes.
        eventSummary = DeviceRegistry.getInstance().getDeviceEventSummary( deviceState.getDeviceId() );
        synchronized( eventSummary )
        {
            List<EventItem> eventList = getEventItemList( eventSummary, eventId );
            // check if this event already exists
            for( Iterator< EventItem> eventItemIter = eventList.iterator(); eventItemIter.hasNext(); )
            {
                EventItem eventItem = eventItemIter.next();
               if( eventItem.getId() == eventId )
                {
                    eventItem.getParameter().clear();
                    break;
                }
           }
        }
    }
    
    /**
     * Send device event 
     * @param eType event type
     * @param device target device
     * @param addToScheduleQueue add this event to schedule queue
     * @return true - if event was transferred
     */    
    public boolean sendDeviceEvent( EventType eType, DbDevice device, boolean addToScheduleQueue )
    {
        // Device completions never carry a bank detail.
        return sendEvent( eType, device.getId(), TargetKind.DEVICE, addToScheduleQueue, null );
    }
    
    /**
     * Send Load event 
     * @param eType event type
     * @param load target load
     * @param addToScheduleQueue add this event to schedule queue
     * @return true - if event was transferred
     */        
    public boolean sendLoadEvent( EventType eType, DbDeviceLoad load, boolean addToScheduleQueue )
    {
        // Load completions are keyed by the load id with the target kind LOAD.
        return sendEvent( eType, load.getId(), TargetKind.LOAD, addToScheduleQueue, null );
    }

    /**
     * Send PPBE event 
     * @param eType event type
     * @param targetId - deviceID or loadID 
     * @param eventKeyTarget - target of event
     * @param addToScheduleQueue - add this event to schedule queue
     * @param bankID - bank id used as the event argument, may be null
     * @return true - if event was transferred
     */        
    public boolean sendEvent( EventType eType, Long targetId, TargetKind eventKeyTarget, boolean addToScheduleQueue, Integer bankID )
    {
        // The target id is narrowed to int for the key.
        EventInfo key = new EventInfo( eType, targetId.intValue(), eventKeyTarget );
        // The bank id becomes the key detail, so completions for different banks of one device
        // are separate keys.
        if ( bankID != null )
               key.setDetail( String.valueOf( bankID ) );
        // Nothing is sent for an untracked key. The false result lets callers fall back, as
        // raiseDeviceEvent does from power-on to power-cycle.
        if ( eventQueue.isTracked( key ) )
        {   
            // A scheduled key completes as succeeded; otherwise it fails at once with reason UNKNOWN.
            if (addToScheduleQueue) 
                CoreHub.getInstance().saveEvent( key );
            else
                CoreHub.getInstance().saveFailedEvent( key, FailReason.UNKNOWN );
            return true;
        }
        return false;
    }
    
}
