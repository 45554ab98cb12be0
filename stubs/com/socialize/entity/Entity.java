// Stand-in for the Socialize SDK's entity: the stand-in server knows a key and its like count;
// every other value is unknown (null).
package com.socialize.entity;

public class Entity {

	private final String key;
	private final Integer likes;

	public Entity(String key, Integer likes) {
		this.key = key;
		this.likes = likes;
	}

	public Long getId() {
		return null;
	}

	public String getName() {
		return null;
	}

	public String getKey() {
		return key;
	}

	public Integer getShares() {
		return null;
	}

	public Integer getLikes() {
		return likes;
	}

	public Integer getViews() {
		return null;
	}

	public Integer getComments() {
		return null;
	}
}
