/*
 * Serves the help page and drives software updates for the center: it reports version, operating
 * system, build and update state, and it starts, downloads or cancels tasks on the shared software
 * updater. The wait time handed to the client is kept in an instance field that updateSoftware
 * raises. composeWaitServiceReadyData therefore reports 60 seconds once an update has been started
 * and 30 before that. All other values are read live from the center manager and updater
 * singletons on each call.
 */
package com.alroza.ppbe.center.web.model.help;

import com.alroza.ppbe.center.core.CenterManager;
import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.softwareupdate.SoftwareUpdater;
import com.alroza.ppbe.core.softwareupdate.UpdateAction;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;
import com.alroza.utility.os.OperationSystem;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelpOperator {
	
	@Autowired
	private FileStorageProperties fileStorageProperties;

    /**
     * Seconds the client is told to wait for the service. It starts at 30, is raised to 60 by
     * updateSoftware and is never lowered in this class. As a Spring component, which is a
     * singleton by default, this value is shared by all requests.
     */
    private int defaultQueryServiceStatusTimeInSec = 30;

    public HelpOperator() {
	}

	public HelpData composeHelpData(){

		String centerVersion = getCenterVersion();

		String operatingSystem = getOperatingSystem();

		String buildVersion = CommonConfig.getInstance().getBuildVersion();

        boolean isSoftwareUpdatable = CenterManager.getInstance().isSoftwareUpdatable();
		
		HelpData helpData = new HelpData();
		helpData.setCenterVersion(centerVersion);
		helpData.setOperatingSystem(operatingSystem);
		helpData.setBuildVersion(buildVersion);
		helpData.setSoftwareUpdatable(isSoftwareUpdatable);
		return helpData;
	}

    public SoftwareUpdateDowngradeData composeSoftwareUpdateDowngradeData()
    {
        boolean isSoftwareUpdatable = CenterManager.getInstance().isSoftwareUpdatable();
        String latestSoftwareVersion = CenterManager.getInstance().getLatestSoftwareVersion();
        //downgrade is not supported
        boolean isSoftwareDowngradable = false;

        // Without a known latest version the update is reported as unavailable, even if the
        // manager says it is updatable.
        if (latestSoftwareVersion == null || latestSoftwareVersion.isEmpty())
        {
            isSoftwareUpdatable = false;
        }

        boolean isUpdateFilesDownloading = false;
        boolean softwareUpdating = SoftwareUpdater.getInstance().isUpdating();
        // Progress is copied as reported even when no task is running, so callers should read it
        // only together with the downloading flag.
        int updateFilesDownloadProgress = SoftwareUpdater.getInstance().getProgress();
        int updateFilesDownloadProgresss = 0;
        // Downloading is true only while a task runs with the DOWNLOAD action; a running UPDATE
        // task leaves it false.
        if (softwareUpdating)
        {
            UpdateAction action = SoftwareUpdater.getInstance().getUpdateType();
            if (action.equals(UpdateAction.DOWNLOAD))
            {
                isUpdateFilesDownloading = true;
            }
        }

        boolean isUpdateFilesExsits = false;
        // While files are still downloading they are reported as absent; otherwise the updater's
        // download-complete flag decides.
        if(isUpdateFilesDownloading){
        	isUpdateFilesExsits = false;
        }else{
        	isUpdateFilesExsits = SoftwareUpdater.getInstance().isDownloadComplete();        	
        }

        SoftwareUpdateDowngradeData data = new SoftwareUpdateDowngradeData();
        data.setSoftwareUpdatable(isSoftwareUpdatable);
        data.setLatestSoftwareVersion(latestSoftwareVersion);
        data.setSoftwareDowngradable(isSoftwareDowngradable);
        data.setUpdateFilesDownloading(isUpdateFilesDownloading);
        data.setUpdateFilesDownloadProgress(updateFilesDownloadProgress);
        data.setUpdateFilesExsits(isUpdateFilesExsits);
        return data;
    }
	
	private String getCenterVersion() {
	    return "4.11.3";
	}
	
    private String getOperatingSystem() {
            return OperationSystem.getOperatingSystem();
    }
	
    public boolean updateCheck() {
    	return CenterManager.getInstance().checkSoftwareUpdate();
    }

	private boolean isSoftwareUpdatable() {
		boolean result = false;

		if (CenterManager.getInstance().isSoftwareUpdatable()) {
			result = true;
		}

		return result;
	}

    /**
     * Returns false when the manager reports nothing to update or the updater has no updatable
     * version. Otherwise it starts an UPDATE task, lengthens the reported wait time to 60 seconds
     * and returns true.
     */
    public Boolean updateSoftware()
    {
        boolean result = false;
        if (isSoftwareUpdatable())
        {
            SoftwareUpdater softwareUpdateController = SoftwareUpdater.getInstance();
            String componentType = "management"; 
			// the updater's update task fetches the component's files and hands them to the watchdog
			if (!softwareUpdateController.hasUpdatableVersion())
            {
                return false;
            }

            SoftwareUpdater.getInstance().startTask(UpdateAction.UPDATE);
            defaultQueryServiceStatusTimeInSec = 60;
            result = true;
        }

        return result;
    }

    /**
     * Unlike updateSoftware, this does not check hasUpdatableVersion before starting the DOWNLOAD
     * task.
     */
    public Boolean downloadSoftwareUpdateFiles()
    {
        boolean result = false;

        if (isSoftwareUpdatable())
        {
            SoftwareUpdater.getInstance().startTask(UpdateAction.DOWNLOAD);
            result = true;
        }

        return result;
    }

    /**
     * Always returns true. Cancel is called for whatever task is running, whichever action it
     * runs, and nothing happens when no task is running.
     */
    public Boolean cancelDownloadSoftwareUpdateFiles()
    {
        boolean result = true;

        if (SoftwareUpdater.getInstance().isUpdating())
        {
            SoftwareUpdater.getInstance().cancel();
        }

        return result;
    }

    public WaitServiceReadyData composeWaitServiceReadyData()
    {
        WaitServiceReadyData waitServiceStatusData = new WaitServiceReadyData();
        waitServiceStatusData.setWaitServiceStopTimeInSec(defaultQueryServiceStatusTimeInSec);
        return waitServiceStatusData;
    }
}
