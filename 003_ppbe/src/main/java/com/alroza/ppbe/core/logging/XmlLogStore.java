/*
 * Keeps system log records as XML fragments placed one after another inside a single sysLog root
 * element in a data file, while a LogFile index holds each record's sequence number, byte offset
 * (startTime) and byte length (duration). The append method turns a record into XML through DOM
 * and a Transformer, writes it over the previous closing tag, writes the footer again and only
 * then adds an index entry. The readRecord and readRange methods find entries in the index, read
 * exactly that byte span and parse it back into a SystemLogRecord. The removeRecord method copies
 * the file from a chosen entry onward into a temporary file and swaps it in.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.logging.detail.DetailLog;
import com.alroza.ppbe.core.logging.detail.SystemLogRecord;
import com.alroza.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlLogStore implements LogStore {
	final LogFile index;
	final String dataPath;
	final String indexPath;
	final String tempPath;

	/**
	 * basePath is joined by plain concatenation, so it needs its own trailing separator: "/logs/"
	 * gives "/logs/sys_logs.xml".
	 */
	XmlLogStore(String basePath) {
		dataPath = basePath + "sys_logs.xml";
		indexPath = basePath + "sys_logs.idx";
		tempPath = basePath + "sys_logs.tmp";
		index = new LogFile(indexPath);
	}

	@Override
	public  synchronized void discard(DetailLog value) {
	}

	@Override
	public  synchronized void recordLegacy(int severity,String msg,ArrayList<String> params,int code,long time) {
	}

	@Override
	public  Object lookup(String key) {
		return null;
	}

	@Override
	public  synchronized int getCount() {
		return 0;
	}

	@Override
	public  synchronized int append(SystemLogRecord rec) {
		// An id of -1 marks a record with no number yet, which takes the next sequence number from
		// the index; any other id is kept.
		if (rec.getId()==-1){
			rec.setId(index.allocateSequence());
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();

		DocumentBuilder docBuilder;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			docBuilder = factory.newDocumentBuilder();
			Document doc = docBuilder.newDocument();
			rec.toXml(doc);
			try {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				// Each fragment sits inside the single root element after XML_HEADER, so it must
				// not carry its own XML declaration.
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
				StreamResult result = new StreamResult(buf);
				DOMSource source = new DOMSource(doc);
				transformer.transform(source, result);
			} catch (TransformerConfigurationException e) {
				Logger.println(4,e.getMessage());
			} catch (TransformerException e) {
				Logger.println(4,e.getMessage());
			}
		} catch (ParserConfigurationException e) {
		}
		byte[] b = buf.toByteArray();
		LogEntry previous = index.getLastRecord();
		LogEntry current = new LogEntry();
		current.sequenceNumber = rec.getId();
		// The new record starts where the last one ends, for example a previous entry at 50 with
		// 120 bytes gives 170.
		current.startTime = previous.startTime + previous.duration;
		current.duration = b.length;
		RandomAccessFile raf = null;
		try {
			File dataFile = new File(dataPath);
			raf = new RandomAccessFile(dataFile, "rw");
			// A start of 0 means nothing has been written yet, so the header goes first and the
			// record follows at offset XML_HEADER.length().
			if (current.startTime==0){
				raf.seek(0);
				raf.writeBytes(XML_HEADER);
				current.startTime = XML_HEADER.length();
			}
			// the new record overwrites the previous closing tag, which is then written again
			raf.seek(current.startTime);
			raf.write(b);
			// Writing the footer after every record keeps the file ending with the closing root
			// tag.
			raf.writeBytes(XML_FOOTER);
			// The index gains the entry only after both writes succeed; on an IOException the
			// method returns -1 and leaves the index as it was.
			index.append(current);
		} catch (FileNotFoundException e) {
			Logger.println(4,e.getMessage());
			return -1;
		} catch (IOException e) {
			Logger.println(4,e.getMessage());
			return -1;
		} finally{
			if (raf !=null){
				try {
					raf.close();
				} catch (IOException e) {
				}
			}
		}
		// Returns the record's id, which may be the one just allocated above.
		return rec.getId();
	}

	@Override
	public  Vector<SystemLogRecord> readForward(int ref,int max,boolean inclusive,boolean converted) {
		return readRange(ref, max, inclusive,true);
	}

	@Override
	public  Vector<SystemLogRecord> readBackward(int ref,int max,boolean inclusive,boolean converted) {
		return readRange(ref, max, inclusive,false);
	}

	@Override
	public  synchronized SystemLogRecord readRecord(int recordId,boolean converted) {
		SystemLogRecord ret = null;
		// Looks the entry up by sequence number, whereas readRange walks index positions through
		// getRecordAt.
		LogEntry current = index.getRecordBySequence(recordId);
		if (current.sameAs(LogEntry.EMPTY)){
			return null;
		}
		DocumentBuilder docBuilder;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		try {
			docBuilder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			Logger.println(4,e.getMessage());
			return null;
		}
		File dataFile = new File(dataPath);
		RandomAccessFile raf=null;
		try {
			raf = new RandomAccessFile(dataFile, "r");
		} catch (FileNotFoundException e2) {
			return null;
		}
		// The buffer matches the stored length, so the read covers exactly one fragment.
		byte[] data = new byte[(int)current.duration];
		boolean bad = false;
		try {
			raf.seek(current.startTime);
			raf.read(data);		
		} catch (IOException e) {
			bad = true;
		}finally{
			try {
				raf.close();
			} catch (IOException e) {
			}
		}
		if (!bad){
			ByteArrayInputStream buf = new ByteArrayInputStream(data); 
			try {
				// Each span parses as a document of its own because the fragment has exactly one
				// root element and no declaration.
				Document doc =  docBuilder.parse(buf);
				ret = new SystemLogRecord();
				ret.fromXml(doc.getDocumentElement());	
			} catch (SAXException e) {
				ret = null;
				Logger.println(4,e.getMessage());
			} catch (IOException e) {
				ret = null;
				Logger.println(4,e.getMessage());
			}
		}
		return ret;
	}

	@Override
	public synchronized void clear() {
		// Resets the in-memory index before both files are deleted.
		index.clear();
		File dataFile = new File(dataPath);
		dataFile.delete();
		File indexFile= new File(indexPath);
		indexFile.delete();
	}

	@Override
	public synchronized void flush() {
		index.load();
	}
	
	synchronized Vector<SystemLogRecord> readRange(int ref,int max,boolean inclusive, boolean directionForward){
		Vector<SystemLogRecord> items = new Vector<SystemLogRecord>();
		int startIndex;
		int offsetFactor;
		// A forward read starts at ref and steps through ascending positions.
		if (directionForward){
			startIndex=ref;
			offsetFactor=1;
		} else {
			// a negative reference reads backward from the newest record
			if ((ref > -1)||(index.records.isEmpty())) {
				startIndex=ref;
			} else {
				// With 5 entries and ref -1, the walk starts at position 4 and visits 4, 3, 2 and
				// so on.
				startIndex=index.records.size()-1;
			}
			offsetFactor=-1;
		}
		int limit = max;
		// Any negative max means no limit.
		if (limit<=-1){
			limit = Integer.MAX_VALUE;
		}
		DocumentBuilder docBuilder;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		try {
			docBuilder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			Logger.println(4,e.getMessage());
			return items;
		}
		File dataFile = new File(dataPath);
		RandomAccessFile raf;
		try {
			raf = new RandomAccessFile(dataFile, "r");
		} catch (FileNotFoundException e2) {
			return items;
		}
		int offset;
		// An offset of 0 includes the ref position itself, and 1 skips it. Because the loop
		// compares offset with limit, an exclusive read with max 3 visits offsets 1 and 2 only.
		if (inclusive){
			offset = 0;
		} else {
			offset = 1;
		}
		while (offset<limit){
			// The position is start plus direction times offset: going backward from 4 with offset
			// 2 reads position 2.
			LogEntry current = index.getRecordAt(startIndex+(offsetFactor*offset));
			// The walk stops at the first position that has no entry, which happens past either
			// end of the index.
			if (current.sameAs(LogEntry.EMPTY)){
				break;
			}
			byte[] data = new byte[(int)current.duration];
			try {
				raf.seek(current.startTime);
				raf.read(data);		
			} catch (IOException e) {
				// Any read or parse failure ends the walk, and the records gathered so far are
				// returned.
				break;
			}
			ByteArrayInputStream buf = new ByteArrayInputStream(data); 
			try {
				Document doc =  docBuilder.parse(buf);
				SystemLogRecord log = new SystemLogRecord();
				log.fromXml(doc.getDocumentElement());	
				items.add(log);
			} catch (SAXException e) {
				Logger.println(4,e.getMessage());
				break;
			} catch (IOException e) {
				Logger.println(4,e.getMessage());
				break;
			}
			offset++;
		}
		try {
			raf.close();
		} catch (IOException e) {
			Logger.println(4,e.getMessage());
		}
		return items;
	}

	// rewrites the data file without the records that precede the given position
	synchronized void removeRecord(int id) {
		// Ids of 0 or less do nothing, since no record comes before position 0.
		if (id<=0){
			return;
		}
		// The id is treated as an index position here, not as a sequence number.
		LogEntry current = index.getRecordAt(id);
		if (current.sameAs(LogEntry.EMPTY)){
			return;
		}
		RandomAccessFile tempFile = null;
		RandomAccessFile sourceFile = null;
		try {
			tempFile = new RandomAccessFile(tempPath, "rw");
			// The temporary file starts with the header, then receives every byte from the entry's
			// offset to the end, footer included.
			tempFile.writeBytes(XML_HEADER);
			sourceFile = new RandomAccessFile(dataPath, "r");
			sourceFile.seek(current.startTime);
			byte b[] = new byte[4096];
			int rc;
			while((rc=sourceFile.read(b))!=-1) {
				tempFile.write(b, 0, rc);
			}
		} catch (IOException e) {
			Logger.println(4,e.getMessage());
			// On failure the method returns before the swap, so neither the data file nor the
			// index changes.
			return;
		} finally {
			if (tempFile!=null){
				try {
					tempFile.close();
				} catch (IOException e) {
				}
			}
			if (sourceFile!=null){
				try {
					sourceFile.close();
				} catch (IOException e) {
				}
			}
		}
		File oldFile = new File(dataPath);
		// The old file must be gone before renameTo can put the temporary file in its place.
		oldFile.delete();
		File newFile = new File(tempPath);
		newFile.renameTo(new File(dataPath));
		// Older entries leave the index only after the file has been replaced.
		index.removeOldest(id);
	}

	/**
	 * The header opens the root element and the footer closes it; each append writes over the
	 * footer and then writes it again.
	 */
	static final String XML_HEADER="<?xml version=\"1.0\" encoding=\"UTF-8\"?><sysLog>";
	static final String XML_FOOTER="</sysLog>";

}
