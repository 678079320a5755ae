/*
 * Sends a signed registration action to an agent's action.xml on port 3052 and checks the agent's
 * signed reply. The caller's Data is tagged with the hash label and serialized, and the HMAC of
 * its data element under key becomes the Auth code. The Action carrying both is then posted. A
 * response handler locates the reply's signed span, verifies its HMAC and logs the result code,
 * returning an error string only for a malformed reply. The client is closed in finally on every
 * path.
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
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.io.entity.ByteArrayEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;

public class RmcRegistrar
{
    /**
     * Throws only when the reply has no "<data" or no "/>" after it. Request IO errors and string index
     * errors are logged and swallowed, so the method then returns normally.
     */
    public void register(String transactionAddress, String key, Data data, boolean flipUuid) throws Exception
    {
        String givenResponse = "";
        // transactionAddress is used as the host part of the URL.
        String target = "http://" + transactionAddress + ":3052/action.xml";
        CloseableHttpClient client = null;
        try
        {
            client = HttpClients.createDefault();
            HttpPost httpPost = new HttpPost(target);
    
            Action action = new Action();
            // Set before serialization, so the label is inside the signed bytes. It also modifies
            // the caller's Data object.
            data.setHash("hmac-md5-128");
            String xml = new JaxbUtils().toString(Data.class, data);
    
            // the auth code is the HMAC of the <data .../> element only
            String requestStr = xml.substring(xml.indexOf("<data"), xml.length());
            String result = EncryptHMAC.getInstance().encode(key, requestStr.getBytes());
            
            Auth auth = new Auth();
            auth.setCode(result);
            
            action.setAuth(auth);
            action.setData(data);
            xml = new JaxbUtils().toString(Action.class, action);
            // The body uses the platform default charset, and no content type is set.
            httpPost.setEntity(new ByteArrayEntity(xml.getBytes(), null));
            try
            {
                // The handler's string is its only result: empty means the reply got past both
                // markers, even when the auth check failed or the code was an error.
                String errorString = client.execute(httpPost, response ->
                {
                    String internalErrorString = "";
    
                    JaxbUtils jaxb = new JaxbUtils();
                    // A reply with no entity is only logged, and the handler returns an empty
                    // string.
                    if (null != response.getEntity())
                    {
                        String stringData = EntityUtils.toString(response.getEntity());
    
                        int index = stringData.indexOf("<data");
                        if (index == -1)
                        {
                           internalErrorString += "RmcActionInvoker process method failed because that response data start error!";
                           return internalErrorString;
                        }
                        // Searching from the "<data" position ignores any "/>" that appears before
                        // it.
                        index = stringData.indexOf("/>", index);
                        if (index == -1)
                        {
                           internalErrorString += "RmcActionInvoker process method failed because that response data end error!";
                           return internalErrorString;
                        }
        
                        // The signed span runs from the first "<data" through the first "/>" after
                        // it; +2 keeps both characters. Example: "<act><data code=\"0\"/></act>" gives
                        // "<data code=\"0\"/>".
                        String signedData = stringData.substring(stringData.indexOf("<data"), index + 2);
                        String digest = EncryptHMAC.getInstance().encode(key, signedData.getBytes());
        
                        // The whole body is parsed, while the digest covers only the signed span.
                        ActResponse actResponse = (ActResponse) jaxb.extract(ActResponse.class, stringData);
    
                        Logger.println("the rmc register response code is:" + actResponse.getData().getCode());
                        if (MessageDigest.isEqual(digest.toUpperCase().getBytes(StandardCharsets.UTF_8),
                                actResponse.getAuth().getCode().toUpperCase().getBytes(StandardCharsets.UTF_8)))
                        {
                            // Codes 0 and 1 pass silently and codes 11 to 16 are logged at level
                            // 3. Other codes are ignored, and none of them changes the handler's
                            // result.
                            if (actResponse.getData().getCode() != 0 && actResponse.getData().getCode() != 1)
                            {
                                switch (actResponse.getData().getCode())
                                {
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
                        }
                        else
                        {
                            Logger.println(4, "auth code failed");
                        }
                    }
                    else
                    {
                        Logger.println(4, "data empty");
                    }
                    return internalErrorString;
                });
                if (errorString != "")
                {
                    throw new Exception(errorString);
                }
            }
            catch (IOException e)
            {
                Logger.println(3, e.getMessage());
            }
            // Reached after any outcome that did not throw, including failed authentication.
            if (transactionAddress != null)
            {
                Logger.println(2, "data2 transactionAddress: " + transactionAddress);
            }
        }
        catch (StringIndexOutOfBoundsException e)
        {
            Logger.println(4, "StringIndexOutOfBoundsException: " + e.getMessage());
        }
        finally
        {
            closeClient(client);
        }
    }
    
    /**
     * Returns true when close succeeds and false when it throws an IOException, which is logged.
     */
    private boolean closeClient(CloseableHttpClient client)
    {
        try
        {
            client.close();
            return true;
        }
        catch (IOException e)
        {
            Logger.println(e);
        }
        finally
        {
            client = null;
        }
        return false;
    }
}
