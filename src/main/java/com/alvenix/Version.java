package com.alvenix;

import java.io.Serializable;

/**
 * Serializable version numbers of the server side, only logged by the client.
 */
public class Version implements Serializable
{
    /**
     * No defaults: unset fields are null.
     */
    public String showsoftDBVersion;
    public String showsoftVersion;
    public String showsoftMinorVersion;
    public String jaguarVersion;
    public String servletVersion;
    public String servletMinorVersion;
}
