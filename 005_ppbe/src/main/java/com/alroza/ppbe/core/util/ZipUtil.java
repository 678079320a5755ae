/*
 * Writes zip archives from a directory tree or a list of files, and extracts archives into a
 * target directory. The zip methods open one archive stream and hand each top-level file to
 * addToZip, which recurses into directories, names each entry by its path relative to a base path
 * and skips names in the exclude list. unzip walks the archive's entries, checks through
 * checkInside that each resolved path stays under the target directory, creates parent directories
 * and writes files through extractEntry. Each instance counts the files written by its latest
 * unzip, read back with getEntryCount.
 */
package com.alroza.ppbe.core.util;

import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.IOUtils;

public class ZipUtil {

	private final int bufferSize = 4096;
	/**
	 * Reset to zero at the start of each unzip and raised once per extracted file, never for
	 * directories.
	 */
	private int entryCount = 0;

	// zipDirectory
	// entries are stored relative to dir; dir itself is not included
	public void zipDirectory(File dir, File zipFile, String comment) throws Exception {
		// Passes -1 for the method and no exclude list.
		zipDirectory(dir, zipFile, comment, -1, null);
	}

	// zipDirectory
	// entries are stored relative to dir; dir itself is not included
	public void zipDirectory(File dir, File zipFile, String comment, String[] excludes) throws Exception {
		zipDirectory(dir, zipFile, comment, -1, excludes);
	}

	// zipDirectory
	// entries are stored relative to dir; dir itself is not included
	public void zipDirectory(File dir, File zipFile, String comment, int method, String[] excludes) throws IOException {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ZipArchiveOutputStream zos = null;
		IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
		try {
			fos = new FileOutputStream(zipFile);
			bos = new BufferedOutputStream(fos);
			zos = new ZipArchiveOutputStream(bos);
			zos.setEncoding("UTF-8");
			// listFiles returns null when dir is not a readable directory; the resulting
			// NullPointerException is wrapped in an IOException below.
			File[] files = dir.listFiles();
			for (File f2z : files) {
				addToZip(zos, dir.getPath(), f2z, comment, excludes);
			}
		} catch (Exception ex) {
			Logger.println(ex);
			// Checked and runtime failures alike reach the caller as IOException, after logging.
			throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
		} finally {
			// The zip stream is closed first so it can finish the archive before the buffered and
			// file streams beneath it close.
			idleResourceUtil.cleanUp(zos);
			idleResourceUtil.cleanUp(bos);
			idleResourceUtil.cleanUp(fos);
		}
	}

	// zipFiles
	// each file is stored relative to its parent directory
	public void zipFiles(File[] files, File zipFile, String comment, int method, String[] excludes) throws IOException {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ZipArchiveOutputStream zos = null;
		IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
		try {
			fos = new FileOutputStream(zipFile);
			bos = new BufferedOutputStream(fos);
			zos = new ZipArchiveOutputStream(bos);

			zos.setEncoding("UTF-8");
			for (File f2z : files) {
				// Using each file's parent as the base stores a file under its own name and a
				// directory's contents under that directory's name, e.g. /data/logs gives entries
				// logs and logs/a.txt.
				addToZip(zos, f2z.getParent(), f2z, comment, excludes);
			}
		} catch (Exception ex) {
			Logger.println(ex);
			throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
		} finally {
			idleResourceUtil.cleanUp(zos);
			idleResourceUtil.cleanUp(bos);
			idleResourceUtil.cleanUp(fos);
		}
	}

