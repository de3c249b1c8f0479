/*
 * An empty class whose instances hold no data; only their type tells them apart.
 */
package com.jaltavel.baselibrary.bean

class RestartAppEvent
