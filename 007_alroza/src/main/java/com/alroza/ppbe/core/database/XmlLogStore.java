/*
 * Stores log entries as XML fragments packed one after another inside a single logs element in
 * logs.xml, indexed by a RecordStore in logs.idx whose StateRecord entries hold each fragment's
 * id, byte offset (startTime) and byte length (endTime). appendRecord writes each fragment where
 * the previous one ended, over the old footer, rewrites the footer and only then indexes it;
 * readLogs and getLog seek to indexed offsets and parse each fragment alone. purgeBefore and
 * removeLog drop the oldest entries through deleteFirst and then trim the attached EventLog, which
 * getRecord also reads from.
 */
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

public class XmlLogStore implements LogService {
	public static final NullRecordStore NULL_RECORD_STORE = new NullRecordStore();

	// default record store
	EventLog recordStore = NULL_RECORD_STORE;
	final RecordStore index;
	final String logsPath;
	final String indexPath;
	final String tempPath;
	static final String LOGS_NAME = "logs";
	/**
	 * The header is 44 ASCII bytes, so in a new file the first fragment starts at offset 44; the
	 * footer is rewritten after the last fragment so the file stays one XML document.
	 */
	static final String LOGS_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + 
		"<" + LOGS_NAME + ">";
	static final String LOGS_FOOTER = "</" + LOGS_NAME + ">";
	
	XmlLogStore(String pathName) {
		this(pathName, NULL_RECORD_STORE);
	}
			
	/**
	 * Names are plain concatenation, so a prefix of data/ gives data/logs.xml, data/logs.idx and
	 * data/logs.tmp, while data without a separator gives datalogs.xml.
	 */
	XmlLogStore(String pathName, EventLog log) {
		logsPath = pathName + LOGS_NAME + ".xml";
		indexPath = pathName + LOGS_NAME + ".idx";
		tempPath = pathName + LOGS_NAME + ".tmp";
		this.index = new RecordStore(indexPath);
		recordStore = log; // used by appendRecord
	}

	@Override
	public synchronized void append(final LogRecord entry) {
		appendRecord(entry, null);
	}

