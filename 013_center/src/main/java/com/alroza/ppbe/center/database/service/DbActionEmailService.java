package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbActionEmailDao;
import com.alroza.ppbe.center.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.action.setting.email.TLSType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds the single email settings record, read as row 0.
 */
@Service
public class DbActionEmailService {
	@Autowired
	private DbActionEmailDao dbActionEmailDao;

	/**
	 * Throws IndexOutOfBoundsException when no record exists.
	 */
	public DbActionEmail getDbActionEmail() {
		return dbActionEmailDao.findAll().get(0);
	}

	public void save(DbActionEmail dbActionEmail) {
		dbActionEmailDao.save(dbActionEmail);
	}

	/**
	 * Seeds one record into an empty table. On an existing record only a missing (null or empty)
	 * TLS type is filled in with AUTO; the provider and its Gmail settings are kept.
	 */
	public void initDefaultData() {
		if(dbActionEmailDao.findAll().size() == 0) {
			DbActionEmail dbActionEmail = new DbActionEmail();
			dbActionEmail.setActivate(true);
			dbActionEmail.setEmailServiceProvider(1);
			dbActionEmail.setSmtpHost("");
			dbActionEmail.setAccount("");
			dbActionEmail.setPassword("");
			// Port 25 is the standard plain SMTP port, matching SecureType.NONE.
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
			DbActionEmail dbActionEmail = getDbActionEmail();
			if(dbActionEmail.getTlsType() == null || dbActionEmail.getTlsType().isEmpty()) {
				dbActionEmail.setTlsType(TLSType.AUTO.value());
				save(dbActionEmail);
			}
		}
	}
}
