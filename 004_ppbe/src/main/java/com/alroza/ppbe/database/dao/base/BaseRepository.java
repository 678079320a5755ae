/*
 * Repository contract that adds native SQL lookup, update, counting, paging and key-reset
 * operations to the standard JPA repository methods for one entity type.
 */
package com.alroza.ppbe.database.dao.base;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * NoRepositoryBean stops Spring Data from creating a bean for this generic interface itself, so
 * only concrete sub-interfaces get instances.
 */
@NoRepositoryBean
public interface BaseRepository<T, ID extends Serializable> extends JpaRepository<T, ID>{

	List<T> findListByNativeSql(String sql, Class<T> clazz);

	List<T> findListByNativeSql(String sql, Class<T> clazz,Map<String, Object> map);

	void executeNativeSql(String sql);

	BigInteger executeNativeSqlWithSingleResult(String sql);

    Page<T> findListByNativeSqlWithPageable(String sql, Class<T> clazz, Pageable pageable);
	
	void resetIdentitySequenceToMaxNativeSql(String tableName, String columnName);

	public void resetHibernateSequencesNativeSql(String sequenceName,
			String newNextVal);

}
