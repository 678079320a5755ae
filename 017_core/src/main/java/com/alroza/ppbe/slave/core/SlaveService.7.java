package com.alroza.ppbe.slave.core;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.Kernel;
import com.alroza.ppbe.core.comm.demand.BaseDemand;
import com.alroza.ppbe.core.comm.demand.Demand;
import com.alroza.ppbe.core.comm.demand.DemandAdapter;
import com.alroza.ppbe.core.comm.demand.DemandAgent;
import com.alroza.ppbe.core.comm.demand.DemandCallback;
import com.alroza.ppbe.core.comm.demand.DemandController;
import com.alroza.ppbe.core.comm.demand.DemandItem;
import com.alroza.ppbe.core.comm.demand.DemandResource;
import com.alroza.ppbe.core.comm.demand.DemandResponse;
import com.alroza.ppbe.core.comm.demand.LoadState;
import com.alroza.ppbe.core.comm.demand.OutputState;
import com.alroza.ppbe.core.config.ConfigStore;
import com.alroza.ppbe.core.event.ActionList;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.event.EventSource;
import com.alroza.ppbe.core.event.New_Action;
import com.alroza.ppbe.core.handler.MailHandler;
import com.alroza.ppbe.core.history.HistoryService;
import com.alroza.ppbe.core.logging.LogService;
import com.alroza.ppbe.core.team.NetRegistry;
import com.alroza.ppbe.core.team.ResponseListener;
import com.alroza.ppbe.core.team.TeamNode;
import com.alroza.ppbe.slave.core.event.EventManager;
import com.alroza.ppbe.slave.core.jsonservice.JsonService;
import com.alroza.ppbe.slave.core.powersupply.Outlet;
import com.alroza.ppbe.slave.core.powersupply.PowerSupply;
import com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry;
import com.alroza.ppbe.slave.core.remote.RemoteService;
import com.alroza.ppbe.slave.core.xmlservice.XmlService;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedLong;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.awarer.LinkedVaryAwarer;
import com.alroza.utility.awarer.StringValue;
import com.alroza.utility.awarer.VaryAwarer;
import com.alroza.utility.awarer.YesVaryAwarer;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.power.HibernateResumable;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;

public class SlaveService {
	
	final EventManager eventSets;
	final HandlerManager handlerManager;
	final LogService logService;
	final SlaveStore store;
	private CoreServices core;
	final Kernel kernel;
	final WebServerConfig dataStore;
	final PowerSupplyRegistry deviceRegistry;
	final ClientInfo clientInfo;
	final SlavePreference settings;
	final ConfigStore configStore;
	final JobScheduler jobScheduler;
	final NetRegistry teamRegistry;
	/**
	 * Taken once when the service is built; every later use shares this instance.
	 */
	final HibernateResumable hibernateResumable = FeatureFactory.getFeature().getHibernateResumable();
	final TeamNode teamNode;
	final DemandAgent agent;
	final HistoryService history;
	final Timer timer;
	final TimerTask monitorTask;
	TimerTask refreshTask;
	TimerTask deadlineTask;
	TimerTask shutdownTask;
	TimerTask delayTask;
	TimerTask retryTask;
	TimerTask pollTask;
	TimerTask resumeTask;
	TimerTask cleanupTask;
	final ThreadPoolExecutor executor;
	final XmlService xmlService;
	final JsonService jsonService;
	final RemoteService remoteService;
	/**
	 * Starts at 0 so the first change always queues a save; guarded by its own monitor in touch().
	 */
	SynchronizedLong nextScheduleTime = new SynchronizedLong(0L);
	SynchronizedLong nextWebStoreTime = new SynchronizedLong(0L);
	
	final long timeoutMs = 10000L;
	int state;
	boolean changed = false;
		
	/**
	* Forwards demand results to a ShutdownDelayTask.
	*/
	class ActionHandler extends DemandAdapter<ShutdownDelayTask> {
		/**
		 * Change notifications run the shutdown check; a cancel reverts it.
		 */
		public ActionHandler(ShutdownDelayTask shutdownDelayTask) {
			super(shutdownDelayTask);
		}

		public void onChangeNotify(DemandResponse resultRsp) {
			b.runShutdownCheck();
		}
		
