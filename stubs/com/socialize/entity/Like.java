// Stand-in for the Socialize SDK's like: the stand-in server only counts likes.
package com.socialize.entity;

public class Like {
}
