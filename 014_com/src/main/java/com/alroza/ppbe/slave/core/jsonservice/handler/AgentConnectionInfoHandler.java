/*
 * Turns an agent registration request into channel settings on device group 1 and replies with a
 * connection State. For a REGISTER action it clears the shared connection and negotiating status,
 * then, by connection type, points channel 1 at the master address and resets or fills channels 2
 * and 3. For the EPDU-UPS and ATS types it schedules timer tasks that later set the secondary
 * addresses and wait for a connection. After a one-second pause, the reply holds only the
 * negotiating flag if negotiation is under way; otherwise, after three more seconds, it is the
 * State built by AgentStateBuilder. Other actions go straight to that reply step.
 */
package com.alroza.ppbe.slave.core.jsonservice.handler;

import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.FacilityInfo;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.SystemInfo;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.channel.ChannelTable;
import com.alroza.ppbe.slave.core.json.power.config.connect.agent.RegisterInfo;
import com.alroza.ppbe.slave.core.json.power.config.connect.agent.State;
import com.alroza.ppbe.slave.core.jsonservice.RequestHandler;
import com.alroza.ppbe.slave.core.jsonservice.AgentStateBuilder;
import com.alroza.ppbe.slave.core.jsonservice.RequestContext;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.TimerTask;

/**
 * Handles agent connection requests carrying {@link RegisterInfo} data and
 * returns the resulting connection {@link State}.
 */
public class AgentConnectionInfoHandler implements RequestHandler {

  /**
   * Captured once from the SlaveContext singleton when the handler is constructed.
   */
  SystemInfo slaveConfig;
  FacilityInfo slaveSession;

  public AgentConnectionInfoHandler() {
    this.slaveConfig = SlaveContext.getInstance().getSlaveConfig();
    this.slaveSession = SlaveContext.getInstance().getFacilityInfo();
  }

