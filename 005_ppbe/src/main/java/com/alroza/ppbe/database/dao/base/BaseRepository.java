/*
 * Declares native-SQL helpers that every repository built on this interface gets beyond
 * JpaRepository. They return entity lists, single- or multi-column rows, or a single BigInteger,
 * each with named parameters taken from a map, and can reset an identity column or a
 * HIBERNATE_SEQUENCES row. @NoRepositoryBean keeps Spring Data from creating a repository for the
 * interface itself.
 */
package com.alroza.ppbe.database.dao.base;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface BaseRepository<T, ID extends Serializable> extends JpaRepository<T, ID> {
    List<T> findListByNativeSql(String nativeSql, Class<T> targetClass);
    List<T> findListByNativeSql(String nativeSql, Class<T> targetClass, Map<String, Object> param);
    List<Object> findListSingleContentByNativeSql(String nativeSql, Map<String, Object> param);
    List<Object[]> findListMultipleContentByNativeSql(String nativeSql, Map<String, Object> param);
    BigInteger executeNativeSqlWithSingleResult(String nativeSql, Map<String, Object> param);
    void resetIdentitySequenceToMaxNativeSql(String tableName, String columnName, List<String> tableNameWhiteList, List<String> columnNameWhiteList);
    void resetHibernateSequencesNativeSql(String seqName, BigInteger newVal);
}
