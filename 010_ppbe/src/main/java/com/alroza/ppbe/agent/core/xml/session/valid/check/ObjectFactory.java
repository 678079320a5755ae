/*
 * JAXB registry that gives the runtime a factory for new, empty SessionValidating instances.
 */
package com.alroza.ppbe.agent.core.xml.session.valid.check;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public SessionValidating createSessionValidating() {
        return new SessionValidating();
    }
}
