/*
 * Shows company search results for the keyword passed in the starting intent as an expandable
 * list, one group per company with its phone and address rows as children. Each page is fetched by
 * starting SearchService with the keyword, page and page size as string extras. The reply arrives
 * by broadcast at a SearchBroadcastReceiver registered just before the request. On success the
 * receiver stores the paging values and hands the list to updateListView, which appends it to the
 * shared groups and childs lists and rebuilds the adapter over everything loaded so far. Scrolling
 * to the bottom asks for the next page, and tapping a row opens a dialog whose description loads
 * through PageTask off the UI thread.
 */
package com.calvetix;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvetix.beans.ShowDataExample;
import com.calvetix.beans.Tel;
import com.calvetix.daoImp.OperatingCode;
import com.calvetix.daoImp.SearchImpl;
import com.calvetix.override.OverrideSimpleExpandableListAdapter;
import com.calvetix.services.SearchService;
import com.calvetix.utils.BottomMenuUtils;
import com.calvetix.utils.MyTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends ExpandableListActivity {
	
	/**
	 * Receiver for the request in flight; it is null once it has handled its broadcast, which
	 * tells onDestroy there is nothing left to unregister.
	 */
	SearchBroadcastReceiver searchBroadcastReceiver;
	
	SearchImpl searchImpl = new SearchImpl();
	
	TextView search_result_page_wait_textview = null;
	
	LinearLayout my_searchbar_linearLayout= null;
	boolean linearLayout_isShow = false;
	
	String keyword = null;
	/**
	 * currPage, pagecount and maxNumber start at the first page and 20 rows, then are overwritten
	 * from each successful broadcast.
	 */
	int currPage = 1;
	int pagecount = 0;
	
	int maxNumber = 20;
	
	/**
	 * groups and childs are parallel: childs.get(i) holds the rows of groups.get(i). They grow
	 * with each page and are not cleared after onCreate, so the list shows every loaded page.
	 */
	List<Map<String, String>> groups = null;
	List<List<Map<String, String>>> childs = null;
	
	/**
	 * Set while a next-page request is pending, so the many bottom-of-list scroll callbacks start
	 * at most one request; the receiver clears it.
	 */
	boolean issearch = false;
	
	/**
	 * Counts bottom-of-list hits; only its zero value matters, letting the first hit clear
	 * issearch.
	 */
	int scrollnumber = 0;
	
	OverrideSimpleExpandableListAdapter adapter = null;
	
	/**
	 * True until the first next-page request, after which updateListView scrolls to the new page
	 * instead of showing the match-count toast.
	 */
	boolean isinit = true;
	
	String number = null;
	
	final String group_name="group";
	final String group_id="groupHidenId";
	final String group_hiden_tel="groupHidenTelNum";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_searchresult);
		
		// Makes the first call to getSimpleExpandableListAdapter start from empty lists.
		groups = null;
		childs = null;
		
		search_result_page_wait_textview = (TextView)findViewById(R.id.search_result_page_wait_textview);
		search_result_page_wait_textview.setVisibility(View.VISIBLE);
		search_result_page_wait_textview.setText(R.string.search_result_page_wait_string);
		
		keyword = getIntent().getStringExtra("keyword");
		if(MyTextUtils.isTextNotNull(keyword)){
			// The first page is requested with currPage 1 and maxNumber 20; the result comes back
			// in SearchBroadcastReceiver.
			startSearchService(keyword, currPage, maxNumber);
		}else{
			search_result_page_wait_textview.setVisibility(View.VISIBLE);
			search_result_page_wait_textview.setText(R.string.search_result_page_keywordisnull_string);
			// No search runs without a keyword, but an empty adapter is still set on the list, with
			// no match-count toast.
			updateListView(null);
		}
		
		
		// onScrollStateChanged forwards every state change, so the page-number toast in
		// searchNextPage comes from it; onScroll forwards only when the last row is visible.
		this.getExpandableListView().setOnScrollListener(new AbsListView.OnScrollListener(){

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				searchNextPage(view);
			}
	          
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if(view.getLastVisiblePosition()==view.getCount()-1){
					searchNextPage(view);
				}
			}
		});
	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		BottomMenuUtils.setMenu(this,menu,true,true);
		return super.onCreateOptionsMenu(menu);
	}




	/**
	 * 滚动到底部时加载下一页
	 * @param view 列表
	 */
	public void searchNextPage(AbsListView view){
		int temp_pagenum = 1;
		boolean isshow = false;
		// At the bottom, try to load the next page; elsewhere, report which page the top visible
		// row belongs to.
		if(view.getLastVisiblePosition()==view.getCount()-1){
			if(scrollnumber == 0){
				issearch = false;
			}
			scrollnumber++;
			
			if(!issearch){
				issearch = true;
				// No request goes past the last page. pagecount stays 0 until a successful result,
				// so nothing more loads before then. currPage moves on only when the page arrives,
				// so a failed page is requested again at the next bottom.
				if(currPage < pagecount){
					// Example: with currPage 1 and pagecount 3, page 2 is requested and the toast
					// names page 2.
					startSearchService(keyword,currPage+1,maxNumber);
					Toast.makeText(SearchResultActivity.this, "正在为您加载第"+(currPage+1)+"页", Toast.LENGTH_SHORT).show();
					isinit = false;
				}
			}
			
		}else{
			// ys is the 1-based page of the first visible row, a ceiling division by maxNumber
			// over flat list positions, so expanded child rows shift it. With maxNumber 20, first
			// visible 19 gives xz_index 20 and ys 1, while first visible 20 gives 21 and ys 2.
			int xz_index = (view.getFirstVisiblePosition() + 1);
			int ys = 0;
			if(xz_index%this.maxNumber == 0){
				ys = (xz_index/this.maxNumber);
			}else{
				ys = (xz_index/this.maxNumber)+1;
			}
			
			// temp_pagenum is 1 and isshow false here, so the toast appears whenever ys is above
			// 1.
			if(ys > 1){
				if(temp_pagenum != ys){
					if(!isshow){
						Toast.makeText(SearchResultActivity.this, "第"+ys+ "页", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	/**
	 * 更新ListView
	 */
	public void updateListView(ArrayList<ShowDataExample> list){
		// A new adapter over all accumulated rows replaces the old one each time, which returns
		// the list to the top; hence the setSelection below.
		adapter = getSimpleExpandableListAdapter(list);
		setListAdapter(adapter);
		if(isinit && list != null){
			Toast.makeText(this, "匹配数据"+number+"条,共"+pagecount+"页", Toast.LENGTH_SHORT).show();
		}else if(!isinit){
			// Jumps to the first row of the page just loaded: currPage 2 with maxNumber 20 selects
			// flat position 20, the 21st group while no group is expanded.
			getExpandableListView().setSelection((currPage-1)*maxNumber);
		}
	}
	
	/**
	 * Tapping any entry of a company opens its details.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		searchCompanyInfo(groupPosition);
		return true;
	}
	
	public boolean updateSimpleExpandableListAdapter(){
		return true;
	}
	
	/**
	 * 获取ExpandableListAdapter
	 */
	public OverrideSimpleExpandableListAdapter getSimpleExpandableListAdapter(ArrayList<ShowDataExample> list){
		// Created once and then only appended to, so each call adds this page's companies after
		// the earlier ones.
		if(groups==null){
			groups = new ArrayList<Map<String , String>>();
		}
		if(childs==null)
			childs = new ArrayList<List<Map<String , String>>>();
		
		if(list != null){
			// A null or empty list adds nothing but still yields an adapter over the existing
			// rows.
			if(list.size()!=0){
				for(ShowDataExample showDataExample:list){
					Map<String, String> group = new HashMap<String, String>();
					group.put(group_name, showDataExample.getGsname());
					group.put(group_id, showDataExample.getGsid());
					groups.add(group);
					List<Map<String,String>> childlist = new ArrayList<Map<String,String>>();
					List<Tel> tellist = showDataExample.getTellist();
					if(tellist != null){
						// Only the first phone row carries the address line; later rows show just
						// the phone.
						boolean isputdz = false;
						String temptelstr = "";
						for(Tel tel:tellist){
							Map<String,String> telchild = new HashMap<String,String>();
							telchild.put("child_lxdh",tel.getTelname()+tel.getTelnumber());
							if(!isputdz){
								telchild.put("child_address",getResources().getString(R.string.search_result_page_address_ts_string)+showDataExample.getGsaddress());
								isputdz = true;
							}
							// Each phone is also packed into one hidden string as name, the
							// n-name-n: marker, number, then split-info, which searchCompanyInfo
							// takes apart. Names A and B with numbers 111 and 222 give
							// An-name-n:111split-infoBn-name-n:222split-info.
							temptelstr = temptelstr + tel.getTelname()+"n-name-n:"+tel.getTelnumber()+"split-info";
							childlist.add(telchild);
						}
						// An empty tellist stores an empty string here; a null tellist stores no
						// key, which searchCompanyInfo then reads as null.
						group.put(group_hiden_tel, temptelstr);
					}
					// Companies without phones still get one child holding a no-phone prompt and
					// the address, so every group has a row to tap.
					if (childlist.size() == 0) {
						Map<String, String> telchild = new HashMap<String, String>();
						telchild.put("child_lxdh", getResources().getString(R.string.search_result_page_lxdh_ts_string));
						telchild.put("child_address", getResources().getString(R.string.search_result_page_address_ts_string) + showDataExample.getGsaddress());
						childlist.add(telchild);
					}

					childs.add(childlist);
				}
			}
		}
		
		// Only the group_name key is bound to a view. The hidden id and phone string are used solely
		// by searchCompanyInfo.
		adapter = new OverrideSimpleExpandableListAdapter(
				this,
				groups,
				R.layout.layout_searchresult_group,
				new String[]{group_name},
				new int[]{R.id.groupTo},
				childs,
				R.layout.layout_searchresult_child,
				new String[] {
					"child_lxdh",
					"child_address"
				},
				new int[] {
					R.id.child_lxdh,
					R.id.child_address
				});
		return adapter;
	}
	
	/**
	 * 公司详细信息
	 * @param groupindex
	 */
	public void searchCompanyInfo(int groupindex){
		// groupindex matches the position in groups because the list's groups are built from that
		// same list in the same order.
		Map<String, String> map = groups.get(groupindex);
		String groupHidenId = map.get(group_id);
		String telstr = map.get(group_hiden_tel);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this); 
		View view = inflater.inflate(R.layout.layout_companyinfo_window, null);
        builder.setView(view);
        
        final AlertDialog alert = builder.create();
        alert.setTitle(map.get(group_name));
        
        TextView calvetix_company_info_tel = (TextView)view.findViewById(R.id.calvetix_company_info_tel);
        String telString = "";
        if(telstr != null){
        	// Undoes the packing from getSimpleExpandableListAdapter: split drops the trailing
        	// empty piece, each marker is removed and pieces are joined by newlines, so the
        	// example there becomes A111 and B222 on two lines.
        	String[] arr = telstr.split("split-info");
        	if(arr != null){
        		int index = 0;
        		int length = arr.length;
        		for(String string:arr){
        			index++;
        			telString = telString + string.replaceAll("n-name-n:", "");
        			if(index<length){
        				telString = telString + "\n";
        			}
        		}
        	}
        }
        calvetix_company_info_tel.setText(telString);
        
        TextView calvetix_company_info_desc = (TextView)view.findViewById(R.id.calvetix_company_info_desc);
        // The description is fetched off the UI thread with the company id and a second argument
        // of 1, and written into the dialog's view when it arrives.
        PageTask pt = new PageTask(calvetix_company_info_desc);
        pt.execute(new String[]{
        		groupHidenId,
        		"1"
        });
        
        Button companyinfo_btn_cancel = (Button)view.findViewById(R.id.companyinfo_btn_cancel);
        companyinfo_btn_cancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				alert.dismiss();
			}
        });
        Button companyinfo_btn_bh = (Button)view.findViewById(R.id.companyinfo_btn_bh);
        companyinfo_btn_bh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				
			}
        });
        alert.show();
	}
	
	/**
	 * A receiver still waiting for its result is removed with the screen.
	 */
	@Override
	protected void onDestroy() {
		if(searchBroadcastReceiver != null){
			unregisterReceiver(searchBroadcastReceiver);
		}
		super.onDestroy();
	}
	
	public void startSearchService(final String keyword,final int currPage,final int maxNumber){
		// A new receiver is registered for each request. It unregisters itself after its first
		// broadcast, or onDestroy removes it.
		this.searchBroadcastReceiver = new SearchBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SearchActivity.SEARCH_BROADCASTRECEIVER_ACTION);
		registerReceiver(searchBroadcastReceiver, intentFilter);
		
		// All three values travel as strings; the receiver parses the returned paging values back
		// with Integer.parseInt.
		Intent intent = new Intent();
		Bundle inDataBundle = new Bundle();
		inDataBundle.putString("keyword", keyword);
		inDataBundle.putString("currPage", String.valueOf(currPage));
		inDataBundle.putString("maxNumber", String.valueOf(maxNumber));
		intent.putExtras(inDataBundle);
		intent.setClass(SearchResultActivity.this,SearchService.class);
		startService(intent);
	}
	
	/**
	 * Runs the description lookup in doInBackground and writes the result to the given TextView in
	 * onPostExecute, which runs on the UI thread.
	 */
	class PageTask extends AsyncTask<String, Integer, String>{
        TextView textview = null;
        public PageTask(TextView textview){
        	this.textview = textview;
        }
		@Override
		protected String doInBackground(String... params) {
			// If the search throws, the result stays "", so the description view is cleared.
			String result = "";
			try {
				result = searchImpl.searchCompanyInfo(params[0],params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
            return result;
		}
		@Override
        protected void onCancelled() {
            super.onCancelled();
        }
		
		@Override
        protected void onPostExecute(String result) {
            textview.setText(result);
        }
		 @Override
		 protected void onProgressUpdate(Integer... values) {
			 textview.setText(R.string.search_result_page_wait_load_info);
		 }
	}
	
	public class SearchBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Cleared on any reply, success or not, so the next bottom-of-list hit can request
			// again.
			issearch = false;
			Bundle bundle = intent.getExtras();
			int code = bundle.getInt("code");
			ArrayList<ShowDataExample> list;
			if(code == OperatingCode.SUCCESS){
				search_result_page_wait_textview.setVisibility(View.GONE);
				list = (ArrayList<ShowDataExample>)bundle.getSerializable("result");
				
				keyword = bundle.getString("keyword");
				
				// A failed parse, including a missing field, keeps the previous value, so paging
				// stays as it was.
				try{
					currPage = Integer.parseInt(bundle.getString("currPage"));
				}catch(NumberFormatException ex){
					ex.printStackTrace();
				}
				
				try{
					pagecount = Integer.parseInt(bundle.getString("pagecount"));
				}catch(NumberFormatException ex){
					ex.printStackTrace();
				}
				
				try{
					maxNumber = Integer.parseInt(bundle.getString("maxnumber"));
				}catch(NumberFormatException ex){
					ex.printStackTrace();
				}
				
				number = bundle.getString("number");
				
				updateListView(list);
			}else{
				search_result_page_wait_textview.setVisibility(View.VISIBLE);
				// Starts from the generic failure text; NOTMATCHOPTIONS and the chain below pick a
				// specific message, and an unlisted code keeps the failure text.
				int textID = R.string.search_result_page_failure_string;
				if(code == OperatingCode.NOTMATCHOPTIONS){
					textID = R.string.search_result_page_notmatchoptions_string;
				}
				
				if (code == OperatingCode.FAILURE) {
					textID = R.string.search_result_page_failure_string;
				} else if (code == OperatingCode.KEYWORDISNULL) {
					textID = R.string.search_result_page_keywordisnull_string;
				} else if (code == OperatingCode.CONNECTIONERROR) {
					textID = R.string.search_result_page_connectionerror_string;
				} else if (code == OperatingCode.INNERERROR) {
					textID = R.string.search_result_page_innererror_string;
				}
				
				search_result_page_wait_textview.setText(textID);
			}
			// Unregistered before the field is nulled, so onDestroy does not unregister it a
			// second time.
			unregisterReceiver(searchBroadcastReceiver);
			searchBroadcastReceiver = null;
		}
	}
}
