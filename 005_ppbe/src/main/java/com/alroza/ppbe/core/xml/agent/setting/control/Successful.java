package com.alroza.ppbe.core.xml.agent.setting.control;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Successful complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Successful">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="testResult" type="{}DiagnosticResult" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {"testResult"})
@XmlRootElement(name = "successful")
public class Successful {

    // Null when the document carries no testResult element, which is distinct from the NEVER
    // result.
    protected DiagnosticResult testResult;

    /**
     * Gets the value of the testResult property.
     *
     * @return possible object is {@link DiagnosticResult }
     */
    public DiagnosticResult getTestResult() {
        return testResult;
    }

    /**
     * Sets the value of the testResult property.
     *
     * @param value allowed object is {@link DiagnosticResult }
     */
    public void setTestResult(DiagnosticResult value) {
        // A null value leaves the element out of the output.
        this.testResult = value;
    }

}
