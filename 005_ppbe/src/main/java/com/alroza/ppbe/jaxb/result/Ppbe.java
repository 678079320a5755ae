package com.alroza.ppbe.jaxb.result;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}result"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>

 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "result"
})
@XmlRootElement(name = "ppbe")
public class Ppbe {

    // The root ppbe element holds exactly one result element, according to the schema fragment
    // above.
    @XmlElement(required = true)
    protected Ppbe.Result result;

    /**
     * Gets the value of the result property.
     * 
     * @return possible object is {@link Ppbe.Result }
     */
    public Ppbe.Result getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value allowed object is {@link Ppbe.Result }
     */
    public void setResult(Ppbe.Result value) {
        this.result = value;
    }


    /**
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="err_code" type="{http://www.w3.org/2001/XMLSchema}int"/>
     *         &lt;element name="err_desc" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *       &lt;/sequence>
     *       &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>

     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "errCode",
        "errDesc"
    })
    public static class Result {

        // errCode is a primitive, so err_code is always written, as 0 if never set. The explicit
        // names map the underscored XML names onto the Java fields.
        @XmlElement(name = "err_code")
        protected int errCode;
        // errDesc is a String, so it is null until set.
        @XmlElement(name = "err_desc", required = true)
        protected String errDesc;
        // value is written as an attribute of result, not as a child element. ResultFactory sets
        // it to "success" or "fail".
        @XmlAttribute(required = true)
        protected String value;

        /**
         * Gets the value of the errCode property.
         * 
         */
        public int getErrCode() {
            return errCode;
        }

        /**
         * Sets the value of the errCode property.
         * 
         */
        public void setErrCode(int value) {
            this.errCode = value;
        }

        /**
         * Gets the value of the errDesc property.
         * 
         * @return possible object is {@link String }
         */
        public String getErrDesc() {
            return errDesc;
        }

        /**
         * Sets the value of the errDesc property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setErrDesc(String value) {
            this.errDesc = value;
        }

        /**
         * Gets the value of the value property.
         * 
         * @return possible object is {@link String }
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value allowed object is {@link String }
         */
        public void setValue(String value) {
            this.value = value;
        }

    }

}
