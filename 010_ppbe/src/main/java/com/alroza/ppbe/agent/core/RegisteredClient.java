/*
 * Holds one client's identity, network address and settings, with most values kept in awarer value
 * wrappers. store writes these values as child elements of an XML node, and restore reads them
 * back by element name. clone makes a deep copy with fresh wrappers. For selective updates,
 * callers mark fields on this instance with the mark methods, and applyChanges then copies just
 * those fields from another instance; isUnchanged reports whether any field is marked. Equality
 * and hashing both go through the uid.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.StringValue;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for storing client
 * data.
 * 
 */
public class RegisteredClient implements Cloneable {
	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	/**
	 * The address is a plain InetAddress, not a wrapper. store writes it as host-address text and
	 * restore parses it back.
	 */
	private InetAddress address;
	/**
	 * The uid is the client's identity: equals compares it and hashCode is taken from it.
	 */
	private StringValue uid = new StringValue();
	private StringValue location = new StringValue();
	private StringValue contact = new StringValue();
	private StringValue name = new StringValue();
	private StringValue remarks = new StringValue();
	private IntValue outletId = new IntValue();
	private IntValue protectedOutletId = new IntValue();
	private IntValue pduId = new IntValue();
	private IntValue protectedSource = new IntValue();
	private StringValue pduAddress = new StringValue();
	private IntValue mst = new IntValue();
	private BoolValue protectedSystem = new BoolValue();
	private BoolValue lost = new BoolValue();
	private BoolValue onlyNcl = new BoolValue();
	private StringValue version = new StringValue();
	private IntValue dt = new IntValue();
	private IntValue bedt = new IntValue();
	private IntValue aliveId = new IntValue();
	private LongValue aliveTime = new LongValue();
	/**
	 * The eight change flags are set only by the mark methods and are never cleared in this class.
	 * applyChanges and isUnchanged read them.
	 */
	private boolean nameChanged = false;
	private boolean locationChanged = false;
	private boolean contactChanged = false;
	private boolean mstChanged = false;
	private boolean dtChanged = false;
	private boolean bedtChanged = false;
	private boolean outletIdChanged = false;
	private boolean aliveIdChanged = false;
	private StringValue primaryPolicy = new StringValue();
	private StringValue secondaryPolicy = new StringValue();
	private StringValue redundantPolicy = new StringValue();

	/**
	 * Constructor
	 */
	RegisteredClient() {
		mst.setValue(0);
		dt.setValue(-1);
		bedt.setValue(-1);
	} // end RegisteredClient()

	/**
	 * Constructor
	 * 
	 * @param clientId
	 * @param address
	 */
	public RegisteredClient(String clientId, InetAddress address) {
		mst.setValue(0);
		dt.setValue(-1);
		bedt.setValue(-1);
		uid.setValue(clientId);
		if (clientId == null) {
			StringBuffer id = new StringBuffer();
			id.append(address.getHostAddress());
			uid.setValue(id.toString());
		}
		this.address = address;
		// default value
		protectedOutletId.setValue(0);
	}

	/**
	 * @param address
	 *            the address to set
	 */
	public void setAddress(InetAddress address) {
		// Changing the address does not change a uid that was derived from an earlier address.
		this.address = address;
	}

	/**
	 * @param lost
	 *            the lost to set
	 */
	public void setLost(boolean lost) {
		this.lost.setValue(lost);
	}

	/**
	 * @param contact
	 *            the contact to set
	 */
	public void setContact(String contact) {
		this.contact.setValue(contact);
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location) {
		this.location.setValue(location);
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name.setValue(name);
	}

	/**
	 * @param mst
	 *            the mst to set
	 */
	public void setMst(int mst) {
		this.mst.setValue(mst);
	}

	/**
	 * @param dt
	 *            the dt to set
	 */
	public void setDt(int dt) {
		this.dt.setValue(dt);
	}

	/**
	 * @param bedt
	 *            the bedt to set
	 */
	public void setBedt(int bedt) {
		this.bedt.setValue(bedt);
	}

