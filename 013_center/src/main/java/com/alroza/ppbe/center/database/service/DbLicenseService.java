/*
 * Keeps the single license record and, through initDefaultData, copies whether it is valid into
 * the LicenseStatus flag.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbLicenseDao;
import com.alroza.ppbe.center.database.model.filedb.DbLicense;
import com.alroza.ppbe.core.LicenseStatus;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbLicenseService {
	@Autowired
	private DbLicenseDao dbLicenseDao;

    /**
     * Treats the first row found as the license and returns null when the table is empty.
     */
    public DbLicense getDbLicense() {
        List<DbLicense> dbLicenseList = dbLicenseDao.findAll();

		if (dbLicenseList.size() > 0) {
			return dbLicenseList.get(0);
        }

		return null;
    }

	public void save(DbLicense dbLicense) {
		dbLicenseDao.save(dbLicense);
	}

	/**
	 * Skips null licenses and licenses without an id, since there is no row to delete by id.
	 */
	public void delete(DbLicense dbLicense) {
		if (null == dbLicense || null == dbLicense.getId()) {
			return;
		}
		dbLicenseDao.deleteById(dbLicense.getId());
	}

	public void initDefaultData() {
		LicenseStatus.setValidLicense(haveValidLicense());
	}

	/**
	 * No stored license counts as invalid; otherwise the stored validation flag decides.
	 */
	private boolean haveValidLicense() {
		boolean result = false;

		DbLicense dbLicense = getDbLicense();
		if (null != dbLicense) {
			result = dbLicense.getValidation();
        }

		return result;
    }
}
