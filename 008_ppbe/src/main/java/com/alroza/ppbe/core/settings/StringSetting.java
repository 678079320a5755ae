/*
 * A string setting: the StringValue base class holds the current value, and a separate list filled
 * by addString holds the allowed values checked by containsInt and containsString. setInt stores
 * the decimal text of an int through setString, and neither setter checks the list.
 */
package com.alroza.ppbe.core.settings;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.StringValue;

import java.util.ArrayList;

public class StringSetting extends StringValue implements ConfigSetting{

    private ArrayList<String> values;

    public StringSetting(){
        values = new ArrayList<String>();
    }

    public void addString(String str){
        try{
            if(!containsString(str)){
                values.add(str);
            }
        }catch (Exception e){
            Logger.println(e);
        }
    }

    public ArrayList<String> getValues(){
        return values;
    }

    @Override
    public boolean setInt(int value) {
        String strVal = Integer.toString(value);
        setString(strVal);
        return true;
    }

    @Override
    public boolean containsInt(int value) {
        // Matching is on exact text, so containsInt(7) finds "7" but not "07".
        String str = Integer.toString(value);
        if(containsString(str)){
            return true;
        }
        return false;
    }

    @Override
    public boolean containsString(String value) {
        if(values.indexOf(value) != -1){
            return true;
        }
        return false;
    }

    @Override
    public boolean setString(String value) {
        super.setValue(value);
        return true;
    }

    @Override
    public String getValue() {
        return super.value();
    }
}
