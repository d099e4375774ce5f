// Stand-in for i-mobile's SDK failure reasons.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
	UNKNOWN
}
