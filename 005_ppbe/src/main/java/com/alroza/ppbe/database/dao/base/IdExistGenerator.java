package com.alroza.ppbe.database.dao.base;

import java.io.Serializable;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentityGenerator;

public class IdExistGenerator extends IdentityGenerator {
    
    /**
     * An id already set on an Identifiable entity wins; otherwise the identity column supplies it
     * on insert (Hibernate 5.6 form).
     */
    @Override
    public Serializable generate(SharedSessionContractImplementor session, Object object) {
        if (object instanceof Identifiable) {
            Serializable id = ((Identifiable) object).getId();
            //id=null indicate new, id!=null means has assigned.
            if (id != null) {
                return id;
            }
        }
        //if the table has no id or id=null put into it new.
        return super.generate(session, object);
    }
 
}
