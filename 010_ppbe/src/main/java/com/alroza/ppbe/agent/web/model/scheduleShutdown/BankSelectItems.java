/*
 * Carries a bank selection as two parallel lists: the value at each position in bankValues belongs
 * to the label at the same position in bankLabels. The setters store the given lists as they are.
 */
package com.alroza.ppbe.agent.web.model.scheduleShutdown;

import java.util.List;

public class BankSelectItems {
    
    private List<Integer> bankValues;
    private List<String> bankLabels;
    
    public List<Integer> getBankValues()
    {
        return bankValues;
    }
   
    public void setBankValues(List<Integer> bankValues)
    {
        this.bankValues = bankValues;
    }
    
    public List<String> getBankLabels()
    {
        return bankLabels;
    }
   
    public void setBankLabels(List<String> bankLabels)
    {
        this.bankLabels = bankLabels;
    }
}
