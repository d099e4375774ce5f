// Stand-in for one adcrops offer (an ad service: no ad server answers here).
package net.adcrops.sdk;

public class AdcAdData {
	private final String appName;
	private final String description;
	private final String linkUrl;

	public AdcAdData(String appName, String description, String linkUrl) {
		this.appName = appName;
		this.description = description;
		this.linkUrl = linkUrl;
	}

	public String getAppName() {
		return appName;
	}

	public String getDescription() {
		return description;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
