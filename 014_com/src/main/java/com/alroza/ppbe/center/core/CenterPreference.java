/*
 * Keeps the centre's whole preference tree in memory and moves it to and from the XML file at
 * PREFERENCE_PATH. CenterPreference owns a version string and three branches: device, notification
 * and data source. Each nested settings class pairs typed value holders with a store method that
 * appends named child elements and a restore method that matches children by name, so the file
 * layout is set by those matching name pairs. save and load wrap the anonymous persister in a
 * PersistHelper; its restore resets the version, reads sections in file order, then calls
 * owner.refresh(). The single version field decides, section by section, whether credential-like
 * values are written and read in the plain or the flagged form.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.WeekSchedule;
import com.alroza.ppbe.core.logging.DatabaseSettings;
import com.alroza.ppbe.core.logging.LoggingSort;
import com.alroza.ppbe.core.logging.SortListener;
import com.alroza.ppbe.core.sms.NotificationConfig;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.notification.NotificationListener;
import com.alroza.ppbe.core.notification.XmppConfig;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.BoolValue;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.StringValue;
import com.alroza.utility.awarer.VaryAwarer;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The constructor is package-private, so instances are made inside this package by the SystemInfo
 * owner that restore later refreshes.
 */
public class CenterPreference
{
	/**
	 * restore calls refresh() on this owner at the end of each restore pass, after the version
	 * fix-up, so the owner sees the final version and the newly loaded values.
	 */
	private final SystemInfo owner;
	
	/**
	 * The three branches are final and built once in the constructor. restore writes into them in
	 * place, so references callers got from the getters stay valid across a load.
	 */
	final DeviceSetting device;
	final NotificationSetting notification;
	final DataSourceSetting dataSource;
	/**
	 * Shared by every section. The store and restore methods of the credential-bearing classes
	 * read it at the moment they run, so its value when a section is reached decides that
	 * section's format.
	 */
	final StringValue version = new StringValue();
	/**
	 * Static, so both counters are shared by all CenterPreference objects in the class loader.
	 * Each starts at 0 and grows by one per call.
	 */
	private static int receiverIdCounter = 0;
	private static int ipRangeIdCounter = 0;
	/**
	 * Returns the current value and then increments it: the first call gives 0, the second 1, the
	 * third 2.
	 */
	public static int nextReceiverId()
	{
		return receiverIdCounter++;
	}
	
	/**
	 * Same post-increment scheme for IP ranges. IpRangeList.restore takes one value for each
	 * ip_range element on every load, because a range does not store its id.
	 */
	public static int nextIpRangeId()
	{
		return ipRangeIdCounter++;
	}

	public static int MODE_ONE = 1;
	public static int MODE_TWO = 2;
	public static int MODE_THREE = 3;
	public static int MODE_FOUR = 4;	
	
	/**
	 * Compared with equals in every version branch. The device section tests only for
	 * LEGACY_VERSION and the notification classes test only for CURRENT_VERSION. A version string
	 * equal to neither is therefore written flagged in the device section and plain in the
	 * notification classes.
	 */
	private final String LEGACY_VERSION = "1.0";
	private final String CURRENT_VERSION = "2.0";
	static int streamIndex = 0;
	static int streamCount = 0;
	
	public DeviceSetting getDevice()
	{
		return device;
	}
	
	public NotificationSetting getNotification()
	{
		return notification;
	}
	
	public DataSourceSetting getDataSource()
	{
		return dataSource;
	}

	/**
	 * The centre's own address as the devices reach it: the local end of the last registration.
	 */
	private volatile String localIp;

	/**
	 * Returns null until setLocalIp is first called, because the field has no initializer.
	 * volatile makes a value set on one thread visible to readers on others.
	 */
	public String getLocalIp()
	{
		return localIp;
	}

	public void setLocalIp(String localIp)
	{
		this.localIp = localIp;
	}
	
	/**
	 * Builds the three branches with their defaults and marks the version CURRENT_VERSION, so an
	 * object that is never loaded saves in the flagged form. load replaces the version with what
	 * the file holds.
	 */
	CenterPreference(SystemInfo owner)
	{
		this.notification	= new NotificationSetting();
		this.device			= new DeviceSetting();
		this.dataSource		= new DataSourceSetting();
		
		this.version.setValue(CURRENT_VERSION);
		this.owner = owner;
	}
	
	/**
	 * save and load both use this path and the root name "preference", so they address the same
	 * file and the same root element.
	 */
	static final String PREFERENCE_PATH = "etc/center/preference.xml";
	/**
	 * Writes the whole tree under a "preference" root to PREFERENCE_PATH through persister; the
	 * JSON processor calls it after each command with an inquire, one writer at a time.
	 */
	public synchronized void save()
	{
		// A fresh helper is built on each call and nothing is cached between saves. synchronized
		// on this object keeps two saves from building documents at the same time; load is not
		// synchronized.
		PersistHelper ph = new PersistHelper(PREFERENCE_PATH, "preference");
		ph.store(this.persister);
	}
	
	/**
	 * Reads the same file back through persister and returns whatever PersistHelper.restore
	 * reports; the core calls it once it has made the preferences.
	 */
	int load()
	{
		PersistHelper ph = new PersistHelper(PREFERENCE_PATH, "preference");
		return ph.restore(this.persister);
	}

	/**
	 * Links PersistHelper to this tree: store builds the section elements and restore dispatches
	 * on element names. Names written in store must match the names tested in restore, because
	 * restore skips any element it does not recognise.
	 */
	Persist persister = new Persist() 
	{
		public void store(Node me, Document doc)
		{
			try 
			{
				// The device branch is written under "system", not "device", and restore reads
				// "system". The "device", "event" and "record" elements are written empty and
				// restore never reads them.
				Element xmlVersion		= doc.createElement("version");
				Element xmlDevice		= doc.createElement("device");
				Element xmlSystem		= doc.createElement("system");
				Element xmlNotification	= doc.createElement("action");
				Element xmlEvent		= doc.createElement("event");
				Element xmlRecord		= doc.createElement("record");
				Element xmlDataSource	= doc.createElement("data_source");
				
				// Every section element is appended before any is filled. version is the first
				// child, so a file written here lets restore read the version before the
				// credential sections.
				me.appendChild(xmlVersion);
				me.appendChild(xmlDevice);
				me.appendChild(xmlSystem);
				me.appendChild(xmlNotification);
				me.appendChild(xmlEvent);
				me.appendChild(xmlRecord);
				me.appendChild(xmlDataSource);
				
				// A DOMException from any branch skips the branches after it and is swallowed. The
				// remaining section elements are already appended, so they stay in the document
				// empty.
				CenterPreference.this.version.store(xmlVersion, doc);
				CenterPreference.this.device.store(xmlSystem, doc);
				CenterPreference.this.notification.store(xmlNotification, doc);
				CenterPreference.this.dataSource.store(xmlDataSource, doc);

			} 
			catch (DOMException e)
			{
			}
		}
		
		public void restore(Node me) 
		{
			NodeList children = me.getChildNodes();

			// The version starts as LEGACY_VERSION so that a file with no version element is read
			// in the legacy format. Sections are restored in document order in this same pass.
			// Each section that stores credentials picks its read form from the version as it
			// stands when that section is reached. store writes version as the first child, so it
			// is normally read before them. If a file put version after system or action, those
			// sections would be read while the version is still LEGACY_VERSION, and all of them
			// would take the plain form.
			CenterPreference.this.version.setValue(LEGACY_VERSION);
			// Whitespace text nodes and unknown names fall through every test and are ignored. A
			// section that appears twice is restored twice, and for single values the later one
			// wins.
			for (int i=0; i<children.getLength(); i++)
			{
				Node child = children.item(i);
				String name = child.getNodeName();
				
				if (name.equals("system"))
					CenterPreference.this.device.restore(child);
				else if (name.equals("action"))
					CenterPreference.this.notification.restore(child);
				else if (name.equals("data_source"))
					CenterPreference.this.dataSource.restore(child);
				else if (name.equals("version"))
					CenterPreference.this.version.restore(child);
			}
			
			// an empty version element is treated as the legacy format
			if( CenterPreference.this.version.value().equals("") )
			{
				CenterPreference.this.version.setValue(LEGACY_VERSION);
			}
			
			// Runs after the empty-version check and also when no section matched, so even an
			// empty file ends with a refresh.
			CenterPreference.this.owner.refresh();
		}
	};
	
	/**
	 * Chooses the data source by a type string, INTERNAL by default, and holds its connection
	 * details. Nothing here depends on the version, so the database username and password are
	 * written in the plain form.
	 */
	public class DataSourceSetting
	{
		/**
		 * The allowed type strings. Only INTERNAL is used in this class, as the constructor
		 * default; restore accepts whatever text the file holds.
		 */
		static final String INTERNAL = "internal";
		static final String EXTERNAL = "external";
		static final String XML = "xml";
		
		final StringValue type = new StringValue();
		final DatabaseProperty property = new DatabaseProperty();
		public StringValue getType()
		{
			return type;
		}
		public DatabaseProperty getProperty()
		{
			return property;
		}
		DataSourceSetting()
		{
			type.setValue(INTERNAL);
		}
		
		/**
		 * Exposes the stored strings through DatabaseSettings. Each getter reads the holder when
		 * called, so a caller keeping this object sees later edits and loads.
		 */
		public class DatabaseProperty implements DatabaseSettings
		{
			final StringValue username = new StringValue();
			final StringValue password = new StringValue();
			final StringValue driverClassName = new StringValue();
			final StringValue url = new StringValue();
			DatabaseProperty()
			{
				// Only the URL gets a default, a path relative to the working directory. Username,
				// password and driver class are not given a value here.
				url.setValue("etc/center/db/ppbe_130");
			}
			
			@Override
			public String getUsername()
			{
				return username.value();
			}
			@Override
			public String getPassword()
			{
				return password.value();
			}
			public String getUrl()
			{
				return url.value();
			}
			@Override
			public String getDriverClassName()
			{
				return driverClassName.value();
			}
			
			void store(Node me, Document doc)
			{
				try 
				{
					// These four element names must stay identical to the four names tested in
					// restore below.
					Element xmlUsername = doc.createElement("username");
					Element xmlPassword = doc.createElement("password");
					Element xmlUrl = doc.createElement("url");
					Element xmlDriverClassName = doc.createElement("driver_class_name");

					me.appendChild(xmlUsername);
					me.appendChild(xmlPassword);
					me.appendChild(xmlUrl);
					me.appendChild(xmlDriverClassName);

					username.store(xmlUsername, doc);
					password.store(xmlPassword, doc);
					url.store(xmlUrl, doc);
					driverClassName.store(xmlDriverClassName, doc);
				} 
				catch (DOMException e)
				{
				}
			}
			
			void restore(Node me) 
			{
				NodeList children = me.getChildNodes();

				// A field whose element is missing from the file keeps its current value; on first
				// load that is the constructor default.
				for (int i=0; i<children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();
					
					if (name.equals("username"))
						username.restore(child);
					else if (name.equals("password"))
						password.restore(child);
					else if (name.equals("url"))
						url.restore(child);
					else if (name.equals("driver_class_name"))
						driverClassName.restore(child);
				}
			}
		}
		
		void store(Node me, Document doc)
		{
			try 
			{
				Element xmlType = doc.createElement("type");
				Element xmlProperty = doc.createElement("property");
				
				me.appendChild(xmlType);
				me.appendChild(xmlProperty);
				
				type.store(xmlType, doc);
				property.store(xmlProperty, doc);
			} 
			catch (DOMException e)
			{
			}
		}
		
		void restore(Node me) 
		{
			NodeList children = me.getChildNodes();

			for (int i=0; i<children.getLength(); i++)
			{
				Node child = children.item(i);
				String name = child.getNodeName();
				
				if (name.equals("type"))
					type.restore(child);
				else if (name.equals("property"))
					property.restore(child);
			}
		}
	}
	
	/**
	 * Groups the five notification branches. store maps them to the elements email, broadcast,
	 * sms, receivers and log, and restore matches the same five names.
	 */
	public class NotificationSetting
	{
		final SmtpSetting smtp;
		final MessengerSetting messenger;
		final SmsSetting sms;
		final ReceiverList receivers;
		final LogSetting log;
		
		public SmtpSetting getSmtp()
		{
			return smtp;
		}

		public MessengerSetting getMessenger()
		{
			return messenger;
		}

		public SmsSetting getSms()
		{
			return sms;
		}

		public ReceiverList getReceivers()
		{
			return receivers;
		}

		public LogSetting getLog()
		{
			return log;
		}

		/**
		 * Each branch is built once here. The final fields make the getters return the same
		 * objects for the life of this preference.
		 */
		NotificationSetting()
		{
			this.smtp = new SmtpSetting();
			this.messenger = new MessengerSetting();
			this.sms = new SmsSetting();
			this.receivers = new ReceiverList();
			this.log = new LogSetting();
		}
		
