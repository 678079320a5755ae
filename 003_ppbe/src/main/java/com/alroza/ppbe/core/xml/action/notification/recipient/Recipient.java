package com.alroza.ppbe.core.xml.action.notification.recipient;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly (FIELD access), so JAXB bypasses the accessors below, including the
 * null guard in setCheckedNode. An empty propOrder lets child elements appear in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "Recipient",
  propOrder = {})
public class Recipient {

  // Wrapper types hold null when the element is absent. Unboxing an absent flag, as in if
  // (r.isActive()), throws NullPointerException, so check for null first.
  protected Boolean   active;
  protected Boolean   emailActive;
  protected String    emailAddress;
  protected ActivationDay activationDay;
  protected ActivationTime activationTime;
  protected Boolean   wmActive;
  protected String    wmUsername;
  protected String    xmppAccount;
  protected Boolean   xmppActive;
  protected String    smsPhoneNumber;
  protected Boolean   smsActive;
  protected String    name;
  protected String    language;
  protected Integer     id;
  // A List field with no wrapper annotation is written as one checkedNode element per entry.
  // Unmarshalling fills it directly.
  protected List<Integer> checkedNode;

  /**
   * 
   * @return
   *     possible object is
   *     {@link Boolean }
   *     
   */
  public Boolean isActive() {
    return active;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link Boolean }
   *     
   */
  public void setActive(Boolean value) {
    this.active = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link Boolean }
   *     
   */
  public void setEmailActive(Boolean value) {
    this.emailActive = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setEmailAddress(String value) {
    this.emailAddress = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link ActivationDay }
   *     
   */
  public void setActivationDay(ActivationDay value) {
    this.activationDay = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link ActivationTime }
   *     
   */
  public void setActivationTime(ActivationTime value) {
    this.activationTime = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link Boolean }
   *     
   */
  public void setWmActive(Boolean value) {
    this.wmActive = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setWmUsername(String value) {
    this.wmUsername = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setXmppAccount(String value) {
    this.xmppAccount = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link Boolean }
   *     
   */
  public void setXmppActive(Boolean value) {
    this.xmppActive = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setSmsPhoneNumber(String value) {
    this.smsPhoneNumber = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link Boolean }
   *     
   */
  public void setSmsActive(Boolean value) {
    this.smsActive = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setName(String value) {
    this.name = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setLanguage(String value) {
    this.language = value;
  }

  /**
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
   * 
   * @param  value
   *     allowed object is
   *     {@link Integer }
   *     
   */
  public void setId(Integer value) {
    this.id = value;
  }

  // Creates the list on first access, so this never returns null. The live list is returned, and
  // changes to it change this recipient.
  public List<Integer> getCheckedNode() {
    if(checkedNode==null) {
      checkedNode = new ArrayList<Integer>();
    }
    return checkedNode;
  }

  // A null argument is ignored and the current list is kept, so null cannot clear it. Use
  // getCheckedNode().clear() instead. A non-null list is stored as given, so later edits by the
  // caller show through here.
  public void setCheckedNode(List<Integer> checkedNode) {
    if(checkedNode != null) {
      this.checkedNode = checkedNode;
    }
  }
}
