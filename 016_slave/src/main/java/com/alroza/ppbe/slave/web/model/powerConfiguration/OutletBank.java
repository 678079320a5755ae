/*
 * Holds one string giving an outlet bank's type, with a plain getter and setter. The field has
 * package access, so classes in this package can also read or write it directly.
 */
package com.alroza.ppbe.slave.web.model.powerConfiguration;

//====================================================================================================================
//OutletBank.java
//====================================================================================================================

public class OutletBank {
  


String outletBankType;

public String getOutletBankType() {
	return outletBankType;
}

public void setOutletBankType(String outletBankType) {
	this.outletBankType = outletBankType;
}

}  // end - class OutletBank
