package com.alroza.ppbe.center.core.xml.ssl.certificates;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Result complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Result">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="importResult" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Result", propOrder = {
        "importResult"
})
@XmlRootElement(name = "result")
public class Result {

    // required is not checked on unmarshal without validation, so importResult can be null. A null
    // value is omitted from the output.
    @XmlElement(required = true)
    protected String importResult;

    /**
     * Sets the value of the importResult property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setImportResult(String value) {
        this.importResult = value;
    }

    /**
     * Gets the value of the importResult property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getImportResult() {
        return importResult;
    }

}
