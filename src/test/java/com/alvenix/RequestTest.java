/*
 * Runs Request.sendRequest against a real HTTP server on the loopback address, then against a port
 * where nothing listens, and checks what comes back in each case.
 */
package com.alvenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.sun.net.httpserver.HttpServer;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Hashtable;
import org.junit.jupiter.api.Test;

class RequestTest
{
    @Test
    void requestTravelsSerializedToTheServletPathAndTheReplyComesBack() throws Exception
    {
        // Port 0 lets the system choose a free port, which is read back later through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler echoes what it received: the command number becomes ret, and the method plus
        // "veranstnr" go into text, so the assertions prove that both travelled.
        server.createContext("/servlet/EIWServ", exchange -> {
            try {
                Hashtable request = (Hashtable) new ObjectInputStream(exchange.getRequestBody()).readObject();
                Reply reply = new Reply();
                reply.ret = Request.getCommand(request);
                reply.text = exchange.getRequestMethod() + " " + request.get("veranstnr");
                // Length 0 sends a body of unknown length, which ends when out is closed.
                exchange.sendResponseHeaders(200, 0);
                ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody());
                out.writeObject(reply);
                out.close();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        server.start();
        try {
            Hashtable request = new Hashtable();
            request.put("veranstnr", "17");
            Request.setCommand(request, 64);
            Reply reply = Request.sendRequest("http", "127.0.0.1", server.getAddress().getPort(), "/servlet/EIWServ", request);
            assertEquals(64, reply.ret);
            assertEquals("POST 17", reply.text);
        } finally {
            server.stop(0);
        }
    }

    @Test
    void anUnreachableServerGivesRetZeroWithTheErrorInText() throws Exception
    {
        int port;
        // Binds a free port and closes it again at once, so the connection attempt finds no
        // listener there.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Hashtable request = new Hashtable();
        Request.setCommand(request, -1);
        // A negative command comes back unchanged, because getCommand only falls back to 0 when
        // the entry is not an Integer.
        assertEquals(-1, Request.getCommand(request));
        Reply reply = Request.sendRequest("http", "127.0.0.1", port, "/servlet/EIWServ", request);
        // sendRequest catches the connection error and returns ret 0 with the exception's text.
        assertEquals(0, reply.ret);
        assertNotNull(reply.text);
    }
}