		/**
		 * All five elements are appended before any branch writes. A DOMException in one branch
		 * leaves the later elements present but empty.
		 */
		void store(Node me, Document doc)
		{
			try 
			{
				Element xmlSmtp		= doc.createElement("email");
				Element xmlMessenger= doc.createElement("broadcast");
				Element xmlSms		= doc.createElement("sms");
				Element xmlReceivers= doc.createElement("receivers");
				Element xmlLog		= doc.createElement("log");
				
				me.appendChild(xmlSmtp);
				me.appendChild(xmlMessenger);
				me.appendChild(xmlSms);
				me.appendChild(xmlReceivers);
				me.appendChild(xmlLog);
				
				this.smtp.store(xmlSmtp, doc);
				this.messenger.store(xmlMessenger, doc);
				this.sms.store(xmlSms, doc);
				this.receivers.store(xmlReceivers, doc);
				this.log.store(xmlLog, doc);
			} 
			catch (DOMException e)
			{
			}
		}
		
		void restore(Node me) 
		{
			NodeList children = me.getChildNodes();

			for (int i=0; i<children.getLength(); i++)
			{
				Node child = children.item(i);
				String name = child.getNodeName();
				
				if (name.equals("email"))
					this.smtp.restore(child);
				else if (name.equals("broadcast"))
					this.messenger.restore(child);
				else if (name.equals("sms"))
					this.sms.restore(child);
				else if (name.equals("receivers"))
					this.receivers.restore(child);
				else if (name.equals("log"))
					this.log.restore(child);
			}
		}
				
		/**
		 * SMS channel setup: an HTTP gateway form, an e-mail gateway form, a gateway credential
		 * set, the selected service number and an optional encode string.
		 */
		public class SmsSetting
		{
			final BoolValue activate	= new BoolValue();
			final HttpNotification http	= new HttpNotification();
			final EmailMessage smtp		= new EmailMessage();
			final ClickatellSetting clickatell	= new ClickatellSetting();
			final IntValue service 	= new IntValue();
			final StringValue encode	= new StringValue();
			
			/**
			 * SMS is active by default, service is 4 and encode is empty.
			 */
			SmsSetting()
			{
				service.setValue(4);
				activate.setValue(true);
				encode.setValue("");
			}
			
			public BoolValue getActivate()
			{
				return activate;
			}

			public HttpNotification getHttp()
			{
				return http;
			}

			public EmailMessage getSmtp()
			{
				return smtp;
			}
			public ClickatellSetting getClickatell()
			{
				return clickatell;
			}
			public IntValue getService()
			{
				return service;
			}
			public StringValue getEncode()
			{
				return encode;
			}		
			
			/**
			 * Five elements are always appended. encode is optional and comes after them, only
			 * when non-empty.
			 */
			void store(Node me, Document doc)
			{
				try 
				{
					Element xmlActivate	= doc.createElement("activate");
					Element xmlHttp		= doc.createElement("http");
					Element xmlSmtp		= doc.createElement("smtp");
					Element xmlService	= doc.createElement("service");
					Element xmlClickatell= doc.createElement("clickatell");

					me.appendChild(xmlActivate);
					me.appendChild(xmlHttp);
					me.appendChild(xmlSmtp);
					me.appendChild(xmlService);
					me.appendChild(xmlClickatell);
					
					this.activate.store(xmlActivate, doc);
					this.http.store(xmlHttp, doc);
					this.smtp.store(xmlSmtp, doc);
					
					this.service.store(xmlService, doc);
					this.clickatell.store(xmlClickatell, doc);
					
					// A null or empty encode writes no element, and restore then leaves encode at
					// its current value, the empty default on a fresh object.
					if( this.encode.value()!=null && !this.encode.value().equals("") )
					{
						Element xmlEncode = doc.createElement("encode");
						me.appendChild(xmlEncode);
						this.encode.store(xmlEncode, doc);
					}
				} 
				catch (DOMException e)
				{
				}
			}
			
			/**
			 * Only recognised children change anything. A file without encode does not clear an
			 * encode value already held in memory.
			 */
			void restore(Node me) 
			{
				NodeList children = me.getChildNodes();
	
				for (int i=0; i<children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();
					
					if (name.equals("activate"))
						this.activate.restore(child);
					else if (name.equals("http"))
						this.http.restore(child);
					else if (name.equals("smtp"))
						this.smtp.restore(child);
					else if (name.equals("service"))
						this.service.restore(child);
					else if (name.equals("clickatell"))
						this.clickatell.restore(child);
					else if (name.equals("encode"))
						this.encode.restore(child);
				}
			}
						
		}

		/**
		 * Outgoing mail server settings. account and password switch between plain and flagged
		 * form by version, the OAuth tokens in GmailOAuthSetting are always flagged, and
		 * SendStatus is kept only in memory.
		 */
		public class SmtpSetting
		{
			/**
			 * The numbers stored in email_service_provider; TYPE_A is the default the constructor
			 * sets.
			 */
			public final static int TYPE_A = 1;
			public final static int TYPE_B = 2;
			
			final BoolValue activate;
			final IntValue emailServiceProvider;
			final StringValue smtpHost;
			final SenderIdentity poster;
			final StringValue account;
			final StringValue password;
			final StringValue secure;
			final BoolValue validation;
			final IntValue port;

			final GmailOAuthSetting gmail;
			
			{
				// This instance initializer runs before the constructor body, so every holder
				// exists when the constructor assigns defaults. validation is created but no
				// default is set in either place.
				activate = new BoolValue();
				emailServiceProvider = new IntValue();
				smtpHost = new StringValue();
				poster = new SenderIdentity();
				account = new StringValue();
				password = new StringValue();
				validation = new BoolValue();
				port = new IntValue();
				gmail = new GmailOAuthSetting();
				secure = new StringValue();
			}
			
			SmtpSetting()
			{
				activate.setValue(true);
				emailServiceProvider.setValue(TYPE_A);
				smtpHost.setValue("");
				account.setValue("");
				password.setValue("");
				// Defaults: port 25 and SecureType.NONE. Host, account and password start empty.
				port.setValue(25);
				secure.setValue(SecureType.NONE.value());
			}

			public BoolValue getActivate()
			{
				return activate;
			}
						
			public IntValue getEmailServiceProvider()
			{
				return emailServiceProvider;
			}

			public StringValue getSmtpHost()
			{
				return smtpHost;
			}
			
			public SenderIdentity getPoster()
			{
				return poster;
			}
			
			public StringValue getAccount()
			{
				return account;
			}
			public StringValue getPassword()
			{
				return password;
			}
			
			/**
			 * Converts the stored text back through SecureType.valueOf on every call. restore
			 * keeps the raw text, so a value valueOf cannot parse surfaces here, not during load.
			 */
			public SecureType getSecure()
			{
				return SecureType.valueOf(secure.value());
			}
			
			/**
			 * Stores the value() text of the enum constant, the same form getSecure passes back to
			 * valueOf.
			 */
			public void setSecure(SecureType secure)
			{
				this.secure.setValue(secure.value());
			}

			public BoolValue getValidation()
			{
				return validation;
			}
			
			public IntValue getPort()
			{
				return port;
			}
	
			public GmailOAuthSetting getGmail()
			{
				return gmail;
			}

			public SendStatus getStatus()
			{
				return status;
			}

			/**
			 * The outcome of the last test mail (result, detail, message); held only in memory.
			 */
			public class SendStatus
			{
				final StringValue result = new StringValue();
				final StringValue detail = new StringValue();
				final StringValue message = new StringValue();

				public StringValue getResult() { return result; }
				public StringValue getDetail() { return detail; }
				public StringValue getMessage() { return message; }
			}

			/**
			 * Neither store nor restore touches this, so the last test-mail result is lost on
			 * reload.
			 */
			final SendStatus status = new SendStatus();
			
			void store(Node me, Document doc)
			{
				try 
				{
					Element xmlActivate = doc.createElement("activate");
					Element xmlEmailServiceProvider = doc.createElement("email_service_provider");
					Element xmlSmtpHost = doc.createElement("smtp_host");
					Element xmlPoster = doc.createElement("poster");				
					Element xmlAccount = doc.createElement("account");
					Element xmlPassword = doc.createElement("password");
					Element xmlSecure =  doc.createElement("secure");
					Element xmlValidation = doc.createElement("validation");
					Element xmlPort = doc.createElement("port");
					Element xmlGmail = doc.createElement("gmail");
					
					me.appendChild(xmlActivate);
					me.appendChild(xmlEmailServiceProvider);
					me.appendChild(xmlSmtpHost);
					me.appendChild(xmlPoster);
					me.appendChild(xmlAccount);
					me.appendChild(xmlPassword);
					me.appendChild(xmlSecure);
					me.appendChild(xmlValidation);
					me.appendChild(xmlPort);
					me.appendChild(xmlGmail);
					
					this.activate.store(xmlActivate, doc);
					this.emailServiceProvider.store(xmlEmailServiceProvider, doc);
					this.smtpHost.store(xmlSmtpHost, doc);
					this.poster.store(xmlPoster, doc);
					
					// Only CURRENT_VERSION selects the flagged form here. LEGACY_VERSION or any
					// other string writes account and password plain.
					if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
					{
						account.store(xmlAccount, doc);
						password.store(xmlPassword, doc);
					}
					else
					{
						account.store(xmlAccount, doc, true);
						password.store(xmlPassword, doc, true);
					}				
					
					this.secure.store(xmlSecure, doc);
					this.validation.store(xmlValidation, doc);
					this.port.store(xmlPort, doc);
					this.gmail.store(xmlGmail, doc);
				} 
				catch (DOMException e)
				{
				}
			}

			/**
			 * The account and password branches check the version when their element is reached,
			 * using the same CURRENT_VERSION test as store.
			 */
			void restore(Node me) 
			{
				NodeList children = me.getChildNodes();
	
				for (int i=0; i<children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();
					if (name.equals("activate"))
					{
						this.activate.restore(child);
					}
					else if (name.equals("email_service_provider"))
					{
						this.emailServiceProvider.restore(child);
					}
					else if (name.equals("smtp_host"))
					{
						this.smtpHost.restore(child);
					}
					else if (name.equals("poster"))
					{
						this.poster.restore(child);
					}
					else if (name.equals("account"))
					{
						if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
						{
							account.restore(child);
						}
						else
						{
							account.restore(child, true);
						}
					}
					else if (name.equals("password"))
					{
						if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
						{
							password.restore(child);
						}
						else
						{
							password.restore(child, true);
						}						
					}
					else if (name.equals("secure"))
					{
						this.secure.restore(child);
					}		
					else if (name.equals("validation"))
					{
						this.validation.restore(child);
					}			
					else if (name.equals("port"))
					{
						this.port.restore(child);
					}
					else if (name.equals("gmail"))
					{
						this.gmail.restore(child);
					}
				}
			}
						
			/**
			 * Sender display name and address, both empty by default and written plain in every
			 * version.
			 */
			public class SenderIdentity
			{
				final StringValue name;
				final StringValue address;
				
				public StringValue getName()
				{
					return name;
				}
				public StringValue getAddress()
				{
					return address;
				}
				
				SenderIdentity()
				{
					name = new StringValue();
					name.setValue("");
					address = new StringValue();
					address.setValue("");
				}
				
				void store(Node me, Document doc)
				{
					try 
					{
						Element xmlName = doc.createElement("name");
						Element xmlAddress = doc.createElement("address");
						
						me.appendChild(xmlName);
						me.appendChild(xmlAddress);
						
						this.name.store(xmlName, doc);
						this.address.store(xmlAddress, doc);
					} 
					catch (DOMException e)
					{
					}
				}
				
				void restore(Node me) 
				{
					NodeList children = me.getChildNodes();
		
					for (int i=0; i<children.getLength(); i++)
					{
						Node child = children.item(i);
						String name = child.getNodeName();
						
						if (name.equals("name"))
							this.name.restore(child);
						else if (name.equals("address"))
						{
							this.address.restore(child);
						}
					}
				}
			}			
			
			/**
			 * OAuth account and tokens for mail sending. The two tokens take the flagged form
			 * whatever the version; the account is written plain.
			 */
			public class GmailOAuthSetting
			{
				/**
				 * Key names offered to other code. store and restore here use the element names
				 * account, access_token and refresh_token instead.
				 */
				public static final String OAUTH_ACCOUNT = "OAuth_Account";
				public static final String OAUTH_SENDER = "OAuth_Sender";
				public static final String OAUTH_ACCESS_TOKEN = "OAuth_Access_Token";
				public static final String OAUTH_REFRESH_TOKEN = "OAuth_Refresh_token";
				public static final String OAUTH_PROVIDER = "OAuth_Provider";				
		
				final StringValue account;
				final StringValue accessToken;
				final StringValue refreshToken;
				
				GmailOAuthSetting()
				{
					this.account = new StringValue();
					this.accessToken = new StringValue();
					this.refreshToken = new StringValue();
					
					this.account.setValue("");
					this.accessToken.setValue("");
					this.refreshToken.setValue("");
				}
				
				public StringValue getAccount()
				{
					return account;
				}

				public StringValue getAccessToken()
				{
					return accessToken;
				}

				public StringValue getRefreshToken()
				{
					return refreshToken;
				}

