/*
 * Shows a credits screen whose close button opens a dialog asking for a username and a code. If
 * the code matches a signature derived from the username, both strings are saved in shared
 * preferences and a success toast appears; otherwise a failure toast appears. Cancel finishes the
 * activity. The signature is the first four hex digits of the MD5 digest of the lower-cased
 * username.
 */
package com.brimerio.android.snowboarders;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class credits extends Activity {


/**
 * Set when the dialog is built in onCreateDialog and read by its OK listener.
 */
EditText etuser =null;
EditText etpword = null;
	private static final int DIALOG_TEXT_ENTRY = 7;
	 /**
	  * Preferences file holding the saved username and code under the keys HOOKEDUSER and
	  * HOOKEDSTR.
	  */
	 protected static final String PREFS_NAME = "WALLSETSNOWB";

	
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.creditsact);
        
        Button b = (Button) findViewById(R.id.btnClickClose); 
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The result is set to OK before the dialog is shown, whatever the user then
                // enters.
                setResult(RESULT_OK);
                showhookupbox();
            }            
        });
        
    }

    /**
     * As a managed dialog, it is built once through onCreateDialog and reused on later calls.
     */
    private void showhookupbox(){
    	// show the enter password dialog
        showDialog(DIALOG_TEXT_ENTRY);
		
	}
    
    
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch(id) {
	    		case DIALOG_TEXT_ENTRY:
	    			// This example shows how to add a custom layout to an AlertDialog
	    			LayoutInflater factory = LayoutInflater.from(this);
	    			final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
					etuser  = ((EditText)textEntryView.findViewById(R.id.username_edit));
					etpword =((EditText)textEntryView.findViewById(R.id.password_edit));
	    			 dialog = new AlertDialog.Builder(this)
	    			.setIcon(R.drawable.alert_dialog_icon)
	    			.setTitle(R.string.alert_dialog_text_entry)
	    			.setView(textEntryView)
	    			.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int whichButton) {
								
	    			String userakk = etuser.getText().toString();
	    			String tmpdummypword = etpword.getText().toString();
	    			
	    			// The comparison is exact and case-sensitive; the signature is lower-case hex,
	    			// so an upper-case code fails.
	    			if (getHookupSignature(userakk).equals(tmpdummypword)  ) {
	    				
	    			   storetheHookup(etuser.getText().toString() , etpword.getText().toString());	    				
							    Toast.makeText(credits.this, R.string.your_hookedup ,Toast.LENGTH_LONG).show();
								
	    			} else {
						    Toast.makeText(credits.this, R.string.sorrynohooked ,Toast.LENGTH_LONG).show();
					}

	    			}
	    			})
	    			.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int whichButton) {
	    				finish();
	    			/* User clicked cancel, so close this screen */
	    			}
	    			})
	    			.create();
	    			break;
	    		default:
	    			// An unknown id returns null, so nothing is shown.
	    			dialog = null;
	    			break;
	    }
	    return dialog;
	}    
    
    
	  public void storetheHookup(String username,String hookupstr){
	        // We need an Editor object to make preference changes.
	        // All objects are from android.context.Context
			SharedPreferences settings;
			settings = getSharedPreferences(PREFS_NAME, 0);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putString("HOOKEDUSER", username);
	        editor.putString("HOOKEDSTR", hookupstr );

	        // commit writes synchronously and returns whether it succeeded; the result is not
	        // checked.
	        editor.commit();
		    Toast.makeText(this, R.string.your_hookedup ,Toast.LENGTH_LONG);
	    }


	  public static String getHookupSignature(final String usernamein){
		  
			String signature = "12345";
			
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");				
				md5.update(usernamein.toLowerCase().getBytes(), 0, usernamein.length());
				// The positive BigInteger drops leading zero nibbles, e.g. a digest starting
				// 0x0a3f gives hex starting "a3f", so the signature starts there.
				signature = new BigInteger(1,md5.digest()).toString(16);
			      
				
			} catch (NoSuchAlgorithmException e) {
				
				e.printStackTrace();
			}		
		  // Returns the first four characters, either of the hex digest or of the fallback when
		  // MD5 is unavailable; a null username throws before reaching here.
		  return signature.substring(0, 4);
	  }	
    
}
