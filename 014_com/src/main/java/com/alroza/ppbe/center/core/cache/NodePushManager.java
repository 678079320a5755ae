/*
 * Turns notices of node changes and moves into delayed pushes to browsers. markNodeChanged and
 * markNodeMoved record NodeEntry objects in entries. A change spreads to the node's loads, ESXi
 * hosts or VMs, and each call restarts a two-second timer. When the timer fires, flushUpdates
 * takes the changes not yet sent and adds each one's ancestors to the device, load and connector
 * tables; then, for every script session, it builds a JSON reply for that session's view and
 * refreshes any open detail tab. getChangesSince serves the same entries to polling clients, and
 * the view-state methods keep one ViewState per view as script session attributes.
 */
package com.alroza.ppbe.center.core.cache;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.dashboard.FacilityNodeBuilder;
import com.alroza.ppbe.center.core.summary.TabFactory;
import com.alroza.ppbe.center.core.jsonservice.RequestProcessor;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.NodeType;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmEsxiHost;
import com.alroza.ppbe.center.core.xml.facility.structure.vmware.VmVirtualMachine;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.center.core.xml.management.update.Successful;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.directwebremoting.Browser;
import org.directwebremoting.ScriptBuffer;
import org.directwebremoting.ScriptSession;
import org.directwebremoting.ServerContext;
import org.directwebremoting.ServerContextFactory;
import org.directwebremoting.extend.ScriptSessionManager;

/**
 * Collects node changes and, after a quiet period, pushes them to every DWR script session. Each
 * session gets only the changes for its current management view. entries keeps each change until
 * getChangesSince finds it a minute old (one already pushed is marked), and the three per-view
 * tables are rebuilt on each flush.
 */
public class NodePushManager {
    /**
     * How long an entry stays readable through getChangesSince, and also the longest gap a
     * caller's since may have before it gets null.
     */
    private final long ttlMillis = 60_000L; // keep 1 minute (1000 * 60)
    /**
     * Quiet period before a flush; every new change restarts it.
     */
    private final long updateDelayMillis = 2_000L; // 2 seconds
    /**
     * Recent changes by node id, one entry per id; a newer change replaces the older entry.
     */
    ConcurrentHashMap<Integer, NodeEntry> entries = new ConcurrentHashMap<Integer, NodeEntry>();
    /**
     * Per-view tables, filled during flushUpdates with the drained changes plus their ancestors
     * and then emptied by drainMap in the same flush.
     */
    ConcurrentHashMap<Integer, NodeEntry> deviceEntries = new ConcurrentHashMap<Integer, NodeEntry>();
    ConcurrentHashMap<Integer, NodeEntry> loadEntries = new ConcurrentHashMap<Integer, NodeEntry>();
    ConcurrentHashMap<Integer, NodeEntry> connectorEntries = new ConcurrentHashMap<Integer, NodeEntry>();
    /**
     * The flush currently waiting on timer, or null before the first change; it is replaced on
     * each schedule.
     */
    TimerTask pendingTask;
    private final Timer timer = new Timer();
    
	public NodePushManager() {    
    }

	/**
	 * The new entry is unmarked, so the next flush sends it again even if an older entry for this
	 * id was already flushed. The three steps below act only when the node is a device, a vCenter
	 * or an ESXi host, and each child goes through this method too, so a vCenter change reaches
	 * its hosts and their VMs.
	 */
	public void markNodeChanged(int nodeId) {
	     NodeEntry entry = new NodeEntry(nodeId);
	     entries.put(nodeId, entry);
	     markDeviceLoads(nodeId);
	     markVcenterHosts(nodeId);
	     markEsxiVms(nodeId);
	     scheduleFlush();
	}

	/**
	 * The entry keeps srcId as parentId and is dirty; -1 means there is no source and is stored as
	 * null. A real source is also marked changed so its view refreshes; that call already
	 * schedules a flush, and the call below restarts the timer again.
	 */
	public void markNodeMoved(int nodeId, int srcId) {
	     NodeEntry entry = new NodeEntry(nodeId, srcId);
	     if(srcId==-1)
	     entry.parentId = null;
	     entries.put(nodeId, entry);
	     if(srcId!=-1)
	     markNodeChanged(srcId);
	     scheduleFlush();
	}
	
