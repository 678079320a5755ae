/*
 * Package-private holder of a type, kind, message and encoding. The TYPE constants chain from 0 to
 * 3, and encode starts empty.
 */
package com.alroza.ppbe.core.sms;

public class NotificationPayload
{
	static final int TYPE_NONE = 0;
	static final int TYPE_INFO = TYPE_NONE + 1;
	static final int TYPE_WARNING = TYPE_INFO + 1;
	static final int TYPE_ERROR = TYPE_WARNING + 1;

	int type;
	NotificationKind kind;
	String message;
	String encode = "";
}
