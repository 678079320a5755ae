package com.alroza.ppbe.slave.ui.web.javascriptproduce;

import com.alroza.utility.FileUtilityOperation;
import com.alroza.utility.Logger;
import com.alroza.utility.ZipUtility;
import com.alroza.utility.os.OperationSystem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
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
import org.xml.sax.SAXException;

/**
 * This servlet is to upload the configuration zip file from client to server to
 * store.
 * 
 * 
 */
public class UploadFileServlet extends HttpServlet {

	/**
	 * Serial id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Failure code. Fail to upload the zip file. Possibly because corrupted
	 * file uploaded
	 */
	private final String failureCode = "0";
	/**
	 * Success code. Zip file uploaded successful and confirmed
	 */
	private final String successCode = "1";

	/**
	 * Client module name for zip file checking.
	 */
	private final String clientModuleName = "client";
	/**
	 * Place path of temporary directory.
	 */
	private final String tempDir = "." + File.separatorChar + "temp";

	/**
	 * Place path of etc directory.
	 */
	private final String etcDir = "." + File.separatorChar + "etc";

	/**
	 * Preference zip name.
	 */
	private final String preferenceZipName = "preference.zip";

	/**
	 * Required file names.
	 */
	final static String[] requiredFileNames = { "actions.xml",
			"preference.xml", "user.xml", "webserver.xml" };

	/**
	 * Handle POST method, Get upload file from request, check zip file, send
	 * result to client.<br>
	 */
	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		try {
			res.setContentType("text/html");
			List<?> files = new ServletFileUpload(new DiskFileItemFactory())
					.parseRequest(req);
			Iterator<?> it = files.iterator();
			synchronized (UploadFileServlet.class) {
				while (it.hasNext()) {
					FileItem fi = (FileItem) it.next();
					OutputStream trash = new FileOutputStream(preferenceZipName);
					try {
						InputStream real = fi.getInputStream();
						try {
							int bytesRead = 0;
							byte[] buffer = new byte[4096];
							while ((bytesRead = real.read(buffer, 0, 4096)) != -1) {
								trash.write(buffer, 0, bytesRead);
							}
						} finally {
							real.close();
						}
					} finally {
						trash.close();
					}
					File preferenceZipFile = new File(preferenceZipName);
					if (!isValidUpload(preferenceZipFile)) {
						// Upload invalid.
						res.getWriter().write(failureCode);
					} else {
						// Upload valid.
						FileUtilityOperation.copyDirectory(preferenceZipFile,
								new File(etcDir + File.separatorChar
										+ preferenceZipName));
						res.getWriter().write(successCode);
					}
					// Delete decompressed folder.
					FileUtilityOperation.deleteFolder(new File(tempDir));
					// Delete temporary preference.zip
					FileUtilityOperation.deleteFolder(preferenceZipFile);
				}
			}
		} catch (Exception e) {
			res.getWriter().write(failureCode);
		}
	}

	/**
	 * Check given zip file.<br>
	 * For zip file validity, client module matching and content.
	 * 
	 * @param preferenceZipFile
	 *            Preference zip file.
	 * @return If satisfy all the checking requirement, return true.
	 * @see #tempDir
	 * @see #isValidZip(File)
	 * @see #containsRequiredFiles(File)
	 * @see #hasValidXmlFiles(File)
	 * @see #clientModuleName
	 * @see #requiredFileNames
	 */
	private boolean isValidUpload(File preferenceZipFile) {
		if (!isValidZip(preferenceZipFile)) {
			return false;
		}

		ZipUtility zip = new ZipUtility();
		File decompressedFolder = new File(this.tempDir);
		if (!zip.decompress(preferenceZipFile, decompressedFolder)) {
			return false;
		}
		if (!zip.checkModuleMatch(preferenceZipFile, this.clientModuleName)) {
			return false;
		}
		if (!containsRequiredFiles(decompressedFolder)) {
			return false;
		}

		if (!hasValidXmlFiles(decompressedFolder)) {
			return false;
		}
		return true;
	}

	/**
	 * Check zip.<br>
	 * 
	 * @param preferenceZipFile
	 *            Preference zip file.
	 * @return If corrupt or not a zip, return false.
	 */
	private boolean isValidZip(File preferenceZipFile) {
		try {
			ZipFile zipFile = new ZipFile(preferenceZipFile);
			zipFile.close();
		} catch (ZipException zePossiblyNotZip) {
			zePossiblyNotZip.printStackTrace();
			return false;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Parse the xml file and return the root element.
	 * 
	 * @param file
	 *            - XML file to parse
	 * @return Root Element of the document, or null if parsing or closing
	 *         fails
	 */
	private Element parseXmlDocument(File file) {
		Element rootElement = null;
		DocumentBuilderFactory documentFactory;
		DocumentBuilder documentBuilder;
		Document document;

		documentFactory = DocumentBuilderFactory.newInstance();

		documentFactory.setValidating(false);
		documentFactory.setNamespaceAware(false);

		InputStream inputStream = null;
		try {
			// Do not resolve external entities or load external DTDs.
			documentFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			documentFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			documentFactory
					.setFeature(
							"http://apache.org/xml/features/nonvalidating/load-external-dtd",
							false);
			inputStream = new BufferedInputStream(new FileInputStream(file));
			documentBuilder = documentFactory.newDocumentBuilder();
			document = documentBuilder.parse(inputStream);
			rootElement = document.getDocumentElement();
		} catch (ParserConfigurationException e) {
			Logger.println(e);
		} catch (SAXException e) {
			Logger.println(e);
		} catch (FileNotFoundException e) {
			Logger.println(e);
		} catch (IOException e) {
			Logger.println(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Logger.println(e);
					rootElement = null;
				}
			}
		}

		return rootElement;
	}

	/**
	 * Check every XML file. If any of the xml file isn't valid, return false.
	 * 
	 * @param rootDir
	 *            Root contain folder of zip file in temp folder.
	 * @see #parseXmlDocument(File)
	 * @return If all xml file passes checking, have valid format, return true.
	 */
	private boolean hasValidXmlFiles(File rootDir) {
		for (File childFile : rootDir.listFiles()) {
			if (childFile.isDirectory()) {
				// Subdirectories are skipped on Mac OS X and for the macos
				// folder.
				if (!((OperationSystem.isMacOSX()) || (childFile.getName()
						.equalsIgnoreCase("__MACOSX")))) {
					if (!hasValidXmlFiles(childFile)) {
						return false;
					}
				}
				continue;
			}
			// XML check portion.
			String ext = FilenameUtils.getExtension(childFile.getName());
			if (ext.equalsIgnoreCase("xml")) {
				Element root = parseXmlDocument(childFile);
				if (root == null) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Check required files in directory.
	 * 
	 * @param rootDir
	 *            Root contain folder of zip file in temp folder.
	 * @return Return true if any of the required files can be found in
	 *         directory.<br>
	 *         Else, return false.
	 * @see #requiredFileNames
	 */
	private boolean containsRequiredFiles(File rootDir) {
		for (File childFile : rootDir.listFiles()) {
			for (String required : requiredFileNames) {
				if (childFile.getName().equalsIgnoreCase(required)) {
					return true;
				}
			}
		}
		return false;
	}
}
