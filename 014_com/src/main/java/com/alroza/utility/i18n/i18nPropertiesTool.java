/*
 * An interactive console tool for maintaining .properties style localisation files and the plain
 * key=value documents exchanged with a translation agency. main reads a menu number from standard
 * input and runs one of fourteen private jobs. Each job takes its input paths from a preset static
 * field, or from a prompt when that field is empty, and opens them through findFile. Lines are
 * parsed by hand, split at the first '=' and, for renames, at '->'; the find helpers reopen and
 * rescan a file on every call. Results are appended by writeResultToFile to fixed names in the
 * working directory, except the folder job, which overwrites source files in place.
 */
package com.alroza.utility.i18n;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class i18nPropertiesTool {

	/**
	 * Output names are relative, so results land in the process's working directory.
	 * writeResultToFile appends, so text from earlier runs stays ahead of new results. Several
	 * jobs share I18N_ERROR_FILEPATH, so their error reports pile up in one file.
	 */
	private static String I18N_NO_MATCH_FILEPATH = "i18n_no_match.txt";
	private static String I18N_NO_TRANSLATE_FILEPATH = "i18n_no_translate.txt";
	private static String I18N_DOC_TO_TRANSLATION_AGENCY_FILEPATH = "i18n_document_to_translation_agency.txt";
	private static String I18N_ERROR_FILEPATH = "error.txt";
	private static String I18N_REPLACE_PROPERTY_FROM_TRANSLATION_AGENCY_FILEPATH = "i18n_result.txt";
	private static String I18N_ADD_BACKSLASH_TO_TRANSLATION_AGENCY_FILEPATH = "add_backslash_result.txt";
	private static String I18N_SYNC_DIFF_LOCALE_FILEPATH = "sync_properties_result.txt";
	private static String I18N_SYNC_DIFF_LOCALE_LOST_FILEPATH = "sync_properties_lost.txt";
	private static String I18N_REPLACE_PROPERTY_FROM_TRANSLATION_AGENCY_FILEPATH_V2 = "i18n_v2_result.txt";
	private static String I18N_FIND_TRANSLATION_AGENCY_KEY = "i18n_key_result.txt";
	private static String I18N_REPLACE_CODE_FROM_PROPERTY = "i18n_replace_result.txt";
	private static String I18N_REPLACE_KEY_FROM_PROPERTY = "i18n_replace_key_result.txt";
	private static String I18N_NO_REPLACE_KEY_FROM_PROPERTY = "i18n_no_replace_key_result.txt";
	private static String I18N_REPLACE_KEY_BETWEEN_DIFF_LANG = "i18n_replace_key_diff_lang_result.txt";
	private static String I18N_ERASE_OLD_KEY_FROM_PROPERTY = "i18n_erase_old_key_result.txt";
	private static String I18N_REPLACE_FILE_IN_FOLDER =  "i18n_replace_file_result.txt";
	private static String I18N_REMOVE_BLANK_KEY =  "i18n_remove_blank_key_result.txt";
	private static String I18N_TRANSLATION_AGENCY_FILEPATH = "i18n_translation_agency.txt";
	
	//function 1
	private static String FUNCTION1_DEFAULT_PROPERTY_SFECIFIC_FILEPATH = "";
	/**
	 * Each job checks its FUNCTIONn path field with isEmpty(). When the field holds a path, that
	 * path is used and the matching prompt, with its 'back' hint, is skipped. When it is empty,
	 * the user is asked. A preset path that cannot be opened is tried again on each of the job's
	 * three attempts.
	 */
	private static String FUNCTION1_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 2
	private static String FUNCTION2_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 3
	private static String FUNCTION3_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 4
	private static String FUNCTION4_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH = "";
	/**
	 * Function 4 takes the agency document first and the property file second; the document is
	 * searched once for each property line.
	 */
	private static String FUNCTION4_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 5
	private static String FUNCTION5_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH = "";
	private static String FUNCTION5_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 6
	private static String FUNCTION6_I18N_PROPERTY_A_SFECIFIC_FILEPATH = "";
	/**
	 * Function 6: A keeps its line order, comments and unmatched lines; B supplies whole lines for
	 * the keys it shares with A.
	 */
	private static String FUNCTION6_I18N_PROPERTY_B_SFECIFIC_FILEPATH = "";
	//function 7
	private static String FUNCTION7_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH = "";
	/**
	 * Function 7's agency document is expected to hold lines of the form key=old->new.
	 */
	private static String FUNCTION7_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 8
	private static String FUNCTION8_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH = "";
	/**
	 * Function 8 reads the first path line by line and searches the second path by value.
	 */
	private static String FUNCTION8_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 9
	private static String FUNCTION9_SOURCE_CODE_SFECIFIC_FILEPATH = "";
	/**
	 * Function 9 takes one source file and a property file whose keys are written old->new.
	 */
	private static String FUNCTION9_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 10
	private static String FUNCTION10_I18N_PROPERTY_A_SFECIFIC_FILEPATH = "";
	/**
	 * Function 10: A supplies renames through keys written old->new, and B's lines are rewritten
	 * with them.
	 */
	private static String FUNCTION10_I18N_PROPERTY_B_SFECIFIC_FILEPATH = "";
	//function 11
	private static String FUNCTION11_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 12
	private static String FUNCTION12_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 13
	private static String FUNCTION13_SOURCE_CODE_SFECIFIC_FILEPATH = "";
	/**
	 * Function 13 scans a folder recursively and rereads this i18n file once for each source file
	 * found.
	 */
	private static String FUNCTION13_I18N_PROPERTY_SFECIFIC_FILEPATH = "";
	//function 14
	private static String FUNCTION14_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH = "";
	/**
	 * Function 14 takes the translated agency document and the marked list that function 3 writes
	 * to I18N_REMOVE_BLANK_KEY.
	 */
	private static String FUNCTION14_REMOVE_BLANK_AT_START_DOCUMENT_SFECIFIC_FILEPATH = "";

	/**
	 * Filled by allFiles; function 13 clears it before collecting the paths for each run.
	 */
	static ArrayList<String> SOURCE_CODE_LIST = new ArrayList<String>();
	
	/**
	 * Used only by function 2. Each entry is applied as a case-insensitive regular expression, and
	 * every match is deleted from a value before it is checked for ASCII letters. Values whose
	 * only Latin text is one of these words are therefore not reported. Matches are not limited to
	 * whole words, so "CL" also removes the letters inside "click".
	 */
	static String[] properNouns = { "center", "agent", "client", "CL","NCL", "ECO",  "XMPP", "EMAIL", "SSL", "phrase key", "HTTPS", "HTTP","LCD","USB" };
	
	/**
	 * Prints the menu once, then reads one choice per line. A choice must be exactly "n" or "[n]";
	 * anything else, including a choice with surrounding spaces, matches no branch and the prompt
	 * is shown again.
	 */
	public static void main(String args[]) {

		System.out.println("[1] Find the lost key in properties");
		System.out.println("[2] Find the key-value in properties that no translate to i18n");
		System.out.println("[3] Generate a document to Translation Agency(\ufffd\u03a4@\ufffd\u01a6\ufffd\u00bd\u0136)");
		System.out.println("[4] Replace the key-value of property from the document of Translation Agency(\ufffd\u03a4@\ufffd\u01a6\ufffd\u00bd\u0136)");
		System.out.println("[5] Add Backslash and space to the value who needs in the document of Translation Agency");
		System.out.println("[6] sync properties between different languages");
		System.out.println("[7] Replace the key-value of property from the document of Translation Agency,use -> to split old and new value");
		System.out.println("[8] use english value to find Translation Agency key");
		System.out.println("[9] Replace the new key of property to PPBE source code,use -> to split old and new key");
		System.out.println("[10] Replace the new key of property between different language,use -> to split old and new key");
		System.out.println("[11] erase the old key of property ,use -> to split old and new key");
		System.out.println("[12] find the duplicate key in properties");
		System.out.println("[13] replace old key in source code in folder");
		System.out.println("[14] restore the blank at start to the document of Translation Agency");
		
		// Each pass wraps System.in in a fresh reader. An exception while reading the choice is
		// caught below and simply leads to the next prompt.
		while(true){
			System.out.print("Select function or key in 'exit' to exit: ");
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String msg = null;

			try {
				msg = reader.readLine();
				System.out.println("");
				
				// readLine returns null once standard input is closed, so end of input stops the
				// loop the same way "exit" does.
				if (msg == null || msg.equals("exit")) {
					break;
				}
				// functions 1 to 4 end the program after running once
				else if (msg.equals("1")||msg.equals("[1]")){
					try {
						findTheLostKeyInProperties();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				else if (msg.equals("2")||msg.equals("[2]")){
					try {
						findTheNoTranslateValueInI18nProperties();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				else if (msg.equals("3")||msg.equals("[3]")){
					try {
						generateDocumentToTranslationAgency();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				else if (msg.equals("4")||msg.equals("[4]")){
					try {
						replacePropertyFromTranslationAgencyDoc();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				else if (msg.equals("5")||msg.equals("[5]")){
					// Jobs 5 to 14 have no break after them, so when they finish or throw, the
					// menu prompt returns.
					try {
						addBackslashToTranslationAgencyDoc();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (msg.equals("6")||msg.equals("[6]")){
					try {
						syncDiffLocaleProperties();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (msg.equals("7")||msg.equals("[7]")){
					try {
						replacePropertyFromTranslationAgencyDocV2();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (msg.equals("8")||msg.equals("[8]")){
					try {
						findTranslationAgencykey();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (msg.equals("9")||msg.equals("[9]")){
					try {
						replaceCodeFromProperties();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (msg.equals("10")||msg.equals("[10]")){
					try {
						replaceKeyDiffLang();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (msg.equals("11")||msg.equals("[11]")){
					try {
						eraseOldKeyInProperty();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (msg.equals("12")||msg.equals("[12]")){
					try {
						findDuplicateKeyInProperty();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (msg.equals("13")||msg.equals("[13]")){
					try {
						replaceOldKeyInFolder();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else if (msg.equals("14")||msg.equals("[14]")){
					try {
						restoreBlankAtStart();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				
			} catch (Exception e) {
			}

		}
		
		System.out.println("finish");	
	}
	
	/**
	 * Loads both files with Properties.load. That handles comments, escapes and continuation
	 * lines, and decodes text with the default charset that findFile's reader uses. The key sets
	 * are then compared in both directions; values play no part. A report is written only when at
	 * least one key is missing on either side.
	 */
	private static void findTheLostKeyInProperties() throws Exception {
		int retry = 0;
		
		// Up to three attempts. Each unreadable or unparsable file triggers continue, which starts
		// over with fresh prompts; success or "back" leaves through break.
		while (++retry <= 3) {
			StringBuffer sb = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String d_path = null;
			String i18n_path = null;
			String msg = null;
			InputStreamReader isr1 = null;
			InputStreamReader isr2 = null;
			
			if(FUNCTION1_DEFAULT_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("Default properties: ");
				
				msg = reader.readLine();
			}
			else
				msg = FUNCTION1_DEFAULT_PROPERTY_SFECIFIC_FILEPATH;
			
			// Only the first prompt honours "back"; at the second prompt the word is taken as a
			// path.
			if (msg.equals("back"))
				break;
			
			isr1 = findFile(msg);
			d_path = msg;
			
			if (isr1 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			if(FUNCTION1_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("i18n properties: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION1_I18N_PROPERTY_SFECIFIC_FILEPATH;
			
			isr2 = findFile(msg);
			i18n_path = msg;
			
			if (isr2 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			Properties defaultProps = new Properties();

			try {
				defaultProps.load(isr1);
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("default Props is not a property!");
				continue;
			}

			Properties i18nProps = new Properties();

			try {
				i18nProps.load(isr2);

			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("i18n Props is not a property!");
				continue;
			}

			// Keys present in the default file but absent from the i18n file, listed in the
			// unspecified order of the Properties key set.
			Iterator iter = defaultProps.keySet().iterator();
			while (iter.hasNext()) {
				String name = (String) iter.next();
				Object obj = i18nProps.get(name);
				if (obj == null)
					sb.append("i18n Properties not found key - " + name + "\n");
			}

			// The reverse check: keys only the i18n file has.
			Iterator iter1 = i18nProps.keySet().iterator();
			while (iter1.hasNext()) {
				String name = (String) iter1.next();
				Object obj = defaultProps.get(name);
				if (obj == null)
					sb.append("default Properties not found key - " + name
							+ "\n");
			}
			
			if(sb.length() != 0){
				// Both inserts go to index 0, so they run in reverse. The default path line,
				// inserted last, ends up on top.
				sb.insert(0, "*i18n property path: "+i18n_path+"*\n\n");
				sb.insert(0, "*default property path: "+d_path+"*\n");
				
				writeResultToFile(I18N_NO_MATCH_FILEPATH,sb.toString());
			}
			
			break;
		}		

	}
	
	/**
	 * Lists every entry whose value still contains an ASCII letter after the properNouns words are
	 * removed, and counts them. The value printed in the report is the stripped one, not the
	 * file's original text.
	 */
	private static void findTheNoTranslateValueInI18nProperties() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer sb = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String i18n_path = null;
			int number = 0;
			
			System.out.println("key in \'back\' to back");
			String msg = null;
			InputStreamReader isr1 = null;
			
			if(FUNCTION2_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("i18n properties: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION2_I18N_PROPERTY_SFECIFIC_FILEPATH;

			if (msg.equals("back"))
				break;
			
			isr1 = findFile(msg);
			i18n_path = msg;
			
			if (isr1 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			Properties i18nProps = new Properties();

			try {
				i18nProps.load(isr1);

			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("i18n Props is not a property!");
				continue;
			}
			
			Iterator iter = i18nProps.keySet().iterator();
			
			while (iter.hasNext()) {				
				String name = (String) iter.next();
				String value = i18nProps.getProperty(name);
				
				// Example: "Agent offline" loses "Agent" and becomes " offline", which still has
				// letters, so it is listed. "USB 2.0" becomes " 2.0", which has none, so it is
				// not.
				for ( String properNoun : properNouns )
					value = value.replaceAll("(?i)"+properNoun, "");
				
				if(isContainsEnglish(value)){
					sb.append("Key:\t"+name+"\n");
					sb.append("Value:\t"+value+"\n\n");
					number++;
				}
			}
			
			if(sb.length() != 0){
				// Inserted in reverse, so the report opens with the path line, then the title,
				// then the count.
				sb.insert(0, "*No translate count: "+number+"*\n\n");
				sb.insert(0, "*Find no translate key-value *\n\n");
				sb.insert(0, "*i18n property path: "+i18n_path+"*\n");
				
				writeResultToFile(I18N_NO_TRANSLATE_FILEPATH,sb.toString());
			}
			
			break;
		}
		
	}
	
	/**
	 * Turns a property file into a document for translators. Each distinct value becomes one line
	 * "value=" with the right side left to fill. Blanks stripped from values are recorded with a
	 * mark so function 14 can restore them later. Duplicates and malformed lines go to the error
	 * file.
	 */
	private static void generateDocumentToTranslationAgency() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer normalBuffer = new StringBuffer();
			StringBuffer errBuffer = new StringBuffer();
			StringBuffer removeBlankBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String i18n_path = null;
			String msg = null;
			InputStreamReader isr1 = null;
			
			if(FUNCTION3_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("i18n properties: ");
				
				msg = reader.readLine();
			}
			else
				msg = FUNCTION3_I18N_PROPERTY_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;
			
			// Open the file
			HashMap<String, String> keySets = new HashMap<String, String>();
			try {
				isr1 = findFile(msg);
				i18n_path = msg;
				
				if (isr1 == null) {
					System.out.println("File not found!");
					continue;
				}
				
				BufferedReader br = new BufferedReader(isr1);

				String strLine;
				String[] key = null;

				// Read File Line By Line
				while ((strLine = br.readLine()) != null) {
					if (strLine.contains("=")) {

						// split with limit 2 cuts only at the first '=', so any '=' inside a value
						// stays in key[1].
						key = strLine.split("=", 2);

						if (key.length <= 1) {
							errBuffer.append("Don't have key or value: " + key[0])
									.append("\n");
							continue;
						}
						else{
							// The both-sides test must come first, because a value like "\ Hello "
							// also passes each one-sided test. Example: "title=\ Hello " drops the
							// two-character "\ " prefix and trims to "Hello". It records
							// "@title=Hello" and later sends "Hello=". In the trailing-only
							// branch, trim also removes any leading spaces.
							if(key[1].startsWith("\\ ")&& key[1].endsWith(" ")){
								key[1] = key[1].substring(2);
								key[1] = key[1].trim();
								removeBlankBuffer.append("@"+key[0]+"="+key[1]).append("\n");
							}
							else if(key[1].startsWith("\\ ")){
								key[1] = key[1].substring(2);
								removeBlankBuffer.append("$"+key[0]+"="+key[1]).append("\n");
							}
							else if(key[1].endsWith(" ")){
								key[1] = key[1].trim();
								removeBlankBuffer.append("*"+key[0]+"="+key[1]).append("\n");	
							}
						}

						// 如果含重複Key
						if (keySets.get(key[0]) != null) {
							// Same key with the same value is a plain repeat and is skipped.
							if (keySets.get(key[0]).equals(key[1])) {
								errBuffer.append("Same Key: " + key[0]).append(
										"\n");
								continue;
							} else {

								// 如果值不重複
								if (!keySets.containsValue(key[1])) {

									// A new value under a repeated key is stored under the first
									// free suffixed name. With "a" and "a(1)" present, it goes to
									// "a(2)". The suffixed name is only bookkeeping; the document
									// line is still "value=".
									int sameKeyCount = 1;

									while (true) {
										if (keySets.containsKey(key[0] + "("
												+ sameKeyCount + ")")) {
											sameKeyCount++;
											continue;
										}
										keySets.put(key[0] + "(" + sameKeyCount
												+ ")", key[1]);
										break;
									}
									normalBuffer.append(key[1] + "=").append(
											"\n");
								} else {
									errBuffer.append(
											"Find the same value, the key is "
													+ key[0] + " , value is "
													+ key[1]).append("\n");
								}
							}
						} else {
							// A new key whose text was already seen under another key adds no
							// document line, since the document is keyed by text; it is reported
							// instead.
							if (keySets.containsValue(key[1])) {
								errBuffer.append(
										"Find the same value, the key is "
												+ key[0] + " , value is "
												+ key[1]).append("\n");
							} else {
								keySets.put(key[0], key[1]);
								// The document line is the source text followed by '='. Function 4
								// later matches property values against exactly this left side.
								normalBuffer.append(key[1] + "=").append("\n");
							}
						}
					} else {
						// Comment lines are copied so sections stay visible to translators. Any
						// other line without '=', blank lines included, is reported.
						if (strLine.startsWith("#"))
							normalBuffer.append(strLine).append("\n");
						else
							errBuffer.append("not key-value: " + strLine)
									.append("\n");
					}
				}
			} catch (Exception e) {
				// An exception while reading only prints its message; whatever was collected
				// before it is still written below.
				System.err.println("Error: " + e.getMessage());
			}
			
			if(normalBuffer.length() != 0){
				normalBuffer.insert(0, "*property path: "+i18n_path+"*\n\n");
				
				writeResultToFile(I18N_DOC_TO_TRANSLATION_AGENCY_FILEPATH,normalBuffer.toString());
			}
			
			if(errBuffer.length() != 0){
				errBuffer.insert(0, "*property path: "+i18n_path+"*\n\n");
				
				writeResultToFile(I18N_ERROR_FILEPATH,errBuffer.toString());
			}
			if(removeBlankBuffer.length() != 0){
				// Written without a header, so every line keeps the mark-key=text shape that
				// function 14 parses.
				writeResultToFile(I18N_REMOVE_BLANK_KEY,removeBlankBuffer.toString());
			}
			
			break;
		}
		
	}
	/**
	 * Rewrites a property file with translations from the agency document. Each value is looked up
	 * as the left side of a document line, and the right side of that line replaces the value.
	 * Untranslated values are kept as they are and also listed in the error file.
	 */
	private static void replacePropertyFromTranslationAgencyDoc() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer resultBuffer = new StringBuffer();
			StringBuffer errBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String translationAgency_path = null;
			String i18n_path = null;
			String msg = null;
			InputStreamReader isr1 = null;
			InputStreamReader isr2 = null;
			
			if(FUNCTION4_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("Translation Agency Document: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION4_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			isr1 = findFile(msg);
			translationAgency_path = msg;
			
			if (isr1 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			if(FUNCTION4_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("i18n property: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION4_I18N_PROPERTY_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;	
			
			isr2 = findFile(msg);
			i18n_path = msg;

			if (isr2 == null) {
				System.out.println("File not found!");
				continue;
			}

			BufferedReader br = new BufferedReader(isr2);
			
			String strLine;
			String[] key = null;

			// Read File Line By Line
			while ((strLine = br.readLine()) != null) {
				if (strLine.contains("=")) {

					key = strLine.split("=", 2);

					if (key.length <= 1) {
						errBuffer.append("Don't have key or value: " + key[0]).append("\n");
						resultBuffer.append(strLine).append("\n");
						continue;
					}
					
					// The lookup first uses the value exactly as written.
					// findPropertyValueBySpecificKey rereads the whole document on every call, so
					// the cost grows with both file sizes.
					String replaceValue = findPropertyValueBySpecificKey(translationAgency_path,key[1]);
					
					if(replaceValue != null){
						System.out.println(key[0]+"===="+key[1]+"==="+replaceValue);
						key[1] = replaceValue;
					}
					else{
						// The second try uses the trimmed value, and one trailing space is put
						// back on the translation. Example: value "Save " has no "Save " entry but
						// matches "Save=Sauver", giving "key=Sauver ".
						replaceValue = findPropertyValueBySpecificKey(translationAgency_path,key[1].trim());
						
						if(replaceValue != null){
							System.out.println(key[0]+"="+key[1]);
							key[1] = replaceValue+" ";	
						}
						else{
							errBuffer.append(key[0]+"="+key[1]).append("\n");
						}
							
					}				
					
					resultBuffer.append(key[0]+"="+key[1]).append("\n");
				} else {
					// Lines without '=' are copied verbatim, so comments and blank lines keep
					// their place in the result.
					resultBuffer.append(strLine).append("\n");
				}
			}
			
			if(resultBuffer.length() != 0){
				resultBuffer.insert(0, "*Translation Agency Document: "+translationAgency_path+"*\n\n");
				resultBuffer.insert(0, "*i18n property: "+i18n_path+"*\n");
				
				writeResultToFile(I18N_REPLACE_PROPERTY_FROM_TRANSLATION_AGENCY_FILEPATH,resultBuffer.toString());
			}
			
			if(errBuffer.length() != 0){
				errBuffer.insert(0, "*Translation Agency Document: "+translationAgency_path+"*\n\n");
				errBuffer.insert(0, "*i18n property: "+i18n_path+"*\n");
				
				writeResultToFile(I18N_ERROR_FILEPATH,errBuffer.toString());
			}
			
			break;
		}		
		
		
	}
	
	/**
	 * Produces a copy of the agency document followed by extra entries for property values that
	 * begin with an escaped space. Each added entry has the form "\ text=translation". The
	 * document can then match values that still carry their leading "\ ".
	 */
	private static void addBackslashToTranslationAgencyDoc() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer resultBuffer = new StringBuffer();
			StringBuffer errBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String translationAgency_path = null;
			String i18n_path = null;
			String msg = null;
			InputStreamReader isr1 = null;
			InputStreamReader isr2 = null;
			
			if(FUNCTION5_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("need to add backslash and space Agency Document: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION5_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			isr1 = findFile(msg);
			translationAgency_path = msg;
			
			if (isr1 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			if(FUNCTION5_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("i18n property: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION5_I18N_PROPERTY_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;	
			
			isr2 = findFile(msg);
			i18n_path = msg;

			if (isr2 == null) {
				System.out.println("File not found!");
				continue;
			}
									
			// The document is copied first, so the result is the full document with the new lines
			// after it.
			BufferedReader br = new BufferedReader(isr1);
			
			String strLine;
			
			while((strLine = br.readLine()) != null)
				resultBuffer.append(strLine).append("\n");
			
			// Open the file
			br = new BufferedReader(isr2);
						
			String[] key = null;

			// Read File Line By Line
			while ((strLine = br.readLine()) != null) {
				if (strLine.contains("=\\ ")) {

					// The pattern is a regex-escaped space, so the line is cut at its first space.
					// "title=\ Hello World" gives "title=\" and "Hello World".
					key = strLine.split("\\ ", 2);

					if (key.length <= 1) {
						errBuffer.append("Don't have key or value: " + key[0]).append("\n");
						continue;
					}
					
					String replaceValue = findPropertyValueBySpecificKey(translationAgency_path,key[1]);
					
					if(replaceValue != null){
						// The added line puts "\ " back in front of the source text, with the
						// document's translation on the right.
						key[0] = "\\ "+key[1];
						key[1] = replaceValue;
						resultBuffer.append(key[0]+"="+replaceValue).append("\n");
						System.out.println(key[0]+"="+replaceValue);
					}
					else{						
						// In the trimmed fallback, the added entry is built from the trimmed text,
						// so trailing spaces of the original value are not part of it.
						key[1] = key[1].trim();
						
						replaceValue = findPropertyValueBySpecificKey(translationAgency_path,key[1]);
						
						if(replaceValue != null){
							key[0] = "\\ "+key[1];
							key[1] = replaceValue;	
							resultBuffer.append(key[0]+"="+replaceValue).append("\n");
							System.out.println(key[0]+"="+replaceValue);
						}
						else
							errBuffer.append(key[0]+"="+key[1]).append("\n");		
					}		
				}
			}
			
			if(resultBuffer.length() != 0){
				resultBuffer.insert(0, "*Agency Document: "+translationAgency_path+"*\n\n");
				resultBuffer.insert(0, "*i18n property: "+i18n_path+"*\n");
				
				writeResultToFile(I18N_ADD_BACKSLASH_TO_TRANSLATION_AGENCY_FILEPATH,resultBuffer.toString());
			}
			
			if(errBuffer.length() != 0){
				errBuffer.insert(0, "*Agency Document: "+translationAgency_path+"*\n\n");
				errBuffer.insert(0, "*i18n property: "+i18n_path+"*\n");
				
				writeResultToFile(I18N_ERROR_FILEPATH,errBuffer.toString());
			}
			
			break;
		}
				
	}
	
	/**
	 * Merges two language files. The result follows A line by line, but takes B's full line for
	 * every key B also has. A separate list names the keys that exist on only one side.
	 */
	private static void syncDiffLocaleProperties() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer resultBuffer = new StringBuffer();
			StringBuffer lostBuffer = new StringBuffer();
			StringBuffer errBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String msg = null;
			String properties_a_path = null;
			String properties_b_path = null;
			InputStreamReader isr1 = null;
			InputStreamReader isr2 = null;
			
			if(FUNCTION6_I18N_PROPERTY_A_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("sync properites a(change): ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION6_I18N_PROPERTY_A_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			isr1 = findFile(msg);
			properties_a_path = msg;
			
			if (isr1 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			if(FUNCTION6_I18N_PROPERTY_B_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("sync properites b(be changed): ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION6_I18N_PROPERTY_B_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;	
			
			isr2 = findFile(msg);
			properties_b_path = msg;

			if (isr2 == null) {
				System.out.println("File not found!");
				continue;
			}

			BufferedReader br1 = new BufferedReader(isr1);
			BufferedReader br2 = new BufferedReader(isr2);			
			
			String strLine;
			String[] key = null;

			// Read File Line By Line
			
			lostBuffer.append("in properties a not in properties b:").append("\n");
			
			// Keys missing from B keep A's line in the result and are listed as lost. Lines
			// without '=' are copied from A.
			while ((strLine = br1.readLine()) != null) {
				if (strLine.contains("=")) {

					key = strLine.split("=", 2);			
					
					// The key must match exactly, without trimming; B is reread for every line of
					// A.
					String result = findPropertyValueUsePropertyKey(properties_b_path,key[0]);
					
					if(result != null){
						resultBuffer.append(result).append("\n");
					}
					else{
						lostBuffer.append(strLine).append("\n");
						resultBuffer.append(strLine).append("\n");
					}
				} 
				else
					resultBuffer.append(strLine).append("\n");
			}
			
			lostBuffer.append("in properties b not in properties a:").append("\n");
			
			// This second pass only lists B's keys that A lacks; those lines are not added to the
			// result.
			while((strLine = br2.readLine()) != null){
				if (strLine.contains("=")) {

					key = strLine.split("=", 2);			
					
					String result = findPropertyValueUsePropertyKey(properties_a_path,key[0]);
					
					if(result == null)
						lostBuffer.append(strLine).append("\n");
				} 
			}
			
			if(resultBuffer.length() != 0){
				resultBuffer.insert(0, "*i18n property a: "+properties_a_path+"*\n\n");
				resultBuffer.insert(0, "*i18n property b: "+properties_b_path+"*\n");
				
				writeResultToFile(I18N_SYNC_DIFF_LOCALE_FILEPATH,resultBuffer.toString());
				// The lost list has no path header and is written only together with a non-empty
				// result.
				writeResultToFile(I18N_SYNC_DIFF_LOCALE_LOST_FILEPATH,lostBuffer.toString());
			}
			
			if(errBuffer.length() != 0){
				errBuffer.insert(0, "*i18n property a: "+properties_a_path+"*\n\n");
				errBuffer.insert(0, "*i18n property b: "+properties_b_path+"*\n");
				
				writeResultToFile(I18N_ERROR_FILEPATH,errBuffer.toString());
			}
			
			break;
		}
		
		
	}
	
	/**
	 * Replaces values from a document holding key=old->new lines. Each property line whose key
	 * appears there becomes key=new. Example: document line "btn.ok=OK -> Confirm" turns
	 * "btn.ok=OK" into "btn.ok=Confirm".
	 */
	private static void replacePropertyFromTranslationAgencyDocV2() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer resultBuffer = new StringBuffer();
			StringBuffer errBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String msg = null;
			String i18n_path = null;
			String translationAgency_path = null;
			InputStreamReader isr1 = null;
			InputStreamReader isr2 = null;
			
			if(FUNCTION7_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("translation agency file: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION7_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			isr1 = findFile(msg);
			translationAgency_path = msg;
			
			if (isr1 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			if(FUNCTION7_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("i18n file: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION7_I18N_PROPERTY_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;	
			
			isr2 = findFile(msg);
			i18n_path = msg;
			
			if (isr2 == null) {
				System.out.println("File not found!");
				continue;
			}
								
			BufferedReader br = new BufferedReader(isr2);
			
			String strLine;
			String[] key = null;
			
			while((strLine = br.readLine()) != null){
				if (strLine.contains("=")){	
					key = strLine.split("=", 2);
					
					// Only the key decides; the property's current value is not compared with the
					// document's old text.
					String result = findPropertyValueUseArrowSymbol(translationAgency_path,key[0]);
					
					if (result != null){						
						resultBuffer.append(result).append("\n");
					}
					else
						resultBuffer.append(strLine).append("\n");
				}
				else
					resultBuffer.append(strLine).append("\n");
				
			}
			
			if(resultBuffer.length() != 0){
				resultBuffer.insert(0, "*i18n property: "+i18n_path+"*\n\n");
				resultBuffer.insert(0, "*Translation Agency Document: "+translationAgency_path+"*\n");
				
				writeResultToFile(I18N_REPLACE_PROPERTY_FROM_TRANSLATION_AGENCY_FILEPATH_V2,resultBuffer.toString());
			}
			
			if(errBuffer.length() != 0){
				errBuffer.insert(0, "*i18n property: "+i18n_path+"*\n\n");
				errBuffer.insert(0, "*Translation Agency Document: "+translationAgency_path+"*\n");
				
				writeResultToFile(I18N_ERROR_FILEPATH,errBuffer.toString());
			}
			
			break;
		}
				
	}
	
	/**
	 * Re-keys translations. For each k=v line of the first file, the second file is searched for a
	 * line whose value equals k exactly. If one is found, the output is that line's key followed
	 * by =v. Example: "Hello=Bonjour" in the first file and "greet.title=Hello" in the second give
	 * "greet.title=Bonjour". Every output line is also echoed to the console.
	 */
	private static void findTranslationAgencykey() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer resultBuffer = new StringBuffer();
			StringBuffer errBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String msg = null;
			String i18n_path = null;
			String translationAgency_path = null;
			InputStreamReader isr1 = null;
			InputStreamReader isr2 = null;
			
			if(FUNCTION8_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("translation agency file: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION8_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			isr1 = findFile(msg);
			
			if (isr1 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			if(FUNCTION8_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("i18n file: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION8_I18N_PROPERTY_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;	
			
			isr2 = findFile(msg);
			translationAgency_path = msg;
			i18n_path = msg;
			
			if (isr2 == null) {
				System.out.println("File not found!");
				continue;
			}
									
			BufferedReader br = new BufferedReader(isr1);
			
			String strLine;
			String[] key = null;
			
			while((strLine = br.readLine()) != null){
				if (strLine.contains("=")){	
					key = strLine.split("=", 2);
					
					String result = findKeyUseEnglishValue(translationAgency_path,key[0]);
					
					if (result != null){						
						resultBuffer.append(result+"="+key[1]).append("\n");
						System.out.println(result+"="+key[1]);
					}
					else{
						resultBuffer.append(strLine).append("\n");
						System.out.println(strLine);
					}
				}
				else{
					resultBuffer.append(strLine).append("\n");
					System.out.println(strLine);
				}
				
			}
			
			if(resultBuffer.length() != 0){
				resultBuffer.insert(0, "*i18n property: "+i18n_path+"*\n\n");
				resultBuffer.insert(0, "*Translation Agency Document: "+translationAgency_path+"*\n");
				
				writeResultToFile(I18N_FIND_TRANSLATION_AGENCY_KEY,resultBuffer.toString());
			}
			
			if(errBuffer.length() != 0){
				errBuffer.insert(0, "*i18n property: "+i18n_path+"*\n\n");
				errBuffer.insert(0, "*Translation Agency Document: "+translationAgency_path+"*\n");
				
				writeResultToFile(I18N_ERROR_FILEPATH,errBuffer.toString());
			}
			
			break;
		}
				
	}
	
	/**
	 * Applies key renames to one source file. The result goes to a new file, along with lists of
	 * the renames that matched and those that did not; the source file itself is not modified.
	 */
	private static void replaceCodeFromProperties() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer resultBuffer = new StringBuffer();
			StringBuffer replaceBuffer = new StringBuffer();
			StringBuffer noReplaceBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String msg = null;
			InputStreamReader isr1 = null;
			InputStreamReader isr2 = null;
			
			if(FUNCTION9_SOURCE_CODE_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("source code file: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION9_SOURCE_CODE_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			isr1 = findFile(msg);
			
			if (isr1 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			if(FUNCTION9_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("i18n file: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION9_I18N_PROPERTY_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;	
			
			isr2 = findFile(msg);
			
			if (isr2 == null) {
				System.out.println("File not found!");
				continue;
			}
						
			BufferedReader br = new BufferedReader(isr2);
			
			String strLine;
			String[] key = null;
			String[] keyValue = null;
			HashMap<String, String> keyMap = new HashMap<String, String>();
			HashMap<String, String> noReplaceMap = new HashMap<String, String>();
			
			// Only keys holding old->new build the rename map. With several arrows, only the first
			// two parts count. A later line with the same old key overwrites the earlier one, and
			// a key that splits into one part is skipped.
			while((strLine = br.readLine()) != null){
				if (strLine.contains("=")){	
					keyValue = strLine.split("=", 2);
					
					if(keyValue[0].contains("->")){
						key = keyValue[0].split("->");					
						if (key.length <= 1)
							continue;
						keyMap.put(key[0],key[1]);
						// noReplaceMap starts as a copy of keyMap. Each entry is removed once its
						// old key is seen in the source, so whatever remains at the end never
						// matched.
						noReplaceMap.put(key[0],key[1]);
					}
				}
				
			}
			
			BufferedReader br1 = new BufferedReader(isr1);
			
			// Every rename is applied to each line as a plain substring replace, not a whole-word
			// one, and one line may be changed by several renames in turn.
			while((strLine = br1.readLine()) != null){
				Iterator iterator = keyMap.keySet().iterator();
				while (iterator.hasNext()) {
					String s = (String) iterator.next();
					if (strLine.contains(s)){
						strLine = strLine.replace(s, keyMap.get(s));	
						noReplaceMap.remove(s);
					}
				}
				
				resultBuffer.append(strLine).append("\n");
			}
			
			// Splits the renames into those found and those never found, both written as old->new.
			Iterator iterator = keyMap.keySet().iterator();
			while (iterator.hasNext()) {
				String s = (String) iterator.next();
				if(noReplaceMap.containsKey(s))
					noReplaceBuffer.append(s+"->"+keyMap.get(s)+"\n");
				else
					replaceBuffer.append(s+"->"+keyMap.get(s)+"\n");
			}
			
			
			if(resultBuffer.length() != 0)
				writeResultToFile(I18N_REPLACE_CODE_FROM_PROPERTY,resultBuffer.toString());
			
			if(replaceBuffer.length() != 0)
				writeResultToFile(I18N_REPLACE_KEY_FROM_PROPERTY,replaceBuffer.toString());
			
			if(noReplaceBuffer.length() != 0)
				writeResultToFile(I18N_NO_REPLACE_KEY_FROM_PROPERTY,noReplaceBuffer.toString());
			
			break;
		}	
					
	}
	
	/**
	 * Renames keys in file B using the old->new keys of file A. A B line whose key equals an old
	 * part becomes new=B's value. Example: A "btn.ok->button.ok=OK" and B "btn.ok=Oui" give
	 * "button.ok=Oui". Other lines are copied.
	 */
	private static void replaceKeyDiffLang() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer resultBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String msg = null;
			String translationAgency_path = null;
			InputStreamReader isr1 = null;
			InputStreamReader isr2 = null;
			
			if(FUNCTION10_I18N_PROPERTY_A_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("i18n file(change): ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION10_I18N_PROPERTY_A_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			isr1 = findFile(msg);
			translationAgency_path = msg;
			
			if (isr1 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			if(FUNCTION10_I18N_PROPERTY_B_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("i18n file(be changed): ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION10_I18N_PROPERTY_B_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;	
			
			isr2 = findFile(msg);
			
			if (isr2 == null) {
				System.out.println("File not found!");
				continue;
			}
						
			BufferedReader br = new BufferedReader(isr2);
			
			String strLine;
			String[] key = null;
			String result = null;			
			
			while((strLine = br.readLine()) != null){
				if (strLine.contains("=")){	
					key = strLine.split("=", 2);
					
					// A is reread for every line of B, and the first matching rename wins.
					result = findPropertyKeyUseArrowSymbol(translationAgency_path,key[0]);
					
					if (result != null)
						resultBuffer.append(result+"="+key[1]).append("\n");
					else{
						resultBuffer.append(strLine).append("\n");
					}
				}
				else{
					resultBuffer.append(strLine).append("\n");
				}
				
			}
			
			if(resultBuffer.length() != 0)
				writeResultToFile(I18N_REPLACE_KEY_BETWEEN_DIFF_LANG,resultBuffer.toString());
			
			break;
		}		
				
	}
	
	/**
	 * Drops the old half of renamed keys, so "btn.ok->button.ok=OK" becomes "button.ok=OK". Lines
	 * without '=' or without an arrow are copied unchanged.
	 */
	private static void eraseOldKeyInProperty() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer resultBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String msg = null;
			InputStreamReader isr = null;
						
			if(FUNCTION11_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("i18n file: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION11_I18N_PROPERTY_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			isr = findFile(msg);
			
			if (isr == null) {
				System.out.println("File not found!");
				continue;
			}						
						
			BufferedReader br = new BufferedReader(isr);
			
			String strLine;
			String[] key = null;
			
			while((strLine = br.readLine()) != null){
				if (strLine.contains("=")){	
					key = strLine.split("=", 2);
					
					// Keeps the second '->'-separated part of the key; the value is untouched.
					if(key[0].contains("->"))
						key[0] = key[0].split("->")[1];
					
					resultBuffer.append(key[0]+"="+key[1]).append("\n");
				}
				else
					resultBuffer.append(strLine).append("\n");				
				
			}
			
			if(resultBuffer.length() != 0)
				writeResultToFile(I18N_ERASE_OLD_KEY_FROM_PROPERTY,resultBuffer.toString());
			
			break;
		}		
				
	}
	
	/**
	 * Prints each new key (the part after '->') that more than one rename points to. The output
	 * goes to the console only; no file is written.
	 */
	private static void findDuplicateKeyInProperty() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String msg = null;
			InputStreamReader isr = null;
						
			if(FUNCTION12_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("i18n file: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION12_I18N_PROPERTY_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			isr = findFile(msg);
			
			if (isr == null) {
				System.out.println("File not found!");
				continue;
			}						
						
			BufferedReader br = new BufferedReader(isr);
			
			String strLine;
			String[] key = null;
			LinkedList<String> list = new LinkedList<String>();
			
			while((strLine = br.readLine()) != null){
				if (strLine.contains("=")){	
					key = strLine.split("=", 2);
					
					if(key[0].contains("->"))
						try {
							list.add(key[0].split("->")[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
				}				
				
			}
			
			// Takes keys off the front and prints one if another copy remains. With [a, b, a, a],
			// "a" is printed twice: a key used n times prints n-1 times.
			while(list.size() > 0){
				String newKey = list.getFirst();
				list.removeFirst();
				if(list.contains(newKey))
					System.out.println(newKey);
			}
						
			break;
		}		
				
	}
	
	/**
	 * Applies key renames to every .jsp, .java and .js file under a folder. Renames are matched
	 * only inside quotes, and each changed file is rewritten in place. Its path is appended to
	 * I18N_REPLACE_FILE_IN_FOLDER.
	 */
	private static void replaceOldKeyInFolder() throws Exception {
		int retry = 0;
		// Set by any replacement in the current file and cleared after that file is reported, so
		// each changed file is listed once.
		boolean fileChange = false;
		
		while (++retry <= 3) {
			StringBuffer resultBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String msg = null;
			InputStreamReader isr1 = null;
			InputStreamReader isr2 = null;
						
			if(FUNCTION13_SOURCE_CODE_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("source code folder: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION13_SOURCE_CODE_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			SOURCE_CODE_LIST.clear();
			// Fills SOURCE_CODE_LIST before the i18n prompt, so the folder is scanned even if the
			// user then answers "back".
			allFiles(msg);
			
			if(FUNCTION13_I18N_PROPERTY_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("i18n file: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION13_I18N_PROPERTY_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;	
			
			// The i18n file is opened and parsed again for each source file, rebuilding the same
			// rename map.
			for (String filePath : SOURCE_CODE_LIST) {

				isr1 = findFile(filePath);
				isr2 = findFile(msg);

				if (isr2 == null) {
					System.out.println("File not found!");
					// An unreadable i18n file ends the whole job with return instead of starting
					// another attempt.
					return;
				}

				BufferedReader br = new BufferedReader(isr2);

				String strLine;
				String[] key = null;
				String[] keyValue = null;
				HashMap<String, String> keyMap = new HashMap<String, String>();

				while ((strLine = br.readLine()) != null) {
					if (strLine.contains("=")) {
						keyValue = strLine.split("=", 2);

						if (keyValue[0].contains("->")) {
							key = keyValue[0].split("->");
							if (key.length <= 1)
								continue;
							// Each rename is stored in three quoted forms: 'old', "old" and "#old"
							// map to 'new', "new" and "#new". A key that appears unquoted or
							// inside a longer literal is left alone. Example: btn.ok->button.ok
							// turns getText("btn.ok") into getText("button.ok").
							keyMap.put("'" + key[0] + "'", "'" + key[1] + "'");
							keyMap
									.put("\"" + key[0] + "\"", "\"" + key[1]
											+ "\"");
							keyMap.put("\"#" + key[0] + "\"", "\"#" + key[1]
									+ "\"");
						}
					}

				}

				br.close();

				BufferedReader br1 = new BufferedReader(isr1);

				while ((strLine = br1.readLine()) != null) {
					Iterator iterator = keyMap.keySet().iterator();
					while (iterator.hasNext()) {
						String s = (String) iterator.next();
						if (strLine.contains(s)) {
							strLine = strLine.replace(s, keyMap.get(s));
							fileChange = true;
						}
					}

					// Lines are rejoined with CRLF, so a rewritten file gets those line endings
					// whatever it used before.
					resultBuffer.append(strLine).append("\r\n");
				}
				
				br1.close();

				// A file is overwritten only when at least one replacement happened in it.
				if (resultBuffer.length() != 0&&fileChange)
					writeResultOverOldFile(filePath,resultBuffer.toString());
				
				if(fileChange){
					writeResultToFile(I18N_REPLACE_FILE_IN_FOLDER, filePath + "\n");
					fileChange = false;
				}
				
				// Fresh buffer per file so content does not carry over into the next file.
				resultBuffer = new StringBuffer();
			}
			
			break;
		}		
				
	}
	
	
	/**
	 * Rebuilds document entries whose blanks function 3 stripped. The first file is the translated
	 * agency document, the second is the list of @, $ and * marked entries. Document lines ending
	 * in a space are copied first. Then each marked entry with a translation is written back with
	 * its blanks on both sides.
	 */
	private static void restoreBlankAtStart() throws Exception {
		int retry = 0;
		
		while (++retry <= 3) {
			StringBuffer resultBuffer = new StringBuffer();
			StringBuffer errBuffer = new StringBuffer();
			DataInputStream cin = new DataInputStream(System.in);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(cin));
			String translationAgency_path = null;
			String i18n_path = null;
			String msg = null;
			InputStreamReader isr1 = null;
			InputStreamReader isr2 = null;
			
			if(FUNCTION14_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH.isEmpty()){
				System.out.println("key in \'back\' to back");
				System.out.print("Translation Agency Document: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION14_TRANSLATION_AGENCY_DOCUMENT_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;			
			
			isr1 = findFile(msg);
			translationAgency_path = msg;
			
			if (isr1 == null) {
				System.out.println("File not found!");
				continue;
			}
			
			if(FUNCTION14_REMOVE_BLANK_AT_START_DOCUMENT_SFECIFIC_FILEPATH.isEmpty()){
				System.out.print("remove blank at start document: ");
				msg = reader.readLine();
			}
			else
				msg = FUNCTION14_REMOVE_BLANK_AT_START_DOCUMENT_SFECIFIC_FILEPATH;
			
			if (msg.equals("back"))
				break;	
			
			isr2 = findFile(msg);
			i18n_path = msg;

			if (isr2 == null) {
				System.out.println("File not found!");
				continue;
			}

			BufferedReader br1 = new BufferedReader(isr1);
			
			String strLine;
			
			// Only document lines that already end in a space are carried over.
			while((strLine = br1.readLine()) != null){
				if(strLine.endsWith(" "))
					resultBuffer.append(strLine).append("\n");
			}
			
			BufferedReader br2 = new BufferedReader(isr2);			
						
			String[] key = null;

			// Read File Line By Line
			while ((strLine = br2.readLine()) != null) {
				if (strLine.contains("=")) {

					// key[0] is the mark plus the property key, and key[1] is the stripped source
					// text looked up in the document.
					key = strLine.split("=", 2);

					if (key.length <= 1) {
						errBuffer.append("Don't have key or value: " + key[0]).append("\n");
						resultBuffer.append(strLine).append("\n");
						continue;
					}
					
					String replaceValue = findPropertyValueBySpecificKey(translationAgency_path,key[1]);
					
					if(replaceValue != null){
						System.out.println(key[1]+"="+replaceValue);
						
						// With "Hello=Bonjour" in the document, "$t=Hello" gives "\ Hello=\
						// Bonjour", "*t=Hello" gives "Hello =Bonjour " and "@t=Hello" gives "\
						// Hello =\ Bonjour ".
						if(key[0].startsWith("$")){
							key[0] = "\\ "+key[1];
							key[1] = "\\ "+replaceValue;	
						}
						else if(key[0].startsWith("*")){
							key[0] = key[1]+" ";
							key[1] = replaceValue+" ";	
						}
						else if(key[0].startsWith("@")){
							key[0] = "\\ "+key[1]+" ";
							key[1] = "\\ "+replaceValue+" ";	
						}
						else
							errBuffer.append(key[0]+"="+key[1]).append("\n");											
					}
					else{
						// Untranslated entries are reported and also copied unchanged into the
						// result.
						errBuffer.append(key[0]+"="+key[1]).append("\n");						
					}				
					
					resultBuffer.append(key[0]+"="+key[1]).append("\n");
				} else {
					// Lines without '=' go only to the error report.
					errBuffer.append(strLine).append("\n");
				}
			}
			
			if(resultBuffer.length() != 0){				
				// No header is added, so the output keeps the plain key=value shape of an agency
				// document.
				writeResultToFile(I18N_TRANSLATION_AGENCY_FILEPATH,resultBuffer.toString());
			}
			
			if(errBuffer.length() != 0){
				errBuffer.insert(0, "*Translation Agency Document: "+translationAgency_path+"*\n\n");
				errBuffer.insert(0, "*i18n property: "+i18n_path+"*\n");
				
				writeResultToFile(I18N_ERROR_FILEPATH,errBuffer.toString());
			}
			
			break;
		}		
		
	}
		
	/**
	 * Opens the path with the platform default charset and returns null instead of throwing when
	 * it cannot be opened; callers print "File not found!" on null. Closing the reader is up to
	 * the caller.
	 */
	private static InputStreamReader findFile(String path) {
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(path));
		} catch (Exception e) {
		}
		return reader;
	}
	
	/**
	 * Opens the file in append mode and writes in the platform default charset; empty text writes
	 * nothing. An IOException is printed but does not stop the caller.
	 */
	private static void writeResultToFile(String filaPath, String result) {

		if (result.length() != 0) {
			try {
				FileOutputStream fos = new FileOutputStream(filaPath,true);
				OutputStreamWriter osw = new OutputStreamWriter(fos);
				osw.write(result);
				osw.close();
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("write file error!");
			}
			System.out.println("write info to " + filaPath + "!");
		}
	}
	
	/**
	 * Replaces the whole file content using FileWriter's default charset; an IOException is only
	 * printed.
	 */
	private static void writeResultOverOldFile(String filePath, String result) {
		try {
			FileWriter fw = new FileWriter(filePath);
			fw.write(result);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True when the string has at least one ASCII letter A-Z or a-z. Accented letters and other
	 * scripts do not count.
	 */
	private static boolean isContainsEnglish(String str) {
        String regEx = "[a-zA-Z]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(str);
        boolean flg = false;
        if (matcher.find()) {
            flg = true;
        }
        return flg;
    }
	
	/**
	 * Compares value with the part before the first '=' of each line, first exactly and then after
	 * trimming that part. It returns the right side untouched, spaces included. Lines with an
	 * empty right side are passed over, and the result is null when nothing matches. Example:
	 * "Hello" against "Hello = Bonjour" fails the exact test, matches after trim, and returns "
	 * Bonjour".
	 */
	private static String findPropertyValueBySpecificKey(String path,String value) throws Exception {
		InputStreamReader reader = new InputStreamReader(new FileInputStream(
				path));
		// Open the file
		BufferedReader br = new BufferedReader(reader);
		String result = null;
		String[] key = null;
		String strLine;
		
		// Read File Line By Line
		while ((strLine = br.readLine()) != null) {

			if (!strLine.contains("="))
				continue;
			
			key = strLine.split("=", 2);

			if (key.length <= 1) {
				continue;
			}
			else{				
				if(key[0].equals(value)&&!key[1].isEmpty()){
					result = key[1];
					break;
				}
				
				// Only the document side is trimmed. Callers that want a trimmed match trim their
				// own argument, as functions 4 and 5 do on their second try.
				key[0] = key[0].trim();
				
				if(key[0].equals(value)&&!key[1].isEmpty()){
					result = key[1];
					break;
				}
			}
		}
		
		br.close();
		return result;
	}

	/**
	 * Returns the text of the first line whose part before '=' equals value exactly, rebuilt from
	 * its two halves; null if there is none.
	 */
	private static String findPropertyValueUsePropertyKey(String path,String value) throws Exception {
		InputStreamReader reader = new InputStreamReader(new FileInputStream(
				path));
		// Open the file
		BufferedReader br = new BufferedReader(reader);
		String result = null;
		String[] key = null;
		String strLine;
		
		// Read File Line By Line
		while ((strLine = br.readLine()) != null) {

			if (!strLine.contains("="))
				continue;
			
			key = strLine.split("=", 2);						
				
			if(value.equals(key[0])){
				result = key[0]+"="+key[1];
				break;
			}
		}
		
		br.close();
		return result;
	}
	
	/**
	 * Considers lines containing both '=' and '->'. For the first whose key equals value exactly,
	 * it returns key= plus the trimmed second '->'-separated part of the right side. Example:
	 * "btn.ok=OK -> Confirm" looked up with "btn.ok" returns "btn.ok=Confirm".
	 */
	private static String findPropertyValueUseArrowSymbol(String path,String value) throws Exception {
		InputStreamReader reader = new InputStreamReader(new FileInputStream(
				path));
		// Open the file
		BufferedReader br = new BufferedReader(reader);
		String result = null;
		String[] key = null;
		String[] values = null;
		String strLine;
		
		// Read File Line By Line
		while ((strLine = br.readLine()) != null) {

			if (!strLine.contains("=")||!strLine.contains("->"))
				continue;
			
			key = strLine.split("=", 2);		
			values = key[1].split("->");
				
			if(value.equals(key[0])){
				result = key[0]+"="+values[1].trim();
				System.out.println(result);
				break;
			}
		}
		
		br.close();
		return result;
	}
	
	/**
	 * Expects keys written old->new and returns new for the first line whose old part equals value
	 * exactly. Example: "btn.ok->button.ok=OK" looked up with "btn.ok" returns "button.ok"; the
	 * result is null if nothing matches.
	 */
	private static String findPropertyKeyUseArrowSymbol(String path,String value) throws Exception {
		InputStreamReader reader = new InputStreamReader(new FileInputStream(
				path));
		// Open the file
		BufferedReader br = new BufferedReader(reader);
		String result = null;
		String[] keyValue = null;
		String[] key = null;
		String strLine;
		
		// Read File Line By Line
		while ((strLine = br.readLine()) != null) {

			if (!strLine.contains("="))
				continue;
			
			keyValue = strLine.split("=", 2);	
			
			if(!keyValue[0].contains("->"))
				continue;
			
			key = keyValue[0].split("->");	
				
			if(key.length > 1 && value.equals(key[0])){
				result = key[1];
				System.out.println(result);
				break;
			}
		}
		
		br.close();
		return result;
	}
	
	/**
	 * A reverse lookup. It returns the key of the first line whose right side, everything after
	 * the first '=', equals value exactly with no trimming; the result is null otherwise.
	 */
	private static String findKeyUseEnglishValue(String path,String value) throws Exception {
		InputStreamReader reader = new InputStreamReader(new FileInputStream(
				path));
		// Open the file
		BufferedReader br = new BufferedReader(reader);
		String result = null;
		String[] key = null;		
		String strLine;
		
		// Read File Line By Line
		while ((strLine = br.readLine()) != null) {

			if (!strLine.contains("="))
				continue;
			
			key = strLine.split("=", 2);		
				
			if(value.equals(key[1])){
				result = key[0];
				break;
			}
		}
		
		br.close();
		return result;
	}
	
	/**
	 * Walks folder recursively and adds each file whose name contains ".jsp", ".java" or ".js" to
	 * SOURCE_CODE_LIST. As a substring test, ".js" also matches names such as "x.json".
	 * Directories whose name contains ".svn" are not entered. Nothing is cleared here.
	 */
	public static void allFiles(String folder) {    
		File fl = new File(folder);   
		File[] files=fl.listFiles();   
				
		for (File file : files) {
			if(file.isFile()){
				if(file.getName().contains(".jsp") || file.getName().contains(".java") || file.getName().contains(".js"))
					SOURCE_CODE_LIST.add(file.getPath());
			}
			else{
				if(!file.getName().contains(".svn"))
					allFiles(file.getPath());
			}				
		}
	   
   } 

}
