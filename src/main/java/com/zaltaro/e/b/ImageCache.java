package com.zaltaro.e.b;

/**
 * The key of a loaded image in ScreenInfo: equal by its source URL.
 */
public class ImageCache {
	private final String src;
	private final long time;

	public ImageCache(String src, long time) {
		this.src = src;
		this.time = time;
	}

	@Override
	public boolean equals(Object other) {
		// time plays no part: two keys with the same src are equal whatever their times.
		return other instanceof ImageCache && src.equals(((ImageCache) other).src);
	}

	@Override
	public int hashCode() {
		return src.hashCode();
	}
}
