/*
 * Builds and holds one shared set of core services: a data store, an event bus, an event
 * dispatcher, a trap receiver, and the migration handler with its log. getInstance creates the set
 * lazily. The constructor wires the services in dependency order, and runMigration hands off to
 * the handler.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.core.events.EventManager;
import com.alroza.ppbe.core.database.DataStore;
import com.alroza.ppbe.core.migration.MigrationHandler;
import com.alroza.ppbe.core.migration.MigrationLog;
import com.alroza.ppbe.core.service.EventDispatcher;
import com.alroza.ppbe.core.alert.TrapReceiver;

public class AppContext {
    private static AppContext instance = null;
    private final DataStore store;
    public final EventManager eventBus;
    public final EventDispatcher eventDispatcher;
    private final TrapReceiver trapReceiver;
    public final MigrationHandler migrationHandler;
    public final MigrationLog migrationLog;

    public AppContext() {
        store = new DataStore();
        eventBus = new EventManager();
        eventDispatcher = new EventDispatcher(eventBus, store);
        trapReceiver = new TrapReceiver(eventBus);
        // The receiver is started during construction, before the migration objects below exist.
        trapReceiver.start();

        migrationLog = new MigrationLog();
        migrationHandler = new MigrationHandler(eventBus, store, migrationLog);
        // Attaching needs the handler to exist, and the handler needs the log, so these two lines
        // must stay after both are built.
        migrationLog.attach(migrationHandler.getLogTarget());
        eventDispatcher.attach(migrationHandler.getDispatchTarget());
    }

    public static synchronized AppContext getInstance() {
        if(instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public void runMigration() {
        migrationHandler.run();
    }
}
