package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.demand.snmp.DemandCallback;
import com.alroza.ppbe.core.demand.snmp.DemandGroup;
import com.alroza.ppbe.core.demand.snmp.DeviceDemand;
import com.alroza.ppbe.core.demand.snmp.PduField;
import com.alroza.ppbe.core.demand.snmp.PduVendor;
import com.alroza.ppbe.core.demand.snmp.SnmpAgent;
import com.alroza.ppbe.core.demand.snmp.SnmpDemand;
import com.alroza.ppbe.core.demand.snmp.SnmpResult;
import com.alroza.ppbe.core.demand.snmp.SnmpSetting;
import com.alroza.ppbe.core.demand.snmp.SnmpTable;
import com.alroza.ppbe.core.demand.snmp.SnmpValue;
import com.alroza.ppbe.core.demand.snmp.SystemField;
import com.alroza.ppbe.core.event.EventEntry;
import com.alroza.ppbe.core.event.EventFilter;
import com.alroza.ppbe.core.event.EventSet;
import com.alroza.ppbe.core.team.ResultListener;
import com.alroza.ppbe.jaxb.pduInformations.PduInformations;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry;
import com.alroza.utility.Logger;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.power.HibernateResumable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the collaborators the slave side works with; the inner classes turn SNMP and XML demand
 * results into device settings and apply per-type event defaults.
 */
public class SlaveService {
	
	final com.alroza.ppbe.core.logging.EventLogger logger;
	final SnmpAgent agentInfo;

	final EventDispatcher dispatcher;
	final WebServerConfig dataStore;
	final com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry deviceRegistry;
	final SlavePreference settings2;
	final com.alroza.ppbe.core.config.ConfigStore configStore;
	final com.alroza.ppbe.core.model.LayoutCatalog alarmHandler;
	
	final com.alroza.ppbe.core.team.TeamRegistry teamRegistry;
	/**
	 * Looked up once, when the service is constructed.
	 */
	final HibernateResumable hibernateResumable = FeatureFactory.getFeature().getHibernateResumable();
	int counter;
	HashMap<String, Integer> attributes = new HashMap<>();
	
	class GatedListener {
		boolean enabled;
		ResultListener listener;
		public GatedListener(ResultListener parent) {
			enabled = false;
			listener = parent;
		}
		public void forward(SnmpResult result) {
			listener.onResult(result);
		}
		public void disable() {
			enabled = false;
		}
		public void enable() {
			enabled = true;
		}
	}
	
	class GatedDemandHandler extends DemandCallback<GatedListener> {

		public GatedDemandHandler(GatedListener parent) {
			super(parent);
		}
		
		@Override
		public void onChangeNotify(final SnmpResult result) {
			// The state is set before forwarding and waiters are woken after, so a woken thread
			// sees the state of this notification.
			target.enable();
			target.forward(result);
			// notifyAll must be called while holding the target's monitor or it throws
			// IllegalMonitorStateException.
			synchronized(target) {
				target.notifyAll();
			}
		}
		
		@Override
		public void onCancel(SnmpResult result) {
			// A cancel forwards nothing but still wakes waiters, so nobody stays blocked on a
			// cancelled demand.
			target.disable();
			synchronized(target) {
				target.notifyAll();
			}
		}
		
	}
	
	class ReadyGate {
		boolean enabled;
		ResultListener listener;
		public ReadyGate(ResultListener parent) {
			enabled = false;
			listener = parent;
		}
		public void forward(SnmpResult result) {
			listener.onResult(result);
		}
		public void close() {
			enabled = false;
		}
		public void enable() {
			enabled = true;
		}
	}
	
	class GCallbackAdapter extends DemandCallback<ReadyGate> {

		public GCallbackAdapter(ReadyGate parent) {
			super(parent);
		}
		
		@Override
		public void onChangeNotify(final SnmpResult result) {
			// Same order as GatedDemandHandler: set state, forward, then wake waiters under the
			// target's monitor.
			target.enable();
			target.forward(result);
			synchronized(target) {
				target.notifyAll();
			}
		}
		
