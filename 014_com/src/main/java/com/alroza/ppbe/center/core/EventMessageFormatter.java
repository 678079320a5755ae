/*
 * Turns an event-notifier entry into localized message text. The constructor captures the entry's
 * descriptor, event and target kind, along with the facility store. getMessageKey and getDetailKey
 * switch on the descriptor's action type; each picks a resource key and fills a caller-supplied
 * argument list, and formatMessage looks the key up and resolves its placeholders. The list is
 * shared with every describe helper: a helper that needs a localized word appends that word's key
 * and returns a "%-N" placeholder, where N is the list's new size. Callers therefore reserve their
 * own fixed slots with empty strings before calling a helper, then fill them with set. The inner
 * EventStatus class computes the summary key and how many arguments the template expects.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.xml.facility.structure.AtsSource;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VMServer;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmvCenter;
import com.alroza.ppbe.core.event.ActionEvent;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventInfo.TargetKind;
import com.alroza.ppbe.core.event.EventDescriptor;
import com.alroza.ppbe.core.event.EventNotifier;
import com.alroza.ppbe.core.logging.LogChannel;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance serves one notifier entry. The fields assigned in the constructor do not change
 * afterwards; loadId is set only by the PDU branch. Both key methods clear the list they are given
 * before filling it.
 */
public class EventMessageFormatter {

    /**
     * Facility structure taken from the CenterContext singleton at construction. Every lookup of
     * devices, loads, groups and virtual servers by id or address goes to it.
     */
    FacilityStore facility;
    EventNotifier.Entry eventInfo;
    String deviceName;
    String groupName;
    String loadName;
    /**
     * Set from the event detail's target id, and only in the PDU connect/disconnect branch of
     * getMessageKey.
     */
    int loadId;
    EventDescriptor action;
    /**
     * Target kind of the event detail, copied at construction. describeSubject and the PDU branch
     * use this copy, while describeCurrentTarget reads the detail again on each call.
     */
    TargetKind targetType;
    ActionEvent event;

	/**
	 * Assumes the entry carries a non-null event with a detail, since the target kind is read from
	 * it at once. The facility store reference is fetched only here, so this instance keeps using
	 * the object returned at construction.
	 */
	public EventMessageFormatter(EventNotifier.Entry ep) {
		
		eventInfo = ep;
		action = eventInfo.descriptor;
		event = eventInfo.event;
		targetType = event.getDetail().getTargetType();
		facility = CenterContext.getInstance().getFacilityStructure();
	}

	/**
	 * Substitute the arguments in the message template.
	 */
    public String formatMessage(i18nMessages msg) {
    	
    	String message = "";
    	ArrayList<String> args = new ArrayList<String>();
    	
    	// getMessageKey both chooses the summary key and fills args, so the template lookup must
    	// come after it. The same msg bundle later localizes every "%-N" argument.
    	String msgKey = getMessageKey(args);
    	message = msg.getString(msgKey);
    	
    	// Substitution starts at placeholder 1 and walks upward. A template containing "%1" needs
    	// at least one argument, since args.get(0) is read when that placeholder is present.
    	return substitutePlaceholders(message, args, msg, 1);
    }

