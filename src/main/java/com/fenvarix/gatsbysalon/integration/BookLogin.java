package com.fenvarix.gatsbysalon.integration;

import com.fenvarix.gatsbysalon.bookonline.BookOnline;

/**
 * STAND-IN for the salon's online-booking sign-in screen (LOGIN_SCREEN_TYPE 1); see BookOnline.
 */
public class BookLogin extends BookOnline {
}
