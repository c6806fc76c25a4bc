/*
 * Handles only message 0x1000, which carries the scanned code under the bundle key "barcode".
 * getUrlType picks the route, and getIdParam extracts the id passed to the merchant page for type
 * 1. Type values other than 0, 1 and 2 match no case and do nothing.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Routes a scanned code by its class: 1 opens the merchant page, 2 asks for confirmation, 0 shows a toast.
 */
final class FindScanHandler extends Handler {
	final FindActivity findActivity;
	FindScanHandler(FindActivity activity){
		findActivity = activity;
	}
	public final void handleMessage(Message msg) {    	
		if (msg.what == 0x1000) {
			Bundle data = msg.getData();
			String barcode = data.getString("barcode");
			
			switch (FindActivity.getUrlType(barcode)) {
			case 1:
				AppNavigator.INSTANCE.openMerchantWeb(FindActivity.getIdParam(barcode));
				break;
			case 2:
				FindActivity.showZxingDialog(findActivity, barcode);
				break;
			case 0:
				Toast.makeText(findActivity, "无法识别的二维码", Toast.LENGTH_SHORT).show();
			}    		
		}
	}	
};
