package com.dradera.wifi;

/**
 * Name and password of a network saved in DB, as read back by DB.getAllWifi.
 */
public class DescWif {
	String Name;
	String Pass;

	public DescWif(String Name, String Pass) {
		this.Name = Name;
		this.Pass = Pass;
	}
}
