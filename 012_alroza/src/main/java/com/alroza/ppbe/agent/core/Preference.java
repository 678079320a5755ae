/*
 * Holds the agent's whole configuration as a tree of nested settings objects, and saves or loads
 * it as XML through PersistHelper. Each leaf is a String, long, int or boolean setting that may
 * carry a VaryAwarer. For the plain types, setValue calls onChanged, stores the new value, then
 * calls done, and does this only when the value differs. Each group writes by appending empty
 * child elements and letting each member fill its own. It reads by walking child nodes and
 * dispatching on element name. Receiver and equipment lists draw ids from static counters that
 * every instance shares.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.broadcast.BroadcastRecipient;
import com.alroza.ppbe.core.broadcast.BroadcastRecipientListener;
import com.alroza.ppbe.core.broadcast.MsnAccount;
import com.alroza.ppbe.core.broadcast.XmppAccount;
import com.alroza.ppbe.core.database.DatabaseProperty;
import com.alroza.ppbe.core.email.EmailRecipient;
import com.alroza.utility.ImmutableIterator;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Preference {

	/**
	 * The six top-level sections. Each is built once in the constructor and saved to a child
	 * element of the root: ups goes to "device", event (the temperature thresholds) to "event",
	 * dataSource to "data_source", and the others to their own names.
	 */
	final UpsSettings ups;
	final SystemSettings system;
	final ActionSettings action;
	final TemperatureSettings event;
	final RecordSettings record;
	final DataSourceSettings dataSource;

	/**
	 * These counters are static, so every Preference instance shares them. Email and broadcast ids
	 * use post-increment under the Preference.class lock, so the first id is 0. Equipment ids use
	 * pre-increment, so the first id is 1.
	 */
	static int emailIdCounter = 0;
	static int broadcastIdCounter = 0;
	static int equipmentIdCounter = 0;

	static final String PREFERENCE_PATH = "etc/agent/preference.xml";

	/**
	 * Callbacks handed to PersistHelper by save and load. store fills a document beneath the given
	 * root node, and restore reads the sections back from a root node.
	 */
	Persist persist = new Persist() {
		public void store(Node element, Document doc) {
			try {
				Element deviceE = doc.createElement("device");
				Element systemE = doc.createElement("system");
				Element actionE = doc.createElement("action");
				Element eventE = doc.createElement("event");
				Element recordE = doc.createElement("record");
				Element dataSourceE = doc.createElement("data_source");

				// All six section elements are attached, in this fixed order, before any section
				// writes into them. Each section's writeXml catches its own DOMException, so a
				// failing section still leaves its element in place and the later sections are
				// still written.
				element.appendChild(deviceE);
				element.appendChild(systemE);
				element.appendChild(actionE);
				element.appendChild(eventE);
				element.appendChild(recordE);
				element.appendChild(dataSourceE);

				ups.writeXml(deviceE, doc);
				system.writeXml(systemE, doc);
				action.writeXml(actionE, doc);
				event.writeXml(eventE, doc);
				record.writeXml(recordE, doc);
				dataSource.writeXml(dataSourceE, doc);

			} catch (DOMException e) {
				// Only a DOMException thrown directly in this method reaches this log line. The
				// nested writers discard theirs silently.
				Logger.println(4, e.getMessage()
						+ " at class:Preference");
			}
		}

		public void restore(Node element) {

			// getChildNodes also returns whitespace text and comment nodes; names such as "#text"
			// match no branch and are skipped. A section missing from the file keeps its
			// constructor defaults. A section that appears twice is read twice, and the second
			// read wins for scalar values.
			NodeList nodes = element.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node child = nodes.item(i);
				String nodeName = child.getNodeName();
				if (nodeName.equals("device")) {
					ups.readXml(child);
				} else if (nodeName.equals("system")) {
					system.readXml(child);
				} else if (nodeName.equals("action")) {
					action.readXml(child);
				} else if (nodeName.equals("event")) {
					event.readXml(child);
				} else if (nodeName.equals("record")) {
					record.readXml(child);
				} else if (nodeName.equals("data_source")) {
					dataSource.readXml(child);
				}
			}

		}
	};

	/**
	 * Builds every section with its defaults. Nothing is read from disk until load is called.
	 */
	Preference() {

		action = new ActionSettings();
		ups = new UpsSettings();
		system = new SystemSettings();
		event = new TemperatureSettings();
		record = new RecordSettings();
		dataSource = new DataSourceSettings();
	}

	public UpsSettings getUps() {
		return ups;
	}

	public SystemSettings getSystem() {
		return system;
	}

	public ActionSettings getAction() {
		return action;
	}

	public TemperatureSettings getEvent() {
		return event;
	}

	public RecordSettings getRecord() {
		return record;
	}

	public DataSourceSettings getDataSource() {
		return dataSource;
	}

	/**
	 * Writes the current values through persist.store. A new PersistHelper is built per call with
	 * the same path and the root name "preference" that load uses.
	 */
	void save() {
		PersistHelper helper = new PersistHelper(PREFERENCE_PATH, "preference");

		helper.store(persist);
	}

	/**
	 * Reads values into the existing section objects in place, so objects returned by the getters
	 * remain the live ones after a load. The receiver lists and the equipment list add loaded
	 * entries to whatever they already hold.
	 */
	void load() {
		PersistHelper helper = new PersistHelper(PREFERENCE_PATH, "preference");
		helper.restore(persist);
	}

	/**
	 * Base for settings that report changes. awarer stays null until setAwarer is called, and the
	 * scalar setters skip every callback while it is null.
	 */
	class Awarable implements Awarer {

		VaryAwarer awarer;

		public void setAwarer(VaryAwarer awarer) {

			this.awarer = awarer;

		}

	}

	/**
	 * Implemented by each scalar setting through Awarable, and by Equipment, which forwards one
	 * awarer to all four of its settings.
	 */
	interface Awarer {
		public void setAwarer(VaryAwarer awarer);
	}

	/**
	 * Its setter ignores every call and fires no callbacks. The value changes only through readXml
	 * or a direct write to the field.
	 */
	class NullStringSetting extends StringSetting {
		public void setValue(String value) {
			// do nothing
		}
	}

	public class StringSetting extends Awarable {
		/**
		 * Starts null unless a constructor assigns it. readXml and direct field writes change it
		 * without any callback.
		 */
		String value;

		public synchronized String getValue() {
			return value;
		}

		/**
		 * A null argument throws NullPointerException from equals. A null current value counts as
		 * different from any non-null input. onChanged sees the old and new values before the
		 * store. Any exception it throws is swallowed and the value is stored anyway, and done is
		 * called afterwards. The method is synchronized, so both callbacks run while this
		 * setting's lock is held.
		 */
		public synchronized void setValue(String value) {

			if (value.equals(this.value) == false) {
				if (awarer != null) {
					try {
						awarer.onChanged(this.value, value);

					} catch (Exception ex) {

					}
				}
				this.value = value;

				if (awarer != null) {

					awarer.done();

				}

			}
		}

		/**
		 * Under DOM setTextContent rules a null value leaves the element with no children. A null
		 * string is therefore saved as an empty element and reads back as "" rather than null.
		 */
		void writeXml(Node root, Document doc) {

			try {
				root.setTextContent(value);

			} catch (DOMException e) {

			}

		}

		/**
		 * Takes the element's whole text content, including any surrounding whitespace, and fires
		 * no change callback.
		 */
		void readXml(Node root) {

			String content = root.getTextContent();
			value = content;

		}

	}

	class NullLongSetting extends LongSetting {
		public void setValue(long value) {
			// do nothing
		}
	}

	public class LongSetting extends Awarable {
		long value;

		public synchronized long getValue() {
			return value;
		}

		/**
		 * Uses the same onChanged, store, done order as StringSetting. An equal value returns
		 * without any callback, and an exception from onChanged is dropped.
		 */
		public synchronized void setValue(long value) {

			if (value != this.value) {
				if (awarer != null) {
					try {
						awarer.onChanged(this.value, value);

					} catch (Exception ex) {

					}
				}
				this.value = value;

				if (awarer != null) {
					awarer.done();

				}

			}
		}

		void writeXml(Node root, Document doc) {

			try {
				root.setTextContent(String.valueOf(value));

			} catch (DOMException e) {

			}

		}

		/**
		 * Long.valueOf throws NumberFormatException for empty or non-numeric text, and also for
		 * padded text such as " 5". Nothing in this class catches it, so it propagates out of
		 * restore.
		 */
		void readXml(Node root) {

			String content = root.getTextContent();
			value = Long.valueOf(content);

		}
	}

	/**
	 * Used for receiver ids. Code holding one as an IntSetting cannot change the id through
	 * setValue, while the list code assigns value directly.
	 */
	class NullIntSetting extends IntSetting {
		public void setValue(int value) {
			// do nothing
		}
	}

	public class IntSetting extends Awarable {
		int value;

		public synchronized int getValue() {
			return value;
		}

		/**
		 * Callbacks fire only when the int changes. For example, with the value at 5, setValue(5)
		 * does nothing and setValue(6) calls onChanged(5, 6) and then done.
		 */
		public synchronized void setValue(int value) {

			if (value != this.value) {
				if (awarer != null) {
					try {
						awarer.onChanged(this.value, value);

					} catch (Exception ex) {

					}
				}
				this.value = value;

				if (awarer != null) {

					awarer.done();

				}

			}
		}

		void writeXml(Node root, Document doc) {

			try {
				root.setTextContent(String.valueOf(value));

			} catch (DOMException e) {

			}

		}

		void readXml(Node root) {

			String content = root.getTextContent();
			// Integer.valueOf throws NumberFormatException for padded text and for out-of-range
			// text such as "2147483648".
			value = Integer.valueOf(content);

		}

	}

	/**
	 * Its setter ignores every call, as in the other Null settings.
	 */
	class NullBooleanSetting extends BooleanSetting {
		public void setValue(boolean value) {
			// do nothing
		}
	}

	public class BooleanSetting extends Awarable {
		boolean value;

		public synchronized boolean getValue() {
			return value;
		}

		/**
		 * Callbacks fire only when the flag actually flips.
		 */
		public synchronized void setValue(boolean value) {

			if (value != this.value) {
				if (awarer != null) {
					try {
						awarer.onChanged(this.value, value);

					} catch (Exception ex) {

					}
				}
				this.value = value;

				if (awarer != null) {

					awarer.done();

				}

			}
		}

		void writeXml(Node root, Document doc) {

			try {
				root.setTextContent(String.valueOf(value));

			} catch (DOMException e) {

			}

		}

		void readXml(Node root) {

			String content = root.getTextContent();
			// Boolean.valueOf gives true only for "true" in any letter case. Empty text, "1" or
			// "yes" all become false without an error, unlike the numeric readers.
			value = Boolean.valueOf(content);

		}

	}

	/**
	 * Names which kind of data source to use and holds the JDBC connection properties.
	 */
	public class DataSourceSettings {

		static final String TYPE_INTERNAL = "internal";
		static final String TYPE_EXTERNAL = "external";
		static final String TYPE_XML = "xml";

		final StringSetting type;
		final JdbcSettings jdbc;

		DataSourceSettings() {
			type = new StringSetting();
			jdbc = new JdbcSettings();

			// The default goes straight into the field, skipping setValue and its callbacks. Every
			// constructor in this file sets its defaults the same way.
			type.value = TYPE_INTERNAL;
		}

		public StringSetting getType() {
			return type;
		}

		public JdbcSettings getJdbc() {
			return jdbc;
		}

		/**
		 * The JDBC block is saved under an element named "property", and readXml matches that same
		 * name.
		 */
		void writeXml(Node root, Document doc) {
			try {
				Element typeE = doc.createElement("type");
				Element propertyE = doc.createElement("property");

				root.appendChild(typeE);
				root.appendChild(propertyE);

				type.writeXml(typeE, doc);
				jdbc.writeXml(propertyE, doc);
			} catch (DOMException e) {

			}

		}

		void readXml(Node recordS) {

			NodeList nodes = recordS.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node child = nodes.item(i);
				String nodeName = child.getNodeName();
				if (nodeName.equals("type")) {
					type.readXml(child);
				} else if (nodeName.equals("property")) {
					jdbc.readXml(child);
				}
			}

		}

		/**
		 * The DatabaseProperty getters read the current value of each wrapped setting on every
		 * call, so a change made through a setting shows up on the next call.
		 */
		public class JdbcSettings implements DatabaseProperty {

			final StringSetting username;
			final StringSetting password;
			final StringSetting driverClassName;
			final StringSetting url;

			JdbcSettings() {

				username = new StringSetting();
				password = new StringSetting();
				driverClassName = new StringSetting();
				url = new StringSetting();

				// The default URL is a relative path. Username, password and driver class stay
				// null until set or loaded, and a null one is saved as an empty element.
				url.value = "etc/agent/db/ppbe_130";
			}

			@Override
			public String getUsername() {
				return username.getValue();
			}

			@Override
			public String getPassword() {
				return password.getValue();
			}

			public String getUrl() {

				return url.getValue();
			}

			@Override
			public String getDriverClassName() {
				return driverClassName.getValue();
			}

			/**
			 * Child order in the file is username, password, url, driver_class_name. readXml
			 * dispatches by name and does not depend on this order.
			 */
			void writeXml(Node root, Document doc) {
				try {
					Element usernameE = doc.createElement("username");
					Element passwordE = doc.createElement("password");
					Element urlE = doc.createElement("url");
					Element driverClassNameE = doc
							.createElement("driver_class_name");
					root.appendChild(usernameE);
					root.appendChild(passwordE);
					root.appendChild(urlE);
					root.appendChild(driverClassNameE);

					username.writeXml(usernameE, doc);
					password.writeXml(passwordE, doc);
					url.writeXml(urlE, doc);
					driverClassName.writeXml(driverClassNameE, doc);
				} catch (DOMException e) {

				}

			}

			void readXml(Node propertyS) {

				NodeList nodes = propertyS.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node child = nodes.item(i);
					String nodeName = child.getNodeName();
					if (nodeName.equals("username")) {
						username.readXml(child);
					} else if (nodeName.equals("password")) {
						password.readXml(child);
					} else if (nodeName.equals("url")) {
						url.readXml(child);
					} else if (nodeName.equals("driver_class_name")) {
						driverClassName.readXml(child);
					}
				}

			}

		}
	}

	/**
	 * Two int thresholds saved as temp_warn and temp_sever. Neither is given a default, so both
	 * start at 0.
	 */
	public class TemperatureSettings {

		final IntSetting warn;
		final IntSetting sever;

		TemperatureSettings() {
			warn = new IntSetting();
			sever = new IntSetting();
		}

		public IntSetting getWarn() {
			return warn;
		}

		public IntSetting getSever() {
			return sever;
		}

		void writeXml(Node root, Document doc) {

			try {
				Element warnE = doc.createElement("temp_warn");
				Element severE = doc.createElement("temp_sever");
				root.appendChild(warnE);
				root.appendChild(severE);

				warn.writeXml(warnE, doc);
				sever.writeXml(severE, doc);
			} catch (DOMException e) {

			}

		}

		void readXml(Node eventS) {
			NodeList nodes = eventS.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node child = nodes.item(i);
				String nodeName = child.getNodeName();
				if (nodeName.equals("temp_warn")) {
					warn.readXml(child);
				} else if (nodeName.equals("temp_sever")) {
					sever.readXml(child);
				}
			}

		}

	}

	/**
	 * Groups the log, e-mail, broadcast and shutdown settings, each saved under its own child
	 * element of "action".
	 */
	public class ActionSettings {
		final LogSettings log;
		final EmailSettings email;
		final BroadcastSettings broadcast;
		final ShutdownSettings shutdown;

		ActionSettings() {

			log = new LogSettings();
			email = new EmailSettings();
			broadcast = new BroadcastSettings();
			shutdown = new ShutdownSettings();
		}

		public LogSettings getLog() {
			return log;
		}

		public EmailSettings getEmail() {
			return email;
		}

		public BroadcastSettings getBroadcast() {
			return broadcast;
		}

		public ShutdownSettings getShutdown() {
			return shutdown;
		}

		/**
		 * Each member first gets an empty element appended and then fills it.
		 */
		void writeXml(Node root, Document doc) {
			try {
				Element logE = doc.createElement("log");
				Element emailE = doc.createElement("email");
				Element broadcastE = doc.createElement("broadcast");
				Element shutdownE = doc.createElement("shutdown");

				root.appendChild(logE);
				root.appendChild(emailE);
				root.appendChild(broadcastE);
				root.appendChild(shutdownE);

				log.writeXml(logE, doc);
				email.writeXml(emailE, doc);
				broadcast.writeXml(broadcastE, doc);
				shutdown.writeXml(shutdownE, doc);
			} catch (DOMException e) {

			}
		}

		void readXml(Node actionS) {

			NodeList nodes = actionS.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node child = nodes.item(i);
				String nodeName = child.getNodeName();
				if (nodeName.equals("log")) {
					log.readXml(child);
				} else if (nodeName.equals("email")) {
					email.readXml(child);
				} else if (nodeName.equals("broadcast")) {
					broadcast.readXml(child);
				} else if (nodeName.equals("shutdown")) {
					shutdown.readXml(child);
				}
			}

		}

		public class ShutdownSettings {

			final IntSetting delayBeforeOsDied;
			final IntSetting osShutdownType;
			final BooleanSetting osReboot;
			final BooleanSetting offUps;
			final IntSetting restoreCapacity;
			final IntSetting restoreRuntime;

			/**
			 * Named values for osShutdownType. The constructor picks SHUTDOWN_MODE_1.
			 */
			public static final int SHUTDOWN_MODE_0 = 0;
			public static final int SHUTDOWN_MODE_1 = 1;

			/**
			 * Defaults: delayBeforeOsDied is 5 * 60 = 300, osShutdownType is mode 1, osReboot is
			 * false, offUps is true, and both restore thresholds are 0.
			 */
			ShutdownSettings() {

				delayBeforeOsDied = new IntSetting();
				osShutdownType = new IntSetting();
				osReboot = new BooleanSetting();
				offUps = new BooleanSetting();
				restoreCapacity = new IntSetting();
				restoreRuntime = new IntSetting();

				// init value
				delayBeforeOsDied.value = 5 * 60;
				osShutdownType.value = SHUTDOWN_MODE_1;
				osReboot.value = false; // shut down os
				offUps.value = true;
				restoreCapacity.value = 0; // Capacity
				restoreRuntime.value = 0; // Runtime

			}

			public IntSetting getDelayBeforeOsDied() {
				return delayBeforeOsDied;
			}

			public IntSetting getOsShutdownType() {
				return osShutdownType;
			}

			public BooleanSetting getOsReboot() {
				return osReboot;
			}

			public BooleanSetting getOffUps() {
				return offUps;
			}

			public IntSetting getRestoreCapacity() {
				return restoreCapacity;
			}

			public IntSetting getRestoreRuntime() {
				return restoreRuntime;
			}

			void writeXml(Node root, Document doc) {

				try {
					Element delayBeforeOsDiedE = doc
							.createElement("delay_before_os_died");
					Element osShutdownTypeE = doc
							.createElement("os_shutdown_type");
					Element osRebootE = doc.createElement("os_reboot");
					Element offUpsE = doc.createElement("off_ups");
					Element restoreCapacityE = doc
							.createElement("restore_capacity");
					Element restoreRuntimeE = doc
							.createElement("restore_runtime");

					root.appendChild(delayBeforeOsDiedE);
					root.appendChild(osShutdownTypeE);
					root.appendChild(osRebootE);
					root.appendChild(offUpsE);
					root.appendChild(restoreCapacityE);
					root.appendChild(restoreRuntimeE);

					delayBeforeOsDied.writeXml(delayBeforeOsDiedE, doc);
					osShutdownType.writeXml(osShutdownTypeE, doc);
					osReboot.writeXml(osRebootE, doc);
					offUps.writeXml(offUpsE, doc);
					restoreCapacity.writeXml(restoreCapacityE, doc);
					restoreRuntime.writeXml(restoreRuntimeE, doc);

				} catch (DOMException e) {

				}

			}

			/**
			 * Any of the six elements may be missing from the file, in which case that field keeps
			 * its constructor default.
			 */
			void readXml(Node shutdownS) {

				NodeList nodes = shutdownS.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node child = nodes.item(i);
					String nodeName = child.getNodeName();
					if (nodeName.equals("delay_before_os_died")) {
						delayBeforeOsDied.readXml(child);
					} else if (nodeName.equals("os_shutdown_type")) {
						osShutdownType.readXml(child);
					} else if (nodeName.equals("os_reboot")) {
						osReboot.readXml(child);
					} else if (nodeName.equals("off_ups")) {
						offUps.readXml(child);
					} else if (nodeName.equals("restore_capacity")) {
						restoreCapacity.readXml(child);
					} else if (nodeName.equals("restore_runtime")) {
						restoreRuntime.readXml(child);
					}
				}

			}

		}

		/**
		 * Keeps the broadcast recipient list together with the XMPP and MSN accounts. Changes to
		 * the list are reported to the list's awarer and to an optional recipient listener.
		 */
		public class BroadcastSettings {

			final BroadcastReceiverList receivers;
			final XmppSettings xmpp;
			final MsnSettings msn;

			BroadcastSettings() {

				receivers = new BroadcastReceiverList();
				xmpp = new XmppSettings();
				msn = new MsnSettings();

			}

			/**
			 * Post-increment under the class lock: with the counter at 4 it returns 4 and leaves
			 * 5. Locking on Preference.class keeps ids unique across instances and consistent with
			 * the counter raise in BroadcastReceiverList.readXml.
			 */
			int nextReceiverId() {

				synchronized (Preference.class) {
					return broadcastIdCounter++;
				}

			}

			public BroadcastReceiver[] getReceivers() {

				// Vector.toArray holds the list's lock while it copies.
				return receivers.receivers.toArray(new BroadcastReceiver[0]);
			}

			public XmppSettings getXmpp() {
				return xmpp;
			}

			public MsnSettings getMsn() {
				return msn;
			}

			/**
			 * Optional. When it is null, addReceiver and removeReceiver skip the recipient
			 * callbacks.
			 */
			BroadcastRecipientListener listener;

			/**
			 * Iterates the live Vector rather than a copy, and Vector iterators are fail-fast. The
			 * list should not be changed while this iterator is in use.
			 */
			public ImmutableIterator<BroadcastRecipient> getReceiverIterator() {
				return receivers.getIterator();
			}

			/**
			 * The new receiver's fields are filled by direct assignment, so its own settings fire
			 * nothing. Only the list-level awarer and the listener are told. The id comes from the
			 * shared counter, and type is stored as given.
			 */
			public void addReceiver(String name, int type) {

				BroadcastReceiver receiver;

				receiver = new BroadcastReceiver();

				receiver.id.value = nextReceiverId();
				receiver.name.value = name;
				receiver.type.value = type;

				// Locks the Vector's own monitor, which its synchronized methods and getReceivers'
				// toArray also use.
				synchronized (receivers.receivers) {
					receivers.receivers.add(receiver);
				}

				// The list has no scalar value, so 0, 0 only signals that something changed. An
				// exception from onChanged is dropped and done still runs. Both calls happen
				// outside the list lock.
				if (receivers.awarer != null) {

					try {
						receivers.awarer.onChanged(0, 0);

					} catch (Exception e) {

					}

					receivers.awarer.done();
				}

				// Called last, after the awarer, with the same receiver object the list now holds.
				if (listener != null) {

					listener.onRecipientAdded(receiver);

				}

			}

			/**
			 * Removes only the first receiver with this id and stops. An unknown id changes
			 * nothing and fires no callbacks. Unlike addReceiver, the awarer and the listener run
			 * while the Vector lock is held.
			 */
			public void removeReceiver(int id) {
				synchronized (receivers.receivers) {
					Iterator<BroadcastReceiver> iterator = receivers.receivers
							.iterator();

					BroadcastReceiver data;
					while (iterator.hasNext()) {

						data = iterator.next();

						if (data.id.value == id) {
							// Removing through the iterator keeps the ongoing iteration valid; a
							// direct remove on the Vector here would make the next iterator call
							// throw ConcurrentModificationException.
							iterator.remove();

							if (receivers.awarer != null) {

								try {
									receivers.awarer.onChanged(0, 0);
								} catch (Exception e) {

								}

								receivers.awarer.done();
							}

							if (listener != null) {
								listener.onRecipientRemoved(data);
							}

							break;
						}
					}
				}

			}

			/**
			 * Emits "receivers", "xmpp" and "msn" elements in that order. An empty list still
			 * leaves an empty "receivers" element.
			 */
			void writeXml(Node root, Document doc) {
				try {
					Element receiversE = doc.createElement("receivers");
					Element xmppE = doc.createElement("xmpp");
					Element msnE = doc.createElement("msn");

					root.appendChild(receiversE);
					root.appendChild(xmppE);
					root.appendChild(msnE);

					receivers.writeXml(receiversE, doc);
					xmpp.writeXml(xmppE, doc);
					msn.writeXml(msnE, doc);

				} catch (DOMException e) {

				}

			}

			void readXml(Node broadcastS) {

				NodeList nodes = broadcastS.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node child = nodes.item(i);
					String nodeName = child.getNodeName();
					if (nodeName.equals("receivers")) {
						receivers.readXml(child);
					} else if (nodeName.equals("xmpp")) {
						xmpp.readXml(child);
					} else if (nodeName.equals("msn")) {
						msn.readXml(child);
					}
				}

			}

			/**
			 * Implements XmppAccount by reading and writing through the wrapped settings. Its
			 * setters therefore behave like setValue: equal values fire nothing, and a null string
			 * throws NullPointerException.
			 */
			public class XmppSettings implements XmppAccount {
				final StringSetting host;
				final StringSetting service;
				final StringSetting account;
				final StringSetting password;
				final IntSetting port;

				XmppSettings() {
					host = new StringSetting();
					service = new StringSetting();
					account = new StringSetting();
					password = new StringSetting();
					port = new IntSetting();

					// 5222 is the standard XMPP client port. host, service, account and password
					// stay null until set or loaded.
					port.value = 5222;

				}

				public String getAccount() {

					return account.getValue();
				}

				public String getHost() {

					return host.getValue();
				}

				public String getPassword() {

					return password.getValue();
				}

				public int getPort() {
					return port.getValue();
				}

				public String getService() {
					return service.getValue();
				}

				public void setAccount(String account) {

					this.account.setValue(account);
				}

				public void setService(String service) {

					this.service.setValue(service);
				}

				public void setHost(String host) {

					this.host.setValue(host);
				}

				public void setPassword(String password) {

					this.password.setValue(password);
				}

				public void setPort(int port) {

					this.port.setValue(port);
				}

				void writeXml(Node root, Document doc) {
					try {
						Element hostE = doc.createElement("host");
						Element serviceE = doc.createElement("service");
						Element accountE = doc.createElement("account");
						Element passwordE = doc.createElement("password");
						Element portE = doc.createElement("port");

						root.appendChild(hostE);
						root.appendChild(serviceE);
						root.appendChild(accountE);
						root.appendChild(passwordE);
						root.appendChild(portE);

						host.writeXml(hostE, doc);
						service.writeXml(serviceE, doc);
						account.writeXml(accountE, doc);
						password.writeXml(passwordE, doc);
						port.writeXml(portE, doc);

					} catch (DOMException e) {

					}

				}

				void readXml(Node xmppS) {

					NodeList nodes = xmppS.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node child = nodes.item(i);
						String nodeName = child.getNodeName();
						if (nodeName.equals("host")) {
							host.readXml(child);
						} else if (nodeName.equals("port")) {
							port.readXml(child);
						} else if (nodeName.equals("service")) {
							service.readXml(child);
						} else if (nodeName.equals("account")) {
							account.readXml(child);
						} else if (nodeName.equals("password")) {
							password.readXml(child);
						}
					}

				}

			}

			/**
			 * Same pattern as XmppSettings but with only account and password, both null until set
			 * or loaded.
			 */
			public class MsnSettings implements MsnAccount {

				final StringSetting account;
				final StringSetting password;

				MsnSettings() {

					account = new StringSetting();
					password = new StringSetting();

				}

				public String getAccount() {
					return account.getValue();
				}

				public String getPassword() {
					return password.getValue();
				}

				public void setAccount(String account) {

					this.account.setValue(account);

				}

				public void setPassword(String password) {

					this.password.setValue(password);

				}

				void writeXml(Node root, Document doc) {
					try {
						Element accountE = doc.createElement("account");
						Element passwordE = doc.createElement("password");

						root.appendChild(accountE);
						root.appendChild(passwordE);

						account.writeXml(accountE, doc);
						password.writeXml(passwordE, doc);

					} catch (DOMException e) {

					}

				}

				void readXml(Node msnS) {

					NodeList nodes = msnS.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node child = nodes.item(i);
						String nodeName = child.getNodeName();
						if (nodeName.equals("account")) {
							account.readXml(child);
						} else if (nodeName.equals("password")) {
							password.readXml(child);
						}
					}

				}
			}

			/**
			 * A single broadcast recipient. id is a NullIntSetting that only addReceiver and
			 * readXml fill. state and type start at 0 until assigned or loaded.
			 */
			public class BroadcastReceiver implements BroadcastRecipient {

				final NullIntSetting id;
				final StringSetting name;
				final IntSetting state;
				final IntSetting type;

				BroadcastReceiver() {

					id = new NullIntSetting();
					name = new StringSetting();
					state = new IntSetting();
					type = new IntSetting();

				}

				/**
				 * Declared as IntSetting but backed by a NullIntSetting, so setValue through it is
				 * ignored.
				 */
				public IntSetting getIdSetting() {
					return id;
				}

				public StringSetting getNameSetting() {
					return name;
				}

				public String getName() {
					return name.getValue();
				}

				/**
				 * Goes through IntSetting.setValue, so an awarer on state would be told; nothing
				 * in this class attaches one.
				 */
				public void setState(int state) {

					this.state.setValue(state);

				}

				public int getState() {

					return state.getValue();

				}

				@Override
				public int getType() {
					return type.getValue();
				}

				/**
				 * Unlike equipment, receivers save their id, so it survives a save and load and
				 * keeps references to it stable.
				 */
				void writeXml(Node root, Document doc) {
					try {
						Element idE = doc.createElement("id");
						Element nameE = doc.createElement("name");
						Element typeE = doc.createElement("type");
						Element stateE = doc.createElement("state");

						root.appendChild(idE);
						root.appendChild(nameE);
						root.appendChild(typeE);
						root.appendChild(stateE);

						id.writeXml(idE, doc);
						name.writeXml(nameE, doc);
						type.writeXml(typeE, doc);
						state.writeXml(stateE, doc);

					} catch (DOMException e) {

					}

				}

				/**
				 * The id reaches the NullIntSetting through readXml, which writes the field
				 * directly and is not blocked by the no-op setter.
				 */
				void readXml(Node receiverS) {

					NodeList nodes = receiverS.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node child = nodes.item(i);
						String nodeName = child.getNodeName();
						if (nodeName.equals("id")) {
							id.readXml(child);
						} else if (nodeName.equals("name")) {
							name.readXml(child);
						} else if (nodeName.equals("type")) {
							type.readXml(child);
						} else if (nodeName.equals("state")) {
							state.readXml(child);
						}
					}

				}

			}

			/**
			 * Wraps the Vector together with a list-level awarer that is separate from any awarer
			 * on individual receivers. BroadcastSettings accesses both fields directly.
			 */
			public class BroadcastReceiverList {

				Vector<BroadcastReceiver> receivers;
				VaryAwarer awarer;

				BroadcastReceiverList() {

					receivers = new Vector<BroadcastReceiver>();

				}

				ImmutableIterator<BroadcastRecipient> getIterator() {

					return new ImmutableIterator.Concrete(receivers.iterator());

				}

				/**
				 * Writes one "receiver" element per entry, in list order.
				 */
				void writeXml(Node root, Document doc) {
					try {
						Iterator<BroadcastReceiver> iterator = receivers
								.iterator();

						Element receiverE;
						while (iterator.hasNext()) {
							receiverE = doc.createElement("receiver");
							root.appendChild(receiverE);
							iterator.next().writeXml(receiverE, doc);

						}

					} catch (DOMException e) {

					}

				}

				/**
				 * Appends loaded receivers without clearing the list and notifies no awarer or
				 * listener. It raises broadcastIdCounter past each loaded id: loading ids 2 then 7
				 * with the counter at 0 leaves it at 8, so the next addReceiver gets id 8.
				 */
				void readXml(Node receiverS) {

					NodeList nodes = receiverS.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node child = nodes.item(i);
						String nodeName = child.getNodeName();
						if (nodeName.equals("receiver")) {
							BroadcastReceiver receiver = new BroadcastReceiver();
							receiver.readXml(child);
							synchronized (Preference.class) {
								if (receiver.id.value >= broadcastIdCounter)
									broadcastIdCounter = receiver.id.value + 1;
							}
							receivers.add(receiver);

						}
					}

				}

			}

		}

		/**
		 * SMTP server, sender, login, transport flags and the recipient list. ssl and validation
		 * default to false, and port defaults to 25, the standard SMTP port.
		 */
		public class EmailSettings {

			final StringSetting smtpHost;
			final EmailReceiverList<EmailReceiver> receivers;
			final PosterSettings poster;
			final StringSetting account;
			final StringSetting password;
			final BooleanSetting ssl;
			final BooleanSetting validation;
			final IntSetting port;

			EmailSettings() {
				smtpHost = new StringSetting();
				receivers = new EmailReceiverList<EmailReceiver>();
				poster = new PosterSettings();
				account = new StringSetting();
				password = new StringSetting();
				ssl = new BooleanSetting();
				validation = new BooleanSetting();
				port = new IntSetting();
				// init value

				smtpHost.value = "";
				account.value = "";
				password.value = "";
				port.value = 25;
			}

			/**
			 * Post-increment under the same Preference.class lock that EmailReceiverList.readXml
			 * uses when it raises the counter.
			 */
			int nextReceiverId() {

				synchronized (Preference.class) {
					return emailIdCounter++;
				}

			}

			public StringSetting getSmtpHost() {
				return smtpHost;
			}

			/**
			 * Copies the entries into a fresh array, so changing the array does not change the
			 * list. An empty list gives a new zero-length array. The cast is needed because
			 * EmailReceiverList extends the raw Vector, whose get returns Object.
			 */
			public EmailReceiver[] getReceivers() {

				if (receivers.isEmpty())
					return new EmailReceiver[0];

				EmailReceiver[] outputs = new EmailReceiver[receivers.size()];

				int i = 0;
				for (i = 0; i < receivers.size(); i++)
					outputs[i] = (EmailReceiver) receivers.get(i);

				return outputs;
			}

			public PosterSettings getPoster() {
				return poster;
			}

			public StringSetting getAccount() {
				return account;
			}

			public StringSetting getPassword() {
				return password;
			}

			public BooleanSetting getSsl() {
				return ssl;
			}

			public BooleanSetting getValidation() {
				return validation;
			}

			public IntSetting getPort() {
				return port;
			}

			/**
			 * Same shape as the broadcast version, but no listener exists here. Only the list
			 * awarer is told, with 0, 0 meaning just "the list changed".
			 */
			public void addReceiver(String name, String address) {

				EmailReceiver receiver;

				receiver = new EmailReceiver();

				receiver.id.value = nextReceiverId();
				receiver.name.value = name;
				receiver.address.value = address;

				// receivers is itself the Vector, so this lock is the same monitor that Vector's
				// own synchronized methods use.
				synchronized (receivers) {
					receivers.add(receiver);
				}

				if (receivers.awarer != null) {

					try {
						receivers.awarer.onChanged(0, 0);

					} catch (Exception e) {

					}

					receivers.awarer.done();
				}
			}

			/**
			 * Removes the first entry whose id matches. The awarer is told after the lock is
			 * released, and it is told even when no entry matched.
			 */
			public void removeReceiver(int id) {
				synchronized (receivers) {
					Iterator<EmailReceiver> iterator = receivers.iterator();
					while (iterator.hasNext())
						if (iterator.next().id.value == id) {
							iterator.remove();
							break;
						}
				}

				if (receivers.awarer != null) {

					try {
						receivers.awarer.onChanged(0, 0);
					} catch (Exception e) {

					}

					receivers.awarer.done();
				}
			}

			/**
			 * Eight child elements in fixed order. The receiver list nests one "receiver" element
			 * per entry inside "receivers".
			 */
			void writeXml(Node root, Document doc) {
				try {
					Element smtpHostE = doc.createElement("smtp_host");
					Element receiversE = doc.createElement("receivers");
					Element posterE = doc.createElement("poster");
					Element accountE = doc.createElement("account");
					Element passwordE = doc.createElement("password");
					Element sslE = doc.createElement("ssl");
					Element validationE = doc.createElement("validation");
					Element portE = doc.createElement("port");

					root.appendChild(smtpHostE);
					root.appendChild(receiversE);
					root.appendChild(posterE);
					root.appendChild(accountE);
					root.appendChild(passwordE);
					root.appendChild(sslE);
					root.appendChild(validationE);
					root.appendChild(portE);

					smtpHost.writeXml(smtpHostE, doc);
					receivers.writeXml(receiversE, doc);
					poster.writeXml(posterE, doc);
					account.writeXml(accountE, doc);
					password.writeXml(passwordE, doc);
					ssl.writeXml(sslE, doc);
					validation.writeXml(validationE, doc);
					port.writeXml(portE, doc);

				} catch (DOMException e) {

				}
			}

			void readXml(Node emailS) {

				NodeList nodes = emailS.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node child = nodes.item(i);
					String nodeName = child.getNodeName();
					if (nodeName.equals("smtp_host")) {
						smtpHost.readXml(child);
					} else if (nodeName.equals("receivers")) {
						receivers.readXml(child);
					} else if (nodeName.equals("poster")) {
						poster.readXml(child);
					} else if (nodeName.equals("account")) {
						account.readXml(child);
					} else if (nodeName.equals("password")) {
						password.readXml(child);
					} else if (nodeName.equals("ssl")) {
						ssl.readXml(child);
					} else if (nodeName.equals("validation")) {
						validation.readXml(child);
					} else if (nodeName.equals("port")) {
						port.readXml(child);
					}
				}

			}

			/**
			 * A subclass of the raw Vector, so elements come back as Object and need casts. Its
			 * own monitor is the lock that addReceiver and removeReceiver take.
			 */
			public class EmailReceiverList<E> extends Vector {
				VaryAwarer awarer;

				void writeXml(Node root, Document doc) {
					try {
						Iterator iterator = iterator();

						Element receiverE;
						while (iterator.hasNext()) {
							receiverE = doc.createElement("receiver");
							root.appendChild(receiverE);
							((EmailReceiver) iterator.next())
									.writeXml(receiverE, doc);

						}

					} catch (DOMException e) {

					}
				}

				/**
				 * Adds through the enclosing EmailSettings.receivers field, which the constructor
				 * sets to this same list. Entries are appended without clearing. emailIdCounter
				 * moves past the largest loaded id: ids 5 then 0 leave it at 6.
				 */
				void readXml(Node receiverS) {

					NodeList nodes = receiverS.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node child = nodes.item(i);
						String nodeName = child.getNodeName();
						if (nodeName.equals("receiver")) {
							EmailReceiver receiver = new EmailReceiver();
							receiver.readXml(child);
							synchronized (Preference.class) {
								if (receiver.id.value >= emailIdCounter)
									emailIdCounter = receiver.id.value + 1;
							}
							receivers.add(receiver);

						}
					}

				}

			}

			/**
			 * Sender name and address. Both default to empty strings, so neither is saved as a
			 * missing value before it is set.
			 */
			public class PosterSettings {

				final StringSetting name;
				final StringSetting address;

				PosterSettings() {
					name = new StringSetting();
					address = new StringSetting();
					// init value

					name.value = "";
					address.value = "";
				}

				public StringSetting getName() {
					return name;
				}

				public StringSetting getAddress() {
					return address;
				}

				void writeXml(Node root, Document doc) {
					try {
						Element nameE = doc.createElement("name");
						Element addressE = doc.createElement("address");

						root.appendChild(nameE);
						root.appendChild(addressE);

						name.writeXml(nameE, doc);
						address.writeXml(addressE, doc);
					} catch (DOMException e) {

					}
				}

				void readXml(Node posterS) {
					NodeList nodes = posterS.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node child = nodes.item(i);
						String nodeName = child.getNodeName();
						if (nodeName.equals("name")) {
							name.readXml(child);
						} else if (nodeName.equals("address")) {
							address.readXml(child);
						}
					}
				}

			}

			/**
			 * A single e-mail recipient. Its id can be changed only by addReceiver or readXml.
			 * name and address start as empty strings.
			 */
			public class EmailReceiver implements EmailRecipient {

				final NullIntSetting id;
				final StringSetting name;
				final StringSetting address;

				EmailReceiver() {
					id = new NullIntSetting();
					name = new StringSetting();
					address = new StringSetting();

					name.value = "";
					address.value = "";
				}

				public int getId() {
					return id.getValue();
				}

				public String getName() {
					return name.getValue();
				}

				public String getAddress() {
					return address.getValue();
				}

				void writeXml(Node root, Document doc) {

					try {
						Element idE = doc.createElement("id");
						Element nameE = doc.createElement("name");
						Element addressE = doc.createElement("address");

						root.appendChild(idE);
						root.appendChild(nameE);
						root.appendChild(addressE);

						id.writeXml(idE, doc);
						name.writeXml(nameE, doc);
						address.writeXml(addressE, doc);

					} catch (DOMException e) {

					}

				}

				void readXml(Node receiverS) {
					NodeList nodes = receiverS.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node child = nodes.item(i);
						String nodeName = child.getNodeName();
						if (nodeName.equals("id")) {
							id.readXml(child);
						} else if (nodeName.equals("name")) {
							name.readXml(child);
						} else if (nodeName.equals("address")) {

							address.readXml(child);
						}
					}

				}

			}

		}

		/**
		 * Log expiration rules go under "expired" and the log filter under "logging".
		 */
		public class LogSettings {

			final ExpirationSettings expiration;
			final LogFilterSettings logging;

			LogSettings() {

				expiration = new ExpirationSettings();
				logging = new LogFilterSettings();

			}

			public ExpirationSettings getExpiration() {
				return expiration;
			}

			public LogFilterSettings getLogging() {
				return logging;
			}

			void writeXml(Node root, Document doc) {
				try {
					Element expiredE = doc.createElement("expired");
					Element loggingE = doc.createElement("logging");

					root.appendChild(expiredE);
					root.appendChild(loggingE);

					expiration.writeXml(expiredE, doc);
					logging.writeXml(loggingE, doc);
				} catch (DOMException e) {

				}
			}

			void readXml(Node logS) {
				NodeList nodes = logS.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node child = nodes.item(i);
					String nodeName = child.getNodeName();
					if (nodeName.equals("expired")) {
						expiration.readXml(child);
					} else if (nodeName.equals("logging")) {
						logging.readXml(child);
					}
				}
			}

			/**
			 * Holds only the filter. The LOGGING_MODE constants are named values for callers, and
			 * no field here stores them.
			 */
			public class LogFilterSettings {

				final TimeScopeSettings filter;

				public static final int LOGGING_MODE_0 = 0;
				public static final int LOGGING_MODE_1 = 1;

				LogFilterSettings() {
					filter = new TimeScopeSettings();
				}

				public TimeScopeSettings getFilter() {
					return filter;
				}

				void writeXml(Node root, Document doc) {
					try {
						Element filterE = doc.createElement("filter");
						root.appendChild(filterE);
						filter.writeXml(filterE, doc);
					} catch (DOMException e) {

					}
				}

				void readXml(Node loggingS) {
					NodeList nodes = loggingS.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node child = nodes.item(i);
						String nodeName = child.getNodeName();
						if (nodeName.equals("filter")) {
							filter.readXml(child);
						}
					}
				}

				/**
				 * The period schedule is saved under "time_scope" and the severity flags under
				 * "severity", both inside "filter". readXml maps the names back the same way.
				 */
				public class TimeScopeSettings {

					PeriodSettings period;
					SeveritySettings severity;

					TimeScopeSettings() {
						period = new PeriodSettings();
						severity = new SeveritySettings();
					}

					public PeriodSettings getPeriod() {
						return period;
					}

					public SeveritySettings getSeverity() {
						return severity;
					}

					void writeXml(Node root, Document doc) {
						try {
							Element timeScopeE = doc.createElement("time_scope");
							Element severityE = doc.createElement("severity");

							root.appendChild(timeScopeE);
							root.appendChild(severityE);

							period.writeXml(timeScopeE, doc);
							severity.writeXml(severityE, doc);
						} catch (DOMException e) {

						}
					}

					void readXml(Node filterS) {
						NodeList nodes = filterS.getChildNodes();
						for (int i = 0; i < nodes.getLength(); i++) {
							Node child = nodes.item(i);
							String nodeName = child.getNodeName();
							if (nodeName.equals("time_scope")) {
								period.readXml(child);
							} else if (nodeName.equals("severity")) {
								severity.readXml(child);
							}
						}
					}

					/**
					 * All three severity flags default to true and specificEventId defaults to -1.
					 * Its element name is the camelCase "specificEventId", which readXml must
					 * spell the same way.
					 */
					public class SeveritySettings {

						BooleanSetting severe;
						BooleanSetting warning;
						BooleanSetting info;
						IntSetting specificEventId;

						SeveritySettings() {
							severe = new BooleanSetting();
							warning = new BooleanSetting();
							info = new BooleanSetting();
							specificEventId = new IntSetting();

							severe.value = true;
							warning.value = true;
							info.value = true;
							specificEventId.value = -1;
						}

						public BooleanSetting getSevere() {
							return severe;
						}

						public BooleanSetting getWarning() {
							return warning;
						}

						public BooleanSetting getInfo() {
							return info;
						}

						public IntSetting getSpecificEventId() {
							return specificEventId;
						}

						void writeXml(Node root, Document doc) {
							try {
								Element severeE = doc.createElement("severe");
								Element warningE = doc.createElement("warning");
								Element infoE = doc.createElement("info");
								Element specificEventIdE = doc
										.createElement("specificEventId");

								root.appendChild(severeE);
								root.appendChild(warningE);
								root.appendChild(infoE);
								root.appendChild(specificEventIdE);

								severe.writeXml(severeE, doc);
								warning.writeXml(warningE, doc);
								info.writeXml(infoE, doc);
								specificEventId.writeXml(specificEventIdE, doc);
							} catch (DOMException e) {

							}
						}

						void readXml(Node severityS) {
							NodeList nodes = severityS.getChildNodes();
							for (int i = 0; i < nodes.getLength(); i++) {
								Node child = nodes.item(i);
								String nodeName = child.getNodeName();

								if (nodeName.equals("severe")) {
									severe.readXml(child);
								} else if (nodeName.equals("warning")) {
									warning.readXml(child);
								} else if (nodeName.equals("info")) {
									info.readXml(child);
								} else if (nodeName
										.equals("specificEventId")) {
									specificEventId.readXml(child);
								}
							}
						}

					}

					/**
					 * A schedule: the kind in period, start and end times as longs, one flag per
					 * weekday, and a specific date. Weekdays default to true and both times to 0.
					 */
					public class PeriodSettings {

						/**
						 * Named values for period. The constructor picks SCHEDULE_KIND_0.
						 */
						static final int SCHEDULE_KIND_0 = 0;
						static final int SCHEDULE_KIND_1 = 1;
						static final int SCHEDULE_KIND_2 = 2;
						static final int SCHEDULE_KIND_3 = 3;
						static final int SCHEDULE_KIND_4 = 4;

						IntSetting period;

						LongSetting startTime;
						LongSetting endTime;

						BooleanSetting sunday;
						BooleanSetting monday;
						BooleanSetting tuesday;
						BooleanSetting wednesday;
						BooleanSetting thursday;
						BooleanSetting friday;
						BooleanSetting saturday;

						LongSetting specificDate;

						PeriodSettings() {

							period = new IntSetting();
							specificDate = new LongSetting();
							startTime = new LongSetting();
							endTime = new LongSetting();
							sunday = new BooleanSetting();
							monday = new BooleanSetting();
							tuesday = new BooleanSetting();
							wednesday = new BooleanSetting();
							thursday = new BooleanSetting();
							friday = new BooleanSetting();
							saturday = new BooleanSetting();

							period.value = 0;
							startTime.value = 0;
							endTime.value = 0;
							sunday.value = true;
							monday.value = true;
							tuesday.value = true;
							wednesday.value = true;
							thursday.value = true;
							friday.value = true;
							saturday.value = true;
							// Clock time in milliseconds when this object is built, so two fresh
							// instances can differ. A loaded specific_date replaces it.
							specificDate.value = System.currentTimeMillis();
						}

						public IntSetting getPeriod() {
							return period;
						}

						public LongSetting getStartTime() {
							return startTime;
						}

						public LongSetting getEndTime() {
							return endTime;
						}

						public BooleanSetting getSunday() {
							return sunday;
						}

						public BooleanSetting getMonday() {
							return monday;
						}

						public BooleanSetting getTuesday() {
							return tuesday;
						}

						public BooleanSetting getWednesday() {
							return wednesday;
						}

						public BooleanSetting getThursday() {
							return thursday;
						}

						public BooleanSetting getFriday() {
							return friday;
						}

						public BooleanSetting getSaturday() {
							return saturday;
						}

						public LongSetting getSpecificDate() {
							return specificDate;
						}

						void writeXml(Node root, Document doc) {
							try {
								Element periodE = doc.createElement("period");

								Element startTimeE = doc.createElement("start_time");
								Element endTimeE = doc.createElement("end_time");
								Element sundayE = doc.createElement("sunday");
								Element mondayE = doc.createElement("monday");
								Element tuesdayE = doc.createElement("tuesday");
								Element wednesdayE = doc.createElement("wednesday");
								Element thursdayE = doc.createElement("thursday");
								Element fridayE = doc.createElement("friday");
								Element saturdayE = doc.createElement("saturday");
								Element specificDateE = doc.createElement("specific_date");

								root.appendChild(periodE);
								root.appendChild(startTimeE);
								root.appendChild(endTimeE);
								root.appendChild(sundayE);
								root.appendChild(mondayE);
								root.appendChild(tuesdayE);
								root.appendChild(wednesdayE);
								root.appendChild(thursdayE);
								root.appendChild(fridayE);
								root.appendChild(saturdayE);
								root.appendChild(specificDateE);

								period.writeXml(periodE, doc);
								startTime.writeXml(startTimeE, doc);
								endTime.writeXml(endTimeE, doc);
								sunday.writeXml(sundayE, doc);
								monday.writeXml(mondayE, doc);
								tuesday.writeXml(tuesdayE, doc);
								wednesday.writeXml(wednesdayE, doc);
								thursday.writeXml(thursdayE, doc);
								friday.writeXml(fridayE, doc);
								saturday.writeXml(saturdayE, doc);
								specificDate.writeXml(specificDateE, doc);
							} catch (DOMException e) {

							}
						}

						/**
						 * Eleven names are dispatched. A weekday missing from the file keeps its
						 * default of true.
						 */
						void readXml(Node periodS) {
							NodeList nodes = periodS.getChildNodes();
							for (int i = 0; i < nodes.getLength(); i++) {
								Node child = nodes.item(i);
								String nodeName = child.getNodeName();
								if (nodeName.equals("period")) {
									period.readXml(child);
								} else if (nodeName.equals("start_time")) {
									startTime.readXml(child);
								} else if (nodeName.equals("end_time")) {
									endTime.readXml(child);
								} else if (nodeName.equals("sunday")) {
									sunday.readXml(child);
								} else if (nodeName.equals("monday")) {
									monday.readXml(child);
								} else if (nodeName.equals("tuesday")) {
									tuesday.readXml(child);
								} else if (nodeName.equals("wednesday")) {
									wednesday.readXml(child);
								} else if (nodeName.equals("thursday")) {
									thursday.readXml(child);
								} else if (nodeName.equals("friday")) {
									friday.readXml(child);
								} else if (nodeName.equals("saturday")) {
									saturday.readXml(child);
								} else if (nodeName.equals("specific_date")) {
									specificDate.readXml(child);
								}
							}
						}

					}

				}

			}

			/**
			 * Rules for how long log entries are kept: a mode, a count and a time span.
			 */
			public class ExpirationSettings {

				final IntSetting type;
				final IntSetting number;
				final LongSetting time;

				static final int EXPIRATION_MODE_0 = 0;
				static final int EXPIRATION_MODE_1 = 1;
				static final int EXPIRATION_MODE_2 = 2;

				ExpirationSettings() {

					type = new IntSetting();
					number = new IntSetting();
					time = new LongSetting();

					// Defaults: mode EXPIRATION_MODE_1 and number 1000.
					type.value = EXPIRATION_MODE_1;
					number.value = 1000;
					// Computed in int before widening to long: 7 * 24 * 60 * 60 * 1000 =
					// 604,800,000, below Integer.MAX_VALUE of 2,147,483,647. A 30-day span written
					// the same way would overflow, which an L suffix avoids.
					time.value = 7 * 24 * 60 * 60 * 1000; // 7 days

				}

				public IntSetting getType() {
					return type;
				}

				public IntSetting getNumber() {
					return number;
				}

				public LongSetting getTime() {
					return time;
				}

				void writeXml(Node root, Document doc) {
					try {
						Element typeE = doc.createElement("type");
						Element numberE = doc.createElement("number");
						Element timeE = doc.createElement("time");
						root.appendChild(typeE);
						root.appendChild(numberE);
						root.appendChild(timeE);

						type.writeXml(typeE, doc);
						number.writeXml(numberE, doc);
						time.writeXml(timeE, doc);

					} catch (DOMException e) {

					}
				}

				void readXml(Node expirationS) {
					NodeList nodes = expirationS.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node child = nodes.item(i);
						String nodeName = child.getNodeName();
						if (nodeName.equals("type")) {
							type.readXml(child);
						} else if (nodeName.equals("number")) {
							number.readXml(child);
						} else if (nodeName.equals("time")) {
							time.readXml(child);
						}
					}
				}

			}

		}
	}

	/**
	 * Site description, contact details, login, server-side delivery flags, an encryption key
	 * value and the equipment list. powerByOutletId has no default, so it starts at 0.
	 */
	public class SystemSettings {

		final StringSetting location;
		final StringSetting contact;
		final EquipmentList equipments;
		final StringSetting username;
		final StringSetting password;

		final BooleanSetting broadcastByServer;
		final BooleanSetting emailByServer;
		final StringSetting encryptionKey;

		final StringSetting description;
		final IntSetting powerByOutletId;

		SystemSettings() {
			location = new StringSetting();
			contact = new StringSetting();
			equipments = new EquipmentList();
			username = new StringSetting();
			password = new StringSetting();
			broadcastByServer = new BooleanSetting();
			emailByServer = new BooleanSetting();
			encryptionKey = new StringSetting();
			description = new StringSetting();
			powerByOutletId = new IntSetting();

			// init value

			location.value = "";
			contact.value = "";
			username.value = "admin";
			password.value = "admin";
			broadcastByServer.value = false;
			emailByServer.value = false;
			encryptionKey.value = "encryption.key";
			description.value = "";

		}

		public StringSetting getLocation() {
			return location;
		}

		public StringSetting getContact() {
			return contact;
		}

		public StringSetting getUsername() {
			return username;
		}

		public StringSetting getPassword() {
			return password;
		}

		public BooleanSetting getBroadcastByServer() {
			return broadcastByServer;
		}

		public BooleanSetting getEmailByServer() {
			return emailByServer;
		}

		public StringSetting getEncryptionKey() {
			return encryptionKey;
		}

		public StringSetting getDescription() {
			return description;
		}

		public EquipmentList getEquipments() {
			return equipments;
		}

		public IntSetting getPowerByOutletId() {
			return powerByOutletId;
		}


		/**
		 * equipments is the only list in this section. Equipment.writeXml saves no id, so
		 * equipment ids are reassigned on every load.
		 */
		void writeXml(Node root, Document doc) {
			try {
				Element locationE = doc.createElement("location");
				Element contactE = doc.createElement("contact");
				Element equipmentsE = doc.createElement("equipments");
				Element usernameE = doc.createElement("username");
				Element passwordE = doc.createElement("password");
				Element broadcastByServerE = doc
						.createElement("broadcast_by_server");
				Element emailByServerE = doc.createElement("email_by_server");
				Element encryptionKeyE = doc.createElement("encryption_key");
				Element descriptionE = doc.createElement("description");
				Element powerByOutletIdE = doc
						.createElement("power_by_outlet_id");
				root.appendChild(locationE);
				root.appendChild(contactE);
				root.appendChild(equipmentsE);
				root.appendChild(usernameE);
				root.appendChild(passwordE);
				root.appendChild(broadcastByServerE);
				root.appendChild(emailByServerE);
				root.appendChild(encryptionKeyE);
				root.appendChild(descriptionE);
				root.appendChild(powerByOutletIdE);

				location.writeXml(locationE, doc);
				contact.writeXml(contactE, doc);

				equipments.writeXml(equipmentsE, doc);
				username.writeXml(usernameE, doc);
				password.writeXml(passwordE, doc);
				broadcastByServer.writeXml(broadcastByServerE, doc);
				emailByServer.writeXml(emailByServerE, doc);
				encryptionKey.writeXml(encryptionKeyE, doc);
				description.writeXml(descriptionE, doc);
				powerByOutletId.writeXml(powerByOutletIdE, doc);

			} catch (DOMException e) {

			}

		}

		void readXml(Node systemS) {
			NodeList nodes = systemS.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node child = nodes.item(i);
				String nodeName = child.getNodeName();
				if (nodeName.equals("location")) {
					location.readXml(child);
				} else if (nodeName.equals("contact")) {
					contact.readXml(child);
				} else if (nodeName.equals("equipments")) {
					equipments.readXml(child);
				} else if (nodeName.equals("username")) {
					username.readXml(child);
				} else if (nodeName.equals("password")) {
					password.readXml(child);
				} else if (nodeName.equals("broadcast_by_server")) {
					broadcastByServer.readXml(child);
				} else if (nodeName.equals("email_by_server")) {
					emailByServer.readXml(child);
				} else if (nodeName.equals("encryption_key")) {
					encryptionKey.readXml(child);
				} else if (nodeName.equals("description")) {
					description.readXml(child);
				} else if (nodeName.equals("power_by_outlet_id")) {
					powerByOutletId.readXml(child);
				}
			}
		}

		/**
		 * Equipment collection that hands its own awarer to each added item's settings and calls
		 * onChanged(false, true) after each add or remove. setAwarer must be called before
		 * addEquipment or removeEquipment; with a null awarer those calls throw
		 * NullPointerException.
		 */
		public class EquipmentList extends Awarable {

			Vector<Equipment> equipments;

			EquipmentList() {

				equipments = new Vector<Equipment>();

			}

			/**
			 * Iterates the live Vector, not a copy.
			 */
			public Iterator<Equipment> iterator2() {
				return equipments.iterator();
			}

			/**
			 * Linear search that compares the id field. It returns null when nothing matches.
			 */
			public Equipment getEquipmentById(int equipmentId) {
				Equipment output = null, entry;
				Iterator<Equipment> iterator = equipments.iterator();

				while (iterator.hasNext()) {

					entry = iterator.next();

					if (entry.id == equipmentId) {

						output = entry;

						break;
					}
				}

				return output;
			}

			/**
			 * A throwaway Equipment that holds only the id is enough as a key, because equals
			 * compares class and id alone.
			 */
			public boolean removeEquipmentById(int equipmentId) {

				return removeEquipment(new Equipment(equipmentId));

			}

			/**
			 * contains and remove both go through Equipment.equals, so any entry with the same id
			 * matches. When nothing matches it returns false and fires nothing. Only
			 * OmitOnChangeMethodException is caught from onChanged.
			 */
			public boolean removeEquipment(Equipment equipment) {

				if (equipments.contains(equipment)) {
					equipments.remove(equipment);

					try {
						awarer.onChanged(false, true);
					} catch (OmitOnChangeMethodException e) {
						e.printStackTrace();
					}

					return true;

				}

				return false;
			}

			/**
			 * Stores a clone, so later changes to the caller's object do not reach the list. A
			 * fresh id replaces the one the argument carried, and that new id is returned.
			 */
			public int addEquipment(Equipment equipment) {

				Equipment newEquipment = (Equipment) equipment.clone();

				// Direct field writes give the clone's four settings this list's awarer, replacing
				// the ones clone copied from the argument.
				newEquipment.name.awarer = awarer;
				newEquipment.location.awarer = awarer;
				newEquipment.contact.awarer = awarer;
				newEquipment.outletId.awarer = awarer;

				newEquipment.id = nextEquipmentId();
				equipments.add(newEquipment);

				try {
					awarer.onChanged(false, true);
				} catch (OmitOnChangeMethodException e) {
					e.printStackTrace();
				}

				return newEquipment.id;
			}

			/**
			 * Builds the entry from plain values and then follows the same steps as the other
			 * overload. It returns the new id.
			 */
			public int addEquipment(String name, String location,
					String contact, int outletId) {

				Equipment newEquipment = new Equipment(name, location, contact,
						outletId);

				newEquipment.name.awarer = awarer;
				newEquipment.location.awarer = awarer;
				newEquipment.contact.awarer = awarer;
				newEquipment.outletId.awarer = awarer;

				newEquipment.id = nextEquipmentId();
				equipments.add(newEquipment);

				try {
					awarer.onChanged(false, true);
				} catch (OmitOnChangeMethodException e) {
					e.printStackTrace();
				}

				return newEquipment.id;

			}

			/**
			 * Pre-increment, so with the counter at 0 the first id is 1. The counter is shared by
			 * every list of every instance.
			 */
			protected int nextEquipmentId() {

				return ++equipmentIdCounter;

			}

			void writeXml(Node root, Document doc) {
				try {
					Element equipmentE;
					Iterator<Equipment> iterator = equipments.iterator();
					while (iterator.hasNext()) {
						equipmentE = doc.createElement("equipment");
						root.appendChild(equipmentE);
						iterator.next().writeXml(equipmentE, doc);

					}

				} catch (DOMException e) {

				}
			}

			/**
			 * Loaded equipment gets a fresh id because none is saved, and no awarer is attached to
			 * its settings. Entries are appended: two items loaded with the counter at 3 get ids 4
			 * and 5.
			 */
			void readXml(Node equipmentsS) {
				NodeList nodes = equipmentsS.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node child = nodes.item(i);
					String nodeName = child.getNodeName();
					if (nodeName.equals("equipment")) {
						Equipment equipment = new Equipment();
						equipment.readXml(child);
						equipment.id = nextEquipmentId();
						equipments.add(equipment);
					}
				}
			}

		}

		/**
		 * A single piece of equipment whose identity is its id alone. Two entries with the same id
		 * but different names are equal and hash alike.
		 */
		public class Equipment implements Awarer, Cloneable {

			/**
			 * Stays 0 from the value and no-argument constructors until EquipmentList assigns one.
			 */
			protected int id;

			public final StringSetting name;

			public final StringSetting location;
			public final StringSetting contact;
			public final IntSetting outletId;

			public Equipment(String name, String location, String contact,
					int outletId) {

				this.name = new StringSetting();
				this.location = new StringSetting();
				this.contact = new StringSetting();

				this.outletId = new IntSetting();

				this.name.value = name;
				this.location.value = location;
				this.contact.value = contact;
				this.outletId.value = outletId;

			}

			public Equipment() {

				this.name = new StringSetting();
				this.location = new StringSetting();
				this.contact = new StringSetting();

				this.outletId = new IntSetting();

				this.name.value = "";
				this.location.value = "";
				this.contact.value = "";
				this.outletId.value = 0;
			}

			/**
			 * Used by removeEquipmentById to build a key that matches by id. Its settings hold
			 * only the empty defaults.
			 */
			public Equipment(int id) {

				this();

				this.id = id;

			}

			public Object clone() {
				// A new Equipment, so the copy gets settings of its own instead of sharing them.
				Equipment output = new Equipment();
				// The copy has its own setting objects but shares their awarers. The id is copied
				// here, and addEquipment then overwrites it.
				output.id = id;
				output.name.value = name.value;
				output.name.awarer = name.awarer;
				output.location.value = location.value;
				output.location.awarer = location.awarer;
				output.contact.value = contact.value;
				output.contact.awarer = contact.awarer;
				output.outletId.value = outletId.value;
				output.outletId.awarer = outletId.awarer;

				return output;

			}

			/**
			 * Passes the same awarer to all four settings, so a change to any of them reaches it.
			 */
			@Override
			public void setAwarer(VaryAwarer awarer) {

				((Awarable) name).setAwarer(awarer);
				((Awarable) location).setAwarer(awarer);
				((Awarable) contact).setAwarer(awarer);
				((Awarable) outletId).setAwarer(awarer);
			}

			public int getId() {
				return id;
			}

			void writeXml(Node root, Document doc) {
				try {
					Element nameE = doc.createElement("name");
					Element locationE = doc.createElement("location");
					Element contactE = doc.createElement("contact");
					Element outletIdE = doc.createElement("outlet_id");

					root.appendChild(nameE);
					root.appendChild(locationE);
					root.appendChild(contactE);
					root.appendChild(outletIdE);

					name.writeXml(nameE, doc);
					location.writeXml(locationE, doc);
					contact.writeXml(contactE, doc);
					outletId.writeXml(outletIdE, doc);
				} catch (DOMException e) {

				}
			}

			/**
			 * The parameter is one "equipment" element. This reads its four fields and leaves the
			 * id to the caller.
			 */
			void readXml(Node equipments) {
				NodeList nodes = equipments.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node child = nodes.item(i);
					String nodeName = child.getNodeName();
					if (nodeName.equals("name")) {
						name.readXml(child);
					} else if (nodeName.equals("location")) {
						location.readXml(child);
					} else if (nodeName.equals("contact")) {
						contact.readXml(child);
					} else if (nodeName.equals("outlet_id")) {
						outletId.readXml(child);
					}
				}
			}

			/**
			 * Uses a getClass comparison instead of instanceof, so an instance of a subclass never
			 * equals an Equipment even when the ids match.
			 */
			public boolean equals(Object obj) {

				if (obj == null)
					return false;
				else if (obj.getClass() != getClass())
					return false;
				else {
					Equipment equip = (Equipment) obj;
					return id == equip.getId();

				}

			}

			@Override
			public int hashCode() {
				return id;
			}

		}
	}

	/**
	 * UPS name, replacement date as a long, and the outlet in use. These are saved under the
	 * "device" element of the root.
	 */
	public class UpsSettings {

		final StringSetting upsName;
		final LongSetting replacedDate;
		final IntSetting usingOutlet;

		UpsSettings() {

			upsName = new StringSetting();
			replacedDate = new LongSetting();
			usingOutlet = new IntSetting();

			// initial values
			upsName.value = "ups name";
			// The fresh setting already holds 0, so this setValue returns at once and notifies
			// nobody; it has the same effect as a direct assignment.
			usingOutlet.setValue(0);
		}

		public StringSetting getUpsName() {
			return upsName;
		}

		public LongSetting getReplacedDate() {
			return replacedDate;
		}

		public IntSetting getUsingOutlet() {
			return usingOutlet;
		}

		void writeXml(Node root, Document doc) {

			try {
				Element upsNameE = doc.createElement("ups_name");
				Element replacedDateE = doc.createElement("replaced_date");
				// The camelCase name "usingOutlet" must match the string readXml checks exactly.
				// If the two differ, the value is skipped on load and keeps its default.
				Element usingOutletE = doc.createElement("usingOutlet");

				root.appendChild(upsNameE);
				root.appendChild(replacedDateE);
				root.appendChild(usingOutletE);

				upsName.writeXml(upsNameE, doc);
				replacedDate.writeXml(replacedDateE, doc);
				usingOutlet.writeXml(usingOutletE, doc);
			} catch (DOMException e) {

			}
		}

		void readXml(Node upsS) {
			NodeList nodes = upsS.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node child = nodes.item(i);
				String nodeName = child.getNodeName();
				if (nodeName.equals("ups_name")) {
					upsName.readXml(child);
				} else if (nodeName.equals("replaced_date")) {
					replacedDate.readXml(child);
				} else if (nodeName.equals("usingOutlet")) {
					usingOutlet.readXml(child);
				}
			}
		}

	}

	/**
	 * Whether recording is on, its interval, how long records are kept, and the recording filter.
	 */
	public class RecordSettings {

		final BooleanSetting invoke;
		final LongSetting period;
		final RecordExpirationSettings expired;
		final RecordingSettings recording;

		RecordSettings() {
			invoke = new BooleanSetting();
			period = new LongSetting();
			expired = new RecordExpirationSettings();
			recording = new RecordingSettings();

			// default value

			invoke.value = true;
			// Recording is on by default. 10 * 60 * 1000 = 600,000 is computed in int and then
			// widened to long.
			period.value = 10 * 60 * 1000; // 10 minutes

		}

		public BooleanSetting getInvoke() {
			return invoke;
		}

		public LongSetting getPeriod() {
			return period;
		}

		public RecordExpirationSettings getExpired() {
			return expired;
		}

		public RecordingSettings getRecording() {
			return recording;
		}

		void writeXml(Node root, Document doc) {

			try {
				Element invokeE = doc.createElement("invoke");
				Element periodE = doc.createElement("period");
				Element expiredE = doc.createElement("expired");
				Element recordingE = doc.createElement("recording");

				root.appendChild(invokeE);
				root.appendChild(periodE);
				root.appendChild(expiredE);
				root.appendChild(recordingE);

				invoke.writeXml(invokeE, doc);
				period.writeXml(periodE, doc);
				expired.writeXml(expiredE, doc);
				recording.writeXml(recordingE, doc);
			} catch (DOMException e) {

			}

		}

		void readXml(Node recordS) {

			NodeList nodes = recordS.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node child = nodes.item(i);
				String nodeName = child.getNodeName();
				if (nodeName.equals("invoke")) {
					invoke.readXml(child);
				} else if (nodeName.equals("period")) {
					period.readXml(child);
				} else if (nodeName.equals("expired")) {
					expired.readXml(child);
				} else if (nodeName.equals("recording")) {
					recording.readXml(child);
				}
			}

		}

		/**
		 * Recording mode plus its schedule filter. type defaults to RECORDING_MODE_1.
		 */
		public class RecordingSettings {

			final IntSetting type;
			final RecordingFilterSettings filter;

			public static final int RECORDING_MODE_0 = 0;
			public static final int RECORDING_MODE_1 = 1;

			RecordingSettings() {

				type = new IntSetting();
				filter = new RecordingFilterSettings();

				// init value

				type.value = RECORDING_MODE_1; // default is 1
			}

			public IntSetting getType() {
				return type;
			}

			public RecordingFilterSettings getFilter() {
				return filter;
			}

			void writeXml(Node root, Document doc) {

				try {
					Element typeE = doc.createElement("type");
					Element filterE = doc.createElement("filter");

					root.appendChild(typeE);
					root.appendChild(filterE);

					type.writeXml(typeE, doc);
					filter.writeXml(filterE, doc);
				} catch (DOMException e) {

				}
			}

			void readXml(Node recordingS) {

				NodeList nodes = recordingS.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node child = nodes.item(i);
					String nodeName = child.getNodeName();
					if (nodeName.equals("type")) {
						type.readXml(child);
					} else if (nodeName.equals("filter")) {
						filter.readXml(child);
					}
				}

			}

			/**
			 * Holds only a schedule, saved as "time_scope" inside "filter".
			 */
			public class RecordingFilterSettings {

				RecordingScheduleSettings timeScope;

				RecordingFilterSettings() {
					timeScope = new RecordingScheduleSettings();
				}

				public RecordingScheduleSettings getTimeScope() {
					return timeScope;
				}

				void writeXml(Node root, Document doc) {

					try {
						Element timeScopeE = doc.createElement("time_scope");
						root.appendChild(timeScopeE);
						timeScope.writeXml(timeScopeE, doc);
					} catch (DOMException e) {

					}

				}

				void readXml(Node filterS) {

					NodeList nodes = filterS.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Node child = nodes.item(i);
						String nodeName = child.getNodeName();
						if (nodeName.equals("time_scope")) {
							timeScope.readXml(child);
						}
					}
				}

				/**
				 * Same fields, defaults and element names as the log filter's PeriodSettings. Each
				 * RecordSettings has its own instance, independent of the log schedule.
				 */
				public class RecordingScheduleSettings {

					static final int SCHEDULE_KIND_0 = 0;
					static final int SCHEDULE_KIND_1 = 1;
					static final int SCHEDULE_KIND_2 = 2;
					static final int SCHEDULE_KIND_3 = 3;
					static final int SCHEDULE_KIND_4 = 4;

					IntSetting period;

					LongSetting startTime;
					LongSetting endTime;

					BooleanSetting sunday;
					BooleanSetting monday;
					BooleanSetting tuesday;
					BooleanSetting wednesday;
					BooleanSetting thursday;
					BooleanSetting friday;
					BooleanSetting saturday;

					LongSetting specificDate;

					RecordingScheduleSettings() {

						period = new IntSetting();
						specificDate = new LongSetting();
						startTime = new LongSetting();
						endTime = new LongSetting();
						sunday = new BooleanSetting();
						monday = new BooleanSetting();
						tuesday = new BooleanSetting();
						wednesday = new BooleanSetting();
						thursday = new BooleanSetting();
						friday = new BooleanSetting();
						saturday = new BooleanSetting();

						period.value = 0;
						startTime.value = 0;
						endTime.value = 0;
						sunday.value = true;
						monday.value = true;
						tuesday.value = true;
						wednesday.value = true;
						thursday.value = true;
						friday.value = true;
						saturday.value = true;
						// Clock time in milliseconds when this object is built. A loaded
						// specific_date replaces it.
						specificDate.value = System.currentTimeMillis();
					}

					public IntSetting getPeriod() {
						return period;
					}

					public LongSetting getStartTime() {
						return startTime;
					}

					public LongSetting getEndTime() {
						return endTime;
					}

					public BooleanSetting getSunday() {
						return sunday;
					}

					public BooleanSetting getMonday() {
						return monday;
					}

					public BooleanSetting getTuesday() {
						return tuesday;
					}

					public BooleanSetting getWednesday() {
						return wednesday;
					}

					public BooleanSetting getThursday() {
						return thursday;
					}

					public BooleanSetting getFriday() {
						return friday;
					}

					public BooleanSetting getSaturday() {
						return saturday;
					}

					public LongSetting getSpecificDate() {
						return specificDate;
					}

					void writeXml(Node root, Document doc) {

						try {

							Element periodE = doc.createElement("period");

							Element startTimeE = doc.createElement("start_time");
							Element endTimeE = doc.createElement("end_time");
							Element sundayE = doc.createElement("sunday");
							Element mondayE = doc.createElement("monday");
							Element tuesdayE = doc.createElement("tuesday");
							Element wednesdayE = doc.createElement("wednesday");
							Element thursdayE = doc.createElement("thursday");
							Element fridayE = doc.createElement("friday");
							Element saturdayE = doc.createElement("saturday");
							Element specificDateE = doc
									.createElement("specific_date");

							root.appendChild(periodE);
							root.appendChild(startTimeE);
							root.appendChild(endTimeE);
							root.appendChild(sundayE);
							root.appendChild(mondayE);
							root.appendChild(tuesdayE);
							root.appendChild(wednesdayE);
							root.appendChild(thursdayE);
							root.appendChild(fridayE);
							root.appendChild(saturdayE);
							root.appendChild(specificDateE);

							period.writeXml(periodE, doc);
							startTime.writeXml(startTimeE, doc);
							endTime.writeXml(endTimeE, doc);
							sunday.writeXml(sundayE, doc);
							monday.writeXml(mondayE, doc);
							tuesday.writeXml(tuesdayE, doc);
							wednesday.writeXml(wednesdayE, doc);
							thursday.writeXml(thursdayE, doc);
							friday.writeXml(fridayE, doc);
							saturday.writeXml(saturdayE, doc);
							specificDate.writeXml(specificDateE, doc);

						} catch (DOMException e) {

						}
					}

					void readXml(Node periodS) {

						NodeList nodes = periodS.getChildNodes();
						for (int i = 0; i < nodes.getLength(); i++) {
							Node child = nodes.item(i);
							String nodeName = child.getNodeName();
							if (nodeName.equals("period")) {
								period.readXml(child);
							} else if (nodeName.equals("start_time")) {
								startTime.readXml(child);
							} else if (nodeName.equals("end_time")) {
								endTime.readXml(child);
							} else if (nodeName.equals("sunday")) {
								sunday.readXml(child);
							} else if (nodeName.equals("monday")) {
								monday.readXml(child);
							} else if (nodeName.equals("tuesday")) {
								tuesday.readXml(child);
							} else if (nodeName.equals("wednesday")) {
								wednesday.readXml(child);
							} else if (nodeName.equals("thursday")) {
								thursday.readXml(child);
							} else if (nodeName.equals("friday")) {
								friday.readXml(child);
							} else if (nodeName.equals("saturday")) {
								saturday.readXml(child);
							} else if (nodeName.equals("specific_date")) {
								specificDate.readXml(child);
							}
						}

					}

				}

			}

		}

		/**
		 * Retention rules for records, with the same defaults as the log version: mode 1, number
		 * 1000, and 604,800,000 ms for 7 days, computed in int as there.
		 */
		public class RecordExpirationSettings {

			final IntSetting type;
			final IntSetting number;
			final LongSetting time;

			static final int EXPIRATION_MODE_0 = 0;
			static final int EXPIRATION_MODE_1 = 1;
			static final int EXPIRATION_MODE_2 = 2;

			RecordExpirationSettings() {

				type = new IntSetting();
				number = new IntSetting();
				time = new LongSetting();

				// init value

				type.value = EXPIRATION_MODE_1;
				number.value = 1000;
				time.value = 7 * 24 * 60 * 60 * 1000; // 7 days

			}

			public IntSetting getType() {
				return type;
			}

			public IntSetting getNumber() {
				return number;
			}

			public LongSetting getTime() {
				return time;
			}

			void writeXml(Node root, Document doc) {

				try {
					Element typeE = doc.createElement("type");
					Element numberE = doc.createElement("number");
					Element timeE = doc.createElement("time");
					root.appendChild(typeE);
					root.appendChild(numberE);
					root.appendChild(timeE);

					type.writeXml(typeE, doc);
					number.writeXml(numberE, doc);
					time.writeXml(timeE, doc);

				} catch (DOMException e) {

				}
			}

			void readXml(Node expirationS) {

				NodeList nodes = expirationS.getChildNodes();
				for (int i = 0; i < nodes.getLength(); i++) {
					Node child = nodes.item(i);
					String nodeName = child.getNodeName();
					if (nodeName.equals("type")) {
						type.readXml(child);
					} else if (nodeName.equals("number")) {
						number.readXml(child);
					} else if (nodeName.equals("time")) {
						time.readXml(child);
					}
				}

			}

		}

	}

}
