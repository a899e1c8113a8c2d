package com.calvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.calvetix.daoImp.SearchImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The add-number form, its checks, its submit to the stand-in and its reset. */
@RunWith(RobolectricTestRunner.class)
public class AddTelTest {
	private static final int[] FIELDS = {R.id.addtel_textview_qyname, R.id.addtel_textview_qyszd,
			R.id.addtel_textview_bmname, R.id.addtel_textview_telnum, R.id.addtel_textview_qyjbjs};
	private AddTelActivity activity;

	@Before
	public void start() throws Exception {
		StubServer.use();
		activity = Robolectric.buildActivity(AddTelActivity.class).setup().get();
	}

	private EditText field(int index) {
		return activity.findViewById(FIELDS[index]);
	}

	private void fill(String... values) {
		for (int i = 0; i < values.length; i++) field(i).setText(values[i]);
	}

	private void submit() {
		activity.findViewById(R.id.addtelpage_btn_ok).performClick();
	}

	private String hint(int index) {
		return field(index).getHint() == null ? null : field(index).getHint().toString();
	}

	@Test
	public void firstEmptyFieldGetsItsHintAndNothingIsSent() {
		submit();
		assertEquals(activity.getString(R.string.addtel_page_textviewqyname_hite), hint(0));
		assertNull(hint(1));
		fill("松涛书店", "", "", "", "");
		submit();
		assertEquals(activity.getString(R.string.addtel_page_textviewqyszd_hite), hint(1));
		fill("松涛书店", "苏州市", "门市部", "13912345678", " ");
		submit();
		assertEquals(activity.getString(R.string.addtel_page_textviewqyjbjs_hite), hint(4));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void malformedNumberIsClearedWithErrorHint() {
		fill("松涛书店", "苏州市", "门市部", "1391234567", "旧书买卖");
		submit();
		String error = activity.getString(R.string.addtel_page_textviewtelnum_hite_error);
		assertEquals("", field(3).getText().toString());
		assertEquals(error, hint(3));
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void fullFormIsStoredAndFoundBySearch() throws Exception {
		fill("松涛书店", "苏州市观前街1号", "门市部", "0512-6523456", "旧书买卖");
		submit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TextView outcome = dialog.findViewById(R.id.addtelpage_textview);
		StubServer.await(() -> outcome.getText().toString().equals(activity.getString(R.string.addtelpage_textview_success)));
		String found = new SearchImpl().searchCompanyList("松涛书店", "1", "20", null, null, null);
		assertTrue(found, found.contains("\"telnumber\":\"0512-6523456\""));
	}

	@Test
	public void resetClearsAllFiveFields() {
		fill("a", "b", "c", "d", "e");
		activity.findViewById(R.id.addtelpage_btn_reset).performClick();
		for (int i = 0; i < FIELDS.length; i++) assertEquals("", field(i).getText().toString());
	}
}
