/*
 * An integer setting: the IntValue base class holds the current value, and a separate list records
 * allowed values. setInt and setString store a value without consulting that list, while
 * containsInt and containsString only query it. getValue returns the current value as decimal
 * text.
 */
package com.alroza.ppbe.core.settings;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.IntValue;

import java.util.ArrayList;

public class IntSetting extends IntValue implements ConfigSetting{

    private ArrayList<Integer> values;

    public IntSetting(){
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

    public ArrayList<Integer> getValues(){
        return values;
    }

    @Override
    public boolean setInt(int value) {
        super.setValue(value);
        return true;
    }

    @Override
    public boolean containsInt(int value) {
        if (values.indexOf(value) == -1){
            return false;
        }
        return true;
    }

    @Override
    public boolean setString(String value) {
        try{
            // "-0" is refused because parsing would turn it into 0. Null or text such as "12a"
            // fails to parse, so false is returned and the value is left unchanged.
            if(value != null && value.equals("-0")){
                return false;
            }
            setInt(Integer.valueOf(value));
            return true;
        }catch (Exception e){
            Logger.println(e);
            return false;
        }
    }

    @Override
    public boolean containsString(String value) {
        try{
            if(value != null && value.equals("-0")){
                return false;
            }
            // Uses the same parsing rules as setString, so "07" matches an allowed 7.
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

    @Override
    public String getValue() {
        return Integer.toString(value());
    }
}
