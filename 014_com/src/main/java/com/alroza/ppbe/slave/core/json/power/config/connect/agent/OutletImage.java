/*
 * Describes the picture for one outlet: where to load it, under which file name, and which HTML id
 * and class to give it. A null file name falls back to unknown values in each of these.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

public class OutletImage 
{
	public static final String UNKNOWN_IMAGE = "unknown.png";
	String path = "img/outlets/";
	String filename = UNKNOWN_IMAGE;
	boolean isOutlet = false;
	final int outletId;
	private boolean dynamic;
	int yAxisOffset;
	
	public OutletImage( int outletId, String filename, boolean isOutlet, boolean dynamic, int yAxisOffset )
	{
		this.filename = filename;
		this.isOutlet = isOutlet;
		this.dynamic = dynamic;
		this.outletId = outletId;
		// Stored negated: passing 12 makes getyAxisOffset return -12.
		this.yAxisOffset = -yAxisOffset;
	}
	
	public boolean isOutlet()
	{
		return isOutlet;
	}
	
	public String getFileName()
	{
		if( filename== null )
			return UNKNOWN_IMAGE;
		// Each call appends the current time in milliseconds, so two calls can give different
		// strings. A null name returns the plain unknown image with no suffix.
		return filename+ "?s="+System.currentTimeMillis();
	}
	
	public int getyAxisOffset() 
	{
		return yAxisOffset;
	}

	public void setPath( String path)
	{
		this.path = path;
	}
	
	public String getPath()
	{
		// With the default path, a dynamic image resolves to img/outlets/generate/.
		if( dynamic )
			return path + "generate/";
		return path;
	}
	
	public String getHtmlElementId()
	{
		// Yields unknown plus one digit from 0 to 9: a random 0.4567 gives 456.7, modulo 10 gives
		// 6.7, and the cast gives 6.
		if( filename == null )
			return "unknown"+(int)( (Math.random()*1000)%10 );
		return "outlet"+outletId;
	}
	
	public String getHtmlElementClassName()
	{
		if( filename == null )
			return "unknown";
		else if( filename.split("\\.").length>2 )
		{
			// Names with three or more dot parts lose their last two: a.b.png becomes a.b, then a.
			// A name with a single dot gives unknown.
			String ret = filename.substring( 0, filename.lastIndexOf( "." ) );
			ret = ret.substring( 0, ret.lastIndexOf( "." ) );
			return ret;
		}
		else
			return "unknown";
	}
}
