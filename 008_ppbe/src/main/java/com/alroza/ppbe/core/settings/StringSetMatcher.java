/*
 * Keeps a list of allowed strings, each added once, and matches values by exact equals; ints are
 * matched through their decimal text.
 */
package com.alroza.ppbe.core.settings;

import com.alroza.utility.Logger;

import java.util.ArrayList;

public class StringSetMatcher implements ValueMatcher {

    private ArrayList<String> values;

    public StringSetMatcher(){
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
    public boolean containsInt(int value) {
        // Compares the plain decimal form, so 7 matches "7" but not "07" or "+7".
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
}
