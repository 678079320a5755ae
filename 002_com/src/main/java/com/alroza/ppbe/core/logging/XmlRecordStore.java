/*
 * Keeps log records in one XML data file plus a LogIndex that gives each record an id, a byte
 * offset and a length. The file holds the XML declaration and an opening records tag, then each
 * record's serialized element back to back, then a closing records tag. append writes after the
 * last indexed record, and every read seeks to one index entry and parses just that slice as its
 * own document. trim and expire only decide how many of the oldest records to drop and pass that
 * count to removeRecords, which rewrites the file and shortens the index. Every method that
 * touches the files holds this instance's lock, directly or through readRecords.
 */
package com.alroza.ppbe.core.logging;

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

public class XmlRecordStore implements RecordStore {
	final LogIndex index;
	final String dataFile;
	final String indexFile;
	final String tempFile;
	static final String TAG_RECORDS = "records";
	/**
	 * All of its characters are ASCII, so length() equals the bytes writeBytes emits, which lets
	 * append use it as the first record's offset.
	 */
	static final String XML_PREFIX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" +
			TAG_RECORDS + '>';
	/**
	 * Rewritten after each appended record and overwritten by the next one, since that record
	 * starts where this one ended, so the file closes with this tag after every successful append.
	 */
	static final String XML_SUFFIX = "</" + TAG_RECORDS + '>';
	static final String BY_EVENT = "by_event";
	static final String DEFAULT_SUFFIX = null;

	XmlRecordStore(final String path) {
		this(path, DEFAULT_SUFFIX);
	}

	/**
	 * Names are plain concatenations, so path must end with a separator: "logs/" with suffix "ev"
	 * gives logs/records_ev.xml, .idx and .tmp, while a null or empty suffix gives
	 * logs/records.xml.
	 */
	XmlRecordStore(final String path, final String suffix) {
		super();
		final String s;
		if (suffix != null && suffix.length() != 0) {
			s = '_' + suffix;
		}
		else {
			s = "";
		}
		dataFile = path + TAG_RECORDS + s + ".xml";
		indexFile = path + TAG_RECORDS + s + ".idx";
		tempFile = path + TAG_RECORDS + s + ".tmp";
		index = new LogIndex(indexFile);
	}

	public Object lookup(String key) {
		return null;
	}

	public synchronized void append(LogRecord record) {
		// An id of -1 means unassigned and takes the index's next id; any other id is kept.
		if (record.id == -1) {
			record.id = index.nextId();
		}
		final ByteArrayOutputStream xmlOutputBuffer = new ByteArrayOutputStream();
		try {
			final DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setValidating(false);
			f.setNamespaceAware(false);
			final DocumentBuilder b = f.newDocumentBuilder();
			final Document query = b.newDocument();
			record.toXml(query);
			try {
				final Transformer t = TransformerFactory.newInstance().newTransformer();
				// Omitted because a declaration may only open a document and the file already
				// starts with one in XML_PREFIX; each slice is later parsed on its own.
				t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				t.transform(new DOMSource(query), new StreamResult(xmlOutputBuffer));
			}
			catch (final TransformerConfigurationException e) {
				Logger.println(4, e.getMessage());
			}
			catch (final TransformerException e) {
				Logger.println(4, e.getMessage());
			}
		}
		catch (final ParserConfigurationException e) {
			// Ignored.
		}
		final byte[] encodedRecord = xmlOutputBuffer.toByteArray();
		final LogIndexEntry last = index.last();
		final LogIndexEntry descriptor = new LogIndexEntry();
		descriptor.setId(record.id);
		// The record starts where the last indexed one ends: a last entry at offset 100 with
		// length 40 puts this one at 140, over the closing tag written before.
		descriptor.setOffset(last.getOffset() + last.getLength());
		descriptor.setLength(encodedRecord.length);
		RandomAccessFile raf = null;
		try {
			final File file = new File(dataFile);
			raf = new RandomAccessFile(file, "rw");
			// Offset 0 means nothing has been placed yet, so XML_PREFIX is written first and the
			// record follows it.
			if (descriptor.getOffset() == 0) {
				raf.seek(0);
				raf.writeBytes(XML_PREFIX);
				descriptor.setOffset(XML_PREFIX.length());
			}
			raf.seek(descriptor.getOffset());
			raf.write(encodedRecord);
			raf.writeBytes(XML_SUFFIX);
			// The entry is indexed only after the writes succeed; on an I/O error the record is
			// dropped and the index is unchanged.
			index.add(descriptor);
		}
		catch (final FileNotFoundException e) {
			// Record is dropped.
		}
		catch (final IOException e) {
			// Record is dropped.
		}
		finally {
			if (raf != null) {
				try {
					raf.close();
				}
				catch (final IOException e) {
					// Ignore this error.
				}
			}
		}
	}

