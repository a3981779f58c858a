/*
 * Stand-in for the Umeng sharing service (its SDK is served by no registry): only the members the app calls.
 * Nothing is shown and nothing is sent; see UMSocialService for how a test completes a share.
 */
package com.umeng.socialize.bean;

/** What a finished share reports with its platform; the app only passes it on. */
public class SocializeEntity {
}
