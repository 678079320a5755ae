/*
 * Updates the application from a downloaded version path table. It follows Next_Version links from
 * the current version to build an ordered plan of update packages, downloads each zip, checks it
 * against the MD5 in its properties file, extracts it and checks every listed file against a
 * per-package JSON file list. updateSoftware runs that download first. When any package touches
 * Watchdog paths, it stops the Watchdog service, backs its files up into a zip with its own
 * checksum and applies the packages, restoring from the backup if applying fails. It then restarts
 * the service and sends an update request through WatchdogClient. All working files live under a
 * temp folder in the process working directory. Static atomics hold the running flag, progress,
 * state, cancel flag, download status and error text for the task that startUpdate launches.
 */
package com.alroza.ppbe.core.softwareupdate;

import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.ppSoftwareService.PpSoftwareServiceHandler;
import com.alroza.ppbe.core.softwareupdate.model.JsonFileNode;
import com.alroza.ppbe.core.softwareupdate.model.JsonVersionNode;
import com.alroza.ppbe.core.softwareupdate.model.SoftwareUpdateInfo;
import com.alroza.ppbe.core.softwareupdate.model.SoftwareUpdateJsonView;
import com.alroza.ppbe.core.support.CryptoUtil;
import com.alroza.ppbe.core.support.JsonUtil;
import com.alroza.ppbe.core.support.ZipHelper;
import com.alroza.ppbe.core.watchdog.WatchdogClient;
import com.alroza.ppbe.core.watchdog.model.PPBSoftwareUpdateRequest;
import com.alroza.utility.FileUtilityOperation;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SoftwareUpdateManager {

	/**
	 * Version that every update plan starts from; all chain walks and request payloads read it, so
	 * callers should set it through setCurrentVersion before checking for updates.
	 */
	private String currentVersion = "1.2.3";

	private static volatile SoftwareUpdateManager instance;

	/**
	 * Double-checked lazy singleton: the volatile field plus the second null check under the class
	 * lock mean only one instance is ever built, even when threads race on the first call.
	 */
	public static SoftwareUpdateManager getInstance() {
		// Copying the volatile field into a local means the common, already-initialised path reads
		// it only once.
		SoftwareUpdateManager result = instance;
		if (result != null) {
			return result;
		}
		synchronized (SoftwareUpdateManager.class) {
			if (instance == null) {
				instance = new SoftwareUpdateManager();
			}
			return instance;
		}
	}

	/**
	 * Both separator styles are kept because file lists are matched by substring on Src, which may
	 * be written with either separator whatever the running platform.
	 */
	private static String WATCHDOG_DIR_WINDOWS = "lib\\Watchdog";
	private static String WATCHDOG_DIR_UNIX = "lib/Watchdog";

	private static String INSTALLER_UPDATE_OR_RESTORATION_KEY = "By_Installer_Update_or_Restoration";
	private static String DOWNLOAD_ACTION = "Download";
	private static String UPDATE_ACTION = "Update";
	private static String RESTORATION_ACTION = "Restoration";
	private static String FROM_VERSION_KEY = "From_PPB_version";
	private static String TO_VERSION_KEY = "To_PPB_version";
	private static String RESULT_KEY = "Result";
	private static String SUCCESS_TEXT = "Success";
	private static String FAILED_TEXT = "Failed";
	private static String UNKNOWN_TEXT = "Unknown";
	private static String STOP_WATCHDOG_FAILED_MSG = "Stop Watchdog service failed";
	private static String DOWNLOAD_TABLE_FAILED_MSG = "Download version path table failed";
	private static String NO_UPDATABLE_VERSION_MSG = "No updatable version";
	private static String DOWNLOAD_FILES_FAILED_MSG = "Download update files failed";
	private static String DOWNLOAD_CANCELED_MSG = "Download update files canceled";
	private static String BACKUP_WATCHDOG_FAILED_MSG = "Backup Watchdog failed";
	private static String UPDATE_WATCHDOG_FAILED_MSG = "Update Watchdog failed";
	private static String RESTORE_WATCHDOG_FAILED_MSG = "Restore Watchdog failed";
	private static String START_WATCHDOG_FAILED_MSG = "Start Watchdog service failed";
	private static String SEND_UPDATE_REQUEST_FAILED_MSG = "Send update request failed";
	private static String SEND_DOWNGRADE_REQUEST_FAILED_MSG = "Send downgrade request failed";

	private static String MAJOR_UPDATE_REMINDER_CYCLE_KEY = "Major_Update_Reminder_Cycle_Mins";
	private static String VERSIONS_KEY = "Versions";
	private static String VERSION_KEY = "Version";
	private static String NEXT_VERSION_KEY = "Next_Version";
	private static String FILES_KEY = "Files";
	private static String SRC_KEY = "Src";
	private static String DEST_KEY = "Dest";
	private static String OS_KEY = "OS";
	private static String OS_ALL = "All";
	private static String OS_WINDOWS = "Win";
	private static String OS_LINUX = "Linux";
	private static String OS_LINUX64 = "Linux64";
	private static String OS_LINUX32 = "Linux32";
	private static String OS_MAC = "Mac";
	private static String MD5_ALGORITHM = "MD5";
	private static String ACTION_KEY = "Action";
	private static String ACTION_ADD = "Add";
	private static String ACTION_UPDATE = "Update";
	private static String ACTION_REMOVE = "Remove";
	private static String PERMISSION_OCTAL_644 = "644";
	private static String PERMISSION_RW_644 = "rw-r--r--";

	private static String VERSION_PATH_TABLE_FILE_NAME = "PMP_VERSION_PATH_TABLE.json";

	private static String FULL_BACKUP_NAME = "FullBackup";
	private static String WATCHDOG_BACKUP_NAME = "WatchdogBackup";

	private static String CHECKSUM_PROPERTY_KEY = "checksum";
	private static String VERSION_PROPERTY_KEY = "version";

	private String TEMP_DIR;
	private String BACKUP_ROOT_DIR;
	private String UPDATE_ROOT_DIR;

	private String FULL_BACKUP_DIR;
	private String FULL_BACKUP_JSON_PATH;
	private String FULL_BACKUP_ZIP_PATH;
	private String FULL_BACKUP_PROPERTIES_PATH;

	private String WATCHDOG_BACKUP_DIR;
	private String WATCHDOG_BACKUP_JSON_PATH;
	private String WATCHDOG_BACKUP_ZIP_PATH;
	private String WATCHDOG_BACKUP_PROPERTIES_PATH;
	/**
	 * Watchdog-owned paths, relative to the working directory; the backup walks these folders
	 * recursively and adds these single files only when they exist.
	 */
	private String[] WATCHDOG_LIB_DIRS = {"lib" + File.separator + "Watchdog_lib" };
	private String[] WATCHDOG_FILES = {"lib" + File.separator + "Watchdog.jar", "lib" + File.separator + "WatchdogExtensionJreUpdate.jar" };
	/**
	 * Paths removed from the backup list by exact Path equality, after collection.
	 */
	private String[] EXCLUDED_DIRS = { };
	private String[] EXCLUDED_FILES = { };
	/**
	 * Src values skipped when the backup folder is checked against its own JSON list.
	 */
	private String[] CHECKSUM_EXCLUDED_PATHS = { };

	private String VERSION_PATH_TABLE_PATH;

	private static String UPDATE_FILE_FOLDER_PATH_KEY = "UPDATE_FILE_FOLDER_PATH";
	private static String UPDATE_FILE_FOLDER_CHECKSUM_PATH_KEY = "UPDATE_FILE_FOLDER_CHECKSUM_PATH";
	private static String UPDATE_FILE_ZIP_NAME_KEY = "UPDATE_FILE_ZIP_NAME";
	private static String UPDATE_FILE_ZIP_CHECKSUM_NAME_KEY = "UPDATE_FILE_ZIP_CHECKSUM_NAME";
	private static String UPDATE_FILE_ZIP_PATH_KEY = "UPDATE_FILE_ZIP_PATH";
	private static String UPDATE_FILE_ZIP_CHECKSUM_PATH_KEY = "UPDATE_FILE_ZIP_CHECKSUM_PATH";
	
	/**
	 * Read once in the constructor; when true, loadVersionMap also keeps table entries marked
	 * inactive.
	 */
	boolean enableDeveloperAccount = false;

	/**
	 * Every derived path hangs off the absolute working directory, for example
	 * <cwd>/temp/software_backup/FullBackup.zip, so the process must keep the same working
	 * directory between backup, download and restore.
	 */
	private SoftwareUpdateManager () {
		enableDeveloperAccount = CommonConfig.getInstance().isEnableDeveloperAccount();

		TEMP_DIR = new File("").getAbsolutePath() + File.separator + "temp";
		BACKUP_ROOT_DIR = TEMP_DIR + File.separator + "software_backup";
		UPDATE_ROOT_DIR = TEMP_DIR + File.separator + "software_update";

		FULL_BACKUP_DIR = BACKUP_ROOT_DIR + File.separator + FULL_BACKUP_NAME;
		FULL_BACKUP_JSON_PATH = FULL_BACKUP_DIR + File.separator
				+ FULL_BACKUP_NAME + ".json";
		FULL_BACKUP_ZIP_PATH = FULL_BACKUP_DIR + ".zip";
		FULL_BACKUP_PROPERTIES_PATH = FULL_BACKUP_DIR + ".properties";

		WATCHDOG_BACKUP_DIR = BACKUP_ROOT_DIR + File.separator
				+ WATCHDOG_BACKUP_NAME;
		WATCHDOG_BACKUP_JSON_PATH = WATCHDOG_BACKUP_DIR + File.separator
				+ WATCHDOG_BACKUP_NAME + ".json";
		WATCHDOG_BACKUP_ZIP_PATH = WATCHDOG_BACKUP_DIR + ".zip";
		WATCHDOG_BACKUP_PROPERTIES_PATH = WATCHDOG_BACKUP_DIR + ".properties";

		VERSION_PATH_TABLE_PATH = TEMP_DIR + File.separator
				+ VERSION_PATH_TABLE_FILE_NAME;
	}

	/**
	 * Reads the version path table into a map keyed by Version. It returns null when the file
	 * cannot be parsed or has no usable Versions array, and also when any kept entry has an empty
	 * Version, so one bad entry disables every update. Inactive entries are dropped unless
	 * developer accounts are enabled. A duplicate Version replaces the earlier entry.
	 */
	private Map <String, JsonVersionNode> loadVersionMap() {
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode root = null;
		try {
			// The cast assumes the root is a JSON object; any other root, or a missing file, lands
			// in the catch and yields null.
			root = (ObjectNode) objectMapper
					.readTree(new File(VERSION_PATH_TABLE_PATH));
		} catch (Exception e) {
			Logger.println(e);
			return null;
		}
		if (root == null) {
			return null;
		}
		List<JsonVersionNode> versions = JsonUtil.toObjectList(
				root.get(VERSIONS_KEY), JsonVersionNode.class);
		if (versions != null) {
			Map <String, JsonVersionNode> versionMap = new HashMap<String, JsonVersionNode>();
			for (JsonVersionNode versionNode : versions) {
				if (!enableDeveloperAccount) {
					if (versionNode.getInactive() != null) {
						continue;
					}
				}
				if (versionNode.getVersion() != null
						&& !versionNode.getVersion().isEmpty()) {
					versionMap.put(versionNode.getVersion(), versionNode);
				} else {
					return null;
				}
			}
			return versionMap;
		}
		return null;
	}

	/**
	 * Only a positive JSON integer overrides the 60-minute default: a value of 30 gives 30, while
	 * 0, -5 or the string "30" all leave 60. A missing or unreadable table also yields 60.
	 */
	private int getMajorUpdateReminderCycle() {
		int result = 60; // default is 60 mins

		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode root = null;
		try {
			root = (ObjectNode) objectMapper
					.readTree(new File(VERSION_PATH_TABLE_PATH));
		} catch (Exception e) {
			Logger.println(e);
		}
		if (root != null) {
			JsonNode attribute = root.get(MAJOR_UPDATE_REMINDER_CYCLE_KEY);
			if (attribute != null) {
				if (attribute.isInt()) {
					if (attribute.intValue() > 0) {
						result = attribute.intValue();
					}
				}
			}
		}

		return result;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	/** Downloads the version table from the update server, then reads whether a newer version can be installed. */
	public boolean checkForUpdate() {
		return downloadVersionPathTable() && hasUpdatableSoftwareVersion();
	}

	/**
	 * True only when the chain from currentVersion yields at least one step, so it needs the table
	 * already downloaded to VERSION_PATH_TABLE_PATH.
	 */
	public boolean hasUpdatableSoftwareVersion() {
		Map <String, JsonVersionNode> versionMap = loadVersionMap();
		List<Map <String, String>> updatePlan = getUpdatePlan(versionMap);
		return (updatePlan != null && !updatePlan.isEmpty());
	}

	/**
	 * Walks Next_Version links forward from previousVersion and reports whether currentVersion is
	 * reached. For example, with 1.0→1.1→1.2 and current 1.2, canUpdateFrom("1.0") is true. The
	 * walk stops at an empty link or at a version missing from the map.
	 */
	public boolean canUpdateFrom(String previousVersion) {
		if (previousVersion == null || previousVersion.isEmpty()) {
			return false;
		}

		Map <String, JsonVersionNode> versionMap = loadVersionMap();
		if (versionMap == null || versionMap.isEmpty()) {
			return false;
		}

		JsonVersionNode start = versionMap.get(previousVersion);
		while (start != null) {
			String nextVersion = start.getNext_Version();
			if (nextVersion != null && !nextVersion.isEmpty()) {
				if (nextVersion.equals(currentVersion)) {
					return true;
				}
				start = versionMap.get(nextVersion);
			} else {
				break;
			}
		}

		return false;
	}

	/**
	 * The reminder cycle is always filled; latest version and force flag are only set when a walk
	 * completes.
	 */
	public SoftwareUpdateInfo getUpdateInfo() {
		SoftwareUpdateInfo info = new SoftwareUpdateInfo();

		info.setMajorUpdateReminderCycle(getMajorUpdateReminderCycle());
		info.setLatestVersion(null);
		info.setForceUpdate(false);

		Map <String, JsonVersionNode> versionMap = loadVersionMap();
		if (versionMap == null || versionMap.isEmpty()) {
			return info;
		}

		// Starting from currentVersion, the walk keeps the last Next_Version it read and sets
		// forceUpdate if any node on the path has Force_Update true. For 1.0→1.1→1.2, where 1.2 is
		// not a key in the map, latestVersion ends as 1.2. If current is not in the map, the loop
		// never runs and latestVersion is set to "".
		String latestVersion = "";
		boolean forceUpdate = false;
		JsonVersionNode start = versionMap.get(currentVersion);
		while (start != null) {
			latestVersion = start.getNext_Version();
			if (!forceUpdate && start.getForce_Update() != null && start.getForce_Update()) {
				forceUpdate = true;
			}
			// a broken chain leaves the info without a latest version
			if (latestVersion == null || latestVersion.isEmpty()) {
				return info;
			}
			start = versionMap.get(latestVersion);
		}

		info.setLatestVersion(latestVersion);
		info.setForceUpdate(forceUpdate);

		return info;
	}

	/**
	 * Derives all per-version file locations from one name. For version 2.0 the folder is <update
	 * root>/PMP_UPDATE_TO_2.0, its file list is PMP_UPDATE_TO_2.0.json inside that folder, and the
	 * zip and properties files sit beside the folder as PMP_UPDATE_TO_2.0.zip and .properties.
	 */
	private Map <String, String> createUpdateEntry(String version) {
		if (version == null || version.isEmpty()) {
			return null;
		}
		String targetName = "PMP_UPDATE_TO_" + version;
		Map <String, String> entry = new HashMap<String, String>();
		String UPDATE_FILE_FOLDER_PATH = UPDATE_ROOT_DIR + File.separator
				+ targetName;
		String UPDATE_FILE_FOLDER_CHECKSUM_PATH = UPDATE_FILE_FOLDER_PATH
				+ File.separator + targetName + ".json";
		String UPDATE_FILE_ZIP_NAME = targetName + ".zip";
		String UPDATE_FILE_ZIP_CHECKSUM_NAME = targetName + ".properties";
		String UPDATE_FILE_ZIP_PATH = UPDATE_FILE_FOLDER_PATH + ".zip";
		String UPDATE_FILE_ZIP_CHECKSUM_PATH = UPDATE_FILE_FOLDER_PATH + ".properties";
		entry.put(VERSION_KEY, version);
		entry.put(UPDATE_FILE_ZIP_NAME_KEY, UPDATE_FILE_ZIP_NAME);
		entry.put(UPDATE_FILE_ZIP_CHECKSUM_NAME_KEY,
				UPDATE_FILE_ZIP_CHECKSUM_NAME);
		entry.put(UPDATE_FILE_FOLDER_PATH_KEY, UPDATE_FILE_FOLDER_PATH);
		entry.put(UPDATE_FILE_FOLDER_CHECKSUM_PATH_KEY,
				UPDATE_FILE_FOLDER_CHECKSUM_PATH);
		entry.put(UPDATE_FILE_ZIP_PATH_KEY, UPDATE_FILE_ZIP_PATH);
		entry.put(UPDATE_FILE_ZIP_CHECKSUM_PATH_KEY,
				UPDATE_FILE_ZIP_CHECKSUM_PATH);
		return entry;
	}

	private List<Map <String, String>> getUpdatePlan(Map <String, JsonVersionNode> versionMap) {
		return buildUpdateChain(versionMap, currentVersion);
	}

	/**
	 * Builds one entry per step, oldest first, following Next_Version from start. The chain ends
	 * successfully only when a Next_Version names a version absent from the map. A node with an
	 * empty Next_Version, or one pointing at itself, makes the result null. A start version not in
	 * the map gives an empty list, and a null or empty map gives null.
	 */
	private List<Map <String, String>> buildUpdateChain(Map <String, JsonVersionNode> versionMap, String start) {
		if(versionMap == null || versionMap.isEmpty()) {
			return null;
		}
		List<Map <String, String>> chain = new ArrayList<Map <String, String>>();
		JsonVersionNode current = versionMap.get(start);
		while(current != null) {
			String nextVersion = current.getNext_Version();
			if (nextVersion != null && !nextVersion.isEmpty()) {
				if (current.getVersion().equals(nextVersion)) {
					return null;
				} else {
					Map <String, String> entry = createUpdateEntry(nextVersion);
					if(entry != null) {
						chain.add(entry);
					} else {
						return null;
					}
				}
				current = versionMap.get(nextVersion);
			}else{
				return null;
			}
		}
		return chain;
	}

	/**
	 * An absent file counts as success; only a failing delete returns false.
	 */
	private boolean deleteFile(String filePath) {
		Path path = Paths.get(filePath);
		try {
			if (Files.exists(path)) {
				Files.delete(path);
			}
		} catch (IOException e) {
			Logger.println(e);
			return false;
		}
		return true;
	}

	/**
	 * Success is judged by the path no longer existing afterwards, so this also works for a single
	 * file such as a zip.
	 */
	private boolean deleteFolder(String folderPath) {
		File folder = new File(folderPath);
		FileUtilityOperation.deleteFolder(folder);
		if (folder.exists()) {
			return false;
		}
		return true;
	}

	/**
	 * The old table is removed first so that a failed download cannot leave a stale table that
	 * later steps would read.
	 */
	public boolean downloadVersionPathTable() {
		if (!deleteFile(VERSION_PATH_TABLE_PATH)) {
			return false;
		}
		return PpSoftwareServiceHandler.getInstance().downloadVersionPathTable(VERSION_PATH_TABLE_PATH);
	}

	/**
	 * Per-desktop profile backups share the backup root: <backup root>/<desktopId>/profile holds
	 * profile.json, profile.dat, cert and extcmd, with profile.zip beside that folder.
	 */
	public String getProfileJsonPath(String desktopId) {
		return BACKUP_ROOT_DIR + File.separator + desktopId + File.separator
				+ "profile" + File.separator + "profile.json";
	}

	public String getProfileDatPath(String desktopId) {
		return BACKUP_ROOT_DIR + File.separator + desktopId + File.separator
				+ "profile" + File.separator + "profile.dat";
	}

	public String getProfileZipPath(String desktopId) {
		return BACKUP_ROOT_DIR + File.separator + desktopId + File.separator
				+ "profile.zip";
	}

	public String getProfileDir(String desktopId) {
		return BACKUP_ROOT_DIR + File.separator + desktopId + File.separator
				+ "profile";
	}

	public String getProfileCertPath(String desktopId){
		return BACKUP_ROOT_DIR + File.separator + desktopId + File.separator
				+ "profile" + File.separator + "cert";
	}
	
	public String getProfileExtcmdPath(String desktopId){
		return BACKUP_ROOT_DIR + File.separator + desktopId + File.separator
				+ "profile" + File.separator + "extcmd";
	}
	
	/**
	 * Returns "" when the file cannot be read, and null when the file loads but lacks the key;
	 * callers check both cases.
	 */
	private String readPropertyValue(String propertiesPath, String targetKey) {
		String targetValue = "";
		InputStream input = null;
		try {
			input = new FileInputStream(new File(propertiesPath));
			Properties prop = new Properties();
			prop.load(input);
			targetValue = prop.getProperty(targetKey);
		} catch (IOException ex) {
			Logger.println(ex);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Logger.println(e);
				}
			}
		}
		return targetValue;
	}

	public boolean hasFullBackupZip() {
		return (new File(FULL_BACKUP_ZIP_PATH)).exists();
	}

	/**
	 * Reads the version recorded in FullBackup.properties, or "" when no full backup zip exists.
	 */
	public String getFullBackupVersion() {
		String version = "";
		if (hasFullBackupZip()) {
			version = readPropertyValue(FULL_BACKUP_PROPERTIES_PATH,
					VERSION_PROPERTY_KEY);
		}
		return version;
	}

	/**
	 * Returns the Version of the second-to-last step in the chain from the given version. For
	 * example, from 1.0 with steps [1.1, 1.2] it returns 1.1. A chain with fewer than two steps
	 * yields null.
	 */
	public String getPreviousVersion(String currentVersion) {
		Map <String, JsonVersionNode> versionMap = loadVersionMap();
		List<Map <String, String>> updatePlan = buildUpdateChain(versionMap, currentVersion);

		if (updatePlan == null || updatePlan.isEmpty()) {
			return null;
		} else {
			int size = updatePlan.size();
			if (size >= 2) {
				return updatePlan.get(size - 2).get(VERSION_KEY);
			} else {
				return null;
			}
		}
	}

	// ------------------------------------------------------------------------
	// for async update
	// ------------------------------------------------------------------------

	private static AtomicBoolean updateRunning = new AtomicBoolean(false);

	/**
	 * These fields are static, so every caller shares one update state; startUpdate hands the same
	 * objects to the worker task.
	 */
	private static AtomicInteger updateProgress = new AtomicInteger(0);

	private static AtomicReference<UpdateAction> updateState = new AtomicReference<>(UpdateAction.NONE);

	/**
	 * Set by cancelUpdate and polled by the download; nothing in this class clears it.
	 */
	private static AtomicBoolean cancelRequested = new AtomicBoolean(false);

	private static AtomicReference<UpdateStatus> downloadStatus = new AtomicReference<>(UpdateStatus.IDLE);

	private static AtomicReference<String> errorMessage = new AtomicReference<>("");

	public boolean isUpdateRunning() {
		return updateRunning.get();
	}

	public int getUpdateProgress() {
		return updateProgress.get();
	}
	
	public UpdateAction getUpdateState() {
		return updateState.get();
	}

	public UpdateStatus getDownloadStatus() {
		return downloadStatus.get();
	}

	public String getErrorMessage() {
		return errorMessage.get();
	}

	public void cancelUpdate() {
		cancelRequested.set(true);
	}
	
	/**
	 * compareAndSet lets only one caller start a task while updateRunning is true; a second call
	 * returns false without touching the state. The task receives the shared atomics so that
	 * progress and completion are visible through the getters.
	 */
	public boolean startUpdate(UpdateAction state) {
		if(!updateRunning.compareAndSet(false, true)) return false;
		updateState.set(state);
		UpdateTask task = new UpdateTask(updateRunning, updateProgress, updateState, cancelRequested);
		new Thread(task).start();
		return true;
	}

	// ------------------------------------------------------------------------
	// end of async update stuff
	// ------------------------------------------------------------------------

	private void ensureParentDirectory(String targetFilePath) throws IOException {
		Path targetFile = Paths.get(targetFilePath);
		if (Files.notExists(targetFile)) {
			Path targetDir = targetFile.getParent();
			if (targetDir != null && Files.notExists(targetDir)) {
				Files.createDirectories(targetDir);
			}
		}
	}
	
	private void logUpdateResult(String action,
			String fromVersion,
			String toVersion,
			boolean success,
			String reason) {
		// no-op
	}

	/**
	 * Stops the Watchdog service, restores Watchdog files from the full backup and restarts the
	 * service, joining each failure text into reason with "/". When shouldDowngradeWatchdog is
	 * false it returns true at once with no side effects.
	 */
	public boolean downgradeWatchdog() {
		if (!shouldDowngradeWatchdog()) {
			return true;
		}
		String LOG_TAG = "[downgradeWatchdog] ";

		boolean success = true;
		String reason = null;

		if (FeatureFactory.getFeature().getStopWatchdogService()
				.invoke()) {
			// After a stop request, the service status is polled every 5 seconds; six polls that
			// still report it running, about 30 seconds in all, count as a failed stop.
			int tryCount = 0;
			while (true) {
				try {
					Thread.sleep(5000);
				} catch (Exception e) {
					Logger.println(4, LOG_TAG + "sleep 5 sec failed: " + e);
				}
				if (!FeatureFactory.getFeature()
						.queryWatchdogServiceStatus().invoke()) {
					break;
				} else {
					tryCount++;
					if (tryCount >= 6) {
						reason = STOP_WATCHDOG_FAILED_MSG;
						success = false;
						break;
					}
				}
			}

			if (success) {
				if (restoreWatchdogFromFullBackup()) {
					Logger.println(2, LOG_TAG
							+ "restoreWatchdogFromFullBackup successfully");
				} else {
					Logger.println(3, LOG_TAG
							+ "restoreWatchdogFromFullBackup failed");
					reason = reason
							+ "/" + RESTORE_WATCHDOG_FAILED_MSG;
					success = false;
				}
			}

			// Pause between the file restore and the start request.
			try {
				Thread.sleep(5000);
			} catch (Exception e) {
				Logger.println(4, LOG_TAG + "sleep 5 sec failed: " + e);
			}

			if (!FeatureFactory.getFeature()
					.getStartWatchdogService().invoke()) {
				Logger.println(3, LOG_TAG + "start watchdog service failed");
				if (!success) {
					reason = reason
							+ "/" + START_WATCHDOG_FAILED_MSG;
				} else {
					reason = START_WATCHDOG_FAILED_MSG;
					success = false;
				}
			} else {
				// After start, status is polled every 5 seconds for up to six tries, with one more
				// 5-second wait once it reports running before returning.
				tryCount = 0;
				while (true) {
					try {
						Thread.sleep(5000);
					} catch (Exception e) {
						Logger.println(4, LOG_TAG + "sleep 5 sec failed: " + e);
					}
					if (FeatureFactory.getFeature()
							.queryWatchdogServiceStatus().invoke()) {
						try {
							Thread.sleep(5000);
						} catch (Exception e) {
							Logger.println(4, LOG_TAG + "sleep 5 sec failed: " + e);
						}						
						break;
					} else {
						tryCount++;
						if (tryCount >= 6) {
							if (!success) {
								reason = reason
										+ "/" + START_WATCHDOG_FAILED_MSG;
							} else {
								reason = START_WATCHDOG_FAILED_MSG;
								success = false;
							}
							break;
						}
					}
				}
			}
		} else {
			Logger.println(3, LOG_TAG + "stop watchdog service failed");
			reason = STOP_WATCHDOG_FAILED_MSG;
			success = false;
		}

		Logger.println(2, LOG_TAG + "downgrade result: "
						+ (success ? "success" : "fail") + "(" + reason + ")");

		logUpdateResult(RESTORATION_ACTION, null, null, success, reason);

		return success;
	}

	private boolean shouldDowngradeWatchdog() {
		return false;
	}

	/**
	 * Reads Version from the extracted FullBackup.json; a non-text value gives null through
	 * textValue.
	 */
	private String readFullBackupVersion() {
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode root = null;
		try {
			root = (ObjectNode) objectMapper.readTree(new File(
					FULL_BACKUP_JSON_PATH));
		} catch (Exception e) {
			Logger.println(e);
			return null;
		}
		if (root == null) {
			return null;
		}

		JsonNode attribute = root.get(VERSION_KEY);
		if (attribute != null) {
			return attribute.textValue();
		} else {
			return null;
		}
	}

	/**
	 * The backup counts as valid only when the extracted JSON and the properties file name the
	 * same non-empty version, which ties the file list to the zip it came from.
	 */
	private boolean isFullBackupValid() {
		String fromJSON = readFullBackupVersion();
		String fromProperties = getFullBackupVersion();
		if (fromJSON == null || fromJSON.isEmpty() || fromProperties == null
				|| fromProperties.isEmpty() || !fromJSON.equals(fromProperties)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Order matters here: the stale extracted folder is removed first so leftover files cannot
	 * satisfy the checksums, the zip is verified before unzipping, and the extracted copy is
	 * removed at the end. Only Watchdog entries in the list are applied, as applyUpdateFiles
	 * decides.
	 */
	private boolean restoreWatchdogFromFullBackup() {
		if (!hasFullBackupZip()) {
			return false;
		}
		if (!deleteFolder(FULL_BACKUP_DIR)) {
			return false;
		}
		if (!verifyZipChecksum(FULL_BACKUP_ZIP_PATH,
				FULL_BACKUP_PROPERTIES_PATH)) {
			return false;
		}
		if (!decompressFolder(FULL_BACKUP_ZIP_PATH, FULL_BACKUP_DIR)) {
			return false;
		}
		if (!isFullBackupValid()) {
			return false;
		}
		if (!verifyFolderChecksums(FULL_BACKUP_DIR, FULL_BACKUP_JSON_PATH,
				null)) {
			return false;
		}
		if (!applyUpdateFiles(FULL_BACKUP_DIR, FULL_BACKUP_JSON_PATH, null)) {
			return false;
		}
		if (!deleteFolder(FULL_BACKUP_DIR)) {
			return false;
		}
		return true;
	}

	/**
	 * Every zip in the plan must exist and match its properties checksum; an empty or missing plan
	 * counts as invalid, which makes downloadUpdateZips download again.
	 */
	public boolean areUpdateZipsValid() {
		Map <String, JsonVersionNode> versionMap = loadVersionMap();
		List<Map <String, String>> updatePlan = getUpdatePlan(versionMap);
		if (updatePlan != null && !updatePlan.isEmpty()) {
			for (Map <String, String> entry : updatePlan) {
				if (!verifyZipChecksum(entry.get(UPDATE_FILE_ZIP_PATH_KEY),
						entry.get(UPDATE_FILE_ZIP_CHECKSUM_PATH_KEY))) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Single-pass download for the asynchronous flow. The do-while(false) block runs once and each
	 * step runs only if earlier ones succeeded. A cancel seen after the steps deletes the whole
	 * update root, whatever they returned. The final download status is SUCCESS, CANCELED when the
	 * reason is the cancel text, or FAILED, and errorMessage is "" only on success.
	 */
	public boolean downloadSoftwareUpdateFiles(
			AtomicInteger overallProgress,
			AtomicBoolean cancelRequested) {
		String LOG_TAG = "[downloadSoftwareUpdateFiles] ";

		boolean success = true;
		String fromVersion = currentVersion;
		String toVersion = UNKNOWN_TEXT;
		String reason = null;
		downloadStatus.set(UpdateStatus.RUNNING);

		do {
			if (success && !downloadVersionPathTable()) {
				Logger.println(3, LOG_TAG + "downloadVersionPathTable failed");
				reason = DOWNLOAD_TABLE_FAILED_MSG;
				success = false;
			}

			if (success && !hasUpdatableSoftwareVersion()) {
				Logger.println(3, LOG_TAG + "hasUpdatableSoftwareVersion failed");
				reason = NO_UPDATABLE_VERSION_MSG;
				success = false;
			}

			if (success && !downloadUpdateZips(overallProgress, cancelRequested)) {
				Logger.println(3, LOG_TAG + "downloadUpdateZips failed");
				reason = DOWNLOAD_FILES_FAILED_MSG;
				success = false;
			}
			
			if (cancelRequested != null && cancelRequested.get()) {
				deleteFolder(UPDATE_ROOT_DIR);
				reason = DOWNLOAD_CANCELED_MSG;
				success = false;
			}
			
			// The target version is looked up even after a failure so the log line can name it.
			toVersion = getUpdateInfo().getLatestVersion();
		} while (false);

		Logger.println(2, LOG_TAG + "from " + fromVersion
				+ " to latest version(" + toVersion + ") result: " + (success ? "success" : "fail") + "(" + reason + ")");

		if (!success) {
			logUpdateResult(DOWNLOAD_ACTION, fromVersion, toVersion, success, reason);
		}
		downloadStatus.set(success ? UpdateStatus.SUCCESS : DOWNLOAD_CANCELED_MSG.equals(reason) ? UpdateStatus.CANCELED : UpdateStatus.FAILED);
		errorMessage.set(success ? "" : reason);

		return success;
	}

	/**
	 * Three passes in a row: download and verify packages, swap Watchdog files if any package
	 * touches them, then send the update request. Later passes check success, so any failure skips
	 * the rest, except that after a stop request has been accepted the restart is still attempted.
	 */
	public boolean updateSoftware(AtomicInteger overallProgress) {
		String LOG_TAG = "[updateSoftware] ";

		boolean success = true;
		String fromVersion = currentVersion;
		String toVersion = UNKNOWN_TEXT;
		String reason = null;

		do {
			if (success && !downloadVersionPathTable()) {
				Logger.println(3, LOG_TAG + "downloadVersionPathTable failed");
				reason = DOWNLOAD_TABLE_FAILED_MSG;
				success = false;
			}

			if (success && !hasUpdatableSoftwareVersion()) {
				Logger.println(3, LOG_TAG + "hasUpdatableSoftwareVersion failed");
				reason = NO_UPDATABLE_VERSION_MSG;
				success = false;
			}

			if (success && !downloadUpdateZips(overallProgress, null)) {
				Logger.println(3, LOG_TAG + "downloadUpdateZips failed");
				reason = DOWNLOAD_FILES_FAILED_MSG;
				success = false;
			}

			toVersion = getUpdateInfo().getLatestVersion();
		} while (false);

		do {
			// hasWatchdogUpdate reads the extracted per-package file lists, so it has to run after
			// downloadUpdateZips has unpacked them.
			if (success && hasWatchdogUpdate()) {
				if (FeatureFactory.getFeature()
						.getStopWatchdogService().invoke()) {
					int tryCount = 0;
					while (true) {
						try {
							Thread.sleep(5000);
						} catch (Exception e) {
							Logger.println(4, LOG_TAG + "sleep 5 sec failed: " + e);
						}
						if (!FeatureFactory.getFeature().queryWatchdogServiceStatus()
								.invoke()) {
							break;
						} else {
							tryCount++;
							if (tryCount >= 6) {
								reason = STOP_WATCHDOG_FAILED_MSG;
								success = false;
								break;
							}
						}
					}
					do {
						if (success == false) {
							break;
						}

						// The backup must succeed before any Watchdog file is overwritten, so that
						// a failed update can be rolled back from it.
						if (success && !backupWatchdog()) {
							Logger.println(3, LOG_TAG
									+ "watchdogBackup failed");
							reason = BACKUP_WATCHDOG_FAILED_MSG;
							success = false;
						}

						if (success && !updateWatchdog()) {
							Logger.println(3, LOG_TAG
									+ "updateWatchdog failed");
							reason = UPDATE_WATCHDOG_FAILED_MSG;
							success = false;

							// On a failed update the previous Watchdog files are put back from the
							// backup zip, and a failed rollback is added to the reason.
							if (restoreWatchdogFromWatchdogBackup()) {
								Logger.println(2, LOG_TAG
										+ "restoreWatchdogFromWatchdogBackup successfully");
							} else {
								Logger.println(3, LOG_TAG
										+ "restoreWatchdogFromWatchdogBackup failed");
								reason = reason + "/"
										+ RESTORE_WATCHDOG_FAILED_MSG;
							}
						}
					} while (false);
					
					try {
						Thread.sleep(5000);
					} catch (Exception e) {
						Logger.println(4, LOG_TAG + "sleep 5 sec failed: " + e);
					}
					
					if (!FeatureFactory.getFeature()
							.getStartWatchdogService().invoke()) {
						Logger.println(3, LOG_TAG + "start watchdog service failed");
						if (!success) {
							reason = reason + "/" + START_WATCHDOG_FAILED_MSG;
						} else {
							reason = START_WATCHDOG_FAILED_MSG;
							success = false;
						}
					} else {
						tryCount = 0;
						while (true) {
							try {
								Thread.sleep(5000);
							} catch (Exception e) {
								Logger.println(4, LOG_TAG + "sleep 5 sec failed: " + e);
							}
							if (FeatureFactory
									.getFeature().queryWatchdogServiceStatus()
									.invoke()) {
								try {
									Thread.sleep(5000);
								} catch (Exception e) {
									Logger.println(4, LOG_TAG + "sleep 5 sec failed: " + e);
								}								
								break;
							} else {
								tryCount++;
								if (tryCount >= 6) {
									if (!success) {
										reason = reason + "/" + START_WATCHDOG_FAILED_MSG;
									} else {
										reason = START_WATCHDOG_FAILED_MSG;
										success = false;
									}
									break;
								}
							}
						}
					}
				} else {
					Logger.println(3, LOG_TAG + "stop watchdog service failed");
					reason = STOP_WATCHDOG_FAILED_MSG;
					success = false;
				}
			}
		} while (false);

		// The request carries currentVersion, the configured host and the developer-account flag;
		// a send that returns false fails the whole update.
		do {
			if (success) {
				String ppSoftwareHost = CommonConfig.getInstance().getPpSoftwareHost();
                
                PPBSoftwareUpdateRequest ppbSoftwareUpdateRequest = new PPBSoftwareUpdateRequest(currentVersion, null, ppSoftwareHost, CommonConfig.getInstance().isEnableDeveloperAccount());
				boolean requestSent = WatchdogClient.getInstance().sendSoftwareUpdate(ppbSoftwareUpdateRequest);

				if (!requestSent) {
					reason = SEND_UPDATE_REQUEST_FAILED_MSG;
					success = false;
				}
			}
		} while (false);

		Logger.println(2, LOG_TAG + "update from " + fromVersion
				+ " to latest version(" + toVersion + ") result: "
				+ (success ? "success" : "fail") + "(" + reason + ")");

		if (!success) {
			logUpdateResult(UPDATE_ACTION, fromVersion, toVersion,
					success, reason);
		}

		return success;
	}

	/**
	 * Applies the Watchdog entries of every package in chain order, oldest first, so files from
	 * later versions overwrite earlier ones; the first failing package stops the run.
	 */
	private boolean updateWatchdog() {
		Map <String, JsonVersionNode> versionMap = loadVersionMap();
		List<Map <String, String>> updatePlan = getUpdatePlan(versionMap);
		if (updatePlan != null && !updatePlan.isEmpty()) {
			for (Map <String, String> entry : updatePlan) {
				if (!applyUpdateFiles(entry.get(UPDATE_FILE_FOLDER_PATH_KEY),
						entry.get(UPDATE_FILE_FOLDER_CHECKSUM_PATH_KEY), null)) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Rolls back from WatchdogBackup.zip: it checks the zip checksum, extracts, checks that the
	 * JSON and properties versions match, checks each file, copies the files back to their
	 * original relative paths, then removes the extracted folder, leaving the zip.
	 */
	private boolean restoreWatchdogFromWatchdogBackup() {
		if (!hasWatchdogBackupZip()) {
			return false;
		}
		if (!verifyZipChecksum(WATCHDOG_BACKUP_ZIP_PATH,
				WATCHDOG_BACKUP_PROPERTIES_PATH)) {
			return false;
		}
		if (!decompressFolder(WATCHDOG_BACKUP_ZIP_PATH, WATCHDOG_BACKUP_DIR)) {
			return false;
		}
		if (!isWatchdogBackupValid()) {
			return false;
		}
		if (!verifyFolderChecksums(WATCHDOG_BACKUP_DIR,
				WATCHDOG_BACKUP_JSON_PATH, null)) {
			return false;
		}
		if (!applyUpdateFiles(WATCHDOG_BACKUP_DIR, WATCHDOG_BACKUP_JSON_PATH,
				null)) {
			return false;
		}
		if (!deleteFolder(WATCHDOG_BACKUP_DIR)) {
			return false;
		}
		return true;
	}

	/**
	 * True if any package's file list has a Src under a Watchdog folder. A package whose list
	 * cannot be read is treated as having none and does not stop the scan.
	 */
	private boolean hasWatchdogUpdate() {
		Map <String, JsonVersionNode> versionMap = loadVersionMap();
		List<Map <String, String>> updatePlan = getUpdatePlan(versionMap);
		if (updatePlan != null && !updatePlan.isEmpty()) {
			for (Map <String, String> entry : updatePlan) {
				if (isWatchdogInFileList(entry
						.get(UPDATE_FILE_FOLDER_CHECKSUM_PATH_KEY))) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Substring match on Src against either separator style, so a nested path such as
	 * lib/Watchdog/x.jar also counts.
	 */
	private boolean isWatchdogInFileList(String template) {
		List<JsonFileNode> list = readFileNodes(template);
		if (list != null && !list.isEmpty()) {
			for (JsonFileNode jsonFileNode : list) {
				if (jsonFileNode.getSrc().contains(WATCHDOG_DIR_WINDOWS) || jsonFileNode.getSrc().contains(WATCHDOG_DIR_UNIX)) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Zips that already verify are reused and only their extracted folders are cleared. Otherwise
	 * the whole update root is wiped and every zip and its properties file are downloaded again.
	 * Then each zip is checked (unless already checked above), extracted and checked file by file.
	 * Any failure returns false at once.
	 */
	private boolean downloadUpdateZips(AtomicInteger overallProgress, AtomicBoolean cancelRequest) {
		Map <String, JsonVersionNode> versionMap = loadVersionMap();
		List<Map <String, String>> updatePlan = getUpdatePlan(versionMap);
		if (updatePlan != null && !updatePlan.isEmpty()) {
			boolean allValid = areUpdateZipsValid();
			if (allValid) {
				for (Map <String, String> entry : updatePlan) {
					if (!deleteFolder(entry.get(UPDATE_FILE_FOLDER_PATH_KEY))) {
						return false;
					}
				}
			} else {
				if (!deleteFolder(UPDATE_ROOT_DIR)) {
					return false;
				}
				PpSoftwareServiceHandler service = PpSoftwareServiceHandler.getInstance();
				int delta = 0;
				if (overallProgress != null) {
					// Only 90% of the remaining progress is shared among the downloads, leaving
					// 10% for later steps. For example, with progress at 20 the limit is floor(80
					// × 0.9) = 72, and with three packages each download gets floor(72 / 3) = 24.
					int deltaProgressLimit = (int) Math.floor((double) (100 - overallProgress.get()) * 0.9); // reserve 10%
					if (deltaProgressLimit > 0) {
						delta = (int) Math.floor((double) deltaProgressLimit / updatePlan.size());
					}
				}
				for (Map <String, String> entry : updatePlan) {
					if (!service.downloadUpdate2Zip(
							entry.get(VERSION_KEY),
							entry.get(UPDATE_FILE_ZIP_PATH_KEY),
							overallProgress,
							delta,
							cancelRequest)) {
						return false;
					}
					if (!service.fetchDownloadUpdate2VersionProperties(
							entry.get(VERSION_KEY),
							entry.get(UPDATE_FILE_ZIP_CHECKSUM_PATH_KEY))) {
						return false;
					}
				}
			}
			
			for (Map <String, String> entry : updatePlan) {
				if (!allValid) {
					if (!verifyZipChecksum(entry.get(UPDATE_FILE_ZIP_PATH_KEY), 
							entry.get(UPDATE_FILE_ZIP_CHECKSUM_PATH_KEY))) {
						return false;
					}
				}
				if (!decompressFolder(entry.get(UPDATE_FILE_ZIP_PATH_KEY),
						entry.get(UPDATE_FILE_FOLDER_PATH_KEY))) {
					return false;
				}
				if (!verifyFolderChecksums(
						entry.get(UPDATE_FILE_FOLDER_PATH_KEY),
						entry.get(UPDATE_FILE_FOLDER_CHECKSUM_PATH_KEY), null)) {
					return false;
				}				
			}
			
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the zip's MD5 with the checksum property, ignoring hex case; a missing file, an
	 * empty zip or a missing key all yield false.
	 */
	private boolean verifyZipChecksum(String zipPath, String propertiesPath) {
		if (zipPath == null || propertiesPath == null || zipPath.isEmpty()
				|| propertiesPath.isEmpty()) {
			return false;
		}

		File zipFile = new File(zipPath);
		if (!zipFile.exists()) {
			return false;
		}

		File propertiesFile = new File(propertiesPath);
		if (!propertiesFile.exists()) {
			return false;
		}

		String fromFile = calculateMD5(zipPath);
		String fromProperties = readPropertyValue(propertiesPath,
				CHECKSUM_PROPERTY_KEY);
		if (fromFile == null || fromProperties == null
				|| !fromFile.equalsIgnoreCase(fromProperties)) {
			return false;
		}

		return true;
	}

	/**
	 * Collects the Watchdog files as paths relative to the working directory, skipping symbolic
	 * links both inside the lib folders and among the single files. Exclusions are applied
	 * afterwards by exact Path match. The relative form matters because the backup copies each
	 * file under the same relative path inside the backup folder.
	 */
	private List<Path> listWatchdogBackupFiles() {
		List<Path> paths = new ArrayList<Path>();
		List<Path> tmpPaths = null;
		for (String folderName : WATCHDOG_LIB_DIRS) {
			tmpPaths = listRegularFiles(folderName);
			if (tmpPaths != null && !tmpPaths.isEmpty()) {
				for (Path path : tmpPaths) {
					if (!Files.isSymbolicLink(path)) {
						paths.add(path);
					} else {
						Logger.println(2, "Do not need symbolic link: " + path.toString());
					}
				}
			}
		}
		Path filePath = null;
		for (String item : WATCHDOG_FILES) {
			filePath = Paths.get(item);
			if (Files.exists(filePath)) {
				if (!Files.isSymbolicLink(filePath)) {
					paths.add(filePath);
				} else {
					Logger.println(2, "Do not need symbolic link: " + filePath.toString());
				}
			}
		}
		for (String folderName : EXCLUDED_DIRS) {
			tmpPaths = listRegularFiles(folderName);
			if (tmpPaths != null && !tmpPaths.isEmpty()) {
				for (Path path : tmpPaths) {
					if (paths.contains(path)) {
						paths.remove(path);
					}
				}
			}
		}
		for (String filePathString : EXCLUDED_FILES) {
			filePath = Paths.get(filePathString);
			if (paths.contains(filePath)) {
				paths.remove(filePath);
			}
		}
		return paths;
	}

	/**
	 * Any exception from zipping is logged and turned into false.
	 */
	private boolean compressFolder(String folderPath, String zipPath) {
		ZipHelper zipHelper = new ZipHelper();
		try {
			zipHelper.zipDirectory(new File(folderPath), new File(zipPath), null);
		} catch (Exception e) {
			Logger.println(e);
			return false;
		}
		return true;
	}

	private boolean decompressFolder(String zipPath, String folderPath) {
		ZipHelper zipHelper = new ZipHelper();
		if (!zipHelper.unzip(new File(zipPath), new File(folderPath))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Every entry in the list except Remove actions and excluded Src values must exist under
	 * folderPath and hash to its MD5, ignoring case. The folder must exist and be listable, and
	 * the list must be non-empty. An empty file gives a null hash, so it fails too.
	 */
	private boolean verifyFolderChecksums(String folderPath,
			String templatePath, String[] excludedPaths) {
		File targetFolder = new File(folderPath);
		if (targetFolder.exists()) {
			File[] files = targetFolder.listFiles();
			if (files != null) {
				List<JsonFileNode> list = readFileNodes(templatePath);
				if (list != null && !list.isEmpty()) {
					for (JsonFileNode jsonFileNode : list) {
						if (isExcludedPath(jsonFileNode.getSrc(), excludedPaths)
								|| jsonFileNode.getAction().equalsIgnoreCase(ACTION_REMOVE)) {
							continue;
						}
						String calculateMD5 = calculateMD5(folderPath
								+ File.separator + jsonFileNode.getSrc());
						if (calculateMD5 == null) {
							Logger.println(3, "md5==null: "
									+ jsonFileNode.getSrc());
							return false;
						} else if (!calculateMD5.equalsIgnoreCase(jsonFileNode
								.getMD5())) {
							Logger.println(3, "md5 not equal (src): "
									+ jsonFileNode.getSrc() + " / (calc md5)"
									+ calculateMD5 + " / (json md5)"
									+ jsonFileNode.getMD5());
							return false;
						}
					}
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Walks the folder recursively and keeps regular files only. It returns null, not an empty
	 * list, when the folder is missing or the walk fails.
	 */
	private List<Path> listRegularFiles(String folderName) {
		List<Path> paths = null;
		Path folder = Paths.get(folderName);
		if (Files.exists(folder)) {
			try (Stream<Path> stream = Files.walk(folder);) {
				paths = stream.filter(filePath -> Files.isRegularFile(filePath))
						.collect(Collectors.toList());
			} catch (IOException e) {
				Logger.println(e);
			}
		}
		return paths;
	}

	/**
	 * Reads in 8 KB blocks and returns the hex digest. A file that yields no bytes returns null,
	 * as do read errors, so callers treat empty files as failures.
	 */
	private String calculateMD5(String filePath) {
		MessageDigest md5 = null;
		InputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			md5 = MessageDigest.getInstance(MD5_ALGORITHM);
			byte[] buffer = new byte[8192];
			int len = 0;
			boolean validBuffer = false;
			while ((len = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, len);
				validBuffer = true;
			}
			if (validBuffer) {
				return CryptoUtil.byte2hex(md5.digest());
			} else {
				return null;
			}
		} catch (IOException e) {
			Logger.println(e);
			return null;
		} catch (NoSuchAlgorithmException e) {
			Logger.println(e);
			return null;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Logger.println(e);
			}
		}
	}

	/**
	 * Loads the Files array of a package or backup list and fills defaults in place: Dest falls
	 * back to Src, OS to All, Action to Update and a missing Permission to "". One entry with no
	 * Src, or a non-Remove entry with no MD5, makes the whole list null. An empty or missing array
	 * also gives null.
	 */
	private List<JsonFileNode> readFileNodes(String templatePath) {
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode root = null;
		try {
			root = (ObjectNode) objectMapper
					.readTree(new File(templatePath));
		} catch (Exception e) {
			Logger.println(e);
			return null;
		}
		if (root == null) {
			return null;
		}
		List<JsonFileNode> fileNodes = JsonUtil.toObjectList(
				root.get(FILES_KEY), JsonFileNode.class);
		if (fileNodes != null && !fileNodes.isEmpty()) {
			for (JsonFileNode fileNode : fileNodes) {
				if (fileNode.getSrc() == null || fileNode.getSrc().isEmpty()) {
					return null;
				} else if (fileNode.getDest() == null
						|| fileNode.getDest().isEmpty()) {
					fileNode.setDest(fileNode.getSrc());
				}
				if (fileNode.getOS() == null || fileNode.getOS().isEmpty()) {
					fileNode.setOS(OS_ALL);
				}
				if (fileNode.getAction() == null
						|| fileNode.getAction().isEmpty()) {
					fileNode.setAction(ACTION_UPDATE);
				}
				if (fileNode.getPermission() == null || fileNode.getPermission().isEmpty()) {
					fileNode.setPermission("");
				}
				if (!fileNode.getAction().equalsIgnoreCase(ACTION_REMOVE)) {
					if (fileNode.getMD5() == null || fileNode.getMD5().isEmpty()) {
						return null;
					}
				}
			}
			return fileNodes;
		} else {
			return null;
		}
	}

	/**
	 * Exact, case-insensitive comparison against each excluded path; a prefix does not match, and
	 * a null array excludes nothing.
	 */
	private boolean isExcludedPath(String path, String[] excludedPaths) {
		if (excludedPaths == null) {
			return false;
		}
		for (String excludedPath : excludedPaths) {
			if (path.equalsIgnoreCase(excludedPath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Acts only on entries whose Src lies under a Watchdog folder and whose OS field names this
	 * platform. Remove entries delete Dest. Other entries copy basePath/Src to Dest, set the
	 * permission and check the copy's MD5. Dest is resolved against the working directory, and the
	 * first failing entry stops the run and returns false.
	 */
	private boolean applyUpdateFiles(String basePath, String templatePath, String[] excludedPaths) {
		File baseFolder = new File(basePath);
		if (baseFolder.exists()) {
			File[] files = baseFolder.listFiles();
			if (files != null) {
				List<JsonFileNode> list = readFileNodes(templatePath);
				if (list != null && !list.isEmpty()) {
					boolean shouldBeUpdated = false;
					for (JsonFileNode jsonFileNode : list) {
						if (jsonFileNode.getSrc().contains(WATCHDOG_DIR_WINDOWS) || jsonFileNode.getSrc().contains(WATCHDOG_DIR_UNIX)) {
							shouldBeUpdated = false;
							// OS is a comma list matched without trimming. For example,
							// "Win,Linux64" on 64-bit Linux skips Win, then matches Linux64
							// through sun.arch.data.model "64"; a space after the comma would stop
							// that match.
							String[] osList = jsonFileNode.getOS().split(",");
							for (String os : osList) {
								if (os.equalsIgnoreCase(OS_ALL)) {
									shouldBeUpdated = true;
									break;
								}
								if (OperationSystem.isWindows() && os.equalsIgnoreCase(OS_WINDOWS)) {
									shouldBeUpdated = true;
									break;
								}
								if (OperationSystem.isLinux()) {
									if (os.equalsIgnoreCase(OS_LINUX)) {
										shouldBeUpdated = true;
										break;
									} else {
										String dataModel = System.getProperty("sun.arch.data.model");
										if (dataModel != null) {
											if (dataModel.equalsIgnoreCase("64") && os.equalsIgnoreCase(OS_LINUX64)) {
												shouldBeUpdated = true;
												break;
											} else if (dataModel.equalsIgnoreCase("32") && os.equalsIgnoreCase(OS_LINUX32)) {
												shouldBeUpdated = true;
												break;
											}
										}
									}
								}
								if (OperationSystem.isMacOSX() && os.equalsIgnoreCase(OS_MAC)) {
									shouldBeUpdated = true;
									break;
								}
							}
							if (shouldBeUpdated) {
								if (jsonFileNode.getAction().equalsIgnoreCase(ACTION_REMOVE)) {
									if (!deleteFile(jsonFileNode.getDest())) {
										return false;
									}
								} else if (!isExcludedPath(jsonFileNode.getDest(), excludedPaths)){
									if (!copyFile(basePath + File.separator + jsonFileNode.getSrc(),
											jsonFileNode.getDest())) {
										return false;
									} else {
										// A permission failure is only logged, but a copy whose
										// hash differs from the listed MD5 fails the run.
										setFilePermission(jsonFileNode.getDest(), jsonFileNode.getPermission());
										String md5FromCopy = calculateMD5(jsonFileNode.getDest());
										if (md5FromCopy == null) {
											return false;
										} else if (!md5FromCopy.equalsIgnoreCase(jsonFileNode.getMD5())) {
											return false;
										}
									}
								}
							}
						}
					}
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Creates missing parent folders, then replaces any existing target and keeps the source
	 * attributes; a missing source returns false without touching the target.
	 */
	private boolean copyFile(String src, String dest) {
		Path sourceFile = Paths.get(src);
		Path targetFile = Paths.get(dest);
		if (Files.notExists(sourceFile)) {
			return false;
		}
		try {
			Path targetDir = targetFile.getParent();
			if (targetDir != null && Files.notExists(targetDir)) {
				Files.createDirectories(targetDir);
			}
			Files.copy(sourceFile, targetFile,
					StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.COPY_ATTRIBUTES);
			return true;
		} catch (IOException e) {
			Logger.println(e);
			return false;
		}
	}

	/**
	 * Builds a three-digit octal string from POSIX bits. For example, rw-r--r-- gives owner 4+2=6,
	 * group 4 and others 4, so "644". Other platforms and read errors give "".
	 */
	private String getOctalPermission(Path path) {
		String permission = "";
		if (OperationSystem.isLinux() || OperationSystem.isMacOSX()) {
			try {
				Set <PosixFilePermission> permissions = Files
						.readAttributes(path, PosixFileAttributes.class)
						.permissions();
				Integer owner = 0;
				Integer group = 0;
				Integer others = 0;
				if (permissions.contains(PosixFilePermission.OWNER_READ)) {
					owner += 4;
				}
				if (permissions.contains(PosixFilePermission.OWNER_WRITE)) {
					owner += 2;
				}
				if (permissions.contains(PosixFilePermission.OWNER_EXECUTE)) {
					owner += 1;
				}
				if (permissions.contains(PosixFilePermission.GROUP_READ)) {
					group += 4;
				}
				if (permissions.contains(PosixFilePermission.GROUP_WRITE)) {
					group += 2;
				}
				if (permissions.contains(PosixFilePermission.GROUP_EXECUTE)) {
					group += 1;
				}
				if (permissions.contains(PosixFilePermission.OTHERS_READ)) {
					others += 4;
				}
				if (permissions.contains(PosixFilePermission.OTHERS_WRITE)) {
					others += 2;
				}
				if (permissions.contains(PosixFilePermission.OTHERS_EXECUTE)) {
					others += 1;
				}
				permission = owner.toString() + group.toString()
						+ others.toString();
			} catch (IOException e) {
				Logger.println(4, e + " : " + path.toString());
			}
		}
		return permission;
	}

	/**
	 * Applies a three-digit octal string on Linux and macOS only; other platforms do nothing.
	 */
	private void setFilePermission(String filePath, String octalPermission) {
		if (OperationSystem.isLinux() || OperationSystem.isMacOSX()) {
			Set <PosixFilePermission> permissions = new HashSet<PosixFilePermission>();
			Integer owner = 0;
			Integer group = 0;
			Integer others = 0;
			if (octalPermission != null && !octalPermission.isEmpty()
					&& octalPermission.length() == 3) {
				try {
					// Each digit is read on its own and tested bit by bit. For example, "750"
					// gives owner rwx, group r-x and nothing for others. A digit such as 8 sets no
					// bits, and a non-digit is logged and skipped.
					owner = Integer.parseInt(octalPermission.substring(0, 1));
					group = Integer.parseInt(octalPermission.substring(1, 2));
					others = Integer.parseInt(octalPermission.substring(2, 3));
					if ((owner & 4) == 4) {
						permissions.add(PosixFilePermission.OWNER_READ);
					}
					if ((owner & 2) == 2) {
						permissions.add(PosixFilePermission.OWNER_WRITE);
					}
					if ((owner & 1) == 1) {
						permissions.add(PosixFilePermission.OWNER_EXECUTE);
					}
					if ((group & 4) == 4) {
						permissions.add(PosixFilePermission.GROUP_READ);
					}
					if ((group & 2) == 2) {
						permissions.add(PosixFilePermission.GROUP_WRITE);
					}
					if ((group & 1) == 1) {
						permissions.add(PosixFilePermission.GROUP_EXECUTE);
					}
					if ((others & 4) == 4) {
						permissions.add(PosixFilePermission.OTHERS_READ);
					}
					if ((others & 2) == 2) {
						permissions.add(PosixFilePermission.OTHERS_WRITE);
					}
					if ((others & 1) == 1) {
						permissions.add(PosixFilePermission.OTHERS_EXECUTE);
					}
				} catch (NumberFormatException e) {
					Logger.println(4, "parse file(" + filePath + ") octal permission("
							+ octalPermission + ") failed : " + e);
				}
			}
			try {
				// An all-zero or unparsed value leaves the set empty, so the file gets rw-r--r--;
				// a set failure is only logged.
				if (permissions.isEmpty()) {
					// fall back to rw-r--r-- when no valid permission was given
					permissions = PosixFilePermissions.fromString(PERMISSION_RW_644);
				}
				Files.setPosixFilePermissions(Paths.get(filePath), permissions);
			} catch (IOException e) {
				Logger.println(4, "set file(" + filePath + ") octal permission("
						+ octalPermission + ") failed : " + e);
			}
		}
	}

	/**
	 * Records each file with its MD5, an Update action and its octal permission. Src is kept as
	 * the path string from listWatchdogBackupFiles, so on restore Dest defaults back to the same
	 * relative path. One file that cannot be hashed aborts the whole list, and a null version is
	 * stored as "".
	 */
	private ObjectNode createBackupJson(List<Path> files, String version) {
		if (files == null || files.isEmpty()) {
			return null;
		}
		List<JsonFileNode> list = new ArrayList<JsonFileNode>();
		String calculatedMD5 = null;
		for (Path path : files) {
			calculatedMD5 = calculateMD5(path.toString());
			if (calculatedMD5 != null) {
				JsonFileNode jsonFileNode = new JsonFileNode();
				jsonFileNode.setSrc(path.toString());
				jsonFileNode.setMD5(calculatedMD5);
				jsonFileNode.setAction(ACTION_UPDATE);
				jsonFileNode.setPermission(getOctalPermission(path));
				if (list != null) {
					list.add(jsonFileNode);
				}
			} else {
				return null;
			}
		}
		if (list != null && !list.isEmpty()) {
			ObjectMapper oMapper = new ObjectMapper();
			ObjectNode root = oMapper.createObjectNode();
			root.put(VERSION_KEY, version == null ? "" : version);

			JsonUtil.appendObjectsAs(root.putArray(FILES_KEY), list,
					SoftwareUpdateJsonView.Normal.class);
			return root;
		} else {
			return null;
		}
	}

	/**
	 * Writes the tree with the Normal JSON view and default view inclusion turned off; a null or
	 * JSON-null root returns false without creating a file.
	 */
	private boolean writeJsonFile(JsonNode root, String path) {
		if (root == null || root.isNull()) {
			return false;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);

			mapper.writerWithView(SoftwareUpdateJsonView.Normal.class)
					.writeValue(new File(path), root);
			return true;
		} catch (JsonProcessingException e) {
			Logger.println(e);
			return false;
		} catch (IOException e) {
			Logger.println(e);
			return false;
		}
	}

	/**
	 * Same rule as the full backup: the JSON version and the properties version must both be
	 * non-empty and equal.
	 */
	private boolean isWatchdogBackupValid() {
		String fromJSON = readWatchdogBackupVersion();
		String fromProperties = getWatchdogBackupVersion();
		if (fromJSON == null || fromJSON.isEmpty() || fromProperties == null
				|| fromProperties.isEmpty() || !fromJSON.equals(fromProperties)) {
			return false;
		} else {
			return true;
		}
	}

	private String readWatchdogBackupVersion() {
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode root = null;
		try {
			root = (ObjectNode) objectMapper.readTree(new File(
					WATCHDOG_BACKUP_JSON_PATH));
		} catch (Exception e) {
			Logger.println(e);
			return null;
		}
		if (root == null) {
			return null;
		}

		JsonNode attribute = root.get(VERSION_KEY);
		if (attribute != null) {
			return attribute.textValue();
		} else {
			return null;
		}
	}

	private boolean hasWatchdogBackupZip() {
		return (new File(WATCHDOG_BACKUP_ZIP_PATH)).exists();
	}

	private String getWatchdogBackupVersion() {
		String version = "";
		if (hasWatchdogBackupZip()) {
			version = readPropertyValue(WATCHDOG_BACKUP_PROPERTIES_PATH,
					VERSION_PROPERTY_KEY);
		}
		return version;
	}

	/**
	 * Writes version and checksum lines that Properties.load reads back, with spaces allowed
	 * around "=". Errors are only logged, so backupWatchdog reads the checksum back to confirm the
	 * write.
	 */
	private void writeVersionProperties(String version, String md5) {
		String filename = WATCHDOG_BACKUP_PROPERTIES_PATH;
		FileWriter fw = null;
		IdleResourceUtil idleResourceUtilIns = new IdleResourceUtil();
		try {
			fw = new FileWriter(filename);
			fw.write(VERSION_PROPERTY_KEY + " = " + version);
			fw.write("\n");
			fw.write(CHECKSUM_PROPERTY_KEY + " = " + md5);
			fw.write("\n");
			fw.flush();
			fw.close();
		} catch (Exception e) {
			Logger.println(e);
			return;
		} finally {
			idleResourceUtilIns.cleanUp(fw);
		}

	}

	/**
	 * Builds a fresh Watchdog backup. It clears the old folder, zip and properties, copies each
	 * Watchdog file into the backup folder under its relative path and writes a file list tagged
	 * with currentVersion. It checks the copies against that list, zips the folder, records the
	 * zip MD5 with the version, confirms it reads back, and deletes the folder. Only the zip and
	 * properties file remain, which is what restoreWatchdogFromWatchdogBackup expects.
	 */
	private boolean backupWatchdog() {
		if (!deleteFolder(WATCHDOG_BACKUP_DIR)) {
			Logger.println(3, "deleteFolder failed: " + WATCHDOG_BACKUP_DIR);
			return false;
		}
		// The zip path goes through deleteFolder, which counts success by the path being gone, so
		// this removes the old zip file.
		if (!deleteFolder(WATCHDOG_BACKUP_ZIP_PATH)) {
			Logger.println(3, "deleteFolder failed: " + WATCHDOG_BACKUP_DIR);
			return false;
		}
		if (!deleteFile(WATCHDOG_BACKUP_PROPERTIES_PATH)) {
			Logger.println(3, "deleteFile failed: "
					+ WATCHDOG_BACKUP_PROPERTIES_PATH);
			return false;
		}
		List<Path> paths = listWatchdogBackupFiles();
		if (paths == null || paths.isEmpty()) {
			return false;
		}
		for (Path path : paths) {
			if (!copyFile(path.toString(), WATCHDOG_BACKUP_DIR
					+ File.separator + path.toString())) {
				Logger.println(3, "copyFile failed: (from)" + path.toString() + " / (to)" + path.toString());
				return false;
			}
		}
		ObjectNode root = createBackupJson(paths, currentVersion);
		if (!writeJsonFile(root, WATCHDOG_BACKUP_JSON_PATH)) {
			Logger.println(3, "produce json of backup files failed");
			return false;
		}
		if (!verifyFolderChecksums(WATCHDOG_BACKUP_DIR,
				WATCHDOG_BACKUP_JSON_PATH, CHECKSUM_EXCLUDED_PATHS)) {
			Logger.println(3, "using checksum to check backup files failed");
			return false;
		}
		if (!compressFolder(WATCHDOG_BACKUP_DIR, WATCHDOG_BACKUP_ZIP_PATH)) {
			Logger.println(3, "compressFolder failed: (Origin)" + WATCHDOG_BACKUP_DIR + " / (Zip)" + WATCHDOG_BACKUP_ZIP_PATH);
			return false;
		}
		String md5 = calculateMD5(WATCHDOG_BACKUP_ZIP_PATH);
		if (md5 == null || md5.isEmpty()) {
			Logger.println(3, "calculateMD5 failed: (Zip)" + WATCHDOG_BACKUP_ZIP_PATH);
			return false;
		}
		writeVersionProperties(currentVersion, md5);
		// Reading the checksum back catches a failed write, because writeVersionProperties reports
		// no errors itself.
		if (!md5.equalsIgnoreCase(readPropertyValue(WATCHDOG_BACKUP_PROPERTIES_PATH, CHECKSUM_PROPERTY_KEY))) {
			Logger.println(3, "writeVersionProperties failed: " + WATCHDOG_BACKUP_PROPERTIES_PATH);
			return false;
		}
		if (!deleteFolder(WATCHDOG_BACKUP_DIR)) {
			Logger.println(3, "deleteFolder failed: " + WATCHDOG_BACKUP_DIR);
			return false;
		}
		return true;
	}
}
