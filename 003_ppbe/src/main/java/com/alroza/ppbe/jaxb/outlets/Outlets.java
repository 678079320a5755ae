package com.alroza.ppbe.jaxb.outlets;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}layout" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "layout"
})
@XmlRootElement(name = "outlets")
public class Outlets {

    // The root holds one or more layout elements. propOrder on this class fixes the order of
    // children on marshal, and every mapped field must be listed there or the JAXBContext cannot
    // be built.
    @XmlElement(required = true)
    protected List<Layout> layout;

    /**
     * Gets the value of the layout property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the layout property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLayout().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link com.alroza.ppbe.jaxb.outlets.Outlets.Layout }
     * 
     * 
     */
    public List<Layout> getLayout() {
        // The list is null until it is first read or filled by unmarshalling. Creating it here
        // means callers never get null, and adding to the returned list is the only way to fill
        // it.
        if (layout == null) {
            layout = new ArrayList<Layout>();
        }
        return this.layout;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element ref="{}modelName"/>
     *         &lt;element ref="{}displayName" minOccurs="0"/>
     *         &lt;element ref="{}description" minOccurs="0"/>
     *         &lt;element ref="{}identity" maxOccurs="unbounded"/>
     *         &lt;element ref="{}watt" minOccurs="0"/>
     *         &lt;element ref="{}firmwareVersion" minOccurs="0"/>
     *         &lt;element ref="{}width" minOccurs="0"/>
     *         &lt;element ref="{}height" minOccurs="0"/>
     *         &lt;element ref="{}panelOnly" minOccurs="0"/>
     *         &lt;element ref="{}outlet" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element ref="{}outletImage" minOccurs="0"/>
     *         &lt;element ref="{}outletImageWidth" minOccurs="0"/>
     *         &lt;element ref="{}outletImageHeight" minOccurs="0"/>
     *         &lt;element ref="{}rank" minOccurs="0"/>
     *         &lt;element ref="{}outletMain" minOccurs="0"/>
     *         &lt;element ref="{}outlet1" minOccurs="0"/>
     *         &lt;element ref="{}outlet2" minOccurs="0"/>
     *         &lt;element ref="{}outlet3" minOccurs="0"/>
     *         &lt;element ref="{}outlet4" minOccurs="0"/>
     *         &lt;element ref="{}outlet5" minOccurs="0"/>
     *         &lt;element ref="{}outlet6" minOccurs="0"/>
     *         &lt;element ref="{}outlet7" minOccurs="0"/>
     *         &lt;element ref="{}outlet8" minOccurs="0"/>
     *         &lt;element ref="{}outlet9" minOccurs="0"/>
     *         &lt;element ref="{}outlet10" minOccurs="0"/>
     *         &lt;element ref="{}outlet11" minOccurs="0"/>
     *         &lt;element ref="{}outlet12" minOccurs="0"/>
     *         &lt;element ref="{}outlet13" minOccurs="0"/>
     *         &lt;element ref="{}outlet14" minOccurs="0"/>
     *         &lt;element ref="{}outlet15" minOccurs="0"/>
     *         &lt;element ref="{}outlet16" minOccurs="0"/>
     *         &lt;element ref="{}outlet17" minOccurs="0"/>
     *         &lt;element ref="{}outlet18" minOccurs="0"/>
     *         &lt;element ref="{}outlet19" minOccurs="0"/>
     *         &lt;element ref="{}outlet20" minOccurs="0"/>
     *         &lt;element ref="{}outlet21" minOccurs="0"/>
     *         &lt;element ref="{}outlet22" minOccurs="0"/>
     *         &lt;element ref="{}outlet23" minOccurs="0"/>
     *         &lt;element ref="{}outlet24" minOccurs="0"/>
     *         &lt;element ref="{}outlet25" minOccurs="0"/>
     *         &lt;element ref="{}outlet26" minOccurs="0"/>
     *         &lt;element ref="{}outlet27" minOccurs="0"/>
     *         &lt;element ref="{}outlet28" minOccurs="0"/>
     *         &lt;element ref="{}outlet29" minOccurs="0"/>
     *         &lt;element ref="{}outlet30" minOccurs="0"/>
     *         &lt;element ref="{}outlet31" minOccurs="0"/>
     *         &lt;element ref="{}outlet32" minOccurs="0"/>
     *         &lt;element ref="{}outlet33" minOccurs="0"/>
     *         &lt;element ref="{}outlet34" minOccurs="0"/>
     *         &lt;element ref="{}outlet35" minOccurs="0"/>
     *         &lt;element ref="{}outlet36" minOccurs="0"/>
     *         &lt;element ref="{}outlet37" minOccurs="0"/>
     *         &lt;element ref="{}outlet38" minOccurs="0"/>
     *         &lt;element ref="{}outlet39" minOccurs="0"/>
     *         &lt;element ref="{}outlet40" minOccurs="0"/>
     *         &lt;element ref="{}outlet41" minOccurs="0"/>
     *         &lt;element ref="{}outlet42" minOccurs="0"/>
     *         &lt;element ref="{}outlet43" minOccurs="0"/>
     *         &lt;element ref="{}outlet44" minOccurs="0"/>
     *         &lt;element ref="{}outlet45" minOccurs="0"/>
     *         &lt;element ref="{}outlet46" minOccurs="0"/>
     *         &lt;element ref="{}outlet47" minOccurs="0"/>
     *         &lt;element ref="{}outlet48" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "modelName",
        "displayName",
        "description",
        "identity",
        "outputVoltage",
        "va",
        "watt",
        "firmwareVersion",
        "width",
        "height",
        "panelOnly",
        "outlet",
        "outletImage",
        "outletImageWidth",
        "outletImageHeight",
        "rank",
        "outletMain",
        "outlet1",
        "outlet2",
        "outlet3",
        "outlet4",
        "outlet5",
        "outlet6",
        "outlet7",
        "outlet8",
        "outlet9",
        "outlet10",
        "outlet11",
        "outlet12",
        "outlet13",
        "outlet14",
        "outlet15",
        "outlet16",
        "outlet17",
        "outlet18",
        "outlet19",
        "outlet20",
        "outlet21",
        "outlet22",
        "outlet23",
        "outlet24",
        "outlet25",
        "outlet26",
        "outlet27",
        "outlet28",
        "outlet29",
        "outlet30",
        "outlet31",
        "outlet32",
        "outlet33",
        "outlet34",
        "outlet35",
        "outlet36",
        "outlet37",
        "outlet38",
        "outlet39",
        "outlet40",
        "outlet41",
        "outlet42",
        "outlet43",
        "outlet44",
        "outlet45",
        "outlet46",
        "outlet47",
        "outlet48"
    })
    public static class Layout {

        // Field order must match the propOrder list above. A field added without a matching
        // propOrder entry stops the JAXBContext from being built. modelName is required by the
        // schema, but required is not enforced by the unmarshaller itself: an absent element
        // leaves null unless a Schema is set.
        @XmlElement(required = true)
        protected String modelName;
        // Optional. When null, the element is left out on marshal.
        protected String displayName;
        protected String description;
        // The schema asks for at least one identity. The list is kept live and has no setter, so
        // entries are added through getIdentity().
        @XmlElement(required = true)
        protected List<String> identity;
        // Optional output voltage and VA bounds of the UPS a layout fits, as the factory's schema
        // places them before watt and the outlet mapper scores them (same less/bigger shape as
        // Watt).
        protected Watt outputVoltage;
        protected Watt va;
        // Optional nested element. It is null when absent, so callers must check before reading
        // less or bigger.
        protected Watt watt;
        protected FirmwareVersion firmwareVersion;
        // Integer rather than int, so an absent width or height stays null and can be told apart
        // from an explicit 0.
        protected Integer width;
        protected Integer height;
        // Boolean, so an absent element reads as null, not false. Unboxing into a boolean without
        // a null check throws NullPointerException.
        @XmlElement(defaultValue = "false")
        protected Boolean panelOnly;
        // Zero or more structured outlet entries. This list is separate from the numbered outletN
        // string fields below.
        protected List<Outlet> outlet;
        protected String outletImage;
        // Primitive ints are always written on marshal and read as 0 when the element is absent.
        // This matches the declared default of 0, so absence and an explicit 0 cannot be told
        // apart.
        @XmlElement(defaultValue = "0")
        protected int outletImageWidth;
        @XmlElement(defaultValue = "0")
        protected int outletImageHeight;
        // The schema type allows 0 to 65535. The Java type is wider, so keeping values in that
        // range is up to the caller.
        @XmlSchemaType(name = "unsignedShort")
        protected Integer rank;
        // outletMain and outlet1 to outlet48 are separate optional strings. Each is written only
        // when non-null, in the numbered order set by propOrder.
        protected String outletMain;
        protected String outlet1;
        protected String outlet2;
        protected String outlet3;
        protected String outlet4;
        protected String outlet5;
        protected String outlet6;
        protected String outlet7;
        protected String outlet8;
        protected String outlet9;
        protected String outlet10;
        protected String outlet11;
        protected String outlet12;
        protected String outlet13;
        protected String outlet14;
        protected String outlet15;
        protected String outlet16;
        protected String outlet17;
        protected String outlet18;
        protected String outlet19;
        protected String outlet20;
        protected String outlet21;
        protected String outlet22;
        protected String outlet23;
        protected String outlet24;
        protected String outlet25;
        protected String outlet26;
        protected String outlet27;
        protected String outlet28;
        protected String outlet29;
        protected String outlet30;
        protected String outlet31;
        protected String outlet32;
        protected String outlet33;
        protected String outlet34;
        protected String outlet35;
        protected String outlet36;
        protected String outlet37;
        protected String outlet38;
        protected String outlet39;
        protected String outlet40;
        protected String outlet41;
        protected String outlet42;
        protected String outlet43;
        protected String outlet44;
        protected String outlet45;
        protected String outlet46;
        protected String outlet47;
        protected String outlet48;

        /**
         * Gets the value of the modelName property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getModelName() {
            return modelName;
        }

        /**
         * Sets the value of the modelName property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setModelName(String value) {
            this.modelName = value;
        }

        /**
         * Gets the value of the displayName property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDisplayName() {
            return displayName;
        }

        /**
         * Sets the value of the displayName property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDisplayName(String value) {
            this.displayName = value;
        }

        /**
         * Gets the value of the description property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDescription() {
            return description;
        }

        /**
         * Sets the value of the description property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDescription(String value) {
            this.description = value;
        }

        /**
         * Gets the value of the identity property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the identity property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getIdentity().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link String }
         * 
         * 
         */
        public List<String> getIdentity() {
            // Created on first read so the result is never null. Entries added to the returned
            // list become part of this object.
            if (identity == null) {
                identity = new ArrayList<String>();
            }
            return this.identity;
        }

        /**
         * Gets the value of the watt property.
         * 
         * @return
         *     possible object is
         *     {@link Watt }
         *     
         */
        public Watt getWatt() {
            return watt;
        }

        /**
         * Sets the value of the watt property.
         * 
         * @param value
         *     allowed object is
         *     {@link Watt }
         *     
         */
        public void setWatt(Watt value) {
            this.watt = value;
        }

        public Watt getOutputVoltage() {
            return outputVoltage;
        }

        public Watt getVa() {
            return va;
        }

        /**
         * Gets the value of the firmwareVersion property.
         * 
         * @return
         *     possible object is
         *     {@link FirmwareVersion }
         *     
         */
        public FirmwareVersion getFirmwareVersion() {
            return firmwareVersion;
        }

        /**
         * Sets the value of the firmwareVersion property.
         * 
         * @param value
         *     allowed object is
         *     {@link FirmwareVersion }
         *     
         */
        public void setFirmwareVersion(FirmwareVersion value) {
            this.firmwareVersion = value;
        }

        /**
         * Gets the value of the width property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getWidth() {
            return width;
        }

        /**
         * Sets the value of the width property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setWidth(Integer value) {
            this.width = value;
        }

        /**
         * Gets the value of the height property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getHeight() {
            return height;
        }

        /**
         * Sets the value of the height property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setHeight(Integer value) {
            this.height = value;
        }

        /**
         * Gets the value of the panelOnly property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isPanelOnly() {
            // Returns null when panelOnly was never set or was absent from the document.
            return panelOnly;
        }

        /**
         * Sets the value of the panelOnly property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setPanelOnly(Boolean value) {
            this.panelOnly = value;
        }

        /**
         * Gets the value of the outlet property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the outlet property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getOutlet().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link com.alroza.ppbe.jaxb.outlets.Outlets.Layout.Outlet }
         * 
         * 
         */
        public List<Outlet> getOutlet() {
            // Created on first read so the result is never null. Outlet entries are added through
            // this list, since there is no setter.
            if (outlet == null) {
                outlet = new ArrayList<Outlet>();
            }
            return this.outlet;
        }

        /**
         * Gets the value of the outletImage property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutletImage() {
            return outletImage;
        }

        /**
         * Sets the value of the outletImage property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutletImage(String value) {
            this.outletImage = value;
        }

        /**
         * Gets the value of the outletImageWidth property.
         * 
         */
        public int getOutletImageWidth() {
            // Returns 0 when never set or absent from the document.
            return outletImageWidth;
        }

        /**
         * Sets the value of the outletImageWidth property.
         * 
         */
        public void setOutletImageWidth(int value) {
            this.outletImageWidth = value;
        }

        /**
         * Gets the value of the outletImageHeight property.
         * 
         */
        public int getOutletImageHeight() {
            // Returns 0 when never set or absent from the document.
            return outletImageHeight;
        }

        /**
         * Sets the value of the outletImageHeight property.
         * 
         */
        public void setOutletImageHeight(int value) {
            this.outletImageHeight = value;
        }

        /**
         * Gets the value of the rank property.
         * 
         * @return
         *     possible object is
         *     {@link Integer }
         *     
         */
        public Integer getRank() {
            // Returns null when rank was never set or absent from the document.
            return rank;
        }

        /**
         * Sets the value of the rank property.
         * 
         * @param value
         *     allowed object is
         *     {@link Integer }
         *     
         */
        public void setRank(Integer value) {
            // Values outside 0 to 65535 are stored as given. They fall outside the unsignedShort
            // schema type.
            this.rank = value;
        }

        /**
         * Gets the value of the outletMain property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutletMain() {
            return outletMain;
        }

        /**
         * Sets the value of the outletMain property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutletMain(String value) {
            this.outletMain = value;
        }

        /**
         * Gets the value of the outlet1 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet1() {
            // Each numbered getter returns null when that element was absent.
            return outlet1;
        }

        /**
         * Sets the value of the outlet1 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet1(String value) {
            this.outlet1 = value;
        }

        /**
         * Gets the value of the outlet2 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet2() {
            return outlet2;
        }

        /**
         * Sets the value of the outlet2 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet2(String value) {
            this.outlet2 = value;
        }

        /**
         * Gets the value of the outlet3 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet3() {
            return outlet3;
        }

        /**
         * Sets the value of the outlet3 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet3(String value) {
            this.outlet3 = value;
        }

        /**
         * Gets the value of the outlet4 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet4() {
            return outlet4;
        }

        /**
         * Sets the value of the outlet4 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet4(String value) {
            this.outlet4 = value;
        }

        /**
         * Gets the value of the outlet5 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet5() {
            return outlet5;
        }

        /**
         * Sets the value of the outlet5 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet5(String value) {
            this.outlet5 = value;
        }

        /**
         * Gets the value of the outlet6 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet6() {
            return outlet6;
        }

        /**
         * Sets the value of the outlet6 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet6(String value) {
            this.outlet6 = value;
        }

        /**
         * Gets the value of the outlet7 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet7() {
            return outlet7;
        }

        /**
         * Sets the value of the outlet7 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet7(String value) {
            this.outlet7 = value;
        }

        /**
         * Gets the value of the outlet8 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet8() {
            return outlet8;
        }

        /**
         * Sets the value of the outlet8 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet8(String value) {
            this.outlet8 = value;
        }

        /**
         * Gets the value of the outlet9 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet9() {
            return outlet9;
        }

        /**
         * Sets the value of the outlet9 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet9(String value) {
            this.outlet9 = value;
        }

        /**
         * Gets the value of the outlet10 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet10() {
            return outlet10;
        }

        /**
         * Sets the value of the outlet10 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet10(String value) {
            this.outlet10 = value;
        }

        /**
         * Gets the value of the outlet11 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet11() {
            return outlet11;
        }

        /**
         * Sets the value of the outlet11 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet11(String value) {
            this.outlet11 = value;
        }

        /**
         * Gets the value of the outlet12 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet12() {
            return outlet12;
        }

        /**
         * Sets the value of the outlet12 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet12(String value) {
            this.outlet12 = value;
        }

        /**
         * Gets the value of the outlet13 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet13() {
            return outlet13;
        }

        /**
         * Sets the value of the outlet13 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet13(String value) {
            this.outlet13 = value;
        }

        /**
         * Gets the value of the outlet14 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet14() {
            return outlet14;
        }

        /**
         * Sets the value of the outlet14 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet14(String value) {
            this.outlet14 = value;
        }

        /**
         * Gets the value of the outlet15 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet15() {
            return outlet15;
        }

        /**
         * Sets the value of the outlet15 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet15(String value) {
            this.outlet15 = value;
        }

        /**
         * Gets the value of the outlet16 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet16() {
            return outlet16;
        }

        /**
         * Sets the value of the outlet16 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet16(String value) {
            this.outlet16 = value;
        }

        /**
         * Gets the value of the outlet17 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet17() {
            return outlet17;
        }

        /**
         * Sets the value of the outlet17 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet17(String value) {
            this.outlet17 = value;
        }

        /**
         * Gets the value of the outlet18 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet18() {
            return outlet18;
        }

        /**
         * Sets the value of the outlet18 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet18(String value) {
            this.outlet18 = value;
        }

        /**
         * Gets the value of the outlet19 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet19() {
            return outlet19;
        }

        /**
         * Sets the value of the outlet19 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet19(String value) {
            this.outlet19 = value;
        }

        /**
         * Gets the value of the outlet20 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet20() {
            return outlet20;
        }

        /**
         * Sets the value of the outlet20 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet20(String value) {
            this.outlet20 = value;
        }

        /**
         * Gets the value of the outlet21 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet21() {
            return outlet21;
        }

        /**
         * Sets the value of the outlet21 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet21(String value) {
            this.outlet21 = value;
        }

        /**
         * Gets the value of the outlet22 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet22() {
            return outlet22;
        }

        /**
         * Sets the value of the outlet22 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet22(String value) {
            this.outlet22 = value;
        }

        /**
         * Gets the value of the outlet23 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet23() {
            return outlet23;
        }

        /**
         * Sets the value of the outlet23 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet23(String value) {
            this.outlet23 = value;
        }

        /**
         * Gets the value of the outlet24 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet24() {
            return outlet24;
        }

        /**
         * Sets the value of the outlet24 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet24(String value) {
            this.outlet24 = value;
        }

        /**
         * Gets the value of the outlet25 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet25() {
            return outlet25;
        }

        /**
         * Sets the value of the outlet25 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet25(String value) {
            this.outlet25 = value;
        }

        /**
         * Gets the value of the outlet26 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet26() {
            return outlet26;
        }

        /**
         * Sets the value of the outlet26 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet26(String value) {
            this.outlet26 = value;
        }

        /**
         * Gets the value of the outlet27 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet27() {
            return outlet27;
        }

        /**
         * Sets the value of the outlet27 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet27(String value) {
            this.outlet27 = value;
        }

        /**
         * Gets the value of the outlet28 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet28() {
            return outlet28;
        }

        /**
         * Sets the value of the outlet28 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet28(String value) {
            this.outlet28 = value;
        }

        /**
         * Gets the value of the outlet29 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet29() {
            return outlet29;
        }

        /**
         * Sets the value of the outlet29 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet29(String value) {
            this.outlet29 = value;
        }

        /**
         * Gets the value of the outlet30 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet30() {
            return outlet30;
        }

        /**
         * Sets the value of the outlet30 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet30(String value) {
            this.outlet30 = value;
        }

        /**
         * Gets the value of the outlet31 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet31() {
            return outlet31;
        }

        /**
         * Sets the value of the outlet31 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet31(String value) {
            this.outlet31 = value;
        }

        /**
         * Gets the value of the outlet32 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet32() {
            return outlet32;
        }

        /**
         * Sets the value of the outlet32 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet32(String value) {
            this.outlet32 = value;
        }

        /**
         * Gets the value of the outlet33 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet33() {
            return outlet33;
        }

        /**
         * Sets the value of the outlet33 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet33(String value) {
            this.outlet33 = value;
        }

        /**
         * Gets the value of the outlet34 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet34() {
            return outlet34;
        }

        /**
         * Sets the value of the outlet34 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet34(String value) {
            this.outlet34 = value;
        }

        /**
         * Gets the value of the outlet35 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet35() {
            return outlet35;
        }

        /**
         * Sets the value of the outlet35 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet35(String value) {
            this.outlet35 = value;
        }

        /**
         * Gets the value of the outlet36 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet36() {
            return outlet36;
        }

        /**
         * Sets the value of the outlet36 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet36(String value) {
            this.outlet36 = value;
        }

        /**
         * Gets the value of the outlet37 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet37() {
            return outlet37;
        }

        /**
         * Sets the value of the outlet37 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet37(String value) {
            this.outlet37 = value;
        }

        /**
         * Gets the value of the outlet38 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet38() {
            return outlet38;
        }

        /**
         * Sets the value of the outlet38 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet38(String value) {
            this.outlet38 = value;
        }

        /**
         * Gets the value of the outlet39 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet39() {
            return outlet39;
        }

        /**
         * Sets the value of the outlet39 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet39(String value) {
            this.outlet39 = value;
        }

        /**
         * Gets the value of the outlet40 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet40() {
            return outlet40;
        }

        /**
         * Sets the value of the outlet40 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet40(String value) {
            this.outlet40 = value;
        }

        /**
         * Gets the value of the outlet41 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet41() {
            return outlet41;
        }

        /**
         * Sets the value of the outlet41 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet41(String value) {
            this.outlet41 = value;
        }

        /**
         * Gets the value of the outlet42 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet42() {
            return outlet42;
        }

        /**
         * Sets the value of the outlet42 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet42(String value) {
            this.outlet42 = value;
        }

        /**
         * Gets the value of the outlet43 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet43() {
            return outlet43;
        }

        /**
         * Sets the value of the outlet43 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet43(String value) {
            this.outlet43 = value;
        }

        /**
         * Gets the value of the outlet44 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet44() {
            return outlet44;
        }

        /**
         * Sets the value of the outlet44 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet44(String value) {
            this.outlet44 = value;
        }

        /**
         * Gets the value of the outlet45 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet45() {
            return outlet45;
        }

        /**
         * Sets the value of the outlet45 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet45(String value) {
            this.outlet45 = value;
        }

        /**
         * Gets the value of the outlet46 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet46() {
            return outlet46;
        }

        /**
         * Sets the value of the outlet46 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet46(String value) {
            this.outlet46 = value;
        }

        /**
         * Gets the value of the outlet47 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet47() {
            return outlet47;
        }

        /**
         * Sets the value of the outlet47 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet47(String value) {
            this.outlet47 = value;
        }

        /**
         * Gets the value of the outlet48 property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOutlet48() {
            return outlet48;
        }

        /**
         * Sets the value of the outlet48 property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOutlet48(String value) {
            this.outlet48 = value;
        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}less" minOccurs="0"/>
         *         &lt;element ref="{}bigger" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "less",
            "bigger"
        })
        public static class FirmwareVersion {

            // Both bounds are kept as text, unlike the integer bounds in Watt. Either one may be
            // null when its element is absent.
            protected String less;
            protected String bigger;

            /**
             * Gets the value of the less property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getLess() {
                return less;
            }

            /**
             * Sets the value of the less property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setLess(String value) {
                this.less = value;
            }

            /**
             * Gets the value of the bigger property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getBigger() {
                return bigger;
            }

            /**
             * Sets the value of the bigger property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setBigger(String value) {
                this.bigger = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}id"/>
         *         &lt;element ref="{}displayName"/>
         *         &lt;element ref="{}ncl" minOccurs="0"/>
         *         &lt;element ref="{}x"/>
         *         &lt;element ref="{}y"/>
         *         &lt;element ref="{}outletWidth" minOccurs="0"/>
         *         &lt;element ref="{}outletHeight" minOccurs="0"/>
         *         &lt;element ref="{}bank"/>
         *         &lt;element ref="{}surgeOnly" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "id",
            "displayName",
            "ncl",
            "x",
            "y",
            "outletWidth",
            "outletHeight",
            "bank",
            "surgeOnly"
        })
        public static class Outlet {

            // id, x, y and bank are primitives, so they are always written on marshal and read as
            // 0 when their element is absent. A missing element cannot be told apart from an
            // explicit 0.
            protected int id;
            // Required by the schema. It is still null if the element is absent and no Schema is
            // set on the unmarshaller.
            @XmlElement(required = true)
            protected String displayName;
            // A primitive boolean is false when the element is absent, matching the declared
            // default.
            @XmlElement(defaultValue = "false")
            protected boolean ncl;
            protected int x;
            protected int y;
            // Both dimensions are 0 when absent, matching the declared defaults.
            @XmlElement(defaultValue = "0")
            protected int outletWidth;
            @XmlElement(defaultValue = "0")
            protected int outletHeight;
            protected int bank;
            // A primitive boolean is false when the element is absent, matching the declared
            // default.
            @XmlElement(defaultValue = "false")
            protected boolean surgeOnly;

            /**
             * Gets the value of the id property.
             * 
             */
            public int getId() {
                // Returns 0 when id was absent from the document.
                return id;
            }

            /**
             * Sets the value of the id property.
             * 
             */
            public void setId(int value) {
                this.id = value;
            }

            /**
             * Gets the value of the displayName property.
             * 
             * @return
             *     possible object is
             *     {@link String }
             *     
             */
            public String getDisplayName() {
                return displayName;
            }

            /**
             * Sets the value of the displayName property.
             * 
             * @param value
             *     allowed object is
             *     {@link String }
             *     
             */
            public void setDisplayName(String value) {
                this.displayName = value;
            }

            /**
             * Gets the value of the ncl property.
             * 
             */
            public boolean isNcl() {
                // Returns false when ncl was absent, which cannot be told apart from an explicit
                // false.
                return ncl;
            }

            /**
             * Sets the value of the ncl property.
             * 
             */
            public void setNcl(boolean value) {
                this.ncl = value;
            }

            /**
             * Gets the value of the x property.
             * 
             */
            public int getX() {
                return x;
            }

            /**
             * Sets the value of the x property.
             * 
             */
            public void setX(int value) {
                this.x = value;
            }

            /**
             * Gets the value of the y property.
             * 
             */
            public int getY() {
                return y;
            }

            /**
             * Sets the value of the y property.
             * 
             */
            public void setY(int value) {
                this.y = value;
            }

            /**
             * Gets the value of the outletWidth property.
             * 
             */
            public int getOutletWidth() {
                return outletWidth;
            }

            /**
             * Sets the value of the outletWidth property.
             * 
             */
            public void setOutletWidth(int value) {
                this.outletWidth = value;
            }

            /**
             * Gets the value of the outletHeight property.
             * 
             */
            public int getOutletHeight() {
                return outletHeight;
            }

            /**
             * Sets the value of the outletHeight property.
             * 
             */
            public void setOutletHeight(int value) {
                this.outletHeight = value;
            }

            /**
             * Gets the value of the bank property.
             * 
             */
            public int getBank() {
                // Returns 0 when bank was absent from the document.
                return bank;
            }

            /**
             * Sets the value of the bank property.
             * 
             */
            public void setBank(int value) {
                this.bank = value;
            }

            /**
             * Gets the value of the surgeOnly property.
             * 
             */
            public boolean isSurgeOnly() {
                // Returns false when surgeOnly was absent, which cannot be told apart from an
                // explicit false.
                return surgeOnly;
            }

            /**
             * Sets the value of the surgeOnly property.
             * 
             */
            public void setSurgeOnly(boolean value) {
                this.surgeOnly = value;
            }

        }


        /**
         * <p>Java class for anonymous complex type.
         * 
         * <p>The following schema fragment specifies the expected content contained within this class.
         * 
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element ref="{}less" minOccurs="0"/>
         *         &lt;element ref="{}bigger" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         * 
         * 
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "less",
            "bigger"
        })
        public static class Watt {

            // Both bounds use the unsignedShort schema type, 0 to 65535, held in Integer so an
            // absent bound stays null.
            @XmlSchemaType(name = "unsignedShort")
            protected Integer less;
            @XmlSchemaType(name = "unsignedShort")
            protected Integer bigger;

            /**
             * Gets the value of the less property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getLess() {
                // Returns null when less was absent; unboxing it without a check throws
                // NullPointerException.
                return less;
            }

            /**
             * Sets the value of the less property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setLess(Integer value) {
                // Values outside 0 to 65535 are stored as given. They fall outside the
                // unsignedShort schema type.
                this.less = value;
            }

            /**
             * Gets the value of the bigger property.
             * 
             * @return
             *     possible object is
             *     {@link Integer }
             *     
             */
            public Integer getBigger() {
                // Returns null when bigger was absent; unboxing it without a check throws
                // NullPointerException.
                return bigger;
            }

            /**
             * Sets the value of the bigger property.
             * 
             * @param value
             *     allowed object is
             *     {@link Integer }
             *     
             */
            public void setBigger(Integer value) {
                this.bigger = value;
            }

        }

    }

}
