package com.qq.e.ads;

/** Stand-in for GDT's (Tencent ads) banner size; the placeholder banner has one size. */
public enum AdSize {
	BANNER
}
