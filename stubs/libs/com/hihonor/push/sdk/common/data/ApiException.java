// Stand-in for the Honor push SDK (com.hihonor.push.sdk): the error of a failed push request.
package com.hihonor.push.sdk.common.data;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
