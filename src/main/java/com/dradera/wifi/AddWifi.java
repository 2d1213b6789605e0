/*
 * Lists nearby Wi-Fi networks from scan broadcasts and lets the user connect to a network or
 * forget a saved one. onCreate registers two receivers. One handles scan results: it rebuilds
 * desc_wif with a security label, connection state and signal icon for each network, then redraws
 * the adapter. The other handles supplicant state changes and shows a toast when authentication
 * fails. Tapping a row sets the shared save flag from the configured networks and opens either the
 * password dialog or the no-password dialog; both dialogs read save, list and desc_wif at the
 * tapped position when their buttons are pressed. Entered passwords are also written through DB
 * unless the "isrooted" preference is true.
 */
package com.dradera.wifi;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AddWifi extends ActionBarActivity {
	WifiManager wifi;
	private TextView textStatus;
	/**
	 * Scratch values overwritten for each scan result in the receiver loop and copied into that
	 * result's DescWifiAdd.
	 */
	String status;
	String capabilities;
	private ListView lv;
	CustomListAddWifi adapter;
	private List<ScanResult> results;
	ProgressBar bar;
	ArrayList<DescWifiAdd> desc_wif=new ArrayList<DescWifiAdd>();
	DescWifiAdd desc;
	/**
	 * Set by each row tap: true when a configured network has the tapped row's quoted SSID.
	 * dialog_without_pass reads it to choose Forget visibility and whether to add an open network.
	 */
	boolean save;
	WifiSaved saved;
	SharedPreferences settings;
	int flag=0;
	/**
	 * Filled from DB during a forget so the removed network id can be looked up before deleting
	 * its row.
	 */
	ArrayList<Integer> savedNetworkIds=new ArrayList<Integer>();
	/**
	 * Drawable for the current scan result; calculateSignalLevel with 4 levels only yields 0 to 3,
	 * so one branch always assigns it.
	 */
	int resource;
	private InterstitialAd interstitial;
	/**
	 * Configured networks as last fetched. The row tap fills it, and the no-password Connect loop
	 * reuses that copy unless it adds a new open network first.
	 */
	List<WifiConfiguration> list;
	static DB db;
	AdView adView;
	WifiReceiver receiverWifi;
	BroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_wifi);
	    
		

		/// receiver
        receiverWifi = new WifiReceiver();
        // Register broadcast receiver
        // It is called on supplicant state changes to detect a wrong password
        IntentFilter mIntentFilter = new IntentFilter();
        // Supplicant state broadcasts carry EXTRA_SUPPLICANT_ERROR, which WifiReceiver checks for
        // a failed password.
        mIntentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        registerReceiver(receiverWifi, mIntentFilter);
        
        // Private preferences; only the "isrooted" boolean is read here, and when it is true
        // nothing is inserted into or deleted from DB.
        settings=getSharedPreferences("myprefrences",Context.MODE_PRIVATE);
        
        
      //////////////////ad mob
        interstitial = new InterstitialAd(AddWifi.this);

        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Ad request
         adView= (AdView)findViewById(R.id.adView1);
    

        AdRequest adRequest = new AdRequest.Builder().build();

        // The same request loads both the banner and the interstitial; the listener below shows
        // the interstitial as soon as it finishes loading.
        adView.loadAd(adRequest);
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);

        // Set Ad Listener to use the callbacks below
        interstitial.setAdListener(new AdListener(){
             @Override
            public void onAdLoaded() {
            	displayInterstitial();
            }
        });
    // Version 1 of the helper; a higher number passed here would make onUpgrade drop and recreate
    // the table.
    db=new DB(this,1);
       
		ActionBar actionBar=getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#1cbde5")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		bar=(ProgressBar)findViewById(R.id.progressBar1);
		bar.getIndeterminateDrawable().setColorFilter(
                Color.parseColor("#1cbde5"),  android.graphics.PorterDuff.Mode.MULTIPLY);
		
		textStatus=(TextView)findViewById(R.id.textStatus);
		
		lv=(ListView)findViewById(R.id.list);
		adapter=new CustomListAddWifi(AddWifi.this,desc_wif);
		lv.setAdapter(adapter);
		
		
		 wifi= (WifiManager)getSystemService(Context.WIFI_SERVICE);
       	     // With Wi-Fi off the user is asked to enable it; otherwise a scan starts, and its
       	     // results arrive later through the SCAN_RESULTS_AVAILABLE_ACTION receiver registered
       	     // below.
       	     if(!wifi.isWifiEnabled())
       	      {
       	    	 desc_wif.clear();
       	    	 textStatus.setText("Wifi is disabled...");
       	    	 dialogBox();
       	    	 
       	      }
       	     else
       	     {	 wifi.startScan();
       		     textStatus.setText("Scanning...");
       	     } 
       	
       	
       	receiver = new BroadcastReceiver(){
        	
       		@Override
    		public void onReceive(Context c, Intent intent) {
       			
       			
    			
    			bar.setVisibility(View.VISIBLE);
    			  results=wifi.getScanResults();
    			  
    			// Each broadcast replaces the whole list, so networks that have disappeared drop
    			// out instead of piling up.
    			desc_wif.clear();
    			for(ScanResult result: results)
    			{
    				 /********check Security******/
    				if(result.capabilities.toUpperCase().contains("WEP"))
    				{  status="Secured";
    				   capabilities="WEP";
    			     }
    				else if(result.capabilities.toUpperCase().contains("WPA2"))
    				{
    					status="Secured";
    					capabilities="WPA2";	        						
    				     }
    				else if(result.capabilities.toUpperCase().contains("WPA"))
    				{       status="Secured";
    				        capabilities="WPA";
    			    	 }
    				else {status="Opend";capabilities="OPEN";}
    				
    				/*******determine connected network**/
    				
    				
    				if (result.BSSID.equals(wifi.getConnectionInfo().getBSSID()))
    				{
    					status=status+", Connected";
    					
    				}
    				
    				
    				
    				
    				int levels = 4;
    				// Maps the RSSI in dBm onto 0 to 3; weaker readings give lower numbers, and 3
    				// is the full-strength icon.
    				int signal=WifiManager.calculateSignalLevel(result.level, levels);
    				
    				/*******determine signal images**********/
    				if(result.capabilities.toUpperCase().contains("WEP")||result.capabilities.toUpperCase().contains("WPA")||result.capabilities.toUpperCase().contains("WPA2"))
    			    {if(signal==0)resource=R.drawable.wifii ;
	        		else if(signal==1) resource=R.drawable.wifiii;
	        	    else if(signal==2)resource=R.drawable.wifiiii;
	        	    else if(signal==3)resource=R.drawable.wifi;
	        		
    			    }
    				else 
    				 {if(signal==0)resource= R.drawable.wii;
     			      else if(signal==1)resource=R.drawable.wiii;
     			      else if(signal==2)resource= R.drawable.wiiii;
     			      else if(signal==3)resource= R.drawable.wi;
    					 
    				 }
    			  
    			
    				
    				// Results with an empty SSID (hidden networks) are skipped, so the count shown
    				// below covers only named networks.
    				if(result.SSID.length()>0)
    				{   desc=new DescWifiAdd(result.SSID,status,resource,capabilities,result.BSSID);
    					desc_wif.add(desc);
    				
              	     }
   			}
    		             adapter.notifyDataSetChanged();
    			
                        textStatus.setText(desc_wif.size()+" networks found");
                     
    			bar.setVisibility(View.INVISIBLE);
    			
            }
        
        };
        
        
        registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        
        
        
        
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// WifiConfiguration stores SSIDs inside double quotes, so the row name is quoted
				// before comparing. The first match sets save and stops the loop.
				if(wifi.isWifiEnabled())
				{  list=wifi.getConfiguredNetworks(); save=false;
				   
				    for( WifiConfiguration i : list ) {
				    	if(i.SSID.equals("\""+ desc_wif.get(pos).Name+"\"")) {
			                   save=true;
				               break;
			                }
			                else save=false;
		            }
					  // A secured network with no saved configuration needs a password. Saved
					  // secured networks and all open networks go to the dialog without a password
					  // field.
					  if(desc_wif.get(pos).Status.contains("Secured"))
					    { if(!save)
							dialog_with_pass(pos);
						else dialog_without_pass(pos); }
					  else dialog_without_pass(pos);}
					
					else
					{ textStatus.setText("Wifi is disabled...");
					 dialogBox();}
				}
        	    
        });
		
		
	}
	
   /**
    * Registered in onCreate for supplicant state changes only; the action check repeats the
    * filter.
    */
   class WifiReceiver extends BroadcastReceiver {
		  // Shows a message when authentication with the entered password fails
		
		  @Override
		  public void onReceive(Context c, Intent intent) {
		     if(intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION))
		      {int supl_error=intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
		      if(supl_error==WifiManager.ERROR_AUTHENTICATING)
		            {
		    	     Log.i("ERROR_AUTHENTICATING", "ERROR_AUTHENTICATING!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		             Toast.makeText(AddWifi.this.getBaseContext(),"Incorrect Password", Toast.LENGTH_LONG).show();
		
		            }
		        }
		 }
		}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.add_wifi, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
	int id=item.getItemId();
	// Up finishes with the slide-out animation but does not return here, so the item still reaches
	// the superclass handler.
	if (id== android.R.id.home)
	{  overridePendingTransition(R.anim.left_rightout, R.anim.rigth_leftout);
	   finish();
	}
	else if(id==R.id.refresh)
	{
		refresh();
		return true;
	}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shown when Wi-Fi is off; it cannot be dismissed by tapping outside, so the user must pick
	 * Yes or Cancel.
	 */
	public void dialogBox()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
 
		 alertDialogBuilder.setMessage("Wifi is disabled\nMake enable?");
		 alertDialogBuilder.setCancelable(false);
		 alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

		     @Override
		     public void onClick(DialogInterface arg0, int arg1) {
		         
		             // Enables Wi-Fi and asks for a scan; the list fills when the scan-results
		             // broadcast arrives.
		             wifi.setWifiEnabled(true);
		             wifi.startScan();
		             
		         textStatus.setText("Scanning....");
		         
		      }
		 
		     });
		          
		 alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

		 @Override
		 public void onClick(DialogInterface arg0, int arg1) {
			 // Declining leaves nothing to show, so the activity closes.
			 finish();
		 }

		 });
		          
		 
		 AlertDialog alertDialog = alertDialogBuilder.create();
		 alertDialog.show();
		
		
	}
	
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.left_rightout, R.anim.rigth_leftout);
	}


	/**
	 * Only requests a scan; the list and count update from the scan-results receiver.
	 */
	public void refresh()
	{   wifi.startScan();
	  textStatus.setText("Scanning...");

	}
	
