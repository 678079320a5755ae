package com.alroza.ppbe.agent.core.converse;

import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

/**
 * Turns a ConverseMessage into a line-based text request, sends it through one DriverTransaction
 * and parses the text reply.
 */
public class TransactionHelper
{
	Boolean closed;
	private DriverTransaction transaction = new DriverTransaction();
	
	/**
	 * Constructor
	 */
	public TransactionHelper()
	{
		closed = new Boolean(false);
	}
	
    public void start(String remoteAddress) {
    	transaction.start(remoteAddress);
    }

    /**
	 * Closes the transaction
	 * 
	 * <p>
	 * Only the first invocation stops the transaction, later ones do nothing.
	 * </p>
	 */
	public void stop()
	{
		// After the first call, exchange and refresh return false without sending anything.
		synchronized(closed) {
			// are we closed already?
			if( closed ) return;			
			// we're not, so invoke closing
			transaction.stop();
			closed = true;
		}		
	}

	/**
	 * Exchanges information with the converse server
	 * <p>
	 * Sends a specially formatted request to the converse server and receives it's response 
	 * </p>
	 * 
	 * @param toServer the request to send
	 * @param fromServer receives the parsed response
	 * @return {@code false} if the helper is closed, otherwise {@code true}
	 */
	public boolean exchange(ConverseMessage toServer, ConverseMessage fromServer)
	{
		// are we closed?
		synchronized(closed) {
			if( closed ) return false;
		}
		
		// Request format: the command on the first line, then one line per entry as "key v1 v2
		// ...". For example, key 5 with values 1 and 2 is written as "5 1 2".
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		writer.print(toServer.getCommand());
		writer.print('\n');
		
		for( ExchangeEntry entry:(Vector<ExchangeEntry>)toServer.getEntries() ) {
			writer.print(entry.getKey());
			
			if( entry.hasValues() && !entry.getValues().isEmpty() ) {
				for( Integer value:(Vector<Integer>)entry.getValues() ) {
					writer.print(' ');
					writer.print(value.intValue());
				}
			}
			writer.print('\n');
		}		
		
		StringBuffer stringBuffer = new StringBuffer();
		// Only one request and response pass through the shared transaction at a time.
		synchronized(this)
		{
			transaction.request(stringWriter.toString(), stringBuffer);
		}
		
		StringReader stringReader = new StringReader(stringBuffer.toString());		
		BufferedReader reader = new BufferedReader(stringReader);
		String line;
		// Reply format: the first line is "resultCode;resultValue" and each later line is "key v1
		// v2;position e1 e2". For example, "7 1;3 a b" gives key 7, values [1], position 3 and
		// extras [a, b]. Parsing stops at the first line without a ';'.
		for( int index = 0; ; index++ ) {
			try {
				line = reader.readLine();
				if( null == line ) break;
				
				int separator = line.indexOf(';');
				if( -1 == separator ) break;
				String key = line.substring(0, separator);
				String value = line.substring(separator + 1);
				if( 0 == index ) {
					// A non-numeric field throws NumberFormatException, which the IOException
					// handler does not catch, so it leaves this method.
					fromServer.setResultCode(Integer.valueOf(key));
					fromServer.setResultValue(Integer.valueOf(value));
					continue;
				}
				ExchangeEntry entry = null;
				
				String[] values = key.split(" ");
				int intKey = Integer.valueOf(values[0]);
				entry = new ExchangeEntry(intKey);
				for( int subIndex = 1; subIndex < values.length; subIndex++ ) {
					entry.getValues().add(Integer.valueOf(values[subIndex]));
				}
				if( null == entry ) continue;
				
				values = value.split(" ");
				entry.setPosition(Integer.valueOf(values[0]));
				for( int subIndex = 1; subIndex < values.length; subIndex++ ) {
					entry.getExtras().add(values[subIndex]);
				}
				
				fromServer.addEntry(entry);
	        } catch (IOException e) {
	        	Logger.println(4, e.getMessage() + " at class:TransactionHelper");
				break;
			}
		}
		
		return true;			
	}

	/**
	 * Refresh the information from the converse server
	 * <p>
	 * Sends a specially formatted refresh request to the converse server and receive it's
	 * response 
	 * 
	 * @param toServer the request to send, updated with the response
	 * @return {@code false} if the helper is closed, otherwise {@code true}
	 */
	public boolean refresh(ConverseMessage toServer)
	{
		// are we closed?
			synchronized(closed) {
				if( closed ) return false;
			}
			
			StringWriter stringWriter = new StringWriter();
			PrintWriter writer = new PrintWriter(stringWriter);
			writer.print(toServer.getCommand());
			writer.print('\n');
			
			for( ExchangeEntry entry:(Vector<ExchangeEntry>)toServer.getEntries() ) {
				writer.print(entry.getKey());
				if( entry.hasValues() && !entry.getValues().isEmpty() ) {
					for( Integer value:(Vector<Integer>)entry.getValues() ) {
						writer.print(' ');
						writer.print(value.intValue());
					}
				}
				writer.print('\n');
			}		
			
			StringBuffer stringBuffer = new StringBuffer();
			synchronized(this)
			{
				transaction.request(stringWriter.toString(), stringBuffer);
			}
			
			StringReader stringReader = new StringReader(stringBuffer.toString());
			BufferedReader reader = new BufferedReader(stringReader);
			String line;
			for( int index = 0; ; index++ ) {
				try {
				line = reader.readLine();
				if( null == line ) break; 
				
				int separator = line.indexOf(';');
				if( -1 == separator ) break;
				String key = line.substring(0, separator);
				String right = line.substring(separator + 1);
				if( 0 == index ) {
					toServer.setResultCode(Integer.valueOf(key));
					toServer.setResultValue(Integer.valueOf(right));
					continue;
				}

					// The copy is made again for every line, so one request entry can be matched
					// by several reply lines.
					Vector<ExchangeEntry> clone = new Vector<ExchangeEntry>(toServer.getEntries());
					Iterator<ExchangeEntry> iterator = clone.iterator();
					ExchangeEntry another = new ExchangeEntry();
					String[] anotherArray = key.split(" ");
					another.setKey(Integer.valueOf(anotherArray[0]));
					for( int subIdx = 1; subIdx < anotherArray.length; subIdx++ ) {
						another.getValues().add(Integer.valueOf(anotherArray[subIdx]));
					}
					// 找到，就使用对应的entry变量
					boolean found = false;
					while(iterator.hasNext()) {
						ExchangeEntry entry = iterator.next();
						if( entry.equals(another) ) {
							found = true;
							another = entry;
							clone.removeElement(entry);
							break;
						}
					}
					if( !found ) {
						toServer.addEntry(another);
					}
					
					anotherArray = right.split(" ");
					// The position is overwritten, but extras are appended, so refreshing the same
					// entry again adds more extras.
					another.setPosition(Integer.valueOf(anotherArray[0]));
					for( int subIndex = 1; subIndex < anotherArray.length; subIndex++ ) {
						another.getExtras().add(anotherArray[subIndex]);
					}
				}
				catch (IOException e) {
					Logger.println(4, e.getMessage() + " at class:TransactionHelper");
					break;
				}
			}
			
			return true;		
	}
}
