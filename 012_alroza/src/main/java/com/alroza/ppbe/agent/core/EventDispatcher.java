package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This is a event dispatcher for ppbe protocol.
 */
public class EventDispatcher
{
  /**
   * Values accepted by the mode argument of notify.
   */
  public static final int MODE_BROADCAST = 0;

  public static final int MODE_SINGLE = 1;

  public static final int MODE_GROUP = 2;

  private static final int NO_STAGE = 0;

  private static final int COLLAPSE_STAGE = 3;

  private static final long FIRST_RETRY_DELAY = 10000;

  private static final long SECOND_RETRY_DELAY = 5000;

  private static final long THIRD_RETRY_DELAY = 3000;

  private static final long NO_DELAY = 0;

  private static final int FLAG_OFF = 0;

  private static final int FLAG_ON = 1;
  
  private Timer timer;
  private TimerTask refreshTask;

  /**
   * 600000 ms is 10 minutes: the interval after which a hello is sent.
   */
  private static final long IDLE_INTERVAL = 600000L;
  private LocalNetworkInfo localNetworkInfo;

  // last eventdispatch time
  private long lastEventTime = 0;

  /**
   * Maps an event timestamp or hello id to the clients that have not replied yet. It is used by
   * notify, by retry tasks on the timer thread and by incoming messages; each collection is locked
   * while it is iterated.
   */
  private ConcurrentHashMap<Long, Collection<Client>> pendingByTime;

  private ClientRegistry deviceRegistry;

  private Strategy strategy;

  private BroadcastStrategy broadcastStrategy;

  private SingleStrategy singleStrategy;

  private GroupStrategy groupStrategy;

  private UdpMessageListener messageListener;

  private ResponseHandler responseHandler;

  public EventDispatcher(ClientRegistry deviceRegistry)
  {
    // A daemon timer, so it does not keep the JVM running.
    this.timer = new Timer("EventDeliver idle controller", true);
    this.localNetworkInfo = LocalNetworkInfo.getInstance();
    this.pendingByTime = new ConcurrentHashMap<Long, Collection<Client>>();
    this.deviceRegistry = deviceRegistry;
    this.initStrategies();
  }

  private void initStrategies()
  {
    this.broadcastStrategy = new BroadcastStrategy();
    this.singleStrategy = new SingleStrategy();
    this.groupStrategy = new GroupStrategy();
    this.responseHandler = new ResponseHandler();

    // keep refrash timer
    this.refreshTask = new TimerTask()
    {
      public void run()
      {
        EventDispatcher.this.onIdleTimeout();
      }
    };
    // Starts the idle cycle. Since lastEventTime is 0, the first hello goes out after the full
    // interval.
    this.rescheduleIdle();
    // Register as message listener
    this.messageListener = new UdpMessageListener()
    {
      public void onMessage(String message, String host)
      {
        EventDispatcher.this.handleMessage(ByteBuffer.wrap(message.getBytes()), host);
      }
    };
    CoreContext.getInstance().eventTransport.addListener(this.messageListener);
  }

  protected void onIdleTimeout()
  {
    // Each hello gets a fresh id, used as its key in pendingByTime just like an event timestamp.
    long uniqueId = SubnetEventDispatcher.nextId();
    this.sayHello(uniqueId);
    this.rescheduleIdle();
  }

  private void sayHello(long id)
  {
    Long lid = Long.valueOf(id);
    String helloMsg = null;
    HashSet<ClientGroup> groups = deviceRegistry.copyGroups();
    Collection<Client> allClients = new Vector<Client>();
    pendingByTime.put(lid, allClients);
    String local_subnet = Network.generateSubnetId(localNetworkInfo
        .getLocalhostIp(), localNetworkInfo.getSubnetMask());
    // get agent name to fill the message body
    String agent = AgentContext.getInstance().getDeviceConfig().getGeneral().getName()
        .value();
    // send
    for (ClientGroup curGroup : groups)
    {// Each iteration to a subnet
      // The local subnet gets one broadcast and all of its clients become pending. Any other
      // subnet gets a single unicast to one rotated client.
      if (curGroup.getName().equals(local_subnet))
      {
        allClients.addAll(curGroup.getClients());
        helloMsg = PpbeFactory.getInstance().createHello(id, false, true,
            false, localNetworkInfo.getAllNetworkIps(), agent);
        Network.broadcast(7225, helloMsg
            .getBytes());
      } else
      {
        // send to only one of the clients in the group.
        Client client = curGroup.rotateClient();
        // A group with no client to rotate is skipped.
        if (client == null) continue;
        // add to the group.
        allClients.add(client);
        helloMsg = PpbeFactory.getInstance().createHello(id, true, true,
            false, localNetworkInfo.getAllNetworkIps(), agent);
        Network.send(client.getAddress().getHostAddress(),
                                                 7225, helloMsg.getBytes());
      }
    }
    // start a new scheduled task.
    RetryTask timerTask = new RetryTask(id, NO_STAGE, helloMsg);
    this.timer.schedule(timerTask, timerTask.getDelay());
    Logger.println("init a timerTask with checkpoint " + NO_STAGE
        + " in sayHello");

  }

