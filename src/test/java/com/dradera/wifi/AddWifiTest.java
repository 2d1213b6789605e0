/*
 * Runs the AddWifi screen under Robolectric through its launcher intent, a shadow WifiManager and
 * scan broadcasts, then checks its status text, list rows, join dialog, the networks it configures
 * and what it records in AddWifi.db. Each helper that changes state (wifi on or off, scan results,
 * configured networks, the "isrooted" preference) runs before the action that depends on it. Each
 * helper that acts then idles the main looper, so posted work and broadcast receivers have run
 * before any assertion.
 */
package com.dradera.wifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddWifiTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	/**
	 * A shadow of the same manager the activity uses, so scan results set here are what the
	 * activity reads, and the networks it enables can be inspected.
	 */
	private final ShadowWifiManager wifi = shadowOf(wifiManager);

	/** Starts AddWifi the way the launcher does, from the manifest's MAIN/LAUNCHER entry. */
	private ActivityController<AddWifi> launch(boolean wifiOn) {
		// Wifi state is set before the activity is built because startup reacts to it: with it
		// off, the launch shows the enable prompt instead of scanning.
		wifiManager.setWifiEnabled(wifiOn);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launcher entry points anywhere other than AddWifi.
		assertEquals(AddWifi.class.getName(), intent.getComponent().getClassName());
		// setup() carries the activity through create, start, post-create and resume until it is
		// visible.
		ActivityController<AddWifi> controller = Robolectric.buildActivity(AddWifi.class, intent).setup();
		idle();
		return controller;
	}

	private AddWifi start() {
		return launch(true).get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ScanResult result(String ssid, String bssid, String capabilities) {
		// The -50 dBm level and 2412 MHz frequency are fixed; tests choose icons through
		// ShadowWifiManager.setSignalLevelInPercent instead.
		return ShadowScanResult.newInstance(ssid, bssid, capabilities, -50, 2412);
	}

	private void scan(ScanResult... results) {
		// Results are set before the broadcast so the receiver reads the new list when the idle
		// below delivers it.
		wifi.setScanResults(Arrays.asList(results));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
	}

	private static String status(Activity activity) {
		return ((TextView) activity.findViewById(R.id.textStatus)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Builds a fresh row from the adapter, so rows can be checked even though the list is
		// never laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static Dialog click(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		// Fires the list's item-click listener; the latest dialog is either the wifi-disabled
		// prompt or the join dialog, depending on state.
		list.performItemClick(row(activity, position), position, position);
		return ShadowDialog.getLatestDialog();
	}

	private static void press(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	private int configure(String ssid) {
		WifiConfiguration conf = new WifiConfiguration();
		// Configured SSIDs carry surrounding quotes, so "Home" is stored as "\"Home\"".
		conf.SSID = "\"" + ssid + "\"";
		return wifiManager.addNetwork(conf);
	}

	private WifiConfiguration configured(String ssid) {
		for (WifiConfiguration conf : wifiManager.getConfiguredNetworks())
			if (conf.SSID.equals("\"" + ssid + "\"")) return conf;
		// null means no configuration with that SSID, which the forget test relies on.
		return null;
	}

	private void setRooted(boolean rooted) {
		// commit() writes synchronously, so the flag is in place before the next launch or click.
		app.getSharedPreferences("myprefrences", Context.MODE_PRIVATE).edit().putBoolean("isrooted", rooted).commit();
	}

	@Test
	public void startShowsActionBarAndScans() {
		AddWifi activity = start();
		ActionBar bar = activity.getSupportActionBar();
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		Toolbar toolbar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		assertEquals("Refresh", toolbar.getMenu().findItem(R.id.refresh).getTitle().toString());
		// Three dots at startup, unlike the four shown after wifi is enabled from the prompt.
		assertEquals("Scanning...", status(activity));
	}

	@Test
	public void wifiOffAtStartPromptsAndYesEnablesAndScans() {
		// Results are set before launch so the scan started by the Yes button finds them.
		wifi.setScanResults(Arrays.asList(result("Home", "aa:aa", "[WPA2-PSK-CCMP]")));
		AddWifi activity = launch(false).get();
		assertEquals("Wifi is disabled...", status(activity));
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Wifi is disabled\nMake enable?", text(prompt.getWindow().getDecorView(), android.R.id.message));
		// The prompt cannot be cancelled, so only its buttons dismiss it.
		assertFalse(shadowOf(prompt).isCancelable());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs only the first queued task, so the status is seen after wifi turns on but before
		// the scan results arrive; the later idle delivers them.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals("Scanning....", status(activity));
		assertTrue(wifiManager.isWifiEnabled());
		idle();
		assertEquals("1 networks found", status(activity));
	}

	@Test
	public void rowClickWithWifiOffPromptsAndCancelCloses() {
		AddWifi activity = start();
		scan(result("Home", "aa:aa", "[WPA2-PSK-CCMP]"));
		// Wifi is turned off after the scan, so the row click shows the prompt instead of the join
		// dialog.
		wifiManager.setWifiEnabled(false);
		AlertDialog prompt = (AlertDialog) click(activity, 0);
		assertEquals("Wifi is disabled...", status(activity));
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scanListShowsNamedNetworksWithSecurityIconsAndConnection() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("bb:bb");
		// BSSID bb:bb matches the Wpa2 result, so that row gets ", Connected" and the highlight
		// colour.
		wifi.setConnectionInfo(info);
		AddWifi activity = start();
		ScanResult[] results = { result("Wep", "aa:aa", "[WEP]"), result("Wpa2", "bb:bb", "[WPA2-PSK-CCMP][ESS]"),
				result("", "cc:cc", "[ESS]"), result("Wpa", "dd:dd", "[WPA-PSK-TKIP]"), result("Open", "ee:ee", "[ESS]") };
		// Full strength gives the wifi icon to secured rows and the wi icon to the open row.
		ShadowWifiManager.setSignalLevelInPercent(1f);
		scan(results);
		assertEquals("4 networks found", status(activity));
		String[][] rows = { { "Wep", "Secured" }, { "Wpa2", "Secured, Connected" }, { "Wpa", "Secured" }, { "Open", "Opend" } };
		int[] strongIcons = { R.drawable.wifi, R.drawable.wifi, R.drawable.wifi, R.drawable.wi };
		for (int i = 0; i < rows.length; i++) {
			View row = row(activity, i);
			assertEquals(rows[i][0], text(row, R.id.textView1));
			assertEquals(rows[i][1], text(row, R.id.textView2));
			assertEquals(strongIcons[i], shadowOf(((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		}
		assertEquals(Color.parseColor("#1cbde5"), ((TextView) row(activity, 1).findViewById(R.id.textView1)).getCurrentTextColor());
		assertNotEquals(Color.parseColor("#1cbde5"), ((TextView) row(activity, 0).findViewById(R.id.textView1)).getCurrentTextColor());
		// The bracketed capability strings are reduced to "WPA2" for row 1 and "WPA" for row 2.
		assertEquals("WPA2", activity.desc_wif.get(1).capabilities);
		assertEquals("WPA", activity.desc_wif.get(2).capabilities);

		// Zero strength switches to the weak icons: wifii for secured row 0 and wii for open row
		// 3.
		ShadowWifiManager.setSignalLevelInPercent(0f);
		scan(results);
		assertEquals(R.drawable.wifii, activity.desc_wif.get(0).resource);
		assertEquals(R.drawable.wii, activity.desc_wif.get(3).resource);
		ShadowWifiManager.setSignalLevelInPercent(1f);

		// An empty scan empties the list and reports zero networks.
		scan();
		assertEquals("0 networks found", status(activity));
		assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());

		launch(true).destroy();
		// A second activity is launched and destroyed; one receiver left means the destroyed one
		// unregistered while the first stays registered.
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)).size());
	}

	@Test
	public void refreshStartsScan() {
		AddWifi activity = start();
		wifi.setScanResults(Arrays.asList(result("Home", "aa:aa", "[WPA2-PSK-CCMP]")));
		// The refresh item sets "Scanning..." at once, and results appear only once the looper is
		// idled.
		shadowOf(activity).clickMenuItem(R.id.refresh);
		assertEquals("Scanning...", status(activity));
		idle();
		assertEquals("1 networks found", status(activity));
	}

	@Test
	public void homeAndBackCloseWithSlide() {
		for (boolean home : new boolean[] { true, false }) {
			AddWifi activity = start();
			if (home) shadowOf(activity).clickMenuItem(android.R.id.home);
			else activity.onBackPressed();
			assertTrue(activity.isFinishing());
			// Both exits, the home button and back, finish with the same slide animations.
			assertEquals(R.anim.left_rightout, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
			assertEquals(R.anim.rigth_leftout, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
		}
	}

	@Test
	public void authenticationErrorShowsIncorrectPassword() {
		start();
		Intent change = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		app.sendBroadcast(change);
		idle();
		// A supplicant change without an error extra shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(change.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
		idle();
		assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());

		launch(true).destroy();
		// As with scan results, destroying the second activity leaves only the first activity's
		// receiver.
		assertEquals(1, shadowOf(app).getReceiversForIntent(change).size());
	}

	@Test
	public void adsFollowTheScreenLifecycle() {
		ActivityController<AddWifi> controller = launch(true);
		assertTrue(controller.get().findViewById(R.id.adView1) instanceof AdView);
		// displayInterstitial is called directly, and the pause, resume, stop and destroy calls
		// below drive the ad view through the lifecycle; the test passes if nothing throws.
		controller.get().displayInterstitial();
		controller.pause().resume().pause().stop().destroy();
	}

	@Test
	public void joinWithPasswordAddsWpaNetworkAndRecordsIt() {
		AddWifi activity = start();
		scan(result("Home", "aa:aa", "[WPA2-PSK-CCMP]"));
		Dialog dialog = click(activity, 0);
		assertEquals("Home", text(dialog.getWindow().getDecorView(), R.id.textV1));
		EditText pass = (EditText) dialog.findViewById(R.id.editText1);
		View connect = dialog.findViewById(R.id.buttonConnect);
		pass.setText("1234567");
		// Connect stays disabled below eight characters: seven disables it, eight enables it.
		assertFalse(connect.isEnabled());
		pass.setText("12345678");
		assertTrue(connect.isEnabled());
		((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(true);
		// Checking the box shows the password in plain text, and unchecking masks it again.
		assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
		((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(false);
		assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
		press(dialog, R.id.buttonConnect);

		WifiConfiguration conf = configured("Home");
		// The pre-shared key is stored in quotes, while the database row below keeps the raw
		// password.
		assertEquals("\"12345678\"", conf.preSharedKey);
		assertTrue(wifi.isNetworkEnabled(conf.networkId));
		assertTrue(wifi.wasConfigurationSaved());
		List<DescWif> saved = AddWifi.db.getAllWifi();
		assertEquals(1, saved.size());
		assertEquals("Home", saved.get(0).Name);
		assertEquals("12345678", saved.get(0).Pass);
		// The recorded ID is the networkId returned when the network was added.
		assertEquals(Arrays.asList(conf.networkId), AddWifi.db.getAllWifiId());
	}

	@Test
	public void joinWepWhenRootedAddsKeyInSlotZeroAndRecordsNothing() {
		// Rooted is set before launch, so the WEP join below leaves AddWifi.db empty.
		setRooted(true);
		AddWifi activity = start();
		scan(result("Old", "aa:aa", "[WEP]"));
		Dialog dialog = click(activity, 0);
		((EditText) dialog.findViewById(R.id.editText1)).setText("abcdefgh");
		press(dialog, R.id.buttonConnect);

		WifiConfiguration conf = configured("Old");
		// WEP setup: the quoted key goes in slot 0, slot 0 is the transmit key, key management is
		// NONE and the group ciphers include WEP40.
		assertEquals("\"abcdefgh\"", conf.wepKeys[0]);
		assertEquals(0, conf.wepTxKeyIndex);
		assertTrue(conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertTrue(conf.allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40));
		assertTrue(wifi.isNetworkEnabled(conf.networkId));
		assertTrue(AddWifi.db.getAllWifi().isEmpty());
	}

	@Test
	public void connectWithoutPasswordAddsOpenNetworkOrEnablesConfiguredOne() {
		int saved = configure("Saved");
		AddWifi activity = start();
		scan(result("Cafe", "aa:aa", "[ESS]"), result("Saved", "bb:bb", "[WPA2-PSK-CCMP]"));

		Dialog dialog = click(activity, 0);
		// Cafe is open and not configured yet, so its dialog shows "None" and hides Forget.
		assertEquals("None", text(dialog.getWindow().getDecorView(), R.id.textV2));
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.buttonForget).getVisibility());
		press(dialog, R.id.buttonConnect);
		WifiConfiguration cafe = configured("Cafe");
		assertTrue(cafe.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertTrue(wifi.isNetworkEnabled(cafe.networkId));

		dialog = click(activity, 0);
		// After connecting, Cafe is configured, so its dialog now offers Forget.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonForget).getVisibility());

		dialog = click(activity, 1);
		assertEquals("Secured", text(dialog.getWindow().getDecorView(), R.id.textV2));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.buttonForget).getVisibility());
		press(dialog, R.id.buttonConnect);
		// Saved was already configured, so Connect enables its existing ID instead of adding a
		// network.
		assertEquals(saved, (int) wifi.getLastEnabledNetwork().first);
	}

	@Test
	public void forgetRemovesNetworkAndItsRowUnlessRooted() {
		int kept = configure("Kept");
		int gone = configure("Gone");
		AddWifi activity = start();
		AddWifi.db.insertWifi(new WifiSaved("Kept", "password1", kept));
		AddWifi.db.insertWifi(new WifiSaved("Gone", "password2", gone));
		scan(result("Kept", "aa:aa", "[WPA2-PSK-CCMP]"), result("Gone", "bb:bb", "[WPA2-PSK-CCMP]"));

		setRooted(true);
		// When rooted, forget removes the configuration but leaves both database rows.
		press(click(activity, 0), R.id.buttonForget);
		assertNull(configured("Kept"));
		assertEquals(Arrays.asList(kept, gone), AddWifi.db.getAllWifiId());

		setRooted(false);
		// When not rooted, forget removes the configuration and the database row with that
		// networkId.
		press(click(activity, 1), R.id.buttonForget);
		assertNull(configured("Gone"));
		assertEquals(Arrays.asList(kept), AddWifi.db.getAllWifiId());

		// With nothing configured any more, a secured network asks for its password again.
		assertNotNull(click(activity, 0).findViewById(R.id.editText1));
	}
}
