/*
 * Groups a device's settings as setting objects that are created once per instance and handed out
 * by getters, and writes a chosen subset of them as XML child elements. The inner classes are not
 * static, so each setting belongs to one DeviceSettings instance. The string, int and long
 * settings share the enabled, modified and locked flags of SettingBase. BooleanSetting stands
 * alone and records only whether its last set changed the value. WatchedStringSetting reports each
 * real change to a VaryAwarer listener, and banks of outlet ids are written after the scalar
 * settings.
 */
package com.alroza.ppbe.slave.core.powersupply;

import com.alroza.utility.awarer.VaryAwarer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeviceSettings {

	/**
	 * Each getter returns the setting object itself, not its value, so callers read and write
	 * through it.
	 */
	public WatchedStringSetting getApparentPower() {
		return apparentPower;
	}

	public IntSetting getAloneOutletNumber() {
		return aloneOutletNumber;
	}

	public IntSetting getOutletAmount() {
		return outletAmount;
	}

	public StringSetting getMaxCurrent() {
		return maxCurrent;
	}

	public StringSetting getSerialNo() {
		return serialNo;
	}

	public WatchedStringSetting getRatingPower() {
		return ratingPower;
	}

	public StringSetting getRatingFreq() {
		return ratingFreq;
	}

	public StringSetting getReplacedDate() {
		return replacedDate;
	}

	public WatchedStringSetting getUpsModel() {
		return upsModel;
	}

	public WatchedStringSetting getHardwareVersion() {
		return hardwareVersion;
	}

	/**
	 * The field is a WatchedStringSetting, so setValue through this StringSetting reference still
	 * runs the watched override and notifies its listener.
	 */
	public StringSetting getUpsType() {
		return upsType;
	}

	public WatchedStringSetting getRatingVolt() {
		return ratingVolt;
	}

	public StringSetting getAgentAddress() {
		return agentAddress;
	}

	public StringSetting getExternalCabinetCount() {
		return externalCabinetCount;
	}

	public StringSetting getMac() {
		return mac;
	}

	public StringSetting getName() {
		return name;
	}

	public StringSetting getLocation() {
		return location;
	}

	public StringSetting getContact() {
		return contact;
	}

	public BooleanSetting getOptionS() {
		return optionS;
	}

	public BooleanSetting getOptionT() {
		return optionT;
	}

	public BooleanSetting getOptionU() {
		return optionU;
	}

	public BooleanSetting getOptionV() {
		return optionV;
	}

	public BooleanSetting getOptionW() {
		return optionW;
	}

	public BooleanSetting getOptionX() {
		return optionX;
	}

	public BooleanSetting getOptionY() {
		return optionY;
	}

	public BooleanSetting getOptionZ() {
		return optionZ;
	}

	public BooleanSetting getOptionA() {
		return optionA;
	}

	public BooleanSetting getOptionB() {
		return optionB;
	}

	public BooleanSetting getOptionC() {
		return optionC;
	}

	public BooleanSetting getOptionD() {
		return optionD;
	}

	public BooleanSetting getOptionE() {
		return optionE;
	}

	public BooleanSetting getOptionF() {
		return optionF;
	}

	public BooleanSetting getOptionG() {
		return optionG;
	}

	public BooleanSetting getOptionH() {
		return optionH;
	}

	public BooleanSetting getOptionI() {
		return optionI;
	}

	public BooleanSetting getOptionJ() {
		return optionJ;
	}

	public BooleanSetting getOptionK() {
		return optionK;
	}

	public BooleanSetting getOptionL() {
		return optionL;
	}

	public BooleanSetting getOptionM() {
		return optionM;
	}

	public BooleanSetting getOptionN() {
		return optionN;
	}

	public BooleanSetting getOptionO() {
		return optionO;
	}

	public BooleanSetting getOptionP() {
		return optionP;
	}

	public BooleanSetting getOptionQ() {
		return optionQ;
	}

	public BooleanSetting getOptionR() {
		return optionR;
	}

	/**
	 * Returns the list held now. reset assigns a new list, so a reference kept from before reset
	 * stops reflecting these settings.
	 */
	public ArrayList<Bank> getBanks() {
		return banks;
	}

	public WatchedStringSetting getPduType() {
		return pduType;
	}

	public LongSetting getUpdatedTime() {
		return updatedTime;
	}

	public IntSetting getBankIndex() {
		return bankIndex;
	}

	public StringSetting getUsbFirmwareVersion() {
		return usbFirmwareVersion;
	}

	public StringSetting getLcdFirmwareVersion() {
		return lcdFirmwareVersion;
	}

	final WatchedStringSetting apparentPower = new WatchedStringSetting();
	final IntSetting aloneOutletNumber = new IntSetting();
	final IntSetting outletAmount = new IntSetting();
	final StringSetting maxCurrent = new StringSetting();
	final StringSetting serialNo = new StringSetting();
	final WatchedStringSetting ratingPower = new WatchedStringSetting();
	final StringSetting ratingFreq = new StringSetting();
	final StringSetting replacedDate = new StringSetting();
	final WatchedStringSetting upsModel = new WatchedStringSetting();
	final WatchedStringSetting hardwareVersion = new WatchedStringSetting();
	final WatchedStringSetting upsType = new WatchedStringSetting();
	final WatchedStringSetting ratingVolt = new WatchedStringSetting();
	final StringSetting agentAddress = new StringSetting();
	final StringSetting externalCabinetCount = new StringSetting();
	final StringSetting mac = new StringSetting();
	final StringSetting name = new StringSetting();
	final StringSetting location = new StringSetting();
	final StringSetting contact = new StringSetting();
	final BooleanSetting optionS = new BooleanSetting();
	final BooleanSetting optionT = new BooleanSetting();
	final BooleanSetting optionU = new BooleanSetting();
	final BooleanSetting optionV = new BooleanSetting();
	final BooleanSetting optionW = new BooleanSetting();
	final BooleanSetting optionX = new BooleanSetting();
	final BooleanSetting optionY = new BooleanSetting();
	final BooleanSetting optionZ = new BooleanSetting();
	final BooleanSetting optionA = new BooleanSetting();
	final BooleanSetting optionB = new BooleanSetting();
	final BooleanSetting optionC = new BooleanSetting();
	final BooleanSetting optionD = new BooleanSetting();
	final BooleanSetting optionE = new BooleanSetting();
	final BooleanSetting optionF = new BooleanSetting();
	final BooleanSetting optionG = new BooleanSetting();
	final BooleanSetting optionH = new BooleanSetting();
	final BooleanSetting optionI = new BooleanSetting();
	final BooleanSetting optionJ = new BooleanSetting();
	final BooleanSetting optionK = new BooleanSetting();
	final BooleanSetting optionL = new BooleanSetting();
	final BooleanSetting optionM = new BooleanSetting();
	final BooleanSetting optionN = new BooleanSetting();
	final BooleanSetting optionO = new BooleanSetting();
	final BooleanSetting optionP = new BooleanSetting();
	final BooleanSetting optionQ = new BooleanSetting();
	final BooleanSetting optionR = new BooleanSetting();
	/**
	 * Not final, unlike the settings, because reset replaces the whole list.
	 */
	ArrayList<Bank> banks = new ArrayList<Bank>();
	final WatchedStringSetting pduType = new WatchedStringSetting();
	final LongSetting updatedTime = new LongSetting();
	final IntSetting bankIndex = new IntSetting();
	final StringSetting lcdFirmwareVersion = new StringSetting();
	final StringSetting usbFirmwareVersion = new StringSetting();

	/**
	 * reset does not restore outletAmount or bankIndex, so 8 and 0 are their values only for a
	 * fresh instance.
	 */
	public DeviceSettings() {
		this.aloneOutletNumber.disable();
		this.bankIndex.setValue(0);
		this.outletAmount.setValue(8);
	}

	/**
	 * Watched strings get "" because their setValue ignores null, while the plain strings other
	 * than agentAddress are set to null. Setting "" still notifies a watched field's listener when
	 * the value differs; for example, upsModel going from "X" to "" calls onChanged("X", ""). An
	 * option's changed flag ends true only if the option was true before. outletAmount, bankIndex,
	 * updatedTime, inputVoltage and environmentProbed are left as they are.
	 */
	public void reset() {
		this.apparentPower.setValue("");
		this.aloneOutletNumber.disable();
		this.aloneOutletNumber.setValue(0);
		this.maxCurrent.setValue((String) null);
		this.serialNo.setValue((String) null);
		this.ratingPower.setValue("");
		this.ratingFreq.setValue((String) null);
		this.replacedDate.setValue((String) null);
		this.upsModel.setValue("");
		this.hardwareVersion.setValue("");
		this.upsType.setValue("");
		this.ratingVolt.setValue("");
		this.agentAddress.setValue("");
		this.externalCabinetCount.setValue((String) null);
		this.mac.setValue((String) null);
		this.name.setValue((String) null);
		this.location.setValue((String) null);
		this.contact.setValue((String) null);
		this.optionS.setValue(false);
		this.optionT.setValue(false);
		this.optionU.setValue(false);
		this.optionV.setValue(false);
		this.optionW.setValue(false);
		this.optionX.setValue(false);
		this.optionY.setValue(false);
		this.optionZ.setValue(false);
		this.optionA.setValue(false);
		this.optionB.setValue(false);
		this.optionC.setValue(false);
		this.optionD.setValue(false);
		this.optionE.setValue(false);
		this.optionF.setValue(false);
		this.optionG.setValue(false);
		this.optionH.setValue(false);
		this.optionI.setValue(false);
		this.optionJ.setValue(false);
		this.optionK.setValue(false);
		this.optionL.setValue(false);
		this.optionM.setValue(false);
		this.optionN.setValue(false);
		this.optionO.setValue(false);
		this.optionP.setValue(false);
		this.optionQ.setValue(false);
		this.optionR.setValue(false);
		this.banks = new ArrayList<Bank>();
		// assigned directly so the listener is not notified
		this.pduType.value = "";
		this.lcdFirmwareVersion.setValue((String) null);
		this.usbFirmwareVersion.setValue((String) null);
	}

	/**
	 * Holds the flags shared by the int, long and string settings. A new setting is enabled,
	 * unmodified and unlocked.
	 */
	class SettingBase {
		boolean enabled;
		boolean modified;
		boolean locked;

		SettingBase() {
			this.enabled = true;
			modified = false;
			locked = false;
		}

		/**
		 * This form leaves locked at its default of false.
		 */
		SettingBase(boolean v, boolean m) {
			this.enabled = v;
			this.modified = m;
		}

		public synchronized boolean isEnabled() {
			return enabled;
		}

		public synchronized boolean isModified() {
			return modified;
		}

		public synchronized boolean isLocked() {
			return locked;
		}

		public void disable() {
			this.enabled = false;
		}

		public void enable() {
			this.enabled = true;
		}

		void clearModified() {
			modified = false;
		}

		void markModified() {
			modified = true;
		}

		synchronized void setLocked(boolean locked) {
			this.locked = locked;
		}
	}

	public class LongSetting extends SettingBase {
		long value = 0;

		public LongSetting() {
		}

		public synchronized long getValue() {
			return value;
		}

		public synchronized void setValue(long v) {
			value = v;
		}
	}

	/**
	 * Does not extend SettingBase, so it has no enabled, modified or locked flags.
	 */
	public class BooleanSetting {
		boolean value;
		boolean changed;

		public synchronized boolean getValue() {
			return value;
		}

		/**
		 * changed reflects only the latest call. From false, setValue(true) sets changed to true,
		 * and a second setValue(true) sets it back to false.
		 */
		public synchronized void setValue(boolean v) {
			changed = (value != v);
			this.value = v;
		}

		public synchronized boolean isChanged() {
			return changed;
		}

		public void writeXml(Node parent, Document doc) {

			try {

				parent.setTextContent(String.valueOf(this.value));

			} catch (DOMException e) {
			}
		}

		public void readXml(Node parent) {

			// Assigns the field directly, so changed keeps its earlier state. Boolean.parseBoolean
			// gives true only for "true" in any letter case, and false for anything else,
			// including null.
			this.value = Boolean.parseBoolean(parent.getTextContent());
		}

	}

	public class IntSetting extends SettingBase {
		int value = 0;

		public IntSetting() {
		}

		public synchronized int getValue() {
			return value;
		}

		public synchronized void setValue(final int v) {
			value = v;
		}

		public void writeXml(Node parent, Document doc) {

			try {

				parent.setTextContent(String.valueOf(value));

			} catch (DOMException e) {
			}
		}

		public void readXml(Node parent) {

			// Integer.valueOf throws NumberFormatException on text that is not a plain integer,
			// such as an empty element or digits with surrounding spaces. Nothing here catches it.
			this.value = Integer.valueOf(parent.getTextContent());
		}
	}

	public class StringSetting extends SettingBase {
		/**
		 * Starts as an empty string, not null, so a setting that was never set returns "".
		 */
		String value = new String();

		public StringSetting() {
		}

		public synchronized String getValue() {
			return value;
		}

		public synchronized void setValue(String str) {

			value = str;
		}

		public void writeXml(Node parent, Document doc) {

			try {

				// By the DOM rules a null value leaves the element without text, so it reads back
				// as "" rather than null.
				parent.setTextContent(value);

			} catch (DOMException e) {

			}
		}

		public void readXml(Node parent) {

			// Direct assignment: on a WatchedStringSetting this skips the override, so there is no
			// null check and no listener call.
			value = parent.getTextContent();
		}
	}

	public class WatchedStringSetting extends StringSetting {

		/**
		 * Public, and also set through setListener. While it is null, changes are stored without
		 * notification.
		 */
		public VaryAwarer listener;

		public WatchedStringSetting() {
			super();
		}

		/**
		 * Ignores null and values equal to the current one. Otherwise it calls onChanged(old, new)
		 * before storing and done() after. For example, with value "A", setValue("B") calls
		 * onChanged("A", "B"), stores "B", then calls done(), and a second setValue("B") does
		 * nothing. Exceptions from onChanged are dropped, so the value is stored anyway. An
		 * exception from done() reaches the caller after the value has changed. Both calls run
		 * while this setting's lock is held.
		 */
		@Override
		public synchronized void setValue(String str) {

			if (str == null) {
				return;
			}

			if (!str.equals(this.value)) {

				if (listener != null) {

					try {
						listener.onChanged(this.value, str);

					} catch (Exception e) {
					}
				}
				this.value = str;

				if (listener != null) {
					listener.done();
				}

			}

		}

		public void setListener(final VaryAwarer l) {
			this.listener = l;
		}
	}

	/**
	 * Outlets are kept as a set of ids, so adding an id twice keeps one entry and getOutletCount
	 * counts distinct ids.
	 */
	public class Bank {

		HashSet<Integer> outletIds = new HashSet<Integer>();
		IntSetting id = new IntSetting();

		public Bank() {
			// Sets the field directly, so every new bank starts with id 1.
			this.id.value = 1;
		}

		public boolean containsOutlet(final int id) {
			return this.outletIds.contains(id);
		}

		public void addOutlet(final int id) {
			this.outletIds.add(id);

		}

		void clearOutlets() {
			this.outletIds.clear();
		}

		public int getId() {
			return this.id.getValue();
		}

		public void setId(final int id) {
			this.id.setValue(id);
		}

		public int getOutletCount() {
			return this.outletIds.size();
		}

		/**
		 * Appends an id element and then one outletId element per outlet, all as children of
		 * parent. Outlets come out in HashSet iteration order, which is not sorted.
		 */
		public void writeXml(Node parent, Document doc) {

			try {

				Element id = doc.createElement("id");
				parent.appendChild(id);

				this.id.writeXml(id, doc);

				for (Iterator<Integer> it = outletIds.iterator(); it.hasNext();) {

					Element outlet_id = doc.createElement("outletId");
					parent.appendChild(outlet_id);
					outlet_id.setTextContent(String.valueOf(it.next()));
				}

			} catch (DOMException e) {
			}
		}

		/**
		 * Adds to the existing outlets without clearing them, so reading into a used bank merges
		 * both sets. Other children, including whitespace text nodes, are skipped, and a
		 * non-numeric outletId throws NumberFormatException.
		 */
		public void readXml(Node parent) {
			NodeList list = parent.getChildNodes();

			for (int j = 0; j < list.getLength(); j++) {

				Node node = list.item(j);
				String nodeName = node.getNodeName();

				if (nodeName.equals("id")) {

					this.id.readXml(node);
				} else if (nodeName.equals("outletId")) {

					this.outletIds.add(Integer.valueOf(node.getTextContent()));
				}

			}
		}

	}

	/**
	 * Uses the name when it is non-null and non-empty, otherwise the agent address even if that is
	 * empty. For example, name "" with agentAddress null gives "".
	 */
	public String getDisplayName() {
		if (getName().getValue() != null && !getName().getValue().equals(""))
			return getName().getValue();
		if (getAgentAddress().getValue() != null)
			return getAgentAddress().getValue();
		return "";
	}

	/**
	 * Creates every element, appends them all to parent in one fixed order, then fills each one.
	 * Document order therefore follows the appends: usbFirmwareVersion comes before
	 * lcdFirmwareVersion although it is filled after it. apparentPower goes under the element
	 * named va. The option flags, updatedTime, bankIndex, inputVoltage and environmentProbed are
	 * not written. A DOMException stops the rest of the method and leaves parent partly filled.
	 */
	public void writeXml(Node parent, Document doc) {

		try {

			Element va = doc.createElement("va");
			Element aloneOutletNumber = doc.createElement("aloneOutletNumber");
			Element outletAmount = doc.createElement("outletAmount");
			Element maxCurrent = doc.createElement("maxCurrent");

			Element serialNo = doc.createElement("serialNo");
			Element ratingPower = doc.createElement("ratingPower");
			Element ratingFreq = doc.createElement("ratingFreq");
			Element replacedDate = doc.createElement("replacedDate");

			Element upsModel = doc.createElement("upsModel");
			Element hardwareVersion = doc.createElement("hardwareVersion");
			Element upsType = doc.createElement("upsType");
			Element ratingVolt = doc.createElement("ratingVolt");

			Element agentAddress = doc.createElement("agentAddress");
			Element externalCabinetCount = doc.createElement("externalCabinetCount");
			Element mac = doc.createElement("mac");
			Element name = doc.createElement("name");

			Element location = doc.createElement("location");
			Element contact = doc.createElement("contact");

			Element pduType = doc.createElement("pduType");
			Element lcdFirmwareVersion = doc.createElement("lcdFirmwareVersion");
			Element usbFirmwareVersion = doc.createElement("usbFirmwareVersion");

			parent.appendChild(va);
			parent.appendChild(aloneOutletNumber);
			parent.appendChild(outletAmount);
			parent.appendChild(maxCurrent);

			parent.appendChild(serialNo);
			parent.appendChild(ratingPower);
			parent.appendChild(ratingFreq);
			parent.appendChild(replacedDate);

			parent.appendChild(upsModel);
			parent.appendChild(hardwareVersion);
			parent.appendChild(upsType);
			parent.appendChild(ratingVolt);

			parent.appendChild(agentAddress);
			parent.appendChild(externalCabinetCount);
			parent.appendChild(mac);
			parent.appendChild(name);

			parent.appendChild(location);
			parent.appendChild(contact);

			parent.appendChild(pduType);
			parent.appendChild(usbFirmwareVersion);
			parent.appendChild(lcdFirmwareVersion);

			this.apparentPower.writeXml(va, doc);
			this.aloneOutletNumber.writeXml(aloneOutletNumber, doc);
			this.outletAmount.writeXml(outletAmount, doc);
			this.maxCurrent.writeXml(maxCurrent, doc);

			this.serialNo.writeXml(serialNo, doc);
			this.ratingPower.writeXml(ratingPower, doc);
			this.ratingFreq.writeXml(ratingFreq, doc);
			this.replacedDate.writeXml(replacedDate, doc);

			this.upsModel.writeXml(upsModel, doc);
			this.hardwareVersion.writeXml(hardwareVersion, doc);
			this.upsType.writeXml(upsType, doc);
			this.ratingVolt.writeXml(ratingVolt, doc);

			this.agentAddress.writeXml(agentAddress, doc);
			this.externalCabinetCount.writeXml(externalCabinetCount, doc);
			this.mac.writeXml(mac, doc);
			this.name.writeXml(name, doc);

			this.location.writeXml(location, doc);
			this.contact.writeXml(contact, doc);

			this.pduType.writeXml(pduType, doc);
			this.lcdFirmwareVersion.writeXml(lcdFirmwareVersion, doc);
			this.usbFirmwareVersion.writeXml(usbFirmwareVersion, doc);

			// One bank element per bank, in list order, after all scalar elements.
			for (Iterator<Bank> it = this.banks.iterator(); it.hasNext();) {

				Bank bank = it.next();

				Element bankEle = doc.createElement("bank");
				parent.appendChild(bankEle);

				bank.writeXml(bankEle, doc);
			}

		} catch (DOMException e) {

		}
	}

	/** the input voltage of the latest publish ("120/240" for a pair), and whether the environment probe answered */
	private final StringSetting inputVoltage = new StringSetting();
	/**
	 * Neither field is cleared by reset or written by writeXml.
	 */
	private final BooleanSetting environmentProbed = new BooleanSetting();

	public StringSetting getInputVoltage() {
		return inputVoltage;
	}

	public BooleanSetting getEnvironmentProbed() {
		return environmentProbed;
	}
}
