package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents a group of clients that are on the same subnet,
 * named by their network address.
 */
public class ClientGroup implements Cloneable {

	private String name;
	private Vector<Client> clients;

	/**
	 * Creates an instance of a client group.
	 *
	 * @param name Name of the group.
	 */
	public ClientGroup(String name) {
		this.name = name;
		clients = new Vector<Client>();
	}

	/**
	 * Provides the name of the group.
	 *
	 * @return Name of the group.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Provides a collection of all of the clients.
	 *
	 * @return The set of current clients.
	 */
	public Collection<Client> getClients() {
		// Returns the live vector, so changes through it alter this group.
		return clients;
	}

	/**
	 * Returns a deep copy of the set of clients.
	 */
	private Collection<Client> copyClients() {
		// Each client is copied through Client.clone, so the copy holds no Client object of the
		// original.
		Vector<Client> clientCopies = new Vector<Client>();
		Iterator<Client> i = clients.iterator();
		while (i.hasNext()) {
			Client client = i.next();
			clientCopies.add((Client)client.clone());
		}
		return clientCopies;
	}

	/**
	 * Adds a single client to this group. A client already in the
	 * group is moved to the end.
	 *
	 * @param client Client to add.
	 */
	public void addClient(Client client) {
		// Equality is by address and mask. An equal but different object replaces the old one and
		// goes to the end.
		if (!clients.contains(client)) {
			clients.add(client);
		} else {
			int index = clients.indexOf(client);
			clients.remove(index);
			clients.add(client);
		}
	}

	/**
	 * Adds multiple clients to this group at a time.
	 *
	 * @param newClients Collection of clients to add.
	 */
	public void addClients(Collection<Client> newClients) {
		// Unlike addClient, this does no duplicate check.
		clients.addAll(newClients);
	}

	/**
	 * Removes a single client from this group.
	 *
	 * @param client Client to remove.
	 */
	public void removeClient(Client client) {
		clients.remove(client);
	}

	/**
	 * Rotates the current client to the next one on the
	 * list. The first client is moved to the end.
	 *
	 * @return Current client.
	 */
	public Client rotateClient() {
		// An empty group returns null and stays unchanged. A single client is returned and stays
		// in place.
		Client client = null;
		Iterator<Client> i = clients.iterator();
		if (i.hasNext()) {
			client = i.next();
			i.remove();
		}

		if (client != null) clients.add(client);

		return client;
	}

	/**
	 * Groups are equal by name alone, so two groups with one network address count as one in a
	 * HashSet.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}
		return ((ClientGroup)o).getName().equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public boolean hasMultipleClients() {
		return clients.size() > 1;
	}

	public Object clone() {
		ClientGroup newGroup = null;
		try {
			newGroup = (ClientGroup)super.clone();
			// super.clone shares the name string but not the client vector. The catch cannot run,
			// since this class implements Cloneable.
			newGroup.clients = (Vector<Client>)copyClients();
		} catch (CloneNotSupportedException e) {
			Logger.println(4, e.getMessage());
		}
		return newGroup;
	}
}
