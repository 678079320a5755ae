/*
 * Produces the option lists for the shutdown delay, in seconds and in minutes, from the shared
 * lists kept as static fields on SettingShutdownHandler. If the stored preference delay is not
 * among them, it is added just long enough to build a sorted string list and is then removed
 * again. The seconds method also sets handler fields recording that this extra entry was shown and
 * what its value was.
 */
package com.alroza.ppbe.agent.ui.web.models;

import com.alroza.ppbe.agent.core.xmlservice.handler.SettingShutdownHandler;
import com.alroza.ppbe.agent.ui.web.actions.ActionSettings;
import com.alroza.ppbe.agent.ui.web.proxy.PreferenceProxy;

import java.util.ArrayList;
import java.util.Collections;

public class ActionSettingsBean {
  
    PreferenceProxy pref;
    ActionSettings actionSettings;
    public ActionSettingsBean(){
        pref=new PreferenceProxy(); 
        actionSettings=new ActionSettings();
    }
    
    public ArrayList<String> getShutdownTimeValue(){ 
        ArrayList<String> tempList=new ArrayList<String>();
         // Locking the shared list keeps the add, sort, copy and remove from interleaving with
         // other code that locks the same list. Example: with the list [30, 60, 120] and delay
         // "90", the result is ["30","60","90","120"], and the list returns to [30, 60, 120].
         synchronized (SettingShutdownHandler.delaySeconds) {
         if(!SettingShutdownHandler.delaySeconds.contains(Integer.parseInt(pref.getShutdownDelay()))){
                SettingShutdownHandler.delaySeconds.add(Integer.parseInt(pref.getShutdownDelay()));
                Collections.sort(SettingShutdownHandler.delaySeconds);
                tempList=integerToString(SettingShutdownHandler.delaySeconds);
               
               SettingShutdownHandler.delaySeconds.remove(SettingShutdownHandler.delaySeconds.indexOf(Integer.parseInt(pref.getShutdownDelay())));
               SettingShutdownHandler.deleteShutdownTime=true;
               SettingShutdownHandler.defaultShutdownTime=pref.getShutdownDelay();
               return tempList; 
            }
         else
            tempList=integerToString(SettingShutdownHandler.delaySeconds);
            return tempList;   
         }
    }
    
    public ArrayList<String> getShutdownTimeList(){ 
        ArrayList<String> tempList=new ArrayList<String>();
         synchronized (SettingShutdownHandler.delayMinutes) {
         // Integer division turns seconds into whole minutes, so 150 becomes 2; no handler fields
         // are set in this method.
         if(!SettingShutdownHandler.delayMinutes.contains(Integer.parseInt(pref.getShutdownDelay())/60)){
                SettingShutdownHandler.delayMinutes.add(Integer.parseInt(pref.getShutdownDelay())/60);
                Collections.sort(SettingShutdownHandler.delayMinutes);
                tempList=integerToString(SettingShutdownHandler.delayMinutes);
               SettingShutdownHandler.delayMinutes.remove(SettingShutdownHandler.delayMinutes.indexOf(Integer.parseInt(pref.getShutdownDelay())/60));
               
               return tempList; 
            }
         else
            tempList=integerToString(SettingShutdownHandler.delayMinutes);
            return tempList;   
         }
    }

    ArrayList<String> integerToString(ArrayList<Integer> list){
        ArrayList<String> tempList=new ArrayList<String>();
        for(int n:list){
            tempList.add(Integer.toString(n));
            
        }
      return tempList;
    }

}
