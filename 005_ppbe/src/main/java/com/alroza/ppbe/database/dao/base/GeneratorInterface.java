/*
 * Runtime annotation for entity id fields or getters that makes Hibernate use IdExistGenerator,
 * keeping an id already set on an Identifiable entity.
 */
package com.alroza.ppbe.database.dao.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.hibernate.annotations.IdGeneratorType;

@IdGeneratorType(value = IdExistGenerator.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface GeneratorInterface {

}