  private synchronized void rescheduleIdle()
  {
    // -1 means the delay is derived from the last event time.
    this.scheduleRefresh(-1);
  }

  private synchronized void scheduleRefresh(long delay)
  {
    if (delay == -1)
      delay = this.computeIdleDelay();
    // A cancelled TimerTask cannot be scheduled again, so a fresh task replaces it each time.
    this.refreshTask.cancel();
    this.refreshTask = new TimerTask()
    {
      public void run()
      {
        EventDispatcher.this.onIdleTimeout();
      }
    };
    this.timer.schedule(this.refreshTask, delay);
  }

  private long computeIdleDelay()
  {
    // Example: if 240000 ms have passed since the last event, the next hello is due in 360000 ms.
    if (this.lastEventTime == 0L) return IDLE_INTERVAL;
    long timePassed = System.currentTimeMillis() - this.lastEventTime;
    long delay = IDLE_INTERVAL - timePassed;
    return delay > 0 && delay < IDLE_INTERVAL
                                                       ? delay
                                                       : IDLE_INTERVAL;
  }

  /**
   * called by other components when an event occurs.
   * 
   * @param when
   *          the time the event occurs.
   * @param eventId
   *          the ppbe event id.
   * @param eventId2
   *          the trigger passed on in the event notify.
   * @param cgs
   *          a collection of client groups to notify.
   * @param mode
   *          the strategy to select
   */
  public void notify(long when,
                     int eventId,
                     long eventId2,
                     java.util.Collection<ClientGroup> cgs,
                     int mode)
  {
    // An unrecognized mode keeps whichever strategy the previous call selected.
    switch (mode)
    {
      case MODE_BROADCAST:
        strategy = broadcastStrategy;
        break;
      case MODE_SINGLE:
        strategy = singleStrategy;
        break;
      case MODE_GROUP:
        strategy = groupStrategy;
        break;
      default:
        Logger.println("Unrecognized command...");
        break;
    }

    // Event 0x29==41 always uses the group strategy
    if (eventId == 41) strategy = groupStrategy;

    // Build PPBEProtocol
    String data = strategy.buildNotify(when, eventId, eventId2);
    // Dispatch records the recipients as pending before the retry task is scheduled, so the first
    // retry sees them.
    strategy.dispatch(when, cgs, data);
    this.lastEventTime = System.currentTimeMillis();
    this.rescheduleIdle();

    // start a new scheduled task.
    RetryTask timerTask = new RetryTask(when, NO_STAGE, data);
    // when is the pendingByTime key; replies carry it back as their serial, which is how
    // handleResponse finds the entry.
    this.timer.schedule(timerTask, timerTask.getDelay());
    Logger.println("init a timerTask with checkpoint " + NO_STAGE
        + " in notify");
  }

  /**
   * Schedules check for given checkpoint.
   * 
   * @param data
   */
  private void scheduleRetry(long timestamp, int checkpoint, String data)
  {
    RetryTask timeTask = new RetryTask(timestamp, checkpoint, data);
    this.timer.schedule(timeTask, timeTask.getDelay());
  }

  /**
   * Private method to handle incoming messages. This method is executed in
   * messages thread.
   * 
   * @param dataBuffer
   *          data in buffer
   * @param host
   *          IP address of host, from whom data was received
   */
  private void handleMessage(ByteBuffer dataBuffer, String host)
  {
    // Parse message
    Ppbe resultMsg = this.parseMessage(dataBuffer);
    // Messages that do not parse are dropped.
    if (resultMsg == null) return;// discard invalid ppbe

    // Get content and route by type
    Ppbe.Content content = resultMsg.getContent();
    // The subscription flag comes from the latest event or hello received and decides whether the
    // reply below clears a pending client.
    switch (this.contentType(content))
    {
      case 0:
        this.responseHandler.setSubscription(content.getEvent().isIsResponse(),
                                             content.getEvent().getAgent());
        break;
      case 1:
        this.responseHandler.setSubscription(content.getHello().isIsResponse(),
                                             content.getHello().getAgent());
        break;
      default:
        Logger.println("Unrecoginized command...");
        break;
    }
    // handle response.
    this.responseHandler
        .handleResponse(resultMsg.getEncryption().getSerial().longValue(), host);
  }

