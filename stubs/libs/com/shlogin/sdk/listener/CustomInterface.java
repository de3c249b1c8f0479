// Stand-in for the one-click login SDK (com.shlogin.sdk): the click handler of a custom view on its page.
package com.shlogin.sdk.listener;

public interface CustomInterface {
}
