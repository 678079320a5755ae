package com.alroza.ppbe.agent.web.model.header;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.LanguageSupport;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.softwareupdate.SoftwareUpdateManager;
import com.alroza.ppbe.core.softwareupdate.SoftwareUpdateType;
import com.alroza.ppbe.core.util.CryptoUtil;
import com.alroza.ppbe.core.util.CryptoUtil2;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import jakarta.servlet.http.Cookie;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

////////////////////////////////////////////////////////////////////////////////////////////
//This class is the operator of header action.
//
////////////////////////////////////////////////////////////////////////////////////////////
@Component
public class HeaderOperator extends OperatorBase {
	//conditionCode, 0=success, 1=currentPassword incorrect, 2=new password in-valid, 3=password mismatch, 4=admin user not found, 5=password too short
	final int CODE_SUCCESS = 0;
	final int CODE_CURRENT_PASSWORD_ERROR = 1;
	final int CODE_PASSWORD_INVAILD = 2;
	final int CODE_NEWPASSWORD_UNMATCH = 3;
	final int CODE_ROLE_ERROR = 4;
	final int CODE_MIN_LENGTH_ERROR = 5;
	
	@Autowired
	private DbUserService dbUserService;   
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService; 	
	
	/**
	 * Compose HeaderData that will be set to front memory.
	 */
	public HeaderData composeHeaderData() {
		HeaderData headerData = new HeaderData();
		//get local IP address
		try {
			headerData.setHostIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
			headerData.setHostName(InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException e) {
			headerData.setHostIp("");
			headerData.setHostName("");
			Logger.println(e);
		}
		//get language
		String cookieLang = null;
        Cookie[] cookies = request.getCookies();
        if(cookies != null){
            for(Cookie cookie : cookies){
                if(cookie.getName().equals("lang")){ 
                	cookieLang = cookie.getValue(); 
                }
            }
        }
        if(cookieLang == null || cookieLang.isEmpty())
			cookieLang = Locale.getDefault().getLanguage();
        LanguageSupport languageSupport = LanguageSupport.getInstance();
        if(languageSupport.isSupportedLanguage(cookieLang))
        	headerData.setLang(cookieLang.toLowerCase());
        else
        	headerData.setLang(languageSupport.getDefaultLanguage());
		return headerData;
	}
	
	/**
	 * Compose AccountData that will be set to front memory.
	 * 
	 * @return AccountData class
	 */
	public AccountData composeAccountData() {
		AccountData accountData = new AccountData();
		accountData.setSessionAliveTime(dbSystemPreferenceService.getDbSystemPreference().getSesstionAliveTime());
		return accountData;
	}
	
	/**
	 * Apply AccountData service.
	 * 
	 * @param changeAccountData The information of AccountData that user set.
	 * @param passwordEncrypted Account data encryption indicator.
	 * 
	 * @return Response message status code. 0: success, 1: currentPassword incorrect, 2: new password in-valid, 
	 * 									      3 = password mismatch, 4: admin user not found, 5: new password too short
	 */
	public int applyAccountData(AccountData changeAccountData, boolean passwordEncrypted) {
		if(changeAccountData.getNewPassword() != null && changeAccountData.getConfirmPassword() != null && 
				!changeAccountData.getNewPassword().trim().isEmpty() && !changeAccountData.getConfirmPassword().trim().isEmpty()){ //new password is given
			if(!changeAccountData.getNewPassword().equals(changeAccountData.getConfirmPassword())) //new password match
				return CODE_NEWPASSWORD_UNMATCH;
			DbUser dbUser = dbUserService.getDbUserByRole(DbUserService.USER_ROLE_ADMIN);
			if(dbUser == null) return CODE_ROLE_ERROR;
			String curPasswordPlain;
			if(passwordEncrypted)
				curPasswordPlain = CryptoUtil.decrypt(CipherKeys.getKey(),  CipherKeys.getKey(), changeAccountData.getPassword());  //login password
			else
				curPasswordPlain = changeAccountData.getPassword();
			if(curPasswordPlain == null || curPasswordPlain.isEmpty() || !curPasswordPlain.equals(dbUser.getPassword()))
				return CODE_CURRENT_PASSWORD_ERROR;
			
			//set new username and password 
			if(changeAccountData.getNewUsername() != null){ 
		    	String userNameString = "";
				if(passwordEncrypted) 
					userNameString = CryptoUtil.decrypt(CipherKeys.getKey(),  CipherKeys.getKey(), changeAccountData.getNewUsername()); //login name
				else
		    		userNameString = changeAccountData.getNewUsername();
				if(userNameString != null && !userNameString.isEmpty())
					dbUser.setUserName(userNameString);
			}
			String passwordString = "";
			if(changeAccountData.getNewPassword() != null){ //login password
				if(passwordEncrypted) 
					passwordString = CryptoUtil.decrypt(CipherKeys.getKey(),  CipherKeys.getKey(), changeAccountData.getNewPassword());
				else
					passwordString = changeAccountData.getNewPassword();
				//Check for minimum password length
				if ((passwordString != null) && (passwordString.length() < 6))
					return CODE_MIN_LENGTH_ERROR;
				
				if(passwordString != null && !passwordString.isEmpty()) {
					dbUser.setPassword(passwordString);
				}
			}
			//not allow to change the default password
			if(dbUser.isDefaultAccount())
				return CODE_PASSWORD_INVAILD;
			
			//Save to database
			dbUserService.save(dbUser);
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			dbSystemPreference.setSesstionAliveTime(changeAccountData.getSessionAliveTime());
			dbSystemPreferenceService.save(dbSystemPreference);

			return CODE_SUCCESS;
		}
		else return CODE_PASSWORD_INVAILD; //password can not blank
	}
	
	/**
	 * Check if the user password is default.
	 * @return If logged in with default password, return true.
	 */
	public boolean isDefaultAccount(){
		boolean isDefault = false;
		String userName=CryptoUtil2.decrypt(CipherKeys.getKey1(), CipherKeys.getKey2(), "admin"); 
		if(userName != null){
			DbUser dbUser = dbUserService.getDbUserByUserName(userName);
			if(dbUser != null){
				if("admin".equals(dbUser.getPassword())) isDefault = true;
			}
		}
		return isDefault;
	}
	
	/**
	 * Compose SoftwareUpdateData that will be set to front memory.
	 * 
	 * @return SoftwareUpdateData class
	 */
	public SoftwareUpdateData composeSoftwareUpdateData() {
		SoftwareUpdateData softwareUpdateData = new SoftwareUpdateData();
		//get update information and store to class data
		boolean isMajorSoftwareUpdate = AgentController.getInstance().isSoftwareUpdatable();
		String latestSoftwareVersion = AgentController.getInstance().getLatestSoftwareVersion();	
		if(isMajorSoftwareUpdate) { // update available
			boolean isForceUpdate = AgentController.getInstance().isForceUpdate();
			boolean showMajorUpdateReminderDialog = false;
			if(isForceUpdate){ //force update
				if(SoftwareUpdateManager.getInstance().isDownloading()) {
						SoftwareUpdateType updateType = SoftwareUpdateManager.getInstance().getType();
						if(updateType.equals(SoftwareUpdateType.UPDATE) || updateType.equals(SoftwareUpdateType.DOWNLOAD)){
							showMajorUpdateReminderDialog = false; // do not show download alert when downloading update file
						}else{
							showMajorUpdateReminderDialog = true; // task type is neither UPDATE nor DOWNLOAD
						}
				}else{
					showMajorUpdateReminderDialog = true;  //download is not downloading, show download alert
				}
			}else{ // not a forced update
				showMajorUpdateReminderDialog = true;
			}
			softwareUpdateData.setMajorSoftwareUpdate(isForceUpdate);
			softwareUpdateData.setShowReminderDialog(showMajorUpdateReminderDialog);
		} else { //no update available
			softwareUpdateData.setMajorSoftwareUpdate(false);
		}
		softwareUpdateData.setLatestSoftwareVersion(latestSoftwareVersion);
		softwareUpdateData.setMajorUpdateReminderCycle(AgentController.getInstance().getMajorUpdateReminderCycle());		
		return softwareUpdateData;
	}
}