	private void addToZip(ZipArchiveOutputStream zos, String sourcePath, File file, String comment, String[] excludes)
			throws IOException {
		// Exclusion matches the bare name case-insensitively at any depth, and excluding a
		// directory skips its whole subtree.
		if (!isExcluded(file, excludes)) {
			IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
			String zipFilePath = file.toString().substring(sourcePath.length() + 1);
			ZipArchiveEntry zipArchiveEntry = new ZipArchiveEntry(file, zipFilePath);
			zos.putArchiveEntry(zipArchiveEntry);

			zipArchiveEntry.getGeneralPurposeBit().useUTF8ForNames(true);

			if (comment != null) {
				zipArchiveEntry.setComment(comment);
			}
			// A file has its contents copied before the entry is closed; a directory gets an empty
			// entry, then each child is added with the same base path.
			if (file.isFile()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(file);
					IOUtils.copy(fis, zos);
					zos.closeArchiveEntry();
				} catch (Exception ex) {
					Logger.println(ex);
					throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
				} finally {
					idleResourceUtil.cleanUp(fis);
				}
			} else {
				zos.closeArchiveEntry();

				File[] files = file.listFiles();
				if (files != null) {
					for (File f2z : files) {
						addToZip(zos, sourcePath, f2z, comment, excludes);
					}
				}
			}
		}
	}

	private boolean isExcluded(File f2z, String[] excludes) {
		if (excludes == null)
			return false;
		for (String exclude : excludes) {
			if (f2z.getName().equalsIgnoreCase(exclude)) {
				return true;
			}
		}
		return false;
	}
	
	private void extractEntry(InputStream is, File targetDir, String entryName) throws IOException {
		// Checked before the output file is opened, so an entry name leading outside targetDir
		// throws without writing anything.
		checkInside(targetDir, entryName);
        File targetFile = new File(targetDir, entryName);
		
		
		BufferedOutputStream dest = null;
		IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
		try { 
			int bytesRead = -1;
			byte[] buffer = new byte[bufferSize];
			// An existing file with the same name is overwritten.
			dest = new BufferedOutputStream(new FileOutputStream(targetFile));
			while ((bytesRead = is.read(buffer)) != -1) {
				dest.write(buffer, 0, bytesRead);
			}
			entryCount++;
			dest.close();
		} catch (Exception ex) {
			Logger.println(ex);
			throw ex instanceof IOException ? (IOException) ex : new IOException(ex);
		} finally {
			idleResourceUtil.cleanUp(dest);
		}
	}

	/**
	 * A directory that cannot be created is only logged; writing a file into it then fails in
	 * extractEntry.
	 */
	private void ensureDirectory(File targetDir, String name) {
		File d = new File(targetDir, name);
		if (!d.exists()) {
			if (!d.mkdirs()) {
				Logger.println(3, "Failed to create directory :" + d.getAbsolutePath());
			}
		}
	}

	/**
	 * Returns the part before the last separator, e.g. a/b/c.txt gives a/b, or null for a bare
	 * name; on Windows a name without a backslash is split at its last forward slash.
	 */
	private String parentPath(String path) {
		int pos = path.lastIndexOf(File.separatorChar);
		if (pos == -1 && OperationSystem.isWindows())
			pos = path.lastIndexOf("/");
		return (pos == -1) ? null : path.substring(0, pos);
	}

	/**
	 * Both paths are canonical, so .. segments and symbolic links are resolved: with target
	 * /tmp/out, ../out2/x becomes /tmp/out2/x, which fails the prefix /tmp/out/ and throws.
	 */
	private void checkInside(File targetDir, String name) throws IOException {
		String dirPath = targetDir.getCanonicalPath();
		// compare against the directory path with a trailing separator so sibling directories do not match
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		String path = new File(targetDir, name).getCanonicalPath();
		if (!path.equals(dirPath) && !path.startsWith(prefix)) {
			throw new IOException("entry is outside of target dir:" + name);
		}
	}

	// 압축해제
	// unzip
	// File zipFile : 압축파일, File targetDir : 대상디렉터리
	public boolean unzip(File zipFile, File targetDir) {
		entryCount = 0;
		ZipInputStream is = null;
		ZipFile zf = null;
		IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
		try {
			if (!targetDir.exists()) {
				if (!targetDir.mkdirs()) {
					Logger.println(3, "Failed to create directory :" + targetDir.getAbsolutePath());
				}
			}
			is = new ZipInputStream(new FileInputStream(zipFile));
			// Entry names are decoded as UTF-8, the encoding the zip methods here set when
			// writing.
			zf = new ZipFile(zipFile, StandardCharsets.UTF_8.name());

			Enumeration entries = zf.getEntries();
			while (entries.hasMoreElements()) {
				ZipArchiveEntry entry = (ZipArchiveEntry)entries.nextElement();
				String filename = entry.getName();
				// Directory entries are checked and created directly; for a file entry the parent
				// directory is created first, since an archive may hold no entry for it.
				if (entry.isDirectory()) {
					// just make directory
					checkInside(targetDir, filename);
					ensureDirectory(targetDir, filename);
				} else {
					// if entry contains subdir
					// make sub dir before extraction
					String p = parentPath(filename);
					if (p != null) {
						checkInside(targetDir, p);
						ensureDirectory(targetDir, p);
					}
					InputStream stream = zf.getInputStream(entry);
					extractEntry(stream, targetDir, filename);
					stream.close();
				}
			}

			zf.close();

			is.close();

		} catch (IOException e) {
			Logger.println(e);

			try {
				if (zf != null) {
					zf.close();
				}
				if (is != null) {
					is.close();
				}
				return false;
			} catch (IOException ioe) {
				Logger.println(ioe);
				return false;
			}

		} finally {

			idleResourceUtil.cleanUp(is);

		}

		// Reached only when every entry was processed.
		return true;
	}

	public int getEntryCount() {
		return entryCount;
	}
}
