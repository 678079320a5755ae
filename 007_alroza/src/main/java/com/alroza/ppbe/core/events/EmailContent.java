/*
 * Builds the subject and body of a notification email for one action context. It takes the event
 * name, description and severity from the source device, the time from the event and the repeat
 * count from the task. These values are copied into strings when the object is built, so later
 * changes to the task or device do not appear in the body or the summary. getSubject is the
 * exception: it reads the source name again on every call. getBody chooses a plain-text or an HTML
 * body from the format string, and the HTML body comes from filling placeholders in a fixed
 * template.
 */
package com.alroza.ppbe.core.events;

import com.alroza.utility.net.LocalNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;

/**
 * Is a class that describes the content for a sending notification email
 */
public class EmailContent {
	
	public static final String TEXT_FORMAT = "text";
	public static final String HTML_FORMAT = "html";
	
	public static final String MASTER_ROLE = "Master";
	public static final String SLAVE_ROLE = "Slave";
	public static final String CENTER_ROLE = "Center";
	
	String module = "";
	String format = TEXT_FORMAT;
	
	//Power Manager module
	
	String title = "Brightline Power Manager " + module;
	
	// Event name e.g. Communication established
	String eventName; 
	
	String description;
	
	// Event level: Information, Warning, Severe
	String level;
	
	// Event happen time
	String time; 

	String count;
	
	//group, device or agent information
	String contactName; 
	String location;
	String contact;
	
	ActionListener.ActionContext context;

	/**
	 * context.source, context.event and context.task are all dereferenced here, so each must be
	 * non-null or a NullPointerException is thrown. A null name, location or contact is printed as
	 * null in the plain body and in the summary.
	 */
	public EmailContent(String rootdir, String format, ActionListener.ActionContext context, String name, String location, String contact)
	{
		this.module = rootdir;
		// title was initialized while module was still empty, so for a rootdir of "X" it becomes
		// "Brightline Power Manager " followed by "X".
		this.title = title + rootdir;
		this.format = format;
		this.context = context;
		this.eventName = context.source.name;
		this.description = context.source.description; 
		this.level = levelName(context.source.severity);
		this.time = formatTime(context.event.getTime());
		// Snapshot of the task's count at construction; if the count rises later, this string does
		// not change.
		this.count = String.valueOf(context.task.getCount());		
		this.contactName =name;
		this.location = location;
		this.contact = contact;
		
	}
	
	public String getSubject()
	{
		return "Brightline Power Manager " + module + ": Event - [" + context.source.name + "]" ;
	}
	
	/**
	 * Compares format case-sensitively with the two constants, so "HTML" or any other value
	 * returns null, and a null format throws NullPointerException.
	 */
	public String getBody()
	{
		if ( format.equals(TEXT_FORMAT) )
			return buildPlainBody();
		else if ( format.equals(HTML_FORMAT) )
			return buildHtmlBody();
		else
			return null;
	}

	private String buildPlainBody(){
		return title + " : " + "An event " + eventName + " has occured at " + time + 
			"." + 
			"   Name: " + contactName + 
			"   Location: " + location + 
			"   Contact: " + contact;
	}
	
	/**
	 * Uses the same fields as the plain body but places the event name in brackets after "Event -
	 * ". Unlike getBody, it ignores format.
	 */
	public String getSummary(){
		return title + ": " + "Event - [" + eventName + "] has occured at " + time + 
			"." + 
			"   Name: " + contactName + 
			"   Location: " + location + 
			"   Contact: " + contact;
	}
	
	/**
	 * Uses SimpleDateFormat's default pattern for the default locale and the JVM's default time
	 * zone, so the text varies by host. Creating a formatter per call means no instance of this
	 * non-thread-safe class is shared.
	 */
	private String formatTime(long time){
		SimpleDateFormat simpleDateformat = new SimpleDateFormat();
		return simpleDateformat.format(new Date(time));
	}
	
