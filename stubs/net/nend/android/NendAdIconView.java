// Stand-in for one nend icon.
package net.nend.android;

public class NendAdIconView {
}
