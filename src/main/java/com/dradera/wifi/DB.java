/*
 * A SQLite helper for the database "data", which holds one table, WifiDesc: an autoincrement
 * ID_Wifi, Name, Pass and ID_network. Each method opens the database itself through
 * getWritableDatabase or getReadableDatabase. AddWifi inserts rows when connecting with a password
 * and deletes them by network id when forgetting.
 */
package com.dradera.wifi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DB extends SQLiteOpenHelper {
	
	

	public DB(Context context, int db_version) {
		super(context, "data", null, db_version);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String query1="create table WifiDesc(ID_Wifi integer primary key autoincrement, "
        		+ "Name text, Pass text, "
        		+ "ID_network integer)";
		
       
        db.execSQL(query1);
	
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops WifiDesc and recreates it empty, so stored rows are lost
		// rather than migrated.
		if(newVersion>oldVersion){
      	  String query1="Drop table if exists WifiDesc";
      	  db.execSQL(query1);
         
      	  onCreate(db);
      	  }
		
	}
	
public void insertWifi(WifiSaved m)
{
	SQLiteDatabase db=getWritableDatabase();
	
	ContentValues row = new ContentValues();
    
	row.put("Name", m.Name);
	row.put("Pass", m.Pass);
	row.put("ID_network", m.networkId);
	
 
	db.insert("WifiDesc", null, row);
    db.close();
}


public ArrayList<DescWif> getAllWifi()
{
	ArrayList<DescWif> list=new ArrayList<DescWif>();
	 SQLiteDatabase db = this.getReadableDatabase();
	String query="select * from WifiDesc";
	Cursor cur=db.rawQuery(query, null);
	
	  
	if(cur!=null && cur.moveToFirst())
	{      	   do{
  	   		      
			      // Column indexes follow the create statement: 1 is Name and 2 is Pass. ID_Wifi
			      // and ID_network are not read.
			      DescWif m=new DescWif(cur.getString(1),cur.getString(2));
			      list.add(m);
		 }while(cur.moveToNext());
	   	
	}
	cur.close();
        return list;
}


public ArrayList<Integer> getAllWifiId()
{
	ArrayList<Integer> list=new ArrayList<Integer>();
	 SQLiteDatabase db = this.getReadableDatabase();
	String query="select ID_network from WifiDesc";
	Cursor cur=db.rawQuery(query, null);
	
	  
	if(cur!=null && cur.moveToFirst())
	{      	   do{
  	   		     list.add(cur.getInt(0));
			     
		   }while(cur.moveToNext());
	   	
	}
	cur.close();
        return list;
}



public int updateWifi(WifiSaved s) {
	SQLiteDatabase db = this.getWritableDatabase();
	ContentValues values = new ContentValues();
	values.put("Name", s.Name);
	values.put("Pass", s.Pass);
	values.put("ID_network", s.networkId);
	
    // Matches on ID_Wifi, the row key, not the network id, and returns the number of rows changed.
    return db.update("WifiDesc", values, "ID_Wifi = ?",
	new String[]{String.valueOf(s.ID)});
	}
	


	
public int deleteWifi(int networkId){

	SQLiteDatabase db = getWritableDatabase();  
	 // Deletes every row with that network id and returns how many went; two rows with ID_network
	 // 5 would both be removed.
	 return (db.delete("WifiDesc", " ID_network= ?",
		new String[]{String.valueOf(networkId)}));
            }  
	
	

}
