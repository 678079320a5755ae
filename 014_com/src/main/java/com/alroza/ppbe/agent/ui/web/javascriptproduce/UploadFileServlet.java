/*
 * Imports an uploaded preference archive. Each multipart item is written to ./preference.zip and
 * checked as a zip whose entry paths all stay inside ./temp. It is then extracted there and
 * checked for module, a required file and well-formed XML. The archive is then passed with
 * ./etc/preference.zip to copyDirectory and compared with the model name from SystemState. The
 * body is "0" on failure or any exception, "1" on success, and "2" on a model mismatch.
 * deleteFolder is then called on ./temp and ./preference.zip, all under a class lock because every
 * request shares these fixed paths.
 */
package com.alroza.ppbe.agent.ui.web.javascriptproduce;

import com.alroza.utility.FileUtilityOperation;
import com.alroza.utility.Logger;
import com.alroza.utility.PpbeTimeZone;
import com.alroza.utility.ZipUtility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UploadFileServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	private final String failureCode = "0";
	private final String successCode = "1";
	/**
	 * Sent when the archive is valid but its modelName differs from the device's, after the
	 * archive has already been copied to etc.
	 */
	private final String modelMismatchCode = "2";
	private final String moduleName = "agent";
	private final String tempDir = "."+File.separatorChar+"temp";
	private final String etcDir = "."+File.separatorChar+"etc";
	private final String preferenceZipPath = "."+File.separatorChar+"preference.zip";
	private final String preferenceZipName = "preference.zip";
	/**
	 * hasRequiredFiles accepts the extracted folder as soon as any top-level entry has one of
	 * these names, compared case-insensitively.
	 */
	final static String [] requiredFileNames = {"actions.xml", "device_properties.xml", "device_config", "device_status.xml", "preference.xml", "schedules.xml", "user.xml", "webserver.xml"};

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
		try {
			response.setContentType("text/html");
			List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
			// Parsing happens outside the lock, while writing, extraction, copying and cleanup
			// happen inside it, so two requests to this servlet cannot interleave on
			// preference.zip or temp.
			synchronized (UploadFileServlet.class) {
			for (FileItem item : items) {
				// Each item, form fields included, overwrites preference.zip and produces its own
				// status code, so the response can hold several codes.
				try (OutputStream fos = new FileOutputStream(preferenceZipPath); InputStream is = item.getInputStream()) {
	             int nSize;
	             byte[] buffer = new byte[4096];
	             while (( nSize = is.read( buffer,0,4096 )) != -1){
	                     fos.write( buffer,0,nSize );
	             }
				}
			

	             File zipFile = new File(preferenceZipPath);
				if(!isValidArchive(zipFile)){
					response.getWriter().write(failureCode);
					
				}
				else{
					FileUtilityOperation.copyDirectory(zipFile, new File(etcDir+File.separatorChar+preferenceZipName));
					// isModelMatched reads device_properties.xml from ./temp, so it must run
					// before the cleanup below deletes that folder.
					if(isModelMatched()){
						response.getWriter().write(successCode);
						
					}
					else{
						response.getWriter().write(modelMismatchCode);
						
					}
				}
				FileUtilityOperation.deleteFolder(new File(tempDir));
				FileUtilityOperation.deleteFolder(zipFile);
			}
			}
		} catch (Exception e) {
			response.getWriter().write(failureCode);
		}
	}
	
	/**
	 * The model name of the UPS the agent reads (its outlet model's), or null while it reads none.
	 */
	private static String deviceModelName() {
		com.alroza.ppbe.agent.core.SystemState state = com.alroza.ppbe.agent.core.SystemState.getInstance();
		return state == null || state.getOutletModel() == null ? null : state.getOutletModel().getModelName();
	}

	/**
	 * Returns true when no device model name is known or the archive has no device_properties.xml.
	 * Otherwise it scans the root's modelName children and returns false at the first value whose
	 * text differs ignoring case; a device "ABC" accepts "abc".
	 */
	private boolean isModelMatched(){
		if(deviceModelName()== null ||deviceModelName().isEmpty()){
			return true;
		}
		String tempDir2 = tempDir+ File.separatorChar + "device_properties.xml";
		
		File zipFile = new File(tempDir2);
		if(!zipFile.exists()){
			return true;
		}
			
		Element ele = parseXmlDocument(zipFile);
		NodeList listChildren =  ele.getChildNodes();
		String modelName ="";
		if(zipFile.exists()){
			for(int i =0; i<listChildren.getLength(); i++){
				Node nodeTemp = listChildren.item(i);
				if(nodeTemp.getNodeName().equals("modelName")){
					NodeList nListChildren =  nodeTemp.getChildNodes();
					for(int ii =0; ii<nListChildren.getLength(); ii++){
						Node childTemp = nListChildren.item(ii);
						if(childTemp.getNodeName().equals("value")){
							modelName = childTemp.getTextContent();
							if(!deviceModelName().equalsIgnoreCase(modelName)){
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * The checks run in order and each must pass. The archive must open as a zip, and
	 * hasEntriesInside rejects entries escaping ./temp before decompress writes anything. The
	 * extracted files are then checked for the agent module, a required file name and parseable
	 * XML.
	 */
	private boolean isValidArchive(File zipFile){
		if(!isZipFile(zipFile)){
			return false;
		}
		ZipUtility zu = new ZipUtility();
		File dir = new File(tempDir);
		if(!hasEntriesInside(zipFile, dir)){
			return false;
		}
		if(!zu.decompress(zipFile, dir)){
			return false;
		}
	
		if( !zu.checkModuleMatch(zipFile, moduleName)){
			return false;
		}
		
		if(!hasRequiredFiles(dir)){
			return false;
		}
		
		if(!checkXmlFiles(dir)){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Canonical paths resolve "..", so an entry named "../etc/x" maps outside temp and fails.
	 * Appending the separator to both sides stops a sibling such as "temp2" from matching the
	 * prefix "temp". Any I/O error counts as invalid, and the zip is closed in every case.
	 */
	private boolean hasEntriesInside(File zipFile, File dir){
		ZipFile zf = null;
		try{
			zf = new ZipFile(zipFile);
			String base = dir.getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> entries = zf.entries();
			while(entries.hasMoreElements()){
				ZipEntry entry = entries.nextElement();
				String target = new File(dir, entry.getName()).getCanonicalPath() + File.separator;
				if(!target.startsWith(base)){
					return false;
				}
			}
			return true;
		}catch(IOException e){
			Logger.println(e);
			return false;
		}finally{
			if(zf != null){
				try{
					zf.close();
				}catch(IOException e){
					Logger.println(e);
				}
			}
		}
	}
	
	/**
	 * Opening ZipFile throws for a file that is not a readable zip; the stack trace is then
	 * printed and false returned.
	 */
	private boolean isZipFile(File zipFile){
		try{
			ZipFile zf = new ZipFile(zipFile);
			zf.close();
			return true;
		}catch(ZipException e){
			e.printStackTrace();
			return false;
		}catch(IOException ee){
			ee.printStackTrace();
			return false;
		}
	}

	
	/**
	 * Returns the file's root element, or null when the parser cannot be configured or the file is
	 * missing, unreadable or not well-formed; checkXmlFiles uses that null as its failure signal.
	 */
	private Element parseXmlDocument(File file){
		
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setValidating(false);
		domFactory.setNamespaceAware(false);
		
		InputStream is = null;
		DocumentBuilder builder = null;
		
		try {
			/*uploaded files must not pull in external entities or DTDs*/
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			domFactory.setExpandEntityReferences(false);

			is = new BufferedInputStream(new FileInputStream(file));

			builder = domFactory.newDocumentBuilder();
			Document doc = builder.parse(is);
			return doc.getDocumentElement();
		} catch (ParserConfigurationException pce) {
			Logger.println(pce);
			return null;
		} catch(SAXException se){
			Logger.println(se);
			return null;
		} catch(FileNotFoundException fe){
			Logger.println(fe);
			return null;
		} catch(IOException e){
			Logger.println(e);
			return null;
		} finally{
			if ( is != null){
				try {
					is.close();
				} catch (IOException e) {
					Logger.println(e);
					return null;
				}
			}
		}
	}
	
	/**
	 * Walks the tree depth-first and fails at the first file with an "xml" extension, in any case,
	 * that parseXmlDocument cannot parse; other files are ignored.
	 */
	private boolean checkXmlFiles(File file){
		
		for(File fe : file.listFiles()){
			
			if(fe.isDirectory()){
				if(!checkXmlFiles(fe)){
					return false;
				}
				continue;
			}
			
			if(FilenameUtils.getExtension(fe.getName()).equalsIgnoreCase("xml")){
				
				if(parseXmlDocument(fe) == null){
					return false;
				}
			}
		}
		return true;
	}
	
	private boolean hasRequiredFiles(File file){
		
		for(File fe : file.listFiles()){
			for(String s : requiredFileNames){
				
				if(fe.getName().equalsIgnoreCase(s)){
					return true;
				}
			}
		}
		return false;
	}
}
