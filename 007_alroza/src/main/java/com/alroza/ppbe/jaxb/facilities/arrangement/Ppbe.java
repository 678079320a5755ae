package com.alroza.ppbe.jaxb.facilities.arrangement;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="action"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="add" minOccurs="0"&gt;
 *                     &lt;complexType&gt;
 *                       &lt;complexContent&gt;
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                           &lt;sequence&gt;
 *                             &lt;element ref="{}facility_identity"/&gt;
 *                             &lt;element ref="{}network_addr"/&gt;
 *                           &lt;/sequence&gt;
 *                         &lt;/restriction&gt;
 *                       &lt;/complexContent&gt;
 *                     &lt;/complexType&gt;
 *                   &lt;/element&gt;
 *                   &lt;element name="remove" minOccurs="0"&gt;
 *                     &lt;complexType&gt;
 *                       &lt;complexContent&gt;
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                           &lt;sequence&gt;
 *                             &lt;element ref="{}facility_identity"/&gt;
 *                             &lt;element ref="{}network_addr"/&gt;
 *                             &lt;element name="remove_childs"&gt;
 *                               &lt;complexType&gt;
 *                                 &lt;complexContent&gt;
 *                                   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                                     &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *                                   &lt;/restriction&gt;
 *                                 &lt;/complexContent&gt;
 *                               &lt;/complexType&gt;
 *                             &lt;/element&gt;
 *                           &lt;/sequence&gt;
 *                         &lt;/restriction&gt;
 *                       &lt;/complexContent&gt;
 *                     &lt;/complexType&gt;
 *                   &lt;/element&gt;
 *                   &lt;element name="move" minOccurs="0"&gt;
 *                     &lt;complexType&gt;
 *                       &lt;complexContent&gt;
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                           &lt;sequence&gt;
 *                             &lt;element ref="{}facility_identity"/&gt;
 *                             &lt;element name="parent"&gt;
 *                               &lt;complexType&gt;
 *                                 &lt;complexContent&gt;
 *                                   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                                     &lt;sequence&gt;
 *                                       &lt;element ref="{}network_addr"/&gt;
 *                                       &lt;element ref="{}facility_identity"/&gt;
 *                                     &lt;/sequence&gt;
 *                                   &lt;/restriction&gt;
 *                                 &lt;/complexContent&gt;
 *                               &lt;/complexType&gt;
 *                             &lt;/element&gt;
 *                             &lt;element name="buddy"&gt;
 *                               &lt;complexType&gt;
 *                                 &lt;complexContent&gt;
 *                                   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                                     &lt;sequence&gt;
 *                                       &lt;element ref="{}network_addr"/&gt;
 *                                       &lt;element ref="{}facility_identity"/&gt;
 *                                     &lt;/sequence&gt;
 *                                   &lt;/restriction&gt;
 *                                 &lt;/complexContent&gt;
 *                               &lt;/complexType&gt;
 *                             &lt;/element&gt;
 *                           &lt;/sequence&gt;
 *                         &lt;/restriction&gt;
 *                       &lt;/complexContent&gt;
 *                     &lt;/complexType&gt;
 *                   &lt;/element&gt;
 *                 &lt;/sequence&gt;
 *                 &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "action"
})
@XmlRootElement(name = "ppbe")
public class Ppbe {

