package com.alroza.ppbe.jaxb;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "encryption",
    "content"
})
@XmlRootElement(name = "ppbe")
public class Ppbe {

    @XmlElement(required = true)
    protected BigDecimal version;
    @XmlElement(required = true)
    protected Ppbe.Encryption encryption;
    @XmlElement(required = true)
    protected Ppbe.Content content;

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setVersion(BigDecimal value) {
        this.version = value;
    }

    /**
     * Gets the value of the encryption property.
     * 
     * @return
     *     possible object is
     *     {@link Ppbe.Encryption }
     *     
     */
    public Ppbe.Encryption getEncryption() {
        return encryption;
    }

    /**
     * Sets the value of the encryption property.
     * 
     * @param value
     *     allowed object is
     *     {@link Ppbe.Encryption }
     *     
     */
    public void setEncryption(Ppbe.Encryption value) {
        this.encryption = value;
    }

    /**
     * Gets the value of the content property.
     * 
     * @return
     *     possible object is
     *     {@link Ppbe.Content }
     *     
     */
    public Ppbe.Content getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.
     * 
     * @param value
     *     allowed object is
     *     {@link Ppbe.Content }
     *     
     */
    public void setContent(Ppbe.Content value) {
        this.content = value;
    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "method",
        "phrase",
        "serial"
    })
    public static class Encryption {

        protected short method;
        @XmlElement(required = true)
        protected String phrase;
        @XmlElement(required = true)
        protected BigInteger serial;

        /**
         * Gets the value of the method property.
         * 
         */
        public short getMethod() {
            return method;
        }

        /**
         * Sets the value of the method property.
         * 
         */
        public void setMethod(short value) {
            this.method = value;
        }

        /**
         * Gets the value of the phrase property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getPhrase() {
            return phrase;
        }

        /**
         * Sets the value of the phrase property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setPhrase(String value) {
            this.phrase = value;
        }

        /**
         * Gets the value of the serial property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getSerial() {
            return serial;
        }

        /**
         * Sets the value of the serial property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setSerial(BigInteger value) {
            this.serial = value;
        }

    }


    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "event",
        "hello"
    })
    public static class Content {

        protected Ppbe.Content.Event event;
        protected Ppbe.Content.Hello hello;

        /**
         * Gets the value of the event property.
         * 
         * @return
         *     possible object is
         *     {@link Ppbe.Content.Event }
         *     
         */
        public Ppbe.Content.Event getEvent() {
            return event;
        }

        /**
         * Sets the value of the event property.
         * 
         * @param value
         *     allowed object is
         *     {@link Ppbe.Content.Event }
         *     
         */
        public void setEvent(Ppbe.Content.Event value) {
            this.event = value;
        }

        /**
         * Gets the value of the hello property.
         * 
         * @return
         *     possible object is
         *     {@link Ppbe.Content.Hello }
         *     
         */
        public Ppbe.Content.Hello getHello() {
            return hello;
        }

        /**
         * Sets the value of the hello property.
         * 
         * @param value
         *     allowed object is
         *     {@link Ppbe.Content.Hello }
         *     
         */
        public void setHello(Ppbe.Content.Hello value) {
            this.hello = value;
        }


        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "shouldBroadcast",
            "shouldResponse",
            "isResponse",
            "agent"
        })
        public static class Hello {

            protected boolean shouldBroadcast;
            protected boolean shouldResponse;
            protected boolean isResponse;
            @XmlElement(required = true)
            protected List<String> agent;

            /**
             * Gets the value of the shouldBroadcast property.
             * 
             */
            public boolean isShouldBroadcast() {
                return shouldBroadcast;
            }

            /**
             * Sets the value of the shouldBroadcast property.
             * 
             */
            public void setShouldBroadcast(boolean value) {
                this.shouldBroadcast = value;
            }

            /**
             * Gets the value of the shouldResponse property.
             * 
             */
            public boolean isShouldResponse() {
                return shouldResponse;
            }

            /**
             * Sets the value of the shouldResponse property.
             * 
             */
            public void setShouldResponse(boolean value) {
                this.shouldResponse = value;
            }

            /**
             * Gets the value of the isResponse property.
             * 
             */
            public boolean isIsResponse() {
                return isResponse;
            }

            /**
             * Sets the value of the isResponse property.
             * 
             */
            public void setIsResponse(boolean value) {
                this.isResponse = value;
            }

            /**
             * Gets the value of the agent property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the agent property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getAgent().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link String }
             * 
             * 
             */
            public List<String> getAgent() {
                if (agent == null) {
                    agent = new ArrayList<String>();
                }
                return this.agent;
            }

        }


        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "time",
            "eventid",
            "eventName",
            "shouldBroadcast",
            "shouldResponse",
            "isResponse",
            "agent"
        })
        public static class Event {

            @XmlElement(required = true)
            protected BigInteger time;
            protected short eventid;
            @XmlElement(required = true)
            protected String eventName;
            protected boolean shouldBroadcast;
            protected boolean shouldResponse;
            protected boolean isResponse;
            @XmlElement(required = true)
            protected List<String> agent;

            /**
             * Gets the value of the time property.
             * 
             * @return
             *     possible object is
             *     {@link BigInteger }
             *     
             */
            public BigInteger getTime() {
                return time;
            }

            /**
             * Sets the value of the time property.
             * 
             * @param value
             *     allowed object is
             *     {@link BigInteger }
             *     
             */
            public void setTime(BigInteger value) {
                this.time = value;
            }

            /**
             * Gets the value of the eventid property.
             * 
             */
            public short getEventid() {
                return eventid;
            }

            /**
             * Sets the value of the eventid property.
             * 
             */
            public void setEventid(short value) {
                this.eventid = value;
            }

            /**
             * Gets the value of the eventName property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getEventName() {
                return eventName;
            }

            /**
             * Sets the value of the eventName property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setEventName(String value) {
                this.eventName = value;
            }

            /**
             * Gets the value of the shouldBroadcast property.
             * 
             */
            public boolean isShouldBroadcast() {
                return shouldBroadcast;
            }

            /**
             * Sets the value of the shouldBroadcast property.
             * 
             */
            public void setShouldBroadcast(boolean value) {
                this.shouldBroadcast = value;
            }

            /**
             * Gets the value of the shouldResponse property.
             * 
             */
            public boolean isShouldResponse() {
                return shouldResponse;
            }

            /**
             * Sets the value of the shouldResponse property.
             * 
             */
            public void setShouldResponse(boolean value) {
                this.shouldResponse = value;
            }

            /**
             * Gets the value of the isResponse property.
             * 
             */
            public boolean isIsResponse() {
                return isResponse;
            }

            /**
             * Sets the value of the isResponse property.
             * 
             */
            public void setIsResponse(boolean value) {
                this.isResponse = value;
            }

            /**
             * Gets the value of the agent property.
             * 
             * <p>
             * This accessor method returns a reference to the live list,
             * not a snapshot. Therefore any modification you make to the
             * returned list will be present inside the JAXB object.
             * This is why there is not a <CODE>set</CODE> method for the agent property.
             * 
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getAgent().add(newItem);
             * </pre>
             * 
             * 
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link String }
             * 
             * 
             */
            public List<String> getAgent() {
                if (agent == null) {
                    agent = new ArrayList<String>();
                }
                return this.agent;
            }

        }

    }

}
