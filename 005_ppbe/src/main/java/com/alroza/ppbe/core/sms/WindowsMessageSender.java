/*
 * Delivers notifications as Windows messages synchronously on the caller's thread, choosing the
 * Vista or NT implementation once at construction. Each send sets the kind to level 1 on success
 * or to level 2 after an IOException.
 */
package com.alroza.ppbe.core.sms;

import com.alroza.utility.Logger;
import com.alroza.utility.WindowsMessage;
import com.alroza.utility.WindowsNtMessage;
import com.alroza.utility.WindowsVistaMessage;

import java.io.IOException;

public class WindowsMessageSender implements Notifier {	
	WindowsMessage windowsMessage;
	
	public static final int NT_TYPE = 0, VISTA_TYPE = 1;

	/**
	 * Any value other than VISTA_TYPE, including NT_TYPE, falls back to the NT implementation.
	 */
	public WindowsMessageSender(int WinMessageType) {
		switch(WinMessageType) {
		case VISTA_TYPE:
				windowsMessage = new WindowsVistaMessage();
				break;
		default:
				windowsMessage = new WindowsNtMessage();
		}	
	}
	
	@Override
	public void notifyMessage(NotificationKind kind, String title,
			String message, String encode) {
		try {
			Logger.println(1, "windowsMessage post name=" + kind.getTitle() + 
					" title=" + title + " message=" + message);
			// The kind's title is used as the target name passed to postToSpecific.
			windowsMessage.postToSpecific(kind.getTitle(), title, message);
			kind.setLevel(1);
			
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
			kind.setLevel(2);
		}
	}
	
	@Override
	public void notifyEvent(NotificationKind kind) {
		//noop
	}

	@Override
	public void clearEvent(NotificationKind kind) {
		//noop
	}
	
	@Override
	public void clearMessage(NotificationKind kind, String title,
			String message, String encode) {
		// A clear is sent exactly like a notification, with the same level updates.
		notifyMessage(kind, title, message, encode);
	}
	
	public WindowsMessage getWindowsMessage() {
		return windowsMessage;
	}

	@Override
	public boolean isAvailable() {
		//Assume it's OK.
		return true;
	}
}
