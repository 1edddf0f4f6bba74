/*
 * Empty base class extended by CollectionParser, UserCommentParser and UserListParser.
 */
package com.lanrivel.parser;

public class BaseParser {
}
