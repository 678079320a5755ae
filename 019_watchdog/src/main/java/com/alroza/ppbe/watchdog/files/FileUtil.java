/*
 * Static file-system helpers for an install step. They merge newly found paths into the files.log
 * XML, list, delete and copy directory trees with name-based exclusions, extract .tar.gz archives,
 * and read and write POSIX permissions as three-digit octal strings. copyDirectory and
 * decompressTarGzip carry permissions across by pairing getUnixPermissions with
 * setUnixPermissions, and both of those do nothing unless OsDetector reports Linux or macOS. I/O
 * failures are logged through Log. Where a result is returned, they show up as false, null or an
 * empty string rather than as exceptions.
 */
package com.alroza.ppbe.watchdog.files;

import com.alroza.ppbe.watchdog.files.model.FileEntry;
import com.alroza.ppbe.watchdog.files.model.FileLog;
import com.alroza.ppbe.watchdog.files.platform.OsDetector;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class FileUtil {
	
	/**
	 * Reads files.log, relative to the working directory, twice. The JAXB pass only learns which
	 * directory and file names are already listed; the raw-text pass splices new entry lines into
	 * the text, so the rest of the XML stays as written. Each path found under installPath has
	 * prefix put in place of installPath before the lookup: with installPath /tmp/jre.new and
	 * prefix /opt/app/jre, /tmp/jre.new/bin/java becomes /opt/app/jre/bin/java.
	 */
	public static void addJreFilesToLog(String prefix, String installPath){
		String filesLogPath = ".install4j/files.log";
		FileLog fileLog = null;
		try {
			JAXBContext context = JAXBContext.newInstance(FileLog.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			fileLog = (FileLog) unmarshaller.unmarshal(new File(filesLogPath));
		} catch (JAXBException e) {
			Log.log(3, "[addNewJreFilesToInstall4jFilesLog] "
					+ "Failed to parse xml " + filesLogPath + ": " + e.getMessage());
		}
		
		// A missing or malformed log leaves fileLog null, and then nothing is changed.
		if(fileLog != null){
			List<String> newJreFiles = listFiles(installPath);
			List<String> newJreDirs = listDirectories(installPath);
			// Both lists are null when installPath does not exist, and both are empty when it
			// holds nothing; either way there is nothing to add.
			if((newJreDirs==null||newJreDirs.isEmpty())&&(newJreFiles==null||newJreFiles.isEmpty())){
				return;
			}
			
			List<FileEntry> existingDirs = fileLog.getCreatedDirs();
			List<FileEntry> existingFiles = fileLog.getCreatedFiles();

			List<String> fileLogDirNames = new ArrayList<String>();
			List<String> fileLogFileNames = new ArrayList<String>();
			// Get directory name list from files.log
			if(existingDirs!=null && !existingDirs.isEmpty()){
				for(FileEntry fileEntry : existingDirs){
					String filename = fileEntry.getName();
					if(filename!=null){
						fileLogDirNames.add(filename);
					}
				}
			}
			// Get file name list from files.log
			if(existingFiles!=null && !existingFiles.isEmpty()){
				for(FileEntry fileEntry : existingFiles){
					String filename = fileEntry.getName();
					if(filename!=null){
						fileLogFileNames.add(filename);
					}
				}
			}
			
			List<String> newDirs = new ArrayList<String>();
			List<String> newFiles = new ArrayList<String>();
			// New directories are collected only when files.log already names at least one
			// directory, so an empty createdDirs list gets none; the files below follow the same
			// rule.
			if(!fileLogDirNames.isEmpty()){
				for(String path : newJreDirs){
					// Replace the source directory with the given prefix
					path = path.replace(installPath, prefix);
					// Add new directories if it doesn't exists in files.log
					if(!fileLogDirNames.contains(path)){
						newDirs.add(path);
					}
				}
			}
			
			if(!fileLogFileNames.isEmpty()){
				for(String path : newJreFiles){
					// Replace the source directory with the given prefix
					path = path.replace(installPath, prefix);
					// Add new files if it doesn't exists in files.log
					if(!fileLogFileNames.contains(path)){
						newFiles.add(path);
					}
				}
			}
			
			String addedJreDirs = "";
			String addedJreFiles = "";
			// Add new JRE directory path to list format for files.log
			for(String path : newDirs){
				// Each new entry becomes one CRLF-terminated line, with the same fixed attributes
				// for directories and files.
				addedJreDirs += "<entry name=\""+path+"\" shared=\"false\" uninstallMode=\"3\"/>\r\n";
			}
			// Add new JRE file path to list format for files.log
			for(String path : newFiles){
				addedJreFiles += "<entry name=\""+path+"\" shared=\"false\" uninstallMode=\"3\"/>\r\n";
			}
			
			if(!addedJreDirs.isEmpty()||!addedJreFiles.isEmpty()){
				// readFile gives an empty string when the file cannot be read, which stops the
				// update here.
				String fileLogString = readFile(filesLogPath);
				if(fileLogString==null||fileLogString.isEmpty()){
					return;
				}
				String newFileLogString = fileLogString;
				// Add new directories before </createdDirs>
				if(!addedJreDirs.isEmpty()){
					String tag = "</createdDirs>";
					String replacement = addedJreDirs+tag;
					// String.replace inserts the block before each occurrence of the closing tag;
					// if the tag is absent, the text stays unchanged.
					newFileLogString = newFileLogString.replace(tag, replacement);
				}
				// Add new files before </createdFiles>
				if(!addedJreFiles.isEmpty()){
					String tag = "</createdFiles>";
					String replacement = addedJreFiles+tag;
					newFileLogString = newFileLogString.replace(tag, replacement);
				}
				
				// The file is rewritten only when a splice actually changed the text; if neither
				// closing tag was found, nothing is written.
				if(!fileLogString.equals(newFileLogString)){
					writeFile(filesLogPath, newFileLogString);
				}
			}
		}
	}

	/**
	 * On any IOException this logs and returns an empty string, never null, so callers test
	 * isEmpty.
	 */
	public static String readFile(String path){
	    Path file = Paths.get(path);
	    try {
			return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Log.logException(e);
			return "";
		}
	}
	
	/**
	 * Truncates or creates the file and writes UTF-8, matching readFile. Errors are logged, not
	 * thrown.
	 */
	public static void writeFile(String path, String content){
		OutputStreamWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			fileWriter = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8);
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(content);
		} catch (IOException e) {
			Log.logException(e);
		} finally {
			try {
				// Closing the BufferedWriter flushes it and closes the writer underneath, so
				// the second close acts on an already closed stream.
				if (bufferedWriter != null) {
					bufferedWriter.close();
				}
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (IOException e) {
				Log.logException(e);
			}
		}
	}
	
    /**
     * List directories found under input directory
     *
     * @param  inputDirectory
     * @return list of directory paths found
     */
    public static List<String> listDirectories(String inputDirectory) 
    {
    	// A path that does not exist yields null here, while the File overload returns an empty
    	// list for the same case.
    	File file = new File(inputDirectory);
    	if(file==null||!file.exists()){
    		return null;
    	}
        return listDirectories(file);
    }
	
    /**
     * List directories found under input directory
     *
     * @param  inputDirectory
     * @return list of directory paths found
     */
    public static List<String> listDirectories(File inputDirectory) 
    {
    	// Depth-first pre-order: each directory is added before its own subdirectories, giving a,
    	// a/b, a/b/c, then a sibling d. Files are left out, and sibling order is whatever
    	// File.listFiles returns.
    	List<String> files = new ArrayList<String>();
    	if(inputDirectory==null||!inputDirectory.exists()){
    		return files;
    	}
        File[] filesArray = inputDirectory.listFiles();
        if(filesArray == null){
        	return files;
        }
        for (File filename : filesArray)
        {
            if (filename.isDirectory() == true)
            {
            	files.add(filename.toString());
            	// Process sub-directory contents
            	files.addAll(listDirectories(filename));
            }
        }
        return files;
    }
    
    /**
     * List files found under input directory
     *
     * @param  inputDirectory
     * @return list of file paths found
     */
    public static List<String> listFiles(String inputDirectory) 
    {
    	File file = new File(inputDirectory);
    	if(file==null||!file.exists()){
    		return null;
    	}
        return listFiles(file);
    }
    
    /**
     * List files found under input directory
     *
     * @param  inputDirectory
     * @return list of file paths found
     */
    public static List<String> listFiles(File inputDirectory) 
    {
    	// Collects every entry that is not a directory and recurses into the rest, so directories
    	// never appear and an empty tree gives an empty list.
    	List<String> files = new ArrayList<String>();
    	if(inputDirectory==null||!inputDirectory.exists()){
    		return files;
    	}
        File[] filesArray = inputDirectory.listFiles();
        if(filesArray == null){
        	return files;
        }
        for (File filename : filesArray)
        {
            if (filename.isDirectory() == true)
            {
            	// Process sub-directory contents
            	files.addAll(listFiles(filename));
            } else {
            	files.add(filename.toString());
            }
        }
        return files;
    }
    
	/*
	 * Delete a folder and all contents
	 */
	public static boolean deleteFolder(File path){
		return deleteFolder(path, null);
	}

	/*
	 * Delete a folder and all contents except for matches in exclusion list
	 */
	public static boolean deleteFolder(File path, String[] exclusions){
		// Records whether something below path survived because of an exclusion, in which case
		// path must stay as well. With exclusions {"logs"} and a tree a/{b/logs/, c.txt}, c.txt is
		// deleted, logs is skipped, b and a both survive, and the call returns true.
		boolean keptExcluded = false;
		// For a plain file, listFiles gives null, so the loop is skipped and the file itself is
		// deleted below.
		File[] files = path.listFiles();
		if(files != null){
			for(final File file : files){
				// An excluded entry is neither walked nor deleted; the folders holding it are kept.
				if(isExcluded(file, exclusions)){
					keptExcluded = true;
					continue;
				}
				if(file.isDirectory()){
					// Process subfolders
					if(!deleteFolder(file, exclusions)){
						return false;
					}
					// A subfolder that still exists after a successful call must hold an excluded
					// entry, so the exclusion is carried up to this level.
					if(file.exists()){
						keptExcluded = true;
					}
				}else{
					// If not directory
					if(!file.delete()){
						Log.log(3, "[deleteFolder] Failed to delete file: " 
								+ file.getAbsolutePath());
						return false;
					}
				}
			}
		}
		if(keptExcluded){
			return true;
		}
		if(!path.delete()){
			Log.log(3, "[deleteFolder] Failed to delete folder: " 
					+ path.getAbsolutePath());
			return false;
		}
		return true;
	}
	
	/*
	 * Copy a directory and all contents
	 */
	public static boolean copyDirectory(File sourceLocation , File targetLocation){
		return copyDirectory(sourceLocation , targetLocation, null);
	}
	
	/*
	 * Copy a directory and all contents except for matches in exclusion list
	 */
	public static boolean copyDirectory(File sourceLocation , File targetLocation, String[] exclusions){
		// Exclusion looks only at the source's last name element, so an excluded directory is
		// skipped with all its contents and still counts as success.
		if(isExcluded(sourceLocation, exclusions)){
			return true;
		}
		if (sourceLocation.isDirectory()){
			// An existing target directory is reused as it is. mkdir creates one level only, so
			// the target's parent must already exist.
			if (!targetLocation.exists() && !targetLocation.mkdir()) {
				Log.log(3, "[copyDirectory] Failed to create directory: "
						+ targetLocation.getAbsolutePath());
				return false;
			}
			String[] children = sourceLocation.list();
			// The first failing child stops the copy with false. Permissions are set on the
			// directory only after this loop, so a read-only source directory such as 555 does not
			// block creating its children in the copy.
			for (int i=0; i<children.length; i++) {
				if(!copyDirectory(new File(sourceLocation, children[i]), 
						new File(targetLocation, children[i]), exclusions)){
					return false;
				}
			}
			// Preserve permissions once the children are in place
			setUnixPermissions(targetLocation.toPath(), 
					getUnixPermissions(sourceLocation.toPath()));
		} else {
			// For a file, the bytes are copied first and permissions applied after the streams
			// close. If the source permissions cannot be read, the empty string from
			// getUnixPermissions gives the target rw-r--r--.
			InputStream inputStream = null;
			OutputStream outputStream = null;
			StreamCloser closer = new StreamCloser();
			try {
				inputStream = new FileInputStream(sourceLocation);
				outputStream = new FileOutputStream(targetLocation);
				byte[] buf = new byte[1024];
				int len;
				while ((len = inputStream.read(buf)) > 0){
					outputStream.write(buf, 0, len);
				}
			} catch (Exception e) {
				Log.println("[copyDirectory] Failed to copy file: " + e.getMessage());
				
				return false;
			} finally {
				closer.close(inputStream);
				closer.close(outputStream);
			}
			// Preserve permissions
			setUnixPermissions(targetLocation.toPath(), 
					getUnixPermissions(sourceLocation.toPath()));
		}
		return true;
	}
	
	/*
	 * Check exclusion list for item
	 */
	private static boolean isExcluded(File sourceLocation, String[] exclusionList){
		// Case-insensitive match on the last name element only, so "JRE" excludes /x/jre but not
		// /x/jre8; a null list excludes nothing.
		if(exclusionList == null){
			return false;
		}
		for(String name : exclusionList){
			if(sourceLocation.getName().equalsIgnoreCase(name)){
				return true;
			}
		}
		return false;
	}
	
    /**
     * Resolves the entry name under destination, normalizes away "." and ".." segments, and
     * requires the result to stay under destination. Path.startsWith compares whole name elements,
     * so ../other/x lands beside destination and raises IOException, and /dest2 is not treated as
     * lying under /dest.
     */
    private static Path resolveEntryPath(ArchiveEntry entry, Path destination) throws IOException {
        Path targetPath = destination.resolve(entry.getName()).normalize();

        if (!targetPath.startsWith(destination)) {
            throw new IOException("Bad entry: " + entry.getName());
        }

        return targetPath;
    }

    /**
     * Streams the file through a buffer, a gzip decoder and a tar reader, and writes out entries
     * in archive order. Directories are created; regular files replace any existing file and then
     * get the entry's mode. Symbolic and hard links are recreated once their targets are checked
     * to stay inside the destination. Missing parents are created first, so archives without
     * directory entries still extract. It returns false if the source is missing or on the first
     * exception, with earlier entries left on disk.
     */
    public static boolean decompressTarGzip(Path sourceFile, Path destinationDirectory)  {
        if (Files.notExists(sourceFile)) {
            Log.log(4, "[decompressTarGzipFile] Source file doesn't exists: " + sourceFile.toString());
            return false;
        }
		InputStream fis = null;
		BufferedInputStream bis = null;
		GzipCompressorInputStream gzipCompressorInputStream = null;
		TarArchiveInputStream tarArchiveInputStream = null;
		StreamCloser closer = new StreamCloser();
        try	 {
			fis = Files.newInputStream(sourceFile);
			bis = new BufferedInputStream(fis);
			gzipCompressorInputStream = new GzipCompressorInputStream(bis);
			tarArchiveInputStream = new TarArchiveInputStream(gzipCompressorInputStream);

        	ArchiveEntry entry;
            while ((entry = tarArchiveInputStream.getNextEntry()) != null) {
            	// Only a mode with exactly three octal digits is applied: 0644 gives "644", but
            	// 04755 gives "4755", and the file falls back to rw-r--r--.
            	String mode = Integer.toOctalString(((TarArchiveEntry)entry).getMode());
                /**
                 * If the entry is a directory, create the directory.
                 */
                Path toPath = resolveEntryPath(entry, destinationDirectory);
                if (entry.isDirectory()) {
                    Files.createDirectories(toPath);
                } else {
                    /**
                     * If the entry is a file,make sure the parent dir is
					 * present.
                     */
                    Path parentDirPath = toPath.getParent();
                    if (parentDirPath != null && Files.notExists(parentDirPath)) {
                        Files.createDirectories(parentDirPath);
                    }

                    /**
					 * Extract the entry content to the target path.
                     */
                    TarArchiveEntry tarEntry = (TarArchiveEntry) entry;
                    if (tarEntry.isSymbolicLink()) {
                        Path linkTarget = Paths.get(tarEntry.getLinkName());
                        // A symlink target is checked relative to the link's own directory, yet
                        // the link stores the text exactly as given. For a link a/b/l with target
                        // ../c, the check sees dest/a/c and accepts it.
                        if (parentDirPath == null || !parentDirPath.resolve(linkTarget).normalize()
                                .startsWith(destinationDirectory)) {
                            throw new IOException("Bad entry: " + entry.getName());
                        }
                        // createSymbolicLink and createLink fail if the path already exists, so
                        // any earlier file there is removed first.
                        Files.deleteIfExists(toPath);
                        Files.createSymbolicLink(toPath, linkTarget);
                    } else if (tarEntry.isLink()) {
                        // Hard link names are resolved against destinationDirectory, and the
                        // target must already be extracted for createLink to succeed.
                        Path linkTarget = destinationDirectory.resolve(tarEntry.getLinkName()).normalize();
                        if (!linkTarget.startsWith(destinationDirectory)) {
                            throw new IOException("Bad entry: " + entry.getName());
                        }
                        Files.deleteIfExists(toPath);
                        Files.createLink(toPath, linkTarget);
                    } else {
                        // Files.copy reads from the tar stream only up to the end of the current
                        // entry, so getNextEntry can continue from the next header.
                        Files.copy(tarArchiveInputStream, toPath, StandardCopyOption.REPLACE_EXISTING);
                        
                        // Preserve permissions
                        setUnixPermissions(toPath, mode);
                    }
                }
            }
		} catch (Exception e) {
			Log.log(4, "[decompressTarGzipFile] Failed to decompress targz file: " + e.getMessage());
			return false;
		} finally {
			// Each layer goes to the closer, which logs instead of throwing, so one failed close
			// does not skip the rest.
			closer.close(fis);
			closer.close(bis);
			closer.close(gzipCompressorInputStream);
			closer.close(tarArchiveInputStream);
		}
        return true;
    }
    
    /**
     * Fallback mode, octal 644, used whenever the requested string yields no permission bits.
     */
    private static String defaultPermissions = "rw-r--r--";
    /**
     * One digit each for owner, group and others, with 4 for read, 2 for write and 1 for execute,
     * so "754" gives rwxr-xr--. A null, empty or wrong-length string, or "000", falls back to
     * defaultPermissions, while a non-digit such as in "7a5" returns false before anything is set.
     * On other platforms nothing changes and true is returned.
     */
    public static boolean setUnixPermissions(Path file, String octalPermissions){
        if(OsDetector.isLinux() || OsDetector.isMacOs()){
        	// Unix permission model: UGO
			boolean OWNER_READ = false;
			boolean OWNER_WRITE = false;
			boolean OWNER_EXECUTE = false;
			boolean GROUP_READ = false;
			boolean GROUP_WRITE = false;
			boolean GROUP_EXECUTE = false;
			boolean OTHERS_READ = false;
			boolean OTHERS_WRITE = false;
			boolean OTHERS_EXECUTE = false;
			Set<PosixFilePermission> permSet = new HashSet<PosixFilePermission>();
			if(octalPermissions != null 
					&& !octalPermissions.isEmpty() 
					&& octalPermissions.length() == 3){
				try{
					int o = Integer.parseInt(octalPermissions.substring(0, 1));
					int g = Integer.parseInt(octalPermissions.substring(1, 2));
					int w = Integer.parseInt(octalPermissions.substring(2, 3));;
					if((o&4)==4){
						OWNER_READ = true;
					}
					if((o&2)==2){
						OWNER_WRITE = true;
					}
					if((o&1)==1){
						OWNER_EXECUTE = true;
					}
					if((g&4)==4){
						GROUP_READ = true;
					}
					if((g&2)==2){
						GROUP_WRITE = true;
					}
					if((g&1)==1){
						GROUP_EXECUTE = true;
					}
					if((w&4)==4){
						OTHERS_READ = true;
					}
					if((w&2)==2){
						OTHERS_WRITE = true;
					}
					if((w&1)==1){
						OTHERS_EXECUTE = true;
					}
				} catch (NumberFormatException e) {
					Log.log(4, "[setUnixFilePermissions]"
							+ " parse file(" + file.toString() + ")"
							+ " octal permission(" + octalPermissions + ")"
							+ " failed : " + e.getMessage());
					return false;
				}
				if(OWNER_READ){
					permSet.add(PosixFilePermission.OWNER_READ);
				}
				if(OWNER_WRITE){
					permSet.add(PosixFilePermission.OWNER_WRITE);
				}
				if(OWNER_EXECUTE){
					permSet.add(PosixFilePermission.OWNER_EXECUTE);
				}
				if(GROUP_READ){
					permSet.add(PosixFilePermission.GROUP_READ);
				}
				if(GROUP_WRITE){
					permSet.add(PosixFilePermission.GROUP_WRITE);
				}
				if(GROUP_EXECUTE){
					permSet.add(PosixFilePermission.GROUP_EXECUTE);
				}
				if(OTHERS_READ){
					permSet.add(PosixFilePermission.OTHERS_READ);
				}
				if(OTHERS_WRITE){
					permSet.add(PosixFilePermission.OTHERS_WRITE);
				}
				if(OTHERS_EXECUTE){
					permSet.add(PosixFilePermission.OTHERS_EXECUTE);
				}
			}
			try {
				// An empty set would remove every permission, so it is replaced by the default
				// here.
				if(permSet.isEmpty()){
					permSet = PosixFilePermissions.fromString(defaultPermissions);
				}
				Files.setPosixFilePermissions(file, permSet);
			} catch (IOException e) {
				Log.log(4, "[setUnixFilePermissions]"
						+ " set file(" + file.toString() + ")"
						+ " octal permission(" + octalPermissions + ")"
						+ " failed : " + e.getMessage());
				return false;
			}
        }
        return true;
    }
    
    /**
     * Inverse of setUnixPermissions, summing 4, 2 and 1 per class, so rwxr-x--- gives "750". It
     * returns an empty string on other platforms or when attributes cannot be read, which
     * setUnixPermissions then maps to the default.
     */
    public static String getUnixPermissions(Path path){
    	String octalPermissions = "";
    	if(OsDetector.isLinux() || OsDetector.isMacOs()){
	    	try {
				Set<PosixFilePermission> permissions = Files.readAttributes(
						path, PosixFileAttributes.class).permissions();
				Integer owner = 0;
				Integer group = 0;
				Integer otheres = 0;
				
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
					otheres += 4;
				}
				if (permissions.contains(PosixFilePermission.OTHERS_WRITE)) {
					otheres += 2;
				}
				if (permissions.contains(PosixFilePermission.OTHERS_EXECUTE)) {
					otheres += 1;
				}
				
				octalPermissions = owner.toString()+group.toString()+otheres.toString();
				
			} catch (IOException e) {
				Log.log(4, "[getUnixFileAndDirectoryOctalPermissions]"
						+ " file(" + path.toString() + ")"
						+ " failed: " + e.getMessage());
			}
    	}
    	return octalPermissions;
    }
}
