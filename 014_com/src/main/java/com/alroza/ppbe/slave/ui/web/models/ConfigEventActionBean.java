package com.alroza.ppbe.slave.ui.web.models;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.ClientMessages;

import java.util.Locale;

/**
 * Model bean for the Config Event Action  page.
 */
public class ConfigEventActionBean {
	/**
	 * The language is read once when the bean is built. setLanguage replaces it for the instance
	 * getters only, as the static label methods take the language as an argument.
	 */
	private String language = LocaleRegistry.getInstance().getDefaultLanguage();
	/**
	 * Index-aligned with getLabels(lang), 26 entries each, so "-000001" pairs with Inactive,
	 * "000000" with Instant and "000120" with "2 min". Adding or moving a value needs the same
	 * change to the labels.
	 */
	static final String[] timeValues = 
	{ "-000001",
	  "000000",
	  "000001",
	  "000002",
	  "000003",
      "000005",
      "000010",
      "000020",
      "000030",
      "000040",
      "000050",
      "000060",
      "000120",
      "000180",
      "000240",
      "000300",
      "000360",
      "000420",
      "000480",
      "000540",
      "000600",
      "001200",
      "001800",
      "002400",
      "003000",
      "003600"};
	
	/**
	 * Pairs by index with getRepeatTimeLabels(lang), 21 entries each; unlike timeValues it has no
	 * Instant entry and nothing below 10 seconds.
	 */
	static final String[] repeatTimeValues = 
	{ "-000001",	// Inactive.
 	  "000010",	// 10 sec.
 	  "000020",	// 20 sec.
 	  "000030",	// 30 sec.
 	  "000040",	// 40 sec.
 	  "000050",	// 50 sec.
 	  "000060",	// 1 min.
 	  "000120",	// 2 min.
 	  "000180",	// 3 min.
 	  "000240",	// 4 min.
 	  "000300",	// 5 min.
 	  "000360",	// 6 min.
 	  "000420",	// 7 min.
 	  "000480",	// 8 min.
 	  "000540",	// 9 min.
 	  "000600",	// 10 min.
 	  "001200",	// 20 min.
 	  "001800",	// 30 min.
 	  "002400",	// 40 min.
 	  "003000",	// 50 min.
      "003600"};	// 60 min.	
	
	/**
	 * Pairs by index with getCommandExecuteLabels(lang), 25 entries each; "000000" is shown with
	 * the less_one_sec label and there is no Inactive entry.
	 */
	static final String[] cmdExecuteValues = 
	{ 
	"000000",
	"000001",
	"000002",
	"000003",
    "000005",
    "000010",
    "000020",
    "000030",
    "000040",
    "000050",
    "000060",
    "000120",
    "000180",
    "000240",
    "000300",
    "000360",
    "000420",
    "000480",
    "000540",
    "000600",
    "001200",
    "001800",
    "002400",
    "003000",
    "003600"};
	
	static final String[] emptyValues = {""};
	
	static final String[] emptyLabels = {""};
	
	
	static final String[] infoTimeValues = 
	{
	  "-000001",
	  "000000"};
	
	/**
	 * Same array object as infoTimeValues, so both lists always hold the same two entries, matched
	 * by getShutdownInitTimeLabels.
	 */
	static final String[] shutdownInitiateTimeValues = infoTimeValues;
		
	/**
	 * Returns the shared static array itself; writing into it changes the choices for every bean.
	 */
	public String[] getValues() {		
		return timeValues;
	}
	
	public String[] getLabels() {
		return getLabels(language);	
		}
	
	public String[] getRepeatTimeValues() {
		return repeatTimeValues;
	}
	
	public String[] getRepeatTimeLabels() {
		return getRepeatTimeLabels(language);	
	}
	
	public String[] getCommandExecuteLabels() {
		return getCommandExecuteLabels(language);
	}
	
	public String[] getCommandExecuteValues() {
		return cmdExecuteValues;
	}
				
