/*
 * Applies one load change, chosen by the request's action (add, modify, remove) and load type, and
 * returns a Successful reply. Equipment loads are saved or removed locally through the agent's
 * alarms store. Client loads are sent as remote demands through the service gateway. For each such
 * demand the request thread then blocks on a per-request lock until the demand's done or fail
 * callback sets its finished flag, or until 20 seconds pass. An unsuccessful or timed-out demand
 * becomes a RequestException with a localized message. The agent's own entry is modified in the
 * stored system preference only when the load id is missing or 0.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentManager;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.EncryptionKeys;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbClientService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.request.Action;
import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.core.xml.facility.load.adjust.Load;
import com.alroza.ppbe.core.xml.facility.load.adjust.LoadAdjust;
import com.alroza.ppbe.core.xml.facility.load.adjust.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.Locale;

public class FacilityLoadAdjustHandler implements RequestHandler {
	
	private String logPrefix = "FacilityLoadAdjustHandler::";

	@Override
	public Object handle(RequestContext ctx, Object request)
			throws RequestException {
		
		i18nMessages resource = null;
		Locale locale = null;
		
		// The locale is read from the request's Struts locale attribute so the error texts below
		// come back in the caller's language.
		locale = (Locale) ctx.getHandler().getAttribute("org.apache.struts.action.LOCALE");
		resource = AgentMessages.create();
		resource.setLocale(locale);
		final Successful success = new Successful();
		LoadAdjust load = (LoadAdjust) request;
		
		final Load l = load.getLoad();
		
		switch (l.getAction()) {
		case ADD:
			switch (l.getType()) {
			case EQUIP:

				DbEquipment entry = new DbEquipment();
				// The id is read from the entry only after saveEquipment has run, and it is
				// reported back as the new load id.
				applyLoadToEquipment(entry, l);
				AgentContext.getInstance().getAlarms().saveEquipment(entry);
				success.setLoadId(entry.getId());
				break;
			case PPBEC:
				final Client demand = new Client();
				// The demand identifies this agent by its stored uid and local IP so the remote
				// client can register it.
				demand.setDeviceId(SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference().getUid());
				demand.setDeviceIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
				demand.setHasSlaveDevice(false);
				demand.setHasSlaveParallelDevice(false);
				demand.setConnectType(ConnectType.UPS);
				if(l.getOid()!=null){
					demand.setOutletId(l.getOid());
				}
				demand.setAction(Action.REGISTER);
				
				// Each call uses its own lock, shared only between this handler thread and the
				// demand's callbacks.
				final Object lock = new Object();
				AddDemand svc = new AddDemand(l.getIp(),
					"agent.request", 
					demand, 
					com.alroza.ppbe.core.xml.agent.request.Successful.class,
					lock);
				sendDemand(svc);
				awaitFinished(lock, () -> svc.finished);
				// succeeded starts false, so a reply that never arrives within the wait is
				// reported the same way as an explicit failure.
				if(!svc.succeeded) {
					throw new RequestException(38, 
							resource.getString("cant_contact_computers_pdu"));
					
				}
				break;
			}
			
			break;
		case MODIFY:
			switch (l.getType()) {
			case EQUIP:
				// A missing id or an id with no stored equipment leaves everything unchanged, and
				// the reply is still a plain success.
				if(l.getId()!=null){
					 DbEquipment entry2 = AgentContext.getInstance().getAlarms().getEquipmentById(l.getId());
					 if(entry2==null) break;
					applyLoadToEquipment(entry2, l);
					AgentContext.getInstance().getAlarms().saveEquipment(entry2);
					
				}
				break;
			case PPBEC:
				final Client demand = new Client();
				demand.setDeviceId(SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference().getUid());
				demand.setDeviceIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
				demand.setConnectType(ConnectType.UPS);
				demand.setAction(Action.MODIFY);
				demand.setName(l.getName());
				demand.setLocation(l.getLoc());
				demand.setContact(l.getCont());
				if(l.getOid()!=null){
					demand.setOutletId(l.getOid());
				}
				
				boolean found = false;
				String clientId = null;
				String clientIp = null;
				// Before sending, the target client must still be stored locally, matched by uid;
				// its stored address, not the request's IP, becomes the demand target.
				for(DbClient i : AgentContext.getInstance().getDeviceManager().getAllClients()) {
					if(i.getUid().equals(l.getUid())) {
						found = true;
						clientId = i.getUid();
						clientIp = i.getAddress();
						Logger.println(this.logPrefix+"start to modify, check the client is still exist");
						break;
					}
				}
				if(!found) {
					Logger.println(this.logPrefix+ "can't find the client id");
					throw new RequestException(33, 
							resource.getString("modify_fail_target_removed"));
				}
				
				Object lock = new Object();
				// The load is handed to the demand so the new values are written locally only
				// after the remote side accepts the change.
				ModifyDemand svc2 = new ModifyDemand(clientIp,
					"agent.request", 
					demand, 
					com.alroza.ppbe.core.xml.agent.request.Successful.class,
					l,
					lock);
				sendDemand(svc2);
				awaitFinished(lock, () -> svc2.finished);
				if(!svc2.succeeded) {
					throw new RequestException(44, 
							resource.getString("modify_client_failed"));
				}
				break;
			case PPBEA:
				// Only a missing id or id 0 addresses this agent, and any other id falls through
				// unchanged; each field is replaced only when the request supplies it.
				if(l.getId()==null || l.getId().intValue()==0){
					DbSystemPreference agent = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
					if(l.getName()!=null)
						agent.setName(l.getName());
					if(l.getLoc()!=null)
						agent.setLocation(l.getLoc());
					if(l.getCont()!=null)
						agent.setContact(l.getCont());
					if(l.getOid()!=null)
						agent.setPowerByOutletId(l.getOid());
					SpringUtilAgent.getBean(DbSystemPreferenceService.class).save(agent);
				}
				break;
			}
			break;
		case REMOVE:
			switch (l.getType()) {
			case EQUIP:
				
				// With no id nothing is removed, and the reply is success either way.
				if(l.getId()!=null){

					if(!AgentContext.getInstance().getAlarms().removeEquipment(l.getId())){
					
					}
				}
				
				break;
			case PPBEC:
				final Client demand3 = new Client();
				demand3.setDeviceId(SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference().getUid());
				demand3.setDeviceIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
				demand3.setHasSlaveDevice(false);
				demand3.setAction(Action.REMOVE);
				
				final Object lock2 = new Object();
				// Unlike modify, the remove demand is sent to the IP given in the request, and the
				// local record is deleted only in RemoveDemand.done.
				RemoveDemand svc3 = new RemoveDemand(l.getIp(),
					"agent.request", 
					demand3, 
					com.alroza.ppbe.core.xml.agent.request.Successful.class,
					l,
					lock2);
				sendDemand(svc3);
				awaitFinished(lock2, () -> svc3.finished);
				if(!svc3.succeeded) {
					throw new RequestException(45, 
							resource.getString("remove_client_failed"));
					
				}				
				
				break;
			
			}
			break;
		}
		return success;
	}
	
	/**
	 * Address, contact, location and name are overwritten even when the request leaves them null,
	 * so a partial request clears those fields; the outlet id changes only when given.
	 */
	private void applyLoadToEquipment(DbEquipment entry, Load l) {
		entry.setAddress(l.getIp());
		entry.setContact(l.getCont());
		entry.setLocation(l.getLoc());
		entry.setName(l.getName());
		if(l.getOid()!=null){
			entry.setOutletId(l.getOid());
		}
	}
	
	/**
	 * Stamps the demand with the remote path prefix, encryption seed and this agent's uid, then
	 * hands it to the gateway; the outcome is reported later through done or fail.
	 */
	private void sendDemand(BaseDemand<Client, com.alroza.ppbe.core.xml.agent.request.Successful> req) {
		
		req.setPathPrefix("remote");
		req.setEncryptionKey(EncryptionKeys.getEncryptionSeed());
		req.setUid(SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference().getUid());
		Logger.println(logPrefix+"ready to send http demand to processor");
		AgentManager.getInstance().getCore().serviceGateway.submit(req);
		Logger.println(logPrefix+"after ready to send http demand to processor");
	}
	
	/**
	 * done saves the requested name, location, contact and outlet onto the local client whose uid
	 * matches the reply; fail asks the device manager to re-announce that client.
	 */
	class ModifyDemand extends BaseDemand<Client, com.alroza.ppbe.core.xml.agent.request.Successful>{
		
		private String prefix = "FacilityLoadAdjustHandler::ModifyDemand: ";
		boolean succeeded = false;
		boolean finished = false;
		private Object lock;
		private Load load;
		public ModifyDemand(String targetHostName, String url, Client demand,
				Class<com.alroza.ppbe.core.xml.agent.request.Successful> responeClass, Load load_, Object lock_) {
			super(targetHostName, url, demand, responeClass);
			lock = lock_;
			load = load_;
		}

		@Override
		public void done() {
			// succeeded is written before the synchronized block, so the waiting thread sees it
			// once it reacquires the lock after notifyAll.
			succeeded = true;
			Logger.println(prefix + "the modify demand is done OK");
			String clientId = this.reply.getClientId();
			for(DbClient i : AgentContext.getInstance().getDeviceManager().getAllClients()) {
				// The reply's client id is dereferenced, so a successful reply must carry one.
				if(clientId.equals(i.getUid())) {
					i.setName(load.getName());
					i.setLocation(load.getLoc());
					i.setContact(load.getCont());
					if(load.getOid()!=null){
						i.setOutletId(load.getOid().intValue());
					}
					SpringUtilAgent.getBean(DbClientService.class).save(i);
					break;
				}
			}
			synchronized (lock) {
				finished = true;
				lock.notifyAll();
			}			
		}

		@Override
		public void fail() {
			succeeded = false;
			Logger.println(prefix + "the modify demand is error and NOT OK");
			if(this.reply!=null){
				String clientId = this.reply.getClientId();
				for(DbClient i : AgentContext.getInstance().getDeviceManager().getAllClients()) {
					if(clientId.equals(i.getUid())) {
						AgentContext.getInstance().getDeviceManager().notifyClientChanged(i);
					}
				}
			}
			synchronized (lock) {
				finished = true;
				lock.notifyAll();
			}			
		}

	}
	
	class AddDemand extends BaseDemand<Client, com.alroza.ppbe.core.xml.agent.request.Successful>{
		
		private String prefix = "FacilityLoadAdjustHandler::AddDemand: ";
		
		boolean finished = false;
		
		private Object lock;
		
		
		boolean succeeded = false;
		
		public AddDemand(String targetHostName, String url, Client demand,
				Class<com.alroza.ppbe.core.xml.agent.request.Successful> responeClass, Object lock_) {		
			super(targetHostName, url, demand, responeClass);
			lock = lock_;
			
		}

		@Override
		public void done() {
			Logger.println(prefix + "the add demand is done OK");
			// After success, the device IP in the sent inquiry is replaced by the address that
			// actually answered.
			this.inquiry.setDeviceIp(getResponderAddress());
			succeeded = true;
			synchronized (lock) {
				finished = true;
				lock.notifyAll();
			}
		}

		@Override
		public void fail() {
			Logger.println(prefix + "the add demand is error and NOK");
			succeeded = false;
			synchronized (lock) {
				finished = true;
				lock.notifyAll();
			}
		}

		
	}

	class RemoveDemand extends BaseDemand<Client, com.alroza.ppbe.core.xml.agent.request.Successful>{
		
		private Load  load;
		private Object lock;
		boolean succeeded = false;
		boolean finished = false;
		public RemoveDemand(String targetHostName, String url, Client demand,
				Class<com.alroza.ppbe.core.xml.agent.request.Successful> responeClass, Load l, Object lock_) {
			super(targetHostName, url, demand, responeClass);
			load = l;
			lock = lock_;
		}

		@Override
		public void done() {
			// The local device is removed only after the remote side confirms, and only when the
			// load carries an id.
			if(load.getId()!=null){
				AgentContext.getInstance().getDeviceManager().remove(load.getId());
			}
			succeeded = true;
			synchronized (lock) {
				finished = true;
				lock.notifyAll();
			}			
		}

		@Override
		public void fail() {
			succeeded = false;
			if(this.reply!=null){
				String clientId = this.reply.getClientId();
				for(DbClient i : AgentContext.getInstance().getDeviceManager().getAllClients()) {
					if(clientId.equals(i.getUid())) {
						AgentContext.getInstance().getDeviceManager().notifyClientChanged(i);
					}
				}
			}
			synchronized (lock) {
				finished = true;
				lock.notifyAll();
			}			
		}

	}

	// Waits up to 20 seconds for the demand's reply; a notify that comes before the wait is not
	// lost, because the demand sets its finished flag under the same lock.
	private static void awaitFinished(Object lock, java.util.function.BooleanSupplier finished) {
		synchronized (lock) {
			try {
				// The remaining time is recomputed from a fixed deadline after every wake-up, so
				// early notifications do not extend the total wait; for example a wake-up after 5
				// seconds without finished waits at most 15 seconds more.
				long deadline = System.currentTimeMillis() + 20*1000;
				long remaining = 20*1000;
				while(!finished.getAsBoolean() && remaining > 0) {
					lock.wait(remaining);
					remaining = deadline - System.currentTimeMillis();
				}
			} catch (InterruptedException e) {
				Logger.println(e);
			}
		}
	}
}