				void store(Node me, Document doc)
				{
					try 
					{
						Element xmlAccount = doc.createElement("account");
						Element xmlAccessToken = doc.createElement("access_token");
						Element xmlRefreshToken = doc.createElement("refresh_token");
						
						me.appendChild(xmlAccount);
						me.appendChild(xmlAccessToken);
						me.appendChild(xmlRefreshToken);
						
						this.account.store(xmlAccount, doc);
						// Unlike the other credentials, these two ignore the version. restore also
						// reads them flagged, so a legacy file must already hold them in that
						// form.
						this.accessToken.store(xmlAccessToken, doc, true);
						this.refreshToken.store(xmlRefreshToken, doc, true);
					} 
					catch (DOMException e)
					{
					}
				}
				
				void restore(Node me) 
				{
					NodeList children = me.getChildNodes();
		
					for (int i=0; i<children.getLength(); i++)
					{
						Node child = children.item(i);
						String name = child.getNodeName();
						
						if (name.equals("account"))
							this.account.restore(child);
						else if (name.equals("access_token"))
						{
							this.accessToken.restore(child, true);
						}
						else if (name.equals("refresh_token"))
						{
							this.refreshToken.restore(child, true);
						}
					}
				}				
			}
		}
		
	
		
		/**
		 * Two activation flags, wm and lm, both true by default, plus an XMPP account stored under
		 * "xmpp". The listener field is left out of store and restore.
		 */
		public class MessengerSetting
		{
			final XmppAccount xmpp;	
			final BoolValue wmActivate;
			final BoolValue lmActivate;
			
			NotificationListener listener;
			
			MessengerSetting()
			{
				this.wmActivate = new BoolValue();
				this.lmActivate = new BoolValue();
				this.xmpp = new XmppAccount();
				wmActivate.setValue(true);
				lmActivate.setValue(true);
			}
			
			public XmppAccount getXmpp()
			{
				return xmpp;
			}
			
			public BoolValue getWmActivate()
			{
				return wmActivate;
			}

			public BoolValue getLmActivate()
			{
				return lmActivate;
			}
						
			void store(Node me, Document doc)
			{
				try 
				{
					Element xmlWmActivate = doc.createElement("wmActivate");
					Element xmlLmActivate = doc.createElement("lmActivate");
					Element xmlXmpp = doc.createElement("xmpp");
						
					me.appendChild(xmlWmActivate);
					me.appendChild(xmlLmActivate);
					me.appendChild(xmlXmpp);
					
					this.wmActivate.store(xmlWmActivate, doc);
					this.lmActivate.store(xmlLmActivate, doc);
					this.xmpp.store(xmlXmpp, doc);
				} 
				catch (DOMException e)
				{
				}
			}

			void restore(Node me) 
			{
				NodeList children = me.getChildNodes();
	
				for (int i=0; i<children.getLength(); i++)
				{
					Node child = children.item(i);					
					String name = child.getNodeName();
					if (name.equals("wmActivate"))
						this.wmActivate.restore(child);
					else if (name.equals("lmActivate"))
						this.lmActivate.restore(child);
					else if (name.equals("xmpp"))
						this.xmpp.restore(child);
				}
			}
			
			
			/**
			 * Implements XmppConfig over value holders. The setters write into the holders, so a
			 * change made through the interface is written on the next save.
			 */
			public class XmppAccount implements XmppConfig
			{
				final BoolValue activate =  new BoolValue();
				final StringValue host =  new StringValue();
				final StringValue service = new StringValue();
				final StringValue account =  new StringValue();
				final StringValue password =  new StringValue();
				final IntValue port =  new IntValue();
				XmppAccount()
				{
					activate.setValue(true);
					// The default port 5222 is the standard XMPP client port. Host, service,
					// account and password start empty, and the account starts active.
					port.setValue(5222);
					host.setValue("");
					service.setValue("");
					account.setValue("");
					password.setValue("");
				}
				
				public boolean isActivate() 
				{					
					return activate.value();
				}
				public String getAccount() 
				{
					return account.value();
				}				
				public String getHost() 
				{
					return host.value();
				}				
				public String getPassword() 
				{
					return password.value();
				}				
				public int getPort()
				{
					return port.value();
				}
				public String getService() 
				{
					return service.value();
				}
				
				public void setActivate(boolean value) 
				{
					activate.setValue(value);
				}
				public void setAccount(String value) 
				{
					account.setValue(value);
				}
				public void setService(String value) 
				{		
					service.setValue(value);
				}
				public void setHost(String value) 
				{
					host.setValue(value);
				}				
				public void setPassword(String value) 
				{
					password.setValue(value);
				}				
				public void setPort(int value) 
				{
					port.setValue(value);
				}
				
				void store(Node me, Document doc)
				{
					try 
					{
						Element xmlActivate = doc.createElement("activate");
						Element xmlHost = doc.createElement("host");
						Element xmlService = doc.createElement("service");
						Element xmlAccount = doc.createElement("account");
						Element xmlPassword = doc.createElement("password");
						Element xmlPort = doc.createElement("port");
														
						me.appendChild(xmlActivate);
						me.appendChild(xmlHost);
						me.appendChild(xmlService);
						me.appendChild(xmlAccount);
						me.appendChild(xmlPassword);
						me.appendChild(xmlPort);
						
						this.activate.store(xmlActivate, doc);
						this.host.store(xmlHost, doc);
						this.service.store(xmlService, doc);
						
						// Same CURRENT_VERSION test as SmtpSetting. Only account and password
						// depend on it; host, service and port are plain.
						if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
						{
							account.store(xmlAccount, doc);
							password.store(xmlPassword, doc);
						}
						else
						{
							account.store(xmlAccount, doc, true);
							password.store(xmlPassword, doc, true);
						}					
						
						this.port.store(xmlPort, doc);
					} 
					catch (DOMException e)
					{
					}
				}
			
				void restore(Node me) 
				{
					NodeList children = me.getChildNodes();
		
					for (int i=0; i<children.getLength(); i++)
					{
						Node child = children.item(i);
						String name = child.getNodeName();
						
						// Branch order differs from store's element order, which has no effect
						// because each name is tested on its own.
						if (name.equals("activate"))
							this.activate.restore(child);
						else if (name.equals("host"))
							this.host.restore(child);
						else if (name.equals("port"))
							this.port.restore(child);
						else if (name.equals("service"))
							this.service.restore(child);
						else if (name.equals("account"))
						{
							if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
							{
								this.account.restore(child);
							}
							else
							{
								this.account.restore(child, true);
							}
						}
						else if (name.equals("password"))
						{
							if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
							{
								this.password.restore(child);
							}
							else
							{
								this.password.restore(child, true);
							}							
						}
					}
				}
			}
		}
		
		/**
		 * HTTP gateway strings. uri is stored under the element "getUri", postUri under "postUri"
		 * and postBody under "postBody". uri and postBody follow the version; postUri is plain in
		 * every version.
		 */
		public class HttpNotification
		{
			final StringValue uri		= new StringValue();
			final StringValue postUri	= new StringValue();
			final StringValue postBody	= new StringValue();
			HttpNotification()
			{
				uri.setValue("");
				postUri.setValue("");
				postBody.setValue("");
			}
			public String getUri()
			{
				return uri.value();
			}
			public String getPostUri()
			{
				return postUri.value();
			}
			public String getPostBody()
			{
				return postBody.value();
			}
			public void setUri(String uri)
			{
				this.uri.setValue(uri);
			}

			public void setPostUri(String postUri)
			{
				this.postUri.setValue(postUri);
			}

			public void setPostBody(String postBody)
			{
				this.postBody.setValue(postBody);
			}

			void store(Node me, Document doc)
			{
				try 
				{
					Element xmlUri			= doc.createElement("getUri");
					Element xmlPostUri		= doc.createElement("postUri");
					Element xmlPostBody		= doc.createElement("postBody");

					me.appendChild(xmlUri);
					me.appendChild(xmlPostUri);
					me.appendChild(xmlPostBody);
					
					// postUri is written before the version branch and is never flagged.
					this.postUri.store(xmlPostUri, doc);
					
					if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
					{
						this.uri.store(xmlUri, doc);
						this.postBody.store(xmlPostBody, doc);
					}
					else
					{
						this.uri.store(xmlUri, doc, true);
						this.postBody.store(xmlPostBody, doc, true);
					}
					
				} 
				catch (DOMException e)
				{
				}
			}

			void restore(Node me) 
			{
				NodeList children = me.getChildNodes();
	
				for (int i=0; i<children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();
					
					// The name "getUri" must stay exactly as store writes it, or a saved uri is
					// not read back.
					if (name.equals("getUri"))
					{
						if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
						{
							this.uri.restore(child);
						}
						else
						{
							this.uri.restore(child, true);
						}						
					}
					else if (name.equals("postUri"))
					{
						this.postUri.restore(child);
					}
					else if (name.equals("postBody"))
					{
						if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
						{
							this.postBody.restore(child);
						}
						else
						{
							this.postBody.restore(child, true);
						}							
					}
				}
			}
		}
		
		/**
		 * Address, subject and body for the e-mail form of the SMS gateway. All three start empty,
		 * and only the body follows the version.
		 */
		public class EmailMessage
		{
			final StringValue address;
			final StringValue subject;
			final StringValue body;
			
			EmailMessage()
			{
				address = new StringValue();
				subject = new StringValue();
				body = new StringValue();
				
				address.setValue("");
				subject.setValue("");
				body.setValue("");				
			}
			
			public String getEmailAddress()
			{
				return address.value();
			}
			public String getEmailSubject()
			{
				return subject.value();
			}
			public String getEmailBody()
			{
				return body.value();
			}
			public void setEmailAddress(String address)
			{
				this.address.setValue(address);
			}
			public void setEmailSubject(String subject)
			{
				this.subject.setValue(subject);
			}
			public void setEmailBody(String body)
			{
				this.body.setValue(body);
			}

			void store(Node me, Document doc)
			{
				try 
				{
					Element xmlAddress	= doc.createElement("emailAddress");
					Element xmlSubject	= doc.createElement("emailSubject");
					Element xmlBody		= doc.createElement("emailBody");
					
					me.appendChild(xmlAddress);
					me.appendChild(xmlSubject);
					me.appendChild(xmlBody);
					
					this.address.store(xmlAddress, doc);
					this.subject.store(xmlSubject, doc);
					
					// Same CURRENT_VERSION test as the other notification classes. Address and
					// subject were already written plain above.
					if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
					{
						this.body.store(xmlBody, doc);
					}
					else
					{
						this.body.store(xmlBody, doc, true);
					}
				} 
				catch (DOMException e)
				{
				}
			}

			void restore(Node me) 
			{
				NodeList children = me.getChildNodes();
	
				for (int i=0; i<children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();
					
					if (name.equals("emailAddress"))
					{
						this.address.restore(child);
					}
					else if (name.equals("emailSubject"))
					{
						this.subject.restore(child);
					}
					else if (name.equals("emailBody"))
					{
						if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
						{
							this.body.restore(child);
						}
						else
						{
							this.body.restore(child, true);
						}						
					}
				}
			}
		}
			
		/**
		 * Credential set for the hosted SMS gateway. All three values follow the version, and
		 * getMessage builds the request parameters from them.
		 */
		public class ClickatellSetting
		{
			final StringValue username = new StringValue();
			final StringValue password = new StringValue();
			final StringValue apiId = new StringValue();
			
			/**
			 * url and template are fixed in code. They are not stored or restored, so a file
			 * cannot change them.
			 */
			private String url = "https://api.clickatell.com/http/sendmsg";
			/**
			 * getMessage fills only the three %...% markers. EVENT_ACTION_PHONE_NUMBER and
			 * EVENT_ACTION_MESSAGE are left untouched here.
			 */
			private String template = "user=%user%&password=%password%&api_id=%apiid%&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE";
			
			{
				username.setValue("");
				password.setValue("");
				apiId.setValue("");
			}
			
			public StringValue getUsername()
			{
				return username;
			}
			public StringValue getPassword()
			{
				return password;
			}
			public StringValue getApiId()
			{
				return apiId;
			}
			public String getUrl()
			{
				return url;
			}
			/**
			 * Replaces the markers on a copy in the order user, password, apiid. For example
			 * username "u", password "p" and apiId "7" give
			 * "user=u&password=p&api_id=7&to=EVENT_ACTION_PHONE_NUMBER&text=EVENT_ACTION_MESSAGE".
			 */
			public String getMessage()
			{
				String s = template;
				s = s.replace("%user%", username.value());
				s = s.replace("%password%", password.value());
				s = s.replace("%apiid%", apiId.value());				
				return s;
			}
			
			void store(Node me, Document doc)
			{
				try 
				{
					Element xmlUsername	= doc.createElement("username");
					Element xmlPassword	= doc.createElement("password");
					Element xmlApiId 	= doc.createElement("apiId");
					
					me.appendChild(xmlUsername);
					me.appendChild(xmlPassword);
					me.appendChild(xmlApiId);
					
					if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
					{
						this.username.store(xmlUsername, doc);
						this.password.store(xmlPassword, doc);
						this.apiId.store(xmlApiId, doc);
					}
					else
					{
						this.username.store(xmlUsername, doc, true);
						this.password.store(xmlPassword, doc, true);
						this.apiId.store(xmlApiId, doc, true);
					}
				} 
				catch (DOMException e)
				{
				}
			}

