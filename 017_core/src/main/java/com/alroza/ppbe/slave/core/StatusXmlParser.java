/*
 * Reads a status XML message from a stream into fields. The document element must be upssd, and
 * its direct children ver, mst, phrase, res, tm and appr each set one value from their first
 * child's text. Call parse, then read the getters; fields not found keep their defaults of null or
 * 0. Parse returns false only on configuration, parse or I/O errors, and true otherwise, including
 * when the root tag does not match.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class StatusXmlParser
{
	public static final String ROOT_TAG = "upssd";
	public static final String VERSION_TAG = "ver";
	public static final String MASTER_TAG = "mst";
	public static final String PHRASE_TAG = "phrase";
	public static final String RESULT_TAG = "res";
	public static final String TIME_TAG = "tm";
	public static final String APPROVAL_TAG = "appr";

	private InputStream input;
	private String version;
	private int master;
	private String phrase;
	private short result;
	private long time;
	private int approval;

	public StatusXmlParser( InputStream in)
	{
		this.input = in;
	}

	/**
	 * A true result does not mean anything was read, as with a wrong root tag, so callers must
	 * check the fields as well.
	 */
	public boolean parse()
	{
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are never resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Requests whose system id contains ".dtd" get an empty source, so a declared DTD is
			// not fetched. Any other entity gets null and is left to the parser's default
			// handling.
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
				{
					if (systemId.contains(".dtd")) {
						return new InputSource(new StringReader(""));
					} else {
						return null;
					}
				}
			});
			Document doc = builder.parse(input);
			if (doc.getNodeType() != Node.DOCUMENT_NODE)
				return true;
			NodeList rootNodes = doc.getChildNodes();
			if (rootNodes == null)
				return true;
			// Only the document element is checked against the root tag.
			if (!doc.getDocumentElement().getNodeName().equals(ROOT_TAG))
				return true;
			NodeList status = doc.getDocumentElement().getChildNodes();
			if (status == null)
				return true;
			// Only direct children of the root are examined; unknown names and whitespace text
			// nodes match no branch.
			for (int j = 0; j < status.getLength(); j++) {
				Node node = status.item(j);
				if (node.getNodeName().equals(VERSION_TAG)) {
					// These tags are expected to hold text. item(0) is used directly, so an empty
					// element throws out of parse instead of returning false.
					setVersion(node.getChildNodes().item(0).getNodeValue());
				}
				else if (node.getNodeName().equals(MASTER_TAG)) {
					setMaster(node.getChildNodes().item(0).getNodeValue());
				}
				else if (node.getNodeName().equals(PHRASE_TAG)) {
					// An empty phrase, or one whose text is "0", leaves the phrase unchanged.
					if (node.getChildNodes().item(0) != null && !node.getChildNodes().item(0).getNodeValue().equals("0"))
						setPhrase(node.getChildNodes().item(0).getNodeValue());
				}
				else if (node.getNodeName().equals(RESULT_TAG)) {
					setResult(node.getChildNodes().item(0).getNodeValue());
				}
				else if (node.getNodeName().equals(TIME_TAG)) {
					setTime(node.getChildNodes().item(0).getNodeValue());
				}
				else if (node.getNodeName().equals(APPROVAL_TAG)) {
					setApproval(node.getChildNodes().item(0).getNodeValue());
				}
			}
		}
		catch (ParserConfigurationException e) {
			// Each failure is logged at level 4 and reported as false.
			Logger.println(4,e.getMessage());
			return false;
		}
		catch (SAXException e) {
			Logger.println(4,e.getMessage());
			return false;
		}
		catch (IOException e) {
			Logger.println(4,e.getMessage());
			return false;
		}
		return true;
	}

	public String getVersion()
	{
		return version;
	}

	public int getMaster()
	{
		return master;
	}

	public String getPhrase()
	{
		return phrase;
	}

	public short getResult()
	{
		return result;
	}

	public void setMaster(final int master)
	{
		this.master = master;
	}

	public void setPhrase(final String phrase)
	{
		this.phrase = phrase;
	}

	public void setMaster(final String master)
	{
		// Integer.valueOf parses decimal text; non-numeric text throws NumberFormatException,
		// which propagates out of parse.
		this.setMaster(Integer.valueOf(master).intValue());
	}

	public void setResult(final String result)
	{
		// Text outside the short range of -32768 to 32767 also throws NumberFormatException.
		this.setResult(Short.valueOf(result).shortValue());
	}

	public void setVersion(final String version)
	{
		this.version = version;
	}

	public int getApproval()
	{
		return approval;
	}

	public void setApproval(final int approval)
	{
		this.approval = approval;
	}

	public void setApproval(final String approval)
	{
		setApproval(Integer.valueOf(approval).intValue());
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(final long time)
	{
		this.time = time;
	}

	public void setTime(final String time)
	{
		// Time text is parsed as a long, matching the field.
		this.setTime(Long.valueOf(time).longValue());
	}

	public void setResult(final short result)
	{
		this.result = result;
	}
}