  /**
   * Payload must be a RegisterInfo, or the cast throws ClassCastException before any state
   * changes. The call sleeps one second after a REGISTER and three more seconds when not
   * negotiating, so such a reply normally takes about four seconds plus the work itself.
   */
  @Override
  public Object handle(RequestContext requestContext, Object payload) throws RequestException {


    RegisterInfo registerInfo = (RegisterInfo) payload;
    State state = null;

    // Only REGISTER reconfigures channels; any other action jumps to the negotiating check and
    // leaves channel settings as they are.
    if (registerInfo.getAction() == RegisterInfo.Action.REGISTER) {

      // reset connect status
      SlaveContext.getInstance().getConnectionState().clearConnection();
      SlaveContext.getInstance().getConnectionState().clearConnectStatus();

      // reset Negotiating status
      SlaveContext.getInstance().getConnectionState().clearNegotiating();

      // Group 1 holds the three channels used below: channel 1 for the master, channel 2 for the
      // first secondary and channel 3 for the second. Each branch enables the group first, and a
      // connection type matching no branch changes no channel.
      ChannelTable.Group deviceGroup = SlaveContext.getInstance().getDeviceGroups().getGroup(1);

      // primary power device
      final ChannelSetting primaryChannel = deviceGroup
          .getChannel(1);

      final ChannelSetting slaveChannel = deviceGroup.getChannel(2);

      // ppc2 device
      ChannelSetting ppc2Channel = deviceGroup.getChannel(3);

      // Trimmed once and shared by all branches; getMaster() and its address must be non-null,
      // otherwise a NullPointerException is thrown after the connection and negotiating status
      // have already been cleared.
      String masterPowerAddress = registerInfo.getMaster().getAddress().trim();

      // ========Managed UPS
      // UPS <- Master
      if (registerInfo.getConnectionType() == RegisterInfo.REGISTER_TYPE_UPS) {

        deviceGroup.setEnabled(true);

        // initialize primaryChannel master
        primaryChannel.setEnabled(true);
        // The UPS case uses power type 1; the PDU, EPDU-UPS, PDU-UPS and ATS branches set 2, 2, 3
        // and 4.
        primaryChannel.getPowerType().setValue(1);

        // set master power address
        primaryChannel.getAddress().setValue(masterPowerAddress);

        primaryChannel.getOutletBinding().getOutletId().setValue(registerInfo.getMaster().getOutletId());

        // connectChannel runs only after type, address and outlet binding are set, so it sees the
        // full master configuration; channels 2 and 3 are then reset, as nothing else in this
        // branch configures them.
        SlaveContext.getInstance().connectChannel(primaryChannel);
        // initialize secondary channel
        SlaveContext.getInstance().resetChannel(slaveChannel);
        SlaveContext.getInstance().resetChannel(ppc2Channel);

        // ========Managed Managed PDU
        // PDU <- Master
      } else if (registerInfo.getConnectionType() == RegisterInfo.REGISTER_TYPE_PDU) {

        deviceGroup.setEnabled(true);

        // initialize primaryChannel master
        primaryChannel.setEnabled(true);
        primaryChannel.getPowerType().setValue(2);

        // set master power address
        primaryChannel.getAddress().setValue(masterPowerAddress);

        primaryChannel.getOutletBinding().getOutletId().setValue(registerInfo.getMaster().getOutletId());

        // set master PDU outlet amount from update request
        if (registerInfo.getMaster().getOutletAmount() != 0) {
          // Skipped when the request carries 0, so an outlet amount of 0 keeps whatever amount the
          // master's outlet table already has.
          primaryChannel.getPowerDevice().getOutletTable()
              .setOutletAmount(registerInfo.getMaster().getOutletAmount());
        }
        SlaveContext.getInstance().connectChannel(primaryChannel);

        SlaveContext.getInstance().resetChannel(slaveChannel);
        SlaveContext.getInstance().resetChannel(ppc2Channel);

        // ========EPDU - UPS <- PDU <- Master
      } else if (registerInfo.getConnectionType() == RegisterInfo.REGISTER_TYPE_EPDU_UPS) {

        deviceGroup.setEnabled(true);

        // initialize primaryChannel channel for managed PDU
        primaryChannel.setEnabled(true);
        primaryChannel.getPowerType().setValue(2);

        // set master (EPDU) power address
        primaryChannel.getAddress().setValue(masterPowerAddress);

        // A negative PDU id from the request is clamped before storing; for example, -1 becomes 0
        // while 2 stays 2.
        int ebusId = registerInfo.getMaster().getPduId();
        if (ebusId < 0) {
          ebusId = 0;
        }
        primaryChannel.getPduId().setValue(ebusId);

        primaryChannel.getOutletBinding().getOutletId().setValue(registerInfo.getMaster().getOutletId());

        SlaveContext.getInstance().connectChannel(primaryChannel);
        SlaveContext.getInstance().resetChannel(slaveChannel);
        SlaveContext.getInstance().resetChannel(ppc2Channel);

        // Enabled after the two resetChannel calls, so enabling is the last change to channel 2
        // before the delayed task fills in its address.
        slaveChannel.setEnabled(true);

        // Read now and captured by the task below; getSlave() and its address must be non-null for
        // this connection type.
        String slavePowerAddress = registerInfo.getSlave().getAddress().trim();

        final String slavePowerAddressCopy = slavePowerAddress;
        final ChannelSetting slaveChannelCopy = slaveChannel;
        // Runs when SlaveContext.schedule fires it, not during this call, so it sees channel 2 as
        // it is at run time.
        TimerTask connectionTimerTask = new TimerTask() {

          @Override
          public void run() {

            // A fresh lock for each run is registered as channel 2's connection listener, and
            // every exit path below removes it again.
            SynchronizedBoolean lock = new SynchronizedBoolean(false);
            slaveChannelCopy.addConnectionListener(lock);

            // if slave channel address exist, skip this connection
            if (slaveChannelCopy.getAddress().value() != null
                && !slaveChannelCopy.getAddress().value().isEmpty()) {
              // Channel 2 already has an address by the time the task runs, so it is left
              // untouched.
              slaveChannelCopy.removeConnectionListener(lock);
              return;
            }

            slaveChannelCopy.getPowerType().setValue(1);
            slaveChannelCopy.getAddress().setValue(slavePowerAddressCopy);

            // wait up to ten seconds for the connection
            if (slavePowerAddressCopy != null
                && !slavePowerAddressCopy.isEmpty()) {
              synchronized (lock) {
                try {
                  // Object.wait releases the monitor and returns after at most 10000 ms, or sooner
                  // if the lock is notified. The lock's value is not checked afterwards, so a
                  // timeout and a connection both end the same way.
                  lock.wait(10000);
                } catch (InterruptedException e) {
                  Logger.println(e);
                }
              }
            }

            slaveChannelCopy.removeConnectionListener(lock);
          }
        };
        // The task is only handed over here; handle does not wait for it to run.
        SlaveContext.getInstance().schedule(connectionTimerTask, 3000L);

        // ========EPDU - UPS1/UPS2 <- PDU <- Master
      } else if (registerInfo.getConnectionType() == RegisterInfo.REGISTER_TYPE_PDU_UPS) {

        deviceGroup.setEnabled(true);

        // initialize primary channel for managed PDU
        primaryChannel.setEnabled(true);
        primaryChannel.getPowerType().setValue(3);

        // set master power address
        primaryChannel.getAddress().setValue(masterPowerAddress);

        int ebusId = registerInfo.getMaster().getPduId();
        if (ebusId < 0) {
          ebusId = 0;
        }
        primaryChannel.getPduId().setValue(ebusId);

        primaryChannel.getOutletBinding().getOutletId().setValue(registerInfo.getMaster().getOutletId());

        // first UPS
        String slavePowerAddress = registerInfo.getSlave().getAddress().trim();
        // The old channel 2 address is read before it is overwritten, so the check below can tell
        // whether the first UPS changed.
        String slaveCurrentPowerAddress = slaveChannel.getAddress().value();

        slaveChannel.setEnabled(true);
        slaveChannel.getPowerType().setValue(1);
        slaveChannel.getAddress().setValue(slavePowerAddress);

        // A new address resets the outlet binding to 1, while re-registering the same address
        // keeps the existing binding; a null old address never equals the new one, so it resets as
        // well.
        if (!slavePowerAddress.equals(slaveCurrentPowerAddress)) {
          slaveChannel.getOutletBinding().getOutletId().setValue(1);
        }
        // In this branch connectChannel is called for channel 2 only, right away, instead of
        // through a timer task.
        SlaveContext.getInstance().connectChannel(slaveChannel);

        // Only channel 3 is reset; channel 2 keeps the configuration it was just given.
        SlaveContext.getInstance().resetChannel(ppc2Channel);

        // ========BFS - ATS <- Master
      } else if (registerInfo.getConnectionType() == RegisterInfo.REGISTER_TYPE_ATS) {

        deviceGroup.setEnabled(true);

        // initialize primary channel
        primaryChannel.setEnabled(true);
        primaryChannel.getPowerType().setValue(4);

        // set master power address
        primaryChannel.getAddress().setValue(masterPowerAddress);
        // The ATS master uses PDU id 0 whatever the request holds.
        primaryChannel.getPduId().setValue(0);

        primaryChannel.getOutletBinding().getOutletId().setValue(registerInfo.getMaster().getOutletId());

        SlaveContext.getInstance().connectChannel(primaryChannel);
        // initialize secondary channel
        SlaveContext.getInstance().resetChannel(slaveChannel);
        SlaveContext.getInstance().resetChannel(ppc2Channel);

        // A source address stays empty when the request gives null or only whitespace, and the
        // matching channel is disabled; for example, "  " trims to empty and disables channel 2.
        // getAtsSourceA() and getAtsSourceB() must be non-null.
        String slaveAPowerAddress = "";
        String slaveBPowerAddress = "";
        if (registerInfo.getAtsSourceA().getAddress() != null
            && !registerInfo.getAtsSourceA().getAddress().trim().isEmpty()) {
          slaveAPowerAddress = registerInfo.getAtsSourceA().getAddress().trim();
          slaveChannel.setEnabled(true);
        } else {
          slaveChannel.setEnabled(false);
        }

        if (registerInfo.getAtsSourceB().getAddress() != null
            && !registerInfo.getAtsSourceB().getAddress().trim().isEmpty()) {
          slaveBPowerAddress = registerInfo.getAtsSourceB().getAddress().trim();
          ppc2Channel.setEnabled(true);
        } else {
          ppc2Channel.setEnabled(false);
        }

        // Final copies let the anonymous tasks capture these values.
        final ChannelSetting slaveAChannelCopy = slaveChannel;
        final ChannelSetting ppc2ChannelCopy = ppc2Channel;

        final String slaveAPowerAddressCopy = slaveAPowerAddress;
        final String slaveBPowerAddressCopy = slaveBPowerAddress;

        // Task for source A on channel 2; the source B task mirrors it on channel 3, and each
        // checks the other channel before claiming an address.
        TimerTask connectionTimerTask1 = new TimerTask() {

          @Override
          public void run() {

            SynchronizedBoolean lock = new SynchronizedBoolean(false);
            slaveAChannelCopy.addConnectionListener(lock);

            // if slaveA channel address exist, skip this connection
            if (slaveAChannelCopy.getAddress().value() == null
                || slaveAChannelCopy.getAddress().value().isEmpty()) {

              // the other channel already uses this address
              if (ppc2ChannelCopy.hasAddress(slaveAPowerAddressCopy)) {

                // On this path channel 2 is reset and the wait is skipped; the listener is removed
                // first, as on every other exit.
                slaveAChannelCopy.removeConnectionListener(lock);
                SlaveContext.getInstance().resetChannel(slaveAChannelCopy);
                return;
              }

              // Reached only when channel 2 had no address at run time; an address already set
              // before the task ran is kept.
              slaveAChannelCopy.getPowerType().setValue(1);
              slaveAChannelCopy.getAddress().setValue(slaveAPowerAddressCopy);

              // wait up to ten seconds for the connection
              if (slaveAPowerAddressCopy != null
                  && !slaveAPowerAddressCopy.isEmpty()) {
                synchronized (lock) {
                  try {
                    lock.wait(10000);
                  } catch (InterruptedException e) {
                    Logger.println(e);
                  }
                }
              }
            }

            slaveAChannelCopy.removeConnectionListener(lock);
          }
        };

        // Same steps as the source A task with the channels swapped: it checks whether channel 2
        // holds source B's address and otherwise fills channel 3.
        TimerTask connectionTimerTask2 = new TimerTask() {

          @Override
          public void run() {

            SynchronizedBoolean lock = new SynchronizedBoolean(false);
            ppc2ChannelCopy.addConnectionListener(lock);

            // if slavePPC2 channel address exist, skip this connection
            if (ppc2ChannelCopy.getAddress().value() == null
                || ppc2ChannelCopy.getAddress().value().isEmpty()) {

              // the other channel already uses this address
              if (slaveAChannelCopy.hasAddress(slaveBPowerAddressCopy)) {

                // Channel 3 is reset and its wait skipped when channel 2 already has source B's
                // address.
                ppc2ChannelCopy.removeConnectionListener(lock);
                SlaveContext.getInstance().resetChannel(ppc2ChannelCopy);
                return;
              }

              ppc2ChannelCopy.getPowerType().setValue(1);
              ppc2ChannelCopy.getAddress().setValue(slaveBPowerAddressCopy);

              // wait up to ten seconds for the connection
              if (slaveBPowerAddressCopy != null
                  && !slaveBPowerAddressCopy.isEmpty()) {
                synchronized (lock) {
                  try {
                    lock.wait(10000);
                  } catch (InterruptedException e) {
                    Logger.println(e);
                  }
                }
              }
            }

            ppc2ChannelCopy.removeConnectionListener(lock);
          }
        };

        // Both tasks are scheduled with the same 3000L argument and run independently of each
        // other; neither is awaited here.
        SlaveContext.getInstance().schedule(connectionTimerTask1, 3000L);
        SlaveContext.getInstance().schedule(connectionTimerTask2, 3000L);
      }

      try {
        // Pauses one second after any REGISTER before the negotiating check; an interrupt ends the
        // pause early and is ignored.
        Thread.sleep(1000);
      } catch (InterruptedException e) {
      }

    } // end of register action

    // Read only after the REGISTER setup and its pause, or right away for other actions.
    boolean bNegotiating = SlaveContext.getInstance().isNegotiating();

    if (bNegotiating) {
      // This reply carries only the negotiating flag; every other field stays as a new State has
      // it.
      state = new State();
      state.setNegotiating(bNegotiating);
    } else {

      try {
        // Waits three more seconds before building the full state; an interrupt ends the wait
        // early and is ignored.
        Thread.sleep(3000);
      } catch (InterruptedException e) {
      }

      // A new AgentStateBuilder is created for each reply, so the State reflects whatever the
      // scheduled tasks have done by this point.
      state = new AgentStateBuilder().getState();
    }
    // Generate response payload.
    return state;
  }
}
