/*
 * Looks up where a phone number is registered through an HTTP service and shows the answer in
 * dialogs. gsdSearch opens an input dialog; a valid entry opens a result dialog and starts
 * PageTask. The task's background step calls getNumberAttribution, and its UI step writes the
 * answer into the result dialog. getNumberAttribution sends a GET request with the encoded number
 * and reads the location element from the XML reply.
 */
package com.calvetix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetix.R;
import com.calvetix.override.OverrideOnClickListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class NumberAttributionUtils {
	
	/** 号码归属地查询接口地址，号码接在末尾 */
	public static String ATTRIBUTION_URL = "http://www.youdao.com/smartresult-xml/search.s?type=mobile&q=";
	
	/**
	 * chartset is used for URL encoding, for decoding the body and for the parser input alike.
	 * Network and parse errors propagate to the caller, and a non-200 status returns null.
	 */
	public static String getNumberAttribution(String num,String chartset) throws Exception{
		String gsdStr = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet request = new HttpGet(ATTRIBUTION_URL+URLEncoder.encode(num, chartset));
		HttpResponse response = httpclient.execute(request);
	    if (response.getStatusLine().getStatusCode()==200){
	    	String resStr = EntityUtils.toString(response.getEntity(),chartset);
	    	// The body has already been read into resStr, so aborting and shutting the client
	    	// down only release the connection.
	    	request.abort();
	    	httpclient.getConnectionManager().shutdown();
	    	
	    	InputStream inputstream = new ByteArrayInputStream(resStr.getBytes(chartset));
	    	XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
	    	parser.setInput(inputstream, chartset); //设置输入流 并指明编码方式
	    	
	    	int eventType = parser.getEventType();
	    	
	    	// Walks every event to the end, so if several location elements occur, gsdStr ends
	    	// with the last one's text.
	    	while (eventType != XmlPullParser.END_DOCUMENT) {
	    		switch (eventType) {
	    			case XmlPullParser.START_DOCUMENT:
	    					break;
	    			case XmlPullParser.START_TAG:
	    				if (parser.getName().equals("location")) {
	    					// Steps onto the element's content so getText returns its text; the
	    					// loop's own next call then moves past it.
	    					eventType = parser.next();
	    					gsdStr = parser.getText();
						}
	    				break;
	    			case XmlPullParser.END_TAG:
		    			break;
	    		}
	    		eventType = parser.next();
	    	}
	    	
	    	return gsdStr;
	    }
	    // Any other status leaves the reply unread; shutting the client down releases it.
	    httpclient.getConnectionManager().shutdown();
	    return gsdStr;
	}
	
	/**
	 * Needs a live activity on the UI thread, since it inflates views and shows a dialog.
	 */
	public static void gsdSearch(final Activity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final View view1 = LayoutInflater.from(activity).inflate(R.layout.layout_gsd_popupwindow, null);
		builder.setView(view1);
		final AlertDialog alert = builder.create();
		
		Button btn_ok = (Button)view1.findViewById(R.id.gsd_btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final EditText editText = (EditText)view1.findViewById(R.id.textview_numbergsdcx);
				
				String numberStr = editText.getText().toString();
				
				System.out.println(numberStr.length());
				
				// Empty input only sets a hint. Under seven characters, such as 123456, the text
				// is cleared and a length hint is shown; seven or more starts the lookup.
				if(numberStr==null || numberStr.length()==0){
					editText.setHint(R.string.gsdcx_edittext_tssrnumvalue);
				}else if(numberStr.length()<7){
					editText.setText(null);
					editText.setHint(R.string.gsdcx_edittext_tssrnumlength8);
				}else{
					AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
					
					final View view2 = LayoutInflater.from(activity).inflate(R.layout.layout_gsd_popupwindow_result, null);
					builder1.setView(view2);				
					
					builder1.setNegativeButton(R.string.gsdcx_btn_ok_value,new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}					
					});
					
					// The result dialog is shown before the task starts, and its text view
					// receives the answer when the task finishes.
					AlertDialog alert1 = builder1.create();
					
					alert1.setView(view2);
					alert1.setTitle(R.string.gsdcx_window_title);
					alert1.show();
					
					TextView showResultGsdTextView = (TextView)view2.findViewById(R.id.gsdcx_textview_search_result);
					
					PageTask task = new PageTask(showResultGsdTextView,activity);
					task.execute(numberStr);
				}				
			}
		});
		
		Button btn_cancel = (Button)view1.findViewById(R.id.gsd_btn_cancel);	
		// Cancel closes only the input dialog; each result dialog has its own close button.
		btn_cancel.setOnClickListener(new OverrideOnClickListener(alert) {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		
		
		alert.setTitle(R.string.gsdcx_window_title);			
		alert.show();
	}
	
	
	/**
	 * Runs the lookup off the UI thread. A missing location shows the placeholder string, and an
	 * exception shows the failure text.
	 */
	static class PageTask extends AsyncTask<String, Integer, String> {

		TextView textview=null;
		Activity activity = null;


		public PageTask(TextView textview,Activity activity) {			
			this.textview = textview;
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... params) {
			
			try {
				// Runs on a background thread, so the network call does not block the UI;
				// params[0] is the number the user typed.
				String gsd=NumberAttributionUtils.getNumberAttribution(params[0],"UTF-8");
				if (gsd==null) {
					gsd = activity.getResources().getString(R.string.gsdcx_textview_search_result_null);
				}
				return gsd;
			} catch (Exception e) {
				e.printStackTrace();
				
				return activity.getResources().getString(R.string.search_result_page_failure_string);
			}
			
		}
		
		@Override
		protected void onCancelled() {			
			super.onCancelled();
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the text view can be updated directly.
			textview.setText(result);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			textview.setText(values[0]);
		}
	}
}
