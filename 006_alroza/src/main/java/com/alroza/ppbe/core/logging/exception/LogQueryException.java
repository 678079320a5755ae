package com.alroza.ppbe.core.logging.exception;

/**
 * it extends exception, indicating:
 * 		1) 'end' date is earlier than 'start' date
 * 		2) 'end' time is earlier than 'start' time
 * 		3) no weekday is selected
 * 		4) no severity is selected
 * 		5) no category is selected
 *
 */
public class LogQueryException extends Exception 
{
		private static final long serialVersionUID = 4795193481858593989L;
		
		private String message = "";
		private int type = REASON_UNKNOWN;
		
		// end date is earlier than start date
		public static final int REASON_END_DATE = 1;
		// end time is earlier than start time
		public static final int REASON_END_TIME = 2;
		// no weekday is selected
		public static final int REASON_NO_WEEKDAY = 3;
		//no severity is selected
		public static final int REASON_NO_SEVERITY = 4;
		//no category is selected
		public static final int REASON_NO_CATEGORY = 5;
		//unknown reason of errors
		public static final int REASON_UNKNOWN = 0;
		
		/**
		 * The message text is derived from type when getMessage is called. No text is passed to
		 * Exception.
		 */
		public LogQueryException( int type )
		{
			this.type = type;
		}
		
		@Override
		public String getMessage()
		{
			// Any type outside the listed constants falls to default and reads "Unknown reasons."
			// Placing default in the middle does not change matching, because every other label is
			// an exact case.
			switch( type )
			{
				//end date is earlier than start date
				case REASON_END_DATE:
					message = "End date is earlier than start date.";
					break;
				//end time is earlier than start time
				case REASON_END_TIME:
					message = "End time is earlier than start time.";
					break;
				//unknown reason
				case REASON_UNKNOWN:
				default:
					message = "Unknown reasons.";
					break;
				//no weekday is selected
				case REASON_NO_WEEKDAY:
					message = "No weekday is selected.";
					break;
				//no severity is selected
				case REASON_NO_SEVERITY:
					message = "No severity is selected.";
					break;
				//no category is selected
				case REASON_NO_CATEGORY:
					message = "No category is selected.";
					break;
			}
			return message;
		}
}
