package com.alroza.ppbe.core.support;

import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.utils.IOUtils;

public class ZipHelper 
{
private final int BUFFER_SIZE = 4096;
private int copiedCount	= 0;

/**
 * zipDirectory which will zip up the directory source into the targetFile.
 * @param sourceDir - The directory to be zipped up.
 * @param targetFile - The zip file to be created.
 */
public void zipDirectory(File sourceDir, File targetFile, String comment) throws Exception 
{
	zipDirectory(sourceDir, targetFile, comment, -1, null);
}

public void zipDirectory(File sourceDir, File targetFile, String comment, String[] exclude) throws Exception {
	zipDirectory(sourceDir, targetFile, comment, -1, exclude);
}

/**
 * zipDirectory which will zip up the directory source into the targetFile.
 * @param sourceDir - The directory to be zipped up.
 * @param targetFile - The zip file to be created.
 * @param compressionLevel - Not used.
 */
public void zipDirectory(File sourceDir, File targetFile, String comment,
		int compressionLevel, String[] exclude) throws IOException
{
	FileOutputStream f = null;
	BufferedOutputStream b = null;
	ZipArchiveOutputStream out = null;
	IdleResourceUtil cleaner = new IdleResourceUtil();
	try 
	{
		f 		= new FileOutputStream(targetFile);
		b 		= new BufferedOutputStream(f);
		out 	= new ZipArchiveOutputStream(b);
		out.setEncoding("UTF-8");

		for (final File file : sourceDir.listFiles())
			addToZip(out,sourceDir.getPath(), file, comment, exclude);
	}
	catch (Exception ex) 
	{
		Logger.println(ex);
		if (ex instanceof IOException) throw (IOException) ex;
		throw new IOException(ex);
	}
	finally
	{
		cleaner.cleanUp(out);
		cleaner.cleanUp(b);		
		cleaner.cleanUp(f);		
	}
}

/**
 * addToZip - a helper method for zipDirectory which will recursively navigate
 *            down the directory structure while adding entries to the Zip
 *            output file.
 * @param directoryLocName The name of the directory where the original source
 *                         zip file was located, used to maintain the same directory
 *                         structure in the zipped up file.
 * @param file The current File being added.
 * @param out The ZipArchiveOutputStream where the entry is being added.
 */
private void addToZip(ZipArchiveOutputStream out, String directoryLocName, final File file, String comment, String[] excludes) throws IOException
{
	if(isExcluded(file, excludes) == false) {
		
		IdleResourceUtil cleaner = new IdleResourceUtil();
		
		// derive a name off of the current file... sufficient for a file 
		// that is a subdirectory of a starting directory.
		String name = file.toString().substring(directoryLocName.length()+1);
	
		// Open a new Zip Entry for this particular file
		ZipArchiveEntry entry = new ZipArchiveEntry(file, name);
		out.putArchiveEntry(entry);
		entry.getGeneralPurposeBit().useUTF8ForNames(true);
		
		if (comment != null) {
			entry.setComment(comment);
		}
		// If the current File represents a file (not a directory)
		// write the content of the entry 
		if (file.isFile())
		{
			FileInputStream fis = null;
	        try 
	        {
	        	fis = new FileInputStream(file);
	            IOUtils.copy(fis, out);
	            out.closeArchiveEntry();
	        }
	        catch(Exception ex)
	        {
	        	Logger.println(ex);
	        	if (ex instanceof IOException) throw (IOException) ex;
	        	throw new IOException(ex);
	        }
	        finally
	        {	        	
	        	cleaner.cleanUp(fis);		
	        }
		}
		else // It represents some type of directory
		{
			//Add closeArchiveEntry
			out.closeArchiveEntry();
			
			// loop to process children of the directory
			final File[] children = file.listFiles();
			if (children != null){
		        for (final File child : children)
		        	addToZip(out, directoryLocName, child, comment, excludes);
			}
		}
	}
}

private boolean isExcluded(final File file, String[] excludes) {
	if(excludes == null)	return false;
	
	for(String exclude : excludes) {
		if(file.getName().equalsIgnoreCase(exclude)) {
			return true;
		}
	}
	
	return false;
}

private void extractEntry(InputStream inputEntry, File destDir, String name) throws IOException {
    String destDirCanonPath = destDir.getCanonicalPath();
    File outFile = new File(destDir, name);
    String outFileCanonPath = outFile.getCanonicalPath();

    // Reject entries that resolve outside of the target directory
    if (!outFileCanonPath.startsWith(destDirCanonPath + File.separator)) {
        throw new IOException("entry is outside of target dir:" + name);
    }
    BufferedOutputStream output = null;
    IdleResourceUtil cleaner = new IdleResourceUtil();
	try {
	    byte data[] = new byte[BUFFER_SIZE];
	    
        output = new BufferedOutputStream(new FileOutputStream(outFile));
        
        int count = -1;
        while ((count = inputEntry.read(data)) != -1) {
            output.write(data, 0, count);
        }
        
        copiedCount++;
        output.close();
	} catch(Exception e) {
		Logger.println(e);
		if (e instanceof IOException) throw (IOException) e;
		throw new IOException(e);
	} finally {
		cleaner.cleanUp(output);
	}
}

private void ensureDirectory(File outDir, String name){
	File dir = new File(outDir, name);
	if (!dir.exists() && !dir.mkdirs()) {
		Logger.println(3, "Failed to create directory :" + dir.getAbsolutePath());
	}
}

private String parentPath(String zipEntryName) {
	int ix = zipEntryName.lastIndexOf(File.separatorChar);
	if (ix == -1 && OperationSystem.isWindows()) ix = zipEntryName.lastIndexOf("/");
	return (ix == -1) ? null : zipEntryName.substring(0, ix);
}

public boolean unzip(File zipFile, File outDir){
	IdleResourceUtil cleaner = new IdleResourceUtil();
	ZipInputStream input = null;
	
	ZipFile zFile = null;
	copiedCount = 0;
	
	try {
		if (!outDir.exists() && !outDir.mkdirs()) {
			Logger.println(3, "Failed to create directory :" + outDir.getAbsolutePath());
		}
		
		//Open current zipFile
		input = new ZipInputStream(new FileInputStream(zipFile));
		zFile = new ZipFile(zipFile, "UTF-8");
	    Enumeration<?> zEntry = zFile.getEntries();
	    while(zEntry.hasMoreElements()) {
	        ZipArchiveEntry entry = (ZipArchiveEntry) zEntry.nextElement();
	        
	        String name = entry.getName();
	
	        if (entry.isDirectory()) {
	            ensureDirectory(outDir, name);
	        } else {
	            String parent = parentPath(name);
	            if (parent != null) {
	                ensureDirectory(outDir, parent);
	            }
	           
	            InputStream inputEntry = zFile.getInputStream(entry);
	            
	            extractEntry(inputEntry, outDir, name);
	            
	            inputEntry.close();
	        }
	    }
	    zFile.close();
	    input.close();
	} catch (IOException ex) {
		Logger.println(ex);
		try {
			if(zFile != null)	zFile.close();
			if(input != null)	input.close();
		} catch(IOException nestedException) {
			Logger.println(nestedException);
			return false;
		}
		
		return false;
	} finally {
		cleaner.cleanUp(input);
	}
	
	return true; 
}

public boolean verifyZipComments(File backupFile, String comment) {
	try {
		//Open current zipFile
		ZipFile zFile = new ZipFile(backupFile, "UTF-8");
		Enumeration<?> zEntry = zFile.getEntries();
		while(zEntry.hasMoreElements()) {
			ZipArchiveEntry entry = (ZipArchiveEntry) zEntry.nextElement();
			if(!entry.getComment().isEmpty() && !entry.getComment().equalsIgnoreCase(comment)) {
				zFile.close();
				return false;
			}
		}
		
		zFile.close();
		return true;
	} catch(IOException e) {
		Logger.println(e);
	}
	
	//Compatible with existing backup file
	return true; 
}

public int getCopiedCount() {
	return copiedCount;
}
}
