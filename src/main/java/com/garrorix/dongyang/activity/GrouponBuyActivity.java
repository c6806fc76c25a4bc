/*
 * Lets the user choose how many units of one group-buy deal to buy and shows the unit price and
 * the total. onCreate reads the deal's title, its price in cents, its id and payment fields from
 * the intent extras, fills the texts, and hands the activity to the add, subtract and pay
 * listeners, which work on the count and total fields kept here.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

/**
 * 团购购买
 */
public class GrouponBuyActivity extends ExActivity {
    /*
     * fields
     */
    String title = "";
    /**
     * The price is kept in cents as an int; for display it is divided by 100.0.
     */
    int price;
    private String priceText;
    int grouponId;
    String detail;
    /**
     * minCount and maxCount are the starting limits for the quantity; the listeners that change
     * the count use these fields.
     */
    int minCount = 1;
    int maxCount = 1000;

    /**
     * These defaults only hold without extras. With extras present, Bundle.getInt returns 0 for a
     * missing key, so paymentFrom would become 0.
     */
    int paymentFrom = 1;
    int paymentWp = 0;
    int paymentSp = 0;

    /*
     * page controls
     */
    private TextView billTitleText;
    private TextView costPerText;
    TextView purchaseNumText;
    TextView totalCostText;
    private TextView addButton;
    private TextView subButton;
    private TextView confirmButton;

    /*
     * state
     */
    int purchaseCount = minCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.groupon_purchase);

        // processing intents
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            title = extras.getString("title");
            price = extras.getInt("price");
            grouponId = extras.getInt("id");
            detail = extras.getString("detail");
            // This is the cents-to-yuan conversion, where 1250 becomes 12.5 before formatting. The
            // formatted text is reused for both the unit price and the initial total.
            priceText = AppNavigator.formatPrice(Double.valueOf(price / 100.0));
            paymentFrom = extras.getInt("PAYMENT_FROM");
            paymentWp = extras.getInt("PAYMENT_WP");
            paymentSp = extras.getInt("PAYMENT_SP");
        }

        // control allocation
        billTitleText = (TextView)findViewById(R.id.tvBillTitle);
        costPerText = (TextView)findViewById(R.id.tvCostPer);
        purchaseNumText = (TextView)findViewById(R.id.tvPurchaseNum);
        totalCostText = (TextView)findViewById(R.id.tvTotalCost);
        addButton = (TextView)findViewById(R.id.ibAdd);
        subButton = (TextView)findViewById(R.id.ibSub);
        confirmButton = (TextView)findViewById(R.id.btnPurchaseSure);

        // initial display from intent extras
        billTitleText.setText(title);
        // The count starts at 1, which matches purchaseCount, because minCount is initialised
        // before purchaseCount. For that reason the total starts out equal to the unit price.
        purchaseNumText.setText("1");
        costPerText.setText(new StringBuilder(getResources().getString(R.string.rmb)).append(priceText).toString());
        totalCostText.setText(new StringBuilder(getResources().getString(R.string.rmb)).append(priceText).toString());

        // click listeners
        addButton.setOnClickListener(new GrouponBuyIncreaseListener(this));
        // Each listener receives the activity so it can update purchaseCount and the count and
        // total text views.
        subButton.setOnClickListener(new GrouponBuyDecreaseListener(this));
        confirmButton.setOnClickListener(new GrouponBuyPayClickListener(this));
    }
}