    /**
     * Returns the summary key chosen by EventStatus and fills args for it; in most branches slot 0
     * is the described target. Branches that index the event's arguments or targets assume enough
     * entries and otherwise throw IndexOutOfBoundsException. The group-move branch parses ids as
     * integers. Action types without a case return the key with args left empty.
     */
    public String getMessageKey(ArrayList<String> args) throws IndexOutOfBoundsException {
    	
    	// The list is emptied first so that placeholder numbers computed from args.size() start
    	// right after the reserved slot 0.
    	args.clear();
    	
        // Calling evaluate directly sets the status's evaluated flag. The isMultiple, hasTarget
        // and getArgCount calls below then reuse the stored results instead of recomputing them.
        EventStatus status = new EventStatus();
        String msgKey = status.evaluate();
        
    	String opName;
       	String stateStr = "";
       	String subStr = "";
       	String target1 = "";
       	String target = "";
        
        // Source and destination are read once. The move-outlet branch passes them as text, the
        // group-move branch parses them as group ids, and the rename branch copies them as names.
        final String strMoveOutletSrc = event.getDetail().getSource();
        final String strMoveOutletDst = event.getDetail().getDestination();
        List<String> eventArgs = event.getDetail().getArgs();
        
        switch (action.getType()) {

	    	case ADD_COMPUTERS_AND_EQUIPMENTS:
	    		// Slot 0 is reserved before any helper runs, so a placeholder returned by a helper
	    		// is numbered from 2 upward. The set after the branch fills the slot.
	    		args.add(stateStr);
	    		if ( status.isMultiple() ) {
		    		// With several targets the argument is just the target count; for example,
		    		// three targets give "3".
		    		stateStr = Integer.toString(event.getTargets().size());
	    		}
	    		else {
	    			if ( status.hasTarget() ) {
		    			// The first target is expected to be an EventInfo.
		    			Integer targetId = ((EventInfo)event.getTargets().get(0)).getIndex();
		    			TargetKind eventSrc = ((EventInfo)event.getTargets().get(0)).getKind();
		    			stateStr = describeTarget(targetId.intValue(), eventSrc, args); 
	    			}
	    			else {
	                    // Without a usable first target a generic key is appended. With slot 0
	                    // reserved the list size is 2, so stateStr becomes "%-2", which
	                    // substitutePlaceholders later replaces with the localized word.
	                    args.add("computer_equipment");
	                    stateStr = "%-" + args.size();
	    			}
	    		}
	    		args.set(0, stateStr);
	    		break;
	    	case VMSERVER_VCENTER_CREATE:
	    		args.add(stateStr);
	    		// The detail's subject holds the server address. When the store has no entry for
	    		// it, the address itself is shown in parentheses.
	    		String vcenterAddr = event.getDetail().getSubject(); 
	    		VMServer vcenter = facility.findVCenterByAddress(vcenterAddr);
	    		if ( vcenter == null ) {
	    			stateStr = "vCenter(" + vcenterAddr + ")";
	    		}
	    		else {
	    			stateStr = vcenter.getFormatName(true);
	    		}
	    		args.set(0, stateStr);
	    		break;
	    	case VMSERVER_ESXHOST_CREATE:
	    		args.add(stateStr);
	    		// When the store lookup returns nothing for the subject address, the text is
	    		// "ESXi(address)".
	    		String esxiAddr = event.getDetail().getSubject(); 
	    		VMServer esxi = facility.findVCenterByAddress(esxiAddr);
	    		if ( esxi == null ) {
	    			stateStr = "ESXi(" + esxiAddr + ")";
	    		}
	    		else {
	    			stateStr = esxi.getFormatName(true);
	    		}
	    		args.set(0, stateStr);
	    		break;
	    	case REMOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	    	case REMOVE_GROUP_IN_POWER_SUPPLY:
	    	case ADD_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	   		case REMOVE_COMPUTER_OR_EQUIPMENT:
	    	case ADD_GROUP_IN_POWER_SUPPLY:
	    	case REMOVE_DEVICE:
	   		case SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS:
	   	    case SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT:
	    	case VMSERVER_REMOVE:
	    	case VMSERVER_CONNECTION_SETTING_ALERT:
	    	case VMSERVER_EVENT_ACTION_ALERT:
	    		args.add(stateStr);                                
	            // describeSubject appends its own localized keys after slot 0 and returns text
	            // pointing at them; that text becomes the first argument.
	            args.set(0, describeSubject(args));
	    		break;
	    	case VMSERVER_POWER_SOURCE_CONNECT:
	    	case VMSERVER_POWER_SOURCE_DISCONNECT:
	    		args.add(stateStr);
	    		// Event arguments 0, 1 and 2 are copied straight into slots 0 to 2. The detail
	    		// must therefore carry at least three of them, or get throws
	    		// IndexOutOfBoundsException.
	    		args.set(0, eventArgs.get(0));
	    		args.add(eventArgs.get(1));
	    		args.add(eventArgs.get(2));
	    		break;
	    	case BATTERY_TEST_RESULT:
	    	case BATTERY_TEST_INITIATE:
	    	case RESTART_COMPUTERS_FINISH:
	    	case RESTART_COMPUTERS_INITIATE:
	    	case SHUTDOWN_COMPUTERS_FINISH:
	    	case SHUTDOWN_COMPUTERS_INITITATE:
	    		
	    		args.add(stateStr);
	    		// The current target is described from the detail's target id and kind. For id -1
	    		// on a device, load or server the result is null.
	    		args.set(0, describeCurrentTarget(args));
	    		break;
	   		
	    	case ADD_DEVICE:
	    	    args.add(stateStr);
	    		
	    		if ( status.isMultiple() ) {
		    		stateStr = Integer.toString(event.getTargets().size());
	    		}
	    		else{
		    		// Assumes a non-empty target list; the first target's qualifier is used as the
		    		// device address.
		    		target = ((EventInfo)event.getTargets().get(0)).getQualifier();
		    		Device device = facility.findDeviceByAddress(target); 
		    		// A non-SUCCESS result, or an address the store does not know, shows the
		    		// generic device key with the address. For example, with slot 0 reserved the
		    		// text is "%-2(address)".
		    		if ( event.getResult() != ActionEvent.Result.SUCCESS || device == null ) {
	                    args.add("device__system_logs");
	                    stateStr = "%-" + args.size() + "(" + target + ")";
		    		}
		    		else {
		    			// Otherwise the device formats itself and may append its own keys to args.
		    			stateStr = device.getFormatName(true, args);
		    		}
	    		}
	    		args.set(0, stateStr);
	    		break;
	    	case POWER_CYCLE_FINISH:
	    	case POWER_OFF_FINISH:
	    	case POWER_ON_FINISH:
	    	case POWER_CYCLE_INITIATE:
	    	case POWER_OFF_INITIATE:
	    	case POWER_ON_INITIATE:
	    		
	    		args.add(stateStr);
	    		// Slots 0 and 1 are reserved for the target description and the action name before
	    		// describeCurrentTarget appends keys.
	    		args.add(subStr);
	    		
	    		// EventStatus reports 3 only when the event carries a bank or outlet argument;
	    		// event argument 1 then becomes the third argument. Example: event arguments
	    		// ["outlet","4",...] add "4", so the target's keys start at 4.
	    		if ( status.getArgCount() == 3 ) {
	    			args.add(eventArgs.get(1));
	    		}
	    		
	    		stateStr = describeCurrentTarget(args);
	    		// The action's display name fills slot 1 as plain, unlocalized text.
	    		subStr = action.getName();
	    		
	    		args.set(0, stateStr);
	    		args.set(1, subStr);
	    		break;
	    			    		
	   		case MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT:
	    	case MUTE:
	   	    case LOCATE_OF_COMPUTER:
	   		case SETTING_ALARM_DISABLE:
	   		case SETTING_ALARM_ENABLE:	   		
	    		// Same two-slot layout as the power actions, without the optional third argument.
	    		args.add(stateStr);
	    		args.add(subStr);
	    		
	    		stateStr = describeCurrentTarget(args);
	    		subStr = action.getName();
	    		
	    		args.set(0, stateStr);
	    		args.set(1, subStr);
	    		break;
	    			   		    	
	    	case MOVE_OUTLET:
	    	case PDU_CHANGED_UPS_OUTLET:
	    		args.add(stateStr);
	    				    		
	    		// Slots 1 and 2 hold source and destination. With five expected arguments, slots 3
	    		// and 4 are reserved as well, all before the target description appends keys at
	    		// the end.
	    		args.add("");
	    		args.add("");			
	    		
	    		// getArgCount is 5 only when the event carries extra arguments, as EventStatus
	    		// sets for these two actions.
	    		if ( status.getArgCount() == 5 ) {
	    			args.add("");
	    			args.add("");	    			
	    		}
	    		
	    		stateStr = describeCurrentTarget(args);
	    		args.set(0, stateStr);
	    		args.set(1, strMoveOutletSrc);
	            args.set(2, strMoveOutletDst);
	    		
	    		if ( status.getArgCount() == 5 ) {
		    		// Event arguments 0 and 1 must be numeric device ids, or Integer.valueOf
		    		// throws NumberFormatException. Both are described with isName set to false.
		    		opName = describeTarget(Integer.valueOf(eventArgs.get(0)), TargetKind.DEVICE, false, args);
		    		target1 = describeTarget(Integer.valueOf(eventArgs.get(1)), TargetKind.DEVICE, false, args);
		    		args.set(3, opName);
		    		args.set(4, target1);
	    		}
	    		
	    		break;
	    			    		
	    	case RENAME_COMPUTER_OR_EQUIPMENT:
	    	case RENAME_DEVICE:
	    	case RENAME_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	    	case RENAME_GROUP_IN_POWER_SUPPLY:
	    		args.add(stateStr);
	    				    		
	    		// When source and destination are both present, EventStatus reports 3 and the old
	    		// and new names fill slots 1 and 2 as plain text.
	    		if ( status.getArgCount() == 3 ) {
	    			args.add(strMoveOutletSrc);
	    			args.add(strMoveOutletDst);	    			
	    		}
	    		
	    		// The renamed item is described after the optional names were appended, so its
	    		// keys follow them.
	    		stateStr = describeCurrentTarget(args);
	    		args.set(0, stateStr);
	    		
	    		break;
	    		
	   		case MOVE_COMPUTER_OR_EQUIPMENT:
	    	case MOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	    	case MOVE_GROUP_IN_POWER_SUPPLY:
	    	case MOVE_DEVICE:
	    		args.add(stateStr);
	    				    		
	    		// Slots 1 and 2 are reserved for the source and destination groups before any
	    		// description appends keys.
	    		if ( status.getArgCount() == 3 ) {
	    			args.add("");
	    			args.add("");	    			
	    		}
	    		
	    		stateStr = describeCurrentTarget(args);
	    		args.set(0, stateStr);
	    		
	    		if ( status.getArgCount() == 3 ) {
	    			
		    		// Source and destination are parsed as group ids. A non-numeric value throws
		    		// NumberFormatException, and -1 is described as the "no group" entry.
		    		stateStr = describeTarget(Integer.valueOf(strMoveOutletSrc), TargetKind.GROUP, args);
		    		subStr = describeTarget(Integer.valueOf(strMoveOutletDst), TargetKind.GROUP, args);
		    		
		    		args.set(1, stateStr);
		    		args.set(2, subStr);
	    		}
	    		
	    		break;
	    		
	    	case ATS_SET_PREFER_SOURCE_A:
	    	case ATS_SET_PREFER_SOURCE_B:
	    	case ATS_SET_PREFER_SOURCE_NONE:
	    		// The summary names only the target; the sources appear in getDetailKey's
	    		// arguments.
	    		args.add(stateStr);
	    		stateStr = describeCurrentTarget(args);
	    		args.set(0, stateStr);
	    		
	    		break;
	    		
	    	case ATS_CONNECTED_UPS:
	    	case ATS_DISCONNECTED_UPS:
	    	case ATS_CHANGED_UPS_OUTLET:
	    		
	    		// Without event arguments nothing is added and args stays empty.
	    		if( eventArgs == null || eventArgs.size() <= 0 ) {
	    			break;
	    		}

                // trim the first element
               	List<String> argList = eventArgs.subList(1, eventArgs.size());
               	// Element 0 only selects the source key in EventStatus, where "2" picks source B.
               	// The remaining entries become the message arguments, starting at slot 0.
               	for( String a : argList ) {
               		args.add(a);
               	}
               	
               	break;
	    		
	    	case PDU_CONNECTED_UPS:
	    	case PDU_DISCONNECTED_UPS:
	    		
	       		args.add(stateStr);
	       		
	       		// Event argument 0 becomes the second argument, so the event must carry at least
	       		// one.
	       		args.add(eventArgs.get(0));
	       		
	    		// The description uses the kind captured at construction with isName true. It is
	    		// stored in slot 0 after any keys it appends.
	    		loadId = eventInfo.event.getDetail().getTargetId();
                stateStr = describeTarget(loadId, targetType, true, args);
                args.set(0, stateStr);
	       		
	       		break;
	       		
	    	
	    	case ATS_SRCA_CONNECTED_UPS_SRCB_CONNECTED_UPS:
	    	case ATS_SRCA_CONNECTED_UPS_SRCB_DISCONNECTED_UPS:	
	    	case ATS_SRCA_CONNECTED_UPS_SRCB_CHANGED_UPS:
	    	case ATS_SRCA_CHANGED_UPS_SRCB_DISCONNECTED_UPS:
	    	case ATS_SRCA_CHANGED_UPS_SRCB_CONNECTED_UPS:
	    	case ATS_SRCA_CHANGED_UPS_SRCB_CHANGED_UPS:
	    	case ATS_SRCA_DISCONNECTED_UPS_SRCB_CONNECTED_UPS:
	    	case ATS_SRCA_DISCONNECTED_UPS_SRCB_DISCONNECTED_UPS:
	    	case ATS_SRCA_DISCONNECTED_UPS_SRCB_CHANGED_UPS:
	    	case ENVIRONMENT_UNINSTALL_SENSOR:
	    		
	    		// The event arguments are copied in order with no null check, so these actions
	    		// need a non-null argument list.
	    		for( String a : eventArgs ) {
                    args.add(a);
                }
	    		
	    		break;

	    	default:
            	break;
            	
        } //end switch

        return msgKey;

    }

