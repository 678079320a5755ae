/*
 * Downloads update files from the configured software host into local files. Each public download
 * method fixes a file type code and delegates to downloadToFile. That method builds a JSON request
 * carrying an HMAC-based otp, posts it through a client from TlsClientFactory, and streams a 200
 * response to disk. Zip downloads can also report progress through a shared AtomicInteger and be
 * stopped by another thread through an AtomicBoolean. A single lazily created instance is shared,
 * and its URL is read from CommonConfig when that instance is built.
 */
package com.alroza.ppbe.core.ppSoftwareService;

import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.ppSoftwareService.message.OtpRequest;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;

public class UpdateDownloader {

	private String serverBaseUrl = CommonConfig.getInstance().getPpSoftwareHost();
	private String updateFilePath = "/update/getFile";
	/**
	 * Type codes sent in the request body: 0 for the version path table, 1 for a version
	 * properties file, 2 for a zip.
	 */
	private String ppbVersionPathTableType = "0";
	private String versionPropertiesType = "1";
	private String zipType = "2";
	private String updateFileUrl = serverBaseUrl + updateFilePath;

	private static volatile UpdateDownloader instance;

	/**
	 * Double-checked locking: the volatile field lets later calls skip the lock, and the second
	 * null check inside the lock stops two threads from each creating an instance.
	 */
	public static UpdateDownloader getInstance() {
		UpdateDownloader localRef = instance;
		if (localRef != null) {
			return localRef;
		}
		synchronized (UpdateDownloader.class) {
			if (instance == null) {
				instance = new UpdateDownloader();
			}
			return instance;
		}
	}

	private UpdateDownloader() {

	}

	/**
	 * The otp is computed from the body serialised with an empty otp and the current time in
	 * seconds. The body is then serialised again with the otp set, so the sent otp covers every
	 * field except itself.
	 */
	private String buildSignedRequestBody(String type, String fileName) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();

		OtpRequest bodyRequest = new OtpRequest("", type, fileName);
		String body = mapper.writeValueAsString(bodyRequest);
		Long now = System.currentTimeMillis() / 1000;
		String otp = EncryptHMAC.getInstance().encrptHMACSHA512(body, now.toString());
		bodyRequest.setOtp(otp);

