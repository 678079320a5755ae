/*
 * Copies the name, location and contact from a client settings request into two places: the stored
 * system preference record and the in-memory system state info. It then persists the record, saves
 * the configuration, and returns the record's uid.
 */
package com.alroza.ppbe.slave.web.model.networkUpdate;

import com.alroza.ppbe.core.SystemState;
import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.slave.core.ConfigManager;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NetworkUpdateOperator {
    @Autowired private DbSystemPreferenceService dbSystemPreferenceService;

    public String saveClientMenuSettingsData(Client clientSettings){
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        String name = clientSettings.getName();
        String location = clientSettings.getLocation();
        String contact = clientSettings.getContact();
        SystemState systemState = SlaveContext.getInstance().getSystemState();
        // Each field is applied only when the request supplies it, so a null leaves the stored
        // value and the in-memory value unchanged; the same check guards both targets so they stay
        // in step.
        if(name != null) {
            dbSystemPreference.setName(name);
            systemState.info.setName(name);
        }
        if(location != null) {
            dbSystemPreference.setLocation(location);
            systemState.info.setLocation(location);
        }
        if(contact != null) {
            dbSystemPreference.setContact(contact);
            systemState.info.setContact(contact);
        }
        dbSystemPreferenceService.save(dbSystemPreference);
        ConfigManager.getInstance().saveConfig();
        // The uid is read again from the service after saving, rather than taken from the local
        // object.
        return dbSystemPreferenceService.getDbSystemPreference().getUid();
    }

}
