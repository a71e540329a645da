// Stand-in for the EaseMob chat SDK's EMCallBack: the result of a send.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
