package com.alroza.ppbe.rules.p012;

import static org.junit.jupiter.api.Assertions.*;

import com.alroza.ppbe.agent.core.Client;
import com.alroza.ppbe.agent.core.ClientGroup;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ClientGroupTest {

    private static InetAddress ip(int a, int b, int c, int d) throws Exception {
        return InetAddress.getByAddress(new byte[] {(byte) a, (byte) b, (byte) c, (byte) d});
    }

    private static Client loop(int last) throws Exception {
        return new Client(ip(127, 0, 0, last), ip(255, 255, 255, 0));
    }

    @Test
    void rotateReturnsFirstAndMovesItToTheEnd() throws Exception {
        ClientGroup g = new ClientGroup("g");
        assertNull(g.rotateClient());
        g.addClient(loop(1));
        g.addClient(loop(2));
        assertEquals(loop(1), g.rotateClient());
        assertEquals(loop(2), g.rotateClient());
        assertEquals(loop(1), g.rotateClient());
    }

    @Test
    void addingAnEqualClientReplacesItAtTheEndWithoutDuplicate() throws Exception {
        ClientGroup g = new ClientGroup("g");
        g.addClient(loop(1));
        g.addClient(loop(2));
        Client again = loop(1);
        g.addClient(again);
        assertEquals(2, g.getClients().size());
        List<Client> order = new ArrayList<>(g.getClients());
        assertSame(again, order.get(1));
        assertTrue(g.hasMultipleClients());
    }

    @Test
    void clientEqualityCoversMaskAndNetworkAddressAppliesMask() throws Exception {
        Client a = new Client(ip(127, 0, 200, 9), ip(255, 255, 0, 0));
        Client b = new Client(ip(127, 0, 200, 9), ip(255, 255, 255, 0));
        assertNotEquals(a, b);
        assertEquals("127.0.0.0", a.getNetworkAddress());
        assertEquals("127.0.200.0", b.getNetworkAddress());
        Client copy = (Client) a.clone();
        assertEquals(a, copy);
        assertEquals(a.hashCode(), copy.hashCode());
        assertNotSame(a.getAddress(), copy.getAddress());
    }

    @Test
    void groupsAreEqualByNameOnly() throws Exception {
        ClientGroup g1 = new ClientGroup("g");
        g1.addClient(loop(1));
        assertEquals(g1, new ClientGroup("g"));
        assertNotEquals(g1, new ClientGroup("h"));
    }
}
