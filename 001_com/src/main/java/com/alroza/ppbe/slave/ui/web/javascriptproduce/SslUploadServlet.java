package com.alroza.ppbe.slave.ui.web.javascriptproduce;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class SslUploadServlet extends HttpServlet {

	/**
	 * Serial id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Failure code. Fail to upload the keystore.
	 */
	private final String failureCode = "0";
	/**
	 * Success code. Keystore uploaded successfully.
	 */
	private final String successCode = "1";
	/**
	 * Place path of root web directory.
	 */
	private final String webDir = "." + File.separatorChar + "web";
	/**
	 * Place path of etc directory.
	 */
	private final String etcDir = File.separatorChar + "etc";

	/**
	 * Name of the custom keystore
	 */
	private final String customKeystoreName = "customKeystore";

	/**
	 * Temporary name of the keystore
	 */
	private final String tempKeystoreName = "tempKeystore";

	/**
	 * Handle POST method, Get upload file from request, save it as the custom
	 * keystore, send result to client.<br>
	 */
	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException {
		try {
			// If there exists a keystore already, copy it to the temporary
			// keystore.
			File cert = new File(webDir + etcDir + File.separatorChar
					+ customKeystoreName);
			int bytesRead;
			byte[] buffer;

			if (cert.isFile()) {
				OutputStream trash = new FileOutputStream(webDir + etcDir
						+ File.separatorChar + tempKeystoreName);
				try {
					InputStream real = new FileInputStream(cert);
					try {
						bytesRead = 0;
						buffer = new byte[4096];
						while ((bytesRead = real.read(buffer, 0, 4096)) != -1) {
							trash.write(buffer, 0, bytesRead);
						}
					} finally {
						real.close();
					}
				} finally {
					trash.close();
				}
			}

			// Save the uploaded file as the keystore, overwriting it if
			// necessary
			List<?> files = new ServletFileUpload(new DiskFileItemFactory())
					.parseRequest(req);
			Iterator<?> it = files.iterator();
			while (it.hasNext()) {
				FileItem fi = (FileItem) it.next();
				if (fi.isFormField()) {
					continue;
				}
				OutputStream trash2 = new FileOutputStream(webDir + etcDir
						+ File.separatorChar + customKeystoreName);
				try {
					InputStream real2 = fi.getInputStream();
					try {
						int bytesRead2 = 0;
						byte[] buffer2 = new byte[4096];
						while ((bytesRead2 = real2.read(buffer2, 0, 4096)) != -1) {
							trash2.write(buffer2, 0, bytesRead2);
						}
					} finally {
						real2.close();
					}
				} finally {
					trash2.close();
				}
				res.getWriter().write(successCode);
			}
		} catch (Exception e) {
			res.getWriter().write(failureCode);
		}
	}
}
