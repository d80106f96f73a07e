package com.umeng.socialize.controller;

/** Stand-in for Umeng social's service type. */
public enum RequestType {
	SOCIAL
}
