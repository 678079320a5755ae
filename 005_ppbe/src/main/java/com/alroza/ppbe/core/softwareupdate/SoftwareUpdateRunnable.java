/*
 * Runs one software update job using state shared with its creator through the atomic fields. The
 * shared action decides whether files are downloaded, installed, or downloaded and then installed;
 * NONE, DONE and DOWNGRADE do no work. Progress is reset to 0 at the start. The finally block
 * forces progress to 100, clears the busy and downloading flags and sets the action to DONE, even
 * if the updater throws.
 */
package com.alroza.ppbe.core.softwareupdate;

import com.alroza.utility.Logger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class SoftwareUpdateRunnable implements Runnable 
{
	private AtomicBoolean busy;
	private AtomicInteger progress;
	private AtomicReference<UpdateAction> action;
	private AtomicBoolean downloading;
	
	public SoftwareUpdateRunnable(AtomicBoolean busy, AtomicInteger progress, AtomicReference<UpdateAction> action, AtomicBoolean downloading)
	{
		this.busy = busy;
		this.progress = progress;
		this.action = action;
		this.downloading = downloading;
	}
	
	@Override
	public void run() 
	{
		try
		{
			Logger.println("SoftwareUpdateRunnable: start");
			progress.set(0);
			UpdateAction currentAction = action.get();
			if(currentAction.equals(UpdateAction.UPDATE)) { SoftwareUpdater.getInstance().updateSoftware(progress); }
			else if(currentAction.equals(UpdateAction.DOWNLOAD)) { SoftwareUpdater.getInstance().downloadSoftwareUpdateFiles(progress, downloading); }
			else if(currentAction.equals(UpdateAction.DOWNGRADE)) { /* downgrade is not run here */ }
			else if(currentAction.equals(UpdateAction.AUTO))
			{
				action.set(UpdateAction.DOWNLOAD);
				SoftwareUpdater.getInstance().downloadSoftwareUpdateFiles(progress, downloading);
				// In AUTO mode the install step runs only when the download left the updater in
				// the SUCCESS state.
				if(SoftwareUpdater.getInstance().getState().equals(UpdateStatus.SUCCESS)) SoftwareUpdater.getInstance().updateSoftware(progress);
			}	
		}
		finally
		{
			progress.set(100);
			busy.set(false);
			downloading.set(false);
			action.set(UpdateAction.DONE);
		}
	}

}
