/*
 * Shows a confirm dialog with a fixed message on whatever activity is on top, and passes the
 * choice on.
 */
package app.chat;

import com.blankj.utilcode.util.ActivityUtils;

import dialog.CommonDialogFactory;

/**
 * Asks before the gift panel opens while this gift cannot be sent; confirming goes on.
 */
final class GiftForbidDialogHelper {
    private GiftForbidDialogHelper() {
    }

    static void showForbidGiftDialog(Runnable onConfirm) {
        CommonDialogFactory.getInstance().showConfirmDialog(ActivityUtils.getTopActivity(),
                "该礼物暂不可赠送，去看看其他礼物？", result -> {
                    // Only result 1 runs onConfirm; any other result closes the dialog without
                    // going on.
                    if (result == 1) {
                        onConfirm.run();
                    }
                });
    }
}
