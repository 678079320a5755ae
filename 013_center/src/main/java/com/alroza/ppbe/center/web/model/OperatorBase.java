package com.alroza.ppbe.center.web.model;

import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base of the management web app's operators: the current request, and the account action log
 * that records what a user changed, on which menu and page.
 */
public abstract class OperatorBase {
	@Autowired protected HttpServletRequest request;
	@Autowired protected DbUserActionLogService dbUserActionLogService;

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
