/*
 * A list adapter that draws one row per entry in the list AddWifi owns. Each row shows the name,
 * status and signal icon, and the name turns the accent color when the row's BSSID matches the
 * current connection. Because the adapter holds that same list rather than a copy, AddWifi only
 * needs notifyDataSetChanged after refilling it.
 */
package com.dradera.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListAddWifi extends BaseAdapter{

	  Context context;
      ArrayList<DescWifiAdd> desc;
      /**
       * Static and reassigned by every constructor call.
       */
      private static LayoutInflater inflater=null;

      public CustomListAddWifi(AddWifi mainActivity,ArrayList<DescWifiAdd> desc) {

    	  this.context = mainActivity;
          this.desc = desc;
         
          inflater = (LayoutInflater) context.
             getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      }
      

	@Override
	public int getCount() {
		
		return desc.size();
	}

	@Override
	public Object getItem(int position) {
	
		// Returns the position rather than the DescWifiAdd; callers read desc_wif directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
 
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		Holder holder = new Holder();
		View rowView;
	     // convertView is never reused, so each call inflates a new row and creates a new Holder.
	     rowView = inflater.inflate(R.layout.custom_list_view_addwifi,null);
	     holder.Name=(TextView) rowView.findViewById(R.id.textView1);
	     holder.Status=(TextView) rowView.findViewById(R.id.textView2);
	    
	     
	     holder.Name.setText(desc.get(position).Name);
	     holder.Status.setText(desc.get(position).Status);
	   
	    	 holder.img=(ImageView)rowView.findViewById(R.id.imageView1);
	    	 holder.img.setImageResource(desc.get(position).resource);
	     WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	     
	   
	     if (desc.get(position).BSSID.equals(wifi.getConnectionInfo().getBSSID()))
	     {
	    	 holder.Name.setTextColor(Color.parseColor("#1cbde5"));
	     }
	     
	     return rowView;
	}
	
	public class Holder
	{
		 ImageView img;
		 TextView Name;
		 TextView Status;
		
	}


}
