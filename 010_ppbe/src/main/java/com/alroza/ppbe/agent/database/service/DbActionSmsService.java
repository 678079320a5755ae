/*
 * Holds the single SMS-action settings row. On an empty table initDefaultData writes a full
 * default row, including request templates for two gateway APIs. On an existing row it fills each
 * newer gateway field that is still null and leaves fields that are already set alone.
 * getDbActionSms reads the first row and throws on an empty table.
 */
package com.alroza.ppbe.agent.database.service;

import com.alroza.ppbe.agent.database.dao.filedb.DbActionSmsDao;
import com.alroza.ppbe.agent.database.model.filedb.DbActionSms;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbActionSmsService {
	@Autowired
	private DbActionSmsDao dbActionSmsDao;
	/**
	 * Request templates shared by the seed and the null checks below, so a new row and a patched
	 * older row get the same text; they keep their placeholder tokens as written.
	 */
	private String clickatellAfter201611OneWayMessgaeUrl = "https://platform.clickatell.com/messages/http/send?apiKey=%apikey%&to=EVENT_ACTION_PHONE_NUMBER&content=EVENT_ACTION_MESSAGE";
	private String clickatellAfter201611TwoWayMessageUrl = "https://platform.clickatell.com/messages/http/send?apiKey=%apikey%&to=EVENT_ACTION_PHONE_NUMBER&content=EVENT_ACTION_MESSAGE&from=%SENDER_PHONE_NUMBER%";
	
	public DbActionSms getDbActionSms() {
		return dbActionSmsDao.findAll().get(0);
	}
	
	public DbActionSms save(DbActionSms dbActionSms) {
		return (DbActionSms)dbActionSmsDao.save(dbActionSms);
	}

	public void initDefaultData() {
		List<DbActionSms> dbActionSmses = dbActionSmsDao.findAll();
		if(dbActionSmses.size() == 0) {
			DbActionSms dbActionSms = new DbActionSms();
			// Service 4 and type 1 are stored as plain codes; the older gateway fields get an
			// empty id, user and password, plus a form body template and a send URL.
			dbActionSms.setService(4);
			dbActionSms.setActivate(true);
			dbActionSms.setEncode("");
			dbActionSms.setHttpGetUri("");
			dbActionSms.setHttpPostUri("");
			dbActionSms.setHttpPostBody("");
			dbActionSms.setSmtpEmailAddress("");
			dbActionSms.setSmtpEmailBody("");
			dbActionSms.setSmtpEmailSubject("");
			
			// Add Clickatell setting
			dbActionSms.setClickatellApiId("");
			dbActionSms.setClickatellUsername("");
			dbActionSms.setClickatellPassword("");
			dbActionSms.setClickatellPostBodyTemplate("user=%user%&password=%password%&api_id=%apiid%&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE");
			dbActionSms.setClickatellUrl("https://api.clickatell.com/http/sendmsg");
			

			// Add Clickatell setting after 2016-11
	        dbActionSms.setClickatellAfter201611Url(clickatellAfter201611OneWayMessgaeUrl);
	        dbActionSms.setClickatellAfter201611ApiKey("");
			dbActionSms.setClickatellAfter201611Type(1);
			dbActionSms.setClickatellAfter201611TwoWayMessageUrl(clickatellAfter201611TwoWayMessageUrl);
	        dbActionSms.setClickatellAfter201611TwoWayMessageApiKey("");
	        dbActionSms.setClickatellAfter201611SenderPhone("");

			dbActionSmsDao.save(dbActionSms);
		} else {
			DbActionSms dbActionSms = getDbActionSms();
			// Each null field is set and saved on its own, and the entity that save returns is
			// kept for the next check; a row lacking all six fields goes through six saves, and a
			// row with none null goes through none.
			if(dbActionSms.getClickatellAfter201611Url() == null){
				dbActionSms.setClickatellAfter201611Url(clickatellAfter201611OneWayMessgaeUrl);
				dbActionSms = save(dbActionSms);
			}
			if(dbActionSms.getClickatellAfter201611ApiKey() == null){
				dbActionSms.setClickatellAfter201611ApiKey("");
				dbActionSms = save(dbActionSms);
			}
			if(dbActionSms.getClickatellAfter201611Type() == null){
				dbActionSms.setClickatellAfter201611Type(1);
				dbActionSms = save(dbActionSms);
			}
			if(dbActionSms.getClickatellAfter201611TwoWayMessageUrl() == null){
				dbActionSms.setClickatellAfter201611TwoWayMessageUrl(clickatellAfter201611TwoWayMessageUrl);
				dbActionSms = save(dbActionSms);
			}
			if(dbActionSms.getClickatellAfter201611TwoWayMessageApiKey() == null){
		        dbActionSms.setClickatellAfter201611TwoWayMessageApiKey("");
				dbActionSms = save(dbActionSms);
			}
			if(dbActionSms.getClickatellAfter201611SenderPhone() == null){
		        dbActionSms.setClickatellAfter201611SenderPhone("");
		        // The returned entity is not kept because no check follows.
		        save(dbActionSms);
			}
		}
	}

		
}
