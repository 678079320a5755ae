/*
 * Holds four status flags for subclasses and reports changes to two of them. setAvailable and
 * setValid act only on a real change: they set changed, pass the old and new value to the optional
 * awarer's onChanged (swallowing its exceptions), store the value, then call done(). changed stays
 * true until clearChanged(); setForced and setAwarer are unsynchronized and record no change.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.awarer.VaryAwarer;

public  class StatusBase  
{
	boolean available, valid, changed, forced;
	VaryAwarer awarer;
	
	public StatusBase() 
	{
		available = false;
		valid = false; 
		changed = false;
		forced = false;
	}
	
	public StatusBase(boolean available, boolean valid) 
	{
		this.available = available;
		this.valid = valid; 
	}
	
	
	public void setAwarer(VaryAwarer awarer) {
		this.awarer = awarer;
	}


	public synchronized boolean isAvailable() 
	{
		return available;
	}
	
	public synchronized boolean isValid() 
	{
		return valid;
	}
	
	public synchronized boolean isChanged() 
	{
		return changed;
	}
	
	public synchronized boolean isForced() 
	{
		return forced;
	}
	
	//to use with care
	public synchronized void clearChanged()
	{
		this.changed = false;
	}
	
	public synchronized void setAvailable(boolean available) 
	{
		if (available != this.available)
		{
			this.changed = true;
			
			if(awarer != null)
			{
				try 
				{
					this.awarer.onChanged(this.available, available);
				} 
				catch (Exception e){}
			}

			// Stored only after onChanged returns, so the field still holds the old value during
			// that callback.
			this.available = available;
			
			if(awarer != null)
			{
				this.awarer.done();
			}
		}
	}
	
	
	public synchronized void setValid(boolean valid) 
	{
		if (valid != this.valid)
		{
			this.changed = true;
			
			if(awarer != null)
			{
				try 
				{
					this.awarer.onChanged(this.valid, valid);
				} 
				catch (Exception e){}
			}
			
			this.valid = valid;
			
			if(awarer != null)
			{
				this.awarer.done();
			}		
		}
	}
	
	public void setForced(boolean forced) 
	{
		this.forced = forced;
	}

}
