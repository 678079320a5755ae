/*
 * Packs a directory tree into a ZIP archive and unpacks one back into a directory, using Commons
 * Compress. compress walks the children of a source directory recursively through doCompress,
 * names each entry by its relative path, skips excluded names and stores the title as every
 * entry's comment. decompress checks each entry's target path, creates parent folders and copies
 * data through extractFile. checkModuleMatch reads those comments back.
 */
package com.alroza.utility;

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

public class ZipUtility {
	private final int BUFFER_SIZE=1024*4;
	/**
	 * Files written by extractFile in the latest decompress call; reset to zero at its start.
	 */
	private int totalDecompressFiles=0;
	public ZipUtility(){
		
	}
	
	public void compress(File ouputDir, File targetFile,String title) throws Exception{
		compress(ouputDir,targetFile,title,-1,null);
	}
	public void compress(File outputDir, File targetFile,String title,String[] exclude) throws Exception{
		compress(outputDir,targetFile,title,-1,exclude);
	}
	/**
	 * Archives the children of outputDir, not outputDir itself. Errors while adding entries are
	 * logged, not thrown, so a partial archive can result; only errors while closing reach the
	 * caller.
	 */
	public void compress(File outputDir, File targetFile,String title,int level,String[] exclude) throws IOException{
		FileOutputStream fileOutput=null;
		BufferedOutputStream bufferedOutput=null;
		ZipArchiveOutputStream zipArchiveOutput=null;
		
		try{
			fileOutput=new FileOutputStream(targetFile);
			bufferedOutput=new BufferedOutputStream(fileOutput);
			zipArchiveOutput=new ZipArchiveOutputStream(bufferedOutput);
			zipArchiveOutput.setEncoding("UTF-8");
			
			for(File fileEntry:outputDir.listFiles()){
				doCompress(zipArchiveOutput, outputDir.getPath(), fileEntry, title, exclude);
			}
		}catch(Exception e){
			Logger.println(e);
		}finally{
			// Finishing the archive stream first writes the central directory; the nested finally
			// still closes the lower streams if that fails.
			try{
				if(zipArchiveOutput!=null){
					try{
						zipArchiveOutput.finish();
					}finally{
						zipArchiveOutput.close();
					}
				}
			}finally{
				if(bufferedOutput!=null)
					bufferedOutput.close();
				
				if(fileOutput!=null)
					fileOutput.close();
			}
		}
	}
	
	private void doCompress(ZipArchiveOutputStream zipArchiveOutput,String baseDir, File entry,String title,String[] exclude) throws IOException{
		// Returning before recursion prunes an excluded directory with everything under it.
		if(isIgnored(entry,exclude)){
			return;
		}
		// With baseDir /data/mod and entry /data/mod/lib/a.jar this yields lib/a.jar.
		String path=entry.toString().substring(baseDir.length()+1);
		ZipArchiveEntry ze = new ZipArchiveEntry(entry,path);
		zipArchiveOutput.putArchiveEntry(ze);
		ze.getGeneralPurposeBit().useUTF8ForNames(true);
		if(title!=null){
			ze.setComment(title);
		}
		if(entry.isFile()){
			FileInputStream in= null;
					
			try{
				in= new FileInputStream(entry);
				IOUtils.copy(in,zipArchiveOutput);
				zipArchiveOutput.closeArchiveEntry();
			}catch(Exception e){
				Logger.println(e);
			}finally{
				if(in!=null)
					in.close();
			}
		}else{
			// A directory entry has no data, so it is closed before its children are added; a null
			// listing adds no children.
			zipArchiveOutput.closeArchiveEntry();
			File[] files= entry.listFiles();
			if(files!=null){
				for(File fileEntry:files){
					doCompress(zipArchiveOutput,baseDir, fileEntry, title, exclude);
				}
			}
		}
	}
	