	private void markDeviceLoads(int nodeId) {
		 FacilityStore facilityStore = CenterContext.getInstance().getFacilityStructure();
		 NodeType nodeType= facilityStore.getNodeType(nodeId);
		 // Each load is marked through markNodeChanged, which finds that it is not a device and
		 // stops there.
		 if (nodeType != null && nodeType == NodeType.DEVICE) {
			 Device device = facilityStore.getDevice(nodeId);
			 List<Load> deviceChildren = device.getLoads();
			 for (Load dChildLoad : deviceChildren) {
				 markNodeChanged(dChildLoad.getId());
			 }
		 }
	}

	private void markVcenterHosts(int nodeId) {
		 FacilityStore facilityStore = CenterContext.getInstance().getFacilityStructure();
		 NodeType nodeType= facilityStore.getNodeType(nodeId);
		 if (nodeType != null && nodeType == NodeType.VCENTER) {
			 List<VmEsxiHost> esxiHosts = facilityStore.getVCenter(nodeId).getEsxiHosts();
			 for (VmEsxiHost esxiHostsChild : esxiHosts) {
				 markNodeChanged(esxiHostsChild.getId());
				 markEsxiVms(esxiHostsChild.getId());
			 }
		 }
	}

	private void markEsxiVms(int nodeId) {
		 FacilityStore facilityStore = CenterContext.getInstance().getFacilityStructure();
		 NodeType nodeType= facilityStore.getNodeType(nodeId);
		 if (nodeType != null && nodeType == NodeType.ESXIHOST) {
			 VmEsxiHost esxiHost = facilityStore.getEsxiHost(nodeId);
			 List<VmVirtualMachine> vms = esxiHost.getVmVirtualMachines();
			 for (VmVirtualMachine vm : vms) {
				 markNodeChanged(vm.getId());
			 }
		 }
	}
	
