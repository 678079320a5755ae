package com.alroza.ppbe.core.xml.action.notification.recipient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * required = true shapes the generated schema. Without a schema set on the unmarshaller, a missing
 * recipient or action element just leaves that field null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "RecipientSetup",
  propOrder = {})
@XmlRootElement(name = "recipientSetup")
public class RecipientSetup {

  @XmlElement(required = true)
  protected Recipient recipient;
  // There is no import, so this Action resolves within this package, not to the agent request
  // Action enum.
  @XmlElement(required = true)
  protected Action action;

  /**
   * 
   * @return
   *     possible object is
   *     {@link Recipient }
   *     
   */
  public Recipient getRecipient() {
    return recipient;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link Recipient }
   *     
   */
  public void setRecipient(Recipient value) {
    this.recipient = value;
  }

  /**
   * 
   * @return
   *     possible object is
   *     {@link Action }
   *     
   */
  public Action getAction() {
    return action;
  }

  /**
   * 
   * @param  value
   *     allowed object is
   *     {@link Action }
   *     
   */
  public void setAction(Action value) {
    this.action = value;
  }
}
