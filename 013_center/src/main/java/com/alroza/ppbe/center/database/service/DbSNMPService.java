/*
 * Stores SNMP setting profiles and protects ids 0 and 1: those cannot be deleted and must keep MIB
 * type 0. initDefaultData seeds one SNMPv1 and one SNMPv3 profile when the table is empty, setting
 * their credentials from CryptoUtil.desDecrypt with the key and init vector from CipherKeys.
 */
package com.alroza.ppbe.center.database.service;

import com.alroza.ppbe.center.database.dao.filedb.DbSNMPDao;
import com.alroza.ppbe.center.database.model.filedb.DbSNMPSetting;
import com.alroza.ppbe.center.web.model.snmpSettings.SNMPType;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.support.CryptoUtil;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbSNMPService {
    @Autowired
    private DbSNMPDao dbSNMPDao;

    public List<DbSNMPSetting> getSNMPSettings() {
        return dbSNMPDao.findAll();
    }

	public Optional<DbSNMPSetting> getSNMPSetting(Long id) {
        return dbSNMPDao.findById(id);
    }

	/**
	 * Returns false when a protected profile asks for another MIB type, and true when save returns
	 * an entity. A null id skips the guard.
	 */
	public boolean addOrUpdateSNMPSetting(DbSNMPSetting snmpSetting) {
		Long id = snmpSetting.getId();
		// The two default profiles (id 0 and 1) may only keep MIB type 0
		if (null != id && (0 == id || 1 == id)) {
			if (snmpSetting.getMibType().intValue() != 0) {
				return false;
			}
        }

		DbSNMPSetting result = dbSNMPDao.save(snmpSetting);
		if (null != result) {
			return true;
		}

		return false;
    }

    /**
     * Returns false for ids 0 and 1, or when deleting or flushing throws. A null id skips the
     * delete but still flushes and returns true.
     */
    public boolean deleteSNMPSetting(Long id) {
		if (null != id && (0 == id || 1 == id)) {
			return false;
		}

		try {
			if (null != id) {
				dbSNMPDao.deleteById(id);
			}
			// Flushing pushes the delete to the database here, so a failure is caught by this try
			// block and reported as false.
			dbSNMPDao.flush();
        } catch (Exception e) {
			return false;
        }

        return true;
    }

	/**
	 * A null id and a missing row both give null, whereas getSNMPSetting hands back the Optional.
	 */
	public DbSNMPSetting getSNMPSettingById(Long snmpSettingId) {
		if (null == snmpSettingId) {
			return null;
		}

		Optional<DbSNMPSetting> result = dbSNMPDao.findById(snmpSettingId);

		return result.orElse(null);
    }

    /**
     * Seeds only when no profile exists at all, so existing data is never overwritten.
     */
    public void initDefaultData() {
		if (dbSNMPDao.findAll().size() == 0) {
			DbSNMPSetting snmpSettingL1 = new DbSNMPSetting();	// 預設共用v1
            snmpSettingL1.setActivate(true);
			snmpSettingL1.setMibType(0);
            snmpSettingL1.setProfileName("SelleTra V1");
			snmpSettingL1.setSnmpType(SNMPType.SNMPv1.getValue());
			snmpSettingL1.setCommunity(CryptoUtil.desDecrypt(CipherKeys.getKey(), CipherKeys.getInitVector(), "FA89CAD124E3C4C9"));
			snmpSettingL1.setTrapCommunity(CryptoUtil.desDecrypt(CipherKeys.getKey(), CipherKeys.getInitVector(), "4ACC6FF044F05A85"));
			// The v1 profile leaves every SNMPv3 field null.
			snmpSettingL1.setUserName(null);
            snmpSettingL1.setAuthKey(null);
			snmpSettingL1.setAuthProtocol(null);
            snmpSettingL1.setPrivacyKey(null);
			snmpSettingL1.setPrivacyProtocol(null);
            dbSNMPDao.save(snmpSettingL1);

			DbSNMPSetting snmpSettingL3 = new DbSNMPSetting();
            snmpSettingL3.setActivate(true);
			snmpSettingL3.setMibType(0);
            snmpSettingL3.setProfileName("SelleTra V3");
			snmpSettingL3.setSnmpType(SNMPType.SNMPv3.getValue());
            // The v3 profile has no community strings, and both its auth and privacy protocols are
            // NONE.
            snmpSettingL3.setCommunity(null);
            snmpSettingL3.setTrapCommunity(null);
			snmpSettingL3.setUserName(CryptoUtil.desDecrypt(CipherKeys.getKey(), CipherKeys.getInitVector(), "D67C4E80FE43309C4618EC5947D34505F14990AEDA792C65"));
			snmpSettingL3.setAuthKey(CryptoUtil.desDecrypt(CipherKeys.getKey(), CipherKeys.getInitVector(), ""));
			snmpSettingL3.setAuthProtocol(ConnectionSettings.AuthProtocol.getValue(ConnectionSettings.AuthProtocol.NONE));
			snmpSettingL3.setPrivacyKey(CryptoUtil.desDecrypt(CipherKeys.getKey(), CipherKeys.getInitVector(), ""));
			snmpSettingL3.setPrivacyProtocol(ConnectionSettings.PrivacyProtocol.getValue(ConnectionSettings.PrivacyProtocol.NONE));
            dbSNMPDao.save(snmpSettingL3);
        }
    }
}
