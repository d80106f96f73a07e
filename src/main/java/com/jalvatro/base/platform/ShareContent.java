package com.jalvatro.base.platform;

import org.json.JSONObject;

/**
 * What the game shares: a title, a text, a link and a picture. A points share reads
 * point_content1 + points + point_content2 instead of the text.
 */
public class ShareContent {
	private String title;
	private String content;
	private String url;
	private String pic_url;
	private String point_content1;
	private String point_content2;

	/**
	 * Each missing key gives "", never null. With point_content1 "You got ", 50 points and
	 * point_content2 " points", the share reads "You got 50 points".
	 */
	public ShareContent(JSONObject json) {
		title = json.optString("title");
		content = json.optString("content");
		url = json.optString("url");
		pic_url = json.optString("pic_url");
		point_content1 = json.optString("point_content1");
		point_content2 = json.optString("point_content2");
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getPoint_content1() {
		return point_content1;
	}

	public String getPoint_content2() {
		return point_content2;
	}
}
