package com.alroza.ppbe.database.dao.base;

import java.io.Serializable;

import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.enhanced.TableGenerator;

/**
 * Table-backed twin of IdExistGenerator: an id already set on an Identifiable entity wins;
 * otherwise the next value comes from the generator table.
 */
public class IdExistTableGenerator extends TableGenerator {

    @Override
    public Serializable generate(SharedSessionContractImplementor session, Object object) {
        if (object instanceof Identifiable) {
            Serializable id = ((Identifiable<?>) object).getId();
            if (id != null) {
                return id;
            }
        }
        return super.generate(session, object);
    }
}
