/*
 * JAXB binding for the keepalive root element, which holds a data child followed by an auth child
 * in that fixed order.
 */
package com.alroza.ppbe.core.xml.client.keepalive;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Keepalive", propOrder = {
    "data",
    "auth"
})
@XmlRootElement(name = "keepalive")
public class Keepalive {

    // Either child is omitted from the XML when its field is null.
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
