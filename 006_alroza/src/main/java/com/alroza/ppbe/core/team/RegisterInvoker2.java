/*
 * Declares one registration step over a node and outlet group, filling results and error text.
 */
package com.alroza.ppbe.core.team;

import java.util.List;

public interface RegisterInvoker2 {

    public boolean processRegistration(Node2 node,
            List<RegisterResult> result, StringBuffer errMsg, OutletGroup collection);
}
