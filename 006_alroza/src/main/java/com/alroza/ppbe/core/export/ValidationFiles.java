/*
 * Builds, reads and checks an encrypted record of a folder's direct children. writeValidation
 * stores each child's name, length and FileIo.hashFileSha512 value as JSON encrypted with the
 * export key pair. readValidation decrypts with whichever of the alternate or export key pairs
 * fits and parses the list back. verifyFolder rebuilds the same records from the folder and
 * compares them with that list. All three catch every exception and report failure only through
 * their return value.
 */
package com.alroza.ppbe.core.export;

import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.export.model.ExtCmdInfo;
import com.alroza.ppbe.core.export.model.ExtCmdVaildData;
import com.alroza.ppbe.core.support.CryptoUtil;
import com.alroza.ppbe.core.support.FileIo;
import com.alroza.ppbe.core.support.JsonUtil;
import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class ValidationFiles {
	/**
	 * Returns false if any step throws; a missing, non-directory or empty path still writes a file
	 * holding an empty list.
	 */
	public static boolean writeValidation(String extCmdPath, String validationPath)
	{
		boolean result=true;
		
		try {
			Logger.println(1, extCmdPath);
			Logger.println(1, validationPath);
			
			ExtCmdVaildData data=new ExtCmdVaildData();
			data.setExtCmdInfos(new ArrayList<ExtCmdInfo>());
			
	        File dir = new File(extCmdPath);
	        if (dir.isDirectory()) {
	            File[] children = dir.listFiles();
	            if (children != null && children.length > 0) {
	            for (File file : children) {
	            	String filename = file.getName();
	            	long fileSize=file.length();
	            	String val=FileIo.hashFileSha512(file);
	            	
	            	ExtCmdInfo info=new ExtCmdInfo();
	            	info.setFileName(filename);
	            	info.setFileSize(fileSize);
	            	info.setVaildString(val);
	            	
	            	data.getExtCmdInfos().add(info);
	            	Logger.println(1, info.toString());
	            }
	            }
	        }
	        
	        String strJson=JsonUtil.toJson(data);
	        Logger.println(1, strJson);
	        String encoStr= CryptoUtil.desEncrypt(CipherKeys.getExportKey(), CipherKeys.getExportKeyParam(), strJson);
	        
	        // Any old file is removed before writing; the output is the encrypted string alone,
	        // with no line break, which matches readValidation reading only the first line.
	        File valFile = new File(validationPath);
			if(valFile.exists()){
				valFile.delete();
			}
			try (FileWriter fileWriter = new FileWriter(validationPath)) {
				fileWriter.write(encoStr);
			}
	        
		}
		catch (Exception e) {
			Logger.println(e);
			result=false;
		}
		
		return result;
	}
	
	/**
	 * Returns null when the file is missing, unreadable or unparsable, since any exception is
	 * logged and swallowed; verifyFolder treats null as failure.
	 */
	public static ExtCmdVaildData readValidation(String validationPath) {
		ExtCmdVaildData data = null;
		
		try {
			String decoStr = "";
			String tmpstr;
			try (BufferedReader br = new BufferedReader(new FileReader(validationPath))) {
				tmpstr = br.readLine();
			}
			// The alternate key pair is tried before the export key pair; if neither decrypts,
			// decoStr stays at its initial value and is passed to the parser as is.
			if (CryptoUtil.isDecryptable(CipherKeys.getAlternateKey(), CipherKeys.getAlternateKeyParam(), tmpstr)) {
				decoStr = CryptoUtil.desDecrypt(CipherKeys.getAlternateKey(), CipherKeys.getAlternateKeyParam(), tmpstr);
			}
			else if (CryptoUtil.isDecryptable(CipherKeys.getExportKey(), CipherKeys.getExportKeyParam(), tmpstr)) {
				decoStr = CryptoUtil.desDecrypt(CipherKeys.getExportKey(), CipherKeys.getExportKeyParam(), tmpstr);
			}
			data = (ExtCmdVaildData)JsonUtil.fromJson(decoStr, ExtCmdVaildData.class);
		}
		catch (Exception e) {
			Logger.println(e);
		}
		
		return data;
	}
	
	/**
	 * Passes only when the folder holds exactly as many entries as the stored list and each
	 * entry's name, size and hash record is found there by ExtCmdInfo's equals. For example, 3
	 * files against 3 stored records are checked one by one, while 4 files against 3 fail at once.
	 */
	public static boolean verifyFolder(String extCmdPath, String validationPath)
	{
		boolean result=true;
		
		try {
			ExtCmdVaildData validationData = readValidation(validationPath);
			if (validationData == null) {
				Logger.println(2, "Profile validation file not exist.");
				return false;
			}
			
	        File dir = new File(extCmdPath);
	        if (!dir.exists()) {
				Logger.println(2, "extcmd folder not exist.");
				return false;
	        }
	        
        	File[] childFiles = dir.listFiles();
        	
        	int icount = 0;
        	if (childFiles != null) {
        		icount = childFiles.length;
        	}
        	if (icount != validationData.getExtCmdInfos().size()) { //Different number of files.
				return false;
        	}
        	
	        // An empty folder fails here even when the stored list is also empty and the count
	        // check above passed with 0 equal to 0.
	        if (childFiles != null && childFiles.length > 0) {
	            for (File file : childFiles) {
	            	String filename = file.getName();
	            	long fileSize = file.length();
	            	String val = FileIo.hashFileSha512(file);
	            	
	            	ExtCmdInfo info = new ExtCmdInfo();
	            	info.setFileName(filename);
	            	info.setFileSize(fileSize);
	            	info.setVaildString(val);
	            	
	            	if (!validationData.getExtCmdInfos().contains(info)) {
						Logger.println(2, "file mismatch:" + filename);
						return false;
	            	}
	            }
	        }
	        else {
				Logger.println(2, "no file in extcmd folder.");
				result = false;
	        }
	        
		}
		catch (Exception e) {
			Logger.println(e);
			result = false;
		}
		
		return result;
	}
}
