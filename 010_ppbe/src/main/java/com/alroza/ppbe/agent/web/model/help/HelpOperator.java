package com.alroza.ppbe.agent.web.model.help;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.slave.database.model.field.LoggerStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.softwareupdate.SoftwareUpdateManager;
import com.alroza.ppbe.core.softwareupdate.UpdateAction;
import com.alroza.ppbe.core.softwareupdate.UpdateStatus;
import com.alroza.ppbe.core.util.ZipUtil;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;
import com.alroza.ppbe.web.model.fileCenter.FileStorageService;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

//////////////////////////////////////////////////////////////////////////////////////////
//This class is the operator of help action.
//
//////////////////////////////////////////////////////////////////////////////////////////
@Component
public class HelpOperator extends OperatorBase{
	
	@Autowired
	private FileStorageProperties fileStorageProperties;
	@Autowired
	private FileStorageService fileStorageService;
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService; 
	
	private int defaultQueryServiceStatusTimeInSec = 30;
	
	/**
	 * Compose HelpData that will be set to front memory.
	 * 
	 * @return HelpData class.
	 */
	public HelpData composeHelpData() {
		String agentVersion = getAgentVersion();
		String operatingSystem = getOperatingSystem();
		String buildVersion = CommonConfig.getInstance().getBuildVersion();
		boolean isSoftwareUpdatable = AgentController.getInstance().isSoftwareUpdatable();
		HelpData helpData = new HelpData();
		helpData.setAgentVersion(agentVersion);
		helpData.setOperatingSystem(operatingSystem);
		helpData.setBuildVersion(buildVersion);
		helpData.setSoftwareUpdatable(isSoftwareUpdatable);
		return helpData;
	}
	
	/**
	 * Compose SoftwareUpdateDowngradeData that will be set to front memory.
	 *  
	 * @return SoftwareUpdateDowngradeData class.
	 */
	public SoftwareUpdateDowngradeData composeSoftwareUpdateDowngradeData() {
		//get update information and store to class data
		boolean isSoftwareUpdatable = AgentController.getInstance().isSoftwareUpdatable();
		String latestSoftwareVersion = AgentController.getInstance().getLatestSoftwareVersion();
		if(latestSoftwareVersion == null || latestSoftwareVersion.isEmpty())
			isSoftwareUpdatable = false;
		boolean isSoftwareDowngradable = false;
		boolean isDownloading = SoftwareUpdateManager.getInstance().isUpdateRunning();
		boolean isUpdateFilesDownloading = false;
		int updateFilesDownloadProgress = SoftwareUpdateManager.getInstance().getUpdateProgress();
		if(isDownloading) {
				if(SoftwareUpdateManager.getInstance().getUpdateState().equals(UpdateAction.DOWNLOAD) || 
				   SoftwareUpdateManager.getInstance().getUpdateState().equals(UpdateAction.AUTO)){
						isUpdateFilesDownloading = true;
			   }
		}
		boolean isUpdateFilesExsits = false;
		if(!isUpdateFilesDownloading) { // only check for existing update files when not downloading
			isUpdateFilesExsits = SoftwareUpdateManager.getInstance().areUpdateZipsValid();
		}
		UpdateStatus updateDownloadStatus = SoftwareUpdateManager.getInstance().getDownloadStatus();
		String errorMessage = SoftwareUpdateManager.getInstance().getErrorMessage();
		boolean isRetryable = updateDownloadStatus.equals(UpdateStatus.FAILED) || updateDownloadStatus.equals(UpdateStatus.CANCELED);
		
		SoftwareUpdateDowngradeData data = new SoftwareUpdateDowngradeData();
		data.setSoftwareUpdatable(isSoftwareUpdatable);
		data.setLatestSoftwareVersion(latestSoftwareVersion);
		data.setSoftwareDowngradable(isSoftwareDowngradable);
		data.setUpdateFilesDownloading(isUpdateFilesDownloading);
		data.setUpdateFilesDownloadProgress(updateFilesDownloadProgress);
		data.setUpdateFilesExsits(isUpdateFilesExsits);
		data.setUpdateFilesDownloadStatus(updateDownloadStatus.name());
		data.setUpdateFilesDownloadErrorMessage(errorMessage);
		data.setUpdateFilesDownloadRetryable(isRetryable);
		return data;
	}
	
	/**
	 * Compose agent version for help data
	 * 
	 * @return Agent version
	 */
	private String getAgentVersion() {
		return "4.12.2";
	}
	
	/**
	 * Compose help data OS information.
	 * 
	 * @return OS information
	 */
	private String getOperatingSystem() {
		// Get OS information
		return OperationSystem.getOperatingSystem();
	}

	/**
     * on-line update service
     * 
     * @return If system can be updated, return true; otherwise, return false.
     */
	public boolean updateCheck() {
		boolean syncSoftwareStatus = AgentController.getInstance().syncLatestSoftwareVersion();
		return syncSoftwareStatus;
	}
	
	/**
     * Check if software can be updated.
     * 
     * @return If software can be updated, return true; otherwise, return false.
     */
	private boolean isSoftwareUpdatable() {
		boolean isSoftwareUpdatable = AgentController.getInstance().isSoftwareUpdatable();
		if(isSoftwareUpdatable) return true;
		else return false;
	}
	
	/**
     * Start to update software service.
     * 
     * @return If update software start successful return true, otherwise return false.
     */
	public Boolean updateSoftware() {
		if(isSoftwareUpdatable()) {
			// back up the profile before updating
			if(!prepareAutoOrUpdateProfileBackup()) {
				return false;
			}
			boolean successStart = SoftwareUpdateManager.getInstance().startUpdate(UpdateAction.UPDATE);
			if(!successStart) return false;
			else {
				defaultQueryServiceStatusTimeInSec = 60;
				return true;
			}
		}else{
			return false;
		}
	}
	
