/*
 * Chooses which rotating client lists an event should reach, relative to the local subnet, and
 * issues time-based sequence numbers. The three select methods each take matching lists from a
 * source collection. They drop clients on other outlets and discard lists left empty. The subnet
 * id they compare against is computed once in the constructor from the local address and mask.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

@Deprecated
public class EventRouter {
   /**
    * This counter is static, so all routers share it, and each constructor call resets it to 0.
    */
   private static int sequence;
   private ClientManager handler;
   private EventDeliverer deliverer;
   private LocalNetworkInfo networkInfo;
   private String localSubnetId;

   EventRouter(ClientManager handler, EventDeliverer deliverer) {
      this.handler = handler;
      this.deliverer = deliverer;
      sequence = 0;
      this.networkInfo = LocalNetworkInfo.getInstance();
      this.localSubnetId = Network.generateSubnetId(this.networkInfo.getLocalhostIp(), this.networkInfo.getSubnetMask());
   }

   /**
    * -1 means no outlet filter, which is how addFiltered treats it.
    */
   public synchronized void dispatch(int commandCode, long eventId) {
      this.dispatchFiltered(commandCode, eventId, -1);
   }

   public synchronized void dispatchFiltered(int commandCode, long eventId, int outletId) {
   }

   /**
    * selectRemote and selectFlagged differ only in the hasMultiple() test, and both skip the list
    * named after the local subnet. Filtering works on the clone, not on the list held in source.
    */
   private Collection<RotatingList> selectRemote(Collection<RotatingList> source, int outletId) {
      Collection<RotatingList> selected = new HashSet();
      Iterator listIterator = source.iterator();

      while(listIterator.hasNext()) {
         RotatingList list = (RotatingList)listIterator.next();
         if (!list.hasMultiple() && !list.getName().equals(this.localSubnetId)) {
            this.addFiltered((RotatingList)list.clone(), outletId, selected);
         }
      }

      return selected;
   }

   private Collection<RotatingList> selectFlagged(Collection<RotatingList> source, int outletId) {
      Collection<RotatingList> selected = new HashSet();
      Iterator listIterator = source.iterator();

      while(listIterator.hasNext()) {
         RotatingList list = (RotatingList)listIterator.next();
         if (list.hasMultiple() && !list.getName().equals(this.localSubnetId)) {
            this.addFiltered((RotatingList)list.clone(), outletId, selected);
         }
      }

      return selected;
   }

   private Collection<RotatingList> selectLocal(Collection<RotatingList> source, int outletId) {
      Collection<RotatingList> selected = new HashSet();
      Iterator listIterator = source.iterator();

      while(listIterator.hasNext()) {
         RotatingList list = (RotatingList)listIterator.next();
         // The loop stops at the first list named after the local subnet, so at most one list is
         // returned.
         if (list.getName().equals(this.localSubnetId)) {
            this.addFiltered((RotatingList)list.clone(), outletId, selected);
            break;
         }
      }

      return selected;
   }

   /**
    * An outletId of -1 or 0 keeps every client. Any other value removes clients on a different
    * outlet, and a list left with no clients is not added. For outlet 2 with clients on outlets 1
    * and 2, only the outlet-2 client stays.
    */
   private void addFiltered(RotatingList list, int outletId, Collection<RotatingList> output) {
      if (outletId != -1 && outletId != 0) {
         Iterator entries = list.getEntries().iterator();

         while(entries.hasNext()) {
            AgentClient client = (AgentClient)entries.next();
            if (client.getOutletId() != outletId) {
               entries.remove();
            }
         }
      }

      if (list.getEntries().size() > 0) {
         output.add(list);
      }

   }

   /**
    * Appends the counter's decimal digits to the millisecond clock: a time of 1234 and a counter
    * of 56 give 123456. With 13-digit clock values, a seven-digit counter would push the product
    * past Long.MAX_VALUE, so the counter wraps back to 1 before reaching seven digits.
    */
   public static long nextSequence() {
      // Because of the pre-increment, the counter runs from 1 to 999999 and is never 0, so at
      // least one digit is always appended.
      if (++sequence >= 1000000) {
         sequence = 1;
      }
      long sequenceId = System.currentTimeMillis();
      int val = sequence;

      // shift the timestamp left by as many decimal digits as the counter has, then append the counter
      while(val != 0) {
         sequenceId *= 10L;
         val /= 10;
      }

      sequenceId += (long)sequence;
      return sequenceId;
   }
}
