/*
 * Runs a single-screen health calculator that reads age, height, weight, gender, units and an
 * activity level, then shows a result text built by HealthData. The ViewHolder binds every widget
 * and routes clicks, long clicks and spinner selections back to this activity. Selection state is
 * kept in two ways: the instance-state Bundle across recreation, and SharedPreferences-style keys
 * from StateKey. The "...Last" keys remember the latest selections, and a separate snapshot is
 * saved to and loaded from "memory". onCreate must call setContentView before building the
 * ViewHolder, because its fields look up views when it is constructed.
 */
package net.galnoren.android.hakaruccha;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.galnoren.android.ad.AdActionBarActivity;
import net.galnoren.android.hakaruccha.HealthUtils.ActivityLevel;
import net.galnoren.android.hakaruccha.HealthUtils.Gender;
import net.galnoren.android.hakaruccha.HealthUtils.LengthUnit;
import net.galnoren.android.hakaruccha.HealthUtils.WeightUnit;
import net.galnoren.android.util.AndroidUtils;
import net.galnoren.android.util.DialogUtils;
import net.galnoren.android.util.PreferenceUtils;
import net.galnoren.android.util.ViewUtils;
import net.galnoren.util.StringUtils;

/**
 * Handles clicks and long clicks itself. The ViewHolder registers this activity as the listener,
 * so each handler switches on the view id.
 */
public class MainActivity extends AdActionBarActivity implements View.OnClickListener, View.OnLongClickListener {

	public static final String AD_ADMOB_UNIT_ID_FOR_BANNER = "ca-app-pub-0000000000000000/0000000000";

	public static final String AD_ADMOB_UNIT_ID_FOR_INTERSTITIAL = "ca-app-pub-0000000000000000/1111111111";

	/**
	 * These four wrappers turn a StateKey into its enum name, so the preference keys always match
	 * the constant names in StateKey.
	 */
	public String getPreferenceString(final StateKey key) {
		return super.getPreferenceString(key.name());
	}

	public void putPreferenceString(final StateKey key, final String value) {
		super.putPreferenceString(key.name(), value);
	}

	public boolean getPreferenceBoolean(final StateKey key) {
		return super.getPreferenceBoolean(key.name());
	}

	public void putPreferenceBoolean(final StateKey key, final boolean value) {
		super.putPreferenceBoolean(key.name(), value);
	}

	/**
	 * Reads only the male toggle, so any state where it is unchecked, including both toggles
	 * unchecked, counts as Female. The two unit getters below follow the same rule.
	 */
	public Gender getGender() {
		return this._viewHolder._maleToggleButton.isChecked() ? Gender.Male : Gender.Female;
	}

	public LengthUnit getLengthUnit() {
		return this._viewHolder._cmToggleButton.isChecked() ? LengthUnit.CentiMeter : LengthUnit.Feet;
	}

	public WeightUnit getWeightUnit() {
		return this._viewHolder._kgToggleButton.isChecked() ? WeightUnit.Kirogram : WeightUnit.Pound;
	}

	/**
	 * Clicking a checked ToggleButton unchecks it before the listener runs. Setting both toggles
	 * here re-checks the chosen one, so each pair acts like a radio group. Each change is also
	 * stored as the last-used value.
	 */
	public void setGender(final Gender gender) {
		this._viewHolder._maleToggleButton.setChecked(Gender.Male == gender);
		this._viewHolder._femaleToggleButton.setChecked(Gender.Female == gender);
		PreferenceUtils.putString(this, StateKey.genderLast.name(), gender.name());
	}

	/**
	 * A null or empty name falls back to Male, for example on first launch with no stored
	 * preference. Any other name must match a Gender constant exactly, or Enum.valueOf throws
	 * IllegalArgumentException.
	 */
	public void setGender(final String gender) {
		this.setGender(Gender.valueOf(StringUtils.isNullOrEmpty(gender) ? Gender.Male.name() : gender));
	}

	public void setLengthUnit(final LengthUnit lengthUnit) {
		this._viewHolder._cmToggleButton.setChecked(LengthUnit.CentiMeter == lengthUnit);
		this._viewHolder._ftToggleButton.setChecked(LengthUnit.Feet == lengthUnit);
		PreferenceUtils.putString(this, StateKey.lengthUnitLast.name(), lengthUnit.name());
	}

	public void setLengthUnit(final String lengthUnit) {
		this.setLengthUnit(LengthUnit.valueOf(StringUtils.isNullOrEmpty(lengthUnit) ? LengthUnit.CentiMeter.name() : lengthUnit));
	}

