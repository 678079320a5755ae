/*
 * JAXB registry for the action-result schema. It gives the binding runtime no-argument factories
 * for ActionResults and Result, and wraps an ActionResults as the root element actionResults in no
 * namespace.
 */
package com.alroza.ppbe.center.core.xml.action.result;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _ActionResults_QNAME = new QName("", "actionResults");

    public ObjectFactory() {
    }

    public ActionResults createActionResults() {
        return new ActionResults();
    }

    /**
     * Create an instance of {@link Result }
     *
     */
    public Result createResult() {
        return new Result();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ActionResults }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "", name = "actionResults")
    public JAXBElement<ActionResults> createActionResults(ActionResults value) {
        // The declared type is ActionResults and the scope is null, so the element is global.
        return new JAXBElement<ActionResults>(_ActionResults_QNAME, ActionResults.class, null, value);
    }

}
