// Stand-in for nend's icon load error.
package net.nend.android;

public class NendIconError {
}