		@Override
		public void onCancel(SnmpResult result) {
			// A cancel closes the gate and wakes waiters without forwarding a result.
			target.close();
			synchronized(target) {
				target.notifyAll();
			}
		}
		
	}
	
	/**
	 * 10000 ms, i.e. 10 seconds.
	 */
	final long timeoutMs = 10000;
	
	class DeviceInfoListener implements ResultListener {
		DeviceDemand deviceDemand;
		
		@Override
		public void onResult(SnmpResult result) {
			String id = deviceDemand.getTarget();
			ArrayList<Outlet2> devices = deviceRegistry.findDevicesByName(id);
			// No devices registered under the target means the result is dropped.
			if(devices == null) return;
			
			for (Outlet2 device: devices) {
				
				final com.alroza.ppbe.core.model.TeamProfile profile = device.getTeam().getProfile();
				
				profile.update(result.getProfileData());
				
				// These fields are cleared on every result because this query never supplies them,
				// so no value from an earlier device type survives.
				DeviceSettings settings = device.getSettings();
				settings.getApparentPower().set((String) null);
				settings.getSerialNo().set((String) null);
				settings.getRatingPower().set((String) null);
				settings.getRatingFreq().set((String) null);
				settings.getReplacedDate().set((String) null);
				settings.getUpsType().set((String) null);
				settings.getExternalCabinetCount().set((String) null);
				
				settings.getAgentAddress().set(id);
				
				// The same type string is checked by BatteryEvent to decide whether its extra
				// flags apply.
				settings.getPduType().set("switched__power_information");
				
				SnmpValue r; 
				// Each field below is written only when the demand holds a non-null value, so a
				// missing value keeps the previous setting. Max current and rating voltage are the
				// exceptions and are cleared when missing.
				if( (r = deviceDemand.get(PduField.MODEL_NAME)) != null &&  r.getValue() != null) {
					settings.getUpsModel().set((String)r.getValue());
				}
				
				if( (r = deviceDemand.get(PduField.FIRMWARE_VERSION)) != null &&  r.getValue() != null) {
					settings.getHardwareVersion().set((String)r.getValue());
				}
					
				// Values are cast to Integer; a value of any other type throws ClassCastException
				// and stops the update for the remaining devices.
				if( (r = deviceDemand.get(PduField.OUTLET_AMOUNT)) != null &&  r.getValue() != null) {
					settings.getAloneOutletNumber().clear();
					settings.getAloneOutletNumber().set(((Integer)r.getValue()).intValue());
					if(settings.getOutletAmount().get() != ((Integer) r.getValue()).intValue()) {
					}
					settings.getOutletAmount().set(((Integer)r.getValue()).intValue());
				}
			
				// The MAC value must be an SnmpTable; if no row matches, the stored MAC is left
				// unchanged.
				if(((r = deviceDemand.get(SystemField.MAC_ADDRESS)) != null) && (((SnmpTable) r).getRows() != null)) { 
					Collection<String> values = ((SnmpTable) r).getRows().values();
					// The first entry shaped like a MAC address (17 characters) is taken.
					for(String mac : values) {
						if(mac != null && mac.length() == 17) {
							settings.getMac().set(mac);
							break;
						}
					}
				}
				if( (r = deviceDemand.get(SystemField.NAME)) != null &&  r.getValue() != null) {
					settings.getName().set((String)r.getValue());
				}
				if( (r = deviceDemand.get(SystemField.LOCATION)) != null &&  r.getValue() != null) {
					settings.getLocation().set((String)r.getValue());
				}
				if( (r = deviceDemand.get(SystemField.CONTACT)) != null &&  r.getValue() != null) {
					settings.getContact().set((String)r.getValue());
				}
				if( (r = deviceDemand.get(PduField.LOAD_RATING)) != null &&  r.getValue() != null) {
					settings.getMaxCurrent().set(((Integer)r.getValue()).toString());
				}
				else {
					settings.getMaxCurrent().set((String)null);
				}
				if( (r = deviceDemand.get(PduField.LINE_TO_LINE_VOLTAGE)) != null &&  r.getValue() != null) {
					// For APC devices a reported -1 means no line-to-line voltage and is stored as
					// null.
					if(deviceDemand.getVendor() == PduVendor.APC
							&& ((Integer)r.getValue()).toString().equals("-1")) {
						settings.getRatingVolt().set((String)null);
					} else {
						settings.getRatingVolt().set(((Integer)r.getValue()).toString());
					}
				}
				else {
					settings.getRatingVolt().set((String)null);
				}
				
				// Runs once per device, after all its settings are written, so it sees the
				// complete update.
				applyDeviceConfig(device);
			}
		}
	}
	
