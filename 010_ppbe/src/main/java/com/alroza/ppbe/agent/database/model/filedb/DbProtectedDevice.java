/*
 * Persists one protected device in DB_PROTECTED_DEVICE: address, MAC, name, a type string, outlet
 * size and outlet, device id, location, contact, model name and status fields such as lost, init,
 * stable, boot time and update time. The type constants drive two derived values: getRegisterType
 * maps the type to a number, and getConnectedSource reports a source only for the ATS type. A
 * ModelInfo locator that is not persisted is created in the constructor and tracks the model
 * image; initImage and setModelNameUpdateImage push the model name into it and ask it to refresh.
 */
package com.alroza.ppbe.agent.database.model.filedb;

import com.alroza.ppbe.core.image.ModelInfo;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@Entity
@Table(name = "DB_PROTECTED_DEVICE")
public class DbProtectedDevice {

    /**
     * An instance field rather than a constant; the constructor sets it to 8 and copies it into
     * outletSize.
     */
    protected int DEFAULT_OUTLET_SIZE;

    /**
     * Matched by exact, case-sensitive equals in getRegisterType and getConnectedSource, so the
     * stored type must use these strings literally.
     */
    public static final String DEVICE_TYPE_NETWORK_PDU = "Network";

    public static final String DEVICE_TYPE_BASIC_PDU = "Basic";

    public static final String DEVICE_TYPE_NETWORK_ATS = "Network_ATS";

    /**
     * Values that getConnectedSource returns; the stored connectedSource is reported only for the
     * Network_ATS type.
     */
    public static final String CONNECTED_SOURCE_A = "Source_A";

    public static final String CONNECTED_SOURCE_B = "Source_B";

    public static final String CONNECTED_SOURCE_NONE = "None";

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id; // database ID

    private String address;

    private String mac;

    private String name; // Device name

    private String type; // Device type

    private int outletSize;

    /**
     * Declared non-null for the column, but as a primitive int it always has a value, 0 when never
     * set.
     */
    @Column(nullable = false)
    private int deviceId;

    private int outlet;

    private String location;

    private String contact;

    private String modelName;

    private int loadListCount;

    private boolean isLost;

    /**
     * The only status flag that starts true; isLost, isStable and networkSupport start false.
     */
    private boolean isInit = true;

    private int bootTime;

    private long updateTime;

    private boolean isStable;

    private boolean networkSupport;

    private String connectedSource;

    /**
     * Not persisted, so a loaded entity keeps the locator its constructor made, and JPA writes
     * modelName straight into the field without touching it; initImage brings the locator in step
     * with the loaded name.
     */
    @Transient
    protected ModelInfo locator;

    /**
     * Maps the stored type to a register number: Network gives 3, Network_ATS gives 4, Basic gives
     * 2, and any other string, such as network in lower case, gives 0.
     */
    @Transient
    public short getRegisterType() {
        if (this.type.equals(DbProtectedDevice.DEVICE_TYPE_NETWORK_PDU)) {
            return 3;
        } else if (this.type.equals(DbProtectedDevice.DEVICE_TYPE_NETWORK_ATS)) {
            return 4;
        } else if (this.type.equals(DbProtectedDevice.DEVICE_TYPE_BASIC_PDU)) {
            return 2;
        }
        return 0;
    }

    /**
     * Sets outletSize to 8 and outlet to 0, then builds the locator from the local source, a true
     * flag and a path made by replacing %PDUID in the outlet image template with the id field's
     * value at that moment.
     */
    public DbProtectedDevice() {
        this.DEFAULT_OUTLET_SIZE = 8;
        this.outletSize = this.DEFAULT_OUTLET_SIZE;
        this.outlet = 0;
        final String pduPath = "img/outlets/PDU%PDUID/";
        this.locator = new ModelInfo("local", true, pduPath.replaceFirst("%PDUID", String.valueOf(this.id)));
    }

    public int getId() {
        return this.id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(final String mac) {
        this.mac = mac;
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public int getOutletSize() {
        return this.outletSize;
    }

    public void setOutletSize(final int outletSize) {
        this.outletSize = outletSize;
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(final int deviceId) {
        this.deviceId = deviceId;
    }

    public int getOutlet() {
        return this.outlet;
    }

    public void setOutlet(final int outlet) {
        this.outlet = outlet;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public String getContact() {
        return this.contact;
    }

    public void setContact(final String contact) {
        this.contact = contact;
    }

    public String getModelName() {
        return this.modelName;
    }

    public void setModelName(final String modelName) {
        this.modelName = modelName;
    }

    public int getLoadListCount() {
        return this.loadListCount;
    }

    public void setLoadListCount(final int loadListCount) {
        this.loadListCount = loadListCount;
    }

    public boolean isLost() {
        return this.isLost;
    }

    public void setLost(final boolean isLost) {
        this.isLost = isLost;
    }

    public boolean isInit() {
        return this.isInit;
    }

    public void setInit(final boolean isInit) {
        this.isInit = isInit;
    }

    public int getBootTime() {
        return this.bootTime;
    }

    public void setBootTime(final int bootTime) {
        this.bootTime = bootTime;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isStable() {
        return this.isStable;
    }

    public void setStable(final boolean isStable) {
        this.isStable = isStable;
    }

    public boolean isNetworkSupport() {
        return this.networkSupport;
    }

    public void setNetworkSupport(final boolean networkSupport) {
        this.networkSupport = networkSupport;
    }

    /**
     * For Network_ATS, returns the stored source, or Source_A when none is stored; every other
     * type gets None even if connectedSource holds a value, e.g. type Basic with connectedSource
     * Source_B returns None.
     */
    public String getConnectedSource() {
        // ATS PDU will always need a connected source
        if (this.type.equals(DbProtectedDevice.DEVICE_TYPE_NETWORK_ATS)) {
            if (this.connectedSource == null) {
                return DbProtectedDevice.CONNECTED_SOURCE_A;
            } else {
                return this.connectedSource;
            }
        } else {
            return DbProtectedDevice.CONNECTED_SOURCE_NONE;
        }
    }

    public void setConnectedSource(final String connectedSource) {
        this.connectedSource = connectedSource;
    }

    /**
     * Does nothing while modelName is null; otherwise it sets the locator's model name and
     * refreshes its image on every call, whether or not the name changed.
     */
    @Transient
    public void initImage() {
        if (this.modelName != null) {
            this.locator.setModelName(this.modelName);
            this.locator.updateImage();
        }
    }

    /**
     * Unlike setModelName, keeps the locator in step: it refreshes only when no name is stored or
     * the new one differs, then writes the field in both cases. Example: stored null and new X
     * refreshes; stored X and new X skips updateImage.
     */
    @Transient
    public void setModelNameUpdateImage(String modelName) {
        if (this.modelName == null || !this.modelName.equals(modelName)) {
            this.locator.setModelName(modelName);
            this.locator.updateImage();
        }
        this.modelName = modelName;
    }

    /**
     * Returns the locator field itself, so changes made through it affect this device's image
     * state.
     */
    @Transient
    public ModelInfo getLocator() {
        return this.locator;
    }

}
