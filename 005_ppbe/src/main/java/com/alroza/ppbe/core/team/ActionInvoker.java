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

public class ActionInvoker
{

    public void send(String address, String key, Data data, boolean limit)
            throws Exception
    {
        String url = "http://" + address + ":" + 3052 + "/action.xml";
        CloseableHttpClient httpClient = null;
        try
        {
            httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(url);
            Action action = new Action();

            // auth
            data.setHash("hmac-sha-1");
            String dataStr = new JaxbUtils().toString(Data.class, data);
            dataStr = dataStr.substring(dataStr.indexOf("<data"),
                    dataStr.length());

            String authCode = EncryptHMAC.getInstance().encode(key,
                    dataStr.getBytes());

            Auth auth = new Auth();
            auth.setCode(authCode);
            action.setAuth(auth);
            action.setData(data);

            String actionString = new JaxbUtils().toString(Action.class, action);
            System.out.println("actionString: " + actionString);

            httpPost.setEntity(new ByteArrayEntity(actionString.getBytes()));

            HttpResponse response = null;
            try
            {
                response = httpClient.execute(httpPost);
                JaxbUtils jaxb = new JaxbUtils();

                if (response.getEntity() != null)
                {
                    String str = EntityUtils.toString(response.getEntity());
                    int startIndex = str.indexOf("<data");
                    if (startIndex == -1)
                    {
                        throw new Exception(
                                "RmcActionInvoker process method failed because that response data start error!");
                    }
                    int endIndex = str.indexOf("/>", startIndex);
                    if (endIndex == -1)
                    {
                        throw new Exception(
                                "RmcActionInvoker process method failed because that response data end error!");
                    }
                    String sub = str.substring(startIndex, endIndex + 2);

                    String comp = EncryptHMAC.getInstance().encode(key,
                            sub.getBytes());

                    ActResponse actResponse = (ActResponse) jaxb.extract(
                            ActResponse.class, str);

                    Logger.println("the rmc register response code is:"
                            + actResponse.getData().getCode());
                    if (comp.toUpperCase().equals(
                            actResponse.getAuth().getCode().toUpperCase()))
                    {
                        if (actResponse.getData().getCode() != 0
                                && actResponse.getData().getCode() != 1)
                        {

                            switch (actResponse.getData().getCode())
                            {

                                case 11:
                                    Logger.println(3,
                                            "actResponse is 11");
                                    break;

                                case 12:
                                    Logger.println(3,
                                            "actResponse is 12");
                                    break;

                                case 13:
                                    Logger.println(3,
                                            "actResponse is 13");
                                    break;

                                case 14:
                                    Logger.println(3,
                                            "actResponse is 14");
                                    break;

                                case 15:
                                    Logger.println(3,
                                            "actResponse is 15");
                                    break;
                                case 16:
                                    Logger.println(3,
                                            "actResponse is 16");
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
            }
            catch (IOException e)
            {
                Logger.println(3, e.getMessage());
                throw e;
            }

            if (address != null)
            {
                Logger.println(4, "data2 transactionAddress: "
                        + address);
            }
        }
        catch (StringIndexOutOfBoundsException e)
        {
            Logger.println(4, "StringIndexOutOfBoundsException: "
                    + e.getMessage());
        }
        finally
        {
            closeClient(httpClient);
        }
    }

    private boolean closeClient(CloseableHttpClient client)
    {
        try
        {
            client.close();
        }
        catch (IOException e)
        {
            Logger.println(e);
            return false;
        }
        return true;
    }
}
