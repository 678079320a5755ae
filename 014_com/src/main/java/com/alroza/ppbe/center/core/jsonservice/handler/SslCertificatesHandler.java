/*
 * Imports a custom SSL keystore by restarting the web server with it, and reports the result of
 * the latest import. On an import request, the new passwords are set on the shared keystore at
 * once, and a timer starts a thread two seconds later that stops the server, waits, and restarts
 * it with the keystore. On success the keystore is stored and the temporary file deleted. On
 * failure, if SSL was enabled before, the previous keystore file is copied back from the temporary
 * file; otherwise the keystore is reset. The server is then restarted without the import. The
 * response to the import call reflects the result stored before it; later calls show
 * WAITING_RESTART and then the outcome.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.json.ssl.certificates.SslCertificates;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.ssl.certificates.Result;
import com.alroza.ppbe.core.StartServiceResult;
import com.alroza.ppbe.core.Startup;
import com.alroza.ppbe.core.WebServerThread;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.ssl.CustomKeystore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class SslCertificatesHandler implements RequestHandler {
	/**
	 * Paths relative to the working directory. customKeystore is the file overwritten on rollback;
	 * tempKeystore is deleted on success and copied over customKeystore when an import fails with
	 * SSL enabled before.
	 */
	private final String webEtcDir = "."+File.separatorChar+"web"+File.separatorChar+"etc"+File.separatorChar;
	private final String customKeystoreName = "customKeystore";
	private final String tempKeystoreName = "tempKeystore";

	@Override
	public Object handle(RequestContext context, Object r) throws RequestException {
		final Result result = new Result();
		SslCertificates req = (SslCertificates)r;
		final CustomKeystore keystore = CenterContext.getInstance().getKeystore();
		
		if (req.isImportAction()) {
			
			// The enabled flag and both passwords are captured before they are overwritten, so the
			// failure path can put them back.
			final boolean bOriginal = keystore.isEnable();
			final String keyPwd = keystore.getKeyPassphrase(false);
			final String keystorePwd = keystore.getKeystorePwd(false);
			Date now = new Date();
			keystore.setEnable(true);
			
			keystore.setKeyPassphrase(true, req.getKeyPassphrase());
			keystore.setKeystorePwd(true, req.getKeyPassword());
			keystore.setLastSslImportDate(now.getTime());
			
			final Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					final Startup startup = Startup.getInstance();
					
					// The server is stopped before the result is marked WAITING_RESTART.
					startup.stopWebServer();
					keystore.setLastSslImportResult(StartServiceResult.WAITING_RESTART.ordinal());
					
					try {
						// Waits two seconds between stop and start; an interruption is only logged
						// and the restart goes ahead.
						Thread.sleep(2 * 1000);
					}
					catch (InterruptedException e) {
						Logger.println(e);
					}
					
					// The import path passes true here, while the rollback at the end passes
					// false.
					boolean bSuccess = startup.startWebServer(true, keystore);
					if (bSuccess) {
						keystore.setLastSslImportResult(StartServiceResult.SUCCESS.ordinal());
						keystore.store();
						
						final File sslTempFile = new File(webEtcDir+tempKeystoreName);
						if (sslTempFile.exists() && sslTempFile.isFile()) {
							try {
								// The temporary copy is deleted only after the successful keystore
								// has been stored; any failure to delete is ignored.
								sslTempFile.delete();
							}
							catch (Exception e) {
								
							}
						}
					}
					else {
						startup.stopWebServer();
						try {
							Thread.sleep(2 * 1000);
						}
						catch (InterruptedException e) {
							Logger.println(e);
						}
						// The stored result comes from the web server thread, so the reported
						// import result is FAIL unless that value equals SUCCESS or
						// WAITING_RESTART.
						keystore.setLastSslImportResult(WebServerThread.getInstance().getStartServiceResult().ordinal());
						
						if (bOriginal) {
							boolean bInstallSuc = false;
							
							// restore the previous keystore from the temporary copy
							File sslTempFile = new File(webEtcDir+tempKeystoreName);
							if (sslTempFile.exists() && sslTempFile.isFile()) {
								try {
									// Copies in 4096-byte blocks; try-with-resources closes both
									// streams before the temporary file is deleted.
									try (OutputStream outStream = new FileOutputStream(webEtcDir+customKeystoreName);
											InputStream inStream = new FileInputStream(sslTempFile)) {
										int read = 0;
										byte[] bytes = new byte[4096];
										
										while ((read = inStream.read(bytes, 0, 4096)) != -1) {
											outStream.write(bytes, 0, read);
										}
									}
									sslTempFile.delete();
									bInstallSuc = true;
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
							
							// The old flag and passwords are restored only if the file copy
							// succeeded; otherwise the keystore is reset.
							if (bInstallSuc) {
								keystore.setEnable(bOriginal);	
								keystore.setKeyPassphrase(false, keyPwd);
								keystore.setKeystorePwd(false, keystorePwd);
							}
							else
								keystore.reset();
							keystore.store();
						}
						else { // SSL is not enabled
							keystore.reset();
							keystore.store();
						}
						
						// rewind previous setting
						startup.startWebServer(false, keystore);
					}
				}
			});
			
			// handle returns without waiting for the timer or the restart thread; the thread
			// starts two seconds after scheduling.
			new Timer().schedule(new TimerTask() {
				
				@Override
				public void run() {
					Logger.println("ready to restart web server");
					thread.start();
				}
			}, 2 * 1000);
		}
		
		// The stored ordinal is mapped to a string, and any value other than SUCCESS or
		// WAITING_RESTART reads as FAIL.
		if (keystore.getLastSslImportResult() == StartServiceResult.SUCCESS.ordinal())
			result.setImportResult("SUCCESS");
		else {
			if (keystore.getLastSslImportResult() == StartServiceResult.WAITING_RESTART.ordinal())
				result.setImportResult("WAITING_RESTART");
			else
				result.setImportResult("FAIL");
		}
		
		return result;
	}

}
