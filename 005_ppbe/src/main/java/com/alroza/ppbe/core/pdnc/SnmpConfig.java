/*
 * Groups address strings, two null slots by default, with a list of SnmpAccount entries. The
 * getters return the stored array and list themselves, so changes made through them alter this
 * config.
 */
package com.alroza.ppbe.core.pdnc;

import java.util.ArrayList;
import java.util.List;

public class SnmpConfig {
    String[] addresses = new String[2];
    List<SnmpAccount> accounts = new ArrayList<>();

    public String[] getAddresses() {
        return addresses;
    }

    public void setAddresses(String[] addresses) {
        this.addresses = addresses;
    }

    public List<SnmpAccount> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<SnmpAccount> accounts) {
        this.accounts = accounts;
    }
}
