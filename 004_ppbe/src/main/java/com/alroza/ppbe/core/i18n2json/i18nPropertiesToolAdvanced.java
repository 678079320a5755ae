/*
 * Interactive console tool that maintains Java properties message files for three modules and
 * moves their text to and from a translation agency. The exchange uses either plain
 * "english===translation" documents or an Excel workbook built with Apache POI. The main loop
 * reads a menu choice from standard input and calls one static operation. Most operations prompt
 * for paths unless a matching static path field is already set, split lines at the first '=', and
 * write results to fixed file names in the working directory through writeFile. Options 18 and 19
 * chain operations: they set those shared path fields, call a routine, copy its module-prefixed
 * result over src/main/resources/i18n/<module>/messages_<lang>.properties, then clear the fields.
 * The lookup helpers reopen and scan a whole file on every call, so a lookup per property line
 * rescans that file each time.
 */
package com.alroza.ppbe.core.i18n2json;

import com.alroza.ppbe.core.team.i18nMessages;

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

/**
 * All state is static and shared between operations, so the path fields set by one menu option
 * stay visible to every later call until they are reset.
 */
public class i18nPropertiesToolAdvanced {
	// initial global variable
	private static String keyValueSeparator = "===";
	/**
	 * One buffered reader over System.in is shared by every prompt. A second BufferedReader on the
	 * same stream could read ahead and swallow input meant for a later prompt.
	 */
	private static BufferedReader stdinReader = new BufferedReader(
			new InputStreamReader(System.in));
	/**
	 * Per-module message sources, used only by exportAgencyDocumentWithTranslations to fetch the
	 * existing translation of a key in a chosen language.
	 */
	private static i18nMessages localMessages = LocalMessages.getInstance();
	private static i18nMessages remoteMessages = RemoteMessages.getInstance();
	private static i18nMessages managementMessages = ManagementMessages.getInstance();
	/**
	 * Module names serve at once as folder names under src/main/resources/i18n, as sheet names and
	 * column-C labels in the Excel workbook, and as the "[module] " prefix of per-module output
	 * files. exportAgencyDocumentWithTranslations compares them by reference.
	 */
	private static String localModule = "local";
	private static String remoteModule = "remote";
	private static String managementModule = "management";

	/**
	 * Output file names, resolved against the working directory. Each run of an operation replaces
	 * the previous file of the same name through writeFile.
	 */
	private static String noMatchFile = "i18n_no_match.txt";
	private static String noTranslateFile = "i18n_no_translate.txt";
	private static String agencyDocumentFile = "i18n_document_to_translation_agency.txt";
	private static String agencyDocumentExcelFile = "i18n_document_to_translation_agency.xlsx";
	private static String errorFile = "error.txt";
	private static String notAppliedTranslationFile = "not_apply_translation.txt";
	private static String i18nResultFile = "i18n_result.txt";
	private static String addBackslashResultFile = "add_backslash_result.txt";
	private static String syncPropertiesResultFile = "sync_properties_result.txt";
	private static String syncPropertiesLostFile = "sync_properties_lost.txt";
	private static String syncPropertiesLostValueFile = "sync_properties_lost_value_document_to_translation_agency.txt";
	private static String i18nV2ResultFile = "i18n_v2_result.txt";
	private static String i18nKeyResultFile = "i18n_key_result.txt";
	private static String i18nReplaceResultFile = "i18n_replace_result.txt";
	private static String i18nReplaceKeyResultFile = "i18n_replace_key_result.txt";
	private static String i18nNoReplaceKeyResultFile = "i18n_no_replace_key_result.txt";
	private static String i18nReplaceKeyDiffLangResultFile = "i18n_replace_key_diff_lang_result.txt";
	private static String i18nEraseOldKeyResultFile = "i18n_erase_old_key_result.txt";
	private static String i18nReplaceFileResultFile = "i18n_replace_file_result.txt";
	private static String i18nRemoveBlankKeyResultFile = "i18n_remove_blank_key_result.txt";
	private static String i18nTranslationAgencyFile = "i18n_translation_agency.txt";
	private static String i18nTranslationAgencyPropertiesFile = "i18n_translation_agency.properties";

	/**
	 * Preset paths. While a field is empty, the matching operation prompts for the path; otherwise
	 * it uses the field and shows no prompt. Options 18 and 19 set the sync and replace fields per
	 * module and reset them to empty afterwards.
	 */
	private static String defaultPropertiesPath = "";
	private static String i18nPropertiesPathForMissing = "";
	private static String i18nPropertiesPathForUntranslated = "";
	private static String i18nPropertiesPathForExport = "";
	private static String agencyDocumentPath = "";
	private static String i18nPropertyPathForReplace = "";
	private static String agencyDocumentPathForBackslash = "";
	private static String i18nPropertyPathForBackslash = "";
	private static String syncPropertiesPathA = "";
	private static String syncPropertiesPathB = "";
	private static String agencyFilePathForReplace = "";
	private static String i18nFilePathForReplace = "";
	private static String agencyFilePathForKeyLookup = "";
	private static String i18nFilePathForKeyLookup = "";
	private static String sourceCodeFilePath = "";
	private static String i18nFilePathForSourceReplace = "";
	private static String i18nFileChangePath = "";
	private static String i18nFileBeChangedPath = "";
	private static String i18nFilePathForErase = "";
	private static String i18nFilePathForDuplicate = "";
	private static String sourceCodeFolderPath = "";
	private static String i18nFilePathForFolder = "";
	private static String agencyDocumentPathForBlank = "";
	private static String blankAtStartDocumentPath = "";

	/**
	 * Filled by allFiles with the paths of matching source files. replaceKeysInSourceFolder clears
	 * it before each listing.
	 */
	static ArrayList<String> sourceFiles = new ArrayList<String>();
	/**
	 * Words removed, case-insensitively and as regular expressions, from each value before
	 * findUntranslatedEntries checks for remaining Latin letters. Removal is by substring, so "CL"
	 * also strips those letters from inside words, turning "include" into "inude".
	 */
	static String[] ignoredTerms = { "center", "agent", "client", "CL", "NCL",
			"ECO", "XMPP", "EMAIL", "SSL", "phrase key", "HTTPS", "HTTP",
			"LCD", "USB" };

