package com.alroza.ppbe.core.team;

public interface RegisterCallback
{

    enum Reason
    {
        REGISTER_FAIL, REGISTER_ABROT, FACILITY_NODE_NOT_EXIST, UPS_MAX_LIMIT,
        PDU_MAX_LIMIT;
    }

    void onConnect(String group);

    void onFailure(String address, Reason reason);
}
