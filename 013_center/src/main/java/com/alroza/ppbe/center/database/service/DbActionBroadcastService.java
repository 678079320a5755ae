package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbActionBroadcastDao;
import com.alroza.ppbe.center.database.model.filedb.DbActionBroadcast;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds the single broadcast settings record. Every read takes row 0, so initDefaultData must have
 * run first.
 */
@Service
public class DbActionBroadcastService {
	@Autowired
	private DbActionBroadcastDao dbActionBroadcastDao;

	/**
	 * Throws IndexOutOfBoundsException when the table is empty.
	 */
	public DbActionBroadcast getDbActionBroadcast() {
		return dbActionBroadcastDao.findAll().get(0);
	}

	public void initDefaultData() {
		List<DbActionBroadcast> dbActionBroadcasts = dbActionBroadcastDao.findAll();
		if(dbActionBroadcasts.size() == 0) {
			DbActionBroadcast dbActionBroadcast = new DbActionBroadcast();
			dbActionBroadcast.setLmActivate(true);
			dbActionBroadcast.setWmActivate(true);
			dbActionBroadcast.setXmppactivate(true);
			// 5222 is the standard XMPP client port. Host, service and credentials start blank.
			dbActionBroadcast.setXmppport(5222);
			dbActionBroadcast.setXmpphost("");
			dbActionBroadcast.setXmppservice("");
			dbActionBroadcast.setXmppaccount("");
			dbActionBroadcast.setXmpppassword("");
			dbActionBroadcastDao.save(dbActionBroadcast);
		}
	}
}
