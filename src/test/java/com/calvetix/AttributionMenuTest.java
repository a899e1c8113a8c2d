package com.calvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The number attribution lookup on the stand-in, and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class AttributionMenuTest {
	@Before
	public void useStandIn() throws Exception {
		StubServer.use();
	}

	@Test
	public void lookupChecksInputAndShowsThePlace() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.linearLayout_gsdcx).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		EditText number = input.findViewById(R.id.textview_numbergsdcx);
		input.findViewById(R.id.gsd_btn_ok).performClick();
		assertEquals(start.getString(R.string.gsdcx_edittext_tssrnumvalue), number.getHint().toString());
		number.setText("138001");
		input.findViewById(R.id.gsd_btn_ok).performClick();
		assertEquals("", number.getText().toString());
		assertEquals(start.getString(R.string.gsdcx_edittext_tssrnumlength8), number.getHint().toString());

		String[][] cases = {{"13800131234", "北京 移动"}, {"0755-1234567", "广东 深圳"},
				{"19912345678", start.getString(R.string.gsdcx_textview_search_result_null)}};
		for (String[] lookup : cases) {
			number.setText(lookup[0]);
			input.findViewById(R.id.gsd_btn_ok).performClick();
			AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(start.getString(R.string.gsdcx_window_title), shadowOf(result).getTitle().toString());
			TextView place = result.findViewById(R.id.gsdcx_textview_search_result);
			StubServer.await(() -> lookup[1].equals(String.valueOf(place.getText())));
		}
	}

	/** Checks each item's title and icon in order, and that tapping it opens its screen or dialog. */
	private void checkMenu(Activity activity, Object... expected) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals(expected.length / 2, menu.size());
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			assertEquals(activity.getString((Integer) expected[2 * i]), item.getTitle().toString());
			assertNotNull(item.getIcon());
			menu.performIdentifierAction(item.getItemId(), 0);
			shadowOf(Looper.getMainLooper()).idle();
			if (expected[2 * i + 1] == null) {
				assertEquals(activity.getString(R.string.gsdcx_window_title),
						shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			} else {
				assertEquals(((Class<?>) expected[2 * i + 1]).getName(),
						shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void eachScreenHasItsMenu() {
		checkMenu(Robolectric.buildActivity(SearchActivity.class).setup().get(),
				R.string.menu_homepage_menu_value, StartActivity.class, R.string.welcome_menu_addtel, AddTelActivity.class,
				R.string.welcome_menu_gsdcx, null);
		checkMenu(Robolectric.buildActivity(SearchResultActivity.class).setup().get(),
				R.string.menu_homepage_menu_value, StartActivity.class, R.string.menu_search_menu_value, SearchActivity.class,
				R.string.welcome_menu_addtel, AddTelActivity.class, R.string.welcome_menu_gsdcx, null);
		checkMenu(Robolectric.buildActivity(AddTelActivity.class).setup().get(),
				R.string.menu_homepage_menu_value, StartActivity.class, R.string.menu_search_menu_value, SearchActivity.class,
				R.string.welcome_menu_gsdcx, null);
	}
}
