/*
 * Static helpers for sending UDP datagrams and for turning raw address bytes into text. Send
 * failures are logged through Logger and never rethrown. Methods that open their own socket or
 * channel close it in finally, while those given one leave it open. The formatting helpers keep no
 * state between calls.
 */
package com.alroza.utility.net;

import com.alroza.utility.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class Network {
  /**
   * Largest UDP payload over IPv4: 65535 minus the 8-byte UDP header and the 20-byte IP header.
   * send sizes its buffer to this.
   */
  public static final int MAX_PACKET_SIZE=65507;
  public static final int UNSIGNED = 0xff;
    
  /**
   * Collects every address of every interface into one list. A null interface enumeration yields
   * an empty list, and an interface whose address enumeration is null is skipped.
   */
  public static List<InetAddress> localHostInterfaceAddresses() throws SocketException {
   List<InetAddress> addresses = new LinkedList<InetAddress>();
   
    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
    if (interfaces == null ) {
      return addresses;
    }
    while (interfaces.hasMoreElements()) {
      NetworkInterface iface = interfaces.nextElement();
      Enumeration<InetAddress> ifaces = iface.getInetAddresses();
      if (ifaces == null) {
        continue;
      }
      while (ifaces.hasMoreElements()) {
        addresses.add( (InetAddress) ifaces.nextElement() );
      }

    }
    
    return addresses;
  }

  public static void send(String serverHost, int serverPort, byte[] data) {
    try {
      InetAddress server = InetAddress.getByName(serverHost);
      InetSocketAddress address = new InetSocketAddress(server, serverPort); 
      DatagramChannel g = DatagramChannel.open();
      try {
      g.configureBlocking(false);
      g.connect(address);
      
      // data must fit in MAX_PACKET_SIZE bytes, otherwise put throws an unchecked overflow that
      // none of the catches below handles.
      ByteBuffer buffer = ByteBuffer.allocate(MAX_PACKET_SIZE);   
      if (g.isConnected()) {
        buffer.clear();
        buffer.put(data);
        // flip sets the limit to the bytes just put, so write sends only data and not the rest of
        // the buffer.
        buffer.flip();
        g.write(buffer);
      }
      } finally {
        g.close();
      }
    }
    catch (UnknownHostException uhe) {
      Logger.println(uhe);
    }
    catch (SocketException se) {
      Logger.println(se);
    }
    catch (IOException ioe) {
      Logger.println(ioe);
    }
  }
  
  /**
   * Opens a throwaway socket, enables broadcast and sends one datagram to the LocalNetworkInfo
   * broadcast address, with networkTcpPort as the destination port.
   */
  public static void broadcast(int networkTcpPort, byte[] data) {
    try {
      DatagramSocket s = new DatagramSocket();
      try {
      s.setBroadcast(true);

      s.send(new DatagramPacket(data, 
                                data.length, 
                                LocalNetworkInfo.getInstance().getBroadcast(),
                                networkTcpPort));
      } finally {
        s.close();
      }
    }
    catch (UnknownHostException uhe) {
      Logger.println(uhe);
    }
    catch (SocketException se) {
      Logger.println(se);
    }
    catch (IOException ioe) {
      Logger.println(ioe);
    }
  }
  
  /**
   * Broadcast is enabled on socket, but the datagram leaves through channel. Neither is closed
   * here, because the caller owns both.
   */
  public static void broadcast(int networkTcpPort, byte[] data, DatagramChannel channel, DatagramSocket socket) {
    try {
      socket.setBroadcast(true);
      InetSocketAddress sa = new InetSocketAddress(LocalNetworkInfo.getInstance().getBroadcast(), networkTcpPort); 
      channel.send(ByteBuffer.wrap(data), sa);
    }
    catch (UnknownHostException uhe) {
      Logger.println(uhe);
    }
    catch (SocketException se) {
      Logger.println(se);
    }
    catch (IOException ioe) {
      Logger.println(ioe);
    }
  }
  
  public static void broadcast(int networkTcpPort, byte[] data, DatagramSocket socket) {
    try {
      socket.setBroadcast(true);

      socket.send(new DatagramPacket(data, 
                                data.length, 
                                LocalNetworkInfo.getInstance().getBroadcast(),
                                networkTcpPort));
    }
    catch (UnknownHostException uhe) {
      Logger.println(uhe);
    }
    catch (SocketException se) {
      Logger.println(se);
    }
    catch (IOException ioe) {
      Logger.println(ioe);
    }
  }
  
  public static String generateSubnetId(InetAddress ip, InetAddress subnet) {
    byte[] ipBytes = ip.getAddress();
    byte[] subnetBytes = subnet.getAddress();
    
    StringBuffer buff = new StringBuffer();
    
    for (int i = 0; i < ipBytes.length; i++) {
      byte b = (byte)(ipBytes[i] & subnetBytes[i]);
      buff.append(unsignedByteToInt(b));
      if (i != ipBytes.length -1) {
        buff.append(".");
      }
    }
    
    return buff.toString();
  }
  
  /**
   * Reads the first four bytes as a big-endian unsigned value. Masking with 0xff stops negative
   * bytes from sign-extending, so {10,0,0,1} gives 167772161 and {-1,-1,-1,-1} gives 4294967295.
   */
  public static long ntohl(byte[] b) {
    long ret = 0;

    for (int i = 0; i < 4; i++)
    {
      ret <<= 8;
      ret |= (int)b[i] & 0xff;
    }

    return ret;
  }
  
  final static String HEX_TABLE = "0123456789ABCDEF";

  public static String toHex(byte b) {
     // The shift and mask pick the high nibble and then the low one, so (byte)0xAF gives "AF" in
     // uppercase.
     return "" + HEX_TABLE.charAt((b >> 4) & 0x0F) + HEX_TABLE.charAt(b & 0x0F);
  }

  private static int unsignedByteToInt(byte b) {
    return (int) b & 0xFF;
  }
  
  /**
   * Inserts a dash after every second hex digit except at the end, so {0x00,0x1A,0x2B} becomes
   * 00-1a-2b, in the lowercase that asMacHex produces.
   */
  public static String byteToMac(byte[] data) {
    String raw = asMacHex(data);
    StringBuffer buff = new StringBuffer(); 
    boolean pair = true;
    int count = 1;
    for (int i = 0; i < raw.length(); i++) {
      char c = raw.charAt(i);
      buff.append(c);
      if (pair && count % 2 == 0 && i != raw.length() - 1) {
        buff.append("-");
      }
      count++;
    }
    return buff.toString();
  }
  
  public static String asMacHex(byte[] data) {
    StringBuffer buff = new StringBuffer(data.length * 2);

    for (int i = 0; i < data.length; i++) {
      // A byte below 16 gives only one hex digit, so a leading zero keeps every byte two
      // characters wide; for example, 0x0A becomes 0a.
      if ((UNSIGNED & data[i]) < 16) {
        buff.append("0");
      }
      long n = UNSIGNED & data[i];
      buff.append(Long.toString(n, 16));
    }
    return buff.toString();
  }
}
