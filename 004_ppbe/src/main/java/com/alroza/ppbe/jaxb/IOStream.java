/*
 * Static helpers that move JAXB-marshalled XML and plain text between memory streams, strings and
 * files. outputToInputStream marshals into a byte array and exposes it for reading, and
 * inputStreamToString decodes such a stream back to text. bufferToFile and fileToBuffer round-trip
 * a string through a temporary file, the latter reading via readerToString. The class holds no
 * state, and failures give null or are dropped.
 */
package com.alroza.ppbe.jaxb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class IOStream {
	/**
	 * Marshals with indented output into memory and wraps the bytes for reading; returns null if
	 * the context cannot create a marshaller or marshalling fails.
	 */
	public static InputStream outputToInputStream(Object object, JAXBContext context) {
		try {
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			marshaller.marshal(object, os);
			return new ByteArrayInputStream(os.toByteArray());
		} catch (JAXBException e) {
			return null;
		}
	}

	public static String inputStreamToString(InputStream is) throws IOException {
		char[] in = new char[1024];
		// Bytes are decoded as UTF-8, the encoding the marshaller writes by default.
		InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
		StringBuffer buffer = new StringBuffer();
		int read;
		// The loop ends when read returns -1 at end of stream; each pass appends only the chars
		// filled, so a final short read of 300 chars adds 300, not 1024.
		while ((read = isr.read(in)) > 0) {
			buffer.append(in, 0, read);
		}
		// The caller's stream is closed once drained, so it cannot be read again.
		is.close();
		return buffer.toString();
	}

	public static String readerToString(Reader is) throws IOException {
		char[] in = new char[1024];
		StringBuffer buffer = new StringBuffer();
		int read;
		while ((read = is.read(in)) > 0) {
			buffer.append(in, 0, read);
		}
		// The passed-in reader is closed here, not left to the caller.
		is.close();
		return buffer.toString();
	}

	public static File bufferToFile(String buffer) {
		File file;
		try {
			// The name is made unique in the default temp directory from prefix "temp" and suffix
			// "xml"; the file is not deleted here, so the caller owns it.
			file = File.createTempFile("temp", "xml");
			// FileWriter encodes with the platform default charset; try-with-resources closes it
			// before the file is returned.
			try (FileWriter writer = new FileWriter(file)) {
				writer.write(buffer);
				writer.flush();
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	public static String fileToBuffer(File file) {
		try {
			// A missing file gives null without opening a reader; read errors below also end in
			// null.
			if (!file.exists()) return null;
			try (FileReader reader = new FileReader(file)) {
				return readerToString(reader);
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return null;
	}
	
	/**
	 * Like outputToInputStream but writes to the given path, creating or truncating the file;
	 * exceptions are swallowed, so the caller gets no signal of failure.
	 */
	public static void outputToFile(Object object, JAXBContext context, String fileFullName) {
		try {
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			
			File file = new File(fileFullName);
			try (FileOutputStream out = new FileOutputStream(file)) {
				marshaller.marshal(object, out);
			}
		} catch (IOException | JAXBException e) {
		}
	}
}
