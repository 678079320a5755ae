/*
 * Holds one change-tracking boolean per supported-feature flag. Each accessor returns the live
 * holder, so callers read and update it in place. A holder remembers whether its last write
 * altered the value until that mark is cleared, and it can copy its value to or from the text of a
 * DOM node. The nested Value class keeps separate available, configurable and instant flags behind
 * synchronized reads.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;

public class DevicePropertySupport {
	
	private BoolValue bypassActiveSupport = new BoolValue();	
	private BoolValue bypassOverloadSupprot = new BoolValue();		
	private BoolValue batteryExhaustedSupport = new BoolValue();	
	private BoolValue emergencyPowerOffSupport = new BoolValue();	
	private BoolValue bypassPowerFailureSupport = new BoolValue();	
	private BoolValue inverterCapacityInsufficientSupport = new BoolValue();	
	private BoolValue lossRedundantSupport = new BoolValue();	
	private BoolValue inputNoNeutralSupport = new BoolValue();	
	private BoolValue wiringFaultSupport = new BoolValue();	
	private BoolValue moduleOverloadSupport = new BoolValue();	
	private BoolValue outputShortedSupport = new BoolValue();	
	private BoolValue moduleRectifierOverheatSupport = new BoolValue();	
	private BoolValue moduleInverterOverheatSupport = new BoolValue();	
	private BoolValue moduleInverterProtectedSupport = new BoolValue();	
	private BoolValue reversedBatteryConnectionSupport = new BoolValue();	
	private BoolValue bypassPhaseSequenceErrorSupport = new BoolValue();	
	private BoolValue bypassFanFaultSupport = new BoolValue();
	private BoolValue bypassFaultSupport = new BoolValue();		
	private BoolValue moduleRectifierFaultSupport = new BoolValue();	
	private BoolValue moduleInverterFaultSupport = new BoolValue();	
	private BoolValue moduleFanFaultSupport = new BoolValue();
	private BoolValue environmentSupport = new BoolValue();
	private BoolValue remainingRuntimeSupport = new BoolValue();
	
	
	
	
	
	public BoolValue bypassActiveSupport() {
		return this.bypassActiveSupport;
	}
	
	/**
	 * Returns the field spelled bypassOverloadSupprot.
	 */
	public BoolValue bypassOverloadSupport() {
		return this.bypassOverloadSupprot;
	}
	
	public BoolValue batteryExhaustedSupport() {
		return this.batteryExhaustedSupport;
	}
	
	public BoolValue emergencyPowerOffSupport() {
		return this.emergencyPowerOffSupport;
	}
	
	public BoolValue bypassPowerFailureSupport() {
		return this.bypassPowerFailureSupport;
	}
	
	public BoolValue inverterCapacityInsufficientSupport() {
		return this.inverterCapacityInsufficientSupport;
	}
	
	public BoolValue lossRedundantSupport() {
		return this.lossRedundantSupport;
	}
	
	
	public BoolValue inputNoNeutralSupport() {
		return this.inputNoNeutralSupport;
	}
	
	
	public BoolValue wiringFaultSupport() {
		return this.wiringFaultSupport;
	}
		
	
	public BoolValue moduleOverloadSupport() {
		return this.moduleOverloadSupport;
	}
	
	
	
	public BoolValue outputShortedSupport() {
		return this.outputShortedSupport;
	}
	
	
	public BoolValue moduleRectifierOverheatSupport() {
		return this.moduleRectifierOverheatSupport;
	}
	

	
	public BoolValue moduleInverterOverheatSupport() {
		return this.moduleInverterOverheatSupport;
	}
	
	
	public BoolValue moduleInverterProtectedSupport() {
		return this.moduleInverterProtectedSupport;
	}
	
	
	public BoolValue reversedBatteryConnectionSupport() {
		return this.reversedBatteryConnectionSupport;
	}
	
	
	public BoolValue bypassPhaseSequenceErrorSupport() {
		return this.bypassPhaseSequenceErrorSupport;
	}

	
	public BoolValue bypassFanFaultSupport() {
		return this.bypassFanFaultSupport;
	}
	
	
	public BoolValue bypassFaultSupport() {
		return this.bypassFaultSupport;
	}

	
	public BoolValue moduleRectifierFaultSupport() {
		return this.moduleRectifierFaultSupport;
	}
	
	public BoolValue moduleInverterFaultSupport() {
		return this.moduleInverterFaultSupport;
	}
	
	
	public BoolValue moduleFanFaultSupport() {
		return this.moduleFanFaultSupport;
	}
	
	public BoolValue environmentSupport() {
		return this.environmentSupport;
	}
	
	public BoolValue remainingRuntimeSupport() {
		return this.remainingRuntimeSupport;
	}
	
	/**
	 * Inner (non-static) class, so each holder is bound to the DevicePropertySupport that created
	 * it. value, setValue and the change-mark methods run under the holder's own lock.
	 */
	public class BoolValue {
		boolean value;
		boolean isChanged;
		
		public synchronized boolean value() {
			return value;
		}
		
		/**
		 * The mark reflects only the latest write. Going from false to true sets it, and writing
		 * true again right after clears it without any call to cleanChagned.
		 */
		public synchronized void setValue(boolean value) {
			isChanged = (value != this.value);
			this.value = value;
		}
		
		public synchronized boolean isChagned() {
			return this.isChanged;
		}
		
		public synchronized void cleanChagned() {
			this.isChanged = false;
		}
		
		/**
		 * Writes "true" or "false" as the node's text. A DOMException leaves the node unchanged
		 * and is not reported.
		 */
		public void store(org.w3c.dom.Node node, Document document) {
			try {
				node.setTextContent(String.valueOf(value));
			} catch (DOMException ignore) {
			}
		}
		
		/**
		 * Boolean.parseBoolean yields true only for "true" in any letter case, so empty or other
		 * text gives false. The change mark is not touched.
		 */
		public void restore(org.w3c.dom.Node node) {
			value = Boolean.parseBoolean(node.getTextContent());
		}

	}
	

	
	class Value {
		boolean available;
		boolean configurable;

		boolean instant;
		
		
		/**
		 * Defaults to available, not configurable and not instant.
		 */
		Value() {
			available = true;
			configurable = false;
			instant = false;
		}
		
			
		/**
		 * instant keeps the field default of false.
		 */
		Value(boolean available, boolean configurable) {
			this.available = available;
			this.configurable = configurable;
		}
		
		
		public synchronized boolean isAvailable() {
			return available;
		}

		public synchronized boolean isConfigurable() {
			return configurable;
		}
		
		public synchronized boolean isInstant() {
			return instant;
		}

		public void clearAvailable() {
			available = false;
		}

		public void setAvailable() {
			available = true;
		}

		void clearConfigurable() {
			configurable = false;
		}
		

		void setConfigurable() {
			configurable = true;
		}
		
		synchronized void setInstant(boolean instant) {
			this.instant = instant;
		}
		
		
	}

}
