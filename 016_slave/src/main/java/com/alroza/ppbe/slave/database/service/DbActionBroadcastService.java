/*
 * Wraps the DAO that holds the single broadcast settings record: it reads the record, seeds it
 * once with defaults, and on each save tells the action manager's broadcast listener before
 * writing. The getter takes the first row of whatever the DAO returns, so initDefaultData is
 * expected to run before any caller reads.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.core.notification.BroadcastSettingListener;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.EventNotifier;
import com.alroza.ppbe.slave.database.dao.filedb.DbActionBroadcastDao;
import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionBroadcastService {

    @Autowired
    private DbActionBroadcastDao dbActionBroadcastDao;
    
    public DbActionBroadcast getDbActionBroadcast(){
        // Throws IndexOutOfBoundsException when no row has been stored yet.
        return dbActionBroadcastDao.findAll().get(0);
    }
    
    public void save(DbActionBroadcast dbActionBroadcast){
    	// Notify the registered broadcast listener before the new settings are stored
    	EventNotifier actionManager = EventManager.getInstance().getActionManager();
    	BroadcastSettingListener bsl = (BroadcastSettingListener) actionManager.notificationSender.getHandler(1);
    	
    	if(bsl != null) {
    		bsl.onSettingChanged();
    	}
        // Runs only after onSettingChanged returns, so an exception from the listener leaves the
        // stored record unchanged.
        dbActionBroadcastDao.save(dbActionBroadcast);
    }
    
    public void initDefaultData(){
        // Seeds only an empty store; a row that already exists is kept as it is.
        if(dbActionBroadcastDao.findAll().size() == 0){
            DbActionBroadcast dbActionBroadcast = new DbActionBroadcast();
            dbActionBroadcast.setLmActivate(true);
            dbActionBroadcast.setWmActivate(true);
            dbActionBroadcast.setXmppactivate(true);
            dbActionBroadcast.setXmppport(5222);
            dbActionBroadcast.setXmpphost("");
            dbActionBroadcast.setXmppservice("");
            dbActionBroadcast.setXmppaccount("");
            dbActionBroadcast.setXmpppassword("");
            dbActionBroadcastDao.save(dbActionBroadcast);
        }
    }
}