	/**
	 * None of the placeholders contains a regex metacharacter, so replaceAll matches each one
	 * literally and replaces every occurrence of it in the template.
	 */
	private String buildHtmlBody(){
		// replaceAll reads its replacement as a regex replacement, where "$" and "\" are special.
		// The event and description values are quoted, and the name, location and contact values
		// are quoted through htmlValue first.
		return htmlTemplate().replaceAll("%module%", Matcher.quoteReplacement(module))
			.replaceAll("%event%", Matcher.quoteReplacement(eventName))
			.replaceAll("%desc%", Matcher.quoteReplacement(description))
			.replaceAll("%time%", time)
			.replaceAll("%level%", level)
			.replaceAll("%count%", count)			
			.replaceAll("%name%", htmlValue(contactName))
			.replaceAll("%location%", htmlValue(location))
			.replaceAll("%contact%", htmlValue(contact))
			.replaceAll("%hostIp%",LocalNetworkInfo.getInstance().getLocalhostIpContent());
	}

	// escapes user text for the html body and for use as a replacement string
	private static String htmlValue(String value)
	{
		if ( value == null )
			return null;

		// "&" must be replaced first, or the ampersands of the later entities would be escaped
		// again. For example, "A<B & C" becomes "A&lt;B &amp; C".
		String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return Matcher.quoteReplacement(escaped);
	}

	private String levelName(int level)
	{
		String eventLevel = null;
		
			
		// Maps severity 0, 1 and 2 to Information, Warning and Severe. Any other value, such as 3
		// or -1, gives Unknown, so the result is never null.
		switch(level)
		{
		case 0:
			eventLevel="Information";
			break;
		case 1:
			eventLevel="Warning";
			break;
		case 2:
			eventLevel="Severe";
			break;
		default:
			eventLevel="Unknown";
		}
		
		return eventLevel;
	}
	
	/**
	 * Builds the template fresh on each call. Each placeholder that buildHtmlBody fills appears
	 * once: %module% in the heading, %hostIp% inside the link address, and the rest in table rows.
	 */
	private String htmlTemplate()
	{
		StringBuffer s = new StringBuffer();
		s.append("<style type=\"text/css\">");
		s.append("<!--body,td,th {font-family: Arial, Helvetica, sans-serif;font-size: 12px;line-height: 15px;}");
		s.append(".style1 {color: #999999;font-size: 12px;}.style2 {color: #0066CC;font-weight: bold;}");
		s.append(".style3 {color: #000066;font-weight: bold;}");
		s.append(".style4 {color: #333333}");
		s.append(".style5 {font-weight: bold}");
		s.append(".style6 {font-size: 15px}--></style>");
		s.append("<table width=\"560\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">");
		s.append("<tr><td colspan=\"2\"><span class=\"style6\">");
		s.append("<span class=\"style3\">Brightline</span> <span class=\"style1\">Power Manager</span> <span class=\"style3\">%module%</span> - <span class=\"style2\">Email Action</span><br/><br/></td></span></td></tr>");
		s.append("<tr><td colspan=\"2\">An event has occurred, please view the following information. <br/><br/></td></tr>");
		s.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">Event Type: </span></div></td><td width=\"421\"><span class=\"style5\">%event%</span></td></tr>");
		s.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">Description: </span></div></td><td width=\"421\"><span class=\"style5\">%desc%</span></td></tr>");
		s.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">Occured Time: </span></div></td><td width=\"421\"><span class=\"style5\">%time%</span></td></tr>");
		s.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">Level: </span></div></td><td width=\"421\"><span class=\"style5\">%level%</span></td></tr>");
		s.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">Email Repeats: </span></div></td><td width=\"421\"><span class=\"style5\">%count%</span></td></tr>");
		s.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">Name: </span></div></td><td width=\"421\"><span class=\"style5\">%name%</span></td></tr>");
		s.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">Location: </span></div></td><td width=\"421\"><span class=\"style5\">%location%</span></td></tr>");
		s.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">Contact: </span></div></td><td width=\"421\"><span class=\"style5\">%contact%</span></td></tr>");
		s.append("<tr><td colspan=\"2\">&nbsp;</td></tr><tr><td colspan=\"2\"><a href=\"http://%hostIp%:7225/agent\">View more information here</a></td></tr>");
		s.append("</table>");
		
		return s.toString();
	}
}
