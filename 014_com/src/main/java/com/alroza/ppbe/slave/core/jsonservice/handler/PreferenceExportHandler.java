/*
 * Builds a downloadable zip of the client preferences. It copies ./etc/client into ./etc/temp,
 * writes default preferences through a PreferenceStore, zips the ./etc/temp copy into a
 * per-request temp directory and answers with the zip's URI. The ./etc/temp copy is removed after
 * zipping, and a timer deletes the zip two minutes later. A null URI in the result marks a failure
 * either in creating the temp directory or in zipping.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.PreferenceStore;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.json.preference.export.ExportResult;
import com.alroza.ppbe.slave.core.json.preference.export.ExportResultObject;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;
import com.alroza.utility.FileUtilityOperation;
import com.alroza.utility.Logger;
import com.alroza.utility.TempFolderCreator;
import com.alroza.utility.TimerTask;
import com.alroza.utility.ZipUtility;

import java.io.File;
import java.io.IOException;

public class PreferenceExportHandler implements RequestHandler{
	private final String clientFolderName = "client";
	private final String clientDirPath = "." + File.separatorChar + "etc" + File.separatorChar + "client";
	private final String tempDirPath = "." + File.separatorChar + "etc" + File.separatorChar + "temp";
	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException {
		// The millisecond timestamp keeps file names distinct between requests, as in
		// preference_export_client_<millis>.zip.
		String newFileName = "preference_export_client_" + (System.currentTimeMillis()) + ".zip";
		ExportResult exportResult = new ExportResult();
		ExportResultObject resultObj = new ExportResultObject();
		TempFolderCreator tempFolderCreator = new TempFolderCreator();
		File tempDir = null;
		try{
			tempDir = tempFolderCreator.createClientTempDirectory();
		}catch(IOException e){
			e.printStackTrace();
			exportResult.setUri(null);
			resultObj.setExportResult(exportResult);
			return resultObj;
		}
		
		// The URI is built from constants plus the file name, not from tempDir's path on disk.
		String uri = "/" + "client" + "/" + "temp" + "/" +newFileName;

		this.copyClientToTemp();		
		exportResult.setUri(uri);
		final ZipUtility zipUtility = new ZipUtility();
		final File clientDir = new File(this.tempDirPath);
		final File exportFile = new File(tempDir.getAbsolutePath() + File.separatorChar + newFileName);
		try {
			zipUtility.compress(clientDir, exportFile, this.clientFolderName, new String[]{"db", "information.xml"});
		} catch (Exception e) {
			e.printStackTrace();
			exportResult.setUri(null);
		} finally{
			// Runs on success and failure alike, so the ./etc/temp copy is removed whether or not
			// compress succeeded.
			FileUtilityOperation.deleteFolder(clientDir);
		}
		// No deletion is scheduled when zipping failed, since the URI was cleared in the catch
		// above.
		if(exportResult.getUri() != null){
			//remove the exported file after two minutes
			SlaveContext.getInstance().schedule(new TimerTask(){
				@Override
				public void run() {
					exportFile.delete();
				}}, 120000);
		}
		
		resultObj.setExportResult(exportResult);
		return resultObj;
	}

	/**
	 * Copy errors are only logged, so the default reset and the zip still go ahead on a partial or
	 * missing copy.
	 */
	private void copyClientToTemp(){
		File exportClient = new File(this.clientDirPath);
		File tempDir = new File(this.tempDirPath);
		try {
			FileUtilityOperation.copyDirectory(exportClient, tempDir);
		} catch (Exception e) {
			Logger.println(e);
		}
		PreferenceStore facilityInfo = new PreferenceStore(true, SlaveContext.getInstance().getSlaveConfig());
		facilityInfo.restoreDefault();
		facilityInfo.store();
	}
}