	/**
	 * Completion flags shared between a requesting thread and a demand callback; read and change
	 * them only while holding the instance's monitor.
	 */
	public class Flags {
		public boolean enabled;
		public boolean pending;
		
		public Flags() {
			enabled = false;
			pending = false;
		}
	}
	
	private class PduInfoQueryDemand extends com.alroza.ppbe.core.demand.xml.XmlQueryDemand<Object, com.alroza.ppbe.core.xml.pdu.info.query.Result> {

		public PduInfoQueryDemand(Outlet2 device, DeviceSettings deviceSettings, String name, String method, Object args, Class<com.alroza.ppbe.core.xml.pdu.info.query.Result> resultClass, Flags completion) {
			super(name, method, args, resultClass);
			this.completion = completion;
			this.deviceSettings = deviceSettings;
			this.device = device;
		}
		
		Flags completion;
		com.alroza.ppbe.slave.core.powersupply.DeviceSettings deviceSettings;
		com.alroza.ppbe.slave.core.powersupply.Outlet2 device;
		
		@Override
		public void onSuccess() {
			Logger.println(2, "Quering Agent model....");
			
			// A result whose id is 0 counts as no PDU: settings are neither reset nor filled, and
			// only the completion flag is signalled.
			if(result != null && result.getId() != 0) {
				// Settings are reset before filling, so any field the result leaves null stays at
				// whatever reset gives it rather than a value from an earlier query.
				deviceSettings.reset();
				device.setPduId(result.getId());
				if(result.getModelName() != null) {
					deviceSettings.getUpsModel().set(result.getModelName());
					HashMap<String, PduInformations.Layout> layoutMap = alarmHandler.getLayouts();
					if(layoutMap != null && layoutMap.get(result.getModelName()) != null) {
						PduInformations.Layout layout = layoutMap.get(result.getModelName());
						if(layout.getLowerVoltage() != null && layout.getUpperVoltage() != null) {
							// A range is stored as lower~upper, e.g. 200 and 240 give "200~240";
							// without both bounds the single voltage value is stored.
							deviceSettings.getRatingVolt().set(layout.getLowerVoltage() + "~" + layout.getUpperVoltage());
						} else {
							deviceSettings.getRatingVolt().set(layout.getVoltage()+"");
						}
						if(layout.getLowerFrequency() != null && layout.getUpperFrequency() != null) {
							deviceSettings.getRatingVolt().set(layout.getLowerFrequency() + "~" + layout.getUpperFrequency());
						}
						
						deviceSettings.getMaxCurrent().set(layout.getAmp()+"");
					}
					
				}
				if(result.getName() != null) {
					deviceSettings.getName().set(result.getName());
				}
				if(result.getLocation() != null) {
					deviceSettings.getLocation().set(result.getLocation());
				}
				if(result.getContact() != null) {
					deviceSettings.getContact().set(result.getContact());
				}
				// An outlet size of 0 is taken as not reported, and the outlet counts are left as
				// reset set them.
				if(result.getOutletSize() != 0) {
					deviceSettings.getOutletAmount().set(result.getOutletSize());
					deviceSettings.getAloneOutletNumber().clear();
					deviceSettings.getAloneOutletNumber().set(result.getOutletSize());
				}
				
				Logger.println(2, "Has got Agent's pdu info. :");
				applyDeviceConfig(device);
			}
			// Completion is optional; when given, it is cleared and waiters are woken on success
			// and on failure alike, so a waiting thread is always released.
			if(completion != null) {
				synchronized(completion) {
					completion.enabled = false;
					completion.notifyAll();
				}
			}
		}