	@Override
	public synchronized void appendRecord(final LogRecord entry, final UpsRecord record) {
		// A logId of -1 asks the index for a new id; any other value is kept as given.
		if(entry.logId == -1)
			entry.logId = index.allocateId();

		// The attached record is stored before the entry is serialized, so the recordId it ends up
		// with is copied into the entry and written into its XML; the record in turn carries the
		// entry's log id.
		if(record != null) {
			// sync record to log
			record.logId.setValue(entry.logId);
		
			recordStore.add(record);
			entry.recordId = record.recordId;
		}
		
		// write record to a string
		final ByteArrayOutputStream xmlOut = new ByteArrayOutputStream();
		// The XML declaration is omitted so the fragment is a bare element that can sit inside the
		// logs element; transformer errors are only logged.
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
		    Document document;
			document = factory.newDocumentBuilder().newDocument();
		
		    entry.writeXml(document);
				
	        try {
	            final Transformer xformer = TransformerFactory.newInstance().newTransformer();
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
		// The new fragment starts where the last indexed one ends, offset plus length, which is
		// where the footer was written, so appending overwrites it. Example: a first 120-byte
		// fragment fills 44 to 163 with the footer at 164, so the next fragment starts at 164.
		final StateRecord lastRecord = index.lastRecord();
		
		final StateRecord outRecord = new StateRecord();
		
		outRecord.recordId = entry.logId;
		// start = 0 indicates empty list
		outRecord.startTime = lastRecord.startTime + lastRecord.endTime;
		outRecord.endTime = outBuffer.length;
		
		RandomAccessFile raf = null;
		// An I/O failure skips index.append, so no index entry points at bytes that were not
		// written; failures are only logged.
		try {
			final File file = new File(logsPath);
			raf = new RandomAccessFile(file, "rw");

			// A computed offset of 0 means nothing is indexed yet, so the header is written at
			// byte 0 and the fragment follows it.
			if(outRecord.startTime == 0) {
				raf.seek(0);
				raf.writeBytes(LOGS_HEADER);
				outRecord.startTime = LOGS_HEADER.length();
			}
			raf.seek(outRecord.startTime);
			// current end is moved to end of appended data
			raf.write(outBuffer);
			// footer will appear after last record
			raf.writeBytes(LOGS_FOOTER);
			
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
	public Vector<LogRecord> getLogsForward(final int startRecord, final int count, final boolean inclusive) {
		return readLogs(startRecord, count, inclusive, true);
	}
	
	@Override
	public Vector<LogRecord> getLogsBackward(final int startRecord, final int count, final boolean inclusive) {
		return readLogs(startRecord, count, inclusive, false);
	}
	
	@Override
	public synchronized LogRecord getLog(final int recordId) {
		// Looked up by log id, not by position; an id absent from the index gives null.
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
		
		final File file = new File(logsPath);
			
		RandomAccessFile raf = null;
		
		try {
			raf = new RandomAccessFile(file, "r");		
		} catch (FileNotFoundException e) {
			return null;
		}

		// endTime is the fragment's byte length, so exactly one fragment is read and parsed as a
		// document of its own.
		final byte [] xmlString = new byte[(int)state.endTime];
		try {
			raf.seek(state.startTime);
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
		LogRecord logRecord = null;
		try {
			doc = builder.parse(in);
			logRecord = new LogRecord();
			logRecord.readXml(doc.getDocumentElement());
		} catch (SAXException e) {
			logRecord = null;
        	Logger.println(4, e.getMessage());
		} catch (IOException e) {
			logRecord = null;
        	Logger.println(4, e.getMessage());
		}
		
		return logRecord;
	}

	@Override
	public UpsRecord getRecord(int logId) {
		final LogRecord logRecord = getLog(logId);
		// A recordId of -1 marks an entry with no attached record.
		if( (logRecord != null) && (logRecord.recordId != -1) )
			return recordStore.findRecord(logRecord.recordId);
		return null;
	}

	@Override
	public void setRecordings(final EventLog logRecords) {
		this.recordStore = logRecords;
	}

	@Override
	public synchronized void clear() {
		// clear index
		index.clear();
		// clear xml file
		final File file = new File(logsPath);
		
		file.delete();
		
		final File idx = new File(indexPath);
		idx.delete();
		
		recordStore.clear();
	}

	@Override
	public synchronized void save() {
		// make sure index file is updated
		index.load();
		
		// make sure data file is updated
		recordStore.flush();
	}

	/*
	 * delete earliest data, 10% can be forgotten if hits boundary
	 */
	@Override
	public synchronized void purgeBefore(final long spanInMillis) {
		// Entries are walked from position 0, one readLogs call each, counting those stamped
		// before now minus the span. Nothing is removed unless the first entry is older than a
		// further tenth of the span: with a 10-day span, a first entry 10.5 days old stops the
		// walk, while one 12 days old lets every entry older than 10 days be counted. The record
		// store is trimmed by the same span either way.
		final long now = System.currentTimeMillis();
		final long olderThan = now - spanInMillis;
		boolean fuzzy = false;
		int trimCount = 0;

		// skip records until record.timestamp >= olderThan
		while(true) {
			final Vector<LogRecord> results = readLogs(trimCount, 1, true, true);
			if(results.isEmpty()) {
				break;
			}
			final LogRecord record = results.firstElement();
		
			if(trimCount == 0) {
		        final long fuzzyTime = olderThan - (spanInMillis / 10);
		        if(record.timestamp >= fuzzyTime)
		        	break;
		        fuzzy = true;
			}
	        if(record.timestamp >= olderThan)
	        	break;

			trimCount++;
		}
		
		// deleteFirst(n) drops the first n entries, exactly those counted above.
		if(fuzzy == true && trimCount != 0)
			deleteFirst(trimCount);

		// trim on all records referenced by this log
		recordStore.deleteOlderThan(spanInMillis);
	}

	@Override
	public synchronized void removeLog(final int maxRecords) {
		final int saveCount = (maxRecords >= 10000) ? (maxRecords / 10) : 1000; // extra records kept: 10%, or 1000 below 10000 records
		// Entries are removed only once the index exceeds maxRecords plus the margin, and then
		// down to maxRecords. Example: maxRecords 20000 has a 2000 margin, so 23000 entries give
		// trimCount 1000 and deleteFirst(3000) leaves 20000; maxRecords 5000 has a 1000 margin, so
		// 6500 entries lose 1500.
		final int trimCount = index.records.size() - (maxRecords + saveCount);
		if(trimCount > 0) {
			deleteFirst(trimCount + saveCount);
		}

		recordStore.trim(maxRecords);
	}

	/*
	 * startRecord - start position expressed as a record index
	 * count - number of records to read
	 * inclusive - set true if start position is to be returned in results
	 * forward - set true if records are to be read in forwards order, false if backwards 
	 * 
	 * returns the records read
	 */
	synchronized Vector<LogRecord> readLogs(int startRecord, final int count, final boolean inclusive, final boolean forward) {
		// Entries are gathered by index position, stepping by direction from startRecord, and the
		// loop stops at the first EMPTY position, read failure or unparsable fragment, returning
		// what was gathered.
		final Vector<LogRecord> list = new Vector<LogRecord>();
		
		int direction = 1;
		
		if(!forward) {
			direction = -1;
			// A negative start when reading backward means the last index position; with an empty
			// index the start is left as given.
			if(startRecord < 0)
				if(!index.records.isEmpty())
					startRecord = index.records.size() - 1;   			
		}
		
		// Any negative count reads without a limit.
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
		 * (!inclusive), records =  3
		 */
		
		final File file = new File(logsPath);
			
		RandomAccessFile raf = null;
		
		try {
			raf = new RandomAccessFile(file, "r");		
		} catch (FileNotFoundException e) {
			return list;
		}

		int lastByte = inclusive ? 0 : 1; // skip the start position unless inclusive

		// Non-inclusive reads start xx at 1 but still stop below count, so count 4 forward from
		// position 1 reads positions 2, 3 and 4.
		for(int xx = lastByte;xx < maxRecords;xx++) {
			
			final StateRecord state = index.recordAt(startRecord + (direction * xx));
			if(state.sameAs(StateRecord.EMPTY))
				break;
			
			final byte [] xmlString = new byte[(int)state.endTime];
			try {
				// position the pointer at specified position
				// read in characters
				raf.seek(state.startTime);
				raf.read(xmlString);
			} catch (IOException e) {
				break;
			}
			Document doc = null;
			try {
				// parse it
				final ByteArrayInputStream in = new ByteArrayInputStream(xmlString);
				doc = builder.parse(in);
				
				final LogRecord logRecord = new LogRecord();
				logRecord.readXml(doc.getDocumentElement());
			
				list.add(logRecord);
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
		// keepCount is the number of oldest entries removed; zero or less does nothing.
		if(keepCount <= 0)
			return;
		
		final File file = new File(logsPath);

		// The first surviving entry must exist, so a count covering every entry changes nothing.
		final StateRecord skipRecord = index.recordAt(keepCount);
		if(skipRecord.sameAs(StateRecord.EMPTY)) {
			return;
		}

		RandomAccessFile raf = null;
		RandomAccessFile tmp = null;
		boolean copied = false;
		try {
			// The new file is the header plus every byte from the first surviving fragment to the
			// end, trailing footer included.
			tmp = new RandomAccessFile(tempPath, "rw");
			// write header
			tmp.writeBytes(LOGS_HEADER);
			
            // copy the remaining
			raf = new RandomAccessFile(file, "r");
			raf.seek(skipRecord.startTime);
			final int bufSize = 4096;
			final byte [] buf = new byte[bufSize];
			while(true) {
				final int readCount = raf.read(buf);
				if(readCount == -1)
					break;
				tmp.write(buf, 0, readCount);
			}
			copied = true;
		}catch (IOException ex) {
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
		
		final File tmpFile = new File(tempPath);			
		if(!copied) {
			tmpFile.delete();
			return;
		}
		// If rename cannot replace the existing file, that file is deleted and the rename retried;
		// failing again leaves the index unchanged.
		if(!tmpFile.renameTo(file)) {
			file.delete();
			if(!tmpFile.renameTo(file))
				return;
		}

		// The index loses the same count of oldest entries only after the data file was replaced.
		index.removeOldest(keepCount);
	}

	@Override
	public Object getService(String serviceName) {
		return null;
	}
}