    /**
     * Picks a second, detail key for the same event and fills args for it, independently of
     * getMessageKey. Most branches put the action name in slot 0 and the described subject or
     * target in slot 1. Action types without a case return an empty key.
     */
    public String getDetailKey(ArrayList<String> args) {

    	// Clearing lets a list used by getMessageKey be reused; the placeholder numbers below
    	// assume an empty start.
    	args.clear();
    	
    	String msgKey = "";
    	String opName = "";
    	List<String> eventArgs = this.event.getDetail().getArgs();
        
        switch (action.getType()) {
        	case ATS_SET_PREFER_SOURCE_A:
	        	if (event.getResult() == ActionEvent.Result.FAIL) {
	        		msgKey = "set_preferred_source_fail";
	        	}
	        	else {
	        		msgKey = "set_preferred_source";
	        	}
        		// Three slots hold the target, the preferred source before the change and the new
        		// source key. All are reserved before describeCurrentTarget appends its keys after
        		// them.
        		args.add("");
        		args.add("");
        		args.add("");
        		args.set(0, describeCurrentTarget(args));
        		// currentSourceKey reads the old preferred source from the device's ATS input; it
        		// is empty when the target is not a device.
        		args.set(1, currentSourceKey());
        		args.set(2, "source_a__system_logs");
        		break;
        	case ATS_SET_PREFER_SOURCE_B:
	        	if (event.getResult() == ActionEvent.Result.FAIL) {
	        		msgKey = "set_preferred_source_fail";
	        	}
	        	else {
	        		msgKey = "set_preferred_source";
	        	}
        		args.add("");
        		args.add("");
        		args.add("");
        		args.set(0, describeCurrentTarget(args));
        		args.set(1, currentSourceKey());
        		args.set(2, "source_b__system_logs");
        		break;
        	case ATS_SET_PREFER_SOURCE_NONE:
        		// Source none goes through the shared helper, which produces the same key choice
        		// and three arguments as the A and B branches above.
        		msgKey = setPreferredSourceKey(args, "none__system_logs");
        		break;
        	case ADD_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	        case ADD_GROUP_IN_POWER_SUPPLY:
	        case REMOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	        case REMOVE_GROUP_IN_POWER_SUPPLY:
	  		case REMOVE_COMPUTER_OR_EQUIPMENT:
	        case REMOVE_DEVICE:
	        case SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS:
			case SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT:
	        case VMSERVER_REMOVE:
			case VMSERVER_CONNECTION_SETTING_ALERT:
			case VMSERVER_EVENT_ACTION_ALERT:
			case ADD_DEVICE:
	        case VMSERVER_VCENTER_CREATE:
	        case VMSERVER_ESXHOST_CREATE:
			{
				if (event.getResult() == ActionEvent.Result.FAIL) {
	    			// Each listed failure reason maps to its own key, except the two maximum-limit
	    			// reasons, which share one. Any unlisted reason falls back to the generic
	    			// failure key.
	    			switch (event.getFailReason()) {
	    				case ABORT:
	    					msgKey = "action_failed_abort";
	    					break;
	    				case DUPLICATE:
	            			msgKey = "action_failed_duplicate_ip";
	            			break;
	    				case NOT_EXIST:
	    					msgKey = "action_failed_not_exist";
	            			break;
	    				case UNTOUCH:
	    					msgKey = "action_failed_untouchable";
	            			break;
	    				case UPS_MAX_LIMIT:
	            			msgKey = "action_failed_reach_maximum";
	            			break;
	            		case PDU_MAX_LIMIT:
	            			msgKey = "action_failed_reach_maximum";
	            			break;
	            		case NOT_EXECUTE:
	    					msgKey = "action_failed_not_execute";
	            			break;
	            		case TIMEOUT:
	            			msgKey = "action_failed_timeout";
	            			break;
	    				default:
	            			msgKey = "action_failed1";
	    			}
	    		}
				else {
	    			msgKey = "action_completed1";
				}
	    		// Slot 0 is the action name, and slot 1 is reserved so that describeSubject's
	    		// first key is numbered 3.
	    		args.add(this.action.getName());
				args.add("");
				args.set(1, describeSubject(args));
        	}
	        break;
			case POWER_CYCLE_FINISH:
			case POWER_OFF_FINISH:
			case POWER_ON_FINISH:
			case MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT:	
			case MUTE:
			case LOCATE_OF_COMPUTER:
			case SETTING_ALARM_DISABLE:
			case SETTING_ALARM_ENABLE:				
			case BATTERY_TEST_RESULT:
			case RESTART_COMPUTERS_FINISH:
			case SHUTDOWN_COMPUTERS_FINISH:
			case ADD_COMPUTERS_AND_EQUIPMENTS:	
			{
				if (this.event.getResult() == ActionEvent.Result.FAIL) {	    					
					  // Same failure-reason mapping as the subject branch above; here slot 1
					  // describes the current target instead of the subject.
					  switch (this.event.getFailReason()) {
					      case ABORT:
			    			  msgKey = "action_failed_abort";
			    			  break;
					      case DUPLICATE:
					    	  msgKey = "action_failed_duplicate_ip";
					    	  break;
					      case NOT_EXIST:
			    			  msgKey = "action_failed_not_exist";
					    	  break;
					      case UNTOUCH:
			    			  msgKey = "action_failed_untouchable";
					    	  break;
					      case UPS_MAX_LIMIT:
			            	  msgKey = "action_failed_reach_maximum";
			            	  break;
			            	  
			              case PDU_MAX_LIMIT:
			            	  msgKey = "action_failed_reach_maximum";
			            	  break;
					      case NOT_EXECUTE:
					    	  msgKey = "action_failed_not_execute";
					    	  break;
					      case TIMEOUT:
					    	  msgKey = "action_failed_timeout";
					    	  break;  
					      default:
					    	  msgKey = "action_failed1";
					  }
				  } else {
					  msgKey = "action_completed1";
				  }
				  args.add(this.action.getName());
				  args.add("");
				  args.set(1, describeCurrentTarget(args));
				  break;
			}
			
			case BATTERY_TEST_INITIATE:
	    	case RESTART_COMPUTERS_INITIATE:
	    	case SHUTDOWN_COMPUTERS_INITITATE:
	    	case POWER_CYCLE_INITIATE:
	    	case POWER_OFF_INITIATE:
	    	case POWER_ON_INITIATE:
			{
				// Initiated actions use one processing key whatever the result.
				msgKey = "action_processing";
				args.add(this.action.getName());
				args.add("");
				args.set(1, describeCurrentTarget(args));
				break;
			}
			
			case MOVE_OUTLET:
			{
				
				final String strMoveOutletSrc = this.event.getDetail().getSource();
				final String strMoveOutletDst = this.event.getDetail().getDestination();
				
				// Both ends must be present for the outlet form. Otherwise the generic
				// two-argument form with action name and target is used.
				if (strMoveOutletSrc != null && strMoveOutletDst != null) {
					// No extra event arguments means a three-argument message: load, source outlet
					// and destination outlet. With extra arguments, two device descriptions are
					// added as arguments 4 and 5.
					if (eventArgs == null || eventArgs.isEmpty()) {
						if (this.event.getResult() == ActionEvent.Result.FAIL) {
							msgKey = "move_outlet_failed1";
						} else {
							msgKey = "move_outlet_completed1";
						}
						args.add("");
						args.add("");
						args.add("");	    			
						
						String load = describeCurrentTarget(args);
						args.set(0, load);
						args.set(1, strMoveOutletSrc);
						args.set(2, strMoveOutletDst);	    	
					}
					else {
						if (this.event.getResult() == ActionEvent.Result.FAIL) {
							msgKey = "move_outlet_failed2";
						} else {
							msgKey = "move_outlet_completed2";
						}
						// All five slots are reserved before any describe call, so every appended
						// key is numbered 6 or above.
						args.add("");
						args.add("");
						args.add("");
						args.add("");
						args.add("");
						String load = describeCurrentTarget(args);
												
						// Event arguments 0 and 1 are parsed as device ids (NumberFormatException
						// if non-numeric) and described with isName true through the shorter
						// overload.
						opName = describeTarget(Integer.valueOf(eventArgs.get(0)), TargetKind.DEVICE, args);
						String target1 = describeTarget(Integer.valueOf(eventArgs.get(1)), TargetKind.DEVICE, args);
													    		
						args.set(0, load);
						args.set(1, strMoveOutletSrc);
						args.set(2, strMoveOutletDst);	    	
						args.set(3, opName);	    	
						args.set(4, target1);
					}
				}
				else {
					if (this.event.getResult() == ActionEvent.Result.FAIL) {
						msgKey = "action_failed1";
					} else {
						msgKey = "action_completed1";
					}
					args.add(this.action.getName());
					args.add("");
					args.set(1, describeCurrentTarget(args));
				}
				
				break;
			}
	    		
			case MOVE_COMPUTER_OR_EQUIPMENT:
			case MOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
            case MOVE_GROUP_IN_POWER_SUPPLY:
            case MOVE_DEVICE:
			{
				// A missing source or destination stays null; a present value must be a group id,
				// or Integer.valueOf throws NumberFormatException.
				Integer strMoveGroupSrc = this.event.getDetail().getSource() == null ? null : Integer.valueOf(this.event.getDetail().getSource());
				Integer strMoveGroupDst = this.event.getDetail().getDestination() == null ? null : Integer.valueOf(this.event.getDetail().getDestination());
				
				// With both ids present the message takes four arguments: action name, item,
				// source group and destination group.
				if (strMoveGroupSrc != null && strMoveGroupDst != null) {
					if (this.event.getResult() == ActionEvent.Result.FAIL) {
						msgKey = "action_failed2";
					} else {
						msgKey = "action_completed2";
					}
					// Four slots are reserved first, so keys appended by the three describe calls
					// are numbered 5 and up; slot 0 keeps the action name.
					args.add(this.action.getName());
					args.add("");
					args.add("");
					args.add("");
					
					String load = describeCurrentTarget(args);
					
					String group1 = describeTarget(strMoveGroupSrc, TargetKind.GROUP, args);
					
					String group2 = describeTarget(strMoveGroupDst, TargetKind.GROUP, args);
					
					args.set(1, load);
					args.set(2, group1);
					args.set(3, group2);
				}
				else {
					if (this.event.getResult() == ActionEvent.Result.FAIL) {
						msgKey = "action_failed1";
					} else {
						msgKey = "action_completed1";
					}
					args.add(this.action.getName());
					args.add("");
					args.set(1, describeCurrentTarget(args));
				}
				
				break;
			}

	        case RENAME_COMPUTER_OR_EQUIPMENT:
	        case RENAME_DEVICE:
			case RENAME_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
		    case RENAME_GROUP_IN_POWER_SUPPLY:
			{
				if (this.event.getResult() == ActionEvent.Result.FAIL) {
					msgKey = "action_failed2";
				} else {
					msgKey = "action_completed2";
				}
				args.add(this.action.getName());
				args.add("");
				args.add("");
				args.add("");
				String firstName = describeCurrentTarget(args);
				// Missing old or new names become empty strings, since String.replace in
				// substitutePlaceholders throws NullPointerException on a null replacement.
				String secondName = this.event.getDetail().getSource() == null ? "" : this.event.getDetail().getSource();
				String thirdName = this.event.getDetail().getDestination() == null ? "" : this.event.getDetail().getDestination();
				args.set(1, firstName);
				args.set(2, secondName);
				args.set(3, thirdName);
				
				break;
			}
			
			case ATS_CONNECTED_UPS:
	    	case ATS_DISCONNECTED_UPS:
			case ATS_CHANGED_UPS_OUTLET:
			{
				if(eventArgs == null || eventArgs.size() <= 0) {
					break;
				}
				
				// Event argument 0 equal to "2" selects the source-B key; any other value selects
				// source A. The result is not consulted here.
				if(eventArgs.get(0).equals("2")) {
					switch(action.getType()) {
					case ATS_CONNECTED_UPS:
						msgKey = "source_b_connect_ups";
						break;
					case ATS_DISCONNECTED_UPS:
						msgKey = "source_b_disconnect_ups";
						break;
					case ATS_CHANGED_UPS_OUTLET:
						msgKey = "source_b_move_outlet";
						break;
					default:
						break;
					}
				}
				else {
					switch(action.getType()) {
					case ATS_CONNECTED_UPS:
						msgKey = "source_a_connect_ups";
						break;
					case ATS_DISCONNECTED_UPS:
						msgKey = "source_a_disconnect_ups";
						break;
					case ATS_CHANGED_UPS_OUTLET:
						msgKey = "source_a_move_outlet";
						break;
					default:
						break;
					}
				}
				
				
				// trim the first element
               	List<String> argList = eventArgs.subList(1, eventArgs.size());
               	// Only the arguments after the selector are copied, so slot 0 holds event argument
               	// 1.
               	for(String a : argList) {
               		args.add(a);
               	}
				
				
				
				break;
			}
			
			
			case ATS_SRCA_CONNECTED_UPS_SRCB_CONNECTED_UPS: {
				msgKey = "source_ab_connect_ups";
				// Combined A/B events have no selector to drop: every event argument is copied,
				// and the list must be non-null.
				for(String a : eventArgs) {
           		args.add(a);
           		}
				break;
			}
			case ATS_SRCA_CONNECTED_UPS_SRCB_DISCONNECTED_UPS: {
				msgKey = "a_connect_b_disconnect";
				for(String a : eventArgs) {
               		args.add(a);
               	}
				break;
			
			}
			case ATS_SRCA_CONNECTED_UPS_SRCB_CHANGED_UPS: {
				msgKey = "a_connect_b_move";
				for(String a : eventArgs) {
               		args.add(a);
               	}
				break;
			
			}
			
			case ATS_SRCA_DISCONNECTED_UPS_SRCB_CONNECTED_UPS: {
				msgKey = "a_disconnect_b_connect";
				for(String a : eventArgs) {
               		args.add(a);
               	}
				break;
			
			}
			case ATS_SRCA_DISCONNECTED_UPS_SRCB_DISCONNECTED_UPS: {
				msgKey = "source_ab_disconnect_ups";
				for(String a : eventArgs) {
               		args.add(a);
               	}
				break;
			
			}
			case ATS_SRCA_DISCONNECTED_UPS_SRCB_CHANGED_UPS: {
				msgKey = "a_disconnect_b_disconnect";
				for(String a : eventArgs) {
               		args.add(a);
               	}
				break;
			
			}
			
			case ATS_SRCA_CHANGED_UPS_SRCB_CONNECTED_UPS: {
				msgKey = "a_move_b_connect";
				for(String a : eventArgs) {
               		args.add(a);
               	}
				break;
			
			}
			case ATS_SRCA_CHANGED_UPS_SRCB_DISCONNECTED_UPS: {
				msgKey = "a_move_b_disconnect";
				for(String a : eventArgs) {
               		args.add(a);
               	}
				break;
			}
			case ATS_SRCA_CHANGED_UPS_SRCB_CHANGED_UPS: {
				msgKey = "source_ab_move";
				for(String a : eventArgs) {
               		args.add(a);
               	}
				break;
			}
			
			case VMSERVER_POWER_SOURCE_CONNECT: {
				args.add("");
				args.add("");
				args.add("");
				
				// Any result other than SUCCESS picks the failed key.
				if (this.event.getResult() == ActionEvent.Result.SUCCESS) {
					msgKey = "vmserver_connect_power_source_completed";
				}
				else {
					msgKey = "vmserver_connect_power_source_failed";
				}
				// Requires at least three event arguments, read again from the detail.
				args.set(0,  this.event.getDetail().getArgs().get(0));
				args.set(1,  this.event.getDetail().getArgs().get(1));
				args.set(2,  this.event.getDetail().getArgs().get(2));
				
				break;
			}
			
			case VMSERVER_POWER_SOURCE_DISCONNECT: {
				args.add("");
				args.add("");
				args.add("");
				
				if (this.event.getResult() == ActionEvent.Result.SUCCESS) {
					msgKey = "vmserver_disconnect_power_source_completed";
				}
				else {
					msgKey = "vmserver_disconnect_power_source_failed";
				}
				args.set(0,  this.event.getDetail().getArgs().get(0));
				args.set(1,  this.event.getDetail().getArgs().get(1));
				args.set(2,  this.event.getDetail().getArgs().get(2));
				
				break;
			}
		
			case ENVIRONMENT_UNINSTALL_SENSOR:
				msgKey = "environment_sensor_uninstalled";
				// Sensor uninstall copies every event argument unchanged.
				for(String a : eventArgs) {
               		args.add(a);
               	}
				break;
			
			default:
            	break;
			
        } //end switch
        
        return msgKey;
    }
    
