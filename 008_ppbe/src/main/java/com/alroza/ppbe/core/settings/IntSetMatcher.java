/*
 * Holds a list of allowed integers, each added once, and answers membership for ints or decimal
 * strings. As a ValueMatcher it can be stored in SettingRegistry.
 */
package com.alroza.ppbe.core.settings;

import com.alroza.utility.Logger;

import java.util.ArrayList;

public class IntSetMatcher implements ValueMatcher{

    private ArrayList<Integer> values;

    public IntSetMatcher(){
        values = new ArrayList<Integer>();
    }

    public void addIfAbsent(int value){
        try{
            if(!containsInt(value)){
                values.add(Integer.valueOf(value));
            }
        }catch (Exception e){
            Logger.println(e);
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect later lookups.
     */
    public ArrayList<Integer> getValues(){
        return values;
    }

    @Override
    public boolean containsInt(int value) {
        if (values.indexOf(value) == -1){
            return false;
        }
        return true;
    }

    @Override
    public boolean containsString(String value) {
        try{
            // Integer.valueOf("-0") would parse to 0, so "-0" is rejected first instead of
            // matching 0. Null or non-numeric text throws inside the try, is logged, and returns
            // false.
            if(value != null && value.equals("-0")){
                return false;
            }
            int temp = Integer.valueOf(value);
            if(!containsInt(temp)){
                return false;
            }
            return true;
        }catch (Exception e){
            Logger.println(e);
            return false;
        }
    }
}
