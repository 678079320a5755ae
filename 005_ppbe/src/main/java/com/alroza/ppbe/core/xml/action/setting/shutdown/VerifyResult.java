/*
 * Binds a verifyResult root element with one pass flag. isAddress returns that flag and setPass
 * sets it, and an absent element leaves it false.
 */
package com.alroza.ppbe.core.xml.action.setting.shutdown;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyResult", propOrder = {})
@XmlRootElement(name = "verifyResult")
public class VerifyResult {

    protected boolean pass;

    public boolean isAddress() {
        return pass;
    }

    public void setPass(boolean value) {
        this.pass = value;
    }

}
