/*
 * Exports the agent configuration as a zip reachable under /agent/temp. Between the storage's
 * beginExport and endExport it copies etc/agent into etc/temp, then loads and saves preferences.
 * It then zips the temp folder into a fresh agent temp directory, deletes the temp folder, and
 * schedules the archive's deletion two minutes later.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.json.preference.export.ExportResultObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.json.preference.export.ExportResult;
import com.alroza.utility.FileUtilityOperation;
import com.alroza.utility.Logger;
import com.alroza.utility.TempFolderCreator;
import com.alroza.utility.TimerTask;
import com.alroza.utility.ZipUtility;

import java.io.File;
import java.io.IOException;

public class PreferenceExportHandler implements RequestHandler {
	private final String agentConfigDir = "." + File.separatorChar + "etc"
			+ File.separatorChar + "agent";
	private final String tempDir = "." + File.separatorChar + "etc"
			+ File.separatorChar + "temp";
	private final String agentModuleName = "agent";

	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException {
		// endExport sits in the outer finally, so it runs on every return path, the early one
		// included.
		AgentContext.getInstance().getStorage().beginExport();
		try {
			String archiveName = "preference_export_agent_"
					+ System.currentTimeMillis() + ".zip";
			ExportResult result = new ExportResult();
			ExportResultObject resultObject = new ExportResultObject();

			TempFolderCreator creator = new TempFolderCreator();

			File dstDir = null;

			try {
				dstDir = creator.createAgentTempDirectory();
			} catch (IOException e) {
				e.printStackTrace();
				// If no temp directory can be made, the result is returned without a uri.
				resultObject.setExportResult(result);
				return resultObject;
			}

			String uri = "/agent/temp/" + archiveName;
			// Copy failures are only logged, so the zip may be built from an incomplete folder.
			copyConfigToTemp();
			result.setUri(uri);

			ZipUtility zipUtility = new ZipUtility();
			File srcDir = new File(tempDir);

			final File archive = new File(dstDir.getAbsolutePath()
					+ File.separatorChar + archiveName);

			try {
				zipUtility.compress(srcDir, archive, agentModuleName, new String[]{
						"db", "information.xml"});
			} catch (Exception e) {
				Logger.println(e);
				// A null uri marks the failure to the caller and also skips the deletion task
				// below.
				result.setUri(null);
			} finally {
				FileUtilityOperation.deleteFolder(srcDir);
			}

			// the temp archive will be deleted within 2 minutes
			if (result.getUri() != null) {
				// The delay is 60 * 2 * 1000 = 120 000 ms.
				AgentContext.getInstance().scheduleTask(new TimerTask() {

					@Override
					public void run() {
						archive.delete();
					}

				}, 60 * 2 * 1000);
			}
			resultObject.setExportResult(result);

			return resultObject;
		} finally {
			AgentContext.getInstance().getStorage().endExport();
		}
	}

	private void copyConfigToTemp() {
		File srcDir = new File(agentConfigDir);
		File dstDir = new File(tempDir);
		try {
			FileUtilityOperation.copyDirectory(srcDir, dstDir);
		} catch (Exception ex) {
			Logger.println(ex);
		}

		// The preference is loaded and saved back only after the directory copy has finished.
		Preference filterState = new Preference(true,
				AgentContext.getInstance().getPlatform());
		filterState.load();
		filterState.save();
	}
}
