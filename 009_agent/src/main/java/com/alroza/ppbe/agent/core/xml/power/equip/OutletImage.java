package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OutletImage complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OutletImage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="path" type="{http://www.w3.org/2001/XMLSchema}string" default="img/outlets/" />
 *       &lt;attribute name="fileName" type="{http://www.w3.org/2001/XMLSchema}string" default="unknown.png" />
 *       &lt;attribute name="htmlElementId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OutletImage")
public class OutletImage {

    /**
     * Also the schema default for fileName, and the name getHtmlElementClassName maps to
     * "unknown".
     */
    public static final String UNKNOWN_IMAGE = "unknown.png";

    /**
     * The field initializers match the schema defaults, so an element without these attributes
     * still yields them.
     */
    @XmlAttribute
    protected String path = "img/outlets/";
    @XmlAttribute
    protected String fileName = UNKNOWN_IMAGE;
    @XmlAttribute
    protected String htmlElementId;

    /**
     * Constructor
     * 
     * @param filename image file name
     * @param dynamic whether this image is dynamically generated
     * @param temp whether this image is temporarily dynamically generated
     */
    public OutletImage(String filename, boolean dynamic, boolean temp) {
        // filename must be non-null and contain ".png", or the substring below throws. The suffix
        // is appended to the default path, giving "img/outlets/temp/" or "img/outlets/generate/".
        // temp only matters when dynamic is true.
        this.fileName = filename;

        if (dynamic) {
            if (temp) {
                setPath(path + "temp/");
            } else {
                setPath(path + "generate/");
            }
        }

        // Cuts at the first ".png", so "outlet1.png" gives the id "outlet1".
        setHtmlElementId(fileName.substring(0, fileName.indexOf(".png")));
    }

    /**
     * Default Constructor.
     */
    public OutletImage() {
    }

    /**
     * Gets the value of the path property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the value of the path property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPath(String value) {
        this.path = value;
    }

    /**
     * Gets the value of the fileName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the value of the fileName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Gets the value of the htmlElementId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHtmlElementId() {
        return htmlElementId;
    }

    /**
     * Sets the value of the htmlElementId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHtmlElementId(String value) {
        this.htmlElementId = value;
    }

    /**
     * Gets the HTML class name
     * 
     * @return HTML class name
     */
    public String getHtmlElementClassName() {
        String fileName = this.fileName;

        // Needs at least two dots, and drops the last two dot-separated parts: "nema.on.png" gives
        // "nema" and "a.b.c.png" gives "a.b". A one-dot name such as "unknown.png" gives
        // "unknown". A null fileName throws.
        if (fileName.split("\\.").length > 2) {
            String s = fileName.substring(0, fileName.lastIndexOf("."));
            return s.substring(0, s.lastIndexOf("."));
        } else {
            return "unknown";
        }
    }

}
