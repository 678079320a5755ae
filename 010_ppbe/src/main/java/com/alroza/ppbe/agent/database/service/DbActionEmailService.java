/*
 * Holds the single email-action settings row, seeding it at startup and reshaping older rows.
 * initDefaultData either inserts a row built by setDefaultData or, when a row exists, resets it to
 * those defaults unless its provider is 1, and then makes sure a TLS type is set. getDbActionEmail
 * reads the first row and throws on an empty table.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbActionEmailDao;
import com.alroza.ppbe.agent.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionEmailService {
	@Autowired
	private DbActionEmailDao dbActionEmailDao;
	
	public DbActionEmail getDbActionEmail() {
		return dbActionEmailDao.findAll().get(0);
	}
	
	public void save(DbActionEmail dbActionEmail) {
		dbActionEmailDao.save(dbActionEmail);
	}

	public void delete(DbActionEmail dbActionEmail) {
		dbActionEmailDao.delete(dbActionEmail);
	}
	
	public void initDefaultData() {
		List<DbActionEmail> dbActionEmails = dbActionEmailDao.findAll();
		if(dbActionEmails.size() == 0) {
			DbActionEmail dbActionEmail = new DbActionEmail();
			dbActionEmail = setDefaultData(dbActionEmail);
			dbActionEmailDao.save(dbActionEmail);
		} else {
			DbActionEmail dbActionEmail = getDbActionEmail();
			// Any stored provider other than 1 causes every field, including account, password and
			// tokens, to be overwritten with the defaults; a row with provider 2 comes back with
			// provider 1 and port 25.
			if(dbActionEmail.getEmailServiceProvider() != 1) {
				dbActionEmail = setDefaultData(dbActionEmail);
				save(dbActionEmail);
			}
			
			// Only a row that kept provider 1 can reach here without a TLS type, because
			// setDefaultData already sets AUTO.
			if(dbActionEmail.getTlsType() == null || dbActionEmail.getTlsType().isEmpty()) {
				dbActionEmail.setTlsType(TLSType.AUTO.value());
				save(dbActionEmail);
			}
		}
	}

	/**
	 * Mutates and returns the same instance, so callers may ignore the return value; port 25 is
	 * the standard SMTP port and security starts as NONE.
	 */
	public DbActionEmail setDefaultData(DbActionEmail dbActionEmail) {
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
		return dbActionEmail;
	}

}
