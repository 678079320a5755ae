/*
 * Builds the choices for a bank selection from the banks in the current system state, as a value
 * list and a label list filled in step. The first choice is always value 0 with the localized
 * "all" label. Each enabled bank then adds its display id as the value, and a label made of a
 * prefix plus an index.
 */
package com.alroza.ppbe.agent.web.model.scheduleShutdown;

import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.web.model.OperatorBase;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ScheduleShutdownOperator extends OperatorBase {

    private ScheduleShutdownOperator() {}
  
    public BankSelectItems composeBankSelectItems() {
        
        // Runs before the inherited language field is read for the "all" label below.
        getCookieLanguage();
        SystemState agentContext = SystemState.getInstance();
        boolean individualBankControl = agentContext.isIndividualBankControlUps();
        
        BankSelectItems bankSiData = new BankSelectItems(); 
        
        List<Integer> allbankValues = new ArrayList<Integer>();
        List<String> allbankLabels = new ArrayList<String>();
        allbankValues.add(0);
        allbankLabels.add(i18nMsg.getString(language, "all__web_schedule_shutdown"));
        
        // Only enabled banks are offered for selection
        for (DeviceConfigSync.OutletEntry outletEntry : SystemState.getInstance().getBanks())  {
            if (outletEntry.isEnabled()) {
                String bankText = "";
                int bankId = 0;
                // An outlet that is on gets CL plus its on index. Otherwise it gets its off index,
                // with prefix Bank when individual bank control is set and NCL when it is not; for
                // example, off index 3 without individual control gives "NCL 3".
                if (outletEntry.isOn()) {
                    bankText = "CL";
                    bankId = outletEntry.getOnIndex();
                }
                else {
                    if (individualBankControl) {
                        bankText = "Bank";
                    }
                    else {
                        bankText = "NCL";
                    }
                    bankId = outletEntry.getOffIndex(); 
                }
                // The option value is the display id, not the index shown in the label.
                int bankValue = outletEntry.getDisplayId(); 
                allbankLabels.add(bankText + " " + bankId);
                allbankValues.add(bankValue);
            }
        }
        
        bankSiData.setBankValues(allbankValues);
        bankSiData.setBankLabels(allbankLabels);
        
        return bankSiData;
    }
    
}
