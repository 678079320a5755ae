/*
 * Stores SMS notification settings from a request into the SMS settings held by SlaveContext and
 * saves them. When the request turns SMS off, only the activate flag changes. Otherwise the chosen
 * provider picks a numeric service code and copies that provider's fields, trimmed, leaving the
 * other providers' stored fields alone.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.xml.action.setting.sms.Provider;
import com.alroza.ppbe.core.xml.action.setting.sms.Sms;
import com.alroza.ppbe.core.xml.action.setting.sms.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.database.model.filedb.DbActionSms;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class SettingSmsHandler implements RequestHandler {

    /**
     * These codes are what setService stores, one per provider case in execute: 1, 2, 3 and 4.
     */
    static final int modeHttpPost = 1;
    
    static final int modeHttpGet = 2;
    
    static final int modeEmail = 3;
    
    static final int modeClickatell = 4;
    
    /**
     * A password equal to this value is treated as unchanged.
     */
    final String maskedPassword = "*****";
    
    /* (non-Javadoc)
     * @see com.alroza.ppbe.slave.core.xmlservice.RequestHandler#execute(com.alroza.ppbe.slave.core.xmlservice.CommandRequest, java.lang.Object)
     */
    @Override
    public Object execute(CommandRequest context, Object input) throws RequestException {
        DbActionSms setting = SlaveContext.getInstance().getSmsSettings();
        Sms sms = (Sms)input;
        
        boolean status = sms.isActivate();
        setting.setActivate(status);
        
        // Deactivating saves early and returns, so the stored provider details survive for a later
        // reactivation.
        if (!status) {
            SlaveContext.getInstance().saveSmsSettings(setting);
            return new Successful();
        }
        
        Provider provider = sms.getProvider();
        
        // The provider must not be null, since switching on a null enum throws. The sub-object for
        // the chosen provider must also be present, because its getters are called without a
        // check.
        switch (provider) {
        case CLICKATELL:
            setting.setService(modeClickatell);
            
            String username = sms.getClickatell().getUsername();
            String password = sms.getClickatell().getPassword();
            Integer apiId = sms.getClickatell().getApiId();
            
            if (username != null) {
                setting.setClickatellUsername(username.trim());
            }
            
            // A null, blank or masked password keeps the stored one. For example "  *****  " trims
            // to the mask and is ignored.
            if (password != null && !password.trim().isEmpty() && !password.trim().equals(this.maskedPassword)) {
                setting.setClickatellPassword(password.trim());
            }
            
            // Unlike the other fields, a missing API id clears the stored value to an empty string
            // instead of keeping it.
            if (apiId != null) {
                setting.setClickatellApiId(apiId.toString().trim());
            } else {
                setting.setClickatellApiId("");
            }
            break;
        case HTTP_POST:
            setting.setService(modeHttpPost);
            
            String url1 = sms.getHttpPost().getUrl();
            String postBody = sms.getHttpPost().getPostBody();
            
            // Null fields are skipped so they keep their stored values, while empty strings are
            // stored as given.
            if (url1 != null) {
                setting.setHttpPostUri(url1.trim());
            }
            
            if (postBody != null) {
                setting.setHttpPostBody(postBody.trim());
            }
            break;
        case HTTP_GET:            
            setting.setService(modeHttpGet);
            
            String url = sms.getHttpGet().getUrl();
            
            if (url != null) {
                setting.setHttpGetUri(url.trim());
            }
            
            break;
        case EMAIL:            
            setting.setService(modeEmail);
            
            String address = sms.getEmail().getAddress();
            String subject = sms.getEmail().getSubject();
            String body = sms.getEmail().getBody();
            
            if (subject != null) {
                setting.setSmtpEmailSubject(subject.trim());
            }
            
            if (address != null) {
                setting.setSmtpEmailAddress(address.trim());
            }
            
            if (body != null) {
               setting.setSmtpEmailBody(body.trim());
            }
            
            break;
        }
        SlaveContext.getInstance().saveSmsSettings(setting);
        
        return new Successful();
    }

}
