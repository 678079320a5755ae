/*
 * Spring component that reads stored connection-check records through the autowired service and
 * turns each one into a ConnectionCheckDebugLog of formatted strings. getConnectionCheckDebugLogs
 * drives the flow: it calls the inherited getCookieLanguage, then for each record formats the
 * creation date twice, maps the source and communication enums to labels, and copies the remaining
 * text fields. The label and time helpers read the inherited i18nMsg and locale, so both have to
 * be usable when the loop runs.
 */
package com.alroza.ppbe.agent.web.model.connectionCheck;

import com.alroza.ppbe.agent.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.agent.database.model.field.ConnectionCheckSourceType;
import com.alroza.ppbe.agent.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.agent.database.service.DbConnectionCheckDebugLogService;
import com.alroza.ppbe.agent.web.model.OperatorBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConnectionCheckOperator extends OperatorBase {
	@Autowired
	private DbConnectionCheckDebugLogService dbConnectionCheckDebugLogService;

	/**
	 * Source labels are fixed strings that are not looked up through i18nMsg, so they stay the
	 * same whatever the language.
	 */
	private final String SOURCE_TYPE_MGT = "PPB Management";
	private final String SOURCE_TYPE_REMOTE = "PPB Remote";
	private final String SOURCE_TYPE_LOCAL = "PPB Local";

	/**
	 * Output keeps the order the service returns, one entry per record; an empty result gives an
	 * empty list.
	 */
	public List<ConnectionCheckDebugLog> getConnectionCheckDebugLogs() {
		getCookieLanguage();
		List<DbConnectionCheckDebugLog> dbConnectionCheckDebugLogs = dbConnectionCheckDebugLogService.getDbConnectionCheckDebugLogs();
		List<ConnectionCheckDebugLog> connectionCheckDebugLogs = new ArrayList<ConnectionCheckDebugLog>();
		ConnectionCheckDebugLog connectionCheckDebugLog;
		ConnectionCheckSourceType sourceType;
		
		for (DbConnectionCheckDebugLog dbConnectionCheckDebugLog : dbConnectionCheckDebugLogs) {
			sourceType = dbConnectionCheckDebugLog.getSourceType();
			connectionCheckDebugLog = new ConnectionCheckDebugLog();
			connectionCheckDebugLog.setTime(getLogTime(dbConnectionCheckDebugLog.getCreateDate()));
			connectionCheckDebugLog.setTime24H(getLogTime24H(dbConnectionCheckDebugLog.getCreateDate()));
			connectionCheckDebugLog.setRequestAddress(dbConnectionCheckDebugLog.getRequestAddress());
			connectionCheckDebugLog.setSourceType(convertConnectionCheckSourceType2String(sourceType));
			connectionCheckDebugLog.setCommucationType(convertConnectionCheckCommunicationType2String(dbConnectionCheckDebugLog.getCommunicationType()));
			connectionCheckDebugLog.setPort(dbConnectionCheckDebugLog.getPort());
			connectionCheckDebugLog.setInformation(dbConnectionCheckDebugLog.getInformation());
			connectionCheckDebugLog.setHideInformation(dbConnectionCheckDebugLog.getHideInformation());

			connectionCheckDebugLogs.add(connectionCheckDebugLog);
		}
		
		return connectionCheckDebugLogs;
	}
	
	/**
	 * A value other than MGT, REMOTE or LOCAL yields an empty string, and a null sourceType throws
	 * NullPointerException at the first equals call.
	 */
	private String convertConnectionCheckSourceType2String(ConnectionCheckSourceType sourceType) {
		String result = "";
		
		if (sourceType.equals(ConnectionCheckSourceType.MGT)) {
			result = SOURCE_TYPE_MGT;
		} else if (sourceType.equals(ConnectionCheckSourceType.REMOTE)) {
			result = SOURCE_TYPE_REMOTE;
		} else if (sourceType.equals(ConnectionCheckSourceType.LOCAL)) {
			result = SOURCE_TYPE_LOCAL;
		}
		
		return result;
	}
	
	/**
	 * Maps SEND and RECEIVE to localized message-bundle texts; any other value gives an empty
	 * string, and null throws NullPointerException.
	 */
	private String convertConnectionCheckCommunicationType2String(ConnectionCheckCommunicationType communicationType) {
		String result = "";
		
		if (communicationType.equals(ConnectionCheckCommunicationType.SEND)) {
			result = i18nMsg.getString("communication_type_send_cancel__web_connection_check");
		} else if (communicationType.equals(ConnectionCheckCommunicationType.RECEIVE)) {
			result = i18nMsg.getString("communication_type_receive_cancel__web_connection_check");
		}
		
		return result;
	}
	
	private String getLogTime(Date createDate) {
		Date currentDate;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(createDate.getTime());
		// Lowercase hh gives a 12-hour clock and aa adds the marker, so an instant at 14:05:09
		// formats as 02:05:09 PM before the replacement below.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", locale);
		currentDate = new Date(calendar.getTimeInMillis());
		// Only the literal text AM or PM is swapped for the am__logs or pm__logs message, so a
		// locale that prints different marker text keeps it unchanged.
		String time = sdf.format(currentDate).replace("AM", i18nMsg.getString("am__logs")).replace("PM", i18nMsg.getString("pm__logs"));

		return time;
	}
	
	private String getLogTime24H(Date createDate) {
		Date currentDate;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(createDate.getTime());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
		currentDate = new Date(calendar.getTimeInMillis());
		String time = sdf.format(currentDate);

		return time;
	}
}