    /**
     * Returns the fail or success key and fills args with the target, the previous preferred
     * source key and the given new source key.
     */
    private String setPreferredSourceKey(ArrayList<String> args, String sourceKey) {
    	String msgKey;
    	if (event.getResult() == ActionEvent.Result.FAIL) {
    		msgKey = "set_preferred_source_fail";
		}
		else {
			msgKey = "set_preferred_source";
		}
		args.add("");
		args.add("");
		args.add("");
		// The target is described only after the three slots exist, so its appended keys start at
		// argument 4.
		args.set(0, describeCurrentTarget(args));
		args.set(1, currentSourceKey());
		args.set(2, sourceKey);
		return msgKey;
    }
   
    
    /**
     * Holds a summary of the event: success flag, several targets or not, whether the first target
     * is usable, whether the detail targets a group, the summary key and the argument count the
     * template expects. Each getter runs evaluate on first use. getMessageKey calls evaluate
     * directly, after which the getters return the stored values.
     */
    class EventStatus {
    	boolean evaluated = false;
    	boolean multiple = false;
    	boolean succeeded = false;
    	boolean hasTarget = false;
    	boolean group = false;
    	/**
    	 * Defaults to 1. Only the power, move-outlet, move and rename actions raise it, to 2, 3 or
    	 * 5.
    	 */
    	int argCount = 1;
    	String messageKey = "";
    	public int getArgCount() {
    		if  (!evaluated) {
    			evaluate();
    		}
    		return argCount;
    	}
    	public boolean hasTarget() {
    		if  (!evaluated) {
    			evaluate();
    		}
    		return hasTarget;
    	}
    	public boolean isMultiple() {
    		if  (!evaluated) {
    			evaluate();
    		}
    		return multiple;
    	}
    	public String getMessageKey() {
    		if  (!evaluated) {
    			evaluate();
    		}
    		return messageKey;
    	}
    			
