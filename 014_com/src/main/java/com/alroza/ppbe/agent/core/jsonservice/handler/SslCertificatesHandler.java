/*
 * Handles SSL certificate requests. An import swaps in the new keystore passphrase and password
 * and restarts the web server with them, falling back to the previous keystore if the server fails
 * to start. handle records WAITING_RESTART and schedules the restart thread on a 2-second timer,
 * then returns without waiting. The later outcome is written into the keystore's last-import
 * result, which every request, import or not, reports back as a status string.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.json.ssl.certificates.SslCertificates;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.StartServiceResult;
import com.alroza.ppbe.core.Startup;
import com.alroza.ppbe.core.WebServerThread;
import com.alroza.ppbe.core.xmlservice.RequestException;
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

	private final String configDirectory ="."+File.separatorChar+"web"+File.separatorChar+
				"etc"+File.separatorChar;
	
	private final String customKeystoreName = "customKeystore";
	
	private final String tempKeystoreName = "tempKeystore";
	
	@Override
	public Object handle(RequestContext context, Object obj) throws RequestException {
		
		SslCertificates incomingObj = (SslCertificates) obj;
		final CustomKeystore keystore = AgentContext.getInstance().getKeystore();
		
		if(incomingObj.isImportAction()){
			// The previous settings are captured before the setters below overwrite them, so the
			// failure branch can restore them.
			final boolean oldCustomKeyEnable = keystore.isEnable();
			final String oldKeyPassphrase = keystore.getKeyPassphrase(false);
			final String oldKeystorePwd = keystore.getKeystorePwd(false);
			final Date importDate = new Date();
			//set keystore properties
			keystore.setEnable(true);
			keystore.setKeyPassphrase(true, incomingObj.getKeyPassphrase());
			keystore.setKeystorePwd(true, incomingObj.getKeyPassword());
			keystore.setLastSslImportDate(importDate.getTime());
			// Setting this before returning makes an import request answer "WAITING_RESTART".
			keystore.setLastSslImportResult(StartServiceResult.WAITING_RESTART.ordinal());
			
			final Thread serverRestartThread = new Thread(new Runnable(){

				@Override
				public void run() {
					Startup startup = Startup.getInstance();
					
					//stop web server
					startup.stopWebServer();
					
					keystore.setLastSslImportResult(StartServiceResult.WAITING_RESTART.ordinal());
					
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						Logger.println(e);
					}
					//start web server
					if( startup.startWebServer(true, keystore) ){
						keystore.setLastSslImportResult(StartServiceResult.SUCCESS.ordinal());
						
						keystore.store();
						//delete temp keystore.
						File temp = new File(configDirectory+tempKeystoreName);
						if(temp.exists() && temp.isFile()){
							try{
								temp.delete();
							}catch(Exception e){
								
							}
						}
						SslRandomId.instance().refreshId();
						//increase ssl version and save configuration.
						int version = AgentContext.getInstance().getConfigManager().getConfig().getSslVersion().value();
						AgentContext.getInstance().getConfigManager().getConfig().getSslVersion().setValue(version+1);
						AgentContext.getInstance().getConfigManager().saveConfig();
						
					}else{
						//stop web server
						startup.stopWebServer();
						
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							Logger.println(e);
						}
						
						// The web server's own start result is recorded. Unless its ordinal
						// matches SUCCESS or WAITING_RESTART, handle reports it as "FAIL".
						keystore.setLastSslImportResult(WebServerThread.getInstance().getStartServiceResult().ordinal());
						
						if(oldCustomKeyEnable){
							boolean restoreSuccess = true;
							//restore old ssl keys
							//replace the new keystore with the old one
							File temp = new File(configDirectory+tempKeystoreName);
							// The temp keystore is copied over the custom keystore in 4096-byte
							// chunks. The nested finally blocks close both streams even if the
							// copy throws. The temp file is deleted only after a complete copy.
							if(temp.exists() && temp.isFile()){
								try{
									OutputStream out = new FileOutputStream(configDirectory+customKeystoreName); 
									try{
									InputStream in = new FileInputStream(temp);  
									try{
									
									byte[] buffer = new byte[4096];  
									int length;  
										
									while ((length = in.read(buffer, 0, buffer.length)) != -1) {  
											out.write(buffer, 0, length);  
										}  
									}finally{
										in.close();  
									}
									}finally{
										out.close();  
									}
								
									temp.delete();
								}catch(Exception e){
									restoreSuccess = false;
									e.printStackTrace();
								}
							}else{
								restoreSuccess = false;
							}
							// The old passphrase and password are restored only if the file copy
							// worked. A missing temp file or a failed copy resets the keystore
							// instead.
							if(restoreSuccess){
								keystore.setEnable(oldCustomKeyEnable);
								keystore.setKeyPassphrase(false, oldKeyPassphrase);
								keystore.setKeystorePwd(false, oldKeystorePwd);
							}else{
								keystore.reset();
							}
							keystore.store();
						}else{
							keystore.reset();
							keystore.store();
						}
						
						//restart webserver with old custom ssl configuration
						startup.startWebServer(false, keystore);
						
						
					}
				}
				
			});
			
			// The restart runs on a timer thread 2 seconds after scheduling, separate from the
			// request thread.
			new Timer().schedule(new TimerTask(){

				@Override
				public void run() {
					Logger.println("ready to restart web server");
					serverRestartThread.start();
				}
				
			}, 2000);
					
			
			
		}
		
		// A request without an import just reports the result of the most recent import.
		if(keystore.getLastSslImportResult() == StartServiceResult.SUCCESS.ordinal()){
			return "SUCCESS";
		}else if(keystore.getLastSslImportResult() == StartServiceResult.WAITING_RESTART.ordinal()){
			return "WAITING_RESTART";
		}else{
			return "FAIL";
		}
	}

}