			void restore(Node me) 
			{
				NodeList children = me.getChildNodes();
	
				for (int i=0; i<children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();
					if (name.equals("username"))
					{
						if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
						{
							username.restore(child);
						}
						else
						{
							username.restore(child, true);
						}						
					}
					else if (name.equals("password"))
					{
						if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
						{
							password.restore(child);
						}
						else
						{
							password.restore(child, true);
						}						
					}
					else if (name.equals("apiId"))
					{
						if (!CenterPreference.this.version.value().equals(CURRENT_VERSION))
						{
							apiId.restore(child);
						}
						else
						{
							apiId.restore(child, true);
						}
					}
				}
			}
		}	
						
		/**
		 * Log retention, the log-view filter and a sync flag, stored under the elements expired,
		 * logging and sync_event_viewer. The sync flag defaults to false.
		 */
		public class LogSetting
		{
			final LogExpiry expiry;
			final LogFilter logFilter;
			final BoolValue syncEventViewer;
			
			LogSetting()
			{
				this.expiry = new LogExpiry();
				this.logFilter = new LogFilter();
				this.syncEventViewer = new BoolValue();
				this.syncEventViewer.setValue(false);				
			}
			
			public LogExpiry getExpiry()
			{
				return expiry;
			}
			
			public LogFilter getLogFilter()
			{
				return logFilter;
			}
			
			public BoolValue getSyncEventViewer()
			{
				return syncEventViewer;
			}
				
			void store(Node me, Document doc)
			{
				try 
				{
					Element xmlExpired	= doc.createElement("expired");
					Element xmlLogging = doc.createElement("logging");
					Element xmlSyncEventViewer = doc.createElement("sync_event_viewer");
					
					me.appendChild(xmlExpired);
					me.appendChild(xmlLogging);
					me.appendChild(xmlSyncEventViewer);
					
					expiry.store(xmlExpired, doc);
					logFilter.store(xmlLogging, doc);
					syncEventViewer.store(xmlSyncEventViewer, doc);
				} 
				catch (DOMException e)
				{
				}
			}

			void restore(Node me) 
			{
				NodeList children = me.getChildNodes();
	
				for (int i=0; i<children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();
					if (name.equals("expired"))
					{
						expiry.restore(child);
					}
					else if (name.equals("logging"))
					{
						logFilter.restore(child);
					}
					else if (name.equals("sync_event_viewer"))
					{
						syncEventViewer.restore(child);
					}
				}
			}
			
			/**
			 * Retention rule. type chooses among the TYPE_D, TYPE_E and TYPE_F numbers and
			 * defaults to TYPE_E; number defaults to 1000; time holds milliseconds.
			 */
			public class LogExpiry
			{
				final static int TYPE_D = 0;
				final static int TYPE_E = 1;
				final static int TYPE_F = 2;
				
				final IntValue type;
				final IntValue number;
				final LongValue time;
				
				LogExpiry()
				{
					type = new IntValue();
					number = new IntValue();
					time = new LongValue();
					
					type.setValue(TYPE_E);
					number.setValue(1000);
					// 168 × 60 × 60 × 1000 = 604,800,000 ms, seven days. The product is computed
					// in int and fits below 2,147,483,647. Written the same way, anything above
					// about 596 hours would overflow before being widened to long.
					time.setValue(168*60*60*1000);
				}

				public IntValue getType()
				{
					return type;
				}

				public IntValue getNumber()
				{
					return number;
				}

				public LongValue getTime()
				{
					return time;
				}
				
				void store(Node me, Document doc)
				{
					try 
					{
						Element xmlType	= doc.createElement("type");
						Element xmlNumber	= doc.createElement("number");
						Element xmlTime	= doc.createElement("time");
						
						me.appendChild(xmlType);
						me.appendChild(xmlNumber);
						me.appendChild(xmlTime);
						
						this.type.store(xmlType, doc);
						this.number.store(xmlNumber, doc);
						this.time.store(xmlTime, doc);
					} 
					catch (DOMException e)
					{
					}
				}

				void restore(Node me) 
				{
					NodeList children = me.getChildNodes();
		
					for (int i=0; i<children.getLength(); i++)
					{
						Node child = children.item(i);
						String name = child.getNodeName();
						if (name.equals("type"))
						{
							type.restore(child);
						}
						else
						if (name.equals("number"))
						{
							number.restore(child);
						}
						if (name.equals("time"))
						{
							time.restore(child);
						}
					}
				}
			}
			
			/**
			 * Holds one criteria object, stored under the element "filter". The public TYPE_A and
			 * TYPE_B numbers are not read inside this class.
			 */
			public class LogFilter
			{
				public final static int TYPE_A = 0;
				public final static int TYPE_B = 1;
				
				final LogFilterCriteria criteria = new LogFilterCriteria();
				
				public LogFilterCriteria getCriteria()
				{
					return criteria;
				}
				
				LogFilter()
				{					
				}
				
				void store(Node me, Document doc)
				{
					try 
					{
						Element xmlCriteria = doc.createElement("filter");
						me.appendChild(xmlCriteria);
						criteria.store(xmlCriteria, doc);
					} 
					catch (DOMException e)
					{
					}
				}
				
				void restore(Node me) 
				{
					NodeList children = me.getChildNodes();
		
					for (int i=0; i<children.getLength(); i++)
					{
						Node child = children.item(i);
						String name = child.getNodeName();
						
						if (name.equals("filter"))
							criteria.restore(child);
					}
				}
				
				/**
				 * Everything the log view filters on: time scope, severity, event kind, sort, node
				 * type, keyword, maximum count and a visibility flag. Defaults: node type ALL, max
				 * count 100, empty keyword, flag false.
				 */
				public class LogFilterCriteria
				{
					public final static String ALL		= "ALL";
					public final static String GROUP	= "GROUP";
					public final static String UPS		= "UPS";
					public final static String PDU		= "PDU";
					public final static String ATS		= "ATS";
					public final static String SYSTEM	= "SYSTEM";

					TimeScopeFilter timeScope	= new TimeScopeFilter();			
					SeverityFilter severity		= new SeverityFilter();
					IntValue maxLogCount		= new IntValue();
					PowerEventFilter type		= new PowerEventFilter();
					LogSortOrder sort			= new LogSortOrder();
					StringValue nodeType		= new StringValue();
					StringValue keyword		= new StringValue();
					BoolValue filterVisible		= new BoolValue();
					
					LogFilterCriteria()
					{					
						maxLogCount.setValue(100);
						nodeType.setValue(ALL);
						keyword.setValue("");
						filterVisible.setValue(false);
					}
										
					public TimeScopeFilter getTimeScope()
					{
						return timeScope;
					}
					
					public SeverityFilter getSeverity()
					{
						return severity;
					}
					public IntValue getMaxLogCount()
					{
						return maxLogCount;
					}
					public PowerEventFilter getType()
					{
						return type;
					}
					public LogSortOrder getSort()
					{
						return sort;
					}
					
					public StringValue getNodeType()
					{
						return nodeType;
					}
					public StringValue getKeyword()
					{
						return keyword;
					}
					
					public BoolValue isFilterVisible()
					{
						return filterVisible;
					}

					void store(Node me, Document doc)
					{
						try 
						{
							Element xmlTimeScope		= doc.createElement("time_scope");
							Element xmlSeverity			= doc.createElement("severity");
							Element xmlMaxLogCount		= doc.createElement("max_log_count");							
							Element xmlType				= doc.createElement("type");
							Element xmlSort				= doc.createElement("sort");
							Element xmlNodeType			= doc.createElement("node_type");
							Element xmlKeyword			= doc.createElement("keyword");
							// The element name is spelled "fitler_visible", and restore matches
							// that same spelling. Changing only one of the two would lose the flag
							// on load.
							Element xmlFilterVisible	= doc.createElement("fitler_visible");
							
							me.appendChild(xmlTimeScope);
							me.appendChild(xmlSeverity);
							me.appendChild(xmlMaxLogCount);
							me.appendChild(xmlType);
							me.appendChild(xmlSort);
							me.appendChild(xmlNodeType);
							me.appendChild(xmlKeyword);
							me.appendChild(xmlFilterVisible);
							
							timeScope.store(xmlTimeScope, doc);							
							severity.store(xmlSeverity, doc);
							maxLogCount.store(xmlMaxLogCount, doc);							
							type.store(xmlType, doc);							
							sort.store(xmlSort, doc);							
							nodeType.store(xmlNodeType, doc);
							keyword.store(xmlKeyword, doc);
							filterVisible.store(xmlFilterVisible, doc);
						} 
						catch (DOMException e)
						{
						}
					}

					void restore(Node me) 
					{
						NodeList children = me.getChildNodes();
			
						for (int i=0; i<children.getLength(); i++)
						{
							Node child = children.item(i);
							String name = child.getNodeName();
							if (name.equals("time_scope"))
							{
								timeScope.restore(child);
							}							
							else if (name.equals("severity"))
							{
								severity.restore(child);
							}
							else if (name.equals("max_log_count"))
							{
								maxLogCount.restore(child);
							}							
							else if (name.equals("type"))
							{
								type.restore(child);
							}
							else if (name.equals("sort"))
							{
								sort.restore(child);
							}
							else if (name.equals("node_type"))
							{
								nodeType.restore(child);
							}
							else if (name.equals("keyword"))
							{
								keyword.restore(child);
							}
							if (name.equals("fitler_visible"))
							{
								filterVisible.restore(child);
							}							
						}					
					}
					
					/**
					 * Keeps the sort column and direction in value holders and mirrors them into a
					 * LoggingSort. The listener copies sorter changes back into the holders, so
					 * store writes the latest sort.
					 */
					public class LogSortOrder
					{
						LoggingSort sorter;
						
						IntValue columnIndex;
						IntValue descending;
						
						/**
						 * The listener reads columnIndex and descending when it fires, not when it
						 * is created, and both are assigned only after the sorter exists. A
						 * LoggingSort that reported a state change from inside its own constructor
						 * would therefore reach null fields. Keep the sorter creation and the
						 * field setup in this order, or assign the fields first.
						 */
						LogSortOrder()
						{
							sorter = new LoggingSort(new SortListener() 
							{								
								@Override
								public void setDescendingColumn(int column, int state) 
								{
									columnIndex.setValue(column);
									descending.setValue(state);
								}
							});
							
							columnIndex = new IntValue();
							descending = new IntValue();
							columnIndex.setValue(0);
							descending.setValue(-1);
						}
						
						public LoggingSort getSorter()
						{
							return sorter;
						}

						public IntValue getColumnIndex()
						{
							return columnIndex;
						}

						public IntValue getDescending()
						{
							return descending;
						}

						void store(Node me, Document doc)
						{
							try 
							{
								// The names "columnIdx" and "decendingState" must match the two
								// names tested in restore.
								Element xmlColumnIdx = doc.createElement("columnIdx");
								Element xmlDecendingState = doc.createElement("decendingState");
								
								me.appendChild(xmlColumnIdx);
								me.appendChild(xmlDecendingState);
								
								columnIndex.store(xmlColumnIdx, doc);
								descending.store(xmlDecendingState, doc);
							} 
							catch (DOMException e)
							{
							}
						}

						void restore(Node me) 
						{
							NodeList children = me.getChildNodes();
				
							for (int i=0; i<children.getLength(); i++)
							{
								Node child = children.item(i);
								String name = child.getNodeName();
								
								if (name.equals("columnIdx"))
									columnIndex.restore(child);
								else if (name.equals("decendingState"))
									descending.restore(child);
							}
							
							// Runs after the loop, so the sorter gets both values at once. A
							// missing element passes the holder's current value, 0 or -1 on a
							// fresh object.
							sorter.setDescendingColumn(columnIndex.value(), descending.value());
						}
					}
					
					/**
					 * Two event-kind switches, power and system, both true by default and stored
					 * as elements of the same names.
					 */
					public class PowerEventFilter
					{
						BoolValue power;
						BoolValue system;
						
						public PowerEventFilter()
						{
							power = new BoolValue();
							system = new BoolValue();
							
							power.setValue(true);
							system.setValue(true);
						}
						
						public BoolValue getPower()
						{
							return power;
						}
						public BoolValue getSystem()
						{
							return system;
						}
						
						void store(Node me, Document doc)
						{
							try 
							{
								Element xmlPower = doc.createElement("power");
								Element xmlSystem = doc.createElement("system");
								
								me.appendChild(xmlPower);
								me.appendChild(xmlSystem);
								
								power.store(xmlPower, doc);
								system.store(xmlSystem, doc);
							} 
							catch (DOMException e)
							{
							}
						}

						void restore(Node me) 
						{
							NodeList children = me.getChildNodes();
				
							for (int i=0; i<children.getLength(); i++)
							{
								Node child = children.item(i);
								String name = child.getNodeName();
								
								if (name.equals("power"))
									power.restore(child);
								else if (name.equals("system"))
									system.restore(child);
							}
						}
					}
					
					/**
					 * Three severity switches, all true by default, plus specificEventId with a
					 * default of -1.
					 */
					public class SeverityFilter
					{
						BoolValue severe;
						BoolValue warning;
						BoolValue info;
						IntValue specificEventId;
						
						SeverityFilter()
						{
							severe = new BoolValue();
							warning = new BoolValue();
							info = new BoolValue();
							specificEventId = new IntValue();
							
							severe.setValue(true);
							warning.setValue(true);
							info.setValue(true);
							specificEventId.setValue(-1);
						}

