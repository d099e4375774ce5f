// Stand-in for the adcrops ad SDK's settings: the developer's SAD and SUID.
package net.adcrops.sdk.config;

public class AdcConfig {
	private String sad;
	private String suid;

	public void setSad(String sad) {
		this.sad = sad;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}
}