		String signedRequestBody = mapper.writeValueAsString(bodyRequest);
		return signedRequestBody;
	}

	/**
	 * Acts only when the target file does not yet exist, creating any missing parent folders; an
	 * existing file is overwritten later by the FileOutputStream.
	 */
	private void ensureParentDirectory(String filePath) throws IOException {
		Path path = Paths.get(filePath);
		if (Files.notExists(path)) {
			Path parent = path.getParent();
			if (parent != null && Files.notExists(parent)) {
				Files.createDirectories(parent);
			}
		}
	}

	private boolean downloadToFile(
		String logPrefix,
		String type,
		String fileName,
		String filePath,
		AtomicInteger progressStep,
		int totalSteps,
		AtomicBoolean cancelRequested
	) {
		boolean isOk = false;
		CloseableHttpClient cloudHttpClient = null;
		HttpResponse cloudResponse = null;
		HttpEntity entity = null;

		InputStream in = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		IdleResourceUtil ru = new IdleResourceUtil();

		try {
			String body = buildSignedRequestBody(type, fileName);

			cloudHttpClient = TlsClientFactory.createHttpClient();
			HttpPost postRequestBody = new HttpPost(updateFileUrl);
			postRequestBody.setHeader("Content-type", "application/json");

			StringEntity jsonBody = new StringEntity(body, "UTF-8");
			postRequestBody.setEntity(jsonBody);

			cloudResponse = cloudHttpClient.execute(postRequestBody);

			int httpResponse = cloudResponse.getStatusLine().getStatusCode();
			if (httpResponse == 200) {
				ensureParentDirectory(filePath);

				Long startTime = System.currentTimeMillis();
				HttpEntity cloudEntity = cloudResponse.getEntity();
				entity = cloudEntity;

				in = entity.getContent();
				bis = new BufferedInputStream(in);
				fos = new FileOutputStream(new File(filePath));
				bos = new BufferedOutputStream(fos);

				// getContentLength returns -1 when the server sends no length; the file is still
				// written, but the final length comparison then fails.
				long fileByetCount = entity.getContentLength();
				long writeBytes = 0;
				int c;

				long stepSize = 10 * 1024 * 1024;	// default step size
				int currentStep = 0;
				if (progressStep != null && totalSteps > 0){
					currentStep = progressStep.get();
					if (currentStep < 0){
						currentStep = 0;
					}
					// The step size
					stepSize = (long) Math.ceil((double) fileByetCount / (double) totalSteps);
					if (stepSize <= 0){
						stepSize = 10 * 1024 * 1024;
					}
				}	/* end of update progress params. */

				// Copies one byte at a time through the buffered streams. The cancel flag is
				// checked only when progress tracking is on, so the other two download methods
				// always read to the end.
				while ((c = bis.read()) != -1) {
					bos.write(c);
					writeBytes++;

					/* Update the progress step as necessary. */
					if (progressStep != null && totalSteps > 0){
						if (writeBytes % stepSize == 0){
							progressStep.set(currentStep + (int) (writeBytes / stepSize));
						}
						/* request fast terminate check. */
						if (cancelRequested != null){
							if (cancelRequested.get()){ break; }
						}
					}
				} 	// read binary stream
				

				if(progressStep != null && totalSteps > 0){
					// Marks all steps done even after a cancel or a short read, so a progress
					// display always reaches its end.
					progressStep.set(currentStep + totalSteps);
				}	/* save the final result. */

				// A cancelled or truncated download leaves a partial file on disk but returns
				// false.
				if (fileByetCount == writeBytes) {
					isOk = true;
				}

				Long endTime = System.currentTimeMillis();
				Logger.println(2, logPrefix + "time: " + (endTime - startTime) + " ms");
			} else {
				
				Logger.println(3, logPrefix +  "http status failed code: " + httpResponse);
				
				// On a non-200 status nothing is written; the status and every response header are
				// logged and false is returned.
				Header[] headers = cloudResponse.getAllHeaders();
				for(Header h: headers) {
					Logger.println(3, logPrefix +"Key : " + h.getName() + " , Value : " + h.getValue());
				}
			}
		} catch (JsonProcessingException ep) {
			Logger.println(4, logPrefix + ep);
		} catch (ClientProtocolException ep) {
			Logger.println(4, logPrefix + ep);
		} catch (IOException ep) {
			Logger.println(4, logPrefix + ep);
		} finally {
			closeClient(cloudHttpClient);

			ru.cleanUp(bis);
			ru.cleanUp(bos);
			ru.cleanUp(in);
			ru.cleanUp(fos);
		}
		return isOk;
	}

	public boolean downloadPpbVersionPathTable(String filePath) {
		String logPrefix = "[downloadPpbVersionPathTable] ";
		return downloadToFile(logPrefix, ppbVersionPathTableType, "", filePath, null, 0, null);
	}

	public boolean downloadPpbUpdate2VersionProperties(String fileName, String filePath) {
		String logPrefix = "[downloadPpbUpdate2VersionProperties] ";
		return downloadToFile(logPrefix, versionPropertiesType, fileName, filePath, null, 0, null);
	}

	public boolean downloadZip(String fileName, String filePath,
			AtomicInteger progressStep, int totalSteps, AtomicBoolean cancelRequested) {
		String logPrefix = "[downloadPpbUpdate2VersionZip] ";
		return downloadToFile(logPrefix, zipType, fileName, filePath, progressStep, totalSteps, cancelRequested);
	}

	/**
	 * Closing a null client counts as success; downloadToFile ignores the result.
	 */
	private boolean closeClient(CloseableHttpClient httpClient) {
		boolean isOK = false;
		try {
			if (httpClient != null) {
				httpClient.close();
			}
			isOK = true;
		} catch (IOException e) {
			Logger.println(e);
		}finally{
			httpClient = null;
		}
		return isOK;
	}
}
