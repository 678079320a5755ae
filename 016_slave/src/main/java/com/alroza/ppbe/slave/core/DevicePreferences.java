/*
 * Keeps a slave agent's device preferences as a tree of settings objects built from observable
 * value holders (StringValue, IntValue, BoolValue, LongValue, StringChoiceValue), and reads them
 * back through PersistHelper under a root named "preference". Each nested settings class owns its
 * values and has two methods: store creates child elements, appends them in a fixed order and
 * writes each value into its element, and restore walks the child nodes by name and hands each
 * node to the matching value. The outer version value is state that every level shares: the
 * persister's restore settles it before any group is read, and many store and restore methods
 * compare it with VERSION_1_0 to choose between the plain call and the call with the extra true
 * flag. The object also keeps four PowerSupply slots, the power supply policy and a list of
 * notification receivers whose ids come from a process-wide static counter.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.config.value.StringChoiceValue;
import com.alroza.ppbe.core.event.WeekSchedule;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.logging.SortListener;
import com.alroza.ppbe.core.notification.Notifier;
import com.alroza.ppbe.core.messaging.NotifyAccount;
import com.alroza.ppbe.core.notification.XmppConfig;
import com.alroza.ppbe.core.snmp.SnmpSettings.ProtocolMode;
import com.alroza.ppbe.core.snmp.SnmpSettings.AuthProtocol;
import com.alroza.ppbe.core.snmp.SnmpSettings.PrivacyProtocol;
import com.alroza.ppbe.core.snmp.SnmpSettings.SecurityLevel;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.slave.core.device.Outlet2;
import com.alroza.ppbe.slave.core.device.PowerSupply;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.StringValue;
import com.alroza.utility.awarer.VaryAwarer;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetworkInfo;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.Hibernate;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Owns one instance of each top-level settings group. Every nested class is an inner (non-static)
 * class, so each one reaches this object's version field directly when it chooses a store or
 * restore form, and none of them can be built without an enclosing DevicePreferences.
 */
public class DevicePreferences 
{
    /**
     * Path used by store() and restore2(). The overloads that take a file name use their argument
     * instead and leave this field unchanged.
     */
    private String filename;  
            
    final NotificationSettings notificationSettings;      // notification settings
    final SystemSettings systemSettings;                  // system settings
    final EventSettings eventSettings;                    // event settings
    final InvokeSettings recordSettings;                  // record settings
    
    /**
     * These slot numbers start at 1. getSlot and restoreSlots index the same four slots from 0 to
     * 3, so the two schemes differ by one and are not interchangeable.
     */
    public static int SLOT_MASTER = 1;
    public static int SLOT_SLAVE = 2;
    public static int SLOT_PARALLEL_A = 3;
    public static int SLOT_PARALLEL_B = 4;
    
    /**
     * Only VERSION_1_0 selects the two-argument value store and restore calls in the nested
     * settings. Any other version string, including 2.0 and 3.0, selects the calls that pass true.
     * restoreSlots separately treats VERSION_3_0 as the only per-slot layout.
     */
    public static final String VERSION_1_0 = "1.0";
    public static final String VERSION_2_0 = "2.0";
    public static final String VERSION_3_0 = "3.0";
    
    /**
     * The two options registered on virtualApplianceSetting in SystemSettings. FALSE_STRING is
     * also its starting value. The fields are not final, so reassigning them after a
     * SystemSettings exists does not change the options that were already added.
     */
    public static String TRUE_STRING = "true";
    public static String FALSE_STRING = "false";
    
    /**
     * Builds the version holder before anything else and sets it to VERSION_3_0. An object that is
     * never restored therefore uses the flagged forms in every nested store, and restoreSlots
     * would expect the per-slot layout. The settings groups are created here too, and their
     * constructors apply all the defaults.
     */
    public DevicePreferences(String filename)
    {
	version = new StringValue();
	notificationSettings = new NotificationSettings();
	systemSettings = new SystemSettings();
	eventSettings = new EventSettings();
	recordSettings = new InvokeSettings();
	
        version.setValue(VERSION_3_0);
		
	this.filename = filename;
	
	// Slot ids 0 to 3 match the cases in getSlot. Only the master slot starts available. A 3.0
	// file can change each slot's availability through its available element.
	masterSlot = new PowerSupply(0);
	masterSlot.setAvailable(true);
	
	slaveSlot = new PowerSupply(1);
	slaveSlot.setAvailable(false);
	
	parallelSlotA = new PowerSupply(2);
	parallelSlotA.setAvailable(false);
	
	parallelSlotB = new PowerSupply(3);
	parallelSlotB.setAvailable(false);
    }
    
    static int storeCounter = 0;
    static int restoreCounter = 0;
    
    /**
     * The counter is static, so ids are unique across every DevicePreferences in the process
     * rather than per instance. It is never reset, so restoring the same file twice draws new ids
     * each time.
     */
    private static int receiverIdCounter = 0;
    
    public static int nextReceiverId()
    {
	// Post-increment hands out the current value and then advances it, so successive calls return
	// 0, 1, 2 and so on.
	return receiverIdCounter++;
    }

    /**
     * Delegates to the persister through a new PersistHelper that is opened on the path given at
     * construction, with "preference" as the root element name.
     */
    public void store()
    {
    	new PersistHelper(filename, "preference").store(persister);
    }
    
    /**
     * Same as store() but aimed at the given path. The filename field stays as it was, so a later
     * store() still targets the original file.
     */
    public void store(String currentFilename)
    {
	new PersistHelper(currentFilename, "preference").store(persister);
    }
    
    /**
     * Opens the construction-time file through PersistHelper, which passes the parsed root node to
     * persister.restore. The int it returns is whatever PersistHelper reports, passed through
     * unchanged.
     */
    public int restore2()
    {
	return new PersistHelper(filename, "preference").restore(persister);
    }
    
    /**
     * Same as restore2 but reads the given path. The filename field is left alone, so this can
     * load another file's settings without redirecting later store() calls.
     */
    public int restoreFrom(String currentFilename)
    {
	return new PersistHelper(currentFilename, "preference").restore(persister);
    }
    
    /**
     * Callback object that PersistHelper drives. It receives the document root, and its restore
     * method sends each known child element to the matching settings group.
     */
    Persist persister = new Persist()
    {
	@Override
	public void store(Node rootNode, Document document) {
	}

	// Walks the root's children twice. The first pass settles version and policy. The second
	// restores the slots and the settings groups. The split is needed because the nested restore
	// methods read version to choose between the plain and the flagged restore, so version must be
	// known before any of them runs, wherever the version element sits in the file.
	@Override
	public void restore(Node rootNode) {
	    NodeList list = rootNode.getChildNodes();                
	    
	    // The version starts as VERSION_1_0, so a file with no version element is read in the
	    // legacy format. The check after the second pass treats an empty version as VERSION_1_0.
	    DevicePreferences.this.version.setValue(VERSION_1_0);
                              
            {                
                // First pass: only version and powerSupplyPolicy are acted on, and every other
                // element waits for the second pass.
                for (int j = 0; j < list.getLength(); j++)
        	{
        	    Node item = list.item(j);

        	    String name = item.getNodeName();
        	    
        	    // If the file carries more than one version element, the last one read wins. The
        	    // second pass reads it again and reaches the same result.
        	    if (name.equals("version"))	
        	    {
        		DevicePreferences.this.version.restore(item);
        	    }
        	    else if (name.equals("powerSupplyPolicy"))
            	    {
        		// NONE is assigned before the checks, so a number outside 0 to 4 still leaves a
        		// defined policy rather than the previous or null value.
        		DevicePreferences.this.policy = PowerSupplyPolicy.NONE;
        		
        		// The text must parse as a bare integer. Non-numeric text or surrounding
        		// whitespace makes Integer.valueOf throw NumberFormatException, which leaves
        		// restore. Numbers map as 0 to NONE, 1 to ONE_ONE, 2 to TWO_ONE, 3 to THREE_ONE
        		// and 4 to TWO_TWO, so a text of 2 matches POWER_SUPPLY_SLAVE_SLOT and yields
        		// TWO_ONE.
        		if (Integer.valueOf(item.getTextContent()) == POWER_SUPPLY_NO_DEVICE)
        		{
        		    DevicePreferences.this.policy = PowerSupplyPolicy.NONE;
        		}
        		else if (Integer.valueOf(item.getTextContent()) == POWER_SUPPLY_MASTER_SLOT)
        		{
        		    DevicePreferences.this.policy = PowerSupplyPolicy.ONE_ONE;
        		}
        		else if (Integer.valueOf(item.getTextContent()) == POWER_SUPPLY_PARALLEL_SLOT)
        		{
        		    DevicePreferences.this.policy = PowerSupplyPolicy.THREE_ONE;
        		}
        		else if (Integer.valueOf(item.getTextContent()) == POWER_SUPPLY_SLAVE_SLOT)
        		{
        		    DevicePreferences.this.policy = PowerSupplyPolicy.TWO_ONE;
        		}
        		else if (Integer.valueOf(item.getTextContent()) == 4)
        		{
        		    DevicePreferences.this.policy = PowerSupplyPolicy.TWO_TWO;
        		}
            	    }
        	}
            	
            	// Second pass: version is settled now, so each group can pick its restore form.
            	// Element names that match no branch fall through and are ignored, which lets
            	// newer files carry extra elements.
            	for (int j = 0; j < list.getLength(); j++)
        	{
        	    Node item = list.item(j);

        	    String name = item.getNodeName();
        	    
        	    // Both powerSupplies and device go to restoreSlots. Which layout is read depends
        	    // only on the version, not on which of the two names the element has.
        	    if (name.equals("powerSupplies"))
        	    {
        		restoreSlots(item, DevicePreferences.this.version.value());
        	    }
        	    else if (name.equals("device"))
        	    {
        		restoreSlots(item, DevicePreferences.this.version.value());
        	    }
        	    else if (name.equals("system"))
        	    {
        		systemSettings.restore(item);
        	    }
        	    else if (name.equals("action"))
        	    {
        		// The action element feeds the notification group, which in turn looks for log,
        		// email, broadcast, sms, shutdown and receivers children.
        		notificationSettings.restore(item);
        	    }
        	    else if (name.equals("event")) 
        	    {
        		eventSettings.restore(item);
        	    }
        	    else if (name.equals("data_source")) 
        	    {
        		// data source settings are ignored
        	    }
        	    else if (name.equals("record"))
        	    {
        	    	// The record element fills the object returned by getRecordSettings, which is
        	    	// the InvokeSettings instance.
        	    	recordSettings.restore(item);
        	    }
        	    else if (name.equals("version"))
        	    {
        		DevicePreferences.this.version.restore(item);
        	    }
        	}
                        
                // This reset runs after every group has been restored. During the second pass an
                // empty version compared unequal to VERSION_1_0, so the groups used the flagged
                // restore. Only calls made after restore returns see 1.0.
                if(DevicePreferences.this.version.value().equals(""))
                {
                    DevicePreferences.this.version.setValue(VERSION_1_0);
                }
            }
	}
	
	// Reads power supply slot data in one of two layouts. Under any version other than
	// VERSION_3_0, the parent node itself describes one outlet, restored into outlet 1 of the
	// master slot. Under 3.0, each child of the parent is one slot, matched by position: child 0
	// to master, 1 to slave, 2 and 3 to the parallel slots. Any later position falls back to the
	// master slot through getSlot's default.
	private void restoreSlots(Node parent, String version)
	{
	    // Versions 1.0 and 2.0, and an empty version, all take this single-outlet branch.
	    if (!version.equals(VERSION_3_0))
            {
		Node slotNode = parent;
                	        
		DevicePreferences.this.masterSlot.getOutlet(1).restore(slotNode);
            }
            else
            {
        	// Positions count every child node the DOM returns, not only elements. A text node
        	// between slot elements therefore occupies a position and shifts which slot each later
        	// element lands in.
        	NodeList slots = parent.getChildNodes();
        	
		for(int iSlot = 0; iSlot < slots.getLength(); iSlot++ )
		{
	            PowerSupply slot = DevicePreferences.this.getSlot(iSlot);
	            
	            Node slotNode = slots.item(iSlot);
	            NodeList outerNodes = slotNode.getChildNodes();
	            
	            // Within a slot, device children fill outlets 1, 2 and 3 in file order. A fourth
	            // or later device restores into outlet 3 again, replacing what the third one set.
	            int deviceIndex = 1;
	            for (int nSlot = 0; nSlot < outerNodes.getLength(); nSlot++)
	            {
	        	Node node = outerNodes.item(nSlot);
	        	String name = node.getNodeName();
	        	
	        	// Updates the slot's availability, overriding the constructor default under which
	        	// only the master slot is available.
	        	if (name.equals("available"))
	        	{
	        	    slot.getAvailableValue().restore(node);
	        	}
	        	else if (name.equals("device"))
	        	{
	        	    Outlet2 device = null;
	        	    
	        	    if (deviceIndex == 1)
	        	    {
	        		device = slot.getOutlet(1);
	        	    }
	        	    else if (deviceIndex == 2)
	        	    {
	        		device = slot.getOutlet(2);
	        	    }
	        	    else
	        	    {
	        		device = slot.getOutlet(3);
	        	    }
	        	    
	        	    device.restore(node);
	        	    
	        	    deviceIndex++;
	        	}
	        	
	            }
		}
            }
	}
    };
    
    /**
     * Declared after the persister but assigned in the constructor, so it exists before any
     * restore runs. The inner settings classes read it as the enclosing instance's version.
     */
    final StringValue version;

    /**
     * Stays null until a restore meets a powerSupplyPolicy element, so getPolicy returns null for
     * an object that was never restored or whose file lacks that element.
     */
    private PowerSupplyPolicy policy;
    public PowerSupplyPolicy getPolicy()
    {
	return policy;
    }

    //policy
    public static final int POWER_SUPPLY_NO_DEVICE = 0;
    /**
     * These are the integers read from the powerSupplyPolicy text. The value 4 has no constant of
     * its own and maps to TWO_TWO.
     */
    public static final int POWER_SUPPLY_MASTER_SLOT = 1;
    public static final int POWER_SUPPLY_SLAVE_SLOT = 2;
    public static final int POWER_SUPPLY_PARALLEL_SLOT = 3;
    
    //slot
    public static final int POWER_SUPPLY_MASTER_DEVICE = 1;
    public static final int POWER_SUPPLY_SLAVE_DEVICE = 2;
    public static final int POWER_SUPPLY_SLAVE_PARALLEL_DEVICE = 3;

    // four slots for power supplies
    PowerSupply masterSlot;
    PowerSupply slaveSlot;
    PowerSupply parallelSlotA;
    PowerSupply parallelSlotB;
    /**
     * Maps 0 to master, 1 to slave and 2 and 3 to the parallel slots. Any other id, negative ones
     * included, returns the master slot rather than null, so callers never receive null.
     */
    public PowerSupply getSlot(int slotId)
    {
	switch(slotId)
	{
	case 0:
	    return masterSlot;
	case 1:
	    return slaveSlot;
	case 2:
	    return parallelSlotA;
	case 3:
	    return parallelSlotB;
	default:
	    return masterSlot;
	}
    }
    
