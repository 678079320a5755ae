/*
 * Holds one BackupConfig and exposes it through JsonWrapper.getObject, so code working on the
 * JsonWrapper interface receives the config itself rather than this holder; it stays null until
 * set.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

public class BackupConfigObject implements JsonWrapper{

    private BackupConfig backupConfig;

    public BackupConfig getBackupConfig() {
        return backupConfig;
    }

    public void setBackupConfig(BackupConfig backupConfig) {
        this.backupConfig = backupConfig;
    }

    @Override
    public Object getObject() {
        return backupConfig;
    }
}
