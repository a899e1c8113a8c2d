/*
 * Shows a search bar, and when its button is pressed opens SearchResultActivity with the typed
 * text under the "keyword" extra if that text passes the checks; otherwise it puts a hint in the
 * text box. The bottom menu is set up with the flags false, true.
 */
package com.calvetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvetix.utils.BottomMenuUtils;
import com.calvetix.utils.MyTextUtils;
import com.calvetix.utils.SearchBarUtils;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends Activity {
	public static String SEARCH_BROADCASTRECEIVER_ACTION = "SEARCH_BROADCASTRECEIVER_ACTION";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_searchpage);
		SearchBarUtils.setSearchBar(SearchActivity.this, false);//加载搜索框
		ImageView searchbar_hb_ss_btn = (ImageView)findViewById(R.id.searchbar_hb_ss_btn);//搜索按钮
		searchbar_hb_ss_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				EditText searchEditText = (EditText)findViewById(R.id.searchbar_wbk);//获取搜索文本框
				String text = searchEditText.getText().toString();//文本框中输入的信息
				// Input must pass isTextNotNull and have at least two characters; "a" fails and
				// gets the length hint, while "ab" goes on if isTextNotNull accepts it.
				if(MyTextUtils.isTextNotNull(text) && text.length()>= 2){
					Intent intent = new Intent();
					intent.putExtra("keyword", text);
					intent.setClass(SearchActivity.this, SearchResultActivity.class);
					SearchActivity.this.startActivity(intent);
				}else if(text.length() < 2){//输入的字段长度小于2，为无效查询
					searchEditText.setHint(R.string.search_page_textview_length2_hint);
				}else{
					searchEditText.setHint(R.string.search_page_textview_hint);
				}
			}
		});
	}
	
	/**
	 * 菜单设置
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		BottomMenuUtils.setMenu(SearchActivity.this, menu,false,true);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	
	
}