/**
 * Password entry for an unsaved secured network at the given row; Forget is hidden because there
 * is no saved configuration to remove.
 */
public void dialog_with_pass(final int position)
 {
	
		final Dialog dialog = new Dialog(AddWifi.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_dialog);
		
		Button ButtonCancel=(Button)dialog.findViewById(R.id.buttonCancel);
		final Button ButtonConnect=(Button)dialog.findViewById(R.id.buttonConnect);
		Button ButtonForget=(Button)dialog.findViewById(R.id.button1);
		ButtonForget.setVisibility(View.INVISIBLE);
		
		CheckBox check=(CheckBox)dialog.findViewById(R.id.checkBox1);
		final EditText pass=(EditText)dialog.findViewById(R.id.editText1);
		
		
		
		// Asks for the soft keyboard only when the activity has a focused view.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = this.getCurrentFocus();
		if(v != null){
		    imm.showSoftInput(v, 0);
		}
		
		// Connect stays disabled below 8 characters, the minimum length of a WPA passphrase, or
		// below 5 for WEP, the length of a 40-bit ASCII key.
		ButtonConnect.setEnabled(false);
		ButtonConnect.setTextColor(Color.parseColor("#B2EBF2"));
		
		pass.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Threshold by security type: 5 for WEP, otherwise 8. For example, "abcde" enables
				// Connect for a WEP network but leaves it disabled for WPA. The color switch
				// mirrors the enabled state.
				if(pass.getText().toString().length()>=(desc_wif.get(position).capabilities.contains("WEP")?5:8))
				{ButtonConnect.setEnabled(true);
				ButtonConnect.setTextColor(Color.parseColor("#1cbde5"));
				
				}
				else
				{ButtonConnect.setEnabled(false);
				 ButtonConnect.setTextColor(Color.parseColor("#B2EBF2"));	
				}
				
			}
			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,   int count, int after) {
				
				
			}
			
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 if (isChecked) {
                     // show password
					 pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					 // Moving the selection after switching the transformation keeps the cursor at
					 // the end of the typed text.
					 pass.setSelection(pass.getText().length());
                 } else {
                     // hide password
                	 
                	 pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
   					pass.setSelection(pass.getText().length());
                 }
			}
		});
		
		
		
		TextView name=(TextView)dialog.findViewById(R.id.textV1);
		name.setText(desc_wif.get(position).Name);	
		
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 dialog.dismiss();
			}
		});
		
		
		
		ButtonConnect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				
			     	WifiConfiguration conf = new WifiConfiguration();
			     	// The SSID must be quoted to match how configured networks are stored and
			     	// compared below.
			     	conf.SSID = "\"" +desc_wif.get(position).Name + "\"";
			        if(desc_wif.get(position).capabilities.contains("WEP"))
			     	{
		         	    // A quoted WEP key is an ASCII key. Key management NONE with the WEP40
		         	    // group cipher and key index 0 describes a static WEP network.
		         	    conf.wepKeys[0] = "\"" + pass.getText().toString() + "\"";
		         	    conf.wepTxKeyIndex = 0;
		         	    conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		         	    conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
		         	    
			     		}
			        else  conf.preSharedKey = "\""+pass.getText().toString()+"\"";
			        // The id returned by addNetwork is not used; the network id is found by
			        // searching the configured list for the quoted SSID instead.
			        wifi.addNetwork(conf); 
			     	boolean enabled = false;
			     	
			     	list = wifi.getConfiguredNetworks();
			     	int id=0;
			     	for( WifiConfiguration j : list ) {
			     	 if(j.SSID != null && j.SSID.equals("\"" + desc_wif.get(position).Name + "\"")) 
			     	   {   
			     		   wifi.disconnect();
			     		   id=j.networkId;
			     		   // Enabling with disableOthers true makes this the network the device
			     		   // joins; reconnect then starts the attempt after the disconnect above.
			     		   enabled = wifi.enableNetwork(j.networkId, true);
			     		   if(!enabled)Toast.makeText(getBaseContext(), "error to connect", Toast.LENGTH_LONG).show();
			       	       wifi.reconnect();          break;
			       	   }
			          
			     	}
			     	
			        // id stays 0 when no configured network matched. The password is stored
			        // alongside the network id so a later forget can delete the row by that id.
			        saved=new WifiSaved(desc_wif.get(position).Name,pass.getText().toString(),id);
			        if(!settings.getBoolean("isrooted", false))
			        db.insertWifi(saved);
			     	
			     	
			     	// Persists the added network in the system's saved configurations.
			     	wifi.saveConfiguration();
			     	
			     	
			     	dialog.dismiss();
			     	
			}
		});
		
		 dialog.show();
}

