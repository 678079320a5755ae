/*
 * Sends a signed action to a device over HTTP and checks the signature of the reply. The Data
 * object is serialized with JAXB, and an HMAC is computed over the text from its <data element
 * onward. That code is wrapped with the data in an Action and posted to action.xml on port 3052.
 * The reply's <data .../> element is signed again with the same key and compared, ignoring case,
 * to the reply's auth code. Result codes are only logged; an auth mismatch or an error code is
 * never reported to the caller.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.action.Action;
import com.alroza.ppbe.core.xml.client.action.Auth;
import com.alroza.ppbe.core.xml.client.action.Data;
import com.alroza.ppbe.core.xml.client.action.response.ActResponse;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RmcActionInvoker {
	
	
	public void sendAction(String transactionAddress, String encryptionKey, Data data, boolean isipc) throws Exception {
		
		String uri ="http://"+transactionAddress+":"+3052+"/action.xml";
		
		CloseableHttpClient httpClient = null;
        
		try{
			// A new client is made on every call and closed in the finally block.
			httpClient = new DefaultHttpClient();	
			HttpPost  httpPost = new  HttpPost(uri);
			Action action = new Action();
			
			// Set before serialization so the hash name is part of the signed text.
			data.setHash("hmac-sha-1");
			JaxbUtils tool = new JaxbUtils();
			String dataXML = tool.toString(Data.class, data);
			
			// keep only the part starting at <data, the auth code is computed over it
			dataXML = dataXML.substring(dataXML.indexOf("<data"), dataXML.length());
			
			// getBytes uses the platform default charset, so both ends must encode the data text
			// the same way for the codes to match.
			String authCode = EncryptHMAC.getInstance().encode(encryptionKey, dataXML.getBytes());
			
			Auth auth = new Auth();
			auth.setCode(authCode);
			action.setAuth(auth);
			action.setData(data);
			
			tool = new JaxbUtils();
			String  requestEntity = tool.toString(Action.class, action);
			
			httpPost.setEntity(new ByteArrayEntity(requestEntity.getBytes()));
			try{
				HttpResponse response = httpClient.execute(httpPost);
				tool = new JaxbUtils();
				if(response.getEntity() != null){     
                    String res = EntityUtils.toString(response.getEntity());
					// The signed slice runs from "<data" to the first "/>" after it, inclusive, so
					// it assumes a self-closing data element; for example "<act><data
					// code="0"/></act>" yields <data code="0"/>.
					int dataStartIndex = res.indexOf("<data");
					if (dataStartIndex == -1) {
						throw new Exception("RmcActionInvoker process method failed because that response data start error!");
					}
					int dataEndIndex = res.indexOf("/>", dataStartIndex);
					if (dataEndIndex == -1) {
						throw new Exception("RmcActionInvoker process method failed because that response data end error!");
					}
					String responseData = res.substring(dataStartIndex, dataEndIndex+2);
					
					String data2AuthCode=EncryptHMAC.getInstance().encode(encryptionKey, responseData.getBytes());
					
					// The whole reply is parsed, but only the slice above is checked against the
					// auth code.
					ActResponse  actResponse = (ActResponse)tool.extract(ActResponse.class, res);
                    Logger.println("the rmc register response code is:"+actResponse.getData().getCode());
					if (data2AuthCode.toUpperCase().equals(actResponse.getAuth().getCode().toUpperCase())) {
						// Codes 0 and 1 pass silently, 11 to 16 are logged at level 3, and any
						// other code is ignored.
						if (actResponse.getData().getCode() != 0 && actResponse.getData().getCode() != 1) {
							switch (actResponse.getData().getCode()) {
							
								case 11:
									Logger.println(3, "actResponse is 11");
									break;
								case 12:
									Logger.println(3, "actResponse is 12");
									break;
								case 13:
									Logger.println(3, "actResponse is 13");
									break;
								case 14:
									Logger.println(3, "actResponse is 14");
									break;
								case 15:
									Logger.println(3, "actResponse is 15");
									break;
								case 16:
									Logger.println(3, "actResponse is 16");
									break;
								default:
									break;
							}
						}
						
					}else{
                        Logger.println(4,"auth code failed");
					}
				}else{
                    Logger.println(4,"data empty");
				}
			}catch(IOException e){
                Logger.println(3,e.getMessage());
                throw e;
			}
			
            if(transactionAddress != null) {
                Logger.println(2, "data2 transactionAddress: " + transactionAddress);
            }
		}catch(StringIndexOutOfBoundsException e){
			Logger.println(4,"StringIndexOutOfBoundsException: "+e.getMessage());
		} finally{
			closeClient(httpClient);
		}
	}  
	
	/**
	 * Returns true when the close succeeds and false after logging an IOException; sendAction
	 * ignores the result.
	 */
	private boolean closeClient(CloseableHttpClient httpClient)
    {
        try
        {
            httpClient.close();
            return true;
        }
        catch (IOException e1)
        {
            Logger.println(e1);
           
        }
        finally
        {
            httpClient = null;
        }
        return false;
    }
}
