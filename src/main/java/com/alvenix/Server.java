package com.alvenix;

import java.io.Serializable;

/**
 * Serializable reference to the server that holds an order; the client reads no member of it.
 */
public class Server implements Serializable
{
}
