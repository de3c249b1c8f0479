/*
 * Fieldless class whose instances hold no data.
 */
package com.jaltavel.baselibrary.event

class UserInfoCallClick
