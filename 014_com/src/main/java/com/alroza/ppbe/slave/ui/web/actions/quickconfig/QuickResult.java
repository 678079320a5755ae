/*
 * Builds the read-only summary shown at the end of quick configuration, and on a "Finish" submit
 * marks quick configuration done first. It reads SNMP settings, the three channels of group 1, OS
 * shutdown and VM host settings, and event lists from a shared PreferenceProxy and the slave
 * context. Protocol and connection codes become labels in the session locale, and everything goes
 * on the MapForm. The v3 secrets show as "*****" or "---", and the VM host password always shows
 * as "*****". Event lists use the same ten-id filter as the events step, each with a flag that is
 * true when any action is activated.
 */
package com.alroza.ppbe.slave.ui.web.actions.quickconfig;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.models.EventActionBean;
import com.alroza.ppbe.slave.ui.web.proxy.PreferenceProxy;
import com.alroza.utility.os.OperationSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts 1 keeps one Action instance per mapping, so per-request data stays in locals and only the
 * static fields persist between requests.
 */
public class QuickResult extends Action{
	
	/**
	 * Overwritten by every numbering pass; after execute it holds the count of the ATS list, the
	 * last one built.
	 */
	public static int indexCount = 0;
	/**
	 * One proxy for the class, used for the finish mark, every setting read below and the device
	 * checks.
	 */
	public static PreferenceProxy pref = new PreferenceProxy();
	
	public QuickResult(){
		
	}
	
