/*
 * Runs a company search off the main thread and reports the outcome by broadcast. Each start
 * request copies its extras into a message for a handler on a fresh worker thread. The handler
 * calls the search with six string parameters and turns the JSON reply into company entries with
 * phone lists. It then broadcasts a status code, the list and paging values, and quits its own
 * looper, so each worker thread serves one search.
 */
package com.calvetix.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.calvetix.SearchActivity;
import com.calvetix.SearchResultActivity;
import com.calvetix.beans.ShowDataExample;
import com.calvetix.beans.Tel;
import com.calvetix.daoImp.OperatingCode;
import com.calvetix.daoImp.SearchImpl;
import com.calvetix.utils.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchService  extends  Service{	
	
	SearchImpl searchImpl = null;
	SearchResultActivity.SearchBroadcastReceiver searchBroadcastReceiver = null;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is driven only through start requests.
		return null;
	}
	
	/**
	 * Each start spawns its own HandlerThread so the search runs off the main thread; the intent
	 * extras are passed on unchanged as the message data. A restart by the system brings no
	 * intent and so no search.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(intent == null){
			return;
		}
		
		// A new search object is made per start and kept in a field that the handler reads when
		// its message runs.
		searchImpl = new SearchImpl();
		
		Bundle inDataBundle = intent.getExtras();
		
		HandlerThread handlerThread = new HandlerThread("handler_thread");
		
		handlerThread.start();
		
		MyHandler myhandler = new MyHandler(handlerThread.getLooper());
		Message msg = myhandler.obtainMessage();
		msg.setData(inDataBundle);					
		
		// Delivers the message to the worker looper, so handleMessage runs on that thread rather
		// than here.
		msg.sendToTarget();
	}
	
	
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Runs on the worker looper, parses the JSON reply and always ends by broadcasting a result,
	 * even on failure. Its looper then quits, which ends the worker thread.
	 */
	class MyHandler extends Handler{
		
		public MyHandler(){
			
		}
		
		int index=0;
		
		public MyHandler(Looper looper){
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
						
			Bundle inDataBundle = msg.getData();
			
			String keyword = inDataBundle.getString("keyword");		
			String currPage = inDataBundle.getString("currPage");
			String maxNumber = inDataBundle.getString("maxNumber");
			String length = inDataBundle.getString("length");
			String isStyle = inDataBundle.getString("isStyle");
			String isCalveTix = inDataBundle.getString("isCalveTix");
			
			String pagecount = null,maxnumber = null,number = null;
			
			
			ArrayList<ShowDataExample> list = null;
			
			String reJsonString = searchImpl.searchCompanyList(keyword, currPage, maxNumber, length, isStyle,isCalveTix);
			
			// Default outcome: a blank or missing reply is broadcast as an inner error with a null
			// list.
			int code = OperatingCode.INNERERROR;
			
			if(MyTextUtils.isTextNotNull(reJsonString)){
				try {					
					JSONObject json = new JSONObject(reJsonString);
					if(MyTextUtils.isTextNotNull(json.getString("code"))){
						code = json.getInt("code");
					}
					
					String result=null;
					
					// The four fields are read in order. If one is missing, it and the fields
					// after it stay null and the code becomes NOTMATCHOPTIONS. A result already
					// read is still parsed below.
					try{
						result = json.getString("result");					
						pagecount = json.getString("pagecount");
						maxnumber = json.getString("maxnumber");
						number = json.getString("number");
					}catch (Exception e) {
						code=OperatingCode.NOTMATCHOPTIONS;
					}
															
					// A result that is blank or the text null leaves the list null and keeps the
					// code already set.
					if(MyTextUtils.isTextNotNull(result)){
						JSONArray array = new JSONArray(result);
						
						int arraylength =array.length();
						
						// An empty array such as [] also counts as no match and leaves the list
						// null.
						if(arraylength!=0){
							list = new ArrayList<ShowDataExample>();
							for(int i=0;i<arraylength;i++){
								// Each entry needs all five company keys and telResult. A missing
								// key jumps to the outer catch, which sets an inner error while
								// the list keeps the entries already added.
								JSONObject json1 = new JSONObject(array.getString(i));
								ShowDataExample showdataexample = new ShowDataExample();
								showdataexample.setGsid(json1.getString("gsid"));
								showdataexample.setGsname(json1.getString("gsname"));
								showdataexample.setGsaddress(json1.getString("gsaddress"));
								showdataexample.setGsadddate(json1.getString("gsadddate"));
								showdataexample.setGsstate(json1.getString("gsstate"));
								
								String temptelstring = json1.getString("telResult");
								
								if(MyTextUtils.isTextNotNull(temptelstring)){
									JSONArray telarray = new JSONArray(temptelstring);								
									
									if(telarray!=null){
										int telarraylength = telarray.length();
										List<Tel> tellist = new ArrayList<Tel>();
										for(int j=0;j<telarraylength;j++){
											JSONObject teljson = new JSONObject(telarray.getString(j));
											Tel tel = new Tel();
											tel.setTelname(teljson.getString("telname"));
											tel.setTelnumber(teljson.getString("telnumber"));
											tellist.add(tel);
										}
										showdataexample.setTellist(tellist);
									}										
								}
								
								list.add(showdataexample);
							}								
						}else{
							code=OperatingCode.NOTMATCHOPTIONS;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					Log.e("JSONFORMATERROR", e.getMessage());
					
					code=OperatingCode.INNERERROR;
				}
			}
			
			// Sent in every case, so the receiver gets a code for each search; pagecount,
			// maxnumber and number stay null unless read above.
			Bundle bundle = new Bundle();	
			bundle.putInt("code", code);
			bundle.putSerializable("result", list);		
			bundle.putString("keyword", keyword);
			bundle.putString("currPage", currPage);
			bundle.putString("pagecount", pagecount);
			bundle.putString("maxnumber", maxnumber);
			bundle.putString("number", number);
			
			Intent intent = new Intent();			
			intent.putExtras(bundle);
			intent.setAction(SearchActivity.SEARCH_BROADCASTRECEIVER_ACTION);
			sendBroadcast(intent);
			// Stops the worker looper after this single message, ending the thread started in
			// onStart.
			getLooper().quit();
		}			
	}	
}
