/*
 * An empty class without properties, methods or a body.
 */
package com.jaltavel.baselibrary.bean

class VerifyInfo
