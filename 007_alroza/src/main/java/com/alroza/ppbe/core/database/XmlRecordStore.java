package com.alroza.ppbe.core.database;

import com.alroza.utility.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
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

/**
 * Keeps UpsRecords as XML fragments appended to one data file between a header and a footer. Each
 * index entry stores the fragment's byte offset in startTime and its byte length in endTime.
 */
public class XmlRecordStore implements EventLog {

	final RecordStore index;
	final String dataPath;
	final String indexPath;
	final String tempPath;
	static final String RECORDS_NAME = "records";
	static final String RECORDS_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + 
		"<" + RECORDS_NAME + ">";
	static final String RECORDS_FOOTER = "</" + RECORDS_NAME + ">";
	
	static final String BY_EVENT_SUFFIX = "by_event";
	
	static final String DEFAULT_SUFFIX = null;
	
	// all record files are in path given, separated by postfix (records.xml, records_by_event.xml, etc.)
	XmlRecordStore(String pathName) {
		this(pathName, DEFAULT_SUFFIX);
	}
			
	// bySource can be BY_EVENT_SUFFIX or null
	XmlRecordStore(String pathName, String bySource) {
		// Paths are plain concatenation, so pathName must already end with a separator. A suffix
		// of "by_event" gives records_by_event.xml; null or "" gives records.xml.
		String postfix = "";
		if(bySource != null && bySource.length() != 0)
			postfix = "_" + bySource;
		dataPath = pathName + RECORDS_NAME + postfix + ".xml";
		indexPath = pathName + RECORDS_NAME + postfix + ".idx";
		tempPath = pathName + RECORDS_NAME + postfix + ".tmp";
		this.index = new RecordStore(indexPath);
	}

	@Override
	public Object getAttribute(final String name) {
		return null;
	}

	@Override
	public synchronized void add(final UpsRecord record) {

		// -1 marks an unassigned id; the allocated id is written back into the caller's record.
		if(record.recordId == -1)
			record.recordId = index.allocateId();
		
		// write record to a string
		final ByteArrayOutputStream xmlOut = new ByteArrayOutputStream();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
		    Document document;
			document = factory.newDocumentBuilder().newDocument();
		
		    record.toXml(document);
		
	        try {
	            Transformer xformer = TransformerFactory.newInstance().newTransformer();
	            // The data file header already carries the XML declaration, so each fragment must
	            // not repeat it.
	            xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	            xformer.transform(new DOMSource(document), new StreamResult(xmlOut));
	        } catch (TransformerConfigurationException e) {
	        	Logger.println(4, e.getMessage());
			} catch (TransformerException e) {
				Logger.println(4, e.getMessage());
			}
		} catch (ParserConfigurationException e) {
	    }
        
		// get a record header
		// find position where to insert this record
		// position the file pointer
		// insert the header
		// remember insert position
		// insert the string

		// the state record points to the xml data for that record
		// append it to the xml data log, index file
		
		final byte [] outBuffer = xmlOut.toByteArray();
		final StateRecord lastRecord = index.lastRecord();
		
		final StateRecord outRecord = new StateRecord();
		
		outRecord.setRecordId(record.recordId);
		// The new fragment starts where the previous one ends: a record at 100 with length 40 puts
		// this one at 140, over the old footer. An offset of 0 means the file holds nothing yet.
		outRecord.setStartTime(lastRecord.getStartTime() + lastRecord.getEndTime());
		outRecord.setEndTime(outBuffer.length);
		