		@Override
		public void onFailure() {

			if(completion != null) {
				synchronized(completion) {
					completion.enabled = false;
					completion.notifyAll();
				}
			}
		}
		
	}
	
	/**
	 * A change notification runs the shutdown check on the task; a cancel reverts it.
	 */
	class ActionHandler extends DemandCallback<ShutdownDelayTask> {

		public ActionHandler(ShutdownDelayTask parent) {
			super(parent);
		}
		
		@Override
		public void onChangeNotify(SnmpResult result) 
		{
			target.runShutdownCheck();
		}

		@Override
		public void onCancel(SnmpResult result)
		{
			target.revertShutdownCheck();
		}

	}
	
	class DemandResponder implements ResultListener {

		SnmpSetting response;
		DeviceDemand demand;
		boolean active;
		
		@Override
		public void onResult(SnmpResult result) {
			// Results arriving while inactive are ignored. Shutdown times are refreshed before the
			// outlet delay is applied to the result's target.
			if(active) {
				updateShutdownTimes();
				String id = result.getTarget();
				setOutletDelay(id, response);
			}
		}
		
	}
	
	class OutletPowerDemand extends SnmpDemand {
		
		public OutletPowerDemand(DemandGroup parent, String id, SnmpAgent.Callback callback, SnmpAgent agent, PduVendor pduOption) 
		{	
			super(parent, id, callback, agent, pduOption);
		}
		
		@Override
		public void onStart()
		{
		}
		
		@Override
		public void onStop() 
		{
			// On stop, every device bound to the target gets event 41 fired through supply 1's
			// handler, and its counters are marked updated.
			ArrayList<Outlet2> devices = deviceRegistry.findDevicesByName(this.getTarget());
			if(devices == null) return;
			for (Outlet2 device: devices) {
				deviceRegistry.getSupply(1).getEventHandler().fireEvent(AppContext.getInstance().hasSession(device.getConnectType().value()), 41, device.getOutletName(), device.getAgentAddressValue());
				device.getCounters().setUpdated(true);
			}
		}
		@Override
		public void broadcast(String id, Vector<SnmpValue<?>> signals) 
		{
			// The assert only fires with assertions enabled; otherwise the call returns doing
			// nothing.
			assert(false) : "should use BroadcastSnmpDemand instead";
		}
	}
	
	class NoOpDemand extends SnmpDemand 
	{	
		public NoOpDemand(DemandGroup parent, String id, SnmpAgent.Callback callback, SnmpAgent agent, PduVendor pduOption) 
		{	
			super(parent, id, callback, agent, pduOption);
		}
		
		@Override
		public void onStart()
		{
		}
		
		@Override
		public void onStop() 
		{
		}
		@Override
		public void broadcast(String id, Vector<SnmpValue<?>> signals) 
		{
			assert(false) : "should use BroadcastSnmpDemand instead";
		}
	}

	/**
	 * applyDefaults first acknowledges every event and then applies the fixed list;
	 * reapplyDefaults applies only the list, keeping other events as they are.
	 */
	class DefaultEventFilter implements EventFilter {

		private void setAllAcknowledged(EventSet evtSet) {
			// Raw cast so the events can be iterated as EventEntry; an element of another type
			// throws ClassCastException inside the loop.
			for (EventEntry evt : (Collection<EventEntry>) (Collection) evtSet.getEvents()) {
				evt.setAcknowledged(true);
			}
		}
		
