package com.umeng.socialize.bean;

/** Stand-in for Umeng social's share entity, handed back to the share listeners; it holds nothing here. */
public class SocializeEntity {
}
