/*
 * Stores the list of action receivers and passes plain read, save and delete calls through to the
 * DAO. On startup, if the list is empty, initDefaultData builds one active default receiver. It
 * picks the receiver's language from the JVM locale, gives it an active window at today's midnight
 * on all seven weekdays, and saves it. Unlike the single-record services, nothing here reads a
 * fixed first row.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.slave.database.dao.filedb.DbActionReceiverDao;
import com.alroza.ppbe.slave.database.model.filedb.DbActionReceiver;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionReceiverService {

    @Autowired
    private DbActionReceiverDao dbActionReceiverDao;
    
    public List<DbActionReceiver> getDbActionReceivers(){
        return dbActionReceiverDao.findAll();
    }
    
    public void save(DbActionReceiver dbActionReceiver){
        dbActionReceiverDao.save(dbActionReceiver);
    }
    
    public void saveAll(List<DbActionReceiver> dbActionReceivers){
        dbActionReceiverDao.saveAll(dbActionReceivers);
    }
    
    public void delete(Long id){
        // A null id is ignored rather than passed to deleteById.
        if(id != null){
            dbActionReceiverDao.deleteById(id);
        }
    }
    
    public void deleteAll(){
        dbActionReceiverDao.deleteAll();
    }
    
    public void initDefaultData(){
        List<DbActionReceiver> list = dbActionReceiverDao.findAll();
        if(list.size() == 0){
        	DbActionReceiver currentDbActionReceiver = new DbActionReceiver();
            currentDbActionReceiver.setActive(true);
            currentDbActionReceiver.setName("Default Receiver");
            
            // Uses the language code of the JVM default locale when LocaleRegistry supports it,
            // and falls back to its default language otherwise.
            String languageToUse = Locale.getDefault().getLanguage();
        	LocaleRegistry languageManager = LocaleRegistry.getInstance();
        	if(languageManager.isSupportedLanguage(languageToUse)) {
        		currentDbActionReceiver.setLanguage(languageToUse);
        	} else {
        		currentDbActionReceiver.setLanguage(languageManager.getDefaultLanguage());
        	}
            
            // Calendar.getInstance uses the default time zone, so clearing the fields gives local
            // midnight of the current day; for example 14:37:12.345 becomes 00:00:00.000.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            currentDbActionReceiver.setActiveOptionStartTime(calendar.getTimeInMillis());
            // Start and end are set to the same instant.
            currentDbActionReceiver.setActiveOptionEndTime(calendar.getTimeInMillis());
            
            // Day flags 0 through 6 cover a full week, and all are enabled.
            currentDbActionReceiver.setActiveOptionWeekDay0(true);
            currentDbActionReceiver.setActiveOptionWeekDay1(true);
            currentDbActionReceiver.setActiveOptionWeekDay2(true);
            currentDbActionReceiver.setActiveOptionWeekDay3(true);
            currentDbActionReceiver.setActiveOptionWeekDay4(true);
            currentDbActionReceiver.setActiveOptionWeekDay5(true);
            currentDbActionReceiver.setActiveOptionWeekDay6(true);
            
            // The new receiver is appended to the empty list returned by findAll and stored
            // through saveAll.
            list.add(currentDbActionReceiver);
            dbActionReceiverDao.saveAll(list);
        }
    }
}
