/*
 * Stores a list of notification receivers, unlike the sibling services, which hold one row.
 * Callers read all rows, save one or many, or delete by id or all at once. initDefaultData adds
 * one active default receiver only when the table is empty.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbActionReceiverDao;
import com.alroza.ppbe.agent.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.core.LocaleRegistry;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionReceiverService {
    @Autowired
    private DbActionReceiverDao dbActionReceiverDao;

    public List<DbActionReceiver> getDbActionReceivers() {
        List<DbActionReceiver> dbActionReceivers = dbActionReceiverDao.findAll();

        return dbActionReceivers;
    }

    public void save(DbActionReceiver dbActionReceiver) {
        dbActionReceiverDao.save(dbActionReceiver);
    }

    public void saveAll(List<DbActionReceiver> dbActionReceivers) {
        dbActionReceiverDao.saveAll(dbActionReceivers);
    }

    /**
     * A null id is ignored instead of being passed on to deleteById.
     */
    public void delete(Long receiverId) {
        if (receiverId != null) {
            dbActionReceiverDao.deleteById(receiverId);
        }
    }

    public void deleteAll() {
        dbActionReceiverDao.deleteAll();
    }

    public void initDefaultData() {
        List<DbActionReceiver> dbActionReceivers = dbActionReceiverDao.findAll();
        // The default receiver is appended to the fetched, empty list and written with saveAll, so
        // this single row is what gets stored.
        if (0 == dbActionReceivers.size()) {
            DbActionReceiver dbActionReceiver = new DbActionReceiver();

            dbActionReceiver.setActive(true);
            dbActionReceiver.setName("Default Receiver");
            // Takes the language code of the JVM default locale. For example, a default locale of
            // fr_FR gives "fr", which is stored if LocaleRegistry supports it; otherwise the
            // registry's default language is stored.
            String language = Locale.getDefault().getLanguage();
            LocaleRegistry appSession = LocaleRegistry.getInstance();
            if( appSession.isSupportedLanguage(language)) {
                dbActionReceiver.setLanguage(language);
            }
            else {
                dbActionReceiver.setLanguage(appSession.getDefaultLanguage());
            }
            // Start and end are both midnight today in the default time zone.
            Calendar calendar0 = Calendar.getInstance();
            // Clearing hour, minute, second and millisecond leaves today's date at 00:00:00.000,
            // so both stored times hold the same epoch-millisecond value.
            calendar0.set(Calendar.HOUR_OF_DAY, 0);
            calendar0.set(Calendar.MINUTE, 0);
            calendar0.set(Calendar.SECOND, 0);
            calendar0.set(Calendar.MILLISECOND, 0);

            dbActionReceiver.setActiveOptionStartTime(calendar0.getTimeInMillis());
            dbActionReceiver.setActiveOptionEndTime(calendar0.getTimeInMillis());

            // All seven weekday flags are set, so the default receiver is active on every day of
            // the week.
            dbActionReceiver.setActiveOptionWeekDay0(true);
            dbActionReceiver.setActiveOptionWeekDay1(true);
            dbActionReceiver.setActiveOptionWeekDay2(true);
            dbActionReceiver.setActiveOptionWeekDay3(true);
            dbActionReceiver.setActiveOptionWeekDay4(true);
            dbActionReceiver.setActiveOptionWeekDay5(true);
            dbActionReceiver.setActiveOptionWeekDay6(true);

            dbActionReceivers.add(dbActionReceiver);
            dbActionReceiverDao.saveAll(dbActionReceivers);
        }
    }
}
