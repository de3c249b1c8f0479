// Stand-in for the Honor push SDK (com.hihonor.push.sdk): called when a Task completes.
package com.hihonor.push.sdk.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
