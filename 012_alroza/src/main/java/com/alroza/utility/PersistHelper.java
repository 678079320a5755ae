/*
 * Saves and loads an object's state as a single XML file through DOM. The filename and rootName
 * given at construction are shared by store and restore, so only a helper with the same root name
 * reads back a file written by store. The Persist object does the real work: store hands it an
 * empty root element to fill, and restore hands it the parsed root. Every error is logged at level
 * 4 with its message and is never thrown.
 */
package com.alroza.utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PersistHelper {

	final String filename;
	final String rootName;

	public PersistHelper(String filename, String rootName) {
		this.filename = filename;
		this.rootName = rootName;
	}

	public void store(Persist persist) {
		Document doc = null;
		Element element = null;
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setValidating(false);
		docBuilderFactory.setNamespaceAware(false);
		DocumentBuilder docBuilder = null;
		BufferedOutputStream out = null;
		try {
			docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.newDocument();
			element = doc.createElement(rootName);
			doc.appendChild(element);
			// The output file is opened only after persist.store returns, so a failure while
			// building the DOM leaves an existing file untouched.
			persist.store(element, doc);

			out = new BufferedOutputStream(new FileOutputStream(filename));
			Source source = new DOMSource(doc);
			Result result = new StreamResult(out);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// A transformer with no stylesheet copies the DOM to the stream unchanged.
			transformer.transform(source, result);

		} catch (ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
		} catch (TransformerConfigurationException e) {
			Logger.println(4, e.getMessage());
		} catch (FileNotFoundException e) {
			Logger.println(4, e.getMessage());
		} catch (TransformerException e) {
			Logger.println(4, e.getMessage());
		} finally {
			// out stays null if the file was never opened, so there is nothing to close.
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.println(4, e.getMessage());
				}
			}
		}
	}

	public void restore(Persist persist) {
		Document doc = null;
		Element element = null;
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setValidating(false);
		docBuilderFactory.setNamespaceAware(false);
		DocumentBuilder docBuilder = null;
		InputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(filename));
			// the stored file never carries a DTD, so reject any to keep external entities out
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(is);
			element = doc.getDocumentElement();

			String nodeName = element.getNodeName();
			// A file whose root element has a different name is skipped silently, and persist
			// keeps its current state.
			if (nodeName.equals(rootName)) {
				persist.restore(element);
			}
		} catch (ParserConfigurationException e) {
			Logger.println(4, e.getMessage());
		} catch (SAXException e) {
			Logger.println(4, e.getMessage());
		} catch (FileNotFoundException e) {
			// Also reached when the file does not exist; persist is then left unchanged.
			Logger.println(4, e.getMessage());
		} catch (IOException e) {
			Logger.println(4, e.getMessage());
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					Logger.println(4, e.getMessage());
				}
			}
		}
	}

}
