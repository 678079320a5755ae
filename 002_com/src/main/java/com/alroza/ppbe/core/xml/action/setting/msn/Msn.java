package com.alroza.ppbe.core.xml.action.setting.msn;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The msn notification setting: whether it is active and the account it signs in with, as the
 * xmpp setting beside it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Msn", propOrder = {

})
public class Msn {

	// The empty propOrder maps to xs:all. Only activate is required; the strings stay null when
	// their element is absent.
	protected String account;
	protected boolean activate;
	protected String password;
}
