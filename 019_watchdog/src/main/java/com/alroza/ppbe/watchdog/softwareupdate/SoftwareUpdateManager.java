/*
 * Builds, verifies and restores a zipped full backup of the installed program, and applies a chain
 * of update packages described by a version table. Every path is fixed in the constructor from the
 * working directory, which serves as the install root, so the backup and update folders live under
 * its temp subfolder. A backup is made by copying files into a staging folder, recording each
 * file's MD5 in a JSON list, zipping the folder and writing the zip's MD5 and version to a
 * properties file. A restore runs those checks in reverse before copying files back. Update
 * packages are found by following Next_Version links from currentVersion, and each unpacked
 * package is applied through the same file-list logic as a restore.
 */
package com.alroza.ppbe.watchdog.softwareupdate;

import com.alroza.ppbe.watchdog.files.FileUtil;
import com.alroza.ppbe.core.util.CryptoUtil;
import com.alroza.ppbe.watchdog.files.JsonUtil;
import com.alroza.ppbe.watchdog.files.Log;
import com.alroza.ppbe.watchdog.files.StreamCloser;
import com.alroza.ppbe.watchdog.files.ZipUtil;
import com.alroza.ppbe.watchdog.files.platform.OsDetector;
import com.alroza.ppbe.core.softwareupdate.model.JsonFileNode;
import com.alroza.ppbe.core.softwareupdate.model.JsonVersionNode;
import com.alroza.ppbe.core.softwareupdate.model.SoftwareUpdateJsonView;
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

// 處理 PMP 本身的軟體更新與備份的動作
public class SoftwareUpdateManager
{
	/**
	 * Starting point for walking the version table and the version written into a new backup;
	 * refreshCurrentVersion can overwrite it.
	 */
	private String currentVersion;
	/**
	 * When set, the update chain stops right after the package for this version even if the table
	 * links further; null or empty follows the chain to its end.
	 */
	private String targetVersion;
	private String ppSoftwareHost;
	
	private String tempDir;
	private String backupDir;
	private String updateDir;
	
	private String fullBackupDir;
	private String fullBackupJsonPath;
	private String fullBackupZipPath;
	private String fullBackupPropertiesPath;
	
	private String watchdogBackupDir;
	private String watchdogBackupJsonPath;
	private String watchdogBackupZipPath;
	private String watchdogBackupPropertiesPath;
	
	private String versionTablePath;
	
	/**
	 * Substrings that mark an entry as Watchdog lib; because they are matched with contains,
	 * lib/Watchdog_lib/x.jar and lib/Watchdog.jar match as well.
	 */
	private static String WINDOWS_WATCHDOG_LIB_PATH = "lib\\Watchdog";
	private static String WATCHDOG_LIB_PATH = "lib/Watchdog";
	private static String JRE_DIR_NAME = "jre";
	
	/**
	 * Key and value names used in the JSON lists; the Action values pick the branch taken in
	 * restoreFiles, and the OS values are matched in its platform check.
	 */
	private static String VERSIONS_KEY = "Versions";
	private static String VERSION_KEY = "Version";
	private static String NEXT_VERSION_KEY = "Next_Version";
	private static String FILES_KEY = "Files";
	private static String SRC_KEY = "Src";
	private static String DEST_KEY = "Dest";
	private static String OS_KEY = "OS";
	private static String OS_ALL = "All";
	private static String OS_WIN = "Win";
	private static String OS_LINUX = "Linux";
	private static String OS_LINUX64 = "Linux64";
	private static String OS_LINUX32 = "Linux32";
	private static String OS_MAC = "Mac";
	private static String MD5_KEY = "MD5";	
	private static String ACTION_KEY = "Action";
	private static String ACTION_ADD = "Add";
	private static String ACTION_UPDATE = "Update";
	private static String ACTION_REMOVE = "Remove";
	private static String ACTION_TAR_GZ = "TarGz";
	private static String VERSION_PATH_TABLE_FILE_NAME = "PMP_VERSION_PATH_TABLE.json";
	
	// 想要打包到完整備份的資料夾，全部遞迴 Regular Files 包含 symbolic link 則除外
	private String backupFolders[] = {
			"bin",
			"cert",
			"extcmd",
			"fonts",
			"lib",
			"web",
			"db_cloud",
			"db_local",
			"db_remote",
			"db_management"
	};
	
	// 其他個別檔案
	private String extraBackupFiles[] = {
	};
	
	// Windows jre cacerts
	private String jreCacertsPaths[] = {
		"jre"+File.separator+"lib"+File.separator+"security"+File.separator+"cacerts"
	};
	
	/**
	 * Each entry is relative to the working directory and is checked only on Linux; any entry that
	 * exists and is not a symbolic link is added as it stands.
	 */
	private String jreCacertsPathsLinux[] = {
		"ppbd",
		"jre" + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts"
	};
	
	/**
	 * Same rule as the Linux list, applied only when OsDetector reports macOS.
	 */
	private String jreCacertsPathsMac[] = {
			"ppbd", 
			".install4j" + File.separator + "jre.bundle" + File.separator + "Contents" + File.separator + "Home" + File.separator + "jre" + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts"
	};
	
	// 不包含的資料夾 (Watchdog Lib)
	private String excludedLibFolders[] = {
		"lib"+File.separator+"Watchdog_lib"
	};
	
	// 不包含的檔案 (Watchdog.jar, Watchdog Extension)
	private String excludedFiles[] = {
			"bin"+File.separator+"ppbeuser.exe", 
			"lib" + File.separator + "Watchdog.jar", 
			"lib" + File.separator + "WatchdogExtensionJreUpdate.jar"
	};
	
	// 不需要驗證 md5 的檔案 (目前無)
	private String noChecksumExcludes[] = {
	};
	
