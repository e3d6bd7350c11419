package com.game.JewelsStar3.Function;

public class CCAd
{
	// Set by CCSave from the network check; the ads read it.
	public static boolean networkAvailable;
}