	/**
	 * Prints the menu once, then loops reading a choice. Both "N" and "[N]" are accepted, and an
	 * unknown choice just shows the prompt again. Each operation runs in its own try block, so its
	 * exception is printed rather than propagated out of main.
	 */
	public static void main(String[] args) {
		System.out.println("[1] Find the lost key in properties");
		System.out
				.println("[2] Find the key-value in properties that no translate to i18n");
		System.out
				.println("[3] Generate a document to Translation Agency(\ufffd\u03a4@\ufffd\u01a6\ufffd\u00bd\u0136)");
		System.out
				.println("[4] Replace the key-value of property from the document of Translation Agency(\ufffd\u03a4@\ufffd\u01a6\ufffd\u00bd\u0136)");
		System.out
				.println("[5] Add Backslash and space to the value who needs in the document of Translation Agency");
		System.out.println("[6] sync properties between different languages");
		System.out
				.println("[7] Replace the key-value of property from the document of Translation Agency,use -> to split old and new value");
		System.out.println("[8] use english value to find Translation Agency key");
		System.out
				.println("[9] Replace the new key of property to PPBE source code,use -> to split old and new key");
		System.out
				.println("[10] Replace the new key of property between different language,use -> to split old and new key");
		System.out
				.println("[11] erase the old key of property ,use -> to split old and new key");
		System.out.println("[12] find the duplicate key in properties");
		System.out.println("[13] replace old key in source code in folder");
		System.out.println("[14] restore the blank at start to the document of Translation Agency");
		System.out.println("[15] Generate a document to Translation Agency including duplicate key and existed translation");
		System.out.println("[16] Find the value in properties that no translate to i18n");
		System.out.println("[17] Generate a document(excel) to Translation Agency");
		System.out.println("[18] sync properties and Generate a document(excel) to Translation Agency");
		System.out.println("[19] Replace the key-value of property from the document(excel) of Translation Agency");
		while (true) {
			System.out.print("Select function or key in 'exit' to exit: ");
			BufferedReader bufferedReader = stdinReader;
			String choice = null;
			try {
				choice = bufferedReader.readLine();
				System.out.println("");
				// readLine returns null at end of input, which is handled like "exit".
				if (choice == null || choice.equals("exit")) {
					break;
				} else if (choice.equals("1") || choice.equals("[1]")) {
					try {
						findMissingKeys();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (choice.equals("2") || choice.equals("[2]")) {
					try {
						findUntranslatedEntries();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (choice.equals("3") || choice.equals("[3]")) {
					try {
						exportAgencyDocument();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (choice.equals("4") || choice.equals("[4]")) {
					try {
						replaceValuesFromAgencyDocument(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (choice.equals("5") || choice.equals("[5]")) {
					try {
						addBackslashAndSpace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Options 5 onward return to the prompt through this continue.
					continue;
				} else if (choice.equals("6") || choice.equals("[6]")) {
					try {
						syncProperties(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("7") || choice.equals("[7]")) {
					try {
						replaceValuesByArrowMapping();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("8") || choice.equals("[8]")) {
					try {
						findKeysByEnglishValue();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("9") || choice.equals("[9]")) {
					try {
						replaceKeysInSourceFile();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("10") || choice.equals("[10]")) {
					try {
						replaceKeysAcrossLanguages();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("11") || choice.equals("[11]")) {
					try {
						eraseOldKeys();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("12") || choice.equals("[12]")) {
					try {
						findDuplicateKeys();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("13") || choice.equals("[13]")) {
					try {
						replaceKeysInSourceFolder();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("14") || choice.equals("[14]")) {
					try {
						restoreLeadingBlanks();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("15") || choice.equals("[15]")) {
					try {
						exportAgencyDocumentWithTranslations();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("16") || choice.equals("[16]")) {
					try {
						findSharedValues();
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("17") || choice.equals("[17]")) {
					try {
						// Builds one English value list per module from
						// src/main/resources/i18n/<module>/messages_en.properties and turns the
						// lists into the Excel workbook. A missing file yields an empty list, and
						// that module's sheet is left out.
						exportAgencyExcel(loadEnglishValues(localModule),
								loadEnglishValues(remoteModule),
								loadEnglishValues(managementModule));
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("18") || choice.equals("[18]")) {
					try {
						// Option 18 handles each module whose English and target-language files
						// both exist. It fills the target with English entries for missing keys,
						// collects the English values of those keys, and exports only those values
						// to the workbook for translation.
						System.out
								.print("Which language(ex: de) you want to sync: ");
						String destLang = bufferedReader.readLine();
						List<String> modules = new ArrayList<String>();
						modules.add(localModule);
						modules.add(remoteModule);
						modules.add(managementModule);
						// Modules whose files are missing get no entry, so modelMap.get returns
						// null for them and exportAgencyExcel skips their sheet.
						Map<String, List<String>> modelMap = new HashMap<String, List<String>>();
						for (String module : modules) {
							File englishFile = new File("src" + File.separator
									+ "main" + File.separator + "resources"
									+ File.separator + "i18n" + File.separator
									+ module + File.separator
									+ "messages_en.properties");
							File destFile = new File(
									"src"
											+ File.separator
											+ "main"
											+ File.separator
											+ "resources"
											+ File.separator
											+ "i18n"
											+ File.separator
											+ module
											+ File.separator
											+ "messages_"
											+ destLang
											+ ".properties");
							if (englishFile.exists() && destFile.exists()) {
								// Presetting both paths makes syncProperties skip its prompts and
								// return its list of missing values instead of null.
								syncPropertiesPathA = englishFile
										.getAbsolutePath();
								syncPropertiesPathB = destFile.getAbsolutePath();
								// Given a module name, syncProperties writes "[module]
								// sync_properties_result.txt" without header lines, so the file
								// can be copied verbatim over the destination properties file.
								List<String> value = syncProperties(module);
								modelMap.put(module, value);
								// Overwrites the real messages file with the synchronized content.
								copyFile(new File("[" + module + "] "
										+ syncPropertiesResultFile), destFile);
							}
							// Cleared even when the files were missing, so a later interactive run
							// of option 6 prompts again.
							syncPropertiesPathA = "";
							syncPropertiesPathB = "";
						}
						exportAgencyExcel(modelMap.get(localModule),
								modelMap.get(remoteModule),
								modelMap.get(managementModule));
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else if (choice.equals("19") || choice.equals("[19]")) {
					try {
						List<String> modules = new ArrayList<String>();
						modules.add(localModule);
						modules.add(remoteModule);
						modules.add(managementModule);
						// Stale import files are deleted first. A module whose sheet is absent
						// from the workbook then gets no file from importAgencyExcel and fails the
						// exists check below, instead of reapplying an older file.
						for (String module : modules) {
							File exportFile = new File("[" + module + "] "
									+ i18nTranslationAgencyPropertiesFile);
							if (exportFile.exists()) {
								exportFile.delete();
							}
						}
						System.out
								.print("Which language(ex: de) you want to apply: ");
						String appliedLang = bufferedReader.readLine();
						importAgencyExcel();
						for (String module : modules) {
							File importFile = new File("["+module+"] "+
									i18nTranslationAgencyPropertiesFile);
							File destFile = new File("src" + File.separator
									+ "main" + File.separator + "resources"
									+ File.separator + "i18n" + File.separator
									+ module + File.separator + "messages_"
									+ appliedLang
									+ ".properties");
							if (importFile.exists() && destFile.exists()) {
								// The preset paths make replaceValuesFromAgencyDocument run
								// without prompts. Given the module, it writes a header-free
								// "[module] i18n_result.txt", which then replaces the destination
								// file.
								agencyDocumentPath = importFile
										.getAbsolutePath();
								i18nPropertyPathForReplace = destFile
										.getAbsolutePath();
								replaceValuesFromAgencyDocument(module);
								copyFile(new File("[" + module + "] "
										+ i18nResultFile), destFile);
							}
							// Reset so that an interactive run of option 4 prompts again.
							agencyDocumentPath = "";
							i18nPropertyPathForReplace = "";
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					continue;
				} else {
					continue;
				}
			} catch (Exception e) {
				continue;
			}
			// 'exit' and options 1 to 4 end the program
			break;
		}
		System.out.println("finish");
	}
	/********************************************************************************
	 * 
	 * Get the keys which are different
	 * between default properties and i18n properties
	 * 
	 *********************************************************************************/
	private static void findMissingKeys() throws Exception {
		// Up to three attempts: a missing file prints "File not found!" and starts the next
		// attempt, while "back" or a finished comparison leaves the loop. Both files are parsed
		// with Properties, so escapes and continuation lines are resolved, and a duplicate key
		// keeps its last value before the comparison.
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			String defaultPropertiesInput = null;
			String i18nPropertiesInput = null;
			InputStreamReader fileReaderForDefault = null;
			InputStreamReader fileReaderFori18n = null;
			if (defaultPropertiesPath.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("Default properties: ");
				defaultPropertiesInput = bufferedReader.readLine();
			} else {
				defaultPropertiesInput = defaultPropertiesPath;
			}
			// Only typed input can be "back"; a preset path bypasses the prompt.
			if (defaultPropertiesInput.equals("back")) {
				break;
			}
			// openInputStreamReader returns null on any open failure, and that null is the only
			// not-found signal.
			fileReaderForDefault = openInputStreamReader(defaultPropertiesInput);
			if (fileReaderForDefault == null) {
				System.out.println("File not found!");
				continue;
			}
			if (i18nPropertiesPathForMissing.isEmpty()) {
				System.out.print("i18n properties: ");
				i18nPropertiesInput = bufferedReader.readLine();
			} else {
				i18nPropertiesInput = i18nPropertiesPathForMissing;
			}
			fileReaderFori18n = openInputStreamReader(i18nPropertiesInput);
			if (fileReaderFori18n == null) {
				System.out.println("File not found!");
				continue;
			}
			Properties defaultProperties = new Properties();
			try {
				defaultProperties.load(fileReaderForDefault);
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("default Props is not a property!");
				continue;
			}
			Properties i18nProperties = new Properties();
			try {
				i18nProperties.load(fileReaderFori18n);
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("i18n Props is not a property!");
				continue;
			}
			// Lists keys in the default file that are absent from the i18n file; the second loop
			// checks the reverse direction. Example: default {a, b} and i18n {b, c} give "i18n
			// Properties not found key - a" and "default Properties not found key - c". Output
			// order follows the hash table, not the files.
			for (Iterator<?> it = defaultProperties.keySet().iterator(); it
					.hasNext();) {
				String key = (String) it.next();
				Object val = i18nProperties.get(key);
				if (val == null) {
					result.append("i18n Properties not found key - " + key
							+ "\n");
				}
			}
			for (Iterator<?> it = i18nProperties.keySet().iterator(); it
					.hasNext();) {
				String key = (String) it.next();
				Object val = defaultProperties.get(key);
				if (val == null) {
					result.append("default Properties not found key - " + key
							+ "\n");
				}
			}
			// The two path headers are inserted at position 0 in reverse order, so the default
			// path ends up first. When the key sets match, nothing is written and an older
			// i18n_no_match.txt is left in place.
			if (result.length() != 0) {
				result.insert(0, "*i18n property path: "
						+ i18nPropertiesInput + "*\n\n");
				result.insert(0, "*default property path: "
						+ defaultPropertiesInput + "*\n");
				writeFile(noMatchFile, result.toString());
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Finds untranslated entries in a properties file.
	 * 
	 * This method scans a specified properties file for key-value pairs that
	 * appear to be untranslated and writes the results to an output file.
	 * 
	 *********************************************************************************/
	private static void findUntranslatedEntries() throws Exception {
		// The file is loaded with Properties, so values are unescaped before testing, and report
		// order follows the hash table rather than the file.
		for (int i = 1; i <= 3; i++) {
			int lineCount = 0;
			StringBuffer result = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			String i18nPropertiesInput = null;
			InputStreamReader fileReader = null;
			System.out.println("key in 'back' to back");
			if (i18nPropertiesPathForUntranslated.isEmpty()) {
				System.out.print("i18n properties: ");
				i18nPropertiesInput = bufferedReader.readLine();
			} else {
				i18nPropertiesInput = i18nPropertiesPathForUntranslated;
			}
			if (i18nPropertiesInput.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(i18nPropertiesInput);
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			Properties i18nProperties = new Properties();
			try {
				i18nProperties.load(fileReader);
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("i18n Props is not a property!");
				continue;
			}
			for (Iterator<?> it = i18nProperties.keySet().iterator(); it
					.hasNext();) {
				String key = (String) it.next();
				String value = i18nProperties.getProperty(key);
				// Each ignored term is stripped case-insensitively, then the value counts as
				// untranslated if any ASCII letter remains. Example: "USB Agent" becomes " " and
				// is skipped, while "Hallo Client" leaves "Hallo " and is reported. The report
				// shows the stripped text, not the original value.
				for (String t : ignoredTerms) {
					value = value.replaceAll("(?i)" + t, "");
				}
				if (containsLetter(value)) {
					result.append("Key:\t" + key + "\n");
					result.append("Value:\t" + value + "\n\n");
					lineCount++;
				}
			}
			// Inserting each header at position 0 in reverse gives the order path, title, count.
			if (result.length() != 0) {
				result.insert(0, "*No translate count: " + lineCount
						+ "*\n\n");
				result.insert(0, "*Find no translate key-value *\n\n");
				result.insert(0, "*i18n property path: "
						+ i18nPropertiesInput + "*\n");
				writeFile(noTranslateFile, result.toString());
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Exports the agency document.
	 * 
	 * This method processes a source file and writes its contents to an
	 * agency-specific file, handling values with backslashes and needing space.
	 * 
	 *********************************************************************************/
	private static void exportAgencyDocument() throws Exception {
		// Turns a properties file into a list of distinct values, one per line, for translators,
		// keeping '#' comment lines. Lines are split at the first '=' only, so "a=b=c" gives key
		// "a" and value "b=c", and "a=" gives an empty value.
		for (int i = 1; i <= 3; i++) {
			StringBuffer translationResult = new StringBuffer();
			StringBuffer errorResult = new StringBuffer();
			StringBuffer backslashResult = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			BufferedReader input = null;
			String line = "";
			String i18nPropertiesInput = null;
			String documentFilePathTmp = null;
			if (i18nPropertiesPathForExport.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("i18n properties: ");
				i18nPropertiesInput = bufferedReader.readLine();
			} else {
				i18nPropertiesInput = i18nPropertiesPathForExport;
			}
			if (i18nPropertiesInput.equals("back")) {
				break;
			}
			Map<String, String> map = new HashMap<String, String>();
			try {
				fileReader = openInputStreamReader(i18nPropertiesInput);
				documentFilePathTmp = i18nPropertiesInput;
				if (fileReader == null) {
					System.out.println("File not found!");
					continue;
				}
				input = new BufferedReader(fileReader);
				while ((line = input.readLine()) != null) {
					if (line.contains("=")) {
						String[] st = line.split("=", 2);
						// A leading "\ " (an escaped leading space in properties syntax) and
						// trailing spaces are stripped before export, and a marker records what
						// was removed: '@' both, '$' only the leading escape, '*' only trailing
						// spaces. Example: "a=\ Hello " becomes "Hello" and logs "@a=Hello".
						// restoreLeadingBlanks reads these markers to put the blanks back.
						if (st.length > 1) {
							// (\ ....\ ),need to add backslash and space
							if (st[1].startsWith("\\ ") && st[1].endsWith(" ")) {
								st[1] = st[1].substring(2);
								st[1] = st[1].trim();
								backslashResult.append("@" + st[0] + "=" + st[1])
										.append("\n");
							}
							// (\ ....),need to add backslash and space
							else if (st[1].startsWith("\\ ")) {
								st[1] = st[1].substring(2);
								backslashResult.append("$" + st[0] + "=" + st[1])
										.append("\n");
							}
							// (...\ ),need to add space
							else if (st[1].endsWith(" ")) {
								st[1] = st[1].trim();
								backslashResult.append("*" + st[0] + "=" + st[1])
										.append("\n");
							}
							// Deduplication keeps each value once in the document. A key seen
							// again with the same value is logged as "Same Key". With a value not
							// yet exported, the key is stored as key(1), key(2) and so on and the
							// value is exported. A value already exported under any key is logged
							// instead of repeated, so a=Yes and b=Yes export "Yes" once and log b.
							if (map.get(st[0]) != null) {
								if (map.get(st[0]).equals(st[1])) {
									errorResult.append("Same Key: " + st[0]).append(
											"\n");
								} else {
									if (!map.containsValue(st[1])) {
										int num = 1;
										// Finds the first free numeric suffix: if a(1) is taken,
										// the next different value of a is stored under a(2).
										while (true) {
											if (!map.containsKey(st[0] + "(" + num
													+ ")")) {
												map.put(st[0] + "(" + num + ")",
														st[1]);
												translationResult.append(st[1])
														.append("\n");
												break;
											} else {
												num++;
											}
										}
									} else {
										errorResult
												.append(
														"Find the same value, the key is "
																+ st[0]
																+ " , value is " + st[1])
												.append("\n");
									}
								}
							} else {
								if (!map.containsValue(st[1])) {
									map.put(st[0], st[1]);
									translationResult.append(st[1]).append("\n");
								} else {
									errorResult
											.append(
													"Find the same value, the key is "
															+ st[0] + " , value is "
															+ st[1])
											.append("\n");
								}
							}
						} else {
							errorResult.append("Don't have key or value: " + st[0])
									.append("\n");
						}
					} else {
						// Comment lines are copied so the document keeps its section structure.
						// Blank lines and other lines without '=' are logged as errors and
						// dropped.
						if (line.startsWith("#")) {
							translationResult.append(line).append("\n");
						} else {
							errorResult.append("not key-value: " + line).append("\n");
						}
					}
				}
			} catch (Exception e) {
				// A read error ends the scan, but the partial results are still written below.
				System.err.println("Error: " + e.getMessage());
			}
			// Each output is written only when non-empty, so a previous file of that name stays in
			// place when this run has nothing for it.
			if (translationResult.length() != 0) {
				translationResult.insert(0, "*property path: "
						+ documentFilePathTmp + "*\n\n");
				writeFile(agencyDocumentFile, translationResult.toString());
			}
			if (errorResult.length() != 0) {
				errorResult.insert(0, "*property path: " + documentFilePathTmp
						+ "*\n\n");
				writeFile(errorFile, errorResult.toString());
			}
			if (backslashResult.length() != 0) {
				writeFile(i18nRemoveBlankKeyResultFile,
						backslashResult.toString());
			}
			break;
		}
	}

	/**
	 * Uses the same scan, blank stripping and deduplication as exportAgencyDocument, but each
	 * exported line is "value===translation". The translation comes from the chosen module's
	 * messages object, called with the language, the key and an empty string. Values stored under
	 * a numbered key are exported with nothing after the separator. Blank lines are kept instead
	 * of logged.
	 */
	private static void exportAgencyDocumentWithTranslations()
			throws Exception {
		for (int i = 1; i <= 3; i++) {
			StringBuffer translationResult = new StringBuffer();
			StringBuffer errorResult = new StringBuffer();
			StringBuffer backslashResult = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			BufferedReader input = null;
			String line = "";
			String i18nPropertiesInput = null;
			String documentFilePathTmp = null;
			if (i18nPropertiesPathForExport.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("i18n properties: ");
				i18nPropertiesInput = bufferedReader.readLine();
			} else {
				i18nPropertiesInput = i18nPropertiesPathForExport;
			}
			if (i18nPropertiesInput.equals("back")) {
				break;
			}
			Map<String, String> map = new HashMap<String, String>();
			try {
				fileReader = openInputStreamReader(i18nPropertiesInput);
				documentFilePathTmp = i18nPropertiesInput;
				if (fileReader == null) {
					System.out.println("File not found!");
					continue;
				}
				// The module choice must be 1, 2 or 3; anything else uses up one of the three
				// attempts.
				String module = "";
				String language = "";
				System.out
						.print("Choose module - [1]Local [2]Remote [3]Management: ");
				String moduleChoice = bufferedReader.readLine();
				if (moduleChoice.equals("1")) {
					module = localModule;
				} else if (moduleChoice.equals("2")) {
					module = remoteModule;
				} else if (moduleChoice.equals("3")) {
					module = managementModule;
				} else {
					System.out.println("Wrong Module!");
					continue;
				}
				System.out.print("Keyin language(ex: de): ");
				language = bufferedReader.readLine();
				input = new BufferedReader(fileReader);
				while ((line = input.readLine()) != null) {
					if (line.contains("=")) {
						String[] st = line.split("=", 2);
						if (st.length > 1) {
							// (\ ....\ ),need to add backslash and space
							if (st[1].startsWith("\\ ") && st[1].endsWith(" ")) {
								st[1] = st[1].substring(2);
								st[1] = st[1].trim();
								backslashResult.append("@" + st[0] + "=" + st[1])
										.append("\n");
							}
							// (\ ....),need to add backslash and space
							else if (st[1].startsWith("\\ ")) {
								st[1] = st[1].substring(2);
								backslashResult.append("$" + st[0] + "=" + st[1])
										.append("\n");
							}
							// (...\ ),need to add space
							else if (st[1].endsWith(" ")) {
								st[1] = st[1].trim();
								backslashResult.append("*" + st[0] + "=" + st[1])
										.append("\n");
							}
							if (map.get(st[0]) != null) {
								if (map.get(st[0]).equals(st[1])) {
									errorResult.append("Same Key: " + st[0]).append(
											"\n");
								} else {
									if (!map.containsValue(st[1])) {
										int num = 1;
										while (true) {
											if (!map.containsKey(st[0] + "(" + num
													+ ")")) {
												map.put(st[0] + "(" + num + ")",
														st[1]);
												translationResult
														.append(
																st[1]
																		+ keyValueSeparator)
														.append("\n");
												break;
											} else {
												num++;
											}
										}
									} else {
										errorResult
												.append(
														"Find the same value, the key is "
																+ st[0]
																+ " , value is " + st[1])
												.append("\n");
									}
								}
							} else {
								if (!map.containsValue(st[1])) {
									map.put(st[0], st[1]);
									// The == comparison holds because module was assigned one of
									// these same static String fields above.
									if (module == localModule) {
										translationResult
												.append(
														st[1] + keyValueSeparator)
												.append(
														localMessages.getString(
																language, st[0], ""))
												.append("\n");
									} else if (module == remoteModule) {
										translationResult
												.append(
														st[1] + keyValueSeparator)
												.append(
														remoteMessages.getString(
																language, st[0], ""))
												.append("\n");
									} else if (module == managementModule) {
										translationResult
												.append(
														st[1] + keyValueSeparator)
												.append(
														managementMessages
																.getString(language,
																		st[0], ""))
												.append("\n");
									} else {
										translationResult
												.append(
														st[1] + keyValueSeparator)
												.append("\n");
									}
								} else {
									errorResult
											.append(
													"Find the same value, the key is "
															+ st[0] + " , value is "
															+ st[1])
											.append("\n");
								}
							}
						} else {
							errorResult.append("Don't have key or value: " + st[0])
									.append("\n");
						}
					} else {
						if (line.startsWith("#")) {
							translationResult.append(line).append("\n");
						} else if (line.isEmpty()) {
							// Blank lines are kept here, unlike in exportAgencyDocument, so the
							// document mirrors the spacing of the properties file.
							translationResult.append("\n");
						} else {
							errorResult.append("not key-value: " + line).append("\n");
						}
					}
				}
			} catch (Exception e) {
				System.err.println("Error: " + e.getMessage());
			}
			if (translationResult.length() != 0) {
				translationResult.insert(0, "*property path: "
						+ documentFilePathTmp + "*\n\n");
				writeFile(agencyDocumentFile, translationResult.toString());
			}
			if (errorResult.length() != 0) {
				errorResult.insert(0, "*property path: " + documentFilePathTmp
						+ "*\n\n");
				writeFile(errorFile, errorResult.toString());
			}
			if (backslashResult.length() != 0) {
				writeFile(i18nRemoveBlankKeyResultFile, backslashResult.toString());
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Replaces values in a properties file based on an agency document for a given module.
	 * 
	 * This method processes an agency document and replaces corresponding values in a 
	 * properties file for a specified module, writing the updated content to an output file.
	 * 
	 *********************************************************************************/
	private static void replaceValuesFromAgencyDocument(String module)
			throws Exception {
		// Applies an "english===translation" document to a properties file: each value found as
		// English text in the document is replaced by its translation, and every other line is
		// copied unchanged. module is null for interactive use and a module name when called from
		// option 19.
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer errorResult = new StringBuffer();
			StringBuffer notAppliedResult = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			InputStreamReader i18nFileReader = null;
			BufferedReader i18nProperties = null;
			BufferedReader documentList = null;
			String documentFilePathTmp = null;
			String i18nPropertiesFilePathTmp = null;
			String line = "";
			String agencyDocumentPathInput = null;
			String i18nPropertiesFilePathInput = null;
			if (agencyDocumentPath.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("Translation Agency Document: ");
				agencyDocumentPathInput = bufferedReader.readLine();
			} else {
				agencyDocumentPathInput = agencyDocumentPath;
			}
			if (agencyDocumentPathInput.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(agencyDocumentPathInput);
			documentFilePathTmp = agencyDocumentPathInput;
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			documentList = new BufferedReader(fileReader);
			// The whole document is kept in memory so that lines used for a replacement can be
			// removed. What remains at the end is reported as translations that matched no value.
			List<String> documentListArray = new ArrayList<String>();
			while ((line = documentList.readLine()) != null) {
				documentListArray.add(line);
			}
			if (i18nPropertyPathForReplace.isEmpty()) {
				System.out.print("i18n property: ");
				i18nPropertiesFilePathInput = bufferedReader.readLine();
			} else {
				i18nPropertiesFilePathInput = i18nPropertyPathForReplace;
			}
			if (i18nPropertiesFilePathInput.equals("back")) {
				break;
			}
			i18nFileReader = openInputStreamReader(i18nPropertiesFilePathInput);
			i18nPropertiesFilePathTmp = i18nPropertiesFilePathInput;
			if (i18nFileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			i18nProperties = new BufferedReader(i18nFileReader);
			while ((line = i18nProperties.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					if (st.length > 1) {
						// lookupTranslation rereads the document for each property line. The exact
						// value is tried first, then the trimmed value, and a trimmed match gets
						// one trailing space added to its translation. Example: "btn.ok=OK " with
						// document line "OK===Gut" misses "OK ", hits "OK" and gives "btn.ok=Gut
						// ".
						String temp = lookupTranslation(documentFilePathTmp,
								st[1]);
						if (temp != null) {
							String tempAdd = st[1] + keyValueSeparator + temp;
							// Only the first equal line is removed, so a document line present
							// twice leaves one copy in the not-applied list.
							if (!documentListArray.isEmpty()) {
								if (documentListArray.contains(tempAdd)) {
									documentListArray.remove(tempAdd);
								}
							}
							st[1] = temp;
							System.out.println(st[0] + "====" + tempAdd);
						} else {
							temp = lookupTranslation(documentFilePathTmp, st[1]
									.trim());
							if (temp != null) {
								String tempAdd = st[1].trim() + keyValueSeparator + temp;
								if (!documentListArray.isEmpty()) {
									if (documentListArray.contains(tempAdd)) {
										documentListArray.remove(tempAdd);
									}
								}
								st[1] = temp + " ";
								System.out.println(st[0] + "====" + tempAdd);
							} else {
								// A value without a translation is logged but still written
								// unchanged to the result.
								errorResult.append(st[0] + "=" + st[1]).append(
										"\n");
							}
						}
						result.append(st[0] + "=" + st[1]).append("\n");
					} else {
						errorResult.append("Don't have key or value: " + st[0])
								.append("\n");
						result.append(line).append("\n");
					}
				} else {
					result.append(line).append("\n");
				}
			}
			// With a module, the result has no header lines because option 19 copies it straight
			// over the messages file. Interactive runs get path headers.
			if (result.length() != 0) {
				if (module != null) {
					writeFile("[" + module + "] " + i18nResultFile,
							result.toString());
				} else {
					result.insert(0, "*Translation Agency Document: "
							+ agencyDocumentPathInput + "*\n\n");
					result.insert(0, "*i18n property: "
							+ i18nPropertiesFilePathInput + "*\n");
					writeFile(i18nResultFile, result.toString());
				}
			}
			if (errorResult.length() != 0) {
				if (module != null) {
					writeFile("[" + module + "] " + errorFile,
							errorResult.toString());
				} else {
					errorResult.insert(0, "*Translation Agency Document: "
							+ agencyDocumentPathInput + "*\n\n");
					errorResult.insert(0, "*i18n property: "
							+ i18nPropertiesFilePathInput + "*\n");
					writeFile(errorFile, errorResult.toString());
				}
			}
			// Document lines never used for a replacement are written as the not-applied list,
			// with the module prefix when one is given.
			if (!documentListArray.isEmpty()) {
				for (String array : documentListArray) {
					notAppliedResult.append(array).append("\n");
				}
				if (module != null) {
					writeFile("[" + module + "] "
							+ notAppliedTranslationFile, notAppliedResult
							.toString());
				} else {
					writeFile(notAppliedTranslationFile, notAppliedResult
							.toString());
				}
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Adds backslashes and spaces to agency document entries based on a properties file.
	 * 
	 * This method processes an agency document and updates it with additional backslashes and 
	 * spaces based on the corresponding entries in a properties file, writing the updated content to an output file.
	 * 
	 *********************************************************************************/
	private static void addBackslashAndSpace() throws Exception {
		// Copies the agency document and appends one entry for each property whose value starts
		// with an escaped space, pairing the text with its translation. Results go to
		// add_backslash_result.txt with path headers, and unmatched properties go to error.txt.
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer errorResult = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			InputStreamReader i18nFileReader = null;
			BufferedReader documentList = null;
			BufferedReader i18nProperties = null;
			String agencyDocumentPathInput = null;
			String i18nPropertiesFilePathInput = null;
			String documentFilePathTmp = null;
			String i18nPropertiesFilePathTmp = null;
			String line = "";
			String tmp = "";
			if (agencyDocumentPathForBackslash.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out
						.print("need to add backslash and space Agency Document: ");
				agencyDocumentPathInput = bufferedReader.readLine();
			} else {
				agencyDocumentPathInput = agencyDocumentPathForBackslash;
			}
			if (agencyDocumentPathInput.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(agencyDocumentPathInput);
			documentFilePathTmp = agencyDocumentPathInput;
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			if (i18nPropertyPathForBackslash.isEmpty()) {
				System.out.print("i18n property: ");
				i18nPropertiesFilePathInput = bufferedReader.readLine();
			} else {
				i18nPropertiesFilePathInput = i18nPropertyPathForBackslash;
			}
			if (i18nPropertiesFilePathInput.equals("back")) {
				break;
			}
			i18nFileReader = openInputStreamReader(i18nPropertiesFilePathInput);
			i18nPropertiesFilePathTmp = i18nPropertiesFilePathInput;
			if (i18nFileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			documentList = new BufferedReader(fileReader);
			// The agency document is copied to the result first; matched entries are appended
			// after it.
			while ((line = documentList.readLine()) != null) {
				result.append(line).append("\n");
			}
			i18nProperties = new BufferedReader(i18nFileReader);
			while ((line = i18nProperties.readLine()) != null) {
				// Only lines holding "=\ ", which marks a value that starts with an escaped space,
				// are handled; all other lines are ignored.
				if (line.contains("=\\ ")) {
					// The split pattern, backslash followed by space, is a regular expression that
					// matches a single space, so the line is cut at its first space. Example: "a=\
					// Hello World" yields "Hello World" to look up, and with document line "Hello
					// World===Hallo Welt" the appended line is "\ Hello World=Hallo Welt".
					String[] st = line.split("\\ ", 2);
					if (st.length > 1) {
						tmp = lookupTranslation(documentFilePathTmp, st[1]);
						if (tmp != null) {
							st[0] = "\\ " + st[1];
							st[1] = tmp;
							result.append(st[0] + "=" + st[1]).append("\n");
							System.out.println(st[0] + "=" + st[1]);
						} else {
							// The second try uses the trimmed text, so the appended English part
							// also lacks the trailing blanks.
							st[1] = st[1].trim();
							tmp = lookupTranslation(documentFilePathTmp, st[1]);
							if (tmp != null) {
								st[0] = "\\ " + st[1];
								st[1] = tmp;
								result.append(st[0] + "=" + st[1]).append("\n");
								System.out.println(st[0] + "=" + st[1]);
							} else {
								errorResult.append(st[0] + "=" + st[1]).append(
										"\n");
							}
						}
					} else {
						errorResult.append("Don't have key or value: " + st[0])
								.append("\n");
					}
				}
			}
			// Headers are inserted at position 0 in reverse, putting the property path first and
			// the document path second.
			if (result.length() != 0) {
				result.insert(0, "*Agency Document: " + documentFilePathTmp
						+ "*\n\n");
				result.insert(0, "*i18n property: "
						+ i18nPropertiesFilePathTmp + "*\n");
				writeFile(addBackslashResultFile, result.toString());
			}
			if (errorResult.length() != 0) {
				errorResult.insert(0, "*Agency Document: "
						+ documentFilePathTmp + "*\n\n");
				errorResult.insert(0, "*i18n property: "
						+ i18nPropertiesFilePathTmp + "*\n");
				writeFile(errorFile, errorResult.toString());
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Synchronizes properties between two files and writes differences to output files.
	 * 
	 * This method reads properties from two files, synchronizes them, identifies property
	 * entries unique to each file, and writes the results to specified output files.
	 * 
	 *********************************************************************************/
	private static List<String> syncProperties(String module) throws Exception {
		// Rebuilds file B (the one to be changed) in the layout of file A. Lines of A are walked
		// in order: a key-value line is replaced by B's line for the same key when B has one;
		// otherwise A's line is kept and recorded as lost. Comments and blank lines come from A.
		// Keys found only in B are listed but dropped from the result.
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer lost = new StringBuffer();
			StringBuffer errorResult = new StringBuffer();
			StringBuffer lostValue = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			InputStreamReader i18nFileReader = null;
			BufferedReader documentList = null;
			BufferedReader i18nProperties = null;
			String agencyDocumentPathInput = null;
			String i18nPropertiesFilePathInput = null;
			String documentFilePathTmp = null;
			String i18nPropertiesFilePathTmp = null;
			String line = "";
			if (syncPropertiesPathA.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("sync properites a(change): ");
				agencyDocumentPathInput = bufferedReader.readLine();
			} else {
				agencyDocumentPathInput = syncPropertiesPathA;
			}
			if (agencyDocumentPathInput.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(agencyDocumentPathInput);
			documentFilePathTmp = agencyDocumentPathInput;
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			if (syncPropertiesPathB.isEmpty()) {
				System.out.print("sync properites b(be changed): ");
				i18nPropertiesFilePathInput = bufferedReader.readLine();
			} else {
				i18nPropertiesFilePathInput = syncPropertiesPathB;
			}
			if (i18nPropertiesFilePathInput.equals("back")) {
				break;
			}
			i18nFileReader = openInputStreamReader(i18nPropertiesFilePathInput);
			i18nPropertiesFilePathTmp = i18nPropertiesFilePathInput;
			if (i18nFileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			// Distinct values of A's lines whose key is missing from B, in first-seen order.
			// Option 18 exports them for translation.
			List<String> lostValueList = new ArrayList<String>();
			documentList = new BufferedReader(fileReader);
			i18nProperties = new BufferedReader(i18nFileReader);
			// The lost report always starts with this heading, so the lost file is written
			// whenever A has any line at all.
			lost.append("in properties a not in properties b:").append("\n");
			while ((line = documentList.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					// findPropertyLineByKey rereads B for each line of A and matches the key
					// exactly, without trimming. Example: A line "x=Hi" and B line "x=Hallo" put
					// "x=Hallo" into the result.
					String propertyB = findPropertyLineByKey(
							i18nPropertiesFilePathTmp, st[0]);
					if (propertyB != null) {
						result.append(propertyB).append("\n");
					} else {
						lost.append(line).append("\n");
						result.append(line).append("\n");
						// A value shared by several missing keys is listed once.
						if (!lostValueList.contains(st[1]))
							lostValueList.add(st[1]);
					}
				} else {
					result.append(line).append("\n");
				}
			}
			// Second pass: keys of B that A lacks are only reported; they do not reach the result.
			lost.append("in properties b not in properties a:").append("\n");
			while ((line = i18nProperties.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					String propertyA = findPropertyLineByKey(
							documentFilePathTmp, st[0]);
					if (propertyA == null) {
						lost.append(line).append("\n");
					}
				}
			}
			// With a module, the result is written without headers because option 18 copies it
			// over the destination messages file.
			if (result.length() != 0) {
				if (module != null) {
					String resultFile = "[" + module + "] "
							+ syncPropertiesResultFile;
					String lostFile = "[" + module + "] "
							+ syncPropertiesLostFile;
					writeFile(resultFile, result.toString());
					writeFile(lostFile, lost.toString());
				} else {
					result.insert(0, "*i18n property a: "
							+ documentFilePathTmp + "*\n\n");
					result.insert(0, "*i18n property b: "
							+ i18nPropertiesFilePathTmp + "*\n");
					writeFile(syncPropertiesResultFile, result.toString());
					writeFile(syncPropertiesLostFile, lost.toString());
				}
				if (!lostValueList.isEmpty()) {
					for (String array : lostValueList) {
						lostValue.append(array).append("\n");
					}
					if (module != null) {
						String valueFile = "[" + module + "] "
								+ syncPropertiesLostValueFile;
						writeFile(valueFile, lostValue.toString());
					} else {
						writeFile(syncPropertiesLostValueFile, lostValue
								.toString());
					}
				}
			}
			if (errorResult.length() != 0) {
				if (module != null) {
					writeFile("[" + module + "] " + errorFile,
							errorResult.toString());
				} else {
					errorResult.insert(0, "*i18n property a: "
							+ documentFilePathTmp + "*\n\n");
					errorResult.insert(0, "*i18n property b: "
							+ i18nPropertiesFilePathTmp + "*\n");
					writeFile(errorFile, errorResult.toString());
				}
			}
			// The lost values are returned only when both paths were preset, as in option 18. An
			// interactive run leaves after one pass and returns null.
			if (syncPropertiesPathA.isEmpty() || syncPropertiesPathB.isEmpty()) {
				break;
			} else {
				return lostValueList;
			}
		}
		// Reached after "back" or three failed attempts.
		return null;
	}
	/********************************************************************************
	 * 
	 * Identifies and writes shared values between two properties files.
	 * 
	 * This method reads values from two files, identifies values that are common to both,
	 * and writes the shared values to an output file.
	 * 
	 *********************************************************************************/
	private static void findSharedValues() throws Exception {
		// Lists values that occur in both files, each once and in the order of the compared file,
		// skipping empty values. The output uses the same file name as findUntranslatedEntries and
		// replaces its output. Example: base a=OK with compared b=OK and c=Gut gives the single
		// line "OK".
		StringBuffer result = new StringBuffer();
		BufferedReader bufferedReader = stdinReader;
		InputStreamReader fileReader = null;
		InputStreamReader i18nFileReader = null;
		BufferedReader documentList = null;
		BufferedReader i18nProperties = null;
		String agencyDocumentPathInput = null;
		String i18nPropertiesFilePathInput = null;
		String line = "";
		System.out.print("base properites: ");
		agencyDocumentPathInput = bufferedReader.readLine();
		fileReader = openInputStreamReader(agencyDocumentPathInput);
		if (fileReader == null) {
			System.out.println("File not found!");
			return;
		}
		System.out.print("compared properites: ");
		i18nPropertiesFilePathInput = bufferedReader.readLine();
		i18nFileReader = openInputStreamReader(i18nPropertiesFilePathInput);
		if (i18nFileReader == null) {
			System.out.println("File not found!");
			return;
		}
		List<String> arrayA = new ArrayList<String>();
		List<String> arrayB = new ArrayList<String>();
		documentList = new BufferedReader(fileReader);
		i18nProperties = new BufferedReader(i18nFileReader);
		while ((line = documentList.readLine()) != null) {
			// Values are taken raw after the first '=', so "a=OK " and "b=OK" count as different
			// values.
			if (line.contains("=")) {
				String[] st = line.split("=", 2);
				if (!st[1].isEmpty()) {
					if (!arrayA.contains(st[1]))
						arrayA.add(st[1]);
				}
			}
		}
		while ((line = i18nProperties.readLine()) != null) {
			if (line.contains("=")) {
				String[] st = line.split("=", 2);
				if (!st[1].isEmpty()) {
					if (!arrayB.contains(st[1]))
						arrayB.add(st[1]);
				}
			}
		}
		// If either file has no values, nothing is written and an older file stays. Otherwise
		// writeFile runs even when no value is shared, and then it only deletes the previous file.
		if (!arrayA.isEmpty() && !arrayB.isEmpty()) {
			for (String str : arrayB) {
				if (arrayA.contains(str)) {
					result.append(str).append("\n");
				}
			}
			writeFile(noTranslateFile, result.toString());
		}
	}
	/********************************************************************************
	 * 
	 * Replaces values in a file based on an arrow-separated mapping.
	 * 
	 * This method reads an input file and replaces values based on mappings specified
	 * in another file, then writes the updated content to an output file.
	 * 
	 *********************************************************************************/
	private static void replaceValuesByArrowMapping() throws Exception {
		// Rewrites each property whose key has a line "key=old->new" in the agency file; the whole
		// line becomes "key=new", with new trimmed. Example: agency line "btn.ok=OK->Okay " turns
		// "btn.ok=OK" into "btn.ok=Okay". The old part is not compared with the current value.
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer errorResult = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			InputStreamReader i18nFileReader = null;
			BufferedReader i18nProperties = null;
			String documentFilePathTmp = null;
			String i18nPropertiesFilePathTmp = null;
			String line = "";
			String agencyDocumentPathInput = null;
			String i18nPropertiesFilePathInput = null;
			if (agencyFilePathForReplace.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("translation agency file: ");
				agencyDocumentPathInput = bufferedReader.readLine();
			} else {
				agencyDocumentPathInput = agencyFilePathForReplace;
			}
			if (agencyDocumentPathInput.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(agencyDocumentPathInput);
			documentFilePathTmp = agencyDocumentPathInput;
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			if (i18nFilePathForReplace.isEmpty()) {
				System.out.print("i18n file: ");
				i18nPropertiesFilePathInput = bufferedReader.readLine();
			} else {
				i18nPropertiesFilePathInput = i18nFilePathForReplace;
			}
			if (i18nPropertiesFilePathInput.equals("back")) {
				break;
			}
			i18nFileReader = openInputStreamReader(i18nPropertiesFilePathInput);
			i18nPropertiesFilePathTmp = i18nPropertiesFilePathInput;
			if (i18nFileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			i18nProperties = new BufferedReader(i18nFileReader);
			while ((line = i18nProperties.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					// lookupArrowNewValue rereads the agency file for each line and matches the
					// key exactly.
					String newValue = lookupArrowNewValue(
							documentFilePathTmp, st[0]);
					if (newValue != null) {
						result.append(newValue).append("\n");
					} else {
						result.append(line).append("\n");
					}
				} else {
					result.append(line).append("\n");
				}
			}
			if (result.length() != 0) {
				result.insert(0, "*i18n property: "
						+ i18nPropertiesFilePathTmp + "*\n\n");
				result.insert(0, "*Translation Agency Document: "
						+ documentFilePathTmp + "*\n");
				writeFile(i18nV2ResultFile, result.toString());
			}
			if (errorResult.length() != 0) {
				errorResult.insert(0, "*i18n property: "
						+ i18nPropertiesFilePathTmp + "*\n\n");
				errorResult.insert(0, "*Translation Agency Document: "
						+ documentFilePathTmp + "*\n");
				writeFile(errorFile, errorResult.toString());
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Finds keys in a file based on matching English values and writes the results.
	 * 
	 * This method reads an agency file and an i18n properties file, looks up each key
	 * of the agency file among the values of the i18n file, and writes the results to
	 * an output file.
	 * 
	 *********************************************************************************/
	private static void findKeysByEnglishValue() throws Exception {
		// Converts an agency file of "english=translation" lines into properties lines: each
		// English text is looked up among the values of the i18n file and replaced by the first
		// key holding it. Example: agency "Save=Speichern" with i18n "btn.save=Save" gives
		// "btn.save=Speichern". Unmatched lines are copied unchanged, and every output line is
		// also printed.
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer errorResult = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			InputStreamReader i18nFileReader = null;
			BufferedReader documentList = null;
			String i18nPropertiesFilePathTmp = null;
			String line = "";
			String agencyDocumentPathInput = null;
			String i18nPropertiesFilePathInput = null;
			if (agencyFilePathForKeyLookup.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("translation agency file: ");
				agencyDocumentPathInput = bufferedReader.readLine();
			} else {
				agencyDocumentPathInput = agencyFilePathForKeyLookup;
			}
			if (agencyDocumentPathInput.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(agencyDocumentPathInput);
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			if (i18nFilePathForKeyLookup.isEmpty()) {
				System.out.print("i18n file: ");
				i18nPropertiesFilePathInput = bufferedReader.readLine();
			} else {
				i18nPropertiesFilePathInput = i18nFilePathForKeyLookup;
			}
			if (i18nPropertiesFilePathInput.equals("back")) {
				break;
			}
			i18nFileReader = openInputStreamReader(i18nPropertiesFilePathInput);
			i18nPropertiesFilePathTmp = i18nPropertiesFilePathInput;
			if (i18nFileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			documentList = new BufferedReader(fileReader);
			while ((line = documentList.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					// Only the first key with that value is used, so a text shared by several keys
					// maps to one key.
					String key = findKeyByValue(i18nPropertiesFilePathTmp,
							st[0]);
					if (key != null) {
						result.append(key + "=" + st[1]).append("\n");
						System.out.println(key + "=" + st[1]);
					} else {
						result.append(line).append("\n");
						System.out.println(line);
					}
				} else {
					result.append(line).append("\n");
					System.out.println(line);
				}
			}
			if (result.length() != 0) {
				result.insert(0, "*i18n property: "
						+ i18nPropertiesFilePathInput + "*\n\n");
				result.insert(0, "*Translation Agency Document: "
						+ agencyDocumentPathInput + "*\n");
				writeFile(i18nKeyResultFile, result.toString());
			}
			if (errorResult.length() != 0) {
				errorResult.insert(0, "*i18n property: "
						+ i18nPropertiesFilePathInput + "*\n\n");
				errorResult.insert(0, "*Translation Agency Document: "
						+ i18nPropertiesFilePathTmp + "*\n");
				writeFile(errorFile, errorResult.toString());
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Replaces keys in a source file based on a set of key-value mappings from another file.
	 * 
	 * This method reads a source file and an i18n properties file to replace keys in the source
	 * file with new keys specified in the i18n properties file. It writes the modified content
	 * and information about replaced and unchanged keys to separate output files.
	 * 
	 *********************************************************************************/
	private static void replaceKeysInSourceFile() throws Exception {
		// Renames message keys inside one source file using the lines of the i18n file whose key
		// part is "old->new". The replacement is a plain substring replacement, not limited to
		// quoted keys as in replaceKeysInSourceFolder. The rewritten text goes to
		// i18n_replace_result.txt, and the mappings are split into those applied at least once and
		// those never found.
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer replaceResult = new StringBuffer();
			StringBuffer noReplaceResult = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			InputStreamReader i18nFileReader = null;
			BufferedReader i18nProperties = null;
			BufferedReader documentList = null;
			String line = "";
			String sourceCodeFilePathInput = null;
			String i18nPropertiesFilePathInput = null;
			if (sourceCodeFilePath.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("source code file: ");
				sourceCodeFilePathInput = bufferedReader.readLine();
			} else {
				sourceCodeFilePathInput = sourceCodeFilePath;
			}
			if (sourceCodeFilePathInput.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(sourceCodeFilePathInput);
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			if (i18nFilePathForSourceReplace.isEmpty()) {
				System.out.print("i18n file: ");
				i18nPropertiesFilePathInput = bufferedReader.readLine();
			} else {
				i18nPropertiesFilePathInput = i18nFilePathForSourceReplace;
			}
			if (i18nPropertiesFilePathInput.equals("back")) {
				break;
			}
			i18nFileReader = openInputStreamReader(i18nPropertiesFilePathInput);
			if (i18nFileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			i18nProperties = new BufferedReader(i18nFileReader);
			HashMap<String, String> map = new HashMap<String, String>();
			// noReplaceMap starts as a copy of the mappings, and each mapping is removed once
			// used, so what is left is the never-found set.
			HashMap<String, String> noReplaceMap = new HashMap<String, String>();
			while ((line = i18nProperties.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					if (st[0].contains("->")) {
						String[] changes = st[0].split("->");
						// A later mapping for the same old key replaces the earlier one, and text
						// after a second "->" is ignored.
						map.put(changes[0], changes[1]);
						noReplaceMap.put(changes[0], changes[1]);
					}
				}
			}
			documentList = new BufferedReader(fileReader);
			while ((line = documentList.readLine()) != null) {
				// All mappings are tried on each line in HashMap order, and each acts on the
				// already-changed line. When one old key is contained in another, which
				// replacement wins depends on that order.
				Iterator<String> it = map.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					if (line.contains(key)) {
						String temp = map.get(key);
						line = line.replace(key, temp);
						noReplaceMap.remove(key);
					}
				}
				result.append(line).append("\n");
			}
			Iterator<String> it2 = map.keySet().iterator();
			while (it2.hasNext()) {
				String key = (String) it2.next();
				if (noReplaceMap.containsKey(key)) {
					noReplaceResult.append(
							key + "->" + map.get(key)).append("\n");
				} else {
					replaceResult
							.append(key + "->" + map.get(key)).append("\n");
				}
			}
			// Each output is written only when non-empty.
			if (result.length() != 0) {
				writeFile(i18nReplaceResultFile, result.toString());
			}
			if (replaceResult.length() != 0) {
				writeFile(i18nReplaceKeyResultFile, replaceResult.toString());
			}
			if (noReplaceResult.length() != 0) {
				writeFile(i18nNoReplaceKeyResultFile, noReplaceResult.toString());
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Replaces keys in one i18n properties file based on mappings from another i18n properties file.
	 * 
	 * This method reads an "i18n file (change)" and an "i18n file (be changed)" and applies
	 * key replacements based on mappings found in the "i18n file (change)". It writes the
	 * modified content to an output file.
	 * 
	 *********************************************************************************/
	private static void replaceKeysAcrossLanguages() throws Exception {
		// Renames keys in a properties file of another language using the "old->new" key parts of
		// the change file; values are kept. Example: change-file line "btn.ok->button.ok=OK" turns
		// "btn.ok=Gut" into "button.ok=Gut".
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			InputStreamReader beChangedFileReader = null;
			BufferedReader i18nBeChangedProperties = null;
			String line = "";
			String changePath = null;
			String beChangePath = null;
			if (i18nFileChangePath.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("i18n file(change): ");
				changePath = bufferedReader.readLine();
			} else {
				changePath = i18nFileChangePath;
			}
			if (changePath.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(changePath);
			String changePathTemp = changePath;
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			if (i18nFileBeChangedPath.isEmpty()) {
				System.out.print("i18n file(be changed): ");
				beChangePath = bufferedReader.readLine();
			} else {
				beChangePath = i18nFileBeChangedPath;
			}
			if (beChangePath.equals("back")) {
				break;
			}
			beChangedFileReader = openInputStreamReader(beChangePath);
			if (beChangedFileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			i18nBeChangedProperties = new BufferedReader(beChangedFileReader);
			while ((line = i18nBeChangedProperties.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					// lookupArrowNewKey rereads the change file for each line and compares keys
					// exactly. The new key is taken as written between "->" and "=", including any
					// spaces.
					String key = lookupArrowNewKey(changePathTemp, st[0]);
					if (key != null) {
						result.append(key + "=" + st[1]).append("\n");
					} else {
						result.append(line).append("\n");
					}
				} else {
					result.append(line).append("\n");
				}
			}
			if (result.length() != 0) {
				writeFile(i18nReplaceKeyDiffLangResultFile, result.toString());
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Removes old keys from an i18n properties file based on provided mappings.
	 * 
	 * This method reads an i18n properties file and replaces each "old->new" key with
	 * its new key. It writes the updated content to an output file.
	 * 
	 *********************************************************************************/
	private static void eraseOldKeys() throws Exception {
		// Drops the old half of "old->new" keys, so "btn.ok->button.ok=OK" becomes "button.ok=OK".
		// Other lines pass through unchanged.
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			BufferedReader i18nProperties = null;
			String line = "";
			String erasePath = null;
			if (i18nFilePathForErase.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("i18n file: ");
				erasePath = bufferedReader.readLine();
			} else {
				erasePath = i18nFilePathForErase;
			}
			if (erasePath.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(erasePath);
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			i18nProperties = new BufferedReader(fileReader);
			while ((line = i18nProperties.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					if (st[0].contains("->")) {
						st[0] = st[0].split("->")[1];
					}
					// The value part is kept as is, including any text after further '=' signs.
					result.append(st[0] + "=" + st[1]).append("\n");
				} else {
					result.append(line).append("\n");
				}
			}
			if (result.length() != 0) {
				writeFile(i18nEraseOldKeyResultFile, result.toString());
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Identifies and lists duplicate keys from an i18n properties file.
	 * 
	 * This method reads an i18n properties file and checks for duplicate keys specified
	 * in the format "key1 -> key2". If a key appears more than once, it is printed to the console.
	 * 
	 *********************************************************************************/
	private static void findDuplicateKeys() throws Exception {
		// Prints each new key that more than one "old->new" mapping renames to, since those keys
		// would collide after renaming.
		for (int i = 1; i <= 3; i++) {
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			BufferedReader i18nProperties = null;
			String line = "";
			String duplicatePath = null;
			if (i18nFilePathForDuplicate.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("i18n file: ");
				duplicatePath = bufferedReader.readLine();
			} else {
				duplicatePath = i18nFilePathForDuplicate;
			}
			if (duplicatePath.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(duplicatePath);
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			i18nProperties = new BufferedReader(fileReader);
			LinkedList<String> checkList = new LinkedList<String>();
			while ((line = i18nProperties.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					if (st[0].contains("->")) {
						// A mapping such as "a->" has no new part: split drops the trailing empty
						// string, the index fails, and the exception is printed and the line
						// skipped.
						try {
							checkList.add(st[0].split("->")[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Each key taken from the front is checked against the rest of the list. So [x, y, x]
			// prints x once, and [x, x, x] prints x twice.
			while (checkList.size() > 0) {
				String first = checkList.getFirst();
				checkList.removeFirst();
				if (checkList.contains(first)) {
					System.out.println(first);
				}
			}
			break;
		}
	}
	/********************************************************************************
	 * 
	 * Replaces keys in source files within a folder based on mappings 
	 * from an i18n properties file.
	 * 
	 * This method processes all .jsp, .java and .js files in a specified folder, replacing
	 * quoted keys according to mappings found in an i18n properties file. It writes the 
	 * modified content back to the files.
	 * 
	 *********************************************************************************/
	private static void replaceKeysInSourceFolder() throws Exception {
		// Renames keys in every .jsp, .java or .js file under a folder, but only where the old key
		// appears quoted as 'old', "old" or "#old". Example: mapping "btn.ok->button.ok" turns
		// 'btn.ok' into 'button.ok' and leaves unquoted occurrences alone. Changed files are
		// overwritten in place, and their paths are logged.
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			boolean isReplace = false;
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			InputStreamReader i18nFileReader = null;
			BufferedReader i18nProperties = null;
			BufferedReader documentList = null;
			String line = "";
			String folderPathInput = null;
			String i18nPropertiesFilePathInput = null;
			if (sourceCodeFolderPath.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("source code folder: ");
				folderPathInput = bufferedReader.readLine();
			} else {
				folderPathInput = sourceCodeFolderPath;
			}
			if (folderPathInput.equals("back")) {
				break;
			}
			// sourceFiles is static, so it is emptied before the folder is listed.
			sourceFiles.clear();
			// Recursively lists the candidate source files into sourceFiles.
			allFiles(folderPathInput);
			if (i18nFilePathForFolder.isEmpty()) {
				System.out.print("i18n file: ");
				i18nPropertiesFilePathInput = bufferedReader.readLine();
			} else {
				i18nPropertiesFilePathInput = i18nFilePathForFolder;
			}
			if (i18nPropertiesFilePathInput.equals("back")) {
				break;
			}
			StringBuffer replacedFiles = new StringBuffer();
			for (String files : sourceFiles) {
				fileReader = openInputStreamReader(files);
				// The mapping file is reopened and parsed again for each source file. If it cannot
				// be opened, the whole operation returns at once.
				i18nFileReader = openInputStreamReader(i18nPropertiesFilePathInput);
				if (i18nFileReader == null) {
					System.out.println("File not found!");
					return;
				}
				i18nProperties = new BufferedReader(i18nFileReader);
				// Each mapping is stored in three quoted forms, so only complete quoted keys are
				// replaced.
				HashMap<String, String> map = new HashMap<String, String>();
				while ((line = i18nProperties.readLine()) != null) {
					if (line.contains("=")) {
						String[] st = line.split("=", 2);
						if (st[0].contains("->")) {
							String[] changes = st[0].split("->");
							map.put("'" + changes[0] + "'", "'" + changes[1]
									+ "'");
							map.put("\"" + changes[0] + "\"", "\"" + changes[1]
									+ "\"");
							map.put("\"#" + changes[0] + "\"", "\"#"
									+ changes[1] + "\"");
						}
					}
				}
				i18nProperties.close();
				documentList = new BufferedReader(fileReader);
				while ((line = documentList.readLine()) != null) {
					Iterator<String> it = map.keySet().iterator();
					while (it.hasNext()) {
						String key = (String) it.next();
						if (line.contains(key)) {
							line = line.replace(key, map.get(key));
							isReplace = true;
						}
					}
					// Lines are rejoined with CRLF. Only changed files are written back, so
					// untouched files keep their original line endings.
					result.append(line).append("\r\n");
				}
				documentList.close();
				// Only files with at least one replacement are overwritten.
				if (result.length() != 0 && isReplace) {
					overwriteFile(files, result.toString());
				}
				if (isReplace) {
					// Changed files are collected and the log is written once after the loop.
					replacedFiles.append(files).append("\n");
					isReplace = false;
				}
				// The buffer and the flag are reset for each file so content does not carry into
				// the next one.
				result = new StringBuffer();
			}
			if (replacedFiles.length() != 0) {
				writeFile(i18nReplaceFileResultFile, replacedFiles.toString());
			}
			break;
		}
	}

	/**
	 * Rebuilds agency entries for values whose blanks the export stripped. It reads the translated
	 * agency document and the marker file written by the export ('@', '$' or '*' before the key),
	 * looks up each stripped value's translation, and re-adds the named blanks on both sides.
	 * Results go to i18n_translation_agency.txt.
	 */
	private static void restoreLeadingBlanks() throws Exception {
		for (int i = 1; i <= 3; i++) {
			StringBuffer result = new StringBuffer();
			StringBuffer errorResult = new StringBuffer();
			BufferedReader bufferedReader = stdinReader;
			InputStreamReader fileReader = null;
			InputStreamReader agencyFileReader = null;
			String line = "";
			String tmp = "";
			String agencyDocumentPathInput = null;
			String i18nPropertiesFilePathInput = null;
			String i18nPropertiesFilePathTmp = null;
			String agencyDocumentPathTmp = null;
			if (agencyDocumentPathForBlank.isEmpty()) {
				System.out.println("key in 'back' to back");
				System.out.print("Translation Agency Document: ");
				agencyDocumentPathInput = bufferedReader.readLine();
			} else {
				agencyDocumentPathInput = agencyDocumentPath;
			}
			if (agencyDocumentPathInput.equals("back")) {
				break;
			}
			agencyFileReader = openInputStreamReader(agencyDocumentPathInput);
			agencyDocumentPathTmp = agencyDocumentPathInput;
			if (agencyFileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			if (blankAtStartDocumentPath.isEmpty()) {
				System.out.print("remove blank at start document: ");
				i18nPropertiesFilePathInput = bufferedReader.readLine();
			} else {
				i18nPropertiesFilePathInput = blankAtStartDocumentPath;
			}
			if (i18nPropertiesFilePathInput.equals("back")) {
				break;
			}
			fileReader = openInputStreamReader(i18nPropertiesFilePathInput);
			i18nPropertiesFilePathTmp = i18nPropertiesFilePathInput;
			if (fileReader == null) {
				System.out.println("File not found!");
				continue;
			}
			BufferedReader agencyFile = new BufferedReader(agencyFileReader);
			// Agency lines ending with a space are copied to the result first, unchanged.
			while ((line = agencyFile.readLine()) != null) {
				if (line.endsWith(" ")) {
					result.append(line + "\n");
				}
			}
			BufferedReader i18nProperty = new BufferedReader(fileReader);
			while ((line = i18nProperty.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					if (st.length > 1) {
						tmp = lookupTranslation(agencyDocumentPathTmp, st[1]);
						if (tmp != null) {
							System.out.println(st[1] + "=" + tmp);
							// Example with document line "Hello===Hallo": "$a=Hello" gives "\
							// Hello=\ Hallo", "*a=Hello" gives "Hello =Hallo ", and "@a=Hello"
							// gives "\ Hello =\ Hallo ". The two sides are joined with "=", not
							// the separator.
							if (st[0].startsWith("$")) {
								st[0] = "\\ " + st[1];
								st[1] = "\\ " + tmp;
							} else if (st[0].startsWith("*")) {
								st[0] = st[1] + " ";
								st[1] = tmp + " ";
							} else if (st[0].startsWith("@")) {
								st[0] = "\\ " + st[1] + " ";
								st[1] = "\\ " + tmp + " ";
							} else {
								errorResult.append(st[0] + "=" + st[1]).append(
										"\n");
							}
						} else {
							errorResult.append(st[0] + "=" + st[1]).append(
									"\n");
						}
						// Unmatched or unmarked lines are logged but still added unchanged to the
						// result.
						result.append(st[0] + "=" + st[1]).append("\n");
					} else {
						errorResult.append("Don't have key or value: " + st[0])
								.append("\n");
						result.append(line).append("\n");
					}
				} else {
					// Lines without '=' go only to the error log.
					errorResult.append(line).append("\n");
				}
			}
			if (result.length() != 0) {
				writeFile(i18nTranslationAgencyFile, result.toString());
			}
			if (errorResult.length() != 0) {
				errorResult.insert(0, "*Translation Agency Document: "
						+ agencyDocumentPathTmp + "*\n\n");
				errorResult.insert(0, "*i18n property: "
						+ i18nPropertiesFilePathTmp + "*\n");
				writeFile(errorFile, errorResult.toString());
			}
			break;
		}
	}
	/********************************************************************************
	 * Opens an InputStreamReader for the specified file path.
	 * 
	 *********************************************************************************/
	private static InputStreamReader openInputStreamReader(String filePath) {
		// Returns null when the file cannot be opened for any reason, and callers report that as
		// not found. The reader decodes with the platform default charset.
		InputStreamReader fileReader = null;
		try {
			fileReader = new InputStreamReader(new FileInputStream(filePath));
		} catch (Exception e) {
		}
		return fileReader;
	}
	
	/********************************************************************************
	 * Writes the specified content to a file. If the file already exists, it is
	 * deleted before writing.
	 * 
	 *********************************************************************************/
	private static void writeFile(String filePath, String content) {
		// The existing file is deleted and, after a 500 ms pause, the content is written in append
		// mode, which starts a new file because the old one is gone. Empty content only deletes,
		// so an empty result removes stale output. The platform default encoding is used.
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
			try {
				java.lang.Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (content.length() != 0) {
			try {
				FileOutputStream fos = new FileOutputStream(filePath, true);
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				osw.write(content);
				osw.close();
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("write file error!");
			}
			System.out.println("write info to " + filePath + "!");
		}
	}
	/********************************************************************************
	 * Overwrites the content of a file with the specified content. If the file
	 * exists, it is overwritten; otherwise, a new file is created.
	 * 
	 *********************************************************************************/
	private static void overwriteFile(String filePath, String content) {
		FileWriter fw;
		try {
			// FileWriter truncates an existing file, so the new content replaces it entirely.
			fw = new FileWriter(filePath);
			fw.write(content);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/********************************************************************************
	 * Checks if the specified string contains any letters.
	 * 
	 *********************************************************************************/
	private static boolean containsLetter(String string) {
		// Only ASCII letters count. "Größe" matches through its G, while a value written wholly in
		// a non-Latin script, or holding only digits and punctuation, does not.
		Pattern p = Pattern.compile("[a-zA-Z]");
		Matcher m = p.matcher(string);
		boolean b = false;
		if (m.find()) {
			b = true;
		}
		return b;
	}
	/********************************************************************************
	 * Looks up the translation of a given key from a file. The method reads the
	 * file's contents and searches for a line that contains the key in the format
	 * specified by `keyValueSeparator`. If the key is found and has a corresponding
	 * non-empty value, it returns the value. Otherwise, returns null.
	 * 
	 *********************************************************************************/
	private static String lookupTranslation(String filePath, String key)
			throws Exception {
		// Scans the whole file on each call and returns at the first line whose left side equals
		// the key, exactly or after trimming, and whose right side is non-empty. Example: lines "
		// OK===" then "OK===Gut" return "Gut", because the empty translation is passed over. The
		// key itself is not trimmed.
		InputStreamReader fileReader = null;
		fileReader = new InputStreamReader(new FileInputStream(filePath));
		BufferedReader input = new BufferedReader(fileReader);
		String line = "";
		String result = null;
		while ((line = input.readLine()) != null) {
			if (line.contains(keyValueSeparator)) {
				String[] st = line.split(keyValueSeparator, 2);
				if (st.length > 1) {
					if (st[0].equals(key) && !st[1].isEmpty()) {
						result = st[1];
						break;
					} else {
						st[0] = st[0].trim();
						if (st[0].equals(key) && !st[1].isEmpty()) {
							result = st[1];
							break;
						}
					}
				}
			}
		}
		input.close();
		return result;
	}
	/********************************************************************************
	 * Finds and returns the line from a file where the specified key matches the
	 * first part of the line before the `=` sign. If the key is found, returns the
	 * full line containing the key and its value. Otherwise, returns null.
	 * 
	 *********************************************************************************/
	private static String findPropertyLineByKey(String filePath, String key)
			throws Exception {
		// Returns the first line whose text before the first '=' equals the key exactly. The line
		// is rebuilt from its two parts, so it equals the original.
		InputStreamReader fileReader = null;
		fileReader = new InputStreamReader(new FileInputStream(filePath));
		BufferedReader input = new BufferedReader(fileReader);
		String line = "";
		String result = null;
		while ((line = input.readLine()) != null) {
			if (line.contains("=")) {
				String[] st = line.split("=", 2);
				if (key.equals(st[0])) {
					result = st[0] + "=" + st[1];
					break;
				}
			}
		}
		input.close();
		return result;
	}
	/********************************************************************************
	 * Looks up the new value for a specified key from a file. The method reads
	 * lines containing both `=` and `->`, and returns the new value if the key
	 * matches. If the key is found, returns the key along with its new value.
	 * Otherwise, returns null.
	 * 
	 *********************************************************************************/
	private static String lookupArrowNewValue(String filePath, String key)
			throws Exception {
		// Only lines holding both '=' and "->" qualify. The first whose key matches yields "key="
		// plus the trimmed text after the first "->" of the value. Example: "a=Old->New " returns
		// "a=New", and "a=x->y->z" returns "a=y".
		InputStreamReader fileReader = null;
		fileReader = new InputStreamReader(new FileInputStream(filePath));
		BufferedReader input = new BufferedReader(fileReader);
		String line;
		String result = null;
		while ((line = input.readLine()) != null) {
			if (line.contains("=")) {
				if (line.contains("->")) {
					String[] st = line.split("=", 2);
					String[] st2 = st[1].split("->");
					if (key.equals(st[0])) {
						result = st[0] + "=" + st2[1].trim();
						System.out.println(result);
						break;
					}
				}
			}
		}
		input.close();
		return result;
	}

	/********************************************************************************
	 * Looks up the new key for a specified old key from lines whose key part is
	 * written as "old->new". Returns the new key, or null if none matches.
	 * 
	 *********************************************************************************/
	private static String lookupArrowNewKey(String filePath, String key)
			throws Exception {
		// Matches the text before "->" in the key part exactly and returns the text after it, so
		// "btn.ok->button.ok=OK" maps btn.ok to button.ok. The first matching line wins.
		InputStreamReader fileReader = null;
		fileReader = new InputStreamReader(new FileInputStream(filePath));
		BufferedReader input = new BufferedReader(fileReader);
		String line;
		String result = null;
		while ((line = input.readLine()) != null) {
			if (line.contains("=")) {
				String[] st = line.split("=", 2);
				if (st[0].contains("->")) {
					String[] st2 = st[0].split("->");
					if (key.equals(st2[0])) {
						result = st2[1];
						System.out.println(result);
						break;
					}
				}
			}
		}
		input.close();
		return result;
	}
	/********************************************************************************
	 * Finds and returns the key associated with the specified value in a file. The
	 * method reads lines containing `=`, and if the second part of the line matches
	 * the specified value, it returns the key. If no matching value is found,
	 * returns null.
	 * 
	 *********************************************************************************/
	private static String findKeyByValue(String filePath, String value)
			throws Exception {
		// Compares the whole value after the first '=' exactly and case-sensitively; the first
		// match wins.
		InputStreamReader fileReader = null;
		fileReader = new InputStreamReader(new FileInputStream(filePath));
		BufferedReader input = new BufferedReader(fileReader);
		String line;
		String result = null;
		while ((line = input.readLine()) != null) {
			if (line.contains("=")) {
				String[] st = line.split("=", 2);
				if (value.equals(st[1])) {
					result = st[0];
					break;
				}
			}
		}
		input.close();
		return result;
	}
	/********************************************************************************
	 * Loads English values for a specified module from the messages_en.properties
	 * file. This method reads the file, processes each line, and returns a list of
	 * values. It outputs the result, errors, and values with leading or trailing
	 * blanks to separate files based on the module.
	 * 
	 *********************************************************************************/
	private static List<String> loadEnglishValues(String module)
			throws Exception {
		// Uses the same scan, blank stripping and deduplication as exportAgencyDocument, reading
		// src/main/resources/i18n/<module>/messages_en.properties relative to the working
		// directory. It writes the module-prefixed document, error and marker files. It returns
		// the exported values and comment lines in file order, which become column A of that
		// module's sheet.
		List<String> arrayA = new ArrayList<String>();
		File englishFile = new File("src" + File.separator + "main"
				+ File.separator + "resources" + File.separator + "i18n"
				+ File.separator + module + File.separator
				+ "messages_en.properties");
		// A missing file returns an empty list, and exportAgencyExcel then leaves out that
		// module's sheet.
		if (!englishFile.exists()) {
			System.out.println("File not found : "
					+ englishFile.getAbsolutePath());
			return arrayA;
		}
		StringBuffer translationResult = new StringBuffer();
		StringBuffer errorResult = new StringBuffer();
		StringBuffer backslashResult = new StringBuffer();
		InputStreamReader fileReader = null;
		BufferedReader input = null;
		String line = "";
		String i18nPropertiesInput = englishFile.getAbsolutePath();
		Map<String, String> map = new HashMap<String, String>();
		try {
			fileReader = openInputStreamReader(i18nPropertiesInput);
			if (fileReader == null) {
				System.out.println("File not found : " + i18nPropertiesInput);
			}
			input = new BufferedReader(fileReader);
			while ((line = input.readLine()) != null) {
				if (line.contains("=")) {
					String[] st = line.split("=", 2);
					if (st.length > 1) {
						// (\ ....\ ),need to add backslash and space
						if (st[1].startsWith("\\ ") && st[1].endsWith(" ")) {
							st[1] = st[1].substring(2);
							st[1] = st[1].trim();
							backslashResult.append("@" + st[0] + "=" + st[1])
									.append("\n");
						}
						// (\ ....),need to add backslash and space
						else if (st[1].startsWith("\\ ")) {
							st[1] = st[1].substring(2);
							backslashResult.append("$" + st[0] + "=" + st[1])
									.append("\n");
						}
						// (...\ ),need to add space
						else if (st[1].endsWith(" ")) {
							st[1] = st[1].trim();
							backslashResult.append("*" + st[0] + "=" + st[1])
									.append("\n");
						}
						if (map.get(st[0]) != null) {
							if (map.get(st[0]).equals(st[1])) {
								errorResult.append("Same Key: " + st[0])
										.append("\n");
							} else {
								if (!map.containsValue(st[1])) {
									int num = 1;
									while (true) {
										if (!map.containsKey(st[0] + "(" + num
												+ ")")) {
											map.put(st[0] + "(" + num + ")",
													st[1]);
											translationResult.append(st[1])
													.append("\n");
											// Only exported values enter the returned list, so a
											// value repeated under another key appears once in the
											// sheet.
											arrayA.add(st[1]);
											break;
										} else {
											num++;
										}
									}
								} else {
									errorResult
											.append(
													"Find the same value, the key is "
															+ st[0]
															+ " , value is "
															+ st[1]).append("\n");
								}
							}
						} else {
							if (!map.containsValue(st[1])) {
								map.put(st[0], st[1]);
								translationResult.append(st[1]).append("\n");
								arrayA.add(st[1]);
							} else {
								errorResult.append(
										"Find the same value, the key is "
												+ st[0] + " , value is " + st[1])
										.append("\n");
							}
						}
					} else {
						errorResult.append("Don't have key or value: " + st[0])
								.append("\n");
					}
				} else {
					if (line.startsWith("#")) {
						translationResult.append(line).append("\n");
						// Comment lines also enter the list so the sheet keeps its section
						// headings; their column C formula yields an empty label.
						arrayA.add(line);
					} else {
						errorResult.append("not key-value: " + line)
								.append("\n");
					}
				}
			}
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
		}
		if (translationResult.length() != 0) {
			String file = "[" + module + "] " + agencyDocumentFile;
			writeFile(file, translationResult.toString());
		}
		if (errorResult.length() != 0) {
			String file = "[" + module + "] " + errorFile;
			writeFile(file, errorResult.toString());
		}
		if (backslashResult.length() != 0) {
			String file = "[" + module + "] " + i18nRemoveBlankKeyResultFile;
			writeFile(file, backslashResult.toString());
		}
		return arrayA;
	}
	/********************************************************************************
	 * Exports data to an Excel file for local, remote, and management modules. This
	 * method creates an Excel file with one sheet for each module that has values.
	 * It writes the provided data to the respective sheets, setting column widths
	 * and headers, and adds a formula to determine which module a key belongs to.
	 * The resulting Excel file is saved as the agency document Excel file.
	 * 
	 *********************************************************************************/
	private static void exportAgencyExcel(List<String> valueA,
			List<String> valueB, List<String> valueC) throws Exception {
		// Builds one sheet per non-empty module, in the order local, remote, management because
		// the LinkedHashMap keeps insertion order. Column A holds the English text, column B is an
		// empty Translation column, and column C holds a formula naming the sheet where the text
		// should be translated. The workbook is saved as i18n_document_to_translation_agency.xlsx
		// in the working directory, replacing any earlier file.
		String header1 = "English";
		String header2 = "Translation";
		Map<String, List<String>> m = new LinkedHashMap<String, List<String>>();
		// Null and empty lists are both normalized to an empty list, which the sheet loop skips.
		if (valueA != null && !valueA.isEmpty()) {
			m.put(localModule, valueA);
		} else {
			m.put(localModule, new ArrayList<String>());
		}
		if (valueB != null && !valueB.isEmpty()) {
			m.put(remoteModule, valueB);
		} else {
			m.put(remoteModule, new ArrayList<String>());
		}
		if (valueC != null && !valueC.isEmpty()) {
			m.put(managementModule, valueC);
		} else {
			m.put(managementModule, new ArrayList<String>());
		}
		Workbook wb = new XSSFWorkbook();
		for (String module : m.keySet()) {
			if (m.get(module).isEmpty()) {
				continue;
			}
			Sheet sheet = wb.createSheet(module);
			// Widths are in 1/256 of a character: 20*960 = 19200 gives 75 characters for columns A
			// and B, and 10*512 = 5120 gives 20 for column C.
			sheet.setColumnWidth(0, 20 * 960);
			sheet.setColumnWidth(1, 20 * 960);
			sheet.setColumnWidth(2, 10 * 512);
			Row header = sheet.createRow(0);
			Cell cell = header.createCell(0);
			cell.setCellValue(header1);
			cell = header.createCell(1);
			cell.setCellValue(header2);
			cell = header.createCell(2);
			cell.setCellValue("");
			// Data starts at row index 1, which Excel numbers as row 2, hence count + 1 in the
			// cell references.
			int count = 1;
			for (String value : m.get(module)) {
				Row row = sheet.createRow(count);
				cell = row.createCell(0);
				cell.setCellValue(value);
				cell = row.createCell(1);
				cell.setCellValue("");
				cell = row.createCell(2);
				// Column C is empty for comment rows (matched by the "#*" wildcard) and for empty
				// cells. Otherwise it names the first sheet, in the order local, remote,
				// management, whose column A holds the same text, so a text shared by several
				// modules is translated once. Example: row count = 3 on the remote sheet refers to
				// A4 and yields "local" when that text is in local!A:A, else "remote".
				if (module.equals(localModule)) {
					cell
							.setCellFormula("IF(SUM(COUNTIF(A" + (count + 1)
									+ ",{\"#*\",\"\"}))>0,\"\",\"" + localModule
									+ "\")");
				} else if (module.equals(remoteModule)) {
					cell
							.setCellFormula("IF(SUM(COUNTIF(A"
									+ (count + 1)
									+ ",{\"#*\",\"\"}))>0,\"\",IFERROR(IF(VLOOKUP(A"
									+ (count + 1) + "," + localModule
									+ "!A:B,1,FALSE)=A" + (count + 1)
									+ ",\"" + localModule
									+ "\",\"" + remoteModule + "\"),\""
									+ remoteModule + "\"))");
				} else if (module.equals(managementModule)) {
					// Management rows check local first and remote second; each failed lookup
					// falls through IFERROR until the management label is reached.
					cell
							.setCellFormula("IF(SUM(COUNTIF(A"
									+ (count + 1)
									+ ",{\"#*\",\"\"}))>0,\"\",IFERROR(IF(VLOOKUP(A"
									+ (count + 1) + "," + localModule
									+ "!A:B,1,FALSE)=A" + (count + 1)
									+ ",\"" + localModule
									+ "\",\"\"),IFERROR(IF(VLOOKUP(A"
									+ (count + 1) + "," + remoteModule
									+ "!A:B,1,FALSE)=A" + (count + 1)
									+ ",\"" + remoteModule
									+ "\",\"" + managementModule
									+ "\"),\"" + managementModule + "\")))");
				}
				count++;
			}
			// The autofilter on column C lets translators hide rows labelled with another sheet.
			sheet.setAutoFilter(CellRangeAddress.valueOf("C"));
		}
		File document = new File(agencyDocumentExcelFile);
		FileOutputStream fos = new FileOutputStream(document.getAbsolutePath());
		wb.write(fos);
		wb.close();
		fos.close();
	}

	/**
	 * Returns the text of a string cell or of a formula cell's result, and an empty string for any
	 * other cell type. evaluateInCell replaces the formula with its computed value, so formulas
	 * read here are stored as plain values in the workbook that importAgencyExcel saves.
	 */
	private static String readCellText(FormulaEvaluator evaluator, Cell cell) {
		String value = "";
		switch (cell.getCellType()) {
		case STRING:
			value = cell.getStringCellValue();
			break;
		case FORMULA:
			value = evaluator.evaluateInCell(cell).getStringCellValue();
			break;
		case NUMERIC:
		case BLANK:
		case BOOLEAN:
		case ERROR:
		default:
			break;
		}
		return value;
	}

	/**
	 * Reads the translated workbook and, for each module sheet, writes "english===translation"
	 * lines to "[module] i18n_translation_agency.properties" for rows that belong to that sheet
	 * and have a translation. Rows labelled with an earlier sheet take their translation from that
	 * sheet by lookup, so a text translated once on the local sheet also fills its duplicates on
	 * the other sheets.
	 */
	private static void importAgencyExcel() throws Exception {
		BufferedReader bufferedReader = stdinReader;
		System.out.print("Excel path: ");
		String excelPath = bufferedReader.readLine();
		File excelFile = new File(excelPath);
		if (!excelFile.exists()) {
			System.out.println("Excel is not exists!");
			return;
		}
		FileInputStream is = new FileInputStream(excelFile);
		// Sheets are looked up by module name, which matches the layout written by
		// exportAgencyExcel; a missing sheet is skipped.
		Workbook wb = new XSSFWorkbook(is);
		List<String> modules = new ArrayList<String>();
		modules.add(localModule);
		modules.add(remoteModule);
		modules.add(managementModule);
		// One evaluator serves the whole workbook and resolves cross-sheet references such as
		// local!A:B.
		FormulaEvaluator formulaEvaluator = wb.getCreationHelper()
				.createFormulaEvaluator();
		for (String module : modules) {
			Sheet sheet = wb.getSheet(module);
			if (sheet == null) {
				continue;
			}
			StringBuffer result = new StringBuffer();
			System.out.println("===== Module " + module + " start =====");
			// getLastRowNum is zero-based, so the loop runs up to it inclusively. The header row
			// is reached but skipped because its column C is empty.
			int rowSize = sheet.getLastRowNum();
			System.out.println(module + " has " + (rowSize + 1) + " rows.");
			for (int i = 0; i <= rowSize; i++) {
				Row row = sheet.getRow(i);
				if (row == null) {
					continue;
				}
				Cell cellEn = row.getCell(0);
				Cell cellTranslation = row.getCell(1);
				Cell cellModule = row.getCell(2);
				// Rows without an English cell or a label cell are skipped. A missing translation
				// cell is created so that a lookup formula can be placed in it.
				if (cellEn == null || cellModule == null) {
					continue;
				}
				String en = readCellText(formulaEvaluator, cellEn);
				// Comment rows ('#') and empty English cells carry no translation.
				if (en.isEmpty() || en.startsWith("#")) {
					continue;
				}
				if (cellTranslation == null) {
					cellTranslation = row.createCell(1);
					cellTranslation.setCellValue("");
				}
				String targetModule = readCellText(formulaEvaluator, cellModule);
				// Only rows labelled with one of the three module names are used, which drops the
				// header and any row whose label is something else.
				if (targetModule.isEmpty()
						|| (!targetModule.equals(localModule)
								&& !targetModule.equals(remoteModule) && !targetModule
								.equals(managementModule))) {
					continue;
				}
				String translation = readCellText(formulaEvaluator,
						cellTranslation);
				// An untranslated row labelled with another sheet takes column B of that sheet's
				// matching row. VLOOKUP returns the second column for an exact match, &"" turns an
				// empty cell into text instead of 0, and IFERROR gives "" when the text is absent.
				// The formula uses the 1-based row number i + 1.
				if (!targetModule.equals(module)) {
					if (targetModule.equals(localModule)) {
						if (translation.isEmpty()) {
							cellTranslation.setCellFormula("IFERROR(VLOOKUP(A"
									+ (i + 1) + "," + localModule
									+ "!A:B,2,FALSE)&\"\",\"\")");
							translation = readCellText(formulaEvaluator,
									cellTranslation);
						}
					} else if (targetModule.equals(remoteModule)) {
						if (translation.isEmpty()) {
							cellTranslation.setCellFormula("IFERROR(VLOOKUP(A"
									+ (i + 1) + "," + remoteModule
									+ "!A:B,2,FALSE)&\"\",\"\")");
							translation = readCellText(formulaEvaluator,
									cellTranslation);
						}
					}
				}
				// Rows still untranslated are left out, so the agency document holds only real
				// translations.
				if (translation.isEmpty()) {
					continue;
				}
				result.append(en + keyValueSeparator + translation).append("\n");
				System.out.println(en + keyValueSeparator + translation);
			}
			String file = "[" + module + "] "
					+ i18nTranslationAgencyPropertiesFile;
			// An empty result makes writeFile only delete, so no file exists for a sheet without
			// translations, and option 19 then skips that module.
			writeFile(file, result.toString());
			System.out.println("===== Module " + module + " end =====");
		}
		is.close();
		// The workbook, now holding the evaluated values and added lookups, is saved under a new
		// name built from the given path with "_tmp.xlsx", so the input workbook itself is not
		// rewritten.
		File tmpExcel = new File(excelPath.substring(0,
				excelPath.indexOf(".") - 1)
				+ "_tmp.xlsx");
		FileOutputStream fos = new FileOutputStream(tmpExcel
				.getAbsolutePath());
		wb.write(fos);
		wb.close();
		fos.close();

	}
	/********************************************************************************
	 * Copies the contents of a source file to a destination file. This method reads
	 * from the source file and writes to the destination file, ensuring that the
	 * entire content is transferred. It uses file channels and closes the channels
	 * after the operation is complete.
	 * 
	 *********************************************************************************/
	private static void copyFile(File source, File dest) throws IOException {
		// FileOutputStream truncates the destination, and a single transferFrom call copies
		// inputChannel.size() bytes starting at position 0.
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		try {
			inputChannel = new FileInputStream(source).getChannel();
			outputChannel = new FileOutputStream(dest).getChannel();
			outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
		} finally {
			inputChannel.close();
			outputChannel.close();
		}
	}
	/********************************************************************************
	 * Recursively lists all files in the specified directory that match certain file extensions 
	 * (.jsp, .java, .js). Directories whose names contain ".svn" are skipped. 
	 *
	 *********************************************************************************/
	public static void allFiles(String folder) {
		// Recurses depth-first into subfolders, skipping any whose name contains ".svn". The name
		// test uses contains rather than an ending check, so "app.json" or "a.js.bak" also match,
		// and ".jsp" files already match ".js".
		File[] files = new File(folder).listFiles();
		for (File file : files) {
			if (file.isFile()) {
				if (file.getName().contains(".jsp")
						|| file.getName().contains(".java")
						|| file.getName().contains(".js")) {
					// Paths come from the listed File, so the folder may be given with or without
					// a trailing separator.
					sourceFiles.add(file.getPath());
				}
			} else {
				if (file.getName().contains(".svn")) {
					continue;
				}
				allFiles(file.getPath());
			}
		}
	}
}