	/**
	 * @param outletId
	 *            the outletId to set
	 */
	public void setOutletId(int outletId) {
		this.outletId.setValue(outletId);
	}

	/**
	 * @param remarks
	 *            the remarks to set
	 */
	public void setRemarks(String remarks) {
		this.remarks.setValue(remarks);
	}

	/**
	 * @param protectedDeviceId
	 *            the protectedDeviceId to set
	 */
	public void setPduId(int protectedDeviceId) {
		this.pduId.setValue(protectedDeviceId);
	}

	/**
	 * @param protectedDeviceAddress
	 *            the protectedDeviceAddress to set
	 */
	public void setPduAddress(String protectedDeviceAddress) {
		this.pduAddress.setValue(protectedDeviceAddress);
	}

	/**
	 * @param protectedOutletId
	 *            the protectedOutletId to set
	 */
	public void setProtectedOutletId(int protectedOutletId) {
		this.protectedOutletId.setValue(protectedOutletId);
	}

	/**
	 * @param protectedDeviceSource
	 *            the protectedDeviceSource to set
	 */
	public void setProtectedSource(int protectedDeviceSource) {
		this.protectedSource.setValue(protectedDeviceSource);
	}

	/**
	 * @param isProtectedSystem
	 *            the isProtectedSystem to set
	 */
	public void setProtectedSystem(boolean isProtectedSystem) {
		this.protectedSystem.setValue(isProtectedSystem);
	}

	/**
	 * @param onlyNcl
	 *            the onlyNcl to set
	 */
	public void setOnlyNcl(boolean onlyNcl) {
		this.onlyNcl.setValue(onlyNcl);
	}

	/**
	 * updates alive time
	 */
	public void updateAliveTime() {
		// Stamps the current wall-clock time in milliseconds; getAliveTime returns that stamp.
		aliveTime.setValue(System.currentTimeMillis());
	}

	/**
	 * @param aliveId
	 */
	public void setAliveId(int aliveId) {
		this.aliveId.setValue(aliveId);
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version.setValue(version);
	}

	/**
	 * Marks the name as changed.
	 */
	public void markNameChanged() {
		// Only sets the flag; the new value itself is taken later by applyChanges from the client
		// passed there.
		this.nameChanged = true;
	}

	/**
	 * Marks the location as changed.
	 */
	public void markLocationChanged() {
		this.locationChanged = true;
	}

	/**
	 * Marks the contact as changed.
	 */
	public void markContactChanged() {
		this.contactChanged = true;
	}

	/**
	 * Marks the mst as changed.
	 */
	public void markMstChanged() {
		this.mstChanged = true;
	}

	/**
	 * Marks the dt as changed.
	 */
	public void markDtChanged() {
		this.dtChanged = true;
	}

	/**
	 * Marks the bedt as changed.
	 */
	public void markBedtChanged() {
		this.bedtChanged = true;
	}

	/**
	 * Marks the outletId as changed.
	 */
	public void markOutletIdChanged() {
		this.outletIdChanged = true;
	}

	/**
	 * Marks the aliveId as changed.
	 */
	public void markAliveIdChanged() {
		this.aliveIdChanged = true;
	}

	public InetAddress getAddress() {
		return this.address;
	}

	public String getUid() {
		return this.uid.value();
	}

	public boolean isLost() {
		return this.lost.value();
	}

	/**
	 * Delegates to the uid wrapper's hashCode, so clients that compare equal by uid are meant to
	 * share a hash bucket.
	 */
	@Override
	public int hashCode() {
		return this.uid.hashCode();
	}

	public String getContact() {
		return this.contact.value();
	}

	/**
	 * The numeric id is not stored here; ClientManager resolves it from the uid on every call.
	 */
	public int getId() {
		return ClientManager.getIdByUid(this.uid.value());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Comparing classes exactly means an instance of a subclass is never equal to a plain
		// RegisteredClient with the same uid.
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}

