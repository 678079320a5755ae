/*
 * Presents the stored SNMP setting row, chosen by snmpSettingId, through the ConnectionSettings
 * interface. Every reading getter loads the row again from DbSNMPService, so database changes show
 * up on the next call and currentSetting holds only the row loaded last. When the row or a column
 * is missing, defaults apply: protocol V1, community "private", trap community "public", a
 * built-in user name, empty keys and NONE protocols. setSnmpId must be called before the getters
 * so they look up the intended row.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.database.model.filedb.DbSNMPSetting;
import com.alroza.ppbe.center.database.service.DbSNMPService;
import com.alroza.ppbe.center.web.model.snmpSettings.SNMPType;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.ConnectionSettings;

public class SnmpSettingsAdapter implements ConnectionSettings {
	private DbSNMPService dbSNMPService = SpringUtilCenter.getBean(DbSNMPService.class);
	private Long snmpSettingId = null;
	private DbSNMPSetting currentSetting = null;
	private int mibType;

	@Override
	public void setSnmpId(Long SnmpId){
		snmpSettingId = SnmpId;
	}

	@Override
	public Long getSnmpId() {
		return snmpSettingId;
	}

	/**
	 * @return the mibType
	 */
	public int getMibType() {
		// Returns 0 when no row exists for the id.
		currentSetting = dbSNMPService.getSNMPSettingById(snmpSettingId);
		if(currentSetting == null){
			return 0;
		}else{
			return currentSetting.getMibType();
		}
		
	}

	/**
	 * @param mibType the mibType to set
	 */
	public void setMibType(int mibType) {
		this.mibType = mibType;
	}

	@Override
	public ProtocolPreference getSnmpUseProtocol() {
		currentSetting = dbSNMPService.getSNMPSettingById(snmpSettingId);
		
		if( currentSetting == null || currentSetting.getSnmpType() == null){
			return ProtocolPreference.V1;
		}else{
			// Only the stored SNMPv3 value selects V3; any other stored type maps to V1.
			if(currentSetting.getSnmpType() == SNMPType.SNMPv3.getValue()){
				return ProtocolPreference.V3;
			}else{
				return ProtocolPreference.V1;
			}
		}
	}
	public String getCommunity(){
		currentSetting = dbSNMPService.getSNMPSettingById(snmpSettingId);
		// A null or empty community both fall back to "private".
		if(currentSetting == null || currentSetting.getCommunity()==null || currentSetting.getCommunity().isEmpty()){
			return "private";
		}else{
			return currentSetting.getCommunity();
		}
	}

	@Override
	public String getTrapCommunity() {
		currentSetting = dbSNMPService.getSNMPSettingById(snmpSettingId);
		if(currentSetting == null || currentSetting.getTrapCommunity()==null || currentSetting.getTrapCommunity().isEmpty()){
			return "public";
		}else{
			return currentSetting.getTrapCommunity();
		}
	}
	@Override
	public String getUserName(){
		currentSetting = dbSNMPService.getSNMPSettingById(snmpSettingId);
		if(currentSetting == null || currentSetting.getUserName()==null || currentSetting.getUserName().isEmpty()){
		  // A built-in user name is used when none is stored.
		  return  "cyber snmpv3 user1";
		}else{
			return currentSetting.getUserName();
		}
	}
	
	/**
	 * Built from the two protocol getters, which loads the row twice. Auth and priv both set gives
	 * AUTH_PRIV; auth set with priv NONE gives AUTH_NOPRIV; auth NONE gives NOAUTH_NOPRIV whatever
	 * priv is.
	 */
	public SecurityLevel getSecurityLevel() {
		AuthProtocol auth = this.getAuthProtocol();
		PrivacyProtocol priv = this.getPrivacyProtocol();
		if((auth == AuthProtocol.NONE) || (priv == PrivacyProtocol.NONE)){
			if((auth != AuthProtocol.NONE)&&(priv == PrivacyProtocol.NONE)){
				return SecurityLevel.AUTH_NOPRIV;
			}else{
				return SecurityLevel.NOAUTH_NOPRIV;
			}
		}else{
			return SecurityLevel.AUTH_PRIV;
		}
	}
	@Override
	public String getContextName() {
		// A fixed empty context name; it is not read from the row.
		return "";
	}

	public String getAuthKey() {
		currentSetting = dbSNMPService.getSNMPSettingById(snmpSettingId);
		// Only null falls back to the empty string; a stored empty key is returned as it is.
		if(currentSetting == null || currentSetting.getAuthKey()==null){
			return "";
		}else{
			return currentSetting.getAuthKey();
		}
	}

	public String getPrivacyKey() {
		currentSetting = dbSNMPService.getSNMPSettingById(snmpSettingId);
		if( currentSetting == null || currentSetting.getPrivacyKey()==null){
			return "";
		}else{
			return currentSetting.getPrivacyKey();
		}
	}

	public AuthProtocol getAuthProtocol() {
		currentSetting = dbSNMPService.getSNMPSettingById(snmpSettingId);
		if( currentSetting == null || currentSetting.getAuthProtocol()==null){
			return AuthProtocol.NONE;
		}else{			
			// Turns the stored protocol code into the enum through AuthProtocol.getValue.
			return AuthProtocol.getValue(currentSetting.getAuthProtocol());
		}
	}

	public PrivacyProtocol getPrivacyProtocol() {
		currentSetting = dbSNMPService.getSNMPSettingById(snmpSettingId);
		if( currentSetting == null || currentSetting.getPrivacyProtocol()==null){
			return PrivacyProtocol.NONE;
		}else{
			// Turns the stored protocol code into the enum through PrivacyProtocol.getValue.
			return PrivacyProtocol.getValue(currentSetting.getPrivacyProtocol());
		}
	}

}
