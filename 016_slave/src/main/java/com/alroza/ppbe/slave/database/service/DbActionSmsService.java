/*
 * Keeps the single SMS action settings record. When the store is empty, initDefaultData creates
 * the record with empty credentials, a fixed post body template, a fixed URL, and the two URL
 * templates held in fields. When a record already exists, it fills each of six newer fields that
 * is still null, without touching fields that already hold values. The getter returns the first
 * row and assumes one has been seeded.
 */
package com.alroza.ppbe.slave.database.service;

import com.alroza.ppbe.slave.database.dao.filedb.DbActionSmsDao;
import com.alroza.ppbe.slave.database.model.filedb.DbActionSms;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionSmsService {

	@Autowired
	private DbActionSmsDao dbActionSmsDao;

	/**
	 * URL templates with placeholder tokens, used both for new records and to fill null values on
	 * existing ones.
	 */
	private String clickatellAfter201611OneWayMessgaeUrl = "https://platform.clickatell.com/messages/http/send?apiKey=%apikey%&to=EVENT_ACTION_PHONE_NUMBER&content=EVENT_ACTION_MESSAGE";
	private String clickatellAfter201611TwoWayMessageUrl = "https://platform.clickatell.com/messages/http/send?apiKey=%apikey%&to=EVENT_ACTION_PHONE_NUMBER&content=EVENT_ACTION_MESSAGE&from=%SENDER_PHONE_NUMBER%";

	public DbActionSms getDbActionSms() {
		return dbActionSmsDao.findAll().get(0);
	}

	public DbActionSms save(DbActionSms dbActionSms) {
		// Returns the DAO's saved entity, which initDefaultData relies on between its checks.
		return dbActionSmsDao.save(dbActionSms);
	}

	public void initDefaultData() {
		if (dbActionSmsDao.findAll().size() == 0) {
		    DbActionSms dbActionSms = new DbActionSms();

		    dbActionSms.setService(4);
		    dbActionSms.setActivate(true);
		    dbActionSms.setEncode("");

		    dbActionSms.setHttpGetUri("");
		    dbActionSms.setHttpPostUri("");
		    dbActionSms.setHttpPostBody("");

		    dbActionSms.setSmtpEmailAddress("");
		    dbActionSms.setSmtpEmailBody("");
		    dbActionSms.setSmtpEmailSubject("");

		    dbActionSms.setClickatellApiId("");
		    dbActionSms.setClickatellUsername("");
		    dbActionSms.setClickatellPassword("");

		    dbActionSms.setClickatellPostBodyTemplate("user=%user%&password=%password%&api_id=%apiid%&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE");
		    dbActionSms.setClickatellUrl("https://api.clickatell.com/http/sendmsg");

		    dbActionSms.setClickatellAfter201611Url(clickatellAfter201611OneWayMessgaeUrl);
		    dbActionSms.setClickatellAfter201611ApiKey("");
		    dbActionSms.setClickatellAfter201611Type(1);
		    dbActionSms.setClickatellAfter201611TwoWayMessageUrl(clickatellAfter201611TwoWayMessageUrl);
		    dbActionSms.setClickatellAfter201611TwoWayMessageApiKey("");
		    dbActionSms.setClickatellAfter201611SenderPhone("");

		    dbActionSmsDao.save(dbActionSms);
		} else {
			// Each missing field is checked and saved on its own, so a record missing several
			// fields is written once per missing field; a field already set, even to an empty
			// string, is left alone.
			DbActionSms dbActionSms = getDbActionSms();
			
	    	if(dbActionSms.getClickatellAfter201611Url() == null) {
	    		dbActionSms.setClickatellAfter201611Url(clickatellAfter201611OneWayMessgaeUrl);
	    		
	    		// The entity returned by save replaces the local one, so the following checks and
	    		// saves work on what the DAO returned.
	    		dbActionSms = save(dbActionSms);
	    	}
	    	
	    	if(dbActionSms.getClickatellAfter201611ApiKey() == null) {
	    		dbActionSms.setClickatellAfter201611ApiKey("");
	    		
	    		dbActionSms = save(dbActionSms);
	    	}
	    	
	    	if(dbActionSms.getClickatellAfter201611Type() == null) {
	    		dbActionSms.setClickatellAfter201611Type(1);
	    		
	    		dbActionSms = save(dbActionSms);
	    	}
	    	
            if(dbActionSms.getClickatellAfter201611TwoWayMessageUrl() == null) {
	    		dbActionSms.setClickatellAfter201611TwoWayMessageUrl(clickatellAfter201611TwoWayMessageUrl);
	    		
	    		dbActionSms = save(dbActionSms);
	    	}
	    	
	    	if(dbActionSms.getClickatellAfter201611TwoWayMessageApiKey() == null) {
	    		dbActionSms.setClickatellAfter201611TwoWayMessageApiKey("");
	    		
	    		dbActionSms = save(dbActionSms);
	    	}
	    	
	    	if(dbActionSms.getClickatellAfter201611SenderPhone() == null) {
	    		dbActionSms.setClickatellAfter201611SenderPhone("");
	    		
	    		// The returned entity is not needed after the last check.
	    		save(dbActionSms);
	    	}
		}
	}
}
