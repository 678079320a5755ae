package com.alroza.ppbe.core.team;

import java.util.Vector;

public class RegisterNotifier
{
    private Vector<RegisterObserver> observers = new Vector<RegisterObserver>();

    public void addObserver(RegisterObserver observer)
    {
        if (!observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    public void removeObserver(RegisterObserver observer)
    {
        observers.remove(observer);
    }

    public void notifyRegistered(TeamMember member, String address, int localPort)
    {
        for (RegisterObserver observer : observers)
        {
            if (observer.matches(member))
            {
                observer.onRegistered(member, address, localPort);
            }
        }
    }

    public void notifyRegistered(TeamMember member)
    {
        for (RegisterObserver observer : observers)
        {
            if (observer.matches(member))
            {
                observer.onRegistered(member);
            }
        }
    }
}
