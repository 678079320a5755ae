/*
 * Keeps a single broadcast-action settings row: callers read the first stored row, save edits
 * after alerting a listener, and seed defaults at startup when the table is empty.
 * getDbActionBroadcast relies on initDefaultData having run, because an empty table makes
 * List.get(0) throw IndexOutOfBoundsException.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.database.dao.filedb.DbActionBroadcastDao;
import com.alroza.ppbe.agent.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.core.notification.BroadcastSettingListener;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionBroadcastService {
	@Autowired
	private DbActionBroadcastDao dbActionBroadcastDao;

	public DbActionBroadcast getDbActionBroadcast() {
		return dbActionBroadcastDao.findAll().get(0);
	}
	
	public void save(DbActionBroadcast dbActionBroadcast) {
		// The broadcast sender in action slot 1 is told of the change before the new record is
		// written.
		BroadcastSettingListener broadcastAction = (BroadcastSettingListener) EventManager.getInstance().getMonitor().notifier.getHandler(1);
		// With no handler registered in slot 1 the listener step is skipped, and the record is
		// still saved.
		if(broadcastAction != null) {
			broadcastAction.onSettingChanged();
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
			// 5222 is the standard XMPP client port; host, service, account and password all start
			// as empty strings.
			dbActionBroadcast.setXmppport(5222);
			dbActionBroadcast.setXmpphost("");
			dbActionBroadcast.setXmppservice("");
			dbActionBroadcast.setXmppaccount("");
			dbActionBroadcast.setXmpppassword("");
			dbActionBroadcastDao.save(dbActionBroadcast);
		}
	}
		
}
