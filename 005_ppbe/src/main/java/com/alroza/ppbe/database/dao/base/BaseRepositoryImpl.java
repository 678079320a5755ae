/*
 * Implements those helpers on SimpleJpaRepository by sending SQL straight to the EntityManager
 * given to the constructor. Each of the four query methods creates a native query, binds every map
 * entry as a named parameter when the map is non-null, then reads the result. The two reset
 * methods write through executeUpdate, which JPA allows only inside an active transaction.
 */
package com.alroza.ppbe.database.dao.base;

import com.alroza.utility.Logger;
import com.alroza.utility.VailidationUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

public class BaseRepositoryImpl <T, TD extends Serializable> extends SimpleJpaRepository<T, TD> implements BaseRepository<T, TD> {

    private final EntityManager entityManager;

    public BaseRepositoryImpl(Class<T> domainClass, EntityManager em) {
        super(domainClass, em);
        entityManager = em;
    }

    @Override
    public BigInteger executeNativeSqlWithSingleResult(String nativeSql, Map<String, Object> param) {
        Query query = entityManager.createNativeQuery(nativeSql);
        BigInteger result;
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                query.setParameter(entry.getKey(), entry.getValue());
            }
        }
        // getSingleResult throws when the query yields no row or more than one, and the cast
        // requires the single column to come back as a BigInteger.
        result = (BigInteger) query.getSingleResult();
        return result;
    }

    @Override
    public void resetIdentitySequenceToMaxNativeSql(String tableName, String columnName, List<String> tableNameWhiteList, List<String> columnNameWhiteList) {
        BigInteger newVal;
        // Table and column names are concatenated into the SQL text rather than bound, so the
        // method acts only when both pass the white-list check; otherwise it just writes a level-4
        // log line.
        if (VailidationUtil.checkInputParameterInWhiteList(tableName, tableNameWhiteList) && VailidationUtil.checkInputParameterInWhiteList(columnName, columnNameWhiteList)) {
            String allIdQuerySql = "SELECT MAX(" + columnName + ") FROM " + tableName;
            Object maxId = entityManager.createNativeQuery(allIdQuerySql).getSingleResult();
            // Going through toString and BigDecimal accepts whatever numeric type the driver
            // returns for MAX: a Long 41 or a BigDecimal 41 both become BigInteger 41, and a
            // fractional value is truncated.
            BigInteger result = maxId == null ? null : new BigDecimal(maxId.toString()).toBigInteger();

            if (result == null) {
                // table is empty
                newVal = new BigInteger("1");
            } else {
                // The restart value is one past the highest existing id, e.g. MAX 41 gives RESTART
                // WITH 42, while an empty table restarts at 1.
                newVal = result.add(BigInteger.ONE);
            }

            String setNewVal = "ALTER TABLE " + tableName + " ALTER COLUMN " + columnName + " RESTART WITH " + newVal.toString();
            entityManager.createNativeQuery(setNewVal).executeUpdate();
        } else {
            Logger.println(4, "SQL Input parameter vailidation fail(resetIdentitySequenceToMaxNativeSql)," + tableName + " " + columnName);
        }
    }

    @Override
    public void resetHibernateSequencesNativeSql(String seqName, BigInteger newVal) {
        // Both values are bound as named parameters; if no row has that SEQUENCE_NAME the update
        // changes nothing and raises no error.
        String setNewVal = "UPDATE HIBERNATE_SEQUENCES SET NEXT_VAL= :NEXT_VAL WHERE SEQUENCE_NAME= :SEQUENCE_NAME";
        Query updateQuery = entityManager.createNativeQuery(setNewVal);
        updateQuery.setParameter("NEXT_VAL", newVal);
        updateQuery.setParameter("SEQUENCE_NAME", seqName);
        updateQuery.executeUpdate();
    }

    @Override
    public List<T> findListByNativeSql(String nativeSql, Class<T> targetClass) {
        // Passing a null map skips parameter binding, so the SQL must contain no named parameters.
        return findListByNativeSql(nativeSql, targetClass, null);
    }

    @Override
    public List<T> findListByNativeSql(String nativeSql, Class<T> targetClass, Map<String, Object> param) {
        // The result class makes the provider map each row onto T, so the select must return the
        // columns of that entity.
        Query query = entityManager.createNativeQuery(nativeSql,targetClass);
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                query.setParameter(entry.getKey(), entry.getValue());
            }
        }
        return query.getResultList();
    }

    @Override
    public List<Object> findListSingleContentByNativeSql(String nativeSql, Map<String, Object> param) {
        Query query = entityManager.createNativeQuery(nativeSql);
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                query.setParameter(entry.getKey(), entry.getValue());
            }
        }

        // One selected column yields one plain value per row.
        List<Object> results = query.getResultList();
        return results;
    }

    @Override
    public List<Object[]> findListMultipleContentByNativeSql(String nativeSql, Map<String, Object> param) {
        Query query = entityManager.createNativeQuery(nativeSql);
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                query.setParameter(entry.getKey(), entry.getValue());
            }
        }
        // Several selected columns yield one Object[] per row, in select order.
        List<Object[]> results = query.getResultList();
        return results;
    }
}