						public BoolValue getSevere()
						{
							return severe;
						}
						public BoolValue getWarning()
						{
							return warning;
						}
						
						public BoolValue getInfo()
						{
							return info;
						}
						
						public IntValue getSpecificEventId()
						{
							return specificEventId;
						}

						void store(Node me, Document doc)
						{
							try 
							{
								Element xmlSevere = doc.createElement("severe");
								Element xmlWarning = doc.createElement("warning");
								Element xmlInfo = doc.createElement("info");
								Element xmlSpecificEventId = doc.createElement("specificEventId");

								me.appendChild(xmlSevere);
								me.appendChild(xmlWarning);
								me.appendChild(xmlInfo);
								me.appendChild(xmlSpecificEventId);

								severe.store(xmlSevere, doc);
								warning.store(xmlWarning, doc);
								info.store(xmlInfo, doc);
								specificEventId.store(xmlSpecificEventId, doc);
							} 
							catch (DOMException e)
							{
							}
						}

						void restore(Node me) 
						{
							NodeList children = me.getChildNodes();
				
							for (int i=0; i<children.getLength(); i++)
							{
								Node child = children.item(i);
								String name = child.getNodeName();
								
								if (name.equals("severe"))
									severe.restore(child);
								else if (name.equals("warning"))
									warning.restore(child);
								else if (name.equals("info"))
									info.restore(child);
								else if (name.equals("specificEventId"))
									specificEventId.restore(child);
							}
						}
					}
					
					/**
					 * Time window for the log view: a period selector (default 0), time-of-day
					 * bounds, seven weekday switches and date bounds. Every bound defaults to -1
					 * and every weekday to true.
					 */
					public class TimeScopeFilter
					{
						final static int TYPE_A = 0;
						final static int TYPE_B = 1;
						final static int TYPE_C = 2;
						final static int TYPE_D = 3;
						final static int TYPE_E = 4;
						
						IntValue period;
						LongValue startTime;
						LongValue endTime;
						BoolValue sunday;
						BoolValue monday;
						BoolValue tuesday;
						BoolValue wednesday;
						BoolValue thursday;
						BoolValue friday;
						BoolValue saturday;
						LongValue specificDate;
						LongValue startDate;
						LongValue endDate;
						
						TimeScopeFilter()
						{
							period = new IntValue();
							startTime = new LongValue();
							endTime = new LongValue();
							sunday = new BoolValue();
							monday = new BoolValue();
							tuesday = new BoolValue();
							wednesday = new BoolValue();
							thursday = new BoolValue();
							friday = new BoolValue();
							saturday = new BoolValue();
							specificDate = new LongValue();
							startDate = new LongValue();
							endDate = new LongValue();
							
							period.setValue(0);
							startTime.setValue(-1);
							endTime.setValue(-1);
							sunday.setValue(true);
							monday.setValue(true);
							tuesday.setValue(true);
							wednesday.setValue(true);
							thursday.setValue(true);
							friday.setValue(true);
							saturday.setValue(true);
							// The default specific date is the moment this object is built, so two
							// fresh filters can differ. A stored specific_date replaces it.
							specificDate.setValue(System.currentTimeMillis());
							startDate.setValue(-1);
							endDate.setValue(-1);
						}
						
						public IntValue getPeriod()
						{
							return period;
						}
						public LongValue getStartTime()
						{
							return startTime;
						}
						public LongValue getEndTime()
						{
							return endTime;
						}
						public BoolValue isSunday()
						{
							return sunday;
						}
						public BoolValue isMonday()
						{
							return monday;
						}
						public BoolValue isTuesday()
						{
							return tuesday;
						}
						public BoolValue isWednesday()
						{
							return wednesday;
						}
						public BoolValue isThursday()
						{
							return thursday;
						}
						public BoolValue isFriday()
						{
							return friday;
						}
						public BoolValue isSaturday()
						{
							return saturday;
						}
						
						public LongValue getSpecificDate()
						{
							return specificDate;
						}
						public LongValue getStartDate()
						{
							return startDate;
						}
						public LongValue getEndDate()
						{
							return endDate;
						}

						void store(Node me, Document doc)
						{
							try 
							{
								Element xmlPeriod = doc.createElement("period");
								Element xmlStartTime = doc.createElement("start_time");
								Element xmlEndTime = doc.createElement("end_time");							
								Element xmlSunday = doc.createElement("sunday");
								Element xmlMonday = doc.createElement("monday");
								Element xmlTuesday = doc.createElement("tuesday");							
								Element xmlWednesday = doc.createElement("wednesday");
								Element xmlThursday = doc.createElement("thursday");
								Element xmlFriday = doc.createElement("friday");
								Element xmlSaturday = doc.createElement("saturday");
								Element xmlSpecificDate = doc.createElement("specific_date");
								// The date bounds use the camel-case names startDate and endDate
								// beside the snake-case names of the other fields. restore matches
								// each exactly.
								Element xmlStartDate = doc.createElement("startDate");
								Element xmlEndDate = doc.createElement("endDate");

								me.appendChild(xmlPeriod);
								me.appendChild(xmlStartTime);
								me.appendChild(xmlEndTime);
								me.appendChild(xmlSunday);
								me.appendChild(xmlMonday);
								me.appendChild(xmlTuesday);
								me.appendChild(xmlWednesday);
								me.appendChild(xmlThursday);							
								me.appendChild(xmlFriday);
								me.appendChild(xmlSaturday);
								me.appendChild(xmlSpecificDate);
								me.appendChild(xmlStartDate);
								me.appendChild(xmlEndDate);

								period.store(xmlPeriod, doc);
								startTime.store(xmlStartTime, doc);
								endTime.store(xmlEndTime, doc);
								sunday.store(xmlSunday, doc);
								monday.store(xmlMonday, doc);
								tuesday.store(xmlTuesday, doc);
								wednesday.store(xmlWednesday, doc);
								thursday.store(xmlThursday, doc);
								friday.store(xmlFriday, doc);								
								saturday.store(xmlSaturday, doc);
								specificDate.store(xmlSpecificDate, doc);
								startDate.store(xmlStartDate, doc);
								endDate.store(xmlEndDate, doc);
							} 
							catch (DOMException e)
							{
							}
						}

						void restore(Node me) 
						{
							NodeList children = me.getChildNodes();
				
							for (int i=0; i<children.getLength(); i++)
							{
								Node child = children.item(i);
								String name = child.getNodeName();
								if (name.equals("period"))
								{
									period.restore(child);
								}							
								else if (name.equals("start_time"))
								{
									startTime.restore(child);
								}
								else if (name.equals("end_time"))
								{
									endTime.restore(child);
								}							
								else if (name.equals("sunday"))
								{
									sunday.restore(child);
								}
								else if (name.equals("monday"))
								{
									monday.restore(child);
								}
								else if (name.equals("tuesday"))
								{
									tuesday.restore(child);
								}							
								else if (name.equals("wednesday"))
								{
									wednesday.restore(child);
								}
								else if (name.equals("thursday"))
								{
									thursday.restore(child);
								}
								else if (name.equals("friday"))
								{
									friday.restore(child);
								}
								else if (name.equals("saturday"))
								{
									saturday.restore(child);
								}
								else if (name.equals("specific_date"))
								{
									specificDate.restore(child);
								}
								else if (name.equals("startDate"))
								{
									startDate.restore(child);
								}
								else if (name.equals("endDate"))
								{
									endDate.restore(child);
								}
							}					
						}
					}
				}
			}
		}
		
		/**
		 * Ordered receivers sharing one VaryAwarer. add and removeById notify it. restore, which
		 * runs during load, appends directly to the vector without wiring or notifying.
		 */
		public class ReceiverList
		{
			Vector<ReceiverSetting> receivers = new Vector<ReceiverSetting>();
			
			/**
			 * Walks the live vector through an iterator, so adding or removing receivers while the
			 * enumeration is in use can throw ConcurrentModificationException.
			 */
			public Enumeration<ReceiverSetting> enumerate()
			{
				return Collections.enumeration(receivers);
			}
			
			/**
			 * Must be set before add for new receivers to be wired to it. add copies the reference
			 * into each field, so replacing it later does not rewire receivers already in the
			 * list.
			 */
			VaryAwarer awarer;
			NotificationListener listener;
			
			/**
			 * A receiver whose id already exists is dropped silently, with no notification. It is
			 * also dropped when its name holder is the same object as one already listed.
			 */
			public void add(ReceiverSetting receiver)
			{
				for (ReceiverSetting x: receivers)
				{					
					if( receiver.id.value()==x.id.value() )
						return;
				}

				for (ReceiverSetting x: receivers)
				{					
					if( receiver.name==x.name )
						return;
				}
				
				// Wires the schedule start and end, the email, XMPP, wm and SMS channel fields,
				// name, language, active, the receiver itself and the seven day slots. A null
				// awarer is copied in the same way.
				receiver.timeWindow.setStartAwarer(awarer);
				receiver.timeWindow.setEndAwarer(awarer);
				
				receiver.getEmailChannel().account.awarer = awarer;
				receiver.getEmailChannel().enabled.awarer = awarer;
				
				receiver.getXmppChannel().account.awarer = awarer;
				receiver.getXmppChannel().enabled.awarer = awarer;

				receiver.getWmChannel().account.awarer = awarer;
				receiver.getWmChannel().enabled.awarer = awarer;
				
				receiver.getSmsChannel().account.awarer = awarer;
				receiver.getSmsChannel().enabled.awarer = awarer;

				receiver.name.awarer = awarer;	
				receiver.language.awarer = awarer;
				receiver.active.awarer = awarer;				
				receiver.setAwarer(awarer);
				
				// Day slots 0 through 6 of the receiver's week schedule.
				for( int i=0; i<7; i++ )
					receiver.timeWindow.getDay(i).awarer = awarer;		
								
				receivers.add(receiver);				
				
				// The list change is reported as onChanged(0, 0) followed by done(). An
				// OmitOnChangeMethodException is ignored and done() still runs.
				if (awarer != null)
				{							
					try 
					{ 
						awarer.onChanged(0, 0); 
					} 
					catch (OmitOnChangeMethodException e) 
					{ 					
					}
					awarer.done();
				}
			}
			
			/**
			 * Removes every receiver with that id. It notifies the awarer even when nothing
			 * matched.
			 */
			public void removeById(int id)
			{
				for( Iterator<ReceiverSetting> iterator=receivers.iterator(); iterator.hasNext(); )
				{
					if (iterator.next().id.value() == id)
					{
						iterator.remove();
					}
				}
				
				if (awarer != null)
				{							
					try 
					{ 
						awarer.onChanged(0, 0); 
					} 
					catch (OmitOnChangeMethodException e) 
					{ 					
					}
					awarer.done();
				}
				
			}
			
			/**
			 * Linear search in list order. Returns the first receiver with that id, or null when
			 * none matches.
			 */
			public ReceiverSetting findById(int id)
			{
				for( Iterator<ReceiverSetting> iterator=receivers.iterator(); iterator.hasNext(); )
				{
					ReceiverSetting rs = iterator.next();
					if ( rs.id.value()==id )
					{
						return rs;
					}
				}
				return null;
			}		
			
			void store(Node me, Document doc)
			{
				try 
				{
					for( Iterator<ReceiverSetting> iterator=receivers.iterator(); iterator.hasNext(); )
					{
						// One "receiver" element per entry, in list order, so the order survives a
						// save and load.
						Element xmlReceiver = doc.createElement("receiver");
						me.appendChild(xmlReceiver);
						iterator.next().store(xmlReceiver, doc);
					}
				} 
				catch (DOMException e)
				{
				}
			}
			
			/**
			 * Appends to the current list rather than replacing it, so restoring into a list that
			 * already holds receivers keeps them.
			 */
			void restore(Node me) 
			{
				NodeList children = me.getChildNodes();
				
				for (int i=0; i<children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();
					
					if (name.equals("receiver"))
					{						
						// The counter value is only a fallback. ReceiverSetting.restore overwrites
						// it when the element has an "id" child.
						ReceiverSetting rs = new ReceiverSetting(nextReceiverId());
						rs.restore(child);
						// Added with no duplicate check and no awarer wiring. The receiver keeps
						// the null awarer it was built with.
						receivers.add(rs);
					}
				}
			}
		}
			
		/**
		 * One notification recipient: name, language, active flag, a week schedule shared by its
		 * channels, five channel settings and the ids of checked nodes, stored as comma-separated
		 * text.
		 */
		public class ReceiverSetting
		{
			private EmailChannel email;
			private WmChannel wm;
			private LmChannel lm;
			private XmppChannel xmpp;
			private SmsChannel sms;
			private IntValue id;
			private ArrayList<Integer> checkedNodes;
			private VaryAwarer awarer;
			
			final BoolValue active;
			final StringValue name;
			final StringValue language;
			final WeekSchedule timeWindow;
			
			{
				// The initializer runs before the constructor body, so the constructor's id and
				// language are set after the name is set to empty.
				email = new EmailChannel();
				wm = new WmChannel();
				lm = new LmChannel();
				xmpp = new XmppChannel();
				sms = new SmsChannel();
				id = new IntValue();
				active = new BoolValue();
				name = new StringValue();
				language = new StringValue();
				timeWindow = new WeekSchedule();
				checkedNodes = new ArrayList<Integer>();
				
				this.name.setValue("");
			}
			
