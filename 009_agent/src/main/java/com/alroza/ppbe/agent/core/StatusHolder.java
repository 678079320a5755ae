/*
 * Holds available and valid flags under the instance lock and reports each real change to an
 * optional VaryAwarer. Each change also sets a changed flag that stays set until clearChanged. The
 * forced flag is stored without locking or notification.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.awarer.VaryAwarer;

public class StatusHolder
{
	boolean available = false;
	boolean valid = false;
	VaryAwarer awarer;
	boolean changed = false;
	boolean forced = false;
	
	public StatusHolder()
	{
	}
	

	public StatusHolder(boolean available , boolean valid)
	{
		this.available = available;
		this.valid = valid;
	}
	

	public void setAwarer(VaryAwarer awarer)
	{
		this.awarer = awarer;
	}

	
	public synchronized boolean isAvailable()
	{		return available;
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

	
	public synchronized void clearChanged()
	{ 
		changed = false;
	}
	
	
	public synchronized void setAvailable(boolean setting)
	{ 
		if (setting != available)
		{
			changed = true;

			// Receives the old value, then the new one. Exceptions from onChanged are swallowed so
			// the assignment still happens, while done runs after it without a guard.
			if (awarer != null) try{awarer.onChanged(available, setting);}catch(Exception ex){}
			
			available = setting;

			if (awarer != null) awarer.done();
		}
	}
	

	public synchronized void setValid(boolean setting)
	{ 	
		if (setting != valid)
		{
			changed = true;

			if (awarer != null) try{awarer.onChanged(valid, setting);}catch(Exception ex){}
			
			valid = setting;

			if (awarer != null) awarer.done();
		}
	}
	

	public void setForced(boolean forced)
	{
		this.forced = forced;
	}

	

}
