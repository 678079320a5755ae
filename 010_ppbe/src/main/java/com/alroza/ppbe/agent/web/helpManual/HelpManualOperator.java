/*
 * Generates localized help pages at run time. It resolves the classpath root on disk, wipes and
 * recreates static/assets/helpManual, and copies templates/others across unchanged. It then writes
 * one folder per language code, with each top-level templates/html page translated. Translation
 * replaces each key="..." attribute with the text i18nMsg returns for that key and language. File
 * errors are logged and not rethrown, so a failed step can leave the output partial.
 */
package com.alroza.ppbe.agent.web.helpManual;

import com.alroza.ppbe.agent.core.LocalMessages;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.core.io.ClassPathResource;

public class HelpManualOperator {
	/**
	 * Shared by all calls; replaceMatch passes the language on each lookup.
	 */
	private static i18nMessages i18nMsg = LocalMessages.createLocalMessages();
	
	/**
	 * The old output tree is removed first so pages from earlier runs don't linger. The target
	 * root must exist before copyOthers, because copyFolder creates only one directory level at a
	 * time.
	 */
	public static void composeAllHelpManual() {
		String staticResourceDirPath, sourceHtmlDirPath, targetHtmlDirPath;
		try {
			ClassPathResource cpr = new ClassPathResource("/");
			staticResourceDirPath = cpr.getFile().getAbsolutePath();			
			sourceHtmlDirPath = staticResourceDirPath + File.separator + "templates";
			targetHtmlDirPath = staticResourceDirPath + File.separator + "static"+ File.separator + "assets" + File.separator +"helpManual";
		} 
		catch (IOException e) {
			Logger.println(e);
			return;
		}
		
		File targetHtmlDir = new File(targetHtmlDirPath);
		deleteFolder(targetHtmlDir);
		checkAndBuildDirectoryPath(targetHtmlDirPath);
		copyOthers(sourceHtmlDirPath + File.separator + "others", targetHtmlDirPath + File.separator + "others");
		
		// Each code names both the output subfolder and the language passed to i18nMsg; for
		// example, "zh_cn" writes to helpManual/zh_cn.
		List<String> languages = new ArrayList<String>();
		languages.add("de");
		languages.add("en");
		languages.add("fr");
		languages.add("ja");
		languages.add("pl");
		languages.add("zh_cn");
		languages.add("zh");
		languages.add("cs");
		languages.add("es_es");
		languages.add("hr_hr");
		languages.add("ru");
		
		for(String language : languages) {
			composeSingleHelpManualHtml(language, sourceHtmlDirPath + File.separator + "html", targetHtmlDirPath + File.separator + language);
		}
	}
	
	private static void composeSingleHelpManualHtml(String language, String sourceHtmlDirPath, String targetHtmlDirPath) {
		checkAndBuildDirectoryPath(targetHtmlDirPath);
		List<String> fileNames = listHtmlFilesNameForSingleLevelFolder(new File(sourceHtmlDirPath));		
		for (String fileName : fileNames) {
			String fullFileName = sourceHtmlDirPath + File.separator + fileName;
			String fileContext = readFileContext(fullFileName);
			
			// Non-greedy, so in key="a" key="b" each attribute matches on its own instead of one
			// match spanning both.
			String regex = "key=\\\".*?\\\"";
			String fileContextChanged = changeMatches(fileContext, regex, language);

			String targetFullFileName = targetHtmlDirPath + File.separator + fileName;
			writeFileContext(targetFullFileName, fileContextChanged);			
		}
	}
	