	public ActionForward execute (
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response)
	throws IOException, ServletException
	{
		MapForm ef = (MapForm)form;	
		
		String action = (String)ef.getValue("action");
		// Runs before any value is read, so the summary below reflects the state after markQuickConfigurationDone().
		if( action != null && action.equals("Finish") ) { 
			pref.markQuickConfigurationDone(); 		// finish the quick configuration
			}
		
 		String loc = (String)request.getSession().getAttribute("loc");
		// An absent or empty session locale falls back to the value from LocaleRegistry.getInstance().getDefaultLanguage().
		if( loc == null || loc.equals("")) loc = LocaleRegistry.getInstance().getDefaultLanguage();
		
		// The session string is used only as a language code, with no country part.
		Locale locale = new Locale(loc);
		// The message bundle gets this locale before any label lookup below.
		i18nMessages lang = ClientMessages.create();
	        lang.setLocale(locale);
	        
		String phraseKey = null;
		String communityAccess = null;
		String communityTrap = null;
		String v3UserName = null;
		String v3AuthProtocol = null;
		String v3Auth = null;
		String v3PrivacyProtocol = null;
		String v3Privacy = null;
		String snmpUse = null;
		
		phraseKey = pref.getEncryptionKey();
		communityAccess = pref.getSnmpV1Access();
		communityTrap = pref.getSnmpV1Trap();
		v3UserName = pref.getSnmpV3User();
		v3AuthProtocol = pref.getSnmpV3AuthProtocol();
		
		// Here an empty secret shows as "---", while the authentication step shows it as "".
		if (pref.getSnmpV3Auth().length() == 0)
			v3Auth = "---";
		else
			v3Auth = "*****";
		
		
		v3PrivacyProtocol = pref.getSnmpV3PrivacyProtocol();
		
		if (pref.getSnmpV3Privacy().length() == 0)
			v3Privacy = "---";
		else
			v3Privacy = "*****";
		
		snmpUse = pref.getSnmpUseProtocol();
		
		ef.setValue("phraseKey", phraseKey);
		// The page receives labels, not stored codes, for the protocol choice and for both v3
		// protocols.
		ef.setValue("snmpUse", snmpProtocolUse(snmpUse,lang));
		ef.setValue("communityAccess", communityAccess);
		ef.setValue("communityTrap", communityTrap);
		ef.setValue("v3UserName", v3UserName);
		ef.setValue("v3AuthProtocol", snmpV3ProtocalUse(v3AuthProtocol,lang));
		ef.setValue("v3Auth", v3Auth);
		ef.setValue("v3PrivacyProtocol", snmpV3ProtocalUse(v3PrivacyProtocol,lang));
		ef.setValue("v3Privacy", v3Privacy);
		
		// Every getter below is dereferenced directly. Each of the three lookups, and the getAddress() and
		// getOutlet() results, must be non-null.
		ChannelSetting pd = SlaveContext.getInstance().getChannelTable().getGroup(1).getChannel(1);		//get master device
		ChannelSetting slave = SlaveContext.getInstance().getChannelTable().getGroup(1).getChannel(2);   // get slave device
		ChannelSetting spd = SlaveContext.getInstance().getChannelTable().getGroup(1).getChannel(3);		//get slave parallel device
		
		ef.setValue("powerConnectionType", powerConnectionType(pd,slave, lang));
	 	ef.setValue("masterDeviceAvailable", pd.isEnabled());
		ef.setValue("masterDeviceAddress", pd.getAddress().value());
		// Only the master device reports an outlet id.
		ef.setValue("masterDeviceOutletId", pd.getOutlet().getId().value());
		ef.setValue("masterDeviceType", pd.getConnectTypeName());
		ef.setValue("masterDeviceName", pd.getOutletName());
		ef.setValue("slaveDeviceAvailable", slave.isEnabled());
		ef.setValue("slaveDeviceAddress", slave.getAddress().value());
		ef.setValue("slaveDeviceType", slave.getConnectTypeName());
		ef.setValue("slaveParallelDeviceAvailable", spd.isEnabled());
		ef.setValue("slaveParallelDeviceAddress", spd.getAddress().value());
		ef.setValue("slaveParallelDeviceType", spd.getConnectTypeName());
	 	
		// The value is stored in seconds, and the page gets whole minutes by integer division, so
		// 90 shows as 1 and 59 as 0.
		int osShutdownDuration = pref.getOsShutdownSeconds();
		String osShutdownType = pref.getOsShutdownType();
		boolean vmHostSupport = false;
		boolean vmaSupport = false;
		String authOffVmHostUsername = "" ;
		String authOffVmHostAddress = "" ;
                
		// On ESXi vMA or VA hosts both VM flags turn on together and the VM host address and user
		// are read; on other hosts the flags stay false and the strings stay empty.
		if(OperationSystem.isEsxiVmaOrVA()){
			vmHostSupport = true;
			vmaSupport = true;
			authOffVmHostAddress = pref.getVmHostAddress();
			authOffVmHostUsername = pref.getVmHostUsername();
		}
                
		boolean saveFileOnShutdownSupport = false;
		// Save-files support is true only on Windows, but the stored active value is read on every
		// platform.
		if(OperationSystem.isWindows()){
			saveFileOnShutdownSupport = true;
		}
		String saveFilesOnShutdownActive = pref.getSaveFileOnShutdownActive();
		
		ef.setValue("osShutdownDuration", osShutdownDuration / 60);
		ef.setValue("osShutdownType", osShutdownType);
		ef.setValue("saveFilesOnShutdownActive", saveFilesOnShutdownActive);
		ef.setValue("saveFileOnShutdownSupport", saveFileOnShutdownSupport);
		ef.setValue("vmHostSupport", vmHostSupport);
		ef.setValue("vmaSupport",vmaSupport);
		
		ef.setValue("authOffVmHostUsername",authOffVmHostUsername);
		// A fixed mask is shown whatever password is stored, even when none is stored.
		ef.setValue("authOffVmHostPassword", "*****");
		ef.setValue("authOffVmHostAddress", authOffVmHostAddress);
		
		// Events
		for (EventActionSetEssential p : EventManager.getInstance().getEventSets().getAllEventActionSets())
		{
			Vector<EventActionBean> eventActionBeanlist = new Vector<EventActionBean>();

			// Unavailable sets are skipped before their events are read.
			if (!p.isAvailable())
				continue;

			Collection<EventDefinition> eventsets = (Collection<EventDefinition>) (Collection) p.getEvents().all();
			Vector<EventDefinition> eventlevel_2 = new Vector<EventDefinition>();
			Vector<EventDefinition> eventlevel_1 = new Vector<EventDefinition>();
			Vector<EventDefinition> eventlevel_0 = new Vector<EventDefinition>();
			int i = 0;
			for (EventDefinition event : eventsets) {
	        	if (event.isHidden()||!event.available())
					continue;
	        	
				if (event.level() == 2)  eventlevel_2.add(event);
				else if (event.level() == 1) eventlevel_1.add(event);
				else if (event.level() == 0) eventlevel_0.add(event);

			}
			// One script array per set, shared by all of that set's beans.
			String[] cmdFilenames = getCommandFiles();

			// generate Event Action Set according to Event Level
			for (EventDefinition event : eventlevel_2) {
				// The counter i runs on across all three level loops, so the last bean of a set
				// carries that set's total.
				i = i + 1;
				EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, p.getActions(),eventActionBeanlist);
				eventActionBeanlist.add(eventActionBean);
			}
			for (EventDefinition event : eventlevel_1) {
				i = i + 1;
				EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, p.getActions(),eventActionBeanlist);
				eventActionBeanlist.add(eventActionBean);
			}
			for (EventDefinition event : eventlevel_0) {
				i = i + 1;
				EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, p.getActions(),eventActionBeanlist);
				eventActionBeanlist.add(eventActionBean);
			}
			// Only the last available set's count survives this loop, and getAllEvents below
			// overwrites it again.
			indexCount = i;
		}
		
		Vector<EventActionBean> upsEvents = getAllEvents(EventManager.getInstance().getEventActionSet(DeviceType.UPS), loc);
		ef.setValue("upsEvents", upsEvents);
		// The flag is true when any bean in the list has an activated action, and false for an
		// empty list.
		ef.setValue("upsEventActionsActivated", isNoEventActionActivated(upsEvents));
		
		Vector<EventActionBean> pduEvents = getAllEvents(EventManager.getInstance().getEventActionSet(DeviceType.PDU), loc);
		ef.setValue("pduEvents", pduEvents);
		ef.setValue("pduEventActionsActivated", isNoEventActionActivated(pduEvents));
		
		Vector<EventActionBean> atsEvents = getAllEvents(EventManager.getInstance().getEventActionSet(DeviceType.ATS),loc);
		ef.setValue("atsEvents", atsEvents);
		ef.setValue("atsEventActionsActivated", isNoEventActionActivated(atsEvents));

		ef.setValue("upsExist",isUpsExist());
		ef.setValue("pduExist",isPduExist());
		ef.setValue("atsExist",isAtsExist());
		// True only when the proxy reports none of UPS, PDU or ATS.
		ef.setValue("noDeviceExist",!isUpsExist() && !isPduExist() && !isAtsExist());

		return mapping.findForward("QUICK_RESULT");
		
	}
	
	/**
	 * Maps connection type 1 to 4 to a localized label, and any other value to "". Type 2 uses
	 * "network_pdu_ups" only when slave.isEnabled() is true and the slave address is non-empty.
	 */
	private String powerConnectionType(ChannelSetting pd, ChannelSetting slave, i18nMessages lang){
		String pConnect="";
		// The master's connect type must be non-null, and its numeric value picks the label.
		switch (pd.getConnectType().value()){
			case 1:
				pConnect = lang.getString("ups__config");
				break;
			case 2:
				if (slave.isEnabled() && !slave.getAddress().value().isEmpty())
					pConnect = lang.getString("network_pdu_ups");
				else
					pConnect = lang.getString("network_pdu");
				break;
			case 3:
				pConnect = lang.getString("generic_pdu_ups");
				
				break;
			case 4:
				pConnect = lang.getString("ats__config");
				break;
			default:
				break;	
		}
		
		return pConnect;
	}

	private String snmpV3ProtocalUse(String proto, i18nMessages lang){
		
		String v3Protocol="";
		// Matching is exact and case-sensitive, so "md5" or "" gets the none label; proto must be
		// non-null because equals is called on it.
		if(proto.equals("MD5"))
		{
			v3Protocol = lang.getString("md5__authentication");
			
		}
		else if(proto.equals("SHA"))
		{
			v3Protocol = lang.getString("sha__authentication");
			
		}
		else if(proto.equals("AES"))
		{
			v3Protocol = lang.getString("aes__authentication");
			
		}
		else if(proto.equals("DES"))
		{
			v3Protocol = lang.getString("des__authentication");
			
		}
		else
			v3Protocol = lang.getString("none__authentication");
			
			return v3Protocol;
	}
	
	private String snmpProtocolUse(String snmpUse, i18nMessages lang){
		String protocolUsed="";
		// Only "snmpUseV1" and "snmpUseV3" get single-version labels; any other value, including
		// "", gets the label for both. snmpUse must be non-null.
		if(snmpUse.equals("snmpUseV1"))
		{
			protocolUsed = lang.getString("version_one");
		}
		else if(snmpUse.equals("snmpUseV3"))
		{
			protocolUsed=lang.getString("version_three");
		}
		else
			protocolUsed = lang.getString("both__authentication");
		
		return protocolUsed;
	}
	
	private String uppercaseFirstLetter(String eventLabel){
	       char[] eventCharArray = eventLabel.toCharArray();
	       eventCharArray[0] = Character.toUpperCase(eventCharArray[0]);
	       eventLabel= String.valueOf(eventCharArray);
	       return eventLabel;
       }
	
	/**
	 * Result always starts with "" and has extensions cut at the last dot. A name without a dot
	 * is kept whole.
	 */
	public String[] getCommandFiles() {
		String[] tempfilename;
		String[] cmdFilenames = SlaveContext.getInstance().getClientInfo().listCommandScripts();
		// A null listing counts as no scripts, giving just {""}.
		if (cmdFilenames == null)
			cmdFilenames = new String[0];
		tempfilename = new String[cmdFilenames.length + 1];
		tempfilename[0] = "";
		for (int j = 0; j < cmdFilenames.length; j++) {
			// A name whose only dot is its first character, such as ".cfg", becomes "".
			int dot = cmdFilenames[j].lastIndexOf(".");
			tempfilename[j + 1] = dot < 0 ? cmdFilenames[j] : cmdFilenames[j].substring(0, dot);
		}
		cmdFilenames = tempfilename;
		return cmdFilenames;
	}
	
	public boolean isNoEventActionActivated(Vector<EventActionBean> events)
	{
		// Stops at the first bean with an activated action.
		for(EventActionBean e:events)
		{
			if(e.isActionActivated())
				return true;
		}
		return false;

	}
	/**
	 * Keeps only the ten listed id() values, ordered level 2, 1, 0 and numbered from 1.
	 */
	public Vector<EventActionBean> getAllEvents(EventActionSet set, String loc){

		Vector<EventActionBean> eventActionBeanlist = new Vector<EventActionBean>();
	
		Collection<EventDefinition> eventsets = (Collection<EventDefinition>) (Collection) set.getEvents().all();
		Vector<EventDefinition> eventlevel_2 = new Vector<EventDefinition>();
		Vector<EventDefinition> eventlevel_1 = new Vector<EventDefinition>();
		Vector<EventDefinition> eventlevel_0 = new Vector<EventDefinition>();
		
		int i = 0;
		for (EventDefinition event : eventsets) {
			if (event.isHidden()||!event.available())
				continue;
			boolean selectEvent = false;
			// Same ten-id filter as QuickEvents.getAllEvents, so both steps select the same events
			// from a given set.
			if (event.id() == 14 || event.id() == 81 || event.id() == 23 || event.id() == 44 || event.id() == 41 || event.id() == 5
					|| event.id() == 61 || event.id() == 78 || event.id() == 173 || event.id() == 170
					) { 	
				selectEvent = true;
			
			} 
			
			if (!selectEvent) {
				continue;
			}
			
			// Selected events outside levels 0 to 2 are dropped.
			if (event.level() == 2)  eventlevel_2.add(event);
			else if (event.level() == 1) eventlevel_1.add(event);
			else if (event.level() == 0) eventlevel_0.add(event);
		}



		String[] cmdFilenames = getCommandFiles();

		// generate Event Action Set according to Event Level
		for (EventDefinition event : eventlevel_2) {
			// Numbering starts at 1 and continues across levels, so one level-2 event and two
			// level-0 events get 1, 2 and 3.
			i = i + 1;
			EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, set.getActions(),eventActionBeanlist);
			eventActionBeanlist.add(eventActionBean);
		}
		for (EventDefinition event : eventlevel_1) {
			i = i + 1;
			EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, set.getActions(),eventActionBeanlist);
			eventActionBeanlist.add(eventActionBean);
		}
		for (EventDefinition event : eventlevel_0) {
			i = i + 1;
			EventActionBean eventActionBean = new EventActionBean(event, i, cmdFilenames, loc, set.getActions(),eventActionBeanlist);
			eventActionBeanlist.add(eventActionBean);
		}

		// Equals the size of the returned vector.
		indexCount = i;
		return eventActionBeanlist;
	}

	public boolean isUpsExist(){
		// Reads device presence from the shared proxy.
		return pref.hasUpsDevice();
	}

	public boolean isPduExist(){	
		return pref.hasPduDevice();
	}
	
	/**Check if ATS exist in controller panel*/
	public boolean isAtsExist(){	
		// Same delegation as the UPS and PDU checks.
		return pref.hasAtsDevice();	
	}
}
