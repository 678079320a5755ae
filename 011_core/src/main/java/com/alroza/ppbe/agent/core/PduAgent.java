/*
 * Holds the shared state of a PDU agent: change-aware value wrappers for its settings, a list of
 * outlet clients, and an OutletModel image store whose folder is named after the PDU id. The
 * constructor draws the id from the agent registry, marks the agent online, and points the image
 * store at that id's folder. Subclasses supply the switch state, switchability, device type and
 * outlet type. bindAwarer and bindBoolAwarer attach a VaryAwarer to a subset of the values.
 * saveToXml and loadFromXml round-trip that subset as child elements, and restoring an id also
 * moves the image store folder.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.utility.Logger;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.StringValue;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class PduAgent {
    
    /**
     * Field initializers run before the constructor body, so the constructor reads 8 here. A
     * subclass that assigns this field in its own initializer does so only after outletSize has
     * already been set.
     */
    protected int defaultOutletSize = 8;
    
    public static final String TYPE_NETWORK = "Network";
    public static final String TYPE_BASIC = "Basic";
    public static final String TYPE_NETWORK_ATS = "Network_ATS";
    
	public static final String SOURCE_A = "Source_A";
	public static final String SOURCE_B = "Source_B";
	/**
	 * connectedSource is only written to XML when it holds SOURCE_A or SOURCE_B.
	 */
	public static final String SOURCE_NONE = "None"; //default is none
    
    protected IntValue pduId;
    private StringValue address;
    private StringValue mac;
    private StringValue name;
    protected IntValue outletSize;
    protected IntValue outletCount;
    private StringValue location;
    private StringValue contact;
    private StringValue modelName;
    private IntValue maxLoad;
    protected BoolValue active;
    protected BoolValue online;
    private IntValue runtime;
    private LongValue lastUpdate;
    protected BoolValue stable;
    protected BoolValue locked;
    private PowerSystem team;
    /**
     * addOutlet and removeOutlet compare entries by uid, while findOutlet compares by id.
     */
    private ArrayList<DbClient> outlets;
    
    protected OutletModel imageStore;

	protected StringValue connectedSource;
    
    public PduAgent() {
        pduId = new IntValue();
        address = new StringValue();
        mac = new StringValue();
        name = new StringValue();
        outletSize = new IntValue();
        outletCount = new IntValue();
        location = new StringValue();
        contact = new StringValue();
        modelName = new StringValue();
        maxLoad = new IntValue();
        active = new BoolValue();
        online = new BoolValue();
        runtime = new IntValue();
        lastUpdate = new LongValue();
        stable = new BoolValue();
        locked = new BoolValue();
        outlets = new ArrayList<DbClient>();
        
        connectedSource = new StringValue();
        
        // Every new instance draws an id from the registry, even if loadFromXml later restores a
        // different one.
        pduId.setValue(AgentContext.getInstance().getOutletRegistry().nextId());
        
        online.setValue(true);
        outletSize.setValue(defaultOutletSize);
        outletCount.setValue(0);
        // The folder is built by substituting the id, so id 5 gives "img/outlets/PDU5/".
        imageStore = new OutletModel("agent", true, "img/outlets/PDU%PDUID/".replaceFirst("%PDUID", String.valueOf(pduId.value())));
    }
    
    public int getPduId() {
        return pduId.value();
    }
    
    public String getAddress() {
    	// The string getters map an unset (null) value to "", while the numeric and boolean
    	// getters return the wrapper value as is.
    	if(address.value() == null) {
    		return "";
    	}
    	return address.value();
    }
    public String getMac() {
    	if(mac.value() == null) {
    		return "";
    	}
        return mac.value();
    }
    public String getName() {
    	if(name.value() == null) {
    		return "";
    	}
        return name.value();
    }
    public String getLocation() {
    	if(location.value() == null) {
    		return "";
    	}
        return location.value();
    }
    public String getContact() {
    	if(contact.value() == null) {
    		return "";
    	}
        return contact.value();
    }
    public String getModelName() {
    	if(modelName.value() == null) {
    		return "";
    	}
        return modelName.value();
    }
    public abstract boolean getSwitchState();
    public OutletModel getImageStore() {
        return imageStore;
    }
    
    public abstract void setSwitchState(boolean onOff);
    public abstract boolean isSwitchable();
    public abstract String getDeviceType();
    public abstract short getOutletType();
    
    public String getSourceType() {
    	// Returns SOURCE_NONE whatever connectedSource holds; only an override reports a source.
    	return SOURCE_NONE;
    }
    
    public int getOutletSize() {
        return outletSize.value();
    }
    public int getOutletCount() {
        return outletCount.value();
    }
    public boolean getStable() {
        return stable.value();
    }
    public int getMaxLoad() {
        return maxLoad.value();
    }
    public boolean getOnline() {
        return online.value();
    }
    public int getRuntime() {
        return runtime.value();
    }
    public Long getLastUpdate() {
        return lastUpdate.value();
    }
    public PowerSystem getTeam() {
        return team;
    }
    public Collection<DbClient> getOutlets() {
        return outlets;
    }
    public DbClient findOutlet(int pduId) {
        // Linear scan that returns the first client whose getId matches the argument, or null when
        // none does or the list is empty.
        for (DbClient client : outlets) {
            if (client.getId() == pduId)
                return client;
        }
        return null;
    }
    public void setImageStore(OutletModel imageStore) {
        this.imageStore = imageStore;
    }
    public void setAddress(String address) {
        this.address.setValue(address);
    }
    public void setName(String name) {
        this.name.setValue(name);
    }
    public void setMac(String mac) {
        this.mac.setValue(mac);
    }
    public void setOutletSize(int outletSize) {
        this.outletSize.setValue(outletSize);
    }
    public void setOutletCount(int outletCount) {
        this.outletCount.setValue(outletCount);
    }
    public void setLocation(String location) {
        this.location.setValue(location);
    }
    public void setContact(String contact) {
        this.contact.setValue(contact);
    }
    public void setStable(boolean stable) {
        this.stable.setValue(stable);
    }
    public void setMaxLoad(int maxLoad) {
        this.maxLoad.setValue(maxLoad);
    }
    public void setOnline(boolean online) {
        this.online.setValue(online);
    }
    public void setRuntime(int runtime) {
        this.runtime.setValue(runtime);
    }
    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate.setValue(lastUpdate);
    }
    public void setTeam(PowerSystem team) {
        this.team = team;
    }
    
    public void setConnectedSource(String source) {
    	connectedSource.setValue(source);
    }
    
    public void refreshImage() {
        // Does nothing until a model name has been set, since the layout is keyed by that name.
        if(modelName.value() != null) {
            imageStore.setModelName(modelName.value());
            imageStore.refreshLayout();
        }
    }
    public void setModelName(String modelName) {
    	// The layout is refreshed only when the name is new or changes. Setting the same name
    	// twice refreshes once, and the image store is updated before the stored value.
    	if(this.modelName.value() == null || !this.modelName.value().equals(modelName)) {
    		imageStore.setModelName(modelName);
    		imageStore.refreshLayout();
    	}    	
        this.modelName.setValue(modelName);
    }
    public void addOutlet(DbClient outlet) {
        boolean exists = false;
        // The scan does not stop at a match. An outlet whose uid is already present is ignored, so
        // the list holds at most one entry per uid added here.
        for (DbClient c : outlets) {
            if (c.getUid().equals(outlet.getUid()))
                exists = true;
        }
        if (!exists)
            outlets.add(outlet);
    }
    public void removeOutlet(DbClient outlet) {
        // Removal goes through the iterator so entries can be dropped mid-loop. Every entry with
        // the matching uid is removed.
        for (Iterator<DbClient> iter = outlets.iterator(); iter.hasNext();) {
            DbClient client = iter.next();
            if (client.getUid().equals(outlet.getUid()))
                iter.remove();
        }
    }
    public void clearOutlets() {
        outlets.clear();
    }
    /**
     * Only these eight values report changes to the awarer. pduId, maxLoad, runtime, lastUpdate,
     * online, active, locked and connectedSource are not bound here.
     */
    void bindAwarer(VaryAwarer awarer) {
        address.setAwarer(awarer);
        mac.setAwarer(awarer);
        name.setAwarer(awarer);
        contact.setAwarer(awarer);
        location.setAwarer(awarer);
        outletSize.setAwarer(awarer);
        outletCount.setAwarer(awarer);
        modelName.setAwarer(awarer);
    }
    /**
     * stable gets its own awarer, separate from the other values.
     */
    void bindBoolAwarer(VaryAwarer awarer) {
        stable.setAwarer(awarer);
    }
    void saveToXml(Node node, Document document) {
        try {
            Element pduIdEl = document.createElement("id");
            Element addressEl = document.createElement("address");
            Element locationEl = document.createElement("location");
            Element contactEl = document.createElement("contact");
            Element nameEl = document.createElement("name");
            Element outletSizeEl = document.createElement("outletSize");
            Element macEl = document.createElement("mac");
            Element stableEl = document.createElement("stable");
            Element outletEl = document.createElement("outlet");
            Element modelNameEl = document.createElement("modelName");
            // Each element is appended before its value is stored. A DOMException is swallowed, so
            // the node keeps whatever elements were appended up to that point.
            node.appendChild(pduIdEl);
            node.appendChild(addressEl);
            node.appendChild(locationEl);
            node.appendChild(contactEl);
            node.appendChild(nameEl);
            node.appendChild(outletSizeEl);
            node.appendChild(macEl);
            node.appendChild(stableEl);
            node.appendChild(outletEl);
            node.appendChild(modelNameEl);
            pduId.store(pduIdEl, document);
            address.store(addressEl, document);
            location.store(locationEl, document);
            contact.store(contactEl, document);
            name.store(nameEl, document);
            outletSize.store(outletSizeEl, document);
            mac.store(macEl, document);
            stable.store(stableEl, document);
            // The element named "outlet" carries outletCount, not the outlet list, and loadFromXml
            // reads it back the same way.
            outletCount.store(outletEl, document);
            modelName.store(modelNameEl, document);
            
            // A null or any other source value writes no element, so a later load leaves
            // connectedSource at its constructed value.
            if (connectedSource.value() != null && (connectedSource.value().equals(SOURCE_A) || connectedSource.value().equals(SOURCE_B))) {
                Element connectedSourceEl = document.createElement("connectedSource");
                node.appendChild(connectedSourceEl);
                connectedSource.store(connectedSourceEl, document);
            }
        }
        catch (DOMException e) {}
    }
    void loadFromXml(Node node) {
        NodeList nodeList = node.getChildNodes();
        // Children are matched by element name in any order. Unrecognized names, including text
        // nodes between elements, are skipped.
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node rootNode = nodeList.item(i);
            String rootNodeName = rootNode.getNodeName();
            if (rootNodeName.equals("id")) {
                // applyPduId must run before the restore, because it compares the stored id with
                // the current one.
                applyPduId(rootNode);
                pduId.restore(rootNode);
            }
            else if (rootNodeName.equals("address"))
                address.restore(rootNode);
            else if (rootNodeName.equals("location"))
                location.restore(rootNode);
            else if (rootNodeName.equals("contact"))
                contact.restore(rootNode);
            else if (rootNodeName.equals("name"))
                name.restore(rootNode);
            else if (rootNodeName.equals("outletSize"))
                outletSize.restore(rootNode);
            else if (rootNodeName.equals("mac"))
                mac.restore(rootNode);
            else if (rootNodeName.equals("stable"))
                stable.restore(rootNode);
            else if (rootNodeName.equals("outlet"))
                outletCount.restore(rootNode);
            else if (rootNodeName.equals("modelName"))
                modelName.restore(rootNode);
            else if (rootNodeName.equals("connectedSource"))
            	connectedSource.restore(rootNode);
        }
    }
    // moves the image store to the folder of the restored id when it differs from the current one
    private void applyPduId(Node rootNode) {
        try {
            // Non-integer text throws NumberFormatException, which is logged. The folder is then
            // left unchanged, and pduId.restore still runs afterwards.
            int _pduId = Integer.valueOf(rootNode.getTextContent());
            // For example, a current id of 5 and a stored id of 2 moves the image store to
            // "img/outlets/PDU2/", while equal ids leave the folder as is.
            if (_pduId != pduId.value()) {
                imageStore.setFolder("img/outlets/PDU%PDUID/".replaceFirst("%PDUID", String.valueOf(_pduId)));
            }
        }
        catch(NumberFormatException e) {
            Logger.println(e);
        }
    }
}
