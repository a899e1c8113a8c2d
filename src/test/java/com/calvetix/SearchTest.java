package com.calvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calvetix.daoImp.SearchBaseImpl;
import com.calvetix.services.SearchService;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Keyword search, its results, the next page and the company details, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private SearchResultActivity results;

	@Before
	public void useStandIn() throws Exception {
		StubServer.use();
	}

	/** Opens the results for a keyword as SearchActivity does, and answers each service start as the phone would. */
	private SearchResultActivity search(String keyword) throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("keyword", keyword);
		results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		runService();
		return results;
	}

	private void runService() throws Exception {
		Intent started = shadowOf(results).getNextStartedService();
		assertEquals(SearchService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(SearchService.class, started).create().startCommand(0, 1);
	}

	private int groups() {
		ExpandableListView list = results.getExpandableListView();
		return list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
	}

	@SuppressWarnings("unchecked")
	private String group(int group) {
		return ((Map<String, String>) results.getExpandableListAdapter().getGroup(group)).get("group");
	}

	@SuppressWarnings("unchecked")
	private String child(int group, int child, String key) {
		return ((Map<String, String>) results.getExpandableListAdapter().getChild(group, child)).get(key);
	}

	@Test
	public void searchNeedsTwoCharactersAndPassesTheKeyword() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText text = activity.findViewById(R.id.searchbar_wbk);
		text.setText("科");
		activity.findViewById(R.id.searchbar_hb_ss_btn).performClick();
		assertEquals(activity.getString(R.string.search_page_textview_length2_hint), text.getHint().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		text.setText("科技");
		activity.findViewById(R.id.searchbar_hb_ss_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("科技", next.getStringExtra("keyword"));
	}

	@Test
	public void listsCompaniesWithPhonesAndAddressOnFirstChild() throws Exception {
		search("科技");
		StubServer.await(() -> groups() == 20);
		assertEquals("星辰科技有限公司", group(0));
		assertEquals("总机01060000001", child(0, 0, "child_lxdh"));
		assertEquals("地址：上海市浦东新区科学路1号", child(0, 0, "child_address"));
		assertEquals("客服13800130001", child(0, 1, "child_lxdh"));
		assertNull(child(0, 1, "child_address"));
		assertEquals(results.getString(R.string.search_result_page_lxdh_ts_string), child(4, 0, "child_lxdh"));
		assertEquals("匹配数据23条,共2页", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, results.findViewById(R.id.search_result_page_wait_textview).getVisibility());
		// The service's worker thread ends with its search.
		StubServer.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("handler_thread")));
	}

	@Test
	public void failuresShowTheirOwnText() throws Exception {
		search("没有这个词");
		awaitStatus(R.string.search_result_page_notmatchoptions_string);

		SearchBaseImpl.DEFAULT_HOST += "missing/";
		search("科技");
		awaitStatus(R.string.search_result_page_innererror_string);
	}

	private void awaitStatus(int textId) throws Exception {
		TextView status = results.findViewById(R.id.search_result_page_wait_textview);
		StubServer.await(() -> status.getText().toString().equals(results.getString(textId)));
	}

	@Test
	public void bottomLoadsNextPageOnceAndNeverPastTheLast() throws Exception {
		search("科技");
		StubServer.await(() -> groups() == 20);
		ExpandableListView list = results.getExpandableListView();
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		runService();
		StubServer.await(() -> groups() == 23);
		assertTrue(list.getFirstVisiblePosition() <= 20 && list.getLastVisiblePosition() >= 20);
		assertEquals("宏图科技有限公司", group(20));

		list.setSelection(22);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(results).getNextStartedService());
	}

	@Test
	public void failedNextPageIsRequestedAgainAtTheNextBottom() throws Exception {
		search("科技");
		StubServer.await(() -> groups() == 20);
		ExpandableListView list = results.getExpandableListView();
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		SearchBaseImpl.DEFAULT_HOST += "missing/";
		runService();
		awaitStatus(R.string.search_result_page_innererror_string);

		StubServer.use();
		list.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		runService();
		StubServer.await(() -> groups() == 23);
		assertEquals("宏图科技有限公司", group(20));
	}

	@Test
	public void serviceRestartedWithoutIntentDoesNotCrash() {
		Robolectric.buildService(SearchService.class).create().get().onStartCommand(null, 0, 1);
	}

	@Test
	public void tappingACompanyOpensItsDetails() throws Exception {
		search("华信");
		StubServer.await(() -> groups() == 1);
		ExpandableListView list = results.getExpandableListView();
		list.expandGroup(0);
		list.performItemClick(null, 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("华信科技有限公司", shadowOf(dialog).getTitle().toString());
		assertEquals("总机01060000003\n客服13800130003", ((TextView) dialog.findViewById(R.id.calvetix_company_info_tel)).getText().toString());
		TextView desc = dialog.findViewById(R.id.calvetix_company_info_desc);
		StubServer.await(() -> desc.getText().toString().equals("华信科技专注软件开发与信息服务。"));
		dialog.findViewById(R.id.companyinfo_btn_cancel).performClick();
		assertFalse(dialog.isShowing());
	}
}
