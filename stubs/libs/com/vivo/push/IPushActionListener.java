// Stand-in for the vivo push SDK (com.vivo.push): the answer to a push request.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
