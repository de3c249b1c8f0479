/*
 * Empty class with no fields; only its type can carry meaning.
 */
package com.jaltavel.baselibrary.event

class ChatSweetSpace
