/*
 * Saves and loads an XML document for a Persist object, using one file path and an expected root
 * element name. store builds a DOM whose root has that name, lets the Persist object fill it,
 * writes it to a side file with the .tmp suffix, then deletes the main file, copies the side file
 * into its place and deletes the side file. restore parses the main file, checks the root name and
 * hands the root to the Persist object; if the main file is missing or fails to parse, it tries
 * the side file instead. Both return an ERR_ code rather than throwing checked exceptions.
 */
package com.alroza.utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.compress.utils.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PersistHelper {
	/**
	 * Suffix appended to filename to name the side file that holds a newly written document until
	 * it is copied over the main file.
	 */
	static final String tmpFilenameExtension = ".tmp";
	final String filename;
	final String rootName;

	/**
	 * Result codes from store and restore; each catch branch maps one exception type to one code.
	 */
	public static final int ERR_NO_ERROR = 0;
	public static final int ERR_PARSER_CONFIG = 1;
	public static final int ERR_TRANSFORM_CONFIG = 2;
	public static final int ERR_FILE_NOT_FOUND = 3;
	public static final int ERR_TRANSFORM = 4;
	public static final int ERR_IO = 5;
	public static final int ERR_WRONG_FILE = 6;
	public static final int ERR_SAX = 7;

	public static final String NONE = "none";

	public PersistHelper(String filename, String rootName) {
		this.filename = filename;
		this.rootName = rootName;
	}

	public int store(Persist persist) {
		// With namespaces off, element names are plain node names, which is what restore compares
		// against rootName.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		dbf.setNamespaceAware(false);
		OutputStream fstream = null;
		int result = ERR_NO_ERROR;
		try {
			DocumentBuilder builder;
			builder = dbf.newDocumentBuilder();
			Document doc = builder.newDocument();
			Element root = doc.createElement(rootName);
			doc.appendChild(root);
			// An unchecked exception thrown here propagates before any file is opened, so neither
			// file is changed.
			persist.store(root, doc);
			// The document goes to the side file first, so the main file is not touched until the
			// transform has finished.
			FileOutputStream tmpFileStream = new FileOutputStream(filename + tmpFilenameExtension);
			fstream = new BufferedOutputStream(tmpFileStream);
			Source source = new DOMSource(doc);
			Result target = new StreamResult(fstream);
			TransformerFactory tansformerfactory = TransformerFactory.newInstance();
			Transformer transformer = tansformerfactory.newTransformer();
			transformer.transform(source, target);
			tmpFileStream.close();
			File oldFile = new File(filename);
			if (oldFile.exists() && oldFile.isFile()) {
				// Between this delete and the copy below only the side file holds the data;
				// restore covers that gap by falling back to the side file when the main file is
				// missing or unreadable.
				oldFile.delete();
			}
			// Try-with-resources closes both streams even when the copy throws.
			try (FileInputStream fInputStream = new FileInputStream(filename + tmpFilenameExtension);
					FileOutputStream fOututStream = new FileOutputStream(filename)) {
		        IOUtils.copy(fInputStream, fOututStream);
			}
	        File tmpFile = new File(filename + tmpFilenameExtension);
	        if (tmpFile.exists() && tmpFile.isFile()) {
	        	// Reached only after the copy succeeded; an IOException before this point leaves
	        	// the side file for restoreFileFromTmp.
	        	tmpFile.delete();
	        }
		} catch (ParserConfigurationException e) {
			Logger.println(e);
			result = ERR_PARSER_CONFIG;
		} catch (TransformerConfigurationException e) {
			Logger.println(e);
			result = ERR_TRANSFORM_CONFIG;
		} catch (FileNotFoundException e) {
			Logger.println(e);
			result = ERR_FILE_NOT_FOUND;
		} catch (TransformerException e) {
			Logger.println(e);
			result = ERR_TRANSFORM;
		} catch (IOException e) {
			Logger.println(e);
			result = ERR_IO;
		} finally {
			// fstream is null when the failure came before the output file was opened; a close
			// failure replaces any earlier code with ERR_IO.
			if (fstream != null) {
				try {
					fstream.close();
				} catch (IOException e) {
					Logger.println(e);
					result = ERR_IO;
				}
			}
		}
		return result;
	}

	/**
	 * Example: with rootName "settings", a file whose root element is config returns
	 * ERR_WRONG_FILE and the Persist object is never called.
	 */
	public int restore(Persist persist) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setValidating(false);
		dbf.setNamespaceAware(false);
		InputStream istream = null;
		int result = ERR_NO_ERROR;
		try {
			istream = new BufferedInputStream(new FileInputStream(filename));
			// reject DOCTYPE declarations so no external entities are resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(istream);
			Element root = doc.getDocumentElement();
			String rootName = root.getNodeName();
			if (!rootName.equals(this.rootName)) {
				// The finally block still runs on this early return, so the stream is closed.
				return ERR_WRONG_FILE;
			} else {
				persist.restore(root);
			}
		} catch (ParserConfigurationException e) {
			Logger.println(e);
			result = ERR_PARSER_CONFIG;
		} catch (SAXException e) {
			Logger.println(e);
			result = ERR_SAX;
			// A parse failure or missing file may mean store stopped after deleting the main file,
			// so the side file is tried and its result is returned instead.
			return restoreFileFromTmp(persist, result);
		} catch (FileNotFoundException e) {
			Logger.println(e);
			result = ERR_FILE_NOT_FOUND;
			return restoreFileFromTmp(persist, result);
		} catch (IOException e) {
			Logger.println(e);
			result = ERR_IO;
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException e) {
					Logger.println(e);
					result = ERR_IO;
				}
			}
		}
		return result;
	}

	/**
	 * Copies the side file over the main file, deletes it, then parses the main file as restore
	 * does. With no side file it returns tempResult unchanged, e.g. ERR_FILE_NOT_FOUND when
	 * neither file exists.
	 */
	private int restoreFileFromTmp(Persist persist, int tempResult) {
		File tmpFile = new File(filename + tmpFilenameExtension);
		int result = ERR_NO_ERROR;
		if (tmpFile.exists() && tmpFile.isFile()) {
			InputStream istream = null;
			try {
				try (FileInputStream fInputStream = new FileInputStream(filename + tmpFilenameExtension);
						FileOutputStream fOututStream = new FileOutputStream(filename)) {
			        IOUtils.copy(fInputStream, fOututStream);
				}
		        // Deleted before parsing, so if this copy also fails to parse, the next restore
		        // finds no side file and returns the parse error.
		        tmpFile.delete();
				istream = new BufferedInputStream(new FileInputStream(filename));
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setValidating(false);
				dbf.setNamespaceAware(false);
				// reject DOCTYPE declarations so no external entities are resolved
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder builder = dbf.newDocumentBuilder();
				Document doc = builder.parse(istream);
				Element root = doc.getDocumentElement();
				String rootName = root.getNodeName();
				if (!rootName.equals(this.rootName)) {
					return ERR_WRONG_FILE;
				} else {
					persist.restore(root);
				}
			} catch (ParserConfigurationException e) {
				Logger.println(e);
				result = ERR_PARSER_CONFIG;
			} catch (SAXException e) {
				Logger.println(e);
				result = ERR_SAX;
			} catch (FileNotFoundException e) {
				Logger.println(e);
				result = ERR_FILE_NOT_FOUND;
			} catch (IOException e) {
				Logger.println(e);
				result = ERR_IO;
			} finally {
				if (istream != null) {
					try {
						istream.close();
					} catch (IOException e) {
						Logger.println(e);
						result = ERR_IO;
					}
				}
			}
		} else {
			result = tempResult;
		}
		return result;
	}
}
