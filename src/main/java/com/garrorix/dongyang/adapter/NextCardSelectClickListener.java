/*
 * Toggles the selection flag of the right-hand card in a CreditCardGridAdapter row and repaints
 * the clicked view to match.
 */
package com.garrorix.dongyang.adapter;

import android.view.View;

import com.garrorix.dongyang.R;

final class NextCardSelectClickListener implements View.OnClickListener {
    final CreditCardGridAdapter adapter;
    private final int position;

    NextCardSelectClickListener(CreditCardGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The stored position is the row's start index, so the right-hand card is one past it;
        // e.g. row 1 has start 2 and toggles card 3.
        int filposition = position + 1;
        if (1 == adapter.cards.get(filposition).isSel) {
            adapter.cards.get(filposition).isSel = 0;
            v.setBackgroundResource(R.drawable.bankcred_btn);
        } else {
            if (adapter.cards.get(filposition).isSel == 0) {
                adapter.cards.get(filposition).isSel = 1;
                v.setBackgroundResource(R.drawable.bankcred_btn_c);
            }
        }
    }
}