	    /**
	     * Sets the flags from the event, then picks messageKey by action type and result. It
	     * returns the key, which stays empty for action types without a case.
	     */
	    private String evaluate() {
	    	evaluated = true;

	    	// Only FAIL counts as failure; any other result is treated as success.
	    	if ( event.getResult() == ActionEvent.Result.FAIL ) {
	    		succeeded = false;
	    	}
	    	else {
	    		succeeded = true;
	    	}				
	    	
	    	group = (event.getDetail().getTargetType() == TargetKind.GROUP);
	    	
	    	// A null or empty target list leaves multiple and hasTarget false. For example, two
	    	// targets set multiple to true, and hasTarget depends only on the first target having
	    	// both an index and a kind.
	    	if ( event.getTargets() != null && event.getTargets().size() > 0 ) {
	    		if ( event.getTargets().size() == 1 ) {
	    			multiple = false;
	    		}
	    		else {
	    			multiple = true;
	    		}
	    		Integer target = ((EventInfo)event.getTargets().get(0)).getIndex();
                TargetKind targetType = ((EventInfo)event.getTargets().get(0)).getKind(); 
                if ( target != null && targetType != null) {
                	hasTarget = true;
                }
	    	}
	    	
		  final String strMoveOutletSrc = event.getDetail().getSource();
		  final String strMoveOutletDst = event.getDetail().getDestination();
		  List<String> eventArgs = event.getDetail().getArgs();
		  switch (action.getType()) {
	    	
	    	case ADD_COMPUTERS_AND_EQUIPMENTS:
	    		if ( succeeded ) {
	    			if ( multiple ) {
	    				messageKey = "computers_equipments_were_added";
	    			}
	    			else {
	    				messageKey = "was_added";
	    			}

	    		}
	    		else {
	    			if ( multiple ) {
	    				messageKey = "computers_equipments_add_failed";
	    			}
	    			else {
	    				messageKey = "add_failed";
	    			}

	    		}
	    		break;
	    	case VMSERVER_VCENTER_CREATE: {
	    		// Assumes at least one target, whose qualifier is the server address. The success
	    		// key needs both a non-failed result and the server already present in the store.
	    		String vcenterAddr = ((EventInfo)event.getTargets().get(0)).getQualifier();
	    		VmvCenter vcenter = facility.findVCenterByAddress(vcenterAddr);
	 			if ( succeeded && vcenter != null ) {
	    			messageKey = "vmserver_was_added";
	    		}
	 			else {
	    			messageKey = "vmserver_was_failed_to_add";
	    		}
	 			break;
	    	}
	 		case VMSERVER_ESXHOST_CREATE: {
	 			String esxiAddr = ((EventInfo)event.getTargets().get(0)).getQualifier();
	 			VmEsxiHost esxi = facility.findEsxiHostByAddress(esxiAddr);
	 			if ( succeeded && esxi != null ) {
	    			messageKey = "vmserver_was_added";
	    		}
	 			else {
	    			messageKey = "vmserver_was_failed_to_add";
	    		}
	 			break;
	 		}
	    	case ADD_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	        case ADD_GROUP_IN_POWER_SUPPLY:
	        	if ( succeeded ) {
	    			messageKey = "was_added";
	    		}
	    		else {
	    			messageKey = "add_failed";
	    		}
	    		break;
	    	case REMOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	        case REMOVE_GROUP_IN_POWER_SUPPLY:
	  		case REMOVE_COMPUTER_OR_EQUIPMENT:
	        case REMOVE_DEVICE:
	        case VMSERVER_REMOVE:
	        	if ( succeeded ) {
	    			messageKey = "was_removed";
	    		}
	    		else {
	    			messageKey = "remove_failed";
	    		}
	    		break;
	    	case SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS:
	    		if ( succeeded ) {
	    			messageKey = "was_attached";
	    		}
	    		else {
	    			messageKey = "attach_failed";
	    		}
	    		break;
	    	case SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT:
	    		if ( succeeded ) {
	    			messageKey = "was_detached";
	    		}
	    		else {
	    			messageKey = "detach_failed";
	    		}
	    		break;
	    	case VMSERVER_CONNECTION_SETTING_ALERT:
	    		if ( succeeded ) {
	    			messageKey = "vmserver_connection_settings_alert";
	    		}
	    		else {
	    			messageKey = "vmserver_connection_settings_failed_to_alert";
	    		}
	    		break;
	    	case VMSERVER_EVENT_ACTION_ALERT:
	    		if ( succeeded ) {
	    			messageKey = "vmserver_event_action_alert";
	    		}
	    		else {
	    			messageKey = "vmserver_event_action_failed_to_alert";
	    		}
	    		break;
	    	case VMSERVER_POWER_SOURCE_CONNECT:
	    		if ( succeeded ) {
	    			messageKey = "vmserver_power_source_connect";
	    		}
	    		else {
	    			messageKey = "vmserver_power_source_failed_to_connect";
	    		}
	    		break;
	    	case VMSERVER_POWER_SOURCE_DISCONNECT:
	    		if ( succeeded ) {
	    			messageKey = "vmserver_power_source_disconnect";
	    		}
	    		else {
	    			messageKey = "vmserver_power_source_failed_to_disconnect";
	    		}
	    		break;
	    	case RESTART_COMPUTERS_FINISH:
	    		// targetType here is the formatter's field, because the local of that name above
	    		// is scoped to the targets block.
	    		if(targetType != TargetKind.LOAD) {
	    			messageKey = "restart_computers";
	    		}
	    		else {
	    			messageKey = "restart__system_logs";
	    		}
	    		break;
	    	case SHUTDOWN_COMPUTERS_FINISH:
	    		if(targetType != TargetKind.LOAD) {
	    			messageKey = "shutdown_computers";
	    		}
	    		else {
	    			messageKey = "shutdown_computers";
	    		}
	    		break;
	    	case BATTERY_TEST_RESULT:
	    		// group is true when the detail's target kind is GROUP, which selects the
	    		// device-level keys.
	    		if ( group ) {
		    		if ( succeeded ) {
		    			messageKey = "battery_test_device_success";
		    		}
		    		else {
		    			messageKey = "battery_test_device_fail";
		    		}
	    		}
	    		else {
		    		if ( succeeded ) {
		    			messageKey = "battery_test_success";
		    		}
		    		else {
		    			messageKey = "battery_test_fail";
		    		}
	    		}

	    		break;
	    	case RESTART_COMPUTERS_INITIATE:
	    		if ( succeeded ) {
	    			if ( group ) {
	    				messageKey = "devices_requested_to_restarted";
	    			}
	    			else {
	    				messageKey = "requested_to_restarted";
	    			}

	    		}
	    		else {
	    			if ( group ) {
	    				messageKey = "request_device_restarted_fail";
	    			}
	    			else {
	    				messageKey = "request_restarted_fail";
	    			}

	    		}
	    		break;
	    	case SHUTDOWN_COMPUTERS_INITITATE:
	    		if ( succeeded ) {
	    			if ( group ) {
	    				messageKey = "requested_devices_to_restarted";
	    			}
	    			else {
	    				messageKey = "requested_to_shutdown";
	    			}

	    		}
	    		else {
	    			if ( group ) {
	    				messageKey = "request_devices_restarted_fail";
	    			}
	    			else {
	    				messageKey = "request_shutdown_fail";
	    			}

	    		}
	    		break;
	    	case BATTERY_TEST_INITIATE:
	    		if ( succeeded ) {
	    			if ( group ) {
	    				messageKey = "devices_request_battery_test";
	    			}
	    			else {
	    				messageKey = "request_battery_test";
	    			}
	    		}
	    		else {
	    			if ( group ) {
	    				messageKey = "devices_battery_test_failed";
	    			}
	    			else {
	    				messageKey = "request_battery_test_failed";
	    			}

	    		}
	    		break;
	   		case ADD_DEVICE:
	   			// The first target's qualifier is the device address. A non-failed result whose
	   			// device is not yet in the store still picks a failure key.
	   			String target = ((EventInfo)event.getTargets().get(0)).getQualifier();
	    		Device device = facility.findDeviceByAddress(target); 
	    		if ( succeeded && device != null ) {
	    			if ( multiple ) {
	    				messageKey = "devices_were_added";
	    			}
	    			else {
	    				messageKey = "was_added";
	    			}

	    		}
	    		else {
	    			if ( multiple ) {
	    				messageKey = "devices_add_failed";
	    			}
	    			else {
	    				messageKey = "add_failed";
	    			}

	    		}
	    		break;
	    	// The PDU connect and disconnect keys depend only on the result.
	    	case PDU_CONNECTED_UPS:
	    		if ( succeeded ) {
	    			messageKey = "set_to_connect";
	    		}
	    		else {
	    			messageKey = "connect_failed";
	    		}
	    		break;

	    	case PDU_DISCONNECTED_UPS:
	    		if ( succeeded ) {
	    			messageKey = "set_to_disconnect";
	    		}
	    		else {
	    			messageKey = "failed_to_connect";
	    		}
	    		break;
	    	case POWER_CYCLE_FINISH:
	    	case POWER_OFF_FINISH:
	    	case POWER_ON_FINISH:
	    	case POWER_CYCLE_INITIATE:
	    	case POWER_OFF_INITIATE:
	    	case POWER_ON_INITIATE:
	    		
	    		boolean bank = false;
	    		boolean outlet = false;

				// A first argument equal to "outlet" marks an outlet, and any other first
				// argument, including null, marks a bank. No arguments marks neither.
				if (eventArgs != null && ! eventArgs.isEmpty()) {
					
					if (eventArgs.get(0) != null && eventArgs.get(0).equals("outlet")) {
						outlet = true;
					}
					else {
						bank = true;
					}
				}
	    		
	    		// Two arguments (target and action name) by default, and three when a bank or
	    		// outlet number follows. Example: arguments ["bank","2",...] on a non-failed group
	    		// event give "devices_was_requested_bank" and argCount 3.
	    		argCount = 2;
	    		if (succeeded) {
	    			if (group) {
	    				if (bank) {
	    					argCount = 3;
	    					messageKey = "devices_was_requested_bank";
	    				}
	    				else if (outlet) {
	    					argCount = 3;
	    					messageKey = "devices_was_requested_outlet";
	    				} else {
	    					messageKey = "devices_was_requested";
	    				}
	    			} else {
	    				if (bank) {
	    					argCount = 3;
	    					messageKey = "was_requested_bank"; 
	    				}
	    				else if (outlet) {
	    					argCount = 3;
	    					messageKey = "was_requested_outlet";
	    				} else {	   				
	    					messageKey = "was_requested";
	    				}
	    			}
	    		} else {
	    			if (group) {
	    				if (bank) {
	    					argCount = 3;
	    					messageKey = "request_devices_failed_bank"; 
	    				} 
	    				else if (outlet) {
	    					argCount = 3;
	    					messageKey = "request_devices_failed_outlet";
	    				} else {
	    					messageKey = "request_devices_failed";
	    				}
	    			} else {
	    				if (bank) {
	    					argCount = 3;
	    					messageKey = "request_failed_bank";    	
	    				} 
	    				else if (outlet) {
	    					argCount = 3;
	    					messageKey = "request_failed_outlet";
	    				} else {
	    					messageKey = "request_failed";
	    				}
	    			}
	    		}
	    		break;

	    	case MOVE_OUTLET:
	    	case PDU_CHANGED_UPS_OUTLET:
	    		if ( succeeded ) {
	    			// Without extra arguments the template takes 3 values (load, source,
	    			// destination). With them it takes 5, adding two device descriptions.
	    			if (eventArgs == null || eventArgs.isEmpty()) {
	    				argCount = 3;
	    				messageKey = "moved_to_outlet1";
	    			}
	    			else {
	    				argCount = 5;
	    				messageKey = "moved_to_outlet2"; 
	    			}
	    		}
	    		else {
	    			if (eventArgs == null || eventArgs.isEmpty()) {
	    				argCount = 3;
	    				messageKey = "move_to_outlet_fail1";
	    			}
	    			else {
	    				argCount = 5;
	    				messageKey = "move_to_outlet_fail2"; 
	    			}
	    		}
	    		break;
	    	case MOVE_COMPUTER_OR_EQUIPMENT:
	    	case MOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	        case MOVE_GROUP_IN_POWER_SUPPLY:
	        case MOVE_DEVICE:
	    		
	    		boolean isSrcDst = false;
	    		
	    		// Source and destination must both be non-null for the three-argument two-group
	    		// form; otherwise argCount stays 1.
	    		if (strMoveOutletSrc != null && strMoveOutletDst != null) {
	    			isSrcDst = true;
	    		}
	    		
	    		if ( succeeded ) {
	        		if (isSrcDst) {
	        			argCount = 3;
	    				messageKey = "request_to_moved2"; 
	    			}
	    			else {
	    				messageKey = "request_to_moved1";
	    			}
	    		} else {
	    			if (isSrcDst) {
	        			argCount = 3;
	    				messageKey = "request_to_moved_fail2"; 
	    			}
	    			else {
	    				messageKey = "request_to_moved_fail1";
	    			}
	    			
	    		}
	    		
	    		break;

	    	case RENAME_COMPUTER_OR_EQUIPMENT:
	        case RENAME_DEVICE:
			case RENAME_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
		    case RENAME_GROUP_IN_POWER_SUPPLY:
		    	boolean isNameSrcDst = false;
	    		
	    		// As for moves, old and new names both present select the three-argument form.
	    		if ( strMoveOutletSrc != null && strMoveOutletDst != null) {
	    			isNameSrcDst = true;
	    		}
	        	
	    		if ( succeeded ) {
	        		if (isNameSrcDst) {
	        			argCount = 3;
	    				messageKey = "request_to_renamed2"; 
	    			}
	    			else {
	    				messageKey = "request_to_renamed1";
	    			}
	    		} else {
	    			if (isNameSrcDst) {
	        			argCount = 3;
	    				messageKey = "request_to_renamed_fail2"; 
	    			}
	    			else {
	    				messageKey = "request_to_renamed_fail1";
	    			}
	    			
	    		}
	    		
	    		break;

	    	case MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT:	
	    	case MUTE:
	    	case LOCATE_OF_COMPUTER:
	    	case SETTING_ALARM_DISABLE:
	    	case SETTING_ALARM_ENABLE:		
		    	if ( succeeded ) {
		    		if (group) {
		    			messageKey = "devices_was_requested";
		    		} else {
		        			messageKey = "was_requested";
		    		}
		    	} else {
		    		if (group) {
		    			messageKey = "request_devices_failed";
		    		} else {
		        			messageKey = "request_failed";
		    		}
		    	}
		    	break;

		    // The preferred-source summary keys depend only on the result; the chosen source is
		    // named by the key itself.
		    case ATS_SET_PREFER_SOURCE_A:
	    		if ( succeeded ) {
	    			messageKey = "change_preferred_source_a";
	    		} else {
	    			messageKey = "change_preferred_source_fail";
	    		}
	    		break;
	
		    case ATS_SET_PREFER_SOURCE_B:
	    		if ( succeeded ) {
	    			messageKey = "change_preferred_source_b";
	    		}
	    		else {
	    			messageKey = "change_preferred_source_fail";
	    		}
	    		break;
    		
	    	case ATS_SET_PREFER_SOURCE_NONE:
    			if ( succeeded ) {
    				messageKey = "change_preferred_source_none";
    			}
    			else {
    				messageKey = "change_preferred_source_fail";
    			}
	    			
	    		break;
    		
	    	case ATS_CONNECTED_UPS:
	    		// A missing selector falls back to the source-A key, and a first argument of "2"
	    		// selects source B.
	    		if( eventArgs == null || eventArgs.size() <= 0) {
	    			messageKey = "source_a_connect_ups";
	    			break;
	    		}
	    		
	    		if(eventArgs.get(0).equals("2")) {
	    			messageKey = "source_b_connect_ups";
	    		}
	    		else {
	    			messageKey = "source_a_connect_ups";
	    		}
	    		break;
    		
	    	
	    	case ATS_DISCONNECTED_UPS:
	    		if( eventArgs == null || eventArgs.size() <= 0) {
	    			messageKey = "source_a_disconnect_ups";
	    			break;
	    		}
	    		
	    		if(eventArgs.get(0).equals("2")) {
	    			messageKey = "source_b_disconnect_ups";
	    		}
	    		else {
	    			messageKey = "source_a_disconnect_ups";
	    		}
	    		break;
    		
	    	case ATS_CHANGED_UPS_OUTLET:
	    		if( eventArgs == null || eventArgs.size() <= 0) {
	    			messageKey = "source_a_move_outlet";
	    			break;
	    		}
	    		
	    		if(eventArgs.get(0).equals("2")) {
	    			messageKey = "subject.subject.ats.sourceB.change";
	    		}
	    		else {
	    			messageKey = "source_a_move_outlet";
	    		}
	    		break;
	    		
	    	// Each combined A/B event maps to a fixed key, whatever the result.
	    	case ATS_SRCA_CONNECTED_UPS_SRCB_CONNECTED_UPS:
	    		messageKey = "source_ab_connect_ups";
	    		break;
	    		
	    	case ATS_SRCA_CONNECTED_UPS_SRCB_DISCONNECTED_UPS:
	    		messageKey = "a_connect_b_disconnect";
	    		break;
	    		
	    	case ATS_SRCA_CONNECTED_UPS_SRCB_CHANGED_UPS:
	    		messageKey = "a_connect_b_move";
	    		break;
	    		
	    	case ATS_SRCA_DISCONNECTED_UPS_SRCB_CONNECTED_UPS:
	    		messageKey = "a_disconnect_b_connect";
	    		break;
	    		
	    	case ATS_SRCA_DISCONNECTED_UPS_SRCB_DISCONNECTED_UPS:
	    		messageKey = "source_ab_disconnect_ups";
	    		break;
	    		
	    	case ATS_SRCA_DISCONNECTED_UPS_SRCB_CHANGED_UPS:
	    		messageKey = "a_disconnect_b_disconnect";
	    		break;
	    		
	    	case ATS_SRCA_CHANGED_UPS_SRCB_CONNECTED_UPS:
	    		messageKey = "a_move_b_connect";
	    		break;
	    		
	    	case ATS_SRCA_CHANGED_UPS_SRCB_DISCONNECTED_UPS:
	    		messageKey = "a_move_b_disconnect";
	    		break;
	    		
	    	case ATS_SRCA_CHANGED_UPS_SRCB_CHANGED_UPS:
	    		messageKey = "source_ab_move";
	    		break;
	    		
	    	case ENVIRONMENT_UNINSTALL_SENSOR:
	    		messageKey = "environment_sensor_uninstalled";
	    		break;
	    		
	    	default:
	    		break;
	    	}
	    	
	    	return messageKey;
	    }	   	
    		
    }
    
