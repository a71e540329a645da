// Stand-in for the Umeng social SDK's obfuscated handler base aa: takes an activity result.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class aa {
	public abstract void a(int requestCode, int resultCode, Intent data);
}
