/*
 * Lets any class expose its Serializable identifier through one getter.
 */
package com.alroza.ppbe.database.dao.base;

import java.io.Serializable;

public interface Identifiable<T extends Serializable> {
    T getId();
}
