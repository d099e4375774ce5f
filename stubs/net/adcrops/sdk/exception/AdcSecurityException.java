// Stand-in for the adcrops ad SDK's error when the app may not use the network.
package net.adcrops.sdk.exception;

public class AdcSecurityException extends Exception {
	public AdcSecurityException(String message) {
		super(message);
	}
}
