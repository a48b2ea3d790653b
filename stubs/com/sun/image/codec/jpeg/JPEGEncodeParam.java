/*
 * Stand-in for the com.sun.image.codec.jpeg API, which left the JDK: only the members that
 * fendarix.util.CompileKit calls. Holds the quality that JPEGImageEncoder hands to javax.imageio.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	private float quality = 0.75f;

	/**
	 * quality runs from 0 (smallest file) to 1 (best image). javax.imageio always writes baseline
	 * JPEG, so forceBaseline changes nothing.
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}

	public float getQuality() {
		return quality;
	}
}