	/**
	 * Returns command file names without their extension, with an empty default command at index
	 * 0. A null list from the client's listExtensionScripts() yields just that default entry.
	 */
	public String[] getCommandFiles() {		
		String[] cmdFilesWithExt = SlaveContext.getInstance().getSlaveConfig().listExtensionScripts();
			  
		if (cmdFilesWithExt == null)
			cmdFilesWithExt = new String[0];
		
		/* array size one more for default command */ 
		String[] cmdFiles = new String[cmdFilesWithExt.length + 1];
		
		/* default command */
		cmdFiles[0] = "";
						
		for (int i = 0; i < cmdFilesWithExt.length; i++) {
			// Cuts at the last dot, so "a.b.cmd" becomes "a.b". A name with no dot makes
			// lastIndexOf return -1 and substring throws StringIndexOutOfBoundsException.
			cmdFiles[i + 1] = cmdFilesWithExt[i].substring(0, cmdFilesWithExt[i].lastIndexOf("."));
		}
		
		return cmdFiles;
	}
	
	
	public void setLanguage(String lang) {
		this.language = lang;
	}
	
	/**
	 * This function returns Config Event Action label values according to a particular locale.
	 * @param lang
	 * Selected language
	 * @return array of string labels
	 */
	public static String[] getRepeatTimeLabels(String lang) {
		i18nMessages labelsLang = ClientMessages.create();
		// The locale is set on the object from ClientMessages.create() before any key is read; lang is passed to new
		// Locale as a language code.
		labelsLang.setLocale(new Locale(lang));
		return new String[]{
			labelsLang.getString("inactive__events"),	// Inactive.
			"10 " + labelsLang.getString("sec__events"),	// 10 sec.
			"20 " + labelsLang.getString("sec__events"),	// 20 sec.
			"30 " + labelsLang.getString("sec__events"),	// 30 sec.
			"40 " + labelsLang.getString("sec__events"),	// 40 sec.
			"50 " + labelsLang.getString("sec__events"),	// 50 sec.
			"1 " + labelsLang.getString("min__events"),	// 1 min.
			"2 " + labelsLang.getString("min__events"),	// 2 min.
			"3 " + labelsLang.getString("min__events"),	// 3 min.
			"4 " + labelsLang.getString("min__events"),	// 4 min.
			"5 " + labelsLang.getString("min__events"),	// 5 min.
			"6 " + labelsLang.getString("min__events"),	// 6 min.
			"7 " + labelsLang.getString("min__events"),	// 7 min.
			"8 " + labelsLang.getString("min__events"),	// 8 min.
			"9 " + labelsLang.getString("min__events"),	// 9 min.
			"10 " + labelsLang.getString("min__events"),	// 10 min.
			"20 " + labelsLang.getString("min__events"),	// 20 min
			"30 " + labelsLang.getString("min__events"),	// 30 min
			"40 " + labelsLang.getString("min__events"),	// 40 min
			"50 " + labelsLang.getString("min__events"),	// 50 min
			"60 " + labelsLang.getString("min__events")	// 60 min.
		};	
	}
	
