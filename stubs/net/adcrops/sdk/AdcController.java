// Stand-in for the adcrops ad SDK's controller (an ad service: no ad server answers here). The
// offer list starts empty; only a test's or a run's own call adds offers to it.
package net.adcrops.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.adcrops.sdk.config.AdcConfig;
import net.adcrops.sdk.exception.AdcSecurityException;

public class AdcController {
	private static Activity activity;
	private static AdcConfig config;
	private static final List<AdcAdData> adDataList = new ArrayList<AdcAdData>();

	public static void initialize(Activity a) throws AdcSecurityException {
		activity = null;
		String[] requested;
		try {
			requested = a.getPackageManager()
					.getPackageInfo(a.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			requested = null;
		}
		if (requested == null || !Arrays.asList(requested).contains(Manifest.permission.INTERNET)) {
			throw new AdcSecurityException("android.permission.INTERNET is not requested");
		}
		activity = a;
	}

	public static void setConfig(AdcConfig c) {
		config = c;
	}

	public static boolean isInstance() {
		return activity != null;
	}

	/** The offers, live: what is added here shows on the next load. */
	public static List<AdcAdData> getAdDataList() {
		return adDataList;
	}
}
