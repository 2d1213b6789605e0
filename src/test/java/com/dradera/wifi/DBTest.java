/*
 * Exercises DB on the test application: insert, update by row ID, reads in row order, delete by
 * network ID, and an upgrade that leaves the table empty.
 */
package com.dradera.wifi;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBTest {
	@Test
	public void storesUpdatesDeletesAndDropsOnUpgrade() {
		DB db = new DB(RuntimeEnvironment.getApplication(), 1);
		db.insertWifi(new WifiSaved("Home", "password1", 4));
		db.insertWifi(new WifiSaved("Office", "password2", 7));
		WifiSaved changed = new WifiSaved("Home", "password3", 5);
		// Row ID 1 is the first insert (Home), and updateWifi reports one row changed.
		changed.ID = 1;
		assertEquals(1, db.updateWifi(changed));

		List<DescWif> all = db.getAllWifi();
		assertEquals("Home", all.get(0).Name);
		assertEquals("password3", all.get(0).Pass);
		assertEquals("Office", all.get(1).Name);
		assertEquals(Arrays.asList(5, 7), db.getAllWifiId());

		// deleteWifi takes the network ID 7, not a row ID.
		assertEquals(1, db.deleteWifi(7));
		assertEquals(Arrays.asList(5), db.getAllWifiId());
		db.close();

		// Opening at version 2 runs the upgrade, which drops the stored rows.
		assertTrue(new DB(RuntimeEnvironment.getApplication(), 2).getAllWifi().isEmpty());
	}
}
