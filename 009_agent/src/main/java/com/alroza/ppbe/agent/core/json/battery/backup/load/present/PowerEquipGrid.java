/*
 * Holds the data for a grid of power equipment as nested, mutable beans. A PowerEquipGrid keeps a
 * list of Equipments groups. Each group holds Equipment entries, OutletImage screen positions, a
 * config entry and several flags. Equipment refers to the Type, Source and BankType enums, which
 * convert to and from strings. The list getters create empty lists on first use, so callers can
 * add to them without null checks, while most Boolean and Integer fields stay null until they are
 * set.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load.present;

import java.util.ArrayList;
import java.util.List;

public class PowerEquipGrid {
    /**
     * Created eagerly and has no setter, so getEquipments returns this same list for the life of
     * the object.
     */
    protected List<Equipments> grid = new ArrayList<Equipments>();

    /**
     * Returns the live list of equipment groups; changes to it are kept in this object.
     *
     * @return
     *     The list of equipment groups.
     */
    public List<Equipments> getEquipments() {
        return grid;
    }

    public static class Equipments {
        protected List<Equipment> equipment;
        protected List<OutletImage> outletImage;
        protected Boolean multipleNCL;
        protected Boolean multipleBankType;
        protected Boolean surgeSupport;
        protected Boolean agentTab;
        protected Integer pduDeviceId;
        protected Boolean available;
        protected Equipment config;
        /**
         * Used until setDeviceImagePath is called; the setter also accepts null.
         */
        protected String deviceImagePath = "unknown.png";

        public List<Equipment> getEquipment() {
            // Creates the list on first call and stores it, so every later call returns the same
            // list and items the caller adds are kept; it never returns null.
            if (equipment == null) {
                equipment = new ArrayList<Equipment>();
            }
            return this.equipment;
        }

        /**
         * The Boolean getters return null for a flag that was never set, so unboxing the result
         * straight into a boolean would throw a NullPointerException.
         */
        public Boolean isMultipleNCL() {
            return multipleNCL;
        }

        public Boolean isMultipleBankType() {
            return multipleBankType;
        }

        public Boolean isSurgeSupport() {
            return surgeSupport;
        }

        public Integer getPduDeviceId() {
            return pduDeviceId;
        }

        public Boolean isAgentTab() {
            return agentTab;
        }

        public Equipment getConfig() {
            return config;
        }

        public Boolean isAvailable() {
            return available;
        }

        public String getDeviceImagePath() {
            return deviceImagePath;
        }

        public List<OutletImage> getOutletImage() {
            if (outletImage == null) {
                outletImage = new ArrayList<OutletImage>();
            }
            return this.outletImage;
        }

        public void setMultipleNCL(Boolean value) {
            this.multipleNCL = value;
        }

        public void setMultipleBankType(Boolean value) {
            this.multipleBankType = value;
        }

        public void setSurgeSupport(Boolean value) {
            this.surgeSupport = value;
        }

        public void setPduDeviceId(Integer value) {
            this.pduDeviceId = value;
        }

        /**
         * Takes a primitive boolean, so once this setter has been called, agentTab can no longer
         * be null through it; setAvailable below works the same way for available.
         */
        public void setAgentTab(boolean value) {
            this.agentTab = value;
        }

        public void setConfig(Equipment value) {
            this.config = value;
        }

        public void setAvailable(boolean value) {
            this.available = value;
        }

        public void setDeviceImagePath(String value) {
            this.deviceImagePath = value;
        }
    }

    public static class Equipment {
        protected String contact;
        protected Integer id;
        protected String address;
        protected String pduAddress;
        protected String location;
        protected Boolean lost;
        protected String name;
        /**
         * The leading underscore is needed because new is a Java keyword; the field is read and
         * written through isNew and setNew.
         */
        protected Boolean _new;
        protected Integer outletId;
        protected Boolean removed;
        protected Type type;
        protected Source connectSource;
        protected BankType bankType;
        protected Integer bankTypeNumber;
        /**
         * Starts as true, unlike the other Boolean fields here, which start as null.
         */
        protected Boolean available = true;
        protected Boolean stable;
        protected String modelName;
        protected Integer outletSize;
        protected Integer deviceTabId;
        protected Integer pduId;

        /**
         * This field and powerSupplyId start as empty strings, so their getters return "" until
         * set; their setters still accept null.
         */
        protected String redundantPolicy="";

        protected String powerSupplyId="";

        public String getPduAddress() {
            // A null pduAddress is returned as "", but the field itself stays null.
            if (pduAddress == null) return "";
            return pduAddress;
        }

        public Integer getPduId() {
            return pduId;
        }


        public Integer getDeviceTabId() {
            return deviceTabId;
        }


        public String getContact() {
            return contact;
        }

        public Integer getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getLocation() {
            return location;
        }

        public Boolean isLost() {
            return lost;
        }

        public String getName() {
            return name;
        }

        public Boolean isNew() {
            return _new;
        }

        public Integer getOutletId() {
            return outletId;
        }

        public Boolean isRemoved() {
            return removed;
        }

        public Type getType() {
            return type;
        }

        public BankType getBankType() {
            return bankType;
        }

        public Integer getBankTypeNumber() {
            return bankTypeNumber;
        }

        public Boolean isAvailable() {
            return available;
        }

        public Boolean isStable() {
            return stable;
        }

        public String getModelName() {
            return modelName;
        }

        public Integer getOutletSize() {
            return outletSize;
        }

        public Source getConnectSource() {
            return connectSource;
        }

        public String getRedundantPolicy() {
            return redundantPolicy;
        }

        public String getPowerSupplyId() {
            return powerSupplyId;
        }

        public void setPduAddress(String value) {
            this.pduAddress = value;
        }

        public void setPduId(Integer pduId) {
            this.pduId = pduId;
        }

        public void setDeviceTabId(Integer deviceTabId) {
            this.deviceTabId = deviceTabId;
        }

        public void setContact(String value) {
            this.contact = value;
        }

        public void setId(Integer value) {
            this.id = value;
        }

        public void setAddress(String value) {
            this.address = value;
        }

        public void setLocation(String value) {
            this.location = value;
        }

        public void setLost(Boolean value) {
            this.lost = value;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setNew(Boolean value) {
            this._new = value;
        }

        public void setOutletId(Integer value) {
            this.outletId = value;
        }

        public void setRemoved(Boolean value) {
            this.removed = value;
        }

        public void setType(Type value) {
            this.type = value;
        }

        public void setBankType(BankType value) {
            this.bankType = value;
        }

        public void setBankTypeNumber(Integer value) {
            this.bankTypeNumber = value;
        }

        public void setAvailable(Boolean value) {
            this.available = value;
        }

        public void setStable(Boolean value) {
            this.stable = value;
        }

        public void setModelName(String value) {
            this.modelName = value;
        }

        public void setOutletSize(Integer value) {
            this.outletSize = value;
        }

        public void setConnectSource(Source source) {
            this.connectSource = source;
        }

        public void setRedundantPolicy(String value) {
            this.redundantPolicy = value;
        }

        public void setPowerSupplyId(String value) {
            this.powerSupplyId = value;
        }
    }

    public static class OutletImage {
        public static final String UNKNOWN_IMAGE = "unknown.png";
        protected String path = "unknown.png";
        protected String htmlElementId;
        /**
         * Stored as a float, but setYAxisOffset takes an int, so through the setter it only ever
         * holds whole numbers.
         */
        protected float yAxisOffset;
        protected float xAxis;
        protected float yAxis;
        protected int outletId;


        /**
         * Replaces the default path only when htmlVisual is true; otherwise it keeps
         * "unknown.png". Both coordinates are moved 5 units toward the origin, so xPos 100 and
         * yPos 40 become 95 and 35. The element id is cut at the first ".png", so "outlet3.png"
         * gives "outlet3". A path without ".png" makes substring throw
         * StringIndexOutOfBoundsException, and a null path with htmlVisual true throws
         * NullPointerException.
         */
        public OutletImage(String path, boolean htmlVisual, boolean mIndicator, int yPosOffset, int xPos, int yPos, int outletId) {
            if (htmlVisual)
                setPath(path);

            setOutletId(outletId);
            setXAxis(xPos - 5);
            setYAxis(yPos - 5);
            setYAxisOffset(yPosOffset);
            // element id is the image file name without its ".png" extension
            setHtmlElementId(this.path.substring(0, this.path.indexOf(".png")));

        }

        /**
         * Leaves path at "unknown.png", htmlElementId null, and the numbers at zero, for callers
         * that fill the fields through the setters.
         */
        public OutletImage() {

        }

        public String getPath() {
            return path;
        }

        public String getHtmlElementId() {
            return htmlElementId;
        }

        public float getYAxisOffset() {
            return yAxisOffset;
        }

        public float getXAxis() {
            return xAxis;
        }

        public float getYAxis() {
            return yAxis;
        }

        public int getOutletId() {
            return outletId;
        }

        public void setPath(String value) {
            this.path = value;
        }

        public void setHtmlElementId(String value) {
            this.htmlElementId = value;
        }

        public void setYAxisOffset(int value) {
            this.yAxisOffset = value;
        }

        public void setXAxis(float value) {
            this.xAxis = value;
        }

        public void setYAxis(float value) {
            this.yAxis = value;
        }

        public void setOutletId(int value) {
            this.outletId = value;
        }
    }

    public enum Action {

        SETUP,
        REMOVE;

        /**
         * The string form is the constant's name, and fromValue goes through valueOf. So the match
         * is exact and case-sensitive: an unknown string throws IllegalArgumentException and null
         * throws NullPointerException.
         */
        public String value() {
            return name();
        }

        public static Action fromValue(String v) {
            return valueOf(v);
        }

    }

    public enum Type {

        AGENT,
        CLIENT,
        EQUIPMENT,
        EMPTY,
        PDU,
        ATS;

        /**
         * Same scheme as Action, so "PDU" maps to PDU but "pdu" throws IllegalArgumentException.
         */
        public String value() {
            return name();
        }

        public static Type fromValue(String v) {
            return valueOf(v);
        }

    }

    public enum BankType {

        /**
         * The string form of each constant is its constructor argument rather than its name, and
         * for SURGE and BATTERY the two differ in case.
         */
        NCL("NCL"),
        CL("CL"),
        SURGE("Surge"),
        BATTERY("Battery"),
        PDU("PDU");
        private final String value;

        BankType(String v) {
            value = v;
        }

        public String value() {
            return value;
        }

        /**
         * Searches the constants in order, matching on the display string rather than the name.
         * "Surge" gives SURGE, but "SURGE" matches nothing and throws IllegalArgumentException. A
         * null argument never equals any value, so it also ends in IllegalArgumentException
         * instead of a NullPointerException.
         */
        public static BankType fromValue(String v) {
            for (BankType c : BankType.values()) {
                if (c.value.equals(v)) {
                    return c;
                }
            }
            throw new IllegalArgumentException(v);
        }

    }

    public enum Source {
        Source_A,
        Source_B;

        public String value() {
            return name();
        }

        /**
         * The names contain an underscore, so the accepted strings are exactly "Source_A" and
         * "Source_B".
         */
        public static Source fromValue(String v) {
            return valueOf(v);
        }
    }
}