    public SystemSettings getSystemSettings()
    {
	return systemSettings;
    }
    
    public NotificationSettings getNotificationSettings()
    {
	return notificationSettings;
    }
    
    public EventSettings getEventSettings()
    {
	return eventSettings;
    }
    
    public InvokeSettings getRecordSettings()
    {
	return recordSettings;
    }
    
    /**
     * Groups an enabled flag, a period and an expiration policy, written under invoke, period and
     * expired elements. The constructor sets enabled to true and the period to 600000. The
     * expiration object applies its own defaults.
     */
    public class InvokeSettings
    {
	InvokeSettings()
	{
	    invokeEnabled.setValue(true);
	    invokePeriod.setValue(600000L);
	}
	final BoolValue invokeEnabled = new BoolValue();
	final LongValue invokePeriod = new LongValue();
	final ExpirationPolicy expiration = new ExpirationPolicy();

	public BoolValue getInvokeEnabled() {
	    return invokeEnabled;
	}
	public LongValue getInvokePeriod() {
	    return invokePeriod;
	}
	public ExpirationPolicy getExpiration() {
	    return expiration;
	}
	
	/**
	 * Appends all three elements before filling them, so they appear under the parent in that
	 * order. A DOMException from the document is caught and dropped, which leaves any elements
	 * already appended in place, possibly empty.
	 */
	void store(Node node, Document document)
	{
	    try
	    {
		Element invokeElement = document.createElement("invoke");
		Element periodElement = document.createElement("period");

		Element expiredElement = document.createElement("expired");
		
		node.appendChild(invokeElement);
		node.appendChild(periodElement);
		node.appendChild(expiredElement);
		
		invokeEnabled.store(invokeElement, document);
		invokePeriod.store(periodElement, document);
		
		expiration.store(expiredElement, document);
	    }
	    catch (DOMException e) 
	    {
		
	    } 
	}
	
	/**
	 * Matches children by name only. Missing elements keep their current values, unknown ones are
	 * skipped, and if a name appears twice the later node wins.
	 */
	void restore(Node settings)
	{
	    NodeList nodeList = settings.getChildNodes();
	    
	    for (int i = 0; i < nodeList.getLength(); i++)
	    {
		Node item = nodeList.item(i);
		String name = item.getNodeName();
		
		if (name.equals("invoke"))
		{
		    invokeEnabled.restore(item);
		}
		else if (name.equals("period"))
		{
		    invokePeriod.restore(item);
		}
		else if (name.equals("expired"))
		{
		    expiration.restore(item);
		}
	    }
	}
	
	/**
	 * Three values kept together: type picks one of the count, duration or date modes named by the
	 * constants, and number and time are stored beside it. Defaults are the time mode, number 1000
	 * and time 604800000.
	 */
	public class ExpirationPolicy
	{
	    ExpirationPolicy()
	    {
		type.setValue(TYPE_TIME);
		number.setValue(1000);
		time.setValue(604800000L);
	    }
	    final IntValue type = new IntValue();
	    final IntValue number = new IntValue();
	    final LongValue time = new LongValue();

	    final static int TYPE_COUNT = 0; // 计数
	    final static int TYPE_TIME = 1;  // 持续
	    final static int TYPE_DATE = 2;  // 日期
	    
	    public IntValue getType() {
		return type;
	    }
	    public IntValue getNumber() {
		return number;
	    }
	    public LongValue getTime() {
		return time;
	    }
	    
	    /**
	     * Writes type, number and time in that order. The names match the ones restore looks for,
	     * so renaming an element in only one of the two methods stops that value from being read
	     * back.
	     */
	    void store(Node node, Document document)
	    {
		try 
		{
		    Element typeElement = document.createElement("type");
		    Element numberElement = document.createElement("number");
		    Element timeElement = document.createElement("time");
		    
		    node.appendChild(typeElement);
		    node.appendChild(numberElement);
		    node.appendChild(timeElement);
		    
		    type.store(typeElement, document);
		    number.store(numberElement, document);
		    time.store(timeElement, document);
		} catch (DOMException e) {	
		}
	    }
	    
