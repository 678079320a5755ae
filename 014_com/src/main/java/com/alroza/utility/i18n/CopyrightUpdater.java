package com.alroza.utility.i18n;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class CopyrightUpdater {

	/**
	 * An empty value means main prompts for it; a non-empty value skips that prompt.
	 */
	private static String projectPath="";
	private static String originalCopyright="";
	private static String newCopyright= "";

	/**
	 * These are joined to projectPath by plain concatenation, so they need backslash separators
	 * and a projectPath with no trailing separator.
	 */
	private static String AGENT_CORE_PATH = "\\agent\\core\\src\\com\\cyberpowersystems\\ppbe\\agent\\core";
	private static String CENTER_CORE_PATH = "\\center\\core\\src\\com\\cyberpowersystems\\ppbe\\center\\core";
	private static String CLIENT_CORE_PATH = "\\slave\\core\\src\\com\\cyberpowersystems\\ppbe\\slave\\core";
	private static String INSTALL4J_PATH = "\\install\\src\\com\\cyberpowersystems\\ppbe\\install\\install4j";
	
	public static void main(String[] args) throws Exception{
		DataInputStream cin = new DataInputStream(System.in);
		BufferedReader reader = new BufferedReader(new InputStreamReader(cin));

		if (projectPath.isEmpty()) {
			System.out.print("Please input project path: ");
			projectPath = reader.readLine();
		}

		if (originalCopyright.isEmpty()) {
			System.out.print("Original copyright (ex:2006-2016): ");
			originalCopyright = reader.readLine();
		}

		if (newCopyright.isEmpty()) {
			System.out.print("New copyright (ex:2006-2017): ");
			newCopyright = reader.readLine();
		}

		List<File> updateFiles = new ArrayList<>();

		updateFiles.addAll(getI18nPropertyFiles(projectPath + AGENT_CORE_PATH));
		updateFiles.addAll(getI18nPropertyFiles(projectPath + CENTER_CORE_PATH));
		updateFiles.addAll(getI18nPropertyFiles(projectPath + CLIENT_CORE_PATH));
		// This file is added without checking that it exists; if it is absent, the Scanner in
		// updateCopyright throws FileNotFoundException and main ends there.
		updateFiles.add(new File(projectPath + INSTALL4J_PATH + "\\UpdateServiceScript.java"));
		
		updateCopyright(updateFiles, originalCopyright, newCopyright);

		System.out.println("finish");
	}
	
	
	/**
	 * Update all of files in the specific file list.
	 * 
	 * @param files the update file list
	 * @param oldValue old copyright year. ex: 2006-2016
	 * @param newValue new copyright year. ex: 2006-2017
	 */
	private static void updateCopyright(List<File> files, String oldValue, String newValue) throws Exception{
		for (File file: files){
			System.out.println("Start to update copyright : " + file.getAbsolutePath());
			
			Scanner scanner = new Scanner(file);
			// The "\\A" delimiter matches only the start of input, so next() returns the whole
			// file; an empty file makes next() throw NoSuchElementException.
			String contentString = scanner.useDelimiter("\\A").next();
			// oldValue is used as a regex and newValue as a replacement pattern: "2006-2016"
			// matches literally, but a '.' would match any character and a '$' in newValue is
			// treated as a group reference.
			contentString =  contentString.replaceAll(oldValue, newValue);
			scanner.close();

			// Opening without append truncates the file, which is why the whole content is read
			// into memory first.
			FileOutputStream fileOutputStream = new FileOutputStream(file);
	      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
	      outputStreamWriter.write(contentString);
	      outputStreamWriter.close();
		}
	}
	
	/**
	 * Get i18n property files under the directory by file name rule. 
	 * File name rule: Messages*.properties
	 * 
	 * @param dirPath absolute directory path
	 * @return the result files
	 */
	private static List<File> getI18nPropertyFiles(String dirPath) {
		File dir = new File(dirPath);
		// listFiles returns null when the directory does not exist, and Arrays.asList then throws
		// NullPointerException.
		File[] fileList = dir.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				// The match ignores case, so both "Messages_en.properties" and
				// "messages.PROPERTIES" are accepted.
				return name.toLowerCase().startsWith("messages") && name.toLowerCase().endsWith(".properties");
			}
		});

      return Arrays.asList(fileList);
   }

}
