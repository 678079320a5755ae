/*
 * Holds one agent client's identity, network address and settings, each setting kept in a value
 * holder from the awarer package, and moves them between memory, XML and copies. An instance is
 * built from a uid and address, or empty, and is then filled through setters or fromXml.
 * bindAwarer attaches one VaryAwarer to most of the holders. Callers record which editable
 * settings changed through the mark methods: isUnchanged reports whether any flag is raised, and
 * copyChangedFrom pulls just the flagged settings from another instance. equals goes by the uid
 * string, clone returns a copy with fresh holders, and toXml and fromXml write and read one child
 * element per field under a given node.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.StringValue;
import com.alroza.utility.awarer.VaryAwarer;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cloneable lets super.clone in clone succeed; clone then replaces every holder field, so the copy
 * does not keep the holders of the source.
 */
public class AgentClient implements Cloneable {
	public static final int ADDRESS_TYPE = 1;
	public static final int PROTECTED_TYPE = 2;

	/**
	 * The only field kept as a plain object rather than a holder: bindAwarer skips it, toXml
	 * writes its textual IP through a temporary StringValue, and fromXml parses it back with
	 * InetAddress.getByName.
	 */
	private InetAddress address;
	/**
	 * Identity key: equals compares it and hashUid hashes it, and the public constructor falls
	 * back to the address's textual IP when no uid is given.
	 */
	private StringValue uid = new StringValue();
	private StringValue location = new StringValue();
	private StringValue contact = new StringValue();
	private StringValue name = new StringValue();
	private IntValue outletId = new IntValue();
	private IntValue protectedDeviceOutletId = new IntValue();
	private IntValue protectedDeviceId = new IntValue();
	private IntValue protectedDeviceSource = new IntValue();
	private StringValue protectedDeviceAddress = new StringValue();
	/**
	 * mst starts at 0 and dt and bedt at -1 in both constructors; the other holders keep whatever
	 * initial value their holder class gives them.
	 */
	private IntValue mst = new IntValue();
	private BoolValue protectedSystem = new BoolValue();
	private BoolValue lost = new BoolValue();
	private BoolValue onlyNcl = new BoolValue();
	private StringValue version = new StringValue();
	private IntValue dt = new IntValue();
	private IntValue bedt = new IntValue();
	/**
	 * pollInterval is the one holder that bindAwarer does not bind and that toXml and fromXml do
	 * not carry, so its value is lost in an XML round trip, though clone copies it.
	 */
	private IntValue pollInterval = new IntValue();
	/**
	 * Milliseconds since the epoch at the last touchAliveTime call, or whatever fromXml restored.
	 */
	private LongValue aliveTime = new LongValue();
    
