package com.alroza.ppbe.database.dao.base;

import java.io.Serializable;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.generator.BeforeExecutionGenerator;
import org.hibernate.generator.EventType;
import org.hibernate.id.IdentityGenerator;

public class IdExistGenerator extends IdentityGenerator implements BeforeExecutionGenerator{
    
    /**
     * An id already set on an Identifiable entity wins; otherwise the persister supplies the
     * entity's current identifier.
     */
    @Override
    public Object generate(SharedSessionContractImplementor session, Object object, Object currentValue, EventType eventType) {
        if (object instanceof Identifiable) {
            Serializable id = ((Identifiable) object).getId();
            //id=null indicate new, id!=null means has assigned.
            if (id != null) {
                return id;
            }
        }
        //if the table has no id or id=null put into it new.
        return session.getEntityPersister(null, object).getIdentifier(object, session);
    }
    
    @Override
    public boolean allowAssignedIdentifiers() {
        // Tells Hibernate this generator accepts identifiers assigned before persist.
        return true;
    }

    @Override
    public boolean generatedOnExecution() {
        return super.generatedOnExecution();
    }
 
}