    // A document carries exactly one action, not a list. JAXB does not enforce required without a
    // schema, so a document lacking action unmarshals with this left null.
    @XmlElement(required = true)
    protected Ppbe.Action action;

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link Ppbe.Action }
     *     
     */
    public Ppbe.Action getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link Ppbe.Action }
     *     
     */
    public void setAction(Ppbe.Action value) {
        this.action = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="add" minOccurs="0"&gt;
     *           &lt;complexType&gt;
     *             &lt;complexContent&gt;
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *                 &lt;sequence&gt;
     *                   &lt;element ref="{}facility_identity"/&gt;
     *                   &lt;element ref="{}network_addr"/&gt;
     *                 &lt;/sequence&gt;
     *               &lt;/restriction&gt;
     *             &lt;/complexContent&gt;
     *           &lt;/complexType&gt;
     *         &lt;/element&gt;
     *         &lt;element name="remove" minOccurs="0"&gt;
     *           &lt;complexType&gt;
     *             &lt;complexContent&gt;
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *                 &lt;sequence&gt;
     *                   &lt;element ref="{}facility_identity"/&gt;
     *                   &lt;element ref="{}network_addr"/&gt;
     *                   &lt;element name="remove_childs"&gt;
     *                     &lt;complexType&gt;
     *                       &lt;complexContent&gt;
     *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *                           &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
     *                         &lt;/restriction&gt;
     *                       &lt;/complexContent&gt;
     *                     &lt;/complexType&gt;
     *                   &lt;/element&gt;
     *                 &lt;/sequence&gt;
     *               &lt;/restriction&gt;
     *             &lt;/complexContent&gt;
     *           &lt;/complexType&gt;
     *         &lt;/element&gt;
     *         &lt;element name="move" minOccurs="0"&gt;
     *           &lt;complexType&gt;
     *             &lt;complexContent&gt;
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *                 &lt;sequence&gt;
     *                   &lt;element ref="{}facility_identity"/&gt;
     *                   &lt;element name="parent"&gt;
     *                     &lt;complexType&gt;
     *                       &lt;complexContent&gt;
     *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *                           &lt;sequence&gt;
     *                             &lt;element ref="{}network_addr"/&gt;
     *                             &lt;element ref="{}facility_identity"/&gt;
     *                           &lt;/sequence&gt;
     *                         &lt;/restriction&gt;
     *                       &lt;/complexContent&gt;
     *                     &lt;/complexType&gt;
     *                   &lt;/element&gt;
     *                   &lt;element name="buddy"&gt;
     *                     &lt;complexType&gt;
     *                       &lt;complexContent&gt;
     *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *                           &lt;sequence&gt;
     *                             &lt;element ref="{}network_addr"/&gt;
     *                             &lt;element ref="{}facility_identity"/&gt;
     *                           &lt;/sequence&gt;
     *                         &lt;/restriction&gt;
     *                       &lt;/complexContent&gt;
     *                     &lt;/complexType&gt;
     *                   &lt;/element&gt;
     *                 &lt;/sequence&gt;
     *               &lt;/restriction&gt;
     *             &lt;/complexContent&gt;
     *           &lt;/complexType&gt;
     *         &lt;/element&gt;
     *       &lt;/sequence&gt;
     *       &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "add",
        "remove",
        "move"
    })
    public static class Action {

        // add, remove and move are each optional (minOccurs 0), and an absent element leaves its
        // field null. Nothing here limits an action to one of the three: a document may carry any
        // of them, all of them or none.
        protected Ppbe.Action.Add add;
        protected Ppbe.Action.Remove remove;
        // When several are present they are written in propOrder order, add then remove then move,
        // whatever order they were set in.
        protected Ppbe.Action.Move move;
        // value is a required attribute of action, so it stays outside propOrder. A missing
        // attribute leaves null. It is a free string, not an enumeration, so any text is accepted
        // when unmarshalling.
        @XmlAttribute(required = true)
        protected String value;

        /**
         * Gets the value of the add property.
         * 
         * @return
         *     possible object is
         *     {@link Ppbe.Action.Add }
         *     
         */
        public Ppbe.Action.Add getAdd() {
            return add;
        }

        /**
         * Sets the value of the add property.
         * 
         * @param value
         *     allowed object is
         *     {@link Ppbe.Action.Add }
         *     
         */
        public void setAdd(Ppbe.Action.Add value) {
            this.add = value;
        }

        /**
         * Gets the value of the remove property.
         * 
         * @return
         *     possible object is
         *     {@link Ppbe.Action.Remove }
         *     
         */
        public Ppbe.Action.Remove getRemove() {
            return remove;
        }

        /**
         * Sets the value of the remove property.
         * 
         * @param value
         *     allowed object is
         *     {@link Ppbe.Action.Remove }
         *     
         */
        public void setRemove(Ppbe.Action.Remove value) {
            this.remove = value;
        }

        /**
         * Gets the value of the move property.
         * 
         * @return
         *     possible object is
         *     {@link Ppbe.Action.Move }
         *     
         */
        public Ppbe.Action.Move getMove() {
            return move;
        }

        /**
         * Sets the value of the move property.
         * 
         * @param value
         *     allowed object is
         *     {@link Ppbe.Action.Move }
         *     
         */
        public void setMove(Ppbe.Action.Move value) {
            this.move = value;
        }

        /**
         * Gets the value of the value property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setValue(String value) {
            this.value = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType&gt;
         *   &lt;complexContent&gt;
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
         *       &lt;sequence&gt;
         *         &lt;element ref="{}facility_identity"/&gt;
         *         &lt;element ref="{}network_addr"/&gt;
         *       &lt;/sequence&gt;
         *     &lt;/restriction&gt;
         *   &lt;/complexContent&gt;
         * &lt;/complexType&gt;
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "facilityIdentity",
            "networkAddr"
        })
        public static class Add {

            // Add has the same element names as Facility but is a separate class, so one cannot be
            // passed where the other is expected. Elements are ordered facility_identity, then
            // network_addr, and a missing facility_identity leaves 0.
            @XmlElement(name = "facility_identity")
            protected int facilityIdentity;
            // A required element, yet unmarshalling without a schema leaves it null when absent.
            @XmlElement(name = "network_addr", required = true)
            protected String networkAddr;

            /**
             * Gets the value of the facilityIdentity property.
             * 
             */
            public int getFacilityIdentity() {
                return facilityIdentity;
            }

            /**
             * Sets the value of the facilityIdentity property.
             * 
             */
            public void setFacilityIdentity(int value) {
                this.facilityIdentity = value;
            }

            /**
             * Gets the value of the networkAddr property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getNetworkAddr() {
                return networkAddr;
            }

            /**
             * Sets the value of the networkAddr property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setNetworkAddr(String value) {
                this.networkAddr = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType&gt;
         *   &lt;complexContent&gt;
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
         *       &lt;sequence&gt;
         *         &lt;element ref="{}facility_identity"/&gt;
         *         &lt;element ref="{}network_addr"/&gt;
         *         &lt;element name="remove_childs"&gt;
         *           &lt;complexType&gt;
         *             &lt;complexContent&gt;
         *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
         *                 &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
         *               &lt;/restriction&gt;
         *             &lt;/complexContent&gt;
         *           &lt;/complexType&gt;
         *         &lt;/element&gt;
         *       &lt;/sequence&gt;
         *     &lt;/restriction&gt;
         *   &lt;/complexContent&gt;
         * &lt;/complexType&gt;
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "facilityIdentity",
            "networkAddr",
            "removeChilds"
        })
        public static class Remove {

            // Remove identifies its node by facility_identity and network_addr in the same order
            // as Add, with remove_childs following them.
            @XmlElement(name = "facility_identity")
            protected int facilityIdentity;
            @XmlElement(name = "network_addr", required = true)
            protected String networkAddr;
            // remove_childs is an element whose flag sits in its value attribute, not in its text.
            // An absent element leaves this null, and calling isValue on the result then throws
            // NullPointerException.
            @XmlElement(name = "remove_childs", required = true)
            protected Ppbe.Action.Remove.RemoveChilds removeChilds;

            /**
             * Gets the value of the facilityIdentity property.
             * 
             */
            public int getFacilityIdentity() {
                return facilityIdentity;
            }

            /**
             * Sets the value of the facilityIdentity property.
             * 
             */
            public void setFacilityIdentity(int value) {
                this.facilityIdentity = value;
            }

            /**
             * Gets the value of the networkAddr property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getNetworkAddr() {
                return networkAddr;
            }

            /**
             * Sets the value of the networkAddr property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setNetworkAddr(String value) {
                this.networkAddr = value;
            }

            /**
             * Gets the value of the removeChilds property.
             * 
             * @return
             *     possible object is
             *     {@link Ppbe.Action.Remove.RemoveChilds }
             *     
             */
            public Ppbe.Action.Remove.RemoveChilds getRemoveChilds() {
                // This may be null after unmarshalling, as noted on the field.
                return removeChilds;
            }

            /**
             * Sets the value of the removeChilds property.
             * 
             * @param value
             *     allowed object is
             *     {@link Ppbe.Action.Remove.RemoveChilds }
             *     
             */
            public void setRemoveChilds(Ppbe.Action.Remove.RemoveChilds value) {
                this.removeChilds = value;
            }


            /**
             * <p>Java class for anonymous complex type.
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.
             * 
             * <pre>
             * &lt;complexType&gt;
             *   &lt;complexContent&gt;
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
             *       &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
             *     &lt;/restriction&gt;
             *   &lt;/complexContent&gt;
             * &lt;/complexType&gt;
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class RemoveChilds {

                /**
                 * A boolean attribute on an otherwise empty element, for example <remove_childs
                 * value="true"/>. It is absent from propOrder because it is an attribute.
                 * xsd:boolean accepts true, false, 1 and 0, and a missing attribute leaves false.
                 */
                @XmlAttribute(required = true)
                protected boolean value;

                /**
                 * Gets the value of the value property.
                 * 
                 */
                public boolean isValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 * 
                 */
                public void setValue(boolean value) {
                    this.value = value;
                }

            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType&gt;
         *   &lt;complexContent&gt;
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
         *       &lt;sequence&gt;
         *         &lt;element ref="{}facility_identity"/&gt;
         *         &lt;element name="parent"&gt;
         *           &lt;complexType&gt;
         *             &lt;complexContent&gt;
         *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
         *                 &lt;sequence&gt;
         *                   &lt;element ref="{}network_addr"/&gt;
         *                   &lt;element ref="{}facility_identity"/&gt;
         *                 &lt;/sequence&gt;
         *               &lt;/restriction&gt;
         *             &lt;/complexContent&gt;
         *           &lt;/complexType&gt;
         *         &lt;/element&gt;
         *         &lt;element name="buddy"&gt;
         *           &lt;complexType&gt;
         *             &lt;complexContent&gt;
         *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
         *                 &lt;sequence&gt;
         *                   &lt;element ref="{}network_addr"/&gt;
         *                   &lt;element ref="{}facility_identity"/&gt;
         *                 &lt;/sequence&gt;
         *               &lt;/restriction&gt;
         *             &lt;/complexContent&gt;
         *           &lt;/complexType&gt;
         *         &lt;/element&gt;
         *       &lt;/sequence&gt;
         *     &lt;/restriction&gt;
         *   &lt;/complexContent&gt;
         * &lt;/complexType&gt;
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "facilityIdentity",
            "parent",
            "buddy"
        })
        public static class Move {

            // The facility_identity of the node being moved comes first in Move, before parent and
            // buddy.
            @XmlElement(name = "facility_identity")
            protected int facilityIdentity;
            // parent and buddy have the same layout but are separate classes, so either can change
            // without touching the other. Both are required, yet either can be null after
            // unmarshalling when absent.
            @XmlElement(required = true)
            protected Ppbe.Action.Move.Parent parent;
            @XmlElement(required = true)
            protected Ppbe.Action.Move.Buddy buddy;

            /**
             * Gets the value of the facilityIdentity property.
             * 
             */
            public int getFacilityIdentity() {
                return facilityIdentity;
            }

            /**
             * Sets the value of the facilityIdentity property.
             * 
             */
            public void setFacilityIdentity(int value) {
                this.facilityIdentity = value;
            }

            /**
             * Gets the value of the parent property.
             * 
             * @return
             *     possible object is
             *     {@link Ppbe.Action.Move.Parent }
             *     
             */
            public Ppbe.Action.Move.Parent getParent() {
                return parent;
            }

            /**
             * Sets the value of the parent property.
             * 
             * @param value
             *     allowed object is
             *     {@link Ppbe.Action.Move.Parent }
             *     
             */
            public void setParent(Ppbe.Action.Move.Parent value) {
                this.parent = value;
            }

            /**
             * Gets the value of the buddy property.
             * 
             * @return
             *     possible object is
             *     {@link Ppbe.Action.Move.Buddy }
             *     
             */
            public Ppbe.Action.Move.Buddy getBuddy() {
                return buddy;
            }

            /**
             * Sets the value of the buddy property.
             * 
             * @param value
             *     allowed object is
             *     {@link Ppbe.Action.Move.Buddy }
             *     
             */
            public void setBuddy(Ppbe.Action.Move.Buddy value) {
                this.buddy = value;
            }


            /**
             * <p>Java class for anonymous complex type.
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.
             * 
             * <pre>
             * &lt;complexType&gt;
             *   &lt;complexContent&gt;
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
             *       &lt;sequence&gt;
             *         &lt;element ref="{}network_addr"/&gt;
             *         &lt;element ref="{}facility_identity"/&gt;
             *       &lt;/sequence&gt;
             *     &lt;/restriction&gt;
             *   &lt;/complexContent&gt;
             * &lt;/complexType&gt;
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "networkAddr",
                "facilityIdentity"
            })
            public static class Buddy {

                // Element order here is network_addr then facility_identity, the reverse of Add
                // and Remove. For example:
                // <buddy><network_addr>…</network_addr><facility_identity>3</facility_identity></buddy>.
                // Swapping propOrder changes the written order, and a reader that validates the
                // sequence rejects it.
                @XmlElement(name = "network_addr", required = true)
                protected String networkAddr;
                // A missing facility_identity leaves 0.
                @XmlElement(name = "facility_identity")
                protected int facilityIdentity;

                /**
                 * Gets the value of the networkAddr property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getNetworkAddr() {
                    return networkAddr;
                }

                /**
                 * Sets the value of the networkAddr property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setNetworkAddr(String value) {
                    this.networkAddr = value;
                }

                /**
                 * Gets the value of the facilityIdentity property.
                 * 
                 */
                public int getFacilityIdentity() {
                    return facilityIdentity;
                }

                /**
                 * Sets the value of the facilityIdentity property.
                 * 
                 */
                public void setFacilityIdentity(int value) {
                    this.facilityIdentity = value;
                }

            }


            /**
             * <p>Java class for anonymous complex type.
             * 
             * <p>The following schema fragment specifies the expected content contained within this class.
             * 
             * <pre>
             * &lt;complexType&gt;
             *   &lt;complexContent&gt;
             *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
             *       &lt;sequence&gt;
             *         &lt;element ref="{}network_addr"/&gt;
             *         &lt;element ref="{}facility_identity"/&gt;
             *       &lt;/sequence&gt;
             *     &lt;/restriction&gt;
             *   &lt;/complexContent&gt;
             * &lt;/complexType&gt;
             * </pre>
             * 
             * 
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "networkAddr",
                "facilityIdentity"
            })
            public static class Parent {

                // Parent uses the same reversed order as Buddy, network_addr before
                // facility_identity, as its propOrder states.
                @XmlElement(name = "network_addr", required = true)
                protected String networkAddr;
                // A missing facility_identity leaves 0.
                @XmlElement(name = "facility_identity")
                protected int facilityIdentity;

                /**
                 * Gets the value of the networkAddr property.
                 * 
                 * @return
                 *     possible object is
                 *     {@link String }
                 *     
                 */
                public String getNetworkAddr() {
                    return networkAddr;
                }

                /**
                 * Sets the value of the networkAddr property.
                 * 
                 * @param value
                 *     allowed object is
                 *     {@link String }
                 *     
                 */
                public void setNetworkAddr(String value) {
                    this.networkAddr = value;
                }

                /**
                 * Gets the value of the facilityIdentity property.
                 * 
                 */
                public int getFacilityIdentity() {
                    return facilityIdentity;
                }

                /**
                 * Sets the value of the facilityIdentity property.
                 * 
                 */
                public void setFacilityIdentity(int value) {
                    this.facilityIdentity = value;
                }

            }

        }

    }

}