		RegisteredClient client = (RegisteredClient) obj;

		// The uid of obj must not be null, since equals is called on it.
		return client.getUid().equals(this.uid.value());
	}

	public String getLocation() {
		return this.location.value();
	}

	public String getName() {
		return this.name.value();
	}

	public int getMst() {
		return this.mst.value();
	}

	public int getDt() {
		return this.dt.value();
	}

	public int getBedt() {
		return this.bedt.value();
	}

	public long getAliveTime() {
		return this.aliveTime.value();
	}

	public int getOutletId() {
		return this.outletId.value();
	}

	/**
	 * @return the remarks
	 */
	public String getRemarks() {
		return this.remarks.value();
	}

	/**
	 * @return the protectedDeviceId
	 */
	public int getPduId() {
		return this.pduId.value();
	}

	/**
	 * @return the protectedDeviceAddress
	 */
	public String getPduAddress() {
		return this.pduAddress.value();
	}

	/**
	 * @return the isProtectedSystem
	 */
	public boolean isProtectedSystem() {
		return this.protectedSystem.value();
	}

	/**
	 * @return the onlyNcl
	 */
	public boolean isOnlyNcl() {
		return this.onlyNcl.value();
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return this.version.value();
	}

	/**
	 * @return id integer
	 */
	public int getAliveId() {
		return this.aliveId.value();
	}

	/**
	 * Determines whether no value has been marked as changed.
	 * 
	 * @return boolean
	 */
	public boolean isUnchanged() {
		// True only when none of the eight flags is set. After markDtChanged alone, for example,
		// this returns false.
		return !(this.nameChanged || this.locationChanged || this.contactChanged || this.mstChanged
				|| this.dtChanged || this.bedtChanged || this.outletIdChanged || this.aliveIdChanged);
	}

	/**
	 * Returns the effective protected device outlet id.
	 * 
	 * @return the effective protected device outlet id
	 */
	public int getEffectiveProtectedOutletId() {
		// When a PDU address is present and the protected outlet id is still 0, outlet 1 is
		// reported. With an address and id 0 this gives 1; with an address and id 3 it gives 3;
		// with no address and id 0 it gives 0.
		if ((getPduAddress() != null) && (protectedOutletId.value() == 0))
			return 1;
		return protectedOutletId.value();
	}

	/**
	 * Gets the protectedSource
	 * 
	 * @return the protectedSource
	 */
	public int getProtectedSource() {
		return this.protectedSource.value();
	}

	public String getPrimaryPolicy() {
		return this.primaryPolicy.value();
	}

	public String getSecondaryPolicy() {
		return this.secondaryPolicy.value();
	}
	
	public String getRedundantPolicy() {
		return redundantPolicy.value();
	}

	/**
	 * Clones this object.
	 * 
	 * @return the cloned object
	 */
	@Override
	public Object clone() {
		RegisteredClient cl = null;
		try {
			// super.clone copies fields shallowly, including the boolean change flags. Each
			// wrapper is then replaced with a new copy, so later changes to the clone do not reach
			// the original.
			cl = (RegisteredClient) super.clone();
			cl.uid = copyOf(this.uid);
			cl.location = copyOf(this.location);
			cl.contact = copyOf(this.contact);
			cl.name = copyOf(this.name);
			cl.remarks = copyOf(this.remarks);
			cl.outletId = copyOf(this.outletId);
			cl.protectedOutletId = copyOf(this.protectedOutletId);
			cl.pduId = copyOf(this.pduId);
			cl.protectedSource = copyOf(this.protectedSource);
			cl.pduAddress = copyOf(this.pduAddress);
			cl.mst = copyOf(this.mst);
			cl.protectedSystem = copyOf(this.protectedSystem);
			cl.lost = copyOf(this.lost);
			cl.onlyNcl = copyOf(this.onlyNcl);
			cl.version = copyOf(this.version);
			cl.dt = copyOf(this.dt);
			cl.bedt = copyOf(this.bedt);
			cl.aliveId = copyOf(this.aliveId);
			cl.aliveTime = copyOf(this.aliveTime);
			cl.primaryPolicy = copyOf(this.primaryPolicy);
			cl.secondaryPolicy = copyOf(this.secondaryPolicy);
			cl.redundantPolicy = copyOf(this.redundantPolicy);
			// The address is rebuilt by parsing its own host-address text. If that throws
			// UnknownHostException, the clone is still returned and keeps the original's
			// InetAddress reference from super.clone.
			cl.address = InetAddress.getByName(this.address.getHostAddress());
		} catch (CloneNotSupportedException e) {
			Logger.println(4, e.getMessage() + " at class:Client");
		} catch (UnknownHostException e) {
			Logger.println(4, e.getMessage() + " at class:Client");
		}

		return cl;
	}

	private static StringValue copyOf(StringValue v) {
		StringValue c = new StringValue();
		// String copies go through setUnwareValue, while the int, boolean and long copies below
		// use setValue.
		c.setUnwareValue(v.value());
		return c;
	}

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

	/**
	 * Stores this object into the given XML node.
	 * 
	 * @param parent
	 * @param document
	 */
	void store(Node parent, Document document) {
		// remarks, aliveId and the three policy values are copied by clone but are not written
		// here, and restore does not read them.
		try {
			// These element names must match those tested in restore; renaming one on only one
			// side loses that field on the round trip.
			Element elAddress = document.createElement("address");
			Element elUid = document.createElement("uid");
			Element elLocation = document.createElement("location");
			Element elContact = document.createElement("contact");
			Element elName = document.createElement("name");
			Element elOutletOrdinal = document.createElement("outletId");
			Element elProtectedDeviceId = document.createElement("protectedDeviceId");
			Element elProtectedOutletId = document.createElement("protectedDeviceOutletId");
			Element elProtectedDeviceAddress = document.createElement("protectedDeviceAddress");
			Element elProtectedDeviceSource = document.createElement("protectedDeviceSource");
			Element elMst = document.createElement("mst");
			Element elIsProtectedSystem = document.createElement("isProtectedSystem");
			Element elLost = document.createElement("lost");
			Element elOnlyNcl = document.createElement("onlyNcl");
			Element elVersion = document.createElement("version");
			Element elDt = document.createElement("dt");
			Element elBedt = document.createElement("bedt");
			Element elAliveTime = document.createElement("aliveTime");

			// The append order sets document order only; restore matches elements by name, so
			// reading does not depend on it.
			parent.appendChild(elAddress);
			parent.appendChild(elUid);
			parent.appendChild(elLocation);
			parent.appendChild(elContact);
			parent.appendChild(elName);
			parent.appendChild(elOutletOrdinal);
			parent.appendChild(elProtectedDeviceId);
			parent.appendChild(elProtectedOutletId);
			parent.appendChild(elProtectedDeviceAddress);
			parent.appendChild(elProtectedDeviceSource);
			parent.appendChild(elMst);
			parent.appendChild(elIsProtectedSystem);
			parent.appendChild(elLost);
			parent.appendChild(elOnlyNcl);
			parent.appendChild(elVersion);
			parent.appendChild(elDt);
			parent.appendChild(elBedt);
			parent.appendChild(elAliveTime);

			// The address is wrapped in a temporary StringValue so it is written like the other
			// string fields, and restore reads it back as text content.
			StringValue str = new StringValue();
			str.setValue(this.address.getHostAddress());
			str.store(elAddress, document);
			uid.store(elUid, document);
			location.store(elLocation, document);
			contact.store(elContact, document);
			name.store(elName, document);
			outletId.store(elOutletOrdinal, document);
			pduId.store(elProtectedDeviceId, document);
			protectedOutletId.store(elProtectedOutletId, document);
			pduAddress.store(elProtectedDeviceAddress, document);
			protectedSource.store(elProtectedDeviceSource, document);
			mst.store(elMst, document);
			protectedSystem.store(elIsProtectedSystem, document);
			lost.store(elLost, document);
			onlyNcl.store(elOnlyNcl, document);
			version.store(elVersion, document);
			dt.store(elDt, document);
			bedt.store(elBedt, document);
			aliveTime.store(elAliveTime, document);
		} catch (DOMException e) {
		}

	}

	/**
	 * Restores this object from the given XML node.
	 * 
	 * @param parent
	 */
	void restore(Node parent) {
		// Every child node is checked by name. Unknown names, including whitespace text nodes, are
		// skipped, and a field with no element keeps its current value.
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();
			if (name.equals("address")) {
				try {
					// If parsing fails, the error is logged and address keeps its previous value,
					// which is null on a freshly built instance.
					address = InetAddress.getByName(node.getTextContent());
				} catch (UnknownHostException e) {
					Logger.println(e);
				} catch (DOMException e) {
					Logger.println(e);
				}
			} else if (name.equals("uid"))
				uid.restore(node);
			else if (name.equals("location"))
				location.restore(node);
			else if (name.equals("contact"))
				contact.restore(node);
			else if (name.equals("name"))
				this.name.restore(node);
			else if (name.equals("outletId"))
				outletId.restore(node);
			else if (name.equals("protectedDeviceId")) {
				// The protectedDeviceId element maps to pduId, the same pairing store uses.
				pduId.restore(node);
			} else if (name.equals("protectedDeviceOutletId"))
				protectedOutletId.restore(node);
			else if (name.equals("protectedDeviceAddress"))
				pduAddress.restore(node);
			else if (name.equals("protectedDeviceSource"))
				protectedSource.restore(node);
			else if (name.equals("mst"))
				mst.restore(node);
			else if (name.equals("isProtectedSystem"))
				protectedSystem.restore(node);
			else if (name.equals("lost"))
				lost.restore(node);
			else if (name.equals("onlyNcl"))
				onlyNcl.restore(node);
			else if (name.equals("version"))
				version.restore(node);
			else if (name.equals("dt"))
				dt.restore(node);
			else if (name.equals("bedt"))
				bedt.restore(node);
			else if (name.equals("aliveTime"))
				aliveTime.restore(node);
		}
	}

	/**
	 * Copies the values marked as changed from the given client.
	 * 
	 * @param newClient
	 */
	public void applyChanges(RegisteredClient newClient) {
		// Only flags set on this instance are checked; flags on newClient are ignored. The flags
		// stay set, so a later call copies the same fields again. For example, after
		// markNameChanged, applyChanges(n) sets name to n.getName() and leaves every other field
		// alone.
		if (this.nameChanged) {
			this.name.setValue(newClient.getName());
		}
		if (this.locationChanged) {
			this.location.setValue(newClient.getLocation());
		}
		if (this.contactChanged) {
			this.contact.setValue(newClient.getContact());
		}
		if (this.mstChanged) {
			this.mst.setValue(newClient.getMst());
		}
		if (this.dtChanged) {
			this.dt.setValue(newClient.getDt());
		}
		if (this.bedtChanged) {
			this.bedt.setValue(newClient.getBedt());
		}
		if (this.outletIdChanged) {
			this.outletId.setValue(newClient.getOutletId());
		}
		if (this.aliveIdChanged) {
			this.aliveId.setValue(newClient.getAliveId());
		}
	}

	/**
	 * @param secondaryOutletInfo
	 */
	public void setSecondaryPolicy(String secondaryOutletInfo) {
		// The value stored as the secondary policy is passed in under the name
		// secondaryOutletInfo.
		this.secondaryPolicy.setValue(secondaryOutletInfo);
	}

	/**
	 * @param primaryPolicy
	 */
	public void setPrimaryPolicy(String primaryPolicy) {
		this.primaryPolicy.setValue(primaryPolicy);
	}

	/**
	 * @param redundantPolicy
	 */
	public void setRedundantPolicy(String redundantPolicy) {
		this.redundantPolicy.setValue(redundantPolicy);
	}
} // end class RegisteredClient