			/**
			 * The language defaults to LocaleRegistry's language at construction time; a stored
			 * language element overrides it.
			 */
			public ReceiverSetting(int id)
			{					
				// The language default is read from the LocaleRegistry singleton each time a
				// receiver is built.
				this.id.setValue(id);
				LocaleRegistry lp = LocaleRegistry.getInstance();
				this.language.setValue(lp.getLanguage());
			}				
			
			public int getId()
			{
				return id.value();
			}					
			public boolean isActive()
			{
				return active.value();
			}					
			public String getName()
			{
				return name.value();
			}					
			public String getLanguage()
			{
				return language.value();
			}					
			public EmailChannel getEmailChannel()
			{
				return email;
			}				
			public WmChannel getWmChannel()
			{
				return wm;
			}				
			public LmChannel getLmChannel()
			{
				return lm;
			}				
			public XmppChannel getXmppChannel()
			{
				return xmpp;
			}				
			public SmsChannel getSmsChannel()
			{
				return sms;
			}				
			public WeekSchedule getTimeWindow()
			{
				return timeWindow;
			}					
			/**
			 * Returns the live list. Edits made through it skip the awarer notification that
			 * setCheckedNodes performs.
			 */
			public ArrayList<Integer> getCheckedNodes()
			{
				return checkedNodes;
			}					
			
			public void setActive(boolean active)
			{
				this.active.setValue(active);
			}				
			public void setName(String name)
			{
				this.name.setValue(name);
			}				
			public void setLanguage(String language)
			{
				this.language.setValue(language);
			}				
			/**
			 * Ignores null and lists equal to the current one; List.equals compares elements in
			 * order, so [1, 2] and [2, 1] differ. Otherwise it reports the old and new lists,
			 * swallowing any exception, stores the new list, then calls done().
			 */
			public void setCheckedNodes(ArrayList<Integer> checkedNodes)
			{
				if ( checkedNodes!=null && !checkedNodes.equals(this.checkedNodes) )
				{
					if( this.awarer!=null )
					{
						try 
						{
							this.awarer.onChanged(this.checkedNodes, checkedNodes);
						} 
						catch (Exception ex) 
						{	
						}
					}
					
					// The caller's own list object is kept, so later edits to it change this
					// receiver without any notification.
					this.checkedNodes = checkedNodes;
					
					if( this.awarer!=null )
					{						
						this.awarer.done();
					}
				}
			}							
			/**
			 * Set by ReceiverList.add. Receivers made by restore keep a null awarer, so
			 * setCheckedNodes notifies nobody for them.
			 */
			public void setAwarer(VaryAwarer awarer)
			{
				this.awarer = awarer;
			}
			
			/**
			 * Joins the ids with commas and strips the trailing comma: [3, 7, 12] builds "3,7,12,"
			 * and stores "3,7,12". An empty list stores empty text.
			 */
			public void storeCheckedNodes(Node me, Document doc)
			{
				try 
				{
					String result = "";
	
					for( int chkNodes : checkedNodes )
					{
						result += chkNodes;
						result += ",";
					}
	
					if ( result.endsWith(",") )
					{
						result = result.substring(0, result.length() - 1);
					}
	
					me.setTextContent(result);
				} 
				catch (DOMException ex)
				{
				}
			}
			
			public void restoreCheckedNodes(Node me)
			{
				ArrayList<Integer> checkedNodes = new ArrayList<Integer>();
				// Empty text gives an empty list. Each comma-separated token goes through
				// Integer.parseInt, so a token with spaces or letters throws NumberFormatException
				// out of restore.
				if ( me.getTextContent() != null && !me.getTextContent().isEmpty() )
				{
					String[] temp = me.getTextContent().split(",");
	
					for ( String t : temp )
					{
						checkedNodes.add(Integer.parseInt(t));
					}
				}
				// Assigned directly, without setCheckedNodes, so loading nodes does not notify the
				// awarer.
				this.checkedNodes = checkedNodes;
			}
			
			void store(Node me, Document doc)
			{
				try 
				{
					Element xmlId = doc.createElement("id");
					Element xmlEmail = doc.createElement("email");
					Element xmlXmpp = doc.createElement("xmpp");
					Element xmlWm = doc.createElement("wm");
					Element xmlLm = doc.createElement("lm");
					Element xmlSms = doc.createElement("sms");
					Element xmlActive = doc.createElement("active");
					Element xmlName = doc.createElement("name");
					Element xmlLanguage = doc.createElement("language");
					// The week schedule is stored under "activeOption" and read back from that
					// name. Checked nodes use the singular "checkedNode".
					Element xmlActiveOption= doc.createElement("activeOption");
					Element xmlCheckedNodes= doc.createElement("checkedNode");					
								
					me.appendChild(xmlId);
					me.appendChild(xmlEmail);
					me.appendChild(xmlXmpp);
					me.appendChild(xmlWm);
					me.appendChild(xmlLm);
					me.appendChild(xmlSms);
					me.appendChild(xmlActive);
					me.appendChild(xmlName);
					me.appendChild(xmlLanguage);
					me.appendChild(xmlActiveOption);
					me.appendChild(xmlCheckedNodes);
					
					this.id.store(xmlId, doc);
					this.email.store(xmlEmail, doc);
					this.xmpp.store(xmlXmpp, doc);
					this.wm.store(xmlWm, doc);
					this.lm.store(xmlLm, doc);
					this.sms.store(xmlSms, doc);
					this.active.store(xmlActive, doc);
					this.name.store(xmlName, doc);
					this.language.store(xmlLanguage, doc);
					this.timeWindow.store(xmlActiveOption, doc);
					this.storeCheckedNodes(xmlCheckedNodes, doc);
				} 
				catch (DOMException e)
				{
				}
			}
			
			void restore(Node me) 
			{
				NodeList children = me.getChildNodes();
	
				for (int i=0; i<children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();
					
					// Applies each recognised child to this receiver. A stored "id" replaces the
					// id passed to the constructor.
					if( name.equals("id"))
					{
						this.id.restore(child);
					}
					else if( name.equals("email"))
					{
						this.email.restore(child);
					}
					else if( name.equals("xmpp"))
					{
						this.xmpp.restore(child);
					}
					else if( name.equals("wm"))
					{
						this.wm.restore(child);
					}
					else if( name.equals("lm"))
					{
						this.lm.restore(child);
					}
					else if( name.equals("sms"))
					{
						this.sms.restore(child);
					}		
					else if( name.equals("active"))
					{
						this.active.restore(child);
					}
					else if( name.equals("name"))
					{
						this.name.restore(child);
					}
					else if( name.equals("language"))
					{
						this.language.restore(child);
					}
					else if( name.equals("activeOption"))
					{
						this.timeWindow.restore(child);
					}
					else if( name.equals("checkedNode"))
					{
						this.restoreCheckedNodes(child);
					}						
				}
			}
			
			/**
			 * One channel's account string and enabled flag. getEvent returns the enclosing
			 * receiver's schedule, so every channel of a receiver shares one time window.
			 */
			public class ChannelBase implements NotificationConfig
			{
				final StringValue account;
				final BoolValue enabled;
				
				{
					account = new StringValue();
					enabled = new BoolValue();
					
					account.setValue("");
				}
				
				public String getAccount()
				{
					return this.account.value();
				}
				/**
				 * Returns the receiver's own WeekSchedule object, not a copy, so changes through
				 * any channel reach all of them.
				 */
				public WeekSchedule getEvent()
				{
					return ReceiverSetting.this.timeWindow;
				}
				public boolean isEnabled()
				{
					return this.enabled.value();
				}

				public void setAccount(String account)
				{
					this.account.setValue(account);
				}
				public void setEnabled(boolean enabled)
				{
					this.enabled.setValue(enabled);
				}
				
				void store(Node me, Document doc)
				{
					try 
					{
						Element xmlAccount = doc.createElement("account");
						Element xmlEnabled = doc.createElement("enabled");
						
						me.appendChild(xmlAccount);
						me.appendChild(xmlEnabled);
						
						this.account.store(xmlAccount, doc);
						this.enabled.store(xmlEnabled, doc);							
					} 
					catch (DOMException e)
					{
					}
				}
				
				void restore(Node me) 
				{
					NodeList children = me.getChildNodes();
		
					for (int i=0; i<children.getLength(); i++)
					{
						Node child = children.item(i);
						String name = child.getNodeName();
						
						if (name.equals("account"))
							this.account.restore(child);
						else if (name.equals("enabled"))
							this.enabled.restore(child);							
					}
				}
			}
			
			public class EmailChannel extends ChannelBase
			{
			}
			
			public class WmChannel extends ChannelBase
			{
			}
			
			/**
			 * Reports enabled without checking the stored flag. That flag is still written and
			 * read, but it does not change isEnabled here.
			 */
			public class LmChannel extends ChannelBase
			{
				@Override
				public boolean isEnabled()
				{
					return true;
				}
			}				
			
			public class XmppChannel extends ChannelBase
			{
			}
			
			public class SmsChannel extends ChannelBase
			{
			}
		}
	}
	
	/**
	 * Four thresholds where a negative value means unset. Every one defaults to -1.
	 */
	public class EnergyThreshold
	{
		final LongValue allHighThreshold;
		final LongValue allLowThreshold;
		final LongValue defaultHighThreshold;
		final LongValue defaultLowThreshold;
		
		public LongValue getAllHighThreshold()
		{
			return allHighThreshold;
		}
		public LongValue getAllLowThreshold()
		{
			return allLowThreshold;
		}
		public LongValue getDefaultHighThreshold()
		{
			return defaultHighThreshold;
		}
		public LongValue getDefaultLowThreshold()
		{
			return defaultLowThreshold;
		}
		
		EnergyThreshold()
		{
			allHighThreshold = new LongValue();
			allLowThreshold = new LongValue();
			defaultHighThreshold = new LongValue();
			defaultLowThreshold = new LongValue();
			
			allHighThreshold.setValue(-1);
			allLowThreshold.setValue(-1);
			defaultHighThreshold.setValue(-1);
			defaultLowThreshold.setValue(-1);
		}
		
		/**
		 * Tests value >= 0, so the default -1 reads as unset and 0 reads as a set threshold.
		 */
		public boolean hasAllHighThreshold()
		{
			return allHighThreshold.value()>=0;
		}
		public boolean hasAllLowThreshold()
		{
			return allLowThreshold.value()>=0;
		}
		public boolean hasDefaultHighThreshold()
		{
			return defaultHighThreshold.value() >= 0;
		}
		public boolean hasDefaultLowThreshold()
		{
			return defaultLowThreshold.value() >= 0;
		}
		
		void store(Node me, Document doc)
		{
			try 
			{
				Element xmlAllHightThreshold = doc.createElement("allHighThreshold");
				Element xmlAllLowThreshold = doc.createElement("allLowThreshold");
				Element xmlDefaultHightThreshold = doc.createElement("defaultHighThreshold");
				Element xmlDefaultLowThreshold = doc.createElement("defaultLowThreshold");
				
				me.appendChild(xmlAllHightThreshold);
				me.appendChild(xmlAllLowThreshold);
				me.appendChild(xmlDefaultHightThreshold);
				me.appendChild(xmlDefaultLowThreshold);
				
				this.allHighThreshold.store(xmlAllHightThreshold, doc);
				this.allLowThreshold.store(xmlAllLowThreshold, doc);
				this.defaultHighThreshold.store(xmlDefaultHightThreshold, doc);
				this.defaultLowThreshold.store(xmlDefaultLowThreshold, doc);
			} 
			catch (DOMException e)
			{
			}
		}
		
		void restore(Node me) 
		{
			NodeList children = me.getChildNodes();

			for (int i=0; i<children.getLength(); i++)
			{
				Node child = children.item(i);
				String name = child.getNodeName();
				
				if (name.equals("allHighThreshold"))
					this.allHighThreshold.restore(child);
				else if (name.equals("allLowThreshold"))
					this.allLowThreshold.restore(child);
				else if (name.equals("defaultHighThreshold"))
					this.defaultHighThreshold.restore(child);
				else if (name.equals("defaultLowThreshold"))
					this.defaultLowThreshold.restore(child);
				
			}
		}			
	}	
	
	/**
	 * The centre's identity, access credentials, SNMP parameters, working days and duty hours,
	 * energy thresholds, host IP choice and scan ranges. Its fields are built across three
	 * initializer blocks and the constructor; the blocks run in textual order before the
	 * constructor body.
	 */
	public class DeviceSetting
	{		
		final StringValue uid;
		final StringValue location;
		final StringValue contact;
		final StringValue username;
		final StringValue password;
		final BoolValue broadcastByServer;
		final BoolValue emailByServer;
		final StringValue encryptionKey;
		final StringValue name;
		final StringValue snmpV1Access;
		final StringValue snmpV1Trap;
		final StringValue snmpV3User;
		final StringValue snmpV3Auth;
		final StringValue snmpV3Privacy;
		final StringValue snmpV3ContextName ;
		final IntValue snmpV3SecurityLevel;
		final IntValue snmpV3AuthProtocol;
		final IntValue snmpV3PrivacyProtocol;
		final IntValue snmpUseProtocol;
		final IntValue sessionAliveTime;
		final BoolValue sunday ;
		final BoolValue monday;
		final BoolValue tuesday ;
		final BoolValue wednesday ;
		final BoolValue thursday ;
		final BoolValue friday ;
		final BoolValue saturday ;
		final IntValue dutyOnTime;
		final IntValue dutyOffTime;
		final EnergyThreshold energyThreshold;
		final StringValue specificHostIp;
		final IpRangeList ipRanges;
		
