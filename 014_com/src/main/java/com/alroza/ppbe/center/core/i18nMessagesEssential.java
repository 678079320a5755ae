package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.LocalizedStrings;
import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ResourceBundle;

/**
 * Localized messages of the center.
 * On first load it also caches the syslog template messages for the current language.
 **/

public class i18nMessagesEssential extends i18nMessages{
	private static final String BUNDLE_NAME = "com.alroza.ppbe.center.core.messages";
	private ResourceBundle bundle = null;
	
	/**
	 * This flag is static, so only the first instance created in the JVM fills the template cache.
	 * Later instances skip it even if the current language has changed since then.
	 */
	private static boolean everload = false;
	
	/**
	 * The superclass is given the bundle name and "management". The syslog templates are added only on
	 * the first construction.
	 */
	protected i18nMessagesEssential() {
		super(BUNDLE_NAME, "management");
		if(!everload)
		{
			gernerateOldSysLogTeplateToCache();
		}
		everload = true;
	}
	
	/**
	 * Every call returns a new instance, but only the first one fills the template cache.
	 */
	public static i18nMessagesEssential createMessages() {
		return new i18nMessagesEssential();
	}
	
	/**
	 * Adds fixed English syslog templates to the LocalizedStrings cached for the current language,
	 * creating and caching one if none exists. The lookup, insert and additions all happen under
	 * the lock on m_i18nMessagesCaches, so code that takes the same lock sees either no entry or a
	 * fully filled one.
	 */
	private void gernerateOldSysLogTeplateToCache()
	{
		synchronized (m_i18nMessagesCaches) 
		{
			String language = LocaleRegistry.getInstance().getLanguage();
			LocalizedStrings i18n = m_i18nMessagesCaches.get(language);
			if(i18n == null)
			{
				i18n = new LocalizedStrings(language);
				m_i18nMessagesCaches.put(language, i18n);
			}
			
			//Syslog Related
			i18n.putString("subject.verb.was", "was");
			i18n.putString("subject.target.size.comqruip", "%size computers and equipments");
			i18n.putString("subject.target.comandqruip", "computers and equipments");
			// Leading and trailing spaces in these values are part of the text. For example, "
			// were " already carries its own separating spaces.
			i18n.putString("subject.verb.were", " were ");
			i18n.putString("subject.cmdString.failed", " failed to be ");

			/* %-1 = Target ,    %-2 = Was ,    %-3 = CmdString,    %-4 = Name,    %-5 = NameAffixString */
			i18n.putString("subject.subject.temp1", "%-1 %-2 %-3.");
			// Unlike temp1, the target slot here is %1 rather than %-1. Both token forms appear
			// throughout this table, so edits must keep each template's tokens exactly as written.
			i18n.putString("subject.subject.temp2", "%1 %-2 %-3.");

			i18n.putString("subject.target.device.size",  "%size devices");
			i18n.putString("subject.target.comName", "computers of %Name");
			i18n.putString("subject.subject.targetName", "%Name %target.");

			i18n.putString("subject.subject.temp3", "%-1 %2.");
			i18n.putString("subject.subject.temp4", "%-1 computers of %2.");

			// Outlets
			i18n.putString("subject.subject.temp5", "The %-1 on %2%-3%-4");
			i18n.putString(" subject.subject.temp6", "The %-1 on devices of %2%-3%-4");
			i18n.putString("subject.subject.temp6", "The %-1 on devices of %2%-3%-4");

			i18n.putString("subject.subject.targetOutletCmdNameAffix.temp1", "%1 %2 %-3 %-4 %5.");   
			i18n.putString("subject.subject.targetOutletCmdNameAffix.temp2", "%1 on outlet #%2 %-3 %-4 to outlet #%5.");
			i18n.putString("subject.subject.targetOutletCmdNameAffix.temp3", "%1 of %2 %-3 %-4 of %5.");
			i18n.putString("subject.subject.targetOutletCmdNameAffix.temp4", "%1 on outlet #%2 of %6 %-3 %-4 to outlet #%5 of %7.");

			/*Target:The target name of the computer or UPS
			 */
			i18n.putString("subject.target.deviceName", "devices of %Name");
			
			/*CmdString:The command name to be executed on the target.
			*/
			i18n.putString("subject.cmdString.failedSupplyPower", "failed to battery power cannot be supplied normally.");
			i18n.putString("subject.cmdString.batteryHealthy", "successful, battery is healthy.");
			
			/*affixString: using the string contact with the Name.
			*/
			i18n.putString("subject.affixString.of", " of ");
			
			i18n.putString("subject.subject.nameAffixStringTarget.temp1", "%-1%2 %3.");
			i18n.putString("subject.subject.nameAffixStringTarget.temp2", "%-1%2 devices of %3.");
			i18n.putString("subject.subject.nameAffixStringTarget", "%Name%affixString %target.");

			i18n.putString("subject.oldOutletString.outletValue", " on outlet #%beforeValue");
			i18n.putString("subject.oldOutletString.ofName", " of %Name");
			i18n.putString("subject.affixString.ofName", " of %Name");

			/*VerbString : the verb based on making the command result.
			*/
			i18n.putString("subject.cmdString.was", " was ");
			
			/*Subject: The subject of the log record.
			*/
			i18n.putString("subject.subject.targetOutletCmdName", "%target%oldOutletString%cmdString%Name%affixString.");
			
			i18n.putString("subject.cmdString.perform", "perform ");
			//affixString
			i18n.putString("subject.affixString.fromBeforeToAfter", " from %6 to %7");
			// The escaped quotes give the text ' from "%6" to "%7"', which wraps both values in
			// double quotes.
			i18n.putString("subject.affixString.fromqBeforeqToqAfterq", " from \"%6\" to \"%7\"");

			//Subject
			i18n.putString("subject.subject.failedRequest", "Failed to request %1 to %-2%-3%4.");
			i18n.putString("subject.subject.failedRequest.temp1", "Failed to request devices of %1 to %-2%-3%4.");
			i18n.putString("subject.subject.targetVerbRequestCmd", "%1 was requested to %-2%-3%4.");
			i18n.putString("subject.subject.targetVerbRequestCmd.temp1", "Devices of %1 was requested to %-2%-3%4.");
			
			//CmdString of target
			i18n.putString("subject.result.completed", " is completed.");
			
			//affix
			i18n.putString("subject.affixString.fromqBeforeNqToqAfterNq", " from \"%7\" to \"%8\"");
			// These affixes use placeholders %13 and %14, numbered separately from the %7 to %10
			// slots of the outlet affix below.
			i18n.putString("subject.fromDevice.ofName", " of %13");
			i18n.putString("subject.toDevice.ofName", " of %14");
			i18n.putString("subject.affixString.fromOutletToOutlet", " from Outlet #%7%8 to Outlet #%9%10");
			i18n.putString("subject.affixString.fromGroupToGroup", " from %7 to %8");

			i18n.putString("subject.subject.temp7", "%1 %-2 %3");
			
			i18n.putString("subject.subject.connectPduToUps", " is set to connect to ");
			i18n.putString("subject.subject.connectPduToUpsFailed", " is failed to connect to ");
			i18n.putString("subject.subject.disconnectPduToUps", " is set to disconnect with ");
			i18n.putString("subject.subject.disconnectPduToUpsFailed", " is failed to disconnect with ");
			
			//For result
			i18n.putString("subject.result.processing", " is processing.");
			i18n.putString("subject.result.failed", " is failed");
			i18n.putString("subject.result.abort", " (abort)");
			i18n.putString("subject.result.duplicateIp", " (duplicate ip)");
			i18n.putString("subject.result.noExist", " (doesn't exist)");
			i18n.putString("subject.result.untouchable", " (untouchable)");
			// The 10000 is literal message text and is not tied to any limit checked in this code.
			i18n.putString("subject.result.deviceMax", " (The number of devices has reached the maximum 10000)");
			i18n.putString("subject.result.noExecute", " (doesn't execute)");
			i18n.putString("subject.result.timeout", " (timeout)");
			// The key ends in two dots and must be looked up exactly as written. Its value is a
			// single period.
			i18n.putString("subject.result..", ".");

			i18n.putString("subject.return.toNameTargetAffixResult", "To %-1 %2%3%4");
		}
	}
	

}
