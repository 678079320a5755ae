/*
 * Imports etc/preference.zip by unpacking it into etc/temp and deleting the archive. It then loads
 * the unpacked preference.xml while keeping the current inhibit-bypass-power-failure value,
 * repacks the folder under the same name and reloads the agent context. An empty StatusObject is
 * returned.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.json.battery.backup.status.StatusObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.FileUtilityOperation;
import com.alroza.utility.ZipUtility;

import java.io.File;

public class PreferenceImportHandler implements RequestHandler {
	private String etcDir = "." + File.separatorChar + "etc";
	private String tempDir = etcDir + File.separatorChar + "temp";
	private final String archiveName = "preference.zip";
	private final String agentModuleName = "agent";

	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException {
		File archive = new File(etcDir
				+ File.separatorChar + archiveName);
		File dstTempDir = new File(this.tempDir);

		if(!dstTempDir.exists()){
			// mkdir creates only the last directory level, and its result is not checked.
			dstTempDir.mkdir();
		}
		
		ZipUtility zipUtility = new ZipUtility();
		zipUtility.decompress(archive, dstTempDir);		
			
		// The archive is deleted before repacking, so a failed repack leaves no preference.zip
		// behind.
		archive.delete();

		Preference filterState = new Preference(false,
				AgentContext.getInstance().getPlatform());
		// The current preferences are loaded first only to read the value that the import must
		// keep.
		filterState.load();

		// keep the current value of this setting across the import
		String bypassValue = filterState.getGeneral().getInhibitBypassPowerFailure().value();
		
		filterState.loadFrom(tempDir + File.separatorChar
				+ "preference.xml");
		
		filterState.getGeneral().getInhibitBypassPowerFailure().setValue(bypassValue);
		filterState.saveTo(tempDir	+ File.separatorChar
				+"preference.xml");
		
		try {
			// A repack failure prints the trace, keeps the temp folder and ends the request with an
			// error.
			zipUtility.compress(dstTempDir, archive, agentModuleName);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Repacking " + archiveName + " failed", e);
		}

		FileUtilityOperation.deleteFolder(dstTempDir);
		
		// The reload runs only after the repacked archive is written and the temp folder is
		// removed.
		AgentContext.getInstance().reload();

		StatusObject statusObject = new StatusObject();
		return statusObject;
	}
}