/**
 * Dialog for open networks and saved secured networks. Forget is always shown for secured rows,
 * since unsaved secured rows go to dialog_with_pass, and shown for open rows only when save is
 * true.
 */
public void dialog_without_pass(final int position)
{  		final Dialog dialog = new Dialog(AddWifi.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dilaog_without);
		dialog.setCancelable(false);
		
		Button ButtonCancel=(Button)dialog.findViewById(R.id.buttonCancel);
		Button ButtonForget=(Button)dialog.findViewById(R.id.buttonForget);
		Button ButtonConnect=(Button)dialog.findViewById(R.id.buttonConnect);
		
		TextView security=(TextView)dialog.findViewById(R.id.textV2);
		TextView name=(TextView)dialog.findViewById(R.id.textV1);
		name.setText(desc_wif.get(position).Name);
		
		if (desc_wif.get(position).Status.contains("Opend"))
		  { if(!save) ButtonForget.setVisibility(View.INVISIBLE);
		           else ButtonForget.setVisibility(View.VISIBLE);
		     security.setText("None");}
		else 
		 {  ButtonForget.setVisibility(View.VISIBLE);
		    security.setText("Secured");}
		
	    ButtonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 dialog.dismiss();
				
				
			}
		});
		
	    
	    
	    
	    
	    
	    ButtonForget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			     List<WifiConfiguration> list= wifi.getConfiguredNetworks();
			     int id=0;
			     for( WifiConfiguration i : list ) {
			              // Removes only the first configuration with the quoted SSID and keeps
			              // its id for the DB cleanup below.
			              if(i.SSID.equals("\"" + desc_wif.get(position).Name + "\"")) {
					      		wifi.disconnect();
					      		wifi.removeNetwork(i.networkId);
					      		
					      		wifi.saveConfiguration();
					      		id=i.networkId;
					      		break;
			               }
			       }  
			      if(!settings.getBoolean("isrooted", false))
				    {  savedNetworkIds=db.getAllWifiId();
		               for(int j=0;j<savedNetworkIds.size();j++)
				        {
		            	 // The Integer from the list is unboxed before comparing, so values are
		            	 // compared, not references; the row is deleted only when the id is among
		            	 // the stored ones.
		            	 if(savedNetworkIds.get(j)==id)
		            	 {db.deleteWifi(id);break;
		            	 }
				        }
			      
				    }
				
				 dialog.dismiss();
				 
			}
		});
	   
	    
	    
	    
	    
	    
	    ButtonConnect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
							     	  
				     	 WifiConfiguration conf = new WifiConfiguration();
				     	 conf.SSID = "\"" + desc_wif.get(position).Name + "\"";
				    
				     	// An open network without a saved configuration is added with key
				     	// management NONE, and list is refetched so the loop below can find it. A
				     	// saved network relies on list as fetched by the row tap.
				     	if(desc_wif.get(position).Status.contains("Opend"))
				     	{		
				     		if(!save)
				    	    { conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				     	      wifi.addNetwork(conf);
				     	      
				     	      list=wifi.getConfiguredNetworks();}
				     	
				     		           
			    		 }
				     	
				     	for( WifiConfiguration j : list ) {
				     	if(j.SSID != null && j.SSID.equals("\"" + desc_wif.get(position).Name + "\"")) {
				     		   wifi.disconnect();
				     		  
				       	      // Enables the first configuration whose SSID matches and reconnects
				       	      // to it. The fresh scan updates the rows so the connected mark
				       	      // moves.
				       	      wifi.enableNetwork(j.networkId, true);
				       	      wifi.reconnect();
				       	      wifi.startScan();
				       	      
				       	      break;
				       	   }
				          
				     	}
				
			        wifi.saveConfiguration();
			     	
			     	dialog.dismiss();
	    
			}
		});
	 dialog.show();
	 
}

@Override
protected void onResume() {
	super.onResume();
	// The banner is paused and resumed with the activity.
	if (adView != null) {
     	adView.resume();
      }
	
}
@Override
protected void onStart() {
	super.onStart();
	
}

@Override
protected void onPause() {
	super.onPause();
	if (adView != null) {
     	adView.pause();
      }
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Both receivers registered in onCreate are unregistered here.
	unregisterReceiver(receiverWifi);
	unregisterReceiver(receiver);
	adView.destroy();
}

public void displayInterstitial() {
	// Shows the interstitial only once loading has finished; the onAdLoaded callback calls this.
	if (interstitial.isLoaded()) {
        interstitial.show();
    }
}
}
