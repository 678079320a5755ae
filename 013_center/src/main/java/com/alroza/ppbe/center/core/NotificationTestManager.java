/*
 * A process-wide single entry point that passes every notification test call to one
 * NotificationTestService. getInstance uses double-checked locking on a volatile field, so the
 * service, whose construction looks up Spring beans, is built once and only on first use. Because
 * the service keeps the latest results in fields, all callers share them: getEmailResult after
 * sendEmail may report another caller's test.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.team.i18nMessages;

public class NotificationTestManager {
	private NotificationTestService tester;
	private NotificationTestManager()
	{
		tester = new NotificationTestService();
	}
	private volatile static NotificationTestManager instance = null;

	public static final NotificationTestManager getInstance() {
		if (instance != null) {
			return instance;
		}

		synchronized (NotificationTestManager.class) {
			if (instance == null)
				instance = new NotificationTestManager();
			return instance;
		}
	}
	public boolean testEmailConnection(i18nMessages messages) {
		return tester.testEmailConnection(messages);
	}
	public boolean isTypeSupported(int type){
		return tester.isTypeSupported(type);
	}
	
	public void sendEmail(final String nickName, final String address, String languageCode) {
		tester.sendEmail(nickName,address,languageCode);
	}
	
	/**
	 * Passes the call on as notifyEvent; read the outcome afterwards with getStateByType for the
	 * same type.
	 */
	public void sendTestReceipt(final String nickName,final int type, final String languageCode) {
		tester.notifyEvent(nickName, type, languageCode);
	}
	public SendStatus getEmailResult() {
		return tester.getEmailResult();
	}
	public SendStatus getStateByType(int type){
		return tester.getStateByType(type);
	}
}
