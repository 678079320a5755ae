/*
 * Replaces the custom keystore from a multipart upload. The existing ./web/etc/customKeystore is
 * first copied to tempKeystore in the same directory, then each uploaded file part is streamed
 * over customKeystore. The response body gets "1" after each part written and "0" if any exception
 * occurs, so two parts that both succeed return "11".
 */
package com.alroza.ppbe.agent.ui.web.javascriptproduce;

import com.alroza.utility.PpbeTimeZone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class SslUploadServlet extends HttpServlet{

	private static final long serialVersionUID = 1L;
	private final String failureCode = "0";
	private final String successCode = "1";
	/**
	 * Joined with etcDir this gives ./web/etc, because etcDir already starts with a separator.
	 */
	private final String webDir = "."+File.separatorChar+"web";
	private final String etcDir = File.separatorChar+"etc";
	private final String customKeystoreName = "customKeystore";
	private final String tempKeystoreName = "tempKeystore";
	
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		PpbeTimeZone.setCustomTimeZoneToDefaultTimeZone();
		try {
			/*back up the current custom keystore before it is overwritten*/
			File customKeystoreFile = new File(webDir+etcDir+File.separatorChar+customKeystoreName);
			// The backup runs only when a keystore file exists, and it is made before the upload
			// is parsed, so a failing parse leaves the old keystore in place as well as copied.
			if(customKeystoreFile.isFile()) {
				try (OutputStream tempOutStream = new FileOutputStream(webDir+etcDir+File.separatorChar+tempKeystoreName);
						InputStream tempInputStream = new FileInputStream(customKeystoreFile)) {
				int nSize;
				byte[] buffer = new byte[4096];
				while (( nSize = tempInputStream.read( buffer,0,4096 )) != -1){
					tempOutStream.write( buffer,0,nSize );
				}
				}
			}
			
			List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
			for (FileItem item : items) {
				// Plain form fields are skipped; only file parts are written.
				if (item.isFormField()) {
					continue;
				}
				// Every file part writes the same target, so with several parts the last one wins.
				try (OutputStream fos = new FileOutputStream(webDir+etcDir+File.separatorChar+customKeystoreName);
						InputStream is = item.getInputStream()) {
                int nSize;
                byte[] buffer = new byte[4096];
                while (( nSize = is.read( buffer,0,4096 )) != -1){
                        fos.write( buffer,0,nSize );
                }
				}
                response.getWriter().write(successCode);
			}
		} catch (Exception e) {
			response.getWriter().write(failureCode);
		}
	}

	
}
