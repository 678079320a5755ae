/*
 * Reads a status XML document from an input stream into fields. The child elements ver, mst,
 * phrase, res, tm and appr of the upssd root fill the version, mst, phrase, result code, time and
 * appr values. Call parse() first and then read the getters; a field whose element is absent keeps
 * its default, null for strings and 0 for numbers. parse() returns false when building the parser,
 * reading the stream or the XML syntax fails. Number text that cannot be converted throws
 * NumberFormatException out of parse() instead.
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

  public static final String VERSION = "ver";

  public static final String MST_TAG = "mst";

  public static final String PHRASE = "phrase";

  public static final String RESULT = "res";

  public static final String TIME = "tm";

  public static final String APPR_TAG = "appr";

  private InputStream in;
  private String version;
  private int mst;
  private String phrase;
  private short resultCode;
  private long time;
  private int appr;


  /**
   * Constructor
   *
   * @param in
   */
  public StatusXmlParser(InputStream in)
  {
    this.in = in;
  }

  /**
   * @return parse success.
   */
  public boolean parse()
  {
    try
    {
      DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      docBuilder.setEntityResolver(new EntityResolver()
      {

        public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException
        {
          // DTDs and other external entities are never fetched
          return new InputSource(new StringReader(""));
        }
      });
      // Syntax errors raise SAXException and read failures raise IOException; both are caught
      // below and give false.
      Document status = docBuilder.parse(in);
      // A parsed Document always reports DOCUMENT_NODE, so this test passes for every successful
      // parse.
      if (status.getNodeType() == Node.DOCUMENT_NODE)
      {
        // let's get the root element
        NodeList list = null;
        Node root = status.getDocumentElement();
        // Only the document element is checked; if it is not upssd, nothing is read, yet
        // parse() still returns true.
        if (root != null && root.getNodeName().equals(ROOT_TAG))
        {
          // let's get the version, MST tag, result and the time
          list = root.getChildNodes();

          if (list != null)
          {
            // The children include whitespace text nodes; their name, #text, matches no tag, so
            // they are skipped. If a tag repeats, the last occurrence wins.
            for (int i = 0; i < list.getLength(); i++)
            {
              Node element = list.item(i);
              if (element.getNodeName().equals(VERSION))
              {
                // Each value is the text of the element's first child node; for example,
                // <ver>1.2</ver> gives "1.2".
                setVersion(element.getChildNodes().item(0).getNodeValue());
              }
              else if (element.getNodeName().equals(MST_TAG))
              {
                parseMst(element.getChildNodes().item(0).getNodeValue());
              }
              else if (element.getNodeName().equals(PHRASE))
              {
                // An empty <phrase/> has no child node, so it is skipped and phrase keeps its
                // earlier value.
                if(element.getChildNodes().item(0)==null){
                  continue;
                }
                // The text "0" counts as no phrase; <phrase>0</phrase> leaves getPhrase()
                // returning null.
                if(!element.getChildNodes().item(0).getNodeValue().equals("0"))
                setPhrase(element.getChildNodes().item(0).getNodeValue());
              }
              else if (element.getNodeName().equals(RESULT))
              {
                // Converted with Short.valueOf, so values outside -32768..32767 throw
                // NumberFormatException.
                setResult(element.getChildNodes().item(0).getNodeValue());
              }
              else if (element.getNodeName().equals(TIME))
              {
                setTime(element.getChildNodes().item(0).getNodeValue());
              }
              else if (element.getNodeName().equals(APPR_TAG))
              {
                parseAppr(element.getChildNodes().item(0).getNodeValue());
              }
            }
          }
        }
      }
    }
    catch (ParserConfigurationException e)
    {
      Logger.println(4,
          e.getMessage());

      return false;
    }
    catch (SAXException e)
    {
      Logger.println(4,
          e.getMessage());

      return false;
    }
    catch (IOException e)
    {
      Logger.println(4,
          e.getMessage());

      return false;
    }
    return true;
  }

  public String getVersion()
  {
    return version;
  }

  public int getMst()
  {
    return mst;
  }

  public String getPhrase()
  {
    return phrase;
  }

  /**
   * @return result or error code
   */
  public short getResultCode()
  {
    return resultCode;
  }

  public void setMst(int mst)
  {
    this.mst = mst;
  }

  /**
   * @param mst
   */
  public void parseMst(String mst)
  {
    // The Integer is unboxed into setMst; non-numeric text throws NumberFormatException, which
    // parse() does not catch.
    setMst(Integer.valueOf(mst));
  }

  public void setPhrase(String phrase)
  {
    this.phrase = phrase;
  }

  public void setResultCode(short resultCode)
  {
    this.resultCode = resultCode;
  }

  /**
   * @param result
   */
  public void setResult(String result)
  {
    setResultCode(Short.valueOf(result));
  }

  public void setVersion(String version)
  {
    this.version = version;
  }

  public int getAppr()
  {
    return appr;
  }

  public void setAppr(int appr)
  {
    this.appr = appr;
  }

  public void parseAppr(String appr)
  {
    // Same conversion as parseMst, stored in appr.
    setAppr(Integer.valueOf(appr));
  }

  public long getTime()
  {
    return time;
  }

  public void setTime(long time)
  {
    this.time = time;
  }

  public void setTime(String time)
  {
    // Parsed as a long, matching the field.
    setTime(Long.valueOf(time));
  }
}
