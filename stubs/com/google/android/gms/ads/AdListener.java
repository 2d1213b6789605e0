// Stand-in for Google's ads library, which no registry here serves: the stand-in never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
