/*
 * Groups callback interfaces as nested types with no state or behaviour of their own; callers
 * implement them to receive a check flag, a confirmation with new and old text, a result with an
 * error code, or a share's action and outcome.
 */
package com.dorvimex.zz.callback;

public class DialogCallbacks {

    public interface OnCheckListener {
        public void onCheck(boolean check);
    }

    public interface OnResultListener {
        public void onResult(boolean confirm, String newText, String oldText);
    }

    public interface OnFailureListener {
        public void onFailure(boolean result, String errCode);
    }

    public interface OnCompleteListener {
        public void onComplete(boolean result, String errCode);
    }

    public interface ChatSendCallback {
        public void onResult(boolean confirm);
    }

    public interface ShareCallback {
        public void onAction();

        public void onResult(boolean success);
    }
}
