package com.alroza.ppbe.core.logging.detail;

/**
 * FilterException represents an invalid log filter setting.
 * 
 */
public class FilterException extends Exception
{
	private static final long serialVersionUID = 4795193481858593989L;
	
	private String message = ""; // Error message
	private int    reason  = 0;  // Reason of exception
	
	public static final int reasonUnknown    = 0;
	public static final int reasonEndDate    = 1;
	public static final int reasonEndTime    = 2;
	public static final int reasonNoWeekday  = 3;
	public static final int reasonNoSeverity = 4;
	public static final int reasonNoCategory = 5;
	
	
	
	/**
	 * The constructor of FilterException class.
	 * @param reason Reason of exception
	 */
	public FilterException( int reason )
	{
		// The reason is not passed to the superclass; getMessage builds the text from it on every
		// call.
		this.reason = reason;
	}
	
	
	/* Overrides Throwable.getMessage().
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage()
	{
		// String representation of error message
		switch( reason )
		{
			// End date is earlier than start date.
			case reasonEndDate : message = "End date is earlier than start date.";
				break;
				
			// End time is earlier than start time.
			case reasonEndTime : message = "End time is earlier than start time.";
				break;
				
			// Position in the switch does not matter: default runs only when no case matches,
			// which includes reasonUnknown.
			default : message = "Unknown reasons.";
				break;
				
			// No weekday is selected.
			case reasonNoWeekday : message = "No weekday is selected.";
				break;
				
			// No severity is selected.
			case reasonNoSeverity : message = "No severity is selected.";
				break;
			
			// No category is selected.
			case reasonNoCategory : message = "No category is selected.";
				break;
		}
		
		// Returns error message
		return message;
	}
	
	
	
	
}
