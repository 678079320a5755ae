/*
 * Keeps a log of Record entries as one XML file of back-to-back fragments wrapped in a logs
 * element, with a LogIndex file holding each entry's id, byte offset and length. An append
 * serializes a record, writes it where the previous entry ends, rewrites the closing tag and then
 * adds the index entry. Reads look entries up in the index, seek to their bytes and parse each
 * fragment on its own. A RecordStore archive holds RecordRef objects that records point to through
 * refId. Pruning and trimming drop leading entries by copying the kept tail into a temporary file
 * and renaming it over the log.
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

public class XmlLogStore implements Session {

	final LogIndex index;
	RecordStore archive = DEFAULT_ARCHIVE;
	public static final NullRecordStore DEFAULT_ARCHIVE = new NullRecordStore();
	final String logPath;
	final String indexPath;
	final String tempPath;

	static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><logs>";
	static final String XML_FOOTER = "</logs>";

	XmlLogStore(String basePath) {
		this(basePath, DEFAULT_ARCHIVE);
	}

	/**
	 * The three file names are appended directly to basePath, so it must end with a path separator
	 * for the files to land inside that directory; for example "data/" gives "data/logs.xml".
	 */
	XmlLogStore(String basePath, RecordStore archive) {
		this.logPath = basePath + "logs.xml";
		this.indexPath = basePath + "logs.idx";
		this.tempPath = basePath + "logs.tmp";
		this.index = new LogIndex(indexPath);
		this.archive = archive;
	}

	@Override
	public synchronized void append(Record record) {
		append(record, null);
	}

	@Override
	public synchronized void append(Record record, RecordRef ref) {
		// An id of -1 marks a record that has not been numbered yet; any other id is kept as
		// given.
		if (record.id == -1) {
			record.id = index.nextId();
		}
		// Linking adds this record's id to the ref, stores the ref in the archive before the
		// record itself is written, and points the record back at the ref through refId.
		if (ref != null) {
			ref.logIds.add(record.id);
			archive.store(ref);
			record.refId = ref.id;
		}

		// Serialize record to byte stream.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.newDocument();
			record.writeTo(document);
			try {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				// Entries are bare fragments without an XML declaration, because the file carries
				// a single header and each fragment must parse on its own when it is read back by
				// offset.
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				transformer.transform(new DOMSource(document), new StreamResult(out));
			} catch (TransformerConfigurationException e) {
				Logger.println(4, e.getMessage());
			} catch (TransformerException e) {
				Logger.println(4, e.getMessage());
			}
		} catch (ParserConfigurationException e) {
			/* eat */
		}
		byte[] data = out.toByteArray();

		LogIndexEntry last = index.last();
		LogIndexEntry current = new LogIndexEntry();
		current.id = record.id;
		// The new entry starts where the previous one ended, overwriting the closing tag.
		current.offset = last.offset + last.length;
		current.length = data.length;

		RandomAccessFile out2 = null;
		try {
			File file = new File(logPath);
			out2 = new RandomAccessFile(file, "rw");
			// An offset of zero means the previous entry ends at the start of the file, as for an
			// entry with zero offset and length, so the header is written first and the entry is
			// placed at the header's length.
			if (current.offset == 0L) {
				out2.seek(0L);
				out2.writeBytes(XML_HEADER);
				current.offset = XML_HEADER.length();
			}
			out2.seek(current.offset);
			out2.write(data);
			// Rewriting the footer after every entry keeps the file a complete document between
			// appends.
			out2.writeBytes(XML_FOOTER);
			// The index entry is added only once the bytes are on disk, so an I/O failure leaves
			// the index as it was.
			index.add(current);
		} catch (FileNotFoundException e) {
			Logger.println(4, e.getMessage());
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {
			if (out2 != null)
				try {
					out2.close();
				} catch (IOException e) {
					// eat
				}
		}
	}

	@Override
	public Vector<Record> readEntriesForward(int startIndex, int entryCount, boolean inclusive) {
		return queryEntries(startIndex, entryCount, inclusive, true);
	}

	@Override
	public Vector<Record> readEntriesBackward(int startIndex, int entryCount, boolean inclusive) {
		return queryEntries(startIndex, entryCount, inclusive, false);
	}

	@Override
	public synchronized Record getEntry(int logIndex) {
		// Looks the entry up by record id, unlike queryEntries, which looks entries up by
		// position.
		LogIndexEntry logIndexEntry = index.getById(logIndex);
		if (logIndexEntry.matches(LogIndexEntry.EMPTY))
			return null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// parser without this feature; entries never carry a DOCTYPE anyway
		}
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
			return null;
		}

		File file = new File(logPath);
		RandomAccessFile in;
		try {
			in = new RandomAccessFile(file, "r");
		} catch (FileNotFoundException e) {
			return null;
		}

		// Reads exactly the entry's recorded length from its offset, so the slice is one
		// standalone fragment without header or footer.
		byte[] data = new byte[(int) logIndexEntry.length];
		try {
			in.seek(logIndexEntry.offset);
			in.read(data);
		} catch (IOException e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}

		Document document = null;
		Record record = null;
		ByteArrayInputStream in2 = new ByteArrayInputStream(data);
		try {
			document = builder.parse(in2);
			record = new Record();
			record.readFrom(document.getDocumentElement());
		} catch (SAXException e) {
			record = null;
			Logger.println(4, e.getMessage());
		} catch (IOException e) {
			record = null;
			Logger.println(4, e.getMessage());
		}
		// Null comes back for an unknown id, a missing log file, a failed read or a fragment that
		// does not parse.
		return record;
	}

	@Override
	public RecordRef getRecord(int logIndex) {
		Record record = getEntry(logIndex);
		// A refId of -1 means the record has no linked ref.
		if ((record == null) || (record.refId == -1))
			return null;
		else
			return archive.get(record.refId);
	}

	@Override
	public void setArchive(RecordStore recordStore) {
		this.archive = recordStore;
	}

	@Override
	public int lastIndex() {
		assert false;
		return -1;
	}

	@Override
	public synchronized void clear() {
		// The index is cleared before both files are deleted, and the archive is cleared as well.
		index.clear();
		new File(logPath).delete();
		new File(indexPath).delete();
		archive.clear();
	}

	@Override
	public synchronized void compact() {
		index.compact();
		archive.compact();
	}

	@Override
	public synchronized void pruneOlderThan(long dateCutoff) {
		// dateCutoff is an age in milliseconds, so cutoff is the oldest time that is kept.
		long cutoff = System.currentTimeMillis() - dateCutoff;
		int truncateCount = 0;
		int index = 0;
		while (true) {
			Vector<Record> records = queryEntries(index, 1, true, true);
			if (records.isEmpty())
				break;
			Record record = records.firstElement();
			// Example: with dateCutoff of ten days, nothing is pruned until the oldest entry is
			// more than eleven days old, and then every leading entry older than ten days is
			// removed.
			if (index == 0) {
				// Only prune once the oldest entry is a tenth of the period past the cutoff.
				long threshold = cutoff - (dateCutoff) / 10L;
				if (record.time < threshold)
					truncateCount++;
				else
					break;
			}
			// index counts leading entries older than the cutoff and stops at the first newer one,
			// so later entries are not examined.
			if (record.time < cutoff)
				index++;
			else
				break;
		}

		// removeFirst drops the entries at positions below index.
		if ((truncateCount > 0) && (index != 0)) {
			removeFirst(index);
		}
		archive.pruneOlderThan(dateCutoff);
	}

	@Override
	public synchronized void trim(int entryCount) {
		// Keeps a slack of reaped entries, 1000 below 10000 and a tenth otherwise. Example: with
		// entryCount 5000 and 7000 entries, 7000 exceeds 6000, so removeFirst(2000) leaves 5000;
		// at 5900 entries nothing is removed.
		int reaped = (entryCount < 10000) ? 1000 : (int) (entryCount / 10);
		int logSize = index.entries.size();
		if (logSize > (entryCount + reaped)) {
			removeFirst(logSize - (entryCount + reaped) + reaped);
		}
		archive.trim(entryCount);
	}

	synchronized Vector<Record> queryEntries(int initialIndex, int entryCount, boolean inclusive, boolean forward) {
		Vector<Record> records = new Vector<Record>();

		// Backward reads step down from initialIndex, and a negative start means the last
		// position, the newest entry.
		int step = 1;
		if (!forward) {
			if ((initialIndex <= -1) && (!index.entries.isEmpty()))
				initialIndex = index.entries.size() - 1;
			step = -1;
		}
		// A negative count means no limit.
		if (entryCount <= -1)
			entryCount = 2147483647;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// parser without this feature; entries never carry a DOCTYPE anyway
		}
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
			return records;
		}

		File file = new File(logPath);
		RandomAccessFile in;
		int i;
		try {
			in = new RandomAccessFile(file, "r");
			// With inclusive false, i starts at 1, so the entry at initialIndex is skipped and
			// reading begins one step away from it.
			i = inclusive ? 0 : 1;
		} catch (FileNotFoundException e) {
			return records;
		}
		while (i < entryCount) {
			LogIndexEntry logIndexEntry = index.get(initialIndex + step * i);
			// Reading ends at the first position whose index entry matches EMPTY, or at the first
			// read or parse failure, and the records gathered so far are returned.
			if (logIndexEntry.matches(LogIndexEntry.EMPTY))
				break;

			byte[] data = new byte[(int) logIndexEntry.length];
			try {
				in.seek(logIndexEntry.offset);
				in.read(data);
			} catch (IOException e1) {
				break;
			}

			Document document;
			ByteArrayInputStream in2 = new ByteArrayInputStream(data);
			try {
				document = builder.parse(in2);
				Record record = new Record();
				record.readFrom(document.getDocumentElement());
				records.add(record);
				i++;
				continue;
			} catch (SAXException e) {
				Logger.println(4, e.getMessage());
				break;
			} catch (IOException e) {
				Logger.println(4, e.getMessage());
				break;
			}
		}
		try {
			in.close();
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		}

		return records;
	}

	public Vector<Record> readEntriesUnsupported(int startIndex, int entryCount, boolean inclusive) {
		assert false;
		return null;
	}

	public Vector<Record> readEntriesLegacy(int startIndex, int entryCount, boolean inclusive) {
		assert false;
		return null;
	}

	synchronized void removeFirst(int retainCount) {
		if (retainCount <= 0)
			return;
		// entry is the first one kept, so positions 0 to retainCount-1 are dropped; if that
		// position matches EMPTY, nothing is removed.
		LogIndexEntry entry = index.get(retainCount);
		if (entry.matches(LogIndexEntry.EMPTY))
			return;

		// Copy everything from the first kept entry onwards into a fresh file.
		RandomAccessFile out = null;
		RandomAccessFile in = null;
		boolean copied = false;
		try {
			out = new RandomAccessFile(tempPath, "rw");
			out.writeBytes(XML_HEADER);

			in = new RandomAccessFile(logPath, "r");
			in.seek(entry.offset);
			byte[] buffer = new byte[4096];
			int bytes;
			// The copy runs to the end of the file, so the trailing footer comes along and the
			// temporary file is a complete document.
			while ((bytes = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytes);
			}
			copied = true;
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					// eat
				}
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					// eat
				}
		}
		// After a failed copy the temporary file is removed and neither the log nor the index
		// changes.
		if (!copied) {
			new File(tempPath).delete();
			return;
		}
		// The old file is deleted only if File.renameTo fails, since it may fail when the target
		// exists.
		File logFile = new File(logPath);
		if (!new File(tempPath).renameTo(logFile)) {
			logFile.delete();
			if (!new File(tempPath).renameTo(logFile))
				return;
		}
		// The index changes only after the new file is in place; if the second rename fails, the
		// index is left as it was.
		index.removeFirst(retainCount);
	}

	@Override
	public Object lookup(String name) {
		return null;
	}
}
