/*
 * Updates the application along a version path table. It downloads the table into temp and follows
 * each version's Next_Version link, starting from the running version, to build an ordered chain
 * of update packages. Each package is a zip plus a .properties checksum, MD5-verified and
 * extracted into a folder whose JSON manifest lists files with Src, Dest, OS, Action, MD5 and
 * permission. When a manifest touches the Watchdog directories, updateSoftware stops the Watchdog
 * service, backs its files up into a checksummed zip and installs the Watchdog entries, restoring
 * the backup if that fails. It then restarts the service and sends an update request. Progress,
 * state, message, cancel and running flags live in static atomics that the singleton shares with
 * the background runnable started by startTask.
 */
package com.alroza.ppbe.core.softwareupdate;

import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.ppSoftwareService.PpSoftwareServiceHandler;
import com.alroza.ppbe.core.softwareupdate.model.JsonFileNode;
import com.alroza.ppbe.core.softwareupdate.model.JsonVersionNode;
import com.alroza.ppbe.startup.Module;
import com.alroza.ppbe.core.softwareupdate.model.SoftwareUpdateInfo;
import com.alroza.ppbe.core.softwareupdate.model.SoftwareUpdateJsonView;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.core.util.CryptoUtil;
import com.alroza.ppbe.core.util.ZipUtil;
import com.alroza.ppbe.core.watchdog.WatchdogClient;
import com.alroza.ppbe.core.watchdog.model.PPBSoftwareUpdateRequest;
import com.alroza.utility.FileUtilityOperation;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SoftwareUpdater {
	
	/**
	 * Substrings searched for in a manifest entry's Src to decide whether it belongs to the
	 * Watchdog; both separators are checked. Because this is a plain contains test, "lib/Watchdog"
	 * also matches "lib/Watchdog_lib/a.jar" and "lib/Watchdog.jar".
	 */
	private static String WATCHDOG_WIN_DIR_PATH = "lib\\Watchdog";
	private static String WATCHDOG_DIR_PATH = "lib/Watchdog";
	
	/**
	 * Keys and values written into log/PPBInfo.properties by updatePPBInfo to record the source,
	 * versions and outcome of the last download, update or restoration.
	 */
	private static String PPB_INFO_UPDATE_SOURCE_KEY = "By_Installer_Update_or_Restoration";
	private static String SOURCE_DOWNLOAD_LABEL = "Download By PPB";
	private static String SOURCE_UPDATE_LABEL = "Update By PPB";
	private static String SOURCE_RESTORATION_LABEL = "Restoration By PPB";
	private static String FROM_VERSION_KEY="From_PPB_version";
	private static String TO_VERSION_KEY="To_PPB_version";
	private static String RESULT_KEY="Result";
	private static String RESULT_SUCCESS="Success";
	private static String RESULT_FAILED="Failed";
	
	private static String VERSION_UNKNOWN = "Unknown";
	
	/**
	 * Failure reasons stored in the PPBInfo Result text; updateSoftware joins several with "/"
	 * when a later step also fails, e.g. "Update Watchdog failed/Restore Watchdog failed".
	 */
	private static String MSG_STOP_WATCHDOG_FAILED = "Stop Watchdog service failed";
	private static String MSG_DOWNLOAD_PATH_TABLE_FAILED = "Download version path table failed";
	private static String MSG_NO_UPDATABLE_VERSION = "No updatable version";
	private static String MSG_DOWNLOAD_FILES_FAILED = "Download update files failed";
	private static String MSG_DOWNLOAD_CANCELED = "Download update files canceled";
	private static String MSG_BACKUP_WATCHDOG_FAILED = "Backup Watchdog failed";
	private static String MSG_UPDATE_WATCHDOG_FAILED = "Update Watchdog failed";
	private static String MSG_RESTORE_WATCHDOG_FAILED = "Restore Watchdog failed";
	private static String MSG_START_WATCHDOG_FAILED = "Start Watchdog service failed";
	private static String MSG_SEND_UPDATE_REQUEST_FAILED = "Send update request failed";
	private static String MSG_SEND_DOWNGRADE_REQUEST_FAILED = "Send downgrade request failed";
	/**
	 * Message key published through getMessage when a download fails for any reason other than
	 * cancellation; the specific reason goes only to the log and PPBInfo.
	 */
	private static String DOWNLOAD_FAILED_WEB_HEADER = "download_failed__web_header";
	
	/**
	 * Optional top-level key in the version path table; getMajorUpdateReminderCycle uses it only
	 * when it holds a positive integer.
	 */
	private static String MAJOR_REMINDER_CYCLE_KEY = "Major_Update_Reminder_Cycle_Mins";
	
	private static String VERSIONS_KEY = "Versions";
	
	private static String JSON_VERSION_KEY = "Version";
	private static String NEXT_VERSION_KEY = "Next_Version";
	private static String FILES_KEY = "Files";
	private static String SRC_KEY="Src";
	private static String DEST_KEY="Dest";
	private static String OS_KEY="OS";
	/**
	 * OS values are matched case-insensitively against each comma-separated token of a manifest
	 * entry's OS field in installFiles; "All" matches on every platform and is the default when
	 * the field is empty.
	 */
	private static String OS_ALL="All";
	private static String OS_WIN="Win";
	private static String OS_LINUX="Linux";
	private static String OS_LINUX64="Linux64";
	private static String OS_LINUX32="Linux32";
	private static String OS_MAC="Mac";
	private static String MD5_NAME="MD5";
	/**
	 * Action values: an empty Action becomes Update; Remove deletes Dest and needs no MD5; None
	 * makes installFiles skip the entry, though verifyChecksums still hashes it.
	 */
	private static String ACTION_KEY="Action";
	private static String ACTION_ADD="Add";
	private static String ACTION_UPDATE="Update";
	private static String ACTION_REMOVE="Remove";
	private static String ACTION_NONE="None";
	@SuppressWarnings("unused")
	private static String DEFAULT_PERMISSION_OCTAL = "644";
	/**
	 * Applied by setFilePermissions when the manifest permission is missing, not three digits,
	 * unparsable, or yields no bits (e.g. "000").
	 */
	private static String DEFAULT_PERMISSION_SYMBOLIC = "rw-r--r--";
	private static String VERSION_PATH_TABLE_FILE_NAME = "PMP_VERSION_PATH_TABLE.json";	
	/**
	 * Each backup name gives a folder, a zip and a .properties file side by side under
	 * BACKUP_ROOT_DIR, with the manifest inside the folder, e.g.
	 * software_backup/WatchdogBackup/WatchdogBackup.json.
	 */
	private static String FULL_BACKUP_NAME = "FullBackup";
	private static String WATCHDOG_BACKUP_NAME = "WatchdogBackup";
	/**
	 * Keys inside a backup or update .properties file: checksum holds the zip's MD5 and version
	 * holds the version stamped at backup time.
	 */
	private static String CHECKSUM_KEY = "checksum";
	private static String PROPERTY_VERSION_KEY = "version";
	
	/**
	 * Version the update chain starts from; it is also the version stamped into Watchdog backups
	 * and sent in the software update request.
	 */
	private String currentVersion;
	
	/**
	 * Filled by the constructor from the working directory; every temp, backup and update path
	 * below derives from it.
	 */
	private String TEMP_DIR_PATH;
	private String BACKUP_ROOT_DIR;
	private String UPDATE_DIR;
	
	private String FULL_BACKUP_DIR;
	private String FULL_BACKUP_JSON_PATH;
	private String FULL_BACKUP_ZIP_PATH;
	private String FULL_BACKUP_PROPERTIES_PATH;
	
	private String WATCHDOG_BACKUP_DIR;
	private String WATCHDOG_BACKUP_JSON_PATH;
	private String WATCHDOG_BACKUP_ZIP_PATH;
	private String WATCHDOG_BACKUP_PROPERTIES_PATH;
	
	/**
	 * Paths relative to the working directory; the directories are walked recursively and the
	 * files are taken as they are when building a Watchdog backup.
	 */
	private String[] WATCHDOG_LIB_DIRS = new String[] {"lib" + File.separator + "Watchdog_lib" };
	private String[] WATCHDOG_LIB_FILES = new String[] {"lib" + File.separator + "Watchdog.jar", 
		"lib" + File.separator + "WatchdogExtensionJreUpdate.jar" };
	/**
	 * Paths removed from the collected backup list by Path equality after collection; the checksum
	 * exclusions are compared against manifest Src values.
	 */
	private String[] BACKUP_EXCLUDE_DIRS = new String[] {};
	private String[] BACKUP_EXCLUDE_FILES = new String[] {};		
	private String[] CHECKSUM_EXCLUDE_PATHS = new String[] {};
	private String VERSION_PATH_TABLE_PATH;
	private String SILENCE_UPDATE_LOG_PREFIX = "silenceUpdateTo";
	
	/**
	 * Keys of the per-version map built by buildVersionPaths and consumed by the download,
	 * extract, verify and install steps.
	 */
	private static String MAP_DOWNLOAD_VERSION_KEY = "UPDATE_FILE_DOWNLOAD_VERSION_PARAMETER";
	private static String MAP_FOLDER_PATH_KEY = "UPDATE_FILE_FOLDER_PATH";
	private static String MAP_FOLDER_CHECKSUM_PATH_KEY = "UPDATE_FILE_FOLDER_CHECKSUM_PATH";
	private static String MAP_ZIP_NAME_KEY = "UPDATE_FILE_ZIP_NAME";
	private static String MAP_ZIP_CHECKSUM_NAME_KEY = "UPDATE_FILE_ZIP_CHECKSUM_NAME";
	private static String MAP_ZIP_PATH_KEY = "UPDATE_FILE_ZIP_PATH";
	private static String MAP_ZIP_CHECKSUM_PATH_KEY = "UPDATE_FILE_ZIP_CHECKSUM_PATH";
	/**
	 * When true, entries marked inactive in the version path table are kept instead of skipped.
	 */
	boolean enableDeveloperAccount=false;
	
	/**
	 * Volatile so the unsynchronized fast-path read in getInstance sees a fully constructed
	 * instance.
	 */
	private static volatile SoftwareUpdater instance;
	public static SoftwareUpdater getInstance() {
		// Reading the field once into a local avoids a second volatile read on the common path
		// where the instance already exists.
		SoftwareUpdater localReference = instance;
		if (localReference != null) {
			return localReference;
		}
		
		synchronized (SoftwareUpdater.class) {
			// The second null check under the class lock ensures that racing callers construct
			// only one instance.
			if (instance == null) {
				instance = new SoftwareUpdater();
			}
			
			return instance;
		}
	}
	
	private SoftwareUpdater() {
		this.currentVersion = "4.12.2";
		enableDeveloperAccount = CommonConfig.getInstance().isEnableDeveloperAccount();
		// An empty-path File resolves to the process working directory, so temp, backup and update
		// folders all sit under it.
		File currDir = new File("");
		String currdir_temp = currDir.getAbsolutePath();		
		
		TEMP_DIR_PATH = currdir_temp + File.separator + "temp";
		BACKUP_ROOT_DIR = TEMP_DIR_PATH + File.separator + "software_backup";
		UPDATE_DIR = TEMP_DIR_PATH + File.separator + "software_update";
		
		FULL_BACKUP_DIR = BACKUP_ROOT_DIR + File.separator + FULL_BACKUP_NAME;
		FULL_BACKUP_JSON_PATH = FULL_BACKUP_DIR + File.separator + FULL_BACKUP_NAME + ".json";
		FULL_BACKUP_ZIP_PATH = FULL_BACKUP_DIR + ".zip";
		FULL_BACKUP_PROPERTIES_PATH = FULL_BACKUP_DIR + ".properties";
		
		WATCHDOG_BACKUP_DIR = BACKUP_ROOT_DIR + File.separator + WATCHDOG_BACKUP_NAME;
		WATCHDOG_BACKUP_JSON_PATH = WATCHDOG_BACKUP_DIR + File.separator + WATCHDOG_BACKUP_NAME + ".json";
		WATCHDOG_BACKUP_ZIP_PATH = WATCHDOG_BACKUP_DIR + ".zip";
		WATCHDOG_BACKUP_PROPERTIES_PATH = WATCHDOG_BACKUP_DIR + ".properties";
				
		VERSION_PATH_TABLE_PATH = TEMP_DIR_PATH + File.separator + SoftwareUpdater.VERSION_PATH_TABLE_FILE_NAME;
	}
	
	/**
	 * Builds a map from version to table entry. It returns null when the table is missing,
	 * unparsable, not a JSON object (the cast failure is caught), lacks a Versions list, or when
	 * any kept entry has no Version. For duplicate versions the later entry wins.
	 */
	private Map<String, JsonVersionNode> loadVersionNodes() {
		Map<String, JsonVersionNode> versionNodes = null;
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode parentNode = null;
		
		try {
			parentNode = (ObjectNode) objectMapper.readTree(new File(VERSION_PATH_TABLE_PATH));
		} catch (Exception e) {
			Logger.println(e);
			return versionNodes;
		}
		
		if (parentNode == null) {
			return versionNodes;
		}
		
		List<JsonVersionNode> versionNodeList = JsonUtil.nodeToList(parentNode.get(VERSIONS_KEY), JsonVersionNode.class);
		if (versionNodeList == null) {
			return versionNodes;
		}
		
		versionNodes = new HashMap<String, JsonVersionNode>();
		for(JsonVersionNode versionNode : versionNodeList) {
			
			// Inactive entries are dropped before the Version check, so an inactive entry without
			// a Version does not invalidate the whole map.
			if (!this.enableDeveloperAccount && (versionNode.getInactive() != null)) {
				continue;
			}
			if ((versionNode.getVersion() == null) || (versionNode.getVersion().isEmpty())) {
				return null;
			}
			
			versionNodes.put(versionNode.getVersion(), versionNode);
		}
		
		return versionNodes;
	}
	
	/**
	 * Re-reads the same table file and falls back to 60 minutes when the file is unreadable or the
	 * value is unusable.
	 */
	private int getMajorUpdateReminderCycle() {
		int reminderCycle = 60; // minutes
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode parentNode = null;
		
		try {
			parentNode = (ObjectNode) objectMapper.readTree(new File(VERSION_PATH_TABLE_PATH));
		} catch (Exception e) {
			Logger.println(e);
		}
		
		if (parentNode == null) {
			return reminderCycle;
		}
		
		JsonNode cycleNode = parentNode.get(MAJOR_REMINDER_CYCLE_KEY);
		
		// For example, 30 gives 30, while 0, -5, the string "30" or 30.5 leave the default 60,
		// because isInt is false for text and fractional numbers.
		if ((cycleNode != null) && (cycleNode.isInt()) && (cycleNode.intValue() > 0)) {
			reminderCycle = cycleNode.intValue();
		}
		
		return reminderCycle;		
	}
	
	/**
	 * True only when a full chain including package paths can be built, so this also returns false
	 * when module.json is missing or empty.
	 */
	public boolean hasUpdatableVersion() {
		List<Map<String, String>> updatChain = getUpdateChain(loadVersionNodes());
		if ((updatChain == null) || (updatChain.isEmpty())) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Follows links from fromVersion and succeeds as soon as a link names the running version.
	 * With 4.10→4.11 and 4.11→4.12.2, "4.10" gives true. It stops with false when a link is empty
	 * or names a version that has no entry of its own.
	 */
	public boolean isUpgradableFrom(String fromVersion) {		
		if ((fromVersion == null) || (fromVersion.isEmpty())) {
			return false;
		}
		Map<String, JsonVersionNode> versionNode = loadVersionNodes();
		if ((versionNode == null) || (versionNode.isEmpty())) {
			return false;
		}
		
		String nextVersion = "";
		for (JsonVersionNode node1 = versionNode.get(fromVersion); (node1 != null); node1 = versionNode.get(nextVersion)) {
			nextVersion = node1.getNext_Version();
			
			/* Cannot find the path */
			if ((nextVersion == null) || (nextVersion.isEmpty())) {
				break;
			}
			/* Reach current version */
			if (nextVersion.equals(this.currentVersion)) {
				return true;
			}
		}
		
		return false;		
	}
	
	/**
	 * Reports the end of the chain from the running version as the latest version, and flags a
	 * forced update if any entry along the way has Force_Update true. With 4.12.2→4.13 (forced)
	 * and 4.13→4.14, where 4.14 has no entry, the result is 4.14 and forced. An empty link
	 * anywhere keeps latest null. If the running version has no entry, latest becomes the initial
	 * "".
	 */
	public SoftwareUpdateInfo getUpdateInfo() {
		SoftwareUpdateInfo updateInfo = new SoftwareUpdateInfo();			
		
		updateInfo.setMajorUpdateReminderCycle(getMajorUpdateReminderCycle());
		updateInfo.setLatestVersion(null);
		updateInfo.setForceUpdate(false);
					
		Map<String, JsonVersionNode> versionNode = loadVersionNodes();
		if ((versionNode == null) || versionNode.isEmpty()) {
			return updateInfo;
		}
		
		boolean forced_update = false;
		String nextVersion = "";
		JsonVersionNode node1 = versionNode.get(this.currentVersion);		
		while (node1 != null) {
			nextVersion = node1.getNext_Version();
			if ((forced_update == false) && (node1.getForce_Update() != null) && (node1.getForce_Update() == true)) {
				forced_update = true;
			}
			/* Cannot find the path */
			if ((nextVersion == null) || (nextVersion.isEmpty())) {				
				return updateInfo;			
			}
			
			node1 = versionNode.get(nextVersion);
		}
		updateInfo.setLatestVersion(nextVersion);
		updateInfo.setForceUpdate(forced_update);
		
		return updateInfo;
	}
	
	/**
	 * Computes every local path and the download name for one target version. It returns null for
	 * an empty version or when module.json yields no modules, which makes the whole chain null.
	 */
	private Map<String, String> buildVersionPaths(String version) {
		if ((version == null) || (version.isEmpty())){
			return null;
		}
		
		/* LRM when an active local or remote module is found */
		boolean lrm = false;
		List<Module> lst = loadModuleList(new File("module.json"));
		
		if ((lst == null) || lst.isEmpty()) {
			return null;
		}
		
		// The first active module named "local" or "remote" (any case) selects the _LRM package
		// variant; otherwise _M is used.
		for (Module module : lst) {
			if (!module.isActive()) {
				continue;
			}
			
			if (module.getName().equalsIgnoreCase("local")) {
				lrm = true;
				break;
			} else if (module.getName().equalsIgnoreCase("remote")) {
				lrm = true;
				break;
			}
		}
		
		// the folder is named as the watchdog reads it; the OS and module suffix names only the download
		String folderName = "PMP_UPDATE_TO_" + version;
		String downloadVersion = version;
		String extSuffix = "";
		// For example, version 4.13.0 on Windows with an active local module gives download name
		// "4.13.0_WIN_LRM"; on Linux a JVM data model of "32" gives _LINUX32, any other value
		// gives _LINUX64, and a missing property adds no suffix.
		if (OperationSystem.isWindows()) {
			String suffix = "_WIN" + ((lrm) ? "_LRM" : "_M");
			extSuffix = suffix;						
		} 
		else if (OperationSystem.isLinux()) {
			String sunArchModel = System.getProperty("sun.arch.data.model");
    			if (sunArchModel != null) {
    				if (sunArchModel.equalsIgnoreCase("32")) {
    					String suffix = "_LINUX32" + ((lrm) ? "_LRM" : "_M");
    					extSuffix = suffix;
    				} else {
    					String suffix = "_LINUX64" + ((lrm) ? "_LRM" : "_M");
    					extSuffix = suffix;
    				}                				
    			}			
		} 
		else if (OperationSystem.isMacOSX()) {
			String suffix = "_MAC" + ((lrm) ? "_LRM" : "_M");
			extSuffix = suffix;	
		}
		
		downloadVersion = downloadVersion + extSuffix;
		
		// For 4.13.0 the map holds folder UPDATE_DIR/PMP_UPDATE_TO_4.13.0, its manifest
		// PMP_UPDATE_TO_4.13.0/PMP_UPDATE_TO_4.13.0.json, and the zip and .properties beside the
		// folder as PMP_UPDATE_TO_4.13.0.zip and .properties.
		Map<String, String> map = new HashMap<String, String>();
		String folderPath = UPDATE_DIR + File.separator + folderName;
		
		String checksumPath = folderPath + File.separator + folderName + ".json";
		String zipName = folderName + ".zip";
		String zipChecksumName = folderName + ".properties";
		
		String zipPath = folderPath + ".zip";
		String zipChecksumPath = folderPath + ".properties";
		
		map.put(SoftwareUpdater.JSON_VERSION_KEY, version);
		map.put(SoftwareUpdater.MAP_DOWNLOAD_VERSION_KEY, downloadVersion);
		map.put(SoftwareUpdater.MAP_ZIP_NAME_KEY, zipName);
		map.put(SoftwareUpdater.MAP_ZIP_CHECKSUM_NAME_KEY, zipChecksumName);
		map.put(SoftwareUpdater.MAP_FOLDER_PATH_KEY, folderPath);
		map.put(SoftwareUpdater.MAP_FOLDER_CHECKSUM_PATH_KEY, checksumPath);
		map.put(SoftwareUpdater.MAP_ZIP_PATH_KEY, zipPath);
		map.put(SoftwareUpdater.MAP_ZIP_CHECKSUM_PATH_KEY, zipChecksumPath);
		
		return map;
	}
	
	private List<Map<String, String>> getUpdateChain(Map<String, JsonVersionNode> nodes) {
		return buildUpdateChain(nodes, this.currentVersion);
	}
	
	/**
	 * Returns one path map per hop, in order, from fromVersion to the first version that has no
	 * entry of its own. If fromVersion has no entry the list is empty rather than null.
	 */
	private List<Map<String, String>> buildUpdateChain(Map<String, JsonVersionNode> nodes, String fromVersion) {
		if ((nodes == null) || nodes.isEmpty()) {
			
			return null;
		}
		List<Map<String, String>> versionChain = new ArrayList<Map<String, String>>();
		
		String nextVersion = "";
		for (JsonVersionNode node1 = nodes.get(fromVersion); (node1 != null); node1 = nodes.get(nextVersion)) {			
			nextVersion = node1.getNext_Version();
						
			// An empty link or a self-link rejects the whole chain, so the table must end with a
			// Next_Version that names a version absent as a key, not with an entry lacking
			// Next_Version.
			if ((nextVersion == null) || (nextVersion.isEmpty()) || node1.getVersion().equals(nextVersion)) {				
				return null;
			}			
			Map<String, String> versionPaths = buildVersionPaths(nextVersion);
			if (versionPaths == null) {
				
				return null;
			}			
			versionChain.add(versionPaths);
			
		}	
		
		return versionChain;
	}	
	
	/**
	 * A missing file counts as deleted; false only when the delete itself throws.
	 */
	private boolean deleteFile(String fileName) {
		Path filePath = Paths.get(fileName);
		
		try {
			if (Files.exists(filePath)) {
				Files.delete(filePath);
			}
		} catch (IOException e) {
			Logger.println(e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Success is judged solely by the path being absent afterwards, so a folder that never existed
	 * also reports true.
	 */
	private boolean deleteFolder(String folderName){
		
		String directoryName = folderName;
		File directory = new File(directoryName);       
		
		FileUtilityOperation.deleteFolder(directory);
		if(directory.exists()){
			
			
			return false;
			
		}else{
			
			return true;
		}
		
	}
	
	/**
	 * Removes the whole update work area and the silence-update log
	 * temp/silenceUpdateTo<suffix>.log; a missing log still counts as success.
	 */
	public boolean clearUpdateFiles(String suffix) {
		if (!deleteFolder(UPDATE_DIR)) {
			return false;
		}
		
		String silenceLog = TEMP_DIR_PATH + File.separator + SILENCE_UPDATE_LOG_PREFIX + suffix + ".log";
		if (!deleteFile(silenceLog)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The old table is deleted first, so if the download fails, later loads find no table rather
	 * than the previous one; deletion failure aborts before downloading.
	 */
	public boolean downloadVersionPathTable() {
		if (!deleteFile(VERSION_PATH_TABLE_PATH)) {
			return false;
		}
		
		return PpSoftwareServiceHandler.getInstance().downloadVersionPathTable(VERSION_PATH_TABLE_PATH);
	}
	
	/**
	 * For fromVersion 4.11 this is temp/software_backup/4.11/profile/profile.json; the sibling
	 * getters differ only in the last segment.
	 */
	public String getProfileJsonPath(String fromVersion) {
		String fullpath = BACKUP_ROOT_DIR + File.separator + fromVersion + File.separator + "profile" + File.separator + "profile.json";
		
		return fullpath;		
	}
	
	public String getProfileDatPath(String fromVersion) {
		String fullpath = BACKUP_ROOT_DIR + File.separator + fromVersion + File.separator + "profile" + File.separator + "profile.dat";
		
		return fullpath;		
	}
	
	public String getProfileZipPath(String fromVersion) {
		String fullpath = BACKUP_ROOT_DIR + File.separator + fromVersion + File.separator + "profile.zip";
		
		return fullpath;	
	}
	
	public String getProfileDirPath(String fromVersion) {
		String fullpath = BACKUP_ROOT_DIR + File.separator + fromVersion + File.separator + "profile";
		
		return fullpath;			
	}
	
	public String getProfileCertPath(String fromVersion) {
		String fullpath = BACKUP_ROOT_DIR + File.separator + fromVersion + File.separator + "profile" + File.separator + "cert";
				
		return fullpath;		
	}
	
	
	public String getProfileExtCmdPath(String fromVersion) {
		String fullpath = BACKUP_ROOT_DIR + File.separator + fromVersion + File.separator + "profile" + File.separator + "extcmd";
				
		return fullpath;		
	}
	
	/**
	 * Returns "" when the file cannot be opened or read, and null when the file loads but lacks
	 * the key; callers treat both as missing.
	 */
	private String readPropertyValue(String propertiesPath, String key) {
		Properties properties = new Properties();
		String property = "";
		InputStream is = null;
		
		try {
			is = new FileInputStream(new File(propertiesPath));
			properties.load(is);
			
			property = properties.getProperty(key);
		} catch (IOException e) {
			Logger.println(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.println(e);
				}
			}
		}
		
		return property;
	}
	
	/**
	 * Only the zip's presence is checked; its checksum and contents are checked in
	 * applyFullBackup.
	 */
	public boolean hasFullBackup() {
		File file = new File(FULL_BACKUP_ZIP_PATH);		
		return (file.exists()) ? true : false;
	}
	
	public String getFullBackupVersion() {
		String version = "";
		
		if (hasFullBackup()) {
			version = readPropertyValue(FULL_BACKUP_PROPERTIES_PATH, PROPERTY_VERSION_KEY);
		}
		
		return version;
	}
	
	/**
	 * Builds the chain from the given version and returns the target of its second-to-last hop.
	 * With 4.10→4.11, 4.11→4.12 and 4.12 having no entry, starting at 4.10 gives [4.11, 4.12] and
	 * so 4.11; a single-hop chain gives null.
	 */
	public String getPreviousVersion(String version) {
		List<Map<String, String>> pathTable = buildUpdateChain(loadVersionNodes(), version);
		
		if ((pathTable == null) || (pathTable.isEmpty())) {
			return null;
		}
		
		int size = pathTable.size();
		String previousVersion = null;
		
		if (size >= 2) {
			Map<String, String> node = pathTable.get(size - 2);
			previousVersion = node.get(SoftwareUpdater.JSON_VERSION_KEY);
		}
		
		return previousVersion;
	}
	
	/**
	 * Static atomics shared with the runnable started by startTask and polled through the getters;
	 * all instances, and therefore all threads, see one update job's state.
	 */
	private static AtomicBoolean running = new AtomicBoolean(false);
	private static AtomicInteger progress = new AtomicInteger(0);
	private static AtomicReference<UpdateAction> updateType = new AtomicReference<>(UpdateAction.NONE);
	private static AtomicBoolean cancelRequested = new AtomicBoolean(false);	
	private static AtomicReference<UpdateStatus> state = new AtomicReference<>(UpdateStatus.IDLE);
	/**
	 * Survives resetState; while it is true, downloadUpdateZips downloads again even if the
	 * existing zips verify, and only setStateSuccess clears it.
	 */
	private static AtomicReference<Boolean> failedFlag = new AtomicReference<>(false);
	private static AtomicReference<String> message = new AtomicReference<>("");
	
	public boolean isUpdating() {
		return running.get();
	}

	public int getProgress() {
		return progress.get();
	}

	public UpdateAction getUpdateType() {
		return updateType.get();
	}

	public UpdateStatus getState() {
		return state.get();
	}

	public String getMessage() {
		return message.get();
	}

	/**
	 * Only raises the flag; a download notices it through the AtomicBoolean passed into it, and
	 * downloadSoftwareUpdateFiles then reports the run as canceled.
	 */
	public void cancel() {
		cancelRequested.set(true);
	}
	
	public synchronized boolean startTask(UpdateAction action) {
		// The atomic compare-and-set lets only one job run at a time; a second call returns false
		// while running is true.
		if (!running.compareAndSet(false, true)) {
			
			return false;
		}
		
		// Progress, message, state and cancel are cleared only for DOWNLOAD and AUTO; other
		// actions start with the previous values still visible.
		if (action.equals(UpdateAction.DOWNLOAD) || action.equals(UpdateAction.AUTO)) {
			resetState();
		}

		updateType.set(action);
		// The runnable receives the shared running, progress, type and cancel atomics so that it
		// can report back through the same state the getters read.
		SoftwareUpdateRunnable softwareUpdateRunnable = new SoftwareUpdateRunnable(running, progress, updateType, cancelRequested);
        
        Thread t = new Thread(softwareUpdateRunnable);
        t.start();
        
		return true;
	}
	
	/**
	 * Leaves running and failedFlag untouched.
	 */
	void resetState() {
		state.set(UpdateStatus.IDLE);
		message.set("");
		progress.set(0);
		cancelRequested.set(false);
	}

	void setStateRunning() {
		state.set(UpdateStatus.RUNNING);
		message.set("");
	}

	void setStateSuccess() {
		failedFlag.set(false);
		state.set(UpdateStatus.SUCCESS);
		message.set("");
	}

	/**
	 * A null key is stored as "" so getMessage never returns null; setStateFailed does the same.
	 */
	void setStateCanceled(String msgKey) {		
		state.set(UpdateStatus.CANCELED);
		message.set(msgKey == null ? "" : msgKey);
	}
	
	void setStateFailed(String msgKey) {
		failedFlag.set(true);	
		state.set(UpdateStatus.FAILED);
		message.set(msgKey == null ? "" : msgKey);
	}
	
	public boolean downgradeWatchdog() {
		return true;	
	}
	
	/**
	 * Reads the Version field of the extracted FullBackup manifest; null when the file is missing,
	 * not a JSON object, or lacks the field.
	 */
	private String readFullBackupVersion() {
		String backupVersion = null;
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode parentNode = null;
		
		try {
			parentNode = (ObjectNode) objectMapper.readTree(new File(FULL_BACKUP_JSON_PATH));
		} catch (Exception e) {
			Logger.println(e);
			return backupVersion;
		}
		
		if (parentNode == null) {
			return backupVersion;
		}
		
		JsonNode node1 = parentNode.get(SoftwareUpdater.JSON_VERSION_KEY);
		if (node1 != null) {
			backupVersion = node1.textValue();
		}
		
		return backupVersion;
	}
	
	/**
	 * A full backup is accepted only when the manifest's Version and the .properties version are
	 * both non-empty and equal, which ties the extracted files to the zip they came from.
	 */
	private boolean isFullBackupValid() {
		String jsonVersion = readFullBackupVersion();
		String propertyVersion = getFullBackupVersion();
		
		if ((jsonVersion == null) || (jsonVersion.isEmpty())) {
			
			return false;
		}
		
		if ((propertyVersion == null) || (propertyVersion.isEmpty())) {
			
			return false;
		}
		
		if (!jsonVersion.equals(propertyVersion)) {
			
			return false;
		}
		
		return true;
	}

	/**
	 * Restores from FullBackup.zip in a fixed order: clear any old extraction, verify the zip
	 * against its .properties checksum, extract, check that the versions match, verify every
	 * file's MD5, install, then remove the extraction. Each step runs only if the previous one
	 * succeeded.
	 */
	private boolean applyFullBackup() {
		if (!hasFullBackup()) {
			return false;
		}
		
		// Clearing first keeps files from an earlier extraction out of the folder that
		// verifyChecksums and installFiles read.
		if (!deleteFolder(FULL_BACKUP_DIR)) {
			return false;
		}
		
		// check zip checksum
		if (!verifyZipChecksum(FULL_BACKUP_ZIP_PATH, FULL_BACKUP_PROPERTIES_PATH)) {
			return false;
		}
		
		// extract FullBackup.zip => FullBackup/
		if (!extractFolder(FULL_BACKUP_ZIP_PATH, FULL_BACKUP_DIR)) {
			return false;
		}
		
		if (!isFullBackupValid()) {
			return false;
		}
		// verify FullBackup JSON checksum & install
		if (!verifyChecksums(FULL_BACKUP_DIR, FULL_BACKUP_JSON_PATH, null)) {
			return false;
		}
		
		if (!installFiles(FULL_BACKUP_DIR, FULL_BACKUP_JSON_PATH, null)) {
			return false;
		}
		// delete FullBackup folder
		if (!deleteFolder(FULL_BACKUP_DIR)) {
			return false;
		}
		return true;
	}
	
	/**
	 * True only when the chain is non-empty and every hop's zip exists and matches the checksum in
	 * its .properties file.
	 */
	public boolean isDownloadComplete() {
		List<Map<String, String>> updateChain = getUpdateChain(loadVersionNodes());
		
		if ((updateChain == null) || (updateChain.isEmpty())) {
			
			return false;
		}

		for (Map<String, String> map : updateChain) {
			String zipPath = map.get(SoftwareUpdater.MAP_ZIP_PATH_KEY);
			String zipChecksumPath = map.get(SoftwareUpdater.MAP_ZIP_CHECKSUM_PATH_KEY);
			if (!verifyZipChecksum(zipPath, zipChecksumPath)) {
				
				return false;
			}
		}
		
		return true;
		
	}	
	
	/**
	 * Runs the download-only job: fetch the table, confirm a chain exists, and download, verify
	 * and extract every package while publishing RUNNING, SUCCESS, FAILED or CANCELED. Each step
	 * runs only if the previous one succeeded, and the first failure decides the reason.
	 */
	public boolean downloadSoftwareUpdateFiles(AtomicInteger uiProgress, AtomicBoolean uiCancelRequested) {
		String methodName = "[downloadSoftwareUpdateFiles] ";
		String fromVersion = "4.12.2";
		String toVersion = SoftwareUpdater.VERSION_UNKNOWN;
		boolean result = true;
		String resultReason = null;

		// Mark running for UI polling
		setStateRunning();
		
		if (result) {	
			if ((result) && !downloadVersionPathTable()) {
				resultReason = SoftwareUpdater.MSG_DOWNLOAD_PATH_TABLE_FAILED;
				Logger.println(3, methodName + "downloadVersionPathTable failed");
				result = false;
			}

			// has updatable version?
			if ((result) && !hasUpdatableVersion()) {
				resultReason = SoftwareUpdater.MSG_NO_UPDATABLE_VERSION;
				Logger.println(3, methodName + "hasUpdatableSoftwareVersion failed");
				result = false;
			}

			// download update files
			if ((result) && !downloadUpdateZips(uiProgress, uiCancelRequested)) {
				resultReason = SoftwareUpdater.MSG_DOWNLOAD_FILES_FAILED;
				Logger.println(3, methodName + "downloadUpdateZips failed");
				result = false;
			}
			
			// Cancellation is checked after all steps and overrides any earlier reason; the whole
			// update area is deleted so partial downloads are not reused.
			if (uiCancelRequested != null && uiCancelRequested.get() == true) {
				deleteFolder(UPDATE_DIR);

				resultReason = SoftwareUpdater.MSG_DOWNLOAD_CANCELED;
				result = false;
			}
			// The target version is taken from the table after the steps; it can be null or ""
			// when the table has no usable chain.
			SoftwareUpdateInfo updateInfo = getUpdateInfo();
			toVersion = updateInfo.getLatestVersion();			
		}
		
		Logger.println(2, methodName + "from " + fromVersion 
				+ " to latest version(" + toVersion + ") result: " + ((result) ? "success" : "fail") 
				+ "(" + resultReason + ")");

		// Finalize state and update PPB info
		if (!result) {
			updatePPBInfo(SoftwareUpdater.SOURCE_DOWNLOAD_LABEL, fromVersion, toVersion,  result, resultReason);
			if (SoftwareUpdater.MSG_DOWNLOAD_CANCELED.equals(resultReason)) {
				setStateCanceled(resultReason);
			} else {
				setStateFailed(DOWNLOAD_FAILED_WEB_HEADER);
			}
		} else {
			setStateSuccess();
		}

		return result;		
	}
	
	/**
	 * Runs the full update: the same download steps as downloadSoftwareUpdateFiles but without
	 * cancel support, then the Watchdog stop, backup, install and restart if any package touches
	 * it, and finally the update request to the Watchdog. Unlike the download job it does not
	 * change the published state.
	 */
	public boolean updateSoftware(AtomicInteger uiProgress) {		
		String methodName = "[updateSoftware] ";
		String fromVersion = "4.12.2";
		String toVersion = SoftwareUpdater.VERSION_UNKNOWN;
		boolean result = true;
		String resultReason = null;
		
		if (result) {
			if ((result) && !downloadVersionPathTable()) {
				resultReason = SoftwareUpdater.MSG_DOWNLOAD_PATH_TABLE_FAILED;
				Logger.println(3, methodName + "downloadVersionPathTable failed");
				result = false;
			}

			// has updatable version?
			if ((result) && !hasUpdatableVersion()) {
				resultReason = SoftwareUpdater.MSG_NO_UPDATABLE_VERSION;
				Logger.println(3, methodName + "hasUpdatableSoftwareVersion failed");
				result = false;
			}

			// download update files
			if ((result) && !downloadUpdateZips(uiProgress, null)) {
				resultReason = SoftwareUpdater.MSG_DOWNLOAD_FILES_FAILED;
				Logger.println(3, methodName + "downloadUpdateZips failed");
				result = false;
			}
			
			SoftwareUpdateInfo updateInfo = getUpdateInfo();
			toVersion = updateInfo.getLatestVersion();
		}
		
		// is watchdog update required?
		if ((result) && isWatchdogUpdateRequired()) {
			boolean stopWatchdogResult = FeatureFactory.getFeature().getStopWatchdogService().invoke();
			// stop Watchdog service
			if (stopWatchdogResult) {
				// Polls the service status every 3 seconds; if it is still running after 10 polls
				// (about 30 seconds), the update fails with the stop-failure reason.
				int count = 0;
				while (true) {
					try {
						Thread.sleep(3000);
					} catch (Exception e) {
						Logger.println(4, methodName + "sleep 3 sec failed: " + e.getMessage());
					}
					
					if (!FeatureFactory.getFeature().queryWatchdogServiceStatus().invoke()){
						break;
					}
					count++;
					if (count >= 10) {
						resultReason = SoftwareUpdater.MSG_STOP_WATCHDOG_FAILED;
						result = false;
						break;
					}
				}
				
			} else {
				Logger.println(3, methodName + "stop watchdog service failed");
				resultReason = SoftwareUpdater.MSG_STOP_WATCHDOG_FAILED;
				result = false;
			}			
			
			// The restart is attempted whenever the stop command succeeded, even if the backup or
			// install failed, so the service is not left stopped.
			if (stopWatchdogResult) {
				if (result) {
					// update Watchdog
					if ((result) && !backupWatchdog()) {
						resultReason = SoftwareUpdater.MSG_BACKUP_WATCHDOG_FAILED;
						Logger.println(3, methodName + "watchdogBackup failed");
						result = false;
					}
					
					if ((result) && !updateWatchdog()) {
						resultReason = SoftwareUpdater.MSG_UPDATE_WATCHDOG_FAILED;
						result = false;
						Logger.println(3, methodName + "updateWatchdog failed");
						// A failed install triggers a restore from the backup zip just made; the
						// restore outcome is appended to the reason but does not change the
						// failure.
						if (restoreWatchdogFromBackup()) {
							Logger.println(2, methodName + "restoreWatchdogFromWatchdogBackup successfully");
						} else {
							Logger.println(3, methodName + "restoreWatchdogFromWatchdogBackup failed");
							resultReason += "/" + SoftwareUpdater.MSG_RESTORE_WATCHDOG_FAILED;
						}
					}			
					
				}
				
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					Logger.println(4, methodName + "sleep 3 sec failed: " + e.getMessage());
				}		
				
				boolean startWatchdogResult = FeatureFactory.getFeature().getStartWatchdogService().invoke();	
				if (startWatchdogResult == false) {
					Logger.println(3, methodName + "start watchdog service failed");
					if (result == true) {
						resultReason = SoftwareUpdater.MSG_START_WATCHDOG_FAILED;
					} else {
						resultReason += "/" + SoftwareUpdater.MSG_START_WATCHDOG_FAILED;
					}
					result = false;
				} else {
					// Polls every 5 seconds for up to 6 polls (about 30 seconds); once the service
					// reports running, it waits another 5 seconds before continuing.
					int count = 0;
					while (true) {
						try {
							Thread.sleep(5000);
						} catch (Exception e) {
							Logger.println(4, methodName + "sleep 5 sec failed: " + e.getMessage());
						}
						
						if (FeatureFactory.getFeature().queryWatchdogServiceStatus().invoke()){
							try {
								Thread.sleep(5000);
							} catch (Exception e) {
								Logger.println(4, methodName + "sleep 5 sec failed: " + e.getMessage());
							}
							
							break;
						}
						count++;
						if (count >= 6) {
							if (result == true) {
								resultReason = SoftwareUpdater.MSG_START_WATCHDOG_FAILED;
							} else {
								resultReason += "/" + SoftwareUpdater.MSG_START_WATCHDOG_FAILED;
							}
							result = false;
							break;
						}
					}
				}
			}
		}
		
		// The update request is sent only after every earlier step succeeded, carrying the running
		// version and the developer-account setting.
		if (result) {
			PPBSoftwareUpdateRequest request = new PPBSoftwareUpdateRequest(this.currentVersion, null, null, CommonConfig.getInstance().isEnableDeveloperAccount());
			if (!WatchdogClient.getInstance().sendSoftwareUpdate(request)){				
				resultReason = SoftwareUpdater.MSG_SEND_UPDATE_REQUEST_FAILED;
				result = false;
			}
		}
		
		Logger.println(2, methodName + "update from " + fromVersion 
				+ " to latest version(" + toVersion + ") result: " + ((result) ? "success" : "fail")
				+ "(" + resultReason + ")");
		
		if (!result) {			
			updatePPBInfo(SoftwareUpdater.SOURCE_UPDATE_LABEL, fromVersion, toVersion, result, resultReason); 
		}
		
		return result;
	}
	
	/**
	 * Installs each hop's extracted folder from its manifest in chain order, so later versions
	 * overwrite files from earlier ones. It depends on downloadUpdateZips having extracted the
	 * folders and stops at the first failing hop.
	 */
	private boolean updateWatchdog() {
		List<Map<String, String>> updateChain = getUpdateChain(loadVersionNodes());
		
		if ((updateChain == null) || (updateChain.isEmpty())) {
			
			return false;
		}
		
		for (Map<String, String> map : updateChain) {
			String path= map.get(SoftwareUpdater.MAP_FOLDER_PATH_KEY);
			String checksumPath = map.get(SoftwareUpdater.MAP_FOLDER_CHECKSUM_PATH_KEY);
			if (!installFiles(path, checksumPath, null)) {
				return false;
			}
		}
		
		return true;		
	}
	
	/**
	 * Mirrors applyFullBackup for the Watchdog backup: check the zip's checksum, extract, require
	 * matching versions, verify the file MD5s, copy the files back to their original paths, then
	 * remove the extraction.
	 */
	private boolean restoreWatchdogFromBackup() {
		if (!hasWatchdogBackup()) {
			return false;
		}		
		// check zip checksum
		if (!verifyZipChecksum(WATCHDOG_BACKUP_ZIP_PATH, WATCHDOG_BACKUP_PROPERTIES_PATH)) {
			return false;
		}				
		// extract Watchdog zip => WatchdogBackup/
		if (!extractFolder(WATCHDOG_BACKUP_ZIP_PATH, WATCHDOG_BACKUP_DIR)) {
			return false;
		}
		//check version
		if (!isWatchdogBackupValid()) {
			return false;
		}		
		// verify Watchdog JSON checksums
		if (!verifyChecksums(WATCHDOG_BACKUP_DIR, WATCHDOG_BACKUP_JSON_PATH, null)) {
			return false;
		}		
		// install by JSON
		if (!installFiles(WATCHDOG_BACKUP_DIR, WATCHDOG_BACKUP_JSON_PATH, null)) {
			return false;
		}		
		//delete WatchdogBackup folder
		if (!deleteFolder(WATCHDOG_BACKUP_DIR)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Scans the extracted manifest of each hop; the first hop with a Watchdog entry answers true.
	 */
	private boolean isWatchdogUpdateRequired() {
		List<Map<String, String>> updateChain = getUpdateChain(loadVersionNodes());
		
		if ((updateChain == null) || (updateChain.isEmpty())) {
			
			return false;
		}
		
		for (Map<String, String> map : updateChain) {
			String path= map.get(SoftwareUpdater.MAP_FOLDER_CHECKSUM_PATH_KEY);			
			
			if (hasWatchdogFile(path)) {
				return true;
			}
		}
		
		return false;		
	}
	
	/**
	 * An unreadable or invalid manifest counts as having no Watchdog files.
	 */
	private boolean hasWatchdogFile(String jsonPath) {
		List<JsonFileNode> srcNodes = loadJsonFileNodes(jsonPath);
		
		if ((srcNodes == null) || (srcNodes.isEmpty())) {			
			return false;
		}
		
		for (JsonFileNode srcNode : srcNodes) {
			if (srcNode.getSrc().contains(WATCHDOG_WIN_DIR_PATH) || srcNode.getSrc().contains(WATCHDOG_DIR_PATH))
				return true;
		}
		
		return false;		
	}
	
	/**
	 * Makes every hop's zip present and verified, then extracts it and checks each file against
	 * its manifest. It either downloads afresh or reuses the existing zips, and returns false at
	 * the first failing step.
	 */
	private boolean downloadUpdateZips(AtomicInteger uiProgress, AtomicBoolean uiCancelRequested) {
		List<Map<String, String>> updateChain = getUpdateChain(loadVersionNodes());
		
		if ((updateChain == null) || (updateChain.isEmpty())) {	
			return false;
		}
		
		// Reuse happens only when every zip already verifies and the last job did not fail;
		// otherwise the whole update area is wiped and all zips are downloaded again.
		boolean dme = isDownloadComplete();
		
		if (!dme || failedFlag.get() == true) {
			if (!deleteFolder(UPDATE_DIR)) {
				return false;
			}			
			
			PpSoftwareServiceHandler handler = PpSoftwareServiceHandler.getInstance();
			int updateFileInc = 0;
			if (uiProgress != null) {
				// share 90% of the remaining progress among the downloads
				int availableProgress = (int) Math.floor((100 - uiProgress.get()) * 0.9);
				if (availableProgress > 0) {
					updateFileInc = (int) Math.floor(availableProgress / updateChain.size());
				}			
			}
			
			for (Map<String, String> map : updateChain) {
				String downloadVersion = map.get(SoftwareUpdater.MAP_DOWNLOAD_VERSION_KEY);
				String zipPath= map.get(SoftwareUpdater.MAP_ZIP_PATH_KEY);
				
				if (!handler.downloadUpdate2Zip(downloadVersion, zipPath, uiProgress, updateFileInc, uiCancelRequested)) {					
					return false;
				}
				
				String zipChecksumPath = map.get(SoftwareUpdater.MAP_ZIP_CHECKSUM_PATH_KEY);
				if (!handler.fetchDownloadUpdate2VersionProperties(downloadVersion, zipChecksumPath)) {
					return false;
				}
			}			
		} else {
			// On reuse only the extracted folders are removed, so extraction below starts clean
			// while the verified zips stay.
			for (Map<String, String> map : updateChain) {
				if (!deleteFolder(map.get(SoftwareUpdater.MAP_FOLDER_PATH_KEY))) {
					return false;
				}
			}
		}

		for (Map<String, String> map : updateChain) {
			// Freshly downloaded zips are verified here; reused zips were already verified by
			// isDownloadComplete.
			if (!dme || failedFlag.get() == true) {
				String zipPath = map.get(SoftwareUpdater.MAP_ZIP_PATH_KEY);
				String zipChecksumPath = map.get(SoftwareUpdater.MAP_ZIP_CHECKSUM_PATH_KEY);
				if (!verifyZipChecksum(zipPath, zipChecksumPath)) {					
					return false;
				}				
			}

			String zipPath = map.get(SoftwareUpdater.MAP_ZIP_PATH_KEY);
			String packageFolder = map.get(SoftwareUpdater.MAP_FOLDER_PATH_KEY);
			
			if (!extractFolder(zipPath, packageFolder)) {			
				return false;
			}			
			
			String jsonPath = map.get(SoftwareUpdater.MAP_FOLDER_CHECKSUM_PATH_KEY);
			if (!verifyChecksums(packageFolder, jsonPath, null)) {		
				
				return false;
			}
		}		
		
		return true;
	}
	
	/**
	 * Any read or parse failure is logged and yields an empty list, which makes buildVersionPaths
	 * return null.
	 */
	private List<Module> loadModuleList(File file) {
		List<Module> list = new ArrayList<>();

		try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
            list = mapper.readValue(file, new TypeReference<List<Module>>() {
            });

        } catch (Exception e) {
        	Logger.println(4, "Load module list setting failed: " + e.getMessage());
        }
		
		return list;
	}
	
	/**
	 * Null or empty paths and missing files all fail. The zip's MD5 hex is compared
	 * case-insensitively with the checksum key of the .properties file.
	 */
	private boolean verifyZipChecksum(String targetZipPath, String targetPropertiesPath) {
		if ((targetZipPath == null) || (targetPropertiesPath == null) || (targetZipPath.isEmpty()) || (targetPropertiesPath.isEmpty())) {
			return false;
		}
		
		File targetZip = new File(targetZipPath);
		if (!targetZip.exists()) {
			return false;
		}
		
		File targetPro = new File(targetPropertiesPath);
		if (!targetPro.exists()) {
			return false;
		}
		
		String zipChecksum = calculateMd5(targetZipPath);
		String proChecksum = readPropertyValue(targetPropertiesPath, SoftwareUpdater.CHECKSUM_KEY);
		
		if ((zipChecksum == null) || (proChecksum == null) || !zipChecksum.equalsIgnoreCase(proChecksum)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Gathers the Watchdog lib tree recursively plus the listed jar files, drops symbolic links
	 * and missing files, then subtracts the exclusion lists.
	 */
	private List<Path> collectWatchdogBackupFiles() {
		List<Path> backupFiles = new ArrayList<Path>();
		
		List<Path> filePaths = null;
		for (String path : WATCHDOG_LIB_DIRS) {
			filePaths = listRegularFiles(path);
			
			if ((filePaths == null) || filePaths.isEmpty()) {
				continue;
			}
			
			for (Path p : filePaths) {
				// listRegularFiles follows links when testing for regular files, so links to files
				// reach this point and are dropped here.
				if (Files.isSymbolicLink(p)) {
					Logger.println(2,"Do not need symbolic link: " + p.toString());
				} else {
					backupFiles.add(p);
				}
			}				
		}
		
		for (String path : WATCHDOG_LIB_FILES) {
			Path p = Paths.get(path);
			if (!Files.exists(p)) {
				continue;
			}
			
			if (Files.isSymbolicLink(p)) {
				Logger.println(2,"Do not need symbolic link: " + p.toString());
			} else {
				backupFiles.add(p);
			}
		}
		
		for (String path : BACKUP_EXCLUDE_DIRS) {
			filePaths = listRegularFiles(path);
			
			if ((filePaths == null) || filePaths.isEmpty()) {
				continue;
			}
			
			for (Path p : filePaths) {
				if (backupFiles.contains(p)) {
					backupFiles.remove(p);
				}
			}				
		}
		
		for (String path : BACKUP_EXCLUDE_FILES) {
			Path p = Paths.get(path);
			if (backupFiles.contains(p)) {
				backupFiles.remove(p);
			}
		}		
				
		return backupFiles;
	}	
	
	/**
	 * Zip errors are logged and reported as false.
	 */
	private boolean compressFolder(String folderPath, String zipPath) {
		ZipUtil zu = new ZipUtil();
		try {
			zu.zipDirectory(new File(folderPath), new File(zipPath), null);			
		} catch (Exception e) {
			Logger.println(e);
			
			return false;
		}
		
		return true;
	}	
	
	private boolean extractFolder(String zipPath, String folderPath) {
		ZipUtil zu = new ZipUtil();
		if (!zu.unzip(new File(zipPath), new File(folderPath))) {
			return false;
		}
		
		return true;
	}	
	
	/**
	 * Hashes packageFolder/Src for every entry except Remove actions and excluded Src values, and
	 * fails on the first missing file or mismatch. The folder must exist and be listable, and the
	 * manifest must load with at least one entry.
	 */
	private boolean verifyChecksums(String packageFolder, String jsonpath, String[] excludePathArray) {
		File directory = new File(packageFolder);
		File[] files = directory.listFiles();
		
		if ((!directory.exists()) || (files == null)) {
			return false;
		}
		
		List<JsonFileNode> fileNodes = loadJsonFileNodes(jsonpath);
		
		if ((fileNodes == null) || (fileNodes.isEmpty())) {
			return false;
		}
		Iterator<JsonFileNode> itr = fileNodes.iterator();
		while(itr.hasNext()){
			JsonFileNode jsonNode = itr.next();
		
			if (!isExcluded(jsonNode.getSrc(), excludePathArray)
					&& !jsonNode.getAction().equalsIgnoreCase(SoftwareUpdater.ACTION_REMOVE)) {
				String calculatedMd5 = calculateMd5(packageFolder + File.separator + jsonNode.getSrc());
					
				if (calculatedMd5 == null) {
					Logger.println(3, "md5==null: " + jsonNode.getSrc());
					return false;
				}
					
				if (!calculatedMd5.equalsIgnoreCase(jsonNode.getMD5())) {
					Logger.println(3, "md5 not equal (src): " + jsonNode.getSrc() 
					+ " / (calc md5)" + calculatedMd5 + " / (json md5)" + jsonNode.getMD5());
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Walks the tree recursively and keeps regular files. It returns null when the directory is
	 * missing or the walk fails, which callers treat like an empty list.
	 */
	private List<Path> listRegularFiles(String folderPath) {
		List<Path> listFiles = null;
		Path dir = Paths.get(folderPath);
		
		if (Files.exists(dir)) {
			try (Stream<Path> stream = Files.walk(dir)) {
				listFiles = stream.filter(f -> Files.isRegularFile(f))
					 .collect(Collectors.toList());
			} catch (IOException e) {
				Logger.println(e);
			}			
		}
		
		return listFiles;
	}	
	
	/**
	 * Streams the file through MD5 in 8 KB chunks and returns the hex form from CryptoUtil. It
	 * returns null on any I/O error and also for an empty file, so an empty file fails every
	 * checksum comparison.
	 */
	private String calculateMd5(String filePath) {
		String md5 = null;
		int bufSize = 8192;
		InputStream inputStream = null;
		
		try {
			inputStream = new FileInputStream(filePath);
			MessageDigest digest = MessageDigest.getInstance(MD5_NAME);
			byte[] bytes = new byte[bufSize];
			int byteNum = 0;
			boolean readed = false;
			    
			while ((byteNum = inputStream.read(bytes)) > 0) {
			    digest.update(bytes, 0, byteNum);
			    readed = true;
			}
			    
			if (readed) {
				byte[] md5Bytes = digest.digest();
				md5 = CryptoUtil.toHex(md5Bytes);
			}			  
		} catch (IOException e) {
			Logger.println(e);
		} catch (NoSuchAlgorithmException e) {
			Logger.println(e);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				Logger.println(e);
			}
		}
		
		return md5;
	}
	
	/**
	 * Loads a manifest's Files list and fills defaults in place: Dest = Src, OS = All, Action =
	 * Update, permission "". Any entry without Src, or a non-Remove entry without MD5, rejects the
	 * whole list with null.
	 */
	private List<JsonFileNode> loadJsonFileNodes(String jsonpath) {
		List<JsonFileNode> fileNodes = null;
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode parentNode = null;
		
		try {
			parentNode = (ObjectNode) objectMapper.readTree(new File(jsonpath));
		} catch (Exception e) {
			Logger.println(e);
			return fileNodes;
		}
		
		if (parentNode == null) {
			return fileNodes;
		}
		
		List<JsonFileNode> tmpList = JsonUtil.nodeToList(parentNode.get(FILES_KEY), JsonFileNode.class);
		if ((tmpList == null) || (tmpList.isEmpty())) {
			return fileNodes;
		}
		
		for(JsonFileNode node : tmpList) {
			if ((node.getSrc() == null) || (node.getSrc().isEmpty())) {
				return null;
			}
			
			if ((node.getDest() == null) || (node.getDest().isEmpty())) {
				node.setDest(node.getSrc());
			}
			
			if ((node.getOS() == null) || (node.getOS().isEmpty())) {
				node.setOS(SoftwareUpdater.OS_ALL);
			}
			
			if ((node.getAction() == null) || (node.getAction().isEmpty())) {
				node.setAction(SoftwareUpdater.ACTION_UPDATE);
			}
			
			if ((node.getPermission() == null) || (node.getPermission().isEmpty())) {
				node.setPermission("");
			}
			/* remove action ignore MD5 checksum */
			if (!node.getAction().equalsIgnoreCase(SoftwareUpdater.ACTION_REMOVE)) {
				if ((node.getMD5() == null) || (node.getMD5().isEmpty())) {
					return null;
				}
			}
		}
		
		fileNodes = tmpList;
		
		return fileNodes;
	}
	
	/**
	 * Exact case-insensitive path comparison, with no prefix or directory matching; a null array
	 * excludes nothing.
	 */
	private boolean isExcluded(String fileDestPath, String[] excludePathArray) {
		if (excludePathArray == null) {
			return false;
		} 
		
		for(String path : excludePathArray) {
			if (fileDestPath.equalsIgnoreCase(path)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Applies a manifest, acting only on entries whose Src lies under the Watchdog paths and whose
	 * Action is not None. Remove deletes Dest; other actions copy packageFolder/Src to Dest, set
	 * permissions and re-hash the copy. Dest paths resolve against the working directory.
	 */
	private boolean installFiles(String packageFolder, String jsonpath, String[] excludePathArray) {
		File directory = new File(packageFolder);
		File[] files = directory.listFiles();
		
		if ((!directory.exists()) || (files == null)) {
			return false;
		}
		
		List<JsonFileNode> fileNodes = loadJsonFileNodes(jsonpath);
		
		if ((fileNodes == null) || (fileNodes.isEmpty())) {			
			return false;
		}
		Iterator<JsonFileNode> itr = fileNodes.iterator();
		while(itr.hasNext()){			
			JsonFileNode jsonNode = itr.next();
			if ((!jsonNode.getSrc().contains(WATCHDOG_WIN_DIR_PATH) && !jsonNode.getSrc().contains(WATCHDOG_DIR_PATH)) || 
					(jsonNode.getAction().equalsIgnoreCase(SoftwareUpdater.ACTION_NONE))) {
				continue;
			}
			
			boolean match = false;
			// For OS "Linux64,Mac" on a 64-bit Linux JVM, the first token matches through the
			// data-model check and the loop stops; on Windows neither token matches and the entry
			// is skipped.
			String[] osArray = jsonNode.getOS().split(",");
			for(String osName : osArray) {
				if (osName.equalsIgnoreCase(SoftwareUpdater.OS_ALL)) {
					match = true;
				} else if (OperationSystem.isWindows() && osName.equalsIgnoreCase(SoftwareUpdater.OS_WIN)) {
					match = true;					
				} else if (OperationSystem.isLinux()) {
					if (osName.equalsIgnoreCase(SoftwareUpdater.OS_LINUX)) {
						match = true;
					} else {
						String sunArchModel = System.getProperty("sun.arch.data.model");
	        				if (sunArchModel != null) {
	        					if (sunArchModel.equalsIgnoreCase("64") && osName.equalsIgnoreCase(SoftwareUpdater.OS_LINUX64)) {
	        						match = true;
	        					} else if (sunArchModel.equalsIgnoreCase("32") && osName.equalsIgnoreCase(SoftwareUpdater.OS_LINUX32)) {
	        						match = true;
	        					}
	        				}
					}			
				} else if (OperationSystem.isMacOSX() && osName.equalsIgnoreCase(SoftwareUpdater.OS_MAC)) {
					match = true;
				}
				
				if (match) {
					break;
				}
			}
			
			if (!match) {
				continue;
			}
			
			if (jsonNode.getAction().equalsIgnoreCase(SoftwareUpdater.ACTION_REMOVE)) {
				// A Dest that is already gone counts as removed.
				if (!deleteFile(jsonNode.getDest())){
					return false;
				}
			}
			else {
				if (!isExcluded(jsonNode.getDest(), excludePathArray)) {					
					if (!copyFile(packageFolder + File.separator + jsonNode.getSrc(), jsonNode.getDest())) {
						return false;
					}
					// Permissions are applied before the copy is re-hashed; a failure to set them
					// is only logged.
					setFilePermissions(jsonNode.getDest(), jsonNode.getPermission());
					
					// Re-hashing the installed file confirms that the copy at Dest matches the
					// manifest, not just the packaged source.
					String calculatedMd5 = calculateMd5(jsonNode.getDest());
					
					if (calculatedMd5 == null) {			
						return false;
					}
					
					if (!calculatedMd5.equalsIgnoreCase(jsonNode.getMD5())) {				
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Missing parent directories are created; an existing target is replaced and the source's
	 * attributes are copied.
	 */
	private boolean copyFile(String fromPath, String toPath) {
		Path source = Paths.get(fromPath);
		Path target = Paths.get(toPath);
		
		if (Files.notExists(source)) {			
			return false;
		}
		
		try {
			Path targetParent = target.getParent();
			if ((targetParent != null) && Files.notExists(targetParent)) {
				Files.createDirectories(targetParent);
			}
			
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
		} catch (IOException e) {			
			Logger.println(e);
			return false;
		}
		
		return true;
	}	
	
	/**
	 * Converts POSIX permission bits into three octal digits, e.g. rw-r--r-- gives 4+2, 4, 4 =
	 * "644". It returns "" on other platforms or when the attributes cannot be read.
	 */
	private String getPermissionOctal(Path targetFilePath) {
		String octal = "";
		if (OperationSystem.isLinux() || OperationSystem.isMacOSX()) {
			try {
				Set<PosixFilePermission> permissionsSet = Files.readAttributes(targetFilePath, PosixFileAttributes.class).permissions();
				Integer owner = 0;
				Integer group = 0;
				Integer other = 0;
				
				if (permissionsSet.contains(PosixFilePermission.OWNER_READ)) {
					owner = owner + 4;
				}

				if (permissionsSet.contains(PosixFilePermission.OWNER_WRITE)) {
					owner = owner + 2;
				}

				if (permissionsSet.contains(PosixFilePermission.OWNER_EXECUTE)) {
					owner = owner + 1;
				}
				
				if (permissionsSet.contains(PosixFilePermission.GROUP_READ)) {
					group = group + 4;
				}

				if (permissionsSet.contains(PosixFilePermission.GROUP_WRITE)) {
					group = group + 2;
				}

				if (permissionsSet.contains(PosixFilePermission.GROUP_EXECUTE)) {
					group = group + 1;
				}
				
				if (permissionsSet.contains(PosixFilePermission.OTHERS_READ)) {
					other = other + 4;
				}

				if (permissionsSet.contains(PosixFilePermission.OTHERS_WRITE)) {
					other = other + 2;
				}

				if (permissionsSet.contains(PosixFilePermission.OTHERS_EXECUTE)) {
					other = other + 1;
				}
				
				octal = owner.toString() + group.toString() + other.toString();
			} catch (IOException e) {
				Logger.println(4, e + " : " + targetFilePath.toString());
			}
		}
		
		return octal;
	}
	
	/**
	 * Parses three octal digits into POSIX permissions, e.g. "755" gives owner rwx, group r-x,
	 * others r-x. Anything unusable falls back to rw-r--r--. It does nothing on Windows, and all
	 * errors are only logged.
	 */
	private void setFilePermissions(String targetFilePath, String permissionValue) {			
		if (!OperationSystem.isLinux() && !OperationSystem.isMacOSX()) {
			return;
		}
		
		Set<PosixFilePermission> perms = new HashSet<>();
		int ownerPerms = 0;
		int groupPerms = 0;
		int otherPerms = 0;
		
		// A non-digit such as "7x5" throws after ownerPerms is parsed but before any bit is added,
		// so the set stays empty and the default applies.
		if ((permissionValue != null) && !permissionValue.isEmpty() && (permissionValue.length() == 3)) {
			try {
				ownerPerms = Integer.parseInt(permissionValue.substring(0, 1));
				groupPerms = Integer.parseInt(permissionValue.substring(1, 2));
				otherPerms = Integer.parseInt(permissionValue.substring(2, 3));
    			
    				if ((ownerPerms & 4) == 4) {
    					perms.add(PosixFilePermission.OWNER_READ);
        			}
        			if ((ownerPerms & 2) == 2) {
        				perms.add(PosixFilePermission.OWNER_WRITE);
        			}
        			if ((ownerPerms & 1) == 1) {
        				perms.add(PosixFilePermission.OWNER_EXECUTE);
        			}
        			
        			if ((groupPerms & 4) == 4) {
        				perms.add(PosixFilePermission.GROUP_READ);
        			}
        			if ((groupPerms & 2) == 2) {
        				perms.add(PosixFilePermission.GROUP_WRITE);
        			}
        			if ((groupPerms & 1) == 1) {
        				perms.add(PosixFilePermission.GROUP_EXECUTE);
        			}
        			
        			if ((otherPerms & 4) == 4) {
        				perms.add(PosixFilePermission.OTHERS_READ);
        			}
        			if ((otherPerms & 2) == 2) {
        				perms.add(PosixFilePermission.OTHERS_WRITE);
        			}
        			if ((otherPerms & 1) == 1) {
        				perms.add(PosixFilePermission.OTHERS_EXECUTE);
        			}
			} catch(NumberFormatException e) {
				Logger.println(4, "parse file(" + targetFilePath + ") octal permission(" + permissionValue + ") failed : " + e);
			}
				
		}
		
		try {			
			if (perms.isEmpty()) {
				perms = PosixFilePermissions.fromString(SoftwareUpdater.DEFAULT_PERMISSION_SYMBOLIC);
			}			
			
			Files.setPosixFilePermissions(Paths.get(targetFilePath), perms);
		} catch (IOException e) {
			Logger.println(4, "set file(" + targetFilePath + ") octal permission(" + permissionValue + ") failed : " + e);
		}
	}
	
	/**
	 * Builds the backup manifest: one Update entry per file, with Src set to its relative path,
	 * its MD5 and its current octal permission. Dest is left unset, so loading the manifest
	 * defaults it to Src and a restore copies each file back to where it was taken from.
	 */
	private ObjectNode buildBackupNode(List<Path> backupFiles, String versionVal) {
		ObjectNode rootNode = null;		
		
		if ((backupFiles == null) || (backupFiles.isEmpty())) {
			return rootNode;
		}
		
		List<JsonFileNode> list = new ArrayList<JsonFileNode>();		
		
		for (Path target : backupFiles) {
			String md5 = calculateMd5(target.toString());
			// One file that cannot be hashed, including an empty one, aborts the whole manifest.
			if (md5 == null) {
				return null;
			}
			
			JsonFileNode fileNode = new JsonFileNode();
			fileNode.setSrc(target.toString());
			fileNode.setMD5(md5);
			fileNode.setAction(SoftwareUpdater.ACTION_UPDATE);
			fileNode.setPermission(getPermissionOctal(target));
			
			if (list != null) {
				list.add(fileNode);
			}
		}
		
		if ((list == null) || (list.isEmpty())) {
			return rootNode;
		}
		
		ObjectMapper om = new ObjectMapper();
		rootNode = om.createObjectNode();
		rootNode.put(JSON_VERSION_KEY, versionVal == null ? "" : versionVal);
		
		ArrayNode arrayNode = rootNode.putArray(FILES_KEY);
		JsonUtil.appendListWithView(arrayNode, list, SoftwareUpdateJsonView.Normal.class);
		
		return rootNode;
	}
	
	/**
	 * Default view inclusion is disabled, so only properties tagged with the Normal view are
	 * written.
	 */
	private boolean writeJsonFile(JsonNode fileNodes, String jsonpath) {
		if ((fileNodes == null) || (fileNodes.isNull())) {			
			return false;
		}
		
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);		
			objectMapper.writerWithView(SoftwareUpdateJsonView.Normal.class).writeValue(new File(jsonpath), fileNodes);
		} catch (JsonProcessingException e) {
			Logger.println(e);
			return false;
		} catch (IOException e) {
			Logger.println(e);
			return false;
		}
		
		return true;		
	}
	
	/**
	 * Same rule as isFullBackupValid, applied to the Watchdog backup's manifest and .properties
	 * file.
	 */
	private boolean isWatchdogBackupValid() {
		String jsonVersion = readWatchdogBackupJsonVersion();
		String propertyVersion = getWatchdogBackupPropertyVersion();
		
		if ((jsonVersion == null) || (jsonVersion.isEmpty())) {
			
			return false;
		}
		
		if ((propertyVersion == null) || (propertyVersion.isEmpty())) {
			
			return false;
		}
		
		if (!jsonVersion.equals(propertyVersion)) {
			
			return false;
		}
		
		return true;
	}
	
	private String readWatchdogBackupJsonVersion() {
		String backupVersion = null;
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectNode parentNode = null;
		
		try {
			parentNode = (ObjectNode) objectMapper.readTree(new File(WATCHDOG_BACKUP_JSON_PATH));
		} catch (Exception e) {
			Logger.println(e);
			return backupVersion;
		}
		
		if (parentNode == null) {
			return backupVersion;
		}
		
		JsonNode node1 = parentNode.get(SoftwareUpdater.JSON_VERSION_KEY);
		if (node1 != null) {
			backupVersion = node1.textValue();
		}

		return backupVersion;
	}	
	
	private boolean hasWatchdogBackup() {
		File file = new File(WATCHDOG_BACKUP_ZIP_PATH);
		
		return (file.exists()) ? true : false;
	}
	
	/**
	 * "" when the zip is absent, so a .properties file left without its zip never counts as valid.
	 */
	private String getWatchdogBackupPropertyVersion() {
		String version = "";
		
		if (hasWatchdogBackup()) {
			version = readPropertyValue(WATCHDOG_BACKUP_PROPERTIES_PATH, PROPERTY_VERSION_KEY);
		}
		
		return version;
	}
	
	/**
	 * Writes "version = <v>" and "checksum = <md5>" lines that Properties.load reads back with the
	 * spaces trimmed. Errors are only logged, so backupWatchdog re-reads the file to confirm the
	 * write.
	 */
	private void writeBackupChecksumFile(String version, String checksum) {
		String csPath = WATCHDOG_BACKUP_PROPERTIES_PATH;
		
		FileWriter writer = null;
		IdleResourceUtil iru = new IdleResourceUtil();
		
		try {
			writer = new FileWriter(csPath);
			
			writer.write(PROPERTY_VERSION_KEY + " = " + version);
			writer.write("\n");
			writer.write(CHECKSUM_KEY + " = " + checksum);
			writer.write("\n");
			
			writer.flush();
			writer.close();			
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			iru.cleanUp(writer);
		}
	}	
	
	/**
	 * Creates a fresh Watchdog backup: clear old artifacts, copy the files, write and check the
	 * manifest, zip it, record the zip's MD5 and version in the .properties file, then delete the
	 * folder. Only the zip and the .properties file remain, which restoreWatchdogFromBackup
	 * expects.
	 */
	private boolean backupWatchdog() {
		boolean result = true;
		
		if (!deleteFolder(WATCHDOG_BACKUP_DIR)) {
			result = false;
			Logger.println(3, "deleteFolder failed: " + WATCHDOG_BACKUP_DIR);
			return result;
		}
		
		// The previous zip is removed through deleteFolder, which reports success only once the
		// path no longer exists.
		if (!deleteFolder(WATCHDOG_BACKUP_ZIP_PATH)) {
			result = false;
			Logger.println(3, "deleteFolder failed: " + WATCHDOG_BACKUP_ZIP_PATH);
			return result;
		}
		
		if (!deleteFile(WATCHDOG_BACKUP_PROPERTIES_PATH)) {
			result = false;
			Logger.println(3, "deleteFile failed: " + WATCHDOG_BACKUP_PROPERTIES_PATH);		
			return result;
		}
		
		// copy backup files to WatchdogBackup/
		List<Path> backupFiles = collectWatchdogBackupFiles();
		
		if ((backupFiles == null) || (backupFiles.isEmpty())) {
			result = false;
			return result;
		}
		
		for (Path file : backupFiles) {			
			// Relative source paths are mirrored under the backup folder, e.g. lib/Watchdog.jar
			// goes to temp/software_backup/WatchdogBackup/lib/Watchdog.jar, so the manifest's Src
			// resolves inside the backup folder.
			String backupTarget = WATCHDOG_BACKUP_DIR + File.separator + file.toString();
			if (!copyFile(file.toString(), backupTarget)) {
				result = false;
				Logger.println(3, "copyFile failed: (from)" + file.toString() + " / (to)" + backupTarget);
				return result;
			}
		}
		
		// produce Watchdog Backup JSON	
		JsonNode backupJson = buildBackupNode(backupFiles, currentVersion);
		
		if (!writeJsonFile(backupJson, WATCHDOG_BACKUP_JSON_PATH)) {
			result = false;
			Logger.println(3, "produce json of backup files failed");
			return result;
		}		
		
		// check checksum
		if (!verifyChecksums(WATCHDOG_BACKUP_DIR, WATCHDOG_BACKUP_JSON_PATH, CHECKSUM_EXCLUDE_PATHS)) {		
			result = false;
			Logger.println(3, "using checksum to check backup files failed");
			return result;
		}		

		// compress WatchdogBackup/ => WatchdogBackup.zip
		if (!compressFolder(WATCHDOG_BACKUP_DIR, WATCHDOG_BACKUP_ZIP_PATH)) {
			result = false;
			Logger.println(3, "compressFolder failed: (Origin)" + WATCHDOG_BACKUP_DIR + " / (Zip)" + WATCHDOG_BACKUP_ZIP_PATH);
			return result;
		}
				
		// calculate ZIP's md5
		String md5 = calculateMd5(WATCHDOG_BACKUP_ZIP_PATH);
		
		if ((md5 == null) || (md5.isEmpty())) {
			result = false;
			Logger.println(3, "calculateMD5 failed: (Zip)" + WATCHDOG_BACKUP_ZIP_PATH);
			return result;
		}		
		
		writeBackupChecksumFile(currentVersion, md5);
		// Reading the checksum back confirms the properties file really holds the MD5 that
		// verifyZipChecksum will compare later.
		if (!md5.equalsIgnoreCase(readPropertyValue(WATCHDOG_BACKUP_PROPERTIES_PATH, CHECKSUM_KEY))) {
			result = false;
			Logger.println(3, "write backup properties failed: " + WATCHDOG_BACKUP_PROPERTIES_PATH);
			return result;
		}
		// delete WatchdogBackup folder
		if (!deleteFolder(WATCHDOG_BACKUP_DIR)) {
			result = false;
			Logger.println(3, "deleteFolder failed: " + WATCHDOG_BACKUP_DIR);
			return result;
		}

		return result;
	}	
	
	/**
	 * Records the last operation's source label, from and to versions and result, e.g.
	 * Result=Failed(Download version path table failed). Null versions leave the earlier values in
	 * place, and errors are only logged.
	 */
	private void updatePPBInfo(String triggered, String currentVersion, String targetVersion, boolean status, String reason) {
		String uiPath = "log/PPBInfo.properties";		
		OutputStream os = null;		
		IdleResourceUtil iru = new IdleResourceUtil();
		InputStream inputStream = null;
		try {
			createParentDirectories(uiPath);
			Properties prop = new Properties();		
			// Existing entries are loaded first so that keys written by other code survive the
			// rewrite.
			if (new File(uiPath).exists()) {
				inputStream = new FileInputStream(uiPath);				
				prop.load(inputStream);
				inputStream.close();
			}
			if (triggered != null && !triggered.isEmpty()) {
				prop.setProperty(SoftwareUpdater.PPB_INFO_UPDATE_SOURCE_KEY, triggered);
			} else {
				prop.setProperty(PPB_INFO_UPDATE_SOURCE_KEY, "");
			}
			
			if (currentVersion != null) {
				prop.setProperty(SoftwareUpdater.FROM_VERSION_KEY, currentVersion);
			}
			if (targetVersion != null) {
				prop.setProperty(SoftwareUpdater.TO_VERSION_KEY, targetVersion);
			}
			
			if (status) {
				prop.setProperty(SoftwareUpdater.RESULT_KEY, SoftwareUpdater.RESULT_SUCCESS);
			} else {
				if (reason == null || reason.isEmpty()) {
					prop.setProperty(SoftwareUpdater.RESULT_KEY, SoftwareUpdater.RESULT_FAILED);
				} else {
					prop.setProperty(SoftwareUpdater.RESULT_KEY, SoftwareUpdater.RESULT_FAILED + "(" + reason + ")");
				}
			}
			
			os = new FileOutputStream(uiPath);			
			prop.store(os, null);
			os.close();
		} catch (Exception e) {
			Logger.println(4, "updatePPBInfoProperties failed: " + e);
		} finally {
			iru.cleanUp(os);
			iru.cleanUp(inputStream);
		}
	}
	/**
	 * Creates the parent directories only when the target itself does not yet exist.
	 */
	private void createParentDirectories(String target) throws IOException {
	    Path pathString = Paths.get(target);
	    if (Files.notExists(pathString)) {
	        Path parent = pathString.getParent();
	        if (parent != null && Files.notExists(parent)) {
	        	Files.createDirectories(parent);         
	        }
	    }
	}
}
