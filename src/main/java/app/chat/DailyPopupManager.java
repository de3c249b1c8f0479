/*
 * Keeps one shared reference to the current ChatUpManager popup, so callers can read it, replace
 * it, or reset it and drop it with dismissDialog.
 */
package app.chat;

public class DailyPopupManager {

    private static DailyPopupManager instance;
    private ChatUpManager dialog;
    private String logPrefix = "今日缘分弹框-manager-";

    public static DailyPopupManager getInstance(){
        if (instance == null){
            synchronized (DailyPopupManager.class){
                instance = new DailyPopupManager();
            }
        }
        return instance;
    }

    public ChatUpManager getDialog(){
        return dialog;
    }

    public void dismissDialog(){
        if(dialog!=null){
            dialog.reset();
            dialog = null;
        }
    }

    /**
     * Replacing the reference here does not reset the old popup; only dismissDialog calls reset.
     */
    public void setDialog(ChatUpManager dialog){
        this.dialog = dialog;
    }
}