	public Vector<LogRecord> readAscending(int start, int count, boolean onStart) {
		return readRecords(start, count, onStart, true);
	}

	public Vector<LogRecord> readDescending(int start, int count, boolean onStart) {
		return readRecords(start, count, onStart, false);
	}

	public Vector<LogRecord> selectBackward(int start, int count, boolean onStart) {
		assert false;
		return null;
	}

	public Vector<LogRecord> selectForward(int start, int count, boolean onStart) {
		assert false;
		return null;
	}

	public int count() {
		assert false;
		return -1;
	}

	/**
	 * Fetches through index.entry, reads exactly the indexed length at the indexed offset, and
	 * returns null on an EMPTY entry, a missing file, a read error or a parse error.
	 */
	public synchronized LogRecord get(final int position) {
		final LogIndexEntry subject = index.entry(position);
		if (subject.matches(LogIndexEntry.EMPTY)) {
			return null;
		}
		final DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setValidating(false);
		f.setNamespaceAware(false);
		final DocumentBuilder b;
		try {
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			b = f.newDocumentBuilder();
		}
		catch (final ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
			return null;
		}
		final File file = new File(dataFile);
		final RandomAccessFile raf;
		try {
			raf = new RandomAccessFile(file, "r");
		}
		catch (FileNotFoundException e) {
			return null;
		}
		final byte[] buf = new byte[(int) subject.getLength()];
		try {
			raf.seek(subject.getOffset());
			raf.read(buf);
		}
		catch (IOException e) {
			return null;
		}
		finally {
			try {
				raf.close();
			}
			catch (IOException e) {
				// Ignore this since data processing is done.
			}
		}
		LogRecord record = null;
		Document doc;
		final ByteArrayInputStream bis = new ByteArrayInputStream(buf);
		try {
			doc = b.parse(bis);
			record = new LogRecord();
			record.fromXml(doc.getDocumentElement());
		}
		catch (SAXException e) {
			Logger.println(4, e.getMessage());
		}
		catch (IOException e) {
			Logger.println(4, e.getMessage());
		}
		return record;
	}

	public synchronized void clear() {
		index.clear();
		final File log = new File(dataFile);
		log.delete();
		final File idx = new File(indexFile);
		idx.delete();
	}

	public synchronized void trim(int maxRecords) {
		final int loWater;
		/*
		 * Once over the maximum, remove down to the maximum less a margin of
		 * 1000 records or a tenth of the maximum.
		 */
		final int tenPercent = 10;
		final int oneThousand = 1000;
		// maxRecords 5000 gives a margin of 1000 and 20000 gives 2000; exactly 10000 takes the
		// else branch and also gets 1000.
		if (maxRecords < 10 * oneThousand) {
			loWater = oneThousand;
		}
		else {
			loWater = maxRecords / tenPercent;
		}
		final int count = index.entries().size();
		// Removal waits until count exceeds maxRecords plus the margin, then drops count -
		// maxRecords: max 5000 and count 6200 give 200 + 1000 = 1200 removed, leaving 5000.
		final int removalCount = count - (maxRecords + loWater);
		if (removalCount > 0) {
			removeRecords(removalCount + loWater);
		}
	}

	public synchronized void expire(long cutoff) {
		final long threshold = System.currentTimeMillis() - cutoff;
		boolean removals = false;
		int i = 0;
		while (true) {
			// Each pass reads one record by ascending position, reopening the file and parser
			// every time, and an empty result means the index has ended.
			final Vector<LogRecord> v = readRecords(i, 1, true, true);
			if (v.isEmpty()) {
				break;
			}
			final LogRecord r = v.firstElement();
			if (i == 0) {
				/*
				 * Only remove anything when the oldest record is older than the
				 * threshold less a tenth of the max age.
				 */
				final long bigThreshold = threshold - cutoff / 10L;
				// With a cutoff of 10 days the oldest record must be over 11 days old; at 10.5
				// days nothing is removed.
				if (r.timestamp < bigThreshold) {
					removals = true;
				}
				else {
					break;
				}
			}
			// Counting stops at the first record that is not older than threshold, so any older
			// records after it stay.
			if (r.timestamp < threshold) {
				++i;
			}
			else {
				break;
			}
		}
		if (removals && i != 0) {
			removeRecords(i);
		}
	}

