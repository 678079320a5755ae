/*
 * Stand-in for a Nutanix cluster's Prism (its REST API v2.0, which 010 utility.nutanix.NutanixOperation
 * calls when the agent's Nutanix page verifies Prism and when a shutdown powers off the cluster's VMs).
 * It answers GET .../cluster/ and GET .../vms/ for one account (others get 401), with the VMs it is
 * given (all powered on), and prints and records each POST .../vms/{uuid}/set_power_state instead of
 * stopping a VM. Plain HTTP on 127.0.0.1; the agent reaches it when the Prism address setting of its
 * Nutanix page is http://127.0.0.1:port.
 *
 * Usage: NutanixPrismExample port user password vm-name...   (port 0 takes a free port; it is printed)
 */
package com.alroza.ppbe.nutanix.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class NutanixPrismExample implements AutoCloseable
{
    private static final String API = "/PrismGateway/services/rest/v2.0";
    private final HttpServer server;
    private final String auth;
    private final List<String> vms;
    public final List<String> powerOffs = Collections.synchronizedList(new ArrayList<>());

    public NutanixPrismExample(int port, String user, String password, List<String> vms) throws Exception
    {
        this.auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.vms = vms;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API, this::handle);
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws java.io.IOException
    {
        String path = ex.getRequestURI().getPath().substring(API.length());
        String body;
        int code = 200;
        if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            code = 401;
            body = "{\"message\":\"unauthorized\"}";
        } else if (path.startsWith("/cluster")) {
            body = "{\"name\":\"cluster-lab\"}";
        } else if (path.equals("/vms/") || path.equals("/vms")) {
            StringBuilder sb = new StringBuilder("{\"entities\":[");
            for (int i = 0; i < vms.size(); i++)
                sb.append(i > 0 ? "," : "").append("{\"uuid\":\"vm-").append(i).append("\",\"name\":\"")
                  .append(vms.get(i)).append("\",\"power_state\":\"on\"}");
            body = sb.append("]}").toString();
        } else if (path.startsWith("/vms/") && path.endsWith("/set_power_state") && "POST".equals(ex.getRequestMethod())) {
            int i = Integer.parseInt(path.substring("/vms/vm-".length(), path.indexOf("/set_power_state")));
            powerOffs.add(vms.get(i));
            System.out.println("vm " + vms.get(i) + " shut down");
            body = "{\"task_uuid\":\"task-" + i + "\"}";
            code = 201;
        } else {
            code = 404;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close()
    {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception
    {
        List<String> vms = new ArrayList<>();
        for (int i = 3; i < args.length; i++)
            vms.add(args[i]);
        NutanixPrismExample prism = new NutanixPrismExample(Integer.parseInt(args[0]), args[1], args[2], vms);
        System.out.println("Nutanix Prism stand-in on 127.0.0.1:" + prism.getPort());
    }
}
