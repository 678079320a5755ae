/*
 * Converts JAXB-bound objects to XML streams and files, and moves text between readers, strings
 * and files. outputToInputStream and outputToFile each create a new marshaller with formatted
 * output on every call, so no marshaller state is shared. The string helpers all go through
 * readerToString, which drains and closes the reader it is given. outputToInputStream,
 * bufferToFile and fileToBuffer return null on failure, the two reader helpers pass IOException
 * on, and outputToFile wraps failures in RuntimeException.
 */
package com.alroza.ppbe.jaxb;

import com.alroza.utility.IdleResourceUtil;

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

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class IOStream {
  /**
   * Marshals the whole document into an in-memory byte array, then wraps it in a new input stream
   * positioned at its start. If creating or running the marshaller throws JAXBException, the
   * exception is caught and null is returned, so callers must check for null.
   */
  public static InputStream outputToInputStream(Object object, JAXBContext jc) {
    Marshaller targetMarshaller;
    try {
      targetMarshaller = jc.createMarshaller();
      targetMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

      ByteArrayOutputStream resultOutputStream = new ByteArrayOutputStream();
      targetMarshaller.marshal(object, resultOutputStream);
      ByteArrayInputStream resultInputStream =
          new ByteArrayInputStream(resultOutputStream.toByteArray());
      return resultInputStream;
    } catch (JAXBException e) {
    }
    return null;
  }

  public static String inputStreamToString(InputStream is) throws IOException {
    // Decodes the bytes as UTF-8, the encoding the marshaller writes by default.
    return readerToString(new InputStreamReader(is, java.nio.charset.StandardCharsets.UTF_8));
  }

  public static String readerToString(Reader is) throws IOException {
    StringBuffer out = new StringBuffer();
    char[] b = new char[1024];
    // Reads 1024-character chunks until read returns -1 at end of input. An empty reader yields an
    // empty string. The reader is closed here, so callers must not use it afterwards.
    for (int n; (n = is.read(b)) > 0;) {
      out.append(b, 0, n);
    }
    is.close();
    return out.toString();
  }

  public static File bufferToFile(String buffer) {
    File file = null;
    FileWriter fs = null;

    IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
    try {
      // Creates a new file in the default temp directory and returns it, and the caller owns that
      // file and its deletion. On IOException null is returned. fs is still null if createTempFile
      // itself failed.
      file = File.createTempFile("temp", "xml");
      fs = new FileWriter(file);
      fs.write(buffer);
      fs.flush();
      fs.close();
      return file;
    } catch (IOException e) {
      return null;
    } finally {
      idleResourceUtil.cleanUp(fs);
    }
  }

  public static String fileToBuffer(File file) {
    FileReader fs = null;

    IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
    try {
      // A null file throws NullPointerException here. A missing file and any read failure both
      // return null, so callers cannot tell them apart. readerToString closes the reader on
      // success, and cleanUp in finally also runs on the failure paths.
      if (file.exists()) {
        fs = new FileReader(file);
        return readerToString(fs);
      } else {
        return null;
      }
    } catch (FileNotFoundException e) {
      return null;
    } catch (IOException e) {
      return null;
    } finally {
      idleResourceUtil.cleanUp(fs);
    }
  }

  public static void outputToFile(Object xml, JAXBContext jc, String fullPathName) {
    FileOutputStream fos = null;
    IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
    try {
      Marshaller targetMarshaller;
      targetMarshaller = jc.createMarshaller();
      targetMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

      File file = new File(fullPathName);
      // Opening the stream creates or truncates the file before marshalling, so a failure can
      // leave it empty or partial. Failures are rethrown to the caller as unchecked exceptions.
      fos = new FileOutputStream(file);

      // marshal writes straight into fos, and the finally block passes fos to cleanUp whether
      // marshalling succeeded or failed.
      targetMarshaller.marshal(xml, fos);
    } catch (IOException e) {
      throw new RuntimeException("Could not write XML file: " + fullPathName, e);
    } catch (JAXBException e) {
      throw new RuntimeException("Could not marshal XML to file: " + fullPathName, e);
    } finally {
      idleResourceUtil.cleanUp(fos);
    }
  }

}
