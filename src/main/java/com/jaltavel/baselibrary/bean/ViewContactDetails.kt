/*
 * An empty class whose instances carry no data of their own.
 */
package com.jaltavel.baselibrary.bean

class ViewContactDetails