    /**
     * Builds text for the event's subject, usually a localized kind followed by a name or address
     * in parentheses. With args null it writes plain words; with args it appends keys and embeds
     * "%-N" references. Most early returns pass through localize. The power cases, the default
     * case and a SETTING_UNAVAILABLE target of -1 fall to the end, where the current target's
     * description is appended.
     */
    public String describeSubject(ArrayList<String> args) {
    	TargetKind type = targetType;
    	String description = "";
        int target;
        switch (action.getType()) {
        	case ADD_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	    	case ADD_GROUP_IN_POWER_SUPPLY:
	    		
	    		if ( args == null ) {
	    			description = "group"; 
	    		}
	    		else {
                    // Example: called from getDetailKey with the action name and a reserved slot
                    // already in args, the key lands at size 3. The description becomes "%-3",
                    // followed by "(subject)" when the detail has a subject.
                    args.add("group__system_logs");
                    description = "%-" + args.size();
	    		}
	    		if ( this.event.getDetail().getSubject() != null ) {
	    			description = description + "(" + this.event.getDetail().getSubject() + ")";
	    		} 
	    		return localize(description);
	    	case REMOVE_GROUP_IN_COMPUTERS_AND_EQUIPMENTS:
	        case REMOVE_GROUP_IN_POWER_SUPPLY:
	        	if ( args == null ) {
	    			description = "group"; 
	    		}
	    		else {
                    args.add("group__system_logs");
                    description = "%-" + args.size();
	    		}
	    		if ( this.event.getDetail().getSubject() != null ) {
	    			description = description + "(" + this.event.getDetail().getSubject() + ")";
	    		} 
	    		return localize(description);
	    	case REMOVE_COMPUTER_OR_EQUIPMENT:
	    	case REMOVE_DEVICE: 
	    		if ( type == TargetKind.LOAD) {
		    		if ( args == null ) {
		    			description = "computer/equipment"; 
		    		}
		    		else {
	                    args.add("computer_equipment__system_logs");
	                    description = "%-" + args.size();
	    			}
	    		} else {
	    			// Other kinds use the enum constant's name in lower case; for example, DEVICE
	    			// gives "device".
	    			description = type.name().toLowerCase();
	    		}
	    		// A non-null subject replaces the whole description. Any key appended above stays
	    		// in args but is no longer referenced.
	    		if ( this.event.getDetail().getSubject() != null ) {
	    			description = this.event.getDetail().getSubject();
	    		}
	    		return localize(description);
	    	case SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS:
	    		// On success the target itself can be described; otherwise only the kind and the
	    		// subject are available.
	    		if ( this.event.getResult() == ActionEvent.Result.SUCCESS ) {
	    			description = describeCurrentTarget(args);
	    		}
	    		else {
		    		if ( args == null ) {
		    			description = "computer/equipment";
		    		}
		    		else {
	                    args.add("computer_equipment__system_logs");
	                    description = "%-" + args.size();
		    		}
	    			String ip = this.event.getDetail().getSubject();
	    			if ( ip != null ) {
	    				description = ip;
		    			// The key just appended is removed again because the address replaces the
		    			// placeholder that referred to it. The next key appended therefore reuses
		    			// that number.
		    			if ( args != null ) {
		        			args.remove(args.size()-1);
		    			}
	    			}
	    		}
	    		return localize(description);
    		case SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT:
        		target = event.getDetail().getTargetId();
        		// An unknown target id (-1) skips to the end, where an empty description is
        		// followed by describeCurrentTarget.
        		if ( target == -1 ) {
        			break;
        		}
        		Load load = facility.getLoad(target);
        		
        		String loadTypeStr = "";
        		String str = "";
        		if ( args == null ) {
                    loadTypeStr = "computer/equipment";
                    str = "Unknown";
        		}
        		else {
        			// The kind key depends on the load: a generic key when the store has no load
        			// for the id, one key for a client load and another for any other type.
        			if (load == null) {
                        args.add("computer_equipment__system_logs");
        			} else {
		        		if (load.getType() == LoadType.CLIENT) {
		                    args.add("computer__load");
		        		}
		        		else { //equipment
		                    args.add("equipment__load");
		        		}
        			}
                    loadTypeStr = "%-" + args.size();
                    // A fallback key is added second. Example: with one reserved slot, the kind
                    // becomes "%-2" and the name "%-3".
                    args.add("unknown__dashboard");
                    str = "%-" + args.size();
        		}
        		
        		// A named load replaces the fallback with name or name@address, and the unused
        		// fallback key is dropped from the end of args.
        		if ( load != null && load.getName() != null && !load.getName().equals("")) {
        			str = load.getName();
        			if ( load.getAddress() != null && !load.getAddress().equals("")) {
        				str = str + "@" + load.getAddress();
        			}
        			if ( args != null ) {
            			args.remove(args.size()-1);
        			}
        		}
        		return localize(loadTypeStr + "(" + str + ")");
    		case VMSERVER_REMOVE:
    			String vcName = this.event.getDetail().getSubject();
    			if (vcName != null) {
    				return vcName;
    			}
    			else {
    				return "vCenter/ESXi";
    			}
    		case VMSERVER_CONNECTION_SETTING_ALERT:
    		case VMSERVER_EVENT_ACTION_ALERT:
    			// The alert cases return the current target's description after the empty prefix,
    			// without passing it through localize.
    			return description + describeCurrentTarget(args);
	    	case ADD_DEVICE: 
	    		if ( args == null ) {
	    			description = "device";
	    		}
	    		else {
                    args.add("device__system_logs");
                    description = "%-" + args.size();
	    		}
	    		if ( this.event.getDetail().getSubject() != null ) {
	    			String address = this.event.getDetail().getSubject();
	    			Device device = facility.findDeviceByAddress(address); 
	    			// Only a successful add whose address is found in the store uses the device's
	    			// own formatting. The generic key is removed first so the device can append
	    			// its own keys in its place.
	    			if ( this.event.getResult() == ActionEvent.Result.SUCCESS && device != null ) {
		    			if ( args == null ) {
		    				description = device.getFormatName(true);
		    			}
		    			else {
		    				args.remove(args.size()-1);
		    				description = device.getFormatName(true, args);
		    			}
	    			}
	    			else {
	    				description = description + "(" + address + ")";
	    			}
	    		}
	    		return localize(description);
	   		case VMSERVER_VCENTER_CREATE:
		    	description = "vCenter";
		   		if ( args == null ) {
		   			return description;
		   		}
		   		else {
		   			String addr = this.event.getDetail().getSubject();
		   			VmvCenter vc = facility.findVCenterByAddress(addr);
		   			// The stored name is added only for a failed create whose address is already
		   			// known; otherwise just the address is shown.
		   			if ( this.event.getResult() == ActionEvent.Result.FAIL && vc != null ) {
		   				description = description + "(" + vc.getName() + "@" + addr + ")";
		   			}
		   			else {
		   				description = description + "(" + addr + ")";
		   			}
		   			return description;
		   		}
	   		case VMSERVER_ESXHOST_CREATE:
		    	description = "ESXi";
		   		if ( args == null ) {
		   			return description;
		   		}
		   		else {
		   			String addr = this.event.getDetail().getSubject();
		   			VmEsxiHost esxi = facility.findEsxiHostByAddress(addr);
		   			// Here the name is added for a successful create that is found in the store.
		   			if ( this.event.getResult() == ActionEvent.Result.SUCCESS && esxi != null ) {
		   				description = description + "(" + esxi.getName() + "@" + addr + ")";
		   			}
		   			else {
		   				description = description + "(" + addr + ")";
		   			}
		   			return description;
		   		}
    		case POWER_CYCLE_FINISH:
    		case POWER_OFF_FINISH:
    		case POWER_ON_FINISH:
    		case POWER_CYCLE_INITIATE:
    		case POWER_OFF_INITIATE:
    		case POWER_ON_INITIATE:
    			List<String> eventArgs = this.event.getDetail().getArgs();
    			// Without event arguments the description stays empty and only the target is
    			// shown.
    			if (eventArgs == null || eventArgs.isEmpty()) {
    				break;
    			} else if (args == null){
    				String bank = eventArgs.get(0);
    				String name = bank + " #" + eventArgs.get(1);
    				description = name + "(" + eventArgs.get(2) + ") of ";
    				break;
    			}
    			
    			String bank;
    			// Example with one reserved slot and arguments ["outlet","3","A"]: the outlet key
    			// becomes "%-2" and the "of" key "%-3". This gives "%-2 #3(A)%-3" before the
    			// target's text.
    			if ( eventArgs.get(0) != null && eventArgs.get(0).equals("outlet")) {
	        		args.add("outlet__load");
	        		bank = "%-" + args.size();
				} else {
					args.add("bank__load");
					bank = "%-" + args.size();
				}
    			
    			String name = bank + " #" + eventArgs.get(1);
    			
    			args.add("of__system_logs");
    			description = name + "(" + eventArgs.get(2) + ")" + "%-" + args.size();
    		// The power cases reach this label without their own break and go on to the shared
    		// tail below.
    		default: 
        		break;
        }
        // A null target description is appended as the text "null" by string concatenation.
        description = description + describeCurrentTarget(args);
        return localize(description);
    }
    
