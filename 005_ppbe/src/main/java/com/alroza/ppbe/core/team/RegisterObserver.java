package com.alroza.ppbe.core.team;

public interface RegisterObserver
{
    boolean matches(TeamMember agen);

    void onRegistered(TeamMember member, String address, int localPort);

    void onRegistered(TeamMember member);
}