		{
			// Holders that later blocks use are created here first. The second block sets
			// broadcastByServer and emailByServer, and the third sets the SNMP v3 levels and
			// sessionAliveTime, all created in this block.
			uid = new StringValue();
			snmpV3SecurityLevel = new IntValue();
			snmpV3AuthProtocol = new IntValue();
			snmpV3PrivacyProtocol = new IntValue();
			sessionAliveTime = new IntValue();
			broadcastByServer = new BoolValue();
			emailByServer = new BoolValue();
			sunday = new BoolValue();
			monday = new BoolValue();
			tuesday = new BoolValue();
			wednesday = new BoolValue();
			thursday = new BoolValue();
			friday = new BoolValue();
			saturday = new BoolValue();
			dutyOnTime = new IntValue();
			dutyOffTime = new IntValue();
			energyThreshold = new EnergyThreshold();
			
			// A random UUID on each construction. A stored uid replaces it on load, so the id
			// stays stable once it has been saved.
			this.uid.setValue(UUID.randomUUID().toString());
			// Duty hours 9 to 17 with Monday to Friday on. Saturday and Sunday are created but not
			// given a value here.
			dutyOnTime.setValue(9);
			dutyOffTime.setValue(17);
			monday.setValue(true);
			tuesday.setValue(true);
			wednesday.setValue(true);
			thursday.setValue(true);
			friday.setValue(true);
		}
		{
			this.location = new StringValue();		
			this.contact = new StringValue();			
			this.username = new StringValue();
			this.password = new StringValue();
			
			this.location.setValue("");
			this.contact.setValue("");
			this.username.setValue("admin");
			this.password.setValue("admin");			
			
			this.broadcastByServer.setValue(false);
			this.emailByServer.setValue(false);
			// specificHostIp starts empty, which store treats as "no element". ipRanges starts as
			// an empty list.
			this.specificHostIp = new StringValue();
			this.specificHostIp.setValue("");
			this.ipRanges = new IpRangeList();
		}
		
		/**
		 * Runs after all three initializer blocks, so encryptionKey and name are the last fields
		 * assigned.
		 */
		DeviceSetting()
		{				
			this.encryptionKey = new StringValue();
			encryptionKey.setValue("powermaster.encryption.key");

			this.name = new StringValue();
			try
			{
				// The host name comes from InetAddress.getLocalHost(). On UnknownHostException the
				// name is empty and the failure is logged; a stored name replaces either value on
				// load.
				this.name.setValue(InetAddress.getLocalHost().getHostName());
			}
			catch (UnknownHostException e)
			{
				this.name.setValue("");
				Logger.println(4, "can't get hostname for preference name");
				Logger.println(e);
			}	
		}
		{
			this.snmpV1Access = new StringValue();
			snmpV1Access.setValue("private");
			
			this.snmpV1Trap = new StringValue();
			this.snmpV1Trap.setValue("public");
			
			this.snmpV3User = new StringValue();
			this.snmpV3User.setValue("cyber snmpv3 user1");
			
			this.snmpV3Auth = new StringValue();
			this.snmpV3Privacy = new StringValue();
			this.snmpV3ContextName = new StringValue();
											
			this.snmpV3Auth.setValue("");
			this.snmpV3Privacy.setValue("");
			this.snmpV3ContextName.setValue("");
			
			this.snmpUseProtocol = new IntValue();
			// The protocol choice and the SNMP v3 defaults come from the ConnectionSettings enums
			// through getValue, so the stored numbers follow that mapping. sessionAliveTime
			// defaults to -1.
			this.snmpUseProtocol.setValue(ConnectionSettings.ProtocolPreference.getValue(ConnectionSettings.ProtocolPreference.AUTO));
			this.snmpV3SecurityLevel.setValue(ConnectionSettings.SecurityLevel.getValue(ConnectionSettings.SecurityLevel.NOAUTH_NOPRIV));
			this.snmpV3AuthProtocol.setValue(ConnectionSettings.AuthProtocol.getValue(ConnectionSettings.AuthProtocol.MD5));
			this.snmpV3PrivacyProtocol.setValue(ConnectionSettings.PrivacyProtocol.getValue(ConnectionSettings.PrivacyProtocol.DES));
			this.sessionAliveTime.setValue(-1);
		}

		public StringValue getUid()
		{
			return uid;
		}

		// The product identity the centre reports: its prefix, model and brand names; empty until set.
		final StringValue identityPrefix = new StringValue(), modelName = new StringValue(), brandName = new StringValue();
		{ identityPrefix.setValue(""); modelName.setValue(""); brandName.setValue(""); }
		public StringValue getIdentityPrefix() { return identityPrefix; }
		public StringValue getModelName() { return modelName; }
		public StringValue getBrandName() { return brandName; }
		
		public StringValue getLocation()
		{
			return location;
		}
		
		public StringValue getContact()
		{
			return contact;
		}
				
		public StringValue getUsername()
		{
			return username;
		}
		
		public StringValue getPassword()
		{
			return password;
		}
		
		public BoolValue getBroadcastByServer()
		{
			return broadcastByServer;
		}
		
		public BoolValue getEmailByServer()
		{
			return emailByServer;
		}
		
		public StringValue getEncryptionKey()
		{
			return encryptionKey;
		}
		
		public StringValue getName()
		{
			return name;
		}
	
		public StringValue getSnmpV1Access()
		{
			return snmpV1Access;
		}
	
		public StringValue getSnmpV1Trap()
		{
			return snmpV1Trap;
		}
	
		public StringValue getSnmpV3User()
		{
			return snmpV3User;
		}
	
		public StringValue getSnmpV3Auth()
		{
			return snmpV3Auth;
		}
	
		public StringValue getSnmpV3Privacy()
		{
			return snmpV3Privacy;
		}
		
		public IntValue getSnmpV3AuthProtocol()
		{
			return snmpV3AuthProtocol;
		}
		public StringValue getSnmpV3ContextName()
		{
			return snmpV3ContextName;
		}
		public IntValue getSnmpV3PrivacyProtocol()
		{
			return snmpV3PrivacyProtocol;
		}
		
		public IntValue getSnmpV3SecurityLevel()
		{
			return snmpV3SecurityLevel;
		}

		public IntValue getSnmpUseProtocol()
		{
			return snmpUseProtocol;
		}
		
		public IntValue getSessionAliveTime()
		{
			return sessionAliveTime;
		}
		
		public BoolValue getSunday()
		{
			return sunday;
		}

		public BoolValue getMonday()
		{
			return monday;
		}

		public BoolValue getTuesday()
		{
			return tuesday;
		}

		public BoolValue getWednesday()
		{
			return wednesday;
		}

		public BoolValue getThursday()
		{
			return thursday;
		}

		public BoolValue getFriday()
		{
			return friday;
		}

		public BoolValue getSaturday()
		{
			return saturday;
		}

		public IntValue getDutyOnTime()
		{
			return dutyOnTime;
		}

		public IntValue getDutyOffTime()
		{
			return dutyOffTime;
		}
		
		public EnergyThreshold getEnergyThreshold()
		{
			return energyThreshold;
		}
		
		public IpRangeList getIpRanges()
		{
			return ipRanges;
		}
		
		/**
		 * Every element except specific_host_ip is appended in a fixed order, then filled.
		 * equipments, agent_address, agent_type, auto_track_enabled and
		 * prevent_os_shut_time_insufficient are written empty, and restore does not read them.
		 */
		void store(Node me, Document doc)
		{
			try 
			{
				Element xmlUid = doc.createElement("uid");	
				Element xmlLocation = doc.createElement("location");
				Element xmlContact = doc.createElement("contact");	
				Element xmlEquipments = doc.createElement("equipments");	
				Element xmlUsername = doc.createElement("username");	
				Element xmlPassword = doc.createElement("password");
				Element xmlBroadcastByServer = doc.createElement("broadcast_by_server");
				Element xmlEmailByServer = doc.createElement("email_by_server");
				Element xmlAgentAddress = doc.createElement("agent_address");		
				Element xmlEncryptionKey = doc.createElement("encryption_key");	
				Element xmlName = doc.createElement("name");	
				Element xmlAgentType = doc.createElement("agent_type");	
				Element xmlSnmpV1Access = doc.createElement("snmp_v1_access");
				Element xmlSnmpV1Trap = doc.createElement("snmp_v1_trap");
				Element xmlSnmpV3SecurityLevel = doc.createElement("snmp_v3_security_level");
				Element xmlSnmpV3User = doc.createElement("snmp_v3_user");
				Element xmlSnmpV3AuthProtocol = doc.createElement("snmp_v3_auth_protocol");
				Element xmlSnmpV3Auth = doc.createElement("snmp_v3_auth");
				Element xmlSnmpV3PrivacyProtocol = doc.createElement("snmp_v3_privacy_protocol");
				Element xmlSnmpV3Privacy = doc.createElement("snmp_v3_privacy");	
				Element xmlSnmpV3ContextName = doc.createElement("snmp_v3_context_name");	
				Element xmlSnmpUseProtocol = doc.createElement("snmp_use_protocol");	
				Element xmlSessionAliveTime = doc.createElement("session_alive_time");	
				// The "workding_day_" prefix is the spelling restore tests, so both sides must
				// keep it.
				Element xmlSunday = doc.createElement("workding_day_sun");
				Element xmlMonday = doc.createElement("workding_day_mon");
				Element xmlTuesday = doc.createElement("workding_day_tue");
				Element xmlWednesday = doc.createElement("workding_day_wed");
				Element xmlThursday = doc.createElement("workding_day_thu");
				Element xmlFriday = doc.createElement("workding_day_fri");
				Element xmlSaturday = doc.createElement("workding_day_sat");
				Element xmlDutyOnTime = doc.createElement("duty_on_time");
				Element xmlDutyOffTime = doc.createElement("duty_off_time");	
				Element xmlAutoTrackEnabled= doc.createElement("auto_track_enabled");				
				Element xmlPreventOsShutTimeInsufficient = doc.createElement("prevent_os_shut_time_insufficient");
				Element xmlSpecificHostIp = doc.createElement("specific_host_ip");
				Element xmlEnergyThreshold = doc.createElement("energy_threshold");
				Element xmlIpRanges = doc.createElement("ip_ranges");
				
				me.appendChild(xmlUid);
				me.appendChild(xmlLocation);
				me.appendChild(xmlContact);
				me.appendChild(xmlEquipments);
				me.appendChild(xmlUsername);
				me.appendChild(xmlPassword);
				me.appendChild(xmlBroadcastByServer);
				me.appendChild(xmlEmailByServer);
				me.appendChild(xmlAgentAddress);
				me.appendChild(xmlEncryptionKey);
				me.appendChild(xmlName);
				me.appendChild(xmlAgentType);
				me.appendChild(xmlSnmpV1Access);
				me.appendChild(xmlSnmpV1Trap);
				me.appendChild(xmlSnmpV3SecurityLevel);
				me.appendChild(xmlSnmpV3User);
				me.appendChild(xmlSnmpV3AuthProtocol);
				me.appendChild(xmlSnmpV3Auth);
				me.appendChild(xmlSnmpV3PrivacyProtocol);
				me.appendChild(xmlSnmpV3Privacy);
				me.appendChild(xmlSnmpV3ContextName);
				me.appendChild(xmlSnmpUseProtocol);
				me.appendChild(xmlSessionAliveTime);
				// energy_threshold is appended here, before the weekday elements, although it is
				// created after them.
				me.appendChild(xmlEnergyThreshold);
				me.appendChild(xmlSunday);
				me.appendChild(xmlMonday);
				me.appendChild(xmlTuesday);
				me.appendChild(xmlWednesday);
				me.appendChild(xmlThursday);
				me.appendChild(xmlFriday);
				me.appendChild(xmlSaturday);
				me.appendChild(xmlDutyOnTime);
				me.appendChild(xmlDutyOffTime);
				me.appendChild(xmlAutoTrackEnabled);
				me.appendChild(xmlPreventOsShutTimeInsufficient);
				me.appendChild(xmlIpRanges);
				// Appended last and only when non-empty. An empty host IP writes no element, so
				// restore leaves the field at its current value.
				if( this.specificHostIp!=null && !this.specificHostIp.value().equals("") )
				{	
					me.appendChild(xmlSpecificHostIp);
					this.specificHostIp.store(xmlSpecificHostIp, doc);
				}

				this.uid.store(xmlUid, doc);			
				this.location.store(xmlLocation, doc);				
				this.contact.store(xmlContact, doc);
				this.broadcastByServer.store(xmlBroadcastByServer, doc);
				this.emailByServer.store(xmlEmailByServer, doc);
				this.name.store(xmlName, doc);
				this.snmpV3SecurityLevel.store(xmlSnmpV3SecurityLevel, doc);
				this.snmpV3AuthProtocol.store(xmlSnmpV3AuthProtocol, doc);
				this.snmpV3PrivacyProtocol.store(xmlSnmpV3PrivacyProtocol, doc);
				this.snmpUseProtocol.store(xmlSnmpUseProtocol, doc);
				this.sessionAliveTime.store(xmlSessionAliveTime, doc);
				this.energyThreshold.store(xmlEnergyThreshold, doc);
				
				// Only LEGACY_VERSION selects the plain form. Every other version writes these
				// nine fields in the flagged form.
				if (CenterPreference.this.version.value().equals(LEGACY_VERSION))
				{					
					this.username.store(xmlUsername, doc);
					this.password.store(xmlPassword, doc);
					this.encryptionKey.store(xmlEncryptionKey, doc);
					this.snmpV1Access.store(xmlSnmpV1Access, doc);
					this.snmpV1Trap.store(xmlSnmpV1Trap, doc);
					this.snmpV3User.store(xmlSnmpV3User, doc);
					this.snmpV3Auth.store(xmlSnmpV3Auth, doc);
					this.snmpV3Privacy.store(xmlSnmpV3Privacy, doc);
					this.snmpV3ContextName.store(xmlSnmpV3ContextName, doc);
				}
				else
				{
					this.username.store(xmlUsername, doc, true);
					this.password.store(xmlPassword, doc, true);
					this.encryptionKey.store(xmlEncryptionKey, doc, true);
					this.snmpV1Access.store(xmlSnmpV1Access, doc, true);
					this.snmpV1Trap.store(xmlSnmpV1Trap, doc, true);
					this.snmpV3User.store(xmlSnmpV3User, doc, true);
					this.snmpV3Auth.store(xmlSnmpV3Auth, doc, true);
					this.snmpV3Privacy.store(xmlSnmpV3Privacy, doc, true);
					this.snmpV3ContextName.store(xmlSnmpV3ContextName, doc, true);
				}
				
				this.sunday.store(xmlSunday, doc);
				this.monday.store(xmlMonday, doc);
				this.tuesday.store(xmlTuesday, doc);
				this.wednesday.store(xmlWednesday, doc);
				this.thursday.store(xmlThursday, doc);
				this.friday.store(xmlFriday, doc);
				this.saturday.store(xmlSaturday, doc);
				this.dutyOnTime.store(xmlDutyOnTime, doc);
				this.dutyOffTime.store(xmlDutyOffTime, doc);
				this.ipRanges.store(xmlIpRanges, doc);
			} 
			catch (DOMException e)
			{
			}
		}

