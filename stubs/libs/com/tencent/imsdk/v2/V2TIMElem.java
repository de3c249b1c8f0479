// Stands in for the Tencent IM SDK: the base of the V2 message elements.
package com.tencent.imsdk.v2;

public abstract class V2TIMElem {
}
