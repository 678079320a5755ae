/*
 * Describes one outlet by numeric id, address, bank kind, vertical offset and image path. The
 * offset is the only field changed on the way in; the others are stored and returned as given.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

public class Outlet
{
    protected int id;
    protected String address;
    protected BankType bank;
    protected int yAxisOffset;
    protected String imagePath;

    public int getId ()
    {
        return id;
    }

    public String getAddress ()
    {
        return address;
    }

    public BankType getBank()
    {
        return bank;
    }

    public int getyAxisOffset()
    {
        return yAxisOffset;
    }

    public String getImagePath(){ return imagePath; }

    public void setId ( int value )
    {
        this.id = value;
    }

    public void setAddress ( String value )
    {
        this.address = value;
    }

    public void setBank ( BankType value )
    {
        this.bank = value;
    }

    /**
     * Setting 12 makes getyAxisOffset return -12, and setting -5 makes it return 5; passing a
     * value through get and then set flips its sign again.
     */
    public void setYAxisOffset(int yAxisOffset)
    {
        this.yAxisOffset = -yAxisOffset; // stored negated
    }

    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }
}
