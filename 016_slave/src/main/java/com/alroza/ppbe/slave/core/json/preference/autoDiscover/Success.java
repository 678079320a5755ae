/*
 * Single success flag, false until setSuccess is called; its getter uses get rather than is.
 */
package com.alroza.ppbe.slave.core.json.preference.autoDiscover;

public class Success {

    private boolean success;

    public void setSuccess ( boolean value )
    {
        success = value;
    }

    public boolean getSuccess(){
        return success;
    }
}
