package com.dradera.wifi;

/**
 * One row of the scan list: network name, status text ("Secured" or "Opend", maybe with
 * ", Connected"), signal icon, security type and BSSID.
 */
public class DescWifiAdd {
	String Name;
	String Status;
	int resource;
	String capabilities;
	String BSSID;

	public DescWifiAdd(String Name, String Status, int resource, String capabilities, String BSSID) {
		this.Name = Name;
		this.Status = Status;
		this.resource = resource;
		this.capabilities = capabilities;
		this.BSSID = BSSID;
	}
}
