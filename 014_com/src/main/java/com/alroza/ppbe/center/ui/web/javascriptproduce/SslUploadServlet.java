/*
 * Replaces the keystore file at ./web/etc/customKeystore, resolved against the process working
 * directory, with a file uploaded in a multipart POST. If a keystore file already exists, it is
 * first copied to tempKeystore in the same directory; then the request is parsed and each file
 * part is streamed over customKeystore. The result goes back in the response body, "1" after each
 * written part and "0" when any exception is caught, rather than as an HTTP status.
 */
package com.alroza.ppbe.center.ui.web.javascriptproduce;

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

/**
 * Receives an uploaded SSL keystore and stores it as the custom keystore.
 *
 */
public class SslUploadServlet extends HttpServlet {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * failureCode.
     */
    private final String failureCode = "0";

    /**
     * successCode.
     */
    private final String successCode = "1";

    /**
     * webRoot.
     */
    private final String webRoot = "." + File.separatorChar + "web";

    /**
     * etcDir.
     */
    private final String etcDir = File.separatorChar + "etc";

    /**
     * customKeystoreName.
     */
    private final String customKeystoreName = "customKeystore";

    /**
     * tempKeystoreName.
     */
    private final String tempKeystoreName = "tempKeystore";

    /**
     * The caller learns the outcome only from the body text, so a client must read "1" or "0" and
     * cannot rely on the status code.
     */
    @Override
    public void doPost(final HttpServletRequest request,
            final HttpServletResponse response) throws ServletException,
            IOException {

        try {
            // Backup Old Keystore File
            File keyStoreFile = new File(webRoot + etcDir + File.separatorChar
                    + customKeystoreName);
            // The backup runs only when customKeystore already exists as a regular file; on a
            // first upload no tempKeystore is written.
            if (keyStoreFile.isFile()) {
                // Opening the FileOutputStream creates or truncates tempKeystore, so each upload
                // replaces the previous backup; try-with-resources closes both streams even if the
                // copy throws.
                try (OutputStream keyStoreFileOutputStream = new FileOutputStream(
                        webRoot + etcDir + File.separatorChar
                                + tempKeystoreName);

                        InputStream inputStream = new FileInputStream(keyStoreFile)) {

                    int iBytes;
                    byte[] buffer = new byte[4096];
                    // read returns -1 at end of stream, and only the count actually read is
                    // written, so a final partial chunk of 1000 bytes writes exactly 1000 bytes.
                    while ((iBytes = inputStream.read(buffer, 0, 4096)) != -1) {
                        keyStoreFileOutputStream.write(buffer, 0, iBytes);
                    }
                }
            }

            // Parse the request
            List items = new ServletFileUpload(new DiskFileItemFactory())
                    .parseRequest(request);
            Iterator iter = items.iterator();
            while (iter.hasNext()) {
                FileItem item = (FileItem) iter.next();
                // Plain form fields carry no keystore data and are skipped; only file parts reach
                // the write below.
                if (item.isFormField()) {
                    continue;
                }

                // Write to keystore file
                try (OutputStream keyStoreFileOutputStream = new FileOutputStream(
                        webRoot + etcDir + File.separatorChar
                                + customKeystoreName);

                        InputStream inputStream = item.getInputStream()) {

                    int iBytes;
                    byte[] buffer = new byte[4096];
                    while ((iBytes = inputStream.read(buffer, 0, 4096)) != -1) {
                        keyStoreFileOutputStream.write(buffer, 0, iBytes);
                    }
                }

                // Written once per file part, so a request with two file parts answers "11", and
                // customKeystore holds the bytes of the last part.
                response.getWriter().write(successCode);
            }
        } catch (Exception e) {
            // Reached from a failed backup copy, a failed parse or a failed keystore write;
            // tempKeystore is left as it was written.
            response.getWriter().write(failureCode);
        }
    }

}
