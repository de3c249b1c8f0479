// Stands in for the Tencent IM SDK: the outcome of adding or deleting one friend (always success here).
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
}