    /**
     * Recurses through directories, creating each destination folder with mkdir, so its parent
     * must already exist. Files are copied with REPLACE_EXISTING. A missing source is not a
     * directory, so it reaches Files.copy, and the IOException is logged by copyOthers.
     */
    private static void copyFolder(File sourceFolder, File destinationFolder) throws IOException {
        if (sourceFolder.isDirectory()) {
            if (!destinationFolder.exists()) {
                if(!destinationFolder.mkdir()) {
                	Logger.println(3,"Failed to create directory :" + destinationFolder.getAbsolutePath());
                }
            }

            String files[] = sourceFolder.list();

            for (String file : files) {
                File srcFile = new File(sourceFolder, file);
                File destFile = new File(destinationFolder, file);

                copyFolder(srcFile, destFile);
            }
        } else {
            Files.copy(sourceFolder.toPath(), destinationFolder.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void copyOthers(String sourceHtmlDirPath, String targetHtmlDirPath) {
        File sourceFolder = new File(sourceHtmlDirPath);
        File destinationFolder = new File(targetHtmlDirPath);

        try {
            copyFolder(sourceFolder, destinationFolder);
        } catch (IOException e) {
            Logger.println(e);
        }
    }    	
	
	 /**
	  * Deletes depth first so each folder is empty before its own delete. If listFiles returns
	  * null, for example for a missing folder, nothing is deleted or logged.
	  */
	 private static void deleteFolder(File folder) {
	        File[] files = folder.listFiles();
	        if (files != null) {
	            for (File file : files) {
	                if (file.isDirectory()) {
	                    deleteFolder(file);
	                } else {
	                    if(!file.delete()) {
	                    	Logger.println(3,"Failed to delete file :" + file.getAbsolutePath());
	                    }
	                }
	            }

	            if(!folder.delete()) {
	            	Logger.println(3,"Failed to delete folder :" + folder.getAbsolutePath());
	            }
	        }
	    }
	
	/**
	 * Non-recursive: it keeps non-directory entries ending in .html, in listFiles order. A missing
	 * or unreadable folder gives an empty list.
	 */
	private static List<String> listHtmlFilesNameForSingleLevelFolder(File folder) {
		List<String> fileNames = new ArrayList<String>();

		File[] fileNamesInFolder = folder.listFiles();
		if (fileNamesInFolder != null) {
			for (File file : fileNamesInFolder) {
				if (!file.isDirectory()) {
					String fileName = file.getName();
					if(fileName.endsWith(".html")) {
						fileNames.add(fileName);
					}				
				}
			}
		} 
		return fileNames;
	}
	
	/**
	 * String.replace swaps every copy of the matched text at once, so a repeated key is translated
	 * on its first find and later finds change nothing. The matcher scans the original content, so
	 * inserted text is never rescanned.
	 */
	private static String changeMatches(String content, String regex, String language) {
		Matcher matcher = Pattern.compile(regex).matcher(content);
		String tempStr = content;
		while(matcher.find()) {
			tempStr = tempStr.replace(matcher.group(), replaceMatch(matcher.group(), language));			
		}
		
		return tempStr;
	}
	
	private static String replaceMatch(String content, String language) {
		// Index 5 skips the five characters key=" and the last character is the closing quote, so
		// key="btn_ok" looks up btn_ok. The whole attribute, not just its value, is replaced by
		// the result.
		return i18nMsg.getString(language, content.substring(5, content.length()-1));
	}
	
	/**
	 * Returns true when the directory already exists or createDirectories succeeds, and false
	 * after a logged IOException.
	 */
	private static boolean checkAndBuildDirectoryPath(String sPath) {
		boolean result = false;
		
		Path path = Paths.get(sPath);
		if (!Files.exists(path)) {
			try {
				result = (null != Files.createDirectories(path));
			} 
			catch (IOException e) {
				Logger.println(e);
			}
		}
		else {
			result = true;
		}

		return result;
	}

	private static String readFileContext(String fullFileName) {
		// Stays empty if reading fails, so the caller then writes an empty page.
		String content = "";
		Path path = Paths.get(fullFileName);
		try {
			content = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);

		}
		catch (IOException e) {
			Logger.println(e);
		}
		return content;
	}

	private static void writeFileContext(String fullFileName, String content) {
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			// FileWriter truncates any existing file; UTF-8 matches the charset readFileContext
			// uses.
			fileWriter = new FileWriter(fullFileName, StandardCharsets.UTF_8);
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(content);
		} 
		catch (IOException e) {
			Logger.println(e);
		} 
		finally {
			try {
				if (bufferedWriter != null) {
					bufferedWriter.close();
				}
				if (fileWriter != null) {
					fileWriter.close();
				}
			} 
			catch (IOException e) {
				Logger.println(e);
			}
		}
	}
}
