/*
 * Converts objects of one JAXB-bound type to and from XML strings, XML files and JSON in Jersey's
 * mapped Jettison form. Saving to a file goes through a sibling ".tmp" file: store writes there
 * first and then replaces the real file, and restore falls back to the tmp copy when the real file
 * is missing or does not parse. Each call creates a new JAXBContext, and failures are logged and
 * reported as null rather than thrown.
 */
package com.alroza.utility;

import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.api.json.JSONJAXBContext;
import com.sun.jersey.api.json.JSONMarshaller;
import com.sun.jersey.api.json.JSONUnmarshaller;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.commons.compress.utils.IOUtils;

public class JaxbUtils<T>
{
	/**
	 * Shared by toJSON and jsonParser, so both use the same mapped convention.
	 */
	private JSONConfiguration.MappedJettisonBuilder builder = JSONConfiguration.mappedJettison();
	
	final static String tmpFilenameExtension = ".tmp";
	
	public T extract(Class<T> valueType, String str)
	{
		// The string is encoded with the platform default charset before parsing.
		return unmarshaller(new ByteArrayInputStream(str.getBytes()), valueType);
	}
	
	public String toString(Class<T> valueType, T t)
	{
		return marshaller(valueType, t);
	}

	public T restore(String filename, Class<T> valueType)
	{
		T t = null;
		
		try
		{
			FileInputStream fin = new FileInputStream(filename);
			
			t = unmarshaller(fin, valueType);
			
			fin.close();
			
			// unmarshaller returns null when the XML does not parse, and that case also falls back
			// to the tmp copy.
			if(t != null)
				return t;
			else
				return restoreFileFromTmp(filename, valueType);
		}
		catch(FileNotFoundException e)
		{
			Logger.println(e);
			
			return restoreFileFromTmp(filename, valueType);
		}
		catch(IOException e)
		{
			// An I/O error on close is logged and ends in null, without trying the tmp file.
			Logger.println(e);
		}
		
		return null;
	}

	public void store(String filename, Class<T> valueType, T
		t)
	{
		FileOutputStream fout = null;
		
		try
		{
			// Order matters: the tmp file is complete before the original is deleted, so if the
			// process stops between that delete and the copy, restore can still rebuild the file
			// from the tmp copy.
			fout = new FileOutputStream(filename + tmpFilenameExtension);
			
			JAXBContext.newInstance(valueType).createMarshaller().marshal(t, fout);
			
			fout.close();
			
			File origFile = new File(filename);
			
			if(origFile.exists() == true && origFile.isFile() == true)
				origFile.delete();
			
			FileInputStream tmpFin = new FileInputStream(filename + tmpFilenameExtension);
			fout = new FileOutputStream(filename);
			
			IOUtils.copy(tmpFin, fout);
			
			tmpFin.close();
			fout.close();
			
			// The tmp file is removed only after the copy has succeeded, so a recovery copy exists
			// for any failure before this point.
			File tmpFile = new File(filename + tmpFilenameExtension);
			
			if(tmpFile.exists() == true && tmpFile.isFile() == true)
				tmpFile.delete();
		}
		catch(JAXBException e)
		{
			Logger.println(e);
			
			// The original is untouched; drop the incomplete tmp so restore never picks it up.
			try
			{
				fout.close();
			}
			catch(IOException e2)
			{
				Logger.println(e2);
			}
			
			new File(filename + tmpFilenameExtension).delete();
		}
		catch(FileNotFoundException e)
		{
			Logger.println(e);
		}
		catch(IOException e)
		{
			Logger.println(e);
		}
	}
	
	public String toJSON(Class<T> valueType, T t)
	{
		JSONMarshaller marshaller;
		
		try
		{
			marshaller = new JSONJAXBContext(builder.build(), new Class[] {valueType}).createJSONMarshaller();
			
			StringWriter writer = new StringWriter();
			marshaller.marshallToJSON(t, writer);
			
			return writer.toString();
		}
		catch(JAXBException e)
		{
			Logger.println(e);
		}

		return null;
	}
	
	public T jsonParser(Class<T> valueType, String fileOrJson)
	{
		JSONUnmarshaller unmarshaller;
		
		try
		{
			JSONJAXBContext context = new JSONJAXBContext(builder.build(), new Class[] {valueType});
			unmarshaller = context.createJSONUnmarshaller();
			
			// Passing valueType makes the unmarshaller return a JAXBElement, whose value is the
			// parsed object.
			return ((JAXBElement<T>)unmarshaller.unmarshalFromJSON(new ByteArrayInputStream(fileOrJson.getBytes()), valueType)).getValue();
		}
		catch(JAXBException e)
		{
			Logger.println(e);
		}

		return null;
	}

	public T unmarshaller(InputStream in, Class<T> valueType)
	{
		T t = null;
		
		try
		{
			// Parse without DTDs or external entities
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			
			// Yields null on a binding or stream error.
			t = (T)JAXBContext.newInstance(valueType).createUnmarshaller().unmarshal(factory.createXMLStreamReader(in));
		}
		catch(JAXBException e)
		{
			Logger.println(e);
		}
		catch(XMLStreamException e)
		{
			Logger.println(e);
		}

		return t;
	}

	public String marshaller(Class<T> valueType, T t)
	{
		Marshaller marshaller;
		
		try
		{
			marshaller = JAXBContext.newInstance(valueType).createMarshaller();
			StringWriter w = new StringWriter();
			marshaller.marshal(t, w);
			
			return w.toString();
		}
		catch(JAXBException e)
		{
			Logger.println(e);
		}
		
		return null;
	}
	
	public void marshaller(OutputStream out, Class<T> valueType, T t)
	{
		try
		{
			JAXBContext.newInstance(valueType).createMarshaller().marshal(t, out);
		}
		catch(JAXBException e)
		{
			Logger.println(e);
		}
		
		return;
	}
	
	private T restoreFileFromTmp(String filename, Class<T> valueType)
	{
		File tmpFile = new File(filename + tmpFilenameExtension);
		
		// Copies the tmp file over the real file and deletes the tmp before parsing, so the
		// recovered content becomes the real file even if it then fails to parse, in which case
		// null is returned.
		if(tmpFile.exists() == true && tmpFile.isFile() == true)
		{
			FileInputStream tmpFin;
			
			try
			{
				tmpFin = new FileInputStream(filename + tmpFilenameExtension);
				
				FileOutputStream fout = new FileOutputStream(filename);
				
				IOUtils.copy(tmpFin, fout);
				
				tmpFin.close();
				fout.close();
				
				tmpFile.delete();

				FileInputStream fin = new FileInputStream(filename);
				
				T t = unmarshaller(fin, valueType);
				
				fin.close();
				
				return t;
			}
			catch(FileNotFoundException e)
			{
				Logger.println(e);
			}
			catch(IOException e)
			{
				Logger.println(e);
			}
		}
		
		return null;
	}
}
