/*
 * Account kinds that SmsNotifier uses to pick its legacy or REST HTTP path. UNKNOWN selects
 * neither path.
 */
package com.alroza.ppbe.core.notify;

public enum AccountType {
	UNKNOWN,
    ACCOUNT_BEFORE_201611,
    ACCOUNT_AFTER_201611,	
}
