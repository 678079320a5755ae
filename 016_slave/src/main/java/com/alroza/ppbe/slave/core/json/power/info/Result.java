/*
 * Holds an install state string that starts empty rather than null, though setInstallState still
 * accepts null.
 */
package com.alroza.ppbe.slave.core.json.power.info;

public class Result
{
    protected String installState = "";

    public String getInstallState ()
    {
        return installState;
    }

    public void setInstallState ( String value )
    {
        installState = value;
    }
}
