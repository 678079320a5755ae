/*
 * Receives routine publish packets over UDP, authenticates them and applies them to stored device
 * records. StatusReceiver, registered with the core event transport, drops everything until
 * start() sets valid. It then cuts out the <data> element, computes its HMAC, filters by source
 * address or MAC, parses with JAXB, and calls handlePublish only if the packet's auth code
 * matches. handlePublish updates the matched device, accepts only a newer boot/update pair,
 * restarts that address's lost-communication timer, saves, and may re-sign and rebroadcast the
 * packet. lostTasks and the shared Timer tie accepted publishes to LostCommunicationTask.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.ConfigConstants;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.core.xml.status.publish.Data;
import com.alroza.ppbe.core.xml.status.publish.Output;
import com.alroza.ppbe.core.xml.status.publish.Publish;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.security.SecureRandom;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class PublishHandler 
{
	private DbSystemPreferenceService	dbSystemPreferenceService	= SpringUtilAgent.getBean(DbSystemPreferenceService.class);
	private DbProtectedDeviceService	dbProtectedDeviceService	= SpringUtilAgent.getBean(DbProtectedDeviceService.class);

	/**
	 * Length of silence after the last accepted publish from an address before its
	 * LostCommunicationTask runs.
	 */
	static final long			lostCheckDelayMs	= 60 * 1000L;
	static final long			retryDelayMs		= 40*1000L;
	static final long			threeYearsMs		= 3L * 365L * 24L * 3600L * 1000L;

	private StatusReceiver		receiver;

	/**
	 * Holds the latest LostCommunicationTask per device address, so that rescheduleLostCheck can
	 * cancel it before scheduling the next one.
	 */
	private ConcurrentHashMap<String, TimerTask> lostTasks;

	public static final int STATUS_IDLE = 0;
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_FAULT = 2;
	private static final long idleTimeoutMs = 5 * 60 * 1000;
	
	/**
	 * Non-greedy captures of the first quoted src, mac and suid attribute values in the raw packet
	 * text; DOTALL lets a value span line breaks. They let onMessage filter devices before any XML
	 * parsing.
	 */
	private final Pattern srcPattern = Pattern.compile("src=\"(.*?)\"", Pattern.DOTALL);
	private final Pattern macPattern = Pattern.compile("mac=\"(.*?)\"", Pattern.DOTALL);
	private final Pattern suidPattern = Pattern.compile("suid=\"(.*?)\"", Pattern.DOTALL);
	
	/**
	 * Left null if creation fails in the constructor; toDataXml, toPublishXml and parsePublish try
	 * to create them again when they are used.
	 */
	private JAXBContext publishContext = null;
	private JAXBContext dataContext = null;
	
	private IdleResourceUtil resourceUtil = new IdleResourceUtil();
	
	private Timer timer;
	/**
	 * Starts false; onMessage and handlePublish both return at once while it is false.
	 */
	private boolean valid;
	
	public PublishHandler(Timer timer) 
	{
		this.timer = timer;
		
		try
		{
			this.publishContext = JAXBContext.newInstance(Publish.class);
		}
		catch(JAXBException e)
		{
			Logger.println(e);
		}
		
		try
		{
			this.dataContext = JAXBContext.newInstance(Data.class);
		}
		catch(JAXBException e)
		{
			Logger.println(e);
		}
		
		lostTasks = new ConcurrentHashMap<String, TimerTask>();
		receiver = new StatusReceiver();
		// The receiver is registered here, but onMessage() drops every packet until start() is
		// called.
		CoreContext.getInstance().eventTransport.addListener(receiver);
	}
	
	public void start()
	{
		valid = true;
	}

	public void stop()
	{
		valid = false;
	}
	
	/**
	 * Does nothing unless the handler is started and the packet names a src. The matched device
	 * first takes the packet's MAC, sys fields and outlet data. The boot/update times, lost timer,
	 * load-list fetch, save and forwarding all happen only if shouldAcceptPublish accepts the
	 * packet.
	 */
	public void handlePublish(Publish publish)
	{
		if (!valid)
		{
			return;
		}
		
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		Data data = publish.getData();
		
		if (data.getSrc() == null)
		{
			return;
		}
		
		DbProtectedDevice ud = null;
		List<DbProtectedDevice> udlist = dbProtectedDeviceService.getProtectedDevices(1);

		// An address match is remembered but the scan goes on, so a later address match replaces
		// it. A MAC match wins outright, rewrites the device's stored address to the packet's src
		// and ends the scan, so a device that changed address is still found by its MAC.
		for (DbProtectedDevice item : udlist)
		{
			if (item.getAddress().equals(data.getSrc()))
			{
				ud = item;
			}
			if (data.getMac() != null)
			{
				if (item.getMac() != null)
				{
					if (item.getMac().equals(data.getMac()))
					{
						ud = item;
						ud.setAddress(data.getSrc());
						break;
					}
				}
			}
		}

		if (ud == null)
		{
			return;
		}
		if (data.getMac() != null)
		{
			ud.setMac(data.getMac());
		}

		final String ip = publish.getData().getSrc();
		if (data.getSys() != null)
		{
			if (data.getSys().getM() != null)
			{
				ud.setModelNameUpdateImage(data.getSys().getM());
			}
			if (data.getSys().getN() != null)
			{
				ud.setName(data.getSys().getN());
			}
			if (data.getSys().getL() != null)
			{
				ud.setLocation(data.getSys().getL());
			}
			if (data.getSys().getO() != null)
			{
				ud.setContact(data.getSys().getO());
			}
		}

		// oc, when present, is stored directly as the outlet size. Otherwise out.o is trimmed and
		// split on spaces, so "1 0 1" gives 3.
		if (data.getOc() != null)
		{
			ud.setOutletSize(data.getOc());
		}
		else if (data.getOut() != null)
		{
			Output out = data.getOut();
			if (out.getO() != null)
			{
				ud.setOutletSize(out.getO().trim().split(" ").length);
			}
		}

		// Runs before the acceptance check, so the preference counter is bumped even for a publish
		// that is then rejected as stale.
		updateChangeCount(data, ud, dbSystemPreference);
		
		if(!this.shouldAcceptPublish(publish, ud))
		{
			return;
		}
		
		ud.setBootTime(publish.getData().getBoot());
		ud.setUpdateTime(publish.getData().getUpt());
		
		// Only accepted packets restart the lost timer, so packets rejected as stale do not keep
		// the device from being marked lost.
		this.rescheduleLostCheck(ud.getAddress());
		ud.setLost(false);
		
		if (data.getLlc() != null)
		{
			// Only an increase over the stored count triggers a load-list fetch and bumps the
			// preference counter; an equal or lower count is ignored.
			if (data.getLlc() > ud.getLoadListCount())
			{
				AgentController.getInstance().getShutdownCoordinator().fetchLoadList(ud, ud.isStable());
				ud.setLoadListCount(data.getLlc());
				dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
				dbSystemPreferenceService.save(dbSystemPreference);
			}
		}

		dbProtectedDeviceService.save(ud);

		// We make sure that the publish packet contains a TEAM UUID that is consistence with ours. 
		// Or, it must be a select-targeted packet that points to one of our own IPs.
		
		if ((data.getTuid() != null && data.getTuid().equals(dbSystemPreference.getUid())) ||
			(publish.getData().getDst() != null && publish.getData().getDst().equals(LocalNetworkInfo.getInstance().getLocalhostIpContent())))
		{
			broadcastPublish(publish);
		}
	}

	/**
	 * Adds at most one to the load-list change counter per publish. A MAC, any non-null sys field,
	 * or any outlet data counts; the checks run in that order and stop at the first hit.
	 */
	private void updateChangeCount(Data data, DbProtectedDevice ud, DbSystemPreference dbSystemPreference)
	{
		boolean changed = false;
		if (data.getMac() != null)
		{
			changed = true;
		}
		else if (data.getSys() != null && (data.getSys().getM() != null || data.getSys().getN() != null
			|| data.getSys().getL() != null || data.getSys().getO() != null))
		{
			changed = true;
		}
		else if (data.getOc() != null || (data.getOut() != null && data.getOut().getO() != null))
		{
			changed = true;
		}
		if (changed)
		{
			dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
			dbSystemPreferenceService.save(dbSystemPreference);
		}
	}
	
	public void reset()
	{
	}
	

	/**
	 * A device flagged init accepts any publish and takes its times. Otherwise a later boot wins,
	 * and within the same boot a larger update time wins. With stored boot 7 and update 120, boot
	 * 7/update 121 or boot 8/update 5 is accepted, while boot 7/update 120 or boot 6 is rejected.
	 */
	private boolean shouldAcceptPublish(Publish publish, DbProtectedDevice ud)
	{
		// A device in init state takes its first publish unconditionally
		if (ud.isInit())
		{
			ud.setInit(false);
			ud.setBootTime(publish.getData().getBoot());
			ud.setUpdateTime(publish.getData().getUpt());
			return true;
		}
		
		if (publish.getData().getBoot() > ud.getBootTime()
			|| (publish.getData().getBoot().intValue() == ud.getBootTime() && publish.getData().getUpt() > ud.getUpdateTime()))
		{
			return true;
		}

		return false;
	}
	
	private void broadcastPublish(Publish publish)
	{
		if (ConfigConstants.forwardPublish == true)
		{
			try
			{
				// dst and tuid are blanked on the passed Publish itself before marshalling. The
				// forwarded copy therefore carries empty values for both, and the new auth code
				// covers that altered text.
				publish.getData().setDst("");
				publish.getData().setTuid(""); 
				String xml = toDataXml(publish.getData());
				
				// The HMAC covers only the <data> element text, the same span onMessage() checks on
				// incoming packets.
				final int start = xml.indexOf("<data");
				final int end = xml.lastIndexOf("</data>");
				// Marshalled text without a <data> element stops the forward here, including the
				// empty string toDataXml returns on failure.
				if (start != -1 && end != -1)
				{
					xml = xml.substring(start, end + "</data>".length());
				}
				else
				{
					Logger.println(3, "Data of Publish format fault");
					return;
				}
				
				DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
				String key = EncryptionKeys.getEncryptionSeed();
				String hash = EncryptHMAC.getInstance().encode(key, xml.getBytes());
				publish.getAuth().setCode(hash);
				
				final String r = this.toPublishXml(publish);
				if (!"".equals(r))
				{
					final String toSend = r;
					
					SecureRandom random = new SecureRandom();
					random.setSeed(new Date().getTime());

					// nextInt(3) yields 0, 1 or 2, so the broadcast is scheduled 1000, 2000 or
					// 3000 ms later on the shared timer.
					int tm = random.nextInt(3);
					tm = (tm + 1) * 1000;
					
					this.timer.schedule(new TimerTask(){
						public void run()
						{
							Network.broadcast(3052, toSend.getBytes());
						}
					}, tm);
				}				
				
			}
			catch (Exception e)
			{
				Logger.println(e);
			}
		}

	}
	
	/**
	 * Recreates dataContext if the constructor failed to build it and creates a new Marshaller on
	 * each call. Any JAXB failure is logged and returns an empty string.
	 */
	private String toDataXml(Data data)
	{
		String xmlStr = "";
		if (this.dataContext == null)
		{
			try
			{
				this.dataContext = JAXBContext.newInstance(Data.class);
			}
			catch(JAXBException e)
			{
				Logger.println(e);
				return xmlStr;
			}
		}
		
		try
		{
			Marshaller marshaller = this.dataContext.createMarshaller();
			StringWriter writer = new StringWriter();
			marshaller.marshal(data, writer);
			xmlStr = writer.toString();
			
			return xmlStr;
		}
		catch(JAXBException e)
		{
			Logger.println(e);
			return xmlStr;
		}
	}
	
	/**
	 * Same pattern as toDataXml for the whole Publish; broadcastPublish treats the empty-string
	 * result as failure and skips the broadcast.
	 */
	private String toPublishXml(Publish publish)
	{
		String xmlStr = "";
		if (this.publishContext == null)
		{
			try
			{
				this.publishContext = JAXBContext.newInstance(Publish.class);
			}
			catch(JAXBException e)
			{
				Logger.println(e);
				return xmlStr;
			}
		}
		
		try
		{
			Marshaller marshaller = this.publishContext.createMarshaller();
			StringWriter writer = new StringWriter();
			marshaller.marshal(publish, writer);
			xmlStr = writer.toString();
			
			return xmlStr;
		}
		catch(JAXBException e)
		{
			Logger.println(e);
			return xmlStr;
		}
	}
	
	
	/**
	 * Parses the text to a DOM first so the parser settings below apply, then unmarshals that DOM.
	 * Any exception is logged and yields null, which onMessage treats as a drop; the input stream
	 * is released in finally.
	 */
	private Publish parsePublish(String message)
	{
		Publish publish = null;
		
		if (this.publishContext == null)
		{
			try
			{
				this.publishContext = JAXBContext.newInstance(Publish.class);
			}
			catch (JAXBException e)
			{
				Logger.println(e);
				return publish;
			}
		}
		ByteArrayInputStream is = null;
		try
		{
			is = new ByteArrayInputStream(message.getBytes());
			Unmarshaller unmarshaller = this.publishContext.createUnmarshaller();
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// reject DOCTYPE declarations so no external entities are resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			dbf.setExpandEntityReferences(false);
			
			publish = (Publish) unmarshaller.unmarshal(dbf.newDocumentBuilder().parse(is));
					
			return publish;
		}
		catch (Exception e)
		{
			Logger.println(e);
			return publish;
		}
		finally
		{
			this.resourceUtil.cleanUp(is);
		}
	}
	
	/**
	 * Returns the value of the first src="..." match anywhere in the raw text, or an empty string
	 * if none matches. extractMac and extractSuid work the same way with their own patterns.
	 */
	private String extractSrc(String message)
	{
		String ip = "";
		try
		{
			Matcher matcher = srcPattern.matcher(message);
			while (matcher.find())
			{
				ip = matcher.group(1);
				break;
			}
		}
		catch (Exception e)
		{
			Logger.println(e);
		}
		
		return ip;
	}
	
	private String extractMac(String message)
	{
		String mac = "";
		try
		{
			Matcher matcher = macPattern.matcher(message);
			while (matcher.find())
			{
				mac = matcher.group(1);
				break;
			}
		}
		catch (Exception e)
		{
			Logger.println(e);
		}
		
		return mac;
	}
	
	private String extractSuid(String message)
	{
		String suid = "";
		try
		{
			Matcher matcher = suidPattern.matcher(message);
			while (matcher.find())
			{
				suid = matcher.group(1);
				break;
			}
		}
		catch (Exception e)
		{
			Logger.println(e);
		}
		
		return suid;
	}
	
	/**
	 * True when any device from getProtectedDevices(1) has exactly this address or, failing that,
	 * a non-null MAC equal to mac. Unlike handlePublish, the scan stops at the first hit.
	 */
	private boolean isMyDevice(String ip, String mac)
	{
		boolean myDev = false;
		List<DbProtectedDevice> dss = dbProtectedDeviceService.getProtectedDevices(1);
		
		for (DbProtectedDevice dp : dss)
		{
			if (dp.getAddress().equals(ip))
			{
				myDev = true;
				break;
			}
			else
			{
				if (dp.getMac() != null)
				{
					if (dp.getMac().equals(mac))
					{
						myDev = true;
						break;
					}
				}
			}
		}
		
		return myDev;
	}
	
	/**
	 * Cancels the pending check for this address, if any, and schedules a new one lostCheckDelayMs
	 * ahead, so the task fires only after 60 s with no accepted publish. Being synchronized, the
	 * get, cancel and put steps cannot interleave between two callers.
	 */
	public synchronized void rescheduleLostCheck(String ip)
	{
		Logger.println("do reschedule check lost: " + ip);
		TimerTask old = this.lostTasks.get(ip);
		if (old != null)
		{
			old.cancel();
		}

		LostCommunicationTask lgt = new LostCommunicationTask(ip);
		this.lostTasks.put(ip, lgt);
		this.timer.schedule(lgt, PublishHandler.lostCheckDelayMs);
	}
	
	class LostCommunicationTask extends TimerTask
	{
		private String ip;

		public LostCommunicationTask(String ip)
		{
			this.ip = ip;
		}

		/**
		 * Looks the device up again when the timer fires. Only if it still exists and the shutdown
		 * coordinator has a PowerSystem at its address is that system released and the device
		 * flagged lost and init. The init flag makes shouldAcceptPublish take the next publish
		 * unconditionally.
		 */
		public void run()
		{
			DbProtectedDevice udev = dbProtectedDeviceService.getProtectedDeviceByAddress(ip);

			if (udev != null)
			{
				PowerSystem tgt = AgentController.getInstance().getShutdownCoordinator().getSystemByAddress(udev.getAddress());

				if (tgt != null)
				{
					CoreContext.getInstance().teamManager.releaseSystem(tgt);
					udev.setLost(true);
					udev.setInit(true);

					Logger.println("lost communication with PDU in 60 seconds in ip: " + ip);
				}
			}
		}
	}
	
	class StatusReceiver implements UdpMessageListener
	{
		/**
		 * Checks run roughly cheapest first: the valid flag, a literal <publish> substring, the
		 * <data> span, then the regex-based device filter, and only then the JAXB parse. The HMAC
		 * over the raw <data> text is computed early but compared only after parsing.
		 */
		public void onMessage(String message, String ip)
		{
			Logger.println("StatusUpdater::receive: not yet accepted: " + message);
			if (!valid)
			{
				return;
			}
			
			if (message.indexOf("<publish>") == -1)
			{
				return;
			}
			
			Logger.println("Agent's original receive Routine Publish: " + message);
			
			try
			{
				int start = message.indexOf("<data");
				int end = message.lastIndexOf("</data>");
				String dataXml;
				if (start != -1 && end != -1)
				{
					dataXml = message.substring(start, end + "</data>".length());
				}
				else
				{
					return;
				}
				
				DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
				String key = EncryptionKeys.getEncryptionSeed();
				
				String hash = EncryptHMAC.getInstance().encode(key, dataXml.getBytes());

				Logger.println("Agent's original receive Routine Publish data: " + dataXml);
				Logger.println("Agent's original receive Routine Publish data auth: " + hash);
				
				String src = extractSrc(message);
				String mac = extractMac(message);
				
				if (!isMyDevice(src, mac))
				{
					Logger.println("not my device:" + src);
					return;
				}
				
				Publish publish = parsePublish(message);
				if (publish == null)
				{
					Logger.println("extract publish failed");
					return;
				}
				
				// A packet without an auth element, or whose code differs from the HMAC recomputed
				// over its <data> text, is logged and dropped.
				if (publish.getAuth() != null && hash.equals(publish.getAuth().getCode()))
				{
					Logger.println("StatusUpdater:: accept the publish packet");
					handlePublish(publish);
				}
				else
				{
					Logger.println("StatusUpdater:: decline the publish packet because auth fail");
				}
			}
			catch (StringIndexOutOfBoundsException e)
			{
				Logger.println(e);
			}
		}
	}
}
