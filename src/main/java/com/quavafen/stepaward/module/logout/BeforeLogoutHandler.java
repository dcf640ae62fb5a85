package com.quavafen.stepaward.module.logout;

/**
 * Named to the ad core as the app's before-logout handler; the app has nothing to do before a
 * logout.
 */
public class BeforeLogoutHandler {
}
