/*
 * Shows messages as Windows pop-ups through a WindowsMessage chosen by type. postMessage delivers
 * synchronously and sets the recipient's state directly, and testMessage follows the same path.
 * isConfigured always returns true.
 */
package com.alroza.ppbe.core.notify;

import com.alroza.utility.Logger;
import com.alroza.utility.WindowsMessage;
import com.alroza.utility.WindowsNtMessage;
import com.alroza.utility.WindowsVistaMessage;

import java.io.IOException;

public class WindowsPopupNotifier implements Notifier {
    public static final int TYPE_NT = 0;
    public static final int TYPE_VISTA = 1;

    WindowsMessage messenger;

    /**
     * Any value other than TYPE_VISTA, including unknown ones, falls to the default and uses the
     * NT messenger.
     */
    public WindowsPopupNotifier(int type) {
        switch (type) {
            case TYPE_NT:
            default:
                messenger = new WindowsNtMessage();
                break;
            case TYPE_VISTA:
                messenger = new WindowsVistaMessage();
                break;
        }
    }

    public void postMessage(Recipient receiver, String fromAddress, String message, String encode) {
        try {
        	Logger.println(1, "windowsMessage post name=" + receiver.getNumber() + " title=" + fromAddress + " message=" + message);
            // The recipient's number serves as the target name and fromAddress as the pop-up
            // title. An IOException marks the recipient failed instead of propagating.
            messenger.postToSpecific(receiver.getNumber(), fromAddress, message);
            receiver.setState(Recipient.STATE_SENT);
        } catch (IOException ex) {
        	Logger.println(4, ex.getMessage());
            receiver.setState(Recipient.STATE_FAILED);
        }
    }

    public void onPosted(Recipient r) {

    }

	@Override
	public void onTested(Recipient r) {
		
	}

	@Override
	public void testMessage(Recipient receiver, String fromAddress, String message, String encode) {
		postMessage(receiver, fromAddress, message, encode);
	}

  	/**
  	 * Exposes the messenger chosen in the constructor.
  	 */
  	public WindowsMessage getMessenger() {
  		return messenger;
  	}

	@Override
	public boolean isConfigured() {
		return true;
	}
}
