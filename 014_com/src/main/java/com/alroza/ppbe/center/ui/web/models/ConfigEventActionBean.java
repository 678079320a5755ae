/*
 * Holds the choice lists for event action delay dropdowns. Values are six-digit second counts in
 * fixed arrays, and labels are localized strings built again on each call from a new messages
 * bundle. Each value array runs parallel to its label array, so label i describes value i, and
 * "-000001" at index 0 pairs with the inactive label. EventActionBean reads the package-visible
 * arrays directly and calls the static label builders with its own language. The instance getters
 * use this bean's language, which starts as the LocaleRegistry default.
 */
package com.alroza.ppbe.center.ui.web.models;

import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Locale;

/**
 * Configure Event default setting.
 * 
 * 
 */
public class ConfigEventActionBean {

    /**
     * Language setting default from d.
     */
    private String language = LocaleRegistry.getInstance().getDefaultLanguage();

    /**
     * 26 delays in seconds, padded to six digits to match EventActionBean's
     * DecimalFormat("000000"); for example, "000120" is 120 s and pairs with the "2 min" label at
     * index 12. The entries must stay in ascending string order ('-' sorts before '0'), because
     * EventActionBean finds the insertion point for an unlisted delay by string comparison.
     */
    final static String[] timeValues = { "-000001", "000000", "000001",
            "000002", "000003", "000005", "000010", "000020", "000030",
            "000040", "000050", "000060", "000120", "000180", "000240",
            "000300", "000360", "000420", "000480", "000540", "000600",
            "001200", "001800", "002400", "003000", "003600" };

    /**
     * 21 repeat periods, paired with getRepeatTimeLabels. Unlike timeValues there is no "000000"
     * entry, so index 1 is 10 s and no "instant" repeat can be chosen.
     */
    final static String[] repeatTimeValues = { "-000001", "000010", "000020",
            "000030", "000040", "000050", "000060", "000120", "000180",
            "000240", "000300", "000360", "000420", "000480", "000540",
            "000600", "001200", "001800", "002400", "003000", "003600" };

    /**
     * One empty entry, returned for events where no choice is offered, such as information-level
     * events.
     */
    final static String[] emptyValues = { "" };

    /**
     * Paired with emptyValues so value and label lists keep the same length of one.
     */
    final static String[] emptyLabels = { "" };

    /**
     * Information-level events may only be inactive or instant; paired with getInfoTimeLabels.
     */
    final static String[] infoTimeValues = { "-000001", "000000" };

    /**
     * Returns the shared static array itself, so a caller that changes an element changes it for
     * every bean.
     */
    public String[] getValues() {
        return timeValues;
    }

    /**
     * Builds the labels freshly with the language held now, so setLanguage takes effect on the
     * next call.
     */
    public String[] getLabels() {
    	return getLabels(this.language);
    }

    public String[] getRepeatTimeValues() {
        return repeatTimeValues;
    }

    public String[] getRepeatTimeLabels() {
    	return getRepeatTimeLabels(this.language);
    }

    /**
     * set {@link ConfigEventActionBean}'s language.
     * 
     * @param language
     */
    public void setLanguage(final String language) {
        this.language = language;
    }

    /**
     * i18n time labels for repeat shutdown
     * @param lang language
     * @return time labels
     */
    public static String[] getRepeatTimeLabels(final String lang) {
        /* i18n items for messages bundle */
        i18nMessages messages = i18nMessagesEssential.createMessages();
        // Only a language code is given to the Locale, with no country. Each call builds its own
        // messages object, so calls for different languages do not affect each other.
        messages.setLocale(new Locale(lang));

        // Entry i names repeatTimeValues[i]; for example, index 6 "1 min" pairs with "000060", and
        // index 20 "60 min" pairs with "003600".
        return new String[] { messages.getString("inactive__event"),
                "10" + " " + messages.getString("sec__event"),
                "20" + " " + messages.getString("sec__event"),
                "30" + " " + messages.getString("sec__event"),
                "40" + " " + messages.getString("sec__event"),
                "50" + " " + messages.getString("sec__event"),
                "1" + " " + messages.getString("min__event"),
                "2" + " " + messages.getString("min__event"),
                "3" + " " + messages.getString("min__event"),
                "4" + " " + messages.getString("min__event"),
                "5" + " " + messages.getString("min__event"),
                "6" + " " + messages.getString("min__event"),
                "7" + " " + messages.getString("min__event"),
                "8" + " " + messages.getString("min__event"),
                "9" + " " + messages.getString("min__event"),
                "10" + " " + messages.getString("min__event"),
                "20" + " " + messages.getString("min__event"),
                "30" + " " + messages.getString("min__event"),
                "40" + " " + messages.getString("min__event"),
                "50" + " " + messages.getString("min__event"),
                "60" + " " + messages.getString("min__event") };
    }

    /**
     * i18n time labels.
     * @param lang language
     * @return time labels
     */
    public static String[] getLabels(final String lang) {
        /* i18n items for messages bundle */
        i18nMessages messages = i18nMessagesEssential.createMessages();
        // A new bundle per call means each getLabels call looks up all 26 strings again.
        messages.setLocale(new Locale(lang));

        // Entry i names timeValues[i]: index 0 inactive pairs with "-000001", index 1 instant with
        // "000000", index 5 "5 sec" with "000005", and index 25 "60 min" with "003600".
        return new String[] { messages.getString("inactive__event"),
                messages.getString("instant__event"),
                "1" + " " + messages.getString("sec__event"),
                "2" + " " + messages.getString("sec__event"),
                "3" + " " + messages.getString("sec__event"),
                "5" + " " + messages.getString("sec__event"),
                "10" + " " + messages.getString("sec__event"),
                "20" + " " + messages.getString("sec__event"),
                "30" + " " + messages.getString("sec__event"),
                "40" + " " + messages.getString("sec__event"),
                "50" + " " + messages.getString("sec__event"),
                "1" + " " + messages.getString("min__event"),
                "2" + " " + messages.getString("min__event"),
                "3" + " " + messages.getString("min__event"),
                "4" + " " + messages.getString("min__event"),
                "5" + " " + messages.getString("min__event"),
                "6" + " " + messages.getString("min__event"),
                "7" + " " + messages.getString("min__event"),
                "8" + " " + messages.getString("min__event"),
                "9" + " " + messages.getString("min__event"),
                "10" + " " + messages.getString("min__event"),
                "20" + " " + messages.getString("min__event"),
                "30" + " " + messages.getString("min__event"),
                "40" + " " + messages.getString("min__event"),
                "50" + " " + messages.getString("min__event"),
                "60" + " " + messages.getString("min__event") };
    }

    /**
     * i18n time labels.
     * @param lang language
     * @return time labels
     */
    public static String[] getInfoTimeLabels(final String lang) {
        /* i18n items for messages bundle */
        i18nMessages messages = i18nMessagesEssential.createMessages();
        messages.setLocale(new Locale(lang));

        // Two labels matching infoTimeValues: inactive for "-000001" and instant for "000000".
        return new String[] { messages.getString("inactive__event"),
                messages.getString("instant__event") };
    }
}