  /**
   * Parses message and returns JAXB-structure
   * 
   * @param dataBuffer
   *          data to parse from
   * @return Parsed structure
   */
  private Ppbe parseMessage(ByteBuffer dataBuffer)
  {
    String receivedMessage;
    receivedMessage = Charset.defaultCharset().decode(dataBuffer).toString();

    return PpbeFactory.getInstance().factoryPpbeBy(receivedMessage,
                                                          AgentContext.getInstance().getDeviceConfig().getGeneral().getName().value());
  }

  /**
   * Detects response type
   * 
   * @param content
   *          Message content structure
   * @return Type of response as int
   */
  private int contentType(Ppbe.Content content)
  {
    if (content != null)
    {
      if (content.getEvent() != null) return 0;
      if (content.getHello() != null) return 1;
    }
    return -1;
  }

  /**
   * an abstract class for dispatching strategies.
   */
  abstract class Strategy
  {
    abstract void dispatchTo(ClientGroup group,
                             Collection<Client> clients,
                             String data);

    /**
     * check whether the strategy accept reply
     */

    protected boolean acceptsReply;

    /**
     * check whether the strategy will pass a notify to all clients.
     */
    protected boolean notifyAll;

    /**
     * stage flag passed on in the event notify.
     */
    protected boolean stageFlag;

    /**
     * This method iterates through all client groups and sends the message
     * to the clients of each group.
     * 
     * @param data
     *          event to dispatch
     */
    public final void dispatch(long timestamp,
                               Collection<ClientGroup> clientGroups,
                               String data)
    {
      // Dispatches that share a timestamp add to the same pending collection.
      Long value = Long.valueOf(timestamp);
      // create the pending array according to timestamp.
      Collection<Client> aGroup = pendingByTime.computeIfAbsent(value,
          k -> new Vector<Client>());

      // iterate the clients.
      for (ClientGroup clientGroup : clientGroups)
      {
        this.dispatchTo(clientGroup, aGroup, data);
      }
    }

    /**
     * The three flags come from the subclass constructor. The event level is looked up by id, and
     * the id is narrowed to short.
     */
    private String buildNotify(long timestamp, int eventID, long trigger)
    {
      return PpbeFactory.getInstance().createEventNotify(timestamp, trigger,
                                                         (short) eventID,
                                                         String.valueOf(AgentContext.getInstance().getEventCatalog()
                                                             .getEvent(eventID).level()),
                                                         acceptsReply,
                                                         notifyAll, stageFlag,
                                                         localNetworkInfo
                                                             .getAllNetworkIps(),
                                                         AgentContext.getInstance().getDeviceConfig()
                                                             .getGeneral().getName()
                                                             .value());

    }

  }

  class ResponseHandler
  {
    protected boolean subscribed;

    protected List<String> subscriptions;

    /**
     * This method is called when response message from client is received.
     * When subscribed, the responding host is removed from the clients still
     * waiting for the message.
     * 
     * @param timestamp
     *          timestamp of the message the response belongs to
     * @param host
     *          IP address of client which sent response
     */
    public void handleResponse(long timestamp, String host)
    {
      if (subscribed) this.removeDevice(timestamp, host);
    }

    public void setSubscription(boolean subscribed, List<String> events)
    {
      this.subscribed = subscribed;
      this.subscriptions = events;
    }

    protected void removeDevice(long timestamp, String host)
    {
      // the qualified timestamp queue may not have the response event.
      Long value = Long.valueOf(timestamp);
      // Replies for an unknown or already finished timestamp are ignored.
      Collection<Client> clients = pendingByTime.get(value);
      if (clients == null) return;
      synchronized (clients)
      {
        Iterator<Client> iter = clients.iterator();
        while (iter.hasNext())
        {
          Client curClient = iter.next();
          if (curClient.getAddress().getHostAddress().equals(host))
          {
            iter.remove();
            // One reply removes at most one client with that host address.
            break;
          }
        }
      }
    }
  }

  /**
   * The underly implementation of the dispatch strategies.
   */
  class SingleStrategy extends Strategy
  {
    public SingleStrategy()
    {
      this.acceptsReply = true;
      this.notifyAll = true;
      this.stageFlag = false;
    }

