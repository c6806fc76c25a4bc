/*
 * Toggles the selection flag of the card at a fixed list index in a CreditCardGridAdapter and
 * swaps the clicked view's background to match; an isSel value other than 0 or 1 is left
 * unchanged.
 */
package com.garrorix.dongyang.adapter;

import android.view.View;

import com.garrorix.dongyang.R;

final class CardSelectClickListener implements View.OnClickListener {
    final CreditCardGridAdapter adapter;
    private final int position;

    CardSelectClickListener(CreditCardGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (1 == adapter.cards.get(position).isSel) {
            adapter.cards.get(position).isSel = 0;
            view.setBackgroundResource(R.drawable.bankcred_btn);
        } else {
            if (adapter.cards.get(position).isSel == 0) {
                adapter.cards.get(position).isSel = 1;
                view.setBackgroundResource(R.drawable.bankcred_btn_c);
            }
        }
    }
}