	/**
     * Start to download software update files.
     *
     * @return If trigger Download software start successful return true, otherwise return false.
     */
	public Boolean downloadSoftwareUpdateFiles() {
		if(isSoftwareUpdatable()) {
			if(SoftwareUpdateManager.getInstance().startUpdate(UpdateAction.DOWNLOAD)) return true;
			else return false;
		}else {
			return false;
		}
	}
	
	/**
     * Start to retry download software update files.
     *
     * @return If retry downloading software start successful return true, otherwise return false.
     */
	public Boolean retryDownload() {
		
		if(!isSoftwareUpdatable()) {
			return false;
		}
		
		// check whether the download status is retryable
		UpdateStatus updateDownloadStatus = SoftwareUpdateManager.getInstance().getDownloadStatus();
		if((!updateDownloadStatus.equals(UpdateStatus.FAILED)) &&
		   (!updateDownloadStatus.equals(UpdateStatus.CANCELED))) {
			// the download status is not retryable
			return false;
		}
		
		if(SoftwareUpdateManager.getInstance().isUpdateRunning()) {
			// download task is running ,could not retry it
			return false;
		}else {
			if(!SoftwareUpdateManager.getInstance().startUpdate(UpdateAction.DOWNLOAD)) 
				return false;
		}  
		return true;
		
	}
	
	private boolean prepareAutoOrUpdateProfileBackup(){
		SoftwareUpdateManager manager = SoftwareUpdateManager.getInstance();
		String fileName = "local";
		String downloadPath = manager.getProfileDir(fileName);
		String ossList = manager.getProfileZipPath(fileName);
		String configList = manager.getProfileJsonPath(fileName);
		String moduleConfigList = manager.getProfileExtcmdPath(fileName);
		String cafResourceList = manager.getProfileCertPath(fileName);
		String snmpUserList = manager.getProfileDatPath(fileName);
		return AgentController.getInstance().exportConfiguration(downloadPath, ossList, configList, moduleConfigList, 
				                                                  cafResourceList, snmpUserList, this.fileStorageProperties);
	}

	
	/**
     * Start to cancel download software update files.
     *
     * @return If canceling software downloading start successful return true, otherwise return false.
     */
	public Boolean cancelDownloadSoftwareUpdateFiles() {
		if(SoftwareUpdateManager.getInstance().isUpdateRunning()) {
			SoftwareUpdateManager.getInstance().cancelUpdate();
		}//only cancel download when downloading
		return true;
	}
	
	/**
	 * Compose WaitServiceReadyData that will be set to front memory.
	 * 
	 * @return WaitServiceReadyData class
	 */
	public WaitServiceReadyData composeWaitServiceReadyData() {
		WaitServiceReadyData waitServiceReadyData = new WaitServiceReadyData();
		waitServiceReadyData.setWaitServiceStopTimeInSec(defaultQueryServiceStatusTimeInSec);
		return waitServiceReadyData;
	}
	
	public boolean startOperationLogger() {
		boolean startLogger = false;
		try {
			startLogger = AgentController.getInstance().startOperationLogger();
			if (startLogger) {
				DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
				dbSystemPreference.setLoggerStatus(LoggerStatus.START);
				dbSystemPreferenceService.save(dbSystemPreference);
				startLogger = true;
			}
		} catch (Exception e) {
			Logger.println(e);
			startLogger = false;
		}
		return startLogger;
	}
	
	public boolean stopOperationLogger() {
		boolean stopLogger = false;
		try {
			stopLogger = AgentController.getInstance().stopOperationLogger();
			if (stopLogger) {
				DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
				dbSystemPreference.setLoggerStatus(LoggerStatus.STOP);
				dbSystemPreferenceService.save(dbSystemPreference);
				stopLogger = true;
			}
		} catch (Exception e) {
			Logger.println(e);
			stopLogger = false;
		}
		return stopLogger;
	}
	
	public Resource exportOperationLog() {
		Resource resource = null;
		File target = new File(Logger.LOG_PATH);
		String logPrefix = "local_Operation";
		String logSuffix = ".log";
		String operationLogZipPath = Logger.LOG_PATH + File.separatorChar + logPrefix + ".zip";
		File file = new File(operationLogZipPath);
		if (file.exists())
			file.delete();
		
		List<File> hardwareList = new ArrayList<>();
		List<File> tmp = new ArrayList<>(Arrays.asList(target.listFiles((dir, name) -> name.startsWith(logPrefix) && name.endsWith(logSuffix))));
		hardwareList.addAll(tmp);
		
		if (hardwareList.size() > 0) {
			ZipUtil fileZipper = new ZipUtil();
			try {
				fileZipper.zipFiles(hardwareList.toArray(new File[0]), file, null, -1, null);
			} catch (IOException e) {
				Logger.println(e);
				return null;
			}
			try {
				resource = FileStorageService.loadFileAsResource(Logger.LOG_PATH, logPrefix + ".zip");
				DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
				dbSystemPreference.setLoggerStatus(LoggerStatus.NORMAL);
				dbSystemPreferenceService.save(dbSystemPreference);
			} catch (Exception e) {
				Logger.println(e);
			}
		}
		
		// remove the operation log files that were collected
		for (File f : tmp) {
			if (f.exists()) {
				try {
					f.delete();
				} catch (Exception e) {
					Logger.println(e);
				}
			}
		}
		return resource;
	}

	public LoggerStatus getLoggerStatus() {
		LoggerStatus loggerStatus = LoggerStatus.NORMAL;
		try {
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			loggerStatus = dbSystemPreference.getLoggerStatus();
		}catch(Exception e) {
			Logger.println(e);
		}
		return loggerStatus;
	}
}
