/*
 * Contract for fetching a node's keepalive document, given its settings and result list.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public interface KeepaliveFetcher2 {
    public Keepalive fetch(Node2 node, SystemSettings manager,
            List<RegisterResult> registerResults, StringBuffer str);
}