		public void onCancel(DemandResponse resultRsp) {
			b.revertShutdownCheck();
		}
	}
	
	/**
	 * Dispatches callbacks to a ReadyGate.
	 */
	class GCallbackAdapter extends DemandAdapter<ReadyGate> {
		public GCallbackAdapter(ReadyGate gate) {
			super(gate);
		}

		/**
		 * The gate is enabled before the event is forwarded, so a waiter woken here sees it open.
		 */
		public void onChangeNotify(DemandResponse event) {
			b.enable();
			b.forward(event);
            // notifyAll needs the gate's monitor; without it the call throws
            // IllegalMonitorStateException. Waiters are woken on cancel as well, so none is left
            // blocked.
            synchronized (b) {
                b.notifyAll();
            }
		}

		public void onCancel(DemandResponse event) {
			b.close();
            synchronized (b) {
                b.notifyAll();
            }
		}
	}
	
	/*
	 * VaryAwarer set up
	 */
	private void bindAwarers() {
		
		VaryAwarer schedule = new VaryAwarer() {
			public boolean onChanged(boolean oldVal, boolean newVal) {
				return touch();
			}

			@Override
			public boolean onChanged(int oldVal, int newVal) {
				return touch();
			}

			public boolean onChanged(long oldVal, long newVal) {
				return touch();
			}

			@Override
			public boolean onChanged(String oldVal, String newVal) {
				return touch();
			}

			// Schedules one preference save 10 s ahead unless one is still pending.
			boolean touch() {
				synchronized (nextScheduleTime) {
					long currentTime = System.currentTimeMillis();
					
					// A save is queued only when the recorded time has passed; otherwise the time
					// is just pushed forward. A change at t=0 queues a save for t=10000 and
					// records 10000; a change at t=4000 queues nothing and records 14000.
					if (nextScheduleTime.getValue() < currentTime)
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								schedulePreferenceStore();
							}
						}, 10000L);
					
					long nextTime = currentTime + 10000L;
					nextScheduleTime.setValue(nextTime);
				}
				return true;
			}
		};
		
		
		for (PowerSupply supply : deviceRegistry.getSupplies()) {
			supply.getDevice(1).getRatingVolt().awarer = schedule;
			supply.getDevice(2).getRatingVolt().awarer = schedule;
			supply.getDevice(3).getRatingVolt().awarer = schedule;
			// A change to a supply's enabled flag pushes the new active supply count to every
			// outlet's team on all supplies, then queues a save.
			supply.getEnabledFlag().awarer  =
				new LinkedVaryAwarer(
						new YesVaryAwarer() {
							@Override
							public void done() {
								
								for (PowerSupply supply: deviceRegistry.getSupplies()) {
									for (Outlet outlet: supply.getDevices()) {
										outlet.getTeam().e(deviceRegistry.getActiveSupplies().size());
									}
								}
							}
						},
						schedule
				);
		}
		
		for (StringValue string: settings.system.d_3)
			string.awarer = schedule;
		
		settings.system.e_2.awarer = schedule;
		settings.system.f.awarer = schedule;
		settings.system.g.awarer = schedule;
		
		settings.system.h.awarer = schedule;
		
		settings.system.F.awarer = schedule;
		settings.system.G.awarer = schedule;
		settings.system.H.awarer = schedule;
		settings.system.I.awarer = schedule;
		settings.system.J.awarer = schedule;
		settings.system.K.awarer = schedule;
		settings.system.L.awarer = schedule;
		
		settings.system.j.awarer = new LinkedVaryAwarer(
			new YesVaryAwarer() {
				@Override
				public void done() {
					
					// The new value is pushed to core before settings() runs; the same pattern
					// follows for b_3 and c_3.
					core.c.a(
						settings.system.j.value());
					settings();
				}
			},
			schedule
		);
		
		settings.system.b_3.awarer = new LinkedVaryAwarer(
			new YesVaryAwarer() {
				@Override
				public void done() {
					core.c.c(
							settings.system.b_3.value());
					settings();
				}
			},
			schedule
		);
		
		settings.system.c_3.awarer = new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						core.c.b(
								settings.system.c_3.value());
						settings();
					}
				},
				schedule
			);

		
		for (PowerSupply supply: deviceRegistry.getSupplies()) {
			for (final Outlet outlet: supply.getDevices()) {
				// After rescheduling the outlet's action, its output and load states are reset to
				// UNKNOWN until new readings arrive.
				outlet.getOutletInfo().a().awarer =
					new LinkedVaryAwarer(
							new YesVaryAwarer() {
								@Override
								public boolean onChanged(int old, int current) {
									
									return true;
								}
								
								@Override
								public void done() {
									scheduleAction(outlet);
									
									outlet.getCounters().a(OutputState.UNKNOWN);
									outlet.getCounters().a(LoadState.UNKNOWN);
								}
							},
							schedule
					);
			}
		}
		
		settings.system.i.awarer = new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						
						// The HTTPS port is applied before the XML service step runs.
						core.g.b(dataStore.getHttpsPort());						
						xmlService.b();
						
						final long startedAt = System.currentTimeMillis();
						Logger.println("THE ENCRYPTION KEY start to change: " + startedAt);

						// The device refresh runs on the executor, so the end log and its duration
						// cover only handing off the task, not the refresh itself.
						executor.execute(new Runnable() {
							@Override
							public void run() {
								
								/*
								 * Refresh the information of all connected devices
								 */
								for (PowerSupply ps: deviceRegistry.getSupplies()) {
									if (!ps.isEnabled())
										continue;
									
									for (Outlet od: ps.getDevices()) {
										// Disabled outlets and outlets with connect type 0 are
										// skipped.
										if (!od.isEnabled() || od.getConnectType().value() == 0)
											continue;
										
										// Only agent types 1, 4, 5 and 7 are refreshed here; types
										// 2 and 3 are handled by the web adaptor awarer below.
										switch (od.getAgentType().value()) {
										case 1:
										case 4:
										case 5:
										case 7:
											
											core.d.a(od.getTeam());
											break;
											
										default:
										}
									}
								}
							}
						});
						
						final long endedAt = System.currentTimeMillis();
						Logger.println("THE ENCRYPTION KEY end to change, duration: " + (endedAt - startedAt));

					}
				},
				schedule
			);
		
		// One shared instance serves every setting assigned below; a change to any of them
		// refreshes agent types 2 and 3.
		LinkedVaryAwarer reloadAwaredUnderWebAdaptor = new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						executor.execute(new Runnable() {
							@Override
							public void run() {
								for (PowerSupply ps: deviceRegistry.getSupplies()) {
									if (!ps.isEnabled())
										continue;
									
									for (Outlet od: ps.getDevices()) {
										if (!od.isEnabled() || od.getConnectType().value() == 0)
											continue;

										switch (od.getAgentType().value()) {
										case 2:
										case 3:

											core.d.a(od.getTeam());
											break;

										default:
										}
									}
								}
							}
						});

					}
				},
				schedule
			);
		
		settings.system.k.awarer = reloadAwaredUnderWebAdaptor;
		settings.system.t.awarer = reloadAwaredUnderWebAdaptor;

		
		settings.system.q.awarer = reloadAwaredUnderWebAdaptor;
		settings.system.r.awarer = reloadAwaredUnderWebAdaptor;
		
		settings.system.n_2.awarer = reloadAwaredUnderWebAdaptor;
		settings.system.p.awarer = reloadAwaredUnderWebAdaptor;

		settings.system.s.awarer = reloadAwaredUnderWebAdaptor;
		settings.system.o.awarer = reloadAwaredUnderWebAdaptor;
		
		settings.system.m.awarer = reloadAwaredUnderWebAdaptor;
		
		for (PowerSupply supply : deviceRegistry.getSupplies()) {
			for (final Outlet outlet : supply.getDevices()) {
				outlet.getName().awarer = new LinkedVaryAwarer(
					new YesVaryAwarer() {
						String previousValue;
						String previousName;
						// All the rename work happens per change here; done() is empty.
						@Override
						public boolean onChanged(String oldVal,
								String newVal) {
							
							clientInfo.flags.locked = true;
							
							// A config step runs only when an earlier non-empty name existed, not
							// when the name is first set.
							if ((oldVal != null) && (!oldVal.isEmpty()))
								configStore.g();
							
							changed = false;
							
							renameDevices();
							
							core.d.b(outlet.getTeam());
							outlet.getSettings().reset();
							
							scheduleAction(outlet);
							
							// Type 1 outlets trigger an extra client flag step, again only when
							// replacing a non-empty name.
							if (outlet.getType() == 1 && oldVal != null &&
									!oldVal.isEmpty()) {
								AppContext.getInstance().getClientInfo().getFlags().j();
							}
							
							return true;
						}
						
						@Override
						public void done() {						
						}
					},
					schedule
				);
				
				outlet.getConnectType().awarer = 
					new LinkedVaryAwarer(
						new YesVaryAwarer() {
							int lastValue;
							@Override
							public boolean onChanged(int oldVal, int newVal) {
								
								lastValue = newVal;
								
								return true;
							}
							
							@Override
							public void done() {
								scheduleAction(outlet);
								updateAvailability();
								
								// State flag is false for any connect type other than 0 and 3,
								// true for those two.
								if (outlet.getConnectType().value() != 0
										&& outlet.getConnectType().value() != 3)
									outlet.getStateFlags().a(false);
								else
									outlet.getStateFlags().a(true);
							}
						},
						schedule
					);
				
				outlet.getSettings().getPduType().a = 
					new LinkedVaryAwarer(
						new YesVaryAwarer() {
							@Override
							public void done() {
								// Only agent types 3, 5 and 7 reset the counter and reschedule;
								// other types ignore a PDU type change. This hooks field a, not
								// awarer.
								if(
								   (outlet.getAgentType().value() == 3) ||
								   (outlet.getAgentType().value() == 5) ||
								   (outlet.getAgentType().value() == 7)
								){
									outlet.getCounters().c(0);
									updateAvailability();
									scheduleRefreshTask();
								}
							}
						},
						schedule
					);
				
				outlet.getAgentType().awarer = new LinkedVaryAwarer(
					new YesVaryAwarer() {
						@Override
						public boolean onChanged(int oldVal, int newVal) {
							
							return true;
						}							
						
						@Override
						public void done() {
							updateAvailability();
						}						
					},
					schedule
				);
				outlet.getEnabled().awarer = schedule;
			}
		}
		
		settings.system.l.awarer = schedule;
		settings.system.u.awarer = schedule;
		settings.action.eventLog.c.awarer = schedule;
		
		settings.system.v.awarer = schedule;
		settings.system.w.awarer = schedule;
		settings.system.x.awarer = schedule;
		settings.system.y.awarer = schedule;
		settings.system.z.awarer = schedule;
		settings.system.A.awarer = schedule;
		settings.system.B.awarer = schedule;
		settings.system.C.awarer = schedule;
		settings.system.D.awarer = schedule;
		
		settings.action.eventLog.a.a.awarer = schedule;
		settings.action.eventLog.a.b.awarer = schedule;
		settings.action.eventLog.a.c.awarer = schedule;
		
		settings.action.broadcast.b.c.awarer = schedule;
		settings.action.broadcast.b.d.awarer = schedule;
		settings.action.broadcast.b.e.awarer = schedule;
		settings.action.broadcast.b.f.a.awarer = schedule;
		settings.action.broadcast.b.f.b.awarer = schedule;
		
		settings.action.broadcast.b.g.awarer = schedule;
		settings.action.broadcast.b.h.awarer = schedule;
		settings.action.broadcast.b.i.awarer = schedule;
		settings.action.broadcast.b.j.awarer = schedule;
		settings.action.broadcast.b.k.awarer = schedule;
		settings.action.broadcast.b.l.f.awarer = schedule;
		settings.action.broadcast.b.l.g.awarer = schedule;
		settings.action.broadcast.b.l.h.awarer = schedule;
	
		settings.action.receivers.b = schedule;
		
		for (SlavePreference.ReceiverRegistry.Receiver receiver : settings.action.receivers.a_4) {
			
			receiver.activeOption.b(schedule);
			receiver.activeOption.a(schedule);
			
			receiver.getEmail().a.awarer = schedule;
			receiver.getEmail().b.awarer = schedule;
			
			receiver.getWm().a.awarer = schedule;
			receiver.getWm().b.awarer = schedule;
			
			receiver.getLm().a.awarer = schedule;
			receiver.getLm().b.awarer = schedule;
			
			receiver.getXmpp().a.awarer = schedule;
			receiver.getXmpp().b.awarer = schedule;
			
			receiver.name.awarer = schedule;
			receiver.language.awarer = schedule;
			receiver.active.awarer = schedule;
			
			// Covers the seven per-receiver option entries, indices 0 to 6.
			for (int i = 0; i < 7; i++)
				receiver.activeOption.a(i).awarer = schedule;
		}
		
		YesVaryAwarer actveHandlerAwarer = 
			new YesVaryAwarer() {
				@Override
				public void done() {
					// Looks up the mail handler under key 1; nothing happens when none is
					// registered.
					MailHandler handler =
						(MailHandler) handlerManager.handlerRegistry.a(Integer.valueOf(1));
					
					if (handler != null)
						handler.b();
				}
			};
		
		settings.action.email.a.a.awarer = schedule;
		
		// The save is queued first, then the mail handler is told of the change.
		settings.action.email.a.b.awarer =
				new LinkedVaryAwarer(
						schedule,
						actveHandlerAwarer
				) {};
				
		settings.action.email.a.c.awarer =
						new LinkedVaryAwarer(
								schedule,
								actveHandlerAwarer
						) {};
						

		settings.action.email.a.f.awarer =
			new LinkedVaryAwarer(
						schedule,
						actveHandlerAwarer
				) {};
				
				settings.action.email.a.d.awarer =
						new LinkedVaryAwarer(
								schedule,
								actveHandlerAwarer
						) {};
				
				settings.action.email.a.e.awarer =
						new LinkedVaryAwarer(
								schedule,
								actveHandlerAwarer
						) {};
		
		settings.action.email.b.awarer = schedule;
		settings.action.email.c.awarer = schedule;
		
		settings.action.sms.a.awarer = schedule;
		settings.action.sms.b.c.awarer = schedule;
		settings.action.sms.b.a.awarer = schedule;
		settings.action.sms.b.b.awarer = schedule;
		
		settings.action.sms.e.awarer = schedule;

		settings.action.sms.c.a.awarer = schedule;

		settings.action.sms.c.c.awarer = schedule;
		
		settings.action.sms.c.b.awarer = schedule;
		
		settings.action.sms.d.c.awarer = schedule;
		settings.action.sms.d.b.awarer = schedule;
		settings.action.sms.d.a.awarer = schedule;

		
		settings.action.shutdown.a.awarer = schedule;
		settings.action.shutdown.b.awarer = schedule;
		settings.action.shutdown.i.awarer = schedule;
		
		settings.action.shutdown.c.awarer = schedule;
		settings.action.shutdown.d.awarer = schedule;
		settings.action.shutdown.e.awarer = schedule;
		settings.action.shutdown.f.awarer = schedule;
		
		settings.action.shutdown.g.c.awarer = schedule;
		settings.action.shutdown.g.a.awarer = schedule;
		settings.action.shutdown.g.b.awarer = schedule;
		
		settings.event.a.awarer = schedule;
		settings.event.b.awarer = schedule;
		
		settings.e_2.a.awarer = schedule;
		settings.e_2.b.awarer = schedule;
		
		settings.e_2.c.a.awarer = schedule;
		settings.e_2.c.b.awarer = schedule;
		settings.e_2.c.c.awarer = schedule;
		
		settings.action.eventLog.b.a.c.awarer = schedule;
		settings.action.eventLog.b.a.b.c.awarer = schedule;
		settings.action.eventLog.b.a.b.a.awarer = schedule;
		settings.action.eventLog.b.a.b.d.awarer = schedule;
		settings.action.eventLog.b.a.b.b.awarer = schedule;
		
		settings.action.eventLog.b.a.a.q.awarer = schedule;
		settings.action.eventLog.b.a.a.r.awarer = schedule;
		settings.action.eventLog.b.a.a.g.awarer = schedule;
		settings.action.eventLog.b.a.a.h.awarer = schedule;
		settings.action.eventLog.b.a.a.f.awarer = schedule;
		settings.action.eventLog.b.a.a.i.awarer = schedule;
		settings.action.eventLog.b.a.a.j.awarer = schedule;		
		settings.action.eventLog.b.a.a.k.awarer = schedule;
		settings.action.eventLog.b.a.a.l.awarer = schedule;
		settings.action.eventLog.b.a.a.m.awarer = schedule;
		settings.action.eventLog.b.a.a.n.awarer = schedule;		
		settings.action.eventLog.b.a.a.o.awarer = schedule;
		settings.action.eventLog.b.a.a.p.awarer = schedule;
		
		settings.action.eventLog.b.a.d.a.awarer = schedule;
		settings.action.eventLog.b.a.d.b.awarer = schedule;
		
		settings.action.eventLog.b.a.e.b.awarer = schedule;
		settings.action.eventLog.b.a.e.c.awarer = schedule;
		
		YesVaryAwarer scheduleYesVaryAwarer = new YesVaryAwarer() {
			@Override
			public void done() {
				applyShutdownSettings();
			}
		};

		// Must run after shutdown.a was given schedule above: the earlier awarer is passed in as
		// the second link, so both still fire.
		settings.action.shutdown.a.awarer = new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				settings.action.shutdown.a.awarer
		);
		
		// For each event set, the action of event 41 gets both option awarers wrapped so shutdown
		// settings are reapplied, keeping the existing awarer as the next link.
		for(EventActionSet eventActionSet: eventSets.e()) {
			
			EventList outletEvents = eventActionSet.getEvents();
			
			ActionList outletActions =
				eventActionSet.getActions();
			
			New_Action newAction = 
				outletActions.a(outletEvents.a(41).n());
			
			newAction.i().a().a(
				new LinkedVaryAwarer(
					scheduleYesVaryAwarer,
					newAction.i().a().b()
				)
			);
			
			newAction.i().c().a(
				new LinkedVaryAwarer(
					scheduleYesVaryAwarer,
					newAction.i().c().b()
				)
			);
			
		}
		
		EventActionSet ups =
			eventSets.b(EventSource.UPS);
		
		EventList upsEvents = ups.getEvents();
		
		ActionList upsActions =
			ups.getActions();
		
		// UPS events 5 and 81 get the same wrapping as event 41 above.
		New_Action act =
			upsActions.a(upsEvents.a(5).n());
		
		act.i().a().a(
			new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				act.i().a().b()
			)
		);
		
		act.i().c().a(
			new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				act.i().c().b()
			)
		);
		
		act =
			upsActions.a(upsEvents.a(81).n());

		act.i().a().a(
			new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				act.i().a().b()
			)
		);

		act.i().c().a(
			new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				act.i().c().b()
			)
		);
		
		EventActionSet system =
			eventSets.b(EventSource.SYSTEM);
		
		EventList systemEvents = system.getEvents();
		
		ActionList systemActions =
			system.getActions();

		// System event 34; its second option also refreshes the deadline after the shutdown
		// settings are reapplied.
		act =
			systemActions.a(systemEvents.a(34).n());
		
		act.g().a().a(
			new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				act.g().a().b()
			)
		);
		
		act.g().g().a(
			new LinkedVaryAwarer(
					new YesVaryAwarer() {
						@Override
						public void done() {
							applyShutdownSettings();
							refreshDeadline();
						}
					},
					act.g().g().b()
			)
		);
		
		VaryAwarer counter = new VaryAwarer() {
			public boolean onChanged(boolean oldVal, boolean newVal) {
				return touch();
			}

			@Override
			public boolean onChanged(int oldVal, int newVal) {
				return touch();
			}

			public boolean onChanged(long oldVal, long newVal) {
				return touch();
			}

			@Override
			public boolean onChanged(String oldVal, String newVal) {
				return touch();
			}

			// Schedules one web settings save 10 s ahead unless one is still pending.
			boolean touch() {
				synchronized (nextWebStoreTime) {
					long currentTime = System.currentTimeMillis();
					
					// Same rule as the preference save, but with its own timestamp, so web
					// settings changes and preference changes never hold back each other's save.
					if (nextWebStoreTime.getValue() < currentTime) {
						TimerTask scheduleSave = new TimerTask() {
							@Override
							public void run() {
								scheduleWebStore();
							}
						};					

						timer.schedule(scheduleSave, 10000L);
					}
					
					long nextTime = currentTime + 10000L;
					nextWebStoreTime.setValue(nextTime);
				}
				
				return true;
			}
		};
		
		dataStore.httpsModeValue.awarer = counter;
		// A port change is pushed to core at once, then the web settings save is queued.
		dataStore.httpsPortValue.awarer =
			new LinkedVaryAwarer(
					new YesVaryAwarer() {
						@Override
						public void done() {
							core.g.b(dataStore.getHttpsPort());						
						}
					},
					counter
				);		
		
		dataStore.timeValue.awarer = counter;
		dataStore.portValue.awarer = counter;
		
	}
	
	/**
	 * Both flags start false.
	 */
	public class Flags {
		
		public boolean enabled = false;
		public boolean pending = false;
	}
	
	/**
	 * Updates shutdown times and the outlet delay when a result arrives while active.
	 */
	class DemandResponder implements ResponseListener {
		 DemandResource  res;
		 Demand demand;
		 boolean active;
		
		/**
		 * Results are ignored unless active; shutdown times are updated before the outlet delay is
		 * set from the response name.
		 */
		@Override
		public void onResult(DemandResponse resultRsp) {
			if (active) {
				updateShutdownTimes();
				String name = resultRsp.c();
				setOutletDelay(name, res);
			}
		}
	}
	
	/**
	 * Demand that does nothing on start and stop.
	 */
	class NoOpDemand extends BaseDemand {
		public NoOpDemand(DemandController ctrl, String name, DemandAgent.Kind kind,
				DemandAgent agent, DemandCallback cb) {
			super(ctrl, name, kind, agent, cb);
		}
	
		public void onStart() {}
	
		public void onStop() {}
	
		@Override
		public void broadcastUnsupported(String name,
				Vector<DemandItem<?>> list) {
			// The assert fires only with assertions enabled; otherwise the call does nothing.
			assert false : "should use BroadcastSnmpDemand instead";
		}
	}
	
	/**
	 * Dispatches callbacks to a GatedListener.
	 */
	class GatedDemandHandler extends DemandAdapter<GatedListener> {
		public GatedDemandHandler(GatedListener gc) {
			super(gc);
		}
	
		public void onChangeNotify(DemandResponse event) {
			b.enable();
			b.forward(event);
			synchronized(b) {
				b.notifyAll();
			}
		}
	
		/**
		 * Unlike GCallbackAdapter, cancel disables the listener rather than closing it; waiters
		 * are still woken.
		 */
		public void onCancel(DemandResponse event) {
			b.disable();
	        synchronized (b) {
	            b.notifyAll();
	        }
		}
	}
	
	/**
	 * Demand that, on stop, raises event 41 for every outlet carrying its name.
	 */
	class OutletPowerDemand extends BaseDemand {
		public OutletPowerDemand(DemandController ctrl, String name, 
				DemandAgent.Kind kind, DemandAgent agent, DemandCallback cb) {
			super(ctrl, name, kind, agent, cb);
		}
		
		public void broadcastUnsupported(String name, Vector<DemandItem<?>> unsupported) {
			assert(false) : "should use BroadcastSnmpDemand instead";
		}

		public void onStart() {
		}

		/**
		 * A null result from the name lookup means nothing to raise. Event 41 is always raised
		 * through supply 1's handler, whatever supply the outlet sits on, using the event action
		 * chosen by the outlet's connect type.
		 */
		public void onStop() {
			
			ArrayList<Outlet> outlets = deviceRegistry.findDevicesByName(c());
			if (outlets == null)
				return;
			
			for(Outlet outlet: outlets) {
			
				deviceRegistry.getSupply(1).getEventHandler().a(
					AppContext.getInstance().getEventAction(outlet.getConnectType().value()),
						41,
						outlet.getOutletName(),
						outlet.getAgentAddressValue()
				);
				
				// The counter flag is set only after the event for this outlet has been raised.
				outlet.getCounters().a(true);
			}
		}
	}
}
