/*
 * Kinds of news source: native news, an RSS feed, or a news link.
 */
package com.velrorel.komuna.data;

public enum NewsType {
	NEWS,RSS,NEWS_LINK
}
