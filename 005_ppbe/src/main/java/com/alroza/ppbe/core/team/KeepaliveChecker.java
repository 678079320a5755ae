package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public class KeepaliveChecker implements SystemChecker
{
    private PowerSystemMaintainer service;

    public KeepaliveChecker(PowerSystemMaintainer service)
    {
        this.service = service;
    }

    @Override
    public boolean check(PowerSystemInfo node, List<TeamResult> failures,
            int type)
    {
        Keepalive keepalive = service.connector.fetchKeepalive(node,
                service.settings, failures);

        short currentType = node.getType();

        if (keepalive != null && currentType == type)
        {
            node.setKeepalive(keepalive);
            node.setEnabled(true);
            if(!node.supportsFunction(type))
            {
                return false;
            }

            return true;
        }
        else
        {
            RegisterStatus status = service.groupsById.get(node.getId());
            if (status != null)
            {
                status.state = RegisterStatus.RegisterState.FAILED;
            }
            else
            {
                status = new RegisterStatus();
                status.state = RegisterStatus.RegisterState.FAILED;
                service.groupsById.put(node.getId(), status);
            }
            status.increment();
            return false;
        }
    }

}
