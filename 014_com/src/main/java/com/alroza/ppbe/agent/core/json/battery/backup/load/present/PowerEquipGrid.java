/*
 * Models an equipment grid for display: a top-level list of Equipments groups, each holding
 * Equipment entries, OutletImage placements and flags. Enums give an entry's type, power source
 * and bank type, plus the SETUP or REMOVE action. Lists are handed out live, so the grid is filled
 * by adding to the returned lists rather than through setters. OutletImage derives coordinates and
 * an element id from an image path.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.load.present;

import java.util.ArrayList;
import java.util.List;

public class PowerEquipGrid
{
	/**
	 * Action, Source and Type each round-trip by exact constant name: fromValue("SETUP") gives
	 * SETUP, while "setup" throws IllegalArgumentException.
	 */
	public static enum Action
	{
		SETUP, REMOVE;

		public String value()
		{
			return name();
		}

		public static Action fromValue(String v)
		{
			return valueOf(v);
		}
	}

	public static enum Source
	{

		Source_A, Source_B;

		public String value()
		{
			return name();
		}

		public static Source fromValue(String v)
		{
			return valueOf(v);
		}
	}

	public static enum Type
	{

		AGENT, CLIENT, EQUIPMENT, EMPTY, PDU, ATS;

		public String value()
		{
			return name();
		}

		public static Type fromValue(String v)
		{
			return valueOf(v);
		}
	}

	/**
	 * Unlike the enums above, each bank type carries its own text, which value returns and
	 * fromValue matches.
	 */
	public static enum BankType
	{

		NCL("NCL"),
 
		CL("CL"),

		SURGE("Surge"),
		BATTERY("Battery"),
		PDU("PDU");

		private final String value;

		private BankType(String v)
		{
			value = v;
		}

		public String value()
		{
			return value;
		}

		/**
		 * Scans every constant and compares the stored text, not the constant name: "Surge" yields
		 * SURGE, but "SURGE" or null matches nothing and throws IllegalArgumentException.
		 */
		public static BankType fromValue(String v)
		{
			for (BankType c : BankType.values())
			{
				if (c.value.equals(v))
				{
					return c;
				}
			}
			throw new IllegalArgumentException(v);
		}
	}

	/**
	 * Created empty and never replaced, since there is no setter; getEquipments returns this same
	 * list for callers to add to.
	 */
	protected List<Equipments> grid = new ArrayList<Equipments>();

	public List<Equipments> getEquipments()
	{
		return grid;
	}

	/**
	 * One group in the grid with its entries, outlet images and flags; every Boolean, the PDU id
	 * and config start null until set.
	 */
	public static class Equipments
	{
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
		 * Starts as the shared unknown image name, so it has a value before setDeviceImagePath is
		 * called.
		 */
		protected String deviceImagePath = OutletImage.UNKNOWN_IMAGE;

		/**
		 * Creates the list on first call and returns the same live list afterwards, so entries are
		 * added through the returned reference.
		 */
		public List<Equipment> getEquipment()
		{
			if (equipment == null)
			{
				equipment = new ArrayList<Equipment>();
			}
			return this.equipment;
		}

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
			return this.deviceImagePath;
		}

		/**
		 * Same lazy pattern as getEquipment; with no setter, adding to the returned list is the
		 * only way to fill it.
		 */
		public List<OutletImage> getOutletImage()
		{
			if (outletImage == null)
			{
				outletImage = new ArrayList<OutletImage>();
			}
			return this.outletImage;
		}

		public void setMultipleNCL(Boolean multipleNCL) {
			this.multipleNCL = multipleNCL;
		}

		public void setMultipleBankType(Boolean multipleBankType) {
			this.multipleBankType = multipleBankType;
		}

		public void setSurgeSupport(Boolean surgeSupport) {
			this.surgeSupport = surgeSupport;
		}

		public void setPduDeviceId(Integer pduDeviceId) {
			this.pduDeviceId = pduDeviceId;
		}

		/**
		 * Takes a primitive, so once set the flag cannot be null, though isAgentTab returns null
		 * before any call; setAvailable behaves the same way.
		 */
		public void setAgentTab(boolean agentTab) {
			this.agentTab = agentTab;
		}

		public void setConfig(Equipment config) {
			this.config = config;
		}

		public void setAvailable(boolean available) {
			this.available = available;
		}

		public void setDeviceImagePath(String deviceImagePath) {
			this.deviceImagePath = deviceImagePath;
		}
	}

	/**
	 * A single device or outlet entry; available starts true, and every other field starts null
	 * until its setter runs.
	 */
	public static class Equipment
	{
		protected Integer id;
		protected String name;
		protected Boolean _new;
		protected String address;
		protected String location;
		protected String contact;
		protected Boolean lost;
		protected Integer outletId;
		protected Boolean removed;
		protected Type type;
		protected Source connectSource;
		protected BankType bankType;
		protected Integer bankTypeNumber;
		protected Boolean available = true;
		protected Boolean stable;
		protected String modelName;
		protected Integer outletSize;
		protected Integer deviceTabId;
		protected Integer pduId;
		protected String pduAddress;

		/**
		 * Returns an empty string in place of null, so callers can use the result without a null
		 * check; the stored field is left unchanged.
		 */
		public String getPduAddress()
		{
			if (pduAddress == null)
			{
				return "";
			}
			else
			{
				return pduAddress;
			}
		}

		public Integer getPduId()
		{
			return pduId;
		}

		public Integer getDeviceTabId()
		{
			return deviceTabId;
		}

		public String getContact()
		{
			return contact;
		}

		public Integer getId()
		{
			return id;
		}

		public String getAddress()
		{
			return address;
		}

		public String getLocation()
		{
			return location;
		}

		public Boolean isLost()
		{
			return lost;
		}

		public String getName()
		{
			return name;
		}

		/**
		 * Reads the _new field, named with an underscore because new is a Java keyword; the
		 * accessor pair is isNew and setNew.
		 */
		public Boolean isNew()
		{
			return _new;
		}

		public Integer getOutletId()
		{
			return outletId;
		}

		public Boolean isRemoved()
		{
			return removed;
		}

		public Type getType()
		{
			return type;
		}

		public BankType getBankType()
		{
			return bankType;
		}

		public Integer getBankTypeNumber()
		{
			return bankTypeNumber;
		}

		public Boolean isAvailable()
		{
			return available;
		}

		public Boolean isStable()
		{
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

		public void setPduAddress(String pduAddress) {
			this.pduAddress = pduAddress;
		}

		public void setPduId(Integer pduId) {
			this.pduId = pduId;
		}

		public void setDeviceTabId(Integer deviceTabId) {
			this.deviceTabId = deviceTabId;
		}

		public void setContact(String contact) {
			this.contact = contact;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setLost(Boolean lost) {
			this.lost = lost;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNew(Boolean _new) {
			this._new = _new;
		}

		public void setOutletId(Integer outletId) {
			this.outletId = outletId;
		}

		public void setRemoved(Boolean removed) {
			this.removed = removed;
		}

		public void setType(Type type) {
			this.type = type;
		}

		public void setBankType(BankType bankType) {
			this.bankType = bankType;
		}

		public void setBankTypeNumber(Integer bankTypeNumber) {
			this.bankTypeNumber = bankTypeNumber;
		}

		public void setAvailable(Boolean available) {
			this.available = available;
		}

		public void setStable(Boolean stable) {
			this.stable = stable;
		}

		public void setModelName(String modleName) {
			this.modelName = modleName;
		}

		public void setOutletSize(Integer outletSize) {
			this.outletSize = outletSize;
		}

		public void setConnectSource(Source connectSource) {
			this.connectSource = connectSource;
		}
	}

	/**
	 * One outlet picture placed on the grid: an image path, an element id derived from that path,
	 * and float coordinates.
	 */
	public static class OutletImage
	{
		public static final String UNKNOWN_IMAGE = "unknown.png";
		protected String path = UNKNOWN_IMAGE;
		protected String htmlElementId;
		protected float yAxisOffset;
		protected float xAxis;
		protected float yAxis;
		protected int outletId;

		/**
		 * Uses the given path only when validDevice is true; otherwise the path stays unknown.png.
		 */
		public OutletImage(String path, boolean validDevice, boolean deviceAvailable, int yAxisOffset, int pureXAxis, int pureYAxis, int outletId)
		{
			if (validDevice)
			{
				setPath(path);
			}
			setOutletId(outletId);
			// Both coordinates are reduced by 5 from the raw values: pureXAxis 120 and pureYAxis
			// 40 give xAxis 115 and yAxis 35.
			setXAxis(pureXAxis - 5);
			setYAxis(pureYAxis - 5);
			setYAxisOffset(yAxisOffset);
			// Must follow the path choice above because it reads this.path; the id is the text
			// before the first ".png", so "outlet3.png" gives "outlet3" and an invalid device
			// gives "unknown". The path must contain ".png", otherwise indexOf returns -1 and
			// substring throws StringIndexOutOfBoundsException.
			setHtmlElementId(this.path.substring(0, this.path.indexOf(".png")));
		}

		/**
		 * The no-argument form leaves the path at unknown.png, htmlElementId null and every number
		 * at zero.
		 */
		public OutletImage() {
		}

		public String getPath()
		{
			return path;
		}

		public String getHtmlElementId()
		{
			return htmlElementId;
		}

		public float getYAxisOffset()
		{
			return yAxisOffset;
		}

		public float getXAxis()
		{
			return xAxis;
		}

		public float getYAxis()
		{
			return yAxis;
		}

		public int getOutletId()
		{
			return outletId;
		}

		public void setPath(String value)
		{
			this.path = value;
		}

		public void setHtmlElementId(String htmlElementId)
		{
			this.htmlElementId = htmlElementId;
		}

		public void setYAxisOffset(int yAxisOffset)
		{
			this.yAxisOffset = yAxisOffset;
		}

		public void setXAxis(float xAxis)
		{
			this.xAxis = xAxis;
		}

		public void setYAxis(float yAxis)
		{
			this.yAxis = yAxis;
		}

		public void setOutletId(int outletId)
		{
			this.outletId = outletId;
		}

	}
}
