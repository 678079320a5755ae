/*
 * Gives read-only access to the schema history table: findAll returns every recorded row from the
 * DAO as is, with no filtering or ordering applied here.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbFlywaySchemaHistoryDao;
import com.alroza.ppbe.agent.database.model.filedb.DbFlywaySchemaHistory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbFlywaySchemaHistoryService
{
	@Autowired
	private DbFlywaySchemaHistoryDao dbFlywaySchemaHistoryDao;
	
	public List<DbFlywaySchemaHistory> findAll()
	{
		return dbFlywaySchemaHistoryDao.findAll();
	}
}
