package com.alroza.ppbe.core.team;

import java.util.List;

/**
 * Processing step run against a client node, reporting errors and messages.
 */
public interface TeamCallback2 {

    /**
     * Interface fields are implicitly public static final, so implementers and callers read them
     * without an instance.
     */
    String SEPARATOR = " ";

    /**
     * Processes the client node.
     *
     * @param node client node
     * @param errors the error list
     * @param messages the message buffer
     * @return running result
     */
    boolean process2(ClientNode node,
                     boolean newProcess,
                     List<RegisterResult> errors, StringBuffer messages) throws Exception;

    String getLocalAddress();

    void setTimeout(int timeout);

    int CODE_ONE = 1;
    int CODE_TWO = 2;
    int CODE_THREE = 3;
    int CODE_FOUR = 4;

}