		RandomAccessFile raf = null;
		// If any write throws, the index entry is never appended, so the next add reuses this same
		// offset.
		try {
			final File file = new File(dataPath);
			raf = new RandomAccessFile(file, "rw");

			// put header if this is an empty file
			if(outRecord.getStartTime() == 0) {
				raf.seek(0);
				raf.writeBytes(RECORDS_HEADER);
				// The header is 47 ASCII bytes, so the first record starts at offset 47.
				outRecord.setStartTime(RECORDS_HEADER.length());
			}
			// The footer is rewritten after every append, so the file keeps a single closing tag
			// and stays a complete document.
			raf.seek(outRecord.getStartTime());
			// current end is moved to end of appended data
			raf.write(outBuffer);
			// footer will appear after last record
			raf.writeBytes(RECORDS_FOOTER);
			
			// index entry is appended last
			index.append(outRecord);
		} catch (FileNotFoundException ex) {			
			Logger.println(4, ex.getMessage());
		} catch (IOException ex) {
			Logger.println(4, ex.getMessage());
		} finally {
			try {
				if(raf != null)
					raf.close();
			} catch (IOException ex) {
			}
		}
	}// add a record

	@Override
	public Vector<UpsRecord> listRecords(final int startRecord, final int count, final boolean inclusive) {
		return readRecords(startRecord, count, inclusive, true);
	}
	
	@Override
	public Vector<UpsRecord> findRecords(final int startRecord, final int count, final boolean inclusive) {
		return readRecords(startRecord, count, inclusive, false);
	}
	
	// locate a record by ID
	@Override
	public synchronized UpsRecord findRecord(final int recordId) {
		// Returns null for an unknown id, a missing data file, a read error or a parse error.
		final StateRecord state = index.recordById(recordId);
		if(state.sameAs(StateRecord.EMPTY))
			return null;

		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		try {
			// no doctype, so no external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
	    DocumentBuilder builder;

		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
			return null;
		}
		
		final File file = new File(dataPath);
			
		RandomAccessFile raf = null;
		
		try {
			raf = new RandomAccessFile(file, "r");		
		} catch (FileNotFoundException e) {
			return null;
		}

		// endTime is the fragment length in bytes, not a time.
		final byte [] xmlString = new byte[(int)state.getEndTime()];
		try {
			// position the pointer at specified position
			// read in characters
			raf.seek(state.getStartTime());
			raf.read(xmlString);
		} catch (IOException e) {
			return null;
		} finally {
			try {
				raf.close();
			} catch (IOException e) {
			}
		}
		Document doc = null;

		final ByteArrayInputStream in = new ByteArrayInputStream(xmlString);
		UpsRecord record = null;
		try {
			doc = builder.parse(in);
			record = new UpsRecord();
			record.fromXml(doc.getDocumentElement());
		} catch (SAXException e) {
			record = null;
        	Logger.println(4, e.getMessage());
		} catch (IOException e) {
			record = null;
        	Logger.println(4, e.getMessage());
		}
		
		return record;
	}

	@Override
	public synchronized void clear() {
		// The index is cleared before both files are deleted.
		index.clear();
		// clear xml file
		final File file = new File(dataPath);
		
		file.delete();
		
		final File idx = new File(indexPath);
		idx.delete();
	}

	@Override
	public synchronized void trim(final int maxRecords) {
		// With maxRecords 20000, saveCount is 2000. Nothing is trimmed until there are more than
		// 22000 records; at 22500, 2500 are removed, leaving 20000. With maxRecords 5000 the store
		// is cut back from above 6000 to 5000. Trimming therefore happens in batches rather than
		// on every add.
		final int saveCount = (maxRecords >= 10000) ? (maxRecords / 10) : 1000; // extra records kept: 10%, or 1000 below 10000 records
		final int trimCount = index.getRecords().size() - (maxRecords + saveCount);
		if(trimCount > 0) {
			deleteFirst(trimCount + saveCount);
		}
	}

	/**
	 * With a span of 10 days, nothing is deleted unless the oldest record is more than 11 days
	 * old. Once that holds, every leading record older than 10 days is removed.
	 */
	@Override
	public synchronized void deleteOlderThan(final long spanInMillis) {
		final long now = System.currentTimeMillis();
		final long olderThan = now - spanInMillis;
		boolean fuzzy = false;
		int trimCount = 0;
		
		// skip records until record.timestamp >= olderThan
		while(true) {
			// Reads the single record at position trimCount, moving from the oldest one forward.
			final Vector<UpsRecord> results = readRecords(trimCount, 1, true, true);
			if(results.isEmpty()) {
				break;
			}
			final UpsRecord record = results.firstElement();
		
			if(trimCount == 0) {
		        final long fuzzyTime = olderThan - (spanInMillis / 10); // nothing to trim if the first record is within 10% of the range
		        if(record.timestamp >= fuzzyTime)
		        	break;
		        fuzzy = true;
			}
	        if(record.timestamp >= olderThan)
	        	break;
			
			trimCount++;
		}
		if(fuzzy == true && trimCount != 0)
			deleteFirst(trimCount);
	}

	@Override
	public synchronized void flush() {
		// Only the index is reloaded; add writes and closes the data file each time.
		index.load();
	}

	/*
	 * startRecord - start position expressed as a record index
	 * count - number of records to read
	 * inclusive - set true if start position is to be returned in results
	 * forward - set true if records are to be read in forwards order, false if backwards 
	 * 
	 * returns the records read
	 */
	synchronized Vector<UpsRecord> readRecords(int startRecord, final int count, final boolean inclusive, final boolean forward) {
		// startRecord is a position in the index, not a record id. Reading stops at the first
		// missing position, read error or parse error, and returns whatever was collected up to
		// then.
		final Vector<UpsRecord> list = new Vector<UpsRecord>();
		
		int direction = 1;
		
		if(!forward) {
			direction = -1;
			if(startRecord < 0)
				if(!index.getRecords().isEmpty())
					startRecord = index.getRecords().size() - 1;   			
		}
		
		// Any negative count reads until the index runs out.
		final int maxRecords = (count > -1) ? count : Integer.MAX_VALUE;
		
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		try {
			// no doctype, so no external entities
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
		}
	    DocumentBuilder builder;
			
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
			return list;
		}
		
		/*
		 * |- start
		 * [ ] [X] [ ] [ ] [ ] [ ] [ ]
		 * 
		 * non-inclusive, records =  3
		 */
		
		final File file = new File(dataPath);
			
		RandomAccessFile raf = null;
		
		try {
			raf = new RandomAccessFile(file, "r");		
		} catch (FileNotFoundException e) {
			return list;
		}

		// The skipped start still counts against count. Starting at 1, non-inclusive, with count 4
		// returns positions 2, 3 and 4.
		int lastByte = inclusive ? 0 : 1; // skip the start position unless inclusive

		for(int xx = lastByte;xx < maxRecords;xx++) {
			
			// Backward, a start of 5 visits 5, 4, 3 and so on.
			final StateRecord state = index.recordAt(startRecord + (direction * xx));
			if(state.sameAs(StateRecord.EMPTY))
				break;
			
			final byte [] xmlString = new byte[(int)state.getEndTime()];
			try {
				// position the pointer at specified position
				// read in characters
				raf.seek(state.getStartTime());
				raf.read(xmlString);
			} catch (IOException e) {
				break;
			}
			Document doc = null;
			try {
				// parse it
				final ByteArrayInputStream in = new ByteArrayInputStream(xmlString);
				doc = builder.parse(in);
				
				final UpsRecord record = new UpsRecord();
				record.fromXml(doc.getDocumentElement());
			
				list.add(record);
			} catch (SAXException e) {
	        	Logger.println(4, e.getMessage());
				break;
			} catch (IOException e) {
	        	Logger.println(4, e.getMessage());
				break;
			}
		}

		try {
			raf.close();
		} catch (IOException e) {
        	Logger.println(4, e.getMessage());
		}
		
		return list;
	}

	// remove old records from all files
	synchronized void deleteFirst(final int keepCount) {
		// Removes the first keepCount records from both the data file and the index.
		if(keepCount <= 0)
			return;
		
		// input data file
		final File file = new File(dataPath);

		// The record at position keepCount is the first one kept. If it does not exist, for
		// example keepCount 10 with only 10 records, nothing is removed.
		final StateRecord skipRecord = index.recordAt(keepCount);
		if(skipRecord.sameAs(StateRecord.EMPTY)) {
			return;
		}
		
		RandomAccessFile raf = null;
		RandomAccessFile tmp = null;
		boolean copied = false;
		
		try {
			// The copy is the header followed by every byte from the first kept record onward,
			// including the footer.
			tmp = new RandomAccessFile(tempPath, "rw");
			// write header
			tmp.writeBytes(RECORDS_HEADER);
			
            // copy the rest
			raf = new RandomAccessFile(file, "r");
			raf.seek(skipRecord.getStartTime());
			final int bufSize = 4096;
			final byte [] buf = new byte[bufSize];
			while(true) {
				final int readCount = raf.read(buf);
				if(readCount == -1)
					break;
				tmp.write(buf, 0, readCount);
			}
			copied = true;
		} catch (IOException ex) {
        	Logger.println(4, ex.getMessage());
		} finally {
			try {
				if(tmp != null)
					tmp.close();
			} catch (IOException e) {
			}
			try {
				if(raf != null)
					raf.close();
			} catch (IOException e) {
			}
		}
		
		// The data file is replaced only after the copy is closed. The index is trimmed last.
		final File tmpFile = new File(tempPath);			
		if(!copied) {
			tmpFile.delete();
			return;
		}
		file.delete();
		tmpFile.renameTo(new File(dataPath));

		index.removeOldest(keepCount);
	}

}
