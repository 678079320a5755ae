/*
 * Sends one signed action to a device over HTTP POST and checks that the reply is signed with the
 * same key. The Data payload is serialized with JAXB, and an HMAC is computed over the text from
 * its first "<data" onward. The payload and its code are wrapped in an Action envelope and posted
 * to /action.xml on port 3052 at the given address. The reply's self-closing data element is
 * signed again with the same key and compared, ignoring case, with the reply's own auth code. Each
 * call builds its own HTTP client and shuts its connection manager down in finally.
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ActionSender {

    /**
     * The key both signs the request and verifies the reply. An IOException from the exchange is
     * logged and rethrown. A reply without a "<data" start or a following "/>" makes this throw a
     * plain Exception. A StringIndexOutOfBoundsException is logged and not rethrown.
     */
    public void sendAction(String transactionAddress, String transactionEncryptKey, Data data, boolean deprecated) throws Exception {
        int port = 3052;
        String urlString = "http://" + transactionAddress + ":" + port + "/action.xml";
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(urlString);
            Action action = new Action();
            // The hash field must be set before serializing, because the signed text comes from
            // that serialization and so includes this value.
            data.setHash("hmac-sha-1");
            // serialize data
            String dataString = new JaxbUtils().toString(Data.class, data);
            // data string
            String tmp = dataString.substring(dataString.indexOf("<data"), dataString.length());
            EncryptHMAC eHMAC = EncryptHMAC.getInstance();
            // getBytes uses the platform default charset, so the signing side and the verifying
            // side must encode the text the same way.
            String authCode = eHMAC.encode(transactionEncryptKey, tmp.getBytes());

            Auth auth = new Auth();
            auth.setCode(authCode);
            action.setAuth(auth);
            // The same Data object is serialized again inside the envelope, so the posted data
            // element has to serialize exactly like the text that was signed.
            action.setData(data);
            String actionString = new JaxbUtils().toString(Action.class, action);
            System.out.println("actionString: " + actionString);
            httpPost.setEntity(new ByteArrayEntity(actionString.getBytes()));
            try {
                HttpResponse httpResp = httpClient.execute(httpPost);
                JaxbUtils j = new JaxbUtils();
                // With no response entity, only "data empty" is logged and the method returns
                // normally.
                if (httpResp.getEntity() != null) {
                    String bodyString = EntityUtils.toString(httpResp.getEntity());
                    int startDataIdx = bodyString.indexOf("<data");
                    if (startDataIdx == -1) {
                        throw new Exception("RmcActionInvoker process method failed because that " +
                                            "response data start error!");
                    }
                    // The end is the first "/>" after "<data", so the data element must be
                    // self-closing.
                    int endDataIdx = bodyString.indexOf("/>", startDataIdx);
                    if (endDataIdx == -1) {
                        throw new Exception("RmcActionInvoker process method failed because that " +
                                            "response data end error!");
                    }
                    // The +2 keeps the "/>". For example, in <r><auth code="AB"/><data
                    // code="0"/></r> this gives <data code="0"/>.
                    String data2 = bodyString.substring(startDataIdx, endDataIdx + 2);
                    EncryptHMAC eHMAC2 = EncryptHMAC.getInstance();
                    String authCode2 = eHMAC2.encode(transactionEncryptKey, data2.getBytes());
                    // The whole body is unmarshalled, but only the extracted data element is
                    // covered by the HMAC.
                    ActResponse actResp = (ActResponse) j.extract(ActResponse.class, bodyString);
                    Logger.println("the rmc register response code is:" + actResp.getData().getCode());
                    // Hex codes can differ in letter case between the two sides, so both are
                    // uppercased. On a mismatch, only a level-4 line is logged.
                    if (authCode2.toUpperCase().equals(actResp.getAuth().getCode().toUpperCase())) {
                        // Codes 0 and 1 skip the switch, codes 11 to 16 are logged at level 3, and
                        // any other code is passed over. None of them throws.
                        if (actResp.getData().getCode() != 0 && actResp.getData().getCode() != 1) {
                            switch (actResp.getData().getCode()) {
                                case 11: {
                                    Logger.println(3, "actResponse is " + 11);
                                    break;
                                }
                                case 12: {
                                    Logger.println(3, "actResponse is " + 12);
                                    break;
                                }
                                case 13: {
                                    Logger.println(3, "actResponse is " + 13);
                                    break;
                                }
                                case 14: {
                                    Logger.println(3, "actResponse is " + 14);
                                    break;
                                }
                                case 15: {
                                    Logger.println(3, "actResponse is " + 15);
                                    break;
                                }
                                case 16: {
                                    Logger.println(3, "actResponse is " + 16);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    } else {
                        Logger.println(4, "auth code failed");
                    }
                } else {
                    Logger.println(4, "data empty");
                }
            } catch (IOException ex) {
                Logger.println(3, ex.getMessage());
                throw ex;
            }
            if (transactionAddress != null) {
                Logger.println(4, "data2 transactionAddress: " + transactionAddress);
            }
        } catch (StringIndexOutOfBoundsException ex) {
            Logger.println(4, "StringIndexOutOfBoundsException: " + ex.getMessage());
        } finally {
            // Releases the connections of this call's private client.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
