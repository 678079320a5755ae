/*
 * Root element verifyResult, holding one flag that records whether a verification passed.
 */
package com.alroza.ppbe.core.xml.action.setting.shutdown;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
  name = "VerifyResult",
  propOrder = {})
@XmlRootElement(name = "verifyResult")
public class VerifyResult {

  protected boolean pass;

  // JAXB needs this no-argument constructor to build instances while unmarshalling.
  public VerifyResult() {}

  /**
   *
   * @return whether the verification passed
   *
   */
  public boolean isAddress() {
    // Returns pass, which stays false until setPass is called.
    return pass;
  }

  /**
   *
   * @param value whether the verification passed
   *
   */
  public void setPass(boolean value) {
    this.pass = value;
  }

}