    /**
     * Returns the old preferred source key of the target device's ATS input. It returns "" when
     * the detail's kind is null or not a device, when the id is -1, or when the input has no ATS
     * source.
     */
    private String currentSourceKey() {
    	String sourceKey = "";
		int target = event.getDetail().getTargetId();
		TargetKind type = event.getDetail().getTargetType();
		if ( type != null ) {
			Device device;
			switch ( type ) {
			case DEVICE:
				if ( target == -1 ) {
					break;
				}
				else {
					device = facility.getDevice(target);
					// Assumes the store holds the device and that it has a state with an input;
					// only the ATS source is checked for null.
					AtsSource atsSource = device.getState().getInput().getAtsSource();
					if ( atsSource != null ) {
						sourceKey = atsSource.getOldATSPreferredSourceKey();
					}
					break;
				}
			default:
				break;
				
			}
		}
		return sourceKey;
    }
    
    /**
     * Reads the target id and kind from the detail on every call, rather than using the kind
     * copied at construction.
     */
    private String describeCurrentTarget(ArrayList<String> args) {

    	return describeTarget(event.getDetail().getTargetId(), event.getDetail().getTargetType(), args);

    }
    
    /**
     * Shorthand that always passes isName as true.
     */
    private String describeTarget(int targetId, TargetKind targetType, ArrayList<String> args) {
        return describeTarget(targetId, targetType, true, args);
    }

