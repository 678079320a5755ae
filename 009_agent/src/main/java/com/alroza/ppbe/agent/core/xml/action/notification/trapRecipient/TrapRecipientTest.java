/*
 * JAXB root element trapRecipientTest with a single optional id. Because id is an Integer, an
 * absent element leaves it null rather than 0.
 */
package com.alroza.ppbe.agent.core.xml.action.notification.trapRecipient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrapRecipientTest", propOrder = {
    "id"
})
@XmlRootElement(name = "trapRecipientTest")
public class TrapRecipientTest {

    protected Integer id;

    public TrapRecipientTest() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

}
