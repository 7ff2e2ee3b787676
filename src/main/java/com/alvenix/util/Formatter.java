package com.alvenix.util;

import java.text.SimpleDateFormat;

/**
*	Sammlung von Datumsformaten
*/
public class Formatter
{
	/**
	*	DateFormat für dd.MM.yyyy HH:mm:ss
	*/
	public static final SimpleDateFormat DB_DATEFORMAT = 
		new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");

	/**
	*	DateFormat für dd.MM.yyyy HH:mm:ss:SSS
	*/
	public static final SimpleDateFormat LOG_DATEFORMAT = 
		new SimpleDateFormat("dd.MM.yyyy HH:mm:ss:SSS");
}
