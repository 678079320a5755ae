/*
 * Turns a hex-encoded string into uppercase letters. A header gives the chunk width and a table
 * id, and the body is split into hex chunks of that width. Each chunk value is looked up in the
 * chosen code table, and its index becomes a letter counted from 'A'. Call decode before
 * getDecoded, which is null until then or when the body length is not a multiple of the width.
 */
package com.alroza.ppbe.slave.core;

public class CodeDecoder
{
	private final String encoded;
	private int chunkLength;
	private final int alphabetSize = 26;
	private int tableId;
	private final int codeTables[][] = {
		{ 1, 96,170,108,136,128,112,248, 58,153,
		132,144,  8,126, 97, 26,194,  2,237, 14,
		 65, 22, 23,162, 27,  9, },
		{ 1,128,211, 82, 73, 85, 45,122, 61,205,
		106, 12,143, 79, 89, 55, 43,151,228, 58,
		109,230,101, 54,142, 26, },
	};

	private String decoded = null;
	
	public CodeDecoder(String encoded)
	{
		this.encoded = encoded;
	}
	
	public void decode()
	{
		// The first two hex digits give the chunk width. For example, "02" gives 2, so the table
		// id is read from characters 2 and 3, and the body starts at 2+2*2 = 6.
		this.chunkLength =  Integer.parseInt(encoded.substring(0,2), 16);
		tableId = Integer.parseInt(encoded.substring(2,2+chunkLength), 16);
		int offset = 2+this.chunkLength*2;
		String source = encoded.substring(offset, encoded.length());
		if( (source.length() % chunkLength) != 0 ) {
			decoded = null;
			return;
		}
		int count=source.length() / chunkLength;
		int values[] = new int[count];
		for( int i=0, start=0, end=chunkLength; i<values.length; i++, start=end, end += chunkLength ) {
			values[i] = Integer.parseInt(source.substring(start, end), 16);
		}
		int chars[] = new int[values.length];
		for( int i=0; i<values.length; i++ ) {
			// A value missing from the table, or a table id other than 253 or 247, leaves the
			// entry at 0, which becomes 'A'.
			for( int j=0; j<alphabetSize; j++ ) {
				if( tableId == 253 ) {
					if( codeTables[0][j] == values[i] ) {
						chars[i] = j;
						break;
					}
				}
				else
				if( tableId == 247 ) {
					if( codeTables[1][j] == values[i] ) {
						chars[i] = j;
						break;
					}
				}
			}
		}
		StringBuffer buffer = new StringBuffer();
		if( true ) {
			for( int i=0; i<chars.length; i++ ) {
				buffer.append((char)('A'+chars[i]));
			}
		}
		else {
			for( int i=0; i<chars.length; i++ ) {
				buffer.append((char)('a'+chars[i]));
			}
		}
		decoded = buffer.toString();
	}
	
	public String getDecoded()
	{
		return decoded;
	}
}
