package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.database.dao.filedb.DbActionBroadcastDao;
import com.alroza.ppbe.agent.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.core.action.BroadcastAction;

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
		return (DbActionBroadcast)dbActionBroadcastDao.findAll().get(0);
	}
	
	public void save(DbActionBroadcast dbActionBroadcast) {
		// Action slot 1 must hold a BroadcastAction, or the cast throws ClassCastException. The
		// refresh runs before the new record is written.
		BroadcastAction broadcastAction = (BroadcastAction) EventManager.getInstance().getMonitor().actionManager.getAction(1);
		if(broadcastAction != null) {
			broadcastAction.refresh();
		}
		
		dbActionBroadcastDao.save(dbActionBroadcast);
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
