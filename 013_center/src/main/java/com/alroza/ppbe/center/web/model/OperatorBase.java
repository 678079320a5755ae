package com.alroza.ppbe.center.web.model;

import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.i18n2json.ManagementMessages;
import com.alroza.ppbe.core.team.i18nMessages;

import java.sql.Timestamp;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base of the management web app's operators: the current request, the messages in the language
 * it asks for, and the account action log that records what a user changed, on which menu and
 * page.
 */
public abstract class OperatorBase {
	@Autowired protected HttpServletRequest request;
	@Autowired protected DbUserActionLogService dbUserActionLogService;
	protected String language = LocaleRegistry.getInstance().getDefaultLanguage();
	protected i18nMessages i18nMsg;
	protected Locale locale;

	public OperatorBase() {
		this.locale = new Locale(language);
		i18nMsg = ManagementMessages.create();
		i18nMsg.setLocale(locale);
	}

	/**
	 * Takes the language from the request's "lang" cookie, else the system's; one that is not
	 * supported falls back to the default language.
	 */
	protected void getCookieLanguage() {
		boolean foundLangCookie = false;
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals("lang")) {
					foundLangCookie = true;
					language = cookie.getValue();
					break;
				}
			}
		}

		if (!foundLangCookie) language = Locale.getDefault().getLanguage();

		if (!LocaleRegistry.getInstance().isSupportedLanguage(language)) {
			language = LocaleRegistry.getInstance().getDefaultLanguage();
		}

		locale = new Locale(language);
		i18nMsg.setLocale(locale);
	}

	/**
	 * A log entry for the request's user on the given menu and page, stamped now; the action is
	 * filled in and the entry saved by whoever takes the action.
	 */
	public DbUserActionLog initActionLog(String menuKey, String pageKey) {
		DbUserActionLog log = new DbUserActionLog();
		log.setTimestamp(new Timestamp(System.currentTimeMillis()));
		log.setUserName(request.getRemoteUser());
		log.setMenuKey(menuKey);
		log.setPageKey(pageKey);
		return log;
	}

	/**
	 * Records at once that the request's user took the action on target.
	 */
	public DbUserActionLog addAccountActionLog(String menuKey, String pageKey, String actionKey, String descriptionKey,
			String target) {
		DbUserActionLog log = initActionLog(menuKey, pageKey);
		return addAccountActionLog(log, actionKey, descriptionKey, target);
	}

	protected DbUserActionLog addAccountActionLog(DbUserActionLog log, String actionKey, String descriptionKey,
			String target) {
		log.setActionKey(actionKey);
		log.setDescriptionKey(descriptionKey);
		log.setTarget(target);
		return dbUserActionLogService.addDbUserActionLog(log);
	}
}
