package com.alroza.ppbe.core.messaging;

import com.alroza.utility.Logger;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Wall messager
 * There is no result from notification callback, linux wall command just send message.
 */
public class WallNotifier implements Notifier {
	/**
	 * Attempts to post a message upon some action. 
	 */	
	@Override
	public void postMessage(SmsReceipt receipt, String title, String message, String encode) {		
		sendWall(receipt, message);
	}
	
	@Override
	public void onPostResult(SmsReceipt receipt) {
	}
	
	private void sendWall(SmsReceipt receipt, String message)	{  
    	try {
    		Logger.println("post message to linux user by wall");   		
    		Process process = Runtime.getRuntime().exec("wall");   
    		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));  
    		out.write(message);  
    		out.flush();  
    		out.close();  
    	} catch (IOException e) {  
    		Logger.println(e);  
    	}  
    }
	
	/**
	 * Test messages are not supported by wall; the request is ignored.
	 */
	@Override
	public void testMessage(SmsReceipt receipt, String title, String message, String encode) {
		ignoreTest(receipt, message);
	}

	@Override
	public void onTestResult(SmsReceipt receipt) {
	}
	
	private void ignoreTest(SmsReceipt receipt, String message)	{
	}
	
	/**
	 * Test the connection to the server. 
	 */	
	@Override
	public boolean testConnection() {
		return false;
	}
}
