package com.alroza.ppbe.core.team;

/**
 * Description: A listener that receives notifications on the results of a client register.
 */
public interface ResultListener {

    /**
     * @param  client  The name of the client or device.
     * @param  status  True if the register was successful.  False otherwise.
     */
    public void onResult(String client, boolean status);

}
