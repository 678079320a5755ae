/*
 * Notifier that broadcasts message text to logged-in terminal users through the Unix wall command.
 * Only notifyMessage has an effect, and it ignores the destination and encoding.
 */
package com.alroza.ppbe.core.sms;

import com.alroza.utility.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class WallNotifier implements Notifier
{
	/**
	 * Does nothing with the event.
	 */
	@Override
	public void notifyEvent(NotificationKind notifKind)
	{
		
	}

	@Override
	public void notifyMessage(NotificationKind notifKind, String destination, String message, String encoding)
	{
		postToWall(notifKind, message);
	}

	private void postToWall(NotificationKind notifKind, String message)
	{
		try
		{
			Logger.println("post message to linux user by wall");
			
			// Starts wall without waiting for it to finish. The message is written to wall's
			// standard input, and closing the stream ends that input.
			Process p = Runtime.getRuntime().exec("wall");
			
			BufferedWriter outw = new BufferedWriter(new OutputStreamWriter(p.getOutputStream()));
			outw.write(message);
			outw.flush();
			outw.close();
		}
		catch (IOException e)
		{
			Logger.println(e);
		}
	}	

	@Override
	public void clearEvent(NotificationKind notifKind)
	{
		
	}

	@Override
	public void clearMessage(NotificationKind notifKind, String destination, String message, String encode)
	{
		clearWall(notifKind, message);
	}
	
	/**
	 * Empty, so clearMessage has no effect.
	 */
	private void clearWall(NotificationKind notifKind, String message)
	{
	}

	@Override
	public boolean isAvailable()
	{
		// Returns false, whatever the state of the wall command.
		return false;	
	}
}
