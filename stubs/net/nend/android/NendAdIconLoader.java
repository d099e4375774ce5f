// Stand-in for nend's icon loader: it holds the icon listeners' interfaces.
package net.nend.android;

public class NendAdIconLoader {
	public interface OnReceiveListner {
		void onReceiveAd(NendAdIconView adIconView);
	}

	public interface OnClickListner {
		void onClick(NendAdIconView adIconView);
	}

	public interface OnFailedListner {
		void onFailedToReceiveAd(NendIconError error);
	}
}