		@Override
		public void applyDefaults(EventSet e) {
			applyDefaultFlags(e, false);
		}

		@Override
		public void reapplyDefaults(EventSet e) {
			applyDefaultFlags(e, true);
		}

		// Unless reapplying, every event is first acknowledged before the fixed flags below are set.
		private void applyDefaultFlags(EventSet e, boolean reapplying) {
			if (!reapplying) setAllAcknowledged(e);
			
			e.get(41).setAcknowledged(false);
			e.get(44).setAcknowledged(false);
			e.get(43).setAcknowledged(false);
			e.get(42).setEventLevel(true);
			e.get(121).setAcknowledged(false);
			e.get(122).setEventLevel(true);
			e.get(26).setAcknowledged(false);
			e.get(27).setEventLevel(true);
			e.get(23).setEventLevel(true);
			e.get(24).setEventLevel(true);
			e.get(143).setEventLevel(true);
			e.get(144).setEventLevel(true);
			e.get(5).setAcknowledged(false);
			e.get(12).setAcknowledged(false);
			e.get(85).setAcknowledged(false);
			e.get(80).setAcknowledged(false);
			e.get(14).setAcknowledged(false);
			e.get(6).setEventLevel(true);
			e.get(13).setEventLevel(true);
			e.get(86).setEventLevel(true);
			e.get(33).setEventLevel(true);
			e.get(15).setEventLevel(true);
			e.get(6).setEventLevel(true);
			e.get(105).setEventLevel(true);
			e.get(104).setEventLevel(true);
			e.get(179).setEventLevel(true);
			e.get(178).setEventLevel(true);
			e.get(107).setEventLevel(true);
			e.get(106).setEventLevel(true);
			e.get(108).setEventLevel(true);
			e.get(2).setEventLevel(true);
			e.get(4).setEventLevel(true);
			e.get(3).setEventLevel(true);
		}

	}
	
	/**
	 * Same apply/reapply pattern as DefaultEventFilter with a shorter fixed list.
	 */
	class AlertEventFilter implements EventFilter {

		private void setAllAcknowledged(EventSet evtSet) {
			for (EventEntry evt : (Collection<EventEntry>) (Collection) evtSet.getEvents()) {
				evt.setAcknowledged(true);
			}
		}
		
		@Override
		public void applyDefaults(EventSet e) {
			applyAlertFlags(e, false);
		}

		@Override
		public void reapplyDefaults(EventSet e) {
			applyAlertFlags(e, true);
		}
		
		private void applyAlertFlags(EventSet eventSet, boolean reapplying) {
			if (!reapplying) setAllAcknowledged(eventSet);
			
			eventSet.get(34).setAcknowledged(false);
			eventSet.get(188).setAcknowledged(false);
			eventSet.get(186).setEventLevel(true);
			eventSet.get(187).setEventLevel(true);
		}
	}
	
	/**
	 * Same apply/reapply pattern as DefaultEventFilter with its own fixed list.
	 */
	class AltPowerEvent implements EventFilter {

		private void setAllAcknowledged(EventSet evtSet) {
			for (EventEntry evt : (Collection<EventEntry>) (Collection) evtSet.getEvents()) {
				evt.setAcknowledged(true);
			}
		}
		
		@Override
		public void applyDefaults(EventSet e) {
			applyOutletFlags(e, false);
		}

		@Override
		public void reapplyDefaults(EventSet e) {
			applyOutletFlags(e, true);
		}
		
