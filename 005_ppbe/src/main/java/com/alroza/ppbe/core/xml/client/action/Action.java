/*
 * JAXB binding for an action message, marshalled as a root element named action that holds a data
 * child and then an auth child, both read and written straight from the fields.
 */
package com.alroza.ppbe.core.xml.client.action;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Action", propOrder = {
    "data",
    "auth"
})
@XmlRootElement(name = "action")
public class Action {

    // A null data or auth leaves that child element out of the XML.
    protected Data data;
    protected Auth auth;

    public Data getData() {
        return data;
    }

    public void setData(Data value) {
        this.data = value;
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth value) {
        this.auth = value;
    }

}
