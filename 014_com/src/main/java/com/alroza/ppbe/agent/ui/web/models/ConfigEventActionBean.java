/*
 * Supplies parallel value and label arrays for event action settings: delay times, repeat
 * intervals and command run times, plus the list of command scripts. Entry i of each value array
 * is named by entry i of its label array, and the labels are built from localized messages. The
 * instance getters use the bean's language, taken from the locale registry unless setLanguage
 * changes it. The static label methods take the language directly, so they work without a bean.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Locale;

public class ConfigEventActionBean {

    /**
     * Values are seconds, zero-padded to six digits, with "-000001" paired with the inactive label
     * and "000000" with instant. For example, index 11 "000060" lines up with "1 min" and index 20
     * "000600" with "10 min". All 26 entries must stay in step with getLabels.
     */
    static final String[] timeValues = { "-000001", "000000",
            "000001", "000002", "000003", "000005", "000010", "000020",
            "000030", "000040", "000050", "000060", "000120", "000180",
            "000240", "000300", "000360", "000420", "000480", "000540",
            "000600", "001200", "001800", "002400", "003000","003600"};

    /**
     * These 21 entries match getRepeatTimeLabels; the list starts with inactive and then 10
     * seconds, with no instant entry.
     */
    static final String[] repeatTimeValues = { "-000001", "000010",
            "000020", "000030", "000040", "000050", "000060", "000120",
            "000180", "000240", "000300", "000360", "000420", "000480",
            "000540", "000600", "001200", "001800", "002400", "003000",
            "003600" };

    /**
     * These 25 entries match getCommandExecuteLabels; "000000" pairs with the less-than-one-second
     * label, and there is no inactive entry.
     */
    static final String[] cmdExecuteValues = { "000000",
            "000001", "000002", "000003", "000005", "000010", "000020",
            "000030", "000040", "000050", "000060", "000120", "000180",
            "000240", "000300", "000360", "000420", "000480", "000540",
            "000600", "001200", "001800", "002400", "003000" , "003600"};

    static final String[] emptyValues = { "" };

    static final String[] emptyLabels = { "" };

    static final String[] infoTimeValues = { "-000001", "000000" };

    /**
     * This refers to the same array as infoTimeValues, so the two always hold the same entries.
     */
    static final String[] shutdownInitiateTimeValues = infoTimeValues;

    /**
     * The language is read once at construction, so later registry changes do not reach this bean.
     */
    private String language = LocaleRegistry.getInstance().getLanguage();

    public String[] getValues() {
        // The static array itself is returned, so a caller writing into it would change it for
        // every instance.
        return timeValues;
    }

    public String[] getLabels() {
        return ConfigEventActionBean.getLabels(language);
    }

    public String[] getRepeatTimeValues() {
        return repeatTimeValues;
    }

    public String[] getRepeatTimeLabels() {
        return ConfigEventActionBean.getRepeatTimeLabels(language);
    }

    public String[] getCommandExecuteLabels() {
        return ConfigEventActionBean.getCommandExecuteLabels(language);
    }

    public String[] getCommandExecuteValues() {
        return cmdExecuteValues;
    }
    
    public String[] getCommandFiles(){
    	// Scripts are listed again on each call, and a null listing is treated as no scripts.
    	String[] values = AgentContext.getInstance().getPlatform().listCommandScripts();
    	
    	if(values == null){
    		values = new String[0];
    	}
    	
    	final String blankOption = "";
    	
    	// One extra slot holds the blank first option, so three scripts give four entries.
    	String[] result = new String[values.length + 1];
    	
    	result[0] = blankOption;
    	
    	// strip the file extension
    	for (int i=0; i<values.length; i++){
    		// This cuts at the last dot, so "backup.sh" gives "backup" and "a.b.cmd" gives "a.b".
    		// A name with no dot makes lastIndexOf return -1, and substring then throws
    		// StringIndexOutOfBoundsException.
    		result[i+1] = values[i].substring(0, values[i].lastIndexOf("."));
    	}
    	
    	return result;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public static String[] getRepeatTimeLabels(String language) {
        i18nMessages messages = AgentMessages.create();
        // The language string is used as a bare language code for the Locale.
        Locale locale = new Locale(language);
        messages.setLocale(locale);

        // Index 6, "1 min", matches repeatTimeValues[6], which is "000060".
        String[] labels = { messages.getString("inactive__event"),
                "10 " + messages.getString("sec__event"),
                "20 " + messages.getString("sec__event"),
                "30 " + messages.getString("sec__event"),
                "40 " + messages.getString("sec__event"),
                "50 " + messages.getString("sec__event"),
                "1 " + messages.getString("min__event"),
                "2 " + messages.getString("min__event"),
                "3 " + messages.getString("min__event"),
                "4 " + messages.getString("min__event"),
                "5 " + messages.getString("min__event"),
                "6 " + messages.getString("min__event"),
                "7 " + messages.getString("min__event"),
                "8 " + messages.getString("min__event"),
                "9 " + messages.getString("min__event"),
                "10 " + messages.getString("min__event"),
                "20 " + messages.getString("min__event"),
                "30 " + messages.getString("min__event"),
                "40 " + messages.getString("min__event"),
                "50 " + messages.getString("min__event"),
                "60 " + messages.getString("min__event") };

        return labels;
    }

    public static String[] getCommandExecuteLabels(String language) {
        i18nMessages messages = AgentMessages.create();
        Locale locale = new Locale(language);
        messages.setLocale(locale);

        // The number prefixes are fixed text; only the unit words come from the messages.
        String[] labels = { messages.getString("less_one_sec"),
                "1 " + messages.getString("sec__event"),
                "2 " + messages.getString("sec__event"),
                "3 " + messages.getString("sec__event"),
                "5 " + messages.getString("sec__event"),
                "10 " + messages.getString("sec__event"),
                "20 " + messages.getString("sec__event"),
                "30 " + messages.getString("sec__event"),
                "40 " + messages.getString("sec__event"),
                "50 " + messages.getString("sec__event"),
                "1 " + messages.getString("min__event"),
                "2 " + messages.getString("min__event"),
                "3 " + messages.getString("min__event"),
                "4 " + messages.getString("min__event"),
                "5 " + messages.getString("min__event"),
                "6 " + messages.getString("min__event"),
                "7 " + messages.getString("min__event"),
                "8 " + messages.getString("min__event"),
                "9 " + messages.getString("min__event"),
                "10 " + messages.getString("min__event"),
                "20 " + messages.getString("min__event"),
                "30 " + messages.getString("min__event"),
                "40 " + messages.getString("min__event"),
                "50 " + messages.getString("min__event"),
                "60 " + messages.getString("min__event") };

        return labels;
    }

    public static String[] getLabels(String language) {
        final i18nMessages messages = AgentMessages.create();
        final Locale locale = new Locale(language);
        messages.setLocale(locale);

        // These are 26 labels in the same order as timeValues, so adding a time means adding it to
        // both at the same position.
        final String[] labels = { messages.getString("inactive__event"),
                messages.getString("instant__event"),
                "1 " + messages.getString("sec__event"),
                "2 " + messages.getString("sec__event"),
                "3 " + messages.getString("sec__event"),
                "5 " + messages.getString("sec__event"),
                "10 " + messages.getString("sec__event"),
                "20 " + messages.getString("sec__event"),
                "30 " + messages.getString("sec__event"),
                "40 " + messages.getString("sec__event"),
                "50 " + messages.getString("sec__event"),
                "1 " + messages.getString("min__event"),
                "2 " + messages.getString("min__event"),
                "3 " + messages.getString("min__event"),
                "4 " + messages.getString("min__event"),
                "5 " + messages.getString("min__event"),
                "6 " + messages.getString("min__event"),
                "7 " + messages.getString("min__event"),
                "8 " + messages.getString("min__event"),
                "9 " + messages.getString("min__event"),
                "10 " + messages.getString("min__event"),
                "20 " + messages.getString("min__event"),
                "30 " + messages.getString("min__event"),
                "40 " + messages.getString("min__event"),
                "50 " + messages.getString("min__event"),
                "60 " + messages.getString("min__event") };

        return labels;
    }

    public static String[] getInfoTimeLabels(String language) {
        i18nMessages messages = AgentMessages.create();
        Locale locale = new Locale(language);
        messages.setLocale(locale);

        // These two labels match infoTimeValues: inactive first, then instant.
        String[] labels = { messages.getString("inactive__event"),
                messages.getString("instant__event") };

        return labels;
    }

    public static String[] getShutdownInitTimeLabels(String language) {
        // This shares the info labels, just as shutdownInitiateTimeValues shares infoTimeValues.
        return getInfoTimeLabels(language);
    }
}