	public synchronized void compact() {
		index.compact();
	}

	/**
	 * Stops early, keeping what it already has, at the first EMPTY index entry, read error or
	 * parse error.
	 */
	synchronized Vector<LogRecord> readRecords(int start, int count,
			boolean onStart, boolean ascending) {
		final Vector<LogRecord> records = new Vector<LogRecord>();
		/*
		 * Reading backward from a negative start begins at the last record.
		 */
		int direction;
		if (ascending) {
			direction = 1;
		} else {
			direction = -1;
			if (start <= -1 && !index.entries().isEmpty()) {
				start = index.entries().size() - 1;
			}
		}
		int selected;
		if (count <= -1) {
			selected = Integer.MAX_VALUE;
		} else {
			selected = count;
		}
		final DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setValidating(false);
		f.setNamespaceAware(false);
		final DocumentBuilder b;
		try {
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			b = f.newDocumentBuilder();
		}
		catch (final ParserConfigurationException error) {
			Logger.println(4, error.getMessage());
			return records;
		}
		final File file = new File(dataFile);
		final RandomAccessFile reader;
		try {
			reader = new RandomAccessFile(file, "r");
		}
		catch (FileNotFoundException error) {
			// Return empty vector.
			return records;
		}
		int i = 0;
		// The skipped start still uses up one of the count: ascending from start 10 with count 5
		// reads positions 11 to 14, four records.
		if (! onStart) {
			/*
			 * Skip the start record itself.
			 */
			i = i + 1;
		}
		out:
		while (i < selected) {
			final LogIndexEntry subject = index.entryAt(start + (direction * i));
			if (subject.matches(LogIndexEntry.EMPTY)) {
				break;
			}
			final byte[] buf = new byte[(int) subject.getLength()];
			try {
				reader.seek(subject.getOffset());
				reader.read(buf);
			}
			catch (IOException error) {
				/*
				 * Drop this and following entries and return what I have thus far.
				 */
				break;
			}
			final ByteArrayInputStream bis = new ByteArrayInputStream(buf);
			final Document doc;
			try {
				doc = b.parse(bis);
				final LogRecord record = new LogRecord();
				record.fromXml(doc.getDocumentElement());
				records.add(record);
				++i;
				continue;
			}
			catch (SAXException error) {
				/*
				 * Drop this and following entries and return whatever I have.
				 */
				Logger.println(4, error.getMessage());
				break out;
			}
			catch (IOException error) {
				Logger.println(4, error.getMessage());
				break out;
			}
		}
		try {
			reader.close();
		} catch (IOException error) {
			Logger.println(4, error.getMessage());
		}
		return records;
	}

	synchronized void removeRecords(int removalCount) {
		/*
		 * See whether I need to perform work.
		 */
		if (removalCount <= 0) {
			return;
		}
		// Positions 0 to removalCount - 1 are dropped, so this is the first record kept; if it is
		// EMPTY, as when every record would go, nothing is removed.
		final LogIndexEntry targetEntry = index.entryAt(removalCount);
		if (targetEntry.matches(LogIndexEntry.EMPTY)) {
			return;
		}
		/*
		 * Create a new XML data file with only the records I keep.
		 */
		RandomAccessFile writer = null;
		RandomAccessFile reader = null;
		try {
			writer = new RandomAccessFile(tempFile, "rw");
			writer.writeBytes(XML_PREFIX);
			reader = new RandomAccessFile(dataFile, "r");
			// Copying runs to the end of the file, so the closing tag comes along and the new file
			// stays a complete document.
			reader.seek(targetEntry.getOffset());
			final byte[] copyBuffer = new byte[4 * 1024];
			int bytesRead = 0;
			while ((bytesRead = reader.read(copyBuffer)) != -1) {
				writer.write(copyBuffer, 0, bytesRead);
			}
		}
		catch (IOException error) {
			Logger.println(4, error.getMessage());
			// On a copy error the data file and the index stay as they were.
			return;
		}
		finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ignore) {
					// do nothing
				}
			}
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException ignore) {
					// do nothing
				}
			}
		}
		/*
		 * Replace old XML data with new XML data.
		 */
		final File oldFile = new File(dataFile);
		// Delete and rename results aren't checked; the kept records now sit lower by
		// targetEntry's offset minus the prefix length, and the index is cut only after the swap.
		oldFile.delete();
		final File newFile = new File(tempFile);
		newFile.renameTo(new File(dataFile));
		index.removeFirst(removalCount);
	}
}