    @Override
    void dispatchTo(ClientGroup clientGroup, Collection<Client> clients, String data)
    {
      // Only one rotated client per group is sent to and awaited.
      Client curClient = clientGroup.rotateClient();
      if (curClient == null) return;
      clients.add(curClient);// send to the user in each subnet.

      Network.send(curClient.getAddress().getHostAddress(),
                                               7225, data.getBytes());
    }
  }

  class BroadcastStrategy extends Strategy
  {
    public BroadcastStrategy()
    {
      this.acceptsReply = false;
      this.notifyAll = true;
      this.stageFlag = false;
    }

    @Override
    void dispatchTo(ClientGroup clientGroup, Collection<Client> clients, String data)
    {
      // The broadcast goes out once per group, so three groups mean three broadcasts.
      clients.addAll(clientGroup.getClients());// send to all clients reguarding
                                               // subnets.
      // send broadcast
      Network.broadcast(7225, data.getBytes());
    }
  }

  class GroupStrategy extends Strategy
  {
    public GroupStrategy()
    {
      this.acceptsReply = false;
      this.notifyAll = true;
      this.stageFlag = false;
    }

    @Override
    void dispatchTo(ClientGroup clientGroup, Collection<Client> clients, String data)
    {
      Collection<Client> newClients = clientGroup.getClients();
      clients.addAll(newClients);// send to all clients reguarding subnets.
      for (Client newClient : newClients)
      {
        Network.send(newClient.getAddress().getHostAddress(),
                                                 7225, data.getBytes());
      }
    }
  }

  /**
   * Timer task that resends a message to the clients that have not
   * responded yet.
   */
  class RetryTask extends TimerTask
  {
    /**
     * Delay per stage: send, then 10 s, 5 s, 3 s, then stage 3 right away. Stage 3 resets to 0 and
     * is incremented, so the cycle goes on with 5 s, 3 s, 0 s until no client is pending.
     */
    long DELAYS[] = new long[] {FIRST_RETRY_DELAY, SECOND_RETRY_DELAY,
 THIRD_RETRY_DELAY,
	          NO_DELAY};

    int stage;
    long eventTime;
    String message;

    public RetryTask(long timestamp, int checkpoint, String data)
    {
      this.stage = checkpoint;
      this.eventTime = timestamp;
      this.message = data;
    }

    public void run()
    {
      // A missing entry means the message is finished. An empty entry is removed here, which ends
      // the retries.
      Collection<Client> pendingClients = pendingByTime.get(eventTime);
      if (pendingClients == null) return;
      synchronized (pendingClients)
      {
        if (pendingClients.isEmpty())
        {
          pendingByTime.remove(eventTime);
          return;
        }
        Collection<Client> replacements = null;
        // At this stage each client that has not replied is dropped from the registry and replaced
        // by another client of its group, where one exists.
        if (this.stage == COLLAPSE_STAGE)
        {
          // do a replacement, different for
          // different
          // clients inside groups.
          replacements = new Vector<Client>();
          Iterator<Client> iter = pendingClients.iterator();
          while (iter.hasNext())
          {
            Client oldClient = iter.next();
            String groupName = deviceRegistry.removeClient(oldClient);
            ClientGroup group = deviceRegistry.findGroup(groupName);
            if (group == null) continue;// no more clients for this group
                                        // request.
            Client newClient = group.rotateClient();
            if (newClient == null) continue;// no more clients for this request.
            replacements.add(newClient);
            iter.remove();
          }
          this.stage = NO_STAGE;
        }
        if (replacements != null)
        {// reset
          pendingClients.clear();
          pendingClients.addAll(replacements);
        }
        // send notifications.
        for (Iterator<Client> iter = pendingClients.iterator(); iter.hasNext();)
        {
          Client curClient = iter.next();
          // Clients removed from the registry in the meantime are no longer retried.
          if (!deviceRegistry.hasClient(curClient))
          {// test if the device is still
           // in the registry
            iter.remove();
            continue;
          }
          Network.send(curClient.getAddress()
                                                   .getHostAddress(),
                                               7225, this.message
                                                   .getBytes());
        }
      }
      // Rescheduled after every send; the chain ends only at the empty or missing check above.
      scheduleRetry(eventTime, ++this.stage, message);
    }

    public long getDelay()
    {
      // stage must be between 0 and 3.
      return this.DELAYS[this.stage];
    }

  }
}
