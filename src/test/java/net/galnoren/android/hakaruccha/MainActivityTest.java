/*
 * Drives MainActivity under Robolectric as a user would, then checks its views, saved preferences,
 * dialogs, started intents, toasts, clipboard and the AdManager log. Each test starts an activity
 * through _controller. Tests that need a second launch or a configuration change rebuild or
 * recreate it, and every helper reads whichever activity the controller holds at that moment.
 * Expected results come from HealthData itself, so these tests check the wiring while
 * HealthRulesTest pins the arithmetic. The dialog and long-press helpers idle the main looper, so
 * that posted work runs before the assertions.
 */
package net.galnoren.android.hakaruccha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import net.galnoren.android.hakaruccha.HealthUtils.ActivityLevel;
import net.galnoren.android.hakaruccha.HealthUtils.Gender;
import net.galnoren.android.hakaruccha.HealthUtils.LengthUnit;
import net.galnoren.android.hakaruccha.HealthUtils.WeightUnit;

/**
 * One test for each thing a user does in MainActivity, driven through its views, options menu
 * and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Reassigned in tests that relaunch the activity; preferences written by the first instance
	 * remain within the test, so the new instance reads them.
	 */
	private ActivityController<MainActivity> _controller = Robolectric.buildActivity(MainActivity.class);

	private MainActivity start() {
		// setup runs create, start, postCreate, resume and visible, so the views and the options
		// menu exist before any helper touches them.
		return _controller.setup().get();
	}

	private MainActivity.ViewHolder views() {
		// Goes through _controller.get() on every call, so after recreate or a rebuild it returns
		// the new instance's views.
		return _controller.get()._viewHolder;
	}

	private Menu menu() {
		// The support action bar is the Toolbar with appcompat's action_bar id, so its menu holds
		// the options items.
		return ((Toolbar)_controller.get().findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	private void selectMenu(int id) {
		// performIdentifierAction gives false when no item with that id handled the call, so a
		// missing menu entry fails here rather than doing nothing.
		assertTrue(menu().performIdentifierAction(id, 0));
	}

	private void enter(String age, String height, String weight) {
		views()._ageEditText.setText(age);
		views()._heightEditText.setText(height);
		views()._weightEditText.setText(weight);
	}

	/** Presses, holds past the long-press timeout, and releases, as a finger does. */
	private void pressAndHold(View view) {
		// Both events share down as their down time, so they form one gesture; idling one second
		// lets the posted long-press callback fire, since the long-press timeout is shorter.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs whatever the long-press handler posted, such as a confirmation dialog, before the
		// test looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String result() {
		return views()._resultTextView.getText().toString();
	}

	private String expected(ActivityLevel level, int age, Gender gender, double height, double weight, LengthUnit lengthUnit, WeightUnit weightUnit) {
		HealthData data = new HealthData();
		data.init(level, age, gender, height, weight, lengthUnit, weightUnit);
		// Uses the current activity as the Context, so the labels come from the same resources as
		// the screen.
		return data.calculate(_controller.get());
	}

	private String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Answers the latest dialog, which must show messageResId. */
	private void answer(int messageResId, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the message first makes sure the click goes to the intended dialog and not to
		// one left over from an earlier step.
		assertEquals(_controller.get().getString(messageResId), message(dialog));
		dialog.getButton(button).performClick();
		// Lets work posted by the click run before the test checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String pref(String key) {
		// Only string values can be read here; a key holding another type would make getString
		// throw ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(_controller.get()).getString(key, null);
	}

	private Intent nextStarted() {
		// getNextStartedActivity takes the intent off the queue, so each call returns the next one
		// in order, or null when none was started.
		return shadowOf(_controller.get()).getNextStartedActivity();
	}

	private String textOfChooser(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// createChooser wraps the send intent under EXTRA_INTENT, so the text is read from that
		// inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private List<String> adCalls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdManager")) {
			// Keeps the first word of each message, which is the AdManager method name, so calls
			// can be compared by name and order.
			calls.add(item.msg.split(" ")[0]);
		}
		return calls;
	}

	@Test
	public void startShowsScreenWithDefaults() {
		MainActivity activity = start();

		assertNotNull(activity.getSupportActionBar());
		// Counts every options item, so adding or removing an entry changes this number.
		assertEquals(10, menu().size());
		assertTrue(views()._maleToggleButton.isChecked());
		assertFalse(views()._femaleToggleButton.isChecked());
		assertTrue(views()._cmToggleButton.isChecked());
		assertTrue(views()._kgToggleButton.isChecked());
		assertEquals("level_1_5", views()._activityLebelSpinner.getSelectedItem());
		// Before any calculation the result view shows text_message, which reset also brings back.
		assertEquals(activity.getString(R.string.text_message), result());
	}

	@Test
	public void calculateShowsResultAndIgnoresBadInput() {
		MainActivity activity = start();
		enter("30", "170", "70");
		views()._calculateButton.performClick();

		// The defaults are Male, cm, kg and level_1_5, which expected() is given to match.
		assertEquals(expected(ActivityLevel.level_1_5, 30, Gender.Male, 170, 70, LengthUnit.CentiMeter, WeightUnit.Kirogram), result());
		assertTrue(result().contains("BMI: 24.22 [" + activity.getString(R.string.bmi_normal) + "]"));
		assertEquals(activity.getString(R.string.text_calculated), ShadowToast.getTextOfLatestToast());

		String shown = result();
		// A fractional age and an empty height are refused without touching the shown result,
		// which stays exactly as before.
		enter("30.5", "", "50");
		views()._calculateButton.performClick();
		assertEquals(shown, result());
	}

	@Test
	public void togglesPairUpConvertAndComeBackOnNextStart() {
		start();
		views()._femaleToggleButton.performClick();
		views()._ftToggleButton.performClick();
		views()._lbToggleButton.performClick();
		// tapping the one already checked keeps it checked
		views()._lbToggleButton.performClick();

		// Each pair acts like a radio group: checking one unchecks its partner.
		assertFalse(views()._maleToggleButton.isChecked());
		assertFalse(views()._cmToggleButton.isChecked());
		assertFalse(views()._kgToggleButton.isChecked());
		assertTrue(views()._lbToggleButton.isChecked());
		// Each choice is saved at once under its Last key, with the enum name as the value.
		assertEquals("Female", pref("genderLast"));
		assertEquals("Feet", pref("lengthUnitLast"));
		assertEquals("Pound", pref("weightUnitLast"));

		enter("25", "5.5", "120");
		views()._calculateButton.performClick();
		assertEquals(expected(ActivityLevel.level_1_5, 25, Gender.Female, 5.5, 120, LengthUnit.Feet, WeightUnit.Pound), result());

		// A new controller gives a new activity within the same test, which must restore the saved
		// choices.
		_controller = Robolectric.buildActivity(MainActivity.class);
		start();
		assertTrue(views()._femaleToggleButton.isChecked());
		assertTrue(views()._ftToggleButton.isChecked());
		assertTrue(views()._lbToggleButton.isChecked());
	}

	@Test
	public void activityLevelIsSavedAndUsed() {
		start();
		// Positions 0, 2 and 3 stand for level_1_3, level_1_7 and level_1_9 in these tests.
		views()._activityLebelSpinner.setSelection(3);
		// Idling lets the spinner's selection callback, on which the saving depends, run before
		// the preference is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("level_1_9", pref("activityLebelLast"));

		enter("40", "160", "55");
		views()._calculateButton.performClick();
		assertEquals(expected(ActivityLevel.level_1_9, 40, Gender.Male, 160, 55, LengthUnit.CentiMeter, WeightUnit.Kirogram), result());

		_controller = Robolectric.buildActivity(MainActivity.class);
		start();
		assertEquals("level_1_9", views()._activityLebelSpinner.getSelectedItem());
	}

	@Test
	public void memorySavesLoadsAndIsCleared() {
		start();
		// With nothing saved, a tap on memory shows text_save_info instead of offering to load.
		views()._memoryButton.performClick();
		assertEquals(_controller.get().getString(R.string.text_save_info), message(ShadowAlertDialog.getLatestAlertDialog()));

		enter("35", "158", "48");
		views()._femaleToggleButton.performClick();
		views()._activityLebelSpinner.setSelection(2);
		// A long press on memory asks before saving the fields, the gender and the activity level.
		pressAndHold(views()._memoryButton);
		answer(R.string.text_conf_save_to_memory, AlertDialog.BUTTON_POSITIVE);

		// The inputs are changed first so that loading visibly restores them; BUTTON_NEGATIVE
		// declines and leaves the age empty.
		enter("", "", "");
		views()._maleToggleButton.performClick();
		views()._activityLebelSpinner.setSelection(0);
		views()._memoryButton.performClick();
		answer(R.string.text_conf_load_from_memory, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("", views()._ageEditText.getText().toString());
		views()._memoryButton.performClick();
		answer(R.string.text_conf_load_from_memory, AlertDialog.BUTTON_POSITIVE);
		assertEquals("35", views()._ageEditText.getText().toString());
		assertEquals("158", views()._heightEditText.getText().toString());
		assertEquals("48", views()._weightEditText.getText().toString());
		assertTrue(views()._femaleToggleButton.isChecked());
		assertEquals("level_1_7", views()._activityLebelSpinner.getSelectedItem());

		// A long press on reset offers to delete the memory, after which a tap on memory shows
		// text_save_info again.
		pressAndHold(views()._resetButton);
		answer(R.string.text_conf_delete_memory, AlertDialog.BUTTON_POSITIVE);
		views()._memoryButton.performClick();
		assertEquals(_controller.get().getString(R.string.text_save_info), message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void resetClearsInputsAndResult() {
		MainActivity activity = start();
		enter("30", "170", "70");
		views()._calculateButton.performClick();

		// A plain tap on reset asks text_conf_reset before it clears the fields and restores the
		// prompt.
		views()._resetButton.performClick();
		answer(R.string.text_conf_reset, AlertDialog.BUTTON_POSITIVE);
		for (EditText input : new EditText[] {views()._ageEditText, views()._heightEditText, views()._weightEditText}) {
			assertEquals("", input.getText().toString());
		}
		assertEquals(activity.getString(R.string.text_message), result());
	}

	@Test
	public void copyResultByMenuAndLongPress() {
		MainActivity activity = start();
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		selectMenu(R.id.action_copy_to_clipboard);
		// Without a result, copy shows a dialog and leaves the clipboard empty, as share does
		// below.
		assertEquals(activity.getString(R.string.text_calculate_to_share_analysis), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertNull(clipboard.getPrimaryClip());

		enter("30", "170", "70");
		views()._calculateButton.performClick();
		selectMenu(R.id.action_copy_to_clipboard);
		assertEquals(result(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(activity.getString(R.string.text_has_been_copied_to_clipboard), ShadowToast.getTextOfLatestToast());

		// Emptying the clipboard first shows that the long press copies by itself.
		clipboard.setText("");
		pressAndHold(views()._resultTextView);
		assertEquals(result(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void shareAnalysisSendsResult() {
		MainActivity activity = start();
		selectMenu(R.id.action_share_analysis);
		assertEquals(activity.getString(R.string.text_calculate_to_share_analysis), message(ShadowAlertDialog.getLatestAlertDialog()));
		assertNull(nextStarted());

		enter("30", "170", "70");
		views()._calculateButton.performClick();
		selectMenu(R.id.action_share_analysis);
		// The shared text equals the result view's text exactly.
		assertEquals(result(), textOfChooser(nextStarted()));
	}

	@Test
	public void tweetOpensEncodedShareText() throws Exception {
		MainActivity activity = start();
		selectMenu(R.id.action_tweet);
		Intent intent = nextStarted();
		// The tweet text is text_share_app filled with the web store URL, URL-encoded as UTF-8
		// into Twitter's tweet intent.
		String text = activity.getString(R.string.text_share_app, "https://play.google.com/store/apps/details?id=net.galnoren.android.hakaruccha");
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(text, "UTF-8"), intent.getDataString());
	}

	@Test
	public void shareAppSendsStoreUrl() {
		start();
		selectMenu(R.id.action_share);
		assertTrue(textOfChooser(nextStarted()).contains("https://play.google.com/store/apps/details?id=net.galnoren.android.hakaruccha"));
	}

	@Test
	public void storePagesOpen() {
		start();
		selectMenu(R.id.action_give_five_starts);
		// Five stars opens this app's market page, while about_tweecha opens another package's
		// page.
		assertEquals("market://details?id=net.galnoren.android.hakaruccha", nextStarted().getDataString());
		selectMenu(R.id.action_about_tweecha);
		assertEquals("market://details?id=net.galnoren.android.tweecha", nextStarted().getDataString());
	}

	@Test
	public void aboutAndAuthorLinksOpen() {
		MainActivity activity = start();
		selectMenu(R.id.action_about);
		assertEquals(activity.getString(R.string.about_url), nextStarted().getDataString());
		int[] items = {R.id.action_who_is_the_author, R.id.action_tweet_to_the_author, R.id.action_send_a_gift_to_the_author};
		String[] urls = {"https://twitter.com/example_author", "https://twitter.com/intent/tweet?text=@example_author", "http://www.amazon.co.jp/registry/wishlist/EXAMPLE00000"};
		for (int i = 0; i < items.length; i++) {
			menu().performIdentifierAction(items[i], 0);
			Intent intent = nextStarted();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(urls[i], intent.getDataString());
		}
	}

	@Test
	public void recreationKeepsInputsSelectorsAndResult() {
		start();
		enter("30", "5.5", "150");
		views()._femaleToggleButton.performClick();
		views()._ftToggleButton.performClick();
		views()._lbToggleButton.performClick();
		views()._activityLebelSpinner.setSelection(0);
		views()._calculateButton.performClick();
		String shown = result();

		// recreate destroys and rebuilds the activity as a configuration change does; the new
		// instance must show the same inputs, toggles, level and result.
		_controller.recreate();
		assertEquals("30", views()._ageEditText.getText().toString());
		assertEquals("5.5", views()._heightEditText.getText().toString());
		assertEquals("150", views()._weightEditText.getText().toString());
		assertTrue(views()._femaleToggleButton.isChecked());
		assertTrue(views()._ftToggleButton.isChecked());
		assertTrue(views()._lbToggleButton.isChecked());
		// Position 0 is level_1_3.
		assertEquals("level_1_3", views()._activityLebelSpinner.getSelectedItem());
		assertEquals(shown, result());
	}

	@Test
	public void backKeyEndsActivityThroughExitInterstitial() {
		MainActivity activity = start();
		// A single back ACTION_DOWN is enough here, because the stub's showExitInterstitial
		// finishes the activity at once.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertTrue(adCalls().contains("showExitInterstitial"));
	}

	@Test
	public void moreAppsOpensOfferWall() {
		MainActivity activity = start();
		// The offer wall is seen only through its AdManager log line.
		activity.findViewById(R.id.moreAppsButtonFrameLayout).performClick();
		assertTrue(adCalls().contains("showOfferWall"));
	}

	@Test
	public void adLayerFollowsLifecycle() {
		start();
		_controller.pause().stop().destroy();
		// The exact list fixes which AdManager calls happen and their order; setup contributes
		// init, start and resume.
		assertEquals(List.of("init", "start", "resume", "pause", "stop", "destroy"), adCalls());
	}
}
