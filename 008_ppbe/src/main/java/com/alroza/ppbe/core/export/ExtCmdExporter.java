/*
 * Records the name, size and FileUtil.hashSha512 digest of each entry in a folder, serializes the
 * list to JSON, encrypts it with CryptoUtil using a key pair from RandomIdPool, and writes it to a
 * file. readValidationFile reverses this. It reads the file's first line, decrypts it with
 * whichever of two RandomIdPool pairs CryptoUtil accepts, and parses the JSON into
 * ExtCmdVaildData. validateExtCmdFiles rebuilds the same record for each entry now in the folder.
 * It passes only if the entry count matches and each rebuilt record is found in the stored list.
 */
package com.alroza.ppbe.core.export;

import com.alroza.ppbe.core.RandomIdPool;
import com.alroza.ppbe.core.export.model.ExtCmdInfo;
import com.alroza.ppbe.core.export.model.ExtCmdVaildData;
import com.alroza.ppbe.core.util.CryptoUtil;
import com.alroza.ppbe.core.util.FileUtil;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class ExtCmdExporter {

	public static boolean writeValidationFile(String folderPath, String outputPath)
	{
		// Starts true; any exception below is logged and turns the result false.
		boolean rc  = true;
		try {

			Logger.println(1, folderPath);
			Logger.println(1, outputPath);

			ExtCmdVaildData vaildData = new ExtCmdVaildData();
			vaildData.setExtCmdInfos(new ArrayList<ExtCmdInfo>());

			File folder = new File(folderPath);
			// When the path is not a directory or has no entries, the list stays empty and an
			// encrypted empty list is still written.
			if(folder.isDirectory()) {
				File[] files = folder.listFiles();
				if(files!=null && files.length>0) {
					// Every entry returned by listFiles is recorded, with no filter on entry type
					// or name.
					for(File file: files) {
						 String fileName = file.getName();
						 long fileSize = file.length();
						 String vaildString = FileUtil.hashSha512(file);
						 ExtCmdInfo extCmdInfo = new ExtCmdInfo();
						 extCmdInfo.setFileName(fileName);
						 extCmdInfo.setFileSize(fileSize);
						 extCmdInfo.setVaildString(vaildString);
						 vaildData.getExtCmdInfos().add(extCmdInfo);

						 Logger.println(1, extCmdInfo.toString());
					}
				}
			}

			String jsonString = JsonUtil.toJson(vaildData);
			Logger.println(1, jsonString);

			// Written with the Id2/Id3 pair, which readValidationFile tries second, after Id0/Id1.
			String encrptedJsonString = CryptoUtil.desEncrypt(RandomIdPool.getId2(), RandomIdPool.getId3(), jsonString);

			File targetFile = new File(outputPath);
			if (targetFile.exists()) {
				targetFile.delete();
			}

			// readValidationFile reads back only the first line, so the encrypted text written
			// here is expected to occupy a single line.
			try (FileWriter fw = new FileWriter(outputPath)) {
				fw.write(encrptedJsonString);
			}
		}catch(Exception e){
			Logger.println(e);
			rc = false;
		}
		return rc;
	}

	public static ExtCmdVaildData readValidationFile(String validationFile)
	{
		ExtCmdVaildData rc = null;
		try
		{
			String line = "";
			String jsonString = "";
			try (BufferedReader bi = new BufferedReader(new FileReader(validationFile))) {
				line = bi.readLine();
			}

			// Tries the Id0/Id1 pair first, then the Id2/Id3 pair that writeValidationFile uses;
			// if neither is accepted, the initial empty text is what gets parsed.
			if(CryptoUtil.canDecrypt(RandomIdPool.getId0(), RandomIdPool.getId1(), line)) {
				jsonString = CryptoUtil.desDecrypt(RandomIdPool.getId0(), RandomIdPool.getId1(), line);
			}else if(CryptoUtil.canDecrypt(RandomIdPool.getId2(), RandomIdPool.getId3(), line)) {
				jsonString = CryptoUtil.desDecrypt(RandomIdPool.getId2(), RandomIdPool.getId3(), line);
			}
			// Any exception leaves rc null, which validateExtCmdFiles treats as a missing
			// validation file.
			rc = (ExtCmdVaildData) JsonUtil.fromJson(jsonString, ExtCmdVaildData.class);
		}
		catch(Exception e) {
			Logger.println(e);
		}

		return rc;
	}

	public static boolean validateExtCmdFiles(String folderPath, String validationFile)
	{
		boolean rc = true;
		try
		{
			ExtCmdVaildData vaildData = readValidationFile(validationFile);
			if (vaildData != null) {

				File folder = new File(folderPath);
				// exists() is tested rather than isDirectory(); for a plain file listFiles returns
				// null and the count becomes 0.
				if (folder.exists()) {
					File[] files = folder.listFiles();
					int fileCount = files != null ? files.length : 0;
					// Comparing counts first rejects extra or missing entries without hashing,
					// e.g. 3 entries on disk against 2 recorded returns false at once.
					if(fileCount != vaildData.getExtCmdInfos().size())
					{
						rc = false;
						return rc;
					}

					// An empty folder fails even when the stored list is also empty: 0 equals 0
					// passes the count test, then this branch's else sets false.
					if (files != null && files.length > 0) {
						for (File file : files) {
							String fileName = file.getName();
							long fileSize = file.length();
							String vaildString = FileUtil.hashSha512(file);
							ExtCmdInfo extCmdInfo = new ExtCmdInfo();
							extCmdInfo.setFileName(fileName);
							extCmdInfo.setFileSize(fileSize);
							extCmdInfo.setVaildString(vaildString);
							// List.contains uses ExtCmdInfo.equals, so which of name, size and
							// hash must agree is decided by that class; the loop stops at the
							// first entry not found.
							if(!vaildData.getExtCmdInfos().contains(extCmdInfo)) {
								Logger.println(2, "file mismatch:" + fileName);
								rc = false;
								break;
							}
						}
					} else {
						Logger.println(2, "no file in extcmd folder.");
						rc = false;
					}
				} else {
					Logger.println(2, "extcmd folder not exist.");
					rc = false;
				}
			} else {
				Logger.println(2, "Profile validation file not exist.");
				rc = false;
			}
		}
		catch(Exception e)
		{
			Logger.println(e);
			rc = false;
		}
		return rc;
	}
}
