package com.alvenix;

/**
 * Serializable event data of the full shop; all it holds is in ExpressData.
 */
public class VeranstData extends ExpressData
{
}
