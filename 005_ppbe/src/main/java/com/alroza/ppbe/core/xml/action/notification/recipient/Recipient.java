package com.alroza.ppbe.core.xml.action.notification.recipient;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A recipient record with address and on/off flag pairs for email, wm, xmpp and sms, an overall
 * active flag, an optional schedule and a list of checked node ids. The empty propOrder lets the
 * children appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Recipient", propOrder = {

})
public class Recipient {

    // Nothing in this class relates active to the per-channel flags. How a null or false overall
    // flag combines with a true channel flag is left to callers.
    protected Boolean active;
    protected Boolean emailActive;
    // Addresses, account names and phone numbers are stored verbatim with no format check, and a
    // channel flagged active may still have a null or empty address.
    protected String emailAddress;
    // activationDay and activationTime are null when their elements are absent. Their getters do
    // not create them, unlike getCheckedNode.
    protected ActivationDay activationDay;
    protected ActivationTime activationTime;
    protected Boolean wmActive;
    protected String wmUsername;
    protected String xmppAccount;
    protected Boolean xmppActive;
    protected String smsPhoneNumber;
    protected Boolean smsActive;
    protected String name;
    protected String language;
    // Boxed, so id is null when its element is missing.
    protected Integer id;
    // A repeated element, one checkedNode child per entry. An empty list marshals to no elements
    // at all, so after a round trip an empty list and a missing one look the same.
    protected List<Integer> checkedNode;

    /**
     * Gets the value of the active property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isActive() {
        // Returns null, not false, when absent; unboxing it directly into a boolean throws
        // NullPointerException.
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setActive(Boolean value) {
        this.active = value;
    }

    /**
     * Gets the value of the emailActive property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEmailActive() {
        return emailActive;
    }

    /**
     * Sets the value of the emailActive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEmailActive(Boolean value) {
        this.emailActive = value;
    }

    /**
     * Gets the value of the emailAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Sets the value of the emailAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEmailAddress(String value) {
        this.emailAddress = value;
    }

    /**
     * Gets the value of the activationDay property.
     * 
     * @return
     *     possible object is
     *     {@link ActivationDay }
     *     
     */
    public ActivationDay getActivationDay() {
        return activationDay;
    }

    /**
     * Sets the value of the activationDay property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActivationDay }
     *     
     */
    public void setActivationDay(ActivationDay value) {
        this.activationDay = value;
    }

    /**
     * Gets the value of the activationTime property.
     * 
     * @return
     *     possible object is
     *     {@link ActivationTime }
     *     
     */
    public ActivationTime getActivationTime() {
        return activationTime;
    }

    /**
     * Sets the value of the activationTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link ActivationTime }
     *     
     */
    public void setActivationTime(ActivationTime value) {
        this.activationTime = value;
    }

    /**
     * Gets the value of the wmActive property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isWmActive() {
        return wmActive;
    }

    /**
     * Sets the value of the wmActive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setWmActive(Boolean value) {
        this.wmActive = value;
    }

    /**
     * Gets the value of the wmUsername property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getWmUsername() {
        return wmUsername;
    }

    /**
     * Sets the value of the wmUsername property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setWmUsername(String value) {
        this.wmUsername = value;
    }

    /**
     * Gets the value of the xmppAccount property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getXmppAccount() {
        return xmppAccount;
    }

    /**
     * Sets the value of the xmppAccount property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setXmppAccount(String value) {
        this.xmppAccount = value;
    }

    /**
     * Gets the value of the xmppActive property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isXmppActive() {
        return xmppActive;
    }

    /**
     * Sets the value of the xmppActive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setXmppActive(Boolean value) {
        this.xmppActive = value;
    }

    /**
     * Gets the value of the smsPhoneNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSmsPhoneNumber() {
        return smsPhoneNumber;
    }

    /**
     * Sets the value of the smsPhoneNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSmsPhoneNumber(String value) {
        this.smsPhoneNumber = value;
    }

    /**
     * Gets the value of the smsActive property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSmsActive() {
        return smsActive;
    }

    /**
     * Sets the value of the smsActive property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSmsActive(Boolean value) {
        this.smsActive = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the language property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Sets the value of the language property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setId(Integer value) {
        this.id = value;
    }

    // Never returns null. The live list is returned, so edits to it change this recipient
    // directly.
    public List<Integer> getCheckedNode() {
        // This getter has a side effect: after the first call the field is no longer null.
        if (checkedNode == null) {
            checkedNode = new ArrayList<>();
        }
        return checkedNode;
    }

    // A null argument is ignored rather than clearing the list; to empty it, call
    // getCheckedNode().clear(). A non-null list is kept by reference, so later changes by the
    // caller show through.
    public void setCheckedNode(List<Integer> checkedNode) {
        // Without this guard a null would discard the current contents, and the next
        // getCheckedNode call would replace it with a fresh empty list.
        if (checkedNode != null) {
            this.checkedNode = checkedNode;
        }
    }

}
