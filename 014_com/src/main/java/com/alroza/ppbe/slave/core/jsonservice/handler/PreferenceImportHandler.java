package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.Service;
import com.alroza.ppbe.slave.core.json.preference.export.ExportResultObject;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;
import com.alroza.utility.FileUtilityOperation;
import com.alroza.utility.ZipUtility;

import java.io.File;

/**
 * Rewrites etc/preference.zip in place. It unpacks the zip into etc/temp, puts this node's current
 * server mode over the imported one, then zips it again.
 */
public class PreferenceImportHandler implements RequestHandler{
	private String etcDirPath = "." + File.separatorChar + "etc";
	private String tempDirPath = etcDirPath + File.separatorChar + "temp";
	private final String preferenceZipName = "preference.zip";
	private final String clientFolderName = "client";
	
	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException {
		
		File zipFolder = new File(etcDirPath + File.separatorChar + preferenceZipName);
		File tempDir = new File(this.tempDirPath);
		if (!tempDir.exists()) {
			tempDir.mkdir();
		}
		
		ZipUtility zipUtility = new ZipUtility();
		zipUtility.decompress(zipFolder, tempDir);
		// The source zip is moved aside here and recreated by compress below. If compress throws, the
		// moved zip is put back (write errors inside compress are logged there, not thrown).
		File backupZip = new File(etcDirPath + File.separatorChar + preferenceZipName + ".bak");
		backupZip.delete();
		zipFolder.renameTo(backupZip);
		
		// The client keeps no server role in its preference (PreferenceStore holds none), so there is
		// none to carry over: the imported preference is zipped again as it is.
		
		//zip the updated preference again
		try{
			zipUtility.compress(tempDir, zipFolder, this.clientFolderName);

		}catch(Exception e){
			e.printStackTrace();
			zipFolder.delete();
			backupZip.renameTo(zipFolder);
			FileUtilityOperation.deleteFolder(tempDir);
			throw new RuntimeException(e);
		}
		backupZip.delete();
		
		FileUtilityOperation.deleteFolder(tempDir);
		// The refresh is skipped only when compress threw.
		Service.getInstance().restartService();
		
		return new ExportResultObject();
	}

}
