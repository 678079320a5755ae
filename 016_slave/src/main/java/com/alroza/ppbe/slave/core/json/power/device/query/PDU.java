/*
 * Holds the descriptive data of one PDU entry: id, address, model, name, location, contact, mac
 * string, an outlet number, the outlet count and whether network access is supported. Values go in
 * and out through plain getters and setters with no validation; the ints start at 0, the strings
 * at null and networkSupport at false. The query Result keeps a list of these in its pdus field.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

public class PDU
{
    protected int id;
    protected String address;

    protected String modelName;

    protected String name;
    protected String location;
    protected String contact;
    protected String mac;
    /**
     * outlet is a single int kept apart from outletSize; nothing in this class relates the two.
     */
    protected int outlet;
    protected int outletSize;
    /**
     * Its getter uses the is prefix, so bean-style mappers see the property as networkSupport.
     */
    protected boolean networkSupport;

    public int getId ()
    {
        return id;
    }

    public String getAddress ()
    {
        return address;
    }

    public String getModelName(){
        return modelName;
    }

    public String getName ()
    {
        return name;
    }

    public String getMac()
    {
        return mac;
    }

    public String getLocation ()
    {
        return location;
    }

    public String getContact ()
    {
        return contact;
    }

    public int getOutlet ()
    {
        return outlet;
    }

    public int getOutletSize ()
    {
        return outletSize;
    }

    public boolean isNetworkSupport() {
        return networkSupport;
    }

    public void setId ( int id )
    {
        this.id = id;
    }

    public void setAddress ( String address )
    {
        this.address = address;
    }

    public void setModelName(String modelName)
    {
        this.modelName = modelName;
    }

    public void setName ( String name )
    {
        this.name = name;
    }

    public void setMac ( String mac )
    {
        this.mac = mac;
    }

    public void setLocation ( String location )
    {
        this.location = location;
    }

    public void setContact ( String contact )
    {
        this.contact = contact;
    }

    public void setOutlet ( int outlet )
    {
        this.outlet = outlet;
    }

    public void setOutletSize ( int outletSize )
    {
        this.outletSize = outletSize;
    }

    public void setNetworkSupport(boolean networkSupport) {
        this.networkSupport = networkSupport;
    }
}
