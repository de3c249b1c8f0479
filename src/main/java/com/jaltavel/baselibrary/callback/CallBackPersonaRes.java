/*
 * A single-method callback that delivers one PersonaRespond to the caller.
 */
package com.jaltavel.baselibrary.callback;

import com.jaltavel.baselibrary.bean.PersonaRespond;

public interface CallBackPersonaRes {
    void onCallBack(PersonaRespond personaRespond);
}
