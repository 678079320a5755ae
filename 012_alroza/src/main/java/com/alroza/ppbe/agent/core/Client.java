package com.alroza.ppbe.agent.core;

import com.alroza.utility.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Represents a single client, identified by its address and
 * subnet mask.
 */
public class Client implements Cloneable {

    /**
     * Index for the primary rank client.
     */
    public static final int TYPE_PRIMARY = 1;

    /**
     * Index for the secondary rank client.
     */
    public static final int TYPE_SECONDARY = 2;

    /**
     * equals, hashCode and the group name all derive from address and netmask, and both can change
     * through setters. Changing them after registration changes which group ClientRegistry
     * searches.
     */
    private InetAddress address;
    private InetAddress netmask;
    private String label;
    private String comment;
    private String group;
    private int interval;
    private int count;
    private boolean enabled;

    /**
     * label, comment and group start as null, interval and count as 0, and enabled as false.
     */
    public Client(InetAddress address, InetAddress netmask) {
        this.address = address;
        this.netmask = netmask;
    }

    /**
     * Provides the InetAddress instance representing the address of this client.
     *
     * @return InetAddress address.
     */
    public InetAddress getAddress() {
        return address;
    }

    /**
     * Set a new address for this client.
     *
     * @param address An address for client.
     */
    public void setAddress(InetAddress address) {
        this.address = address;
    }

    public int getAddressHash() {
        // Hashes the address only, so it differs from hashCode, which also covers the mask.
        return address.hashCode();
    }

    /**
     * Provides the InetAddress instance representing the subnet mask of this client.
     *
     * @return InetAddress subnet mask.
     */
    public InetAddress getNetmask() {
        return netmask;
    }

    /**
     * Set a new subnet mask for this client.
     *
     * @param netmask Subnet mask for client.
     */
    public void setNetmask(InetAddress netmask) {
        this.netmask = netmask;
    }

    /**
     * Provides the name of the network address by ANDing the given
     * internet address with the corresponding network mask. The
     * result is provided with the decimal equivalent for each
     * octet, separated by dots.
     *
     * @return Network address or name.
     */
    public String getNetworkAddress() {
        byte[] addressArray = address.getAddress();
        byte[] maskArray = netmask.getAddress();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < addressArray.length; i++) {
            buffer.append(toUnsigned((byte) (addressArray[i] & maskArray[i])));
            if (i != addressArray.length - 1) {
                buffer.append(".");
            }
        }
        return buffer.toString();
    }

    private int toUnsigned(byte signedByte) {
        // Makes the byte unsigned; byte -64 becomes 192.
        return (signedByte & 0xff);
    }

    /**
     * Clients are equal only if their address and network masks are equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }
        Client client = (Client) o;
        // Compares textual addresses, so a hostname held by the InetAddress does not affect
        // equality.
        if (!address.getHostAddress().equals(client.getAddress().getHostAddress())
                || !netmask.getHostAddress().equals(client.getNetmask().getHostAddress())) {
            return false;
        }

        return true;
    }

    /**
     * The hashcode of a client is the hash of the string composed of the address and network mask.
     */
    public int hashCode() {
        // Built from the same two strings that equals compares, which keeps hashCode consistent
        // with equals.
        StringBuffer hashString = new StringBuffer();
        hashString.append(address.getHostAddress());
        hashString.append(netmask.getHostAddress());
        return hashString.toString().hashCode();
    }

    /**
     * Get a comment for this client.
     */
    public String getComment() {
        return comment;
    }

    /**
     * Set a comment for this client.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Get label for this client.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Set label for this client.
     */
    public void setLabel(String label) {
        this.label = label;
    }
    
    /**
     * Get group for this client.
     */

	public String getGroup() {
		return group;
	}

	/**
	 * Set group for this client.
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
     * Get count for this client.
     */
    public int getCount() {
        return count;
    }

    /**
     * Set count for this client.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Get interval for this client.
     */
    public int getInterval() {
        return interval;
    }

    /**
     * Set interval for this client.
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Get enabling status of this client.
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Set enabling status of this client.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Provide a deep copy of this object.
     *
     * @return A copy.
     */
    public Object clone() {
        Client clientCopy = null;
        try {
            clientCopy = (Client) super.clone();
            // getByName on a literal address string parses it without a DNS lookup. If the netmask
            // step throws, the copy keeps the original netmask reference.
            clientCopy.address = InetAddress.getByName(address.getHostAddress());
            clientCopy.netmask = InetAddress.getByName(netmask.getHostAddress());
        } catch (CloneNotSupportedException ex) {
            Logger.println(4, ex.getMessage() + " at class:Client");
        } catch (UnknownHostException ex) {
            Logger.println(4, ex.getMessage() + " at class:Client");
        }
        return clientCopy;
    }
}
