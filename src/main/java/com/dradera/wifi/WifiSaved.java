package com.dradera.wifi;

/**
 * A joined network as stored in DB: name, password, Android network ID, and the row's own ID.
 */
public class WifiSaved {
	int ID;
	String Name;
	String Pass;
	int networkId;

	public WifiSaved(String Name, String Pass, int networkId) {
		this.Name = Name;
		this.Pass = Pass;
		this.networkId = networkId;
	}
}