    /**
     * Edit flags read by isUnchanged and copyChangedFrom. They start false, and the mark methods
     * only ever set them to true. modified affects isUnchanged but selects no field in
     * copyChangedFrom.
     */
    private boolean nameChanged = false,
		    location_changed = false,
		    contactChanged = false,
		    mstChanged = false,
		    dtChanged = false,
		    bedtChanged = false,
		    outletIdChanged = false,
		    modified = false;

/*******************************************************************************
 *        AgentClient Constructor
 ******************************************************************************/
	AgentClient() {
		// address stays null until setAddress or fromXml supplies it; clone and toXml both call
		// address.getHostAddress and would throw before then.
		mst.setValue(0);
		dt.setValue(-1);
		bedt.setValue(-1);
	}
/*******************************************************************************
 *        AgentClient Constructor using uid and address
 ******************************************************************************/
	public AgentClient(String uid_, InetAddress address_) {
		mst.setValue(0);
		dt.setValue(-1);
		bedt.setValue(-1);
		this.uid.setValue(uid_);

		if(uid_ == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(address_.getHostAddress());
			this.uid.setValue(buffer.toString());
		}
		this.address = address_;
		// This constructor sets 0 explicitly, and getProtectedDeviceOutletId reports that 0 as 1
		// once a protected device address is present.
		this.protectedDeviceOutletId.setValue(0);
	}
/*******************************************************************************
 *       setAddress
 ******************************************************************************/
	public void setAddress(InetAddress address) {
		// The uid is not touched, even when it was derived from the previous address in the
		// constructor.
		this.address = address;
	}
/*******************************************************************************
 *       setLost
 ******************************************************************************/
	public void setLost(boolean lost) {
		this.lost.setValue(lost);
	}
/*******************************************************************************
 *       setContact
 ******************************************************************************/
	public void setContact(String contact) {
		this.contact.setValue(contact);
	}
/*******************************************************************************
 *       setLocation
 ******************************************************************************/
	public void setLocation(String location) {
		this.location.setValue(location);
	}
/*******************************************************************************
 *       setName
 ******************************************************************************/
	public void setName(String name) {
		// Like every setter here, this writes the holder directly and raises no change flag, so it
		// has no effect on isUnchanged or copyChangedFrom.
		this.name.setValue(name);
	}
/*******************************************************************************
 *       setMst
 ******************************************************************************/
	public void setMst(int mst) {
		this.mst.setValue(mst);
	}
/*******************************************************************************
 *       setDt
 ******************************************************************************/
	public void setDt(int dt) {
		this.dt.setValue(dt);
	}
/*******************************************************************************
 *       setBedt
 ******************************************************************************/
	public void setBedt(int bedt) {
		this.bedt.setValue(bedt);
	}
/*******************************************************************************
 *       setOutletId
 ******************************************************************************/
	public void setOutletId(int outletId) {
		this.outletId.setValue(outletId);
	}
/*******************************************************************************
 *       setProtectedDeviceId
 ******************************************************************************/
	public void setProtectedDeviceId(int protectedDeviceId) {
		this.protectedDeviceId.setValue(protectedDeviceId);
	}
/*******************************************************************************
 *       setProtectedDeviceAddress
 ******************************************************************************/
	public void setProtectedDeviceAddress(String protectedDeviceAddress) {
		this.protectedDeviceAddress.setValue(protectedDeviceAddress);
	}
/*******************************************************************************
 *       setProtectedDeviceOutletId
 ******************************************************************************/
	public void setProtectedDeviceOutletId(int protectedDeviceOutletId) {
		this.protectedDeviceOutletId.setValue(protectedDeviceOutletId);
	}
/*******************************************************************************
 *       setProtectedDeviceSource
 ******************************************************************************/
	public void setProtectedDeviceSource(int protectedDeviceSource) {
		this.protectedDeviceSource.setValue(protectedDeviceSource);
	}
/*******************************************************************************
 *       setProtectedSystem
 ******************************************************************************/
	public void setProtectedSystem(boolean protectedSystem) {
		this.protectedSystem.setValue(protectedSystem);
	}
/*******************************************************************************
 *       setOnlyNcl
 ******************************************************************************/
	public void setOnlyNcl(boolean onlyNcl) {
		this.onlyNcl.setValue(onlyNcl);
	}
/*******************************************************************************
 *       touchAliveTime: update the system active time
 ******************************************************************************/
	public void touchAliveTime() {
		// Stores the current wall-clock time in milliseconds since the epoch; getAliveTime returns
		// this stamp, not an elapsed duration.
		aliveTime.setValue(System.currentTimeMillis());
	}
/*******************************************************************************
 *       setPollInterval
 ******************************************************************************/
	public void setPollInterval(int pollInterval) {
		this.pollInterval.setValue(pollInterval);
	}
/*******************************************************************************
 *       setVersion
 ******************************************************************************/
	public void setVersion(String version) {
		this.version.setValue(version);
	}
/*******************************************************************************
 *       markNameChanged
 ******************************************************************************/
	public void markNameChanged() {
		// Only raises the flag; copyChangedFrom then takes the name from the client it is given.
		nameChanged = true;
	}
/*******************************************************************************
 *       markLocationChanged
 ******************************************************************************/
	public void markLocationChanged() {
		location_changed = true;
	}
/*******************************************************************************
 *       markContactChanged
 ******************************************************************************/
	public void markContactChanged() {
		contactChanged = true;
	}
/*******************************************************************************
 *       markMstChanged
 ******************************************************************************/
	public void markMstChanged() {
		mstChanged = true;
	}
/*******************************************************************************
 *       markDtChanged
 ******************************************************************************/
	public void markDtChanged() {
		dtChanged = true;
	}
/*******************************************************************************
 *       markBedtChanged
 ******************************************************************************/
	public void markBedtChanged() {
		bedtChanged = true;
	}
/*******************************************************************************
 *       markOutletIdChanged
 ******************************************************************************/
	public void markOutletIdChanged() {
		outletIdChanged = true;
	}
/*******************************************************************************
 *       markModified
 ******************************************************************************/
	public void markModified() {
		// Makes isUnchanged return false without selecting any field for copyChangedFrom.
		this.modified = true;
	}
/*******************************************************************************
 *       bindAwarer
 ******************************************************************************/
	void bindAwarer(VaryAwarer awarer) {
		// Binds the same awarer to 17 of the 18 holders, leaving pollInterval unbound; address is
		// not a holder. Holders made by clone start without an awarer, so a clone needs its own
		// bindAwarer call to get one.
		uid.setAwarer(awarer);
     	location.setAwarer(awarer);
       	contact.setAwarer(awarer);
		name.setAwarer(awarer);
     	outletId.setAwarer(awarer);
		mst.setAwarer(awarer);
		protectedSystem.setAwarer(awarer);
     	lost.setAwarer(awarer);
		onlyNcl.setAwarer(awarer);
      	version.setAwarer(awarer);
		dt.setAwarer(awarer);
		bedt.setAwarer(awarer);
		aliveTime.setAwarer(awarer);
		protectedDeviceId.setAwarer(awarer);
		protectedDeviceAddress.setAwarer(awarer);
		protectedDeviceOutletId.setAwarer(awarer);
		protectedDeviceSource.setAwarer(awarer);
	}
/*******************************************************************************
 *       getAddress
 ******************************************************************************/
	public InetAddress getAddress() {
		return address;
	}
/*******************************************************************************
 *       getUid
 ******************************************************************************/
	public String getUid() {
		return uid.value();
	}
/*******************************************************************************
 *       isLost
 ******************************************************************************/
	public boolean isLost() {
		return lost.value();
	}
/*******************************************************************************
 *       hashCode
 ******************************************************************************/
	public int hashCode() {
		return uid.hashCode();
	}
/*******************************************************************************
 *       getContact
 ******************************************************************************/
	public String getContact() {
		return contact.value();
	}
/*******************************************************************************
 *       hashUid
 ******************************************************************************/
	public int hashUid() {
		// Hashes the uid string through ClientManager.hashOf, where hashCode delegates to the uid
		// holder object.
		return ClientManager.hashOf(uid.value());
	}
/*******************************************************************************
 *       equals : compares clients by uid
 ******************************************************************************/
	public boolean equals(Object object) {
		if(this == object)
	 		return true;
	 	// Comparing getClass rather than using instanceof means a subclass instance never equals a
	 	// plain AgentClient, even when the uid is the same.
	 	if(object == null || object.getClass() != getClass())
	 		return false;

	 	AgentClient c = (AgentClient)object;
	 	// Two clients with the same uid are equal however much their addresses or other settings
	 	// differ.
	 	return c.getUid().equals(this.uid.value());
	}
/*******************************************************************************
 *       getLocation
 ******************************************************************************/
	public String getLocation() {
		return location.value();
	}
/*******************************************************************************
 *       getName
 ******************************************************************************/
	public String getName() {
		return name.value();	
	}
/*******************************************************************************
 *       getMst
 ******************************************************************************/
	public int getMst() {
		return mst.value();
	}
/*******************************************************************************
 *       getDt
 ******************************************************************************/
	public int getDt() {
		return dt.value();
	}
/*******************************************************************************
 *       getBedt
 ******************************************************************************/
	public int getBedt() {
		return bedt.value();
	}
/*******************************************************************************
 *       getAliveTime: returns the system alive time
 ******************************************************************************/
	public long getAliveTime() {
		return aliveTime.value();
	}
/*******************************************************************************
 *       getOutletId
 ******************************************************************************/
	public int getOutletId() {
		return outletId.value();
	}
/*******************************************************************************
 *       getProtectedDeviceId
 ******************************************************************************/
	public int getProtectedDeviceId() {
		return protectedDeviceId.value();
	}
/*******************************************************************************
 *       getProtectedDeviceAddress
 ******************************************************************************/
	public String getProtectedDeviceAddress() {
		return protectedDeviceAddress.value();
	}
/*******************************************************************************
 *       isProtectedSystem
 ******************************************************************************/
	public boolean isProtectedSystem() {
		return protectedSystem.value();
	}
/*******************************************************************************
 *       isOnlyNcl
 ******************************************************************************/
	public boolean isOnlyNcl() {
		return onlyNcl.value();
	}
/*******************************************************************************
 *       getVersion
 ******************************************************************************/
	public String getVersion() {
		return version.value();
	}
/*******************************************************************************
 *       getPollInterval
 ******************************************************************************/
	public int getPollInterval() {
		return pollInterval.value();
	}
/*******************************************************************************
 *       isUnchanged
 ******************************************************************************/
	public boolean isUnchanged() {	
		// True only while none of the eight flags has been raised by a mark method.
		return !nameChanged &&
		       !location_changed &&
		       !contactChanged &&
		       !mstChanged &&
		       !dtChanged &&
		       !bedtChanged &&
		       !outletIdChanged &&
		       !modified;
	}
/*******************************************************************************
 *       getProtectedDeviceOutletId
 ******************************************************************************/
	public int getProtectedDeviceOutletId() {
		// Reports a stored 0 as 1 whenever a protected device address is set. With an address and
		// a stored 0 the result is 1; a stored 3 gives 3; no address and a stored 0 gives 0.
		if( getProtectedDeviceAddress() != null && protectedDeviceOutletId.value() == 0 )
			return 1;
		else
			return protectedDeviceOutletId.value();
	}
/*******************************************************************************
 *       getProtectedDeviceSource
 ******************************************************************************/
	public int getProtectedDeviceSource() {
		return protectedDeviceSource.value();
	}
/*******************************************************************************
 *       clone: AgentClient clone
 ******************************************************************************/
	public Object clone () {
	    AgentClient result = null;
	    try {
	    	// Every value holder is copied into a new holder with no awarer, so the clone shares
	    	// none with this object. The change flags are copied as plain booleans. address gets a
	    	// new object, rebuilt from its literal form, which getByName parses without a name lookup.
	    	// address must be non-null, because a NullPointerException here is not caught.
	    	result = (AgentClient)super.clone();
	    	// Each assignment replaces a holder reference that super.clone shared with this
	    	// object; leaving one out would leave both instances writing to the same holder.
	    	result.uid = copyOf(uid);
	    	result.location = copyOf(location);
	    	result.contact = copyOf(contact);
	    	result.name = copyOf(name);
	    	result.outletId = copyOf(outletId);
	    	result.protectedDeviceOutletId = copyOf(protectedDeviceOutletId);
	    	result.protectedDeviceId = copyOf(protectedDeviceId);
	    	result.protectedDeviceSource = copyOf(protectedDeviceSource);
	    	result.protectedDeviceAddress = copyOf(protectedDeviceAddress);
	    	result.mst = copyOf(mst);
	    	result.protectedSystem = copyOf(protectedSystem);
	    	result.lost = copyOf(lost);
	    	result.onlyNcl = copyOf(onlyNcl);
	    	result.version = copyOf(version);
	    	result.dt = copyOf(dt);
	    	result.bedt = copyOf(bedt);
	    	result.pollInterval = copyOf(pollInterval);
	    	result.aliveTime = copyOf(aliveTime);
			//Copying InetAddress address is reference type.
			result.address = InetAddress.getByName (address.getHostAddress ());
		} catch (CloneNotSupportedException cnse) {
		    // Our 'super' will be java.lang.Object
			// and we KNOW it implements java.io.Cloneable!
		    Logger.println ( 4, cnse.getMessage () + " at class:Client" );
		} catch (UnknownHostException uhe) {
			Logger.println ( 4, uhe.getMessage () + " at class:Client" );
		}
	    // The result is null only when super.clone threw. After an UnknownHostException the copy
	    // is still returned, with its holders replaced but address still the reference that
	    // super.clone shallow-copied.
	    return result;
    }

