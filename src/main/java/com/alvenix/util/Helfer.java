package com.alvenix.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
*	Diese Klasse sammelt verschiedene Helfer-Methoden
*/
public class Helfer
{
	/**
	 * Throws on null input; a string that already starts with "/" comes back unchanged.
	 */
	public static String insertLeadingSlash(String inStr)
	{
		String outStr = inStr;
		
		if (!outStr.startsWith("/"))
			outStr = "/"+outStr;

		return outStr;
	}
	
	/**
	 * Umwandeln eines Errors inkl. Stack in einen String
	 */
	public static String printErrorToString(Error pException)
	{
		// The stack trace is written to memory and turned into a String with the platform default
		// charset.
		ByteArrayOutputStream sOutput = new ByteArrayOutputStream();
		pException.printStackTrace(new PrintStream(sOutput));
		return sOutput.toString();
	}	
	
	/**
	 * Umwandeln einer Exception inkl. Stack in einen String
	 */
	public static String printExceptionToString(Exception pException)
	{
		ByteArrayOutputStream sOutput = new ByteArrayOutputStream();
		pException.printStackTrace(new PrintStream(sOutput));
		return sOutput.toString();
	}	
}
