/*
 * Sends event notifications to agent clients and tracks which of them have not yet replied.
 * dispatchEvent picks one of three inner Sender strategies and builds the notification XML once.
 * It records each addressed client under the event id in deliveriesByEvent and sends the payload
 * on port 3052. Incoming messages reach onMessageReceived through the listener registered on the
 * core event transport. A reply whose serial matches an event id removes the replying host from
 * that event's collection and marks the matching stored client as not lost. One timer runs both
 * the self-rescheduling idle task and the per-event DeliveryTask.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.xml.remote.negotiation.Hello;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

@Deprecated
public class EventDeliverer {
   /**
    * Values of the strategy argument of dispatchEvent, whose switch matches these same numbers: 0
    * broadcasts, 1 sends to one client per list, 2 sends to every client of each list.
    */
   public static final int TARGET_BROADCAST = 0;
   public static final int TARGET_UNICAST = 1;
   public static final int TARGET_LIST = 2;
   private static final int CMD_NONE = 0;
   private static final int CMD_UNKNOWN = 3;
   private static final long DELAY_FIRST_MS = 10000L;
   private static final long DELAY_SECOND_MS = 5000L;
   private static final long DELAY_THIRD_MS = 3000L;
   private static final long NO_DELAY_MS = 0L;
   private static final int STAGE_START = 0;
   private static final int STAGE_RETRY = 1;
   private static final long IDLE_INTERVAL_MS = 600000L;
   private Timer idleTimer;
   private TimerTask idleTask;
   /**
    * Maps an event id to the clients a notification was addressed to that have not answered yet.
    * The map itself is the lock, and each value is a Vector that removeByHost locks while it walks
    * it.
    */
   private HashMap<Long, Collection<AgentClient>> deliveriesByEvent;
   private HashMap<Long, Collection<AgentClient>> pendingDeliveries;
   private LocalNetworkInfo networkInfo;
   /**
    * Time of the last recorded activity in epoch milliseconds; 0 means none, which makes
    * computeIdleDelay return the full ten-minute interval.
    */
   private long lastActivityMillis;
   private ClientManager devices;
   private Sender activeSender;
   private BroadcastSender broadcastSender;
   private UnicastSender unicastSender;
   private ListSender listSender;
   private com.alroza.ppbe.core.net.UdpMessageListener listener;
   private ResponseTracker responseTracker;

   public EventDeliverer(ClientManager devices) {
      this.lastActivityMillis = 0L;
      // The same timer also runs every DeliveryTask scheduled by dispatchEvent and
      // scheduleDelivery.
      this.idleTimer = new Timer("EventDeliver idle controller", true);
      this.networkInfo = LocalNetworkInfo.getInstance();
      this.deliveriesByEvent = new HashMap();
      this.pendingDeliveries = new HashMap();
      this.devices = devices;
      // devices must already be set here, because the listener that initialize registers can pass
      // replies on to removeByHost, which reads devices.
      this.initialize();
   }

   private void initialize() {
      this.broadcastSender = this.new BroadcastSender();
      this.unicastSender = this.new UnicastSender();
      this.listSender = this.new ListSender();
      this.responseTracker = this.new ResponseTracker();
      // scheduleIdle cancels this first instance and replaces it before anything is scheduled, so
      // it only gives cancel() a non-null target.
      this.idleTask = new TimerTask() {
         public void run() {
            EventDeliverer.this.onIdleExpired();
         }
      };
      this.scheduleIdle();
      this.listener = new com.alroza.ppbe.core.net.UdpMessageListener() {
         public void onMessage(String inbound, String senderAddress) {
            EventDeliverer.this.onMessageReceived(inbound, senderAddress);
         }
      };
      // This is registered last, after the senders and responseTracker exist, because a message
      // may arrive as soon as the listener is added.
      CoreContext.getInstance().eventTransport.addListener(this.listener);
   }

   /**
    * Each expiry only schedules the next one, so the idle task keeps recurring for as long as the
    * timer runs.
    */
   protected void onIdleExpired() {
      this.scheduleIdle();
   }

   private synchronized void scheduleIdle() {
      this.scheduleIdleAfter(-1L);
   }

   /**
    * -1 is a sentinel meaning the delay is computed from lastActivityMillis; any other value is
    * used as given. The method is synchronized so that cancelling the old task and installing the
    * new one cannot interleave.
    */
   private synchronized void scheduleIdleAfter(long delayMs) {
      if (delayMs == -1L) {
         delayMs = this.computeIdleDelay();
      }

      this.idleTask.cancel();
      this.idleTask = new TimerTask() {
         public void run() {
            EventDeliverer.this.onIdleExpired();
         }
      };
      this.idleTimer.schedule(this.idleTask, delayMs);
   }

   private long computeIdleDelay() {
      if (this.lastActivityMillis == 0L) {
         return 600000L;
      } else {
         // Returns what is left of the ten-minute window: with activity 240000 ms ago this gives
         // 360000. If the clock reads earlier than lastActivityMillis, the elapsed time is
         // negative and the cap returns 600000.
         long remainingMs = 600000L - (System.currentTimeMillis() - this.lastActivityMillis);
         return remainingMs >= 600000L ? 600000L : remainingMs;
      }
   }

   /**
    * commandCode also selects the event catalog entry whose level goes into the payload.
    */
   public void dispatchEvent(long eventId, int commandCode, long sequence, Collection<RotatingList> targetLists, int strategy) {
      String payloadXml = null;
      switch(strategy) {
      case 0:
         this.activeSender = this.broadcastSender;
         break;
      case 1:
         this.activeSender = this.unicastSender;
         break;
      case 2:
         this.activeSender = this.listSender;
         break;
      default:
         // An unknown strategy leaves activeSender as the previous call chose it.
         Logger.println("Unrecognized command...");
      }

      // Command code 41 always goes to every client of each list, whatever strategy was requested.
      if (commandCode == 41) {
         this.activeSender = this.listSender;
      }

      // The payload is built once, with the chosen sender's acknowledged, persistent and relayed
      // flags, so every list of this event receives the same text.
      payloadXml = this.activeSender.buildPayload(eventId, commandCode, sequence);
      this.activeSender.deliver(eventId, targetLists, payloadXml);
      // Attempt 0 selects the first entry of DeliveryTask.delays, so this task fires 10000 ms
      // after sending.
      DeliveryTask tied = new DeliveryTask(eventId, 0, payloadXml);
      this.idleTimer.schedule(tied, tied.getDelay());
      Logger.println("init a timerTask with checkpoint 0 in notify");
   }

   /**
    * attempt indexes DeliveryTask.delays and must be 0 to 3: 1 gives 5000 ms, 2 gives 3000 ms and
    * 3 gives no delay. A larger value makes getDelay throw ArrayIndexOutOfBoundsException.
    */
   private void scheduleDelivery(long eventId, int attempt, String payloadXml) {
      DeliveryTask tied = new DeliveryTask(eventId, attempt, payloadXml);
      this.idleTimer.schedule(tied, tied.getDelay());
   }

   private void onMessageReceived(String payload, String senderAddress) {
      Ppbe ppbe = this.parsePpbe(payload);
      if (ppbe == null) {
         return;
      } else {
         // The version is compared as a string against 1.3. Only a version whose text equals 1.3
         // is handled, because smaller values return here and larger ones skip the block. The
         // comparison is lexical, so 1.10 counts as smaller than 1.3.
         int versionCompare = ppbe.getVersion().toString().compareTo("1.3");
         if (versionCompare <= 0) {
            if (versionCompare < 0) {
               return;
            }

            Ppbe.Content content = ppbe.getContent();
            String deviceUid = null;
            switch(this.classifyContent(content)) {
            case 0:
               // Every accepted message reconfigures the tracker, so the isResponse flag of the
               // latest event or hello decides whether its serial clears a pending client.
               this.responseTracker.configure(content.getEvent().isIsResponse(), content.getEvent().getAgent());
               deviceUid = content.getEvent().getAgentUid();
               break;
            case 1:
               this.responseTracker.configure(content.getHello().isIsResponse(), content.getHello().getAgent());
               deviceUid = content.getHello().getAgentUid();
               break;
            default:
               Logger.println("Unrecoginized command...");
               return;
            }

            // Messages carrying another device's uid are dropped; a message with no uid is still
            // handled.
            if (deviceUid != null && !deviceUid.equals(AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value())) {
               return;
            }

            // removeByHost looks this serial up as an event id key of deliveriesByEvent.
            long serial = ppbe.getEncryption().getSerial().longValue();
            this.responseTracker.handleResponse(serial, senderAddress);
         }

      }
   }

   private Ppbe parsePpbe(String payload) {
      return PpbeFactory.getInstance().factoryPpbeBy(payload, OdmIdentity.getOdmName());
   }

   /**
    * An event wins when the content carries both parts. Null content, or content with neither
    * part, gives -1, which onMessageReceived logs and ignores.
    */
   private int classifyContent(Ppbe.Content content) {
      if (content != null) {
         if (content.getEvent() != null) {
            return 0;
         }

         if (content.getHello() != null) {
            return 1;
         }
      }

      return -1;
   }

   class UnicastSender extends com.alroza.ppbe.agent.core.EventDeliverer.Sender {
      public UnicastSender() {
         super();
         this.acknowledged = true;
         this.persistent = true;
         this.relayed = false;
      }

      @Override
      void sendToTarget(RotatingList list, Collection<AgentClient> destinations, String payload) {
         // Only the single client returned by next() is addressed and recorded for each list; a
         // null result skips that list.
         AgentClient client = list.next();
         if (client == null) {
            return;
         }

         destinations.add(client);
         Network.send(client.getAddress().getHostAddress(), 3052, payload.getBytes());
      }
   }

   class ListSender extends com.alroza.ppbe.agent.core.EventDeliverer.Sender {
      public ListSender() {
         super();
         this.acknowledged = false;
         this.persistent = true;
         this.relayed = false;
      }

      @Override
      void sendToTarget(RotatingList list, Collection<AgentClient> destinations, String payload) {
         // Every entry is recorded before sending, so each one stays pending until it replies.
         Collection<AgentClient> clients = list.getEntries();
         destinations.addAll(clients);
         Iterator clientIterator = clients.iterator();

         while(clientIterator.hasNext()) {
            AgentClient client = (AgentClient)clientIterator.next();
            Network.send(client.getAddress().getHostAddress(), 3052, payload.getBytes());
         }

      }
   }

   class BroadcastSender extends com.alroza.ppbe.agent.core.EventDeliverer.Sender {
      public BroadcastSender() {
         super();
         this.acknowledged = false;
         this.persistent = true;
         this.relayed = false;
      }

      @Override
      void sendToTarget(RotatingList entry, Collection<AgentClient> destinations, String payload) {
         // All entries are recorded as pending, yet each list triggers one broadcast rather than
         // one message per client, so two lists send the broadcast twice.
         destinations.addAll(entry.getEntries());
         Network.broadcast(3052, payload.getBytes());
      }
   }

   abstract class Sender {
      protected boolean acknowledged;
      protected boolean persistent;
      protected boolean relayed;

      abstract void sendToTarget(RotatingList list, Collection<AgentClient> destinations, String payload);

      /**
       * The event's collection is looked up or created under the map lock and reused by later
       * calls for the same id, so delivering again adds to the existing pending set. Sending runs
       * outside the lock.
       */
      public final void deliver(long eventId, Collection<RotatingList> targetLists, String payload) {
         Long keyId = eventId;
         Collection<AgentClient> targets = null;
         synchronized(EventDeliverer.this.deliveriesByEvent) {
            if (EventDeliverer.this.deliveriesByEvent.containsKey(keyId)) {
               targets = (Collection)EventDeliverer.this.deliveriesByEvent.get(keyId);
            } else {
               targets = new Vector();
               EventDeliverer.this.deliveriesByEvent.put(keyId, targets);
            }
         }

         Iterator listIterator = targetLists.iterator();

         while(listIterator.hasNext()) {
            RotatingList entry = (RotatingList)listIterator.next();
            this.sendToTarget(entry, targets, payload);
         }

      }

      /**
       * This is private but is called from dispatchEvent, which Java allows within the enclosing
       * class. The level string comes from the catalog entry for commandCode, and the local
       * addresses come from networkInfo.
       */
      private String buildPayload(long eventId, int commandCode, long sequence) {
         return PpbeFactory.getInstance().createEventNotify(eventId, sequence, (short)commandCode, String.valueOf(AgentContext.getInstance().getEventCatalog().getEvent(commandCode).level()), this.acknowledged, this.persistent, this.relayed, EventDeliverer.this.networkInfo.getAllNetworkIps(), OdmIdentity.getOdmName(), AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value());
      }
   }

   class DeliveryTask extends TimerTask {
      /**
       * Delays in milliseconds, indexed by attempt: 10000, 5000, 3000, then 0 for attempts 0 to 3.
       */
      long[] delays = new long[]{10000L, 5000L, 3000L, 0L};
      int attempt;
      long eventId;
      String payload;

      public DeliveryTask(long eventId, int attempt, String payload) {
         this.attempt = attempt;
         this.eventId = eventId;
         this.payload = payload;
      }

      @Override
      public void run() {
      }

      public long getDelay() {
         return this.delays[this.attempt];
      }
   }

   class ResponseTracker {
      /**
       * Set from the isResponse flag of the last accepted message; while it is false, replies
       * leave pending clients untouched.
       */
      protected boolean enabled;
      protected List<String> agentIds;

      public void handleResponse(long serial, String sourceHost) {
         if (this.enabled) {
            this.removeByHost(serial, sourceHost);
         }
      }

      public void configure(boolean enabled, List<String> agentIds) {
         this.enabled = enabled;
         this.agentIds = agentIds;
      }

      /**
       * Removes at most one client per reply: the first whose host address equals sourceHost.
       * Before that, the stored client whose hashed uid equals that client's hashUid is marked not
       * lost and saved through the Spring-managed DbClientService. If no stored client matches,
       * the pending client is still removed.
       */
      protected void removeByHost(long serial, String sourceHost) {
         Long key = serial;
         Collection<AgentClient> pending;
         synchronized(EventDeliverer.this.deliveriesByEvent) {
            pending = (Collection)EventDeliverer.this.deliveriesByEvent.get(key);
         }
         if (pending != null) {
            // Locking the Vector keeps deliver from adding to it during the walk, since Vector's
            // methods synchronize on the Vector itself.
            synchronized(pending) {
               Iterator entries = pending.iterator();

               while(entries.hasNext()) {
                  AgentClient client = (AgentClient)entries.next();
                  if (client.getAddress().getHostAddress().equals(sourceHost)) {
                     Iterator deviceIterator = EventDeliverer.this.devices.getAllClients().iterator();

                     while(deviceIterator.hasNext()) {
                        DbClient registered = (DbClient)deviceIterator.next();
                        if (ClientManager.hashOf(registered.getUid()) == client.hashUid()) {
                           registered.setLost(false);
                           com.alroza.ppbe.agent.web.util.SpringUtilAgent.getBean(com.alroza.ppbe.agent.database.service.DbClientService.class).save(registered);
                           break;
                        }
                     }

                     entries.remove();
                     break;
                  }
               }

            }
         }
      }
   }

   class HelloRequest extends BaseDemand<Hello, Hello> {
      private HelloFlags flags;

      public HelloRequest(String targetHost, String targetPort, Hello hello, Class<Hello> responseType, HelloFlags flags) {
         super(targetHost, targetPort, hello, responseType);
         this.flags = flags;
      }

      /**
       * A reply whose agent id differs from this device's uid is flagged as mismatched. In both
       * fail and done, threads waiting on the flags object are woken with notifyAll.
       */
      public void fail() {
         if (!AgentContext.getInstance().getDeviceConfig().getGeneral().getUid().value().equals(this.reply.getAgentId())) {
            this.flags.mismatched = true;
         }

         synchronized(this.flags) {
            this.flags.notifyAll();
         }
      }

      public void done() {
         this.flags.responded = true;
         synchronized(this.flags) {
            this.flags.notifyAll();
         }
      }
   }

   /**
    * Shared between a HelloRequest and whoever waits on this object: responded is set on success,
    * and mismatched when a failed reply came from another agent.
    */
   class HelloFlags {
      boolean responded;
      boolean mismatched;
   }
}
