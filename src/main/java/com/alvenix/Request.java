package com.alvenix;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * Sends a request Hashtable to the box-office servlet: the command number travels in the Hashtable,
 * the Hashtable is POSTed serialized, and the Reply comes back serialized.
 */
public class Request
{
    public static final String COMMAND = "command";

    public static void setCommand(Hashtable request, int command)
    {
        request.put(COMMAND, Integer.valueOf(command));
    }

    public static int getCommand(Hashtable request)
    {
        Object command = request.get(COMMAND);
        // A missing or non-Integer command reads as 0.
        return command instanceof Integer ? ((Integer) command).intValue() : 0;
    }

    /**
     * Never returns null: a failure gives a Reply with ret 0 and the error in text.
     */
    public static Reply sendRequest(String protocol, String host, int port, String path, Hashtable request)
    {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(protocol, host, port, path).openConnection();
            // Output must be enabled before the body is written, or getOutputStream throws.
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-java-serialized-object");
            ObjectOutputStream out = new ObjectOutputStream(con.getOutputStream());
            out.writeObject(request);
            // Closing the output ends the request body; the response is read only after that.
            out.close();
            // Reading the response sends the request. An error status throws here and lands in the
            // catch.
            ObjectInputStream in = new ObjectInputStream(con.getInputStream());
            // A body that is not a Reply throws ClassCastException, which is caught too.
            Reply reply = (Reply) in.readObject();
            in.close();
            return reply;
        } catch (Exception e) {
            Reply reply = new Reply();
            // ret 0 is the failure code of Reply, so callers handle this like a refused request.
            reply.ret = 0;
            reply.text = e.toString();
            return reply;
        }
    }
}
