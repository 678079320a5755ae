/*
 * Static facade that forwards secret, system key and IV settings to CipherKeys, and file reads and
 * encrypted writes to FileIo, plus small file and string helpers. The two write methods differ
 * only in which CipherKeys value they encrypt into the file.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.support.FileIo;

import java.io.File;

public class DataStore {


	public static void setSData(int order, String k) {
		CipherKeys.setSecret(order,k);
	}


	public static void setSykData(String s1) {
		CipherKeys.setSystemKey(s1);
	}


	public static void setSyiData(String s1) {
		CipherKeys.setSystemIv(s1);
	}

	public static String getData(String f1) {

		return FileIo.readFile(f1);
	}

	public static String getOriData(String f1, String k1, String k2) {
		return FileIo.readDecryptedFile(f1, k1, k2);
	}

	/**
	 * Resolves f1 against user.dir after dropping one leading dot: with user.dir "/opt/app",
	 * "./conf/a.dat" becomes "/opt/app/conf/a.dat", while "conf/a.dat" becomes
	 * "/opt/appconf/a.dat" because no separator is added.
	 */
	public static boolean setNsrData(String f1, String k1, String k2) {
		String userDir = System.getProperty("user.dir");
		String sysDir = CipherKeys.getContent(24,3);

		String relativeDir = f1;
		if(f1.startsWith(".")){
			relativeDir = f1.substring(1);
		}

		String fileDir = userDir+relativeDir;
		fileDir = getFullPath(fileDir);

		return FileIo.encryptAndWriteFile(fileDir, sysDir, k1, k2);
	}

	public static boolean setNsrdData(String f1, String k1, String k2) {
		String userDir = System.getProperty("user.dir");
		String sysDir = CipherKeys.getDefaultContent();

		String relativeDir = f1;
		if(f1.startsWith(".")){
			relativeDir = f1.substring(1);
		}

		String fileDir = userDir+relativeDir;
		fileDir = getFullPath(fileDir);

		return FileIo.encryptAndWriteFile(fileDir, sysDir, k1, k2);
	}

	public static boolean fileExist(String f1) {
		File f = new File(f1);
		return f.exists();
	}

	/**
	 * Returns false both when the file is absent and when deletion fails.
	 */
	public static boolean fileDelete(String f1) {
		File f = new File(f1);
		boolean isSuccess = false;
		if(f.exists()){
			isSuccess = f.delete();
		}
		return isSuccess;
	}

	/**
	 * Returns an empty string when File construction throws, such as for a null path.
	 */
	public static String getFullPath(String path) {
		File f ;
		String fullPath = "";
		try {
			f = new File(path);
			fullPath = f.getAbsolutePath();
		} catch (Exception e) {
		}

		return fullPath;
	}

	/**
	 * Splits on CRLF only, so LF-only text yields a single line; an index past the last line gives
	 * "".
	 */
	public static String getSubData(String str, int subStr) {
		String[] splitLine = str.split("\r\n");
		if( subStr <splitLine.length){
			return splitLine[subStr];
		}else{
			return "";
		}
	}


	public static String getSData(int coreserviceEncryptionLevel) {
		return CipherKeys.getSecret(coreserviceEncryptionLevel);
	}
}
