/*
 * Describes one outlet choice by its numeric id, with bank and address joined for getInfo. An id
 * of -1 gives an entry with a blank label.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

public class OutletOption {
    int id;    
    String bank = "";
    String address = "";
    String label = "";

    public OutletOption(){
    }
    
    public String getValue(){
        return String.valueOf(id);
    }
    
    public Object getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        // Id 7 gives #7; -1 gives three spaces.
        if( id != -1 )
            return "#"+ getValue();
        else
            return "   ";
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setBank(String bank) {
        this.bank = bank;
    }
    
    public void setAddress(String address) {
        this.address = address;
    }
    
    public String getInfo(){
        // With bank and address left at their empty defaults, this returns a lone comma.
        return bank + ","+ address;
    }
}
