// Stand-in for the platform SDK (sign-in, billing, user, messages, events, tripartite, diagnosis):
// one entry of the activity center.
package com.torvitra.sdk.entity;

public class GameActivityEntity {
}
