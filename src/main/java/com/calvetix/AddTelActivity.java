/*
 * Collects five text fields for a contact-information submission, checks them in a fixed order,
 * and sends them to the search DAO on a background thread. Pressing OK calls telinfoAction(0),
 * which stops at the first empty or invalid field. Once all fields pass, it opens a dialog and
 * starts a PageTask, which writes its result text into that dialog. Pressing reset calls
 * telinfoAction(-1), which clears every field. The DAO instance is static, so every instance of
 * the activity and every task shares it.
 */
package com.calvetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetix.dao.Search;
import com.calvetix.daoImp.OperatingCode;
import com.calvetix.daoImp.SearchImpl;
import com.calvetix.override.OverrideOnClickListener;
import com.calvetix.utils.BottomMenuUtils;
import com.calvetix.utils.MyTextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加联系方式操作
 *
 */
public class AddTelActivity extends Activity {
	
	private static Search searchDao = new SearchImpl();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_addtelpage);
		
		Button addtelpage_btn_ok = (Button)findViewById(R.id.addtelpage_btn_ok);
		// Both buttons go to telinfoAction; the flag picks submit (0) or clear (any other value,
		// here -1).
		addtelpage_btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				telinfoAction(0);
			}
		});
		
		Button addtelpage_btn_reset = (Button)findViewById(R.id.addtelpage_btn_reset);
		addtelpage_btn_reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				telinfoAction(-1);//重置
			}
		});
	}
	
	/**
	 * 菜单设置
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The two flags are passed as true, false here, while the search screen passes false,
		// true.
		BottomMenuUtils.setMenu(AddTelActivity.this, menu,true,false);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * 
	 * @param bz   0 点击确定按钮，-1点击重置按钮
	 * 补充联系方式信息操作
	 */
	public void telinfoAction(int bz){
		EditText addtel_textview_qyname = (EditText)findViewById(R.id.addtel_textview_qyname);
		EditText addtel_textview_qyszd = (EditText)findViewById(R.id.addtel_textview_qyszd);
		EditText addtel_textview_bmname = (EditText)findViewById(R.id.addtel_textview_bmname);
		EditText addtel_textview_telnum = (EditText)findViewById(R.id.addtel_textview_telnum);
		EditText addtel_textview_qyjbjs = (EditText)findViewById(R.id.addtel_textview_qyjbjs);
		if(bz == 0){
			
			String name = addtel_textview_qyname.getText().toString();//企业名称
			
			String address = addtel_textview_qyszd.getText().toString();//企业所在地
			
			String bmname = addtel_textview_bmname.getText().toString();//联系部门名称
			
			String telnum = addtel_textview_telnum.getText().toString();//联系方式
			
			String note = addtel_textview_qyjbjs.getText().toString();//企业简要介绍
			
			
			// Checks run in field order and only the first failing field gets a hint, so with the
			// first and third fields empty only the first shows a hint until it is filled.
			if(!MyTextUtils.isTextNotNull(name)){
				addtel_textview_qyname.setHint(R.string.addtel_page_textviewqyname_hite);
			}else if(!MyTextUtils.isTextNotNull(address)){
				addtel_textview_qyszd.setHint(R.string.addtel_page_textviewqyszd_hite);
			}else if(!MyTextUtils.isTextNotNull(bmname)){
				addtel_textview_bmname.setHint(R.string.addtel_page_textviewbmname_hite);
			}else if(!MyTextUtils.isTextNotNull(telnum)){
				addtel_textview_telnum.setHint(R.string.addtel_page_textviewtelnum_hite);
			}else if(!MyTextUtils.isLxfs(telnum,false)){
				addtel_textview_telnum.setText(null);
				addtel_textview_telnum.setHint(R.string.addtel_page_textviewtelnum_hite_error);
				Toast.makeText(this, getResources().getString(R.string.addtel_page_textviewtelnum_hite_error), Toast.LENGTH_SHORT).show();
			}else if(!MyTextUtils.isTextNotNull(note)){
				addtel_textview_qyjbjs.setHint(R.string.addtel_page_textviewqyjbjs_hite);
			}else{
				
				//弹出提示框，提交成功之后跳转页面
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.layout_addtel_popupwindow, null);
				builder.setView(view); 
				final AlertDialog  alert = builder.create();
				
				Button addtel_ok_btn = (Button)view.findViewById(R.id.addtel_btn_ok);
				// Starts StartActivity without dismissing the dialog or finishing this activity.
				addtel_ok_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(AddTelActivity.this, StartActivity.class);
						AddTelActivity.this.startActivity(intent);
					}
				});
				
				Button addtel_cancel_btn = (Button)view.findViewById(R.id.addtel_btn_cancel);
				// The dialog goes to OverrideOnClickListener's constructor as well as being
				// captured; this click only dismisses it, and a submit task already started keeps
				// running.
				addtel_cancel_btn.setOnClickListener(new OverrideOnClickListener(alert) {
					public void onClick(View arg0) {
						alert.dismiss();
					}
				});
				alert.setTitle(R.string.addtelpage_window_title);
				alert.show();
				
				// The task gets the inflated dialog view, not the activity layout, so its status
				// text appears inside the dialog. The array order name, address, bmname, telnum,
				// note must match the parameter order doInBackground passes on.
				PageTask pageTask = new PageTask(view);
	            pageTask.execute(new String[]{name,address,bmname,telnum,note});
			}
			
		}else{
			addtel_textview_qyname.setText(null);
			addtel_textview_qyszd.setText(null);
			addtel_textview_bmname.setText(null);
			addtel_textview_telnum.setText(null);
			addtel_textview_qyjbjs.setText(null);
		}
	}
	
	
	
	/**
     * 提交联系方式信息
     *
     */
	class PageTask extends AsyncTask<String,Integer,String>{

        TextView textview;

        PageTask(View view){
            this.textview =(TextView)view.findViewById(R.id.addtelpage_textview);
        }

        //submit之后的处理过程
        protected String doInBackground(String ... params){
        	// Any exception from the DAO leaves result null, which onPostExecute treats as
        	// failure.
        	String result = null;
        	try{
        		result = searchDao.addtelCompanyInfo(params[0],params[1],params[2],params[3],params[4]);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
            return result;
        }

        /**
         * 因执行任务被取消时运行
         */
        protected void onCancelled(){
            super.onCancelled();
        }

        /**
         * 在后台处理结束后调用
         */
        protected void onPostExecute(String result){
        	// Failure text is the default, so a null result or a JSON parse error both end with
        	// the failure message.
        	String temp = getResources().getString(R.string.addtelpage_textview_failure);
        	if(result != null){
        		try{
        			JSONObject jsonObject = new JSONObject(result);//转换成JSON对象
        			// getString throws JSONException when "code" is missing, which also keeps the
        			// failure text. Each OperatingCode constant is turned into text with
        			// String.valueOf and compared with the code string; a code matching none of
        			// them gets the noterror message.
        			String code = jsonObject.getString("code");//返回的状态码
        			if(String.valueOf(OperatingCode.FAILURE).equals(code)){//返回结果为FAILURE
        				temp = getResources().getString(R.string.addtelpage_textview_failure);
        			}else if(String.valueOf(OperatingCode.SUCCESS).equals(code)){//返回结果为SUCCESS
        				temp = getResources().getString(R.string.addtelpage_textview_success);
        			}else if(String.valueOf(OperatingCode.CONNECTIONERROR).equals(code)){//CONNECTIONERROR
        				temp = getResources().getString(R.string.addtelpage_textview_connerror);
        			}else if(String.valueOf(OperatingCode.INNERERROR).equals(code)){//INNERERROR
        				temp = getResources().getString(R.string.addtelpage_textview_innererror);
        			}else{
        				temp = getResources().getString(R.string.addtelpage_textview_noterror);
        			}
        			
        			
        		}catch(JSONException e){
        			e.printStackTrace();
        		}
        	}
           // Runs on the UI thread, so setting the dialog's text view here is allowed.
           textview.setText(temp);
        }

        /**
         * 在onPostExecute()被调用前多次被调用
         */
        protected void onProgressUpdate(Integer... progress){
            textview.setText("正在提交,请稍后...");
        }

    }
}
