package com.qq.e.ads;

/** Stand-in for GDT's (Tencent ads) ad request: the placeholder banner needs nothing from it. */
public class AdRequest {
}
