package com.alroza.ppbe.core.xml.action.setting.oauth;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Answer to a gmailapply request: whether the settings were saved, and a short message ("success",
 * or why nothing was saved).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GmailApplyResult", propOrder = {
    "success",
    "msg"
})
@XmlRootElement(name = "gmailapplyresult")
public class GmailApplyResult {

    protected boolean success;
    @XmlElement(required = true)
    protected String msg;

    public boolean isSuccess() {
        return success;
    }
    public String getMsg() {
        return msg;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