	public void setWeightUnit(final WeightUnit weightUnit) {
		this._viewHolder._kgToggleButton.setChecked(WeightUnit.Kirogram == weightUnit);
		this._viewHolder._lbToggleButton.setChecked(WeightUnit.Pound == weightUnit);
		PreferenceUtils.putString(this, StateKey.weightUnitLast.name(), weightUnit.name());
	}

	public void setWeightUnit(final String weightUnit) {
		this.setWeightUnit(WeightUnit.valueOf(StringUtils.isNullOrEmpty(weightUnit) ? WeightUnit.Kirogram.name() : weightUnit));
	}

	/**
	 * Maps the spinner's selected position to a string from R.array.activity_level through
	 * ViewUtils. That string must be a valid ActivityLevel constant name.
	 */
	public ActivityLevel getActivityLevel() {
		return ActivityLevel.valueOf(ViewUtils.getSpinnerValue(this, this._viewHolder._activityLebelSpinner, R.array.activity_level));
	}

	/**
	 * Defaults to level_1_5 when nothing is stored. The spinner is then positioned by matching the
	 * name against R.array.activity_level, and the value is saved as the last-used level.
	 */
	public void setActivityLevel(String activityLebel) {
		if (StringUtils.isNullOrEmpty(activityLebel)) {
			activityLebel = ActivityLevel.level_1_5.name();
		}

		ViewUtils.setSpinnerIndex(this, this._viewHolder._activityLebelSpinner, R.array.activity_level, activityLebel);
		PreferenceUtils.putString(this, StateKey.activityLebelLast.name(), activityLebel);
	}

	/**
	 * Preference and Bundle keys. The unsuffixed keys hold the memory snapshot and saved instance
	 * state. The "...Last" keys hold the selections most recently made on screen.
	 */
	public enum StateKey {

		/**
		 * Set true only by saveMemory and false by resetMemory. loadMemory refuses to load while
		 * it is false.
		 */
		isStatusSaved,

		activityLebel,

		age,

		gender,

		lengthUnit,

		weightUnit,

		height,

		weight,

		resultText,

		activityLebelLast,

		genderLast,

		lengthUnitLast,

		weightUnitLast,

		;

	}

	/**
	 * Each field calls findViewById during construction, so this class may only be created after
	 * setContentView. Otherwise every field would be null and init would throw.
	 */
	public class ViewHolder {

		public final Button _memoryButton = (Button)findViewById(R.id.memoryButton);

		public final Button _resetButton = (Button)findViewById(R.id.resetButton);

		public final Button _calculateButton = (Button)findViewById(R.id.calculateButton);

		public final Spinner _activityLebelSpinner = (Spinner)findViewById(R.id.activityLevelSpinner);

		public final EditText _ageEditText = (EditText)findViewById(R.id.ageEditText);

		public final EditText _heightEditText = (EditText)findViewById(R.id.heightEditText);

		public final EditText _weightEditText = (EditText)findViewById(R.id.weightEditText);

		public final ToggleButton _maleToggleButton = (ToggleButton)findViewById(R.id.maleToggleButton);

		public final ToggleButton _femaleToggleButton = (ToggleButton)findViewById(R.id.femaleToggleButton);

		public final ToggleButton _cmToggleButton = (ToggleButton)findViewById(R.id.cmToggleButton);

		public final ToggleButton _ftToggleButton = (ToggleButton)findViewById(R.id.ftToggleButton);

		public final ToggleButton _kgToggleButton = (ToggleButton)findViewById(R.id.kgToggleButton);

		public final ToggleButton _lbToggleButton = (ToggleButton)findViewById(R.id.lbToggleButton);

		public final TextView _resultTextView = (TextView)findViewById(R.id.resultTextView);

		/**
		 * Listeners are attached as soon as the views are found, so no widget is live without a
		 * handler.
		 */
		public ViewHolder() {

			this.init();
		}

