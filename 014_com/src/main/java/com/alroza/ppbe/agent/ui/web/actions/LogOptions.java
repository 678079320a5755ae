/*
 * Struts action for the log options page that applies and then displays two retention policies.
 * When the form's action is "Apply", "type" selects which group is written into the device
 * configuration. "logs" sets event-log expiration, optional clearing and event viewer sync.
 * "records" sets polling record expiration, recording on or off, the interval and optional
 * clearing. Afterwards the current configuration is read back into the same form codes, so the
 * page shows stored values. Codes 0 to 7 stand for no expiry (-1) and for 1, 7, 14, 30, 90, 180
 * and 365 days in milliseconds.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.proxy.DeviceStatusProxy;
import com.alroza.ppbe.agent.ui.web.proxy.EventProxy;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogOptions extends Action {

  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception {

    MapForm mapForm = (MapForm) form;
    String action = (String) mapForm.getValue("action");
    String type = (String) mapForm.getValue("type");

    String periodToRemoveRecord = null,
      eventLogExpiration = null,
      syncEventViewerEnable = null,
      recordingEnable = null,
      recordingInterval = null;


    if(action!=null && action.equals("Apply")) {
      if(type!=null) {

        if(type.equals("logs")) {
          eventLogExpiration = (String) mapForm.getValue("eventLogExpiration");

          // Integer.valueOf throws NumberFormatException on a null or non-numeric code, which
          // fails the request. Codes outside 0 to 7 match no case and leave the expiration
          // unchanged. For example, code 4 stores 30*24*60*60*1000 = 2,592,000,000 ms.
          switch(Integer.valueOf(eventLogExpiration)) {
            case 1: AgentContext.getInstance().getDeviceConfig().getAction().getLog().getExpired().getTime().setValue(1L*24L*60L*60L*1000L);       break;
            case 2: AgentContext.getInstance().getDeviceConfig().getAction().getLog().getExpired().getTime().setValue(7L*24L*60L*60L*1000L);       break;
            case 3: AgentContext.getInstance().getDeviceConfig().getAction().getLog().getExpired().getTime().setValue(14L*24L*60L*60L*1000L);      break;
            case 4: AgentContext.getInstance().getDeviceConfig().getAction().getLog().getExpired().getTime().setValue(30L*24L*60L*60L*1000L);      break;
            case 5: AgentContext.getInstance().getDeviceConfig().getAction().getLog().getExpired().getTime().setValue(90L*24L*60L*60L*1000L);      break;
            case 6: AgentContext.getInstance().getDeviceConfig().getAction().getLog().getExpired().getTime().setValue(180L*24L*60L*60L*1000L);     break;
            case 7: AgentContext.getInstance().getDeviceConfig().getAction().getLog().getExpired().getTime().setValue(365L*24L*60L*60L*1000L);     break;
            case 0: AgentContext.getInstance().getDeviceConfig().getAction().getLog().getExpired().getTime().setValue(-1L);  break;
          }


          // Logs are cleared only for the exact value "yes"; any other or missing value keeps
          // them.
          String clearAllEventLogs = (String) mapForm.getValue("clearAllEventLogs");
          if(clearAllEventLogs!=null && clearAllEventLogs.equals("yes")) {
            EventProxy.clearAllEventLogs();
          }

          // The sync flag is written only when the field is present. Any value other than "yes"
          // turns it off.
          syncEventViewerEnable = (String) mapForm.getValue("syncEventViewerEnable");
          if(syncEventViewerEnable!=null) {
            AgentContext.getInstance().getDeviceConfig().getAction().getLog().getSyncEventViewer().setValue(syncEventViewerEnable.equals("yes"));
          }

        } else if(type.equals("records")) {
          periodToRemoveRecord = (String) mapForm.getValue("periodToRemoveRecord");

          recordingEnable = (String) mapForm.getValue("recordingEnable");
          recordingInterval = (String) mapForm.getValue("recordingInterval");

          // This uses the same code-to-milliseconds table as the event logs, applied to polling
          // records instead.
          switch(Integer.valueOf(periodToRemoveRecord)) {
            case 1: AgentContext.getInstance().getDeviceConfig().getPolling().getExpired().getTime().setValue(1L*24L*60L*60L*1000L);       break;
            case 2: AgentContext.getInstance().getDeviceConfig().getPolling().getExpired().getTime().setValue(7L*24L*60L*60L*1000L);       break;
            case 3: AgentContext.getInstance().getDeviceConfig().getPolling().getExpired().getTime().setValue(14L*24L*60L*60L*1000L);      break;
            case 4: AgentContext.getInstance().getDeviceConfig().getPolling().getExpired().getTime().setValue(30L*24L*60L*60L*1000L);      break;
            case 5: AgentContext.getInstance().getDeviceConfig().getPolling().getExpired().getTime().setValue(90L*24L*60L*60L*1000L);      break;
            case 6: AgentContext.getInstance().getDeviceConfig().getPolling().getExpired().getTime().setValue(180L*24L*60L*60L*1000L);     break;
            case 7: AgentContext.getInstance().getDeviceConfig().getPolling().getExpired().getTime().setValue(365L*24L*60L*60L*1000L);     break;
            case 0: AgentContext.getInstance().getDeviceConfig().getPolling().getExpired().getTime().setValue(-1L);  break;
          }

          // Any value other than "yes" disables recording.
          AgentContext.getInstance().getDeviceConfig().getPolling().getInvoke().setValue(recordingEnable.equals("yes"));

          // The interval arrives in minutes. For example, 5 becomes 300,000 ms.
          long interval = Integer.valueOf(recordingInterval).longValue();
          // change minutes to ms
          interval*=60L*1000L;
          AgentContext.getInstance().getDeviceConfig().getPolling().getPeriod().setValue(interval);

          String clearAllStatusLogs = (String) mapForm.getValue("clearAllStatusLogs");
          if(clearAllStatusLogs!=null && clearAllStatusLogs.equals("yes")) {
            DeviceStatusProxy.clearAllStatusLogs();
          }


        }

      }
    }


    // This reverses the table. A stored value that matches none of the eight presets leaves
    // periodToRemoveRecord as it was: null, or the submitted code after an Apply of the records
    // group.
    long expiration_1 = AgentContext.getInstance().getDeviceConfig().getPolling().getExpired().getTime().value();

    if(expiration_1 == -1)
      periodToRemoveRecord = String.valueOf(0);
    else if(expiration_1 == 1L*24L*60L*60L*1000L)
      periodToRemoveRecord = String.valueOf(1);
    else if(expiration_1 == 7L*24L*60L*60L*1000L)
      periodToRemoveRecord = String.valueOf(2);
    else if(expiration_1 == 14L*24L*60L*60L*1000L)
      periodToRemoveRecord = String.valueOf(3);
    else if(expiration_1 == 30L*24L*60L*60L*1000L)
      periodToRemoveRecord = String.valueOf(4);
    else if(expiration_1 ==  90L*24L*60L*60L*1000L)
      periodToRemoveRecord = String.valueOf(5);
    else if(expiration_1 == 180L*24L*60L*60L*1000L)
      periodToRemoveRecord = String.valueOf(6);
    else if(expiration_1 == 365L*24L*60L*60L*1000L)
      periodToRemoveRecord = String.valueOf(7);


    // Same reverse lookup for the event-log expiration, with the same fallback to null or the
    // submitted code.
    long expiration_2 = AgentContext.getInstance().getDeviceConfig().getAction().getLog().getExpired().getTime().value();

    if(expiration_2 == -1)
      eventLogExpiration = String.valueOf(0);
    else if(expiration_2 == 1L*24L*60L*60L*1000L)
      eventLogExpiration = String.valueOf(1);
    else if(expiration_2 == 7L*24L*60L*60L*1000L)
      eventLogExpiration = String.valueOf(2);
    else if(expiration_2 == 14L*24L*60L*60L*1000L)
      eventLogExpiration = String.valueOf(3);
    else if(expiration_2 == 30L*24L*60L*60L*1000L)
      eventLogExpiration = String.valueOf(4);
    else if(expiration_2 ==  90L*24L*60L*60L*1000L)
      eventLogExpiration = String.valueOf(5);
    else if(expiration_2 == 180L*24L*60L*60L*1000L)
      eventLogExpiration = String.valueOf(6);
    else if(expiration_2 == 365L*24L*60L*60L*1000L)
      eventLogExpiration = String.valueOf(7);

    // Booleans are shown as "yes" and "no", the same strings the Apply branch parses.
    boolean bool = AgentContext.getInstance().getDeviceConfig().getAction().getLog().getSyncEventViewer().value();
    syncEventViewerEnable = (bool) ?"yes":"no";

    bool = AgentContext.getInstance().getDeviceConfig().getPolling().getInvoke().value();
    recordingEnable = bool?"yes":"no";

    // Milliseconds are converted back to whole minutes, truncating any remainder. For example,
    // 90,000 ms shows as "1". The value read from the configuration replaces any submitted
    // interval.
    long interval = AgentContext.getInstance().getDeviceConfig().getPolling().getPeriod().value();
    recordingInterval = String.valueOf(((int)(interval/(1000 * 60))));


    mapForm.setValue("periodToRemoveRecord",periodToRemoveRecord);
    mapForm.setValue("eventLogExpiration",eventLogExpiration);
    mapForm.setValue("syncEventViewerEnable",syncEventViewerEnable);

    mapForm.setValue("recordingEnable",recordingEnable);
    mapForm.setValue("recordingInterval",recordingInterval);

    // True on Windows other than Windows 98.
    boolean windowsCompatible = (
        OperationSystem.isWindows() && !OperationSystem.isWindows98()
    );

    mapForm.setValue("windowsCompatible",windowsCompatible);

    // The event source is asked on every request whether PowerShell is installed.
    mapForm.setValue("powershellInstalled",EventManager.getInstance().getEventSource().isPowershellInstalled());
    
    return mapping.findForward("LOG_OPTIONS");
  }
}