		private void applyOutletFlags(EventSet eventSet, boolean reapplying) {
			if (!reapplying) setAllAcknowledged(eventSet);
 
			eventSet.get(41).setAcknowledged(false);
			eventSet.get(44).setAcknowledged(false);
			eventSet.get(43).setAcknowledged(false);
			eventSet.get(2).setAcknowledged(false);
			eventSet.get(3).setAcknowledged(false);
			eventSet.get(23).setAcknowledged(false);
			eventSet.get(5).setAcknowledged(false);
			eventSet.get(32).setAcknowledged(false);
			eventSet.get(80).setAcknowledged(false);
			eventSet.get(81).setAcknowledged(false);
			eventSet.get(42).setEventLevel(true);
			eventSet.get(4).setEventLevel(true);
			eventSet.get(24).setEventLevel(true);
			eventSet.get(6).setEventLevel(true);
			eventSet.get(33).setEventLevel(true);
			eventSet.get(82).setEventLevel(true);
			eventSet.get(105).setEventLevel(true);
			eventSet.get(104).setEventLevel(true);
			eventSet.get(179).setEventLevel(true);
			eventSet.get(178).setEventLevel(true);
			eventSet.get(107).setEventLevel(true);
			eventSet.get(106).setEventLevel(true);
			eventSet.get(108).setEventLevel(true);
		}
	}
	
	/**
	 * Same apply/reapply pattern; two flags depend on the registered PDU types.
	 */
	class BatteryEvent implements EventFilter {

		private void setAllAcknowledged(EventSet evtSet) {
			for (EventEntry evt : (Collection<EventEntry>) (Collection) evtSet.getEvents()) {
				evt.setAcknowledged(true);
			}
		}
		
		@Override
		public void applyDefaults(EventSet e) {
			applyPowerInfoFlags(e, false);
		}

		@Override
		public void reapplyDefaults(EventSet e) {
			applyPowerInfoFlags(e, true);
		}
		
		private void applyPowerInfoFlags(EventSet eventSet, boolean reapplying) {
			if (!reapplying) setAllAcknowledged(eventSet);
			
			// These two apply only when some registered device has the type that
			// DeviceInfoListener sets.
			if (deviceRegistry.hasPduType("switched__power_information")) {
				eventSet.get(78).setAcknowledged(false);
				eventSet.get(103).setEventLevel(true);
			}
											   
			eventSet.get(41).setAcknowledged(false);
			eventSet.get(43).setAcknowledged(false);
			eventSet.get(59).setAcknowledged(false);
			eventSet.get(61).setAcknowledged(false);
			
			eventSet.get(42).setEventLevel(true);
			eventSet.get(60).setEventLevel(true);
			eventSet.get(62).setEventLevel(true);
			
			eventSet.get(105).setEventLevel(true);
			eventSet.get(104).setEventLevel(true);
			eventSet.get(107).setEventLevel(true);
			eventSet.get(106).setEventLevel(true);
			eventSet.get(108).setEventLevel(true);
		}
	}
	/**
	 * Same apply/reapply pattern as DefaultEventFilter with its own fixed list.
	 */
	class BatteryRecoverEvent implements EventFilter {

		private void setAllAcknowledged(EventSet evtSet) {
			for (EventEntry evt : (Collection<EventEntry>) (Collection) evtSet.getEvents()) {
				evt.setAcknowledged(true);
			}
		}
		
		@Override
		public void applyDefaults(EventSet e) {
			applyStatusFlags(e, false);
		}

		@Override
		public void reapplyDefaults(EventSet e) {
			applyStatusFlags(e, true);
		}
		
		private void applyStatusFlags(EventSet eventSet, boolean reapplying) {
			if (!reapplying) setAllAcknowledged(eventSet);
			
			eventSet.get(168).setAcknowledged(false);
			eventSet.get(169).setEventLevel(true);
			eventSet.get(170).setAcknowledged(false);
			eventSet.get(171).setAcknowledged(false);
			eventSet.get(172).setEventLevel(true);

			eventSet.get(173).setAcknowledged(false);
			eventSet.get(174).setEventLevel(true);

			eventSet.get(175).setEventLevel(true);
			eventSet.get(176).setEventLevel(true);
			eventSet.get(177).setAcknowledged(false);
			eventSet.get(179).setEventLevel(true);
			eventSet.get(178).setEventLevel(true);
		}
	}
}