	/**
	 * This function returns Config Event Action label values according to a particular locale.
	 * @param lang
	 * Selected language
	 * @return array of string labels
	 */
	public static String[] getCommandExecuteLabels(String lang) {
		i18nMessages labelsLang = ClientMessages.create();
		labelsLang.setLocale(new Locale(lang));
		return new String[]{
			labelsLang.getString("less_one_sec"),	
			"1 " + labelsLang.getString("sec__events"), 	// 1 sec.
			"2 " + labelsLang.getString("sec__events"),	// 2 sec.
			"3 " + labelsLang.getString("sec__events"),	// 3 sec.
			"5 " + labelsLang.getString("sec__events"),	// 5 sec.
			"10 " + labelsLang.getString("sec__events"),	// 10 sec.
			"20 " + labelsLang.getString("sec__events"),	// 20 sec.
			"30 " + labelsLang.getString("sec__events"),	// 30 sec.
			"40 " + labelsLang.getString("sec__events"),	// 40 sec.
			"50 " + labelsLang.getString("sec__events"),	// 50 sec.
			"1 " + labelsLang.getString("min__events"),	// 1 min.
			"2 " + labelsLang.getString("min__events"), 	// 2 min.
			"3 " + labelsLang.getString("min__events"), 	// 3 min.
			"4 " + labelsLang.getString("min__events"), 	// 4 min.
			"5 " + labelsLang.getString("min__events"), 	// 5 min.
			"6 " + labelsLang.getString("min__events"), 	// 6 min.
			"7 " + labelsLang.getString("min__events"), 	// 7 min.
			"8 " + labelsLang.getString("min__events"), 	// 8 min.
			"9 " + labelsLang.getString("min__events"), 	// 9 min.
			"10 " + labelsLang.getString("min__events"),	// 10 min.
			"20 " + labelsLang.getString("min__events"),	// 20 min
			"30 " + labelsLang.getString("min__events"),	// 30 min
			"40 " + labelsLang.getString("min__events"),	// 40 min
		    "50 " + labelsLang.getString("min__events"),	// 50 min
			"60 " + labelsLang.getString("min__events")	    // 60 min.
			};	
    }
		
	/**
	 * This function returns Config Event Action label values according to a particular locale.
	 * @param lang
	 * Selected language
	 * @return array of string labels
	 */
	public static String[] getLabels(String lang) {	
		i18nMessages labelsLang = ClientMessages.create();
		labelsLang.setLocale(new Locale(lang));
		return new String[]{
			labelsLang.getString("inactive__events"),	// Inactive.
			labelsLang.getString("instant__events"),	// Instant
			"1 " + labelsLang.getString("sec__events"),		// 1 sec.
			"2 " + labelsLang.getString("sec__events"),		// 2 sec.
			"3 " + labelsLang.getString("sec__events"),		// 3 sec.
			"5 " + labelsLang.getString("sec__events"),		// 5 sec.
			"10 " + labelsLang.getString("sec__events"),	// 10 sec.
			"20 " + labelsLang.getString("sec__events"),	// 20 sec.
			"30 " + labelsLang.getString("sec__events"),	// 30 sec.
			"40 " + labelsLang.getString("sec__events"),	// 40 sec.
			"50 " + labelsLang.getString("sec__events"),	// 50 sec.
			"1 " + labelsLang.getString("min__events"),		// 1 min.
			"2 " + labelsLang.getString("min__events"), 	// 2 min.
			"3 " + labelsLang.getString("min__events"), 	// 3 min.
			"4 " + labelsLang.getString("min__events"), 	// 4 min.
			"5 " + labelsLang.getString("min__events"), 	// 5 min.
			"6 " + labelsLang.getString("min__events"), 	// 6 min.
			"7 " + labelsLang.getString("min__events"), 	// 7 min.
			"8 " + labelsLang.getString("min__events"), 	// 8 min.
			"9 " + labelsLang.getString("min__events"), 	// 9 min.
			"10 " + labelsLang.getString("min__events"),	// 10 min.
			"20 " + labelsLang.getString("min__events"),	// 20 min
			"30 " + labelsLang.getString("min__events"),	// 30 min
			"40 " + labelsLang.getString("min__events"),	// 40 min
		    "50 " + labelsLang.getString("min__events"),	// 50 min
			"60 " + labelsLang.getString("min__events")	    // 60 min.
			};		
	}	
	
	public static String[] getInfoTimeLabels(String lang) {
		i18nMessages labelsLang = ClientMessages.create();
		labelsLang.setLocale(new Locale(lang));
		return new String[]{
			labelsLang.getString("inactive__events"),	// Inactive.
			labelsLang.getString("instant__events")	    // Instant		
		};
	}
	
	/**
	 * Shares the Inactive and Instant labels, matching shutdownInitiateTimeValues, which is the
	 * same array as infoTimeValues.
	 */
	public static String[] getShutdownInitTimeLabels(String lang) {
		return getInfoTimeLabels(lang);		
	}


}
