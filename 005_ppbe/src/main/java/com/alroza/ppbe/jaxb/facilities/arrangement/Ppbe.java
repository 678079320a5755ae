/*
 * Maps an incoming ppbe document that carries one action on facilities. The root holds an action
 * element with a string value attribute, and that element may contain add, remove or move
 * children. Each child names a facility by facility_identity, and add and remove also carry a
 * network_addr. Move instead names a parent and a buddy facility, each by the same pair of fields.
 * FacilitiesArrangementFactory.factory fills instances, and callers read them through the getters.
 */
package com.alroza.ppbe.jaxb.facilities.arrangement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so JAXB ignores the getters and setters; the root element name is
 * ppbe.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"action"})
@XmlRootElement(name = "ppbe")
public class Ppbe {

	@XmlElement(required = true)
	protected Action action;

	public Action getAction() {
		return action;
	}

	public void setAction(Action value) {
		this.action = value;
	}

	
	// Nothing ties the value attribute to which child is present. All three children are optional
	// and any absent one stays null, so readers must null-check each getter.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"add", "remove", "move"})
	public static class Action {
		protected Action.Add add;
		protected Action.Remove remove;
		protected Action.Move move;
		@XmlAttribute(required = true)
		protected String value;

		public Action.Add getAdd() {
			return add;
		}
		public void setAdd(Action.Add value) {
			this.add = value;
		}

		public Action.Remove getRemove() {
			return remove;
		}
		public void setRemove(Action.Remove value) {
			this.remove = value;
		}

		public Action.Move getMove() {
			return move;
		}
		public void setMove(Action.Move value) {
			this.move = value;
		}
		
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}

		
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {"facilityIdentity", "networkAddr"})
		public static class Add {
			// An int, so a missing facility_identity element reads as 0 and cannot be told apart
			// from an explicit 0.
			@XmlElement(name = "facility_identity")
			protected int facilityIdentity;
			@XmlElement(name = "network_addr", required = true)
			protected String networkAddr;

			public int getFacilityIdentity() {
				return facilityIdentity;
			}
			public void setFacilityIdentity(int value) {
				this.facilityIdentity = value;
			}

			public String getNetworkAddr() {
				return networkAddr;
			}
			public void setNetworkAddr(String value) {
				this.networkAddr = value;
			}
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {"facilityIdentity", "networkAddr", "removeChilds"})
		public static class Remove {
			@XmlElement(name = "facility_identity")
			protected int facilityIdentity;
			@XmlElement(name = "network_addr", required = true)
			protected String networkAddr;
			// Wraps a single boolean carried in the value attribute of remove_childs. For example,
			// a remove_childs element with value set to true makes getRemoveChilds().isValue()
			// return true. If the element is missing, getRemoveChilds() returns null.
			@XmlElement(name = "remove_childs", required = true)
			protected Remove.RemoveChilds removeChilds;

			public int getFacilityIdentity() {
				return facilityIdentity;
			}
			public void setFacilityIdentity(int value) {
				this.facilityIdentity = value;
			}

			public String getNetworkAddr() {
				return networkAddr;
			}
			public void setNetworkAddr(String value) {
				this.networkAddr = value;
			}

			public Remove.RemoveChilds getRemoveChilds() {
				return removeChilds;
			}
			public void setRemoveChilds(Remove.RemoveChilds value) {
				this.removeChilds = value;
			}


			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class RemoveChilds {
				/**
				 * A primitive boolean, so if the attribute is absent it stays false.
				 */
				@XmlAttribute(required = true)
				protected boolean value;

				public boolean isValue() {
					return value;
				}
				public void setValue(boolean value) {
					this.value = value;
				}
			}
		}
		
		
		// Move has no network_addr of its own: the moved facility is given only by
		// facility_identity, while parent and buddy each carry both fields.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {"facilityIdentity", "parent", "buddy"})
		public static class Move {
			@XmlElement(name = "facility_identity")
			protected int facilityIdentity;
			@XmlElement(required = true)
			protected Move.Parent parent;
			@XmlElement(required = true)
			protected Move.Buddy buddy;

			public int getFacilityIdentity() {
				return facilityIdentity;
			}
			public void setFacilityIdentity(int value) {
				this.facilityIdentity = value;
			}

			public Move.Parent getParent() {
				return parent;
			}
			public void setParent(Move.Parent value) {
				this.parent = value;
			}

			public Move.Buddy getBuddy() {
				return buddy;
			}
			public void setBuddy(Move.Buddy value) {
				this.buddy = value;
			}

			
			// Buddy and Parent declare network_addr before facility_identity, the reverse of Add
			// and Remove, and XML written from these classes follows that order.
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = {"networkAddr", "facilityIdentity"})
			public static class Buddy {
				@XmlElement(name = "network_addr", required = true)
				protected String networkAddr;
				@XmlElement(name = "facility_identity")
				protected int facilityIdentity;

				public String getNetworkAddr() {
					return networkAddr;
				}
				public void setNetworkAddr(String value) {
					this.networkAddr = value;
				}

				public int getFacilityIdentity() {
					return facilityIdentity;
				}
				public void setFacilityIdentity(int value) {
					this.facilityIdentity = value;
				}
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = {"networkAddr", "facilityIdentity"})
			public static class Parent {
				@XmlElement(name = "network_addr", required = true)
				protected String networkAddr;
				@XmlElement(name = "facility_identity")
				protected int facilityIdentity;

				public String getNetworkAddr() {
					return networkAddr;
				}
				public void setNetworkAddr(String value) {
					this.networkAddr = value;
				}

				public int getFacilityIdentity() {
					return facilityIdentity;
				}
				public void setFacilityIdentity(int value) {
					this.facilityIdentity = value;
				}
			}
		}
	}
}
