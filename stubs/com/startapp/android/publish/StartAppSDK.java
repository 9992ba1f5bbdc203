// Stand-in for the StartApp ad SDK, which is not rebuilt here: it has only the member that the app
// calls and does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