	/**
	 * Matches the simple name at any depth, ignoring case: exclude {"log"} skips a folder Log and
	 * a file LOG. A null array excludes nothing.
	 */
	private boolean isIgnored(File entry,String[] exclude){
		if(exclude==null) return false;
		for(String name:exclude){
			if(entry.getName().equalsIgnoreCase(name))
				return true;
		}
		return false;
	}
	
	/**
	 * The counter grows only after a completed copy, since an exception skips the increment.
	 */
	private void extractFile(InputStream in, File outdir, String name) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];

		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(outdir, name)));
		try {
			int count=-1;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
		}

		totalDecompressFiles+=1;//Increase the total decompressed file
	}

	private void mkdirs(File outdir,String path) {
		File d = new File(outdir, path);
		if (!d.exists()){
			d.mkdirs();
		}
	}

	/**
	 * foo/bar/x.txt gives foo/bar; a bare name like x.txt gives null.
	 */
	private String dirpart(String name) {
		int s = Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar));
		return s == -1 ? null : name.substring(0, s);
	}

	/**
	 * Canonical paths resolve .. segments first; the appended separator stops /tmp/out2 passing as
	 * inside /tmp/out. With outdir /tmp/out, ../etc/x becomes /tmp/etc/x and is rejected.
	 */
	private void checkEntryPath(File outdir, String name) throws IOException {
		File base = outdir.getCanonicalFile();
		File target = new File(outdir, name).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
			throw new IOException("Entry is outside of the target directory: " + name);
		}
	}
	
	/**
	 * Returns true only when every entry is processed; the first IOException, including a rejected
	 * path, is logged and gives false, leaving files already extracted in place.
	 */
	public boolean decompress(File jarOrZip, File outputDir){
		totalDecompressFiles=0;
		ZipInputStream in = null;
		ZipFile jfile = null;
		try {
			if(!outputDir.exists()){
				outputDir.mkdirs();
			}
			in = new ZipInputStream(new FileInputStream(jarOrZip));
			
			jfile =new ZipFile(jarOrZip,"UTF-8");
			Enumeration<ZipArchiveEntry> entries = jfile.getEntries();
			while (entries.hasMoreElements()) {
				ZipArchiveEntry e = entries.nextElement();
			    String name=e.getName();
				checkEntryPath(outputDir, name);
				if (e.isDirectory()) {
					mkdirs(outputDir, name);
				} else {
					/* this part is necessary because file entry can come before
					 * directory entry where is file located
					 * i.e.:
					 *   /foo/foo.txt
					 *   /foo/
					 */
					String dirName = dirpart(name);
					if (dirName != null) {
						mkdirs(outputDir, dirName);
					}

					InputStream entryIn = jfile.getInputStream(e);
					extractFile(entryIn, outputDir, name);
					entryIn.close();
				}
			}
			
			jfile.close();
			in.close();
			return true;
		} catch (IOException e) {
			Logger.println(e);
			return false;
		} finally {
			if(jfile!=null){
				try{ jfile.close(); }catch(IOException e){ Logger.println(e); }
			}
			if(in!=null){
				try{ in.close(); }catch(IOException e){ Logger.println(e); }
			}
		}
	}
	/**
	 * False when any non-empty entry comment differs from title ignoring case; uncommented entries
	 * are skipped, so an archive built with title ModA matches moda but not ModB. Read errors also
	 * give false.
	 */
	public boolean checkModuleMatch(File jarOrZip,String title){
		try {
			ZipFile jfile =new ZipFile(jarOrZip,"UTF-8");
			Enumeration<ZipArchiveEntry> entries = jfile.getEntries();
			while (entries.hasMoreElements()) {
				ZipArchiveEntry e = entries.nextElement();
				if(!e.getComment().isEmpty()){//exclude the none-module packed file
					if (!e.getComment().equalsIgnoreCase(title)) {
						jfile.close();
						return false;
					} 
				}
				 
			}
			jfile.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public int getTotalDecompressFiles(){
		return totalDecompressFiles;
	}
}