	private static StringValue copyOf(StringValue v) {
		StringValue c = new StringValue();
		// The string copy uses setUnwareValue, while the int, boolean and long overloads use
		// setValue; every overload reads the source through value().
		c.setUnwareValue(v.value());
		return c;
	}

	/**
	 * clone picks among these overloads by the static type of each field, so every holder is
	 * rebuilt as a holder of the same kind.
	 */
	private static IntValue copyOf(IntValue v) {
		IntValue c = new IntValue();
		c.setValue(v.value());
		return c;
	}

	private static BoolValue copyOf(BoolValue v) {
		BoolValue c = new BoolValue();
		c.setValue(v.value());
		return c;
	}

	private static LongValue copyOf(LongValue v) {
		LongValue c = new LongValue();
		c.setValue(v.value());
		return c;
	}
/*******************************************************************************
 *       toXml: Append AgentClient data to an XML node.
 ******************************************************************************/
	void toXml(Node node, Document document) {
		// A DOMException at any step ends the writing silently and leaves the children already
		// appended to node in place, possibly still without values.
		try {
			// Tag names here must match the ones fromXml tests; the protectedSystem field is
			// written under the tag isProtectedSystem. pollInterval and the change flags get no
			// element.
			Element address_element = document.createElement("address");
			Element uid_element = document.createElement("uid");
			Element location_element = document.createElement("location");
			Element contact_element = document.createElement("contact");
			Element name_element = document.createElement("name");
			Element outletId_element = document.createElement("outletId");
			Element protectedDeviceId_element = document.createElement("protectedDeviceId");
			Element protectedDeviceOutletId_element = document.createElement("protectedDeviceOutletId");
			Element protectedDeviceAddress_element = document.createElement("protectedDeviceAddress");
			Element protectedDeviceSource_element = document.createElement("protectedDeviceSource");
			Element mst_element = document.createElement("mst");
			Element isProtectedSystem_element = document.createElement("isProtectedSystem");
			Element lost_element = document.createElement("lost");
			Element onlyNcl_element = document.createElement("onlyNcl");
			Element version_element = document.createElement("version");
			Element dt_element = document.createElement("dt");
			Element bedt_element = document.createElement("bedt");
			Element aliveTime_element = document.createElement("aliveTime");

			// All children are appended in a fixed order before any value is stored; fromXml
			// matches tags by name, so it does not rely on this order.
			node.appendChild(address_element);
			node.appendChild(uid_element);
			node.appendChild(location_element);
			node.appendChild(contact_element);
			node.appendChild(name_element);
			node.appendChild(outletId_element);
			node.appendChild(protectedDeviceId_element);
			node.appendChild(protectedDeviceOutletId_element);
			node.appendChild(protectedDeviceAddress_element);
			node.appendChild(protectedDeviceSource_element);
			node.appendChild(mst_element);
			node.appendChild(isProtectedSystem_element);
			node.appendChild(lost_element);
			node.appendChild(onlyNcl_element);
			node.appendChild(version_element);
			node.appendChild(dt_element);
			node.appendChild(bedt_element);
			node.appendChild(aliveTime_element);
			// The address's textual IP is written through a temporary StringValue; a null address
			// throws NullPointerException here, which the DOMException catch does not handle.
			StringValue templer = new StringValue();
			templer.setValue(address.getHostAddress());
			templer.store(address_element, document);
			uid.store(uid_element, document);
			location.store(location_element, document);
			contact.store(contact_element, document);
			name.store(name_element, document);
			outletId.store(outletId_element, document);
			protectedDeviceId.store(protectedDeviceId_element, document);
			protectedDeviceOutletId.store(protectedDeviceOutletId_element, document);
			protectedDeviceAddress.store(protectedDeviceAddress_element, document);
			protectedDeviceSource.store(protectedDeviceSource_element, document);
			mst.store(mst_element, document);
			protectedSystem.store(isProtectedSystem_element, document);
			lost.store(lost_element, document);
			onlyNcl.store(onlyNcl_element, document);
			version.store(version_element, document);
			dt.store(dt_element, document);
			bedt.store(bedt_element, document);
			aliveTime.store(aliveTime_element, document);
		} catch (DOMException e) {
		}
	}
/*******************************************************************************
 *       fromXml: Restore AgentClient data from an XML document.
 ******************************************************************************/
	void fromXml(Node node) {
		// Walks the direct children only and dispatches on node name; text nodes, comments and
		// unknown tags fall through every branch and are ignored, and a tag absent from the XML
		// leaves its field as it was.
		NodeList children = node.getChildNodes();
		for(int i= 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			String tagName = childNode.getNodeName();
			// The loop follows document order, so a repeated address tag replaces the address read
			// earlier.
			if (tagName.equals("address")) {
				try {
					// getByName parses a literal IP without a lookup but resolves a host name; on
					// failure the error is logged and address keeps its previous value, which may
					// still be null.
					address = InetAddress.getByName(childNode.getTextContent());
				} catch (UnknownHostException e) {
					Logger.println(e);
				} catch (DOMException e) {
					Logger.println(e);
				}
			} else if(tagName .equals ("uid")) 
               uid.restore (childNode);
			else if (tagName.equals("location")) 
				location.restore (childNode);
			else if(tagName.equals ("contact"))
               contact.restore (childNode);
			else if(tagName.equals ("name"))
               name.restore (childNode);
			else if (tagName.equals("outletId"))
				outletId.restore (childNode);
			else if(tagName.equals ("protectedDeviceId"))
				protectedDeviceId.restore (childNode);
			else if (tagName.equals("protectedDeviceOutletId"))
				protectedDeviceOutletId.restore (childNode);
			else if (tagName.equals("protectedDeviceAddress"))
				protectedDeviceAddress.restore (childNode);
			else if (tagName.equals("protectedDeviceSource"))
				protectedDeviceSource.restore (childNode);
			else if (tagName.equals("mst")) 
				mst.restore (childNode);
			else if (tagName.equals("isProtectedSystem"))
				protectedSystem.restore (childNode);
			else if (tagName.equals("lost"))
				lost.restore (childNode);
			else if (tagName.equals("onlyNcl"))
				onlyNcl.restore (childNode);
			else if(tagName.equals ("version"))
               version.restore (childNode);
			else if (tagName.equals("dt"))
				dt.restore (childNode);
			else if (tagName.equals("bedt"))
				bedt.restore (childNode);
			else if (tagName.equals("aliveTime"))
				aliveTime.restore (childNode);
		}
	}
/****************************************************************************
 *		copyChangedFrom
 ****************************************************************************/
    public void copyChangedFrom (AgentClient client) {
    	// Copies into this instance only the fields whose flags are raised, reading them through
    	// the getters of client. Unflagged fields, uid, address and the protected-device fields
    	// stay as they are, and the flags remain set afterwards.
    	if ( nameChanged )				name.setValue(client.getName ());
    	if ( location_changed )			location.setValue(client.getLocation ());
    	if ( contactChanged )			contact.setValue(client.getContact ());
    	if ( mstChanged )				mst.setValue(client.getMst ());
    	if ( dtChanged ) 				dt.setValue(client.getDt ());
    	if ( bedtChanged )				bedt.setValue(client.getBedt ());
    	if ( outletIdChanged ) 			outletId.setValue(client.getOutletId ());
    }
}
