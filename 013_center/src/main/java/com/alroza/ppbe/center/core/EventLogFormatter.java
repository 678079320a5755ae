/*
 * Turns a recorded system event (an EventRecord with its source SystemEvent) into a localized log
 * line. buildMessage asks resolveTemplate for an i18n template key and a params list, looks the
 * key up, then translateTemplateToI18nMessage replaces each %N with a params entry as-is and each
 * %-N with that entry's i18n translation; getResultKey fills the same kind of list for a separate
 * result message. The inner EventState picks the template key and the number of positional params
 * from the action, success state, target kind and event values, while getTargetName and the
 * formatEntity helpers render target names from database lookups. All of them share one params
 * list: positional slots are reserved first, formatters then append i18n keys after them and
 * return text that refers to those keys by 1-based position, so the order of add and set calls
 * fixes every %-N index.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceLoad;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateInputAtsSource;
import com.alroza.ppbe.center.database.model.filedb.DbGroup;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVCenter;
import com.alroza.ppbe.center.database.service.DbDeviceLoadService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbGroupService;
import com.alroza.ppbe.center.database.service.DbVMwareESXiHostService;
import com.alroza.ppbe.center.database.service.DbVMwareStorageService;
import com.alroza.ppbe.center.database.service.DbVMwareVCenterService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.ActionListener;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventInfo.TargetKind;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.SystemEvent;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.StringUtils;

public class EventLogFormatter {
	
	//services
	private DbDeviceService dbDeviceService = SpringUtilCenter
			.getBean(DbDeviceService.class);
	private DbDeviceLoadService dbDeviceLoadService = SpringUtilCenter
			.getBean(DbDeviceLoadService.class);
	private DbGroupService dbGroupService = SpringUtilCenter
			.getBean(DbGroupService.class);
	private DbVMwareVCenterService dbVMwareVCenterService = SpringUtilCenter
			.getBean(DbVMwareVCenterService.class);
	private DbVMwareESXiHostService dbVMwareESXiHostService = SpringUtilCenter
			.getBean(DbVMwareESXiHostService.class);
	private DbVMwareStorageService dbVMwareStorageService = SpringUtilCenter
			.getBean(DbVMwareStorageService.class);
	
	//the event to format with
	SystemEvent event;
	/**
	 * The record supplies state, fail reason, info (kind, index, qualifier, label, detail, values)
	 * and children; every lookup below reads from it.
	 */
	EventRecord eventData;
	
	//extracted data for easy access
	String ip;
	String nodeName;
	String subjectName;
	/**
	 * Kind of the record's info, cached at construction and used by the target-name and template
	 * logic.
	 */
	TargetKind targetType;
	
	//the source event context
	ActionListener.ActionBinding context;
	
	/**
	 * Both event fields come from data.actions: the record itself and its source event, whose
	 * action drives every switch below.
	 */
	public EventLogFormatter(ActionListener.ActionBinding data) {
		this.context = data;
		this.event = context.actions.getSource();
		this.eventData = context.actions;
		this.targetType = eventData.getInfo().getKind(); 
	}	
	
	// resolves the template and its params, then translates them into an i18n message
	public String buildMessage(i18nMessages i18nMessages) {
		// Filled by resolveTemplate and then read by position during translation, so both calls
		// must see the same list.
		ArrayList<String> params = new ArrayList<String>();
		String template = resolveTemplate(params);
		// The resolved value is only a key; the lookup turns it into localized text containing the
		// %N and %-N placeholders.
		template = i18nMessages.getString(template);
		// Substitution starts at position 1 because placeholders are 1-based: %1 maps to
		// params.get(0).
		return translateTemplateToI18nMessage(template, params, i18nMessages, 1);
	}
	
	
	// inspect the event and extract template for one event. It store params in a 
	// passed in array and relies on following translateTemplateToI18nMessage() to 
	// put them into the i18n message template.
	public String resolveTemplate(ArrayList<String> params) throws IndexOutOfBoundsException {
		//need to empty the array before using it because we are passing by reference
		params.clear();
		// Reading at once fixes template, multiple, hasTarget and paramCount before the switch
		// consults them; the getters then skip rereading because everRead is already set.
		EventState state = new EventState();		
		String template = state.readEvent();					
		
		//some constants to simplify code
		String blank = "";
		// Both constants only reserve list slots that a later set() replaces, so their content
		// does not reach the message.
		String dash = "";		
		
		//get the before/after info
		String before = eventData.getInfo().getLabel();
		// Label and detail hold the before and after values of move, rename and outlet events; for
		// group moves they are numeric group ids.
		String after = eventData.getInfo().getDetail();		
		
		//get the input vars
		List<String> vars = eventData.getInfo().getValues();
		
		// calculate the params for translating following template
		// text.
		switch (event.getAction()) {
		//the following event template works with one param of target name or key name
		case RESTART_COMPUTERS_FINISH:
		case SHUTDOWN_COMPUTERS_FINISH:
		case BATTERY_TEST_RESULT:
		case RESTART_COMPUTERS_INITIATE:
		case SHUTDOWN_COMPUTERS_INITITATE:
		case BATTERY_TEST_INITIATE:
			// Slot 0 is reserved before formatting so any keys the formatter appends start at
			// index 1 and are referenced as %-2 onward; slot 0 is then overwritten with the
			// returned name.
			params.add(blank);
			params.set(0, formatTargetName(params));
			break;
		//the following event template works with one param of target name or key name
		case ADD_GROUP_IN_POWER_SUPPLY:
		case REMOVE_GROUP_IN_POWER_SUPPLY:
		case REMOVE_COMPUTER_OR_EQUIPMENT:
		case REMOVE_DEVICE:
		case SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS:
		case SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT:
		case VMSERVER_REMOVE:
		case VMSERVER_CONNECTION_SETTING_ALERT:
		case VMSERVER_EVENT_ACTION_ALERT:
			params.add(blank);
			// These actions go through getTargetName, which adds action-specific wording such as a
			// group or load-type label around the formatted entity.
			params.set(0, getTargetName(params));
			break;
		case ADD_DEVICE: // devices were added
			// a single device is shown by name, multiple devices by their count
			params.add(blank);
			// Several children: the template takes just their count, e.g. three added devices give
			// "3".
			if (state.isMultiple()) {
				params.set(0, Integer.toString(eventData.getChildren().size()));
			} else {
				// A single device is identified by the first child's qualifier, looked up as an
				// address.
				String ip = eventData.getChildren().get(0).getQualifier();
				DbDevice device = this.dbDeviceService.getDeviceByAddress(ip);
				if (eventData.getState() == EventRecord.State.SUCCESS
						&& device != null) {
					params.set(0, device.getFormatName(true, params));
				} else {
					// Fallback when the add failed or the device is not stored: the key lands at
					// index 1, params.size() is 2, and slot 0 becomes "%-2(ip)", which translation
					// resolves after %1 has inserted it.
					params.add("device__system_logs");
					params.set(0, "%-" + params.size() + "(" + ip + ")");
				}
			}
			break;
		case ADD_COMPUTERS_AND_EQUIPMENTS: // computers/equipments were added
			// a single target is shown by name, multiple targets by their count
			params.add(blank);
			if (state.isMultiple()) {
				params.set(0, Integer.toString(eventData.getChildren().size()));
			} else if (state.hasName()) {
				params.set(0,
						formatEntity(idOf(eventData.getChildren().get(0)), eventData.getChildren()
								.get(0).getKind(), params));
			} else {
				// Without a name the generic label key is referenced the same way, giving "%-2" in
				// slot 0.
				params.add("computer_equipment");
				params.set(0, "%-" + params.size());
			}
			break;
		case VMSERVER_VCENTER_CREATE: // vCenter was added
			params.add(blank);
			// Here the address comes from the info's qualifier; a missing vCenter falls back to
			// the plain "vCenter(address)" text.
			String vCenterIp = eventData.getInfo().getQualifier();
			DbVMwareVCenter vCenter = this.dbVMwareVCenterService.getVCenterByAddress(vCenterIp);
			if (vCenter == null) {
				params.set(0, "vCenter(" + vCenterIp + ")");
			} else {
				params.set(0, vCenter.getFormatName(true));
			}
			break;
		case VMSERVER_ESXHOST_CREATE: // ESXi host was added
			params.add(blank);
			String esxIp = eventData.getInfo().getQualifier();
			DbVMwareESXiHost esxHost = this.dbVMwareESXiHostService.getESXiHostByAddress(esxIp);
			if (esxHost == null) {
				params.set(0, "ESXi(" + esxIp + ")");
			} else {
				params.set(0, esxHost.getFormatName(true));
			}
			break;
		case PDU_CONNECTED_UPS:
		case PDU_DISCONNECTED_UPS:
			// Slot 1 is vars[0] taken literally; slot 0 is the detailed name of the info's own
			// entity, formatted after both slots exist so appended keys start at index 2.
			params.add(blank);
			params.add(vars.get(0));
			params.set(0, formatEntityWithFlag(idOf(eventData.getInfo()), targetType, true, params));
			break;
		case MOVE_COMPUTER_OR_EQUIPMENT:
		case MOVE_DEVICE:
		case MOVE_GROUP_IN_POWER_SUPPLY:
			params.add(blank);
			// paramCount 3 means EventState saw both label and detail, so two more slots are
			// reserved for the before and after group names before any formatting.
			if (state.getParamCount() == 3) {
				params.add(dash);
				params.add(dash);
			}
			params.set(0, formatTargetName(params));
			if (state.getParamCount() == 3) {
				// Label and detail must be decimal integers here; Integer.valueOf throws
				// NumberFormatException otherwise.
				Integer beforeGroupId = Integer.valueOf(before);
				Integer afterGroupId = Integer.valueOf(after);
				// the before and after values are group ids
				params.set(1, formatEntity(beforeGroupId,
						TargetKind.GROUP, params));
				params.set(2,
						formatEntity(afterGroupId, TargetKind.GROUP, params));
			}
			break;
		case POWER_CYCLE_FINISH:
		case POWER_OFF_FINISH:
		case POWER_ON_FINISH:
		case POWER_CYCLE_INITIATE:
		case POWER_OFF_INITIATE:
		case POWER_ON_INITIATE:
			params.add(blank);
			params.add(dash);
			// With an outlet or bank target EventState sets paramCount 3, and vars[1], the outlet
			// or bank number, fills slot 2 literally.
			if (state.getParamCount() == 3) {
				params.add(vars.get(1));
			}
			String target = formatTargetName(params);
			String eventName = event.getName();
			params.set(0, target);
			// Slot 1 holds the event's name, inserted literally through %2.
			params.set(1, eventName);
			break;
		case MOVE_OUTLET:
		case PDU_CHANGED_UPS_OUTLET:
			params.add(blank);
			params.add(dash);
			params.add(dash);
			// paramCount 5 means EventState found values, which carry the before and after device
			// ids in vars[0] and vars[1].
			if (state.getParamCount() == 5) {
				params.add(dash);
				params.add(dash);
			}
			params.set(0, formatTargetName(params));
			// Label and detail go into slots 1 and 2 literally.
			params.set(1, before);
			params.set(2, after);
			if (state.getParamCount() == 5) {
				Integer before_ups = Integer.valueOf(vars.get(0));
				Integer after_ups = Integer.valueOf(vars.get(1));
				// detail_flag false requests the non-detailed form of the device name.
				params.set(3,
						formatEntityWithFlag(before_ups, TargetKind.DEVICE,
								false, params));
				params.set(4,
						formatEntityWithFlag(after_ups, TargetKind.DEVICE,
								false, params));
			}
			break;
		case SETTING_ALARM_DISABLE:
		case SETTING_ALARM_ENABLE:
		case MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT:
		case MUTE:
		case LOCATE_OF_COMPUTER:
			// Add additional parameters
			params.add(blank);
			params.add(dash);
			target = formatTargetName(params);
			eventName = event.getName();
			params.set(0, target);
			params.set(1, eventName);
			break;
		case RENAME_COMPUTER_OR_EQUIPMENT:
		case RENAME_DEVICE:
		case RENAME_GROUP_IN_POWER_SUPPLY:
			// Add additional parameters
			params.add(blank);
			// Only when both label and detail exist are the old and new names appended literally
			// at slots 1 and 2.
			if (state.getParamCount() == 3) {
				params.add(before);
				params.add(after);
			}
			params.set(0, formatTargetName(params));
			break;
		case ATS_SET_PREFER_SOURCE_A:
		case ATS_SET_PREFER_SOURCE_B:
		case ATS_SET_PREFER_SOURCE_NONE:
			params.add(blank);
			params.set(0, formatTargetName(params));
			break;
		case VMSERVER_POWER_SOURCE_CONNECT:
		case VMSERVER_POWER_SOURCE_DISCONNECT:
			params.add(blank);
			// These templates take three literal values in order, so vars must hold at least three
			// entries.
			params.set(0, vars.get(0));
			params.add(vars.get(1));
			params.add(vars.get(2));
			break;
		case ATS_CONNECTED_UPS:
		case ATS_DISCONNECTED_UPS:
		case ATS_CHANGED_UPS_OUTLET:
			// vars[0] only chose source A or B in EventState; the remaining values become params,
			// so params stays empty when nothing follows it.
			if (vars != null && vars.size() > 0) {
				for (String varsValue : vars.subList(1, vars.size())) {
					params.add(varsValue);
				}
			}
			break;
		case ATS_SRCA_CONNECTED_UPS_SRCB_CONNECTED_UPS:
		case ATS_SRCA_CONNECTED_UPS_SRCB_DISCONNECTED_UPS:
		case ATS_SRCA_CONNECTED_UPS_SRCB_CHANGED_UPS:
		case ATS_SRCA_DISCONNECTED_UPS_SRCB_CONNECTED_UPS:
		case ATS_SRCA_DISCONNECTED_UPS_SRCB_DISCONNECTED_UPS:
		case ATS_SRCA_DISCONNECTED_UPS_SRCB_CHANGED_UPS:
		case ATS_SRCA_CHANGED_UPS_SRCB_CONNECTED_UPS:
		case ATS_SRCA_CHANGED_UPS_SRCB_DISCONNECTED_UPS:
		case ATS_SRCA_CHANGED_UPS_SRCB_CHANGED_UPS:
		case ENVIRONMENT_UNINSTALL_SENSOR:
			// Every value is passed through literally; the values list must be non-null for this
			// loop.
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		default:
			// no params for other events
			break;
		}
		
		// For an action EventState does not handle, template keeps EventState's initial value.
		return template;
	}
	
	
	/**
	 * class to read and store the state of an event extracted from an
	 * EventDefinition object.
	 *
	 */
	class EventState {
		//fields, filled in by readEvent()
		String template = "";
		/**
		 * Guards the lazy getters: each calls readEvent only while this is false, and readEvent
		 * sets it first.
		 */
		boolean everRead = false;
		boolean multiple = false;
		/**
		 * True for every state except FAIL, so a state that is neither SUCCESS nor FAIL also
		 * counts as success.
		 */
		boolean success = false;
		boolean hasTarget = false;
		/**
		 * True when the info's kind is GROUP; selects the devices_ wording for group-wide
		 * requests.
		 */
		boolean group = false;
		
		//the count of params we get
		int paramCount = 1;
		
		//getters
		public int getParamCount() {
			// Callers may use any getter without an explicit readEvent; the first call triggers
			// it.
			if (!everRead) {
				readEvent();
			}
			return paramCount;
		}

		
		/**
		 * return whether the first event key has both an id and a target type.
		 * @return whether its target has a name or not
		 */
		public boolean hasName() {
			if (!everRead) {
				readEvent();
			}
			return hasTarget;
		}


		public boolean isMultiple() {
			if (!everRead) {
				readEvent();
			}
			return multiple;
		}


		/**
		 * resolveTemplate uses readEvent's return value rather than this getter; both yield the
		 * same field.
		 */
		public String getTemplate() {
			if (!everRead) {
				readEvent();
			}
			return template;
		}

		//initializer
		private String readEvent() {
			// Set before reading so that later getter calls never repeat the database lookups
			// below.
			everRead = true;
			//read the success status
			if (eventData.getState() == EventRecord.State.FAIL) {
				success = false;
			} else {
				success = true;
			}
			
			//set group
			group = eventData.getInfo().getKind() == TargetKind.GROUP;
			
			// With no children, multiple and hasTarget keep their false defaults.
			if (eventData.getChildren() != null && eventData.getChildren().size() > 0) {
				// with multiple event keys the template shows the number of
				// targets instead of a target name
				if (eventData.getChildren().size() == 1) {
					// Exactly one child keeps the singular wording; two or more switch the ADD
					// templates to their plural, count-based forms.
					multiple = false;
				} else {
					multiple = true;
				}
				// The first child decides hasTarget: an index (not -1 from idOf) plus a non-null
				// kind.
				Long id = idOf(eventData.getChildren().get(0));
				// This local exists only inside the enclosing block; later branches that read
				// targetType see the outer field, the info's kind.
				TargetKind targetType = eventData.getChildren().get(0).getKind();
				if (id != -1 && targetType != null) {
					hasTarget = true;
				}
			}
			
			String before = eventData.getInfo().getLabel();
			String after = eventData.getInfo().getDetail();
			List<String> vars = eventData.getInfo().getValues();
			// Each case sets template and, where the template needs more than one positional
			// param, paramCount; resolveTemplate reserves exactly that many slots.
			switch (event.getAction()) {
			case ADD_COMPUTERS_AND_EQUIPMENTS: // computers/equipments were added
				if (success) {
					template = multiple ? "computers_equipments_were_added"
							: "was_added";
				} else {
					// operation failed.
					template = multiple ? "computers_equipments_add_failed"
							: "add_failed";
				}
				break;
			case VMSERVER_CONNECTION_SETTING_ALERT:
				if (success) {
					template = "vmserver_connection_settings_alert";
				} else {
					template = "vmserver_connection_settings_failed_to_alert";
				}
				break;
			case VMSERVER_EVENT_ACTION_ALERT:
				if (success) {
					template = "vmserver_event_action_alert";
				} else {
					template = "vmserver_event_action_failed_to_alert";
				}
				break;
			case VMSERVER_VCENTER_CREATE:
				// The address is the first child's qualifier, so this action needs at least one
				// child; the added form is chosen only when the state is not FAIL and the vCenter
				// record is found.
				String ipAddress = eventData.getChildren().get(0).getQualifier();
				// check the ip address, if the vCenter has been added
				DbVMwareVCenter vc = dbVMwareVCenterService
						.getVCenterByAddress(ipAddress);
				if (success && vc != null) {
					template = "vmserver_was_added";
				} else {
					template = "vmserver_was_failed_to_add";
				}
				break;
			case VMSERVER_ESXHOST_CREATE:
				String esxIpAddress = eventData.getChildren().get(0).getQualifier();
				// check the ip address, if the ESXi host has been added
				DbVMwareESXiHost esxHost = dbVMwareESXiHostService
						.getESXiHostByAddress(esxIpAddress);
				if (success && esxHost != null) {
					template = "vmserver_was_added";
				} else {
					template = "vmserver_was_failed_to_add";
				}
				break;
			case VMSERVER_POWER_SOURCE_CONNECT:
				if (success) {
					template = "vmserver_power_source_connect";
				} else {
					template = "vmserver_power_source_failed_to_connect";
				}
				break;
			case VMSERVER_POWER_SOURCE_DISCONNECT:
				if (success) {
					template = "vmserver_power_source_disconnect";
				} else {
					template = "vmserver_power_source_failed_to_disconnect";
				}
				break;
			case ADD_DEVICE:
				String ip = eventData.getChildren().get(0).getQualifier();
				// The success wording requires both a non-FAIL state and that the first child's
				// address still resolves to a stored device.
				DbDevice device = dbDeviceService.getDeviceByAddress(ip);
				if (success && device != null) {
					template = multiple ? "devices_were_added" : "was_added";
				} else {
					// operation failed.
					template = multiple ? "devices_add_failed" : "add_failed";
				}
				break;
			case REMOVE_GROUP_IN_POWER_SUPPLY:
			case REMOVE_COMPUTER_OR_EQUIPMENT:
			case REMOVE_DEVICE:
			case VMSERVER_REMOVE:
				if (success) {
					template = "was_removed";
				} else {
					// operation failed.
					template = "remove_failed";
				}
				break;
			case SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT:
				if (success) {
					template = "was_detached";
				} else {
					// operation failed.
					template = "detach_failed";
				}
				break;
			case SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS:
				if (success) {
					template = "was_attached";
				} else {
					// operation failed.
					template = "attach_failed";
				}
				break;
			case ADD_GROUP_IN_POWER_SUPPLY:
				if (success) {
					template = "was_added";
				} else {
					// operation failed.
					template = "add_failed";
				}
				break;
			case RESTART_COMPUTERS_FINISH:
				// targetType here is the outer field, the info's kind.
				if (targetType != TargetKind.LOAD) {
					template = "restart_computers";
				} else {
					template = "restart__system_logs";
				}
				break;
			case SHUTDOWN_COMPUTERS_FINISH:
				if (targetType != TargetKind.LOAD) {
					template = "shutdown_computers";
				} else {
					template = "shutdown_computers";
				}
				break;
			case BATTERY_TEST_RESULT:
				// group means the info targets a whole group, selecting the device-plural keys.
				if (group) {
					if (success) {
						template = "battery_test_device_success";
					} else {
						template = "battery_test_device_fail";
					}
				} else {
					if (success) {
						template = "battery_test_success";
					} else {
						template = "battery_test_fail";
					}
				}
				break;
			case RESTART_COMPUTERS_INITIATE:
				if (success) {
					if (group) {
						template = "devices_requested_to_restarted";
					} else {
						template = "requested_to_restarted";
					}
				} else {
					if (group) {
						template = "request_device_restarted_fail";
					} else {
						template = "request_restarted_fail";
					}
				}
				break;
			case SHUTDOWN_COMPUTERS_INITITATE:
				if (success) {
					if (group) {
						template = "requested_devices_to_restarted";
					} else {
						template = "requested_to_shutdown";
					}
				} else {
					if (group) {
						template = "request_devices_restarted_fail";
					} else {
						template = "request_shutdown_fail";
					}
				}
				break;
			case BATTERY_TEST_INITIATE:
				if (success) {
					if (group) {
						template = "devices_request_battery_test";
					} else {
						template = "request_battery_test";
					}
				} else {
					if (group) {
						template = "devices_battery_test_failed";
					} else {
						template = "request_battery_test_failed";
					}
				}
				break;
			case POWER_CYCLE_FINISH:
			case POWER_OFF_FINISH:
			case POWER_ON_FINISH:
			case POWER_CYCLE_INITIATE:
			case POWER_OFF_INITIATE:
			case POWER_ON_INITIATE:
				boolean outlet, bank;
				outlet = bank = false;
				// vars[0] names the sub-target: "outlet" selects the outlet form, any other value
				// including null selects the bank form, and an empty or null list selects neither.
				if (vars != null && !vars.isEmpty()) {
					String key = vars.get(0);
					if (key != null && key.equals("outlet")) {
						outlet = true;
					} else {
						bank = true;
					}
				}
				// Two positional params by default (target and event name); the outlet and bank
				// forms add a third for the number, e.g. values [outlet, 4, name] give paramCount
				// 3 and an _outlet key.
				paramCount = 2;
				if (success) {
					if (group) {
						if (bank) {
							paramCount = 3;
							template = "devices_was_requested_bank";
						} else if (outlet) {
							paramCount = 3;
							template = "devices_was_requested_outlet";
						} else {
							template = "devices_was_requested";
						}
					} else { // success but not for group
						if (bank) {
							paramCount = 3;
							template = "was_requested_bank";
						} else if (outlet) {
							paramCount = 3;
							template = "was_requested_outlet";
						} else {
							template = "was_requested";
						}
					}
				} else { // fail
					if (group) {
						if (bank) {
							paramCount = 3;
							template = "request_devices_failed_bank";
						} else if (outlet) {
							paramCount = 3;
							template = "request_devices_failed_outlet";
						} else {
							template = "request_devices_failed";
						}
					} else {
						if (bank) {
							paramCount = 3;
							template = "request_failed_bank";
						} else if (outlet) {
							paramCount = 3;
							template = "request_failed_outlet";
						} else {
							template = "request_failed";
						}
					}
				}
				break;
			case MOVE_OUTLET:
			case PDU_CHANGED_UPS_OUTLET:
				if (success) {
					// success
					if (vars != null && !vars.isEmpty()) {
						// Values present means before and after device ids are available, so the
						// longer five-param form is used.
						paramCount = 5;
						template = "moved_to_outlet2";
					} else {
						paramCount = 3;
						template = "moved_to_outlet1";
					}
				} else {
					// fail
					if (vars != null && !vars.isEmpty()) {
						paramCount = 5;
						template = "move_to_outlet_fail2";
					} else {
						paramCount = 3;
						template = "move_to_outlet_fail1";
					}
				}
				break;
			case MOVE_COMPUTER_OR_EQUIPMENT:
			case MOVE_DEVICE:
			case MOVE_GROUP_IN_POWER_SUPPLY:
				boolean before_group_id, after_group_id;
				before_group_id = after_group_id = false;
				// Both group ids must be present for the three-param form; one missing id falls
				// back to the single-param form.
				if (before != null) {
					before_group_id = true;
				}
				if (after != null) {
					after_group_id = true;
				}
				if (success) {
					if (before_group_id && after_group_id) {
						paramCount = 3;
						template = "request_to_moved2";
					} else {
						template = "request_to_moved1";
					}
				} else {
					if (before_group_id && after_group_id) {
						paramCount = 3;
						template = "request_to_moved_fail2";
					} else {
						template = "request_to_moved_fail1";
					}
				}
				break;
			case SETTING_ALARM_DISABLE:
			case SETTING_ALARM_ENABLE:
			case MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT:
			case MUTE:
			case LOCATE_OF_COMPUTER:
				if (success) {
					if (group) {
						template = "devices_was_requested";
					} else {
						template = "was_requested";
					}
				} else {
					if (group) {
						template = "request_devices_failed";
					} else {
						template = "request_failed";
					}
				}
				break;
			case RENAME_COMPUTER_OR_EQUIPMENT:
			case RENAME_DEVICE:
			case RENAME_GROUP_IN_POWER_SUPPLY:
				boolean value = false;
				// Both old and new names must be present for the three-param form.
				if (before != null && after != null) {
					value = true;
				}
				if (success) {
					if (value) {
						paramCount = 3;
						template = "request_to_renamed2";
					} else {
						template = "request_to_renamed1";
					}
				} else {
					if (value) {
						paramCount = 3;
						template = "request_to_renamed_fail2";
					} else {
						template = "request_to_renamed_fail1";
					}
				}
				break;
			case ATS_SET_PREFER_SOURCE_A:
				if (success) {
					template = "change_preferred_source_a";
				} else {
					template = "change_preferred_source_fail";
				}
				break;
			case ATS_SET_PREFER_SOURCE_B:
				if (success) {
					template = "change_preferred_source_b";
				} else {
					template = "change_preferred_source_fail";
				}
				break;
			case ATS_SET_PREFER_SOURCE_NONE:
				if (success) {
					template = "change_preferred_source_none";
				} else {
					template = "change_preferred_source_fail";
				}
				break;
			case ATS_CONNECTED_UPS:
				// vars[0] equal to "2" selects source B; any other first value, or no values at
				// all, selects source A.
				if (vars != null && vars.size() > 0) {
					if (vars.get(0).equals(String.valueOf(2))) {
						template = "source_b_connect_ups";
					} else {
						template = "source_a_connect_ups";
					}
				} else {
					template = "source_a_connect_ups";
				}
				break;
			case ATS_DISCONNECTED_UPS:
				if (vars != null && vars.size() > 0) {
					if (vars.get(0).equals("2")) {
						template = "source_b_disconnect_ups";
						} else {
							template = "source_a_disconnect_ups";
						}
				} else {
					template = "source_a_disconnect_ups";
				}
				break;
			case ATS_CHANGED_UPS_OUTLET:
				if (vars != null && vars.size() > 0) {
					if (vars.get(0).equals("2")) {
						template = "subject.subject.ats.sourceB.change";
					} else {
						template = "source_a_move_outlet";
					}
				} else {
					template = "source_a_move_outlet";
				}
				break;
			case ATS_SRCA_CONNECTED_UPS_SRCB_CONNECTED_UPS:
				// The combined A/B actions have a single key each, with no success or failure
				// variant, and take all values as params.
				template = "source_ab_connect_ups";
				break;
			case ATS_SRCA_CONNECTED_UPS_SRCB_DISCONNECTED_UPS:
				template = "a_connect_b_disconnect";
				break;
			case ATS_SRCA_CONNECTED_UPS_SRCB_CHANGED_UPS:
				template = "a_connect_b_move";
				break;
			case ATS_SRCA_DISCONNECTED_UPS_SRCB_CONNECTED_UPS:
				template = "a_disconnect_b_connect";
				break;
			case ATS_SRCA_DISCONNECTED_UPS_SRCB_DISCONNECTED_UPS:
				template = "source_ab_disconnect_ups";
				break;
			case ATS_SRCA_DISCONNECTED_UPS_SRCB_CHANGED_UPS:
				template = "a_disconnect_b_disconnect";
				break;
			case ATS_SRCA_CHANGED_UPS_SRCB_CONNECTED_UPS:
				template = "a_move_b_connect";
				break;
			case ATS_SRCA_CHANGED_UPS_SRCB_DISCONNECTED_UPS:
				template = "a_move_b_disconnect";
				break;
			case ATS_SRCA_CHANGED_UPS_SRCB_CHANGED_UPS:
				template = "source_ab_move";
				break;
			case ENVIRONMENT_UNINSTALL_SENSOR:
				template = "environment_sensor_uninstalled";
				break;
			case PDU_CONNECTED_UPS:
				// Success picks the set_to_ key, a FAIL state the failure key.
				if (success) {
					template = "set_to_connect";
				} else {
					template = "connect_failed";
				}
				break;
			case PDU_DISCONNECTED_UPS:
				if (success) {
					template = "set_to_disconnect";
				} else {
					template = "failed_to_connect";
				}
				break;
			}
			//default: do nothing
			return template;
		}
		
		
		}

	public String getResultKey(ArrayList<String> params) {
		// Cleared first because the caller's list may still hold entries from an earlier call;
		// this method builds its key and params independently of resolveTemplate.
		params.clear();
		//the key of i18nmessages being returned
		String key = "";
		
		//common strings to simplify the code
		String dash = "";
		String blank = "";
		List<String> vars = eventData.getInfo().getValues();
		
		switch (event.getAction()){
		case ADD_COMPUTERS_AND_EQUIPMENTS:		
		case RESTART_COMPUTERS_FINISH:
		case SHUTDOWN_COMPUTERS_FINISH:
		case BATTERY_TEST_RESULT:
		case POWER_CYCLE_FINISH:
		case POWER_OFF_FINISH:
		case POWER_ON_FINISH:
		case MODIFY_SETTINGS_OF_COMPUTER_OR_EQUIPMENT:
		case MUTE:
		case LOCATE_OF_COMPUTER:
		case SETTING_ALARM_DISABLE:
		case SETTING_ALARM_ENABLE:
			// Fail reasons map to specific keys; both max-limit reasons share one key and any
			// other reason uses the generic failure key.
			if (eventData.getState() == EventRecord.State.FAIL) {
				switch (eventData.getFailReason()) {
				case NOT_EXECUTE:
					key = "action_failed_not_execute";
					break;
				case UNTOUCH:
					key = "action_failed_untouchable";
					break;
				case NOT_EXIST:
					key = "action_failed_not_exist";
					break;
				case ABORT:
					key = "action_failed_abort";
					break;
				case DUPLICATE:
					key = "action_failed_duplicate_ip";
					break;
				case TIMEOUT:
					key = "action_failed_timeout";
					break;
				case UPS_MAX_LIMIT:
					key = "action_failed_reach_maximum";
					break;
				case PDU_MAX_LIMIT:
					key = "action_failed_reach_maximum";
					break;
				default:
					key = "action_failed1";
				}
			} else {
				key = "action_completed1";
			}
			// Slot 0 is the event name and slot 1 is reserved before formatting, so keys the
			// formatter appends start at index 2 and are referenced as %-3 onward.
			params.add(event.getName());
			params.add(dash);
			params.set(1, formatTargetName(params));
			break;
		case ADD_GROUP_IN_POWER_SUPPLY:
		case ADD_DEVICE:
		case REMOVE_GROUP_IN_POWER_SUPPLY:
		case REMOVE_COMPUTER_OR_EQUIPMENT:
		case REMOVE_DEVICE:
		case VMSERVER_REMOVE:
		case SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS:
		case SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT:
		case VMSERVER_CONNECTION_SETTING_ALERT:
		case VMSERVER_EVENT_ACTION_ALERT:
		case VMSERVER_VCENTER_CREATE:
		case VMSERVER_ESXHOST_CREATE:
			if (eventData.getState() == EventRecord.State.FAIL) {
				switch (eventData.getFailReason()) {
				case NOT_EXECUTE:
					key = "action_failed_not_execute";
					break;
				case UNTOUCH:
					key = "action_failed_untouchable";
					break;
				case NOT_EXIST:
					key = "action_failed_not_exist";
					break;
				case ABORT:
					key = "action_failed_abort";
					break;
				case DUPLICATE:
					key = "action_failed_duplicate_ip";
					break;
				case TIMEOUT:
					key = "action_failed_timeout";
					break;
				case UPS_MAX_LIMIT:
					key = "action_failed_reach_maximum";
					break;
				case PDU_MAX_LIMIT:
					key = "action_failed_reach_maximum";
					break;
				default:
					key = "action_failed1";
				}
			} else {
				key = "action_completed1";
			}
			params.add(event.getName());
			params.add(dash);
			// These actions use getTargetName for slot 1, adding group, device or load-type
			// wording.
			params.set(1, getTargetName(params));
			break;
		case VMSERVER_POWER_SOURCE_CONNECT:
			params.add(dash);
			params.add(dash);
			params.add(dash);
			// Unlike EventState, only an explicit SUCCESS counts as completed here; any other
			// state takes the failed key.
			if (eventData.getState() == EventRecord.State.SUCCESS) {
				key = "vmserver_connect_power_source_completed";
			} else {
				key = "vmserver_connect_power_source_failed";
			}
			// The three values fill slots 0 to 2 literally, so the list needs at least three
			// entries.
			params.set(0, eventData.getInfo().getValues().get(0));
			params.set(1, eventData.getInfo().getValues().get(1));
			params.set(2, eventData.getInfo().getValues().get(2));
			break;
		case VMSERVER_POWER_SOURCE_DISCONNECT:
			params.add(dash);
			params.add(dash);
			params.add(dash);
			if (eventData.getState() == EventRecord.State.SUCCESS) {
				key = "vmserver_disconnect_power_source_completed";
			} else {
				key = "vmserver_disconnect_power_source_failed";
			}
			params.set(0, eventData.getInfo().getValues().get(0));
			params.set(1, eventData.getInfo().getValues().get(1));
			params.set(2, eventData.getInfo().getValues().get(2));
			break;
		case RESTART_COMPUTERS_INITIATE:
		case SHUTDOWN_COMPUTERS_INITITATE:
		case BATTERY_TEST_INITIATE:
		case POWER_CYCLE_INITIATE:
		case POWER_OFF_INITIATE:
		case POWER_ON_INITIATE:
			// Initiate actions always report as processing, whatever the state.
			key = "action_processing";
			params.add(event.getName());
			params.add(dash);
			params.set(1, formatTargetName(params));
			break;

		case MOVE_OUTLET:
			String before = eventData.getInfo().getLabel();
			String after = eventData.getInfo().getDetail();
			// Without both label and detail the generic two-param form is used, like the other
			// action results.
			if (before == null || after == null) {
				if (eventData.getState() == EventRecord.State.FAIL) {
					key = "action_failed1";
				} else {
					key = "action_completed1";
				}
				params.add(event.getName());
				params.add(dash);
				params.set(1, formatTargetName(params));
			} else if (vars != null && !vars.isEmpty()) {
				if (eventData.getState() == EventRecord.State.FAIL) {
					key = "move_outlet_failed2";
				} else {
					key = "move_outlet_completed2";
				}
				// Five slots are reserved before the three formatting calls, so keys they append
				// start at index 5, in the order of those calls.
				params.add(dash);
				params.add(dash);
				params.add(dash);
				params.add(dash);
				params.add(dash);
				String outlet_name = formatTargetName(params);
				// vars[0] and vars[1] are device ids, formatted in detailed form.
				String before_ups_name = formatEntity(
						Integer.valueOf(vars.get(0)), TargetKind.DEVICE,
						params);
				String after_ups_name = formatEntity(
						Integer.valueOf(vars.get(1)), TargetKind.DEVICE,
						params);
				params.set(0, outlet_name);
				params.set(1, before);
				params.set(2, after);
				params.set(3, before_ups_name);
				params.set(4, after_ups_name);
			} else {
				if (eventData.getState() == EventRecord.State.FAIL) {
					// fail
					key = "move_outlet_failed1";
				} else {
					// success
					key = "move_outlet_completed1";
				}
				params.add(dash);
				params.add(dash);
				params.add(dash);
				params.set(0, formatTargetName(params));
				params.set(1, before);
				params.set(2, after);
			}
			break;
		case MOVE_COMPUTER_OR_EQUIPMENT:
			String atarget = null;
			String annotation = null;
			String bname = null;
			String aname = null;
			Integer bg;
			Integer ag;
			// A null label or detail maps to null; otherwise the string must be a decimal integer
			// group id.
			bg = eventData.getInfo().getLabel() == null ? null : Integer.valueOf(eventData.getInfo().getLabel());
			ag = eventData.getInfo().getDetail() == null ? null : Integer.valueOf(eventData.getInfo().getDetail());
			// Missing either group id falls back to the generic form with event name and target
			// only.
			if (bg == null || ag == null) {
				// operation fail or success
				if (eventData.getState() == EventRecord.State.FAIL) {
					key = "action_failed1";
				} else {
					key = "action_completed1";
				}
				params.add(event.getName());
				params.add(dash);
				params.set(1, formatTargetName(params));
			} else {
				// operation fail or success
				if (eventData.getState() == EventRecord.State.FAIL) {
					key = "action_failed2";
				} else {
					key = "action_completed2";
				}
				// Four slots: event name, target, old group and new group; the group formatting
				// appends its keys after index 3.
				params.add(event.getName());
				params.add(dash);
				params.add(dash);
				params.add(dash);
				atarget = formatTargetName(params);
				bname = formatEntity(bg, TargetKind.GROUP, params);
				aname = formatEntity(ag, TargetKind.GROUP, params);
				params.set(1, atarget);
				params.set(2, bname);
				params.set(3, aname);
			}
			break;
		case MOVE_DEVICE:
		case MOVE_GROUP_IN_POWER_SUPPLY:
			// Same handling as the computer move, reusing the locals declared in the previous
			// case, which share the switch scope.
			bg = eventData.getInfo().getLabel() == null ? null : Integer.valueOf(eventData.getInfo().getLabel());
			ag = eventData.getInfo().getDetail() == null ? null : Integer.valueOf(eventData.getInfo().getDetail());
			if (bg == null || ag == null) {
				if (eventData.getState() == EventRecord.State.FAIL) {
					// fail
					key = "action_failed1";
				} else {
					// success
					key = "action_completed1";
				}
				params.add(event.getName());
				params.add(dash);
				params.set(1, formatTargetName(params));
			} else {
				if (eventData.getState() == EventRecord.State.FAIL) {
					// fail
					key = "action_failed2";
				} else {
					// success
					key = "action_completed2";
				}
				params.add(event.getName());
				params.add(dash);
				params.add(dash);
				params.add(dash);
				atarget = formatTargetName(params);
				bname = formatEntity(bg, TargetKind.GROUP, params);
				aname = formatEntity(ag, TargetKind.GROUP, params);
				params.set(1, atarget);
				params.set(2, bname);
				params.set(3, aname);
			}
			break;
		case RENAME_COMPUTER_OR_EQUIPMENT:
		case RENAME_DEVICE:
		case RENAME_GROUP_IN_POWER_SUPPLY:
			// Rename always uses the four-param form; a missing old or new name becomes an empty
			// entry.
			if (eventData.getState() == EventRecord.State.FAIL) {
				key = "action_failed2";
			} else {
				key = "action_completed2";
			}
			params.add(event.getName());
			params.add(dash);
			params.add(dash);
			params.add(dash);
			atarget = formatTargetName(params);

			annotation = eventData.getInfo().getLabel();
			bname = annotation == null ? "" : annotation;

			annotation = eventData.getInfo().getDetail();
			aname = annotation == null ? "" : annotation;
			params.set(1, atarget);
			params.set(2, bname);
			params.set(3, aname);
			break;
		case ATS_SET_PREFER_SOURCE_A:
			if (eventData.getState() == EventRecord.State.FAIL) {
				key = "set_preferred_source_fail";
			} else {
				key = "set_preferred_source";
			}
			params.add(dash);
			params.add(dash);
			params.add(dash);
			params.set(0, formatTargetName(params));
			// Slot 1 holds the old preferred source key read from the device's ATS input state,
			// slot 2 the literal key for the new source.
			params.set(1, getPreferredSourceKey());
			params.set(2, "source_a__system_logs");
			break;
		case ATS_SET_PREFER_SOURCE_B:
			if (eventData.getState() == EventRecord.State.FAIL) {
				key = "set_preferred_source_fail";
			} else {
				key = "set_preferred_source";
			}
			params.add(dash);
			params.add(dash);
			params.add(dash);
			params.set(0, formatTargetName(params));
			params.set(1, getPreferredSourceKey());
			params.set(2, "source_b__system_logs");
			break;
		case ATS_SET_PREFER_SOURCE_NONE:
			// fillPreferredSource builds the same three slots as the A and B cases, with the given
			// key for the new source.
			key = fillPreferredSource(params, "none__system_logs");
			break;
		case ATS_CONNECTED_UPS:
			if (vars != null && vars.size() > 0) {
				// vars[0] only picks the source; the other values become params.
				if (vars.get(0).equals("2")) {
					key = "source_b_connect_ups";
				} else {
					key = "source_a_connect_ups";
				}
				for (String varsValue : vars.subList(1, vars.size())) {
					params.add(varsValue);
				}
			}
			break;
		case ATS_DISCONNECTED_UPS:
			if (vars != null && vars.size() > 0) {
				if (vars.get(0).equals("2")) {
					key = "source_b_disconnect_ups";
					} else {
						key = "source_a_disconnect_ups";
					}
				for (String varsValue : vars.subList(1, vars.size())) {
					params.add(varsValue);
				}
			}
			break;
		case ATS_CHANGED_UPS_OUTLET:
			if (vars != null && vars.size() > 0) {
				if (vars.get(0).equals("2")) {
					key = "source_b_move_outlet";
				} else {
					key = "source_a_move_outlet";
				}
				for (String varsValue : vars.subList(1, vars.size())) {
					params.add(varsValue);
				}
			}
			break;
		case ATS_SRCA_CONNECTED_UPS_SRCB_CONNECTED_UPS:
			key = "source_ab_connect_ups";
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		case ATS_SRCA_CONNECTED_UPS_SRCB_DISCONNECTED_UPS:
			key = "a_connect_b_disconnect";
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		case ATS_SRCA_CONNECTED_UPS_SRCB_CHANGED_UPS:
			key = "a_connect_b_move";
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		case ATS_SRCA_DISCONNECTED_UPS_SRCB_CONNECTED_UPS:
			key = "a_disconnect_b_connect";
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		case ATS_SRCA_DISCONNECTED_UPS_SRCB_DISCONNECTED_UPS:
			key = "source_ab_disconnect_ups";
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		case ATS_SRCA_DISCONNECTED_UPS_SRCB_CHANGED_UPS:
			key = "a_disconnect_b_disconnect";
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		case ATS_SRCA_CHANGED_UPS_SRCB_CONNECTED_UPS:
			key = "a_move_b_connect";
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		case ATS_SRCA_CHANGED_UPS_SRCB_DISCONNECTED_UPS:
			key = "a_move_b_disconnect";
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		case ATS_SRCA_CHANGED_UPS_SRCB_CHANGED_UPS:
			key = "source_ab_move";
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		case ENVIRONMENT_UNINSTALL_SENSOR:
			key = "environment_sensor_uninstalled";
			for (String varsValue : vars) {
				params.add(varsValue);
			}
			break;
		// Other actions leave the key at its initial value and params empty.
		default:
			break;
		}
		return key;
	}

	
	/**
	 * Returns the failure or success key and fills params with target, old source key and the
	 * given new source key; the target is formatted after all three slots exist so appended keys
	 * start at index 3.
	 */
	private String fillPreferredSource(ArrayList<String> params, String sourceName) {
		String key;
		if (eventData.getState() == EventRecord.State.FAIL) {
			key = "set_preferred_source_fail";
		} else {
			key = "set_preferred_source";
		}
		params.add("");
		params.add("");
		params.add("");
		params.set(0, formatTargetName(params));
		params.set(1, getPreferredSourceKey());
		params.set(2, sourceName);
		return key;
	}
	
	/**
	 * Get the display name of the target operated by the event. When params is
	 * not null, i18n keys are appended to it and referenced as %-N.
	 */
	public String getTargetName(ArrayList<String> params) {
		String target = "";
		String fail_target = "";
		// Cases that return build the whole name themselves; cases that break fall through to the
		// end, where formatTargetName is appended to whatever prefix they built.
		switch (event.getAction()) {
		case ADD_GROUP_IN_POWER_SUPPLY:
			// Without params the plain English word is used; with params the key is appended and
			// referenced by its 1-based index, e.g. an empty list yields "%-1".
			if (params == null) {
				target = "group";
			} else {
				params.add("group__system_logs");
				target = "%-" + params.size();
			}
			// The qualifier, when present, is appended in parentheses, e.g. "%-2(Backup)".
			if (eventData.getInfo().getQualifier() != null) {
				target += "(" + eventData.getInfo().getQualifier() + ")";
			}
			return toUcFirst(target);
		case REMOVE_GROUP_IN_POWER_SUPPLY:
			if (params == null) {
				target = "group";
			} else {
				params.add("group__system_logs");
				target = "%-" + params.size();
			}
			if (eventData.getInfo().getQualifier() != null) {
				target += "(" + eventData.getInfo().getQualifier() + ")";
			}
			return toUcFirst(target);
		case REMOVE_DEVICE:
		case REMOVE_COMPUTER_OR_EQUIPMENT:
			// Loads get the generic computer/equipment label; other kinds use their enum name in
			// lower case.
			if (targetType == TargetKind.LOAD) {
				if (params == null) {
					target = "computer/equipment";
				} else {
					params.add("computer_equipment__system_logs");
					target = "%-" + params.size();
				}
			} else {
				target = targetType.name().toLowerCase();
			}
			// A qualifier replaces the label entirely rather than being appended.
			if (eventData.getInfo().getQualifier() != null) {
				target = eventData.getInfo().getQualifier();
			}
			return toUcFirst(target);
		case VMSERVER_REMOVE:
			// VM server removal uses the qualifier alone, without capitalisation.
			if (eventData.getInfo().getQualifier() != null) {
				target = eventData.getInfo().getQualifier();
			} else {
				target = "vCenter/ESXi";
			}
			return target;
		case VMSERVER_VCENTER_CREATE:
			target = "vCenter";
			// Without params only the bare label is returned, with no database lookup.
			if (params == null) {
				return target;
			}
			String ip = eventData.getInfo().getQualifier();
			DbVMwareVCenter vCenter = this.dbVMwareVCenterService.getVCenterByAddress(ip);
			if (eventData.getState() == EventRecord.State.FAIL
					&& vCenter != null) {
				target = target + "(" + vCenter.getName() + "@" + ip + ")";
			} else {
				target = target + "(" + ip + ")";
			}
			return target;
		case VMSERVER_ESXHOST_CREATE:
			target = "ESXi";
			if (params == null) {
				return target;
			}
			String esxIp = eventData.getInfo().getQualifier();
			DbVMwareESXiHost esxHost = this.dbVMwareESXiHostService.getESXiHostByAddress(esxIp);
			// The host name joins the address only when the add succeeded and the host record
			// exists.
			if (eventData.getState() == EventRecord.State.SUCCESS && esxHost != null) {
				target = target + "(" + esxHost.getName() + "@" + esxIp + ")";
			} else {
				target = target + "(" + esxIp + ")";
			}
			return target;
		case ADD_DEVICE:
			if (params == null) {
				target = "device";
			} else {
				params.add("device__system_logs");
				target = "%-" + params.size();
			}
			if (eventData.getInfo().getQualifier() != null) {
				String ip_address = eventData.getInfo().getQualifier();
				//if an event was successful, the device which has that ip address
				//is used when it is still stored
				DbDevice device = eventData.getState() == EventRecord.State.SUCCESS
						? this.dbDeviceService.getDeviceByAddress(ip_address) : null;
				if (device != null) {				
					if (params == null) {
						target = device.getFormatName(true);
					} else {
						//need to remove the previous element added
						params.remove(params.size() - 1);
						// With that key gone the device's formatted name replaces the label, and
						// the list's size is back to what it was on entry to this case.
						target = device.getFormatName(true, params);
					}
				} else {
					target += "(" + ip_address + ")";
				}
			}
			return toUcFirst(target);
		case SETTING_AVAILABLE_COMPUTER_OR_EQUIPMENTS:
			// A successful attach formats the load from the info's index, as the common ending
			// does.
			if (eventData.getState() == EventRecord.State.SUCCESS) {
				target = formatTargetName(params);
			} else {
				if (params == null) {
					target = "computer/equipment";
				} else {
					params.add("computer_equipment__system_logs");
					target = "%-" + params.size();
				}
				String attached_target_name = eventData.getInfo().getQualifier();
				// A qualifier replaces the label, so the key just appended for it is removed
				// again.
				if (attached_target_name != null) {
					target = attached_target_name;
					if (params != null) {
						params.remove(params.size() - 1);
					}
				}
			}
			return toUcFirst(target);
		case SETTING_UNAVAILABLE_COMPUTER_OR_EQUIPMENT:
			// Without an index this case breaks to the common ending, which formats the target by
			// kind and id.
			long target_id = idOf(eventData.getInfo());
			if (target_id == -1) {
				// no way to recognize target name
				break;
			}
			DbDeviceLoad load = this.dbDeviceLoadService.getDeviceLoadById(target_id);
			String load_type;
			if (params == null) {
				load_type = "computer/equipment";
				fail_target = "Unknown";
			} else {
				if (load == null) {
					params.add("computer_equipment__system_logs");
				} else {
					// The stored load's type picks the computer or equipment key; a load that is
					// not found gets the generic key.
					if (load.getType() == LoadType.CLIENT) {
						params.add("computer__load");
					} else {
						params.add("equipment__load");
					}
				}
				load_type = "%-" + params.size();
				// The unknown key is appended next, so starting from params [x] the result so far
				// is "%-2(%-3)".
				params.add("unknown__dashboard");
				fail_target = "%-" + params.size();
			}
			//an instance "ComputerName@ip_address" otherwise
			if (load != null) {
				// A named load replaces the unknown placeholder with its name, or name@address,
				// and removes the unknown key, which was the last one appended.
				if (load.getName() != null && !load.getName().equals("")) {
					fail_target = load.getName();
					if (load.getAddress() != null
							&& !load.getAddress().equals("")) {
						fail_target += "@" + load.getAddress();
					}
					if (params != null) {
						params.remove(params.size() - 1);
					}
				}
			}
			return toUcFirst(load_type + "(" + fail_target + ")");
		case VMSERVER_CONNECTION_SETTING_ALERT:
		case VMSERVER_EVENT_ACTION_ALERT:
			// Alert actions use only the formatted target.
			return target + formatTargetName(params);
		case POWER_CYCLE_FINISH:
		case POWER_OFF_FINISH:
		case POWER_ON_FINISH:
		case POWER_CYCLE_INITIATE:
		case POWER_OFF_INITIATE:
		case POWER_ON_INITIATE:
			List<String> vars = eventData.getInfo().getValues();
			// vars holds type, number and name in order; e.g. [outlet, 3, Fan] without params
			// gives "outlet #3(Fan) of " before the formatted target.
			if (vars != null && !vars.isEmpty()) {
				String type = vars.get(0);
				if (null == params) {
					String outlet_bank = type + " #" + vars.get(1);
					target = outlet_bank + "(" + vars.get(2) + ")" + " of ";
				} else {
					String outlet_bank_str;
					// With params both the outlet/bank word and the joining word are keys;
					// starting from an empty list they become %-1 and %-2, giving "%-1
					// #3(Fan)%-2".
					if (type != null && type.equals("outlet")) {
						params.add("outlet__load");
						outlet_bank_str = "%-" + params.size();
					} else {
						params.add("bank__load");
						outlet_bank_str = "%-" + params.size();
					}
					outlet_bank_str += " #" + vars.get(1);
					params.add("of__system_logs");
					target = outlet_bank_str + "(" + vars.get(2) + ")"
							+ "%-" + params.size();
				}
			}
			break;
		default:
			// only the formatted target name is used
			break;
		}
		// Common ending: any prefix plus the formatted target, first letter capitalised.
		target = toUcFirst(target + formatTargetName(params));
		return target;
	} 
	
	
	/**
	 * Returns the device's previous preferred source key, or the initial value when the info is
	 * not a device, has no index, or the device has no ATS source state.
	 */
	private String getPreferredSourceKey() {
		String key = "";
		long device_id = idOf(eventData.getInfo());
		TargetKind type = eventData.getInfo().getKind();
		if (type != null) {
			switch (type) {
			case DEVICE:
				if (device_id == -1) {
					break;
				}
				DbDevice device = this.dbDeviceService.getDeviceById(device_id);
				// The device found by that id must have state and input, since both are
				// dereferenced.
				DbDeviceStateInputAtsSource atss = device.getState().getInput().getAtsSource();
				if (atss != null) {
					key = atss.getOldATSPreferredSourceKey();
				}
				break;
			}
		}
		return key;
	}
	
	/**
	 * formats the name of the target of the event key,
	 * relies on formatEntity
	 * @return the formatted string 
	 */	
	private String formatTargetName(ArrayList<String> params) {
		// Uses the info's own index and kind, not a child's.
		long target_id = idOf(eventData.getInfo());
		TargetKind event_target_type = eventData.getInfo().getKind();
		return formatEntity(target_id, event_target_type, params);
	}
	
	/**
	 * helper function that returns a formatted string description of an 
	 * entity by using its id and type
	 */
	private String formatEntity(long target_id, TargetKind event_target_type,
			ArrayList<String> params) {
		// Always asks for the detailed form.
		return formatEntityWithFlag(target_id, event_target_type, true, params);
	}
	
	/**
	 * helper function that returns a formatted string description of an 
	 * entity by using its id and type
	 * The detail_flag determines whether it shall return a detailed formatted
	 * result or not.
	 * @return the formatted string 
	 */
	private String formatEntityWithFlag(long target_id,
			TargetKind event_target_type, boolean detail_flag,
			ArrayList<String> params) {
		// A null kind, or an id of -1 for device, load or VM server, yields null.
		if (event_target_type != null) {
			switch (event_target_type) {
			case DEVICE:
				if (target_id == -1) {
					// no target id
					break;
				}
				// The lookup result is dereferenced directly, so the id must refer to a stored
				// device.
				DbDevice device = this.dbDeviceService.getDeviceById(target_id);
				// Null params selects the plain-text overload; otherwise params is handed on to
				// the entity's formatter.
				if (params == null) {
					return device.getFormatName(detail_flag);
				} else {
					return device.getFormatName(detail_flag, params);
				}
				
			case LOAD:
				if (target_id == -1) {
					// no target id
					break;
				}
				DbDeviceLoad deviceLoad = this.dbDeviceLoadService.getDeviceLoadById(target_id);
				if (params == null) {
					return deviceLoad.getFormatName(detail_flag);
				} else {
					return deviceLoad.getFormatName(detail_flag, params);
				}
			case GROUP:
				// With no group id the result is either the literal "no group" or a reference to
				// its key appended to params.
				String group_name = "no group";
				if (target_id == -1) {
					// no target id
					if (params == null) {
						group_name = "no group";
					} else {
						params.add("no_group__system_logs");
						return "%-" + params.size();
					}
				} else {
					DbGroup group = this.dbGroupService.getGroupById(target_id);
					if (params == null) {
						return group.getFormatName();
					} else {
						return group.getFormatName(params);
					}
				} // end group name
				return group_name;
			case VMSERVER:
				if (target_id == -1) {
					// no target id
					break;
				}
				// The id is tried as a vCenter first, then as an ESXi host, then as storage;
				// storage is always formatted in detailed form without params.
				DbVMwareVCenter vCenter = this.dbVMwareVCenterService.getVCenterById(target_id);
				if (vCenter == null) {
					DbVMwareESXiHost esxHost = this.dbVMwareESXiHostService.getESXiHostById(target_id);
					if (esxHost == null) {
						return this.dbVMwareStorageService.getStorageById(target_id).getFormatName(true);
					} else {
						if (params == null) {
							return esxHost.getFormatName(detail_flag);
						} else {
							return esxHost.getFormatName(detail_flag, params);
						}
					}
				} else {
					if (params == null) {
						return vCenter.getFormatName(detail_flag);
					} else {
						return vCenter.getFormatName(detail_flag, params);
					}
				}
			}
		}
		return null;
	}
	
	
	/** The event key's target id; -1 when it names none. */
	private static long idOf(EventInfo key) {
		// -1 is the sentinel every caller tests for; a present index such as 12 is returned
		// unchanged as a long.
		return key.getIndex() == null ? -1 : key.getIndex();
	}

	/**
	 * helper function capitalize the first letter of the target_name.
	 * 
	 * @param target_name
	 *            - the target name that needs to be capitalized
	 * @return the string with first letter capitalized
	 */
	private String toUcFirst(String target_name) {
		// Delegates to Spring's StringUtils.capitalize, which changes only the first character.
		return StringUtils.capitalize(target_name);
	}
	
	/**
	 * function that translate a string template with its embedded parameters, 
	 * such as %N or %-N into an i18n message.
	 * @param template the original string template
	 * @param params the parameters stored in an array 
	 * @param i18nMessages the i18n message instance data
	 * @return return the resolved message
	 */
	private String translateTemplateToI18nMessage(String template, ArrayList<String> params,
			i18nMessages i18nMessages, int position) {
		// Position p first looks for %p, replaced with params[p-1] as-is, then for %-p, replaced
		// with the i18n text of params[p-1]; only one of the two forms is handled per position.
		if (template.contains("%" + position)) {
			template = template.replace("%" + position, params.get(position - 1));
			// Recursion continues until position reaches params.size(), so placeholders numbered
			// beyond the list are left untouched.
			if (position < params.size()) {
				return translateTemplateToI18nMessage(template, params, i18nMessages, position + 1);
			} else {
				return toUcFirst(template);
			}
		} else if (template.contains("%-" + position)) {
			// E.g. for the ADD_DEVICE fallback, params ["%-2(ip)", "device__system_logs"]:
			// position 1 puts "%-2(ip)" into %1, then position 2 replaces that new %-2 with the
			// translated device word, so a later position resolves text inserted by an earlier
			// one.
			template = template.replace("%-" + position, i18nMessages.getString(params.get(position - 1)));
			if (position < params.size()) {
				return translateTemplateToI18nMessage(template, params, i18nMessages, position + 1);
			} else {
				return toUcFirst(template);
			}
		} else {
			// A position absent from the template still advances, so gaps in the numbering are
			// skipped.
			if (position < params.size()) {
				return translateTemplateToI18nMessage(template, params, i18nMessages, position + 1);
			} else { //reach the last position
				return toUcFirst(template);
			}
		}
	}

}
