/*
 * Broadcasts a message to logged-in terminal users by starting the system wall command and writing
 * the text to its standard input. Posting runs synchronously on the caller's thread. It never
 * changes the recipient's state, tests do nothing, and isConfigured always reports false.
 */
package com.alroza.ppbe.core.notify;

import com.alroza.utility.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class WallNotifier implements Notifier {

    public WallNotifier() {
    	
    }

    public void onPosted(Recipient r) {

    }

    public void postMessage(Recipient receiver, String fromAddress, String message, String encode) {
        writeToWall(receiver, message);
    }

    private void writeToWall(Recipient r, String msg) {
        try {
        	Logger.println("post message to linux user by wall");
        	// Closing the writer closes the process's input, which ends wall's message. The
        	// process is not waited on, and only IOException is caught and logged.
        	Process wall = Runtime.getRuntime().exec("wall");
        	BufferedWriter wallWriter = new BufferedWriter(new OutputStreamWriter(wall.getOutputStream()));
        	wallWriter.write(msg);
        	wallWriter.flush();
        	wallWriter.close();
        } catch (IOException e) {
        	Logger.println(e);
        }
    }

	@Override
	public void onTested(Recipient r) {
		
	}

	@Override
	public void testMessage(Recipient receiver, String fromAddress, String message, String encode) {
		skipTest(receiver, message);
	}

    private void skipTest(Recipient r, String msg) {
    }

	@Override
	public boolean isConfigured() {
		return false;
	}
}
