/*
 * Imports SSL certificates by switching the shared custom keystore to the new passphrase and
 * password, then restarting the web server on a background thread started two seconds later. If
 * the restart fails, the earlier keystore file and settings are restored from tempKeystore, or the
 * keystore is reset, and the server is started again. Every request, import or not, answers with
 * the last recorded import result as SUCCESS, WAITING_RESTART or FAIL.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.StartServiceResult;
import com.alroza.ppbe.core.Startup;
import com.alroza.ppbe.core.WebServerThread;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.json.ssl.certificates.SslCertificates;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.ssl.CustomKeystore;
import com.alroza.utility.ssl.SslRandomId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class SslCertificatesHandler implements RequestHandler {
	/**
	 * Ends with a separator so keystore file names can be appended directly.
	 */
	private final String webEtcDirPath = "." + File.separatorChar + "web" + File.separatorChar + "etc" + File.separatorChar;
	private final String customKeystoreName = "customKeystore";
	private final String tempKeystoreName = "tempKeystore";
	
	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		SslCertificates p = (SslCertificates) request;
		
		final CustomKeystore keystore = SlaveContext.getInstance().getCustomKeystore();
		if(p.isImportAction()){ //Import ssl certificates, then restart the web server.
			// The earlier state is captured before the setters below overwrite it, for the
			// rollback in the failure branch.
			final boolean earlierKeystoreState = keystore.isEnable();
			final String previousKeyPassphrase = keystore.getKeyPassphrase(false);
			final String previousKeyPwd = keystore.getKeystorePwd(false);
			
			Date today = new Date();
			keystore.setEnable(true);
			keystore.setKeyPassphrase(true, p.getKeyPassphrase());
			keystore.setKeystorePwd(true, p.getKeyPassword());

			keystore.setLastSslImportDate(today.getTime());

			final Thread thread = new Thread(new Runnable(){
				public void run() {
					Startup startup = Startup.getInstance();
					startup.stopWebServer();
					// WAITING_RESTART is recorded only after the server has stopped, so a status
					// request in between still sees the old result.
					keystore.setLastSslImportResult(StartServiceResult.WAITING_RESTART.ordinal());
					try{Thread.sleep(2000);}catch(InterruptedException e){Logger.println(e);}
					if(startup.startWebServer(true, keystore)){
						keystore.setLastSslImportResult(StartServiceResult.SUCCESS.ordinal());
						// Stored only after a successful start; the temp copy of the old keystore
						// is then no longer needed.
						keystore.store();
						File tempKeystore = new File(webEtcDirPath + tempKeystoreName);
						if(tempKeystore.exists() && tempKeystore.isFile()){
							try{
								tempKeystore.delete();						
							}catch(Exception e){
								
							}
						}
						SslRandomId.instance().refreshId();
					}else{
						startup.stopWebServer();
						try{Thread.sleep(2000);}catch(InterruptedException e){Logger.println(e);}
						// The failure reason comes from the web server thread's own start result,
						// read after a second stop and pause.
						keystore.setLastSslImportResult(WebServerThread.getInstance().getStartServiceResult().ordinal());
						if(earlierKeystoreState){
							//restore the previous keystore from the temporary copy
							boolean success = true;
							File tempKeystore = new File(webEtcDirPath + tempKeystoreName);
							if(tempKeystore.exists() && tempKeystore.isFile()){

								try{
									try (OutputStream out = new FileOutputStream(webEtcDirPath + customKeystoreName);
											InputStream in = new FileInputStream(tempKeystore)) {
										int read = 0;
										byte[] bytes = new byte[4096];
										// Copies tempKeystore over customKeystore in 4096-byte
										// chunks; read returns -1 at end of stream.
										while ((read = in.read(bytes, 0, bytes.length)) != -1) {
											out.write(bytes, 0, read);
										}
									}
									tempKeystore.delete();
								}catch(Exception e){
									success = false;
									e.printStackTrace();
								}
							}else{
								// No saved copy means nothing to roll back to, so the keystore is
								// reset instead.
								success = false;
							}
							if(success){
								keystore.setEnable(earlierKeystoreState);
								keystore.setKeyPassphrase(false, previousKeyPassphrase);
								keystore.setKeystorePwd(false, previousKeyPwd);
							}else{
								keystore.reset();
							}
							keystore.store();
						}else{
							keystore.reset();
							keystore.store();
						}
						// The server is started again with false instead of true, using the
						// restored or reset keystore.
						startup.startWebServer(false, keystore);
					}
				}});
				
			Timer timer = new Timer();
			timer.schedule(new TimerTask(){
				@Override
				public void run() {
					Logger.println("ready to restart web server");
					thread.start();
				}
			}, 2000);
		}

		// For an import, the restart thread has not begun yet here, so the reply reflects the
		// result stored before this request.
		if (keystore.getLastSslImportResult() == StartServiceResult.SUCCESS.ordinal()) {
			return "SUCCESS";
		} else if (keystore.getLastSslImportResult() == StartServiceResult.WAITING_RESTART.ordinal()) {
			return "WAITING_RESTART";
		} else {
			return "FAIL";
		}

	}
}
