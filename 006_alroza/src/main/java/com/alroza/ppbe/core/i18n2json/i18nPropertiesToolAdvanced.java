/*
 * Runs a console tool for the i18n .properties files of the local, remote and management modules:
 * main reads a menu choice from the shared stdin reader and calls one routine, which scans its
 * input files and writes its findings through writeFile to fixed-name files in the working
 * directory. Most routines take a path from a static field when it is non-empty and prompt
 * otherwise; options 18 and 19 set those fields per module, call the routine, copy its output over
 * messages_<lang>.properties and clear them. Agency documents hold "english===translation" lines
 * resolved by findValue, and options 17 to 19 carry these through a POI workbook with one sheet
 * per module.
 */
package com.alroza.ppbe.core.i18n2json;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class i18nPropertiesToolAdvanced {
	/**
	 * Separates the English text from its translation in agency document lines, e.g.
	 * "Save===Speichern". findValue hands it to String.split, which reads it as a regular
	 * expression; it has no special characters, so it matches the three equal signs literally.
	 */
	private static String keySeparator = "===";
	/**
	 * One reader over System.in serves every prompt in main and in the routines, so typed lines
	 * are consumed strictly in prompt order; option 18, for example, reads the language and then
	 * readSpecifiedKeys reads the key-file path from the same stream.
	 */
	private static BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
	/**
	 * Looked up with getString(language, key, "") only by exportAgencyDocumentWithI18n, one bundle
	 * for each module choice offered there.
	 */
	private static i18nMessages localMessages = LocalMessages.create();
	private static i18nMessages remoteMessages = RemoteMessages.create();
	private static i18nMessages managementMessages = ManagementMessages.create();

	/**
	 * Module names double as the folder under src/main/resources/i18n, the workbook sheet name,
	 * the text the column-C formulas produce and the "[module] " prefix of per-module output
	 * files, so readAgencyWorkbook's check of column C against these strings depends on them
	 * staying identical.
	 */
	private static String localModule = "local";
	private static String remoteModule = "remote";
	private static String managementModule = "management";

	/**
	 * Output and report file names, resolved against the working directory. writeFile deletes an
	 * existing file of that name before writing, so each run replaces the previous output rather
	 * than adding to it.
	 */
	private static String noMatchFile = "i18n_no_match.txt";
	private static String noTranslateFile = "i18n_no_translate.txt";
	private static String agencyDocumentFile = "i18n_document_to_translation_agency.txt";
	private static String agencyWorkbookFile = "i18n_document_to_translation_agency.xlsx";
	private static String errorFile = "error.txt";
	private static String notAppliedFile = "not_apply_translation.txt";
	private static String resultFile = "i18n_result.txt";
	private static String backslashResultFile = "add_backslash_result.txt";
	private static String syncResultFile = "sync_properties_result.txt";
	private static String syncLostFile = "sync_properties_lost.txt";
	private static String syncLostValueFile = "sync_properties_lost_value_document_to_translation_agency.txt";

	private static String v2ResultFile = "i18n_v2_result.txt";
	private static String keyResultFile = "i18n_key_result.txt";
	private static String replaceResultFile = "i18n_replace_result.txt";
	private static String replaceKeyResultFile = "i18n_replace_key_result.txt";
	private static String noReplaceKeyResultFile = "i18n_no_replace_key_result.txt";
	private static String replaceKeyDiffLangResultFile = "i18n_replace_key_diff_lang_result.txt";
	private static String eraseOldKeyResultFile = "i18n_erase_old_key_result.txt";
	private static String replaceFileResultFile = "i18n_replace_file_result.txt";
	private static String removeBlankKeyResultFile = "i18n_remove_blank_key_result.txt";

	private static String translationAgencyFile = "i18n_translation_agency.txt";
	private static String translationAgencyPropertiesFile = "i18n_translation_agency.properties";

	private static String removePropertiesResultFile = "remove_properties_result.txt";

	/**
	 * Preset input paths: a routine uses the field when it is non-empty and prompts on stdin when
	 * it is empty. The routines declare locals with the same names, so they reach these through
	 * the class name. main sets agencyDocPath and i18nPropertyPath (option 19) and syncPathA and
	 * syncPathB (option 18) per module and resets them to "" afterwards, so later menu choices
	 * prompt again.
	 */
	private static String defaultPropsPath = "";
	private static String i18nPropsPath = "";
	private static String noTranslatePath = "";
	private static String i18nPath = "";
	private static String agencyDocPath = "";
	private static String i18nPropertyPath = "";
	private static String backslashDocPath = "";
	private static String backslashI18nPath = "";
	private static String syncPathA = "";
	private static String syncPathB = "";

	/**
	 * Preset paths for options 7 to 13, read the same way: empty means prompt.
	 */
	private static String agencyFilePath = "";
	private static String i18nFilePath = "";
	private static String agencyFileReplace = "";
	private static String i18nFileReplace = "";
	private static String sourceFilePath = "";
	private static String i18nFileSource = "";
	private static String i18nFileOld = "";
	private static String i18nFileNew = "";
	private static String i18nFileErase = "";
	private static String i18nFileDup = "";
	private static String sourceFolderPath = "";
	private static String i18nFileFolder = "";

	/**
	 * Preset paths for option 14, read like the others above.
	 */
	private static String blankDocPath = "";
	private static String blankI18nPath = "";

	/**
	 * Filled by allFiles with the path of each file and walked by replaceKeysInFolder, which
	 * empties it before each folder is listed.
	 */
	static ArrayList<String> sourceFiles = new ArrayList<>();

	/** Tokens removed from values before checking them for untranslated text */
	static String[] skipTokens = { "center", "agent", "client", "CL", "NCL", "ECO", "XMPP", "EMAIL", "SSL",
			"phrase key", "HTTPS", "HTTP", "LCD", "USB" };

	/**
	 * Prints the menu once, then loops on the prompt. Options 1 to 4 end the loop after their
	 * routine runs; every other option returns to the prompt. An exception thrown by a routine is
	 * handed to Logger.println and the loop carries on, and the outer catch drops any exception
	 * raised while reading the choice.
	 */
	public static void main(String[] args) {
		System.out.println("[1] Find the lost key in properties");
		System.out.println("[2] Find the key-value in properties that no translate to i18n");
		System.out.println("[3] Generate a document to Translation Agency(\ufffd\u03a4@\ufffd\u01a6\ufffd\u00bd\u0136)");
		System.out.println("[4] Replace the key-value of property from the document of Translation Agency(\ufffd\u03a4@\ufffd\u01a6\ufffd\u00bd\u0136)");
		System.out.println("[5] Add Backslash and space to the value who needs in the document of Translation Agency");
		System.out.println("[6] sync properties between different languages");
		System.out.println(
				"[7] Replace the key-value of property from the document of Translation Agency,use -> to split old and new value");
		System.out.println("[8] use english value to find Translation Agency key");
		System.out.println("[9] Replace the new key of property to PPBE source code,use -> to split old and new key");
		System.out.println(
				"[10] Replace the new key of property between different language,use -> to split old and new key");
		System.out.println("[11] erase the old key of property ,use -> to split old and new key");
		System.out.println("[12] find the duplicate key in properties");
		System.out.println("[13] replace old key in source code in folder");
		System.out.println("[14] restore the blank at start to the document of Translation Agency");
		System.out.println(
				"[15] Generate a document to Translation Agency including duplicate key and existed translation");
		System.out.println("[16] Find the value in properties that no translate to i18n");
		System.out.println("[17] Generate a document(excel) to Translation Agency");
		System.out.println(
				"[18] sync properties and Generate a document(excel) to Translation Agency with or without specified keys");
		System.out.println("[19] Replace the key-value of property from the document(excel) of Translation Agency");
		System.out.println("[20] Replace the values of specified keys from A properties to B properties");
		System.out.println("[21] Remove the values of specified keys");

		while (true) {
			System.out.print("Select function or key in 'exit' to exit: ");
			BufferedReader buff = stdin;
			String select = null;
			try {
				select = buff.readLine();

				// End of input ends the tool, as "exit" does.
				if (select == null)
					select = "exit";
				System.out.println("");

				// Each option accepts both the bare number and the bracketed form shown in the
				// menu, e.g. "3" or "[3]"; any other text, including an empty line, falls through
				// every branch and the prompt repeats.
				if (select.equals("exit")) {
					break;
				} else if (select.equals("1") || select.equals("[1]")) {

					try {
						findMissingKeys();
					} catch (Exception e) {
						Logger.println(e);
					}
					// break leaves the while loop, so after options 1 to 4 the tool prints
					// "finish" and ends.
					break;
				} else if (select.equals("2") || select.equals("[2]")) {

					try {
						findNoTranslateValues();
					} catch (Exception e) {
						Logger.println(e);
					}
					break;
				} else if (select.equals("3") || select.equals("[3]")) {

					try {
						exportAgencyDocument();
					} catch (Exception e) {
						Logger.println(e);
					}
					break;
				} else if (select.equals("4") || select.equals("[4]")) {

					try {
						applyAgencyDocument(null);
					} catch (Exception e) {
						Logger.println(e);
					}
					break;
				} else if (select.equals("5") || select.equals("[5]")) {

					try {
						addBackslashToAgencyDocument();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("6") || select.equals("[6]")) {

					try {
						syncProperties(null, null);
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("7") || select.equals("[7]")) {

					try {
						replaceKeysFromAgencyFile();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("8") || select.equals("[8]")) {

					try {
						replaceAgencyKeys();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("9") || select.equals("[9]")) {

					try {
						replaceKeysInSource();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("10") || select.equals("[10]")) {

					try {
						replaceKeysAcrossLanguages();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("11") || select.equals("[11]")) {

					try {
						eraseOldKeys();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("12") || select.equals("[12]")) {

					try {
						findDuplicateKeys();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("13") || select.equals("[13]")) {

					try {
						replaceKeysInFolder();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("14") || select.equals("[14]")) {
					try {
						restoreLeadingBlanks();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("15") || select.equals("[15]")) {

					try {
						exportAgencyDocumentWithI18n();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("16") || select.equals("[16]")) {

					try {
						findSharedValues();
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("17") || select.equals("[17]")) {

					try {
						// Reads messages_en.properties of each module in turn (each call also
						// writes that module's "[module] " text outputs) and builds one workbook
						// from the three lists; a module whose English file is missing contributes
						// an empty list and so gets no sheet.
						writeAgencyWorkbook(collectEnglishValues(localModule), collectEnglishValues(remoteModule), collectEnglishValues(managementModule));
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("18") || select.equals("[18]")) {

					try {
						System.out.print("Which language(ex: de) you want to sync: ");
						// The code goes into the file name, so "de" selects messages_de.properties
						// of each module.
						String language = buff.readLine();

						// null when the path prompt is left empty or the file cannot be opened;
						// syncProperties then carries over every missing key instead of only the
						// listed ones.
						List<String> keyList = readSpecifiedKeys();

						List<String> modules = new ArrayList<String>();
						modules.add(localModule);
						modules.add(remoteModule);
						modules.add(managementModule);
						// A module skipped below gets no entry, so get returns null for it and
						// writeAgencyWorkbook treats that the same as an empty list.
						Map<String, List<String>> translationResultMap = new HashMap<String, List<String>>();
						for (String module : modules) {
							String enPropsPath = "src" + File.separator + "main" + File.separator + "resources"
									+ File.separator + "i18n" + File.separator + module + File.separator + "messages_en.properties";
							String bPropsPath = "src" + File.separator + "main" + File.separator + "resources"
									+ File.separator + "i18n" + File.separator + module + File.separator + "messages_"
									+ language + ".properties";

							File enPropsFile = new File(enPropsPath);
							File targetPropsFile = new File(bPropsPath);

							// Both the English and the target file must exist; otherwise the
							// module is skipped and nothing is copied.
							if (enPropsFile.exists() && targetPropsFile.exists()) {
								// With both static paths set, syncProperties reads them without
								// prompting and returns the distinct English values the target
								// lacks; its merged text goes to "[module]
								// sync_properties_result.txt".
								syncPathA = enPropsFile.getAbsolutePath();
								syncPathB = targetPropsFile.getAbsolutePath();
								List<String> translationResultList = syncProperties(module, keyList);
								translationResultMap.put(module, translationResultList);

								File propsFile = new File("[" + module + "] " + syncResultFile);
								// Overwrites the module's language file with the merged result,
								// e.g. "[local] sync_properties_result.txt" over
								// local/messages_de.properties, so it gains the missing keys with
								// their English values, laid out in the English file's order.
								copyFile(propsFile, targetPropsFile);
							}

							// Clearing the fields keeps the next module, or a later menu choice,
							// from reusing these paths.
							syncPathA = "";
							syncPathB = "";
						}

						// The workbook lists, per module, the English values that were missing and
						// need translating; modules without missing values get no sheet.
						writeAgencyWorkbook(translationResultMap.get(localModule), translationResultMap.get(remoteModule),
								translationResultMap.get(managementModule));
					} catch (Exception e) {
						Logger.println(e);
					}

				} else if (select.equals("19") || select.equals("[19]")) {

					try {
						List<String> modules = new ArrayList<String>();
						modules.add(localModule);
						modules.add(remoteModule);
						modules.add(managementModule);
						// Removes the per-module files of an earlier run first: readAgencyWorkbook
						// writes a file only for a sheet that yields translations, and the exists
						// check below must not pick up a stale one.
						for (String module : modules) {
							File translationFile = new File("[" + module + "] " + translationAgencyPropertiesFile);
							if (translationFile.exists() && !translationFile.delete()) {
								Logger.println(3, "Failed to delete translation file :" + translationFile.getAbsolutePath());
							}
						}

						System.out.print("Which language(ex: de) you want to apply: ");
						String language = buff.readLine();

						// Prompts for the workbook path and writes "[module]
						// i18n_translation_agency.properties" for each module sheet that holds
						// translations.
						readAgencyWorkbook();

						for (String module : modules) {
							File translationFile = new File("[" + module + "] " + translationAgencyPropertiesFile);
							File targetPropsFile = new File("src" + File.separator + "main" + File.separator + "resources"
									+ File.separator + "i18n" + File.separator + module + File.separator + "messages_"
									+ language + ".properties");

							// A module is applied only when the workbook produced translations for
							// it and the language file exists. Given the module,
							// applyAgencyDocument writes "[module] i18n_result.txt" without header
							// lines, which is why it can be copied verbatim over the properties
							// file.
							if (translationFile.exists() && targetPropsFile.exists()) {
								agencyDocPath = translationFile.getAbsolutePath();
								i18nPropertyPath = targetPropsFile.getAbsolutePath();
								applyAgencyDocument(module);

								File propsFile = new File("[" + module + "] " + resultFile);
								copyFile(propsFile, targetPropsFile);
							}

							// Reset so the next module's paths are set fresh and later menu
							// choices prompt again.
							agencyDocPath = "";
							i18nPropertyPath = "";
						}
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("20") || select.equals("[20]")) {

					try {
						System.out.print("Translation Properties path: ");
						String translationPropsPath = buff.readLine();

						System.out.print("Target Properties path: ");
						String targetPropsPath = buff.readLine();

						// The key-file prompt comes last; with no keys replaceSpecifiedValues
						// prints a message and leaves the target untouched.
						replaceSpecifiedValues(readSpecifiedKeys(), translationPropsPath, targetPropsPath);
					} catch (Exception e) {
						Logger.println(e);
					}
				} else if (select.equals("21") || select.equals("[21]")) {
					try {
						System.out.print("Which language(ex: de) you want: ");
						String language = buff.readLine();

						List<String> keyList = readSpecifiedKeys();

						List<String> modules = new ArrayList<String>();
						modules.add(localModule);
						modules.add(remoteModule);
						modules.add(managementModule);
						// For each module whose language file exists, drops the listed keys and
						// copies the filtered text back over that file.
						for (String module : modules) {
							String propsPath = "src" + File.separator + "main" + File.separator + "resources"
									+ File.separator + "i18n" + File.separator + module + File.separator + "messages_"
									+ language + ".properties";

							File propsFile = new File(propsPath);
							if (propsFile.exists()) {
								File removedPropsFile = new File("[" + module + "] " + removePropertiesResultFile);
								// A result file left by an earlier run must not be copied.
								removedPropsFile.delete();
								removeSpecifiedKeys(module, keyList, propsPath);
								
								// The filtered file, when this run wrote one, overwrites the module's
								// properties file.
								if (removedPropsFile.exists())
									copyFile(removedPropsFile, propsFile);
							}
						}

					} catch (Exception e) {
						Logger.println(e);
					}
				}
			} catch (Exception e) {
			}
		}

		System.out.println("finish");
	}

	/** Compare the keys of the default properties and an i18n properties in both directions */
	private static void findMissingKeys() throws Exception {

		// Up to three attempts: a path that cannot be opened prints "File not found!" and starts
		// the next attempt, "back" at the first prompt gives up, and the first attempt that loads
		// both files compares them and returns.
		for (int i = 0; i < 3; i++) {
			StringBuffer err = new StringBuffer();
			BufferedReader buff = stdin;
			String defaultPropsPath = null;
			String i18nPropsPath = null;
			InputStreamReader isrDefaultProps = null;
			InputStreamReader isri18nProps = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.defaultPropsPath.isEmpty()) {
				// Get the path of both i18n and default property
				System.out.println("key in 'back' to back");
				System.out.print("Default properties: ");
				defaultPropsPath = buff.readLine();
			} else {
				defaultPropsPath = i18nPropertiesToolAdvanced.defaultPropsPath;
			}

			if (defaultPropsPath.equals("back")) {
				break;
			} else {
				isrDefaultProps = openReader(defaultPropsPath);
				if (isrDefaultProps == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			if (i18nPropertiesToolAdvanced.i18nPropsPath.isEmpty()) {
				System.out.print("i18n properties: ");
				i18nPropsPath = buff.readLine();

				if (i18nPropsPath == null)
					i18nPropsPath = "";
			} else {
				i18nPropsPath = i18nPropertiesToolAdvanced.i18nPropsPath;
			}

			isri18nProps = openReader(i18nPropsPath);
			if (isri18nProps == null) {
				System.out.println("File not found!");
				irUtil.cleanUp(isrDefaultProps);
				continue;
			}

			// Compare default property and i18n property
			Properties defaultProps = new Properties();
			try {
				defaultProps.load(isrDefaultProps);
			} catch (IOException e1) {
				Logger.println(e1);
				System.out.println("default Props is not a property!");
				// continue still runs the finally block, so the reader is handed to cleanUp before
				// the next attempt.
				continue;
			} finally {
				irUtil.cleanUp(isrDefaultProps);
			}

			Properties i18nProps = new Properties();
			try {
				i18nProps.load(isri18nProps);
			} catch (IOException e1) {
				Logger.println(e1);
				System.out.println("i18n Props is not a property!");
				continue;
			} finally {
				irUtil.cleanUp(isri18nProps);
			}

			// Lists the keys of the default file that the i18n file lacks, then the reverse below.
			// get returns null only for an absent key, so a key with an empty value counts as
			// present.
			for (Iterator iter = defaultProps.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				if (i18nProps.get(key) == null) {
					err.append("i18n Properties not found key - " + key + "\n");
				}
			}

			for (Iterator iter = i18nProps.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				if (defaultProps.get(key) == null) {
					err.append("default Properties not found key - " + key + "\n");
				}
			}
			// When both files have the same keys nothing is written, and an i18n_no_match.txt left
			// by an earlier run stays as it was.
			if (err.length() != 0) {
				// Inserting at index 0 in reverse order puts the default path first, then the i18n
				// path and a blank line.
				err.insert(0, "*i18n property path: " + i18nPropsPath + "*\n\n");
				err.insert(0, "*default property path: " + defaultPropsPath + "*\n");
				writeFile(noMatchFile, err.toString());
			}

			return;
		}
	}

	/**
	 * 如果 i18n property 沒有翻譯過,文件會有相同的 key-value, 只需找到只有英文字母的就找出來
	 */
	private static void findNoTranslateValues() throws Exception {

		// Up to three attempts, as in findMissingKeys; the first file that loads is checked and
		// the routine returns.
		for (int i = 0; i < 3; i++) {
			StringBuffer err = new StringBuffer();
			BufferedReader buff = stdin;
			String i18nPropsPath = null;
			int errCount = 0;
			InputStreamReader isri18nProps = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();
			System.out.println("key in 'back' to back");

			// Get the path of i18n property
			if (i18nPropertiesToolAdvanced.noTranslatePath.isEmpty()) {

				System.out.print("i18n properties: ");
				i18nPropsPath = buff.readLine();
			} else {
				i18nPropsPath = i18nPropertiesToolAdvanced.noTranslatePath;
			}

			if (i18nPropsPath.equals("back")) {
				break;
			} else {
				isri18nProps = openReader(i18nPropsPath);
				if (isri18nProps == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			// Load i18n property
			Properties i18nProps = new Properties();

			try {
				i18nProps.load(isri18nProps);
			} catch (IOException e1) {
				Logger.println(e1);
				System.out.println("i18n Props is not a property!");
				continue;
			} finally {
				irUtil.cleanUp(isri18nProps);
			}

			// Keys come in the Properties hash order, not in file order.
			for (Iterator iter = i18nProps.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				String value = i18nProps.getProperty(key);

				for (String skipToken : skipTokens) {
					// Each token is a case-insensitive regular expression matched anywhere, also
					// inside words: "close" loses "cl" and becomes "ose". Array order matters:
					// "client" is removed before "CL" and "HTTPS" before "HTTP", so "HTTPS" goes
					// whole instead of leaving an "S".
					value = value.replaceAll("(?i)" + skipToken, "");
				}
				// A value is reported once an ASCII letter survives: "Agent offline" becomes "
				// offline" and is reported, while "USB" becomes "" and is not. The reported value
				// is the stripped one, not the original.
				if (containsLetter(value)) {
					err.append("Key:\t" + key + "\n");
					err.append("Value:\t" + value + "\n\n");
					errCount++;
				}
			}

			if (err.length() != 0) {
				// Inserted in reverse, so the report begins with the path, then the title, then
				// the count.
				err.insert(0, "*No translate count: " + errCount + "*\n\n");
				err.insert(0, "*Find no translate key-value *\n\n");
				err.insert(0, "*i18n property path: " + i18nPropsPath + "*\n");
				writeFile(noTranslateFile, err.toString());
			}

			return;
		}
	}

	/**
	 * 用property產生文件給翻譯公司
	 */
	private static void exportAgencyDocument() throws Exception {

		// Up to three attempts; the first readable file is exported and the routine returns.
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer err = new StringBuffer();
			StringBuffer blankKey = new StringBuffer();
			BufferedReader buff = stdin;
			String i18nPropertyPath = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.i18nPath.isEmpty()) {
				// Get the path of i18n property
				System.out.println("key in 'back' to back");
				System.out.print("i18n properties: ");
				i18nPropertyPath = buff.readLine();
			} else {
				i18nPropertyPath = i18nPropertiesToolAdvanced.i18nPath;
			}

			if (i18nPropertyPath.equals("back")) {
				break;
			}

			// Maps each exported key, or key with a "(n)" suffix, to its value, so a value already
			// in the map is never exported twice.
			Map<String, String> keyValueMap = new HashMap<String, String>();
			BufferedReader br = null;
			try {
				InputStreamReader inputStreamReader = openReader(i18nPropertyPath);
				if (inputStreamReader == null) {
					System.out.println("File not found!");
					continue;
				}
				br = new BufferedReader(inputStreamReader);

				String line = null;
				while ((line = br.readLine()) != null) {
					// The "=" test comes before the "#" test, so a comment line containing "=" is
					// handled as a key-value line.
					if (line.contains("=")) {
						// Limit 2 splits only at the first "=", keeping later ones in the value:
						// "a=b=c" gives "a" and "b=c".
						String[] keyValue = line.split("=", 2);

						if (keyValue.length <= 1) {
							err.append("Don't have key or value: " + keyValue[0]).append("\n");
							continue;
						}

						/* Strip the escaped leading space and the trailing space, marking the key with @ (both), $ (leading) or * (trailing) */
						if (keyValue[1].startsWith("\\ ") && keyValue[1].endsWith(" ")) {
							keyValue[1] = keyValue[1].substring(2);
							keyValue[1] = keyValue[1].trim();
							blankKey.append("@" + keyValue[0] + "=" + keyValue[1]).append("\n");
						} else if (keyValue[1].startsWith("\\ ")) {
							keyValue[1] = keyValue[1].substring(2);
							blankKey.append("$" + keyValue[0] + "=" + keyValue[1]).append("\n");
						} else if (keyValue[1].endsWith(" ")) {
							// trim also drops any plain leading spaces, although the "*" marker
							// records only the trailing blank.
							keyValue[1] = keyValue[1].trim();
							blankKey.append("*" + keyValue[0] + "=" + keyValue[1]).append("\n");
						}

						// Repeated key: the same value again is reported as "Same Key"; a new
						// value not yet exported is stored under the first free suffix, so a=X,
						// a=Y, a=Z give a, a(1), a(2); a value already exported under any key is
						// reported and skipped.
						if (keyValueMap.get(keyValue[0]) != null) {

							if (keyValueMap.get(keyValue[0]).equals(keyValue[1])) {
								err.append("Same Key: " + keyValue[0]).append("\n");
							} else {

								if (!keyValueMap.containsValue(keyValue[1])) {
									int count = 1;
									while (true) {

										if (!keyValueMap.containsKey(keyValue[0] + "(" + count + ")")) {
											keyValueMap.put(keyValue[0] + "(" + count + ")", keyValue[1]);
											result.append(keyValue[1]).append("\n");
											break;
										}

										count++;
									}
								} else
									err.append(
											"Find the same value, the key is " + keyValue[0] + " , value is " + keyValue[1])
											.append("\n");
							}
						} else {
							// containsValue scans every entry, so a value shared by two different
							// keys is exported only for the first key in file order.
							if (keyValueMap.containsValue(keyValue[1])) {
								err.append("Find the same value, the key is " + keyValue[0] + " , value is " + keyValue[1]).append("\n");
							} else {
								keyValueMap.put(keyValue[0], keyValue[1]);
								result.append(keyValue[1]).append("\n");
							}
						}
					} else if (line.startsWith("#")) {
						result.append(line).append("\n");
					} else {
						err.append("not key-value: " + line).append("\n");
					}
				}
			} catch (Exception e) {
				System.err.println("Error: " + e.getMessage());
			} finally {

				irUtil.cleanUp(br);
			}

			// Each output is written only when it has content; writeFile replaces an earlier file
			// of the same name.
			if (result.length() != 0) {
				result.insert(0, "*property path: " + i18nPropertyPath + "*\n\n");
				writeFile(agencyDocumentFile, result.toString());
			}

			if (err.length() != 0) {
				err.insert(0, "*property path: " + i18nPropertyPath + "*\n\n");
				writeFile(errorFile, err.toString());
			}

			if (blankKey.length() != 0)
				writeFile(removeBlankKeyResultFile, blankKey.toString());

			return;
		}
	}

	/** 用property產生文件給翻譯公司(value for English) */
	private static void exportAgencyDocumentWithI18n() throws Exception {

		// Same scan and deduplication as exportAgencyDocument, except that each exported line is
		// "value===" followed by the current translation of the chosen module and language, and
		// blank lines are kept, so the agency sees the existing translation beside each English
		// text.
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer err = new StringBuffer();
			StringBuffer blankKey = new StringBuffer();
			BufferedReader buff = stdin;
			String i18nPropertyPath = null;
			InputStreamReader inputStreamReader = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.i18nPath.isEmpty()) {
				// Get the path of i18n property
				System.out.println("key in 'back' to back");
				System.out.print("i18n properties: ");
				i18nPropertyPath = buff.readLine();
			} else {
				i18nPropertyPath = i18nPropertiesToolAdvanced.i18nPath;
			}

			if (i18nPropertyPath.equals("back")) {
				break;
			}

			Map<String, String> keyValueMap = new HashMap<String, String>();
			BufferedReader br = null;
			try {
				inputStreamReader = openReader(i18nPropertyPath);
				if (inputStreamReader == null) {
					System.out.println("File not found!");
					continue;
				}

				String language = "";
				String module = "";

				System.out.print("Choose module - [1]Local [2]Remote [3]Management: ");
				String moduleInput = buff.readLine();
				// Any answer other than 1, 2 or 3 uses up an attempt; the continue inside try
				// still runs the finally block, so the opened reader is handed to cleanUp.
				if (moduleInput.equals("1")) {
					module = localModule;
				} else if (moduleInput.equals("2")) {
					module = remoteModule;
				} else if (moduleInput.equals("3")) {
					module = managementModule;
				} else {
					module = "";
					System.out.println("Wrong Module!");
					continue;
				}

				System.out.print("Keyin language(ex: de): ");
				language = buff.readLine();

				br = new BufferedReader(inputStreamReader);

				String line = null;
				while ((line = br.readLine()) != null) {
					if (line.contains("=")) {
						String[] keyValue = line.split("=", 2);

						if (keyValue.length <= 1) {
							err.append("Don't have key or value: " + keyValue[0]).append("\n");
							continue;
						}

						/* Strip the escaped leading space and the trailing space, marking the key with @ (both), $ (leading) or * (trailing) */
						if (keyValue[1].startsWith("\\ ") && keyValue[1].endsWith(" ")) {
							keyValue[1] = keyValue[1].substring(2);
							keyValue[1] = keyValue[1].trim();
							blankKey.append("@" + keyValue[0] + "=" + keyValue[1]).append("\n");
						} else if (keyValue[1].startsWith("\\ ")) {
							keyValue[1] = keyValue[1].substring(2);
							blankKey.append("$" + keyValue[0] + "=" + keyValue[1]).append("\n");
						} else if (keyValue[1].endsWith(" ")) {
							keyValue[1] = keyValue[1].trim();
							blankKey.append("*" + keyValue[0] + "=" + keyValue[1]).append("\n");
						}

						if (keyValueMap.get(keyValue[0]) != null) {

							if (keyValueMap.get(keyValue[0]).equals(keyValue[1])) {
								err.append("Same Key: " + keyValue[0]).append("\n");
							} else {

								if (!keyValueMap.containsValue(keyValue[1])) {
									int count = 1;
									while (true) {

										if (!keyValueMap.containsKey(keyValue[0] + "(" + count + ")")) {
											keyValueMap.put(keyValue[0] + "(" + count + ")", keyValue[1]);
											// A suffixed duplicate gets only the separator, with
											// no translation looked up for it.
											result.append(keyValue[1] + keySeparator).append("\n");
											break;
										}

										count++;
									}
								} else
									err.append(
											"Find the same value, the key is " + keyValue[0] + " , value is " + keyValue[1])
											.append("\n");
							}
						} else {
							if (keyValueMap.containsValue(keyValue[1])) {
								err.append("Find the same value, the key is " + keyValue[0] + " , value is " + keyValue[1]).append("\n");
							} else {
								keyValueMap.put(keyValue[0], keyValue[1]);
								
								if (module.equals(localModule)) {
									// getString receives the language code typed above, the raw
									// key and "" as third argument; the line takes the shape
									// "english===translation".
									result.append(keyValue[1] + keySeparator).append(localMessages.getString(language, keyValue[0], "")).append("\n");
								} else if (module.equals(remoteModule)) {
									result.append(keyValue[1] + keySeparator).append(remoteMessages.getString(language, keyValue[0], "")).append("\n");
								} else if (module.equals(managementModule)) {
									result.append(keyValue[1] + keySeparator).append(managementMessages.getString(language, keyValue[0], "")).append("\n");
								} else {
									result.append(keyValue[1] + keySeparator).append("\n");
								}
							}
						}
					} else if (line.startsWith("#")) {
						result.append(line).append("\n");
					} else if (line.isEmpty()){
						result.append("\n");
					} else {
						err.append("not key-value: " + line).append("\n");
					}
				}
			} catch (Exception e) {
				System.err.println("Error: " + e.getMessage());
			} finally {
				irUtil.cleanUp(br);
				irUtil.cleanUp(inputStreamReader);
			}

			if (result.length() != 0) {
				result.insert(0, "*property path: " + i18nPropertyPath + "*\n\n");
				writeFile(agencyDocumentFile, result.toString());
			}

			if (err.length() != 0) {
				err.insert(0, "*property path: " + i18nPropertyPath + "*\n\n");
				writeFile(errorFile, err.toString());
			}

			if (blankKey.length() != 0)
				writeFile(removeBlankKeyResultFile, blankKey.toString());

			return;
		}
	}

	/** Apply the translations of the translation agency document to an i18n property */
	private static void applyAgencyDocument(String paramModule) throws Exception {

		// Up to three attempts. The agency document is read whole into keyValueList first; then
		// each line of the i18n file gets its value replaced by the translation findValue finds
		// for it, and agency lines never used are written to the not-applied file.
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer err = new StringBuffer();
			StringBuffer notApplied = new StringBuffer();
			BufferedReader buff = stdin;
			String agencyDocPath = null;
			String i18nPropertyPath = null;
			InputStreamReader inputStreamReader = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.agencyDocPath.isEmpty()) {
				// Get the path of translation agency document and i18n property
				System.out.println("key in 'back' to back");
				System.out.print("Translation Agency Document: ");
				agencyDocPath = buff.readLine();

				if (agencyDocPath == null)
					agencyDocPath = "";
			} else {
				agencyDocPath = i18nPropertiesToolAdvanced.agencyDocPath;
			}

			if (agencyDocPath.equals("back")) {
				break;
			} else {
				inputStreamReader = openReader(agencyDocPath);
				if (inputStreamReader == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			BufferedReader br = null;
			// Only exact "english===translation" strings are removed when a match is used, so
			// headers, comments and unused pairs remain and end up in the not-applied report.
			List<String> keyValueList = new ArrayList<String>();
			try {
				br = new BufferedReader(inputStreamReader);

				String line = null;
				while ((line = br.readLine()) != null) {
					keyValueList.add(line);
				}
			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(br);
				irUtil.cleanUp(inputStreamReader);
			}

			if (i18nPropertiesToolAdvanced.i18nPropertyPath.isEmpty()) {
				// Get the path of translation agency document and i18n property
				System.out.print("i18n property: ");
				i18nPropertyPath = buff.readLine();

				if (i18nPropertyPath == null)
					i18nPropertyPath = "";
			} else {
				i18nPropertyPath = i18nPropertiesToolAdvanced.i18nPropertyPath;
			}

			// "back" at the second prompt ends the routine without writing anything.
			if (i18nPropertyPath.equals("back")) {
				break;
			}

			inputStreamReader = openReader(i18nPropertyPath);
			if (inputStreamReader == null) {
				System.out.println("File not found!");
				continue;
			}

			br = null;
			try {
				br = new BufferedReader(inputStreamReader);

				String line = null;
				String matchKey = null;
				String translation = null;
				while ((line = br.readLine()) != null) {
					if (line.contains("=")) {
						String[] keyValue = line.split("=", 2);

						if (keyValue.length <= 1) {
							err.append("Don't have key or value: " + keyValue[0]).append("\n");
							result.append(line).append("\n");
							continue;
						}

						// findValue reopens and scans the whole agency document for each property
						// line, so run time grows with the product of both line counts.
						translation = findValue(agencyDocPath, keyValue[1], null);

						if (translation != null) {
							matchKey = keyValue[1] + keySeparator + translation;

							if (!keyValueList.isEmpty()) {
								// List.remove(Object) drops only the first equal element, so a
								// pair listed twice in the document leaves one copy in the
								// not-applied report.
								if (keyValueList.contains(matchKey)) {
									keyValueList.remove(matchKey);
								}
							}

							System.out.println(keyValue[0] + "====" + matchKey);
							keyValue[1] = translation;
						} else {
							// Trim again if last space
							translation = findValue(agencyDocPath, keyValue[1].trim(), null);
							if (translation != null) {
								matchKey = keyValue[1].trim() + keySeparator + translation;

								if (!keyValueList.isEmpty()) {
									if (keyValueList.contains(matchKey)) {
										keyValueList.remove(matchKey);
									}
								}

								System.out.println(keyValue[0] + "====" + matchKey);
								keyValue[1] = translation + " ";
							} else
								err.append(keyValue[0] + "=" + keyValue[1]).append("\n");
						}
						// Unmatched lines keep their original value (and are also listed in the
						// error output), so the result is a complete properties file.
						result.append(keyValue[0] + "=" + keyValue[1]).append("\n");
					} else
						result.append(line).append("\n");
				}
			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(br);
				irUtil.cleanUp(inputStreamReader);
			}

			if (result.length() != 0) {
				// Header lines are left out for module runs because option 19 copies this file
				// over the real properties file.
				if(paramModule != null) {
					writeFile("[" + paramModule + "] " + resultFile, result.toString());
				} else {
					result.insert(0, "*Translation Agency Document: " + agencyDocPath + "*\n\n");
					result.insert(0, "*i18n property: " + i18nPropertyPath + "*\n");
					writeFile(resultFile, result.toString());
				}
			}

			if (err.length() != 0) {
				if(paramModule != null) {
					writeFile("[" + paramModule + "] " + errorFile, err.toString());
				} else {
					err.insert(0, "*Translation Agency Document: " + agencyDocPath + "*\n\n");
					err.insert(0, "*i18n property: " + i18nPropertyPath + "*\n");
					writeFile(errorFile, err.toString());
				}
			}

			if (!keyValueList.isEmpty()) {
				for (String keyValue : keyValueList) {
					notApplied.append(keyValue).append("\n");
				}
				
				if(paramModule != null) {
					writeFile("[" + paramModule + "] " + notAppliedFile, notApplied.toString());
				} else {
					writeFile(notAppliedFile, notApplied.toString());
				}
			}

			return;
		}
	}

	/** 增加backslash or space 的值 */
	private static void addBackslashToAgencyDocument() throws Exception {

		// Up to three attempts. The result starts as a copy of the agency document, and an entry
		// is appended for each property whose value begins with the escaped leading blank, so the
		// document can also resolve those values.
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer err = new StringBuffer();
			BufferedReader buff = stdin;
			String agencyDocPath = null;
			String i18nPropertyPath = null;
			InputStreamReader inputStreamReaderDoc = null;
			InputStreamReader inputStreamReaderProperty = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.backslashDocPath.isEmpty()) {
				// Get the path of translation agency document and i18n property
				System.out.println("key in 'back' to back");
				System.out.print("need to add backslash and space Agency Document: ");
				agencyDocPath = buff.readLine();

				if (agencyDocPath == null)
					agencyDocPath = "";
			} else {
				agencyDocPath = i18nPropertiesToolAdvanced.backslashDocPath;
			}

			if (agencyDocPath.equals("back")) {
				break;
			} else {
				inputStreamReaderDoc = openReader(agencyDocPath);
				if (inputStreamReaderDoc == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			if (i18nPropertiesToolAdvanced.backslashI18nPath.isEmpty()) {
				// Get the path of translation agency document and i18n property
				System.out.print("i18n property: ");
				i18nPropertyPath = buff.readLine();

				if (i18nPropertyPath == null)
					i18nPropertyPath = "";
			} else {
				i18nPropertyPath = i18nPropertiesToolAdvanced.backslashI18nPath;
			}

			if (i18nPropertyPath.equals("back")) {
				break;
			} else {
				inputStreamReaderProperty = openReader(i18nPropertyPath);
				if (inputStreamReaderProperty == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			BufferedReader br = null;
			try {
				String line = null;
				String value = null;

				br = new BufferedReader(inputStreamReaderDoc);
				while ((line = br.readLine()) != null) {
					result.append(line).append("\n");
				}

				br = null;
				br = new BufferedReader(inputStreamReaderProperty);

				while ((line = br.readLine()) != null) {
					// contains tests the literal text "=\ ", but split takes a regular expression,
					// where "\ " is just an escaped space, so the line divides at its first space.
					// Example: "title=\ Hello World" gives "title=\" and "Hello World", and with
					// "Hello World===Hallo Welt" in the document the entry "\ Hello World=Hallo
					// Welt" is appended.
					if (line.contains("=\\ ")) {
						String[] keyValue = line.split("\\ ", 2);

						if (keyValue.length <= 1) {
							err.append("Don't have key or value: " + keyValue[0]).append("\n");
							continue;
						}

						value = findValue(agencyDocPath, keyValue[1], null);

						if (value != null) {
							keyValue[0] = "\\ " + keyValue[1];
							keyValue[1] = value;

							result.append(keyValue[0] + "=" + keyValue[1]).append("\n");
							System.out.println(keyValue[0] + "=" + keyValue[1]);
						} else {
							// Retries with the text trimmed, so a value that also ends in a blank,
							// such as "\ Hello ", is found as "Hello".
							keyValue[1] = keyValue[1].trim();
							value = findValue(agencyDocPath, keyValue[1], null);

							if (value != null) {
								keyValue[0] = "\\ " + keyValue[1];
								keyValue[1] = value;

								result.append(keyValue[0] + "=" + keyValue[1]).append("\n");
								System.out.println(keyValue[0] + "=" + keyValue[1]);
							} else
								err.append(keyValue[0] + "=" + keyValue[1]).append("\n");
						}
					}
				}
			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(br);
				irUtil.cleanUp(inputStreamReaderDoc);
				irUtil.cleanUp(inputStreamReaderProperty);
			}

			if (result.length() != 0) {
				result.insert(0, "*Agency Document: " + agencyDocPath + "*\n\n");
				result.insert(0, "*i18n property: " + i18nPropertyPath + "*\n");
				writeFile(backslashResultFile, result.toString());
			}

			if (err.length() != 0) {
				err.insert(0, "*Agency Document: " + agencyDocPath + "*\n\n");
				err.insert(0, "*i18n property: " + i18nPropertyPath + "*\n");
				writeFile(errorFile, err.toString());
			}

			return;
		}
	}

	/** 比較properties之間所缺少的key-value */
	private static List<String> syncProperties(String paramModule, List<String> paramKeyList) throws Exception {

		// Up to three attempts. Each line of file A is written out using B's line for the same key
		// when B has one and A's own line otherwise, so the result keeps A's order and comments
		// with B's values; keys missing on either side are listed in the lost file.
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer err = new StringBuffer();
			StringBuffer err1 = new StringBuffer();
			StringBuffer err2 = new StringBuffer();
			BufferedReader buff = stdin;
			String propsPathA = null;
			String propsPathB = null;
			InputStreamReader inputStreamReaderA = null;
			InputStreamReader inputStreamReaderB = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.syncPathA.isEmpty()) {
				// Get the path of i18n property
				System.out.println("key in 'back' to back");
				System.out.print("sync properites a(change): ");
				propsPathA = buff.readLine();

				if (propsPathA == null)
					propsPathA = "";
			} else {
				propsPathA = i18nPropertiesToolAdvanced.syncPathA;
			}

			if (propsPathA.equals("back")) {
				break;
			} else {
				inputStreamReaderA = openReader(propsPathA);
				if (inputStreamReaderA == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			if (i18nPropertiesToolAdvanced.syncPathB.isEmpty()) {
				// Get the path of i18n property
				System.out.print("sync properites b(be changed): ");
				propsPathB = buff.readLine();

				if (propsPathB == null)
					propsPathB = "";
			} else {
				propsPathB = i18nPropertiesToolAdvanced.syncPathB;
			}

			if (propsPathB.equals("back")) {
				break;
			} else {
				inputStreamReaderB = openReader(propsPathB);
				if (inputStreamReaderB == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			// Distinct values of A's lines missing from B, in first-seen order; option 18 puts
			// them in column A of the workbook.
			List<String> translatedValueList = new ArrayList<String>();
			BufferedReader br = null, br1 = null;
			try {
				String line = null;
				String existLine = null;

				br = new BufferedReader(inputStreamReaderA);
				br1 = new BufferedReader(inputStreamReaderB);
				err.append("in properties a not in properties b:").append("\n");
				while ((line = br.readLine()) != null) {
					
					if (line.contains("=")) {
						String[] keyValue = line.split("=", 2);
						
						// findLine rereads B for every line of A and matches the raw text before
						// the first "=" exactly, taking the first occurrence.
						existLine = findLine(propsPathB, keyValue[0]);

						if (existLine != null) {
							result.append(existLine).append("\n");
						} else {
							// With a key filter, a missing key that is not listed is left out of
							// the result altogether, so after option 18 copies the result over B
							// that key stays absent.
							if(paramKeyList != null && !paramKeyList.isEmpty()) {
								if(!paramKeyList.contains(keyValue[0])) {
									continue;
								}
							}
							
							err.append(line).append("\n");

							result.append(line).append("\n");
							
							// The value is kept raw, so escapes such as a leading "\ " stay in it.
							if (!translatedValueList.contains(keyValue[1])) {
								translatedValueList.add(keyValue[1]);
							}
						}
					} else {
						// Lines without "=", such as blank lines and comments, are copied from A.
						result.append(line).append("\n");
					}
				}

				// Keys only in B are reported but not added to the result, so copying the result
				// over B, as option 18 does, drops them.
				err.append("in properties b not in properties a:").append("\n");
				while ((line = br1.readLine()) != null) {
					if (line.contains("=")) {
						String key1 = line.split("=", 2)[0];
						String existLine1 = findLine(propsPathA, key1);

						if (existLine1 == null) {
							err.append(line).append("\n");
						}
					}
				}

			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(br);
				irUtil.cleanUp(br1);
				irUtil.cleanUp(inputStreamReaderA);
				irUtil.cleanUp(inputStreamReaderB);
			}

			// The lost file is written whenever the result has content, and it carries the section
			// titles even when a section is empty.
			if (result.length() != 0) {
				if(paramModule != null) {
					writeFile("[" + paramModule + "] " + syncResultFile, result.toString());
					
					writeFile("[" + paramModule + "] " + syncLostFile, err.toString());
				} else {
					result.insert(0, "*i18n property a: " + propsPathA + "*\n\n");
					result.insert(0, "*i18n property b: " + propsPathB + "*\n");
					writeFile(syncResultFile, result.toString());
					
					writeFile(syncLostFile, err.toString());
				}
				
				if(!translatedValueList.isEmpty()) {
					for(String value : translatedValueList) {
						err1.append(value).append("\n");
					}
					
					if(paramModule != null) {
						writeFile("[" + paramModule + "] " + syncLostValueFile, err1.toString());
					} else {
						writeFile(syncLostValueFile, err1.toString());
					}
				}
			}

			if (err2.length() != 0) {
				if(paramModule != null) {
					writeFile("[" + paramModule + "] " + errorFile, err2.toString());
				} else {
					err2.insert(0, "*i18n property a: " + propsPathA + "*\n\n");
					err2.insert(0, "*i18n property b: " + propsPathB + "*\n");
					writeFile(errorFile, err2.toString());
				}
			}

			// Only a call with both paths preset returns the list; an interactive run ends here
			// and the method returns null.
			if (i18nPropertiesToolAdvanced.syncPathA.isEmpty() || i18nPropertiesToolAdvanced.syncPathB.isEmpty())
				break;
			
			return translatedValueList;
		}
		
		return null;
	}

	/** find the shared value from 2 properties */
	private static void findSharedValues() throws Exception {
		// Collects the distinct non-empty raw values (text after the first "=") of a base and a
		// compared file, and writes the compared file's values that also occur in the base, in its
		// order, to the same report file option 2 uses. Unlike the other routines there is no
		// retry: a missing file ends the routine.
		StringBuffer result = new StringBuffer();
		BufferedReader buff = stdin;
		String propsPathA = null;
		String propsPathB = null;
		InputStreamReader inputStreamReaderA = null;
		InputStreamReader inputStreamReaderB = null;
		IdleResourceUtil irUtil = new IdleResourceUtil();

		// Get the path of i18n property
		System.out.print("base properites: ");
		propsPathA = buff.readLine();

		if (propsPathA == null)
			propsPathA = "";

		inputStreamReaderA = openReader(propsPathA);

		if (inputStreamReaderA == null) {
			System.out.println("File not found!");
			return;
		}

		System.out.print("compared properites: ");
		propsPathB = buff.readLine();

		if (propsPathB == null)
			propsPathB = "";

		inputStreamReaderB = openReader(propsPathB);

		if (inputStreamReaderB == null) {
			System.out.println("File not found!");
			return;
		}

		List<String> listA = new ArrayList<String>();
		List<String> listB = new ArrayList<String>();
		BufferedReader br = null, br1 = null;
		try {
			String line = null;
			String value = null;

			br = new BufferedReader(inputStreamReaderA);
			br1 = new BufferedReader(inputStreamReaderB);

			while ((line = br.readLine()) != null) {
				if (line.contains("=")) {
					String[] keyValue = line.split("=", 2);
					value = keyValue[1];

					// Duplicates are skipped with List.contains, a linear search for every line.
					if (!value.isEmpty() && !listA.contains(value))
						listA.add(value);
				}
			}

			while ((line = br1.readLine()) != null) {
				if (line.contains("=")) {
					String[] keyValue = line.split("=", 2);
					value = keyValue[1];

					if (!value.isEmpty() && !listB.contains(value))
						listB.add(value);
				}
			}
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			irUtil.cleanUp(br);
			irUtil.cleanUp(br1);
		}

		// If either file has no values nothing is written and an older report stays.
		if (listA.isEmpty() || listB.isEmpty())
			return;

		for (String ele : listB) {
			if (listA.contains(ele))
				result.append(ele).append("\n");
		}

		writeFile(noTranslateFile, result.toString());
	}

	/** replace the lines of an i18n file by the new value (after ->) of the translation agency file */
	private static void replaceKeysFromAgencyFile() throws Exception {

		// Up to three attempts. Each line of the i18n file whose key has an entry of the form
		// "key=old -> new" in the agency file is replaced by "key=new"; all other lines are
		// copied, and the result goes to i18n_v2_result.txt.
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer err = new StringBuffer();
			BufferedReader buff = stdin;
			String agencyDocPath = null;
			String i18nPropertyPath = null;
			InputStreamReader inputStreamReader = null;
			InputStreamReader inputStreamReader1 = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.agencyFilePath.isEmpty()) {
				// Get the path of i18n property
				System.out.println("key in 'back' to back");
				System.out.print("translation agency file: ");
				agencyDocPath = buff.readLine();

				if (agencyDocPath == null)
					agencyDocPath = "";
			} else {
				agencyDocPath = i18nPropertiesToolAdvanced.agencyFilePath;
			}

			if (agencyDocPath.equals("back")) {
				break;
			} else {
				inputStreamReader = openReader(agencyDocPath);
				if (inputStreamReader == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			if (i18nPropertiesToolAdvanced.i18nFilePath.isEmpty()) {
				// Get the path of i18n property
				System.out.print("i18n file: ");
				i18nPropertyPath = buff.readLine();

				if (i18nPropertyPath == null)
					i18nPropertyPath = "";
			} else {
				i18nPropertyPath = i18nPropertiesToolAdvanced.i18nFilePath;
			}

			if (i18nPropertyPath.equals("back")) {
				break;
			} else {
				inputStreamReader1 = openReader(i18nPropertyPath);
				if (inputStreamReader1 == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			BufferedReader br = null;
			try {
				String line = null;

				br = new BufferedReader(inputStreamReader1);
				while ((line = br.readLine()) != null) {
					if (line.contains("=")) {
						// Example: the agency line "title=Hello -> Hi there" turns "title=Hello"
						// into "title=Hi there"; the text after "->" is trimmed.
						String key = findArrowReplacement(agencyDocPath, line.split("=", 2)[0]);

						if (key != null) {
							result.append(key).append("\n");
						} else
							result.append(line).append("\n");
					} else
						result.append(line).append("\n");
				}
			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(br);
				irUtil.cleanUp(inputStreamReader);
				irUtil.cleanUp(inputStreamReader1);
			}

			if (result.length() != 0) {
				result.insert(0, "*i18n property: " + i18nPropertyPath + "*\n\n");
				result.insert(0, "*Translation Agency Document: " + agencyDocPath + "*\n");
				writeFile(v2ResultFile, result.toString());
			}

			if (err.length() != 0) {
				err.insert(0, "*i18n property: " + i18nPropertyPath + "*\n\n");
				err.insert(0, "*Translation Agency Document: " + agencyDocPath + "*\n");
				writeFile(errorFile, err.toString());
			}

			return;
		}
	}

	/** replace the keys of the agency file by the key of the i18n file that has the same value */
	private static void replaceAgencyKeys() throws Exception {

		// Up to three attempts. In the agency file the text before "=" is English text, so
		// isOldKey looks it up among the values of the i18n file and puts that i18n key in its
		// place. Example: "Save=Speichern" with "button.save=Save" in the i18n file becomes
		// "button.save=Speichern"; lines without a match are copied.
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer err = new StringBuffer();
			BufferedReader buff = stdin;
			String agencyDocPath = null;
			String i18nPropertyPath = null;
			InputStreamReader inputStreamReader = null;
			InputStreamReader inputStreamReader1 = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.agencyFileReplace.isEmpty()) {
				// Get the path of i18n property
				System.out.println("key in 'back' to back");
				System.out.print("translation agency file: ");
				agencyDocPath = buff.readLine();

				if (agencyDocPath == null)
					agencyDocPath = "";
			} else {
				agencyDocPath = i18nPropertiesToolAdvanced.agencyFileReplace;
			}

			if (agencyDocPath.equals("back")) {
				break;
			} else {
				inputStreamReader = openReader(agencyDocPath);
				if (inputStreamReader == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			if (i18nPropertiesToolAdvanced.i18nFileReplace.isEmpty()) {
				// Get the path of i18n property
				System.out.print("i18n file: ");
				i18nPropertyPath = buff.readLine();

				if (i18nPropertyPath == null)
					i18nPropertyPath = "";
			} else {
				i18nPropertyPath = i18nPropertiesToolAdvanced.i18nFileReplace;
			}

			if (i18nPropertyPath.equals("back")) {
				break;
			} else {
				inputStreamReader1 = openReader(i18nPropertyPath);
				if (inputStreamReader1 == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			BufferedReader br = null;
			try {
				String line = null;

				br = new BufferedReader(inputStreamReader);
				while ((line = br.readLine()) != null) {
					if (line.contains("=")) {
						String[] keyValue = line.split("=", 2);

						// isOldKey compares raw values exactly and returns the first key in file
						// order, so an English text used by several keys maps to only one of them.
						String key = isOldKey(i18nPropertyPath, keyValue[0]);

						if (key != null) {
							result.append(key + "=" + keyValue[1]).append("\n");
							System.out.println(key + "=" + keyValue[1]);
						} else {
							result.append(line).append("\n");
							System.out.println(line);
						}

					} else {
						result.append(line).append("\n");
						System.out.println(line);
					}
				}
			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(br);
				irUtil.cleanUp(inputStreamReader);
				irUtil.cleanUp(inputStreamReader1);
			}

			if (result.length() != 0) {
				result.insert(0, "*i18n property: " + i18nPropertyPath + "*\n\n");
				result.insert(0, "*Translation Agency Document: " + agencyDocPath + "*\n");
				writeFile(keyResultFile, result.toString());
			}

			if (err.length() != 0) {
				err.insert(0, "*i18n property: " + i18nPropertyPath + "*\n\n");
				err.insert(0, "*Translation Agency Document: " + agencyDocPath + "*\n");
				writeFile(errorFile, err.toString());
			}

			return;
		}
	}

	/**
	 * Replace the old keys (old->new) of the i18n file in a source code file and report which keys were replaced
	 **/
	private static void replaceKeysInSource() throws Exception {

		// Up to three attempts. Keys written as "old->new" in the i18n file give the pairs; every
		// old key is replaced as a plain substring in each source line, the rewritten source goes
		// to i18n_replace_result.txt, and the pairs are split into those found and those never
		// found.
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer err = new StringBuffer();
			StringBuffer noKey = new StringBuffer();
			BufferedReader buff = stdin;
			String sourceFilePath = null;
			String i18nPropsPath = null;
			InputStreamReader isrSourceCode = null;
			InputStreamReader isri18nProps = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.sourceFilePath.isEmpty()) {
				// Get the path of java source file
				System.out.println("key in 'back' to back");
				System.out.print("source code file: ");
				sourceFilePath = buff.readLine();

				if (sourceFilePath == null)
					sourceFilePath = "";
			} else {
				sourceFilePath = i18nPropertiesToolAdvanced.sourceFilePath;
			}

			if (sourceFilePath.equals("back")) {
				break;
			} else {
				isrSourceCode = openReader(sourceFilePath);
				if (isrSourceCode == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			if (i18nPropertiesToolAdvanced.i18nFileSource.isEmpty()) {
				// Get the path of i18n property
				System.out.print("i18n file: ");
				i18nPropsPath = buff.readLine();

				if (i18nPropsPath == null)
					i18nPropsPath = "";
			} else {
				i18nPropsPath = i18nPropertiesToolAdvanced.i18nFileSource;
			}

			if (i18nPropsPath.equals("back")) {
				break;
			} else {
				isri18nProps = openReader(i18nPropsPath);
				if (isri18nProps == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			// Read the old->new key pairs, then replace them in the source code
			BufferedReader brI18nProps = null;
			BufferedReader brSourceCode = null;
			HashMap<String,String> i18nKeys = new HashMap<String,String>(); 
			// Copy of the pairs from which each key found in the source is removed; what remains
			// are keys that never occurred.
			HashMap<String,String> compareHashMap= new HashMap<String,String>(); 
			try {
				brI18nProps = new BufferedReader(isri18nProps);

				String line = null;
				while ((line = brI18nProps.readLine()) != null) {
					if (line.contains("=")) {
						String[] keyValue = line.split("=", 2);
						
						if (keyValue[0].contains("->")) {
							// "title->app.title" gives "title" and "app.title"; a later line with
							// the same old key overwrites the earlier pair.
							String[] oldNewKey = keyValue[0].split("->");
							i18nKeys.put(oldNewKey[0], oldNewKey[1]);
							compareHashMap.put(oldNewKey[0], oldNewKey[1]);
						}
						
					}
				}

				brSourceCode = new BufferedReader(isrSourceCode);

				while ((line = brSourceCode.readLine()) != null) {	
					// Replacement is by plain substring, so "title" also changes inside
					// "subtitle"; HashMap iteration order is unspecified, so where one old key
					// contains another the order of replacement is not fixed.
					for (String i18nKey : i18nKeys.keySet()) {
						if (line.contains(i18nKey)) {
							line = line.replace(i18nKey, i18nKeys.get(i18nKey));
							compareHashMap.remove(i18nKey);
						} 
					}
					result.append(line).append("\n");
				}
				
			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(brI18nProps);
				irUtil.cleanUp(brSourceCode);
				irUtil.cleanUp(isrSourceCode);
				irUtil.cleanUp(isri18nProps);
			}
			
			// Found pairs go to i18n_replace_key_result.txt and never-found pairs to
			// i18n_no_replace_key_result.txt.
			for (String i18nKey : i18nKeys.keySet()) {
				if (!compareHashMap.containsKey(i18nKey)) {
					err.append(i18nKey+"->"+i18nKeys .get(i18nKey))
							.append("\n");
				} else {
					noKey.append(i18nKey + "->" + i18nKeys.get(i18nKey))
							.append("\n");
				}
			}

			if (result.length() != 0) {
				writeFile(replaceResultFile, result.toString());
			}

			if (err.length() != 0) {
				writeFile(replaceKeyResultFile, err.toString());
			}

			if (noKey.length() != 0) {
				writeFile(noReplaceKeyResultFile, noKey.toString());
			}

			return;
		}
	}

	/**
	 * Replace the keys of an i18n property by the new keys (old->new) of another i18n property
	 **/
	private static void replaceKeysAcrossLanguages() throws Exception {

		// Up to three attempts. The "change" file supplies "old->new" keys, and the "be changed"
		// file gets each old key replaced by its new key with its own value kept:
		// "title->app.title=Hello" turns "title=Hallo" into "app.title=Hallo".
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			BufferedReader buff = stdin;
			String i18nPropPathOld = null;
			String i18nPropsPathNew = null;
			InputStreamReader isri18nPropsOld = null;
			InputStreamReader isri18nPropsNew = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.i18nFileOld.isEmpty()) {
				// Get the path of i18n property
				System.out.println("key in 'back' to back");
				System.out.print("i18n file(change): ");
				i18nPropPathOld = buff.readLine();

				if (i18nPropPathOld == null)
					i18nPropPathOld = "";
			} else {
				i18nPropPathOld = i18nPropertiesToolAdvanced.i18nFileOld;
			}

			if (i18nPropPathOld.equals("back")) {
				break;
			} else {
				isri18nPropsOld = openReader(i18nPropPathOld);
				if (isri18nPropsOld == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			if (i18nPropertiesToolAdvanced.i18nFileNew.isEmpty()) {
				// Get the path of i18n property
				System.out.print("i18n file(be changed): ");
				i18nPropsPathNew = buff.readLine();

				if (i18nPropsPathNew == null)
					i18nPropsPathNew = "";
			} else {
				i18nPropsPathNew = i18nPropertiesToolAdvanced.i18nFileNew;
			}

			if (i18nPropsPathNew.equals("back")) {
				break;
			} else {
				isri18nPropsNew = openReader(i18nPropsPathNew);
				if (isri18nPropsNew == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			// Replace the old keys by the new keys
			BufferedReader brI18nPropsNew = null;

			try {
				brI18nPropsNew = new BufferedReader(isri18nPropsNew);

				String line = null;
				String value = null;
				while ((line = brI18nPropsNew.readLine()) != null) {
					if (line.contains("=")) {
						String[] keyValue = line.split("=", 2);

						// findArrowTarget rescans the change file for every line and compares the
						// old key exactly.
						value = findArrowTarget(i18nPropPathOld, keyValue[0]);

						if (value != null)
							result.append(value + "=" + keyValue[1]).append("\n");
						else
							result.append(line).append("\n");
					} else
						result.append(line).append("\n");
				}

			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(brI18nPropsNew);
				irUtil.cleanUp(isri18nPropsOld);
			}

			if (result.length() != 0) {
				writeFile(replaceKeyDiffLangResultFile, result.toString());
			}

			return;
		}
	}

	/** Remove the old key of i18n property by special prefix */
	private static void eraseOldKeys() throws Exception {

		// Up to three attempts. Keeps only the new part of each "old->new" key, so
		// "title->app.title=Hello" becomes "app.title=Hello"; other lines are copied unchanged.
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			BufferedReader buff = stdin;
			String i18nPropPath = null;
			InputStreamReader isri18nProps = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.i18nFileErase.isEmpty()) {
				// Get the path of i18n property
				System.out.println("key in 'back' to back");
				System.out.print("i18n file: ");
				i18nPropPath = buff.readLine();

				if (i18nPropPath == null)
					i18nPropPath = "";
			} else {
				i18nPropPath = i18nPropertiesToolAdvanced.i18nFileErase;
			}

			if (i18nPropPath.equals("back")) {
				break;
			} else {
				isri18nProps = openReader(i18nPropPath);
				if (isri18nProps == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			// Keep only the new key
			BufferedReader brI18nProps = null;
			try {
				brI18nProps = new BufferedReader(isri18nProps);

				String line = null;
				while ((line = brI18nProps.readLine()) != null) {
					if (line.contains("=")) {
						String[] keyValue = line.split("=", 2);

						// A key ending in "->" has no second part, so the index throws; the catch
						// below ends the scan and the lines read so far are still written.
						if (keyValue[0].contains("->"))
							keyValue[0] = keyValue[0].split("->")[1];

						result.append(keyValue[0] + "=" + keyValue[1]).append("\n");
					} else
						result.append(line).append("\n");
				}

			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(brI18nProps);
			}

			if (result.length() != 0) {
				writeFile(eraseOldKeyResultFile, result.toString());
			}

			return;
		}
	}

	/** Find the duplicate key of i18n property */
	private static void findDuplicateKeys() throws Exception {

		// Up to three attempts. Collects the new part of each "old->new" key in file order and
		// prints the duplicates to the console; nothing is written to a file.
		for (int i = 0; i < 3; i++) {
			BufferedReader buff = stdin;
			String i18nPropsPath = null;
			InputStreamReader isri18nProps = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.i18nFileDup.isEmpty()) {
				// Get the path of i18n property
				System.out.println("key in 'back' to back");
				System.out.print("i18n file: ");
				i18nPropsPath = buff.readLine();

				if (i18nPropsPath == null)
					i18nPropsPath = "";
			} else {
				i18nPropsPath = i18nPropertiesToolAdvanced.i18nFileDup;
			}

			if (i18nPropsPath.equals("back")) {
				break;
			} else {
				isri18nProps = openReader(i18nPropsPath);
				if (isri18nProps == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			// Collect the new keys
			BufferedReader brI18nProps = null;
			LinkedList<String> newKeys = new LinkedList<String>();
			try {
				brI18nProps = new BufferedReader(isri18nProps);

				String line = null;
				String key = null;
				while ((line = brI18nProps.readLine()) != null) {
					if (line.contains("=")) {
						String[] keyValue = line.split("=", 2);

						if (keyValue[0].contains("->")) {
							// A key such as "title->" has no new part; the exception is handed to
							// Logger.println and that line is skipped.
							try {
								key = keyValue[0].split("->")[1];
							} catch (Exception e) {
								Logger.println(e);
								continue;
							}
							newKeys.add(key);
						}
					}
				}

			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(brI18nProps);
			}

			String key = null;
			// Each key taken off the front is printed if another copy remains, so a key occurring
			// n times prints n-1 times. Example: a, b, a, a prints "a" twice.
			while (newKeys.size() > 0) {
				key = newKeys.getFirst();
				newKeys.removeFirst();

				if (newKeys.contains(key))
					System.out.println(key);
			}

			return;
		}
	}

	/** Replace the old key of source code by special prefix through special folder */
	private static void replaceKeysInFolder() throws Exception {
		// Walks the folder for source files and, for each file, reads the "old->new" keys again
		// and replaces the quoted forms of every old key. A file is rewritten in place only when
		// something changed, and the changed paths are listed in i18n_replace_file_result.txt. The
		// break at the end of the loop stops it after the first folder.
		int i = 0;
		boolean changed = false;

		for (i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			BufferedReader buff = stdin;
			String sourceFolderPath = null;
			String i18nPropsPath = null;
			InputStreamReader isrSourceCode = null;
			InputStreamReader isri18nProps = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.sourceFolderPath.isEmpty()) {
				// Get the path of source code folder
				System.out.println("key in 'back' to back");
				System.out.print("source code folder: ");
				sourceFolderPath = buff.readLine();

				if (sourceFolderPath == null)
					sourceFolderPath = "";
			} else {
				sourceFolderPath = i18nPropertiesToolAdvanced.sourceFolderPath;
			}

			if (sourceFolderPath.equals("back"))
				break;

			// Emptied first so files listed by an earlier run are not processed again.
			sourceFiles.clear();
			// A path that cannot be listed makes listFiles return null inside allFiles, and the
			// resulting exception reaches main.
			allFiles(sourceFolderPath);

			if (i18nPropertiesToolAdvanced.i18nFileFolder.isEmpty()) {
				// Get the path of i18n property
				System.out.print("i18n file: ");
				i18nPropsPath = buff.readLine();

				if (i18nPropsPath == null)
					i18nPropsPath = "";
			} else {
				i18nPropsPath = i18nPropertiesToolAdvanced.i18nFileFolder;
			}

			if (i18nPropsPath.equals("back"))
				break;

			StringBuffer changedFiles = new StringBuffer();
			for (String sourceFile : sourceFiles) {
				isrSourceCode = openReader(sourceFile);
				// The i18n file is reopened for every source file, since its reader is consumed
				// and handed to cleanUp after each one.
				isri18nProps = openReader(i18nPropsPath);

				if (isri18nProps == null) {
					System.out.println("File not found!");
					// return ends the whole run; source files already rewritten stay rewritten and
					// no list is written.
					return;
				}

				// Read the old->new key pairs and replace the quoted keys in the source file
				BufferedReader brI18nProps = null;
				BufferedReader brSourceCode = null;
				HashMap<String, String> oldKeyNewKeyMap = new HashMap<String, String>();
				try {
					brI18nProps = new BufferedReader(isri18nProps);

					String line = null;
					while ((line = brI18nProps.readLine()) != null) {
						if (line.contains("=")) {
							String[] keyValue = line.split("=", 2);
							if (keyValue[0].contains("->")) {
								String[] oldKeyNewKey = keyValue[0].split("->");
								// Only quoted forms are replaced, so a key inside a longer
								// identifier stays: for "title->app.title", 'title', "title" and
								// "#title" become 'app.title', "app.title" and "#app.title".
								oldKeyNewKeyMap.put("'" + oldKeyNewKey[0] + "'", "'" + oldKeyNewKey[1] + "'");
								oldKeyNewKeyMap.put("\"" + oldKeyNewKey[0] + "\"", "\"" + oldKeyNewKey[1] + "\"");
								oldKeyNewKeyMap.put("\"#" + oldKeyNewKey[0] + "\"", "\"#" + oldKeyNewKey[1] + "\"");
							}
						}
					}

					brSourceCode = new BufferedReader(isrSourceCode);
					while ((line = brSourceCode.readLine()) != null) {
						for (String oldKey : oldKeyNewKeyMap.keySet()) {
							if (line.contains(oldKey)) {
								line = line.replace(oldKey, oldKeyNewKeyMap.get(oldKey));
								changed = true;
							}
						}
						// Rewritten files get "\r\n" line endings whatever they used before.
						result.append(line).append("\r\n");
					}

				} catch (Exception e) {
					Logger.println(e);
				} finally {
					irUtil.cleanUp(brI18nProps);
					irUtil.cleanUp(brSourceCode);
					irUtil.cleanUp(isrSourceCode);
					irUtil.cleanUp(isri18nProps);
				}

				// Files with no replacement are left untouched, keeping their original line
				// endings.
				if (result.length() != 0 && changed) {
					overwriteFile(sourceFile, result.toString());
				}

				if (changed) {
					changedFiles.append(sourceFile).append("\n");
					// changed is shared across files and reset here, so each file is judged by its
					// own replacements.
					changed = false;
				}

				result = new StringBuffer();
			}
			if (changedFiles.length() != 0)
				writeFile(replaceFileResultFile, changedFiles.toString());

			break;
		}
	}

	/** Restore the leading and trailing blanks of translated values using the markers ($, *, @) of the blank key document */
	private static void restoreLeadingBlanks() throws Exception {

		// Up to three attempts. Takes an agency document and a blank-key document written by
		// options 3, 15 or 17, whose lines carry a $, * or @ marker. It copies the document lines
		// that end in a blank, then, for each marked line, rebuilds the English text and its
		// translation with their blanks, joined by a single "=".
		for (int i = 0; i < 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer err = new StringBuffer();
			BufferedReader buff = stdin;
			String agencyDocPath = null;
			String i18nPropertyPath = null;
			InputStreamReader inputStreamReader = null;
			InputStreamReader inputStreamReader1 = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();

			if (i18nPropertiesToolAdvanced.blankDocPath.isEmpty()) {
				// Get the path of translation agency document and i18n property
				System.out.println("key in 'back' to back");
				System.out.print("Translation Agency Document: ");
				agencyDocPath = buff.readLine();

				if (agencyDocPath == null)
					agencyDocPath = "";
			} else {
				agencyDocPath = i18nPropertiesToolAdvanced.agencyDocPath;
			}

			if (agencyDocPath.equals("back")) {
				break;
			} else {
				inputStreamReader = openReader(agencyDocPath);
				if (inputStreamReader == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			if (i18nPropertiesToolAdvanced.blankI18nPath.isEmpty()) {
				// Get the path of i18n property
				System.out.print("remove blank at start document: ");
				i18nPropertyPath = buff.readLine();

				if (i18nPropertyPath == null)
					i18nPropertyPath = "";
			} else {
				i18nPropertyPath = i18nPropertiesToolAdvanced.blankI18nPath;
			}

			if (i18nPropertyPath.equals("back")) {
				break;
			} else {
				inputStreamReader1 = openReader(i18nPropertyPath);
				if (inputStreamReader1 == null) {
					System.out.println("File not found!");
					continue;
				}
			}

			BufferedReader br = null;
			try {
				String line = null;

				br = new BufferedReader(inputStreamReader);
				while ((line = br.readLine()) != null) {
					// Only lines ending in a blank are kept from the agency document.
					if (line.endsWith(" ")) {
						result.append(line).append("\n");
					}
				}

				br = null;
				br = new BufferedReader(inputStreamReader1);

				while ((line = br.readLine()) != null) {
					if (line.contains("=")) {
						String[] keyValue = line.split("=", 2);

						if (keyValue.length <= 1) {
							err.append("Don't have key or value: " + keyValue[0]).append("\n");
							result.append(line).append("\n");
							continue;
						}

						// Looks up the stripped value; a line without a known marker goes to the
						// error output but is still written unchanged.
						String value = findValue(agencyDocPath, keyValue[1], null);

						if (value != null) {
							System.out.println(keyValue[1] + "=" + value);
							
							// Example with "Hello===Hallo" in the document: "$k=Hello" gives "\
							// Hello=\ Hallo", "*k=Hello" gives "Hello =Hallo " and "@k=Hello"
							// gives "\ Hello =\ Hallo ", so both sides get the same blanks.
							if (keyValue[0].startsWith("$")) {
								keyValue[0] = "\\ " + keyValue[1];
								keyValue[1] = "\\ " + value;
							} else if (keyValue[0].startsWith("*")) {
								keyValue[0] = keyValue[1] + " ";
								keyValue[1] = value + " ";
							} else if (keyValue[0].startsWith("@")) {
								keyValue[0] = "\\ " + keyValue[1] + " ";
								keyValue[1] = "\\ " + value + " ";
							} else {
								err.append(keyValue[0] + "=" + keyValue[1]).append("\n");
							}
						} else {
							err.append(keyValue[0] + "=" + keyValue[1]).append("\n");
						}

						result.append(keyValue[0] + "=" + keyValue[1]).append("\n");
					} else {
						err.append(line).append("\n");
					}
				}
			} catch (Exception e) {
				Logger.println(e);
			} finally {
				irUtil.cleanUp(br);
				irUtil.cleanUp(inputStreamReader);
				irUtil.cleanUp(inputStreamReader1);
			}

			if (result.length() != 0) {
				writeFile(translationAgencyFile, result.toString());
			}

			if (err.length() != 0) {
				err.insert(0, "*Translation Agency Document: " + agencyDocPath + "*\n\n");
				err.insert(0, "*i18n property: " + i18nPropertyPath + "*\n");
				writeFile(errorFile, err.toString());
			}

			return;
		}
	}

	/**
	 * Returns null when the file cannot be opened, which callers report as "File not found!". The
	 * reader uses the platform default charset, so non-ASCII text in the properties files is
	 * decoded according to the machine running the tool.
	 */
	private static InputStreamReader openReader(String path) {
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(new FileInputStream(path));
		} catch (Exception e) {

		}

		return isr;
	}

	/**
	 * Replaces the file at filePath with result. An existing file is deleted first and, after a
	 * 500 ms pause, the text is written in append mode, which on the deleted file gives just the
	 * new content. An empty result only deletes the file; readAgencyWorkbook relies on this so a
	 * module without translations leaves no file for option 19. Text is encoded in the platform
	 * default charset.
	 */
	private static void writeFile(String filePath, String result) {
		File resultFile = new File(filePath);

		if (resultFile.exists()) {
			boolean isDeleted = resultFile.delete();

			if (!isDeleted)
				Logger.println(3, "Failed to delete file :" + resultFile.getAbsolutePath());

			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {

				Logger.println(e);
			}
		}

		if (result.length() != 0) {
			OutputStreamWriter isw = null;
			IdleResourceUtil irUtil = new IdleResourceUtil();
			try {
				FileOutputStream fos = new FileOutputStream(filePath, true);

				isw = new OutputStreamWriter(fos);

				isw.write(result);
				isw.close();
			} catch (IOException e) {
				Logger.println(e);
				System.out.println("write file error!");
			} finally {
				irUtil.cleanUp(isw);
			}

			System.out.println("write info to " + filePath + "!");
		}
	}

	/**
	 * FileWriter truncates the file and writes in the platform default charset; option 13 uses
	 * this to rewrite source files in place.
	 */
	private static void overwriteFile(String filePath, String result) {
		FileWriter fWriter = null;
		IdleResourceUtil irUtil = new IdleResourceUtil();
		try {
			fWriter = new FileWriter(filePath);
			fWriter.write(result);
			fWriter.flush();
			fWriter.close();
		} catch (IOException e) {
			Logger.println(e);
		} finally {
			irUtil.cleanUp(fWriter);
		}
	}

	/**
	 * True when the value contains at least one ASCII letter. Other letters do not count, so
	 * "Größe" is true through G, r and e, while a value written only in a non-Latin script is
	 * false.
	 */
	private static boolean containsLetter(String value) {
		Matcher m = Pattern.compile("[a-zA-Z]").matcher(value);
		boolean ok = false;
		if (m.find()) {
			ok = true;
		}
		return ok;
	}

	/** get the text after the separator on the line whose text before it matches, if no match return null */
	private static String findValue(String propsPath, String value, String keySeparatorParam) throws Exception {
		// Each call reopens and scans the whole file and returns the text after the separator on
		// the first line whose text before it equals value, exactly or after trimming, as "
		// Save===Speichern" matches "Save". Lines with nothing after the separator are skipped,
		// and the returned text is not trimmed. A missing file throws FileNotFoundException to the
		// caller, since the stream is opened before the try.
		String keyFromFile = null;
		String separator = keySeparatorParam;
		// A null or empty separator falls back to "===". replaceSpecifiedValues passes "=", which
		// turns the lookup into a key-to-value lookup in a properties file.
		if(separator == null || separator.isEmpty()) {
			separator = keySeparator;
		}
		InputStreamReader isr = new InputStreamReader(new FileInputStream(propsPath));
		BufferedReader br = null;
		String textFromFile = null;
		IdleResourceUtil irUtil = new IdleResourceUtil();

		try {
			br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.contains(separator)) {
					// The separator is a regular expression; "===" and "=" match literally, and
					// limit 2 keeps later separators in the text.
					String[] keyValue = line.split(separator, 2);
					
					if (keyValue.length <= 1) {
						continue;
					}
					
					textFromFile = keyValue[0];

					if (textFromFile.equals(value) && !keyValue[1].isEmpty()) {
						keyFromFile = keyValue[1];
						return keyFromFile;
					} else {
						// Trim again if first space
						textFromFile = keyValue[0].trim();
						if (textFromFile.equals(value) && !keyValue[1].isEmpty()) {
							keyFromFile = keyValue[1];
							return keyFromFile;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			irUtil.cleanUp(br);
		}

		return keyFromFile;
	}

	/** get the line of a key from i18n property, if no match return null */
	private static String findLine(String propsPath, String key) throws Exception {
		// Returns the whole "key=value" text of the first line whose text before the first "="
		// equals key exactly, or null. Nothing is trimmed, so "key = v" has the key "key " and
		// does not match "key".
		String valueFromFile = null;
		InputStreamReader isr = new InputStreamReader(new FileInputStream(propsPath));
		BufferedReader br = null;
		String keyFromFile = null;
		IdleResourceUtil irUtil = new IdleResourceUtil();

		try {
			br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.contains("=")) {
					String[] keyValue = line.split("=", 2);
					keyFromFile = keyValue[0];

					if (key.equals(keyFromFile))
						return keyValue[0] + "=" + keyValue[1];
				}
			}
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			irUtil.cleanUp(br);
		}

		return valueFromFile;
	}

	/** find the key with the new value (after ->) that agency give, if no match return null */
	private static String findArrowReplacement(String propsPath, String matchKey) throws Exception {
		// Only lines containing both "=" and "->" are checked. The key must equal matchKey
		// exactly; the value is split at "->" and the trimmed second part becomes the new value. A
		// value such as "Hello ->" has no second part, so the index exception is handed to
		// Logger.println and null is returned.
		String valueFromFile = null;
		InputStreamReader isr = new InputStreamReader(new FileInputStream(propsPath));
		BufferedReader br = null;
		String translatedKey = null;
		IdleResourceUtil irUtil = new IdleResourceUtil();

		try {
			br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.contains("=") && line.contains("->")) {
					String[] keyValue = line.split("=", 2);
					String[] newOldKey = keyValue[1].split("->");

					if (matchKey.equals(keyValue[0])) {
						translatedKey = keyValue[0] + "=" + newOldKey[1].trim();
						System.out.println(translatedKey);
						return translatedKey;
					}
				}
			}
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			irUtil.cleanUp(br);
		}

		return valueFromFile;
	}

	/** find the new key of an old key, if no match return null */
	private static String findArrowTarget(String propsPath, String matchKey) throws Exception {
		// Looks only at keys containing "->" and returns the part after the first "->" for the
		// first key whose part before it equals matchKey, or null when none does.
		String valueFromFile = null;
		InputStreamReader isr = new InputStreamReader(new FileInputStream(propsPath));
		BufferedReader br = null;
		String translatedKey = null;
		IdleResourceUtil irUtil = new IdleResourceUtil();

		try {
			br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.contains("=")) {
					String[] keyValue = line.split("=", 2);

					if (keyValue[0].contains("->")) {
						String[] oldNewKey = keyValue[0].split("->");
						if (matchKey.equals(oldNewKey[0])) {
							translatedKey = oldNewKey[1];
							System.out.println(translatedKey);
							return translatedKey;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			irUtil.cleanUp(br);
		}

		return valueFromFile;
	}

	/** get the key whose value matches from a properties, if no match return null */
	private static String isOldKey(String propsPath, String value) throws Exception {
		// Returns the key of the first line whose raw text after the first "=" equals value
		// exactly, or null.
		String keyFromFile = null;
		InputStreamReader isr = new InputStreamReader(new FileInputStream(propsPath));
		BufferedReader br = null;
		String matchKey = null;
		String valueFromFile = null;
		IdleResourceUtil irUtil = new IdleResourceUtil();

		try {
			br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.contains("=")) {
					String[] keyValue = line.split("=", 2);

					valueFromFile = keyValue[1];

					if (valueFromFile.equals(value)) {
						matchKey = keyValue[0];
						return matchKey;
					}
				}
			}
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			irUtil.cleanUp(br);
		}

		return keyFromFile;
	}
	
	/**
	 * Collect the English values of a module for the translation agency workbook
	 */
	private static List<String> collectEnglishValues(String paramModule) throws Exception {
		// Runs the same scan as exportAgencyDocument on the module's messages_en.properties and
		// also returns the exported values and comment lines in file order, which become column A
		// of the module's sheet. Its text outputs carry the "[module] " prefix, and a missing
		// English file gives an empty list.
		List<String> resultList = new ArrayList<String>();
		File enPropsFile = new File("src" + File.separator + "main" + File.separator + "resources"
				+ File.separator + "i18n" + File.separator + paramModule + File.separator + "messages_en.properties");

		if(!enPropsFile.exists()) {
			System.out.println("File not found : " + enPropsFile.getAbsolutePath());
			return resultList;
		}
		
		StringBuffer result = new StringBuffer();
		StringBuffer err = new StringBuffer();
		StringBuffer blankKey = new StringBuffer();
		String i18nPropertyPath = enPropsFile.getAbsolutePath();
		IdleResourceUtil irUtil = new IdleResourceUtil();

		Map<String, String> keyValueMap = new HashMap<String, String>();
		BufferedReader br = null;
		try {
			InputStreamReader inputStreamReader = openReader(i18nPropertyPath);
			if (inputStreamReader == null) {
				System.out.println("File not found : " + i18nPropertyPath);
			}
			br = new BufferedReader(inputStreamReader);

			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.contains("=")) {
					String[] keyValue = line.split("=", 2);

					if (keyValue.length <= 1) {
						err.append("Don't have key or value: " + keyValue[0]).append("\n");
						continue;
					}

					/* Strip the escaped leading space and the trailing space, marking the key with @ (both), $ (leading) or * (trailing) */
					if (keyValue[1].startsWith("\\ ") && keyValue[1].endsWith(" ")) {
						keyValue[1] = keyValue[1].substring(2);
						keyValue[1] = keyValue[1].trim();
						blankKey.append("@" + keyValue[0] + "=" + keyValue[1]).append("\n");
					} else if (keyValue[1].startsWith("\\ ")) {
						keyValue[1] = keyValue[1].substring(2);
						blankKey.append("$" + keyValue[0] + "=" + keyValue[1]).append("\n");
					} else if (keyValue[1].endsWith(" ")) {
						keyValue[1] = keyValue[1].trim();
						blankKey.append("*" + keyValue[0] + "=" + keyValue[1]).append("\n");
					}

					if (keyValueMap.get(keyValue[0]) != null) {

						if (keyValueMap.get(keyValue[0]).equals(keyValue[1])) {
							err.append("Same Key: " + keyValue[0]).append("\n");
						} else {

							if (!keyValueMap.containsValue(keyValue[1])) {
								int count = 1;
								while (true) {

									if (!keyValueMap.containsKey(keyValue[0] + "(" + count + ")")) {
										keyValueMap.put(keyValue[0] + "(" + count + ")", keyValue[1]);
										result.append(keyValue[1]).append("\n");
										resultList.add(keyValue[1]);
										break;
									}

									count++;
								}
							} else
								err.append("Find the same value, the key is " + keyValue[0] + " , value is " + keyValue[1])
										.append("\n");
						}
					} else {
						if (keyValueMap.containsValue(keyValue[1])) {
							err.append("Find the same value, the key is " + keyValue[0] + " , value is " + keyValue[1]).append("\n");
						} else {
							keyValueMap.put(keyValue[0], keyValue[1]);
							result.append(keyValue[1]).append("\n");
							resultList.add(keyValue[1]);
						}
					}
				} else if (line.startsWith("#")) {
					result.append(line).append("\n");
					// Comment lines go into the list too; in the workbook their column-C formula
					// yields "", and readAgencyWorkbook skips rows starting with "#".
					resultList.add(line);
				} else {
					err.append("not key-value: " + line).append("\n");
				}
			}
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		} finally {
			irUtil.cleanUp(br);
		}

		if (result.length() != 0) {
			writeFile("[" + paramModule + "] " + agencyDocumentFile, result.toString());
		}

		if (err.length() != 0) {
			writeFile("[" + paramModule + "] " + errorFile, err.toString());
		}

		if (blankKey.length() != 0)
			writeFile("[" + paramModule + "] " + removeBlankKeyResultFile, blankKey.toString());
		
		return resultList;
	}
	
	/**
	 * Builds one sheet per non-empty list, with columns English and Translation and a formula in
	 * column C naming the module that should supply the translation, then writes the workbook to
	 * i18n_document_to_translation_agency.xlsx in the working directory, replacing an earlier one.
	 * Null lists count as empty.
	 */
	private static void writeAgencyWorkbook(List<String> localList, List<String> remoteList, List<String> managementList) throws Exception {
		String englishColumnName = "English";
		String translationColumnName = "Translation";
		
		// LinkedHashMap keeps the order local, remote, management, so sheets appear in that order;
		// the remote and management formulas refer to earlier sheets by name.
		Map<String, List<String>> translationResultMap = new LinkedHashMap<String, List<String>>();
		if(localList != null && !localList.isEmpty()) {
			translationResultMap.put(localModule, localList);
		} else {
			translationResultMap.put(localModule, new ArrayList<String>());
		}
		
		if(remoteList != null && !remoteList.isEmpty()) {
			translationResultMap.put(remoteModule, remoteList);
		} else {
			translationResultMap.put(remoteModule, new ArrayList<String>());
		}
		
		if(managementList != null && !managementList.isEmpty()) {
			translationResultMap.put(managementModule, managementList);
		} else {
			translationResultMap.put(managementModule, new ArrayList<String>());
		}
		
		Workbook workbook = new XSSFWorkbook();
		for(String module : translationResultMap.keySet()) {
			if(translationResultMap.get(module).isEmpty()) {
				continue;
			}
			
			Sheet sheet = workbook.createSheet(module);
			
			// Column width is in units of 1/256 of a character: 80*30*8 = 19200 gives 75
			// characters for columns A and B, and 32*20*8 = 5120 gives 20 for column C.
			sheet.setColumnWidth(0, 80 * 30 * 8);
			sheet.setColumnWidth(1, 80 * 30 * 8);
			sheet.setColumnWidth(2, 32 * 20 * 8);
			
			Row row = sheet.createRow(0);
			Cell cell = row.createCell(0);
			cell.setCellValue(englishColumnName);
			cell = row.createCell(1);
			cell.setCellValue(translationColumnName);
			cell = row.createCell(2);
			cell.setCellValue("");
			
			int rowNumber = 1;
			for(String value : translationResultMap.get(module)) {
				row = sheet.createRow(rowNumber);
				cell = row.createCell(0);
				cell.setCellValue(value);
				cell = row.createCell(1);
				cell.setCellValue("");
				cell = row.createCell(2);
				if(module.equals(localModule)) {
					// Rows are 0-based here and 1-based in formulas, so rowNumber 1 refers to A2.
					// COUNTIF over {"#*",""} is non-zero for a comment or empty English cell,
					// which gets "" in column C; every other local row gets "local".
					cell.setCellFormula("IF(SUM(COUNTIF(A" + (rowNumber + 1) + ",{" + "\"#*\",\"\"" + "}))>0,\"\",\"" + localModule + "\")");
				} else if (module.equals(remoteModule)) {
					// For a remote row, a match of the English text in column A of the local sheet
					// gives "local"; when VLOOKUP finds nothing, IFERROR gives "remote". Text
					// already on the local sheet therefore takes its translation from there.
					cell.setCellFormula("IF(SUM(COUNTIF(A" + (rowNumber + 1) + ",{" + "\"#*\",\"\"" + "}))>0,\"\",IFERROR(IF(VLOOKUP(A" + (rowNumber + 1) + "," + localModule + "!A:B,1,FALSE)=A" + (rowNumber + 1) + ",\"" + localModule + "\",\"" + remoteModule + "\"),\"" + remoteModule + "\"))");
				} else if (module.equals(managementModule)) {
					// Management rows check the local sheet first, then the remote sheet, and fall
					// back to "management", so each English text is assigned to the earliest sheet
					// that contains it.
					cell.setCellFormula("IF(SUM(COUNTIF(A" + (rowNumber + 1) + ",{" + "\"#*\",\"\"" + "}))>0,\"\",IFERROR(IF(VLOOKUP(A" + (rowNumber + 1) + "," + localModule + "!A:B,1,FALSE)=A" + (rowNumber + 1) + ",\"" + localModule + "\"" + ",\"\"" + "),"
							+ "IFERROR(IF(VLOOKUP(A" + (rowNumber + 1) + "," + remoteModule + "!A:B,1,FALSE)=A" + (rowNumber + 1) + ",\"" + remoteModule + "\"" + ",\"" + managementModule + "\"" + "),\"" + managementModule + "\"" + ")" + ")" + ")");
				}
				
				rowNumber++;
			}
			
			// Adds a filter on column C so a translator can show only the rows of one module.
			sheet.setAutoFilter(CellRangeAddress.valueOf("C"));
		}
		
		File agencyWorkbookFile = new File(i18nPropertiesToolAdvanced.agencyWorkbookFile);
		FileOutputStream out = new FileOutputStream(agencyWorkbookFile.getAbsolutePath());
		workbook.write(out);
		workbook.close();
		out.close();
	}

	/**
	 * String cells give their text and formula cells the text of their result; any other type,
	 * including numbers and blanks, gives "". evaluateInCell replaces the formula in the cell by
	 * its result, so the workbook saved afterwards holds values instead of formulas.
	 */
	private static String getCellValue(FormulaEvaluator evaluator, Cell cell) {
		String cellValue = "";
		switch (cell.getCellType()) {
		case STRING:
			cellValue = cell.getStringCellValue();
			break;
		case FORMULA:
			cellValue = evaluator.evaluateInCell(cell).getStringCellValue();
			break;
		default:
			break;
		}
		
		return cellValue;
	}
	
	/**
	 * Reads the workbook whose path is typed in and, for each module sheet present, writes
	 * "english===translation" lines to "[module] i18n_translation_agency.properties". Rows whose
	 * column C names an earlier sheet take their translation from that sheet when column B is
	 * empty. The workbook, with evaluated cells, is then saved next to the input as
	 * "<name>_tmp.xlsx"; the input file itself is not rewritten.
	 */
	private static void readAgencyWorkbook() throws Exception {
		BufferedReader buff = stdin;
		File workbookFile = null;
		FileInputStream in = null;
		Workbook workbook = null;
		
		System.out.print("Excel path: ");
		String filePath = buff.readLine();
		workbookFile = new File(filePath);
		
		if(!workbookFile.exists()) {
			System.out.println("Excel is not exists!");
			return;
		}
		
		in = new FileInputStream(workbookFile);
		try {
			workbook = new XSSFWorkbook(in);
		} catch (Exception e) {
			in.close();
			// The stream is closed before rethrowing when the file cannot be read as xlsx, so the
			// failure reaches main.
			throw e;
		}
		
		List<String> sheetList = new ArrayList<String>();
		sheetList.add(localModule);
		sheetList.add(remoteModule);
		sheetList.add(managementModule);
		
		FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
		for(String sheetName : sheetList) {
			Sheet sheet = workbook.getSheet(sheetName);
			
			if (sheet == null) {
				continue;
			}
			
			StringBuffer result = new StringBuffer();
			System.out.println("===== Module " + sheetName + " start =====");
			// getLastRowNum is the 0-based index of the last row, hence the inclusive loop and the
			// +1 in the printed count.
			int rowCount = sheet.getLastRowNum();
			System.out.println(sheetName + " has " + (rowCount + 1) + " rows.");
			
			for(int i = 0; i <= rowCount; i++) {
				Row row = sheet.getRow(i);
				
				if(row == null) {
					continue;
				}
				
				Cell englishCell = row.getCell(0);
				Cell translationCell = row.getCell(1);
				Cell moduleCell = row.getCell(2);
				
				// Rows without an English or module cell are skipped; a missing translation cell
				// is created below so a formula can be placed in it.
				if(englishCell == null || moduleCell == null) {
					continue;
				}
				
				String englishValue = getCellValue(evaluator, englishCell);
				if(englishValue.isEmpty() || englishValue.startsWith("#")) {
					continue;
				}
				
				if(translationCell == null) {
					translationCell = row.createCell(1);
					translationCell.setCellValue("");
				}
				
				String module = getCellValue(evaluator, moduleCell);
				// Only the three module names count; comment and empty rows, whose column C is "",
				// are skipped.
				if(module.isEmpty() || (!module.equals(localModule) && !module.equals(remoteModule) && !module.equals(managementModule))) {
					continue;
				}
				
				String translationValue = getCellValue(evaluator, translationCell);
				// A row assigned to an earlier sheet with an empty translation gets a VLOOKUP into
				// that sheet's columns A:B. Example: on the remote sheet, row index 4 assigned to
				// local gets IFERROR(VLOOKUP(A5,local!A:B,2,FALSE)&"",""); &"" makes the result
				// text, and IFERROR yields "" when the text is absent there.
				if(!module.equals(sheetName)) {
					if(module.equals(localModule)) {
						if(translationValue.isEmpty()) {
							translationCell.setCellFormula("IFERROR(VLOOKUP(A" + (i + 1) + "," + localModule + "!A:B,2,FALSE)&\"\",\"\")");
							translationValue = getCellValue(evaluator, translationCell);
						}
					} else if(module.equals(remoteModule)) {
						if(translationValue.isEmpty()) {
							translationCell.setCellFormula("IFERROR(VLOOKUP(A" + (i + 1) + "," + remoteModule + "!A:B,2,FALSE)&\"\",\"\")");
							translationValue = getCellValue(evaluator, translationCell);
						}
					}
				}
				
				// Rows left without a translation are not written, so applyAgencyDocument keeps
				// their current values.
				if(!translationValue.isEmpty()) {
					result.append(englishValue + keySeparator + translationValue).append("\n");
					System.out.println(englishValue + keySeparator + translationValue);
				}
			}
			
			// Called even when the sheet yields nothing; writeFile then deletes an older file and
			// writes none.
			writeFile("[" + sheetName + "] " + translationAgencyPropertiesFile, result.toString());
			System.out.println("===== Module " + sheetName + " end =====");
		}
		
		in.close();
		
		String workbookName = workbookFile.getName();
		int dotIndex = workbookName.lastIndexOf(".");
		// Example: "agency.xlsx" is saved as "agency_tmp.xlsx" in the same folder; a name without
		// a dot gets "_tmp.xlsx" appended.
		File tmpFile = new File(workbookFile.getParentFile(), (dotIndex >= 0 ? workbookName.substring(0, dotIndex) : workbookName) + "_tmp.xlsx");
		FileOutputStream out = new FileOutputStream(tmpFile.getAbsolutePath());
		workbook.write(out);
		workbook.close();
		out.close();
	}
	
	/**
	 * Replaces the contents of to with those of from: FileOutputStream truncates the target and
	 * transferFrom copies from position 0 up to the source size. A missing source throws
	 * FileNotFoundException to the caller.
	 */
	private static void copyFile(File from, File to) throws IOException {
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		FileInputStream in = null;
		FileOutputStream out = null;
		IdleResourceUtil irUtil = new IdleResourceUtil();

		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			inputChannel = in.getChannel();
			outputChannel = out.getChannel();
			outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
		} finally {
			try {
				inputChannel.close();
				outputChannel.close();
			} catch (IOException ex) {
				System.err.println(ex.getLocalizedMessage());
			}

			irUtil.cleanUp(in);
			irUtil.cleanUp(out);
		}
	}
	
	/**
	 * Paths come from the listed files, so path may be given with or without a trailing separator.
	 * Names containing ".jsp", ".java" or ".js" anywhere are taken, so "x.json" also
	 * qualifies. Folders whose name contains ".svn" are skipped. Results accumulate in
	 * sourceFiles.
	 */
	public static void allFiles(String path) {
		// Recurses depth first into every subfolder. A path that cannot be listed makes listFiles
		// return null, and the loop then throws a NullPointerException.
		File f = new File(path);
		File files[] = f.listFiles();

		for (File file : files) {
			if (file.isFile()) {
				if (file.getName().contains(".jsp") || file.getName().contains(".java") || file.getName().contains(".js")) {
					sourceFiles.add(file.getPath());
				}
			} else if (!file.getName().contains(".svn")) {
				allFiles(file.getPath());
			}
		}
	}
	
	/**
	 * Prompts for a key file and returns the text before the first "=" of each line that has one
	 * and a non-empty key, in file order with duplicates kept. An empty answer or a file that
	 * cannot be opened returns null, which syncProperties treats as no filter and the two routines
	 * below as nothing to do.
	 */
	private static List<String> readSpecifiedKeys() throws Exception {
		BufferedReader buff = stdin;
		System.out.print("Specific Sync Key Properties path (if [18] you can skip): ");
		String specifiedKeysPath = buff.readLine();
		
		BufferedReader br = null;
		InputStreamReader specifiedStreamReader = null;
		List<String> specifiedKeys = null;
		if(specifiedKeysPath.isEmpty()) {
			System.out.println("Sync without specified key");
		} else {
			specifiedStreamReader = openReader(specifiedKeysPath);
			if(specifiedStreamReader == null) {
				System.out.println("Sync without specified key");
			} else {
				IdleResourceUtil irUtil = new IdleResourceUtil();
				
				specifiedKeys = new ArrayList<String>();
				
				try {
					br = new BufferedReader(specifiedStreamReader);

					String line = null;
					while ((line = br.readLine()) != null) {
						// Lines without "=" are ignored, while a comment line such as "#a=b"
						// yields the key "#a".
						if (line.contains("=")) {
							String[] lineKeyValue = line.split("=", 2);
							if (!lineKeyValue[0].isEmpty()) {
								specifiedKeys.add(lineKeyValue[0]);
							}
						} 
					}
				} catch (Exception e) {
					Logger.println(e);
				} finally {
					irUtil.cleanUp(br);
					irUtil.cleanUp(specifiedStreamReader);
				}
			}
		}
		
		return specifiedKeys;
	}
	
	/**
	 * For each line of the target file whose key is listed, the value is replaced by that key's
	 * value in the translation file; every other line is copied. The result goes to
	 * i18n_result.txt, which is then copied over the target file.
	 */
	private static void replaceSpecifiedValues(List<String> keyList, String translationPropsPath, String targetPropsPath) throws Exception {
		if(keyList == null || keyList.isEmpty()) {
			System.out.println("No specified keys!");
			return;
		}
		
		InputStreamReader isrTranslationProps = null;
		IdleResourceUtil irUtil = null;

		isrTranslationProps = openReader(translationPropsPath);
		if (isrTranslationProps == null) {
			System.out.println("Translation Properties is not exists!");
			return;
		}
		
		InputStreamReader isrTargetProps = null;
		isrTargetProps = openReader(targetPropsPath);
		if (isrTargetProps == null) {
			System.out.println("Target Properties is not exists!");
			return;
		}
		
		// The result file is removed first, and the routine stops if it cannot be, so an older
		// i18n_result.txt (also written by option 4) is never copied over the target.
		File deleteFile = new File(resultFile);
		deleteFile.delete();
		if (deleteFile.exists()) {
			System.out.println("Delete file failed: " + resultFile);
			return;
		}
		
		irUtil = new IdleResourceUtil();
		
		BufferedReader brTranslationProps = null;
		// Listed lines of the translation file; each one applied is removed below.
		List<String> translationValueList = new ArrayList<String>();
		try {
			brTranslationProps = new BufferedReader(isrTranslationProps);

			String line = null;
			while ((line = brTranslationProps.readLine()) != null) {
				if (line.contains("=")) {
					String[] keyValue = line.split("=", 2);

					if (!keyValue[0].isEmpty()) {
						if(keyList.contains(keyValue[0])) {
							translationValueList.add(line);
						}
					} 
				}
			}
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			irUtil.cleanUp(brTranslationProps);
			irUtil.cleanUp(isrTranslationProps);
		}
		
		BufferedReader brTargetProps = null;
		StringBuffer result = new StringBuffer();
		try {
			brTargetProps = new BufferedReader(isrTargetProps);

			String line = null;
			String value = null;
			while ((line = brTargetProps.readLine()) != null) {
				if (line.contains("=")) {
					String[] keyValue = line.split("=", 2);

					if (keyValue.length <= 1) {
						result.append(line).append("\n");
						continue;
					}
					
					if (!keyValue[0].isEmpty()) {
						if(keyList.contains(keyValue[0])) {
							// findValue with "=" finds the first line of the translation file
							// whose key, exact or trimmed, equals this key; a listed key that is
							// absent there, or has an empty value, keeps the target's value.
							value = findValue(translationPropsPath, keyValue[0], "=");
	
							if (value != null) {
								String diff = keyValue[0] + "=" + value;
		
								if (!translationValueList.isEmpty()) {
									if (translationValueList.contains(diff)) {
										translationValueList.remove(diff);
									}
								}
		
								System.out.println(keyValue[0] + "====" + diff);
								keyValue[1] = value;
							} 
						} 
					}
					
					result.append(keyValue[0] + "=" + keyValue[1]).append("\n");
				} else {
					result.append(line).append("\n");
				}
			}
			
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			irUtil.cleanUp(brTargetProps);
			irUtil.cleanUp(isrTargetProps);
		}

		if (result.length() != 0) {
			writeFile(resultFile, result.toString());
		}
		
		File targetFile = new File(targetPropsPath);
		if(targetFile.exists()) {
			copyFile(new File(resultFile), targetFile);
		}
		
	}
	
	/**
	 * Copies the properties file except the lines whose key is listed, writing "[module]
	 * remove_properties_result.txt", which option 21 then copies over the file. Lines without "="
	 * are kept, while key-value lines with an empty key are dropped as well.
	 */
	private static void removeSpecifiedKeys(String paramModule, List<String> keyList, String propertiesPath) throws Exception {
		if(keyList == null || keyList.isEmpty()) {
			System.out.println("No specified keys!");
			return;
		}
		
		InputStreamReader isrProps = null;
		IdleResourceUtil irUtil = null;

		isrProps = openReader(propertiesPath);
		if (isrProps == null) {
			System.out.println("Translation Properties is not exists!");
			return;
		}
		
		irUtil = new IdleResourceUtil();
		
		BufferedReader brTranslationProps = null;
		StringBuffer result = new StringBuffer();
		try {
			brTranslationProps = new BufferedReader(isrProps);

			String line = null;
			while ((line = brTranslationProps.readLine()) != null) {
				if (line.contains("=")) {
					String[] keyValue = line.split("=", 2);

					if (keyValue.length <= 1) {
						result.append(line).append("\n");
						continue;
					}
					
					if (!keyValue[0].isEmpty()) {
						if(!keyList.contains(keyValue[0])) {
							result.append(line).append("\n");
						} 
					}
					
				} else {
					result.append(line).append("\n");
				}
			}
		} catch (Exception e) {
			Logger.println(e);
		} finally {
			irUtil.cleanUp(brTranslationProps);
			irUtil.cleanUp(isrProps);
		}

		// With no lines left nothing is written, and option 21, having deleted the old result
		// beforehand, then leaves the properties file as it was.
		if (result.length() != 0) {
			String resultPath = "[" + paramModule + "] " + removePropertiesResultFile;
			writeFile(resultPath, result.toString());
		}
	}
	
}