   /**
    * Cancelling the waiting task and scheduling a new one means changes at 0 s, 1.5 s and 3 s
    * produce a single flush at about 5 s.
    */
   private void scheduleFlush() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        pendingTask = new TimerTask() {
            @Override
            public void run() {
                flushUpdates();
            }
        };
        timer.schedule(pendingTask, updateDelayMillis);
    }
    
	/**
	 * Copies the map's values into a list and removes each one from the map, leaving the map empty
	 * for the next flush; ConcurrentHashMap allows removal while its values are being iterated.
	 */
	private List<NodeEntry> drainMap(ConcurrentHashMap<Integer, NodeEntry> map) {
		List<NodeEntry> drain = new ArrayList<NodeEntry>();
	    for (NodeEntry entry : map.values()) {
	       drain.add(entry);
	       map.remove(entry.getNodeId());
	    }
	    return drain;
	}

	/**
	 * Copies every pending change into map and marks it in entries, so each change is flushed
	 * once and stays there for getChangesSince until it expires.
	 */
	private void drainPendingInto(ConcurrentHashMap<Integer, NodeEntry> map) {
	    for (NodeEntry entry : entries.values()) {
	       // A marked entry was sent by an earlier flush and is skipped; markNodeChanged and
	       // markNodeMoved put new unmarked entries, so a node that changes again is sent again.
	       if (!entry.marked) {
	          map.put(entry.getNodeId(), entry);
	          entry.marked = true;
	       }
	    }
	}

    /**
     * Walks up from nodeId along the parent link the given view uses and puts a fresh NodeEntry
     * for each ancestor into that view's table, so the branch above a change is refreshed too. For
     * example, in CONNECTOR view a VM under ESXi host 7, which sits under vCenter 3, adds entries
     * 7 and 3. The recursion ends when a node yields no parent and parentId stays -1.
     */
    private void markParentChain(ManagementView view, int nodeId) {
        FacilityStore store = CenterContext.getInstance().getFacilityStructure();
        NodeType nt = store.getNodeType(nodeId);
        int parentId = -1;
        switch(view) {
            case DEVICE: {
                if (nt != null) {
                    switch(nt) {
                        case GROUP:
                            parentId = store.getGroup(nodeId).getParentId();
                            break;
                        case DEVICE:
                            Device device = store.getDevice(nodeId);
                            // A device that belongs to several groups is followed only through its
                            // first group.
                            if (device.getBelongGroupIds().size() != 0)
                                parentId = device.getBelongGroupIds().get(0);
                            break;
                        case LOAD:
                            Load ld = store.getLoad(nodeId);
                            parentId = ld.getDeviceId();
                        default:
                            break;
                    }
                }
                break;
            }
            case LOAD: {
                if (nt != null) {
                    switch (nt) {
                        case GROUP:
                            parentId = store.getGroup(nodeId).getParentId(); break;
                        case LOAD:
                            Load ld = store.getLoad(nodeId);
                            if (ld.getBelongGroupIds().size() != 0)
                                parentId = ld.getBelongGroupIds().get(0);
                        default:
                            break;
                    }
                }
                break;
            }
            case CONNECTOR: {
                if (nt != null) {
                    switch(nt) {
                        case ESXIHOST:
                          VmEsxiHost esxi = store.getEsxiHost(nodeId);
                          if (esxi.getvCenterInfo() != null)
                            parentId = esxi.getVCenterId();
                          break;
                        case VIRTUALMACHINE:
                          VmVirtualMachine vm = store.getVirtualMachine(nodeId);
                          if (vm.getVmEsxiHostInfo() != null)
                            parentId =  vm.getVmEsxiHostId();
                          break;
                        default:
                          break;
                    }
                }
                break;
            }
            default:
                break;
        }
        // The ancestor entry replaces any entry for the same id in the table, including a changed
        // node's own entry.
        if (parentId != -1) {
        	   NodeEntry entry = new NodeEntry(parentId);
	           switch(view) {
            	   case DEVICE:
            	       deviceEntries.put(parentId, entry);
            	     break;
            	   case LOAD:
	               loadEntries.put(parentId, entry);
            	     break;
            	   case CONNECTOR:
	               connectorEntries.put(parentId, entry);
	               break;
			   default:
				break;
			}
            // continue traversing up
           markParentChain(view, parentId);
        }
    }

    /**
     * The tables are cleared first so ancestors from the previous flush are not sent again. Every
     * drained change goes into all three tables, because each session reads only the table for its
     * own view.
     */
    private void flushUpdates() {
        deviceEntries.clear();
        loadEntries.clear();
        connectorEntries.clear();
        ConcurrentHashMap<Integer, NodeEntry> drain = new ConcurrentHashMap<Integer, NodeEntry>();
	    drainPendingInto(drain);
        deviceEntries.putAll(drain);
        loadEntries.putAll(drain);
        connectorEntries.putAll(drain);
	    for (NodeEntry entry : drain.values()) {
	    	markParentChain(ManagementView.DEVICE, entry.getNodeId());
	    	markParentChain(ManagementView.LOAD, entry.getNodeId());
	    	markParentChain(ManagementView.CONNECTOR, entry.getNodeId());
	    }
	    // With all changes processed and marked in the Device, Load and Connector tables
	    // go through every DWR browser session and update what they currently need/ care about
	    ServerContext ctx = ServerContextFactory.get();
	    // Without a DWR server context nothing is pushed, yet the drained entries stay marked, so
	    // later flushes do not resend them; getChangesSince still returns them until they expire.
	    if (ctx != null) {
	        ScriptSessionManager manager = ctx.getContainer().getBean(ScriptSessionManager.class);
	        Collection<ScriptSession> sessions = manager.getAllScriptSessions();
			// The lists are built once, outside the session loop, and shared by every session on
			// the same view.
			List<NodeEntry> allDeviceEntries = drainMap(deviceEntries);
			List<NodeEntry> allLoadEntries = drainMap(loadEntries);
			List<NodeEntry> allConnectorEntries = drainMap(connectorEntries);
			for (ScriptSession session : sessions) {
				// findState creates and stores an empty ViewState when the session's current view
				// has none; sessions with no parseable current view are skipped.
				ViewState viewState = findState(session);
				if (viewState == null) {
					continue;
				}
                // Build the messages bundle with the correct locale for this session
                String localeStr = (String) session.getAttribute("loc");
                if (localeStr == null) {
                    localeStr = LocaleRegistry.getInstance().getDefaultLanguage();
                }
                // Each session gets its own message bundle so the node labels in its reply use
                // that session's language.
                Locale locale = new Locale(localeStr);
                i18nMessages m = i18nMessagesEssential.createMessages();
                m.setLocale(locale);

	            if (viewState.getView() == ManagementView.DEVICE) {
		            String response = buildUpdateJson(viewState, allDeviceEntries, m);
	                if (response != null) {
	                    // Browser.withSession runs the Runnable that adds the script for that one
	                    // session. A null response means no node in this view matters to the
	                    // client, so nothing is sent.
	                    Browser.withSession(session.getId(), new Runnable() {
	                    public void run() {
	                       ScriptBuffer script = new ScriptBuffer();
	                       script.appendScript("pushUpdate(").appendData(response).appendScript(");");
	                       session.addScript(script);
	                    }
	                  });
	                }

		            // The tab update goes out even when the tree reply was null.
		            pushToSession(allDeviceEntries, session, viewState, m);
	            } else 
	            if (viewState.getView() == ManagementView.LOAD) {
		            String response = buildUpdateJson(viewState, allLoadEntries, m);
	                if (response != null) {
	                    Browser.withSession(session.getId(), new Runnable() {
	                    public void run() {
	                       ScriptBuffer script = new ScriptBuffer();
	                       script.appendScript("pushUpdate(").appendData(response).appendScript(");");
	                       session.addScript(script);
	                    }
	                  });
	                }

	                pushToSession(allLoadEntries, session, viewState, m);
	            } else {
		            String response = buildUpdateJson(viewState, allConnectorEntries, m);
	                if (response != null) {
	                    Browser.withSession(session.getId(), new Runnable() {
	                    public void run() {
	                       ScriptBuffer script = new ScriptBuffer();
	                       script.appendScript("pushUpdate(").appendData(response).appendScript(");");
	                       session.addScript(script);
	                    }
	                  });
	                }

	                pushToSession(allConnectorEntries, session, viewState, m);
	            }
	        }
        }
    }

	/**
	 * Only a session that stores a NodeDetailTabState under currentTabKey has an open detail tab
	 * to refresh.
	 */
	private void pushToSession(List<NodeEntry> entries, ScriptSession session, ViewState viewState, i18nMessages m) {
			   // If there are any changes to update their related tabs
				if (session.getAttribute(NodeDetailTabState.currentTabKey) != null) {
		            NodeDetailTabState tabState = (NodeDetailTabState) session.getAttribute(NodeDetailTabState.currentTabKey);
		            sendViewUpdate(tabState, entries, viewState.getView(), m, session);
			}
	}
	/**
	 * A new TabFactory builds the tab object for this tab and view, and that tab decides how to
	 * push the changed nodes to the session.
	 */
	private void sendViewUpdate(NodeDetailTabState tabState, List<NodeEntry> extractedNodes, ManagementView view, i18nMessages m, ScriptSession session) {
	    	        TabFactory tabFactory = new TabFactory();
	    	        tabFactory.createTab(tabState.getTab(), view, m).pushUpdate(tabState, extractedNodes, session);
	}

    /**
     * FacilityNodeBuilder turns the entries into nodes for the client's view state; an empty
     * result returns null so the caller skips the push. A null list gives a reply that carries
     * only the view.
     */
    private String buildUpdateJson(ViewState viewState, List<NodeEntry> extractedNodes, i18nMessages m2) {
	Nodes nodes= new Nodes();
	Successful successfulResponse = new Successful();
	successfulResponse.setView(viewState.getView());
	if (extractedNodes != null) {
	    FacilityNodeBuilder builder = new FacilityNodeBuilder(viewState, m2);
	    builder.appendNodes(extractedNodes, nodes);
	    if(nodes.getChildren().isEmpty()) {
	        // Client doesn't care --- so send nothing
        	return null;
	    }
	
	    successfulResponse.setNodes(nodes);
	}
	return RequestProcessor.marshalReply(successfulResponse);
    }

	/**
	 * Returns the unexpired changes newer than since and drops expired entries along the way; a
	 * since of 0 asks for all unexpired changes. A null result tells the caller its last poll is
	 * over a minute old and it needs a full resync. Example: at time 100000, a since of 30000 is
	 * 70000 old and gets null. A since of 50000 goes on: an entry stamped 30000 is removed, and
	 * one stamped 60000 is returned.
	 */
	public List<NodeEntry> getChangesSince(long since) {
		List<NodeEntry> tmp = new ArrayList<NodeEntry>();
		long currentTime = System.currentTimeMillis();
		//if start time internal is > than the lease period require full sync (too long a delay)
		if( since!=0 && (currentTime - since) > ttlMillis)
			return null;

		for (NodeEntry entry : entries.values()) {
			// Entries are stamped when they are created, so the minute counts from the last mark,
			// not from the flush.
			if (currentTime - entry.getTimestamp() >= ttlMillis) {
				entries.remove(entry.getNodeId());
			} else if (since < entry.getTimestamp()) {
				tmp.add(entry);
			}
		}
		return tmp;
	}

    /**
     * Unlike getSessionState, this only checks for a stored ViewState and never creates one.
     */
    public boolean hasViewState(String dwrSessionID) {
        ScriptSession session = findSession(dwrSessionID);
        if (session == null) {
            return false;
        }
        String viewName = (String) session.getAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW);
        ManagementView currentView = viewName == null ? null : ManagementView.parse(viewName);
        return currentView != null && session.getAttribute(currentView.name()) != null;
    }

    /**
     * Uses the session's current view, while getViewState below uses the view passed in. Both
     * create and store an empty ViewState when the session has none for that view.
     */
    public ViewState getSessionState(String dwrSessionID) {
        return findState(findSession(dwrSessionID));
    }
    public ViewState getViewState(String dwrSessionID, ManagementView view) {
        return findStateForView(findSession(dwrSessionID), view);
    }

    /**
     * The state is stored under the view's enum name, the same key the find methods read.
     */
    public void setViewState(String dwrSessionID, ManagementView view, ViewState state) {
        ScriptSession session = findSession(dwrSessionID);
        session.setAttribute(view.name(), state);
    }

    private ViewState findState(ScriptSession session) {
        return findStateForView(session, null);
    }

    private ViewState findStateForView(ScriptSession session, ManagementView view) {
        String request = currentViewName(session, view);
        if (request== null || ManagementView.parse(request)==null)
            return null;

        ManagementView currentView = ManagementView.parse(request);
        ViewState state = (ViewState) session.getAttribute(currentView.name());
        if (state == null) {
            state = new ViewState(currentView);
            session.setAttribute(currentView.name(), state);
        }
        return state;
    }

	/**
	 * A given view overrides the session's current-view attribute.
	 */
	private String currentViewName(ScriptSession session, ManagementView view) {
        String name = (String) session.getAttribute(ManagementView.CURRENT_MANAGEMENT_VIEW);
        if(view!=null) name = view.name();
        return name;
    }

    /**
     * Scans all DWR script sessions for the id and returns null when none matches.
     */
    public ScriptSession findSession(String dwrSessionId) {
        ScriptSessionManager manager = ServerContextFactory.get()
                .getContainer()
                .getBean(ScriptSessionManager.class);
        Collection<ScriptSession> sessions = manager.getAllScriptSessions();
        for (ScriptSession session : sessions) {
            if (session.getId().equals(dwrSessionId)) {
                return session;
            }
        }
        return null;
    }
    // Inner classes
    public class NodeEntry {
    	private int nodeId;
        /**
         * Creation time in milliseconds; it drives expiry and the since filter in getChangesSince.
         */
        private long timestamp;
        /**
         * True only for entries made by markNodeMoved.
         */
        private boolean dirty;
        /**
         * Set only for moves, to the node's source id.
         */
        private Integer parentId; // null if there is no parent
        /**
         * Set once drainPendingInto has taken the entry for a flush.
         */
        private boolean marked;

        public NodeEntry(int nodeId) {
			touch();
        	this.nodeId = nodeId;
        }

        public NodeEntry(int nodeId, Integer parentId) {
        	touchWithParent(parentId);
        	this.nodeId = nodeId;
        }

        /**
         * Stamps the current time and clears dirty, as for a plain change.
         */
        public void touch() {
        	this.timestamp = System.currentTimeMillis();
        	this.dirty = false;
        }

        /**
         * Stamps the current time, sets dirty and records the move source.
         */
        public void touchWithParent(Integer parentId) {
        	this.timestamp = System.currentTimeMillis();
        	this.dirty = true;
        	this.parentId = parentId;
        }

        public int getNodeId() {
            return nodeId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isDirty() {
            return dirty;
        }

        public Integer getParentId2() {
            return parentId;
        }

        public boolean isMarked() {
            return marked;
        }

    }
}
