/*
 * Manages the single stored email action settings record: it returns the first row, saves changes,
 * and at startup either seeds a default record or fills in a blank TLS type on an existing one.
 * The getter assumes a row exists, so initDefaultData is expected to run before it.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;
import com.alroza.ppbe.slave.database.dao.filedb.DbActionEmailDao;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionEmailService {

    @Autowired
    private DbActionEmailDao dbActionEmailDao;
    
    public DbActionEmail getDbActionEmail(){
        // Fails with IndexOutOfBoundsException on an empty store.
        return dbActionEmailDao.findAll().get(0);
    }
    
    public void save(DbActionEmail dbActionEmail){
        dbActionEmailDao.save(dbActionEmail);
    }
    
    public void initDefaultData(){
        if(dbActionEmailDao.findAll().size() == 0){
        	DbActionEmail dbActionEmail = new DbActionEmail();
            dbActionEmail.setActivate(true);
            dbActionEmail.setEmailServiceProvider(1);
            dbActionEmail.setSmtpHost("");
            dbActionEmail.setAccount("");
            dbActionEmail.setPassword("");
            dbActionEmail.setPort(25);
            dbActionEmail.setSecure(SecureType.NONE.value());
            dbActionEmail.setValidation(false);
            dbActionEmail.setPosterAddress("");
            dbActionEmail.setPosterName("");
            dbActionEmail.setGmailAccessToken("");
            dbActionEmail.setGmailAccount("");
            dbActionEmail.setGmailRefreshToken("");
            dbActionEmail.setTlsType(TLSType.AUTO.value());
            
            dbActionEmailDao.save(dbActionEmail);
        } else {
        	// An existing record is updated in place: only a null or empty TLS type is replaced
        	// with the automatic value, and only then is the record written back.
        	DbActionEmail dbActionEmail = getDbActionEmail();
        	
        	if(dbActionEmail.getTlsType() == null || dbActionEmail.getTlsType().isEmpty()) {
        		dbActionEmail.setTlsType(TLSType.AUTO.value());
        		
        		save(dbActionEmail);
        	}
        }
    }
}
