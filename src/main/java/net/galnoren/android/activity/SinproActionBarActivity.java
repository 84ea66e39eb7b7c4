/*
 * Base activity that reads and writes string and boolean preferences by passing each call to
 * PreferenceUtils with the activity itself as the context, so subclasses can use preferences
 * without handling a Context.
 */
package net.galnoren.android.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import net.galnoren.android.util.PreferenceUtils;

public class SinproActionBarActivity extends ActionBarActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	public String getPreferenceString(String key){
		return PreferenceUtils.getString(this, key);
	}
	
	public void putPreferenceString(String key, String value){
		PreferenceUtils.putString(this, key, value);
	}
	
	public boolean getPreferenceBoolean(String key) {
	    return PreferenceUtils.getBoolean(this, key);
	}
	
	public void putPreferenceBoolean(String key, boolean value) {
	    PreferenceUtils.putBoolean(this, key, value);
	}
	
}
