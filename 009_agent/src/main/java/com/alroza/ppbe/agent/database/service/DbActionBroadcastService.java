/*
 * Keeps the single broadcast settings row in the file database. initDefaultData seeds the row when
 * the table is empty, and getDbActionBroadcast reads it back. save first tells the registered
 * broadcast listener that settings changed and then persists the new row.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.core.EventCoordinator;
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

    /**
     * Returns the first row found and expects initDefaultData to have stored one, because get(0)
     * on an empty list throws IndexOutOfBoundsException.
     */
    public DbActionBroadcast getDbActionBroadcast() {
        List<DbActionBroadcast> dbActionBroadcasts = dbActionBroadcastDao.findAll();
        // dbActionBroadcasts中只有一个DbActionBroadcast

        return dbActionBroadcasts.get(0);
    }

    public void save(DbActionBroadcast dbActionBroadcast) {
        // 先中断正在运行的 XMPP 任务, 再保存数据库
        BroadcastSettingListener xmppService = (BroadcastSettingListener) EventCoordinator.getInstance().getTestState().notifier.getHandler(1);
        // The handler lookup can return null when no listener is registered; the notification is
        // then skipped, and the row is still saved.
        if (xmppService != null) {
            xmppService.onSettingChanged();
        }

        dbActionBroadcastDao.save(dbActionBroadcast); // 保存数据库
    }

    public void initDefaultData() {
        // Defaults are seeded only on an empty table, so repeated startup calls keep edited
        // settings. All three activation flags start on, and the port is 5222, the standard XMPP
        // client port.
        if (0 == dbActionBroadcastDao.findAll().size()) {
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
