package com.alroza.ppbe.agent.core;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Holds the list of the clients that are registered on this host,
 * grouped by their network address.
 */
public class ClientRegistry {

    /**
     * Groups are unique by name, and each group's name is the network address of its clients. No
     * method here is synchronized.
     */
    private HashSet<ClientGroup> groups = new HashSet<ClientGroup>();

    /**
     * Adds a client to the list of clients. If a group with the same
     * network address already exists, then add it to that group. Otherwise,
     * create a new group named by the network address. After the client
     * has been registered, the delay is recomputed.
     *
     * @param client Client instance to add.
     */
    public void register(Client client) {
        Iterator<ClientGroup> i = groups.iterator();
        boolean found = false;
        while (i.hasNext()) {
            ClientGroup grp = i.next();
            // The network address is computed anew from the client's current address and mask on
            // each pass.
            if (grp.getName().equals(client.getNetworkAddress())) {
                grp.addClient(client);
                found = true;
                break;
            }
        }
        if (!found) {
            ClientGroup group = new ClientGroup(client.getNetworkAddress());
            // Only register creates groups, and its name always equals the client's network
            // address.
            group.addClient(client);
            groups.add(group);
        }

        // The delay is recomputed even when the client was already registered.
        AgentController.getInstance().updateShutdownTimes();
    }

    /**
     * Remove the entire client group from the client list.
     *
     * @param group Group to remove.
     */
    public void removeGroup(ClientGroup group) {
        // Unlike removeClient, this does not recompute the delay.
        groups.remove(group);
    }

    /**
     * Remove a single client from the client group. If the group becomes
     * empty, then remove the entire group from the client list. After the
     * client has been removed, the delay is recomputed.
     *
     * @param client Client to be removed.
     * @return Network address of the given client.
     */
    public String removeClient(Client client) {
        Iterator<ClientGroup> i = groups.iterator();
        while (i.hasNext()) {
            ClientGroup grp = i.next();
            // The search uses the client's current network address. If no group matches, it
            // returns null and the delay is not recomputed.
            if (grp.getName().equals(client.getNetworkAddress())) {
                grp.removeClient(client);
                String networkName = grp.getName();
                // if this group is now empty, then remove the entire group
                if (grp.getClients().isEmpty()) {
                    // Removal through the iterator avoids ConcurrentModificationException. Empty
                    // groups never stay in the set.
                    i.remove();
                }

                AgentController.getInstance().updateShutdownTimes();

                return networkName;
            }
        }
        return null;
    }

    /**
     * Checks to see if the given client is already contained within
     * one of the groups.
     *
     * @param client Client to check.
     * @return True if client exists within a group, false otherwise.
     */
    public boolean hasClient(Client client) {
        Iterator<ClientGroup> i = groups.iterator();
        while (i.hasNext()) {
            ClientGroup grp = i.next();
            // Only one group can carry a given name, so the search ends at the first name match.
            if (grp.getName().equals(client.getNetworkAddress())) {
                if (grp.getClients().contains(client)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Finds a client group by name.
     *
     * @param name Name of the the group to find.
     * @return Group instance if found, null otherwise.
     */
    public ClientGroup findGroup(String name) {
        Iterator<ClientGroup> i = groups.iterator();
        while (i.hasNext()) {
            ClientGroup group = i.next();
            if (group.getName().equals(name)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Provides a list of client groups.
     *
     * @return Set of client groups.
     */
    public HashSet<ClientGroup> getGroups() {
        // Returns the live set; callers changing it change the registry.
        return groups;
    }

    /**
     * Provides a deep copy of the client groups.
     *
     * @return Clients.
     */
    public HashSet<ClientGroup> copyGroups() {
        // Every group and every client in it is cloned, so the result shares no group or client
        // with the registry.
        HashSet<ClientGroup> groupCopies = new HashSet<ClientGroup>();
        Iterator<ClientGroup> i = groups.iterator();
        while (i.hasNext()) {
            ClientGroup grp = i.next();
            groupCopies.add((ClientGroup) grp.clone());
        }
        return groupCopies;
    }
}
