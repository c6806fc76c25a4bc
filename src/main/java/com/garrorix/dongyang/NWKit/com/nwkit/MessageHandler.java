/*
 * Turns message codes sent to the NWView into UI actions: dialing the merchant, building report
 * menus, opening the map, updating favourite state, starting coupon and scan flows, and opening
 * the password dialog. The object it reads (merchant, coupons, grouponInfo or groupCoupons)
 * depends on view.position, which ranges from 8705 to 8708. Menu branches store their entries in
 * view.params before showing the dialog, and the menu listeners later read those entries by index.
 * An exception in any branch is caught and logged, and super.handleMessage then runs unless the
 * branch returned early.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

final class MessageHandler extends Handler {
    final NWView view;

    MessageHandler(NWView nwView) {
        view = nwView;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // Codes not listed below do nothing here and go straight on to super.handleMessage.
            switch (message.what) {

                case 4673:
                    // A tel of 7 or fewer characters counts as no number and shows a toast instead
                    // of dialing. For example, a 7-character tel gives the toast and an
                    // 8-character tel opens the dialer.
                    if (view.merchant == null || ((view.merchant.tel).length() <= 7)) {
                        AppNavigator.showToast("\u6682\u65e0\u7535\u8bdd", new Object[0]);
                    } else {
                        Intent dial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + view.merchant.tel));
                        view.startActivity(dial);
                    }
                    break;

                case 4674:
                    // Each position builds a menu only when its object is loaded. The dial entry
                    // is added last, and only when the object's ctel is non-null and non-empty, so
                    // the listener always finds it at the final index.
                    if (view.position == 8705) {
                        if ((view.merchant != null) && ((view.merchant.ctel) != null) && (!(view.merchant.ctel).equals(""))) {
                            view.params = new String[]{"\u5546\u6237\u4e0d\u5b58\u5728", "\u5546\u5bb6\u4f4d\u7f6e\u4e0d\u5bf9",
                                    "\u7559\u8a00", "\u62e8\u6253\u7535\u8bdd"};
                            // These four entries map to MerchantMenuListener indices 0 to 3, with
                            // the dial entry at index 3.
                            new AlertDialog.Builder(view).setItems(view.params, view.merchantMenuListener).show();
                        } else if (view.merchant != null) {
                            view.params = new String[]{"\u5546\u6237\u4e0d\u5b58\u5728", "\u5546\u5bb6\u4f4d\u7f6e\u4e0d\u5bf9",
                                    "\u7559\u8a00"};
                            new AlertDialog.Builder(view).setItems(view.params, view.merchantMenuListener).show();

                        }
                    } else if (view.position == 8706) {
                        if ((view.coupons != null) && ((view.coupons.ctel) != null) && (!(view.coupons.ctel).equals(""))) {
                            view.params = new String[]{"\u4f7f\u7528\u65f6\u5546\u5bb6\u4e0d\u627f\u8ba4\u6298\u6263\u5238",
                                    "\u6d88\u8d39\u65f6\u4e8c\u7ef4\u7801\u626b\u63cf\u5931\u8d25", "\u5546\u5bb6\u7684\u4f18\u60e0\u548c\u6298\u6263\u5238\u4e0a\u4e0d\u7b26",
                                    "\u7559\u8a00", "\u62e8\u6253\u7535\u8bdd"};
                            // Positions 8706 and 8708 both use couponMenuListener, so both arrays must
                            // keep the same order.
                            new AlertDialog.Builder(view).setItems(view.params, view.couponMenuListener).show();
                        } else if (view.coupons != null) {
                            view.params = new String[]{"\u4f7f\u7528\u65f6\u5546\u5bb6\u4e0d\u627f\u8ba4\u6298\u6263\u5238",
                                    "\u6d88\u8d39\u65f6\u4e8c\u7ef4\u7801\u626b\u63cf\u5931\u8d25",
                                    "\u5546\u5bb6\u7684\u4f18\u60e0\u548c\u6298\u6263\u5238\u4e0a\u4e0d\u7b26", "\u7559\u8a00"};
                            new AlertDialog.Builder(view).setItems(view.params, view.couponMenuListener).show();
                        }
                    } else if (view.position == 8708) {
                        if ((view.groupCoupons != null) && ((view.groupCoupons.ctel) != null) && (!(view.groupCoupons.ctel).equals(""))) {
                            view.params = new String[]{"\u4f7f\u7528\u65f6\u5546\u5bb6\u4e0d\u627f\u8ba4\u6298\u6263\u5238",
                                    "\u6d88\u8d39\u65f6\u4e8c\u7ef4\u7801\u626b\u63cf\u5931\u8d25",
                                    "\u5546\u5bb6\u7684\u4f18\u60e0\u548c\u6298\u6263\u5238\u4e0a\u4e0d\u7b26",
                                    "\u7559\u8a00", "\u62e8\u6253\u7535\u8bdd"};
                            new AlertDialog.Builder(view).setItems(view.params, view.couponMenuListener).show();
                        } else if (view.groupCoupons != null) {
                            view.params = new String[]{"\u4f7f\u7528\u65f6\u5546\u5bb6\u4e0d\u627f\u8ba4\u6298\u6263\u5238",
                                    "\u6d88\u8d39\u65f6\u4e8c\u7ef4\u7801\u626b\u63cf\u5931\u8d25",
                                    "\u5546\u5bb6\u7684\u4f18\u60e0\u548c\u6298\u6263\u5238\u4e0a\u4e0d\u7b26", "\u7559\u8a00"};
                            new AlertDialog.Builder(view).setItems(view.params, view.couponMenuListener).show();
                        }
                    } else if (view.position == 8707) {
                        // Without a phone number, position 8707 skips the menu and opens the
                        // message page at once, using the same Bundle that GrouponMenuListener
                        // builds for index 0.
                        if ((view.grouponInfo != null) && ((view.grouponInfo.ctel) != null) && (!(view.grouponInfo.ctel).equals(""))) {
                            view.params = new String[]{"\u7559\u8a00", "\u62e8\u6253\u7535\u8bdd"};
                            new AlertDialog.Builder(view).setItems(view.params, view.grouponMenuListener).show();
                        } else if (view.grouponInfo != null) {
                            Bundle args = new Bundle();
                            args.putInt("merID", view.grouponInfo.info.id);
                            args.putInt("objType", 22);
                            args.putString("objName", view.grouponInfo.info.mer);
                            AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_OTHER_ERR, args);
                        }
                    }
                    break;

                case 4675:
                    // When the branch map screen exists, this screen finishes before the map
                    // page opens.
                    if (AppNavigator.INSTANCE.iAllActi.get(AppNavigator.ACTIVITY_IDX_MAPVIEW) != null) {
                        view.finish();
                    }
                    // A latitude or longitude of exactly 0.0 counts as unknown. So a merchant at
                    // lat 31.2 and lng 0.0 still gets the toast and no map.
                    if (view.merchant == null || view.merchant.lat == 0.0D || view.merchant.lng == 0.0D) {
                        AppNavigator.showToast(AppNavigator.INSTANCE.getFormattedString(R.string.stores_location_null, new Object[0]), new Object[0]);
                        break;
                    }
                    Bundle args = new Bundle();
                    // The Bundle carries the coordinates, the merchant name as title and its add
                    // field as address.
                    args.putDouble("lng", view.merchant.lng);
                    args.putDouble("lat", view.merchant.lat);
                    args.putString("title", view.merchant.name);
                    args.putString("address", view.merchant.add);
                    AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MAP, args);
                    break;

                case 4676://刷新数据
                    // The top bar receives merchant.isAtt, and null as the second argument.
                    view.topBar.onFavStateChanged(view.merchant.isAtt, null);
                    break;

                case 4677:
                    if (view.position == 8708) {
                        // States 2 and 3 each end with a toast. Any other group-coupon state goes
                        // straight to showCouponLoading, without the showCheck, mode or
                        // FOOTER_SHOW2 steps of the single-coupon path.
                        if (2 == view.groupCoupons.state) {
                            AppNavigator.showToast("\u5df2\u4f7f\u7528", new Object[]{""});
                        } else if (3 == view.groupCoupons.state) {
                            AppNavigator.showToast("\u5df2\u8fc7\u671f", new Object[]{""});
                        } else {
                            NWView.showCouponLoading(view);
                        }
                        break;
                    } else {
                        if (2 == view.coupons.state) {
                            AppNavigator.showToast("\u5df2\u4f7f\u7528", new Object[]{""});
                            // Returning here, unlike break, skips super.handleMessage; the same
                            // holds for the next two returns.
                            return;
                        } else if (3 == view.coupons.state) {
                            AppNavigator.showToast("\u5df2\u8fc7\u671f", new Object[]{""});
                            return;
                        } else if (view.coupons.showCheck == 0) {
                            AppNavigator.showToast("\u6b64\u5238\u5c55\u793a\u5373\u53ef", new Object[0]);
                            return;
                        }
                        // mode is set to 2 before either follow-up, whereas code 4678 calls
                        // confirmAddCoupon with mode 1.
                        view.mode = 2;
                        // Only views opened from FOOTER_SHOW2 get the add confirmation; all other
                        // views load the coupon directly.
                        if (view.fromAct == AppNavigator.FOOTER_SHOW2) {
                            NWView.confirmAddCoupon(view);
                        } else {
                            NWView.showCouponLoading(view);
                        }
                        break;
                    }

                case 4678:
                    view.mode = 1;
                    NWView.confirmAddCoupon(view);
                    break;

                case 4679:
                	// The capture page is started first, and only then is a showing progress
                	// dialog dismissed.
                	AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_CAPTURE, null);
                    if (view.progressDialog != null && view.progressDialog.isShowing()) {
                        view.progressDialog.dismiss();
                    }
                    break;

                case 4680:
                    Bundle bundle = message.getData();
                    // The barcode is read from the message's data Bundle under the key barcode; if
                    // that key is missing, the value is null.
                    String barcode = bundle.getString("barcode");
                    try {
                        // FOOTER_SHOW5 views check the barcode without touching coupons, while the
                        // other path reads the coupon fields first.
                        if (view.fromAct == AppNavigator.FOOTER_SHOW5) {
                        	if(AppNavigator.checkSignedCode(barcode)){
                        		 // ScanTask runs only for a barcode that passes checkSignedCode. A
                        		 // failed check and any exception both end in the same mismatch
                        		 // alert.
                        		 view.new ScanTask(view).execute(new String[] { barcode });
                        	}else{
                        		AppNavigator.INSTANCE.showAlert(view, "\u6761\u7801\u4e0d\u5339\u914d");
                        	}
                            break;
                        }
                        // throws into the mismatch alert when no coupon is loaded
                        int brandID = view.coupons.brandID;
                        int merID = view.coupons.merID;
                        if(AppNavigator.checkSignedCode(barcode)){
                            view.new ScanTask(view).execute(new String[] { barcode });
                            break;
                        }
                        AppNavigator.INSTANCE.showAlert(view, "\u6761\u7801\u4e0d\u5339\u914d");
                    } catch (Exception ex) {
                        AppNavigator.INSTANCE.showAlert(view, "\u6761\u7801\u4e0d\u5339\u914d");
                    }
                    break;

                case 4681:
                    NWView.showPasswordDialog(view);
                    break;

                case 4688:
                    // Each branch sets the bottom bar to state 0 with the name of the object
                    // loaded for the current position: merchant.name for 8705, coupons.merName for
                    // 8706, and the nested info.mer for 8707 and 8708. Nothing happens when that
                    // object is null.
                    if (view.position == 8705 && view.merchant != null) {
                        view.bottomBar.onFavStateChanged(0, view.merchant.name);
                    } else if (view.position == 8706 && view.coupons != null) {
                        view.bottomBar.onFavStateChanged(0, view.coupons.merName);
                    } else if (view.position == 8707 && view.grouponInfo != null) {
                        view.bottomBar.onFavStateChanged(0, view.grouponInfo.info.mer);
                    } else if (view.position == 8708 && view.groupCoupons != null) {
                        view.bottomBar.onFavStateChanged(0, view.groupCoupons.info.mer);
                    }
                    break;
            }
        } catch (Exception ex) {
            // The catch keeps an exception from escaping handleMessage; it prints the stack trace
            // and logs a one-line message under the tag error.NWView.
            ex.printStackTrace();
            Log.e("error.NWView", ex.toString());
        }
        // This runs after every branch that breaks, including after a caught exception.
        super.handleMessage(message);
    }
}
