package com.alvemex.musicstore.util;

import com.alvemex.bookstore.JsonParserClass;

/**
 * The music store's name for the books' web service call.
 */
public class Jparser extends JsonParserClass {
}
