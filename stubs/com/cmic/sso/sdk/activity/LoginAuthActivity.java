// Stands in for China Mobile one-click sign-in's LoginAuthActivity (the SDK's own sign-in screen).
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