		public void init() {

			this._memoryButton.setOnClickListener(MainActivity.this);
			this._resetButton.setOnClickListener(MainActivity.this);
			this._calculateButton.setOnClickListener(MainActivity.this);
			this._memoryButton.setOnLongClickListener(MainActivity.this);
			this._resetButton.setOnLongClickListener(MainActivity.this);
			this._resultTextView.setOnLongClickListener(MainActivity.this);
			this._maleToggleButton.setOnClickListener(MainActivity.this);
			this._femaleToggleButton.setOnClickListener(MainActivity.this);
			this._cmToggleButton.setOnClickListener(MainActivity.this);
			this._ftToggleButton.setOnClickListener(MainActivity.this);
			this._kgToggleButton.setOnClickListener(MainActivity.this);
			this._lbToggleButton.setOnClickListener(MainActivity.this);

			// Persists each new spinner choice immediately, so the next fresh launch restores it.
			// This also fires when setActivityLevel changes the selection programmatically.
			this._activityLebelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {

					final Spinner spinner = (Spinner)parent;
					putPreferenceString(StateKey.activityLebelLast, ViewUtils.getSpinnerValue(MainActivity.this, spinner, R.array.activity_level));
				}

				@Override
				public void onNothingSelected(final AdapterView<?> parent) {

					// NOP
				}
			});
		}
	}

	/**
	 * Null until onCreate runs. Every handler assumes onCreate has completed.
	 */
	public ViewHolder _viewHolder = null;

	/**
	 * Reused for every calculation. init is called before each calculate to overwrite its inputs.
	 */
	public HealthData _healthData = null;

	/**
	 * Stores the text of the three edit fields and the result, along with enum names. onCreate
	 * passes these strings back through the String setters, so they must stay valid constant
	 * names.
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putString(StateKey.activityLebel.name(), ViewUtils.getSpinnerValue(this, this._viewHolder._activityLebelSpinner, R.array.activity_level));
		outState.putString(StateKey.gender.name(), this.getGender().name());
		outState.putString(StateKey.lengthUnit.name(), this.getLengthUnit().name());
		outState.putString(StateKey.weightUnit.name(), this.getWeightUnit().name());
		outState.putString(StateKey.age.name(), this._viewHolder._ageEditText.getText().toString());
		outState.putString(StateKey.height.name(), this._viewHolder._heightEditText.getText().toString());
		outState.putString(StateKey.weight.name(), this._viewHolder._weightEditText.getText().toString());
		outState.putString(StateKey.resultText.name(), this._viewHolder._resultTextView.getText().toString());
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must come after setContentView; see ViewHolder.
		this._viewHolder = new ViewHolder();
		this._healthData = new HealthData();

		// A non-null Bundle means the activity is being recreated, for example after rotation, so
		// the exact screen contents are restored. Because the setters also write the "...Last"
		// preferences, restoring state refreshes those values as well.
		if (savedInstanceState != null) {
			this.setActivityLevel(savedInstanceState.getString(StateKey.activityLebel.name()));
			this.setGender(savedInstanceState.getString(StateKey.gender.name()));
			this.setLengthUnit(savedInstanceState.getString(StateKey.lengthUnit.name()));
			this.setWeightUnit(savedInstanceState.getString(StateKey.weightUnit.name()));
			this._viewHolder._ageEditText.setText(savedInstanceState.getString(StateKey.age.name()));
			this._viewHolder._heightEditText.setText(savedInstanceState.getString(StateKey.height.name()));
			this._viewHolder._weightEditText.setText(savedInstanceState.getString(StateKey.weight.name()));
			this._viewHolder._resultTextView.setText(savedInstanceState.getString(StateKey.resultText.name()));
		} else {
			// On a fresh start only the last-used selections come back. The numeric fields stay
			// empty and the result shows the placeholder message.
			this.setActivityLevel(this.getPreferenceString(StateKey.activityLebelLast));
			this.setGender(this.getPreferenceString(StateKey.genderLast));
			this.setLengthUnit(this.getPreferenceString(StateKey.lengthUnitLast));
			this.setWeightUnit(this.getPreferenceString(StateKey.weightUnitLast));
			this._viewHolder._resultTextView.setText(R.string.text_message);
		}

		this.initAd(
				R.id.adIncludeView,
				R.id.adLinearLayout,
				R.id.adGameFeetLinearLayout,
				R.id.moreAppsButtonFrameLayout,
				AD_ADMOB_UNIT_ID_FOR_BANNER,
				AD_ADMOB_UNIT_ID_FOR_INTERSTITIAL);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		this.getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * The result view shows R.string.text_message until a calculation succeeds. Matching that text
	 * tells the user to calculate first instead of copying the placeholder.
	 */
	public void copyToClipboard() {

		final String resultText = this._viewHolder._resultTextView.getText().toString();

		if (StringUtils.equals(this.getString(R.string.text_message), resultText)) {
			DialogUtils.showInfo(this, this.getString(R.string.text_calculate_to_share_analysis));
		} else {
			AndroidUtils.copyToClipBoard(this, resultText);
			Toast.makeText(this, R.string.text_has_been_copied_to_clipboard, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Most cases report the item as handled. The author-link cases and the default case return
	 * whatever the superclass decides.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		boolean isSelected = true;
		final int id = item.getItemId();

		switch (id) {
			case R.id.action_copy_to_clipboard: {
				this.copyToClipboard();
				break;
			}

			case R.id.action_share_analysis: {
				final String resultText = this._viewHolder._resultTextView.getText().toString();

				if (StringUtils.equals(this.getString(R.string.text_message), resultText)) {
					DialogUtils.showInfo(this, this.getString(R.string.text_calculate_to_share_analysis));
				} else {
					AndroidUtils.share(this, this.getString(R.string.app_name), resultText, this.getString(R.string.share_analysis));
				}
				break;
			}

			// The share text includes the Play Store web URL and is URL-encoded so it can be
			// placed in the query string of the tweet intent URL.
			case R.id.action_tweet: {
				// ツイートするテキストを作成
				String text = this.getString(R.string.text_share_app, AndroidUtils.getPlayStoreWebUrl(this));

				// URLエンコードする
				try {
					text = URLEncoder.encode(text, "UTF-8");
				} catch (final UnsupportedEncodingException e) {
					Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
					e.printStackTrace();
					// If encoding fails, the error is reported and the event is treated as
					// handled, without opening any URL.
					return true;
				}

				// URLを生成
				final String url = "https://twitter.com/intent/tweet?text=" + text;

				AndroidUtils.openUrl(this, url);
				break;
			}

			case R.id.action_share: {
				AndroidUtils.share(
						this,
						this.getString(R.string.app_name),
						this.getString(R.string.text_share_app, AndroidUtils.getPlayStoreWebUrl(this)),
						this.getString(R.string.share_app));
				break;
			}

			case R.id.action_give_five_starts: {
				AndroidUtils.openPlayStore(this);
				break;
			}

			case R.id.action_about: {
				final Uri url = Uri.parse(this.getString(R.string.about_url));
				this.startActivity(new Intent(Intent.ACTION_VIEW, url));
				break;
			}

			case R.id.action_about_tweecha: {
				AndroidUtils.openPlayStore(this, "net.galnoren.android.tweecha");
				break;
			}

			case R.id.action_who_is_the_author: {
				AndroidUtils.openUrl(this, "https://twitter.com/example_author");
				isSelected = super.onOptionsItemSelected(item);
				break;
			}

			case R.id.action_tweet_to_the_author: {
				AndroidUtils.openUrl(this, "https://twitter.com/intent/tweet?text=@example_author");
				isSelected = super.onOptionsItemSelected(item);
				break;
			}

			case R.id.action_send_a_gift_to_the_author: {
				AndroidUtils.openUrl(this, "http://www.amazon.co.jp/registry/wishlist/EXAMPLE00000");
				isSelected = super.onOptionsItemSelected(item);
				break;
			}

			default: {
				isSelected = super.onOptionsItemSelected(item);
				break;
			}
		}

		return isSelected;
	}

	/**
	 * Hides the soft keyboard first, so the toast or dialog that follows is not covered.
	 */
	@Override
	public void onClick(final View v) {

		AndroidUtils.hideSoftInput(this);

		final int id = v.getId();

		switch (id) {
			case R.id.memoryButton:
				this.loadMemory();
				break;

			case R.id.resetButton:
				this.reset();
				break;

			// The six toggle cases go through the setters, which re-check the clicked button and
			// store the choice; see setGender.
			case R.id.maleToggleButton:
				this.setGender(Gender.Male);
				break;

			case R.id.femaleToggleButton:
				this.setGender(Gender.Female);
				break;

			case R.id.cmToggleButton:
				this.setLengthUnit(LengthUnit.CentiMeter);
				break;

			case R.id.ftToggleButton:
				this.setLengthUnit(LengthUnit.Feet);
				break;

			case R.id.kgToggleButton:
				this.setWeightUnit(WeightUnit.Kirogram);
				break;

			case R.id.lbToggleButton:
				this.setWeightUnit(WeightUnit.Pound);
				break;

			case R.id.calculateButton:
				this.calculate();
				break;

			default:
				break;
		}
	}

	/**
	 * Long press on memory saves a snapshot, long press on reset clears it, and long press on the
	 * result copies it. Short presses load the snapshot and reset the fields instead.
	 */
	@Override
	public boolean onLongClick(final View v) {

		AndroidUtils.hideSoftInput(this);

		final int id = v.getId();

		switch (id) {
			case R.id.memoryButton:
				this.saveMemory();
				break;

			case R.id.resetButton:
				this.resetMemory();
				break;

			case R.id.resultTextView:
				this.copyToClipboard();
				break;

			default:
				break;
		}

		// Returning true consumes the long press, so the normal onClick for the same view does not
		// also fire.
		return true;
	}

	/**
	 * Parses the three fields, loads HealthData with them and the current selections, and shows
	 * the text it returns.
	 */
	private void calculate() {

		final int age;
		final double height;
		final double weight;

		try {
			age = Integer.valueOf(this._viewHolder._ageEditText.getText().toString());
			height = Double.valueOf(this._viewHolder._heightEditText.getText().toString());
			weight = Double.valueOf(this._viewHolder._weightEditText.getText().toString());
		} catch (final NumberFormatException ex) {
			// Any empty or non-numeric field, for example an age of "" or "12.5", ends the method
			// silently. The previous result text stays on screen.
			return;
		}

		// Height and weight are passed raw with their units, for example 170 with CentiMeter or
		// 5.6 with Feet. HealthData is left to interpret them.
		this._healthData.init(this.getActivityLevel(), age, this.getGender(), height, weight, this.getLengthUnit(), this.getWeightUnit());
		final String resultText = this._healthData.calculate(this);
		this._viewHolder._resultTextView.setText(resultText);
		Toast.makeText(this, R.string.text_calculated, Toast.LENGTH_LONG).show();
	}

	/**
	 * The snapshot is applied only after the user confirms. Each selection setter also updates the
	 * matching "...Last" preference.
	 */
	private void loadMemory() {

		if (!this.getPreferenceBoolean(StateKey.isStatusSaved)) {
			DialogUtils.showInfo(this, this.getString(R.string.text_save_info));
		} else {
			DialogUtils.showConfirm(
					this,
					this.getString(R.string.text_conf_load_from_memory),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {

							// Any other button, such as negative or neutral, leaves the screen
							// unchanged.
							if (DialogInterface.BUTTON_POSITIVE == which) {
								_viewHolder._ageEditText.setText(getPreferenceString(StateKey.age));
								_viewHolder._heightEditText.setText(getPreferenceString(StateKey.height));
								_viewHolder._weightEditText.setText(getPreferenceString(StateKey.weight));
								setActivityLevel(getPreferenceString(StateKey.activityLebel));
								setGender(getPreferenceString(StateKey.gender));
								setLengthUnit(getPreferenceString(StateKey.lengthUnit));
								setWeightUnit(getPreferenceString(StateKey.weightUnit));
								Toast.makeText(MainActivity.this, R.string.text_loaded, Toast.LENGTH_LONG).show();
							}
						}
					});
		}
	}

	/**
	 * Clears the inputs and restores the placeholder result. Gender, units and activity level are
	 * kept, and the memory snapshot is left alone.
	 */
	private void reset() {

		DialogUtils.showConfirm(
				this,
				this.getString(R.string.text_conf_reset),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {

						if (DialogInterface.BUTTON_POSITIVE == which) {
							_viewHolder._ageEditText.setText(null);
							_viewHolder._heightEditText.setText(null);
							_viewHolder._weightEditText.setText(null);
							_viewHolder._resultTextView.setText(R.string.text_message);
							Toast.makeText(MainActivity.this, R.string.text_reseted, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * Saves the current field text, which may be empty or non-numeric, together with the current
	 * selections. The flag is set last, after all the values are written.
	 */
	private void saveMemory() {

		DialogUtils.showConfirm(
				this,
				this.getString(R.string.text_conf_save_to_memory),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {

						if (DialogInterface.BUTTON_POSITIVE == which) {
							putPreferenceString(StateKey.age, _viewHolder._ageEditText.getText().toString());
							putPreferenceString(StateKey.height, _viewHolder._heightEditText.getText().toString());
							putPreferenceString(StateKey.weight, _viewHolder._weightEditText.getText().toString());
							// These enum values are later read back through the setters' valueOf,
							// so the stored string must be the constant's name.
							putPreferenceString(StateKey.activityLebel, getActivityLevel().toString());
							putPreferenceString(StateKey.gender, getGender().toString());
							putPreferenceString(StateKey.lengthUnit, getLengthUnit().toString());
							putPreferenceString(StateKey.weightUnit, getWeightUnit().toString());
							putPreferenceBoolean(StateKey.isStatusSaved, true);
							Toast.makeText(MainActivity.this, R.string.text_saved, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * Only clears the flag. The stored values remain but cannot be loaded until a new save sets
	 * the flag again.
	 */
	private void resetMemory() {

		DialogUtils.showConfirm(
				this,
				this.getString(R.string.text_conf_delete_memory),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {

						if (DialogInterface.BUTTON_POSITIVE == which) {
							putPreferenceBoolean(StateKey.isStatusSaved, false);
							Toast.makeText(MainActivity.this, R.string.text_deleted, Toast.LENGTH_LONG).show();
						}
					}
				});
	}

}
