/*
 * Clears CallFloatWindow's launch guard; openAnswerPage posts it after 5 seconds.
 */
package app.chat;

class ResetTask implements Runnable {

    @Override
    public void run() {
        CallFloatWindow.isLaunching = false;
    }
}