		/**
		 * Credential-like fields branch on LEGACY_VERSION exactly as store does, so the version
		 * must already be set when the "system" element is reached.
		 */
		void restore(Node me) 
		{
			NodeList children = me.getChildNodes();

			for (int i=0; i<children.getLength(); i++)
			{
				Node child = children.item(i);
				String name = child.getNodeName();
				
				if (name.equals("uid"))
					this.uid.restore(child);
				else if (name.equals("location"))
					this.location.restore(child);
				else if (name.equals("contact"))
					this.contact.restore(child);					
				else if (name.equals("username"))
				{					
					// Mirrors the test in store. Every version except LEGACY_VERSION reads the
					// flagged form.
					if (!CenterPreference.this.version.value().equals(LEGACY_VERSION))
					{
						this.username.restore(child, true);
					}
					else
					{
						this.username.restore(child);
					}
				}
				else if (name.equals("password"))
				{
					if (!CenterPreference.this.version.value().equals(LEGACY_VERSION))
					{
						this.password.restore(child, true);
					}
					else
					{
						this.password.restore(child);
					}
				}
				else if (name.equals("broadcast_by_server"))
					this.broadcastByServer.restore(child);
				else if (name.equals("email_by_server"))
					this.emailByServer.restore(child);
				else if (name.equals("encryption_key"))
				{
					if (!CenterPreference.this.version.value().equals(LEGACY_VERSION))
					{
						this.encryptionKey.restore(child, true);
					}
					else
					{
						this.encryptionKey.restore(child);
					}
				}
				else if (name.equals("name"))
					this.name.restore(child);					
				else if (name.equals("snmp_v1_access"))
				{
					if (!CenterPreference.this.version.value().equals(LEGACY_VERSION))
					{
						this.snmpV1Access.restore(child, true);
					}
					else
					{
						this.snmpV1Access.restore(child);
					}
				}
				else if (name.equals("snmp_v1_trap"))
				{
					if (!CenterPreference.this.version.value().equals(LEGACY_VERSION))
					{
						this.snmpV1Trap.restore(child, true);
					}
					else
					{
						this.snmpV1Trap.restore(child);
					}
				}
				else if (name.equals("snmp_v3_user"))
				{
					if (!CenterPreference.this.version.value().equals(LEGACY_VERSION))
					{
						this.snmpV3User.restore(child, true);
					}
					else
					{
						this.snmpV3User.restore(child);
					}
				}
				else if (name.equals("snmp_v3_auth"))
				{
					if (!CenterPreference.this.version.value().equals(LEGACY_VERSION))
					{
						this.snmpV3Auth.restore(child, true);
					}
					else
					{
						this.snmpV3Auth.restore(child);
					}
				}
				else if (name.equals("snmp_v3_privacy"))
				{
					if (!CenterPreference.this.version.value().equals(LEGACY_VERSION))
					{
						this.snmpV3Privacy.restore(child, true);
					}
					else
					{
						this.snmpV3Privacy.restore(child);
					}
				}
				else if (name.equals("snmp_v3_context_name"))
				{
					if (!CenterPreference.this.version.value().equals(LEGACY_VERSION))
					{
						this.snmpV3ContextName.restore(child, true);
					}
					else
					{
						this.snmpV3ContextName.restore(child);
					}
				}
				else if (name.equals("snmp_use_protocol"))
					this.snmpUseProtocol.restore(child);
				else if (name.equals("snmp_v3_security_level"))
					this.snmpV3SecurityLevel.restore(child);
				else if (name.equals("snmp_v3_auth_protocol"))
					this.snmpV3AuthProtocol.restore(child);
				else if (name.equals("snmp_v3_privacy_protocol"))
					this.snmpV3PrivacyProtocol.restore(child);
				else if (name.equals("session_alive_time"))
					this.sessionAliveTime.restore(child);
				else if (name.equals("energy_threshold"))
					this.energyThreshold.restore(child);
				else if (name.equals("workding_day_sun"))
					this.sunday.restore(child);		
				else if (name.equals("workding_day_mon"))
					this.monday.restore(child);
				else if (name.equals("workding_day_tue"))
					this.tuesday.restore(child);		
				else if (name.equals("workding_day_wed"))
					this.wednesday.restore(child);		
				else if (name.equals("workding_day_thu"))
					this.thursday.restore(child);	
				else if (name.equals("workding_day_fri"))
					this.friday.restore(child);			
				else if (name.equals("workding_day_sat"))
					this.saturday.restore(child);		
				else if (name.equals("duty_on_time"))
					this.dutyOnTime.restore(child);		
				else if (name.equals("duty_off_time"))
					this.dutyOffTime.restore(child);
				else if (name.equals("specific_host_ip"))
				{					
					// After loading, a non-empty host IP is applied to LocalNetworkInfo only when
					// that class reports a MAC address for it. Otherwise the value is kept but not
					// applied.
					this.specificHostIp.restore(child);	
					
					if( this.specificHostIp!=null && !this.specificHostIp.value().equals("") )
					{
						if( LocalNetworkInfo.getInstance().getMacAddress(this.specificHostIp.value())!=null )
						{
							InetAddress a;
							try 
							{
								// On success the resolved address becomes LocalNetworkInfo's host
								// IP and the fix flag is set. If resolution fails the stored value
								// is cleared, so the next save drops the element.
								a = InetAddress.getByName(specificHostIp.value());
								LocalNetworkInfo.getInstance().setLocalHostIp(a);
								LocalNetworkInfo.getInstance().setFixHostIp(true);
							} 
							catch (UnknownHostException e) 
							{
								this.specificHostIp.setValue("");
							}							
						}
					}				
				}				
				else if (name.equals("ip_ranges"))
					this.ipRanges.restore(child);
			}
		}
				
		/**
		 * One address range with an active flag and a comment. Its id is held only in memory,
		 * because store writes no id element.
		 */
		public class IpRange2
		{
			private IntValue id;
			final BoolValue active;
			final StringValue startIp;
			final StringValue endIp;
			final StringValue comment;

			{
				id = new IntValue();
				active = new BoolValue();
				startIp = new StringValue();
				endIp = new StringValue();
				comment = new StringValue();

				this.startIp.setValue("");
				this.endIp.setValue("");
				this.comment.setValue("");
			}

			/**
			 * On load the id comes from nextIpRangeId, so a range can get a different id after
			 * each restart.
			 */
			public IpRange2(int id)
			{				
				this.id.setValue(id);
			}

			public int getId()
			{
				return id.value();
			}

			public boolean isActive()
			{
				return active.value();
			}

			public String getStartIp()
			{
				return startIp.value();
			}

			public String getEndIp()
			{
				return endIp.value();
			}

			public String getComment()
			{
				return comment.value();
			}

			public void setActive(boolean active)
			{
				this.active.setValue(active);
			}

			public void setStartIp(String startIp)
			{
				this.startIp.setValue(startIp);
			}

			public void setEndIp(String endIp)
			{
				this.endIp.setValue(endIp);
			}

			public void setComment(String comment)
			{
				this.comment.setValue(comment);
			}

			void store(Node me, Document doc)
			{
				try
				{
					Element xmlActive = doc.createElement("active");
					Element xmlStartIp = doc.createElement("start_ip");
					Element xmlEndIp = doc.createElement("end_ip");
					Element xmlComment = doc.createElement("comment");

					me.appendChild(xmlActive);
					me.appendChild(xmlStartIp);
					me.appendChild(xmlEndIp);
					me.appendChild(xmlComment);

					this.active.store(xmlActive, doc);
					this.startIp.store(xmlStartIp, doc);
					this.endIp.store(xmlEndIp, doc);
					this.comment.store(xmlComment, doc);
				} catch (DOMException e)
				{
				}
			}

			void restore(Node me)
			{
				NodeList children = me.getChildNodes();

				for (int i = 0; i < children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();

					if (name.equals("active"))
						this.active.restore(child);
					else if (name.equals("start_ip"))
						this.startIp.restore(child);
					else if (name.equals("end_ip"))
					{
						this.endIp.restore(child);
					} else if (name.equals("comment"))
					{
						this.comment.restore(child);
					}
				}
			}
		}		

		/**
		 * Same scheme as ReceiverList. add drops duplicate ids and wires active, startIp, endIp
		 * and comment to the list's awarer; removeById removes every match; both notify with
		 * onChanged(0, 0) and then done().
		 */
		public class IpRangeList
		{
			Vector<IpRange2> ranges = new Vector<IpRange2>();

			public Enumeration<IpRange2> enumerate()
			{
				return Collections.enumeration(ranges);
			}

			VaryAwarer awarer;

			public void add(IpRange2 receiver)
			{
				for (IpRange2 x : ranges)
				{
					if (receiver.id.value()==x.id.value())
					{
						return;
					}
				}

				receiver.active.awarer = awarer;
				receiver.startIp.awarer = awarer;
				receiver.endIp.awarer = awarer;
				receiver.comment.awarer = awarer;

				ranges.add(receiver);

				if (awarer != null)
				{
					try
					{
						awarer.onChanged(0, 0);
					} catch (OmitOnChangeMethodException e)
					{
					}
					awarer.done();
				}
			}

			/**
			 * Removes every range with that id and notifies even when none matched.
			 */
			public void removeById(int id)
			{
				for (Iterator<IpRange2> iterator = ranges.iterator(); iterator
						.hasNext();)
				{
					if (iterator.next().id.value()==id)
					{
						iterator.remove();
					}
				}

				if (awarer != null)
				{
					try
					{
						awarer.onChanged(0, 0);
					} catch (OmitOnChangeMethodException e)
					{
					}
					awarer.done();
				}

			}

			public IpRange2 findById(int id)
			{
				for (Iterator<IpRange2> iterator = ranges.iterator(); iterator
						.hasNext();)
				{
					IpRange2 ir = iterator.next();
					if (ir.id.value()==id)
					{
						return ir;
					}
				}
				return null;
			}

			/**
			 * One "ip_range" element per range, in list order, without the id.
			 */
			void store(Node me, Document doc)
			{
				try
				{
					for (Iterator<IpRange2> iterator = ranges.iterator(); iterator
							.hasNext();)
					{
						Element xmlIpRange = doc.createElement("ip_range");
						me.appendChild(xmlIpRange);
						iterator.next().store(xmlIpRange, doc);
					}
				}
				catch (DOMException e)
				{
				}
			}

			/**
			 * Appends one new range per "ip_range" element, each with a fresh counter id, without
			 * awarer wiring or notification. Ranges already in the list are kept.
			 */
			void restore(Node me)
			{
				NodeList children = me.getChildNodes();

				for (int i = 0; i < children.getLength(); i++)
				{
					Node child = children.item(i);
					String name = child.getNodeName();

					if (name.equals("ip_range"))
					{
						IpRange2 ir = new IpRange2(nextIpRangeId());
						ir.restore(child);
						ranges.add(ir);
					}
				}
			}
		}
	}	
}