    /**
     * Formats a device, load, group or server by id through that object's own getFormatName,
     * passing args when present so it can append keys. Id -1 yields null for devices, loads and
     * servers, but a "no group" entry for groups. A null kind or any other kind also yields null.
     * Other ids are assumed to exist in the store.
     */
    private String describeTarget(int targetId, TargetKind targetType, boolean isName, ArrayList<String> args) {
    	if ( targetType != null ) {
    		Device device;
    		Group group;
    		Load load;
    		switch ( targetType ) {
    		case DEVICE:
    			if ( targetId == -1 ) {
    				break;
    			}
    			else {
        			device = facility.getDevice(targetId);
        			if (args == null) {
        				return device.getFormatName(isName);
        			}
        			else {
        				return device.getFormatName(isName, args);
        			}
    			}
    		case LOAD:
    			if ( targetId == -1 ) {
    				break;
    			}
    			else {
        			load = facility.getLoad(targetId);
        			if (args == null) {
        				return load.getFormatName(isName);
        			}
        			else {
        				return load.getFormatName(isName, args);
        			}
    			}
    		case GROUP:
    			if ( targetId == -1 ) {
    				if ( args == null ) {
    					return "no group";
    				} else {
    					 args.add("no_group__system_logs");
    					 return "%-" + args.size();
    				}
    			}
    			else {
    				group = facility.getGroup(targetId);
        			if ( args == null ) {
        				return group.getFormatName();
        			}
        			else {
        				return group.getFormatName(args);
        			}
    			}
    		case VMSERVER:
    			if ( targetId == -1 ) {
    				break;
    			}
    			else {
    				// A server id is first tried as a vCenter; when none is found, it is looked up
    				// as an ESXi host.
    				VmvCenter vc = facility.getVCenter(targetId);
    				if ( vc == null ) {
    					VmEsxiHost esxi = facility.getEsxiHost(targetId);
    					if ( args == null ) {
    						return esxi.getFormatName(isName);
    					} else {
    						return esxi.getFormatName(isName, args);
    					}
    				}
    				else {
    					if ( args == null ) {
    						return vc.getFormatName(isName);
    					} else {
    						return vc.getFormatName(isName, args);
    					}
	        			
    				}
    			}
    		}
    	}
    	return null;
    }

    /**
     * Passes the finished text through the LOGANDMESSAGES channel's format; every path of
     * substitutePlaceholders ends here.
     */
    private String localize(String key) {
    	return LogChannel.LOGANDMESSAGES.format(key);
    }
    
    /**
     * Substitutes placeholders in the message with matching arguments from the ArrayList.
     * 
     * Placeholders are named "%"+position, for example: "This is %1 and that is %2."
     * 
     * <p>To substitute a placeholder with the first element of the args array, place its value in args[0]. 
     * The position of the arg element is the position of the substitution placeholder minus 1.  
     * The placeholder "%1" corresponds to the element "args[0]".  
     * The placeholder "%2" to element "arg[1]", etc.
     * 
     * <p>If the argument needs to be localized, precede the placeholder with a minus sign, for example "%-1". 
     * In this case, the argument's value will be used as a localization key.
     */
    private String substitutePlaceholders(String msg, ArrayList<String> args, i18nMessages d, int arg) {
    	// Each call handles one index i: the plain form "%i" takes args[i-1] as is, otherwise
    	// "%-i" takes its localized text from d. Recursion continues while i is below args.size().
    	// Because replacements run in increasing order, an argument can itself contain a higher
    	// "%-N" that a later call resolves. Example: with args ["%-2","computer_equipment"], the
    	// template "%1 added" becomes "%-2 added" at i=1, then the key is localized at i=2.
    	final int i = arg;
    	String result;
    	if (msg.contains("%"+i)) {
    		// replace substitutes every occurrence of this index, so a template may repeat a
    		// placeholder.
    		result = msg.replace("%"+i, args.get(i-1));
    		// When i reaches args.size() the last argument has been used and the text is
    		// localized. Placeholders numbered above the list size stay as written.
    		if (i<args.size()) {
    			return substitutePlaceholders(result, args, d, i+1);
    		} else {
    			return localize(result);
    		}
    	} else if (msg.contains("%-"+i)) {
    		//have to localize it too
    		result = msg.replace("%-"+i, d.getString(args.get(i-1)));
    		if (i<args.size()) {
    			return substitutePlaceholders(result, args, d, i+1);
    		} else {
    			return localize(result);
    		}
    	} else {
    		// An index absent from the text is skipped, so a template may use any subset of the
    		// arguments.
    		if (i<args.size()) {
    			return substitutePlaceholders(msg, args, d, i+1);
    		} else {
    			return localize(msg);
    		}
    	}
    	
    }
 
}
