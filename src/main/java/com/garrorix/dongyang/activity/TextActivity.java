/*
 * Shows the string from the "text" extra in a single text view; without extras the view keeps the
 * content from its layout.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrorix.dongyang.R;

public class TextActivity extends ExActivity {
	private TextView textView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.text);
    
    textView = (TextView) findViewById(R.id.tv_content);
    Bundle extras = getIntent().getExtras();
    if(null != extras){
      textView.setText(extras.getString("text"));
    }
  }
}
