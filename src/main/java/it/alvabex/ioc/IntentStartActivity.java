/*
 * Finishes itself as soon as it is created and starts SplashActivity, so it never displays
 * anything of its own.
 */
package it.alvabex.ioc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentStartActivity extends Activity {
	
	@Override  
	   protected void onCreate(Bundle savedInstanceState) {  
	      super.onCreate(savedInstanceState);  
	      finish();
	      Intent i = new Intent (this, SplashActivity.class);
	      startActivity(i);
       }
}
