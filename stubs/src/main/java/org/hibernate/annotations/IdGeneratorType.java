/*
 * Stand-in for org.hibernate.annotations.IdGeneratorType of Hibernate 6.2+, which Hibernate 5.6
 * (the version this build uses) does not have. It only lets the meta-annotated id annotations of
 * com.alroza.ppbe.database.dao.base compile; Hibernate 5.6 does not read it. In 5.6 an id is bound
 * to such a generator with @GeneratedValue(generator = ...) and @GenericGenerator(strategy = ...).
 */
package org.hibernate.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface IdGeneratorType {
	Class<?> value();
}
