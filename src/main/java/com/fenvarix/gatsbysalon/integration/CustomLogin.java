package com.fenvarix.gatsbysalon.integration;

import com.fenvarix.gatsbysalon.bookonline.BookOnline;

/**
 * STAND-IN for the salon's custom online-booking sign-in screen; see BookOnline.
 */
public class CustomLogin extends BookOnline {
}