	/**
	 * Base names shared by each staging folder, its JSON list, and its zip and properties
	 * siblings.
	 */
	private static String FULL_BACKUP_NAME 		= "FullBackup";				// 完整備份檔名
	private static String WATCHDOG_BACKUP_NAME 	= "WatchdogBackup";			// Watchdog 備份檔名
	/**
	 * Property keys written by writeChecksumProperties and read back through java.util.Properties.
	 */
	private static String CHECKSUM_KEY 			= "checksum";
	private static String VERSION_PROPERTY_KEY 	= "version";
	/**
	 * Keys of the per-package map built by buildUpdateMap.
	 */
	private static String UPDATE_FILE_FOLDER_PATH = "UPDATE_FILE_FOLDER_PATH";
	private static String UPDATE_FILE_FOLDER_CHECKSUM_PATH = "UPDATE_FILE_FOLDER_CHECKSUM_PATH";
	private static String UPDATE_FILE_ZIP_NAME = "UPDATE_FILE_ZIP_NAME";
	private static String UPDATE_FILE_ZIP_CHECKSUM_NAME = "UPDATE_FILE_ZIP_CHECKSUM_NAME";
	private static String UPDATE_FILE_ZIP_PATH = "UPDATE_FILE_ZIP_PATH";
	private static String UPDATE_FILE_ZIP_CHECKSUM_PATH = "UPDATE_FILE_ZIP_CHECKSUM_PATH";
	/**
	 * When true, readVersionMap keeps version entries that carry an Inactive value; otherwise such
	 * entries are skipped.
	 */
	boolean enableDeveloperAccount=false;    //初始為false
	

//建構
	public SoftwareUpdateManager(String currentVersion, String targetVersion, String ppSoftwareHost,boolean enableDeveloperAccount)
	{
		this.currentVersion = currentVersion;
		this.targetVersion 	= targetVersion;
		this.ppSoftwareHost = ppSoftwareHost;
		this.enableDeveloperAccount=enableDeveloperAccount;
		// "temp" 與 "lib" 並列
		tempDir 	= new File("").getAbsolutePath()+File.separator+"temp";		
		backupDir 	= tempDir+File.separator+"software_backup";
		updateDir 	= tempDir+File.separator+"software_update";
		
		fullBackupDir = backupDir+File.separator+FULL_BACKUP_NAME;			
		fullBackupJsonPath = fullBackupDir+File.separator+FULL_BACKUP_NAME+".json";
		// The zip and properties files sit beside the staging folder, e.g.
		// software_backup/FullBackup.zip and FullBackup.properties, so deleting the folder keeps
		// them.
		fullBackupZipPath = fullBackupDir+".zip";
		fullBackupPropertiesPath = fullBackupDir+".properties";
		
		watchdogBackupDir = backupDir+File.separator+WATCHDOG_BACKUP_NAME;
		// This JSON lies inside fullBackupDir because restoreWatchdogBackup extracts the watchdog
		// zip there and reads the list from that place.
		watchdogBackupJsonPath = fullBackupDir+File.separator+WATCHDOG_BACKUP_NAME+".json";
		watchdogBackupZipPath = watchdogBackupDir+".zip";
		watchdogBackupPropertiesPath = watchdogBackupDir+".properties";
		
		// Version table read by readVersionMap, listing each version with its Next_Version.
		versionTablePath = tempDir+File.separator+VERSION_PATH_TABLE_FILE_NAME; // 更新路徑表
		
	} // SoftwareUpdateManager()

	
	/**
	 * Returns every regular file under rootPath, recursively, with paths relative in the same way
	 * rootPath is; returns null when the root is missing or the walk fails, so callers must test
	 * for null as well as empty.
	 */
	private List<Path> listRegularFiles(String rootPath) 
	{
		List<Path> files = null;
		
		Path root = Paths.get(rootPath);
		
		if ( Files.exists( root ) ) 
		{	
			try (Stream<Path> stream = Files.walk(root))
			{
				// Files.walk does not follow links, but isRegularFile does, so a symbolic link to
				// a regular file passes this filter; collectBackupFiles drops such links
				// afterwards.
				files = stream
						.filter(p -> Files.isRegularFile(p) )
						.collect(Collectors.toList());
			} 
			catch (IOException e) 
			{
				Log.logException(e);
			}
		}

		return files;
		
	} // listRegularFiles()

	
	/**
	 * Streams the file in 8 KB blocks into an MD5 digest and returns it as hex through
	 * CryptoUtil.toHex; returns null on a read error, a missing algorithm or a zero-byte file, so
	 * an empty file can never pass an MD5 check.
	 */
	private String computeMd5(String path) 
	{
		MessageDigest md;
		InputStream is = null;
		try 
		{
			is = new FileInputStream(path);
			md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int read = 0;
			boolean getData = false;
			
			while( (read = is.read(buffer)) > 0) 
			{
				md.update(buffer, 0, read);
				getData = true;
			}
			
			// getData stays false when the first read already hits end of file.
			if ( getData )
			{			
				byte[] md5 = md.digest();
				
				return CryptoUtil.toHex(md5);
			}
			else
			{
				return null;	
			}			
		} 
		catch (IOException e)
		{
			Log.logException(e);
			return null;
		} 
		catch (NoSuchAlgorithmException e)
		{
			Log.logException(e);
			return null;
		}
		finally
		{
			try
			{
				if( is != null )
				{
					is.close();
				}							
			}
			catch(IOException ie)
			{
				Log.logException(ie);
			}
		}
		
	} // computeMd5()

	
	/**
	 * Builds {"Version": version, "Files": [...]} with one Update entry per file, holding its path
	 * as given, its MD5 and its Unix permission string, then appends otherFileNodes unchanged.
	 * Returns null when files is null or empty, or when any file's MD5 is null, so one unreadable
	 * or empty file aborts the whole list.
	 */
	private ObjectNode createBackupJson(List<Path> files, String version, List<JsonFileNode> otherFileNodes)
	{
		ObjectNode root = null;
		
		if(files != null && !files.isEmpty())
		{
			List<JsonFileNode> fileNodes = new ArrayList<>();
			
			for(Path path : files)
			{
				String md5 = computeMd5(path.toString());
				
				if(md5 != null)
				{					
					JsonFileNode fileNode = new JsonFileNode();
					
					fileNode.setSrc(path.toString());
					fileNode.setMD5(md5);
					fileNode.setAction(ACTION_UPDATE);
					fileNode.setPermission(FileUtil.getUnixPermissions(path));
					
					if(fileNodes != null)
					{
						fileNodes.add(fileNode);
					}
				}
				else
				{
					return null;
				}
			}

			if(otherFileNodes != null && !otherFileNodes.isEmpty())
			{
				for(JsonFileNode node : otherFileNodes)
				{
					fileNodes.add(node);
				}							
			}

			if(fileNodes != null && !fileNodes.isEmpty())
			{				
				root = new ObjectMapper().createObjectNode();
				
				// A null version is stored as an empty string rather than being left out.
				if(version == null)
				{
					version = "";
				}
				
				root.put(VERSION_KEY, version);
				
				JsonUtil.addObjectsToArray(root.putArray(FILES_KEY), fileNodes, SoftwareUpdateJsonView.Normal.class);
			}			
		}
		
		return root;
		
	} // createBackupJson()

	
	/**
	 * Serialises root to jsonPath with the Normal view and DEFAULT_VIEW_INCLUSION disabled;
	 * returns false for a null or JSON-null root or on any write error.
	 */
	private boolean writeJson(JsonNode root, String jsonPath)
	{
		if(root != null && !root.isNull())
		{
			try 
			{
				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
				mapper.writerWithView(SoftwareUpdateJsonView.Normal.class).writeValue(new File(jsonPath), root);
				
				return true;
			} 
			catch (JsonProcessingException e) 
			{
				Log.logException(e);
				return false;
			} 
			catch (IOException e) 
			{
				Log.logException(e);
				return false;
			}
			
		}
		
		return false;
		
	} // writeJson()

	
	/**
	 * Case-insensitive membership test; a null list means nothing is excluded, and target must not
	 * be null.
	 */
	private boolean containsIgnoreCase(String target, String target_list[])
	{
		if(target_list == null)
		{
			return false;
		}
		
		for(String str : target_list)
		{
			if(target.equalsIgnoreCase(str))
			{
				return true;
			} 
		}
		
		return false;
		
	} // containsIgnoreCase()

	
	/**
	 * Parses the JSON list and fills defaults in place: Dest becomes Src, OS becomes All, Action
	 * becomes Update, and a missing permission becomes empty. Returns null for an unreadable file,
	 * an empty Files array, any entry without Src, or any non-Remove entry without MD5, so one bad
	 * entry rejects the whole list.
	 */
	private List<JsonFileNode> readFileNodes(String jsonPath)
	{
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode root = null;
		
		try 
		{
			// A top-level value that is not an object fails this cast, and the catch turns that
			// into null as well.
			root = (ObjectNode) mapper.readTree(new File(jsonPath));
		}
		catch (Exception  e) 
		{
			Log.logException(e);
			return null;
		}
			
		if(root == null)
		{
			return null;
		}

		// 檔案清單
		List<JsonFileNode> fileNodes = JsonUtil.convertNodeToList(root.get(FILES_KEY), JsonFileNode.class);
		
		if(fileNodes == null || fileNodes.isEmpty())
		{
			return null;
		}
		
		for(JsonFileNode node : fileNodes)
		{
			// Src
			String src = node.getSrc();
			
			if(src == null || src.isEmpty())
			{
				return null;
			}
			
			// Dest，沒有設定，則與 Src 相同
			String dest = node.getDest();
			
			if(dest == null || dest.isEmpty())
			{
				node.setDest(src);
			}
			
			// OS，沒有設定，則為 All
			String os = node.getOS();
			
			if(os == null || os.isEmpty())
			{
				node.setOS(OS_ALL);
			}
			
			// Action，沒有設定，則為 Update
			String action = node.getAction();
			
			if(action == null || action.isEmpty())
			{
				node.setAction(ACTION_UPDATE);
			}
			
			// permission
			String per = node.getPermission();
			
			if(per == null || per.isEmpty())
			{
				node.setPermission("");
			}
			
			// md5，沒有設定，則回傳 null
			if( !node.getAction().equalsIgnoreCase(ACTION_REMOVE) )
			{			
				String md5 = node.getMD5();
				
				if(md5 == null || md5.isEmpty()) 
				{
					return null;
				}
			}
		}
		
		return fileNodes;
		
	} // readFileNodes()

	
	/**
	 * Returns the Version text of the full backup JSON, or null when the file is missing or
	 * unparsable or has no Version key; textValue is also null when Version is not a string.
	 */
	private String readFullBackupJsonVersion()
	{
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode root = null;
		
		try 
		{
			root = (ObjectNode) mapper.readTree(new File(fullBackupJsonPath));
		}
		catch (Exception  e) 
		{
			Log.logException(e);
			return null;
		}
			
		if(root == null)
		{
			return null;
		}
		
		JsonNode version = root.get(VERSION_KEY);
		
		if(version != null)
		{
			return version.textValue();
		}
		// 沒有 "Version" 這個 key
		else
		{
			return null;
		}

	} // readFullBackupJsonVersion()

	
	/**
	 * Deletes one path if present; true when the path is gone or never existed, false when
	 * deletion throws, for example on a non-empty directory.
	 */
	private boolean deleteFile(String path)
	{
		Path p = Paths.get(path);
		
		try
		{
			if (Files.exists( p ) ) 
			{
				Files.delete( p );
			}
			
			return true;
		} 
		catch(IOException e)
		{
			Log.logException(e);
		}
		
		return false;
		
	} // deleteFile()

	
	/**
	 * Requires backupPath to be an existing directory (listFiles is null for a plain file), then
	 * hashes each listed Src resolved under backupPath and compares it with the recorded MD5,
	 * ignoring case. Entries whose Src is in excludes are skipped, and the first missing file or
	 * mismatch returns false. Example: Src lib/a.jar is hashed at backupPath/lib/a.jar.
	 */
	private boolean verifyBackupFiles(String backupPath, String jsonPath, String excludes[])
	{
		File backup = new File(backupPath);
		
		if( !backup.exists() || backup.listFiles() == null )
		{			
			return false;
		}
		
		List<JsonFileNode> fileNodes = readFileNodes(jsonPath);
		
		if(fileNodes == null || fileNodes.isEmpty())
		{
			return false;
		}
		
		for(JsonFileNode node : fileNodes)
		{
			if( !containsIgnoreCase(node.getSrc(), excludes) )
			{
				String md5 = computeMd5(backupPath+File.separator+node.getSrc());
				
				if(md5 == null)
				{
					Log.log(3, "md5==null: "+node.getSrc());
					return false;
				}
				else
				{
					if( !md5.equalsIgnoreCase(node.getMD5()) )
					{
						Log.log(3, "md5 not equal (src): "+node.getSrc()+ " / (calc md5)"+md5+" / (json md5)"+node.getMD5());
						return false;
					}
				}
			}								
		}
		
		return true;
		
	} // verifyBackupFiles()

	
	/**
	 * Loads the Versions array into a map keyed by Version. Returns null if the table cannot be
	 * read, has no Versions array, or any kept entry has an empty Version; with duplicate Version
	 * values the later entry wins.
	 */
	private Map<String, JsonVersionNode> readVersionMap()
	{
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode root = null;

		try 
		{
			root = (ObjectNode) mapper.readTree(new File(versionTablePath));
		}
		catch (Exception  e) 
		{
			Log.logException(e);
			return null;
		}
		
		if(root == null)
		{
			return null;
		}
		
		List<JsonVersionNode> versions = JsonUtil.convertNodeToList(root.get(VERSIONS_KEY), JsonVersionNode.class);
		
		if(versions != null)
		{
			Map<String, JsonVersionNode> versionMap = new HashMap<>();
			
			for(JsonVersionNode node : versions)
			{		
				// The skip comes before the Version check, so an inactive entry without a Version
				// does not invalidate the table.
				if(enableDeveloperAccount==false && node.getInactive() != null)
				{
					continue;
				}
				if(node.getVersion() == null || node.getVersion().isEmpty())
				{
					versionMap = null;
					break;
				}
				
				versionMap.put(node.getVersion(), node);
			}

			return versionMap;
		}
		
		return null;
		
	} // readVersionMap()

	
	/**
	 * True when buildUpdateChain yields at least one package from currentVersion.
	 */
	public boolean hasUpdateSteps()
	{
		Map<String, JsonVersionNode> versionMap = readVersionMap();
		
		List<Map<String, String>> updatePackages = buildUpdateChain(versionMap);
		
		if(updatePackages != null && !updatePackages.isEmpty())
		{
			return true;
		}
		else
		{
			return false;
		}
		
	} // hasUpdateSteps()

	
	/**
	 * Follows Next_Version links from currentVersion, ignoring targetVersion, and returns the
	 * first version that has no entry of its own. Example: 1.0→1.1 and 1.1→1.2 with no 1.2 entry
	 * gives 1.2. Returns null when the map is empty or a visited entry has no Next_Version, and an
	 * empty string when currentVersion has no entry.
	 */
	public String getFinalVersion()
	{
		Map<String, JsonVersionNode> versionMap = readVersionMap();
		
		if(versionMap == null || versionMap.isEmpty())
		{
			return null;
		}
		
		JsonVersionNode currentNode = versionMap.get(currentVersion);
		JsonVersionNode nextNode = null;
		String nextVersion = "";

		while(currentNode != null)
		{			
			nextVersion = currentNode.getNext_Version();
			
			if(nextVersion == null || nextVersion.isEmpty())
			{
				return null;
			}
			else
			{
				nextNode = versionMap.get(nextVersion);				
			}
			
			currentNode = nextNode;
		}
		
		return nextVersion;
		
	} // getFinalVersion()

	
	/**
	 * Derives names and paths for one package. For 2.1 the folder is updateDir/PMP_UPDATE_TO_2.1,
	 * its list is PMP_UPDATE_TO_2.1.json inside that folder, and the zip and properties files sit
	 * beside the folder. Returns null for a null or empty version.
	 */
	private Map<String, String> buildUpdateMap(String nextVersion)
	{
		if (nextVersion != null && !nextVersion.isEmpty())
		{
			String pmpName 			= "PMP_UPDATE_TO_" + nextVersion;
			Map<String, String> map = new HashMap<>();
			String folderPath 		= updateDir + File.separator + pmpName;
			String folderCJP 		= folderPath + File.separator + pmpName + ".json";
			String zipName 			= pmpName + ".zip";
			String zipCName 		= pmpName + ".properties";
			String zipPath 			= folderPath + ".zip";
			String zipCPath 		= folderPath + ".properties";
			map.put(VERSION_KEY, nextVersion);
			map.put(UPDATE_FILE_ZIP_NAME, zipName);
			map.put(UPDATE_FILE_ZIP_CHECKSUM_NAME, zipCName);
			map.put(UPDATE_FILE_FOLDER_PATH, folderPath);
			map.put(UPDATE_FILE_FOLDER_CHECKSUM_PATH, folderCJP);			
			map.put(UPDATE_FILE_ZIP_PATH, zipPath);			
			map.put(UPDATE_FILE_ZIP_CHECKSUM_PATH, zipCPath);
			return map;
		}
		return null;
	}// buildUpdateMap
	
	
	/**
	 * Walks the map from currentVersion and adds one package map per Next_Version hop. It stops
	 * when the next version has no entry, or right after adding the package for targetVersion. A
	 * hop with an empty Next_Version, or one pointing to itself, turns the whole result into null.
	 * If currentVersion has no entry the result is an empty list. Example: current 1.0, target 1.1
	 * and table 1.0→1.1→1.2 give one package, PMP_UPDATE_TO_1.1.
	 */
	private List<Map<String, String>> buildUpdateChain(Map<String, JsonVersionNode> versionMap) 
	{
		if (versionMap != null && !versionMap.isEmpty()) 
		{
			List<Map<String, String>> updateChainList = new ArrayList<>();			
			JsonVersionNode currentNode 	= versionMap.get(currentVersion);
			JsonVersionNode nextNode 		= null;
			
			while(currentNode != null)
			{
				String nextVersion = currentNode.getNext_Version();
				if (nextVersion == null || nextVersion.isEmpty() || currentNode.getVersion().equals(nextVersion))
				{
					updateChainList = null;
					break;
				}
				else
				{
					Map<String, String> map = buildUpdateMap(nextVersion);
					if (map == null) 
					{
						updateChainList = null;
						break;
					} 
					else 
					{
						updateChainList.add (map);

						// A null nextNode ends the loop even when the table links past the target.
						if(targetVersion != null && nextVersion.equals(targetVersion)) 
						{
							nextNode = null;
						} 
						else 
						{
							nextNode = versionMap.get(nextVersion);
						}
					}
				}
				
				currentNode = nextNode;
			}
			
			return updateChainList;
		}
		
		return null;
		
	} // buildUpdateChain()

	
	/**
	 * Deletes a folder tree through FileUtil and judges success only by whether the path still
	 * exists afterwards; a path that never existed counts as success.
	 */
	private boolean deleteFolder(String path)
	{
		File dir = new File(path);

		if(dir.exists())
		{
			FileUtil.deleteFolder(dir);
			
			if(dir.exists())
			{
				return false;
			}
		}
		
		return true;
		
	} // deleteFolder()

	
	/**
	 * Gathers the relative paths to back up: regular, non-link files under each backupFolders
	 * entry, existing extraBackupFiles, and the cacerts entries for the detected OS, minus
	 * Watchdog lib files and excludedFiles. Paths stay relative to the working directory, which
	 * createFullBackup relies on when it mirrors them under the staging folder.
	 */
	private List<Path> collectBackupFiles()
	{
		List<Path> backupFiles = new ArrayList<>();
		List<Path> fileList = null;
		
		// 列舉 regular files
		
		for(String path : backupFolders)
		{
			// A missing folder yields null and is skipped rather than failing the backup.
			fileList = listRegularFiles(path);
			
			if(fileList == null || fileList.isEmpty())
			{
				continue;
			}
			
			for(Path p : fileList)
			{
				// 不加入 symbolic link 
				if( !Files.isSymbolicLink(p) )
				{
					backupFiles.add(p);												
				}
				else
				{
					Log.log(2, "Do not need symbolic link: "+p.toString());
				}
			}
		}
		
		// 個別檔案

		for(String path : extraBackupFiles)
		{
			Path p =  Paths.get(path);
			
			if (Files.exists( p ) )
			{
				// 不加入 symbolic link 
				if( !Files.isSymbolicLink(p) )
				{
					backupFiles.add(p);	
				}
				else
				{
					Log.log(2, "Do not need symbolic link: "+p.toString());
				}
			}
		}
				
		// Win jre cacerts
		if(OsDetector.isWindows())
		{
			for(String path : jreCacertsPaths)
			{
				Path p =  Paths.get(path);
				
				if (Files.exists( p ) )
				{
					// 不加入 symbolic link 
					if( !Files.isSymbolicLink(p) )
					{					
						backupFiles.add(p);	
					}
					else
					{
						Log.log(2, "Do not need symbolic link: "+p.toString());
					}
				}
			}		
		}
	
		// Linux jre cacerts
			if(OsDetector.isLinux())
			{
				for(String jreCacertsPLinux : jreCacertsPathsLinux)
				{
					Path p =  Paths.get(jreCacertsPLinux);
					
					if (Files.exists( p ) )
					{
						// 不加入 symbolic link 
						if( !Files.isSymbolicLink(p) )
						{						
							backupFiles.add(p);	
						}
						else
						{
							Log.log(2, "Do not need symbolic link: "+p.toString());
						}
					}
				}
			}
			
			//Mac jre
			if (OsDetector.isMacOs()) {
				for(String jreCacertsPMac : jreCacertsPathsMac)
				{
					Path p =  Paths.get(jreCacertsPMac);
					
					if (Files.exists( p ) )
					{
						// 不加入 symbolic link 
						if( !Files.isSymbolicLink(p) )
						{	  
							backupFiles.add(p);	
						}
						else
						{
							Log.log(2, "Do not need symbolic link: "+p.toString());
						}
					}
				}
			}
		
		// 清除 Watchdog Lib 資料夾
		for(String path: excludedLibFolders)
		{	
			// Files under the excluded lib folders are listed again and removed one by one from
			// the collected list.
			fileList = listRegularFiles(path);
			
			if(fileList == null || fileList.isEmpty())
			{
				continue;
			}

			for(Path p : fileList)
			{
				if( backupFiles.contains(p) )
				{
					backupFiles.remove(p);
				}
			}
		}
		
		// 清除特定檔案
		for(String path: excludedFiles)
		{
			// Removal relies on Path equality, which holds because both sides are relative paths
			// built from the same strings; walking lib yields lib/Watchdog.jar, equal to this
			// entry.
			Path p = Paths.get(path);

			if( backupFiles.contains(p))
			{
				backupFiles.remove(p);
			}
		}
		
		return backupFiles;
		
	} // collectBackupFiles()

	
	/**
	 * Zips the whole staging folder through ZipUtil; any exception is logged and reported as
	 * false.
	 */
	private boolean compressFolder(String foldPath, String zipPath)
	{
		ZipUtil zipUtil;
		
		try 
		{
			zipUtil = new ZipUtil();
			zipUtil.zip(new File(foldPath), new File(zipPath), null);
			
		} 
		catch (Exception e) 
		{
			Log.logException(e);
			return false;
		}
		
		return true;
		
	} // compressFolder()

	
	private boolean decompressFolder(String zipPath, String destPath)
	{
		ZipUtil zipUtil;
		
		zipUtil = new ZipUtil();
		if ( !zipUtil.unzip(new File(zipPath), new File(destPath) )) 
		{
			return false;
		}
		
		return true;
		
	} // decompressFolder()

	
	/**
	 * Copies one file, creating missing parent folders and replacing an existing target while
	 * keeping its attributes; false when the source is missing or the copy throws.
	 */
	private boolean copyFile(String src, String dest)
	{
		Path srcPath;
		Path destPath;
		
		srcPath = Paths.get(src);
		destPath = Paths.get(dest);
		
		if ( Files.notExists(srcPath) )
		{
			return false;
		}
		
		try 
		{
			Path parent = destPath.getParent();
			
			if(parent != null && Files.notExists(parent))
			{
				Files.createDirectories(parent);
			}
			
			Files.copy(srcPath, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			
			return true;
			
		} 
		catch (IOException e) 
		{
			Log.logException(e);
		}
		return false;
		
	} // copyFile()

	
	/**
	 * Writes version and checksum lines in key = value form, which Properties.load reads with the
	 * spaces trimmed. Errors are only logged, so createFullBackup re-reads the checksum through
	 * verifyZipChecksum to catch a failed write.
	 */
	private void writeChecksumProperties(String version, String checksum)
	{
		String path = fullBackupPropertiesPath;
		FileWriter fileWriter = null;
		StreamCloser closer = new StreamCloser();
		
		try
		{
			fileWriter = new FileWriter(path);	
			fileWriter.write(VERSION_PROPERTY_KEY + " = " + version);
			fileWriter.write("\n");
			fileWriter.write(CHECKSUM_KEY + " = " + checksum);
			fileWriter.write("\n");
		}
		catch(Exception e)
		{
			Log.logException(e);
		}
		finally 
		{
			closer.close(fileWriter);
		}
		
	} // writeChecksumProperties()

	
	// 讀取 Watchdog Backup JSON 檔內的版本號
	private String readWatchdogBackupJsonVersion()
	{
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode root = null;
		
		try 
		{
			// Finds a file only after restoreWatchdogBackup has extracted the watchdog zip into
			// fullBackupDir.
			root = (ObjectNode) mapper.readTree(new File(watchdogBackupJsonPath));
		}
		catch (Exception  e)       
		{
			Log.logException(e);
			return null;
		}
			
		if(root == null)
		{
			return null;
		}
		
		JsonNode version = root.get(VERSION_KEY);
		
		if(version != null)
		{
			return version.textValue();
		}
		// 沒有 "Version" 這個 key
		else
		{
			return null;
		}
		
	} // readWatchdogBackupJsonVersion()

	
	// 確認 Watchdog Backup 壓縮檔存在
	private boolean watchdogBackupExists()
	{
		if( (new File(watchdogBackupZipPath)).exists() )
		{
			return true;
		}
		else
		{
			return false;
		}
		
	} // watchdogBackupExists()

	
	// 讀取 Watchdog Backup Properties 內的版本號
	private String readWatchdogBackupPropVersion()
	{
		// Empty string when the watchdog zip is absent; readProperty also returns null when the
		// key is missing.
		String version = "";
		
		if( watchdogBackupExists() )
		{
			version = readProperty(watchdogBackupPropertiesPath, VERSION_PROPERTY_KEY);
		}
		
		return version;
		
	} // readWatchdogBackupPropVersion()

	
	// 確認 Watchdog Backup JSON 檔內的版本號與 Properties 內的版本號相符
	private boolean watchdogBackupVersionMatches()
	{
		String versionJson = readWatchdogBackupJsonVersion();
		String versionProp = readWatchdogBackupPropVersion();
		
		// Both versions must be non-empty and equal; an empty or missing value on either side
		// fails.
		if(versionJson != null && !versionJson.isEmpty() && versionProp != null && !versionProp.isEmpty() && versionJson.equals(versionProp))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	} // watchdogBackupVersionMatches()

	
	/**
	 * Merges an existing watchdog backup into a fresh staging folder; with no watchdog zip it does
	 * nothing and returns true. Otherwise it clears fullBackupDir, checks the zip's MD5 and that
	 * its stored version equals currentVersion, extracts it, checks the JSON version and the file
	 * MD5s, then appends the JSON's entries to fileNodes and deletes that JSON. Only the extracted
	 * files remain in the folder, and a false return leaves the folder as the failed step left it.
	 */
	private boolean restoreWatchdogBackup(List<JsonFileNode> fileNodes)
	{
		if( !watchdogBackupExists() )
		{
			// BackupWatchdog zip 檔不存在
			return true;
		}
		
		// 刪除舊備份資料夾
		if( !deleteFolder(fullBackupDir) )
		{
			return false;
		}
		
		// 驗證 Watchdog Backup ZIP 檔 checksum
		if( !verifyZipChecksum(watchdogBackupZipPath, watchdogBackupPropertiesPath) )
		{
			return false;
		}
			
		// 驗證 Watchdog Backup Properties 內的版本與 currentVersion 相符合
		if( !currentVersion.equals(readWatchdogBackupPropVersion()) )
		{
			return false;
		}
			
		// 解壓縮成資料夾 Watchdog Backup > Watchdog Backup zip
		if( !decompressFolder(watchdogBackupZipPath, fullBackupDir) )
		{
			return false;
		}
	
		// 驗證 Watchdog Backup JSON 檔內的版本號與 Properties 內的版本號相符
		if ( !watchdogBackupVersionMatches() )
		{
			return false;
		}
		
		// 驗證 Watchdog Backup FILES
		if( !verifyBackupFiles(fullBackupDir, watchdogBackupJsonPath, null) )
		{
			return false;
		}
		
		// 記錄 watchdog 列表
		fileNodes.addAll( readFileNodes(watchdogBackupJsonPath) );
		
		// 刪除檔案
		if( !deleteFile(watchdogBackupJsonPath) )
		{
			return false;
		}
		
		return true;
		
	} // restoreWatchdogBackup()
	
	
	/**
	 * Produces FullBackup.zip and FullBackup.properties for currentVersion. Old artifacts are
	 * removed first, then the watchdog backup, if any, is extracted into the staging folder with
	 * its entries kept, and the live files are copied beside it. One JSON covering both sets is
	 * then written, checked against the copies, zipped, hashed and recorded. The staging folder
	 * and the watchdog zip and properties are removed at the end; an earlier failure returns false
	 * and leaves partial artifacts.
	 */
	public boolean createFullBackup()
	{
		// 刪除舊備份資料夾
		if( !deleteFolder(fullBackupDir) )
		{
			Log.log(3, "deleteFolder failed: "+fullBackupDir);
			return false;
		}
		
		// 刪除舊備份壓縮檔
		if( !deleteFolder(fullBackupZipPath) )
		{
			Log.log(3, "deleteFolder failed: "+fullBackupZipPath);
			return false;
		}
		
		// 刪除 Properties
		if( !deleteFile(fullBackupPropertiesPath) )
		{
			Log.log(3, "deleteFile failed: "+fullBackupPropertiesPath);
			return false;
		}			
		
		// 驗證 Watchdog Backup
		List<JsonFileNode> otherFileNodes = new ArrayList<>();	
		
		if( !restoreWatchdogBackup(otherFileNodes) )
		{
			Log.log(3, "verifyWatchdogBackup failed");
			return false;
		}
		
		// 複製備份檔
		List<Path> files = collectBackupFiles();		
		
		if(files == null || files.isEmpty())
		{
			return false;
		}
		
		for(Path p : files)
		{
			String project_path_p	= p.toString();
			// Mirrors the relative path under the staging folder, e.g. lib/a.jar goes to
			// temp/software_backup/FullBackup/lib/a.jar, so the JSON Src values resolve there.
			String fullback_path_p 	= fullBackupDir + File.separator + p.toString();
			
			if( !copyFile(project_path_p, fullback_path_p) )
			{
				Log.log(3, "copyFile failed: (from)"+p.toString()+" / (to)"+fullback_path_p);
				return false;
			}
		}
		
		// 建立 JSON 檔
		ObjectNode root = createBackupJson(files, currentVersion, otherFileNodes);
		
		if( !writeJson(root, fullBackupJsonPath) )
		{
			Log.log(3, "produce json of backup files failed");
			return false;
		}
		
		// 驗證完整備份檔
		if( !verifyBackupFiles(fullBackupDir, fullBackupJsonPath, noChecksumExcludes) )
		{
			Log.log(3, "using checksum to check backup files failed");
			return false;
		}

		// 壓縮成 Zip
		if( !compressFolder(fullBackupDir, fullBackupZipPath) )
		{
			Log.log(3, "compressFolder failed: (Origin)"+fullBackupDir+" / (Zip)"+fullBackupZipPath);
			return false;
		}	

		// 計算 Zip 檔 MD5
		String md5 = computeMd5(fullBackupZipPath);
		
		if(md5 == null || md5.isEmpty())
		{
			Log.log(3, "calculateMD5 failed: (Zip)"+fullBackupZipPath);
			return false;
		}
		
		// 輸出版號與 checksum 到 Properties
		writeChecksumProperties(currentVersion, md5);
		
		// Re-reading the properties confirms a write whose failures writeChecksumProperties only
		// logs.
		if( !verifyZipChecksum(fullBackupZipPath, fullBackupPropertiesPath) )
		{
			Log.log(3, "write checksum properties failed: "+fullBackupPropertiesPath);
			return false;
		}
			
		// 刪除完整備份資料夾
		if( !deleteFolder(fullBackupDir) )
		{
			Log.log(3, "deleteFolder failed: "+fullBackupDir);
			return false;
		}
		
		// 刪除備份 Watchdog 檔
		deleteFolder(watchdogBackupZipPath);
		deleteFile(watchdogBackupPropertiesPath);
		
		return true;
		
	} // createFullBackup()

	
	/**
	 * Loads a properties file and returns the key's value: null when the key is absent, an empty
	 * string when the file cannot be read.
	 */
	private String readProperty(String path, String key)
	{
		InputStream input = null;
		String value = "";
		
		try
		{
			input = new FileInputStream( new File(path) ); 			
			Properties prop = new Properties();        
			prop.load(input);	
			value = prop.getProperty(key);
		} 
		catch(IOException ie)
		{
			Log.logException(ie);
		}
		finally
		{
			try
			{
				if( input != null )
				{
					input.close();
				}							
			}
			catch(IOException e)
			{
				Log.logException(e);
			}
		}
		
		return value;
		
	} // readProperty()

	
	/**
	 * Compares the zip's MD5 with the checksum property, ignoring hex case; false for empty
	 * arguments, an unreadable or empty zip, or a missing checksum. An unreadable properties file
	 * gives an empty checksum, which never equals an MD5.
	 */
	private boolean verifyZipChecksum(String zipPath, String checksumPath)
	{
		if( zipPath == null || checksumPath == null || zipPath.isEmpty() || checksumPath.isEmpty() )
		{
			return false;
		}
		
		String md5 = computeMd5(zipPath);
		String checksum = readProperty(checksumPath, CHECKSUM_KEY);
		
		if(md5 == null || checksum == null || !md5.equalsIgnoreCase(checksum))
		{
			return false;
		}
		
		return true;
		
	} // verifyZipChecksum()

	
	/**
	 * Resolves path against the absolute, normalised baseDir and checks the result stays under it.
	 * With base /opt/app, lib/a.jar gives /opt/app/lib/a.jar and passes, while ../etc/x gives
	 * /opt/etc/x and fails. resolve returns an absolute path unchanged, so such a path passes only
	 * if it already lies under baseDir.
	 */
	private boolean isWithinDirectory(String baseDir, String path)
	{
		Path base = Paths.get(baseDir).toAbsolutePath().normalize();
		Path resolved = base.resolve(path).normalize();
		
		return resolved.startsWith(base);
		
	} // isWithinDirectory()

	
	/**
	 * Applies one JSON list from packageDir to the install root. Entries whose Src is in the
	 * Watchdog lib, or whose OS list does not match this platform, are skipped. Remove deletes
	 * Dest; TarGz checks the archive's MD5, then replaces the Dest folder with the archive's
	 * extracted contents; any other action copies Src to Dest, sets the permission and verifies
	 * the copy's MD5. The first failure returns false, and entries already applied stay applied.
	 */
	private boolean restoreFiles(String packageDir, String jsonPath, String excludes[])
	{
		// Dest paths are used relative to the working directory, which is also the base of the
		// containment check below.
		String installDir = new File("").getAbsolutePath();
		File pkgDir = new File(packageDir);
		
		if( !pkgDir.exists() || pkgDir.listFiles() == null )
		{
			return false;
		}
		
		List<JsonFileNode> fileNodes = readFileNodes(jsonPath);
		
		if(fileNodes == null || fileNodes.isEmpty())
		{
			return false;
		}
		
		for(JsonFileNode node : fileNodes)
		{
			// 不還原 Watchdog lib
			if(node.getSrc().contains(WINDOWS_WATCHDOG_LIB_PATH) || node.getSrc().contains(WATCHDOG_LIB_PATH))
			{
				continue;
			}
			
			// OS is a comma list such as "Win,Linux64"; the parts are not trimmed, so a space
			// after a comma prevents a match.
			String operSystems[] = node.getOS().split(",");

			// 符合 OS
			boolean matchOS = false;			
			
			for(String os : operSystems)
			{
				if( os.equalsIgnoreCase(OS_ALL) )
				{
					matchOS = true;
					break;
				}
				
				if(OsDetector.isWindows() && os.equalsIgnoreCase(OS_WIN))
				{					
					matchOS = true;
					break;
				}
				
				else if(OsDetector.isLinux())
				{
					if( os.equalsIgnoreCase(OS_LINUX) )
					{
						matchOS = true;
						break;
					}
					else
					{
						// sun.arch.data.model gives the JVM's data model, "64" or "32", which
						// selects between Linux64 and Linux32; a plain Linux entry matches either.
						String osArch = System.getProperty("sun.arch.data.model");						
						
						if(osArch != null)
						{
							if(osArch.equalsIgnoreCase("64") && os.equalsIgnoreCase(OS_LINUX64)) 
							{
								matchOS = true;
								break;
							}						
							else if(osArch.equalsIgnoreCase("32") && os.equalsIgnoreCase(OS_LINUX32))
							{
								matchOS = true;
								break;
							}
						}
					}	
				}
				
				else if(OsDetector.isMacOs() && os.equalsIgnoreCase(OS_MAC))
				{
					matchOS = true;
					break;
				}
			}
			
			if(matchOS)
			{					
				// Checked before any action, so an entry such as ../x is rejected before the file
				// system is touched.
				if( !isWithinDirectory(installDir, node.getDest()) )
				{
					Log.log(3, "dest outside of install directory: "+node.getDest());
					return false;
				}
				
				if( !node.getAction().equalsIgnoreCase(ACTION_REMOVE) && !isWithinDirectory(packageDir, node.getSrc()) )
				{
					Log.log(3, "src outside of package directory: "+node.getSrc());
					return false;
				}
				
				if( node.getAction().equalsIgnoreCase(ACTION_REMOVE) )
				{
					if( !deleteFile( node.getDest() ) )
					{
						return false;
					}
				}
				else if ( node.getAction().equalsIgnoreCase(ACTION_TAR_GZ) ) 
				{
					// Here excludes are matched against Dest, whereas verifyBackupFiles matches
					// them against Src.
					if(!containsIgnoreCase(node.getDest(), excludes))
					{					
						String tarMd5 = computeMd5(packageDir + File.separator + node.getSrc());
						
						if( tarMd5 == null || !tarMd5.equalsIgnoreCase(node.getMD5()) )
						{
							return false;
						}
						
						// The whole destination folder is removed before extraction, so files
						// missing from the archive do not survive.
						if( !deleteFolder(node.getDest()) )
						{
							return false;
						}
					
						if ( !FileUtil.decompressTarGzip( Paths.get("" + packageDir + File.separator	+ node.getSrc()), Paths.get(node.getDest()) ) )
						{
							return false;
						}
					}				
				}
				else
				{
					if(!containsIgnoreCase(node.getDest(), excludes)) 
					{
						if( !copyFile(packageDir + File.separator + node.getSrc(), node.getDest()) )
						{
							return false;
						}
					
						FileUtil.setUnixPermissions(Paths.get(node.getDest()), node.getPermission());
						
						// Hashing the copied file rather than the source confirms what actually
						// landed at Dest, after permissions were applied.
						String calMd5 = computeMd5(node.getDest());
						
						if(calMd5 == null)
						{
							return false;
						}
						
						if( !calMd5.equalsIgnoreCase(node.getMD5()) )
						{
							return false;
						}					
					}
				}
			}			
		}
		
		return true;
		
	} // restoreFiles()

	
	/**
	 * Applies each package in the update chain in order, reading each package's already-extracted
	 * folder and JSON, and deletes the folder once it is applied. Returns false when there is no
	 * chain or at the first failing package; packages applied before that stay in place.
	 */
	public boolean applyUpdatePackages()
	{
		Map<String, JsonVersionNode> versionMap = readVersionMap();
		List<Map<String, String>> updatePackages = buildUpdateChain(versionMap);
		
		if(updatePackages == null || updatePackages.isEmpty())
		{
			return false;
		}
		
		for(Map<String, String> packageMap : updatePackages)
		{			
			if( !restoreFiles(packageMap.get(UPDATE_FILE_FOLDER_PATH), packageMap.get(UPDATE_FILE_FOLDER_CHECKSUM_PATH), null) )
			{
				return false;
			}
			if( !deleteFolder( packageMap.get(UPDATE_FILE_FOLDER_PATH) ) )
			{
				return false;
			}
		}
		
		return true;
		
	} // applyUpdatePackages()

	
	// 確認完整備份 Zip 解壓縮後含有 JSON 檔與 Properties 
	// 且 .properties 檔內的版號與 .json 檔內的版號相符
	private boolean isFullBackupVersionMatching()
	{
		String jsonVersion = readFullBackupJsonVersion();
		String propVersion = readFullBackupPropVersion();
		
		if(jsonVersion != null && !jsonVersion.isEmpty() && propVersion != null && !propVersion.isEmpty() && jsonVersion.equals(propVersion))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	} // isFullBackupVersionMatching()  

	
	/**
	 * Restores the installation from FullBackup.zip. It checks that the zip exists and matches its
	 * checksum, extracts it into the staging folder, requires the JSON and properties versions to
	 * agree and every file to match its MD5, and only then copies the files back through
	 * restoreFiles, which skips Watchdog lib entries. The staging folder is deleted at the end;
	 * any failure returns false and may leave it in place.
	 */
	public boolean restoreFullBackup()
	{
		
		// 備份 .zip 檔不存在
		if( !fullBackupZipExists() )
		{
			return false;
		}
		
		// 刪除舊備份資料夾
		if( !deleteFolder(fullBackupDir) )
		{
			return false;
		}
		
		// 驗證完整備份 ZIP 檔 checksum
		if( !verifyZipChecksum(fullBackupZipPath, fullBackupPropertiesPath) )
		{
			return false;
		}
			
		// 解壓縮成資料夾 Full Backup > Full Backup zip
		if( !decompressFolder(fullBackupZipPath, fullBackupDir) )
		{
			return false;
		}
		
		// 確認完整備份 Zip 解壓縮後含有 JSON 檔與 Properties，且 Properties 檔內的版號與 JSON 檔內的版號相符
		if( !isFullBackupVersionMatching() )
		{
			return false;
		}
		
		// 驗證完整備份 FILES
		if( !verifyBackupFiles(fullBackupDir, fullBackupJsonPath, null) )
		{
			return false;
		}
		
		// 驗證完成，還原檔案
		if(!restoreFiles(fullBackupDir, fullBackupJsonPath, null) )
		{
			return false;
		}
		
		if ( fullBackupContainsWatchdog() ) 
		{
			recordBackupOutcome(true);			
		}
		else
		{
			recordBackupOutcome(false); // 完整備份無 watchdog 備份
		}

		// 移除備份資料夾
		
		if( !deleteFolder(fullBackupDir) )
		{
			return false;
		}
		
		return true;
		
	} // restoreFullBackup()
	
	
	private void createParentDirectories(String path) throws IOException
	{	
		Path p = Paths.get(path);
		
		if ( Files.notExists(p))
		{
			Path parent = p.getParent();
			
			if(parent != null && Files.notExists(parent))
			{
				Files.createDirectories(parent);
			}
		}
	}
	
	
	private void recordBackupOutcome(boolean backupHasWatchdog)
	{
	} // recordBackupOutcome()

	
	// 完整備份含有 Watchdog
	private boolean fullBackupContainsWatchdog()
	{
		// 檢查 Json 檔
		if( jsonContainsWatchdog(fullBackupJsonPath) )
		{
			return true;
		}
		
		return false;
		
	} // fullBackupContainsWatchdog()

	
	// Json 檔含有 Watchdog
	private boolean jsonContainsWatchdog(String jsonPath)
	{
		// True when any Src contains a Watchdog lib marker; an unreadable or rejected list counts
		// as false.
		List<JsonFileNode> nodes = readFileNodes(jsonPath);
		
		if(nodes == null || nodes.isEmpty())
		{
			return false;
		}

		for(JsonFileNode node : nodes)
		{			
			if(node.getSrc().contains(WINDOWS_WATCHDOG_LIB_PATH) || node.getSrc().contains(WATCHDOG_LIB_PATH))
			{
				return true;
			}			
		}
		
		return false;
		
	} // jsonContainsWatchdog()
	
	
	/**
	 * Looks in each package JSON of the update chain for an entry whose Src contains "jre"; this
	 * is a plain substring test, so lib/jre_helper.jar would also count. False when there is no
	 * chain.
	 */
	public boolean hasJreUpdate()
	{
		Map<String, JsonVersionNode> versionMap = readVersionMap();
		List<Map<String, String>> updatePackages = buildUpdateChain(versionMap);		
		
		if(updatePackages == null || updatePackages.isEmpty())
		{
			return false;
		}
		
		for(Map<String, String> packageMap : updatePackages)
		{
			if( jsonContainsJre( packageMap.get(UPDATE_FILE_FOLDER_CHECKSUM_PATH) ) )
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	private boolean jsonContainsJre(String checksumPath)
	{
		List<JsonFileNode> nodes = readFileNodes(checksumPath);
		
		if(nodes == null || nodes.isEmpty())
		{
			return false;
		}

		for(JsonFileNode node : nodes)
		{			
			if(node.getSrc().contains(JRE_DIR_NAME))
			{
				return true;
			}			
		}		

		return false;
	}
	
	
	/**
	 * Removes the staging folder and the whole update folder; &= does not short-circuit, so both
	 * deletions run and the result is true only if both succeed.
	 */
	public boolean cleanUpDirectories()
	{
		boolean result = true;
		
		result &= deleteFolder(fullBackupDir);
		result &= deleteFolder(updateDir);
		
		return result;
		
	} // cleanUpDirectories()

	
	// 確認完整備份 Zip 存在
	public boolean fullBackupZipExists()
	{
		if( (new File(fullBackupZipPath)).exists() )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	// 讀取完整備份 Properties 內的版本號
	private String readFullBackupPropVersion()
	{
		// Empty string when no backup zip exists; null when the properties have no version key.
		String version = "";
		
		if( fullBackupZipExists() )
		{
			version = readProperty(fullBackupPropertiesPath, VERSION_PROPERTY_KEY);
		}
		
		return version;
		
	} // readFullBackupPropVersion()

	
	/**
	 * True when no target version is set; otherwise true only if the full backup's recorded
	 * version equals it. Target 2.1 with a backup recorded at 2.0, or with no backup zip, gives
	 * false.
	 */
	public boolean isTargetVersionReached()
	{
		String version = readFullBackupPropVersion();
		
		if(targetVersion != null 
			&& !targetVersion.isEmpty()
			&& (version == null || version.isEmpty() || !targetVersion.equals(version))
			)
		{
			return false;
		}
		else
		{
			return true;
		}
		
	} //isTargetVersionReached()

	
	public void refreshCurrentVersion()
	{
		// Becomes an empty string when no backup zip exists, and then buildUpdateChain finds no
		// starting entry and returns an empty list.
		currentVersion = readFullBackupPropVersion();
		
	} // refreshCurrentVersion()

	
} // SoftwareUpdateManager class
