/*
 * Shows and applies the event log options. On first display, with no "action" value, it maps the
 * stored expiration period in milliseconds to an option index from 0 to 7 and turns the sync flag
 * into "yes" or "no". On "Apply" it saves the chosen period and, when the matching form values are
 * present, the sync flag, and it deletes all event logs when "clearAllEventLogs" is "yes". Any
 * other action returns to the input page. Each change is read, modified and saved through the
 * Spring-managed setting service.
 */
package com.alroza.ppbe.slave.ui.web.actions;

import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.database.model.filedb.DbActionLogSetting;
import com.alroza.ppbe.slave.database.service.DbActionLogSettingService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.ppbe.slave.ui.web.forms.MapForm;
import com.alroza.ppbe.slave.ui.web.proxy.EventProxy;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogOptions extends Action
{
    public LogOptions()
    {
    }

    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
        throws Exception
    {
        MapForm myform = (MapForm)form;
        String myAction = (String)myform.getValue("action");
        String eventLogExpiration = null;
        String syncEventViewerEnable = null;

        /* For initial display. */
        if (myAction == null)
        {
            // The settings record is read fresh from the service on each request.
            long option = logSetting().getTime();

            // Map the expiration period in milliseconds to its option index
            if (option == -1L)
                eventLogExpiration = String.valueOf(0);
            else if (option == 86400000L)
                eventLogExpiration = String.valueOf(1);
            else if (option == 604800000L)
                eventLogExpiration = String.valueOf(2);
            else if (option == 1209600000L)
                eventLogExpiration = String.valueOf(3);
            else if (option == 2592000000L)
                eventLogExpiration = String.valueOf(4);
            else if (option == 7776000000L)
                eventLogExpiration = String.valueOf(5);
            else if (option == 15552000000L)
                eventLogExpiration = String.valueOf(6);
            else if (option == 31536000000L)
                eventLogExpiration = String.valueOf(7);

            myform.setValue("eventLogExpiration", eventLogExpiration);

            syncEventViewerEnable =
                logSetting().isSyncEventViewer() ? "yes" : "no";

            myform.setValue("syncEventViewerEnable", syncEventViewerEnable);
        }

        /* For the Apply button selected. */
        else if (myAction.equals("Apply"))
        {
            eventLogExpiration =
                (String)myform.getValue("eventLogExpiration");

            // An empty choice returns to the input page before anything is saved or deleted.
            if (eventLogExpiration == null || eventLogExpiration.equals(""))
                return mapping.getInputForward();

            // A non-numeric value throws NumberFormatException. An index outside 0 to 7 matches no
            // case, so no period is saved.
            int expireType = Integer.valueOf(eventLogExpiration);

            switch (expireType)
            {
                case 0:
                    saveLogSetting(setting -> setting.setTime(-1L));
                    break;

                case 1:
                    saveLogSetting(setting -> setting.setTime(86400000L));
                    break;

                case 2:
                    saveLogSetting(setting -> setting.setTime(604800000L));
                    break;

                case 3:
                    saveLogSetting(setting -> setting.setTime(1209600000L));
                    break;

                case 4:
                    saveLogSetting(setting -> setting.setTime(2592000000L));
                    break;

                case 5:
                    saveLogSetting(setting -> setting.setTime(7776000000L));
                    break;

                case 6:
                    saveLogSetting(setting -> setting.setTime(15552000000L));
                    break;

                case 7:
                    saveLogSetting(setting -> setting.setTime(31536000000L));
                    break;
            }

            // Deletion happens after the period is saved and only for the exact value "yes".
            String clearAll = (String)myform.getValue("clearAllEventLogs");

            if (clearAll != null && clearAll.equals("yes"))
                EventProxy.deleteAllEventLogs();
            syncEventViewerEnable = (String)myform.getValue("syncEventViewerEnable");
            // A missing sync value leaves the stored flag unchanged. Any value other than "yes"
            // turns sync off. The boolean is held in a local variable so the lambda can capture
            // it.
            if( syncEventViewerEnable != null) {
                boolean sync = syncEventViewerEnable.equals("yes");
                saveLogSetting(setting -> setting.setSyncEventViewer(sync));
            }
            myform.setValue("eventLogExpiration", eventLogExpiration);
        }

        else
            return mapping.getInputForward();

        myform.setValue("eventLogExpiration", eventLogExpiration);
        myform.setValue("syncEventViewerEnable", syncEventViewerEnable);

        // Windows 98 is excluded, as are all other systems.
        myform.setValue(
            "windowsCompatible",
            OperationSystem.isWindows() && !OperationSystem.isWindows98());
        // The PowerShell flag comes from the event manager's UPS event, and it is reported on
        // every successful path.
        myform.setValue(
            "powershellInstalled",
            EventManager.getInstance().getUpsEvent().isPowershellInstalled());

        return mapping.findForward("LOG_OPTIONS");
    }

    /** The event log settings (the client database's record). */
    private static DbActionLogSetting logSetting() {
        // The service bean is looked up on each call, and the record it returns is the one edited
        // by saveLogSetting.
        return SpringUtilClient.getBean(DbActionLogSettingService.class).getDbActionLogSetting();
    }

    /**
     * Reads the record, applies the change and saves the same object. The period and the sync flag
     * are therefore saved in separate calls, each on a freshly read record.
     */
    private static void saveLogSetting(java.util.function.Consumer<DbActionLogSetting> change) {
        DbActionLogSetting setting = logSetting();
        change.accept(setting);
        SpringUtilClient.getBean(DbActionLogSettingService.class).save(setting);
    }
}