	    /**
	     * Each value keeps its constructor default unless the matching child is present, so a file
	     * with only a type element still ends with number 1000 and time 604800000.
	     */
	    void restore(Node settings)
	    {
		NodeList nodeList = settings.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    Node item = nodeList.item(i);
		    String name = item.getNodeName();
		    
		    if (name.equals("type"))
		    {
			type.restore(item);
		    }
		    else if (name.equals("number"))
		    {
			number.restore(item);
		    }
		    else if (name.equals("time"))
		    {
			time.restore(item);
		    }
		}
	    }
	}
    }
    
    /**
     * Combines log, email, broadcast, SMS, shutdown and receiver settings. store appends the log,
     * email, broadcast, sms, shutdown and receivers children in that order, and restore sends the
     * same names back to their owners.
     */
    public class NotificationSettings
    {
	NotificationSettings() {}
	
	final LogSettings logSettings = new LogSettings();
	final EmailSettings emailSettings = new EmailSettings();
	final ImSettings broadcastSettings = new ImSettings();
	final SmsSettings smsSettings = new SmsSettings();
	final ShutdownSettings2 shutdownSettings = new ShutdownSettings2();
	final ReceiverList receiverList = new ReceiverList();
	
	public LogSettings getLogSettings() {
	    return logSettings;
	}
	public EmailSettings getEmailSettings() {
	    return emailSettings;
	}
	public ImSettings getBroadcastSettings() {
	    return broadcastSettings;
	}
	public SmsSettings getSmsSettings() {
	    return smsSettings;
	}
	public ShutdownSettings2 getShutdownSettings() {
	    return shutdownSettings;
	}
	public ReceiverList getReceiverList() {
	    return receiverList;
	}
	
	/**
	 * All six elements are appended first and filled afterwards. If a DOMException is thrown
	 * partway through filling, the later elements remain in the document, but empty.
	 */
	void store(Node node, Document document)
	{
	    try {
		Element logElement = document.createElement("log");
		Element emailElement = document.createElement("email"); 
		Element broadcastElement = document.createElement("broadcast");
		Element smsElement = document.createElement("sms");
		Element shutdownElement = document.createElement("shutdown");
		Element receiversElement = document.createElement("receivers");
		
		node.appendChild(logElement);
		node.appendChild(emailElement);
		node.appendChild(broadcastElement);
		node.appendChild(smsElement);
		node.appendChild(shutdownElement);
		node.appendChild(receiversElement);
		
		logSettings.store(logElement, document);
		emailSettings.store(emailElement, document);
		broadcastSettings.store(broadcastElement, document);
		smsSettings.store(smsElement, document);
		shutdownSettings.store(shutdownElement, document);
		receiverList.store(receiversElement, document);
	    } catch (DOMException e) {
	    }
	}
	
	/**
	 * Dispatches by name. A missing child leaves that sub-group with its constructor defaults, and
	 * receivers is the only sub-group whose restore clears its previous content.
	 */
	void restore(Node node)
	{
	    NodeList nodeList = node.getChildNodes();
	    
	    for (int i = 0; i < nodeList.getLength(); i++)
	    {
		Node item = nodeList.item(i);
		String name = item.getNodeName();
		
		if (name.equals("log"))
		{
		    logSettings.restore(item);
		}
		else if (name.equals("email"))
		{
		    emailSettings.restore(item);
		}
		else if (name.equals("broadcast"))
		{
		    broadcastSettings.restore(item);
		}
		else if (name.equals("sms"))
		{
		    smsSettings.restore(item);
		}
		else if (name.equals("shutdown"))
		{
		    shutdownSettings.restore(item);
		}
		else if (name.equals("receivers")) 
		{
		    receiverList.restore(item);
		}
	    }
	}

	/**
	 * Holds the expiration rule, the log filter, and a sync flag that starts false. The three go
	 * to expired, logging and sync_event_viewer elements.
	 */
	public class LogSettings
	{
	    LogSettings()
	    {
		syncEventViewer.setValue(false);
	    }
	    final LogExpiration expiration = new LogExpiration();
	    final LogFilter logFilter = new LogFilter();
	    final BoolValue syncEventViewer = new BoolValue();	  
	    
	    public LogExpiration getExpiration() {
		return expiration;
	    }
	    public LogFilter getLogFilter() {
		return logFilter;
	    }
	    public BoolValue getSyncEventViewer() {
		return syncEventViewer;
	    }
	    
	    /**
	     * Writes expired, logging and sync_event_viewer in that order. Each sub-object writes its
	     * own children under the element created here.
	     */
	    void store(Node node, Document document) 
	    {
		try 
		{
		    Element expiredElement = document.createElement("expired");
		    Element loggingElement = document.createElement("logging");
		    Element syncEventViewerElement = document.createElement("sync_event_viewer");
		    
		    node.appendChild(expiredElement);
		    node.appendChild(loggingElement);
		    node.appendChild(syncEventViewerElement);
		    
		    expiration.store(expiredElement, document);
		    logFilter.store(loggingElement, document);
		    syncEventViewer.store(syncEventViewerElement, document);
			    
		} catch (DOMException e) {}
	    }
	    
	    /**
	     * Children not named expired, logging or sync_event_viewer are ignored, and a missing one
	     * keeps the previous value.
	     */
	    void restore(Node settings)
	    {
		NodeList nodeList = settings.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    Node item = nodeList.item(i);		    
		    String name = item.getNodeName();
		    
		    if (name.equals("expired"))
		    {
			expiration.restore(item);
		    }
		    else if (name.equals("logging"))
		    {
			logFilter.restore(item);
		    }
		    else if (name.equals("sync_event_viewer"))
		    {
			syncEventViewer.restore(item);
		    }
		}
	    }
	    
	    /**
	     * Same shape and defaults as ExpirationPolicy but a separate class with its own constants.
	     * Changing the defaults or element names of one does not change the other.
	     */
	    public class LogExpiration
	    {
		LogExpiration()
		{
		    type.setValue(TYPE_TIME);
		    number.setValue(1000);
		    time.setValue(604800000L);
		}
		final IntValue type = new IntValue();
		final IntValue number = new IntValue();
		final LongValue time = new LongValue();
		
		final static int TYPE_COUNT = 0;
		final static int TYPE_TIME  = 1;
		final static int TYPE_DATE  = 2;

		public IntValue getType() {
		    return type;
		}
		public IntValue getNumber() {
		    return number;
		}
		public LongValue getTime() {
		    return time;
		}
		
		/**
		 * Same element names as ExpirationPolicy.store, so a log expiration written here could be
		 * read by either class.
		 */
		void store(Node node, Document document) 
		{
		    try {
			Element typeElement = document.createElement("type");
			Element numberElement = document.createElement("number");
			Element timeElement = document.createElement("time");
			
			node.appendChild(typeElement);
			node.appendChild(numberElement);
			node.appendChild(timeElement);
			
			type.store(typeElement, document);
			number.store(numberElement, document);
			time.store(timeElement, document);
			
		    } catch (DOMException e) {}
		}
		
		/**
		 * Missing type, number or time elements keep the constructor values 1, 1000 and 604800000.
		 */
		void restore(Node settings)
		{
		    NodeList nodeList = settings.getChildNodes();
		    
		    for (int i = 0; i < nodeList.getLength(); i++)
		    {
			Node item = nodeList.item(i);
			String name = item.getNodeName();
			
			if (name.equals("type"))
			{
			    type.restore(item);
			}
			else if (name.equals("number"))
			{
			    number.restore(item);
			}
			else if (name.equals("time"))
			{
			    time.restore(item);
			}
		    }
		}
	    }	    
	    
	    /**
	     * Wraps a single FilterCriteria under one filter element, so one level of nesting
	     * separates the logging element from the criteria values.
	     */
	    public class LogFilter 
	    {
		LogFilter() {}
		final FilterCriteria criteria = new FilterCriteria();		

		final public static int FILTER_TYPE_NONE = 0;
		final public static int FILTER_TYPE_CUSTOM = 1;

		public FilterCriteria getCriteria() {
		    return criteria;
		}
		
		/**
		 * A DOMException while creating or filling the filter element is dropped, leaving the
		 * logging element without children or with a partly filled filter.
		 */
		void store(Node node, Document document) 
		{
		    try {
			Element filterElement = document.createElement("filter");
			
			node.appendChild(filterElement);

			criteria.store(filterElement, document);
		    } catch(DOMException e) {}
		}
		
		void restore(Node settings)
		{
		    NodeList nodeList = settings.getChildNodes();
		    
		    for (int i = 0; i < nodeList.getLength(); i++)
		    {
			Node item = nodeList.item(i);
			String name = item.getNodeName();
			
			if (name.equals("filter"))
			{
			    criteria.restore(item);
			}
		    }
		}
		
		/**
		 * Bundles the log criteria: a time scope, severity flags, a maximum count starting at 100,
		 * an event type filter and the sort state. These fields are not final, so a caller that
		 * replaces a sub-object through direct access changes what store writes and what restore
		 * fills.
		 */
		public class FilterCriteria 
		{
		    FilterCriteria()
		    {
			maxLogCount.setValue(100);
			// sort is built here rather than at its declaration. Its constructor wires a listener
			// into a new LoggingSort, and that listener refers back to the LogSort's own values.
			sort = new LogSort(); 
		    }
		    TimeScope timeScope = new TimeScope();
		    SeverityFilter severity = new SeverityFilter();
		    IntValue maxLogCount = new IntValue();
		    PowerEventFilter type = new PowerEventFilter();
		    LogSort sort;
		    
		    public TimeScope getTimeScope() {
			return timeScope;
		    }
		    public SeverityFilter getSeverity() {
			return severity;
		    }
		    public IntValue getMaxLogCount() {
			return maxLogCount;
		    }
		    public PowerEventFilter getType() {
			return type;
		    }
		    public LogSort getSort() {
			return sort;
		    }
		    
		    /**
		     * Writes time_scope, severity, maxLogCount, type and sort in that order. maxLogCount
		     * uses camel case while time_scope uses an underscore, and restore matches these exact
		     * spellings.
		     */
		    void store(Node node, Document document) 
		    {
			try 
			{
			    Element timeScopeElement = document.createElement("time_scope");
			    Element severityElement = document.createElement("severity");
			    Element maxLogCountElement = document.createElement("maxLogCount");
			    Element typeElement = document.createElement("type");
			    Element sortElement = document.createElement("sort");
			    
			    node.appendChild(timeScopeElement);
			    node.appendChild(severityElement);
			    node.appendChild(maxLogCountElement);
			    node.appendChild(typeElement);
			    node.appendChild(sortElement);
			    
			    timeScope.store(timeScopeElement, document);
			    severity.store(severityElement, document);
			    maxLogCount.store(maxLogCountElement, document);
			    type.store(typeElement, document);
			    sort.store(sortElement, document);
			    
			} catch (DOMException e) {
			}
		    }
		    
		    /**
		     * The element name type here means the PowerEventFilter, not a numeric code. restore
		     * passes it to that filter's own restore.
		     */
		    void restore(Node settings)
		    {
			NodeList nodeList = settings.getChildNodes();
			
			for (int i = 0; i < nodeList.getLength(); i++)
			{
			    Node item = nodeList.item(i);
			    String name = item.getNodeName();
			    
			    if (name.equals("time_scope"))
			    {
				timeScope.restore(item);
			    }
			    else if (name.equals("severity"))
			    {
				severity.restore(item);
			    }
			    else if (name.equals("maxLogCount"))
			    {
				maxLogCount.restore(item);
			    }
			    else if (name.equals("type"))
			    {
				type.restore(item);
			    }
			    else if (name.equals("sort"))
			    {
				sort.restore(item);
			    }
			}
		    }
		    
		    /**
		     * Defaults: PERIOD_ALL, -1 for start and end times and dates, every weekday enabled,
		     * and specificDate set to System.currentTimeMillis() at construction. Two instances
		     * built at different moments therefore differ until restored.
		     */
		    public class TimeScope 
		    {
			TimeScope()
			{
			    period.setValue(PERIOD_ALL);
			    startTime.setValue(-1L);
			    endTime.setValue(-1L);
			    
			    sunday.setValue(true);
			    monday.setValue(true);
			    tuesday.setValue(true);
			    wednesday.setValue(true);
			    thursday.setValue(true);
			    friday.setValue(true);
			    saturday.setValue(true);
			    
			    specificDate.setValue(System.currentTimeMillis());
			    
			    startDate.setValue(-1L);
			    endDate.setValue(-1L);
			}
			IntValue period = new IntValue();
			LongValue startTime = new LongValue();
			LongValue endTime = new LongValue();
			BoolValue sunday = new BoolValue();
			BoolValue monday = new BoolValue();
			BoolValue tuesday = new BoolValue();
			BoolValue wednesday = new BoolValue();
			BoolValue thursday = new BoolValue();
			BoolValue friday = new BoolValue();
			BoolValue saturday = new BoolValue();
			LongValue specificDate = new LongValue();
			LongValue startDate = new LongValue();
			LongValue endDate = new LongValue();
			
			/**
			 * Values for period. The constructor picks PERIOD_ALL, and no method here checks that
			 * a restored period lies in 0 to 4.
			 */
			final static int PERIOD_ALL = 0;
			final static int PERIOD_DAILY = 1;
			final static int PERIOD_WEEKLY = 2;
			final static int PERIOD_MONTHLY = 3;	
			final static int PERIOD_YEARLY = 4;
			
			public IntValue getPeriod() {
			    return period;
			}
			public LongValue getStartTime() {
			    return startTime;
			}
			public LongValue getEndTime() {
			    return endTime;
			}
			public BoolValue getSunday() {
			    return sunday;
			}
			public BoolValue getMonday() {
			    return monday;
			}
			public BoolValue getTuesday() {
			    return tuesday;
			}
			public BoolValue getWednesday() {
			    return wednesday;				
			}
			public BoolValue getThursday() {
			    return thursday;
			}
			public BoolValue getFriday() {
			    return friday;
			}
			public BoolValue getSaturday() {
			    return saturday;
			}
			public LongValue getSpecificDate() {
			    return specificDate;
			}
			public LongValue getStartDate() {	
			    return startDate;
			}
			public LongValue getEndDate() {
			    return endDate;
			}
			/**
			 * Writes thirteen children in the order they are appended. The date bounds use the
			 * camel-case names startDate and endDate, while the times use start_time and end_time.
			 * restore must match these exact spellings.
			 */
			void store(Node node, Document document) 
			{
			    try {
				Element periodElement = document.createElement("period");
				Element startTimeElement = document.createElement("start_time");
				Element endTimeElement = document.createElement("end_time");
				Element sundayElement = document.createElement("sunday");
				Element mondayElement = document.createElement("monday");
				Element tuesdayElement = document.createElement("tuesday");
				Element wednesdayElement = document.createElement("wednesday");
				Element thursdayElement = document.createElement("thursday");
				Element fridayElement = document.createElement("friday");
				Element saturdayElement = document.createElement("saturday");
				Element specificDateElement = document.createElement("specific_date");
				Element startDateElement = document.createElement("startDate");
				Element endDateElement = document.createElement("endDate");
				
				node.appendChild(periodElement);
				node.appendChild(startTimeElement);
				node.appendChild(endTimeElement);
				node.appendChild(sundayElement);
				node.appendChild(mondayElement);
				node.appendChild(tuesdayElement);
				node.appendChild(wednesdayElement);
				node.appendChild(thursdayElement);
				node.appendChild(fridayElement);
				node.appendChild(saturdayElement);
				node.appendChild(specificDateElement);
				node.appendChild(startDateElement);
				node.appendChild(endDateElement);
				
				period.store(periodElement, document);
				startTime.store(startTimeElement, document);
				endTime.store(endTimeElement, document);
				sunday.store(sundayElement, document);
				monday.store(mondayElement, document);
				tuesday.store(tuesdayElement, document);
				wednesday.store(wednesdayElement, document);
				thursday.store(thursdayElement, document);
				friday.store(fridayElement, document);
				saturday.store(saturdayElement, document);
				specificDate.store(specificDateElement, document);
				startDate.store(startDateElement, document);
				endDate.store(endDateElement, document);
			    } catch (DOMException e) {}
			}
			
			/**
			 * A file without specific_date keeps the construction-time timestamp, so restoring the
			 * same file at different times can give different specificDate values.
			 */
			void restore(Node settings)
			{
			    NodeList nodeList = settings.getChildNodes();
			    
			    for (int i = 0; i < nodeList.getLength(); i++)
			    {
				Node item = nodeList.item(i);
				String name = item.getNodeName();
				
				if (name.equals("period"))
				{
				    period.restore(item);
				}
				else if (name.equals("start_time"))
				{
				    startTime.restore(item);
				}
				else if (name.equals("end_time"))
				{
				    endTime.restore(item);
				}
				else if (name.equals("sunday")) 
				{
				    sunday.restore(item);
				}
				else if (name.equals("monday"))
				{
				    monday.restore(item);
				}
				else if (name.equals("tuesday"))
				{
				    tuesday.restore(item);
				}
				else if (name.equals("wednesday"))
				{

				    wednesday.restore(item);
				} 
				else if (name.equals("thursday"))
				{
				    thursday.restore(item);
				}
				else if (name.equals("friday"))
				{
				    friday.restore(item);
				}
				else if (name.equals("saturday"))
				{
				    saturday.restore(item);
				}
				else if (name.equals("specific_date"))
				{
				    specificDate.restore(item);
				}
				else if (name.equals("startDate"))
				{
				    startDate.restore(item);
				}
				else if (name.equals("endDate"))
				{
				    endDate.restore(item);
				}
			    }
			}
		    }
		    	
		    /**
		     * All three severity flags start true, so every level passes by default.
		     * specificEventId and specificEventType start at -1.
		     */
		    public class SeverityFilter 
		    {
			SeverityFilter()
			{
			    severe.setValue(true);
			    warning.setValue(true);
			    info.setValue(true);
			    specificEventId.setValue(-1);
			    specificEventType.setValue(-1);
			}
			BoolValue severe = new BoolValue();
			BoolValue warning = new BoolValue();
			BoolValue info = new BoolValue();
			IntValue specificEventId = new IntValue();
			IntValue specificEventType = new IntValue();
			
			public BoolValue getSevere() {
			    return severe;
			}
			public BoolValue getWarning() {
			    return warning;
			}
			public BoolValue getInfo() {
			    return info;
			}
			public IntValue getSpecificEventId() {
			    return specificEventId;
			}
			public IntValue getSpecificEventType() {
			    return specificEventType;
			}
			
			/**
			 * Writes severe, warning, info, specificEventId and specificEventType, appended and
			 * then filled in that order.
			 */
			void store(Node node, Document document) 
			{
			    try 
			    {
				Element severeElement = document.createElement("severe");
				Element warningElement = document.createElement("warning");
				Element infoElement = document.createElement("info");
				Element specificEventIdElement = document.createElement("specificEventId");
				Element specificEventTypeElement = document.createElement("specificEventType");
				
				node.appendChild(severeElement);
				node.appendChild(warningElement);
				node.appendChild(infoElement);
				node.appendChild(specificEventIdElement);
				node.appendChild(specificEventTypeElement);

				severe.store(severeElement, document);
				warning.store(warningElement, document);
				info.store(infoElement, document);
				specificEventId.store(specificEventIdElement, document);
				specificEventType.store(specificEventTypeElement, document);
			    } catch (DOMException e) {}
			}
			
			/**
			 * Flags missing from the file keep true and the specific ids keep -1.
			 */
			void restore(Node settings)
			{
			    NodeList nodeList = settings.getChildNodes();
			    
			    for (int i = 0; i < nodeList.getLength(); i++)
			    {
				Node item = nodeList.item(i);
				String name = item.getNodeName();
				
				if (name.equals("severe"))
				{
				    severe.restore(item);
				}
				else if (name.equals("warning"))
				{
				    warning.restore(item);
				}
				else if (name.equals("info"))
				{
				    info.restore(item);
				}
				else if (name.equals("specificEventId"))
				{
				    specificEventId.restore(item);
				}
				else if (name.equals("specificEventType"))
				{
				    specificEventType.restore(item);
				}
			    }
			}
		    }
		    
		    /**
		     * Two flags, power and system, both starting true. Unlike the other criteria classes
		     * its constructor is public, so code outside this file can create one.
		     */
		    public class PowerEventFilter
		    {
			public PowerEventFilter() 
			{
			    power.setValue(true);
			    system.setValue(true);
			}
			BoolValue power = new BoolValue();
			BoolValue system = new BoolValue();
			
			public BoolValue getPower() {
			    return power;
			}
			public BoolValue getSystem() {
			    return system;
			}
			
			/**
			 * Writes power then system. A DOMException is dropped with whatever was already
			 * appended.
			 */
			void store(Node node, Document document) 
			{
			    try {
				Element powerElement = document.createElement("power");
				Element systemElement = document.createElement("system");
				
				node.appendChild(powerElement);
				node.appendChild(systemElement);
				
				power.store(powerElement, document);
				system.store(systemElement, document);
				
			    } catch (DOMException e) {}
			}
			
			void restore(Node settings)
			{
			    NodeList nodeList = settings.getChildNodes();
			    
			    for (int i = 0; i < nodeList.getLength(); i++)
			    {
				Node item = nodeList.item(i);
				String name = item.getNodeName();
				
				if (name.equals("power"))
				{
				    power.restore(item);
				}
				else if (name.equals("system"))
				{
				    system.restore(item);
				}
			    }
			}
		    }
		    
		    /**
		     * Keeps the sort column and direction in persisted values and mirrors them into a
		     * LoggingSort. The listener given to LoggingSort copies each column change into
		     * columnIdx and descendingState, and those two values are what store writes out.
		     */
		    public class LogSort
		    {
			LogSort()
			{
			    // The anonymous listener reaches columnIdx and descendingState through the
			    // enclosing LogSort, and both are assigned only after this statement. It reads
			    // them when it fires, not when it is created.
			    loggingSort = new LoggingSort(new SortListener()
			    {
				@Override
				public void setDescendingColumn(int column,
					int decending) 
				{
				    columnIdx.setValue(column);
				    descendingState.setValue(decending);
				}
			    });
			    
			    columnIdx = new IntValue();
			    descendingState = new IntValue();
			    
			    // Starting state: column 0 and a descending state of -1.
			    columnIdx.setValue(0);
			    descendingState.setValue(-1);
			}
			LoggingSort loggingSort;
			IntValue columnIdx;
			IntValue descendingState;
			
			public LoggingSort getLoggingSort() {
			    return loggingSort;
			}
			
			/**
			 * The element name decendingState is spelled the way restore expects. Changing it in
			 * only one place would stop the value from being read back.
			 */
			void store(Node node, Document document) 
			{
			    try 
			    {
				Element columnIdxElement = document.createElement("columnIdx");
				Element descendingStateElement = document.createElement("decendingState");
				
				node.appendChild(columnIdxElement);
				node.appendChild(descendingStateElement);

				columnIdx.store(columnIdxElement, document);
				descendingState.store(descendingStateElement, document);
			    } catch (DOMException e) {}
			}
			
			/**
			 * Reads both values by name, then passes them on to the sorter.
			 */
			void restore(Node settings)
			{
			    NodeList nodeList = settings.getChildNodes();
			    
			    for (int i = 0; i < nodeList.getLength(); i++)
			    {
				Node item = nodeList.item(i);
				String name = item.getNodeName();
				
				if (name.equals("columnIdx"))
				{
				    columnIdx.restore(item);
				}
				else if (name.equals("decendingState"))
				{
				    descendingState.restore(item);
				}
			    }
			    // After the loop the column and state are passed to loggingSort, so the sorter
			    // matches the file. If neither element was present, the current values, 0 and -1
			    // by default, are passed instead.
			    loggingSort.setDescendingColumn(columnIdx.value(), descendingState.value());
			}
		    }
		}
	    }	    
	}

	/**
	 * Settings for sending mail through an SMTP host, plus an OAuth account held in gmail. The
	 * constructor sets activate true, provider OTHER, empty host, account and password, port 25
	 * and SecureType.NONE. validation keeps its BoolValue default.
	 */
	public class EmailSettings
	{
	    EmailSettings()
	    {
		activate.setValue(true);
		serviceProvider.setValue(OTHER);
		smtpHost.setValue("");
		account.setValue("");
		password.setValue("");
		port.setValue(25);
		secure.setValue(SecureType.NONE.value());
	    }
	
	    /**
	     * serviceProvider holds one of these two codes. OTHER is the constructor default.
	     */
	    public final static int PROVIDER_GMAIL = 2;
	    public final static int OTHER = 1;
	
	    final BoolValue activate = new BoolValue();
	    final IntValue serviceProvider = new IntValue();
	    final StringValue smtpHost = new StringValue();
	    final EmailPoster poster = new EmailPoster();
	    final StringValue account = new StringValue(); 
	    final StringValue password = new StringValue(); 
	    final StringValue secure = new StringValue();
	    final BoolValue validation = new BoolValue();
	    final IntValue port = new IntValue();	
	    final OAuthAccount gmail = new OAuthAccount();
		
	    public BoolValue getActivate() {
		return activate;
	    }
	    public IntValue getServiceProvider() {
		return serviceProvider;
	    }
	    public StringValue getSmtpHost() {
		return smtpHost;
	    }
	    public EmailPoster getPoster() {
		return poster;
	    }
	    public StringValue getAccount3() {
		return account;
	    }
	    public StringValue getPassword() {
		return password;
	    }
	    /**
	     * secure is kept as the string from SecureType.value() so that it persists as text.
	     * getSecure and setSecure convert between that string and the type in each direction.
	     */
	    public SecureType getSecure() {
		return SecureType.valueOf(secure.value());
	    }
	
	    public void setSecure(SecureType st) {
		secure.setValue(st.value());
	    }
	
	    public BoolValue getValidation() {
		return validation;
	    }
	    public IntValue getPort() {
		return port;
	    }	
	    public OAuthAccount getGmail() {
		return gmail;
	    }
	
	    /**
	     * Writes ten children in the order they are appended. Only account and password switch to
	     * the flagged store when version is not 1.0. The others always use the plain form, and
	     * gmail applies its own fixed rules.
	     */
	    void store(Node node, Document document)
	    {
		try 
		{
		    Element activateElement = document.createElement("activate");
		    Element emailServiceProviderElement = document.createElement("email_service_provider");

		    Element smtpHostElement = document.createElement("smtp_host");
		    Element posterElement = document.createElement("poster");
		    Element accountElement = document.createElement("account");
		    Element passwordElement = document.createElement("password"); 
		    Element secureElement = document.createElement("secure");
		    Element validationElement = document.createElement("validation");
		    Element portElement = document.createElement("port");
		    Element gmailElement = document.createElement("gmail");
		
		    node.appendChild(activateElement);
		    node.appendChild(emailServiceProviderElement);
		    node.appendChild(smtpHostElement);
		    node.appendChild(posterElement);
		    node.appendChild(accountElement);
		    node.appendChild(passwordElement);
		    node.appendChild(secureElement);
		    node.appendChild(validationElement);
		    node.appendChild(portElement);	
		    node.appendChild(gmailElement);
		
		    activate.store(activateElement, document);
		    serviceProvider.store(emailServiceProviderElement, document);
		    smtpHost.store(smtpHostElement, document);
		    poster.store(posterElement, document);
		
		    // restore makes the same version check for these two values. A file written under one
		    // version must therefore be read back under that version for account and password to
		    // come back as written.
		    if (!version.value().equals(DevicePreferences.VERSION_1_0))
		    {
			account.store(accountElement, document, true);
			password.store(passwordElement, document, true);
		    }
		    else
		    {
			account.store(accountElement, document);
			password.store(passwordElement, document);
		    }
		
		    secure.store(secureElement, document);
		    validation.store(validationElement, document);
		    port.store(portElement, document);
		    gmail.store(gmailElement, document);
		}
		catch (DOMException e) {}
	    }
	
	    /**
	     * Dispatches by name. account and password repeat the version check that store made, and
	     * the other children always use the plain restore.
	     */
	    void restore(Node settings)
	    {
		NodeList nodeList = settings.getChildNodes();
	    
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    Node item = nodeList.item(i);
		    String name = item.getNodeName();
		
		    if (name.equals("activate"))
		    {
			activate.restore(item);
		    }
		    else if (name.equals("email_service_provider")) 
		    {
			serviceProvider.restore(item);
		    }
		    else if (name.equals("smtp_host"))
		    {
			smtpHost.restore(item);
		    }
		    else if (name.equals("poster"))
		    {
			poster.restore(item);
		    }
		    else if (name.equals("account"))
		    {
			if (!version.value().equals(DevicePreferences.VERSION_1_0))
			{
			    account.restore(item, true);
			}
			else
			{
			    account.restore(item);
			}
		    }
		    else if (name.equals("password"))
		    {
			if (!version.value().equals(DevicePreferences.VERSION_1_0))
			{
			    password.restore(item, true);
			}
			else
			{
			    password.restore(item);
			}
		    }
		    else if (name.equals("secure")) 
		    {
			secure.restore(item);
		    }
		    else if (name.equals("validation"))
		    {
			validation.restore(item);
		    }
		    else if (name.equals("port"))
		    {
			port.restore(item);
		    }
		    else if (name.equals("gmail"))
		    {
			gmail.restore(item);
		    }
		}
	    }
	
	    /**
	     * Sender name and address, both starting empty and always stored in plain form, whatever
	     * the version.
	     */
	    public class EmailPoster
	    {
		EmailPoster() 
		{
		    name.setValue("");
		    address.setValue("");
		}
		final StringValue name = new StringValue();
		final StringValue address = new StringValue(); 
	    
		public StringValue getName2() {
		    return name;
		}
		public StringValue getAddress() {
		    return address;
		}
	    
		void store(Node node, Document document) 
		{
		    try {
			Element nameElement = document.createElement("name");
			Element addressElement = document.createElement("address");
		    
			node.appendChild(nameElement);
			node.appendChild(addressElement);
		    
			name.store(nameElement, document);
			address.store(addressElement, document);			    
		    
		    } catch (DOMException e) {}
		}
	    
		/**
		 * Restores name and address from their elements. Missing ones keep their current values.
		 */
		void restore(Node settings)
		{
		    NodeList nodeList = settings.getChildNodes();
		
		    for (int i = 0; i < nodeList.getLength(); i++)
		    {
			Node item = nodeList.item(i);
			String name = item.getNodeName();
		    
			if (name.equals("name"))
			{
			    // this.name is required because the local string name, which holds the node name,
			    // shadows the field inside this loop.
			    this.name.restore(item);
			}
			else if (name.equals("address"))
			{
			    address.restore(item);
			}
		    }
		}
	    }
	
	    /**
	     * The account is written in plain form, while both tokens always use the flagged form,
	     * independent of version. The persisted element names are account, access_token and
	     * refresh_token.
	     */
	    public class OAuthAccount{
		public static final String ACCOUNT_KEY = "OAuth_Account";
		public static final String SENDER_KEY = "OAuth_Sender";
		public static final String ACCESS_TOKEN_KEY = "OAuth_Access_Token";
		public static final String REFRESH_TOKEN_KEY = "OAuth_Refresh_token";
		public static final String PROVIDER_KEY = "OAuth_Provider";
	    
		final StringValue account = new StringValue();
		final StringValue accessToken = new StringValue();
		final StringValue refreshToken = new StringValue();
	    
		OAuthAccount(){
		    account.setValue("");
		    accessToken.setValue("");
		    refreshToken.setValue("");
		}
	    
		public StringValue getAccount(){
		    return account;
		}
	    
		public StringValue getAccessToken(){
		    return accessToken;
		}
	    
		public StringValue getRefreshToken(){
		    return refreshToken;
		}
	    
		/**
		 * Appends account, access_token and refresh_token, then fills them. Only the two token
		 * values get the extra true flag.
		 */
		void store(Node node, Document document){
		    try{
			Element accountElement = document.createElement("account");
			Element accessTokenElement = document.createElement("access_token");
			Element refreshTokenElement = document.createElement("refresh_token");
		    
			node.appendChild(accountElement);
			node.appendChild(accessTokenElement);
			node.appendChild(refreshTokenElement);
		    
			account.store(accountElement, document);
			accessToken.store(accessTokenElement, document, true);
			refreshToken.store(refreshTokenElement, document, true);			    
		    }catch(DOMException e){}
		}
	    
		/**
		 * Restores the tokens with the flag regardless of version, matching store, so tokens
		 * round-trip the same way under every version.
		 */
		void restore(Node settings){
		    NodeList nodeList = settings.getChildNodes();
		
		    for(int i = 0; i < nodeList.getLength(); i++){
			Node item = nodeList.item(i);
			String name = item.getNodeName();
		    
			if(name.equals("account"))
			    account.restore(item);
			else if(name.equals("access_token"))
			    accessToken.restore(item, true);
			else if(name.equals("refresh_token"))
			    refreshToken.restore(item, true);
		    }
		}	    
	    }
	}
	
	/**
	 * Keeps the notification receivers in a Vector. When an awarer is set, it is wired into each
	 * receiver added through addReceiver and is signalled after every add or remove.
	 */
	public class ReceiverList
	{     
	    Vector<Receiver> receivers = new Vector<Receiver>();
	    
	    VaryAwarer awarer;
	    
	    Notifier notifier;
	    
	    /**
	     * Collections.enumeration walks the live vector through its iterator. Adding or removing
	     * receivers while a caller is still enumerating can therefore throw
	     * ConcurrentModificationException.
	     */
	    public Enumeration<Receiver> getReceivers() {
		return Collections.enumeration(receivers);
	    }
	    
	    /**
	     * Rejects a receiver whose id matches one already listed, and one caught by the name loop,
	     * by returning without notice. Otherwise it attaches the list's awarer to the values of
	     * four channels (email, xmpp, wm and sms), to name, language and active, to the event
	     * filter's start and end, and to all seven days. It then appends the receiver and notifies
	     * the awarer.
	     */
	    public void addReceiver(Receiver receiver) 
	    {
		for(Receiver receiver2 : receivers) 
		{
		    // Ids compare as ints. For example, adding a receiver built with id 3 while one with
		    // id 3 is listed returns here and leaves the list unchanged.
		    if(receiver.id.value() == receiver2.id.value()) 
		    {
			return;
		    }
		}
		
		for(Receiver receiver2 : receivers) 
		{
		    if(receiver.name == receiver2.name) 
		    {
			return;
		    }
		}
		
		// Wiring happens before the add, so every value is already attached when the awarer hears
		// of the change. With a null awarer these fields are set to null and no notice is sent.
		receiver.eventFilter.setStartAwarer(awarer);
		receiver.eventFilter.setEndAwarer(awarer);
		
		receiver.getEmailChannel().account.awarer = awarer;
		receiver.getEmailChannel().enabled.awarer = awarer;
		
		receiver.getXmppChannel().account.awarer = awarer;
		receiver.getXmppChannel().enabled.awarer = awarer;
		
		receiver.getWmChannel().account.awarer = awarer;
		receiver.getWmChannel().enabled.awarer = awarer;
		
		receiver.getSmsChannel().account.awarer = awarer;
		receiver.getSmsChannel().enabled.awarer = awarer;
		
		receiver.name.awarer = awarer;
		receiver.language.awarer = awarer;
		receiver.active.awarer = awarer;
		
		// Indices 0 to 6 cover the seven days that the event filter exposes through getDay.
		for(int i = 0; i < 7; i++)
		{
		    receiver.eventFilter.getDay(i).awarer = awarer;
		}
		
		receivers.add(receiver);
		
		if(awarer != null) 
		{
		    try {
			// OmitOnChangeMethodException is caught here so that done() still runs after
			// onChanged.
			awarer.onChanged(0, 0);
		    } catch (OmitOnChangeMethodException e) {}
		    
		    awarer.done();
		}
	    }
	    
	    /**
	     * Removes every receiver with the id through the iterator's own remove, which avoids
	     * ConcurrentModificationException during the loop. The awarer is signalled even when no
	     * receiver matched.
	     */
	    public void removeReceiver(int receiverId) 
	    {
		Iterator<Receiver> iterator = receivers.iterator();
		
		while(iterator.hasNext()) 
		{
		    Receiver receiver = iterator.next();
		    
		    if(receiver.id.value() == receiverId) 
		    {
			iterator.remove();
		    }
		}
		
		if(awarer != null) 
		{
		    try {
			awarer.onChanged(0, 0);
		    } catch (OmitOnChangeMethodException e) {}
		    
		    awarer.done();
		}
	    }

	    /**
	     * Linear search that returns the first receiver with the id, or null when none matches.
	     */
	    public Receiver getReceiverById(int receiverId) 
	    {
		for(Receiver receiver : receivers) 
		{
		    if(receiver.id.value() == receiverId) 
		    {
			return receiver;
		    }
		}
		
		return null;
	    }
	    
	    /**
	     * Each receiver becomes one receiver child, in list order. A DOMException stops the loop,
	     * and the receivers already written stay in the document.
	     */
	    void store(Node node, Document document)
	    {
		try
		{
		    for(Receiver receiver : receivers) 
		    {
			Element receiverElement = document.createElement("receiver");
			node.appendChild(receiverElement);
			
			receiver.store(receiverElement, document);
		    }
		}
		catch (DOMException e) 
		{}
	    }
	    
	    /**
	     * Replaces the whole list: it is cleared first, then each receiver child becomes a new
	     * Receiver. These are added straight to the vector, so they skip the duplicate checks, the
	     * awarer wiring and the change notice that addReceiver performs.
	     */
	    void restore(Node node)
	    {
		receivers.clear();
		
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    Node item = nodeList.item(i);
		    
		    if(! item.getNodeName().equals("receiver"))
		    {
			continue;
		    }

		    // A fresh id is drawn from the static counter, but the file's id element, when
		    // present, overwrites it inside receiver.restore. The counter still advances, so
		    // restoring two receivers moves it on by two either way.
		    Receiver receiver = new Receiver(nextReceiverId());
		    receiver.restore(item);
		    receivers.add(receiver);
		}
	    }
	}
	
	/**
	 * One notification receiver with an id, an active flag, a name, a language, five channels, and
	 * a week schedule that every channel returns through getEvent.
	 */
	public class Receiver
	{
	    /**
	     * name starts empty and language starts as the current language of the LocaleRegistry
	     * singleton. active and each channel's enabled flag keep their BoolValue defaults.
	     */
	    public Receiver(int receiverId)
	    {
		active = new BoolValue();
		name = new StringValue();
		language = new StringValue();
		eventFilter = new WeekSchedule();
		name.setValue("");
		id.setValue(receiverId);

		LocaleRegistry languageManager = LocaleRegistry.getInstance();
		language.setValue(languageManager.getLanguage());
	    }

	    /**
	     * Initialised at its declaration, which Java runs before the constructor body, so the
	     * setValue call in the constructor finds it ready.
	     */
	    private IntValue id = new IntValue();
	    public int getId() {
		return id.value();
	    }
	    
	    final BoolValue active;
	    public boolean isActive() {
		return active.value();
	    }
	    
	    final StringValue name;
	    public String getName() {
		return name.value();
	    }
	    
	    final StringValue language;
	    public String getLanguage() {
		return language.value();
	    }
	    
	    /**
	     * The five channels are created with the Receiver and never replaced. Outside code reaches
	     * them only through the getters and cannot swap them.
	     */
	    private EmailReceiver emailChannel = new EmailReceiver();
	    private WmReceiver wmChannel = new WmReceiver();
	    private LmReceiver lmChannel = new LmReceiver();
	    private XmppReceiver xmppChannel = new XmppReceiver();
	    private SmsReceiver smsChannel = new SmsReceiver();
	    
	    public EmailReceiver getEmailChannel() {
		return emailChannel;
	    }	  
	    
	    public WmReceiver getWmChannel() {
		return wmChannel;
	    }
	    public LmReceiver getLmChannel() {
		return lmChannel;
	    }  
	    public XmppReceiver getXmppChannel() {
		return xmppChannel;
	    }
	    
	    public SmsReceiver getSmsChannel() {
		return smsChannel;
	    }
	    
	    final WeekSchedule eventFilter;
	    public WeekSchedule getEventFilter() {
		return eventFilter;
	    }
	    
	    public void setActive(boolean active) {
		this.active.setValue(active);
	    }
	    public void setName(String name) {
		this.name.setValue(name);
	    }
	    
	    public void setLanguage(String language) {
		this.language.setValue(language);		
	    }
	    
	    /**
	     * Of the channel subclasses only LmReceiver adds behavior. The others differ only in which
	     * element Receiver.store and restore use for them.
	     */
	    public class EmailReceiver extends ReceiverChannel
	    {		
		public EmailReceiver()
		{ 
		    
		}
	    }
	    
	    public class XmppReceiver extends ReceiverChannel
	    {		
		public XmppReceiver() 
		{
			
		}		
	    }	    
	    
	    public class SmsReceiver extends ReceiverChannel
	    {
		public SmsReceiver() {}
	    }

	    public class WmReceiver extends ReceiverChannel
	    {
		public WmReceiver() {}
	    }
	    
	    /**
	     * Overrides isEnabled to report true whatever the stored enabled value holds. The stored
	     * flag is still written and read, but it has no effect on what isEnabled returns.
	     */
	    public class LmReceiver extends ReceiverChannel
	    {
		public LmReceiver() {}
		
		@Override
		public boolean isEnabled() {
		    return true;
		}
	    }
	    
	    /**
	     * Implements NotifyAccount with an account string, starting empty, and an enabled flag.
	     * getEvent returns the enclosing Receiver's eventFilter, so every channel of one receiver
	     * shares the same schedule object.
	     */
	    public class ReceiverChannel implements NotifyAccount
	    {
		final StringValue account = new StringValue();
		final BoolValue enabled = new BoolValue();
		
		public ReceiverChannel() {
		    account.setValue("");
		}
		
		public String getAccount() {
		    return account.value();
		}
		public WeekSchedule getEvent() {
		    return eventFilter;
		}
		
		public boolean isEnabled() {
		    return enabled.value();
		}
		
		public void setAccount(String account) { this.account.setValue(account); }
		public void setEnabled(boolean enabled) { this.enabled.setValue(enabled); }
		
		/**
		 * Writes account then enabled under the element that Receiver.store chose for this
		 * channel.
		 */
		void store(Node node, Document document) 
		{
			try {
				Element accountElement = document.createElement("account");
				Element enabledElement = document.createElement("enabled");

				node.appendChild(accountElement);
				node.appendChild(enabledElement);

				account.store(accountElement, document);
				enabled.store(enabledElement, document);
			} catch(DOMException e) {}
		}

		/**
		 * Missing account or enabled elements keep the current value.
		 */
		void restore(Node settings) {
			NodeList nodeList = settings.getChildNodes();

			for(int i = 0; i < nodeList.getLength(); i++) {
				Node item = nodeList.item(i);
				String name = item.getNodeName();

				if(name.equals("account")) 
				{
					account.restore(item);
				}
				else if(name.equals("enabled")) 
				{
					enabled.restore(item);
				}
			}
		}
	    }
	    
	    /**
	     * Writes id, the email, xmpp, wm, lm and sms channels, active, name and language, then the
	     * schedule. Appending order fixes the order in the file.
	     */
	    void store(Node node, Document document) 
	    {
		    try {
			    Element idElement = document.createElement("id");
			    Element emailElement = document.createElement("email");
			    Element xmppElement = document.createElement("xmpp");
			    Element wmElement = document.createElement("wm");
			    Element lmElement = document.createElement("lm");
			    Element smsElement = document.createElement("sms");
			    Element activeElement = document.createElement("active");
			    Element nameElement = document.createElement("name");
			    Element languageElement = document.createElement("language");
			    Element activeOptionElement = document.createElement("activeOption");

			    node.appendChild(idElement);
			    node.appendChild(emailElement);
			    node.appendChild(xmppElement);
			    node.appendChild(wmElement);
			    node.appendChild(lmElement);
			    node.appendChild(smsElement);
			    node.appendChild(activeElement);
			    node.appendChild(nameElement);
			    node.appendChild(languageElement);
			    node.appendChild(activeOptionElement);

			    id.store(idElement, document);
			    emailChannel.store(emailElement, document);
			    xmppChannel.store(xmppElement, document);
			    wmChannel.store(wmElement, document);
			    lmChannel.store(lmElement, document);
			    smsChannel.store(smsElement, document);
			    active.store(activeElement, document);
			    name.store(nameElement, document);
			    language.store(languageElement, document);

			    // The schedule is written under the element name activeOption, and restore looks
			    // for that same name.
			    eventFilter.store(activeOptionElement, document);
		    } catch(DOMException e) { }
	    }

	    /**
	     * Dispatches by name. this.name and this.language are needed because the local string name
	     * shadows the field.
	     */
	    void restore(Node settings) {
		    NodeList nodeList = settings.getChildNodes();

		    for(int i = 0; i < nodeList.getLength(); i++) {
			    Node item = nodeList.item(i);
			    String name = item.getNodeName();

			    if(name.equals("id")) {
				    id.restore(item);
			    }
			    else if(name.equals("email")) {
				    emailChannel.restore(item);
			    }		    
			    else if(name.equals("xmpp")) {
				    xmppChannel.restore(item);
			    }
			    else if(name.equals("wm")) {
				    wmChannel.restore(item);
			    }
			    else if(name.equals("lm")) {
				    lmChannel.restore(item);
			    }
			    else if(name.equals("sms")) {
				    smsChannel.restore(item);
			    }
			    else if(name.equals("active")) {
				    active.restore(item);
			    }
			    else if(name.equals("name")) {
				    this.name.restore(item);
			    }
			    else if(name.equals("language")) {
				    this.language.restore(item);
			    }
			    else if(name.equals("activeOption")) {
				    eventFilter.restore(item);
			    }
		    }
	    }
	}

	/**
	 * Options for sending SMS through an HTTP gateway, SMTP, or the Clickatell template, plus a
	 * service selector that starts at 4 and an encode string that starts empty.
	 */
	public class SmsSettings
	{
	    SmsSettings()
	    {
		service.setValue(4);
		activate.setValue(true);
		encode.setValue("");
	    }	    

	    final BoolValue activate = new BoolValue(); 
	    final HttpSettings http = new HttpSettings();
	    final SmtpSettings smtp = new SmtpSettings();
	    final ClickatellSettings clickatell = new ClickatellSettings();
	    final IntValue service = new IntValue(); 
	    final StringValue encode = new StringValue();
	    
	    public BoolValue getActivate() {
		return activate;
	    }
	    public HttpSettings getHttp() {
		return http;
	    }
	    public SmtpSettings getSmtp() {
		return smtp;
	    }
	    public ClickatellSettings getClickatell() {
		return clickatell;
	    }
	    public IntValue getService() {
		return service;
	    }
	    public StringValue getEncode() {
		return encode;
	    }
	    
	    /**
	     * activate, http, smtp, service and clickatell are always written in that order, and
	     * encode may follow them.
	     */
	    void store(Node node, Document document)
	    {
		try {
		    Element activateElement = document.createElement("activate"); 
		    Element httpElement = document.createElement("http");
		    Element smtpElement = document.createElement("smtp");
		    Element serviceElement = document.createElement("service");
		    Element clickatellElement = document.createElement("clickatell");
		    
		    node.appendChild(activateElement);
		    node.appendChild(httpElement);
		    node.appendChild(smtpElement);
		    node.appendChild(serviceElement);
		    node.appendChild(clickatellElement);

		    activate.store(activateElement, document);
		    http.store(httpElement, document);
		    smtp.store(smtpElement, document);
		    service.store(serviceElement, document);
		    clickatell.store(clickatellElement, document);
		    
		    // encode is appended only when it is non-empty, and after the other children, so files
		    // may lack it. restore then leaves the current value, empty by default.
		    if (encode.value() != null && !encode.value().equals("")) {
			Element encodeElement = document.createElement("encode");
			node.appendChild(encodeElement);
			this.encode.store(encodeElement, document);
		    }
		} catch (DOMException e) { }
	    }
	    
	    void restore(Node settings)
	    {
		NodeList nodeList = settings.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    Node item = nodeList.item(i);
		    String name = item.getNodeName();
		    
		    if (name.equals("activate"))
		    {
			activate.restore(item);
		    }
		    else if (name.equals("http"))
		    {
			http.restore(item);
		    }
		    else if (name.equals("smtp"))
		    {
			smtp.restore(item);
		    }
		    else if (name.equals("service"))
		    {
			service.restore(item);
		    }
		    else if (name.equals("clickatell"))
		    {
			clickatell.restore(item);
		    }
		    else if (name.equals("encode")) {
			encode.restore(item);
		    }
		}
	    }
	}
	    
	/**
	 * GET URI, POST URI and POST body for an HTTP gateway, all starting empty. getUriSetting is
	 * the value behind getUri and setGetUri.
	 */
	public class HttpSettings
	{
	    HttpSettings() 
	    {
		getUriSetting.setValue("");
		postUri.setValue("");
		postBody.setValue("");
	    }
	    final StringValue getUriSetting = new StringValue();
	    final StringValue postUri = new StringValue();
	    final StringValue postBody = new StringValue();
		
	    public String getUri() {
		return getUriSetting.value();
	    }
	    public String getPostUri() {
		return postUri.value();
	    }
	    public String getPostBody2() {
		return postBody.value();
	    }
		
	    public void setGetUri(String uri) {
		getUriSetting.setValue(uri);
	    }
	    public void setPostUri(String uri) {
		postUri.setValue(uri);
	    }
	    public void setPostBody(String body) {
		postBody.setValue(body);
	    }
		
	    /**
	     * Appends getUri, postUri and postBody, so the file order differs from the order in which
	     * they are filled below.
	     */
	    void store(Node node, Document document) 
	    {
		try
		{
		    Element getUriElement = document.createElement("getUri");
		    Element postUriElement = document.createElement("postUri");
		    Element postBodyElement = document.createElement("postBody");
			
		    node.appendChild(getUriElement);
		    node.appendChild(postUriElement);
		    node.appendChild(postBodyElement);
			
		    // postUri always uses the plain form, while the GET URI and the body switch to the
		    // flagged form when version is not 1.0.
		    postUri.store(postUriElement, document);
			
		    if (!version.value().equals(DevicePreferences.VERSION_1_0))
		    {
			getUriSetting.store(getUriElement, document, true);
			postBody.store(postBodyElement, document, true);
		    }
		    else
		    {
			getUriSetting.store(getUriElement, document);
			postBody.store(postBodyElement, document);
		    }
		}  catch (DOMException e) {}
	    }
		
	    /**
	     * Repeats the version choice that store made, for getUri and postBody only. postUri is
	     * always restored plain.
	     */
	    void restore(Node settings) 
	    {
		NodeList nodeList = settings.getChildNodes();
		    
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    Node item = nodeList.item(i);
		    String name = item.getNodeName();
			
		    if (name.equals("getUri"))
		    {
			if (!version.value().equals(DevicePreferences.VERSION_1_0))
			{
			    getUriSetting.restore(item, true);
			}
			else
			{
			    getUriSetting.restore(item);
			}
		    }
		    else if (name.equals("postUri"))
		    {
			postUri.restore(item);
		    }
		    else if (name.equals("postBody"))
		    {
			if (!version.value().equals(DevicePreferences.VERSION_1_0))
			{
			    postBody.restore(item, true);
			}
			else
			{
			    postBody.restore(item);
			}
		    }
		}
	    }
	}

	/**
	 * Address, subject and body for sending SMS as mail, all starting empty. Only the body
	 * switches to the flagged form outside version 1.0.
	 */
	public class SmtpSettings
	{
	    SmtpSettings() 
	    {
		emailAddress.setValue("");
		emailSubject.setValue("");
		emailBody.setValue("");
	    }
	    final StringValue emailAddress = new StringValue();
	    final StringValue emailSubject = new StringValue();
	    final StringValue emailBody = new StringValue();
	 
	    public String getEmailAddress() 
	    {
		return emailAddress.value();
	    }
	    public String getEmailSubject() 
	    {
		return emailSubject.value();
	    }
	    public String getEmailBody() 
	    {
		return emailBody.value();
	    }
		
	    public void setEmailAddress(String emailAddress) {
		this.emailAddress.setValue(emailAddress);
	    }
	    public void setEmailSubject(String emailSubject) {
		this.emailSubject.setValue(emailSubject);
	    }
	    public void setEmailBody(String emailBody) {
		this.emailBody.setValue(emailBody);		    
	    }
		
	    /**
	     * Address and subject are always stored plain, and only the body depends on version.
	     */
	    void store(Node node, Document document)
	    {
		try
		{
		    Element emailAddressElement = document.createElement("emailAddress");
		    Element emailSubjectElement = document.createElement("emailSubject");
		    Element emailBodyElement = document.createElement("emailBody");

		    node.appendChild(emailAddressElement);
		    node.appendChild(emailSubjectElement);
		    node.appendChild(emailBodyElement);
			
		    emailAddress.store(emailAddressElement, document);
		    emailSubject.store(emailSubjectElement, document);
			
		    if (!version.value().equals(DevicePreferences.VERSION_1_0))
		    {
			emailBody.store(emailBodyElement, document, true);
		    }
		    else
		    {
			emailBody.store(emailBodyElement, document);
		    }
		} catch (DOMException e) {}
	    }
		
	    /**
	     * Restores emailBody with the same version rule that store used, so a file written under
	     * 2.0 or 3.0 must be read with a non-1.0 version.
	     */
	    void restore(Node settings) 
	    {
		NodeList nodeList = settings.getChildNodes();
		    
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    Node item = nodeList.item(i);
		    String name = item.getNodeName();
			
		    if (name.equals("emailAddress"))
		    {
			emailAddress.restore(item);
		    }
		    else if (name.equals("emailSubject"))
		    {
			emailSubject.restore(item);
		    }
		    else if (name.equals("emailBody"))
		    {
			if (!version.value().equals(DevicePreferences.VERSION_1_0))
			{
			    emailBody.restore(item, true);
			}
			else
			{
			    emailBody.restore(item);
			}
		    }
		}		
	    }
	}
	    
	/**
	 * Credentials for a fixed URL and a fixed POST body template. Only username, password and
	 * apiId are stored, so url and the template always come from this constructor.
	 */
	public class ClickatellSettings
	{
	    public ClickatellSettings() 
	    {
		username.setValue("");
		password.setValue("");
		apiId.setValue("");
		url = "https://api.clickatell.com/http/sendmsg";
		postBodyTemplate = "user=%user%&password=%password%&api_id=%apiid%&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE";
	    }
	    final StringValue username = new StringValue();
	    final StringValue password = new StringValue();
	    final StringValue apiId = new StringValue();
		
	    private String url;
	    private String postBodyTemplate;
		
	    public StringValue getUsername() {
		return username;
	    }
	    public StringValue getPassword() {
		return password;
	    }
	    public StringValue getApiId() {
		return apiId;
	    }
		
	    public String getUrl() {
		return url;
	    }
		
	    /**
	     * Fills %user%, %password% and %apiid% with the current values and leaves the
	     * EVENT_ACTION_ tokens for later code. For example, username user1, password pw and apiId
	     * 12 give
	     * user=user1&password=pw&api_id=12&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE.
	     */
	    public String getPostBody() 
	    {
		return postBodyTemplate.replace("%user%", username.value()).
			replace("%password%", password.value()).
			replace("%apiid%", apiId.value());
	    }
		
	    /**
	     * Appends username, password and apiId before filling them. The url and the template are
	     * not written.
	     */
	    void store(Node node, Document document)
	    {
		try 
		{
		    Element usernameElement = document.createElement("username");
		    Element passwordElement = document.createElement("password");
		    Element apiIdElement = document.createElement("apiId");
			
		    node.appendChild(usernameElement);
		    node.appendChild(passwordElement);
		    node.appendChild(apiIdElement);
			
		    // All three credentials switch together. Under 1.0 they use the plain store, and under
		    // any other version the flagged one.
		    if (!version.value().equals(DevicePreferences.VERSION_1_0))
		    {
			username.store(usernameElement, document, true);
			password.store(passwordElement, document, true);
			apiId.store(apiIdElement, document, true);
		    }
		    else
		    {
			username.store(usernameElement, document);
			password.store(passwordElement, document);
			apiId.store(apiIdElement, document);
		    }
		} catch (DOMException e) {}			
	    }
		
	    /**
	     * Each credential repeats the version check that store made, so the plain and flagged
	     * forms pair up correctly only if version has not changed in between.
	     */
	    void restore(Node settings)
	    {
		NodeList nodeList = settings.getChildNodes();
		    
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    Node item = nodeList.item(i);
		    String name = item.getNodeName();
			
		    if (name.equals("username"))
		    {
			if (!version.value().equals(DevicePreferences.VERSION_1_0))
			{
			    username.restore(item, true);
			}
			else
			{
			    username.restore(item);
			}
		    }
		    else if (name.equals("password"))
		    {
			if (!version.value().equals(DevicePreferences.VERSION_1_0))
			{
			    password.restore(item, true);
			}
			else
			{
			    password.restore(item);
			}
		    }
		    else if (name.equals("apiId"))
		    {
			if (!version.value().equals(DevicePreferences.VERSION_1_0))
			{
			    apiId.restore(item, true);
			}
			else
			{
			    apiId.restore(item);
			}
		    }
		}	
	    }
	}
	
	/**
	 * Flags for the wm and lm broadcasts, both starting true, plus the XMPP server settings stored
	 * under an xmpp child.
	 */
	public class ImSettings
	{
	    ImSettings() 
	    {
	    	xmppServer = new XmppServerSettings();
	    	
		wmActivate.setValue(true);
		lmActivate.setValue(true);
	    }
	    
	    final XmppServerSettings xmppServer;
	    final BoolValue wmActivate = new BoolValue();
	    final BoolValue lmActivate = new BoolValue();
	    Notifier notifier;
	    
	    public XmppServerSettings getXmppServer() {
		return xmppServer;
	    }
	    public BoolValue getWmActivate() {
		return wmActivate;
	    }
	    public BoolValue getLmActivate() {
		return lmActivate;
	    }
	    
	    /**
	     * Writes wmActivate, lmActivate and xmpp in that order. The XMPP server settings write
	     * their own children under the xmpp element.
	     */
	    void store(Node node, Document document)
	    {
		try {
		    Element wmActivateElement = document.createElement("wmActivate");
		    Element lmActivateElement = document.createElement("lmActivate");
		    Element xmppElement = document.createElement("xmpp");
		    
		    node.appendChild(wmActivateElement);
		    node.appendChild(lmActivateElement);
		    node.appendChild(xmppElement);
		    
		    wmActivate.store(wmActivateElement, document);
		    lmActivate.store(lmActivateElement, document);
		    xmppServer.store(xmppElement, document);
		    
		} catch (DOMException e) 
		{}
	    }
	    
	    /**
	     * The xmpp child goes to the server settings. The two flags keep true when their elements
	     * are absent.
	     */
	    void restore(Node settings)
	    {
		NodeList nodeList = settings.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    Node item = nodeList.item(i);
		    String name = item.getNodeName();
		    
		    if (name.equals("wmActivate"))
		    {
			wmActivate.restore(item);
		    }
		    else if (name.equals("lmActivate"))
		    {
			lmActivate.restore(item);
		    }
		    else if (name.equals("xmpp"))
		    {
			xmppServer.restore(item);
		    }
		}
	    }

	    /**
	     * Implements XmppConfig by returning the stored values directly. Defaults are active, port
	     * 5222, and empty host, service, account and password.
	     */
	    public class XmppServerSettings implements XmppConfig
	    {
		XmppServerSettings() 
		{ 
		    activate.setValue(true);
		    
		    port.setValue(5222);
		    host.setValue("");
		    service.setValue("");
		    account.setValue("");
		    password.setValue("");
		}
		final BoolValue activate = new BoolValue();
		final StringValue host = new StringValue();
		final StringValue service = new StringValue();
		final StringValue account = new StringValue();
		final StringValue password = new StringValue(); 
		final IntValue port = new IntValue();
		
		public boolean isActive() {
		    return activate.value();
		}
		
		public String account() {
		    return account.value();
		}
		public String host() {
		    return host.value();
		}
		public String password() {
		    return password.value();
		}
		public int port() {
		    return port.value();
		}
	
		public String service() {
		    return service.value();
		}
		
		public void setActivate(boolean activate) { this.activate.setValue(activate); }
		public void setAccount(String account) { this.account.setValue(account); }
		public void setService(String service) { this.service.setValue(service); }
		public void setHost(String host) { this.host.setValue(host); }
		public void setPassword(String pass) { this.password.setValue(pass); }
		public void setPort(int aport) { this.port.setValue(aport); }
		
		/**
		 * Writes activate, host, service, account, password and port, appended in that order
		 * before being filled.
		 */
		void store(Node node, Document document) 
		{
		    try {
			Element activateElement = document.createElement("activate");
			Element hostElement = document.createElement("host");
			Element serviceElement = document.createElement("service");
			Element accountElement = document.createElement("account");
			Element passwordElement = document.createElement("password");			
			Element portElement = document.createElement("port");
			
			node.appendChild(activateElement);
			node.appendChild(hostElement);
			node.appendChild(serviceElement);
			node.appendChild(accountElement);
			node.appendChild(passwordElement);
			node.appendChild(portElement);

			activate.store(activateElement, document);
			host.store(hostElement, document);
			service.store(serviceElement, document);
			
			// Only account and password depend on version. activate, host, service and port always
			// use the plain form.
			if (!version.value().equals(DevicePreferences.VERSION_1_0))
			{
			    account.store(accountElement, document, true);
			    password.store(passwordElement, document, true);
			}
			else
			{
			    account.store(accountElement, document);
			    password.store(passwordElement, document);
			}
			
			port.store(portElement, document);
		    } catch (DOMException e) {}
		}
		
		/**
		 * Reads port before service, although store writes service first. restore matches by name,
		 * so the order of elements in the file does not matter.
		 */
		void restore(Node settings) 
		{
		    NodeList nodeList = settings.getChildNodes();
		    
		    for (int i = 0; i < nodeList.getLength(); i++)
		    {
			Node item = nodeList.item(i);
			String name = item.getNodeName();
			
			if (name.equals("activate"))
			{
			    activate.restore(item);
			}
			else if (name.equals("host"))
			{
			    host.restore(item);
			}
			else if (name.equals("port"))
			{
			    port.restore(item);
			}
			else if (name.equals("service"))
			{
			    service.restore(item);
			}
			else if (name.equals("account"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
	        	    {
	        		account.restore(item, true);
	        	    }
	        	    else
	        	    {
	        		account.restore(item);
	        	    }
			}
			else if (name.equals("password"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
	        	    {
	        		password.restore(item, true);
	        	    }
	        	    else
	        	    {
	        		password.restore(item);
	        	    }
			}
		    }
		}
	    }
	}
	
	/**
	 * Shutdown options whose defaults depend on the platform. The constructor queries the
	 * hibernate feature, the OS name and, on Windows, whether the host is a server edition. Later
	 * checks override earlier ones.
	 */
	public class ShutdownSettings2
	{
	    ShutdownSettings2()
	    {
		// Starts with delay 120 and a type taken from the hibernate check, and each later block
		// can override these. A Windows server edition ends with delay 300, HIBERNATE and
		// saveFileOnShutdown false. A Windows host that is not a server edition, whose OS name
		// lacks Server and whose hibernate is supported and enabled, ends with 120, SHUTDOWN and
		// true. Every Linux host ends with HIBERNATE.
		delayBeforeOsDied.setValue(120);
		
		Hibernate hib = FeatureFactory.getFeature().getHibernate();
		
		if(hib.supported() && hib.isEnabled()) 
		{
		    osShutdownType.setValue(SHUTDOWN_TYPE_SHUTDOWN);
		}
		else 
		{
		    osShutdownType.setValue(SHUTDOWN_TYPE_HIBERNATE);
		}
		
		String osName = OperationSystem.getOsName();		
		
		if ( OperationSystem.isWindows() ) 
		{
		    saveFileOnShutdown.setValue(true);
		    NetworkInfo info = new NetworkInfo();
		    
		    if ( info.isServerEdition() )
		    {
		    	delayBeforeOsDied.setValue(5 * 60);
			osShutdownType.setValue(SHUTDOWN_TYPE_HIBERNATE);
			saveFileOnShutdown.setValue(false);
		    }
		}
		else
		{
		    saveFileOnShutdown.setValue(false);

		}	
				
				
		// Applies to any OS whose reported name contains Server, even where the NetworkInfo server
		// check did not match, and the null check keeps a missing name from throwing.
		if ( osName != null && osName.indexOf("Server") != -1 )
		{
			osShutdownType.setValue(SHUTDOWN_TYPE_HIBERNATE);
			saveFileOnShutdown.setValue(false);
		}

		
		// Runs last among the type choices, so on Linux HIBERNATE stands whatever the hibernate
		// check picked.
		if(OperationSystem.isLinux()) {
		    osShutdownType.setValue(SHUTDOWN_TYPE_HIBERNATE);
		}		
		
		// Fixed defaults that apply on every platform: no reboot, offUps true, zero restore
		// capacity and runtime, no pause, VM shutdown off with duration 0, and a host duration of
		// 120.
		osReboot.setValue(false);
		offUps.setValue(true);
		
		restoreCapacity.setValue(0);
		restoreRuntime.setValue(0);
		
		shutdownPause.setValue(false);
		shutdownVmDuration.setValue(0);
		shutdownHostDuration.setValue(120);
		shutdownVm.setValue(false);
	    }
	    
	    final IntValue delayBeforeOsDied = new IntValue();
	    final IntValue osShutdownType = new IntValue();
	    final BoolValue osReboot = new BoolValue();
	    final BoolValue offUps = new BoolValue(); 
	    final IntValue restoreCapacity = new IntValue();
	    final IntValue restoreRuntime = new IntValue();
	    final ShutdownCredentials shutdownAuthentication = new ShutdownCredentials();
	    final BoolValue saveFileOnShutdown = new BoolValue();
	    final BoolValue shutdownPause = new BoolValue();
	    final BoolValue shutdownVm = new BoolValue();
	    final IntValue shutdownVmDuration = new IntValue();
	    final IntValue shutdownHostDuration = new IntValue();
	    /**
	     * Not written by store and not read by restore, so it returns to its BoolValue default on
	     * every construction.
	     */
	    final BoolValue osRebootPending = new BoolValue();
	    
	    public IntValue getDelayBeforeOsDied() {
	        return delayBeforeOsDied;
	    }
	    public IntValue getOsShutdownType() {
	        return osShutdownType;
	    }
	    public BoolValue getOsReboot() {
	        return osReboot;
	    }
	    public BoolValue getOffUps() {
	        return offUps;
	    }
	    public IntValue getRestoreCapacity() {
		return restoreCapacity;
	    }
	    public IntValue getRestoreRuntime() {
		return restoreRuntime;
	    }
	    public ShutdownCredentials getShutdownAuthentication() {
		return shutdownAuthentication;
	    }
	    public BoolValue getSaveFileOnShutdown() {
		return saveFileOnShutdown;
	    }
	    
	    public BoolValue getShutdownPause() {
		return shutdownPause;
	    }
	    
	    public BoolValue getShutdownVm() {
		return shutdownVm;
	    }
	    
	    public IntValue getShutdownVmDuration() {
		return shutdownVmDuration;
	    }
	    
	    public IntValue getShutdownHostDuration() {
		return shutdownHostDuration;
	    }
	    
	    public BoolValue getOsRebootPending() {
		return osRebootPending;
	    }	    
	    
	    
	    /**
	     * Values for osShutdownType. The constructor only ever picks SHUTDOWN or HIBERNATE, and
	     * REBOOT can arrive only through a setter or a restored file.
	     */
	    public static final int SHUTDOWN_TYPE_SHUTDOWN = 0;
	    public static final int SHUTDOWN_TYPE_HIBERNATE = 1;
	    public static final int SHUTDOWN_TYPE_REBOOT = 2;
	    
	    /**
	     * Writes twelve children, appended in a fixed order and filled afterwards.
	     * shutdown_authentication holds the nested address, username and password.
	     */
	    void store(Node node, Document document)
	    {
		try {
		    Element delayBeforeOsDiedElement = document.createElement("delay_before_os_died");
		    Element osShutdownTypeElement = document.createElement("os_shutdown_type");
		    Element osRebootElement = document.createElement("os_reboot");
		    Element offUpsElement = document.createElement("off_ups");
		    Element restoreCapacityElement = document.createElement("restore_capacity");
		    Element restoreRuntimeElement = document.createElement("restore_runtime");
		    Element shutdownAuthenticationElement = document.createElement("shutdown_authentication");
		    Element saveFileOnShutdownElement = document.createElement("save_file_on_shutdown");
		    
		    Element shutdownPauseElement = document.createElement("shutdown_pause");
		    Element shutdownVmElement = document.createElement("shutdown_vm");
		    Element shutdownVmDurationElement = document.createElement("shutdown_vm_duration");
		    Element shutdownHostDurationElement = document.createElement("shutdown_host_duration");

		    node.appendChild(delayBeforeOsDiedElement);
		    node.appendChild(osShutdownTypeElement);
		    node.appendChild(osRebootElement);
		    node.appendChild(offUpsElement);
		    node.appendChild(restoreCapacityElement);
		    node.appendChild(restoreRuntimeElement);
		    node.appendChild(shutdownAuthenticationElement);
		    node.appendChild(saveFileOnShutdownElement);
		    node.appendChild(shutdownPauseElement);
		    
		    node.appendChild(shutdownVmElement);
		    node.appendChild(shutdownVmDurationElement);
		    node.appendChild(shutdownHostDurationElement);

		    delayBeforeOsDied.store(delayBeforeOsDiedElement, document);
		    osShutdownType.store(osShutdownTypeElement, document);
		    osReboot.store(osRebootElement, document);
		    offUps.store(offUpsElement, document);
		    restoreCapacity.store(restoreCapacityElement, document);
		    restoreRuntime.store(restoreRuntimeElement, document);
		    shutdownAuthentication.store(shutdownAuthenticationElement, document);
		    saveFileOnShutdown.store(saveFileOnShutdownElement, document);
		    
		    shutdownPause.store(shutdownPauseElement, document);
		    shutdownVm.store(shutdownVmElement, document);
		    shutdownVmDuration.store(shutdownVmDurationElement, document);
		    shutdownHostDuration.store(shutdownHostDurationElement, document);

		} catch (DOMException e) {}
	    }

	    /**
	     * Missing elements keep the platform-dependent constructor values, so the same file can
	     * restore to different results on different hosts.
	     */
	    void restore(Node settings)
	    {
		NodeList nodeList = settings.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++)
		{
		    Node item = nodeList.item(i);
		    String name = item.getNodeName();
		    
		    if (name.equals("delay_before_os_died"))
		    {
			delayBeforeOsDied.restore(item);
		    }
		    else if (name.equals("os_shutdown_type"))
		    {
			osShutdownType.restore(item);
		    }
		    else if (name.equals("os_reboot"))
		    {
			osReboot.restore(item);
		    }
		    else if (name.equals("off_ups"))
		    {
			offUps.restore(item);
		    }
		    else if (name.equals("restore_capacity")) 
		    {
			restoreCapacity.restore(item);
		    }
		    else if (name.equals("restore_runtime")) 
		    {
			restoreRuntime.restore(item);
		    }
		    else if (name.equals("shutdown_authentication"))
		    {
			shutdownAuthentication.restore(item);
		    }
		    else if (name.equals("save_file_on_shutdown"))
		    {
			saveFileOnShutdown.restore(item);
		    }
		    else if (name.equals("shutdown_pause"))
		    {
			shutdownPause.restore(item);
		    }
		    else if (name.equals("shutdown_vm"))
		    {
			shutdownVm.restore(item);
		    }
		    else if (name.equals("shutdown_vm_duration"))
		    {
			shutdownVmDuration.restore(item);
		    }
		    else if (name.equals("shutdown_host_duration"))
		    {
			shutdownHostDuration.restore(item);
		    }
		}
	    }
	    
	    /**
	     * Login for remote shutdown, with the username defaulting to root. The address is stored
	     * plain through the explicit false flag, while username and password always use true,
	     * independent of version.
	     */
	    public class ShutdownCredentials
	    {
		public ShutdownCredentials() 
		{
		    username.setValue("root");
		}
		final StringValue username = new StringValue();
		final StringValue password = new StringValue();
		final StringValue address = new StringValue();
		
		public StringValue getAddress() {
		    return address;
		}
		public StringValue getUsername() {
		    return username;
		}
		public StringValue getPassword() {
		    return password;
		}	
		
		/**
		 * Writes address, username and password. The flags here are fixed and do not follow the
		 * version rule that the other groups use.
		 */
		void store(Node node, Document document)
		{
		    try 
		    {
			Element addressElement = document.createElement("address");
			Element usernameElement = document.createElement("username");
			Element passwordElement = document.createElement("password");
			
			node.appendChild(addressElement);
			node.appendChild(usernameElement);
			node.appendChild(passwordElement);
			
			address.store(addressElement, document, false);
			username.store(usernameElement, document, true);
			password.store(passwordElement, document, true);
		    } catch (DOMException e) {}			
		}
		
		/**
		 * Restores with the same fixed flags as store: false for address and true for username and
		 * password.
		 */
		void restore(Node settings)
		{
		    NodeList nodeList = settings.getChildNodes();
		    
		    for (int i = 0; i < nodeList.getLength(); i++)
		    {
			Node item = nodeList.item(i);
			String name = item.getNodeName();
			
			if (name.equals("username"))
			{
			    username.restore(item, true);
			}
			else if (name.equals("password"))
			{
			    password.restore(item, true);				    
			}
			else if (name.equals("address"))
			{
			    address.restore(item, false);
			}
		    }
		}			
	    }
	}
    }
    
    /**
     * Two thresholds, tempWarning and tempSevere, stored as temp_warn and temp_sever. No defaults
     * are set here, so they start at the IntValue default.
     */
    public class EventSettings
    {
	EventSettings() {}
	
	final IntValue tempWarning = new IntValue();
	final IntValue tempSevere = new IntValue();
	
	public IntValue getTempWarning() {
	    return tempWarning;
	}
	public IntValue getTempSevere() {
	    return tempSevere;
	}
	
	/**
	 * Writes temp_warn then temp_sever. restore expects these exact spellings.
	 */
	void store(Node node, Document document)
	{
	    try {
		Element tempWarningElement = document.createElement("temp_warn");
		Element tempSevereElement = document.createElement("temp_sever");
		
		node.appendChild(tempWarningElement);
		node.appendChild(tempSevereElement);
		
		tempWarning.store(tempWarningElement, document);
		tempSevere.store(tempSevereElement, document);
	    } catch (DOMException e) {}
	}
	
	void restore(Node settings)
	{
	    NodeList nodeList = settings.getChildNodes();
	    
	    for (int i = 0; i < nodeList.getLength(); i++)
	    {
		Node item = nodeList.item(i);
		String name = item.getNodeName();
		
		if (name.equals("temp_warn"))
		{
		    tempWarning.restore(item);
		}
		else if (name.equals("temp_sever"))
		{
		    tempSevere.restore(item);
		}
	    }
	}
    }
    
    /**
     * Identity, login, SNMP options, working hours, scan range and setup flags. Values declared
     * final without an initializer have to be created in this constructor. The rest are created at
     * their declarations, which run before the constructor body.
     */
    public class SystemSettings
    {
	SystemSettings() 
	{
	    snmpV3SecurityLevel = new IntValue();
	    snmpV3AuthProtocol = new IntValue();
	    snmpV3PrivacyProtocol = new IntValue();
	    workingDaySun = new BoolValue();
	    workingDayMon = new BoolValue();
	    workingDayTue = new BoolValue();
	    workingDayWed = new BoolValue();
	    workingDayThu = new BoolValue();
	    workingDayFri = new BoolValue();
	    workingDaySat = new BoolValue();
	    dutyOnTime = new IntValue();
	    dutyOffTime = new IntValue();
	    autoTrackEnabled = new BoolValue();
	    preventOsShutTimeInsufficient = new BoolValue();
	    
	    // A new random uid is made for each construction. restore replaces it only when the file
	    // has a uid element, so a file without one gets a different uid on every start.
	    uid.setValue(UUID.randomUUID().toString());
	    autoTrackEnabled.setValue(true);
	    preventOsShutTimeInsufficient.setValue(false);
	    dutyOnTime.setValue(9);
	    dutyOffTime.setValue(17);
	    workingDayMon.setValue(true);
	    workingDayTue.setValue(true);
	    workingDayWed.setValue(true);
	    workingDayThu.setValue(true);
	    workingDayFri.setValue(true);
	    specificHostIp = new StringValue();
	    specificHostIp.setValue("");
	    location.setValue("");
	    contact.setValue("");
	    
	    // Fills the eight equipment slots with empty strings. Restored equipment entries replace
	    // these in place.
	    for(int i = 0; i < 8; i++) 
	    {
		StringValue eq = new StringValue();
		eq.setValue("");
		equipments.add(eq);
	    }
	    
	    // Login starts as admin/admin, both server flags are off, and the encryption key starts
	    // with a fixed string.
	    username.setValue("admin");
	    password.setValue("admin");
	    broadcastByServer.setValue(false);
	    emailByServer.setValue(false);	    
	    encryptionKey.setValue("powermaster.encryption.key");
	    
	    // The system name defaults to the local host name. If the lookup throws
	    // UnknownHostException, the name becomes empty and the failure is logged.
	    try 
	    {
		name.setValue(InetAddress.getLocalHost().getHostName());
	    }
	    catch (UnknownHostException e) 
	    {
		name.setValue("");
		Logger.println(4, "can't get hostname for preference name");
		Logger.println(e);
	    }
	    
	    snmpV1Access.setValue("private");
	    snmpV1Trap.setValue("public");
	    snmpV3User.setValue("cyber snmpv3 user1");
	    snmpV3Auth.setValue("");
	    snmpV3Privacy.setValue("");
	    snmpV3ContextName.setValue("");
	    // SNMP defaults are stored as the int values of AUTO, NOAUTH_NOPRIV, MD5 and DES. The v1
	    // access and trap strings and the v3 user start with fixed text, and sessionAliveTime
	    // starts at -1.
	    snmpUseProtocol.setValue(ProtocolMode.getValue(ProtocolMode.AUTO));
	    snmpV3SecurityLevel.setValue(SecurityLevel.getValue(SecurityLevel.NOAUTH_NOPRIV));
	    snmpV3AuthProtocol.setValue(AuthProtocol.getValue(AuthProtocol.MD5));
	    snmpV3PrivacyProtocol.setValue(PrivacyProtocol.getValue(PrivacyProtocol.DES));
	    sessionAliveTime.setValue(-1);
	    
	    // Offers only the two strings TRUE_STRING and FALSE_STRING as choices and starts at
	    // FALSE_STRING.
	    this.virtualApplianceSetting = new StringChoiceValue();
	    
	    this.virtualApplianceSetting.addOption(TRUE_STRING);
	    this.virtualApplianceSetting.addOption(FALSE_STRING);
	    this.virtualApplianceSetting.setValue(FALSE_STRING);
	    
	    // No value is set here. restore sets it to true when the file lacks the element, and
	    // otherwise it keeps the BoolValue default until restored.
	    quickConfigurationDone = new BoolValue();
	    
	    this.customScan = new BoolValue();
	    this.startIp = new StringValue();
	    this.startIp.setValue("");
	    this.endIp = new StringValue();
	    this.endIp.setValue("");
	}
	
	final StringValue uid = new StringValue();
	final StringValue location = new StringValue();	
	final StringValue contact = new StringValue();	
	final EquipmentList<StringValue> equipments = new EquipmentList<StringValue>();	
	final StringValue username = new StringValue();	
	final StringValue password = new StringValue();	
	final BoolValue broadcastByServer = new BoolValue();
	final BoolValue emailByServer = new BoolValue();
	final StringValue encryptionKey = new StringValue();
	final StringValue name = new StringValue();
	final StringValue specificHostIp;

	public StringValue getUid() {		
		return uid;
	}
    
	public StringValue getLocation() {
		return location;
	}
	public StringValue getContact() {
		return contact;
	}
	/**
	 * Returns null for any index outside the current size, which is 8 unless a restore appended
	 * more entries.
	 */
	public StringValue getEquipment(int index) {
		if(index < 0 || index >= equipments.size()) { return null; }
		
		return equipments.elementAt(index);
	}
	public StringValue getUsername() {
		return username;
	}
	public StringValue getPassword() {
		return password;
	}
	public BoolValue getBroadcastByServer() {
		return broadcastByServer;
	}
	public BoolValue getEmailByServer() {
		return emailByServer;
	}
	public StringValue getEncryptionKey() {
		return encryptionKey;
	}
	public StringValue getSystemName() {
		return name;
	}
	
	/**
	 * A Vector with an initial capacity of 8. Capacity alone adds no elements, so the
	 * SystemSettings constructor adds the eight empty entries itself. store casts each element to
	 * StringValue, so only StringValue elements may be put in.
	 */
	class EquipmentList<E> extends Vector<E> {
		static final int INITIAL_CAPACITY = 8;
		private static final long serialVersionUID = -2337108105265629292L;
		
		EquipmentList() {
			super(INITIAL_CAPACITY);
		}
		
		/**
		 * Writes one equipment element per list entry, in list order, empty entries included.
		 */
		void store(Node node, Document document) {
			try {
				
				Iterator<E> iterator = iterator();
				
				while(iterator.hasNext()) {
				
					Element equipmentElement = document.createElement("equipment");
					node.appendChild(equipmentElement);
					
					E next = iterator.next();
					
					((StringValue)next).store(equipmentElement, document);
				}
			} catch (DOMException e) {
			}
		}
		
		// each restored value fills the next slot of the list, in file order
		@SuppressWarnings("unchecked")
		void restore(Node equipmentsElement) {
			NodeList nodeList = equipmentsElement.getChildNodes();
			int index = 0;
			
			for (int j = 0; j < nodeList.getLength(); j++) {
				Node item = nodeList.item(j);
			
				// With the eight empty defaults in place and a file that lists three equipment
				// entries, slots 0 to 2 are replaced and slots 3 to 7 stay empty.
				if(item.getNodeName().equals("equipment")) {
					StringValue equipment = new StringValue();
					equipment.restore(item);
					if (index < size())
						set(index++, (E) equipment);
					else
						add((E) equipment);
				}
			}
		}
	}
	
	//------------------------------------------------------------------------------------------
	// SNMP Configuration
	
	final IntValue snmpUseProtocol = new IntValue();
	final IntValue sessionAliveTime = new IntValue();
	final StringValue snmpV1Access = new StringValue();
	final StringValue snmpV1Trap = new StringValue();
	final StringValue snmpV3User = new StringValue();
	final StringValue snmpV3Auth = new StringValue();
	final IntValue snmpV3AuthProtocol;
	final StringValue snmpV3Privacy = new StringValue();
	final IntValue snmpV3PrivacyProtocol;
	final StringValue snmpV3ContextName = new StringValue();	
	final IntValue snmpV3SecurityLevel;		
	
	
	public StringValue getSnmpV1Access() {
	    return snmpV1Access;
	}
	public StringValue getSnmpV1Trap() {
	    return snmpV1Trap;
	}
	public StringValue getSnmpV3User() {
	    return snmpV3User;
	}
	public StringValue getSnmpV3Auth() {
	    return snmpV3Auth;
	}
	public IntValue getSnmpV3AuthProtocol() {
	    return snmpV3AuthProtocol;
	}
	public StringValue getSnmpV3Privacy() {
	    return snmpV3Privacy;
	}
	public IntValue getSnmpV3PrivacyProtocol() {
	    return snmpV3PrivacyProtocol;
	}
	public StringValue getSnmpV3ContextName() {
	    return snmpV3ContextName;
	}
	public IntValue getSnmpV3SecurityLevel() {
	    return snmpV3SecurityLevel;
	}
	public IntValue getSnmpUseProtocol() {
	    return snmpUseProtocol;
	}
	public IntValue getSessionAliveTime() {
	    return sessionAliveTime;
	}


	//------------------------------------------------------------------------------------------
	// Working Duty Time
	
	final IntValue dutyOnTime;
	final IntValue dutyOffTime;
	final BoolValue workingDayMon;
	final BoolValue workingDayTue;
	final BoolValue workingDayWed;
	final BoolValue workingDayThu;
	final BoolValue workingDayFri;
	final BoolValue workingDaySat;
	final BoolValue workingDaySun;

	public BoolValue getWorkingDaySun() {
	    return workingDaySun;
	}

	public BoolValue getWorkingDayMon() {
	    return workingDayMon;
	}

	public BoolValue getWorkingDayTue() {
	    return workingDayTue;
	}

	public BoolValue getWorkingDayWed() {
	    return workingDayWed;
	}

	public BoolValue getWorkingDayThu() {
	    return workingDayThu;
	}

	public BoolValue getWorkingDayFri() {
	    return workingDayFri;
	}

	public BoolValue getWorkingDaySat() {
	    return workingDaySat;
	}

	public IntValue getDutyOnTime() {
	    return dutyOnTime;
	}

	public IntValue getDutyOffTime() {
	    return dutyOffTime;
	}

	final BoolValue autoTrackEnabled;
	public BoolValue getAutoTrackEnabled() {
	    return autoTrackEnabled;
	}
        
        final BoolValue preventOsShutTimeInsufficient;
        public BoolValue getPreventOsShutTimeInsufficient()
        {
            return preventOsShutTimeInsufficient;
        }
	
	final StringChoiceValue virtualApplianceSetting;
	public StringChoiceValue getVirtualApplianceSetting()
	{
	    return virtualApplianceSetting;
	}
	
	final BoolValue quickConfigurationDone;
	
	public BoolValue getQuickConfigurationDone()
	{
	    return quickConfigurationDone;
	}
	
        final BoolValue customScan;
	final StringValue startIp;
	final StringValue endIp;
	
	public BoolValue getCustomScan()
	{
	    return customScan;
	}
	
	public StringValue getStartIp()
	{
	    return startIp;
	}
	
	public StringValue getEndIp()
	{
	    return endIp;
	}
	
	/**
	 * Appending order fixes the order in the file. The values are written afterwards in a
	 * different order, which does not change where they appear.
	 */
	void store(Node node, Document document)
	{
		try
		{	
			Element uidElement = document.createElement("uid");
			Element locationElement = document.createElement("location");
			Element contactElement = document.createElement("contact");
			Element equipmentsElement = document.createElement("equipments");
			Element usernameElement = document.createElement("username");
			Element passwordElement = document.createElement("password");
			Element broadcastByServerElement = document.createElement("broadcast_by_server");
			Element emailByServerElement = document.createElement("email_by_server");
			Element encryptionKeyElement = document.createElement("encryption_key");
			Element nameElement = document.createElement("name");
			Element snmpV1AccessElement = document.createElement("snmp_v1_access");
			Element snmpV1TrapElement = document.createElement("snmp_v1_trap");
			Element snmpV3SecurityLevelElement = document.createElement("snmp_v3_security_level");
			Element snmpV3UserElement = document.createElement("snmp_v3_user");
			Element snmpV3AuthProtocolElement = document.createElement("snmp_v3_auth_protocol");
			Element snmpV3AuthElement = document.createElement("snmp_v3_auth");
			Element snmpV3PrivacyProtocolElement = document.createElement("snmp_v3_privacy_protocol");
			Element snmpV3PrivacyElement = document.createElement("snmp_v3_privacy");
			Element snmpV3ContextNameElement = document.createElement("snmp_v3_context_name");
			Element snmpUseProtocolElement = document.createElement("snmp_use_protocol");
			Element sessionAliveTimeElement = document.createElement("session_alive_time");
			Element workingDaySunElement = document.createElement("workding_day_sun");
			Element workingDayMonElement = document.createElement("workding_day_mon");
			Element workingDayTueElement = document.createElement("workding_day_tue");
			Element workingDayWedElement = document.createElement("workding_day_wed");
			Element workingDayThuElement = document.createElement("workding_day_thu");
			Element workingDayFriElement = document.createElement("workding_day_fri");
			Element workingDaySatElement = document.createElement("workding_day_sat");
			Element dutyOnTimeElement = document.createElement("duty_on_time");
			Element dutyOffTimeElement = document.createElement("duty_off_time");
			Element autoTrackEnabledElement = document.createElement("auto_track_enabled");
			Element preventOsShutTimeInsufficientElement = document.createElement("prevent_os_shut_time_insufficient");
			Element specificHostIpElement = document.createElement("specific_host_ip");

			Element virtualApplianceSettingElement = document.createElement("virtual_appliance_setting");
			Element quickConfigurationDoneElement = document.createElement("quick_configuration_done");
			
			Element customScanElement = document.createElement("custom_scan");
			Element startIpElement = document.createElement("start_ip");
			Element endIpElement = document.createElement("end_ip");
			
			node.appendChild(uidElement);
			node.appendChild(locationElement);
			node.appendChild(contactElement);	
			node.appendChild(equipmentsElement);
			node.appendChild(usernameElement);
			node.appendChild(passwordElement);
			node.appendChild(broadcastByServerElement);
			node.appendChild(emailByServerElement);
			node.appendChild(encryptionKeyElement);
			node.appendChild(nameElement);
			node.appendChild(snmpV1AccessElement);
			node.appendChild(snmpV1TrapElement);
			node.appendChild(snmpV3SecurityLevelElement);
			node.appendChild(snmpV3UserElement);
			node.appendChild(snmpV3AuthProtocolElement);
			node.appendChild(snmpV3AuthElement);
			node.appendChild(snmpV3PrivacyProtocolElement);
			node.appendChild(snmpV3PrivacyElement);
			node.appendChild(snmpV3ContextNameElement);	
			node.appendChild(snmpUseProtocolElement);	
			node.appendChild(sessionAliveTimeElement);
			
			node.appendChild(workingDaySunElement);
			node.appendChild(workingDayMonElement);
			node.appendChild(workingDayTueElement);
			node.appendChild(workingDayWedElement);
			node.appendChild(workingDayThuElement);
			node.appendChild(workingDayFriElement);
			node.appendChild(workingDaySatElement);
			node.appendChild(dutyOnTimeElement);
			node.appendChild(dutyOffTimeElement);
			node.appendChild(autoTrackEnabledElement);
			node.appendChild(preventOsShutTimeInsufficientElement);

			node.appendChild(virtualApplianceSettingElement);
			node.appendChild(quickConfigurationDoneElement);
		        node.appendChild(customScanElement);
		        node.appendChild(startIpElement);
		        node.appendChild(endIpElement);
                                        
                        // specific_host_ip is appended last and only when it is non-empty. A file
                        // without it leaves the empty default on restore.
                        if (specificHostIp != null && !specificHostIp.value().equals("") )
                        {
                            node.appendChild(specificHostIpElement);
                            specificHostIp.store(specificHostIpElement, document);		
                        }
			
			uid.store(uidElement, document);
			location.store(locationElement, document);
			contact.store(contactElement, document);
			equipments.store(equipmentsElement, document);
			broadcastByServer.store(broadcastByServerElement, document);
			emailByServer.store(emailByServerElement, document);
			name.store(nameElement, document);
			snmpV3SecurityLevel.store(snmpV3SecurityLevelElement, document);
			snmpV3AuthProtocol.store(snmpV3AuthProtocolElement, document);
			snmpV3PrivacyProtocol.store(snmpV3PrivacyProtocolElement, document);
			snmpUseProtocol.store(snmpUseProtocolElement, document);
			sessionAliveTime.store(sessionAliveTimeElement, document);
			
			// Credentials, the encryption key and the SNMP strings switch together on version. The
			// SNMP numeric settings, uid, location, contact and name always use the plain form.
			if (!version.value().equals(DevicePreferences.VERSION_1_0))
			{
			    username.store(usernameElement, document, true);
			    password.store(passwordElement, document, true);
			    encryptionKey.store(encryptionKeyElement, document, true);	    
				
			    snmpV1Access.store(snmpV1AccessElement, document, true);
			    snmpV1Trap.store(snmpV1TrapElement, document, true);
			    snmpV3User.store(snmpV3UserElement, document, true);
			    snmpV3Auth.store(snmpV3AuthElement, document, true);
			    snmpV3Privacy.store(snmpV3PrivacyElement, document, true);
			    snmpV3ContextName.store(snmpV3ContextNameElement, document, true);
			}
			else
			{
			    username.store(usernameElement, document);
			    password.store(passwordElement, document);
			    encryptionKey.store(encryptionKeyElement, document);
				
			    snmpV1Access.store(snmpV1AccessElement, document);
			    snmpV1Trap.store(snmpV1TrapElement, document);
			    snmpV3User.store(snmpV3UserElement, document);
			    snmpV3Auth.store(snmpV3AuthElement, document);
			    snmpV3Privacy.store(snmpV3PrivacyElement, document);
			    snmpV3ContextName.store(snmpV3ContextNameElement, document);
			}
			
			workingDaySun.store(workingDaySunElement, document);
			workingDayMon.store(workingDayMonElement, document);
			workingDayTue.store(workingDayTueElement, document);
			workingDayWed.store(workingDayWedElement, document);
			workingDayThu.store(workingDayThuElement, document);
			workingDayFri.store(workingDayFriElement, document);
			workingDaySat.store(workingDaySatElement, document);
			dutyOnTime.store(dutyOnTimeElement, document);
			dutyOffTime.store(dutyOffTimeElement, document);
			autoTrackEnabled.store(autoTrackEnabledElement, document);
			preventOsShutTimeInsufficient.store(preventOsShutTimeInsufficientElement, document);

			virtualApplianceSetting.store(virtualApplianceSettingElement, document);
			quickConfigurationDone.store(quickConfigurationDoneElement, document);
			
                        customScan.store(customScanElement, document);
                        startIp.store(startIpElement, document);
                        endIp.store(endIpElement, document);
		}
		catch (DOMException e) {}
	}
	
	/**
	 * Dispatches by name. The credentials and SNMP strings use the version rule, and a few extra
	 * steps handle the host IP and the quick configuration default.
	 */
	void restore(Node settings)
	{
		NodeList nodeList = settings.getChildNodes();
		
		// Records whether the file carried quick_configuration_done, so that the default after the
		// loop applies only when it was absent.
		boolean setQuick = false;
		
		for (int i = 0; i < nodeList.getLength(); i++)
		{
			Node item = nodeList.item(i);
			String name = item.getNodeName();
			
			if (name.equals("uid"))
			{
				uid.restore(item);
			}
			else if (name.equals("location"))
			{
				location.restore(item);
			}
			else if (name.equals("contact"))
			{
				contact.restore(item);
			}	
			else if (name.equals("equipments"))
			{
				equipments.restore(item);
			}	
			else if (name.equals("username"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
			    {
			        username.restore(item, true);
			    }
			    else
			    {
			        username.restore(item);
			    }
			}
			else if (name.equals("password"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
			    {
			        password.restore(item, true);
			    }
			    else
			    {
			        password.restore(item);
			    }
			}
			else if (name.equals("broadcast_by_server"))
			{
				broadcastByServer.restore(item);
			}
			else if (name.equals("email_by_server"))
			{
				emailByServer.restore(item);
			}
			else if (name.equals("agent_address"))
			{
			}
			else if (name.equals("encryption_key"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
			    {
			        encryptionKey.restore(item, true);
			    }
			    else
			    {
			        encryptionKey.restore(item);
			    }
			}
			else if (name.equals("name"))
			{
				this.name.restore(item);
			}
			else if (name.equals("agent_type"))
			{
			}
			else if (name.equals("snmp_v1_access"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
	        	    {
			        snmpV1Access.restore(item, true);
	        	    }
	        	    else
	        	    {
	        		snmpV1Access.restore(item);
	        	    }
			}
			else if (name.equals("snmp_v1_trap"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
	        	    {
			        snmpV1Trap.restore(item, true);
	        	    }
	        	    else
	        	    {
	        		snmpV1Trap.restore(item);
	        	    }
			}
			else if (name.equals("snmp_v3_user"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
			    {
				snmpV3User.restore(item, true);
			    }
			    else
			    {
				snmpV3User.restore(item);
			    }
			}
			else if (name.equals("snmp_v3_auth"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
			    {
				snmpV3Auth.restore(item, true);
			    }
			    else
			    {
				snmpV3Auth.restore(item);
			    }
			}
			else if (name.equals("snmp_v3_privacy"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
			    {
				snmpV3Privacy.restore(item, true);
			    }
			    else
			    {
				snmpV3Privacy.restore(item);
			    }
			}
			else if (name.equals("snmp_v3_context_name"))
			{
			    if (!version.value().equals(DevicePreferences.VERSION_1_0))
			    {
				snmpV3ContextName.restore(item, true);
			    }
			    else
			    {
				snmpV3ContextName.restore(item);
			    }
			}
			else if (name.equals("snmp_use_protocol"))
			{
			   snmpUseProtocol.restore(item); 
			}
			else if (name.equals("snmp_v3_security_level"))
			{
			   snmpV3SecurityLevel.restore(item);
			}
			else if (name.equals("snmp_v3_auth_protocol"))
			{
			   snmpV3AuthProtocol.restore(item); 
			}
			else if (name.equals("snmp_v3_privacy_protocol"))
			{
			   snmpV3PrivacyProtocol.restore(item); 
			}
			else if (name.equals("session_alive_time"))
			{
			   sessionAliveTime.restore(item); 
			}
			else if (name.equals("workding_day_sun"))
			{
			    workingDaySun.restore(item);
			}
			else if (name.equals("workding_day_mon"))
			{
				workingDayMon.restore(item);
			}
			else if (name.equals("workding_day_tue"))
			{
				workingDayTue.restore(item);
			}
			else if (name.equals("workding_day_wed"))
			{
				workingDayWed.restore(item);
			}
			else if (name.equals("workding_day_thu"))
			{
				workingDayThu.restore(item);
			}
			else if (name.equals("workding_day_fri"))
			{
				workingDayFri.restore(item);
			}
			else if (name.equals("workding_day_sat"))
			{
				workingDaySat.restore(item);
			}
			else if (name.equals("duty_on_time"))
			{
				dutyOnTime.restore(item);
			}
			else if (name.equals("duty_off_time"))
			{
				dutyOffTime.restore(item);
			}
			else if (name.equals("auto_track_enabled"))
			{
				autoTrackEnabled.restore(item);
			}
			else if (name.equals("prevent_os_shut_time_insufficient"))
			{
				preventOsShutTimeInsufficient.restore(item);
			}
                        else if (name.equals("specific_host_ip")) 
                        {
                            specificHostIp.restore(item);
                            // The address is applied only when it is non-empty and
                            // LocalNetworkInfo finds a MAC address for it. It is then resolved and
                            // set as the fixed local host IP. A value with no MAC stays stored but
                            // is not applied, and one that fails to resolve is cleared.
                            if (specificHostIp != null && !specificHostIp.value().equals("") && LocalNetworkInfo.getInstance().getMacAddress(specificHostIp.value()) != null) 
                            {
                                try 
                                {
                                    InetAddress address = InetAddress.getByName(specificHostIp.value());
                                    LocalNetworkInfo.getInstance().setLocalHostIp(address);
                                    LocalNetworkInfo.getInstance().setFixHostIp(true);
                                } 
                                catch (UnknownHostException e) 
                                {
                                    specificHostIp.setValue("");
                                }
                            }
                        }
			else if (name.equals("virtual_appliance_setting"))
			{
			    virtualApplianceSetting.restore(item);
			}
			else if (name.equals("quick_configuration_done"))
			{
			    quickConfigurationDone.restore(item);
			    
			    // Marks that the entry was present, so the value restored from the file stands.
			    setQuick = true;
			}
                        else if (name.equals("custom_scan"))
                        {
                            customScan.restore(item);
                        }
                        else if (name.equals("start_ip"))
                        {
                            startIp.restore(item);
                        }
                        else if (name.equals("end_ip"))
                        {
                            endIp.restore(item);
                        }
		}
		
		// files without the quick configuration entry count as already configured
		if(!setQuick)
		{
		    quickConfigurationDone.setValue(true);
		}
	}
    }
}
