/*
 * Implements the native SQL repository operations on the same EntityManager that the inherited JPA
 * methods use. Queries mapped to the entity class return entity rows, while scalar queries are
 * cast to BigInteger. The paged lookup runs a count query before a limited query, and the reset
 * methods rewrite an identity column or a HIBERNATE_SEQUENCES row so that later inserts get fresh
 * keys.
 */
package com.alroza.ppbe.database.dao.base;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.support.SimpleJpaRepository;

public class BaseRepositoryImpl<T, TD extends Serializable> extends SimpleJpaRepository<T, TD>
		implements BaseRepository<T, TD> {

	private final EntityManager entityManager;

	public BaseRepositoryImpl(Class<T> domainClass, EntityManager em) {
		super(domainClass, em);
		this.entityManager = em;
	}

	@Override
	public List<T> findListByNativeSql(String sql, Class<T> clazz) {
		return entityManager.createNativeQuery(sql, clazz).getResultList();
	}
	
	@Override
	public void executeNativeSql(String sql) {
		// JPA requires an active transaction for executeUpdate, so callers must run this inside
		// one.
		entityManager.createNativeQuery(sql).executeUpdate();
	}
	
	@Override
	public BigInteger executeNativeSqlWithSingleResult(String sql) {
		return (BigInteger) entityManager.createNativeQuery(sql).getSingleResult();
	}

	@Override
	public void resetIdentitySequenceToMaxNativeSql(String tableName, String columnName) {
		String maxSql = "SELECT MAX(" + columnName + ") FROM " + tableName;
		// An empty table makes MAX return null, so numbering restarts at 1; if the largest value
		// is 41, numbering restarts at 42.
		BigInteger maxValue = (BigInteger) entityManager.createNativeQuery(maxSql).getSingleResult();
		BigInteger newSeq;
		if (maxValue == null) {
			newSeq = new BigInteger("1");
		} else {
			newSeq = maxValue.add(BigInteger.ONE);
		}
		
		String resetSql = "ALTER TABLE " + tableName + " ALTER COLUMN "
				+ columnName + " RESTART WITH " + newSeq.toString();
		entityManager.createNativeQuery(resetSql).executeUpdate();
	}

	@Override
	public void resetHibernateSequencesNativeSql(String sequenceName,
			String newNextVal) {
		String resetHibernateSequencesSql = "UPDATE HIBERNATE_SEQUENCES "
				+ "SET NEXT_VAL=?1 "
				+ "WHERE SEQUENCE_NAME=?2";
		// Positional parameters bind the new value and the sequence name, so neither is spliced
		// into the SQL text.
		entityManager.createNativeQuery(resetHibernateSequencesSql)
				.setParameter(1, newNextVal)
				.setParameter(2, sequenceName)
				.executeUpdate();
	}
	
	
	@Override
	public Page<T> findListByNativeSqlWithPageable(String sql, Class<T> clazz, Pageable pageRequest) {
		// count the rows of the whole query before fetching the requested page
		String countQuery = "select count(*) from (" + sql +") count_sql";
		
		List<?> countResultList = entityManager.createNativeQuery(countQuery).getResultList();
		
		Long total = 0L;
		if(countResultList.size() > 0) {
			Long numberValue = ((BigInteger)countResultList.get(0)).longValue();
			total += numberValue == null ? 0 : numberValue;
		}
		
		Query sqlQuery = entityManager.createNativeQuery(sql, clazz);
		// The long offset is narrowed to int before it is applied.
		sqlQuery.setFirstResult((int)pageRequest.getOffset());
		sqlQuery.setMaxResults(pageRequest.getPageSize());
		
		// With 25 rows and pages of 10, offset 20 fetches the last 5 rows. Offset 30 is not below
		// the total, so the page comes back empty and the query is never run.
		List<T> result = total > pageRequest.getOffset() ? sqlQuery.getResultList() : Collections.emptyList();
		
		return new PageImpl<T>(result, pageRequest, total);
		
	}

	@Override
	public List<T> findListByNativeSql(String sql, Class<T> clazz, Map<String, Object> paramMap) {
		Query query = entityManager.createNativeQuery(sql, clazz);
		// Each map key must match a named parameter in the SQL; an empty map binds nothing.
		for (Map.Entry<String,Object> entry : paramMap.entrySet()) {  
			query.setParameter(entry.getKey(), entry.getValue());
		}
		return query.getResultList();
	}
}
