package com.alroza.ppbe.agent.core.converse;

import com.alroza.ppbe.agent.core.DeviceConfigSync;

import java.util.Vector;

/**
 * An entry of a converse exchange: a key with optional integer values, plus the position and extra
 * strings read back from the response. The vectors are created on first access.
 */
public class ExchangeEntry
{
	private int key;
	private int position;
	private Vector values;
	
	// extra fields received with the entry
	private Vector extras;				// must call getExtras to access, to initialize the field
	
	// callbacks notified with the received values
	private Vector callbacks;			// must call getCallbacks to access, to initialize the list
	
	static public class Kind
	{
		public static final int FIRST = 0;
		public static final int SECOND = 1;
		public static final int THIRD = 2;
		public static final int FOURTH = 3;
		public static final int FIFTH = 4;
	}
	
	/**
	 * Key and position stay -1 until they are set.
	 */
	public ExchangeEntry()
	{
		key = -1;
		position = -1;
	}
	
	public ExchangeEntry(int key)
	{
		this.key = key;
		position = -1;
	}

	public ExchangeEntry(int key, Integer[] values)
	{
		this.key = key;
		position = -1;
		for( int index = 0; index < values.length; index++ ) {
			getValues().add(values[index]);
		}
	}
	
	/**
	 * Compares the key and the values in order; position, extras and callbacks are ignored. An
	 * entry whose values are null equals one whose values are empty.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (this == other) return true;
		ExchangeEntry entry = (ExchangeEntry)other;
		if( getKey() != entry.getKey() ) return false;
		
		if( hasValues() != entry.hasValues() ) return false;
		if( !hasValues() ) return true;
		if( getValues().size() != entry.getValues().size() ) return false;
		
		for( int index = 0; index < getValues().size(); index++ ) {
			if( !getValues().elementAt(index).equals(entry.getValues().elementAt(index)) ){
				return false;
			}
		}
		return true;
	}
	
	public boolean hasValues()
	{
		if( values == null || values.isEmpty() ) return false;
		return true;
	}
	
	public Vector getValues()
	{
		if( values == null ) {
			values = new Vector();
		}
		return values;
	}
	
	public Vector getCallbacks()
	{
		if( callbacks == null ) {
			callbacks = new Vector();
		}
		return callbacks;
	}
	
	public boolean hasExtras()
	{
		if( extras == null || extras.isEmpty() ) return false;
		return true;
	}
	
	public Vector getExtras()
	{
		// must initialize the extras field to avoid null pointer exception
		if( extras == null ) {
			extras = new Vector();
		}
		return extras;
	}
	
	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
	public void notifyCallbacks()
	{
		if( callbacks == null || values == null ) return;
		// a failing callback is skipped, the remaining ones are still notified
		for( int index = 0; index < Integer.MAX_VALUE; index++ ) {
			try {
				if( callbacks.size() < index+1 || values.size() < index+1 ) {
					break;
				}
				else {
					Object setting = callbacks.get(index);
					Object value = values.get(index);
					((DeviceConfigSync.ItemStatus)setting).set(value);
				}
			}
			catch(Exception e) {}
		}
	}
	
	public void notifyFinished()
	{
		if( callbacks == null ) return;
		// a failing callback is skipped, the remaining ones are still reset
		for( int index = 0; index < Integer.MAX_VALUE; index++ ) {
			try {
				if( callbacks.size() < index+1 ) {
					break;
				}
				else {
					((DeviceConfigSync.ItemStatus)(callbacks.get(index))).reset();
				}
			}
			catch(Exception e) {}
		}
	}
}
