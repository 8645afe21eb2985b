/*
 * Declares an Activity whose creation only defers to the platform's default onCreate.
 */
package app.ad.activity;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
