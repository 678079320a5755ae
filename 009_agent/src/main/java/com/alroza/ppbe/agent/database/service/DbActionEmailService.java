/*
 * Manages the single email action settings row. initDefaultData either seeds a full default row or
 * repairs an existing one, and getDbActionEmail reads the first row. save writes straight to the
 * DAO and notifies no listener.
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

    /**
     * Assumes a row exists, since an empty table makes get(0) throw IndexOutOfBoundsException;
     * running initDefaultData first prevents that.
     */
    public DbActionEmail getDbActionEmail() {
        List<DbActionEmail> dbActionEmails = dbActionEmailDao.findAll();
        // dbActionEmails中只有一个DbActionEmail

        return dbActionEmails.get(0);
    }

    public void save(DbActionEmail dbActionEmail) {
        dbActionEmailDao.save(dbActionEmail); // 保存数据库
    }

    public void initDefaultData() {
        if (0 == dbActionEmailDao.findAll().size()) {
            DbActionEmail dbActionEmail = new DbActionEmail();

            dbActionEmail.setActivate(true);
            dbActionEmail.setEmailServiceProvider(1);
            dbActionEmail.setSmtpHost("");
            dbActionEmail.setAccount("");
            dbActionEmail.setPassword("");
            // Port 25 is the standard SMTP port, which fits the NONE security type and the
            // validation flag turned off below.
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
            // tlsType 为空时要补充默认值
            DbActionEmail dbActionEmail = getDbActionEmail();
            // Null and empty are treated alike, so a stored row with no TLS type gets AUTO and is
            // written back once. Rows that already hold a value are left untouched.
            if (dbActionEmail.getTlsType() == null || dbActionEmail.getTlsType().isEmpty()) {
                dbActionEmail.setTlsType(TLSType.AUTO.value());
                save(dbActionEmail);
            }
        }
    }
}
