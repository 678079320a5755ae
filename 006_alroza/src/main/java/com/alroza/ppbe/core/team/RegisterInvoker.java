package com.alroza.ppbe.core.team;

import java.util.List;

public interface RegisterInvoker {
    public static final String SPACE = " ";
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;

    /**
     * Called with the node id before every registration round.
     */
    void setNodeId(int nodeId);

    /**
     * RegisterTask always passes null for buffer, so implementations must accept it.
     */
    boolean register(Node2 node, boolean restart, List<RegisterResult> results, StringBuffer buffer) throws Exception;

    String getLocalAddress();
}
