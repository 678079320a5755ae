package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.sms.Provider;
import com.alroza.ppbe.core.xml.action.setting.sms.Sms;
import com.alroza.ppbe.core.xml.action.setting.sms.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.FacilityInfo;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class SettingSmsHandler implements RequestHandler {

    static final int modeHttpPost = 1;
    
    static final int modeHttpGet = 2;
    
    static final int modeEmail = 3;
    
    static final int modeClickatell = 4;
    
    final String maskedPassword = "*****";
    
    /* (non-Javadoc)
     * @see com.alroza.ppbe.slave.core.xmlservice.RequestHandler#execute(com.alroza.ppbe.slave.core.xmlservice.CommandRequest, java.lang.Object)
     */
    @Override
    public Object execute(CommandRequest context, Object input) throws RequestException {
        FacilityInfo.Settings2.SmsSettings setting = SlaveContext.getInstance().getFacilityInfo().getSettings().getSmsSettings();
        Sms sms = (Sms)input;
        
        boolean status = sms.isActivate();
        setting.getEnabled().setValue(status);
        
        if (!status) {
            return new Successful();
        }
        
        Provider provider = sms.getProvider();
        
        switch (provider) {
        case CLICKATELL:
            setting.getMode().setValue(modeClickatell);
            
            String username = sms.getClickatell().getUsername();
            String password = sms.getClickatell().getPassword();
            Integer apiId = sms.getClickatell().getApiId();
            
            if (username != null) {
                setting.getClickatell().getUsername().setValue(username.trim());
            }
            
            if (password != null && !password.trim().isEmpty() && !password.trim().equals(this.maskedPassword)) {
                setting.getClickatell().getPassword().setValue(password.trim());
            }
            
            if (apiId != null) {
                setting.getClickatell().getApiId().setValue(apiId.toString().trim());
            } else {
                setting.getClickatell().getApiId().setValue("");
            }
            break;
        case HTTP_POST:
            setting.getMode().setValue(modeHttpPost);
            
            String url1 = sms.getHttpPost().getUrl();
            String postBody = sms.getHttpPost().getPostBody();
            
            if (url1 != null) {
                setting.getHttp().setPostUrl(url1.trim());
            }
            
            if (postBody != null) {
                setting.getHttp().setPostBody(postBody.trim());
            }
            break;
        case HTTP_GET:            
            setting.getMode().setValue(modeHttpGet);
            
            String url = sms.getHttpGet().getUrl();
            
            if (url != null) {
                setting.getHttp().setGetUrl(url.trim());
            }
            
            break;
        case EMAIL:            
            setting.getMode().setValue(modeEmail);
            
            String address = sms.getEmail().getAddress();
            String subject = sms.getEmail().getSubject();
            String body = sms.getEmail().getBody();
            
            if (subject != null) {
                setting.getEmail().setSubject(subject.trim());
            }
            
            if (address != null) {
                setting.getEmail().setAddress(address.trim());
            }
            
            if (body != null) {
               setting.getEmail().setBody(body.trim());
            }
            
            break;
        }
        
        return new Successful();
    }

}
