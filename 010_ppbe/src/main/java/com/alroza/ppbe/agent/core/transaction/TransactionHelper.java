/*
 * Turns a DeviceRequest into a text command, sends it through DriverTransaction under one lock,
 * and parses the text reply. The request is the device id on one line, then one line per item
 * holding its id and its space-separated values. Each reply line has the form "key;response": the
 * first line gives the device id and state, and each later line gives "id v1 v2;errCode s1 s2".
 * parseResponse builds new items into a separate request, while submitRequest matches reply lines
 * onto the sent items. After stop, every request method returns false without sending anything.
 */
package com.alroza.ppbe.agent.core.transaction;

import com.alroza.ppbe.agent.core.converse.DriverTransaction;
import com.alroza.utility.Logger;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class TransactionHelper {

    /**
     * Created and owned by this helper; stop shuts it down at most once.
     */
    private DriverTransaction driver;
    /**
     * Read and written only while holding lock.
     */
    private Boolean stopped;

    /**
     * Serializes stop with sendRequest, so stop waits for any driver request in progress and no
     * request starts after stop has run.
     */
    private final Object lock = new Object();
    /**
     * Incremented once for each request that actually reaches the driver.
     */
    private final AtomicLong requestCounter = new AtomicLong(0L);
    /**
     * True only while driver.request is running.
     */
    private final AtomicBoolean inProgress = new AtomicBoolean(false);

    public TransactionHelper() {
        driver = new DriverTransaction();
        stopped = new Boolean(false);
    }

    public void startSession(String driverFile) {
        driver.start(driverFile);
    }

    /**
     * A second call finds stopped set and returns without stopping the driver again.
     */
    public void stop() {
        synchronized (lock) {
            if (stopped) {
                return;
            }

            driver.stop();
            this.stopped = true;
        }
    }

    //Send the request and parse the response into the output request
    public boolean parseResponse(DeviceRequest inrequest, DeviceRequest outrequest) {
        // This early check is repeated inside sendRequest. If stop runs between the two checks,
        // nothing is sent, the reply stays empty, no lines are parsed, and the method still
        // returns true.
        synchronized (lock) {
            if (stopped) {
                return false;
            }
        }
        StringWriter out = new StringWriter();
        //Assemble device info request command
        PrintWriter pw = new PrintWriter(out);
        // For example, device 1 with items 5 (no values) and 7 (values 3 and 4) produces the text
        // "1\n5\n7 3 4\n".
        pw.print(inrequest.getDeviceId());
        pw.print('\n');
        Iterator iter = inrequest.getItems().iterator();
        while (iter.hasNext()) {
            DevicePropertyItem item = (DevicePropertyItem) iter.next();
            pw.print(item.getId());
            if (item.hasValues() && !item.getValues().isEmpty()) {
                Iterator iter2 = item.getValues().iterator();
                while (iter2.hasNext()) {
                    pw.print(' ');
                    pw.print(((Integer) iter2.next()).intValue());
                }
            }
            pw.print('\n');
        }
        StringBuffer in = new StringBuffer();

        // The boolean returned by sendRequest is not checked; the caller learns the result only
        // from what outrequest contains.
        sendRequest(out.toString(), in);
        StringReader reader = new StringReader(in.toString());
        BufferedReader br = new BufferedReader(reader);
        String line = null;
        int index = 0;
        while (true) {
            try {
                String idkey = null;
                String idresp = null;
                line = br.readLine();
                if (line == null) {
                    break;
                }
                // A line without ';' ends parsing, and any lines after it are ignored.
                int dl = line.indexOf(';');
                if (dl == -1) {
                    break;
                }
                idkey = line.substring(0, dl);
                idresp = line.substring(dl + 1);
                if (index == 0) {
                    //Get device id and state from the response
                    outrequest.setDeviceId(Integer.valueOf(idkey).intValue());
                    outrequest.setState(Integer.valueOf(idresp).intValue());
                } else {
                    //Get request property id, value and error code while parse the reponse
                    DevicePropertyItem item = null;
                    // For example, the line "7 3 4;0 abc def" gives item id 7, values [3, 4],
                    // error code 0 and strings [abc, def].
                    String[] dp = idkey.split(" ");
                    int id = Integer.valueOf(dp[0]).intValue();
                    item = new DevicePropertyItem(id);
                    //Get request property intvalue
                    for (int i = 1; i < dp.length; ++i) {
                        if (item != null && item.getValues() != null) {
                            item.getValues().add(Integer.valueOf(dp[i]));
                        }
                    }
                    if (item != null) {
                        String[] dp2 = idresp.split(" ");
                        //Get request property response error code
                        item.setErrCode(Integer.valueOf(dp2[0]));
                        //Get request property response string value
                        for (int i = 1; i < dp2.length; ++i) {
                            if (item.getStrings() != null) {
                                item.getStrings().add(dp2[i]);
                            }
                        }
                        outrequest.addItem(item);
                    }
                }
                ++index;

            } catch (Exception e) {
                // A malformed number stops parsing here; items already added stay in outrequest
                // and the method still returns true.
                Logger.println(4, e.getMessage() + " at class:" + "TransactionHelper");
                break;
            }
        }
        return true;
    }

    public boolean submitRequest(DeviceRequest inrequest) {
        synchronized (lock) {
            if (stopped) {
                return false;
            }
        }

        StringWriter out = new StringWriter();
        //Assemble device info request command
        PrintWriter pw = new PrintWriter(out);
        pw.print(inrequest.getDeviceId());
        pw.print('\n');
        Iterator iter = inrequest.getItems().iterator();
        while (iter.hasNext()) {
            DevicePropertyItem item = (DevicePropertyItem) iter.next();
            pw.print(item.getId());
            if (item.hasValues() && !item.getValues().isEmpty()) {
                Iterator iter2 = item.getValues().iterator();
                while (iter2.hasNext()) {
                    pw.print(' ');
                    pw.print(((Integer) iter2.next()).intValue());
                }
            }
            pw.print('\n');
        }
        Logger.println(2, "submit request: ");
        StringBuffer in = new StringBuffer();
        //Send request to device and attempt to get a response
        sendRequest(out.toString(), in);
        Logger.println(2, "submit response: " + ((in.toString().isEmpty()) ? "true" : "false"));
        //Parse the response and match each response line to the requested property items
        StringReader reader = new StringReader(in.toString());
        BufferedReader br = new BufferedReader(reader);
        String line = null;
        int index = 0;
        // Working copy of the sent items. Each matched item is removed from it, so a sent item is
        // matched at most once, and duplicates match successive reply lines in order.
        Vector items = new Vector(inrequest.getItems());
        while (true) {
            try {
                String idkey = null;
                String idresp = null;
                line = br.readLine();
                if (line == null) {
                    Logger.println(2, "submit break 1");
                    break;
                }
                int dl = line.indexOf(';');
                if (dl == -1) {
                    Logger.println(2, "submit break 2");
                    break;
                }
                idkey = line.substring(0, dl);
                idresp = line.substring(dl + 1);
                if (index != 0) {
                    DevicePropertyItem item = new DevicePropertyItem();
                    String[] dp = idkey.split(" ");
                    int myIntValue = Integer.valueOf(dp[0]).intValue();
                    if (item != null) {
                        item.setId(myIntValue);
                        for (int i = 1; i < dp.length; ++i) {
                            if (item.getValues() != null) {
                                item.getValues().add(Integer.valueOf(dp[i]));
                            }
                        }
                    }
                    DevicePropertyItem temp = null;
                    boolean exist = false;
                    Iterator iterator = items.iterator();
                    //Loop the entire property id and value list and search item by id.
                    while (iterator.hasNext()) {
                        temp = (DevicePropertyItem) iterator.next();
                        // The match uses DevicePropertyItem.equals, so the id and values must
                        // agree. The matched object is the caller's own item, which is then filled
                        // in place.
                        if (temp.equals(item)) {
                            exist = true;
                            item = temp;
                            items.removeElement(temp);
                            break;
                        }
                    }
                    if (!exist) {
                        // An unmatched reply line is appended to the request's items. It is not in
                        // the working copy, so no later line can match it.
                        inrequest.addItem(item);
                    }

                    String[] dp2 = idresp.split(" ");
                    if (item != null) {
                        //store the response error code and string values on the matched item
                        item.setErrCode(Integer.valueOf(dp2[0]));
                        for (int i = 1; i < dp2.length; ++i) {
                            if (item.getStrings() != null) {
                                item.getStrings().add(dp2[i]);
                            }
                        }
                    }

                } else {
                    //the first line carries the device id and state
                    inrequest.setDeviceId(Integer.valueOf(idkey).intValue());
                    inrequest.setState(Integer.valueOf(idresp).intValue());
                }
                ++index;

            } catch (Exception e) {
                Logger.println(2, "submit break 3");
                Logger.println(4, e.getMessage() + " at class:" + "TransactionHelper");
                break;
            }
        }
        return true;
    }

    public boolean isRequestInProgress() {
        return inProgress.get();
    }

    public long getLastRequestId() {
        // Returns the id of the most recent request sent, which may still be in progress.
        return lastRequestId;
    }

    /**
     * Written only under lock in sendRequest; volatile lets getLastRequestId read it without
     * taking the lock.
     */
    private volatile long lastRequestId = 0L;

    //Send the request command and get a response from the device
    private boolean sendRequest(String request, StringBuffer response) {
        synchronized (lock) {
            if (stopped) {
                return false;
            }
            // The id is assigned before the driver call, so it already names the request while
            // that request is in progress.
            lastRequestId = requestCounter.incrementAndGet();
            inProgress.set(true);

            try {
                return driver.request(request, response);
            } finally {
                // Runs even when driver.request throws, so inProgress never stays true after a
                // failed request.
                inProgress.set(false);
            }
        }
    }

}
