package com.calvetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start screen, its about dialog, its exit prompt, and the rows that open screens. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	private StartActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	private String text(int id) {
		return activity.getString(id);
	}

	@Test
	public void showsIndentedWelcomeAndFiveLabelledRows() {
		assertEquals("        " + text(R.string.welcome_page_desc) + "\n        " + text(R.string.welcome_page_qwzc),
				((TextView) activity.findViewById(R.id.welcome_page_desc)).getText().toString());
		int[] rows = {R.id.linearLayout_in, R.id.linearLayout_about, R.id.linearLayout_exit, R.id.linearLayout_gsdcx, R.id.linearLayout_addtel};
		int[] labels = {R.string.welcome_menu_in, R.string.welcome_menu_about, R.string.welcome_menu_exit, R.string.welcome_menu_gsdcx, R.string.welcome_menu_addtel};
		for (int i = 0; i < rows.length; i++) {
			LinearLayout row = activity.findViewById(rows[i]);
			assertEquals(text(labels[i]), ((TextView) row.getChildAt(0)).getText().toString());
		}
	}

	@Test
	public void aboutOpensDialogThatOkCloses() {
		activity.findViewById(R.id.linearLayout_about).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.welcome_about_title), shadowOf(dialog).getTitle().toString());
		assertEquals(text(R.string.welcome_about_text), ((TextView) shadowOf(dialog).getView()).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void exitCancelOnlyClosesThePromptAndConfirmFinishes() {
		activity.findViewById(R.id.linearLayout_exit).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.exit_window_ts_title), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.linearLayout_exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rowsOpenSearchAndAddNumber() {
		activity.findViewById(R.id.linearLayout_in).performClick();
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.linearLayout_addtel).performClick();
		assertEquals(AddTelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
